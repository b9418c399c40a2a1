/*
 * Feeds one vertical RecyclerView of explore cards from a single mixed list, mDataList, whose
 * entries may be any of several data classes or null. getItemViewType picks a view type from each
 * entry's class, and for ReviewDataItem and FindNowDataItem also from comingValue.
 * onCreateViewHolder inflates the matching layout, onBindViewHolder casts the entry back to that
 * class for the holder's bindItems, and onViewRecycled calls the holder's clearResources. Paging
 * runs through a trailing null row: the scroll listener calls mOnLoadMore once loading is reopened
 * and the last row is in view, addLoadMore appends the loader row and removeLoader drops the last
 * row. Taps reach DiscoveryActivity, per-card listener classes, or onItemClicks, depending on the
 * holder and on mContext.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.ui.DarkTheme
import androidx.recyclerview.widget.LinearLayoutManager
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SeeMoreTextViewUniversalCards
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.ui.DiscoveryActivity
import kotlinx.android.synthetic.main.view_explore_deep_dive_item.view.*
import android.text.SpannableString
import android.app.Dialog
import android.content.Intent
import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.drarorex.utils.loadImageWithShimmer

/**
 * mDataList is the only source of rows for getItemCount, getItemViewType and onBindViewHolder, and
 * addItem swaps in the caller's list instance. mCategory sets the "by" phrase on the three
 * poster-style cards and, through Utils.getCategory, the category used for deep-dive bucket
 * lookups. comingValue is compared against 15, 8, 5 and 14 to tell which card kind a
 * ReviewDataItem or FindNowDataItem row gets, and changeBookMark tests it against 15 again.
 * mContext may be null; binders guard most uses of it with safe calls.
 */
