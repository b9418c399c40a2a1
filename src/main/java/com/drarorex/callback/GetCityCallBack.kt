/*
 * Callback returning a city name, which may be null.
 */
package com.drarorex.callback

interface GetCityCallBack {
    fun city(result: String?)
}
