/*
 * Handles a tap on the bookmark control of a your-saved row. The holder's position selects a
 * FoodDrinkDataItem from the adapter's mDataList. That item's stored isBookmarked flag decides how
 * the row's save and rate circles are drawn, and the item's details are then sent to the adapter's
 * mOnItemSaved. The flag itself is read, not flipped, here.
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

internal class YourSavedBookmarkClickListener(
    private val holder: FindFoodDrinkDeepDiveItemsAdapter.ViewHolderDeepDiveYourSaved,
    private val itemView: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        // This guard skips taps when the position is NO_POSITION (-1), as it is during rebinds or
        // removals, or when the position is no longer below mDataList.size, which keeps the index
        // and cast below within bounds.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {

            val item = holder.adapter.mDataList[holder.bindingAdapterPosition] as FoodDrinkDataItem
            // True draws the filled save background with the white bookmark icon, and false draws
            // the white background with the unbookmarked icon. Each of the two branches also hides
            // txt_saved_item and shows both circles. A null flag changes nothing on screen.
            when (item.isBookmarked) {
                true -> {
                    itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).makeGone()
                    itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_save_circle).background =
                        ContextCompat.getDrawable(holder.adapter.mContext, R.drawable.bg_save_btn)
                    itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                        .setImageResource(R.drawable.ic_bookmark_white)
                }
                false -> {
                    itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).makeGone()
                    itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_save_circle).background =
                        ContextCompat.getDrawable(holder.adapter.mContext, R.drawable.bg_white_btn)
                    itemView.findViewById<AppCompatImageView>(R.id.img_bookmark_circle)
                        .setImageResource(R.drawable.ic_not_bookmark_new)
                }
                null -> {}
            }
            // The callback fires for all three flag states. Null fields fall back to "" for id,
            // false for the flag and 0 for type, so a null-flag item is reported as unbookmarked.
            holder.adapter.mOnItemSaved.invoke(
                item.id ?: "",
                item.isBookmarked ?: false,
                holder.bindingAdapterPosition,
                item.type ?: 0
            )
        }
    }

}
