package com.renvatro.android.smartpanicsNG.features.environment

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The environment tab. */
class EnvironmentFragment : Fragment(R.layout.fragment_environment)
