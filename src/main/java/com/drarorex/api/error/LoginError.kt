/*
 * Login error with message and status; per-field errors may be null.
 */
package com.drarorex.api.error

import androidx.annotation.Keep

@Keep
data class LoginError(
    val errors: Errors? = null,
    val message: String,
    val status: Int
)
