/*
 * Keeps the generic type of a nullable list of nullable InviteContacts for Gson.
 */
package com.drarorex.ui.inviteFragments

import com.drarorex.data.InviteContacts
import com.google.gson.reflect.TypeToken

class NullableInviteContactsListTypeToken : TypeToken<List<InviteContacts?>?>()
