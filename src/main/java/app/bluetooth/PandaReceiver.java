package app.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears the local "PANIC_BUTTON_CLIKED" broadcast while the pairing screen is up: the button
 * being paired was pressed.
 */
public final class PandaReceiver extends BroadcastReceiver {
    private static final String TAG = PandaReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Bluetooth button pressed: " + intent.getAction());
    }
}
