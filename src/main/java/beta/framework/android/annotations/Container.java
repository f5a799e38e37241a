/*
 * Marks a fragment class with its layout resource and optional window settings, kept at runtime so
 * they can be read by reflection.
 */
package beta.framework.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a fragment's layout and window settings, read by BaseFragment. -1 means unset.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Container {
    /**
     * The only member with no default, so every use must name a layout.
     */
    int layout();

    int statusBarColor() default -1;

    int statusBarColorL() default -1;

    int navigationBarColor() default -1;

    int navigationBarColorL() default -1;

    int topOffset() default -1;

    int bottomOffset() default -1;

    int statusBarFlag() default -1;

    int navigationBarFlag() default -1;

    boolean fullscreen() default false;
}
