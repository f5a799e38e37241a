package beta.framework.android.controls.screencontrols;

import androidx.fragment.app.FragmentTransaction;

/**
 * Lets an activity replace screens before they load and set fragment transaction animations.
 */
public interface NavigationScreenInterceptor {

    /**
     * @return the screen to load instead, or null to keep the given one
     */
    ScreenI getOverridedScreen(ScreenI screen);

    void onSetCustomAnimation(FragmentTransaction transaction);
}
