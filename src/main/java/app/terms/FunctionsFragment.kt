package app.terms

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The functions screen. */
class FunctionsFragment : Fragment(R.layout.fragment_functions)
