package beta.framework.android.ui.base;

/**
 * The activity's default bar colors, which a BaseFragment falls back to.
 */
public interface BaseUiInterface {

    int getDefaultStatusBarColor();

    int getDefaultNavigationBarColor();
}
