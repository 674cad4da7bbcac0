package com.renvatro.android.smartpanicsNG.domain

/** An advertising banner: the image to show and the page a tap opens. */
class BannerItem(private val image: String, val url: String) {
    fun getImage(): String = image
}
