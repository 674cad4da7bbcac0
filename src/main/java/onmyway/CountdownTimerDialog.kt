/*
 * Shows a dialog without a title that asks for the minutes until arrival. Start broadcasts
 * OnMyWayDialog.ACTION to this app's package with that time in milliseconds, as a string, and
 * destination tracking off. Cancel only dismisses; start leaves the dialog open.
 */
package onmyway

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.renvatro.android.Malvinas.R
import alarm.ui.OnMyWayDialog

/** Starts an on-my-way trip: the minutes until arrival go out as ON_MY_WAY_ALARM_BROADCAST (in ms). */
class CountdownTimerDialog(context: Context, onDismiss: DialogInterface.OnDismissListener?) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_countdown_timer)
        setOnDismissListener(onDismiss)
        findViewById<Button>(R.id.btnCountdownCancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btnCountdownStart).setOnClickListener {
            // Empty or non-numeric input does nothing; 15 minutes is sent as "900000".
            val minutes = findViewById<EditText>(R.id.etMinutes).text.toString().toLongOrNull() ?: return@setOnClickListener
            context.sendBroadcast(
                Intent(OnMyWayDialog.ACTION).setPackage(context.packageName)
                    .putExtra("ON_MY_WAY_ALARM_TIME", (minutes * 60000).toString())
                    .putExtra("ON_MY_WAY_TRACKING_DESTINATION", false)
            )
        }
    }
}
