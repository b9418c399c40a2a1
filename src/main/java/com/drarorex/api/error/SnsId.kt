/*
 * Optional message for an sns_id error; carries no @Keep annotation.
 */
package com.drarorex.api.error

data class SnsId(
    val msg: String? = null
)
