/*
 * Android service that saves every item the local repository marks for saving and shows progress
 * in one notification. onCreate builds the shared notification, posts it under id 2 and enters the
 * foreground under id 1. Each start command runs a worker thread that updates the notification for
 * each item, checks connectivity, and then saves that item. Losing connectivity or reaching the
 * end of the list posts a final message and stops the service.
 */
package com.e.cspfond.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.e.cspfond.App;
import com.e.cspfond.R;
import com.e.cspfond.db.Repository;
import com.e.cspfond.models.ScpItem;
import com.e.cspfond.utils.UIUtilsKt;

import java.util.List;

public class ForegroundService extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    public static final String CHANNEL_1_ID = "channel1";

    private NotificationManager nm;
    private Thread thread;
    /**
     * The onCreate code and the worker thread both change this one builder in place and rebuild it
     * for each notify.
     */
    NotificationCompat.Builder notification;


    @Override
    public void onCreate() {
        super.onCreate();

        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Starts as a determinate bar at 0 of 100. Ongoing and alert-once keep the updates quiet
        // and stop the user from dismissing them.
        notification = new NotificationCompat.Builder(this, CHANNEL_1_ID)
                .setSmallIcon(R.drawable.ic_dl_csp)
                .setContentTitle(App.Companion.getContext().getString(R.string.download))
                .setContentText(App.Companion.getContext().getString(R.string.training))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false)
                ;
        nm.notify(2, notification.build());
        startForeground(1, notification.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        // The repository reads and saves run on a new thread, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.Companion.getNewRep();
                List<ScpItem> scpList = Repository.Companion.getLocalRep().getAllScpToSave();
                for (int i =0;i < scpList.size();i++){
                    // The bar counts the items done before this one. With 5 items, the third item
                    // shows 2 of 5 on the bar and "3|5" in the text.
                    notification.setProgress(scpList.size(),i,false)
                            .setContentTitle(scpList.get(i).getFile())
                            .setContentText((i+1)+"|"+scpList.size()
                            );
                    nm.notify(2, notification.build());
                    // Connectivity is checked before each save, so an outage stops the loop at the
                    // current item.
                    if(!UIUtilsKt.isOnline()){
                        notification.setContentTitle(App.Companion.getContext().getString(R.string.error))
                                .setContentText(App.Companion.getContext().getString(R.string.no_internet_err))
                                .setProgress(0,0,false)
                                .setOngoing(false);
                        nm.notify(2, notification.build());
                        stopSelf();
                        return;
                    }
                    App.Companion.getNewRep().saveScpSync(scpList.get(i));

                }
                // Progress 0,0 removes the bar, and setOngoing(false) lets the user dismiss the
                // final message.
                notification.setContentText(App.Companion.getContext().getString(R.string.downloadFInal))
                        .setProgress(0,0,false)
                .setOngoing(false);
                nm.notify(2, notification.build());
                stopSelf();
            }
        }).start();
        // The system will not recreate the service with a null intent if it kills the process.
        return Service.START_NOT_STICKY;
    }


    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
