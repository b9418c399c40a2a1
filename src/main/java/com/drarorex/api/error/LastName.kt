/*
 * Message for a last-name error; msg is required, with no default.
 */
package com.drarorex.api.error

import androidx.annotation.Keep

@Keep
data class LastName(
    val msg: String
)
