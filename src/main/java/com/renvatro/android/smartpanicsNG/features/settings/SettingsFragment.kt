package com.renvatro.android.smartpanicsNG.features.settings

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The settings screen. */
class SettingsFragment : Fragment(R.layout.fragment_settings)
