package com.renvatro.android.smartpanicsNG.service.impl

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

/**
 * Stand-in for the push messaging service (push services are not rebuilt): it only keeps the
 * FragmentManager of the home screen, where push content would be shown.
 */
class RenvaTroMessagingService {
    companion object {
        private var fragmentManager = WeakReference<FragmentManager>(null)

        @JvmStatic
        fun setFragmentManager(manager: FragmentManager) {
            fragmentManager = WeakReference(manager)
        }
    }
}
