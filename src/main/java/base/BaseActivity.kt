package base

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore
import utils.ReceiverHelper

/** The app's common activity: window setup, the progress dialog, session clearing, the unread indicator. */
open class BaseActivity : AppCompatActivity() {
    var progressDialog: Dialog? = null

    /** The no-account and declined-terms exits broadcast NAK_BROADCAST: the user is out, the app closes. */
    private val nakReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReceiverHelper.register(this, nakReceiver, IntentFilter(NAK_BROADCAST), false)
    }

    override fun onDestroy() {
        unregisterReceiver(nakReceiver)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    fun configureWindow() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /** The screen's side of a logout: the progress dialog goes (RenvaTroApplication.logout, called next, drops the stored session). */
    fun clearSession() {
        progressDialog?.dismiss()
    }

    /** Shows the notification badge on or off, as the stored unread state says. */
    fun updateNotificationIndicator() {
        val unread = RenvaTroApplication.getInstance().store.bool(SettingsStore.NOTIFICATIONS_UNREAD)
        findViewById<ImageView>(R.id.imgNotifCenter)
            .setImageResource(if (unread) R.drawable.ic_centro_not_on else R.drawable.ic_centro_not_off)
        findViewById<ImageView>(R.id.buttonNavView)
            .setImageResource(if (unread) R.drawable.menu_notif else R.drawable.menu)
    }

    companion object {
        const val NAK_BROADCAST = "com.renvatro.android.Malvinas.NAK_BROADCAST"
    }
}
