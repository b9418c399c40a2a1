/*
 * Shows a list of food and drink filter entries in a RecyclerView, each row with an optional icon
 * and a name, tinted to show whether the entry is selected. The adapter reads its list and the
 * dark-mode flag when it is built, and each bind hides the row's shimmer placeholder and picks a
 * tint from dark mode and the item's clickStatus. A tap changes no state here: the holder passes
 * the tapped position to the click handler, so a new tint appears only after the item's
 * clickStatus changes and the row is bound again.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

class FindFoodDrinkDeepDiveFilterAdapter(
    public val mContext: Context,
    private val mDataList: List<GenreFilterDataItem>,
    public val mFoodDrinkFilterClickHandler: FindFoodDrinkFilter,
) :
    RecyclerView.Adapter<FindFoodDrinkDeepDiveFilterAdapter.ViewHolderFDGenres>() {
    /**
     * Read once when the adapter is built, so a theme change while this adapter lives does not
     * alter the tints.
     */
    private var isDarkMode = DarkTheme.isEnabled(mContext)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderFDGenres {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_genre_food_drink, parent, false)
        return ViewHolderFDGenres(view)
    }

    override fun onBindViewHolder(holder: ViewHolderFDGenres, position: Int) {
        holder.bindItems(mDataList[position])
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class ViewHolderFDGenres(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // bindingAdapterPosition is -1 when the holder is not bound or its item was
                    // removed, so the range check keeps the handler from getting an index outside
                    // mDataList.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        itemView.performClickAnimation(false)
                        mFoodDrinkFilterClickHandler.onItemClick(bindingAdapterPosition)
                    }
                }

            })
        }

        fun bindItems(dataItem: GenreFilterDataItem) {
            // Holders are recycled, so a null icon clears the drawable; otherwise the row would
            // keep the previous item's icon.
            dataItem.icon?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink).setImageResource(it)
            } ?: itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink).setImageDrawable(null)
            // A null name shows empty text, which also replaces any text left from an earlier
            // bind.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink).text =
                dataItem.name ?: ""

            // Hides the loading placeholder once real data is bound.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                .makeGoneIfVisible()

            // Four cases: dark and selected gives white, light and selected gives nightBlue, and
            // an unselected row gets empty_txt_color in either mode. The icon and the text always
            // get the same color.
            if (isDarkMode) {
                if (dataItem.clickStatus) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink).setColorFilter(
                        ContextCompat.getColor(mContext, R.color.white)
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink).setColorFilter(
                        ContextCompat.getColor(mContext, R.color.empty_txt_color)
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.empty_txt_color
                            )
                        )
                }
            } else {
                if (dataItem.clickStatus) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink).setColorFilter(
                        ContextCompat.getColor(mContext, R.color.nightBlue)
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.nightBlue))
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink).setColorFilter(
                        ContextCompat.getColor(mContext, R.color.empty_txt_color)
                    )
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.empty_txt_color
                            )
                        )
                }
            }
        }

    }
}
