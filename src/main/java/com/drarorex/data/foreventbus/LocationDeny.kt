/*
 * Plain class with no fields and not a data class, so its instances compare by identity.
 */
package com.drarorex.data.foreventbus

class LocationDeny
