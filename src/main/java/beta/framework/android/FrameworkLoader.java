package beta.framework.android;

import android.content.Context;

/**
 * Keeps the application context for framework code that has no context of its own.
 */
public class FrameworkLoader {

    private static Context context;

    public static void init(Context context) {
        FrameworkLoader.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
