/*
 * Toggles the list's like state on each tap. fragment.likeDislike records whether the user has
 * liked the list, and every tap flips it and adjusts fragment.likeCount. Each tap also updates the
 * count label and heart icon in the fragment's view, then calls adminLike or adminUnLike on the
 * view model with the given request. A like also logs an analytics event on the fragment's IO
 * scope.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class LikeClickListener(
    private val fragment: NewCreateUserAdminListFragment,
    private val request: LikeDislikeRequest
): View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.likeDislike) {
            fragment.likeDislike = false
            // Unliking at a count of zero keeps it at zero rather than going negative, and blanks
            // the label.
            if (fragment.likeCount == 0) {
                fragment.likeCount = 0
                // view!! throws if the fragment's view no longer exists, which applies to every
                // lookup in this method.
                val view = fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_like_count)
                view.text = ""
            } else {
                fragment.likeCount -= 1
                // A count of zero is shown as blank text rather than "0". For example, 1 drops to
                // 0 and clears the label, while 3 drops to 2 and shows "2".
                if (fragment.likeCount == 0) {
                    val view = fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_like_count)
                    view.text = ""
                } else {
                    val view = fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_like_count)
                    view.text = fragment.likeCount.toString()
                }
            }
            val view = fragment.view!!.findViewById<AppCompatImageView>(R.id.iv_heart_like)
            view.setImageResource(R.drawable.ic_list_like_icon_empty)
            fragment.mViewModel?.adminUnLike(request, false)
        } else {
            fragment.likeDislike = true
            fragment.likeCount += 1
            val view = fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_like_count)
            view.text = fragment.likeCount.toString()
            val imageview = fragment.view!!.findViewById<AppCompatImageView>(R.id.iv_heart_like)
            imageview.setImageResource(R.drawable.ic_list_like_icon_filled)
            fragment.mViewModel?.adminLike(request, false)
            // mCategoryType falls back to 0 when null.
            fragment.ioScope.launch {
                MixPanelUtils.setEventLikeList("list", fragment.mCategoryType ?: 0, "list", "User", fragment.mTitleName)
            }
        }
    }

}
