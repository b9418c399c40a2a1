/*
 * Connects the comment text view's callbacks for one SuperHeroComment row to the adapter: a tapped
 * user name goes to onCommentSpanClicked, a tap on the text opens "comments", and show more or
 * less records the expanded state and line count on the item and writes it back into mDataList.
 * The item is fixed when the callback is created, while the position is read from the holder at
 * each event.
 */
package com.drarorex.adapter.superAdminAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.utils.views.SeeMoreFeedBackTextView

internal class ViewHolderItemBindItemsCallback(
    private val holder: SuperAdminTabAdapter.ViewHolderItem,
    private val dataItem: SuperHeroComment?
) : ReviewNameClickedCallBackFeed {

    override fun onUserNameClick(textView: AppCompatTextView, text: String) {
        // The holder's position is read at tap time and passed as it is.
        holder.adapter.onCommentSpanClicked(text, holder.bindingAdapterPosition)
    }

    override fun onClick(textView: AppCompatTextView) {
        holder.adapter.onItemSelected(holder.bindingAdapterPosition, dataItem!!, "comments")
    }

    override fun showMoreClick(textView: AppCompatTextView) {
        // The flag and line count are kept on the item itself, and the item is then stored at the
        // holder's position in mDataList.
        dataItem?.isReadMoreClicked = true

        // lineCount is taken from the txt_comment_superhero view at the moment of the click.
        dataItem?.lineCount = holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment_superhero).lineCount
        val position = holder.bindingAdapterPosition
        // The write-back is skipped when the holder has no position.
        if (position != RecyclerView.NO_POSITION) {
            holder.adapter.mDataList[position] = dataItem
        }

    }

    override fun showLessClick(textView: AppCompatTextView) {
        // Same steps as showMoreClick, with the flag cleared.
        dataItem?.isReadMoreClicked = false

        dataItem?.lineCount = holder.itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment_superhero).lineCount
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            holder.adapter.mDataList[position] = dataItem
        }

    }

}