class NewExploreMSBVerticalAdapter(
    private val mContext: Context?,
    var mDataList: MutableList<Any?>?,
    private val mOnLoadMore: () -> Unit,
    private val mCategory: Int,
    private val comingValue: Int?,
    val onItemRated: (Any, Int) -> Unit,
    val onItemClicked: (Any, Int,Boolean) -> Unit,
    val onItemSaveUnSaveClicked: (String, Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Scratch values written by the scroll listener on each downward scroll and read only inside
     * that same callback, to test whether the end of the list has come into view.
     */
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0

    /**
     * Receiver for taps on the poster-style cards (new to streaming, latest list and random
     * carousel). While it is null those taps do nothing, because each of their click listeners
     * checks it first. It can be assigned directly or through setOnClickListenerListItems.
     */
    var onItemClicks: OnClickListenerListItems? = null
    /**
     * View-type ids returned by getItemViewType. Each must stay distinct, because
     * onCreateViewHolder and onBindViewHolder branch on them with plain equality. Any row that
     * matches no data branch, including the null loader row, gets LOADER (99).
     */
    private val LATEST_FROM_FRIENDS = 1
    private val TRENDING_NOW = 2
    private val SAVED_ITEMS = 3
    private val ALL_TIME_GREATEST = 4
    private val BECAUSE_YOU_LIKE_ONE = 5
    private val BECAUSE_YOU_LIKE_TWO = 6
    private val NEW_TO_STREAMING = 7
    private val RANDOM_CAROUSEL = 8
    private val LATEST_LIST = 9
    private val PICKED_FOR_YOU_TRENDING = 10
    private val NEW_SEASONS = 11
    private val LOADER = 99
    /**
     * Gate for mOnLoadMore: while true the scroll listener never asks for more rows. It is set
     * true in init and again at the moment a request fires, and only updateLoadMore(false) reopens
     * it.
     */
    private var mIsNoMoreLoading: Boolean = false
    /**
     * Colour string handed to Utils.setSpannableBold for the bold header in front of each
     * description. It stays null when mContext is null, and the binders then pass an empty string
     * instead.
     */
    private var mColor:String?=null


    init {
        // Loading starts closed, so no page request can fire until the owner calls
        // updateLoadMore(false).
        mIsNoMoreLoading = true
        if(mContext!=null) {
            // One of two hex colour strings, chosen by DarkTheme.isEnabled. mColor is written only
            // here, so the choice is fixed for the life of the adapter and a theme change needs a
            // new adapter.
            mColor = if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"
        }

    }

    /**
     * Maps each view type to a layout and a holder. Eight card kinds share
     * item_deep_dives_common_layout, the three poster-style kinds share
     * item_new_explore_popular_two, and every other type gets list_item_loadmore with a plain
     * ViewHolderLoader. Holders attach their click listeners in their own init blocks, so that
     * wiring runs once per created view, not on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == LATEST_FROM_FRIENDS) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderLatestFromFriends(view)
        } else if (viewType == TRENDING_NOW) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderTrendingNow(view)
        } else if (viewType == SAVED_ITEMS) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderSavedList(view)
        } else if (viewType == ALL_TIME_GREATEST) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderAllTimeGreatest(view)
        } else if (viewType == BECAUSE_YOU_LIKE_ONE) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderBecauseYouLikeOneDeepDive(view)
        } else if (viewType == BECAUSE_YOU_LIKE_TWO) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderBecauseYouLikeTwoDeepDive(view)
        } else if (viewType == NEW_TO_STREAMING) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_popular_two, parent, false)
            holder = ViewHolderNewToStreamingDeepDive(view)
        } else if (viewType == RANDOM_CAROUSEL) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_popular_two, parent, false)
            holder = ViewHolderRandomCarouselDeepDive(view)
        } else if (viewType == LATEST_LIST) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_popular_two, parent, false)
            holder = ViewHolderLatestListDeepDive(view)
        }else if (viewType == PICKED_FOR_YOU_TRENDING) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderPickedForYouItems(view)
        }
        else if (viewType == NEW_SEASONS) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            holder = ViewHolderNewSeasonsItems(view)
        }
        else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            holder = ViewHolderLoader(view)
        }
        return holder
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows rather than failing.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * Reads the entry at position and casts it to the class that getItemViewType matched for the
     * same entry, then calls that holder's bindItems. The casts hold only while the entry's class
     * and comingValue stay the same between the two calls. The LOADER type passes through every
     * branch and binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewType = holder.itemViewType

        // For the loader row this is null, which no branch below reads.
        val data = mDataList?.get(position)

        if (viewType == LATEST_FROM_FRIENDS) {
            val viewHolderHistory = holder as ViewHolderLatestFromFriends
            val singleHolder: FromFriendsData = data as FromFriendsData
            viewHolderHistory.bindItems(singleHolder)
        }
        else if (viewType == TRENDING_NOW) {
            val viewHolder = holder as ViewHolderTrendingNow
            val singleHolder: TrendingNowData = data as TrendingNowData
            viewHolder.bindItems(singleHolder)
        }

        else if (viewType == SAVED_ITEMS) {
            val viewHolder1 = holder as ViewHolderSavedList
            val singleHolder1: ReviewDataItem = data as ReviewDataItem
            viewHolder1.bindItems(singleHolder1)
        }
        else if (viewType == ALL_TIME_GREATEST) {
            val viewHolder2 = holder as ViewHolderAllTimeGreatest
            val singleHolder2: ReviewDataItem = data as ReviewDataItem
            viewHolder2.bindItems(singleHolder2)
        }
        else if (viewType == BECAUSE_YOU_LIKE_ONE) {
            val viewHolder3 = holder as ViewHolderBecauseYouLikeOneDeepDive
            val singleHolder3: FindNowDataItem = data as FindNowDataItem
            viewHolder3.bindItems(singleHolder3)
        }
        else if (viewType == BECAUSE_YOU_LIKE_TWO) {
            val viewHolder4 = holder as ViewHolderBecauseYouLikeTwoDeepDive
            val singleHolder4: FindNowDataItem = data as FindNowDataItem
            viewHolder4.bindItems(singleHolder4)
        }
        else if (viewType == NEW_TO_STREAMING) {
            val viewHolder5 = holder as ViewHolderNewToStreamingDeepDive
            val singleHolder5: FindNewToStreamingDataItem = data as FindNewToStreamingDataItem
            viewHolder5.bindItems(singleHolder5)
        }
        else if (viewType == LATEST_LIST) {
            val viewHolder6 = holder as ViewHolderLatestListDeepDive
            val singleHolder6: FindLatestListDataItem = data as FindLatestListDataItem
            viewHolder6.bindItems(singleHolder6)
        }
        else if (viewType == RANDOM_CAROUSEL) {
            val viewHolder7 = holder as ViewHolderRandomCarouselDeepDive
            val singleHolder7: FindRandomCarouselDataItem = data as FindRandomCarouselDataItem
            viewHolder7.bindItems(singleHolder7)
        }
        else if (viewType == PICKED_FOR_YOU_TRENDING) {
            val viewHolder8 = holder as ViewHolderPickedForYouItems
            val singleHolder8: PickedForYouTrendingDataItem = data as PickedForYouTrendingDataItem
            viewHolder8.bindItems(singleHolder8)
        }
        else if (viewType == NEW_SEASONS) {
            val viewHolder9 = holder as ViewHolderNewSeasonsItems
            val singleHolder9: NewSeasonsDataItem = data as NewSeasonsDataItem
            viewHolder9.bindItems(singleHolder9)
        }
    }

    override fun getItemViewType(position: Int): Int {
       // Branch order matters only where a class appears twice. ReviewDataItem goes to SAVED_ITEMS
       // when comingValue is 15 and to ALL_TIME_GREATEST when it is 8; FindNowDataItem goes to
       // BECAUSE_YOU_LIKE_ONE for 5 and BECAUSE_YOU_LIKE_TWO for 14. Example: a ReviewDataItem
       // with comingValue 8 yields 4, which inflates ViewHolderAllTimeGreatest. Null, any unlisted
       // class, or a shared class with any other comingValue falls to LOADER.
       val data = mDataList?.get(position)
            // comingValue tells which section shared item types belong to
            return when {
                data is FromFriendsData -> LATEST_FROM_FRIENDS
                data is TrendingNowData -> TRENDING_NOW
                data is ReviewDataItem && comingValue == 15 -> SAVED_ITEMS
                data is ReviewDataItem && comingValue == 8 -> ALL_TIME_GREATEST
                data is FindNowDataItem && comingValue == 5 -> BECAUSE_YOU_LIKE_ONE
                data is FindNowDataItem && comingValue == 14 -> BECAUSE_YOU_LIKE_TWO
                data is FindRandomCarouselDataItem -> RANDOM_CAROUSEL
                data is FindLatestListDataItem -> LATEST_LIST
                data is FindNewToStreamingDataItem -> NEW_TO_STREAMING
                data is PickedForYouTrendingDataItem -> PICKED_FOR_YOU_TRENDING
                data is NewSeasonsDataItem -> NEW_SEASONS
                else -> LOADER
            }
    }

    /**
     * Holder for the trailing null row added by addLoadMore. It has no bindItems, no listeners and
     * no clearResources.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Hands each recycled card holder to its own clearResources, which passes that card's image
     * view to clearGlide before the view is reused. ViewHolderLoader matches none of the branches,
     * since it holds no image.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolderLatestFromFriends) holder.clearResources()
        else if (holder is ViewHolderTrendingNow) holder.clearResources()
        else if (holder is ViewHolderSavedList) holder.clearResources()
        else if (holder is ViewHolderAllTimeGreatest) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderNewSeasonsItems) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderBecauseYouLikeOneDeepDive) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderBecauseYouLikeTwoDeepDive) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderNewToStreamingDeepDive) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderLatestListDeepDive) holder.clearResources()
        else if (holder is NewExploreMSBVerticalAdapter.ViewHolderRandomCarouselDeepDive) holder.clearResources()
    }


    /**
     * Appends the null row that getItemViewType turns into LOADER. Example: with 10 rows the null
     * lands at index 10, and notifyItemInserted(10) adds the spinner at the bottom. Pair each call
     * with removeLoader once the next page has arrived.
     */
    fun addLoadMore() {
        mDataList?.add(null)
        mDataList?.let { notifyItemInserted(it.size - 1) }
    }

    /**
     * Passing false lets the scroll listener call mOnLoadMore again. Passing true stops further
     * requests, for example once there are no more pages.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last row, whatever it is, and reports it at the index it had. Example: 11 rows,
     * removeAt(10) leaves 10, and notifyItemRemoved(10) names the old last index. This assumes
     * addLoadMore put the null there and nothing has been appended since.
     */
    fun removeLoader() {
        if ((mDataList?.size ?: 0) > 0) {
            if (mDataList != null) mDataList!!.removeAt(mDataList!!.size - 1)
            if (mDataList != null) notifyItemRemoved(mDataList!!.size)
        }
    }

    /**
     * Adds a scroll listener to the given RecyclerView. The layoutManager must be the one attached
     * to that RecyclerView, because its counts decide when to page. Each call adds one more
     * listener.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked, so scrolling up never triggers a page load.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Fires when the visible window reaches the last row. Example: 4 children
                    // visible, first visible at 16, 20 items: 4 + 16 = 20 >= 20, so the flag
                    // closes and mOnLoadMore runs once. With the first visible row at 15, the sum
                    // 19 falls short and nothing happens.
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    fun addItem(mList: List<Any?>) {
        // The cast does not copy, so from here on the adapter's add and remove calls change the
        // caller's own list. The following notifyDataSetChanged redraws every row.
        mDataList = mList as MutableList<Any?>
        notifyDataSetChanged()
    }

    fun setOnClickListenerListItems(onItemClicks: OnClickListenerListItems) {
        // Same effect as assigning onItemClicks directly. The poster-card listeners read the field
        // at tap time, so setting it after the holders exist still takes effect.
        this.onItemClicks = onItemClicks
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes whenever rows above it are inserted or
        // removed.
        return position.toLong()
    }

    /**
     * Changes the bookmark status of the data item and handles the behavior when comingValue matches specific values.
     *
     * @param position The position of the data item in the list.
     * @param value The new bookmark status.
     */
    fun changeBookMark(position: Int, value: Boolean) {
        // Sets the flag in the field each class uses: ReviewDataItem keeps it in bookMarkStatus,
        // and NewSeasonsDataItem stores 1 for true and 0 for false. A row of any other class, or a
        // null row, keeps its fields but still goes through the list step below.
        val dataItem = mDataList?.get(position)
        when (dataItem) {
            is ReviewDataItem -> dataItem.bookMarkStatus = value
            is TrendingNowData -> dataItem.isBookmarked = value
            is FromFriendsData -> dataItem.isBookmarked = value
            is FindNowDataItem -> dataItem.isBookmarked = value
            is NewSeasonsDataItem -> {
                if (value) {
                    dataItem.isBookmarked = 1
                } else if (!value) {
                    dataItem.isBookmarked = 0
                }
            }
            is PickedForYouTrendingDataItem -> {
                dataItem.isBookmarked = value
            }
        }
        // With comingValue 15, which getItemViewType maps ReviewDataItem rows to SAVED_ITEMS for,
        // an unsave removes the row outright, while a save leaves the list as it is. Example:
        // position 2 and value false remove the row at 2, and the rows after it move up one.
        if (comingValue == 15) {
            if (!value) {
                mDataList?.removeAt(position)
            }
        } else {
            // Every other comingValue removes the same object and inserts it again at the same
            // index, so the list's order and size stay the same.
            mDataList?.removeAt(position)
            mDataList?.add(position, dataItem)
        }


        // A full redraw covers both cases, the removed row and the changed bookmark icon, in one
        // call.
        notifyDataSetChanged()
    }

    fun removeItemAt(pos: Int) {
        // Drops the row at pos and redraws all rows. pos must be within the current list size.
        mDataList?.removeAt(pos)
        notifyDataSetChanged()
    }


    /**
     * The type View holder for a "latest from friends" deep-dive card.
     */
    inner class ViewHolderLatestFromFriends(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the enclosing adapter to code that holds only the holder, such as the listener
         * classes built in init.
         */
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            // The listeners are attached once per holder and receive the holder, not an item, so
            // they must look up the position at tap time. Any of the five targets missing from the
            // layout is skipped by the safe call.
            itemView.findViewById<RelativeLayout?>(R.id.layout_main_deep_dive_item)
                ?.setOnClickListener(
                    LatestFromFriendsClickListener(
                        this
                    )
                )
            itemView.findViewById<LinearLayout?>(R.id.layout_user_rating_deep_dive_item)
                ?.setOnClickListener(
                    LatestFromFriendsUserRatingClickListener(this)
                )
            itemView.findViewById<AppCompatImageView?>(R.id.img_rate_circle_deep_dive_item)
                ?.setOnClickListener(
                    LatestFromFriendsRateClickListener(this)
                )
            itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                ?.setOnClickListener(
                    LatestFromFriendsSaveClickListener(this)
                )
            itemView.findViewById<AppCompatImageView?>(R.id.img_card_cross_deep_dive_item)
                ?.setOnClickListener(
                    LatestFromFriendsCrossClickListener(this)
                )
        }

        /**
         * Called only from onViewRecycled, with the poster image view.
         */
        fun clearResources() {
            val moviePoster: AppCompatImageView =
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            clearGlide(moviePoster)
        }

        fun bindItems(dataItem: FromFriendsData?) {
            // Runs on every bind, so this card kind never shows the cross control, even in a
            // holder that showed it before.
            itemView.findViewById<AppCompatImageView?>(R.id.img_card_cross_deep_dive_item)
                ?.makeGoneIfVisible()

            // The subtitle is built by category. MOVIE and PODCAST use genre, year and
            // pagesDuration, SERIES uses a start and end year, and BOOK uses bookGenre and author.
            // Any other type, including 0 for a null item, keeps the empty string. Null genre
            // entries are filtered out before each call.
            var genre = ""
            (dataItem?.type ?: 0).let {

                if (it == Utils.getCategoryInteger(Category.MOVIE) || it == Utils.getCategoryInteger(Category.PODCAST))
                    genre = StringConvertingUtils.getMoviesDescription(
                        dataItem?.genre?.filterNotNull(),
                        dataItem?.year, dataItem?.pagesDuration
                    )

                else if (it == Utils.getCategoryInteger(Category.SERIES))
                    genre = StringConvertingUtils.getTVShowsDescription(
                        dataItem?.genre?.filterNotNull(), dataItem?.startYear,
                        dataItem?.endYear, dataItem?.pagesDuration
                    )
                else if (it == Utils.getCategoryInteger(Category.BOOK))
                    genre = StringConvertingUtils.getBooksDescription(
                        dataItem?.bookGenre?.filterNotNull(), dataItem?.year, dataItem?.author,
                    )

            }


            // The poster, the background view and the shimmer go to one helper, together with the
            // type and the image list with nulls removed.
            val moviePoster: AppCompatImageView? =
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            val backgroundImage: AppCompatImageView =
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item)
            ImageLoadingUtils.loadImagesOnUniversalCard(
                moviePoster,
                backgroundImage,
                dataItem?.image?.filterNotNull(),
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )


            // A null item or title gives an empty name, so a reused holder never keeps the
            // previous card's title.
            itemView.findViewById<SfuiBoldTextView?>(R.id.txt_name_deep_dive_item)?.text =
                dataItem?.title ?: ""


            // A missing score is passed as 0.0, and the helper decides how the score text, its
            // icon and the spacer view appear.
            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView?>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView?>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )


            // External rating, also 0.0 when missing. The type and mContext are passed along as
            // well.
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView?>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView?>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0, mContext
            )

            itemView.findViewById<SfuiRegularTextView?>(R.id.txt_genre_deep_dive_item)?.text =
                genre


            // An empty or null description removes the view from the layout; otherwise the view is
            // made visible and the category header is placed in bold in front of the text.
            var descriptionData: String = dataItem?.description ?: ""
            if (descriptionData.length > 0) {
                itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                    ?.makeVisibleIfNot()
                var descriptionHeader: String =
                    StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)

                // Bold header built from the category's header text in mColor, or with an empty
                // colour string when mColor is null.
                var spannableString = Utils.setSpannableBold(descriptionHeader, mContext, mColor ?: "")


                // Descriptions of two lines or more are truncated with a "Read more" link
                var fullCharacterCount =
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)!!
                        .getCharactersCountInTv()
                // The limit is two lines' worth of characters as measured on the view. Example: 38
                // per line gives 76; a 76-character description is cut to 76 with "  Read more"
                // added, and a 75-character one is shown whole after the header. The !! above
                // means a card with a description must have this view in its layout.
                fullCharacterCount = fullCharacterCount * 2
                if (descriptionData.length >= fullCharacterCount) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setTextMaxLength(fullCharacterCount)
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setSpannableContentForBold(descriptionData, spannableString)
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreTextColor(R.color.text_heading_description_color)


                } else {
                    // Short text is joined to the header with TextUtils.concat, which keeps the
                    // header's bold span.
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)?.text =
                        TextUtils.concat(spannableString, descriptionData)
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                    ?.makeGoneIfVisible()
            }
            /**for user rating deep dive card layout
             */
            if ((dataItem?.userRating ?: 0) == 0) {
                // Unrated items (null counts as 0) show the rate and save buttons and hide the
                // rating block. The save button's background and icon then follow isBookmarked,
                // where null counts as not saved.
                itemView.findViewById<AppCompatImageView?>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout?>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeGoneIfVisible()

                // Both background and icon are set on each bind, so a reused holder never mixes
                // the saved background with the unsaved icon.
                if (dataItem?.isBookmarked != true) {
                    itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                        ?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else {

                    itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)

                }
            } else {
                // Only a positive rating switches to the rating block: rate and save are hidden,
                // and the block shows an avatar and the score.
                if ((dataItem?.userRating ?: 0) > 0) {
                    itemView.findViewById<AppCompatImageView?>(R.id.img_rate_circle_deep_dive_item)
                        ?.makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                        ?.makeGoneIfVisible()
                    itemView.findViewById<LinearLayout?>(R.id.layout_user_rating_deep_dive_item)
                        ?.makeVisibleIfNot()


                    // The font is read from assets on each bind of a rated card.
                    val tf = Typeface.createFromAsset(mContext?.getAssets(), "fonts/KPSans-Bold.otf")

                    // The avatar uses the signed-in user from NavigationManager, not the item: its
                    // first and last name, colorPrimary, the _36sdp text size, the font above and
                    // the profile picture URL all go to loadImgProfile, with _86ssp as both width
                    // and height.
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.getResources()?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.getResources()?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.getUserInfo()?.data?.firstName ?: "",
                        NavigationManager.getUserInfo()?.data?.lastName ?: "",
                        mContext?.let {
                            ContextCompat.getColor(
                                it,
                                R.color.colorPrimary
                            )
                        },
                        mContext?.getResources()?.getDimensionPixelSize(R.dimen._36sdp),
                        tf,
                        NavigationManager.getUserInfo()?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView?>(R.id.img_profile_deep_dive_item)
                    )


                    // Shows the item's own rating number next to the user's avatar.
                    itemView.findViewById<SfuiBoldTextView?>(R.id.txt_user_rating_deep_dive_item)?.text =
                        dataItem?.userRating?.toString()
                }
            }
        }
    }


    /**
     * A fresh, typed copy of mDataList on every read. Entries that are not TrendingNowData become
     * null, so indices still match adapter positions. Example: rows [TrendingNowData A, null] give
     * [A, null], and a lookup at 1 yields null.
     */
    private val mData: MutableList<TrendingNowData?>?
        get() = mDataList?.map { it as? TrendingNowData }?.toMutableList()


    /**
     * Attached to the main card area only when mContext is a DiscoveryActivity. It holds the
     * holder, not the item, so each tap reads the holder's current position.
     */
    private inner class DiscoveryTrendingNowItemClickListener(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    // bindingAdapterPosition is read at tap time. getOrNull returns null for
                    // NO_POSITION or an index past the end, and the destructuring below then
                    // returns early, so a tap on a row that is being removed does nothing.
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val dataItem = position?.let { it1 -> mData?.getOrNull(it1) }
                    if (mContext is DiscoveryActivity) {
                        // Binds the first, second and fourth components of the item as bookmarked,
                        // userRating and id1, and leaves the third unused.
                        val (bookmarked, userRating, _, id1) = dataItem ?: return
                        // Sends the id as a string (0 when null), the first apiCategories entry or
                        // an empty string when that list is null, the position, the fixed "1", and
                        // bookmark and rating with the defaults false and 0.
                        if ((mContext as DiscoveryActivity?)?.openDetailActivityFromNewExplore((id1 ?: 0).toString(), dataItem?.apiCategories?.get(0) ?: "", position ?: 0,
                                "1",
                                bookmarked ?: false,
                                userRating ?: 0)!!) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Same detail navigation as the main-area listener, but bound to the rating block.
     */
    private inner class DiscoveryTrendingNowItemSecondaryClickListener(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData?.getOrNull(it1) }
                    if (mContext is DiscoveryActivity) {
                        // Only bookmarked and id1 are destructured here; the user rating is read
                        // from the item's property in the call below.
                        val (bookmarked, _, _, id1) = item ?: return
                        if ((mContext as DiscoveryActivity?)?.openDetailActivityFromNewExplore((id1 ?: 0).toString(), item?.apiCategories?.get(0) ?: "", position ?: 0,
                                "1",
                                bookmarked ?: false,
                                item?.userRating ?: 0)!!) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Rate button under DiscoveryActivity. It leaves the card unchanged and hands over to the
     * activity.
     */
    private inner class DiscoveryTrendingNowRateClickListener(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData?.getOrNull(it1) }
                    if (mContext is DiscoveryActivity) {
                        // id1 (0 when null), the position, "1" and the first apiCategories entry
                        // go to openMainCardForRating.
                        val (_, _, _, id1) = item ?: return
                        (mContext as DiscoveryActivity?)?.openMainCardForRating(id1 ?: 0, position ?: 0, "1",
                            item?.apiCategories?.get(0) ?: "")
                    }
                }
            }
        }

    }

    /**
     * Save toggle under DiscoveryActivity. The icon is not changed here; changeBookMark is the
     * adapter method that updates the flag and redraws.
     */
    private inner class DiscoveryTrendingNowSaveToggleClickListener(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData?.getOrNull(it1) }
                    if (mContext is DiscoveryActivity) {
                        // Passes the item's bookmarkId (which may be null), the id with default 0,
                        // the first category and the position to saveBookmarkFromNewExplore.
                        val (_, _, _, id1) = item ?: return
                        (mContext as DiscoveryActivity?)?.saveBookmarkFromNewExplore(item?.bookmarkId, id1 ?: 0, item?.apiCategories?.get(0)?:"", position)
                    }
                }
            }
        }

    }

    /**
     * Cross button under DiscoveryActivity. It leaves the list unchanged, so removing the row is
     * up to the activity, for instance through removeItemAt.
     */
    private inner class DiscoveryTrendingNowCrossClickListener(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData?.getOrNull(it1) }
                    if (mContext is DiscoveryActivity) {
                        // The position, the id and listType, each 0 when null, go to
                        // rejectTrending.
                        val (_, _, _, id1) = item ?: return
                        (mContext as DiscoveryActivity?)?.rejectTrending(position ?: 0, id1 ?: 0, item?.listType ?: 0)
                    }
                }
            }
        }

    }


    /**
     * Common deep-dive card for TrendingNowData. Its listeners are chosen in init by whether
     * mContext is a DiscoveryActivity, so the choice is fixed for each holder.
     */
    inner class ViewHolderTrendingNow(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter

        fun clearResources() {
            clearGlide(itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item))
        }

        /**
         * Binds like the friends card, but passes the genre and image lists as they are, without
         * filtering nulls, and leaves the cross button's visibility as it is.
         */
        fun bindItems(dataItem: TrendingNowData?) {
            val apiCategory = dataItem?.type ?: 0

            var category = ""
            // Yields the empty string for any type outside MOVIE, PODCAST, SERIES and BOOK, which
            // clears a reused holder's subtitle.
            category = if (apiCategory == Utils.getCategoryInteger(Category.MOVIE)
                    || apiCategory == Utils.getCategoryInteger(Category.PODCAST)
            ) {
                StringConvertingUtils.getMoviesDescription(dataItem?.genre, dataItem?.year, dataItem?.pagesDuration)
            } else if (apiCategory == Utils.getCategoryInteger(Category.SERIES)) {
                StringConvertingUtils.getTVShowsDescription(dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration)
            } else if (apiCategory == Utils.getCategoryInteger(Category.BOOK)) {
                StringConvertingUtils.getBooksDescription(dataItem?.bookGenre, dataItem?.year, dataItem?.author)
            } else {
                ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item), dataItem?.image, dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.let {
                it.text = dataItem?.title ?: ""
            }

            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0, mContext
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.let {
                it.text = category ?: ""
            }

            // The same description rule as the other cards: an empty text removes the view, and a
            // long text gets the "Read more" cut.
            var description = dataItem?.description ?: ""

            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                    it.makeVisibleIfNot()
                }
                val descHeader = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)
                val spannable = Utils.setSpannableBold(descHeader, mContext, mColor ?: "")
                // Example: 40 characters per line puts the limit at 80; a 95-character description
                // is cut to 80, and a 60-character one is joined whole to the header.
                val wordCount = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv()

                // Descriptions of at least two lines' worth of characters are shortened with a "Read more" toggle
                if (description.length >= wordCount * 2) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        it.setTextMaxLength(wordCount * 2)
                    }
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        it.setSeeMoreText("  Read more", "")
                    }
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSpannableContentForBold(description, spannable)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        it.setSeeMoreTextColor(R.color.text_heading_description_color)
                    }
                } else {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        it.text = TextUtils.concat(spannable, description)
                    }
                }

            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                    it.makeGoneIfVisible()
                }
            }

            // The elvis binds before ==, so this reads (userRating ?: 0) == 0: a null item or
            // rating takes the unrated path.
            if (dataItem?.userRating ?: 0 == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.let {
                    it.makeVisibleIfNot()
                }
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                    it.makeVisibleIfNot()
                }
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.let {
                    it.makeGoneIfVisible()
                }

                // A null flag counts as not saved and shows the unselected icon on a white
                // background.
                if (dataItem?.isBookmarked ?: false) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                        it.background = mContext?.let { context -> ContextCompat.getDrawable(context, R.drawable.bg_save_btn) }
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                        it.background = mContext?.let { context -> ContextCompat.getDrawable(context, R.drawable.bg_white_btn) }
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                }
            } else {
                // Parsed the same way, as (userRating ?: 0) > 0.
                if (dataItem?.userRating ?: 0 > 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.let {
                        it.makeGoneIfVisible()
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                        it.makeGoneIfVisible()
                    }
                    itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.let {
                        it.makeVisibleIfNot()
                    }

                    // The font is loaded from assets each time a rated card is bound; with a null
                    // mContext the asset manager passed is null.
                    val kpSansBold: Typeface =
                        Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                    // The avatar comes from NavigationManager.userInfo, the signed-in user, not
                    // from the trending item.
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        kpSansBold,
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                    )


                    // Only the score text is item-specific in this block.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.let {
                        it.text = dataItem?.userRating?.toString()
                    }

                }
            }
        }

        init {
            // Each of the five targets gets the Discovery listener above when mContext is a
            // DiscoveryActivity, and a TrendingNow listener class otherwise. A target missing from
            // the layout is skipped.
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.let {
                if (mContext is DiscoveryActivity)
                it.setOnClickListener(DiscoveryTrendingNowItemClickListener(this@ViewHolderTrendingNow))
                else it.setOnClickListener(TrendingNowItemClickListener(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.let {
                if (mContext is DiscoveryActivity)
                it.setOnClickListener(DiscoveryTrendingNowItemSecondaryClickListener(this@ViewHolderTrendingNow))
                else it.setOnClickListener(TrendingNowItemSecondaryClickListener(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.let {
                if (mContext is DiscoveryActivity)
                it.setOnClickListener(DiscoveryTrendingNowRateClickListener(this@ViewHolderTrendingNow))
                else it.setOnClickListener(TrendingNowRateClickListener(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                if (mContext is DiscoveryActivity)
                it.setOnClickListener(DiscoveryTrendingNowSaveToggleClickListener(this@ViewHolderTrendingNow))
                else it.setOnClickListener(TrendingNowSaveToggleClickListener(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.let {
                if (mContext is DiscoveryActivity)
                it.setOnClickListener(DiscoveryTrendingNowCrossClickListener(this@ViewHolderTrendingNow))
                else it.setOnClickListener(TrendingNowCrossClickListener(this@ViewHolderTrendingNow))
            }

        }
    }


    // Binds one review item: poster, ratings, description, and the save or user rating controls.
    inner class ViewHolderSavedList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the enclosing adapter to holders' listeners.
         */
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            // Five listener objects per holder, each built around the holder so it can look up the
            // position at tap time.
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(SavedListItemClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(SavedListItemSecondaryClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(SavedListRateClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(SavedListSaveToggleClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(SavedListCrossClickListener(this))
        }

        /**
         * Binds a ReviewDataItem in the SAVED_ITEMS card kind. A null item falls back to type 0,
         * empty texts, 0.0 ratings and the unrated, unsaved controls.
         */
        fun bindItems(dataItem: ReviewDataItem?) {
            val typeNum = dataItem?.type ?: 0
            val description: String
            // The branch values are computed by Utils.getCategoryInteger on each bind; MOVIE and
            // PODCAST share one branch.
            description = when (typeNum) {
                Utils.getCategoryInteger(Category.MOVIE), Utils.getCategoryInteger(Category.PODCAST) ->
                    StringConvertingUtils.getMoviesDescription(dataItem?.genre, dataItem?.year, dataItem?.pagesDuration)
                Utils.getCategoryInteger(Category.SERIES) ->
                    StringConvertingUtils.getTVShowsDescription(dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration)
                Utils.getCategoryInteger(Category.BOOK) ->
                    StringConvertingUtils.getBooksDescription(dataItem?.bookGenre, dataItem?.year, dataItem?.author)
                else -> {
                    ""
                }
            }
            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item),
                dataItem?.image,
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)

            )
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""

            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating?.toDouble() ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating?.toDouble() ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0
            , mContext)

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = description

            // Empty or null text removes the description view; otherwise the header and text
            // follow the two-line rule below.
            val mDescription = dataItem?.description ?: ""
            if (mDescription.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()
                val finalDescription = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)
                val boldHeader = Utils.setSpannableBold(finalDescription, mContext, mColor ?: "")
                // The character count is measured twice on this path, once for the test and once
                // for the limit, both on the same view. Example: 45 per line makes 90 the cut-off
                // for both.
                if (mDescription.length >= (itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv() * 2)) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setTextMaxLength(itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv() * 2)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSpannableContentForBold(mDescription, boldHeader)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreTextColor(R.color.text_heading_description_color)
                } else {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.text =
                        TextUtils.concat(boldHeader, mDescription)
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }
            // This class keeps its flag in bookMarkStatus. Only true shows the selected icon; null
            // or false shows the unselected one.
            if ((dataItem?.userRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                if (dataItem?.bookMarkStatus == true) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_save_btn
                        )
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_white_btn
                        )
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                }

            } else if ((dataItem?.userRating ?: 0) > 0) {
                // Entered only for a positive rating: rate and save are hidden and the user's
                // avatar and score appear.
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                val typeface = Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                ImageLoadingUtils.loadImgProfile(
                    mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    NavigationManager.userInfo?.data?.firstName ?: "",
                    NavigationManager.userInfo?.data?.lastName ?: "",
                    mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                    mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp), typeface,
                    NavigationManager.userInfo?.data?.profilePic ?: "",
                    itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                )
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                    dataItem?.userRating?.toString()
            }
        }

        /**
         * Called from onViewRecycled with the poster view.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
        }
    }


    /**
     * The same card for ReviewDataItem in the ALL_TIME_GREATEST card kind, but views are reached
     * through the synthetic properties imported from view_explore_deep_dive_item, each resolved by
     * id on itemView.
     */
    inner class ViewHolderAllTimeGreatest(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter

        //    BIND CARD DATA
        fun bindItems(dataItem: ReviewDataItem?) {
            // foodCategory holds the genre subtitle; as a val it is assigned exactly once in each
            // branch of the chain below.
            val foodCategory: String
            val dataType: Int = dataItem?.type ?: 0
            if (dataType == Utils.getCategoryInteger(Category.MOVIE) || dataType == Utils.getCategoryInteger(Category.PODCAST)) {
                foodCategory = StringConvertingUtils.getMoviesDescription(dataItem?.genre, dataItem?.year, dataItem?.pagesDuration)
            } else if (dataType == Utils.getCategoryInteger(Category.SERIES)) {
                foodCategory = StringConvertingUtils.getTVShowsDescription(dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration)
            } else if (dataType == Utils.getCategoryInteger(Category.BOOK)) {
                foodCategory = StringConvertingUtils.getBooksDescription(dataItem?.bookGenre, dataItem?.year, dataItem?.author)
            } else foodCategory = ""

            //            SETTING DATA ON VIEW (PICS, TAGS, ETC)
            ImageLoadingUtils.loadImagesOnUniversalCard(itemView.img_poster_deep_dive_item,
                itemView.view_background_deep_dive_item,
                dataItem?.image, dataItem?.type ?: 0, itemView.shimmer_layout_deep_dive_item)
            // An empty title replaces any text left by an earlier bind.
            itemView.txt_name_deep_dive_item?.text = dataItem?.title ?: ""
            // A missing rating is passed as 0.0, leaving the display decision to
            // setDraroRexRatingOnCards.
            StringConvertingUtils.setDraroRexRatingOnCards(dataItem?.drarorexRating?.toDouble()
                ?: 0.0, itemView.txt_drarorex_rating_deep_dive_item, itemView.img_drarorex_deep_dive_item, itemView.space_view)
            // The external rating is converted to Double with a 0.0 default, like the score above.
            StringConvertingUtils.setExternalRatingOnCards(dataItem?.rating?.toDouble() ?: 0.0,
                itemView.txt_imdb_rating_deep_dive_item, itemView.img_imdb_deep_dive_item, dataItem?.type ?: 0, mContext)
            itemView.txt_genre_deep_dive_item?.text = foodCategory
            // Empty or null text removes the description view.
            val filledText: String = dataItem?.description ?: ""
            if (filledText.isNotEmpty()) {
                itemView.txt_description_deep_dive_item?.makeVisibleIfNot()
                val primaryHeaderText: String = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type
                    ?: 0)
                val spannable = Utils.setSpannableBold(primaryHeaderText, mContext, mColor ?: "")
                // Descriptions longer than two lines of the view get a "Read more" toggle
                val maxLength = itemView.txt_description_deep_dive_item.getCharactersCountInTv() * 2
                // Example: 36 characters per line gives maxLength 72; a text of exactly 72
                // characters already gets the "Read more" cut because the test is >=.
                if (filledText.length >= maxLength) {
                    itemView.txt_description_deep_dive_item?.setTextMaxLength(maxLength)
                    itemView.txt_description_deep_dive_item?.setSeeMoreText("  Read more", "")
                    itemView.txt_description_deep_dive_item?.setSpannableContentForBold(filledText, spannable)
                    itemView.txt_description_deep_dive_item?.setSeeMoreTextColor(R.color.text_heading_description_color)
                } else {
                    itemView.txt_description_deep_dive_item?.text = TextUtils.concat(spannable, filledText)
                }
            } else {
                itemView.txt_description_deep_dive_item?.makeGoneIfVisible()
            }

            //  SEEING USER RATINGS STATUS
            when {
                (dataItem?.userRating ?: 0) == 0 -> {
                    // The unrated path: rate and save are shown, and the saved state comes from
                    // bookMarkStatus, where only true counts as saved.
                    itemView.img_rate_circle_deep_dive_item?.makeVisibleIfNot()
                    itemView.img_save_circle_deep_dive_item?.makeVisibleIfNot()
                    itemView.layout_user_rating_deep_dive_item?.makeGoneIfVisible()
                    // Background and icon are set together so a reused holder shows a consistent
                    // state.
                    if (dataItem?.bookMarkStatus == true) {
                        itemView.img_save_circle_deep_dive_item?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                        itemView.img_save_circle_deep_dive_item.setImageResource(R.drawable.ic_bookmark_selected)
                    } else {
                        itemView.img_save_circle_deep_dive_item?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                        itemView.img_save_circle_deep_dive_item.setImageResource(R.drawable.ic_bookmark_unselected)
                    }
                }
                (dataItem?.userRating ?: 0) > 0 -> {
                    // A positive rating hides rate and save and shows the user's avatar and score.
                    itemView.img_rate_circle_deep_dive_item?.makeGoneIfVisible()
                    itemView.img_save_circle_deep_dive_item?.makeGoneIfVisible()
                    itemView.layout_user_rating_deep_dive_item?.makeVisibleIfNot()
                    val typeface: Typeface? = Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf") // prepare a typeface object from the bundled font file
                    ImageLoadingUtils.loadImgProfile(mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        typeface, NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.img_profile_deep_dive_item)
                    itemView.txt_user_rating_deep_dive_item?.text = dataItem?.userRating?.toString()
                }
            }
        }

        fun clearResources() {
            itemView.img_poster_deep_dive_item.clearGlide()
        }

        init {
            //            IF NULL DO NOTHING ELSE LISTENER ATTACHED
            itemView.layout_main_deep_dive_item?.setOnClickListener { onMainItemClick(this) }
            // Each lambda routes through a private helper named after its target.
            itemView.layout_user_rating_deep_dive_item?.setOnClickListener { onUserRatingClick(this) }
            itemView.img_rate_circle_deep_dive_item?.setOnClickListener { onRateCircleClick(this) }
            itemView.img_save_circle_deep_dive_item?.setOnClickListener { onSaveCircleClick(this) }
            itemView.img_card_cross_deep_dive_item?.setOnClickListener { onCardCrossClick(this) }
        }

        /**
         * Each tap builds a new listener object around the holder and calls its onClick with
         * h.itemView as the view, so the target is fixed by which listener class is built, not by
         * the view argument.
         */
        private fun onMainItemClick(h: ViewHolderAllTimeGreatest) = AllTimeGreatestClick(h).onClick(h.itemView)
        private fun onUserRatingClick(h: ViewHolderAllTimeGreatest) = AllTimeGreatestSecondaryClick(h).onClick(h.itemView)
        private fun onRateCircleClick(h: ViewHolderAllTimeGreatest) = AllTimeGreatestRateClick(h).onClick(h.itemView)
        private fun onSaveCircleClick(h: ViewHolderAllTimeGreatest) = AllTimeGreatestSaveClick(h).onClick(h.itemView)
        private fun onCardCrossClick(h: ViewHolderAllTimeGreatest) = AllTimeGreatestCrossClick(h).onClick(h.itemView)
    }


    /**
     * Common card for PickedForYouTrendingDataItem, wired to its own PickedForYou listener
     * classes.
     */
    inner class ViewHolderPickedForYouItems(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter

        init {
            // Looks up each of the five targets and attaches a listener built around this holder.
            // A missing target is skipped.
            val layoutMain: RelativeLayout? = itemView.findViewById(R.id.layout_main_deep_dive_item)
            layoutMain?.setOnClickListener(PickedForYouClickListener(this))
            val layoutUserRating: LinearLayout? = itemView.findViewById(R.id.layout_user_rating_deep_dive_item)

            layoutUserRating?.setOnClickListener(PickedForYouUserRatingClickListener(this))
            val btnCircleRate: AppCompatImageView? = itemView.findViewById(R.id.img_rate_circle_deep_dive_item)

            btnCircleRate?.setOnClickListener(PickedForYouRateClickListener(this))
            val btnCircleSave: AppCompatImageView? = itemView.findViewById(R.id.img_save_circle_deep_dive_item)
            btnCircleSave?.setOnClickListener(PickedForYouSaveClickListener(this))
            val imgCrossCard: AppCompatImageView? = itemView.findViewById(R.id.img_card_cross_deep_dive_item)
            imgCrossCard?.setOnClickListener(PickedForYouItemsCrossClickListener(this))
        }

        fun clearResources() {
            val imgPoster: AppCompatImageView = itemView.findViewById(R.id.img_poster_deep_dive_item)
            imgPoster.clearGlide()
        }

        /**
         * Binds one picked-for-you item. A null item gives type 0, an empty subtitle, 0.0 ratings
         * and the unrated, unsaved controls.
         */
        fun bindItems(dataItem: PickedForYouTrendingDataItem?) {
            val type = dataItem?.type ?: 0
            // Stays empty for any type outside MOVIE, PODCAST, SERIES and BOOK.
            var genreStr = ""
            if (type == Utils.getCategoryInteger(Category.MOVIE) || type == Utils.getCategoryInteger(
                    Category.PODCAST
                )
            )
                genreStr = StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )
            else if (type == Utils.getCategoryInteger(Category.SERIES)) genreStr =
                StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )
            else if (type == Utils.getCategoryInteger(Category.BOOK)) genreStr =
                StringConvertingUtils.getBooksDescription(
                    dataItem?.bookGenre,
                    dataItem?.year,
                    dataItem?.author
                )

            // The same five image and shimmer views as the other common cards; type is the item's
            // type with 0 as the default.
            val imgPoster: AppCompatImageView? = itemView.findViewById(R.id.img_poster_deep_dive_item)
            val imgBackground: AppCompatImageView = itemView.findViewById(R.id.view_background_deep_dive_item)
            val shimmerLayout: ShimmerFrameLayout? = itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            ImageLoadingUtils.loadImagesOnUniversalCard(
                imgPoster,
                imgBackground,
                dataItem?.image,
                type,
                shimmerLayout
            )
            val txtName: SfuiBoldTextView? = itemView.findViewById(R.id.txt_name_deep_dive_item)
            txtName?.text = dataItem?.title ?: ""
            // A missing score becomes 0.0 before the helper decides how to show it.
            val drarorexRating = dataItem?.drarorexRating ?: 0.0
            val txtDrarorexRating: SfuiBoldTextView? = itemView.findViewById(R.id.txt_drarorex_rating_deep_dive_item)
            val imgDrarorexRating: AppCompatImageView? = itemView.findViewById(R.id.img_drarorex_deep_dive_item)
            val view: View? = itemView.findViewById(R.id.space_view)

            StringConvertingUtils.setDraroRexRatingOnCards(
                drarorexRating,
                txtDrarorexRating,
                imgDrarorexRating,
                view
            )
            // The external score also defaults to 0.0.
            val rating = dataItem?.rating ?: 0.0
            val txtExternalRating: SfuiBoldTextView? = itemView.findViewById(R.id.txt_imdb_rating_deep_dive_item)
            val imgExternalRating: AppCompatImageView? = itemView.findViewById(R.id.img_imdb_deep_dive_item)
            StringConvertingUtils.setExternalRatingOnCards(
                rating,
                txtExternalRating,
                imgExternalRating,
                type,
                mContext
            )
            val txtGenre: SfuiRegularTextView? = itemView.findViewById(R.id.txt_genre_deep_dive_item)
            txtGenre?.text = genreStr
            // The view is looked up once and reused by every call below.
            val description = dataItem?.description ?: ""
            val headerTemp: String
            val txtDescription: SeeMoreTextViewUniversalCards? = itemView.findViewById(R.id.txt_description_deep_dive_item)
            if (description.isNotEmpty()) {
                txtDescription?.makeVisibleIfNot()
                headerTemp =
                    StringConvertingUtils.getDescriptionHeaderForUniversalCards(type)
                val builderTemp: SpannableString = Utils.setSpannableBold(
                    headerTemp,
                    mContext,
                    mColor ?: ""
                )
                // The !! means a card with a non-empty description must have this view. Example:
                // 40 per line makes 80 the cut-off for the test below.
                val maxlength: Int = txtDescription!!.getCharactersCountInTv()
                // Long descriptions are cut to two lines' worth of characters with a "Read more" toggle
                if (description.length >= maxlength * 2) {
                    txtDescription?.setTextMaxLength(maxlength * 2)
                    txtDescription?.setSeeMoreText("  " + "Read more", "")
                    txtDescription?.setSpannableContentForBold(description, builderTemp)
                    txtDescription?.setSeeMoreTextColor(R.color.text_heading_description_color)


                } else {
                    txtDescription?.text = TextUtils.concat(builderTemp, description)
                }
            } else {
                txtDescription?.makeGoneIfVisible()
            }
            // A null rating counts as 0 and takes the unrated path.
            val userRating = dataItem?.userRating ?: 0
            if (userRating == 0) {

                val imgCircleRate: AppCompatImageView? = itemView.findViewById(R.id.img_rate_circle_deep_dive_item)
                imgCircleRate?.makeVisibleIfNot()
                val btnCircleSave: AppCompatImageView? = itemView.findViewById(R.id.img_save_circle_deep_dive_item)
                btnCircleSave?.makeVisibleIfNot()
                val layoutRating: LinearLayout? = itemView.findViewById(R.id.layout_user_rating_deep_dive_item)
                layoutRating?.makeGoneIfVisible()
                // A null flag counts as not saved.
                val isSaved=dataItem?.isBookmarked ?:false
                if(!isSaved){
                    btnCircleSave?.setBackground(mContext?.let { ContextCompat.getDrawable(it,R.drawable.bg_white_btn) })
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                }
                else if(isSaved == true){
                    btnCircleSave?.setBackground(mContext?.let { ContextCompat.getDrawable(it,R.drawable.bg_save_btn) })
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }


            } else if ((dataItem?.userRating ?: 0) > 0) {

                // Reached only for a positive rating.
                val imgCircleRate: AppCompatImageView? = itemView.findViewById(R.id.img_rate_circle_deep_dive_item)
                imgCircleRate?.makeGoneIfVisible()
                val btnCircleSave: AppCompatImageView? = itemView.findViewById(R.id.img_save_circle_deep_dive_item)
                btnCircleSave?.makeGoneIfVisible()
                val layoutRating: LinearLayout? = itemView.findViewById(R.id.layout_user_rating_deep_dive_item)
                layoutRating?.makeVisibleIfNot()
                val typeface: Typeface? =
                    Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")

                // Width and height both come from _86ssp, so the avatar is square.
                val profileWidth: Int? = mContext?.resources?.getDimensionPixelSize(
                    R.dimen._86ssp
                )
                val profileHeight: Int? = mContext?.resources?.getDimensionPixelSize(
                    R.dimen._86ssp
                )
                val fName: String = NavigationManager.userInfo?.data?.firstName ?: ""
                val lName: String = NavigationManager.userInfo?.data?.lastName ?: ""
                val bgColor: Int? = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
                val textSize: Int? = mContext?.resources?.getDimensionPixelSize(
                    R.dimen._36sdp
                )
                val profilePic: String = NavigationManager.userInfo?.data?.profilePic ?: ""

                ImageLoadingUtils.loadImgProfile(
                    profileWidth, profileHeight, fName, lName,
                    bgColor, textSize, typeface, profilePic,
                    itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                )
                val txtUserRating: SfuiBoldTextView? = itemView.findViewById(R.id.txt_user_rating_deep_dive_item)
                txtUserRating?.text = dataItem?.userRating?.toString()
            }
        }

    }


    /**
     * Common card for NewSeasonsDataItem, whose bookmark flag is an Int rather than a Boolean.
     */
    inner class ViewHolderNewSeasonsItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            // Five listener classes built around the holder, one for each target.
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(
                NewSeasonsClickListener(
                    this
                )
            )
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(
                NewSeasonsUserRatingClickListener(
                    this
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(
                NewSeasonsRateClickListener(
                    this
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(
                NewSeasonsSaveClickListener(
                    this
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(
                NewSeasonsCrossClickListener(
                    this
                )
            )
        }

        /**
         * Called from onViewRecycled with the poster view.
         */
        fun clearResources() {
            itemView.apply {
                findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
            }
        }

        /**
         * Only MOVIE, PODCAST and SERIES get a subtitle; books and other types show an empty genre
         * line.
         */
        fun bindItems(dataItem: NewSeasonsDataItem?) {
            val type = dataItem?.type ?: 0
            val smallDescription = when (type) {
                Utils.getCategoryInteger(Category.MOVIE),
                Utils.getCategoryInteger(Category.PODCAST),
                -> StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )

                Utils.getCategoryInteger(Category.SERIES) -> StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )

                else -> ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById(R.id.img_poster_deep_dive_item),
                itemView.findViewById(R.id.view_background_deep_dive_item),
                dataItem?.image,
                type,
                itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            )
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""

            // A missing score is passed as 0.0.
            val fsRating = dataItem?.drarorexRating ?: 0.0
            val text = itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item)
            val img = itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item)
            val space = itemView.findViewById<View>(R.id.space_view)

            /** set DraroRex Rating on the cards */
            StringConvertingUtils.setDraroRexRatingOnCards(fsRating, text, img, space)

            val imdbR = dataItem?.rating ?: 0.0
            val text1 =
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item)
            val img1 = itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item)
            StringConvertingUtils.setExternalRatingOnCards(imdbR, text1, img1, type, mContext)

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text =
                smallDescription
            // Empty or null text removes the description view.
            val description = dataItem?.description ?: ""

            if (description.isNotEmpty()) {
                // Inside apply, this is the description view, so the header, limit and text calls
                // act on it without repeated lookups.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    .apply {
                        makeVisibleIfNot()
                        val descriptionForUniversalCards =
                            StringConvertingUtils.getDescriptionHeaderForUniversalCards(type)
                        val bold = Utils.setSpannableBold(descriptionForUniversalCards, mContext, mColor ?: "")
                        // Despite its name, lines holds a character limit of two lines' worth.
                        // Example: 42 per line gives 84, so an 84-character description is cut and
                        // an 83-character one is shown whole.
                        val lines = this.getCharactersCountInTv() * 2
                        if (description.length >= lines) {
                            // Long descriptions are truncated with a "Read more" link
                            this.setTextMaxLength(lines)
                            this.setSeeMoreText("  Read more", "")
                            this.setSpannableContentForBold(description, bold)
                            this.setSeeMoreTextColor(R.color.text_heading_description_color)
                        } else {
                            val contents = TextUtils.concat(bold, description)
                            this.text = contents
                        }
                    }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.makeGoneIfVisible()
            }

            // A null rating counts as 0.
            val userRating = dataItem?.userRating ?: 0
            if (userRating == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeGoneIfVisible()

                // isBookmarked is an Int here: 0 shows the unselected icon, 1 the selected one,
                // and any other value changes neither background nor icon. changeBookMark writes
                // only 1 or 0.
                val isBookMarked = dataItem?.isBookmarked ?: 0
                if (isBookMarked == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (isBookMarked == 1) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }
            } else if (userRating > 0) {
                // Reached only for a positive rating; the avatar uses the signed-in user's name
                // and picture.
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeVisibleIfNot()

                // The font is loaded from assets on each bind of a rated card.
                val plainTypeface: Typeface? = Typeface.createFromAsset(
                    mContext?.assets, "fonts/KPSans-Bold.otf"
                )

                val imgProfileWidth = mContext?.resources
                    ?.getDimensionPixelSize(R.dimen._86ssp)
                val imgProfileHeight = mContext?.resources
                    ?.getDimensionPixelSize(R.dimen._86ssp)
                val firstName = NavigationManager.userInfo?.data?.firstName ?: ""
                val lastName = NavigationManager.userInfo?.data?.lastName ?: ""
                val colorBG = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
                val textSize = mContext?.resources
                    ?.getDimensionPixelSize(R.dimen._36sdp)
                val profile_pic = NavigationManager.userInfo?.data?.profilePic ?: ""
                ImageLoadingUtils.loadImgProfile(
                    imgProfileWidth,
                    imgProfileHeight,
                    firstName,
                    lastName,
                    colorBG,
                    textSize,
                    plainTypeface,
                    profile_pic,
                    itemView.findViewById(R.id.img_profile_deep_dive_item)
                )
                // Uses the local userRating, already defaulted to 0, which is positive on this
                // path.
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                    userRating.toString()
            }
        }
    }


    /**
     * A separate list of FindNowDataItem that DeepDiveClickListener and actionOnRating index by
     * adapter position. It must line up with mDataList for a position to name the tapped card.
     */
    private var mList: MutableList<FindNowDataItem>? = null

    /**
     * Activity used for navigation on the deep-dive path. ViewHolderBecauseYouLikeOneDeepDive
     * reads it when it is constructed to choose its listeners, and actionOnRating returns early
     * while it is null.
     */
    private var mActivity: ExploreActivity? = null
    /**
     * Holds the Dialog created on the latest rating tap. It is lateinit, so reading it before any
     * such tap throws.
     */
    private lateinit var itemRatingDialog: Dialog
    /**
     * Recomputed from mCategory on each read.
     */
    private val mUserSelectedCategory get() = Utils.getCategory(mCategory)

    /** The rating screen for the deep-dive item at position, prefilled with the user's rating. */
    private fun actionOnRating(dialog: Dialog, position: Int, view: View, itemView: View) {
        // Returns without navigating when the row, its id or mActivity is null. The first argument
        // tells goToRateScreen whether the item is already rated (userRating > 0), followed by the
        // first image, the FS_DEEP_DIVE source, the type (0 when null) and the rating as text.
        // Example: userRating 4 passes true and "4"; a null rating passes false and null.
        val item = mList?.get(position) ?: return
        NavigationManager.goToRateScreen((item.userRating ?: 0) > 0, item.id ?: return, item.image?.firstOrNull(),
            ApiConstant.FS_DEEP_DIVE, item.type ?: 0, item.userRating?.toString(), null, mActivity ?: return)
    }


    //  deep dive suggestions recycler items view

    inner class ViewHolderBecauseYouLikeOneDeepDive(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the enclosing adapter to this holder's listeners.
         */
        val adapter get() = this@NewExploreMSBVerticalAdapter


        /**
         * Called from onViewRecycled with the poster view.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
        }

        init {

            // The listener set is picked once, at construction, from mActivity. When it is
            // non-null, every target gets a DeepDiveClickListener that branches on view id; when
            // it is null, each target gets its own BecauseYouLikeOne listener class.
            if (mActivity != null) {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

         itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))
            } else {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(BecauseYouLikeOneClick(this))

            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(BecauseYouLikeOneSecondaryClick(this))

         itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(BecauseYouLikeOneRateClick(this))

            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(BecauseYouLikeOneSaveClick(this))

            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(BecauseYouLikeOneCrossClick(this))
            }

        }

        /**
         * Binds a FindNowDataItem in the BECAUSE_YOU_LIKE_ONE card kind with the same layout rules
         * as the other common cards.
         */
        fun bindItems(dataItem: FindNowDataItem?) {


            val categoryType = dataItem?.type ?: 0


            // Conditions are tried in order; any type other than MOVIE, PODCAST, SERIES or BOOK
            // gives an empty subtitle.
            val subTitle = when {
                (categoryType == Utils.getCategoryInteger(Category.MOVIE) || categoryType == Utils.getCategoryInteger(
                    Category.PODCAST
                )) -> StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )
                categoryType == Utils.getCategoryInteger(Category.SERIES) -> StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )
                categoryType == Utils.getCategoryInteger(Category.BOOK) -> StringConvertingUtils.getBooksDescription(
                    dataItem?.bookGenre,
                    dataItem?.year,
                    dataItem?.author
                )
                else -> ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item),
                dataItem?.image,
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""


            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )

            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0,mContext
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = subTitle


            // Empty or null text removes the description view.
            val description = dataItem?.description ?: ""

            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()
                val descriptionHeaderText = StringConvertingUtils.getDescriptionHeaderForUniversalCards(
                    dataItem?.type ?: 0)
                val header = Utils.setSpannableBold(
                    descriptionHeaderText,
                    mContext,
                    mColor ?: ""
                )
                // Example: 50 characters per line gives a limit of 100; a 140-character
                // description is cut to 100 with "  Read more".
                val numberOfCharactersInTv = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv()

                if (description.length >= numberOfCharactersInTv * 2) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setTextMaxLength(numberOfCharactersInTv * 2)

                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreText(
                        "  Read more",
                        ""
                    )
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSpannableContentForBold(
                        description,
                        header
                    )
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreTextColor(R.color.text_heading_description_color)

                } else {
                    val result =
                        TextUtils.concat(
                            header,
                            description
                        )
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.text = result
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }


            // A null rating counts as 0 and takes the unrated path.
            if ((dataItem?.userRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                // A null flag counts as not saved.
                if (dataItem?.isBookmarked ?: false) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                }
            } else {

                // The elvis binds before >, so this reads (userRating ?: 0) > 0.
                if (dataItem?.userRating ?: 0 > 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                    // The font is read from assets for each rated bind.
                    val mFont =
                        Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")

                    ImageLoadingUtils.loadImgProfile(
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        mFont,
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                    )

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                        dataItem?.userRating?.toString()
                }
            }


        }
    }


    //Explore suggestions recycler items view

    inner class ViewHolderExploreOne() :
        RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.loader_explore_horizontal, null)) {


        /**
         * This holder inflates loader_explore_horizontal itself, with no parent, and attaches a
         * single listener to view_layout_explore.
         */
        init {
            itemView.findViewById<View>(R.id.view_layout_explore)?.setOnClickListener(ExploreClickListener(this))

        }


        /**
         * The body is empty; the holder shows only what its inflated layout contains.
         */
        fun bindItems(isbnVerticalSuggestions: IsbnVerticalSuggestions?) {
        }
    }

    //  Explore Suggestions

    inner class ExploreClickListener(private val viewHolderToDisplayDetails: ViewHolderExploreOne?) :
        View.OnClickListener {

        /**
         * Acts only when the tapped view is view_layout_explore. Any other id leaves the screen as
         * it is.
         */
        override fun onClick(view: View?) {
            // A null position, from a null holder, skips everything below.
            val position: Int? = viewHolderToDisplayDetails?.adapterPosition
            position?.let { pos ->


                //dismiss previous details view if open any
                Utils.closePreviousGetDetailsView()

                // Closes any details view left open, then starts ExploreClickedItemActivity from
                // mActivity with no extras and the slide-in transition.
                when (view?.id) {

                    R.id.view_layout_explore -> {


                        val intent = Intent(mActivity, ExploreClickedItemActivity::class.java)
                        mActivity?.startActivity(intent)

                        mActivity?.overridePendingTransition(
                            R.anim.anim_slide_in_right,
                            R.anim.anim_stay
                        )
                    }


                    else -> {}
                }


            }


        }
    }

    //deep dive suggestions recycler view listener
    internal inner class DeepDiveClickListener(
        private val detailsViewHolder: ViewHolderBecauseYouLikeOneDeepDive
    ) : View.OnClickListener {

        /**
         * Shared by all five targets of a BecauseYouLikeOne card when mActivity is set. It reads
         * adapterPosition at tap time and branches on the tapped view's id, and every branch reads
         * its item from mList, not mDataList.
         */
        override fun onClick(view: View?) {


            val mPosition: Int? = detailsViewHolder?.adapterPosition


            mPosition?.let { position ->

                when (view?.id) {

                    // The main area opens the item's detail screen.
                    R.id.layout_main_deep_dive_item -> {

                        //dismiss previous detail view
                        Utils.closePreviousGetDetailsView()

                        // Closes any open details view first, then passes the mList item, the
                        // FS_DEEP_DIVE source and the position as extras. The activity is started
                        // from the holder's own context, and the transition is applied through
                        // mActivity.
                        val intent = Intent(mActivity, ExploreClickedItemActivity::class.java)

                        val finalExploreList = mList?.get(position)

                        // With no item at that position in mList nothing is started, though the
                        // earlier details view has already been closed.
                        finalExploreList?.let { itemToPass->


                            intent.putExtra(ApiConstant.BUNDLE_EXPLORE_ITEM, finalExploreList)

                            intent.putExtra(
                                ApiConstant.FROM_SCREEN, ApiConstant.FS_DEEP_DIVE
                            )

                            intent.putExtra(ApiConstant.OBJECT_POSITION, position)

                            detailsViewHolder.itemView.context.startActivity(intent)

                            mActivity?.overridePendingTransition(
                                R.anim.anim_slide_in_right,
                                R.anim.anim_stay
                            )

                        }

                    }

                    R.id.layout_user_rating_deep_dive_item -> {
                        // A new Dialog is made on each rating tap and kept in itemRatingDialog.
                        // Both the rating block and the rate button go through actionOnRating with
                        // the same position.
                        itemRatingDialog = Dialog(mContext)

                        actionOnRating(itemRatingDialog, position, view,detailsViewHolder.itemView)

                    }

                    R.id.img_rate_circle_deep_dive_item -> {

                        itemRatingDialog = Dialog(mContext)
                        actionOnRating(itemRatingDialog, position, view,detailsViewHolder.itemView)


                    }

                    R.id.img_save_circle_deep_dive_item -> {

                        // The save button toggles by current state: a saved item sends
                        // BOOKMARK_ACTION_REMOVE, and anything else, null included, sends
                        // BOOKMARK_ACTION_ADD. The bucket id is that of the first bucketIds entry
                        // whose category equals the adapter's selected category integer, or null
                        // when none match.
                        val isBookmarked = mList?.get(position)?.isBookmarked  ?: false
                        val itemId = mList?.get(position)?.id
                        val categoryBucketId = mList?.get(position)?.bucketIds?.find { it?.category == mUserSelectedCategory.getCategoryInteger() }?.bucketId

                        // Nothing is sent when the item or its mSearchId is null.
                        mList?.get(position)?.mSearchId?.let { mSearchId ->

                            if (isBookmarked)
                                mActivity?.getBookmarkedItemsOperation(
                                    mSearchId,
                                    Category.createCategoryFromString(mList?.get(position)?.type),
                                    ApiConstant.BOOKMARK_ACTION_REMOVE,null,position,itemId,categoryBucketId
                                )
                            else
                                mActivity?.getBookmarkedItemsOperation(
                                    mSearchId,
                                    Category.createCategoryFromString(mList?.get(position)?.type),
                                    ApiConstant.BOOKMARK_ACTION_ADD,null,position,itemId,categoryBucketId
                                )
                        }
                    }

                    // Dismiss uses the same activity call with BOOKMARK_ACTION_DISMISS, passing
                    // only the search id, the category, a null and the position; it also needs a
                    // non-null mSearchId.
                    R.id.img_card_cross_deep_dive_item -> {

                        mList?.get(position)?.mSearchId?.let { mSearchId ->

                            mActivity?.getBookmarkedItemsOperation(
                                mSearchId,
                                Category.createCategoryFromString(mList?.get(position)?.type),
                                ApiConstant.BOOKMARK_ACTION_DISMISS,null,position
                            )
                        }

                    }


                    else -> {}
                }
            }


        }

    }

    /**
     * Common card for a FindNowDataItem in the BECAUSE_YOU_LIKE_TWO card kind, with its taps
     * routed through one dispatcher object.
     */
    inner class ViewHolderBecauseYouLikeTwoDeepDive(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter

        // The listener the five targets share: the clicked view's id picks the card's action.
        private val mDivePetListener = object {
            // Only v.id decides the branch. Each call builds a new BecauseYouLikeTwo listener
            // object around this holder and calls it with the tapped view; an unknown id yields
            // Unit.
            fun onItemClick(v: View, position: Int, appName: String) = when (v.id) {
                R.id.layout_main_deep_dive_item -> BecauseYouLikeTwoClick(this@ViewHolderBecauseYouLikeTwoDeepDive).onClick(v)
                R.id.layout_user_rating_deep_dive_item -> BecauseYouLikeTwoSecondaryClick(this@ViewHolderBecauseYouLikeTwoDeepDive).onClick(v)
                R.id.img_rate_circle_deep_dive_item -> BecauseYouLikeTwoRateClick(this@ViewHolderBecauseYouLikeTwoDeepDive).onClick(v)
                R.id.img_save_circle_deep_dive_item -> BecauseYouLikeTwoSaveClick(this@ViewHolderBecauseYouLikeTwoDeepDive).onClick(v)
                R.id.img_card_cross_deep_dive_item -> BecauseYouLikeTwoCrossClick(this@ViewHolderBecauseYouLikeTwoDeepDive).onClick(v)
                else -> Unit
            }
        }

        init {
            /*Main click*/
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.layout_main_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                            ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Rate click*/
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.layout_user_rating_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Rate click*/
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.img_rate_circle_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Bookmark click*/
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.img_save_circle_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Cross click*/
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.img_card_cross_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
        }

        /**
         * Called from onViewRecycled with the poster view.
         */
        fun clearResources() {
            val imgPoster = itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            imgPoster.clearGlide()
        }

        /**
         * The lint suppression covers the setText calls below, which pass text built in code.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(
            dataItem: FindNowDataItem?
        ) {
            /*When you try to access a field of a nullable object using ?.,
            the return value is null when that object is null.
            In other words, calling a method on an object or returning a field of the object
            ?. is evaluated only if the object is not null*/

            val type = dataItem?.type ?: 0

            // Any type outside MOVIE, PODCAST, SERIES and BOOK gives an empty subtitle.
            val subsHeader = if (type == Utils.getCategoryInteger(Category.MOVIE) || type == Utils.getCategoryInteger(Category.PODCAST)) {
                StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )
            } else if (type == Utils.getCategoryInteger(Category.SERIES)) {
                StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )
            } else if (type == Utils.getCategoryInteger(Category.BOOK)) {
                StringConvertingUtils.getBooksDescription(
                    dataItem?.bookGenre,
                    dataItem?.year,
                    dataItem?.author
                )

            } else {
                ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item),
                dataItem?.image,
                type,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )


            /*Name*/
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.setText(
                dataItem?.title ?: ""
            )


            /*Friendspeire Rating*/
            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )

            /*External Rating*/
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                type,
                mContext
            )

            /*Subs header*/
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.setText(
                subsHeader
            )

            /*Description*/
            val description = dataItem?.description ?: ""
            // Empty or null text removes the description view.
            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()

                val descriptionHeader = StringConvertingUtils.getDescriptionHeaderForUniversalCards(type.toInt())
                val subsText = Utils.setSpannableBold(descriptionHeader, mContext, mColor ?: "")

                // Example: 44 characters per line makes 88 the limit; a description of 88 or more
                // characters is cut with "  Read more", a shorter one is joined whole to the bold
                // header.
                val charactersCountInOneLine = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).
                getCharactersCountInTv()

                if(description.length >=  charactersCountInOneLine*2)
                {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setTextMaxLength(charactersCountInOneLine * 2)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setSpannableContentForBold(description,subsText)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setSeeMoreTextColor(R.color.text_heading_description_color)
                }
                else{
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setText(TextUtils.concat(subsText,description))
                }


            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }


            // A null rating counts as 0 and takes the unrated path.
            if ((dataItem?.userRating ?: 0) == 0) {
                //show rate and save buttons
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()

                //hide user rating layout
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                // Maps the nullable Boolean onto 1 or 0, so null and false both give the
                // unselected icon on a white background.
                val bookMarkState = when (dataItem?.isBookmarked) {
                    true -> 1
                    else -> 0
                }

                if (bookMarkState == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(it, R.drawable.bg_white_btn)
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (bookMarkState == 1) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(it, R.drawable.bg_save_btn)
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                }
            } else {
                //hide rate and save buttons
                when ((dataItem?.userRating ?: 0) > 0) {
                    // Entered only for a positive rating; the else arm leaves the controls as they
                    // are.
                    true -> {
                        itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                        itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()

                        //show user rating layout
                        itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                        //load the user's profile image
                        val typeFont = Typeface.createFromAsset(
                            mContext?.assets,
                            "fonts/KPSans-Bold.otf"
                        )
                        // One size is used for both width and height, so the avatar is square.
                        val imgSize = mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                        val userName = NavigationManager.userInfo?.data?.firstName ?: ""
                        val userLName =
                            NavigationManager.userInfo?.data?.lastName ?: ""

                        // Named arguments spell out which value goes to which parameter of
                        // loadImgProfile.
                        ImageLoadingUtils.loadImgProfile(
                            width = imgSize,
                            height = imgSize,
                            first = userName,
                            last = userLName,
                            bgColor = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                            fontSize = mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                            typeface = typeFont,
                            url = NavigationManager.userInfo?.data?.profilePic
                                ?: "",
                            imageView = itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                        )


                        // Shows the item's rating as text, or an empty string when it is null.
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.setText(
                            ((dataItem?.userRating?:"").toString())
                        )
                    }
                    else -> {}
                }
            }
        }
    }


    /**
     * Poster-style card from item_new_explore_popular_two: one tappable frame, an image, a name
     * and a count line. Taps go to onItemClicks, not to the constructor callbacks.
     */
    inner class ViewHolderNewToStreamingDeepDive(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            // Unlike the common cards, this lookup has no safe call, so the layout must contain
            // frameLayout.
            itemView.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(
                NewToStreamingClickListener(this)
            )
        }

        /**
         * Built once per holder and keeps the holder, so each tap reads the current position.
         */
        private inner class NewToStreamingClickListener(private val holder: ViewHolderNewToStreamingDeepDive) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onItemClicks != null) {
                    // The frame is disabled before the callback so repeat taps cannot fire it
                    // twice; bindItems sets isEnabled back for the next item.
                    holder.itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled =
                        false
                    // Both the id and the position come from holder.adapterPosition at tap time,
                    // and the row is cast to FindNewToStreamingDataItem, so the row at that
                    // position must still be of that class.
                    onItemClicks!!.onCrossClick(
                        (mDataList!![holder.adapterPosition] as FindNewToStreamingDataItem).id,
                        holder.adapterPosition
                    )
                }
            }
        }

        /**
         * Called from onViewRecycled with the poster image view.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
        }

        fun bindItems(item: FindNewToStreamingDataItem) {
            // Runs before anything else, so even a bind with no picture leaves the frame tappable.
            itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled = true
            val pic = item.pic
            // With a null pic the image view is not reloaded for this item.
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = item.name
            // The phrase depends on the adapter's mCategory, not on the item, so every card in one
            // adapter uses the same wording. An unknown category gives an empty phrase, which
            // leaves two spaces between the count and the bold name.
            val appendString: String = when {
                mCategory == Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }

            if ((item.count ?: 0) > 0) {
                // With count 3, MOVIE and author "A", the text is "3 " + movies_by + " " + "A" in
                // bold white; an empty or null author puts the drarorex string in that bold
                // slot instead.
                if (item.author != null && item.author.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(item.author, itemView.context, "#FFFFFF")
                    )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                // A count of 0 or null clears the line, so a reused holder shows no leftover text.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }

    /**
     * Same structure and text rules as the new-to-streaming card, for FindLatestListDataItem.
     */
    inner class ViewHolderLatestListDeepDive(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            // The layout must contain frameLayout, since this lookup has no safe call.
            itemView.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(
                LatestListClickListener(this)
            )
        }

        /**
         * Built once per holder; it does nothing while onItemClicks is null.
         */
        private inner class LatestListClickListener(private val holder: ViewHolderLatestListDeepDive) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onItemClicks != null) {
                    holder.itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled =
                        false
                    // Casts the row at the current position to FindLatestListDataItem before
                    // passing its id and that position to onCrossClick.
                    onItemClicks!!.onCrossClick(
                        (mDataList!![holder.adapterPosition] as FindLatestListDataItem).id,
                        holder.adapterPosition
                    )
                }
            }
        }

        /**
         * Called from onViewRecycled with the image view.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
        }

        fun bindItems(item: FindLatestListDataItem) {
            // Turns the frame back on after a tap disabled it, so a reused holder takes taps
            // again.
            itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled = true
            val pic = item.pic
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = item.name

            // The same category-to-phrase mapping as the other poster cards, read from mCategory.
            val appendString: String = when {
                mCategory == Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }

            // Example: count 12, mCategory BOOK and a null author give "12 " + books_by + " "
            // followed by the drarorex string in bold white.
            if ((item.count ?: 0) > 0) {
                if (item.author != null && item.author.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(item.author, itemView.context, "#FFFFFF")
                    )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                // Clears the line when the count is 0 or null.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }

    /**
     * Same structure and text rules as the other poster cards, for FindRandomCarouselDataItem.
     */
    inner class ViewHolderRandomCarouselDeepDive(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            itemView.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(
                RandomCarouselClickListener(this)
            )
        }

        /**
         * Built once per holder; taps are ignored while onItemClicks is null.
         */
        private inner class RandomCarouselClickListener(private val holder: ViewHolderRandomCarouselDeepDive) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onItemClicks != null) {
                    holder.itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled =
                        false
                    // The frame is disabled first, then the row at the current position is cast to
                    // FindRandomCarouselDataItem and its id and position are reported.
                    onItemClicks!!.onCrossClick(
                        (mDataList!![holder.adapterPosition] as FindRandomCarouselDataItem).id,
                        holder.adapterPosition
                    )
                }
            }
        }

        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
        }

        /**
         * Re-enables the frame, loads the picture with its shimmer only when pic is non-null, and
         * sets the name, which may be null.
         */
        fun bindItems(item: FindRandomCarouselDataItem) {
            itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled = true
            val pic = item.pic
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = item.name

            // The phrase comes from the adapter's category; an unlisted category gives an empty
            // phrase.
            val appendString: String = when {
                mCategory == Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }

            // Example: a null count counts as 0, fails the > 0 test, and the line is set to empty;
            // count 5 with author "B" gives "5 ", the phrase, a space, then "B" in bold white.
            if ((item.count ?: 0) > 0) {
                if (item.author != null && item.author.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(item.author, itemView.context, "#FFFFFF")
                    )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                // Clears leftover text when there is nothing to count.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnClickListenerListItems {
        /**
         * Receives the tapped row's id, which may be null, and the adapter position read at tap
         * time.
         */
        fun onCrossClick(id: String?, position: Int?)
    }
}


/**
 * A top-level listener typed to the adapter's public ViewHolderPickedForYouItems. It keeps the
 * holder in a public val, and its onClick has an empty body.
 */
class PickedForYouClickListener1(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) :
    View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

/**
 * Same shape as PickedForYouClickListener1: a public holder reference and an empty onClick.
 */
class PickedForYouClickListener2(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(view: View?) {
    }

}

class PickedForYouClickListener3(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

class PickedForYouClickListener4(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(view: View?) {
    }

}

/**
 * Same shape as the other numbered PickedForYou listeners; ViewHolderPickedForYouItems attaches
 * the unnumbered PickedForYou listener classes in its init, not these.
 */
class PickedForYouClickListener5(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) :
    View.OnClickListener {
    override fun onClick(view: View?) {
    }

}
