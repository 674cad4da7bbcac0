package utils

/** Alarm names a hardware button can raise, and the largest side of a photo sent with an alarm. */
object AlarmConstants {
    const val ACTION_PANIC = "SOS"
    const val ACTION_FIRE = "FIRE"
    const val ACTION_ASSISTANCE = "ASSISTANCE"
    const val PHOTO_MAX_SIZE = 1024
}
