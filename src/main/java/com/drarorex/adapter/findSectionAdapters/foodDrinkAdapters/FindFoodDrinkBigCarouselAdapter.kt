/*
 * Shows a list of mixed entries as cards. Each FoodDrinkBigCarouselDataItem entry becomes an image
 * card with a title, a tag label and a subtitle line; every other entry, null included, becomes an
 * empty-state card. getItemViewType picks the card kind from each entry's runtime type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. Taps on an
 * image card go to the click handler with the position and item type. setCityName stores the city
 * name that empty-state cards print and rebinds every row.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.callback.FindFoodDrinkClickHandler
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselDataItem
import com.drarorex.ui.AspectRatioImageView
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is the caller's own list, read on every bind and every click, so any change made to it
 * must be followed by a notify call on this adapter.
 */
class FindFoodDrinkBigCarouselAdapter(
    private val mContext: FragmentActivity,
    val mDataList: MutableList<Any?>,
    val mFoodDrinkClickHandler: FindFoodDrinkClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * DATA and EMPTY_LIST are the view type codes that getItemViewType returns and that
     * onCreateViewHolder and onBindViewHolder match on.
     */
    private val DATA = 1
    private val EMPTY_LIST = 2
    /**
     * Starts empty, which makes empty-state cards show the generic "current location" message
     * until setCityName is called.
     */
    private var mCityName = ""
    /**
     * Any code other than DATA falls through to the empty layout, so both later branches build the
     * same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val convertView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_viewpager_explore, parent, false)
            ViewHolderBigCarousel(convertView)
        } else if (viewType == EMPTY_LIST) {
            val convertView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_find_food_drink_big_carousel_empty_layout, parent, false)
            ViewHolderEmptyCarousel(convertView)
        } else {
            val convertView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_find_food_drink_big_carousel_empty_layout, parent, false)
            ViewHolderEmptyCarousel(convertView)
        }
    }

    /**
     * The DATA cast depends on getItemViewType having found a FoodDrinkBigCarouselDataItem at this
     * position; holders of any other code are not bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA -> {
                (holder as ViewHolderBigCarousel).bindItems(mDataList[position] as FoodDrinkBigCarouselDataItem)
            }

            EMPTY_LIST -> {
                (holder as ViewHolderEmptyCarousel).bindItems()
            }
        }
    }

    /**
     * Null entries and entries of any other type both map to EMPTY_LIST, so [item, null, "x"]
     * gives DATA, EMPTY_LIST, EMPTY_LIST.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is FoodDrinkBigCarouselDataItem) {
            DATA
        } else if (mDataList[position] == null) {
            EMPTY_LIST
        } else EMPTY_LIST
    }

    /**
     * Null entries count too, and each one shows as an empty-state card.
     */
    override fun getItemCount(): Int {
        return  mDataList.size
    }

    inner class ViewHolderBigCarousel(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * Picks an image URL and builds a subtitle from the cuisines, then lets the item type set
         * the title and tag label and, for type 5, replace the URL and subtitle.
         */
        fun bindItems(dataItem: FoodDrinkBigCarouselDataItem?) {
            if (dataItem == null) return
            var emptyTextString: String
            // Only the first image is shown. A null or empty image list gives "", which later
            // clears the picture.
            var url = if (dataItem.image.isNullOrEmpty()) {
                ""
            } else {
                dataItem.image?.get(0) ?: ""
            }
            val city = dataItem.city ?: ""
            // A missing distance is formatted as 0.0.
            val cityValue = dataItem.distance ?: 0.0
            // Example: city "Rome" with one cuisine "Pizza" gives "Rome · <distance> · Pizza". Two
            // or more cuisines use only the first two, joined by a comma with no space. A null
            // cuisine list gives "".
            var genesValue = if (dataItem.cuisine != null && dataItem.cuisine?.size == 0) {
                if (dataItem.itemType != null && dataItem.itemType == 5) {
                    dataItem.description ?: ""
                } else {
                    TextUtils.concat(city, " · ", Utils.getDistanceFoodAndDrinks(cityValue))
                        .toString()
                }
            } else if (dataItem.cuisine != null && dataItem.cuisine?.size == 1) {
                if (dataItem.itemType != null && dataItem.itemType == 5) {
                    dataItem.description ?: ""
                } else {
                    TextUtils.concat(
                        city, " · ", Utils.getDistanceFoodAndDrinks(cityValue), " · ",
                        dataItem.cuisine?.get(0)
                    ).toString()
                }
            } else if ((dataItem.cuisine?.size ?: 0) >= 2) {
                if (dataItem.itemType != null && dataItem.itemType == 5) {
                    dataItem.description ?: ""
                } else {
                    TextUtils.concat(
                        city, " · ", Utils.getDistanceFoodAndDrinks(cityValue), " · ",
                        dataItem.cuisine?.get(0),
                        ",", dataItem.cuisine?.get(1)
                    ).toString()
                }
            } else {
                ""
            }
            // A null or unlisted itemType leaves both the title and the tag label empty.
            var nameString = when (dataItem.itemType) {
                1 -> {
                    emptyTextString = "Saved Place"
                    dataItem.title ?: ""
                }

                2 -> {
                    emptyTextString = "Best in City"
                    dataItem.title ?: ""
                }

                3 -> {
                    emptyTextString = "Popular Restaurant"
                    dataItem.title ?: ""
                }

                4 -> {
                    emptyTextString = "Popular Bar"
                    dataItem.title ?: ""
                }

                5 -> {
                    // Lists show their own picture, name and description
                    emptyTextString = "Popular List"
                    // A null pic makes the URL "" even when the image list had an entry, so the
                    // picture is cleared.
                    url = dataItem.pic ?: ""
                    genesValue = dataItem.description ?: ""
                    dataItem.name ?: ""
                }

                else -> {
                    emptyTextString = ""
                    ""
                }
            }

            // With an empty URL the previous picture is cleared and the image views' visibility
            // stays as it was.
            if (url.isNotEmpty()) {
                // img_list is shown and imageView hidden before loading; the loader also gets the
                // shimmer layout and imageView1.
                itemView.findViewById<AppCompatImageView>(R.id.img_list)?.makeVisibleIfNot()
                itemView.findViewById<AspectRatioImageView>(R.id.imageView)?.makeGoneIfVisible()
                ImageLoadingUtils.loadImageBigCarouselBackground(
                    itemView.findViewById(R.id.img_list),
                    url,
                    itemView.findViewById(R.id.shimmer_layout),
                    itemView.findViewById(R.id.imageView1)
                )
            } else {
                // Clearing the image stops a recycled holder from still showing the previous
                // item's picture.
                itemView.findViewById<AppCompatImageView>(R.id.img_list)?.apply { clearGlide(); setImageDrawable(null) }
            }

            // The tint is set again on every bind, not once per holder.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_featured).apply {
                backgroundTintList =
                    ContextCompat.getColorStateList(mContext, R.color.purple_blue)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = nameString
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_featured).text = emptyTextString
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes).text = genesValue
        }

        /**
         * Runs once per holder, not per bind. The poster and tick stay hidden for the holder's
         * life, and a single click listener is attached.
         */
        init {
            convertView.findViewById<CircleImageView>(R.id.img_poster)?.let {
                it.makeGoneIfVisible()
            }
            convertView.findViewById<AppCompatImageView>(R.id.img_tick)?.let {
                it.makeGoneIfVisible()
            }
            convertView.findViewById<FrameLayout>(R.id.frame_image_movie)?.let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder
                        // has no adapter position, so both bounds are checked against the current
                        // list.
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                            // Assumes the entry at this position is still an item; a null itemType
                            // is sent as 0, and the third argument is always false.
                            val itemType =
                                (mDataList[bindingAdapterPosition] as FoodDrinkBigCarouselDataItem).itemType
                                    ?: 0
                            mFoodDrinkClickHandler.onTopCarouselClick(bindingAdapterPosition, itemType, false)
                        }
                    }
                })
            }
        }
    }

    inner class ViewHolderEmptyCarousel(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reads mCityName at bind time, so the notifyDataSetChanged in setCityName is what
         * refreshes this message.
         */
        fun bindItems() {
            if (mCityName.isEmpty()) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_big_carousel_no_location)?.text =
                    "We have no places\nrated in current location yet \uD83D\uDE29"
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_big_carousel_no_location)?.text =
                    "We have no places\nrated in $mCityName yet \uD83D\uDE29"
            }
        }

        init {
            // Shows the no-data layout once when the holder is created.
            itemView.findViewById<RelativeLayout>(R.id.layout_big_carousel_no_data_location)?.let {
                it.makeVisibleIfNot()
            }
        }
    }

    /**
     * Flags the whole data set as changed, so image cards are rebound as well as empty ones.
     */
    fun setCityName(cityName: String) {
        mCityName = cityName
        notifyDataSetChanged()
    }
}
