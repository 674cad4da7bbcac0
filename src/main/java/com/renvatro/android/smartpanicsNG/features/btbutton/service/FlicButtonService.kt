package com.renvatro.android.smartpanicsNG.features.btbutton.service

/** Stand-in for the Flic button service (see ButtonStandInService). */
class FlicButtonService : ButtonStandInService()
