/*
 * Handles comment actions by status string after recording the clicked position on the fragment.
 * "likesList" opens a LikesListFragment for the comment. A long press offers edit or delete only
 * on the current user's own comment. "like" and "unlike" change the item and redraw its row before
 * sending the request through the view model. "AddComment" and unknown statuses do nothing.
 */
package com.drarorex.ui.trendingListDetail

import android.os.Bundle

import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.MixPanelUtils

import kotlinx.coroutines.launch

private class ItemSelectedHandler(
    private val fragment: CommentAdminListFragment
) : (Int, DataItem, String) -> Unit {
    override fun invoke(position: Int, dataItem: DataItem, status: String) {
        // Set before the status check, so the position is stored even for statuses no branch
        // handles.
        fragment.mCommentItemClickPosition = position
        when (status) {
            "likesList" -> {
                val r =
                    LikeDislikeRequest()
                r.activity_id = dataItem.id
                r.activity_type = LikeOnActivityType.ListComment.type
                val b = Bundle()
                b.putParcelable("data", r)
                val f = LikesListFragment()
                f.arguments = b
                fragment.addFragment(
                    f, true
                )
            }

            "onLongClick" -> if (fragment.isCurrentUser(dataItem.userId)) fragment.showEditDeleteOptions(
                dataItem
            )

            "like" -> {
                // A null likeCount stays null, because plus is only reached through the safe call.
                dataItem.likeCount = dataItem.likeCount?.plus(1)
                dataItem.isLiked = 1
                fragment.mCommentAdapter?.updateItem(dataItem, position)
                fragment.mViewModel?.adminLike(LikeDislikeRequest().apply {
                    activity_type = 5
                    activity_id = dataItem.id
                }, false)
                // The analytics event runs on the fragment's IO scope and sends category 0 when
                // mCategoryType is null.
                fragment.ioScope.launch {
                    MixPanelUtils.setEventLikeList(
                        "list",
                        fragment.mCategoryType ?: 0,
                        "list comment",
                        "Admin panel",
                        fragment.mTitleName
                    )
                }
            }

            "AddComment" -> {
            }

            "unlike" -> {
                if (dataItem.likeCount ?: 0 > 0) dataItem.likeCount = dataItem.likeCount?.minus(1)
                else dataItem.likeCount = 0
                dataItem.isLiked = 0
                // As with like, the row is redrawn from the changed item before the unlike request
                // is sent.
                fragment.mCommentAdapter?.updateItem(dataItem, position)

                fragment.mViewModel?.adminUnLike(LikeDislikeRequest().apply {
                    activity_type = 5
                    activity_id = dataItem.id
                }, false)
            }
        }
    }
}
