/*
 * Dispatches comment-row events, keyed by a status string, back to
 * CommentCreateUserAdminListFragment. Like and unlike change the item's count and flag first,
 * redraw that row through the adapter, then send the request through the view model. A long press
 * shows edit and delete options only on the user's own comments. "likesList" opens a
 * LikesListFragment for the comment. "AddComment" and unknown statuses do nothing beyond saving
 * the position.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.os.Bundle
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

internal class ItemSelectedHandler(private val fragment: CommentCreateUserAdminListFragment) : (Int, DataItem, String) -> Unit {
    override fun invoke(position: Int, dataItem: DataItem, status: String) {
        // Stored before the branch, so every status, even an ignored one, updates the fragment's
        // clicked position.
        fragment.mCommentItemClickPosition = position
        when (status) {
            "AddComment" -> {
            }
            "like" -> {
                // A null count stays null rather than becoming 1; a count of 3 becomes 4.
                dataItem.likeCount = if (dataItem.likeCount != null) dataItem.likeCount?.plus(1) else null
                dataItem.isLiked = 1
                fragment.mCommentAdapter?.updateItem(dataItem, position)
                val likeListRequest = LikeDislikeRequest()
                likeListRequest.activity_id = dataItem.id
                likeListRequest.activity_type = 5
                fragment.mViewModel?.adminLike(likeListRequest, false)
                // The Mixpanel event runs on the fragment's ioScope and is sent only for likes,
                // not for unlikes.
                fragment.ioScope.launch {
                    MixPanelUtils.setEventLikeList("list", fragment.mCategoryType ?: 0, "list comment",
                            "User", fragment.mTitleName)
                }
            }
            "unlike" -> {
                // A count of 2 becomes 1, while 0 or null becomes 0, so the shown count never
                // drops below zero.
                if ((dataItem.likeCount ?: 0) > 0) {
                    dataItem.likeCount = if (dataItem.likeCount != null) dataItem.likeCount?.minus(1) else null
                } else {
                    dataItem.likeCount = 0
                }
                dataItem.isLiked = 0
                fragment.mCommentAdapter?.updateItem(dataItem, position)
                val likeListRequest = LikeDislikeRequest()
                likeListRequest.activity_id = dataItem.id
                likeListRequest.activity_type = 5
                fragment.mViewModel?.adminUnLike(likeListRequest, false)
            }
            "onLongClick" -> {
                if (fragment.isCurrentUser(dataItem.userId)) {
                    fragment.showEditDeleteOptions(dataItem)
                }
            }
            "likesList" -> {
                val likeListRequest = LikeDislikeRequest()
                likeListRequest.activity_id = dataItem.id
                likeListRequest.activity_type = LikeOnActivityType.ListComment.type
                val bundle = Bundle()
                // LikesListFragment receives the request as a Parcelable under the key "data".
                bundle.putParcelable("data", likeListRequest)
                val fragmentProfile = LikesListFragment()
                fragmentProfile.arguments = bundle
                fragment.addFragment(fragmentProfile, true)
            }
        }
    }

}
