package ah

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The events of one group member (arguments: ID_CUENTA, ID_USUARIO, REC_IUSUARIO and the header values). */
class EventsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.group_events_fragment, container, false)

    companion object {
        const val ARG_NAME = "ARG_NAME"
        const val ARG_PHONE = "ARG_PHONE"
        const val ARG_GROUP_ENABLED = "ARG_GROUP_ENABLED"
        const val ARG_IMAGE_URL = "ARG_IMAGE_URL"
    }
}
