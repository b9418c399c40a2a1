/*
 * Backs a RecyclerView that mixes food and drink list cards, a "see all" tile and a loading row,
 * picking each row's kind from the runtime type of its element in mDataList. getItemViewType
 * classifies the element, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills in only card rows. Clicks go to the shared FindFoodDrinkClickHandler: a card reports its
 * own position, and the tile reports the adapter's current value. When a card holder is recycled,
 * its image load is cleared before the view is reused.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.FindFoodDrinkClickHandler
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListDataItem
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class FindFoodDrinkListsAdapter(
        private val mDataList: List<Any?>,
        val mFoodDrinkClickHandler: FindFoodDrinkClickHandler,
        var value: Int
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes must stay distinct, because getItemViewType, onCreateViewHolder and
     * onBindViewHolder all branch on these same values.
     */
    private val POPULAR_LIST = 1
    private val SEE_ALL = 2
    private val LOADER = 3
    private var mContext: Context? = null


    inner class ViewHolderPopularFDList(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is -1 while the holder is unbound or its item has been
                // removed, so this check drops such clicks and any stale index past the end of the
                // list.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(false)
                    mFoodDrinkClickHandler.onItemClick(bindingAdapterPosition, 4)
                }
            }
        }

        fun bindItems(data: FoodDrinkListDataItem) {
            data.pic?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                        it, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_large))
            }
            // Category 1 yields "restaurant by", category 2 "bars by", and any other value leaves
            // the phrase empty. For example, count 5 with category 2 reads "5 bars by " followed
            // by the author in bold white.
            var restaurantType = ""
            when (data.category) {
                1 -> {
                    restaurantType = "restaurant by"
                }
                2 -> {
                    restaurantType = "bars by"
                }
            }
            // A null or zero count blanks the description whatever the author is, so a stale text
            // from a recycled row is overwritten either way.
            if ((data.count ?: 0) > 0) {
                if (data.author?.isNotEmpty() == true) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = TextUtils.concat((data.count ?: 0).toString(), " ",
                            restaurantType, " ", Utils.setSpannableBold(data.author, itemView.context, "#FFFFFF"))
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = TextUtils.concat((data.count ?: 0).toString(), " ",
                            restaurantType, " ", Utils.setSpannableBold(itemView.context.getString(R.string.drarorex), itemView.context, "#FFFFFF"))
                }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = ""
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = data.name

        }

        /**
         * Called from onViewRecycled so that a pending or finished image load does not stay
         * attached to a view that is about to show another item.
         */
        fun clearResources() {
            clearGlide(itemView.findViewById<AppCompatImageView>(R.id.img_trending))
        }
    }

    inner class ViewHolderSeeAllLayout(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<RelativeLayout>(R.id.layout_see_all_lists)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // value is read when the click happens, so changes to this var after
                    // construction reach later clicks.
                    mFoodDrinkClickHandler.onSeeAllClick(value)
                }
            })
        }

    }

    inner class ViewHolderLoader(view: View) : RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder =
                if (viewType == POPULAR_LIST) {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.item_new_explore_msb_large, parent, false)
                    ViewHolderPopularFDList(v)
                } else if (viewType == SEE_ALL) {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.item_see_all_data_popular, parent, false)
                    ViewHolderSeeAllLayout(v)
                } else {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
                    ViewHolderLoader(v)
                }
        return holder

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The cast holds because the view type was derived from this same element; card rows
            // are the only ones that need data.
            POPULAR_LIST -> (holder as ViewHolderPopularFDList).bindItems(mDataList[position] as FoodDrinkListDataItem)
            SEE_ALL -> {
                val viewHolderSeeAllLayout = (holder as ViewHolderSeeAllLayout)
            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null element marks where the see-all tile goes, and any other non-card object becomes
        // a loader row.
        return if (mDataList[position] is FoodDrinkListDataItem)
            POPULAR_LIST
        else if (mDataList[position] == null)
            SEE_ALL
        else
            LOADER
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolderPopularFDList) {
            (holder as ViewHolderPopularFDList).clearResources()
        }
    }

    /**
     * Ids equal positions, so they identify slots rather than items, and after an insert or
     * removal the same id refers to a different element.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
