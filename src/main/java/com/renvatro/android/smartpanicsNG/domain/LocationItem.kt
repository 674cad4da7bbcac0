package com.renvatro.android.smartpanicsNG.domain

/** One tracked position in the positions list: its id, time and speed (km/h). */
class LocationItem(val id: String, val formattedTime: String, val velocidad: Int)
