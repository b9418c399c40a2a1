/*
 * Wraps one non-null text string; equality compares that text.
 */
package com.drarorex.data.collection

data class HeaderCommentEditText(val text: String)
