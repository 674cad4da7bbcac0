package map

import androidx.fragment.app.Fragment

/** The positions map. Its companion keeps the id of the selected position, which the list highlights. */
class LocationMapFragment : Fragment() {
    companion object {
        var selectedId: String? = null
    }
}
