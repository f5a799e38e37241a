package beta.framework.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

/**
 * Commands a BaseFragment sends to its activity: fullscreen and broadcast receivers.
 */
public interface BaseCommandsInterface {

    void requestFullscreen(boolean fullscreen);

    void requestFullscreen(boolean fullscreen, View topRequiredPaddingView, View bottomRequiredPaddingView);

    void mRegisterReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    void mUnregisterReceiver(BroadcastReceiver broadcastReceiver);
}
