/*
 * Inflates the member edit layout. newInstance passes the member (possibly null) under
 * DEVICE_OBJECT and the picture URL under URL in the arguments, which onCreateView does not read.
 */
package wg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.domain.UserData

/** Edits a group member (name and picture). */
class MemberEditFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.group_member_edit_fragment, container, false)

    companion object {
        @JvmStatic
        fun newInstance(member: UserData?, imageUrl: String): Fragment = MemberEditFragment().apply {
            // Arguments are used instead of constructor fields so both values survive the fragment
            // being recreated.
            arguments = Bundle().apply {
                putParcelable("DEVICE_OBJECT", member)
                putString("URL", imageUrl)
            }
        }
    }
}
