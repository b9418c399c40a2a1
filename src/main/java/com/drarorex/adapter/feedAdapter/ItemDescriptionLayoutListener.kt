/*
 * Once the description view's layout is known, text running past five lines is cut and ends in the
 * adapter's expandText as a tappable link to onItemReadMoreClick, while shorter text shows the
 * bold head followed by the full description. The listener removes itself on its first callback,
 * so each registration handles one layout pass.
 */
package com.drarorex.adapter.feedAdapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.drarorex.R
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The truncated text is cut from what the view already shows, so description serves there only as
 * the length to compare against.
 */
class ItemDescriptionLayoutListener(
    private val holder: ForYouFeedAdapter.ViewHolderItemType,
    private val description: String,
    private val descriptionHead: String
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed before the text is changed below, because those changes cause another layout
        // pass.
        holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)?.viewTreeObserver?.removeOnGlobalLayoutListener(
            this
        )

        try {
            // getLineEnd(4) is the character offset just after the fifth line; a missing view or
            // null layout gives 0 and takes the untruncated branch.
            var lineEnd: Int =
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)?.layout?.getLineEnd(
                    4
                ) ?: 0

            // Truncate after the fifth line and append the "expand" link
            if (lineEnd > 0 && lineEnd < description.length) {
                // Example: lineEnd 200 and a 4-character expandText keep characters 0 to 189, then
                // a space and expandText, 195 characters in all; coerceAtLeast stops a negative
                // end.
                val sequence = TextUtils.concat(
                    holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description).text.subSequence(
                        0,
                        (lineEnd - (holder.adapter.expandText!!.length + 6)).coerceAtLeast(0)
                    )

                    ,
                    " ",
                    holder.adapter.expandText

                )
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description).text =
                    sequence






                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The handler runs only when singleClick() returns true and the row is
                        // still in range, as in the other feed listeners.
                        if (MultipleClickHandler.singleClick()) {
                            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
                                val data = holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem
                                holder.adapter.forYouFeedClickHandler.onItemReadMoreClick(
                                    data,
                                    holder.bindingAdapterPosition
                                )
                            }
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Not calling super also leaves out ClickableSpan's default link color, so
                        // the link draws in the text's own color.
                        ds.isUnderlineText = false
                    }
                }

                val spannable = SpannableString(sequence)
                // The span covers the last expandText.length characters, offsets 191 to 195 in the
                // example above.
                spannable.setSpan(
                    clickableSpan,
                    sequence.length - (holder.adapter.expandText?.length ?: 0),
                    sequence.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description).text =
                    spannable
                // LinkMovementMethod is what passes taps on to the ClickableSpan.
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description).movementMethod =
                    LinkMovementMethod.getInstance()
            } else {
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description).text =
                    TextUtils.concat(
                        Utils.setSpannableBold(
                            descriptionHead,
                            holder.adapter.mContext,
                            "#FFFFFF"
                        ),
                        description
                    )
            }
        } catch (e: Exception) {
            // A null expandText ends up here and is only logged.
            Log.e("EXCEPTION-->", e.localizedMessage.toString())
        }
    }
}
