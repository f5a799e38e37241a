/*
 * Null-safe string checks and short toasts, shown either on a given context or on the one
 * FrameworkLoader keeps.
 */
package beta.framework.android.util;

import android.content.Context;
import android.widget.Toast;

import beta.framework.android.FrameworkLoader;

/**
 * String checks and short toasts.
 */
public class GeneralUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * True when both are null or equal.
     */
    public static boolean compareStrings(String a, String b) {
        // a is checked for null first, so equals is never called on null; a non-null a with a null
        // b gives false.
        return a == null ? b == null : a.equals(b);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageResource) {
        Toast.makeText(context, messageResource, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs FrameworkLoader.init to have run first; before that the stored context is null.
     */
    public static void showToast(String message) {
        showToast(FrameworkLoader.getContext(), message);
    }

    public static void showToast(int messageResource) {
        showToast(FrameworkLoader.getContext(), messageResource);
    }
}
