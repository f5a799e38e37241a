/*
 * Routes navigation requests to either a new activity or a fragment transaction, depending on what
 * the requested screen object is. An optional interceptor may swap the requested screen first. It
 * also supplies the transaction animation for fragment changes. Fragment work goes through the
 * nested FragmentController, which pairs a FragmentManager with a container view; every fragment
 * operation is a no-op returning false, null or POSITION_NONE unless that controller is present
 * and ready. Fragments are tagged and added to the back stack under the screen's enum name, which
 * is what lookups and pops by screen later match on.
 */
package beta.framework.android.controls.screencontrols;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import beta.framework.android.exceptions.screenI.WrongScreenClassException;
import beta.framework.android.ui.base.BaseActivity;
import beta.framework.android.ui.base.BaseFragment;
import beta.framework.android.util.GeneralUtils;
import beta.framework.android.util.UIUtils;

import java.util.List;

public class NavigationController{
    private BaseActivity appCompatActivity;
    private FragmentController fragmentController;
    /**
     * Returned by findScreenBackOrder when no fragment carries the screen's tag.
     */
    public static final int POSITION_NONE = -1;

    private NavigationScreenInterceptor navigationScreenInterceptor;

    public NavigationController(BaseActivity appCompatActivity, FragmentController fragmentController) {
        this.appCompatActivity = appCompatActivity;
        this.fragmentController = fragmentController;
    }

    /**
     * Plain navigation: not for result, and any for-result start goes through the activity.
     */
    public void loadScreen(ScreenI screen, Bundle bundle) throws WrongScreenClassException {
        loadScreen(screen, bundle, false, false);
    }

    /**
     * Always requests a result; fromFragment chooses whether the activity or the current fragment
     * starts it.
     */
    public void loadScreen(ScreenI screen, Bundle bundle, boolean fromFragment) throws WrongScreenClassException {
        loadScreen(screen, bundle, true, fromFragment);
    }

    public void loadScreen(ScreenI screen, Bundle bundle, boolean isForResult, boolean fromFragment) throws WrongScreenClassException {

        // The interceptor is consulted even for a null screen, since ignoreOverride is then false;
        // a replacement it returns can still be loaded.
        boolean ignoreOverride = screen != null && screen.ignoreOverrideScreen();
        boolean overridden = false;

        if (!ignoreOverride && navigationScreenInterceptor != null) {
            ScreenI newScreen = navigationScreenInterceptor.getOverridedScreen(screen);
            if (newScreen != null) {
                overridden = true;
                screen = newScreen;
            }
        }

        // The null check comes after interception, so only a null final screen stops navigation.
        if (appCompatActivity == null || screen == null) return;

        Object screenObject = screen.getScreen();
        if (screenObject == null) return;

        if (screenObject instanceof Activity) {
            Activity activity = (Activity) screenObject;

            // A screen substituted by the interceptor is never started for result
            if (!overridden && (screen.alwaysStartForResult() || isForResult)) {
                startSimpleActivityForResult(activity.getClass(), screen.requestCode(), bundle, fromFragment);
            } else {
                changeActivity(activity.getClass(), bundle, screen.isSimpleActivity(), screen.isUnique());
            }

        } else if (fragmentController != null && fragmentController.isReady()) {

            if (screenObject instanceof Fragment) {
                // A unique screen already in the manager is reused: it receives the new bundle and
                // the stack is popped back to it, keeping it, instead of committing a new
                // instance.
                if (screen.isUnique()) {
                    Fragment fragment = fragmentController.fragmentManager.findFragmentByTag(screen.getEnumName());
                    if (fragment != null) {
                        fragment.setArguments(bundle);
                        popToScreen(screen);
                        return;
                    }
                }

                changeFragment((Fragment) screenObject,
                        screen.getEnumName(),
                        screen.shouldCleanBackStack(),
                        screen.dontAddToBackstack(),
                        screen.alwaysStartForResult() || isForResult,
                        screen.requestCode(),
                        bundle);

            } else throw new WrongScreenClassException();

        }

    }


