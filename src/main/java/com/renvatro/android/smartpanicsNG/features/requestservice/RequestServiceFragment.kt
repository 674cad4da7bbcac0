/*
 * Binds three buttons to three account kinds. Each tap opens a new RequesServiceSelectFragment
 * through HomeActivity.addFragment and passes the kind in its arguments.
 */
package com.renvatro.android.smartpanicsNG.features.requestservice

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity

/** Technical service: pick the kind of account (fixes, mobiles, video) to ask service for. */
class RequestServiceFragment : Fragment(R.layout.fragment_request_service) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapOf(R.id.btnServiceFixes to "fixes", R.id.btnServiceMobiles to "mobiles", R.id.btnServiceVideo to "video")
            .forEach { (id, type) ->
                view.findViewById<View>(id).setOnClickListener {
                    val select = RequesServiceSelectFragment()
                    // The kind travels only in this arguments bundle, under the key typeAcount.
                    // The framework keeps arguments when it recreates the fragment.
                    select.arguments = bundleOf("typeAcount" to type)
                    HomeActivity.addFragment(parentFragmentManager, select)
                }
            }
    }
}
