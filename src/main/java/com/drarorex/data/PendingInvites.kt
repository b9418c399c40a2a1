/*
 * Holds a mutable invite count that stays null until it is set.
 */
package com.drarorex.data

data class PendingInvites (

	var count : Int? = null
)