    /**
     * Replaces whatever is in the container and commits asynchronously; the tag doubles as the
     * back-stack entry name, so popToScreen can later find it.
     */
    private void changeFragment(Fragment fragment, String tag, boolean shouldCleanBackStack,
                                boolean dontAddToBackStack, boolean requestResult,
                                int requestCode, Bundle bundle) {
        UIUtils.hideKeyboard(appCompatActivity);

        if (shouldCleanBackStack) {
            // Pops every back-stack entry; this is queued, not immediate, and runs before the
            // replace committed below.
            fragmentController.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        fragment.setArguments(bundle);

        if (requestResult) {
            Fragment currentFragment = fragmentController.fragmentManager
                    .findFragmentById(fragmentController.fragmentContainerId);
            if (currentFragment != null) {
                // Links the new fragment to the one currently shown, so that fragment can be the
                // result's receiver.
                fragment.setTargetFragment(currentFragment, requestCode);
            }
        }

        FragmentTransaction fragmentTransaction = fragmentController.fragmentManager.beginTransaction();
        if (navigationScreenInterceptor != null) {
            // Must run before replace, because custom animations only apply to operations added
            // after them.
            navigationScreenInterceptor.onSetCustomAnimation(fragmentTransaction);
        }
        fragmentTransaction.replace(fragmentController.fragmentContainerId, fragment, tag);
        if (!dontAddToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }

        fragmentTransaction.commit();
    }


    /**
     * Non-simple activities clear the task above them and finish the current activity, so back
     * does not return here; simple ones stack normally.
     */
    private void changeActivity(Class<? extends Activity> activityClass, Bundle bundle,
                                boolean isSimpleActivity, boolean isUnique) {
        Intent intent = new Intent(appCompatActivity, activityClass);
        if (bundle != null) {
            // Callers on the receiving side read the bundle back under this key, not as individual
            // extras.
            intent.putExtra("bundle_extras", bundle);
        }
        if (isUnique) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!isSimpleActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        appCompatActivity.startActivity(intent);

        if (!isSimpleActivity) {
            appCompatActivity.finish();
        }
    }

    /**
     * Setting null disables all fragment operations without affecting activity navigation.
     */
    public void setFragmentController(FragmentController fragmentController) {
        this.fragmentController = fragmentController;
    }


    private void startSimpleActivityForResult(Class<? extends Activity> activityClass, int requestCode,
                                              Bundle bundle, boolean fromFragment) {
        Intent intent = new Intent(appCompatActivity, activityClass);
        if (bundle != null) {
            intent.putExtra("bundle_extras", bundle);
        }

        // Routing through the current fragment makes that fragment, not the activity, the receiver
        // of the result; with no fragment in the container, nothing is started.
        if (!fromFragment) {
            appCompatActivity.startActivityForResult(intent, requestCode);
        } else if (fragmentController != null && fragmentController.fragmentManager != null) {

            try {
                Fragment currentFragment = fragmentController.fragmentManager.findFragmentById(fragmentController.fragmentContainerId);
                if (currentFragment == null) return;
                currentFragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // Failures are printed and swallowed, so the caller gets no signal that the
                // activity did not start.
                e.printStackTrace();
            }

        }
    }

    public void setNavigationScreenInterceptor(NavigationScreenInterceptor navigationScreenInterceptor) {
        this.navigationScreenInterceptor = navigationScreenInterceptor;
    }

    /**
     * Returns the container fragment's tag, which for fragments loaded here is the screen's enum
     * name.
     */
    public String getCurrentFragmentName() {
        if (fragmentController == null || !fragmentController.isReady()) return null;

        Fragment fragment = fragmentController.fragmentManager.
                findFragmentById(fragmentController.fragmentContainerId);
        if (fragment == null) return null;
        return fragment.getTag();
    }

    /**
     * Counts back-stack entries, not fragments, so a single fragment added with dontAddToBackStack
     * reports false.
     */
    public boolean hasFragments() {
        return fragmentController != null && fragmentController.isReady() &&
                fragmentController.fragmentManager.getBackStackEntryCount() > 0;
    }

    /**
     * Hands the bundle straight to an existing fragment found by the screen's tag; false means not
     * ready, not found, or not a BaseFragment.
     */
    public boolean sendBundle(ScreenI screen, Bundle bundle, int requestCode, boolean immediate) {
        if (fragmentController == null || fragmentController.fragmentManager == null ||
                !fragmentController.isReady()) {
            return false;
        }

        Fragment fragment = fragmentController.fragmentManager.findFragmentByTag(screen.getEnumName());
        if (fragment == null) return false;

        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).receiveBundle(requestCode, bundle, immediate);
            return true;
        } else {
            return false;
        }
    }

    public boolean popToScreen(ScreenI screen) {
        return popToScreen(screen, false);
    }

    /**
     * Pops immediately to the back-stack entry named after the screen; false when no such entry
     * exists or nothing was popped.
     */
    public boolean popToScreen(ScreenI screen, boolean includeTargetScreen) {
        UIUtils.hideKeyboard(appCompatActivity);

        if (fragmentController == null || !fragmentController.isReady()) return false;
        if (includeTargetScreen) {
            return fragmentController.fragmentManager
                    .popBackStackImmediate(screen.getEnumName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            return fragmentController.fragmentManager
                    .popBackStackImmediate(screen.getEnumName(), 0);
        }
    }

    public boolean popToRoot() {
        // For a stack of 3, target index is max(0, 3 - 2147483647 - 1) = 0, so all entries above
        // the first are popped and the first stays.
        return popScreens(Integer.MAX_VALUE, true);
    }

    /**
     * Returns the position in the manager's fragment list, not the back stack, choosing the last
     * match when several fragments share the tag.
     */
    public int findScreenBackOrder(ScreenI screen) {
        if (fragmentController != null && fragmentController.isReady()) {
            List<Fragment> fragments = fragmentController.fragmentManager.getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (GeneralUtils.compareStrings(fragment.getTag(), screen.getEnumName())) {
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

    public boolean popScreens(int screens) {
        return popScreens(screens, true);
    }

    /**
     * Finds the entry the stack should end on and pops everything above it, optionally that entry
     * too.
     */
    public boolean popScreens(int screens, boolean keepTargetScreen) {
        UIUtils.hideKeyboard(appCompatActivity);

        if (fragmentController == null || !fragmentController.isReady()) {
            return false;
        }

        int currentScreens = fragmentController.fragmentManager.getBackStackEntryCount();
        if (currentScreens == 0) return false;

        // Example: 5 entries, screens 2 gives index 2; keeping it pops entries 3 and 4, otherwise
        // entry 2 goes as well. Large counts clamp to 0.
        int targetIndex = Math.max(0, currentScreens - screens - 1);
        int targetId = fragmentController.fragmentManager.getBackStackEntryAt(targetIndex).getId();
        int inclusive = keepTargetScreen ? 0 : FragmentManager.POP_BACK_STACK_INCLUSIVE;
        return fragmentController.fragmentManager.popBackStackImmediate(targetId, inclusive);
    }

    /**
     * Holds the manager and container that NavigationController reads directly through
     * package-private fields.
     */
    public static class FragmentController {
        FragmentManager fragmentManager;
        ViewGroup fragmentContainer;
        int fragmentContainerId;

        public FragmentController(FragmentManager fragmentManager, ViewGroup fragmentContainer) {
            this.fragmentManager = fragmentManager;
            this.fragmentContainer = fragmentContainer;
            // The id is captured once; passing a null container throws here.
            this.fragmentContainerId = fragmentContainer.getId();
        }

        boolean isReady() {
            return fragmentContainer != null && fragmentManager != null;
        }
    }

    /**
     * Declares the navigation operations a host exposes. Unlike the controller, its loadScreen
     * methods declare no checked exception.
     */
    public interface NavigationControllerInterface {
        void backPressed();

        void loadScreen(ScreenI screen, Bundle bundle);

        void loadScreenWithResult(ScreenI screen, Bundle bundle, boolean fromFragment);

        boolean sendBundle(ScreenI screen, Bundle bundle, int requestCode, boolean immediate);

        boolean popToScreen(ScreenI screen);

        boolean popToScreen(ScreenI screen, boolean includeTargetScreen);

        boolean popToRoot();

        int findScreenBackOrder(ScreenI screen);

        boolean popScreens(int numberOfScreens);

        boolean popScreens(int numberOfScreens, boolean keepTargetScreen);
    }


}
