package beta.framework.android.controls.screencontrols;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the Activity or Fragment class of a ScreenI enum constant and its navigation flags.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ScreenHolder {
    Class<?> value();

    boolean shouldCleanBackStack() default false;

    boolean ignoreOverrideScreen() default false;

    boolean alwaysStartForResult() default false;

    boolean isSimpleActivity() default false;

    boolean isUnique() default false;

    boolean dontAddToBackstack() default false;

    int requestCode() default -1;
}
