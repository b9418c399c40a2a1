/*
 * Starts fetchContacts on the given fragment in a child coroutine of this scope, without awaiting
 * its result.
 */
package com.drarorex.ui.inviteFragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.doInitPointForInvitesAsync(fragment: InviteFragment) {
    async {
        fragment.fetchContacts()
    }
}
