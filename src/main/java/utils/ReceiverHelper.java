/*
 * Registers a broadcast receiver. On API 33 and up it passes RECEIVER_EXPORTED or
 * RECEIVER_NOT_EXPORTED according to the exported argument; older versions use the plain
 * two-argument call.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** registerReceiver with the exported flag that API 33+ requires. */
public final class ReceiverHelper {
    private ReceiverHelper() {
    }

    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, Boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A null exported counts as false, so the receiver is registered unexported.
            int flag = Boolean.TRUE.equals(exported) ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
            return context.registerReceiver(receiver, filter, flag);
        }
        return context.registerReceiver(receiver, filter);
    }
}
