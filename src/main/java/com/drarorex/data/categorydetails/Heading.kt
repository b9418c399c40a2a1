/*
 * Mutable holder for a no-data flag, a list size and a message.
 */
package com.drarorex.data.categorydetails

/**
 * noData starts false, while listSize and message start null.
 */
data class Heading(
	var noData: Boolean?=false,
	var listSize :Int?=null,
	var message: String ?=null
)
