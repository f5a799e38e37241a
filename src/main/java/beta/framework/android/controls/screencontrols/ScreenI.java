package beta.framework.android.controls.screencontrols;

import android.os.Bundle;

import beta.framework.android.exceptions.screenI.WrongScreenClassException;

import java.lang.annotation.Annotation;

/**
 * A screen, implemented by an enum whose constants carry a {@link ScreenHolder} and optionally
 * {@link BundleArgs}. Every method reads those annotations, so the enum overrides nothing.
 */
public interface ScreenI {

    /**
     * A new instance of the holder's class, made with its no-arg constructor.
     */
    default Object getScreen() {
        try {
            return ScreenAnnotations.holder(this).value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new WrongScreenClassException();
        }
    }

    default String getEnumName() {
        return ((Enum<?>) this).name();
    }

    default boolean ignoreOverrideScreen() {
        return ScreenAnnotations.holder(this).ignoreOverrideScreen();
    }

    default boolean alwaysStartForResult() {
        return ScreenAnnotations.holder(this).alwaysStartForResult();
    }

    default int requestCode() {
        return ScreenAnnotations.holder(this).requestCode();
    }

    default boolean isSimpleActivity() {
        return ScreenAnnotations.holder(this).isSimpleActivity();
    }

    default boolean isUnique() {
        return ScreenAnnotations.holder(this).isUnique();
    }

    default boolean shouldCleanBackStack() {
        return ScreenAnnotations.holder(this).shouldCleanBackStack();
    }

    default boolean dontAddToBackstack() {
        return ScreenAnnotations.holder(this).dontAddToBackstack();
    }

    /**
     * Puts each value under the BundleArgs key at the same position, as its BundleArgs type:
     * Boolean, Integer or String.
     */
    default Bundle createBundleArgs(Object... values) {
        BundleArgs args = ScreenAnnotations.get(this, BundleArgs.class);
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.length; i++) {
            String key = args.keys()[i];
            Class<?> type = args.types()[i];
            if (type == boolean.class || type == Boolean.class) {
                bundle.putBoolean(key, (Boolean) values[i]);
            } else if (type == int.class || type == Integer.class) {
                bundle.putInt(key, (Integer) values[i]);
            } else if (type == String.class) {
                bundle.putString(key, (String) values[i]);
            } else {
                throw new WrongScreenClassException();
            }
        }
        return bundle;
    }
}

/**
 * Reads annotations from the enum constant's field. The declaring class is used because a
 * constant with a body is an anonymous subclass.
 */
final class ScreenAnnotations {

    static ScreenHolder holder(ScreenI screen) {
        return get(screen, ScreenHolder.class);
    }

    static <A extends Annotation> A get(ScreenI screen, Class<A> type) {
        Enum<?> constant = (Enum<?>) screen;
        A annotation;
        try {
            annotation = constant.getDeclaringClass().getField(constant.name()).getAnnotation(type);
        } catch (NoSuchFieldException e) {
            throw new WrongScreenClassException();
        }
        if (annotation == null) throw new WrongScreenClassException();
        return annotation;
    }
}
