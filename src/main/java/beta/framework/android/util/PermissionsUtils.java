package beta.framework.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and requests the missing ones.
 */
public class PermissionsUtils {

    /**
     * True when all the permissions are granted.
     */
    public static boolean mCheckPermissions(Context context, String[] permissions) {
        return missing(context, permissions).length == 0;
    }

    /**
     * Returns true when all are granted; otherwise requests the missing ones from the activity and
     * returns false.
     */
    public static boolean checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) return true;
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    /**
     * As the activity form, but the fragment requests, so its onRequestPermissionsResult gets the
     * outcome.
     */
    public static boolean checkAndRequestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        String[] missing = missing(fragment.requireContext(), permissions);
        if (missing.length == 0) return true;
        fragment.requestPermissions(missing, requestCode);
        return false;
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
