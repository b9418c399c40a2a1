/*
 * Starts fetchContacts on the receiver scope without awaiting its result.
 */
package com.drarorex.ui.inviteFragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.getContactList(fragment: InviteFragment) {
    async {
        fragment.fetchContacts()
    }
}
