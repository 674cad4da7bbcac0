/*
 * Builds the "My alarms" list once the view exists: four AlarmModel rows, for SOS, FIRE,
 * ASSISTANCE and ON MY WAY, each inflated from item_my_alarm into the llAlarmRows container. Names
 * come from the account's settings and fall back to string resources when empty. Colours come from
 * the app's alarm configuration, icon URLs from the button configuration and the phone from the
 * stored SMS number. Taps only do something when the hosting activity implements EmergencyListener
 * for the name and AlarmActionListener for the buttons.
 */
package myalarms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore
import utils.EmergencyListener

/**
 * The "My alarms" tab: one row per alarm type. Tapping the name raises the alarm through the
 * activity's EmergencyListener; the row's buttons ask its AlarmActionListener for detail, a call or an alert.
 */
class AlarmsFragment : Fragment(R.layout.fragment_my_alarms) {

    /**
     * The hosting activity implements this; each row looks it up when the row is created.
     */
    interface AlarmActionListener {
        fun onAlarmInfo(alarmaModel: AlarmModel, alarm: String)
        fun onCallAlarm(alarmaModel: AlarmModel)
        fun onComposeAlert(alarmaModel: AlarmModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = view.findViewById<LinearLayout>(R.id.llAlarmRows)
        val settings = RenvaTroApplication.getSettings()
        // The alarm configuration must already be loaded; if it is null, this throws and the tab
        // fails to open.
        val colors = RenvaTroApplication.alarmConfig!!
        val phone = RenvaTroApplication.getInstance().store.stringOrNull(SettingsStore.SMS_NUMBER)
        val icons = RenvaTroApplication.getAppInitializer().getUrlButtonConfig()
        val models = listOf(
            AlarmModel(settings.getPanicName().ifEmpty { getString(R.string.panic) }, "SOS", colors.getSosColor(), R.drawable.ic_alarm, icons.getUrlImgBtnHomeSos(), phone, null),
            AlarmModel(settings.getFireName().ifEmpty { getString(R.string.fire) }, "FIRE", colors.getFireColor(), R.drawable.ic_alarm, icons.getUrlImgBtnHomeFire(), phone, null),
            AlarmModel(settings.getAssistanceName().ifEmpty { getString(R.string.assistance) }, "ASSISTANCE", colors.getAssistanceColor(), R.drawable.ic_alarm, icons.getUrlImgBtnHomeAssistance(), phone, null),
            AlarmModel(getString(R.string.label_on_my_way), "ON MY WAY", colors.getOnMyWayColor(), R.drawable.ic_alarm, icons.getUrlImgBtnHomeOnMyWay(), phone, null)
        )
        // Rows are added in list order, so SOS comes first and ON MY WAY last.
        for (model in models) rows.addView(createRow(rows, model))
    }

    private fun createRow(parent: LinearLayout, model: AlarmModel): View {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.item_my_alarm, parent, false)
        val name = row.findViewById<TextView>(R.id.tvAlarmName)
        name.text = model.getName()
        name.setBackgroundColor(model.getColor())
        name.setOnClickListener { raise(model.getAlertCode()) }
        // Resolved once per row; if the activity does not implement the interface, the three
        // buttons do nothing.
        val actions = activity as? AlarmActionListener
        row.findViewById<View>(R.id.btnAlarmInfo).setOnClickListener { actions?.onAlarmInfo(model, model.getAlertCode()) }
        row.findViewById<View>(R.id.btnAlarmCall).setOnClickListener { actions?.onCallAlarm(model) }
        row.findViewById<View>(R.id.btnAlarmCompose).setOnClickListener { actions?.onComposeAlert(model) }
        return row
    }

    private fun raise(type: String) {
        // A code with no branch below does nothing; each of the four codes built in onViewCreated
        // matches one branch.
        val listener = activity as? EmergencyListener ?: return
        when (type) {
            "SOS" -> listener.onPanicButton()
            "FIRE" -> listener.onFireButton()
            "ASSISTANCE" -> listener.onAssistanceButton()
            "ON MY WAY" -> listener.onOnMyWayButton()
        }
    }
}
