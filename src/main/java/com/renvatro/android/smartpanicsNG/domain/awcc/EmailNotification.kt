package com.renvatro.android.smartpanicsNG.domain.awcc

import java.util.Date

/** An e-mail notification; state "C" is complete. */
class EmailNotification(destino: String?, estado: String?, fecha: Date?) : Notification(destino, estado, fecha)
