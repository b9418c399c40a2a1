/*
 * Groups per-field error objects; any field absent from the data stays null.
 */
package com.drarorex.api.error

import androidx.annotation.Keep

@Keep
data class Errors(
    val email: Email? = null,
    val sns_id: SnsId? = null,
    val firstName: FirstName? = null,
    val lastName: LastName? = null
)
