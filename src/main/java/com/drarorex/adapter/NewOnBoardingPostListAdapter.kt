/*
 * Shows onboarding post entries and recommendation entries in one RecyclerView, with a loader row
 * at the end of the list. The view type for each position comes from the runtime class of its
 * element, and a null element becomes the loader. The caller owns the backing list and appends
 * pages through the populate methods. It brackets each page request with addLoadMore and
 * removeLoadMore. Paging depends on the scroll listener installed by
 * setRecyclerViewScrollListener, which calls the load-more callback once and then waits until
 * updateLoadmore(false) allows it again.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.onBoarding.getPostList.PostListData
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.item_new_onboarding_rate.view.*

class NewOnBoardingPostListAdapter(
    private val mContext: Context?,
    private val mOnLoadMore: (() -> Unit),
    private val mDataList: ArrayList<Any?>,
    private val onItemClicked: ((Any, Int) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA1 = 1
    private val DATA2 = 2
    private val LOADER = 3
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    // Starts true, so no load-more request fires until the caller passes false to updateLoadmore.
    // The scroll listener sets it back to true after each request.
    private var mIsNoMoreLoading: Boolean = true


    // Both data types inflate the same row layout and differ only in their holder. Every other
    // view type, including the loader, gets the load-more row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA1) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_new_onboarding_rate, parent, false)
            ViewHolderItem(v)
        } else if (viewType == DATA2) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_new_onboarding_rate, parent, false)
            ViewHolderRecommendationItem(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(v)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    // Loader rows have nothing to bind. The casts hold because getItemViewType picked the type
    // from the same element.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA1 -> {
                val blockHolder = holder as ViewHolderItem
                blockHolder.bindItems(this.mDataList[position] as PostListData)
            }

            DATA2 -> {
                val blockHolder = holder as ViewHolderRecommendationItem
                blockHolder.bindItems(this.mDataList[position] as SearchRecommendation)
            }
        }
    }

    // Any element that is neither data class falls through to LOADER, including the null added by
    // addLoadMore.
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList[position] is PostListData -> {
                DATA1
            }
            mDataList[position] is SearchRecommendation -> {
                DATA2
            }
            else -> {
                LOADER
            }
        }
    }

    // Appends without checking for duplicates and redraws the whole list.
    fun populateNewList(newList: List<Any?>) {
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun populateNewRecommendedList(newList: List<Any?>) {
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    // Replaces all content, which also drops a pending loader row.
    fun loadBackupList(newList: List<Any?>) {
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    fun updateLoadmore(status: Boolean) {
        this.mIsNoMoreLoading = status
    }

    // The null element is the loader row. Call removeLoadMore before appending the next page so
    // the null does not stay in the middle of the list.
    fun addLoadMore() {
        mDataList.add(null)
        this.notifyItemInserted(mDataList.size - 1)
    }

    // Removes the last element only if it is null, so a call with no loader present changes
    // nothing.
    fun removeLoadMore() {
        if (mDataList.isNotEmpty()) {
            val position = mDataList.size - 1
            val item = mDataList[position]
            if (item == null) {
                mDataList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // bindingAdapterPosition is -1 (NO_POSITION) while the row is being removed or
                    // is not yet laid out, so out-of-range positions are ignored.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val data = mDataList[bindingAdapterPosition] as PostListData
                        onItemClicked(data, bindingAdapterPosition)
                    }
                }
            })
        }

        fun bindItems(dataItem: PostListData?) {
            // The image is loaded only when the item has at least one image; otherwise it is cleared.
            if ((dataItem?.image?.size ?: 0) > 0) {
                val imageUrl = dataItem?.image?.let {
                    // Takes the first image path and replaces every occurrence of the text size
                    // with 400x400.
                    if (it.isNotEmpty()) it[0]?.replace("size", "400x400").toString() else ""
                }
                if (imageUrl != null) {
                    itemView.img_msb.loadImageWithShimmer(imageUrl, itemView.shimmer_item_layout)
                }
            } else {
                itemView.img_msb.setImageDrawable(null)
            }
            itemView.txt_msb.text = dataItem?.title

            // Rows are recycled, so the rated checkmark is set both ways on every bind.
            if (dataItem?.isRated == true) {
                itemView.layout_checked.makeVisible()
            } else {
                itemView.layout_checked.makeGone()
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Call this once the layout manager is attached. The listener it adds reacts only to downward
    // scrolls (dy > 0).
    fun setRecyclerViewScrollListener(
        linearLayoutManager: LinearLayoutManager,
        recyclerView: RecyclerView
    ) {
        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // Fires when the visible window reaches the end of the list. For example,
                        // first visible 12 plus 8 visible children gives 20, which is at least the
                        // 20 total items. The check for a non-negative first position skips the -1
                        // returned when no row is visible.
                        if (((mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount) && (mFirstVisibleItem >= 0)) {
                            mOnLoadMore()
                            // Blocks further calls from later scroll events until the caller
                            // re-arms paging with updateLoadmore(false).
                            mIsNoMoreLoading = true
                        }
                    }
                }
            }
        })
    }

    inner class ViewHolderRecommendationItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignores clicks while the row has no adapter position.
                    if (bindingAdapterPosition >= 0) {
                        val data = mDataList[bindingAdapterPosition] as SearchRecommendation
                        onItemClicked(data, bindingAdapterPosition)
                    }
                }
            })
        }

        fun bindItems(dataItem: SearchRecommendation?) {
            if (dataItem != null) {
                val imageCategoryList = dataItem.imageCategoryList
                if (imageCategoryList != null && imageCategoryList.isNotEmpty()) {
                    // Uses the first category image and applies the same size-to-400x400
                    // replacement as post rows.
                    val imageUrl = imageCategoryList[0].replace("size", "400x400").toString()
                    itemView.img_msb.loadImageWithShimmer(imageUrl, itemView.shimmer_item_layout)
                } else {
                    itemView.img_msb.setImageDrawable(null)
                }
            }
            itemView.txt_msb.text = dataItem?.title

            // As with post rows, the checkmark is set both ways because views are recycled.
            if (dataItem?.isRated == true) {
                itemView.layout_checked.makeVisible()
            } else {
                itemView.layout_checked.makeGone()
            }

        }
    }
}
