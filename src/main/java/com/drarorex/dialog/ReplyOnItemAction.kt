/*
 * Routes taps on the reply dialog's list items to the matching behaviour, using the held
 * ReplyOnReviewDialog for data, views and the view model. A profile tap opens NavigationActivity
 * on the tapped user. Delete and report taps show a BlockCancelDialog whose listener acts on the
 * item later, and an edit tap loads the comment into the reply box. Delete and edit record the
 * position in mItemPos for later use, while report passes the position straight to its listener.
 */
package com.drarorex.dialog

import android.content.Intent

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.data.replycomment.DataItem
import com.drarorex.utils.Constants
import com.drarorex.utils.ItemAction
import com.drarorex.utils.Utils
import com.drarorex.utils.views.KeyboardEditText

class ReplyOnItemAction(val dialog: ReplyOnReviewDialog) :
    (Int, ItemAction) -> Unit {
    /**
     * Item Action to handle operation on dialog
     * @param pos is used for getting position while tap specific item
     * @param type is used for getting specific action
     */
    override fun invoke(pos: Int, type: ItemAction) {
        when (type) {
            ItemAction.USERPROFILE -> {
                val item = dialog.mDataList?.get(pos)
                val intent = Intent(dialog.lifecycleActivity, NavigationActivity::class.java)
                // The id comes from userId for a DataItem and from commentedUserData for a
                // CommentDataItem. For any other item no _id extra is added, but the activity
                // still opens.
                when (item) {
                    is DataItem -> {
                        intent.putExtra("_id", item.userId?.id)
                    }
                    is CommentDataItem -> {
                        intent.putExtra("_id", item.commentedUserData?.id)
                    }
                }
                intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
                dialog.showDetails(intent)
            }
            ItemAction.DELETECOMMENT -> {
                // This is stored before the confirmation appears because
                // DeleteCommentActionListener reads the item from mItemPos when block is tapped.
                dialog.mItemPos = pos
                val dialogFragment: BlockCancelDialog =
                    BlockCancelDialog.newInstance(dialog.lifecycleActivity?.getString(R.string.delete))
                val ft =
                    dialog.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                // With no activity or fragment manager, ft is null, so no dialog is shown and no
                // listener is attached.
                if (null != ft) {
                    dialogFragment.show(
                        ft,
                        BlockCancelDialog::class.java.name
                    )
                    dialogFragment.setCallBackListener(DeleteCommentActionListener(this))
                }

            }
            ItemAction.EDITCOMMENT -> {
                dialog.mItemPos = pos
                val data: CommentDataItem =
                    dialog.mDataList?.get(pos) as CommentDataItem
                if (data.comment?.isNotEmpty() == true) {
                    dialog.mIsEditable = true
                    dialog.mCommentId = data.id
                    // mIsEditable and mCommentId are already set at this point. Tags and text are
                    // loaded only when the commenter id equals the signed-in user's id.
                    val userInfo = data.commentedUserData?.id == Utils.userInfo?.data?.id
                    if (userInfo) {
                        data.taggedIdsList?.forEach {
                            val tempTaggedData = TaggedIdsItem(it?.id, it?.text)
                            // A tag is added only if it is absent, so editing again does not
                            // duplicate tags; this depends on TaggedIdsItem equality. A null list
                            // makes the check null, so nothing is added.
                            if (dialog.mTaggedIdsList?.contains(tempTaggedData) == false) {
                                dialog.mTaggedIdsList?.add(tempTaggedData)
                            }
                        }
                        dialog.requireView().findViewById<KeyboardEditText>(R.id.edittext_reply)
                            .setText(data.comment)
                        // Moves the cursor to the end of the loaded text.
                        dialog.requireView()
                            .findViewById<KeyboardEditText>(R.id.edittext_reply)
                            .setSelection(data.comment?.length ?: 0)
                    }
                }
            }
            ItemAction.REPORTREVIEW -> {
                val dialogFragment: BlockCancelDialog =
                    BlockCancelDialog.newInstance(dialog.lifecycleActivity?.getString(R.string.report))
                val ft =
                    dialog.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                if (null != ft) {
                    dialogFragment.show(
                        ft,
                        BlockCancelDialog::class.java.name
                    )
                    dialogFragment.setCallBackListener(ReportReviewActionListener(this, pos))
                }
            }
            ItemAction.REPLYONCOMMENT -> {
                Utils.showKeyboard(dialog.requireView().findViewById<KeyboardEditText>(R.id.edittext_reply))
            }
            else -> {

            }
        }
    }

}
