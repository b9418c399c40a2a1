/*
 * Passes the tapped own-review row's item to onShowProfile, skipping unbound rows.
 */
package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

internal class OwnReviewProfileClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnReview) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        holder.adapter.mDataList[position].let {
            // A type check instead of a cast: a row whose item is not a ReviewsShoutCombineItem is
            // ignored rather than throwing.
            if (it is ReviewsShoutCombineItem) holder.adapter.onShowProfile.invoke(it)
        }
    }
}
