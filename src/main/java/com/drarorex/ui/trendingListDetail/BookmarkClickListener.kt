/*
 * Handles taps on a list's save button in NewAdminListFragment. When the network is available it
 * logs a "Saved List" analytics event. It then builds a BookmarkRequest from the fragment's
 * typeBmk and refId, and adds or removes the bookmark through the view model depending on
 * isBookmarkValue. Finally it switches the icon, background, label and text colour to the matching
 * saved or unsaved look.
 */
package com.drarorex.ui.trendingListDetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class BookmarkClickListener(
    private val fragment: NewAdminListFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // When offline, the tap does nothing at all: no request is sent and the UI stays
        // unchanged.
        if (Utils.isNetworkAvailable(fragment.mContent)) {
            // The analytics event runs in a coroutine on the fragment's lifecycle scope, so it
            // does not hold up the UI changes below and is cancelled along with that lifecycle.
            fragment.lifecycleScope.launch {

                Utils.logFireBaseEvents("Saved List", Bundle().apply {
                    putString(
                        "mediatype",
                        Utils.getEventCategoryName(fragment.mCategoryType ?: 0)
                    )
                    putString("List Title", fragment.mTitleName.orEmpty())
                    putString("Origin", "Admin panel")
                })
            }
            val request = BookmarkRequest()
            request.type = fragment.typeBmk
            request.referenceid = fragment.refId
            // A value of 0 means not yet saved, so the bookmark is added; 1 means saved, so it is
            // removed. For null or any other value, the request is built but never sent.
            if (fragment.isBookmarkValue != null && fragment.isBookmarkValue == 0) {
                // The UI is switched straight after the call and does not wait for its result; if
                // mViewModel is null, the UI still changes.
                fragment.mViewModel?.addListBookMark(request)
                (fragment.view!!
                    .findViewById<View>(R.id.img_bookmark) as AppCompatImageView).setImageResource(
                    R.drawable.ic_bookmark
                )
                (fragment.view!!
                    .findViewById<View>(R.id.layout_saveBookmark) as LinearLayout).background =
                    fragment.lifecycleActivity?.getDrawable(R.drawable.bg_save_btn)
                (fragment.view!!
                    .findViewById<View>(R.id.txtSaveBookmark) as SfuiRegularTextView).text =
                    fragment.getString(R.string.saved)
                // Each view!! throws if the fragment's view has already been destroyed.
                fragment.view!!
                    .findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark).setTextColor(
                        fragment.resources.getColor(R.color.white)
                    )

            } else if (fragment.isBookmarkValue != null && fragment.isBookmarkValue == 1) {
                fragment.mViewModel?.deleteListBookMark(request)
                (fragment.view!!
                    .findViewById<View>(R.id.img_bookmark) as AppCompatImageView).setImageResource(
                    R.drawable.ic_not_bookmark_new
                )
                (fragment.view!!
                    .findViewById<View>(R.id.layout_saveBookmark) as LinearLayout).background =
                    fragment.lifecycleActivity?.getDrawable(R.drawable.bg_white_btn)
                (fragment.view!!
                    .findViewById<View>(R.id.txtSaveBookmark) as SfuiRegularTextView).text =
                    fragment.getString(R.string.save)
                fragment.view!!
                    .findViewById<SfuiRegularTextView>(R.id.txtSaveBookmark)
                    .setTextColor(fragment.resources.getColor(R.color.night_blue)
                    )
            }
        }
    }
}
