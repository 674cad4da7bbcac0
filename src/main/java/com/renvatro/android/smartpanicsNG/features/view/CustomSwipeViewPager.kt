/*
 * Filters touch events before ViewPager handles them. swipeAllowed records the x of each press.
 * For later events it takes the drag direction as the target page and checks the list given to
 * setListTabsEnabled.
 */
package com.renvatro.android.smartpanicsNG.features.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager that does not let a swipe reach a disabled tab. */
class CustomSwipeViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var tabsEnabled: List<Boolean> = emptyList()
    private var downX = 0f

    fun setListTabsEnabled(enabled: List<Boolean>) {
        tabsEnabled = enabled
    }

    private fun swipeAllowed(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            return true
        }
        val target = if (ev.x < downX) currentItem + 1 else currentItem - 1
        // A target outside the list counts as enabled, such as -1 on the first page or any page
        // while the list is empty. For example, on page 2 a leftward drag aims at page 3 and is
        // blocked when index 3 is false.
        return tabsEnabled.getOrElse(target) { true }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeAllowed(ev) && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeAllowed(ev) && super.onTouchEvent(ev)
}
