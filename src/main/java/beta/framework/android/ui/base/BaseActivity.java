/*
 * Base activity that builds its screen, navigation, broadcast handling, back handling and
 * fullscreen padding around a subclass-supplied layout and view holder. onCreate sets the call
 * order: arguments are unpacked, the layout is set, the holder binds to it, and the
 * NavigationController is built from the holder's fragment container. The holder (bholder) is
 * shared state that later calls read. The holder must exist before onSetFragmentController,
 * handleBackPressed or the fullscreen methods run. A main receiver lives from onStart to onStop,
 * and child receivers are tracked in a list so that each is registered once.
 */
package beta.framework.android.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import beta.framework.android.controls.screencontrols.NavigationController;
import beta.framework.android.controls.screencontrols.NavigationScreenInterceptor;
import beta.framework.android.controls.screencontrols.ScreenI;
import beta.framework.android.ui.dialogs.manager.DialogsManager;
import beta.framework.android.util.GeneralUtils;
import beta.framework.android.util.PermissionsUtils;
import beta.framework.android.util.UIUtils;

import butterknife.ButterKnife;

import java.util.ArrayList;

public abstract class BaseActivity<VH extends BaseActivity.ViewHolder> extends AppCompatActivity implements NavigationController.NavigationControllerInterface, BaseCommandsInterface, BaseUiInterface {

