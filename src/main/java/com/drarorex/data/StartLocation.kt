/*
 * A class with no members, so all instances hold the same nothing.
 */
package com.drarorex.data

class StartLocation
