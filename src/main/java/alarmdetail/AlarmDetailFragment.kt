package alarmdetail

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** Detail page of an alarm: loads the argument EXTRA_URL when there is one. */
class AlarmDetailFragment : Fragment(R.layout.fragment_alarm_detail) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = arguments?.getString("EXTRA_URL")
        if (!url.isNullOrEmpty()) view.findViewById<WebView>(R.id.wvAlarmDetail).loadUrl(url)
    }
}
