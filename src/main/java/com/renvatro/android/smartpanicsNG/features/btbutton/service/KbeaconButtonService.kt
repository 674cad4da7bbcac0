package com.renvatro.android.smartpanicsNG.features.btbutton.service

/** Stand-in for the K-Beacon button service (see ButtonStandInService). */
class KbeaconButtonService : ButtonStandInService()
