/*
 * Reformats a feed list item's description once its text view has been laid out, because the wrap
 * points are only known then. onGlobalLayout detaches itself, reads where the fifth line ends and
 * compares that with the description length. A longer description is cut and followed by a space
 * and the adapter's expand text, as a clickable span that reports a read-more click for the bound
 * item. Otherwise the author name, made bold by a helper, is put before the full description.
 */
package com.drarorex.adapter.feedAdapter

import android.text.Spannable
import android.text.SpannableString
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
 * holder supplies the description view and the adapter's expandText, mDataList and click handler;
 * authorName is used only when the description is not cut.
 */
class DescriptionLayoutListener(
    private val holder: ForYouFeedAdapter.ViewHolderListType,
    private val description: String,
    private val authorName: String
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        // A global layout listener runs on every layout pass, and setting the text below starts
        // another pass, so it is removed first to keep the cut from being applied again to text
        // that is already shortened.
        holder.itemView.findViewById<SfuiRegularTextView?>(R.id.txt_fyf_list_description)?.viewTreeObserver?.removeOnGlobalLayoutListener(
            this
        )
        try {

            val layout =
                holder.itemView.findViewById<SfuiRegularTextView?>(R.id.txt_fyf_list_description)?.layout
            // End of the fifth visible line; longer descriptions are cut there
            var lineEndIndex = 0
            layout?.let {
                lineEndIndex = layout.getLineEnd(4)
            }

            // Cutting happens only when the fifth line ends before the description does; with no
            // layout lineEndIndex stays 0 and the else branch runs. In the cut, a line end of 200
            // and a 9-character expand text keep the first 200 - 15 = 185 characters of the view's
            // current text.
            if (lineEndIndex > 0 && lineEndIndex < description.length) {
                // Leave room on the last line for the expand text
                val str: CharSequence = holder.itemView.findViewById<SfuiRegularTextView>(
                    R.id.txt_fyf_list_description
                ).text.subSequence(0, (lineEndIndex - (holder.adapter.expandText!!.length + 6)).coerceAtLeast(0))
                val finalText: CharSequence
                val expandText = SpannableString(holder.adapter.expandText!!)
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {

                        // The click goes through only when MultipleClickHandler.singleClick()
                        // returns true and the holder's position lies inside mDataList; an unbound
                        // holder reports -1.
                        if (MultipleClickHandler.singleClick() && (holder.bindingAdapterPosition >= 0) && (holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                                ?: 0))
                        ) {
                            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem).let {

                                holder.adapter.forYouFeedClickHandler.onListReadMoreClick(
                                    it,
                                    holder.bindingAdapterPosition
                                )
                            }
                        }
                    }

                    // Not calling super skips ClickableSpan's default link colour and underline,
                    // so the expand text is drawn with the view's own paint.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.setUnderlineText(false)
                    }
                }
                expandText.setSpan(
                    clickableSpan,
                    0,
                    expandText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                finalText =
                    TextUtils.concat(str, " ", expandText)
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description).text =
                    finalText
                // Without LinkMovementMethod the text view does not pass taps on to the
                // ClickableSpan.
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description).movementMethod =
                    LinkMovementMethod.getInstance()
            } else {

                val finalText =
                    TextUtils.concat(
                        Utils.setSpannableBold(
                            " " + authorName,
                            holder.adapter.mContext, "#FFFFFF"
                        ), description
                    )
                holder.itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description).text =
                    finalText
            }
        } catch (e: Exception) {
            // A null expandText ends up here. It is only logged, and the text stays as already
            // set.
            Log.e("LIST_EXCEPTION", e.getLocalizedMessage().toString())
        }
    }
}
