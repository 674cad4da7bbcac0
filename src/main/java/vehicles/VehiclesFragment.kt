package vehicles

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The vehicles tab. */
class VehiclesFragment : Fragment(R.layout.fragment_vehicles)
