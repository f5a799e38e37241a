package beta.framework.android.ui.dialogs.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the framework's dialogs.
 */
public class DialogsManager {

    /**
     * Tells that the app cannot go on without the permissions. OK calls the listener, which may be
     * null.
     */
    public static void showNoPermissionsDialog(Context context, DialogInterface.OnClickListener listener) {
        showDialog(new AlertDialog.Builder(context)
                .setMessage("The app needs these permissions to work. Please grant them.")
                .setPositiveButton(android.R.string.ok, listener)
                .create());
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialogFragment) {
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
    }
}
