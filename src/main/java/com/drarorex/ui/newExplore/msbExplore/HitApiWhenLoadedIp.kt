/*
 * On the given scope, asks the view model for a location from the device IP address, and skips the
 * request when no address is found.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun TestMsbExploreFragment.hitApiWhenLoadedIp(scope: CoroutineScope) {
    scope.async {
      val ipAddress = Utils.getIpAddress()
      if(ipAddress!=null){
          mViewModel?.getLocationOnIpBasis(ipAddress,false)
      }
    }
}
