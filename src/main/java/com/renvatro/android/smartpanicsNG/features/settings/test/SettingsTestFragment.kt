package com.renvatro.android.smartpanicsNG.features.settings.test

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The alarm test settings. */
class SettingsTestFragment : Fragment(R.layout.fragment_settings_test)
