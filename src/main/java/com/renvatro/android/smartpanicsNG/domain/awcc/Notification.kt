package com.renvatro.android.smartpanicsNG.domain.awcc

import java.util.Date

/** A notification the monitoring centre sent for the account: to whom, its state and when. */
open class Notification(val destino: String?, val estado: String?, val fecha: Date?)
