package dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import com.renvatro.android.Malvinas.R

/** Explains why location is needed all the time; reports whether the user agreed. */
object BackgroundLocationDialog {
    @JvmStatic
    fun create(activity: Activity, callback: (granted: Boolean) -> Unit): Dialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.background_location_message)
            .setPositiveButton(R.string.accept) { _, _ -> callback(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> callback(false) }
            .create()
}
