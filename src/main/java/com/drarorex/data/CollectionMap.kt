/*
 * Declares an empty class with no members, fields or state.
 */
package com.drarorex.data

class CollectionMap
