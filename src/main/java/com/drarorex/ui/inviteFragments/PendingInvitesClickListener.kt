/*
 * On click, opens a PendingFragment built from the invite fragment's pending numbers and count,
 * then registers a callback for count updates from that screen. A positive count shows the
 * pending-invites label with the count appended and, if contact permission is granted, shows the
 * shimmer loader and reloads contacts; a count of zero or less hides the label.
 */
package com.drarorex.ui.inviteFragments

import android.text.TextUtils
import android.view.View

import com.drarorex.R
import com.drarorex.callback.ContactUpdateListener
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiRegularTextView

class PendingInvitesClickListener(private val fragment: InviteFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The new fragment is stored on frament, so the callback below is set on the same instance
        // that was added.
        fragment.frament = PendingFragment.newInstance(fragment.pendingInviteeNumbersList, fragment.pendingCount)
        fragment.frament?.let {
            fragment.addFragment(it, true)
            fragment.frament!!.setCallBack(object : ContactUpdateListener {
                override fun updateContactList(count: Int) {
                    if (count > 0) {
                        val txtPending =
                            fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_pending_invites)
                        if (txtPending != null) txtPending.makeVisibleIfNot()
                        // With count 3, the label reads the see_pending_invites text followed by "
                        // (3)".
                        fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_pending_invites)?.text =
                            TextUtils.concat(fragment.getString(R.string.see_pending_invites), " ", "(", "$count)")
                        if (fragment.checkReadContactPermission()) {
                            fragment.showShimmerLoader()
                            fragment.getPhoneContactsOnDraroRex()
                        }
                    } else {
                        val txtPending =
                            fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_pending_invites)
                        if (txtPending != null) txtPending.makeGoneIfVisible()
                    }
                }
            })
        }
    }
}
