/*
 * Reports an invite-friends tap to the click handler held by the holder's adapter; no argument is
 * passed.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View

internal class InviteFriendsClickListener(private val holder: TestMsbExploreAdapter.ViewHolderInviteFriends) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.msbClickHandler.onInviteFriendsClick()
    }
}
