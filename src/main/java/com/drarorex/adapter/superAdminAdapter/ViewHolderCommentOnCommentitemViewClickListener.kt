/*
 * Sends a tap on a comment-on-comment row to the adapter's onNameClicked, passing the entry at the
 * holder's position and that position.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class ViewHolderCommentOnCommentitemViewClickListener(private val holder: SuperAdminTabAdapter.ViewHolderCommentOnCommentitemView) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        val mData = holder.adapter.mDataList
        // The range check rejects NO_POSITION (-1) and any index at or past mDataList.size.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < mData.size) {
            holder.adapter.onNameClicked(
                mData[holder.bindingAdapterPosition], holder.bindingAdapterPosition
            )
        }
    }

}
