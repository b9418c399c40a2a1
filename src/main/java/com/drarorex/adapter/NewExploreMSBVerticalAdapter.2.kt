package com.drarorex.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem

class NewExploreMSBVerticalAdapter(
    private val mOnLoadMore: () -> Unit,
    private val comingValue: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mDataList: MutableList<Any?>? = null
    private var mIsNoMoreLoading = false
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0
    private var mVisibleItemCount = 0
    var onItemClicks: OnClickListenerListItems? = null


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only the listed holder types release resources here.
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

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnClickListenerListItems {
        fun onCrossClick(id: String, position: Int?)
    }

    fun addLoadMore() {
        // A null entry is the loader row at the end of the list.
        mDataList?.add(null)
        mDataList?.let { notifyItemInserted(it.size - 1) }
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        // Drops the last entry whether or not it is the null loader; an empty or null list is left
        // alone.
        if ((mDataList?.size ?: 0) > 0) {
            if (mDataList != null) mDataList!!.removeAt(mDataList!!.size - 1)
            // After removal, size equals the removed row's former index.
            if (mDataList != null) notifyItemRemoved(mDataList!!.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Loads only on downward scrolls, once the last visible row reaches the end.
                    // With 5 rows shown from position 15 of 20, 5 + 15 >= 20 triggers a load.
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        // Set before the callback so further scroll events don't request again
                        // until updateLoadMore(false) is called.
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    fun addItem(mList: List<Any?>) {
        // The adapter keeps and later mutates the caller's list itself, not a copy.
        mDataList = mList as MutableList<Any?>
        notifyDataSetChanged()
    }

    fun setOnClickListenerListItems(onItemClicks: OnClickListenerListItems) {
        this.onItemClicks = onItemClicks
    }

    /**
     * Ids follow positions, so an item's id changes whenever rows before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Changes the bookmark status of the data item and handles the behavior when comingValue matches specific values.
     *
     * @param position The position of the data item in the list.
     * @param value The new bookmark status.
     */
    fun changeBookMark(position: Int, value: Boolean) {
        val dataItem = mDataList?.get(position)
        when (dataItem) {
            is ReviewDataItem -> dataItem.bookMarkStatus = value
            is TrendingNowData -> dataItem.isBookmarked = value
            is FromFriendsData -> dataItem.isBookmarked = value
            is FindNowDataItem -> dataItem.setBookmarked(value)
            is NewSeasonsDataItem -> {
                if (value) {
                    // This type stores the bookmark as 1 or 0.
                    dataItem.setBookmarked(1)
                } else if (!value) {
                    dataItem.setBookmarked(0)
                }
            }
            is PickedForYouTrendingDataItem -> {
                dataItem.setBookmarked(value)
            }
        }
        // With comingValue 15, un-bookmarking removes the row and bookmarking leaves it in place;
        // any other value keeps the updated item at the same position.
        if (comingValue == 15) {
            if (!value) {
                mDataList?.removeAt(position)
            }
        } else {
            mDataList?.removeAt(position)
            mDataList?.add(position, dataItem)
        }


        notifyDataSetChanged()
    }

    fun removeItemAt(pos: Int) {
        mDataList?.removeAt(pos)
        notifyDataSetChanged()
    }

}
