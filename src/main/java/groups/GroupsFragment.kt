package groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvatro.android.Malvinas.R

/** The "my group" screen: a container in which the group's screens open one over the other. */
class GroupsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.groups_fragment, container, false)

    companion object {
        /** Opens [fragment] in the groups container, over the current screen (kept on the back stack). */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, fragment: Fragment) {
            fragmentManager.beginTransaction()
                .replace(R.id.groupsContainer, fragment)
                .addToBackStack(null)
                .commit()
        }
    }
}
