/*
 * Immutable value holding one string; equality compares that string.
 */
package com.drarorex.data

data class AboutText(val txt:String)
