/*
 * Base fragment that links to whichever navigation, command and UI interfaces the host activity
 * implements, reads the subclass's @Container and @Broadcasts annotations, and drives its view
 * lifecycle from them. onCreate captures the host interfaces, unpacks arguments and reads the
 * annotations. onCreateView then inflates the layout, builds the view holder, applies bar colors,
 * fullscreen and light/dark bar icons, registers a broadcast receiver and delivers any pending
 * bundle. onDestroyView undoes that view state. Bundles sent between screens are held in
 * result/requetCode until delivered, either immediately or at the receiver's next onCreateView.
 */
package beta.framework.android.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import beta.framework.android.annotations.Broadcasts;
import beta.framework.android.annotations.Container;
import beta.framework.android.controls.screencontrols.NavigationController;
import beta.framework.android.controls.screencontrols.ScreenI;
import beta.framework.android.ui.dialogs.manager.DialogsManager;
import beta.framework.android.util.GeneralUtils;
import beta.framework.android.util.PermissionsUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * VH is the holder type each subclass builds in onCreateViewHolder; bholder keeps it for the life
 * of the view.
 */
public abstract class BaseFragment<VH extends BaseFragment.ViewHolder> extends Fragment {


    /**
     * Value held in requetCode whenever no bundle is pending; clearResult restores it.
     */
    public static final int REQUEST_CODE_NONE = -1;

    private static final int EMPTY_FLAG = -1;
    /**
     * DARK and LIGHT are compared with the annotation's statusBarFlag/navigationBarFlag values.
     */
    private static final int DARK = 0;
    private static final int LIGHT = 1;

    //HOOKS
    protected abstract VH onCreateViewHolder(View view);
    /**
     * Runs with a stored bundle, either straight from receiveBundle when immediate or from
     * onCreateView once the view is rebuilt.
     */
    protected void onFragmentBundleReceive(int requestCode, Bundle bundle) {}
    /**
     * Called from onCreate, from setArguments while the view is alive, and from onCreateView when
     * argsChanged was set.
     */
    protected void unpackArguments(Bundle args) {}
    /**
     * Called only from setArguments while the holder is alive, after the new arguments were
     * unpacked.
     */
    protected void onArgumentsChanged() {}

    /**
     * Binds ButterKnife views onto itself when constructed; isAlive drops to false on unbind, and
     * setArguments and BaseFragment.isAlive depend on that flag.
     */
    public static class ViewHolder
    {
        View view;
        Unbinder unbinder;
        private boolean isAlive;

        public ViewHolder(View root)
        {
            this.view = root;
            // Binding with this as target fills the annotated fields declared in the subclass
            // holder.
            unbinder = ButterKnife.bind(this, root);
            isAlive = true;
        }
        void unbind()
        {
            isAlive = false;
            unbinder.unbind();
        }
        public View getView() {return view;}
        public boolean isAlive() {return isAlive;}
    }

    protected int onCreateLayout()
    {
        return container!=null?container.layout():0;
    }




    /**
     * Null until the first onCreateView; after onDestroyView it keeps the old holder, whose
     * isAlive is then false.
     */
    public VH bholder;
    /**
     * Pending bundle from another screen and its request code, cleared by clearResult after
     * delivery.
     */
    private Bundle result;
    private int requetCode;


    private NavigationController.NavigationControllerInterface navigationControllerInterface;
    private BaseCommandsInterface baseCommandsInterface;
    private BaseUiInterface baseUiInterface;

    /**
     * Set by setArguments when the fragment exists but has no live view; onCreateView consumes and
     * resets it.
     */
    protected boolean argsChanged;
    /**
     * True from onCreate until onDestroy.
     */
    protected boolean isCreated;


