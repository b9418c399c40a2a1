/*
 * Handles a tap on a best-in-place row's save control. It first restyles the row's save and rate
 * circles from the item's isBookmarked value at the time of the tap. It then reports the id,
 * bookmark state, position and type to the adapter's save callback. The drawables come from the
 * adapter's mContext, so that context must be set before any tap arrives.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveBestInPlace
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiSemiBoldTextView

class BestInPlaceSaveClickListener(
    private val holder: ViewHolderDeepDiveBestInPlace,
    private val itemView: View
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // This returns early for an unbound (-1) holder or a position beyond the current list
        // size.
        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= holder.adapter.mDataList.size)
            return
        val foodDrinkDataItem = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
        // Style the save/rate circles after the item's current bookmark state
        when (foodDrinkDataItem.isBookmarked) {
            // If bookmarked, the saved label is hidden and both circles are shown. The save circle
            // takes the bg_save_btn background and the white bookmark icon.
            true -> {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).makeGone()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle).background =
                    ContextCompat.getDrawable(holder.adapter.mContext, R.drawable.bg_save_btn)
                itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_bookmark_white)
            }
            // If not bookmarked, the views change the same way, but the save circle uses the white
            // background and the not-bookmarked icon. A null isBookmarked falls to the empty else
            // branch, so no view is touched.
            false -> {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).makeGone()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_save_circle).background =
                    ContextCompat.getDrawable(holder.adapter.mContext, R.drawable.bg_white_btn)
                itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
            }
            else -> {

            }
        }

        // Null fields are replaced before the callback: id with an empty string, isBookmarked with
        // false, and type with 0. For example, isBookmarked = true and type = null are reported as
        // (id, true, position, 0).
        holder.adapter.mOnItemSaved.invoke(
            foodDrinkDataItem.id ?: "", foodDrinkDataItem.isBookmarked ?: false,
            holder.bindingAdapterPosition, foodDrinkDataItem.type ?: 0
        )
    }
}
