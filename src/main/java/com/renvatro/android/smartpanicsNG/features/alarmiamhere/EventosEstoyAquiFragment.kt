package com.renvatro.android.smartpanicsNG.features.alarmiamhere

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The "I am here" events an EVENT_IM_HERE push opens. */
class EventosEstoyAquiFragment : Fragment(R.layout.fragment_eventos_estoy_aqui)
