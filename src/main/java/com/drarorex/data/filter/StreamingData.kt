/*
 * Plain holder of a service name, three logo strings, a display name and a mutable selection flag
 * that defaults to false.
 */
package com.drarorex.data.filter

data class StreamingData(
    val serviceName: String? = null,
    val colorLogo: String? = null,
    val serviceLogo: String? = null,
    val greyScaleLogo: String? = null,
    var isSelected: Boolean = false,
    val displayName: String? = null
)