    /**
     * Dialogs queued by showDialogAfterOnStart, shown and dropped in the next onStart.
     */
    private DialogFragment dialogFragmentAfterStart;
    private Dialog dialogAfterStart;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each interface is matched on its own; any the activity lacks stays null, and every call
        // through it is guarded.
        FragmentActivity activity = getActivity();
        if(activity instanceof NavigationController.NavigationControllerInterface)
            navigationControllerInterface = (NavigationController.NavigationControllerInterface) activity;
        if(activity instanceof BaseCommandsInterface)
            baseCommandsInterface = (BaseCommandsInterface) activity;
        if(activity instanceof BaseUiInterface)
            baseUiInterface = (BaseUiInterface) activity;

        Bundle args = getArguments();
        if(args!=null) unpackArguments(args);

        // Annotations are read only here, so layout, colors, fullscreen and filters all see null
        // before onCreate.
        container = getClass().getAnnotation(Container.class);
        broadcasts = getClass().getAnnotation(Broadcasts.class);
        isCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreated = false;
    }

    public void showToast(String message)
    {
        GeneralUtils.showToast(getContext(), message);
    }

    public void showToast(int messageResource)
    {
        // Resource ids are positive, so 0 or negative values are silently ignored.
        if(messageResource > 0) GeneralUtils.showToast(getContext(), messageResource);
    }

    //##############################################
    // - UNPACK ARGUMENTS HANDLING -
    //##############################################

    /**
     * Unpacks new arguments right away while the view is alive; otherwise, once created,
     * marks them to be unpacked in onCreateView.
     */
    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        if(bholder!=null && bholder.isAlive())
        {
            if(args!=null) unpackArguments(args);
            onArgumentsChanged();
        }
        else
        {
            // Before onCreate nothing is flagged, because onCreate unpacks getArguments itself.
            if(isCreated) argsChanged = true;
        }
    }

    //##############################################
    // - Change flags setting handling - (mostly restored onDestroyView if used here)
    //##############################################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The container here is the parent ViewGroup parameter, which shadows the annotation field
        // of the same name.
        View view = inflater.inflate(onCreateLayout(), container, false);
        bholder = onCreateViewHolder(view);

        // Example: arguments set while the fragment sits in the back stack with its view
        // destroyed; they are unpacked here, but onArgumentsChanged is not called on this path.
        if(argsChanged)
        {
            Bundle args = getArguments();
            if(args!=null) unpackArguments(args);
            argsChanged = false;
        }

        // Status and navigation bar colors need API 21.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            changeStatusBarColor();
            changeNavigationBarColor();
        }
        // Comes after the holder is built because the padding views are looked up through bholder.
        requestFullscreen();
        if(baseCommandsInterface != null)
        {
            // A receiver is registered only when the host implements BaseCommandsInterface and the
            // filter is non-null.
            IntentFilter filter = onCreateIntentFilter();
            if(filter!=null)
            {
                broadCastReceiver = new MBroadCastReceiver();
                baseCommandsInterface.mRegisterReceiver(broadCastReceiver, filter);
            }
        }
        // Light navigation bar icons exist from API 26, so only status bar flags are applied below
        // that.
        applyStatusBarFlags();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            applyNavigationBarFlags();

        // The pending bundle is delivered once the view is ready; it is cleared whether or not one
        // was waiting.
        if(result!=null)
        {
            onFragmentBundleReceive(requetCode, result);
        }
        clearResult();

        return view;
    }

    //##############################################
    // - STATUS BAR / NAVIGATION BAR OVERRIDES -
    //##############################################

    protected void changeStatusBarColor()
    {
        int color = getStatusBarColor();
        Activity activity = getActivity();
        if (activity==null) return;
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
    }

    protected void changeNavigationBarColor()
    {
        int color = getNavigationBarColor();
        Activity activity = getActivity();
        if (activity==null) return;
        Window window = activity.getWindow();
        window.setNavigationBarColor(color);
    }

    protected int getStatusBarColor()
    {
        if (container != null)
        {
            // Below API 23, statusBarColorL is used as a raw color int; otherwise statusBarColor
            // is a color resource id. -1 marks either as unset, then the host default and finally
            // black apply. Example: on API 22 with statusBarColorL -1, the resource in
            // statusBarColor is resolved.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && container.statusBarColorL() != -1)
                return container.statusBarColorL();
            if (container.statusBarColor() != -1)
                return getResources().getColor(container.statusBarColor());
        }
        if(baseUiInterface != null) return baseUiInterface.getDefaultStatusBarColor();
        return Color.BLACK;
    }

    protected int getNavigationBarColor()
    {
        if (container != null)
        {
            // Same precedence as getStatusBarColor, using the navigation bar fields.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && container.navigationBarColorL() != -1)
                return container.navigationBarColorL();
            if (container.navigationBarColor() != -1)
                return getResources().getColor(container.navigationBarColor());
        }
        if(baseUiInterface != null) return baseUiInterface.getDefaultNavigationBarColor();
        return Color.BLACK;
    }
    //##############################################
    // - FULLSCREEN HANDLING -
    //##############################################

    protected void requestFullscreen()
    {
        // Only for @Container(fullscreen = true) with a command host; the two views tell the host
        // where to apply top and bottom padding.
        if(shouldRequestFullscreen())
            if(baseCommandsInterface != null)
                baseCommandsInterface.requestFullscreen(true, overrideViewForTopPadding(), overrideViewForBottomPadding());
    }
    protected void cancelFullscreen()
    {
        // Called from onDestroyView with the same condition, so only fragments that requested
        // fullscreen cancel it.
        if(shouldRequestFullscreen()) if(baseCommandsInterface != null) baseCommandsInterface.requestFullscreen(false);
    }
    //##############################################
    // - Navigation HANDLING -
    //##############################################

    public void loadScreen(ScreenI screen, Bundle bundle)
    {
        if(navigationControllerInterface!=null) navigationControllerInterface.loadScreen(screen, bundle);
    }

    public void loadScreen(ScreenI screen, Bundle bundle, boolean addToHistory)
    {
        if(navigationControllerInterface!=null) navigationControllerInterface.loadScreenWithResult(screen, bundle, true);
    }

    protected void backPressed()
    {
        if(navigationControllerInterface != null) navigationControllerInterface.backPressed();
    }

    /**
     * Navigation helpers delegate to the host controller and return false when the activity has
     * none.
     */
    protected boolean popToScreen(ScreenI screen) {
        if (navigationControllerInterface != null)
            return navigationControllerInterface.popToScreen(screen);
        return false;
    }

    protected boolean popToScreen(ScreenI screen, boolean includeTargetScreen) {
        if (navigationControllerInterface != null)
            return navigationControllerInterface.popToScreen(screen, includeTargetScreen);
        return false;
    }

    protected boolean popScreens(int number)
    {
        if (navigationControllerInterface != null)
            return navigationControllerInterface.popScreens(number);
        return false;
    }

    protected boolean popScreens(int number, boolean keepTargetScreen)
    {
        if (navigationControllerInterface != null)
            return navigationControllerInterface.popScreens(number, keepTargetScreen);
        return false;
    }

    protected boolean sendBundle(ScreenI screen, Bundle bundle, int requestCode)
    {
        // Not immediate: the target gets the bundle on its next onCreateView.
        return sendBundle(screen, bundle, requestCode, false);
    }

    /**
     * Routes the bundle through the navigation controller to the screen, whose receiving side
     * decides when the bundle is delivered.
     */
    protected boolean sendBundle(ScreenI screen, Bundle bundle, int requestCode, boolean immediate)
    {
        if(navigationControllerInterface != null)
            return navigationControllerInterface.sendBundle(screen, bundle, requestCode, immediate);
        return false;
    }


    protected final boolean sendBundle(Bundle bundle)
    {
        return sendBundle(bundle, false);
    }

    /**
     * Targets the fragment set with setTargetFragment and passes getTargetRequestCode; returns
     * true only when that target is a BaseFragment.
     */
    protected final boolean sendBundle(Bundle bundle, boolean immediate)
    {
        Fragment target = getTargetFragment();
        if(target==null) return false;
        if(target instanceof BaseFragment)
        {
            ((BaseFragment)target).receiveBundle(getTargetRequestCode(), bundle, immediate);
            return true;
        }
        return false;
    }

    /**
     * A null bundle just clears any pending one. Immediate delivery calls the hook now without
     * checking isAlive. Otherwise the bundle waits for the next onCreateView. Example: a child
     * screen calls sendBundle(b) and is popped; its target's rebuilt view then gets
     * onFragmentBundleReceive(code, b).
     */
    public final void receiveBundle(int requestCode, Bundle bundle, boolean immediate)
    {
        this.result = bundle;
        this.requetCode = requestCode;
        if(bundle==null) clearResult();
        else if(immediate)
        {
            onFragmentBundleReceive(requetCode, bundle);
            clearResult();
        }
    }

    private final void clearResult()
    {
        result = null;
        requetCode = REQUEST_CODE_NONE;
    }

    //#################################################
    // LIFECYCLE Management
    //#################################################

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A bundle still pending when the view goes is dropped, but one received afterwards waits
        // for the next onCreateView.
        clearResult();
        cancelFullscreen();
        // After unbind, isAlive is false, so later setArguments calls only set argsChanged.
        if(bholder!=null) bholder.unbind();

        // Unregisters through the same host interface that registered in onCreateView.
        if(baseCommandsInterface != null) baseCommandsInterface.mUnregisterReceiver(broadCastReceiver);

        // Restores the icon flags using the wasUsingLight values recorded when they were applied.
        restoreStatusBarFlag();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            restoreNavigationBarFlag();
    }

    //#################################################
    // PERMISSION handling
    //#################################################

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean grantDenied = false;
        // Success needs every entry granted; an empty result array counts as failure. Example:
        // [GRANTED, DENIED] leads to onPermissionsRequestFailure.
        if(grantResults.length> 0)
        {
            for(int grantResult : grantResults)
            {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grantDenied = true;
                    break;
                }
            }
        }
        else
        {
            grantDenied = true;
        }
        if(grantDenied) onPermissionsRequestFailure(requestCode);
        else onPermissionsRequestSuccess(requestCode);
    }

    //IMPLEMENT THOSE TO HANDLE OUTCOME OF onRequestPermissionsResult

    protected void onPermissionsRequestSuccess(int requestCode) {}

    /**
     * Default failure shows the no-permissions dialog; override to replace it.
     */
    protected void onPermissionsRequestFailure(int requestCode)
    {
        DialogsManager.showNoPermissionsDialog(getContext(), null);
    }


    protected boolean mCheckPermissions(String[] permissions)
    {
        return PermissionsUtils.mCheckPermissions(getContext(), permissions);
    }

    /**
     * Checks and requests permissions
     * @return true if permissions are available
     */
    public boolean mCheckAndRequestPermissions(String[] permissions, int requestCode)
    {
        // When permissions are already held, the success hook runs right here, so subclasses
        // handle both paths in onPermissionsRequestSuccess; otherwise the outcome arrives through
        // onRequestPermissionsResult.
        if(PermissionsUtils.checkAndRequestPermissions(this, permissions, requestCode))
        {
            onPermissionsRequestSuccess(requestCode);
            return true;
        }
        return false;
    }

    //##############################################
    // - ON START handling -
    //##############################################

    @Override
    public void onStart()
    {
        super.onStart();
        // The plain dialog is shown before the dialog fragment; both are then cleared so each
        // shows once.
        if (dialogAfterStart != null) DialogsManager.showDialog(dialogAfterStart);
        if(dialogFragmentAfterStart!=null) DialogsManager.showDialogFragment(getChildFragmentManager(), dialogFragmentAfterStart);
        dialogAfterStart = null;
        dialogFragmentAfterStart = null;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    //##############################################
    // INTERACTION handling
    //##############################################

    /**
     * Implement this and return true if screen wants to handle back pressed by itself. Like hide keyboard
     * @return true if handled in any way, false otherwise
     */
    public boolean handleBackPressed()
    {
        return false;
    }



    //##############################################
    // GETTERS
    //##############################################

    public boolean isAlive() {
        // True only between onCreateViewHolder and onDestroyView's unbind.
        return bholder!=null && bholder.isAlive();
    }

    protected boolean popToRoot() {
        if (navigationControllerInterface != null)
            return navigationControllerInterface.popToRoot();
        return false;
    }

    /**
     * Reports the screen's back order as the host controller finds it.
     */
    protected int findScreenBackOrder(ScreenI screen){
        if(navigationControllerInterface != null)
            return navigationControllerInterface.findScreenBackOrder(screen);
        // POSITION_NONE when no navigation controller is available.
        return NavigationController.POSITION_NONE;
    }
    //##############################################
    // BROADCASTS REGISTERING & HANDLING
    //##############################################

    //Override this method if want to serve and action from broadcasts. Do not handle action here (you would do it in handleBroadcastAction) just filter which actions you want to get (or return null if none).
    protected IntentFilter onCreateIntentFilter()
    {
        // Default filter lists the @Broadcasts actions; no annotation or no actions gives null, so
        // no receiver is registered.
        return broadcasts==null? null : createFilter(broadcasts.actions());
    }

    //Override and implement handling of received actions
    protected void handleBroadcastAction(String action, Intent intent) { }

    //forwards every received action to 'handleBroadcastAction'
    private class MBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action never reach handleBroadcastAction.
            if(intent==null) return;
            String action = intent.getAction();
            if(action!=null) handleBroadcastAction(action, intent);
        }
    }

    /**
     * Holds the receiver created in onCreateView; it is what onDestroyView passes to
     * mUnregisterReceiver.
     */
    private BroadcastReceiver broadCastReceiver;

    //##############################################
    // - FULLSCREEN CONTROL -
    //##############################################
    private Container container;
    private Broadcasts broadcasts;

    /**
     * Subclasses can override to turn fullscreen on or off without the annotation.
     */
    protected boolean shouldRequestFullscreen() {
        return container!=null && container.fullscreen();
    }

    protected View overrideViewForTopPadding()
    {
        if(container==null) return null;
        // topOffset -1 means no padding view, -2 means the root view, and any other value is a
        // view id in the root. Example: topOffset = R.id.toolbar returns that toolbar.
        if(container.topOffset()==-1) return null;
        if(container.topOffset()==-2) return bholder.getView();
        if(bholder.view == null) return null;
        return bholder.view.findViewById(container.topOffset());
    }

    protected View overrideViewForBottomPadding()
    {
        if(container==null) return null;
        // Same encoding as overrideViewForTopPadding, read from bottomOffset.
        if(container.bottomOffset()==-1) return null;
        if(container.bottomOffset()==-2) return bholder.getView();
        if(bholder.view == null) return null;
        return bholder.view.findViewById(container.bottomOffset());
    }

    //##############################################
    // - Status bar flags handling -
    //##############################################

    private boolean wasUsingLightStatusBar;
    private boolean wasUsingLightNavigationBar;

    /**
     * Records whether the decor already had the light status bar flag (dark icons), so restore can
     * return to it.
     */
    private void checkStatusBarFlag()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            wasUsingLightStatusBar = (getWindowUiFlags() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0;
    }
    private void checkNavigationBarFlags()
    {
        // Has no API check of its own; its only caller runs on API 26 and up.
        wasUsingLightNavigationBar = (getWindowUiFlags() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) > 0;
    }

    private int getWindowUiFlags()
    {
        Activity activity = getActivity();
        // Without an activity this yields 0, recorded as not using the light flag.
        return activity==null? 0 : activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * Subclasses can override to pick DARK or LIGHT without the annotation.
     */
    protected int useStatusBarFlag()
    {
        return container!=null? container.statusBarFlag() : EMPTY_FLAG;
    }

    protected int useNavigationBarFlag()
    {
        return container!=null? container.navigationBarFlag() : EMPTY_FLAG;
    }

    private void applyNavigationBarFlags()
    {
        checkNavigationBarFlags();
        int flag = useNavigationBarFlag();
        if(flag == DARK)
        {
            if(!wasUsingLightNavigationBar)
                setNavigationBarFlag(DARK);
        }
        else if(flag == LIGHT && wasUsingLightNavigationBar)
            setNavigationBarFlag(LIGHT);
    }

    /**
     * Setting DARK ORs in SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and LIGHT is only sent while that bit
     * is set. Example: decor flags 0 with flag DARK; wasUsingLightStatusBar is false, so the bit
     * is set and icons turn dark.
     */
    private void applyStatusBarFlags()
    {
        checkStatusBarFlag();
        int flag = useStatusBarFlag();
        if(flag == DARK)
        {
            if(!wasUsingLightStatusBar)
                setStatusBarFlag(DARK);
        }
        else if(flag == LIGHT && wasUsingLightStatusBar)
            setStatusBarFlag(LIGHT);
    }


    /**
     * Reverses applyStatusBarFlags using the recorded state. Example: DARK applied from flags 0
     * leads here to setStatusBarFlag(LIGHT), whose XOR clears the bit again.
     */
    private void restoreStatusBarFlag()
    {
        int flag = useStatusBarFlag();
        if(flag == DARK)
        {
            if(!wasUsingLightStatusBar)
                setStatusBarFlag(LIGHT);
        }
        else if(flag == LIGHT && wasUsingLightStatusBar)
            setStatusBarFlag(DARK);
    }

    private void setStatusBarFlag(int icons)
    {
        // Below API 23 the light status bar flag does not exist, so nothing changes.
        if(icons == EMPTY_FLAG) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Activity activity = getActivity();
            if(activity==null) return;
            Window window = activity.getWindow();
            View view = window.getDecorView();
            int flags = view.getSystemUiVisibility();
            switch (icons) {
                case LIGHT:
                    // Callers send LIGHT only while the bit is set, so the XOR clears it.
                    flags ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    break;
                case DARK:
                {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    break;
                }
            }
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Mirror of restoreStatusBarFlag for the navigation bar bit.
     */
    private void restoreNavigationBarFlag()
    {
        int flag = useNavigationBarFlag();
        if(flag == DARK)
        {
            if(!wasUsingLightNavigationBar)
                setNavigationBarFlag(LIGHT);
        }
        else if(flag == LIGHT && wasUsingLightNavigationBar)
            setNavigationBarFlag(DARK);
    }

    private void setNavigationBarFlag(int icons)
    {
        if(icons == EMPTY_FLAG) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Activity activity = getActivity();
            if(activity==null) return;
            Window window = activity.getWindow();
            View view = window.getDecorView();
            int flags = view.getSystemUiVisibility();
            switch (icons) {
                case LIGHT:
                    // As with the status bar, LIGHT is only sent while the bit is set, so the XOR
                    // clears it.
                    flags ^= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    break;
                case DARK:
                {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    break;
                }
            }
            view.setSystemUiVisibility(flags);
        }
    }


    //##############################################
    // - CREATORS -
    //##############################################
    protected IntentFilter createFilter(String ... actions)
    {
        // Null or empty input gives null, which onCreateView treats as no receiver to register.
        if(actions==null || actions.length==0) return null;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        return filter;
    }


    //##############################################
    // - DIALOGS MANAGEMENT -
    //##############################################

    public void showDialogAfterOnStart(DialogFragment dialog)
    {
        // Replaces any dialog queued before; if onStart has already run, it waits for the next
        // onStart.
        dialogFragmentAfterStart = dialog;
    }
    public void showDialogAfterOnStart(Dialog dialog)
    {
        dialogAfterStart = dialog;
    }
}
