package com.renvatro.android.smartpanicsNG.features.btbutton.service

/** Stand-in for the Garnet button service (see ButtonStandInService). */
class GarnetButtonService : ButtonStandInService()
