package com.renvatro.android.smartpanicsNG.domain

/** The profile picture of a user: the name of the file uploaded for it, or null when there is none. */
class UserImage(user: UserData?) {
    val fileName: String? = user?.usucImagen
}
