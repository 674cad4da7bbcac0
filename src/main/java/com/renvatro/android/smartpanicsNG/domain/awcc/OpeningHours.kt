package com.renvatro.android.smartpanicsNG.domain.awcc

/** One opening-hours range of an account's schedule: days 1 (Sunday) to 7, times "H:mm". */
class OpeningHours(val diaApertura: Int, val horaApertura: String, val diaCierre: Int, val horaCierre: String)
