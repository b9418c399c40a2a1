/*
 * Declares an empty class with no constructor parameters, fields or behavior.
 */
package com.drarorex.data.superHeroCommunity

class ActivityClear
