/*
 * Orders invite contacts by display name, using compareValues so a null contact or null name sorts
 * first.
 */
package com.drarorex.ui.inviteFragments

import com.drarorex.data.InviteContacts
import java.util.Comparator
import kotlin.comparisons.compareValues

class DisplayNameComparator : Comparator<InviteContacts?> {
    override fun compare(invite1: InviteContacts?, invite2: InviteContacts?): Int = compareValues(invite1?.displayName, invite2?.displayName)
}
