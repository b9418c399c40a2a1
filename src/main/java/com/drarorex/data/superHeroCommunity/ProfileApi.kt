/*
 * Holds one mutable nullable counter that starts as null and has no serialization annotations.
 */
package com.drarorex.data.superHeroCommunity

class ProfileApi {
    var mHeroFlowCount: Int? = null
}
