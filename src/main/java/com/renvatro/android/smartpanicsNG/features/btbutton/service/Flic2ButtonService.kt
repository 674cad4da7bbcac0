package com.renvatro.android.smartpanicsNG.features.btbutton.service

/** Stand-in for the Flic 2 button service (see ButtonStandInService). */
class Flic2ButtonService : ButtonStandInService()
