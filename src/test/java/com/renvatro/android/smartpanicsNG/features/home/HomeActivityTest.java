/*
 * Starts the splash activity with an alarm extra and checks that it starts the home activity with
 * that extra unchanged and then finishes itself, so a pending alarm request passes through
 * startup.
 */
package com.renvatro.android.smartpanicsNG.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The start of the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void splashHandsOnToHomeWithTheAlarmExtra() {
        Intent start = new Intent().putExtra("alarm_to_send", "SOS");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SOS", next.getStringExtra("alarm_to_send"));
        // Finishing keeps the splash from staying behind the home screen after the hand-off.
        assertTrue(splash.isFinishing());
    }
}
