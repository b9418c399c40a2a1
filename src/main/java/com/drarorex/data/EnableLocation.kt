/*
 * A class with no state or methods; instances differ only by identity.
 */
package com.drarorex.data

class EnableLocation
