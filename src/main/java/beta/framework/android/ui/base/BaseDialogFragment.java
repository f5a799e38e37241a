/*
 * Base dialog fragment that builds a full-screen, untitled, cancelable dialog and inflates a
 * subclass layout into a view holder. Arguments are unpacked in onCreate. The dialog is then built
 * in onCreateDialog, and the view and holder are created in onCreateView. When a subclass opts in,
 * onViewCreated lays the window out under the system bars and pads views by the bar heights, and
 * onDestroyView clears that flag before unbinding the holder.
 */
package beta.framework.android.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import beta.framework.android.R;
import beta.framework.android.util.UIUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment<VH extends BaseDialogFragment.ViewHolder> extends DialogFragment {

    public static final String TAG = "BASE_DIALOG_FRAGMENT_TAG";
    public VH bholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle fragmentBundle = getArguments();
        // Without arguments, unpackArguments is never called.
        if (fragmentBundle == null) {
            return;
        }
        unpackArguments(fragmentBundle);
    }

    protected void unpackArguments(Bundle args) {
    }

    @NonNull // by default dialog will start as fullscreen
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // With no context, or a finishing activity, a plain default dialog is returned, skipping
        // the custom style and window setup.
        if (context == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = createDialog(context);
        if (dialog.getWindow() != null && shouldMakeTransparentBackground()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The title feature is removed before any content is added to the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        return dialog;
    }

    protected Dialog createDialog(Context context) {
        return new Dialog(context, R.style.DialogFullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, and the holder is built from it so
        // subclasses can reach bound views.
        View view = inflater.inflate(onCreateLayout(), container, false);
        bholder = onCreateViewHolder(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (shouldRequestFullScreen()) {
            setFullscreen(true);
        }
    }

    private void setFullscreen(boolean isFullScreenEnabled) {
        // The whole method does nothing below API 19, or when there is no dialog or window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            if (isFullScreenEnabled) {
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setExtraPaddings();
            } else {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    private void setExtraPaddings() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int statusBarHeight = UIUtils.getStatusBarHeight(activity);
        int navigationBarHeight = UIUtils.getNavBarHeight(activity);
        View topView = overrideViewForTopPadding();
        View bottomView = overrideViewForBottomPadding();
        // When both getters return the same view, it gets both insets in one setPadding call,
        // since a second call would overwrite the first; a null view is skipped.
        if (topView == bottomView) {
            if (topView != null) {
                topView.setPadding(0, statusBarHeight, 0, navigationBarHeight);
            }
        } else {
            if (topView != null) {
                topView.setPadding(0, statusBarHeight, 0, 0);
            }
            if (bottomView != null) {
                bottomView.setPadding(0, 0, 0, navigationBarHeight);
            }
        }
    }

    protected View overrideViewForTopPadding() {
        return bholder.view;
    }

    protected View overrideViewForBottomPadding() {
        return bholder.view;
    }

    public boolean isAlive() {
        return bholder != null && bholder.isAlive();
    }

    @Override
    public void onDestroyView() {
        // The layout flag is cleared before the holder unbinds, mirroring the setup in
        // onViewCreated.
        if (shouldRequestFullScreen()) {
            setFullscreen(false);
        }
        if (bholder != null) {
            bholder.unbind();
        }
        super.onDestroyView();
    }

    public String getDialogTag() {
        // Every instance returns the same shared tag unless a subclass overrides this method.
        return TAG;
    }


    @LayoutRes
    protected abstract int onCreateLayout();

    protected abstract VH onCreateViewHolder(View view);

    protected boolean shouldMakeTransparentBackground() {
        return true;
    }

    protected boolean shouldRequestFullScreen() {
        return false;
    }


    public static class ViewHolder {
        View view;
        Unbinder unbinder;
        private boolean isAlive;

        public ViewHolder(View view) {
            this.view = view;
            // The Unbinder is kept so unbind can release the bound views when the fragment view is
            // destroyed.
            this.unbinder = ButterKnife.bind(this, view);
            isAlive = true;
        }

        void unbind() {
            // The holder is marked dead before its bindings are released, so isAlive turns false
            // as unbinding starts.
            isAlive = false;
            unbinder.unbind();
        }

        public boolean isAlive() {
            return isAlive;
        }

        public View getRootView() {
            return view;
        }
    }

}
