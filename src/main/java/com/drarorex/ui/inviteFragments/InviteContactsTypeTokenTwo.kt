package com.drarorex.ui.inviteFragments

import com.drarorex.data.InviteContacts
import com.google.gson.reflect.TypeToken

/**
 * Captures the same nullable list type as InviteContactsTypeTokenOne, for Gson.
 */
class InviteContactsTypeTokenTwo : TypeToken<List<InviteContacts?>?>()
