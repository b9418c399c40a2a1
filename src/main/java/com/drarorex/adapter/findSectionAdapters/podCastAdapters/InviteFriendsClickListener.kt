package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.view.View

internal class InviteFriendsClickListener(private val holder: TestPodCastFindAdapter.ViewHolderInviteFriends) : View.OnClickListener {

    /**
     * Click listener for "Invite your friends button".
     *
     * @param button the clicked view, not used
     */
    override fun onClick(button: View) {
        // Passes no section number, unlike the See-all and lock listeners.
        holder.adapter.msbClickHandler.onInviteFriendsClick()
    }
}
