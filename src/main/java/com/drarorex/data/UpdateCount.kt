/*
 * Declares an empty class with no state or behaviour of its own.
 */
package com.drarorex.data

class UpdateCount {}
