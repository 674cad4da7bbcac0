/*
 * Robolectric test for WorkerTrackingLocation run through WorkManager: run enqueues a one-time
 * request and waits until its WorkInfo reaches a finished state. With no known location the work
 * fails and posts no notification 400. After a GPS fix is simulated it succeeds, sends the fix as
 * a position and posts a notification that opens SplashActivity. A later run uses an AUTH_TOKEN
 * put into the store in between, so the token is read on each run.
 */
package com.renvatro.android.smartpanicsNG.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.service.workers.WorkerTrackingLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.StandIn;

import java.lang.reflect.Field;

/** WorkManager starts on demand through the app's Configuration.Provider (its factory builds the worker). */
@RunWith(RobolectricTestRunner.class)
public class WorkerTrackingLocationTest {
    /** WorkManager's singleton outlives the Application of an earlier test: start it again for this one. */
    @Before
    public void freshWorkManager() throws Exception {
        // Nulling both static instance fields makes the next WorkManager.getInstance initialize
        // against this test's Application; getDeclaredField throws if either field is absent,
        // failing setup.
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void workerSendsTheLastFixAndNotifiesOrFailsSilently() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        StandIn standIn = new StandIn();
        try {
            // First run: no fix yet, so the worker fails and notification 400 stays absent.
            assertEquals(WorkInfo.State.FAILED, run(app));
            assertNull(shadowOf(notifications).getNotification(400));

            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(-34.6);
            location.setLongitude(-58.4);
            location.setTime(System.currentTimeMillis());
            // Gives the LocationManager a last known GPS fix for the next run to read.
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
            assertEquals(WorkInfo.State.SUCCEEDED, run(app));
            StandIn.await(() -> !standIn.server.received("positions").isEmpty());
            // The first posted body carries latitude -34.6.
            assertTrue(standIn.server.received("positions").get(0).contains("\"lat\":-34.6"));
            Notification notification = shadowOf(notifications).getNotification(400);
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

            RenvaTroApplication.getInstance().getStore().put(SettingsStore.AUTH_TOKEN, "next-login");
            assertEquals(WorkInfo.State.SUCCEEDED, run(app));
            StandIn.await(() -> standIn.server.received("positions").size() == 2);
            // The second body starts with the new token, so a stored token is prefixed to the
            // request.
            assertTrue(standIn.server.received("positions").get(1).startsWith("token=next-login "));
        } finally {
            standIn.stop();
        }
    }

    /**
     * Polls through StandIn.await: get blocks on the WorkInfo future, any failure is rethrown
     * unchecked, and the one-element array carries the state out of the lambda, which can only
     * capture effectively final locals.
     */
    private static WorkInfo.State run(Application app) throws InterruptedException {
        WorkManager manager = WorkManager.getInstance(app);
        OneTimeWorkRequest request = OneTimeWorkRequest.from(WorkerTrackingLocation.class);
        manager.enqueue(request);
        WorkInfo.State[] state = new WorkInfo.State[1];
        StandIn.await(() -> {
            try {
                state[0] = manager.getWorkInfoById(request.getId()).get().getState();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return state[0].isFinished();
        });
        return state[0];
    }
}
