package xg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** Remote controls (OPCION 1) or the tracking request (OPCION 2) for a member device (IMEI, PUSH_TOKEN). */
class ControlFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.group_control_fragment, container, false)

    companion object {
        const val ARG_MEMBER_ID = "ARG_MEMBER_ID"
    }
}
