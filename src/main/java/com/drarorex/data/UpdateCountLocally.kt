/*
 * Wraps a single immutable Boolean status value.
 */
package com.drarorex.data

data class UpdateCountLocally (
    val status: Boolean
)
