package com.renvatro.android.smartpanicsNG.domain.awcc

import java.util.Date

/** An SMS notification; state "0" is pending. */
class AwccNotification(destino: String?, estado: String?, fecha: Date?) : Notification(destino, estado, fecha)
