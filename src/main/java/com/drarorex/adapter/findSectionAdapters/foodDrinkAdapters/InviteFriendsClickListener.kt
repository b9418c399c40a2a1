/*
 * Sends invite-friends taps through the holder's adapter to its food-drink click handler, whatever
 * view was tapped.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View

internal class InviteFriendsClickListener(private val friends: FindFoodDrinkAdapter.ViewHolderFDInviteFriends) : View.OnClickListener {
    public override fun onClick(view: View) {
        friends.adapter.mFoodDrinkClickHandler.onInviteFriendsClick()
    }
}
