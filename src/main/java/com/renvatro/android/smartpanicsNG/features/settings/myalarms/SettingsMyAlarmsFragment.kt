package com.renvatro.android.smartpanicsNG.features.settings.myalarms

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The my-alarms settings. */
class SettingsMyAlarmsFragment : Fragment(R.layout.fragment_settings_my_alarms)
