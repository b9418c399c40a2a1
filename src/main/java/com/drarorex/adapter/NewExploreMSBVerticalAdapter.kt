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

/**
 * Vertical list whose rows can be any of several item classes. Each row's view type comes from its
 * runtime class, and for the shared classes also from comingValue. A null list shows no rows.
 */
class NewExploreMSBVerticalAdapter(
    private val mContext: Context?,
    private var mDataList: List<Any>?,
    private val mOnLoadMore: () -> Unit,
    private val mCategory: Int,
    private val comingValue: Int?,
    private val onItemRated: (Any, Int) -> Unit,
    private val onItemClicked: (Any, Int,Boolean) -> Unit,
    private val onItemSaveUnSaveClicked: (String, Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * The position is nullable, so implementers must handle a cross click that has no known row.
     */
    interface OnClickListenerListItems {
        fun onCrossClick(id: String, position: Int?)
    }

    private var onItemClicks: OnClickListenerListItems? = null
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
    /**
     * Kept well apart from the section types 1 to 11, so a new section type is unlikely to collide
     * with it.
     */
    private val LOADER = 99
    private var mIsNoMoreLoading: Boolean = false
    private var mColor:String?=null



    /**
     * mColor is chosen once, at construction, so a theme change afterwards is not reflected. It
     * stays null when no context is given.
     */
    init {
        // Set to true at construction, before any data has been loaded.
        mIsNoMoreLoading = true
        if(mContext!=null) {
            mColor = if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"
        }

    }

    /**
     * Any type without its own branch, including LOADER (99), gets the load-more layout. Most
     * sections share item_deep_dives_common_layout, while NEW_TO_STREAMING, RANDOM_CAROUSEL and
     * LATEST_LIST share item_new_explore_popular_two. Only the holder class differs between them.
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
     * A null list counts as empty, so bind and view-type lookups are never requested for it.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * The cast in each branch depends on getItemViewType pairing that view type with that data
     * class. The list and comingValue must therefore stay in step with the types already handed
     * out. LOADER rows match no branch and get no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Reading the type from the holder keeps the binding consistent with the layout that
        // onCreateViewHolder chose for it.
        val viewType = holder.itemViewType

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

    /**
     * Items of classes not listed here, and null items, fall through to LOADER. ReviewDataItem
     * with a comingValue other than 15 or 8, and FindNowDataItem with one other than 5 or 14, also
     * become LOADER rows. Because each branch tests a different class, or the same class with a
     * different comingValue, the branch order does not change the result.
     */
    override fun getItemViewType(position: Int): Int {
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
     * Has no binding. It only displays the load-more layout.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)




}
