/*
 * Immutable value carrying one string, with equality based on its content.
 */
package com.drarorex.data

data class BackPressed(val txt:String)
