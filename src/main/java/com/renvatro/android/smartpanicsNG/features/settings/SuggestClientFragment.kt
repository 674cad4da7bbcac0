package com.renvatro.android.smartpanicsNG.features.settings

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The suggest-a-client screen. */
class SuggestClientFragment : Fragment(R.layout.fragment_suggest_client)
