/*
 * Pairs an integer image value with an optional title, both mutable with defaults.
 */
package com.drarorex.data

data class LoginViewPagerImages(var image: Int = 0, var title: String? = null)
