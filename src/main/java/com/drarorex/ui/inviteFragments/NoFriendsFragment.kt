/*
 * Shows a no-friends screen whose two buttons each push a FindFriendsFragment, one built with
 * Constants.INVITE and one with Constants.DISCOVER. onCreateView inflates the layout, and
 * onViewCreated then attaches the click listeners.
 */
package com.drarorex.ui.inviteFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.views.SfuiBoldTextView

class NoFriendsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.item_no_friends_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClicks()
    }

    /**
     * requireView only succeeds once onCreateView has returned a view, which is why this runs from
     * onViewCreated.
     */
    private fun setClicks() {
        requireView().findViewById<SfuiBoldTextView>(R.id.btn_invite_friend).setOnClickListener {
            addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
        }
        requireView().findViewById<SfuiBoldTextView>(R.id.btn_find_friend).setOnClickListener {
            addFragment(FindFriendsFragment.newInstance(Constants.DISCOVER), true)
        }
    }
}
