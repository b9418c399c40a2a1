/*
 * Two non-null flags, infoSelected and commentSelected, in one immutable value.
 */
package com.drarorex.data.collection

data class HeaderTabAdminList(val infoSelected: Boolean, val commentSelected: Boolean)
