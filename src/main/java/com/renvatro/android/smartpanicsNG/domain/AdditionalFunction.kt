package com.renvatro.android.smartpanicsNG.domain

/** An extra main function the account offers in the side menu: the label of the tab it opens, its icon, whether it is enabled. */
class AdditionalFunction(val title: String, val menuIcon: Int, val isEnabled: Boolean)
