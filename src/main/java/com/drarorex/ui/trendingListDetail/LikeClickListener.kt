/*
 * Toggles the like on an admin list, using fragment.likeDislike as the current liked state. It
 * updates likeCount, the count label and the heart icon first. Then it calls adminUnLike or
 * adminLike on the view model with the shared request. A Mixpanel event is logged only when
 * liking.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class LikeClickListener(
    private val fragment: NewAdminListFragment,
    private val request: LikeDislikeRequest
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.likeDislike) {
            fragment.likeDislike = false
            // The count never drops below zero. A zero count shows an empty label instead of "0";
            // for example, unliking at 1 leaves 0 and blanks the text.
            if (fragment.likeCount == 0) {
                fragment.likeCount = 0
                (fragment.view!!
                    .findViewById<View>(R.id.txt_like_count) as SfuiRegularTextView).text =
                    ""
            } else {
                fragment.likeCount = fragment.likeCount - 1
                if (fragment.likeCount == 0) {
                    (fragment.view!!
                        .findViewById<View>(R.id.txt_like_count) as SfuiRegularTextView).text =
                        ""
                } else {
                    (fragment.view!!
                        .findViewById<View>(R.id.txt_like_count) as SfuiRegularTextView).text =
                        fragment.likeCount.toString()
                }
            }
            (fragment.view!!
                .findViewById<View>(R.id.iv_heart_like) as AppCompatImageView).setImageResource(R.drawable.ic_list_like_icon_empty)
            // The UI has already changed before this call, and it still changes when mViewModel is
            // null.
            fragment.mViewModel?.adminUnLike(request, false)
        } else {
            fragment.likeDislike = true
            fragment.likeCount = fragment.likeCount + 1
            (fragment.view!!
                .findViewById<View>(R.id.txt_like_count) as SfuiRegularTextView).text =
                fragment.likeCount.toString()
            (fragment.view!!
                .findViewById<View>(R.id.iv_heart_like) as AppCompatImageView).setImageResource(R.drawable.ic_list_like_icon_filled)
            fragment.mViewModel?.adminLike(request, false)

            // Tracking runs on the fragment's ioScope, off the main thread, and only for likes.
            fragment.ioScope.launch {
                MixPanelUtils.setEventLikeList(
                    "list",
                    fragment.mCategoryType ?: 0,
                    "list",
                    fragment.mOrigin,
                    fragment.mTitleName
                )
            }
        }
    }
}
