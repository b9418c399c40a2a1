/*
 * Message for a first-name error; unlike Email, msg is required and non-null.
 */
package com.drarorex.api.error

import androidx.annotation.Keep

@Keep
data class FirstName(
    val msg: String
)
