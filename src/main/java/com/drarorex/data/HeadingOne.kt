/*
 * Holds one nullable heading string; equality compares only that string.
 */
package com.drarorex.data

data class HeadingOne(val heading: String?)
