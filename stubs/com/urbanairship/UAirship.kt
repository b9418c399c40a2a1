// Stands in for UAirship of com.urbanairship.android:urbanairship-core (not served): no push service, state kept in memory.
package com.urbanairship

import com.urbanairship.contacts.Contact
import com.urbanairship.push.PushManager

class UAirship private constructor(val configOptions: AirshipConfigOptions?) {

    val pushManager = PushManager()

    val contact = Contact()

    companion object {
        private var instance: UAirship? = null

        internal val isFlying get() = instance != null

        @Synchronized
        internal fun takeOff(options: AirshipConfigOptions?) = instance ?: UAirship(options).also { instance = it }

        /** Takes off without config when nothing did before. */
        fun shared(): UAirship = takeOff(null)
    }
}
