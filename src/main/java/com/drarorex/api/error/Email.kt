/*
 * Optional message for an email error, kept through code shrinking by @Keep.
 */
package com.drarorex.api.error

import androidx.annotation.Keep

@Keep
data class Email(
    val msg: String? = null
)
