/*
 * Wraps one non-null Boolean stored in a property named boolean.
 */
package com.drarorex.data.categorydetails

data class CastCrew(val boolean: Boolean)
