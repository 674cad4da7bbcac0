package extensions

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Small view helpers used by the home screen. */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun ImageView.setImage(resId: Int) {
    setImageResource(resId)
}

/** Moves to the next page (wrapping round) every [intervalMs] while [scope] is alive. */
fun ViewPager2.autoScroll(scope: CoroutineScope, intervalMs: Long): Job = scope.launch {
    while (isActive) {
        delay(intervalMs)
        val count = adapter?.itemCount ?: 0
        if (count > 0) currentItem = (currentItem + 1) % count
    }
}