    /**
     * View holder built in onCreate and marked dead in onDestroy; it is null before
     * onCreateViewHolder returns.
     */
    public VH bholder;
    private NavigationController navigationController;
    private boolean isReceiverRegistered;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Fallback colors, kept as black when the API level is below 21 and the window colors cannot
     * be read.
     */
    private int defaultStatusBarColor = Color.BLACK;
    private int defaultNavigationBarColor = Color.BLACK;
    private final ArrayList<BroadcastReceiver> childBroadCastReceivers = new ArrayList<>();

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras packed under "bundle_extras" are unpacked before the layout is set, so subclasses
        // can use them while building views.
        Bundle activityBundle = getIntent().getBundleExtra("bundle_extras");
        if (activityBundle != null) {
            unpackArguments(activityBundle);
        }
        setContentView(onSetContentView());
        // The holder must be created before the NavigationController, because
        // onSetFragmentController reads bholder.fragmentContainer.
        bholder = onCreateViewHolder(this);
        navigationController = new NavigationController(this, onSetFragmentController());
        navigationController.setNavigationScreenInterceptor(onSetNavigationScreenInterceptor());
        initializeView();
        onViewInitialized();
        // The first fragment loads only when the controller reports no fragments, so it is not
        // added on top of ones already present.
        if (!navigationController.hasFragments()) {
            loadFirstFragment();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultStatusBarColor = getWindow().getStatusBarColor();
            defaultNavigationBarColor = getWindow().getNavigationBarColor();
        }
    }

    public void showToast(String msg) {
        GeneralUtils.showToast(this, msg);
    }

    public void showToast(int resId) {
        // Zero or negative ids are ignored, so callers can pass 0 to mean that no message is
        // shown.
        if (resId > 0) {
            GeneralUtils.showToast(this, resId);
        }
    }

    protected void unpackArguments(Bundle args) {
    }

    protected abstract int onSetContentView();

    protected abstract VH onCreateViewHolder(Activity activity);

    protected void initializeView() {
    }

    protected void onViewInitialized() {
    }

    protected NavigationController.FragmentController onSetFragmentController() {
        if (bholder.fragmentContainer == null) {
            return null;
        }
        return new NavigationController.FragmentController(getSupportFragmentManager(), bholder.fragmentContainer);
    }

    protected NavigationScreenInterceptor onSetNavigationScreenInterceptor() {
        return null;
    }

    protected void loadFirstFragment() {
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // A subclass filter is extended rather than replaced, so the logout and app-version
        // actions always reach the receiver alongside the subclass's own actions.
        IntentFilter mainBroadcastsOnStart = onCreateBroadcastReceiverWithIntentFilter();
        if (mainBroadcastsOnStart == null) {
            mainBroadcastsOnStart = new IntentFilter();
        }
        mainBroadcastsOnStart.addAction("broadcast_action_logout");
        mainBroadcastsOnStart.addAction("broadcast_update_app_version");
        // A new receiver is registered on every start and removed again in onStop. It is not
        // exported: other apps cannot reach it, only this app and the system.
        broadcastReceiver = new MBroadCastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, mainBroadcastsOnStart, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33, only senders holding this package-specific permission can deliver to
            // the receiver, and the null handler runs onReceive on the main thread.
            registerReceiver(broadcastReceiver, mainBroadcastsOnStart, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        isReceiverRegistered = true;
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        // The flag keeps onStop from unregistering a receiver that onStart never registered.
        if (isReceiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            isReceiverRegistered = false;
        }
    }

    protected IntentFilter onCreateBroadcastReceiverWithIntentFilter() {
        return null;
    } // for override

    private class MBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is dropped here, which keeps handleBroadcastAction's
            // non-null contract.
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    handleBroadcastAction(action, intent);
                }
            }
        }
    }

    /**
     * Subclasses can override this to handle actions they added through
     * onCreateBroadcastReceiverWithIntentFilter; actions other than these two do nothing here.
     */
    protected void handleBroadcastAction(@NonNull String action, Intent intent) {
        if (action.equals("broadcast_action_logout")) {
            onLogoutBroadcast();
        } else if (action.equals("broadcast_update_app_version")) {
            onUpdateVersionBroadcast();
        }
    }

    protected void onLogoutBroadcast() {
    } // for override

    protected void onUpdateVersionBroadcast() {
    } // for override

    //NAVIGATION
    @Override
    public void loadScreen(@NonNull ScreenI screen, @Nullable Bundle nextScreenParameters) {
        navigationController.loadScreen(screen, nextScreenParameters);
    }

    @Override
    public void loadScreenWithResult(@NonNull ScreenI screen, @Nullable Bundle nextScreenParameters, boolean fromFragment) {
        navigationController.loadScreen(screen, nextScreenParameters, fromFragment);
    }

    //BACK functionality

    @Override
    public void backPressed() {
        onBackPressed();
    }

    @Override
    public boolean popToRoot() {
        return navigationController.popToRoot();
    }

    @Override
    public boolean popToScreen(ScreenI screen) {
        return navigationController.popToScreen(screen);
    }

    @Override
    public boolean popToScreen(ScreenI screen, boolean includeTargetScreen) {
        return navigationController.popToScreen(screen, includeTargetScreen);
    }

    @Override
    public boolean popScreens(int screenCount) {
        return navigationController.popScreens(screenCount);
    }

    @Override
    public boolean popScreens(int screenCount, boolean keepTargetScreen) {
        return navigationController.popScreens(screenCount, keepTargetScreen);
    }

    @Override
    public int findScreenBackOrder(@NonNull ScreenI screen) {
        return navigationController.findScreenBackOrder(screen);
    }

    @Override
    public boolean sendBundle(@NonNull ScreenI screen, @NonNull Bundle bundle, int requestCode, boolean immediate) {
        return navigationController.sendBundle(screen, bundle, requestCode, immediate);
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in priority order: the keyboard is hidden, then the current fragment
        // may consume the press, then the activity finishes on its last entry, and only then is
        // the default back behavior used.
        UIUtils.hideKeyboard(this);
        if (handleBackPressed()) {
            return;
        }
        if (selfHandle()) {
            return;
        }
        super.onBackPressed();
    }


    protected boolean selfHandle() { // if only one entry is left in the fragment back stack, finish the activity
        // For example, a count of 1 finishes the activity instead of popping to an empty
        // container, while a count of 3 falls through to the default pop.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }
        return false;
    }

    protected boolean handleBackPressed() { // can be override in child
        if (bholder.fragmentContainer == null) {
            return false;
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(bholder.fragmentContainer.getId());
        if (currentFragment != null) {
            // let the current fragment handle the back press
            if (currentFragment instanceof BaseFragment) {
                return (((BaseFragment) currentFragment).handleBackPressed());
            }
        }
        return false;
    }

    //PERMISSION functions
    protected boolean mCheckPermissions(String[] permissions) {
        return PermissionsUtils.mCheckPermissions(this, permissions);
    }

    public boolean mCheckAndRequestPermissions(String[] permissions, int requestCode) {
        // onPermissionsRequestSuccess runs only when the check returns true at once; a false
        // result fires no callback from here.
        boolean isPermissionGranted = PermissionsUtils.checkAndRequestPermissions(this, permissions, requestCode);
        if (isPermissionGranted) {
            onPermissionsRequestSuccess(requestCode);
            return true;
        } else {
            return false;
        }
    }

    @CallSuper
    protected void onPermissionsRequestSuccess(int requestCode) { // can be override in child
    }

    protected void onPermissionsRequestFailure(int requestCode) {
        DialogsManager.showNoPermissionsDialog(this, null);
    }

    //Nav controller
    @UiThread
    protected void setFragmentController(NavigationController.FragmentController fragmentController) {
        navigationController.setFragmentController(fragmentController);
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    //DESTROY
    @CallSuper
    @Override
    protected void onDestroy() {
        // The holder is marked dead before the superclass tears down, so isAlive is already false
        // during the rest of destruction.
        if (bholder != null) {
            bholder.onDestroy();
        }
        super.onDestroy();
    }

    public boolean isAlive() {
        // This is false both before the holder exists and after onDestroy.
        return bholder != null && bholder.isAlive();
    }

    @Override
    public void requestFullscreen(boolean fullscreen) {
        requestFullscreen(fullscreen, null, null);
    }

    @Override
    public void requestFullscreen(boolean fullscreen, View topRequiredPaddingView, View bottomRequiredPaddingView) {
        setFullScreenEnabled(fullscreen, topRequiredPaddingView, bottomRequiredPaddingView);
    }

    protected void setFullScreenEnabled(boolean fullScreenEnabled) {
        setFullScreenEnabled(fullScreenEnabled, null, null);
    }

    protected void setFullScreenEnabled(boolean isFullScreenEnabled, View topPaddingView, View bottomPaddingView) {
        // Without a root view there is nothing to pad, so the call does nothing; below API 19 it
        // does nothing either.
        if (bholder.rootView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (isFullScreenEnabled) {
                enableFullScreenSizeSettings(topPaddingView, bottomPaddingView);
            } else {
                disableFullScreenSizeSettings(topPaddingView, bottomPaddingView);
            }
        }
    }

    protected void enableFullScreenSizeSettings(View topPaddingView, View bottomPaddingView) {
        int statusBarHeight = UIUtils.getStatusBarHeight(this);
        int navigationBarHeight = UIUtils.getNavBarHeight(this);
        if (topPaddingView == null) {
            topPaddingView = bholder.getRootForTopPadding();
        }
        if (bottomPaddingView == null) {
            bottomPaddingView = bholder.getRootForBottomPadding();
        }
        // setPadding replaces all four sides, so one view gets both insets in a single call;
        // separate calls would let the second zero the first. With a 24 px status bar and a 48 px
        // navigation bar, the shared view gets (0, 24, 0, 48).
        if (topPaddingView == bottomPaddingView) {
            topPaddingView.setPadding(0, statusBarHeight, 0, navigationBarHeight);
        } else {
            bottomPaddingView.setPadding(0, 0, 0, navigationBarHeight);
            topPaddingView.setPadding(0, statusBarHeight, 0, 0);
        }
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars, and the padding
        // above keeps content clear of them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    protected void disableFullScreenSizeSettings(View topPaddingView, View bottomPaddingView) {
        if (topPaddingView == null) {
            topPaddingView = bholder.getRootForTopPadding();
        }
        if (bottomPaddingView == null) {
            bottomPaddingView = bholder.getRootForBottomPadding();
        }
        // Left and right padding are also reset to zero, matching the zeros that
        // enableFullScreenSizeSettings writes.
        topPaddingView.setPadding(0, 0, 0, 0);
        bottomPaddingView.setPadding(0, 0, 0, 0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void mRegisterReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (broadcastReceiver != null && intentFilter != null) {
            // A receiver already in the list is skipped, so repeated calls do not register it
            // twice; a null receiver or filter is ignored.
            if (childBroadCastReceivers.contains(broadcastReceiver)) {
                return;
            }
            childBroadCastReceivers.add(broadcastReceiver);
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void mUnregisterReceiver(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver == null) {
            return;
        }
        // Receivers not registered through mRegisterReceiver are skipped, which avoids the
        // exception unregisterReceiver throws for an unknown receiver.
        if (!childBroadCastReceivers.contains(broadcastReceiver)) {
            return;
        }
        unregisterReceiver(broadcastReceiver);
        childBroadCastReceivers.remove(broadcastReceiver);
    }

    @Override
    public int getDefaultNavigationBarColor() {
        return defaultNavigationBarColor;
    }

    @Override
    public int getDefaultStatusBarColor() {
        return defaultStatusBarColor;
    }

    /**
     * Binds ButterKnife fields to the activity and keeps the decor view as root; subclasses
     * override onCreateFragmentContainer to supply a container id, and the padding getters to
     * choose other target views.
     */
    public static class ViewHolder {
        View rootView;
        ViewGroup fragmentContainer;
        private boolean isAlive;

        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
            rootView = activity.getWindow().getDecorView();
            int fragmentContainerId = onCreateFragmentContainer();
            // View.NO_ID means no fragment container. fragmentContainer then stays null, and
            // navigation and back handling skip the fragments.
            if (fragmentContainerId != View.NO_ID) {
                this.fragmentContainer = rootView.findViewById(fragmentContainerId);
            }
            isAlive = true;
        }

        protected int onCreateFragmentContainer() {
            return View.NO_ID;
        }

        protected View getRootForTopPadding() {
            // By default the whole decor view receives both top and bottom insets, which selects
            // the single-view branch in enableFullScreenSizeSettings.
            return rootView;
        }

        protected View getRootForBottomPadding() {
            return rootView;
        }

        boolean isAlive() {
            return isAlive;
        }

        void onDestroy() {
            isAlive = false;
        }
    }

}
