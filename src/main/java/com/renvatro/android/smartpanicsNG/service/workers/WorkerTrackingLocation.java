/*
 * Background WorkManager job that asks the injected LocationTracker to track the location and then
 * posts an ongoing notification whose tap opens SplashActivity. doWork runs both steps in that
 * order inside one try block. If tracking throws, no notification is shown and the work reports
 * failure; otherwise it reports success.
 */
package com.renvatro.android.smartpanicsNG.service.workers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;

import helpers.NotificationHelper;

import app.location.LocationTracker;

public final class WorkerTrackingLocation extends Worker {

    private final Context appContext;
    private final WorkerParameters workerParams;
    private final LocationTracker locationTracker;

    /**
     * Configs for Dependency Injection: the LocationTracker is supplied by whoever creates this worker.
     * @param appContext
     * @param workerParams
     * @param locationTracker
     */
    public WorkerTrackingLocation(Context appContext, WorkerParameters workerParams,
                                  LocationTracker locationTracker) {
        super(appContext, workerParams);

        this.appContext = appContext;
        this.workerParams = workerParams;
        this.locationTracker = locationTracker;
    }

    /**
     * Builds the tracking notification through NotificationHelper with the app name as title. It
     * is ongoing and does not cancel itself when tapped, and posting it again under the same id
     * replaces the one already shown.
     */
    private final void showNotification() {

        // The main action and launcher category make a tap open the app as its launcher icon
        // would.
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // FLAG_IMMUTABLE keeps the wrapped intent from being filled in or changed when it is sent.
        // Request code 0 is the only one this worker uses.
        PendingIntent pendingIntent =  PendingIntent.getActivity(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        );

        String description = appContext.getResources().getString(R.string.notification_tracking_desc);
        NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
        String title = appContext.getResources().getString(R.string.app_name);
        final NotificationCompat.Builder builder = notificationHelper.createBuilder(title, description);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // 400 is the id of the tracking notification
        NotificationManagerCompat.from(appContext).notify(400, notification);

    }

    @Override
    public ListenableWorker.Result doWork() {

        ListenableWorker.Result result;
        try {

            this.locationTracker.trackLocation();
            this.showNotification();
            Log.d("spTag", "doWork starting");
            result = ListenableWorker.Result.success();
        } catch (Exception e) {
            Log.d("spTag", "doWork exception: " + e.getLocalizedMessage());
            result = ListenableWorker.Result.failure();
        }

        return result;
    }
}
