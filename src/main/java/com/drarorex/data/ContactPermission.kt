/*
 * Mutable holder for one Boolean value, with equality based on its content.
 */
package com.drarorex.data

data class ContactPermission (

        var value: Boolean
)
