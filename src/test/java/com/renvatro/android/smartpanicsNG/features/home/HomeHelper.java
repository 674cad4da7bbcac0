package com.renvatro.android.smartpanicsNG.features.home;

import android.app.Dialog;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the home screen and its dialogs (the server stand-in is core.StandIn). */
final class HomeHelper {
    static ActivityController<HomeActivity> launch(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** The last shown dialog of this class, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) found = type.cast(dialog);
        }
        return found;
    }
}
