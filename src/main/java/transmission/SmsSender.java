package transmission;

import android.content.Context;
import android.telephony.SmsManager;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import java.util.List;

/** Sends packets by SMS (the fallback when the server cannot be reached) through Android's SmsManager. */
public class SmsSender {
    private final Context context;

    public SmsSender(Context context) {
        this.context = context;
    }

    /** The configured fallback number, or null. */
    public static String getNumber(RenvaTroApplication app) {
        return app.getStore().stringOrNull(SettingsStore.SMS_NUMBER);
    }

    /** Sends each message to number; split: long messages go as multipart SMS. */
    public void send(List<String> messages, String number, Boolean split) {
        SmsManager manager = context.getSystemService(SmsManager.class);
        if (manager == null) manager = SmsManager.getDefault();
        for (String message : messages) {
            if (Boolean.TRUE.equals(split) && message.length() > 160) {
                manager.sendMultipartTextMessage(number, null, manager.divideMessage(message), null, null);
            } else {
                manager.sendTextMessage(number, null, message, null, null);
            }
        }
    }
}
