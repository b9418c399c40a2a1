/*
 * Fetches the device IP in an async coroutine and requests an IP-based location from the
 * fragment's view model.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class IpLocationAction(private val owner: HitAPIWhenLoadedBlock) {

    operator fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.async {
            val ipAddress = Utils.getIpAddress()
            // A null IP or view model skips the request.
            ipAddress?.let { ip ->
                owner.fragment.mViewModel?.let { mViewModel ->
                    mViewModel.getLocationOnIpBasis(ip,false)
                }
            }
        }
    }
}
