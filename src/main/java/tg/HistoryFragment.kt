package tg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R
import rg.ParentTouchListener

/** A member's position history (TYPE_OBJECT, SMARTPANIC_OBJECT, IMEI, PUSH_TOKEN); asks its parent through the callback to stop or resume scrolling. */
class HistoryFragment : Fragment() {

    private var callback: ParentTouchListener? = null

    fun setCallback(callback: ParentTouchListener) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.group_history_fragment, container, false)
}
