package com.renvatro.android.smartpanicsNG.features.connection

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The server settings screen. */
class ServerFragment : Fragment(R.layout.fragment_server)
