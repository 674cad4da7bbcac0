/*
 * Checks and requests the notification and background-location permissions and the
 * battery-optimisation exemption for the home screen. The checks treat API levels that lack those
 * permissions as granted. Requests go either to an ActivityResultLauncher or to
 * ActivityCompat.requestPermissions with REQUEST_NOTIFICATIONS or REQUEST_BACKGROUND_LOCATION,
 * whose answers reach the activity's onRequestPermissionsResult under those codes. The battery
 * prompt opens a system settings screen rather than a permission dialog.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The runtime permissions the home screen asks for: notifications, background location, battery optimisation. */
object PermissionHelper {
    /**
     * These are the request codes the activity matches in onRequestPermissionsResult, so they must
     * differ from its other request codes.
     */
    const val REQUEST_NOTIFICATIONS = 1001
    const val REQUEST_BACKGROUND_LOCATION = 1002

    /** PackageManager.PERMISSION_GRANTED (0) when notifications may be posted; below API 33 they need no permission. */
    @JvmStatic
    fun checkNotificationPermission(context: Context): Int =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) PackageManager.PERMISSION_GRANTED
        else ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")

    @JvmStatic
    fun requestNotificationPermission(activity: Activity, launcher: ActivityResultLauncher<String>?) {
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        // With a launcher, the answer reaches the launcher's callback, not
        // onRequestPermissionsResult.
        if (launcher != null) launcher.launch("android.permission.POST_NOTIFICATIONS")
        else ActivityCompat.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), REQUEST_NOTIFICATIONS)
    }

    /**
     * Below API 29, background location comes with the foreground location permission, so it
     * counts as held.
     */
    @JvmStatic
    fun hasBackgroundLocation(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestBackgroundLocation(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"), REQUEST_BACKGROUND_LOCATION)
    }

    /** True while the system still optimises this app's battery use (it may then stop the alarm and tracking services). */
    @JvmStatic
    fun needsBatteryOptimizationPrompt(activity: Activity): Boolean {
        val power = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !power.isIgnoringBatteryOptimizations(activity.packageName)
    }

    @JvmStatic
    fun requestIgnoreBatteryOptimizations(activity: Activity) {
        // The package: URI tells the system dialog which app to exempt.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        activity.startActivity(intent)
    }
}
