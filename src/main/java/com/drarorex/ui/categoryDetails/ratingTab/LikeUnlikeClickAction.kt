/*
 * Handles the like button and the likes-list link of a review entry. Both paths build one request
 * from the entry, the fragment's reference id and its category. Liking or unliking updates the
 * shown entry at once and asks the view model to record the change, while the list path opens a
 * likes screen carrying the request.
 */
package com.drarorex.ui.categoryDetails.ratingTab

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils

import kotlinx.coroutines.launch

internal class LikeUnlikeClickAction(
    private val fragment: RatingListFragment
) : (ReviewsShoutCombineItem?, Int,  LikeType) -> Unit {
    override fun invoke(
        item: ReviewsShoutCombineItem?, index: Int, type: LikeType
    ) {
        // The clicked index is kept on the fragment, and the list updates below read this field
        // rather than the argument.
        fragment.mLikeCurrentPos = index
        val id = item?.id
        val request = LikeDislikeRequest()
        request.activity_id = id
        request.post_id = fragment.mReferenceId
        // Throws if the fragment has no category, before any branch runs.
        request.post_type = Utils.getCategoryInteger(fragment.mCategory!!)
        // A null item or any fromShout other than 1 counts as a recommendation.
        if (item?.fromShout != 1)request.activity_type = LikeOnActivityType.Recom.type else request.activity_type = LikeOnActivityType.Buzz.type
        when(type){
            LikeType.LIKEDISLIKED ->{
                if (item?.isLiked != 1){
                    val list = fragment.mDataList
                    fragment.lifecycleScope.launch{
                        val data = list[fragment.mLikeCurrentPos] as ReviewsShoutCombineItem
                        data.isLiked = 1
                        // A missing count is taken as 0, so the entry then shows 1 like.
                        data.likeCount = (data.likeCount?:0)+1
                        fragment.mAdapter?.notifyItemChanged(fragment.mLikeCurrentPos)
                        val feedPosition = "postdetail"
                        val postedCategoryName = Utils.getCategoryNameInDetailScreen()
                        MixPanelUtils.sendLikeAnalytics(postedCategoryName,feedPosition)
                    }
                    fragment.mViewModel?.likePost(request)
                }else{
                    // Unliking reverts the entry locally before the delete request is sent.
                    val getData  = fragment.mDataList[fragment.mLikeCurrentPos] as ReviewsShoutCombineItem
                    getData.isLiked = 0
                    getData.likeCount  = (getData.likeCount?:0)-1
                    fragment.mAdapter?.notifyItemChanged(fragment.mLikeCurrentPos)
                    fragment.mViewModel?.deletePostLike(request)
                }
            }
            LikeType.LIKESLIST ->{
                /**
                 * Like list of post
                 */
                val bundle = Bundle()
                bundle.putParcelable("data", request)
                val fragment = LikesListFragment()
                fragment.arguments = bundle
                this.fragment.addFragment(fragment,true)
            }
            else -> {}
        }
    }
}
