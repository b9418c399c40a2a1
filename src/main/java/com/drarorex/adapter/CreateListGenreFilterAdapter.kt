/*
 * Shows genre filter rows that can be toggled on and off, mixed with loading rows in one untyped
 * list. getItemViewType picks the row kind from each entry's runtime type and the current type
 * string, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the two
 * filter kinds. Tapping a filter row flips its clickStatus in place and hands the item and
 * position to onItemClick; the adapter does not redraw the row itself. Selection colours depend on
 * clickStatus and on a dark-mode flag read once at construction.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is read but never changed here; callers that add or remove entries must notify the
 * adapter themselves.
 */
class CreateListGenreFilterAdapter(
    val mContext: Context, private val mDataList: List<Any?>,
    private val onItemClick: (Any, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Chooses the layout for filter entries: only the exact value "1" selects the food/drink
     * layout, and any other value, the default included, selects the block layout.
     */
    var type: String = ""
    private val viewTypeBlock: Int = 1
    private val viewTypeLoader: Int = 2
    private val viewTypeDrink: Int = 3
    private var isDarkMode: Boolean = false

    /**
     * Dark mode is sampled once here, so a later theme change only shows in a newly built adapter.
     */
    init {
        isDarkMode = DarkTheme.isEnabled(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeBlock) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_genre_new_filters, parent, false);
            return ViewHolderItemBlock(view)
        } else if (viewType == viewTypeDrink) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_genre_food_drink, parent, false);
            return ViewHolderDrink(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore_explore, parent, false);
            return ViewHolderLoader(view)
        }
    }

    /**
     * Loader rows get no binding; the casts hold because getItemViewType gives the block and drink
     * types only to GenreFilterDataItem entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mDataList[position] as GenreFilterDataItem)
        } else if (holder is ViewHolderDrink) {
            holder.bindItems(mDataList[position] as GenreFilterDataItem)
        }
    }

    override fun getItemCount(): Int = mDataList.size

    // Type "1" shows genre items in the food/drink layout
    override fun getItemViewType(position: Int): Int {
        val mData = mDataList[position]
        return if (mData is GenreFilterDataItem) {
            when (type) {
                "1" -> viewTypeDrink
                else -> viewTypeBlock
            }
        } else {
            viewTypeLoader
        }
    }

    /**
     * Only stores the new type and logs it; no notify is sent, so rows already bound keep their
     * layout until the adapter is refreshed.
     */
    fun genereType(type: String) {
        this.type = type
        Log.e("genereType=", type)
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: GenreFilterDataItem) {
            itemView.findViewById<AppCompatImageView>(R.id.img_genre).loadImageWithoutCropWithShimmer(
                dataItem.pic ?: "",
                itemView.findViewById(R.id.shimmer_item_layout)
            )
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                dataItem.name ?: ""

            // Colour rules shared with ViewHolderDrink: unselected is always empty_txt_color,
            // while selected is white in dark mode and nightBlue in light mode, applied to both
            // the image tint and the text. Every branch sets both views, so a recycled holder does
            // not carry over the previous row's colours.
            if (isDarkMode) {
                if (!dataItem.clickStatus) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.white))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                }
            } else {
                if (dataItem.clickStatus) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.nightBlue))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.nightBlue))
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                }
            }
        }

        init {
            // The flag is toggled on the shared data object, so the new state survives rebinding;
            // the view is only recoloured when the caller notifies the adapter after onItemClick.
            itemView.setOnClickListener {
                val dataItemList = mDataList[bindingAdapterPosition] as GenreFilterDataItem
                dataItemList.clickStatus = !dataItemList.clickStatus
                onItemClick(dataItemList, bindingAdapterPosition)
            }
        }

    }

    inner class ViewHolderDrink(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: GenreFilterDataItem) {
            // The icon is set only when both category and icon are present; icon is converted with
            // toInt() and used as a drawable resource id, and otherwise the image view is not
            // touched.
            if (dataItem.category != null) {
                val icon = dataItem.icon
                if (icon != null) {
                    val imageCategory: Int = icon.toInt()
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink)
                        .setImageResource(imageCategory)
                }
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink).text =
                dataItem.name ?: ""
            // Same colouring as the block row, applied to the drink views.
            if (isDarkMode) {
                if (!dataItem.clickStatus) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.white))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                }
            } else {
                if (dataItem.clickStatus) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.nightBlue))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.nightBlue))
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_genre_drink)
                        .setColorFilter(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_drink)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.empty_txt_color))
                }
            }
        }

        init {
            // Same toggle-then-callback order as the block row, so the item passed to onItemClick
            // already carries the flipped clickStatus.
            itemView.setOnClickListener {
                val dataItemList = mDataList[bindingAdapterPosition] as GenreFilterDataItem
                dataItemList.clickStatus = !dataItemList.clickStatus
                onItemClick(dataItemList, bindingAdapterPosition)
            }
        }

    }
}
