/*
 * Shows a mixed list of podcast list items in a RecyclerView and picks each row's layout from the
 * runtime class of its element. Four data item classes get card rows with an image, a title and a
 * count-and-author line, a null element becomes a See All tile, and any other element becomes a
 * loader row. getItemViewType picks the type code, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder casts the element back to that class, so all three must agree. Card
 * clicks send the adapter position and a fixed per-type code to the MSBClickHandler, and images
 * load with a shimmer at bind time and are cleared on recycle.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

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
 * The adapter only reads mDataList, and its size is the item count. value is a var that is read
 * when See All is clicked, so a change made after construction applies to the next click.
 */
class FindPodCastListsCarouselsAdapter(
    private val mDataList: List<Any?>,
    private val msbClickHandler: MSBClickHandler,
    var value: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type codes. getItemViewType returns them, and onCreateViewHolder,
     * onBindViewHolder and onViewRecycled branch on them, so a new element class needs a code here
     * and a branch in each of those methods.
     */
    private val DATALATESTLIST = 1
    private val DATAPICKEDFORYOU = 2
    private val DATANEWTOSTREAMING = 3
    private val DATARANDOMCAROUSEL = 4
    private val SEEALL = 5
    private val LOADER = 9
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    /**
     * This is set from the parent on every onCreateViewHolder call. Within this adapter, only the
     * loader row inflation reads it.
     */
    private var mContext: Context? = null
    private var mIsNoMoreLoading = true


    /**
     * Latest list, new to streaming and random carousel rows share item_new_explore_msb_large, so
     * their holders use the same view ids. Picked for you has its own layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val itemView: View
        return if (viewType == DATALATESTLIST) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_explore_msb_large,
                parent, false
            )
            ViewHolderLatestList(itemView)
        } else if (viewType == DATAPICKEDFORYOU) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_explore_msb_picked_for_you,
                parent, false
            )
            ViewHolderPickedForYou(itemView)
        } else if (viewType == DATANEWTOSTREAMING) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_explore_msb_large,
                parent, false
            )
            ViewHolderNewToStreaming(itemView)
        } else if (viewType == DATARANDOMCAROUSEL) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_explore_msb_large,
                parent, false
            )
            ViewHolderRandomCarousel(itemView)
        } else if (viewType == SEEALL) {
            itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_see_all_data_popular,
                parent, false
            )
            ViewHolderSeeAllLayout(itemView)
        } else {
            // Any code other than the five named ones lands here. This covers LOADER, which
            // getItemViewType returns for a non-null element of an unknown class.
            itemView =
                LayoutInflater.from(mContext)
                    .inflate(R.layout.list_item_loadmore_explore, parent, false)
            ViewHolderLoader(itemView)
        }
    }

    /**
     * The casts rely on getItemViewType having mapped the same position to the same class. If the
     * list changes between the two calls without a notify, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = holder.itemViewType
        if (type == DATALATESTLIST) {
            val viewHolderMovies = holder as ViewHolderLatestList
            viewHolderMovies.bindItems(mDataList[position] as FindLatestListDataItem)
        } else if (type == DATANEWTOSTREAMING) {
            val viewHolderTvShows = holder as ViewHolderNewToStreaming
            viewHolderTvShows.bindItems(mDataList[position] as FindNewToStreamingDataItem)
        } else if (type == DATAPICKEDFORYOU) {
            val viewHolderBooks = holder as ViewHolderPickedForYou
            viewHolderBooks.bindItems(mDataList[position] as FindPickedForYouDataItem)
        } else if (type == DATARANDOMCAROUSEL) {
            val viewHolderBooks = holder as ViewHolderRandomCarousel
            viewHolderBooks.bindItems(mDataList[position] as FindRandomCarouselDataItem)
        } else if (type == SEEALL) {
            // The See All tile binds nothing per position. Its click listener is set once in the
            // holder's init and reads value when clicked, and loader rows need no binding at all.
            val viewHolderSeeAll = holder as ViewHolderSeeAllLayout
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size

    }

    /**
     * Checks run in order and use the element's runtime class. A null element maps to SEEALL and
     * any other non-null object maps to LOADER, so a String element, for example, yields 9.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataList[position] is FindLatestListDataItem)
            return DATALATESTLIST
        else if (mDataList[position] is FindPickedForYouDataItem)
            return DATAPICKEDFORYOU
        else if (mDataList[position] is FindNewToStreamingDataItem)
            return DATANEWTOSTREAMING
        else if (mDataList[position] is FindRandomCarouselDataItem)
            return DATARANDOMCAROUSEL
        else return if (mDataList[position] == null) {
            SEEALL
        } else
            LOADER
    }

    /**
     * Only the four card holders load images, so only they are cleared, which stops a reused view
     * from showing the previous row's picture. Loader and See All holders fall through untouched.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolderLatestList) {
            holder.clearResources()
        } else if (holder is ViewHolderPickedForYou) {
            holder.clearResources()
        } else if (holder is ViewHolderNewToStreaming) {
            holder.clearResources()
        } else if (holder is ViewHolderRandomCarousel) {
            holder.clearResources()
        }
    }

    /**
     * The id of each row is its position, so the id goes with the slot, not with the element that
     * fills it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolderLatestList(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
            // bound, for example during removal. The range check keeps the index passed to the
            // handler inside mDataList.
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    performClickAnimation(itemView, false)
                    // The second argument is a fixed code for this row type. The handler gets the
                    // position, not the item, and must look the item up itself.
                    msbClickHandler.onItemClick(bindingAdapterPosition, 12)
                }
            }
        }

        /**
         * This must use the same image view id that bindItems loads into, because onViewRecycled
         * calls it to clear that load.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                .clearGlide()
        }

        /**
         * A null pic starts no load and leaves the image view as it is. The description is built
         * as count, space, category phrase, space, then a bolded author. For example, count 3 with
         * a non-empty author A gives "3 <movies_by text> A" for a movie-category item.
         */
        fun bindItems(model: FindLatestListDataItem) {
            val picUrl = model.pic

            if (picUrl != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                    .loadImageWithShimmer(
                        picUrl,
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_large)
                    )
            }
            // Maps the category to its "by" phrase. Categories outside these four leave
            // categoryText empty.
            val category = model.category
            var categoryText: String? = ""
            if (category == Utils.getCategoryInteger(Category.MOVIE)) {
                categoryText = itemView.context.getString(R.string.movies_by)
            } else if (category == Utils.getCategoryInteger(Category.BOOK)) {
                categoryText = itemView.context.getString(R.string.books_by)
            } else if (category == Utils.getCategoryInteger(Category.SERIES)) {
                categoryText = itemView.context.getString(R.string.series_by)
            } else if (category == Utils.getCategoryInteger(Category.PODCAST)) {
                categoryText = itemView.context.getString(R.string.podcasts_by)
            }
            // A null count is treated as 0, and any count of 0 or less blanks the description
            // rather than showing "0 ...".
            if ((model.count ?: 0) > 0) {
                // A null or empty author is replaced by the bolded R.string.drarorex string, so
                // the line always ends in a bold name when the count is positive.
                if (model.author != null && model.author!!.isNotEmpty())
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text =
                        TextUtils.concat(
                            "${model.count ?: 0}",
                            " ",
                            categoryText,
                            " ",
                            Utils.setSpannableBold(
                                model.author, itemView.context,
                                "#FFFFFF"
                            )
                        )
                else
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text = TextUtils.concat(
                        "${model.count ?: 0}",
                        " ",
                        categoryText,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
            } else itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = ""
            // The title is set on every bind, including when model.name is null.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = model.name
        }
    }

    /**
     * This holder works the same way as the latest list holder but uses its own layout ids. The
     * category phrase is always the podcasts one, whatever the item's category.
     */
    inner class ViewHolderPickedForYou(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    performClickAnimation(itemView, false)
                    // The fixed code for picked-for-you rows goes to the handler along with the
                    // checked position.
                    msbClickHandler.onItemClick(bindingAdapterPosition, 9)
                }
            }
        }

        /**
         * This clears img_trending_picked_for_you, the view bindItems loads into, not the shared
         * img_trending id.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending_picked_for_you)
                .clearGlide()
        }

        fun bindItems(model: FindPickedForYouDataItem) {
            val picUrl = model.pic

            if (picUrl != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending_picked_for_you)
                    .loadImageWithShimmer(
                        picUrl,
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_picked_for_you)
                    )
            }
            // Unlike the latest list holder, there is no category lookup here. For example, count
            // 2 with an empty author gives "2 <podcasts_by text> <bold drarorex string>".
            val categoryText: String = itemView.context.getString(R.string.podcasts_by)
            if ((model.count ?: 0) > 0) {
                if (model.author != null && model.author!!.isNotEmpty())
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_picked_for_you)
                        ?.text = TextUtils.concat(
                        "${model.count ?: 0}", " ", categoryText, " ", Utils.setSpannableBold(
                            model.author, itemView.context,
                            "#FFFFFF"
                        )
                    )
                else
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_picked_for_you)
                        ?.text =
                        TextUtils.concat(
                            "${model.count ?: 0}",
                            " ",
                            categoryText,
                            " ",
                            Utils.setSpannableBold(
                                itemView.context.getString(R.string.drarorex),
                                itemView.context,
                                "#FFFFFF"
                            )
                        )
            } else itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_picked_for_you)
                ?.text = ""
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending_picked_for_you)
                ?.text = model.name
        }
    }

    /**
     * This holder has the same layout and ids as the latest list holder, so its clear and bind
     * touch the same views. Only the click code and the fixed podcasts phrase differ.
     */
    inner class ViewHolderNewToStreaming(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    performClickAnimation(itemView, false)
                    // The fixed code for new-to-streaming rows goes to the handler along with the
                    // checked position.
                    msbClickHandler.onItemClick(bindingAdapterPosition, 4)
                }
            }
        }

        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                .clearGlide()
        }

        fun bindItems(model: FindNewToStreamingDataItem) {
            val picUrl = model.pic

            if (picUrl != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                    .loadImageWithShimmer(
                        picUrl,
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_large)
                    )
            }
            // The phrase is fixed to podcasts_by regardless of the model's category.
            val categoryText: String? = itemView.context.getString(R.string.podcasts_by)
            // A count of null or 0 leaves an empty description. A positive count produces the same
            // count, phrase and bold-name line that the other holders build.
            if ((model.count ?: 0) > 0) {
                if (model.author != null && model.author!!.isNotEmpty())
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text =
                        TextUtils.concat(
                            "${model.count ?: 0}",
                            " ",
                            categoryText,
                            " ",
                            Utils.setSpannableBold(
                                model.author, itemView.context,
                                "#FFFFFF"
                            )
                        )
                else
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text = TextUtils.concat(
                        "${model.count ?: 0}",
                        " ",
                        categoryText,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
            } else itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = ""
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = model.name
        }
    }

    /**
     * This holder has the same shared large layout, so it reads and clears img_trending like the
     * latest list and new-to-streaming holders.
     */
    inner class ViewHolderRandomCarousel(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    performClickAnimation(itemView, false)
                    // The fixed code for random carousel rows goes to the handler along with the
                    // checked position.
                    msbClickHandler.onItemClick(bindingAdapterPosition, 16)
                }
            }
        }

        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                .clearGlide()
        }

        fun bindItems(model: FindRandomCarouselDataItem) {
            val picUrl = model.pic

            if (picUrl != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                    .loadImageWithShimmer(
                        picUrl,
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_large)
                    )
            }
            // As in the other podcast holders, the phrase does not depend on the item's category.
            val categoryText: String? = itemView.context.getString(R.string.podcasts_by)
            // A null count counts as 0 and blanks the description. Otherwise the author, or the
            // drarorex string when the author is null or empty, is appended in bold.
            if ((model.count ?: 0) > 0) {
                if (model.author != null && model.author!!.isNotEmpty())
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text =
                        TextUtils.concat(
                            "${model.count ?: 0}",
                            " ",
                            categoryText,
                            " ",
                            Utils.setSpannableBold(
                                model.author, itemView.context,
                                "#FFFFFF"
                            )
                        )
                else
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)
                        ?.text = TextUtils.concat(
                        "${model.count ?: 0}",
                        " ",
                        categoryText,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
            } else itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_trending_desc)?.text = ""
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = model.name
        }
    }

    /**
     * The loader row has no fields or bindings. It only shows the inflated
     * list_item_loadmore_explore layout for elements that match no known class.
     */
    inner class ViewHolderLoader(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * The listener is attached to the layout_see_all_lists view inside the tile, not to the whole
     * item view, so only taps on that view reach the handler.
     */
    inner class ViewHolderSeeAllLayout(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_see_all_lists)
                .setOnClickListener {
                    // value is read when the click happens, not when the holder is created, so
                    // reassigning the adapter's value changes what later clicks send.
                    msbClickHandler.onSeeAllClick(value)
                }
        }
    }
}
