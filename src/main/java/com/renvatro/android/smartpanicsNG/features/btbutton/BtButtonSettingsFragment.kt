package com.renvatro.android.smartpanicsNG.features.btbutton

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The Bluetooth button settings. */
class BtButtonSettingsFragment : Fragment(R.layout.fragment_bt_button_settings)
