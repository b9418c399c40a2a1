/*
 * Declares an empty class, so its instances carry no data.
 */
package com.drarorex.data

class FollowFollowingRefreshList
