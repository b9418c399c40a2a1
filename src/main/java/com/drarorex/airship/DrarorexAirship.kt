/*
 * Copies the signed-in user's id, first name and last name from NavigationManager.userInfo onto
 * the shared Airship contact, as its identity and as attributes.
 */
package com.drarorex.airship

import com.drarorex.ui.NavigationManager
import com.urbanairship.UAirship

object DrarorexAirship {
    fun assignUserId() = UAirship.shared().contact.identify(NavigationManager.userInfo?.data?.id.toString())

    fun assignFirstLastName() = UAirship.shared().contact.editAttributes()
        .setAttribute("first_name", NavigationManager.userInfo?.data?.firstName.toString())
        .setAttribute("last_name", NavigationManager.userInfo?.data?.lastName.toString())
        .apply()
}
