package survey

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The survey a SURVEY push opens. */
class SurveyFragment : Fragment(R.layout.fragment_survey)
