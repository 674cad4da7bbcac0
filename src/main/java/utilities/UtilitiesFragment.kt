package utilities

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The utilities tab. */
class UtilitiesFragment : Fragment(R.layout.fragment_utilities) {
    companion object {
        /** Called when the utilities tab is left; the tab holds nothing that must stop. */
        @JvmStatic
        fun onTabHidden() {
        }
    }
}
