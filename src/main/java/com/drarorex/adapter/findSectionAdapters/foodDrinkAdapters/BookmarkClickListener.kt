/*
 * Keeps a food-and-drink card's save control in sync with that card's bookmark state and reports
 * the save tap to the adapter. On a click, the listener looks up the item at the holder's current
 * position in the adapter's shared list. It restyles the card's views from the item's stored flag,
 * then forwards the item's details to the adapter's save callback, which decides what happens
 * next.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiSemiBoldTextView

internal class BookmarkClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderFDFindNow,
    private val adapter: FindFoodDrinkDeepDiveItemsAdapter,
    private val itemView: View,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // bindingAdapterPosition is -1 (NO_POSITION) while the holder is unbound or being removed,
        // so this range check drops such clicks instead of indexing out of bounds.
        val position = holder.bindingAdapterPosition
        if (position >= 0 && position < adapter.mDataList.size) {
            val item = adapter.mDataList[position] as FoodDrinkDataItem

            // Style the save button after the item's current bookmark state
            val isBookmarked = item.isBookmarked
            // A null flag matches neither branch, so the views keep their current look, but the
            // callback below still fires with false.
            if (isBookmarked == true) {
                // Both branches hide the saved label and show the save and rate circles; they
                // differ only in background and icon (filled save background with white bookmark
                // versus white background with empty bookmark).
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).makeGone()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle)
                    .setBackground(
                        ContextCompat.getDrawable(
                            adapter.mContext,
                            R.drawable.bg_save_btn
                        )
                    )
                itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_bookmark_white)
            } else if (isBookmarked == false) {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).makeGone()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle)
                    .setBackground(
                        ContextCompat.getDrawable(
                            adapter.mContext,
                            R.drawable.bg_white_btn
                        )
                    )
                itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                    .setImageResource(R.drawable.ic_not_bookmark_new)
            }

            // The flag passed on is the one read before the tap, not a toggled value. Null fields
            // become defaults: an empty id, false and type 0.
            adapter.mOnItemSaved(
                item.id ?: "",
                item.isBookmarked ?: false,
                holder.bindingAdapterPosition,
                item.type ?: 0
            )
        }
    }
}
