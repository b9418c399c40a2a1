/*
 * Declares an empty class with a no-argument constructor and no members.
 */
package com.drarorex.data

class OpenScreenRB()
