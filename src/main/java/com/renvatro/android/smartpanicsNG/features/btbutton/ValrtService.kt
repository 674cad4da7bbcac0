package com.renvatro.android.smartpanicsNG.features.btbutton

import com.renvatro.android.smartpanicsNG.features.btbutton.service.ButtonStandInService

/** Stand-in for the V.ALRT button service (see ButtonStandInService). */
class ValrtService : ButtonStandInService()
