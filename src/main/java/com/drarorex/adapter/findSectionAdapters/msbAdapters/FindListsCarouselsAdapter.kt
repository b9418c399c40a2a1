/*
 * Feeds a RecyclerView from one mixed list, where the class of each element decides the kind of
 * row. Four data-item classes get image-and-text cards, and any other element becomes either a
 * see-all row or a loading row. getItemViewType maps each element to a type constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the same
 * element back to fill it. A tap on a card reaches msbClickHandler.onItemClick with the row's
 * current position and a fixed code for that holder. A tap on the see-all row sends the current
 * value to onSeeAllClick, and a recycled card has its image load cleared through clearGlide.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is read by index on every type lookup and every bind, so its size and order must match
 * what the RecyclerView was last told. value is a var, and the see-all listener reads it when
 * tapped, so reassigning it changes what later taps send.
 */
class FindListsCarouselsAdapter(
    private val mDataList: List<Any?>,
    val msbClickHandler: MSBClickHandler,
    var value: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type constants returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, since a shared number would inflate one holder
     * and cast to another.
     */
    private val DATALATESTLIST = 1
    private val DATAPICKEDFORYOU = 2
    private val DATANEWTOSTREAMING = 3
    private val DATARANDOMCAROUSEL = 4
    private val SEEALL = 5

    /**
     * LOADER has no branch of its own in onCreateViewHolder: its else branch builds the loader row
     * for it, as it would for any type not listed.
     */
    private val LOADER = 9
    /**
     * Set from the parent each time a holder is created and read only for the loader inflation. It
     * stays null until the first holder is made.
     */
    private var mContext: Context? = null
    private var mIsNoMoreLoading = true

    //#Pagination
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        mContext = parent.context
        when (viewType) {
            // Three of the four card types share the large card layout, so the latest-list,
            // new-to-streaming and random-carousel holders look up the same img_trending, shimmer
            // and text ids. Only picked-for-you has its own layout and ids.
            DATALATESTLIST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_large, parent, false)
                viewHolder = ViewHolderLatestList(view)
            }
            DATAPICKEDFORYOU -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_picked_for_you, parent, false)
                viewHolder = ViewHolderPickedForYou(view)
            }
            DATANEWTOSTREAMING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_large, parent, false)
                viewHolder = ViewHolderNewToStreaming(view)
            }
            DATARANDOMCAROUSEL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_large, parent, false)
                viewHolder = ViewHolderRandomCarousel(view)
            }
            SEEALL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_see_all_data_popular, parent, false)
                viewHolder = ViewHolderSeeAllLayout(view)
            }
            else -> {
                // Reached for LOADER and for any type number not matched above.
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore_explore, parent, false)
                viewHolder = ViewHolderLoader(view)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the type stored on the holder rather than computing it again, so each branch's
        // holder cast matches the holder that was built. The element cast still needs
        // mDataList[position] to have the class getItemViewType saw, so the list must not change
        // without a matching notify call.
        val viewType = holder.itemViewType
        // LOADER rows match no branch and get no binding.
        when (viewType) {
            DATALATESTLIST -> {
                val viewHolderLatestList = holder as ViewHolderLatestList
                viewHolderLatestList.bindItems(mDataList[position] as FindLatestListDataItem)
            }
            DATANEWTOSTREAMING -> {
                val viewHolderNewToStreaming = holder as ViewHolderNewToStreaming
                viewHolderNewToStreaming.bindItems(mDataList[position] as FindNewToStreamingDataItem)
            }
            DATAPICKEDFORYOU -> {
                val viewHolderPickedForYou = holder as ViewHolderPickedForYou
                viewHolderPickedForYou.bindItems(mDataList[position] as FindPickedForYouDataItem)
            }
            DATARANDOMCAROUSEL -> {
                val viewHolderRandomCarousel = holder as ViewHolderRandomCarousel
                viewHolderRandomCarousel.bindItems(mDataList[position] as FindRandomCarouselDataItem)
            }
            SEEALL -> {
                // The click listener is set up in the holder itself
                holder as ViewHolderSeeAllLayout
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts every element, nulls and non-card objects included, since those become see-all or
        // loader rows.
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Checks classes in this order, and a null element passes none of the is checks. Example:
        // a null at index 15 gives SEEALL, while the same null at index 3 gives LOADER. So a
        // see-all row exists only when the list has at least 16 elements and index 15 holds a
        // non-card element.
        if (mDataList[position] is FindLatestListDataItem) {
            return DATALATESTLIST
        } else if (mDataList[position] is FindPickedForYouDataItem) {
            return DATAPICKEDFORYOU
        } else if (mDataList[position] is FindNewToStreamingDataItem) {
            return DATANEWTOSTREAMING
        } else if (mDataList[position] is FindRandomCarouselDataItem) {
            return DATARANDOMCAROUSEL
        } else {
            return if (position == 15) {
                SEEALL
            } else {
                LOADER
            }
        }
    }

    /**
     * Only the four card holders load images, so only they are cleared. See-all and loader holders
     * match no branch and are left as they are.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ViewHolderLatestList -> {
                holder.clearResources()
            }
            is ViewHolderPickedForYou -> {
                holder.clearResources()
            }
            is ViewHolderNewToStreaming -> {
                holder.clearResources()
            }
            is ViewHolderRandomCarousel -> {
                holder.clearResources()
            }

        }
    }

    /**
     * The id is the adapter position, so it names a slot rather than an item: moving an element to
     * another index gives it a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Card for FindLatestListDataItem in the large layout. Its listener is set once per holder in
     * init and reads the position when tapped, so it stays correct after the holder is rebound to
     * another row.
     */
    inner class ViewHolderLatestList(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    performClickAnimation(itemView, false)
                    // bindingAdapterPosition is read at click time. It is RecyclerView.NO_POSITION
                    // (-1) if the row has been removed or the adapter is mid-update, and such taps
                    // are dropped above. The second argument is fixed per holder type: 12 here, 9,
                    // 4 and 16 in the others.
                    msbClickHandler.onItemClick(
                        bindingAdapterPosition,
                        12
                    )
                }

            })
        }

        /**
         * Called from onViewRecycled so the image load on img_trending is cleared before the
         * holder shows another row.
         */
        fun clearResources() {
            clearGlide(itemView.findViewById(R.id.img_trending))
        }

        fun bindItems(dataItem: FindLatestListDataItem) {
            // A null pic starts no image load for this row. The name and description below are
            // still set.
            if (dataItem.pic != null) {
                loadImageWithShimmer(
                    itemView.findViewById(R.id.img_trending),
                    dataItem.pic,
                    itemView.findViewById(R.id.shimmer_item_layout_large)
                )
            }
            // Every view is looked up with findViewById on each bind, and the safe calls on the
            // text views skip the assignment if an id is absent from the layout.
            val context = itemView.context
            // Maps the category to a per-category "by" string. Any other category, or a null one,
            // gives an empty string.
            val getByText =
                if (dataItem.category == Utils.getCategoryInteger(Category.MOVIE)) context.getString(R.string.movies_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.BOOK)) context.getString(R.string.books_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.SERIES)) context.getString(R.string.series_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.PODCAST)) context.getString(R.string.podcasts_by)
                else ""
            // Populate Text
            if ((dataItem.count ?: 0) > 0) {
                // Example: count 3, category MOVIE, author "Ann" gives "3 " + movies_by + " " +
                // "Ann", with the name bold white. An empty or null author is replaced by the
                // drarorex string in the same format.
                if (dataItem.author != null && dataItem.author!!.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(dataItem.author!!, itemView.context, "#FFFFFF")
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(itemView.context.getString(R.string.drarorex), itemView.context, "#FFFFFF")
                        )
                }
            } else {
                // A count that is null, zero or negative clears the description, so neither the
                // by-text nor the author is shown.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                    ""
            }
            // The name is set on every bind, null included, so a recycled card does not keep the
            // previous row's title.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text =
                dataItem.name
        }

    }

    /**
     * Card for FindPickedForYouDataItem with its own layout and ids. The text rules match the
     * latest-list card, and a tap reports code 9.
     */
    inner class ViewHolderPickedForYou(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    performClickAnimation(itemView, false)
                    msbClickHandler.onItemClick(
                        bindingAdapterPosition,
                        9
                    )
                }

            })
        }

        /**
         * Clears the picked-for-you image, the only card whose image id differs from img_trending.
         */
        fun clearResources() {
            clearGlide(itemView.findViewById(R.id.img_trending_picked_for_you))
        }

        fun bindItems(dataItem: FindPickedForYouDataItem) {
            if (dataItem.pic != null) {
                loadImageWithShimmer(
                    itemView.findViewById(R.id.img_trending_picked_for_you),
                    dataItem.pic,
                    itemView.findViewById(R.id.shimmer_item_layout_picked_for_you)
                )
            }
            val context = itemView.context
            // Example: count 5, a category matching none of the four, and author "Bo" give "5" + "
            // " + "" + " " + "Bo", which reads "5  Bo" with two spaces. The empty by-text still
            // sits between its two separators.
            val getByText =
                if (dataItem.category == Utils.getCategoryInteger(Category.MOVIE)) context.getString(R.string.movies_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.BOOK)) context.getString(R.string.books_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.SERIES)) context.getString(R.string.series_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.PODCAST)) context.getString(R.string.podcasts_by)
                else ""
            // Populate Text
            if ((dataItem.count ?: 0) > 0) {
                // The author is used only when it is non-null and non-empty. A string of spaces
                // counts as non-empty and is shown in bold as it stands.
                if (dataItem.author != null && dataItem.author!!.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_picked_for_you)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(dataItem.author!!, itemView.context, "#FFFFFF")
                        )
                } else {
                    // With a count above zero but no author, the drarorex string takes the
                    // author's place, so the text never ends on a bare separator.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_picked_for_you)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(itemView.context.getString(R.string.drarorex), itemView.context, "#FFFFFF")
                        )
                }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_picked_for_you)?.text =
                    ""
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending_picked_for_you)?.text =
                dataItem.name
        }

    }

    /**
     * Card for FindNewToStreamingDataItem. It shares the large layout ids with the latest-list
     * card, follows the same text rules and reports code 4 on a tap.
     */
    inner class ViewHolderNewToStreaming(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    performClickAnimation(itemView, false)
                    msbClickHandler.onItemClick(
                        bindingAdapterPosition,
                        4
                    )
                }

            })
        }

        /**
         * Same image id as the latest-list holder, since both inflate the large layout.
         */
        fun clearResources() {
            clearGlide(itemView.findViewById(R.id.img_trending))
        }

        /**
         * The by-text is chosen by comparing category with each category's integer from Utils, so
         * a category value outside those four gives an empty by-text rather than an error.
         */
        fun bindItems(dataItem: FindNewToStreamingDataItem) {
            if (dataItem.pic != null) {
                loadImageWithShimmer(
                    itemView.findViewById(R.id.img_trending),
                    dataItem.pic,
                    itemView.findViewById(R.id.shimmer_item_layout_large)
                )
            }
            val context = itemView.context
            val getByText =
                if (dataItem.category == Utils.getCategoryInteger(Category.MOVIE)) context.getString(R.string.movies_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.BOOK)) context.getString(R.string.books_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.SERIES)) context.getString(R.string.series_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.PODCAST)) context.getString(R.string.podcasts_by)
                else ""
            // Populate Text
            if ((dataItem.count ?: 0) > 0) {
                if (dataItem.author != null && dataItem.author!!.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(dataItem.author!!, itemView.context, "#FFFFFF")
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(itemView.context.getString(R.string.drarorex), itemView.context, "#FFFFFF")
                        )
                }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                    ""
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text =
                dataItem.name
        }

    }

    /**
     * Card for FindRandomCarouselDataItem, on the large layout like the latest-list and
     * new-to-streaming cards, and it reports code 16 on a tap.
     */
    inner class ViewHolderRandomCarousel(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    performClickAnimation(itemView, false)
                    msbClickHandler.onItemClick(
                        bindingAdapterPosition,
                        16
                    )
                }

            })
        }

        /**
         * Clears img_trending, as the other two large-layout holders do.
         */
        fun clearResources() {
            clearGlide(itemView.findViewById(R.id.img_trending))
        }

        /**
         * If the data class changes, the card text follows the same chain as the other holders:
         * pic, then the by-text from category, then count and author for the description, then
         * name.
         */
        fun bindItems(dataItem: FindRandomCarouselDataItem) {
            if (dataItem.pic != null) {
                loadImageWithShimmer(
                    itemView.findViewById(R.id.img_trending),
                    dataItem.pic,
                    itemView.findViewById(R.id.shimmer_item_layout_large)
                )
            }
            val context = itemView.context
            val getByText =
                if (dataItem.category == Utils.getCategoryInteger(Category.MOVIE)) context.getString(R.string.movies_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.BOOK)) context.getString(R.string.books_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.SERIES)) context.getString(R.string.series_by)
                else if (dataItem.category == Utils.getCategoryInteger(Category.PODCAST)) context.getString(R.string.podcasts_by)
                else ""
            // Populate Text
            if ((dataItem.count ?: 0) > 0) {
                // Both branches build the same four leading parts (count, space, by-text, space),
                // so they differ only in the bold name at the end.
                if (dataItem.author != null && dataItem.author!!.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(dataItem.author!!, itemView.context, "#FFFFFF")
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                        TextUtils.concat(
                            "${dataItem.count ?: 0}", " ", getByText, " ",
                            Utils.setSpannableBold(itemView.context.getString(R.string.drarorex), itemView.context, "#FFFFFF")
                        )
                }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text =
                    ""
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text =
                dataItem.name
        }

    }

    /**
     * The listener sits on layout_see_all_lists, not on the whole row, so the inflated see-all
     * layout must contain that id or holder creation throws. Unlike the card taps, it does not
     * check the position before calling the handler.
     */
    inner class ViewHolderSeeAllLayout(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_see_all_lists)
                .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // value is read from the adapter when tapped, not captured when the holder is
                    // created, so the handler gets the latest assignment.
                    msbClickHandler.onSeeAllClick(
                        value
                    )
                }

            })
        }
    }

    /**
     * Holds the loading row. It has no fields, and no binding or clearing is done for it.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}
