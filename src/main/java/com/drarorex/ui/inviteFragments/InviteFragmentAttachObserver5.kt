package com.drarorex.ui.inviteFragments

import androidx.lifecycle.Observer

internal object InviteFragmentAttachObserver5Lambda1 : Observer<Boolean?> {
    override fun onChanged(success: Boolean?) {
        success?.let { }
    }
}
