package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.application.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Facts about this device: its id, battery level and the current timestamp. */
public final class DeviceInfo {
    private static String deviceId;

    private DeviceInfo() {
    }

    /** Forgets the cached device id, so the next getDeviceId reads the stored IMEI again. */
    public static void refresh() {
        deviceId = null;
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** The stored IMEI, else Android's ANDROID_ID. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            RenvaTroApplication app = RenvaTroApplication.instance;
            String imei = app == null ? null : app.getStore().stringOrNull(SettingsStore.IMEI);
            if (imei == null || imei.isEmpty()) {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            deviceId = imei == null ? "" : imei;
        }
        return deviceId;
    }

    /** Battery charge in percent, or -1 when unknown. */
    public static Float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1f;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1f : level * 100f / scale;
    }
}
