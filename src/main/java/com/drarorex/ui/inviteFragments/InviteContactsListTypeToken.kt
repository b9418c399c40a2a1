/*
 * Captures the generic List<InviteContacts> type so Gson can deserialize a typed list.
 */
package com.drarorex.ui.inviteFragments

import com.drarorex.data.InviteContacts
import com.google.gson.reflect.TypeToken

internal class InviteContactsListTypeToken : TypeToken<List<InviteContacts>>()
