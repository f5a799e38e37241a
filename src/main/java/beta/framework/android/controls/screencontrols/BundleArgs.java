package beta.framework.android.controls.screencontrols;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Argument keys of a ScreenI enum constant and their types, paired by position.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BundleArgs {
    String[] keys();

    Class<?>[] types();
}
