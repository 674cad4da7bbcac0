package com.renvatro.android.smartpanicsNG.features.btbutton

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The Bluetooth button configuration screen (a Fragment, as the home screen lists it). */
class ConfigurationActivity : Fragment(R.layout.fragment_bt_configuration)
