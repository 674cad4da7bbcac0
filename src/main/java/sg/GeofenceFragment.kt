/*
 * Inflates the group geofence layout for one member. newInstance puts the member, which may be
 * null, into the arguments under DEVICE_OBJECT; onCreateView does not read it.
 */
package sg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.domain.UserData

/** The geofence of a group member. */
class GeofenceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.group_geofence_fragment, container, false)

    companion object {
        @JvmStatic
        fun newInstance(member: UserData?): Fragment = GeofenceFragment().apply {
            // Arguments are kept when the system recreates the fragment, so the member is still
            // there afterwards.
            arguments = Bundle().apply { putParcelable("DEVICE_OBJECT", member) }
        }
    }
}
