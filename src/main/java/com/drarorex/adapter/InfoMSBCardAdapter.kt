/*
 * Shows recommendation cards in a RecyclerView, about three across the screen, revealing them six
 * at a time from a master list. addFetchedListData resets the state, then either shows a short
 * list whole or stores it in mOrignolList and calls onLoadMore. onLoadMore copies the next slice
 * into mDataList and hides the caller-supplied load-more text view once everything is shown. Cards
 * with type -2 show a shimmer placeholder and trigger executeRecommendationAPI at most once per
 * adapter. Card width comes from display metrics read at construction, so mContext must be an
 * Activity.
 */
package com.drarorex.adapter

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

class InfoMSBCardAdapter(val mContext: Context, private var mDataList: MutableList<Any>, val onItemSelected: ((RecommendData) -> Unit)?,
                      private val executeRecommendationAPI:(()->Unit)?) :
               RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    private var mIsNoMoreLoading: Boolean = true
    private val DATATYPE1 = 1
    private val DATATYPE_NULL = 10
    private val LOADER = 8
    /**
     * Holds the full fetched list; mDataList holds only the part revealed so far.
     */
    private var mOrignolList: MutableList<Any> = mutableListOf()
    /**
     * Index in mOrignolList where the next six-item slice starts.
     */
    private var mIndex = 0
    private var mLoadMoreButton: SfuiRegularTextView? = null
    /**
     * Set on the first placeholder bind and never cleared, so the API callback runs at most once
     * for this adapter.
     */
    private var executeApi = false

    var onClickImageCross: ((pos: Int, obj: Any, fbId: Int, rowPos: Int) -> Unit)? = null
    private var displaymetrics: DisplayMetrics = DisplayMetrics()

    init {
        displaymetrics = DisplayMetrics()
        // Throws ClassCastException if the context is not an Activity.
        val windowManager: WindowManager = (mContext as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(displaymetrics)
    }

    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DATATYPE1) {
            val paddingpx: Int = 30
            // On a 1080 px wide screen this gives 360, and subtracting 30 makes each card 330 px
            // wide.
            val width: Int = displaymetrics.widthPixels / 3
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_msb_small, parent, false)
            itemView.layoutParams.width = width - paddingpx
            return ViewHolderLatestFromFriends(itemView)
        } else if (viewType == DATATYPE_NULL) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
            // Zero size, zero margins and GONE together make this row take no space at all.
            itemView.layoutParams.width = 0
            itemView.layoutParams.height = 0

            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = 0
            params.rightMargin = 0
            params.bottomMargin = 0
            params.topMargin = 0

            itemView.makeGone()
            itemView.requestLayout()
            return ViewHolderLoader(itemView)
        } else {
            // Any entry that is not a RecommendData gets the visible load-more row.
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
            return ViewHolderLoader(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind.
        if (holder.itemViewType == DATATYPE1) {
            val item = holder as ViewHolderLatestFromFriends
            val dataItem = mDataList[position] as RecommendData
            item.bindItems(dataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val comic = mDataList[position]
        if (comic is RecommendData) {
            return DATATYPE1
        }
        return LOADER
    }

    fun setScrollListener(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager){
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView,  dx: Int,  dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Checked only while scrolling with positive dx. With 5 children visible from
                    // position 10 of 15 items, 5 + 10 >= 15, so the end counts as reached.
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        // End has been reached
                        mIsNoMoreLoading = true
                    }
                }
            }
        })
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class ViewHolderLatestFromFriends(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView)
                ?.setOnClickListener {
                    // The bounds check skips taps on rows with NO_POSITION or with a position the
                    // current list no longer holds.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        val dataItem = mDataList[bindingAdapterPosition] as RecommendData
                        onItemSelected?.invoke(dataItem)
                    }
                }
        }

        fun bindItems(dataItem: RecommendData) {
            // Type -2 marks a placeholder card that waits for the recommendation API.
            if(dataItem.type == -2){
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)?.makeVisible()
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)?.startShimmer()
                if(!executeApi){
                    executeApi = true
                    executeRecommendationAPI?.invoke()
                }
            }else{
                // Only the first image URL is used; a null or empty image list leaves the image
                // unloaded.
                val imgURL: String? = dataItem.image?.firstOrNull()
                imgURL?.let {
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                        imgURL, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                    )
                }
                itemView.findViewById<AppCompatImageView>(R.id.img_gradient).makeVisible()
            }

            // This loading layout is hidden for both placeholder and real cards.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout).makeGone()

        }
    }

    fun addFetchedListData(list: List<RecommendData>?) {
        // Both lists and the index are cleared, so each call replaces the earlier data instead of
        // appending to it; a null list leaves both lists empty.
        mDataList.clear()
        mOrignolList.clear()
        mIndex = 0
        list?.let {
            // More than six items are paged, so 14 items show 0–5 first; six or fewer are shown at
            // once and the button is hidden.
            if (it.size > 6) {
                mOrignolList.addAll(list)
                onLoadMore()
            } else {
                mDataList.addAll(list)
                mLoadMoreButton?.visibility = View.GONE
                notifyDataSetChanged()
            }
        }

    }

    fun addLoadMoreTextView(mLoadMoreButton: SfuiRegularTextView) {
        // The adapter keeps this view only to hide it when no more items remain.
        this.mLoadMoreButton = mLoadMoreButton
    }

    fun onLoadMore() {
        // When everything is already shown, only the button is hidden.
        if (mOrignolList.size > mDataList.size) {
            // The inclusive range covers up to six indices. For 14 items, successive calls add
            // 0–5, 6–11, then 12–13, and the loop breaks at index 14.
            for (i in mIndex..mIndex + 5) {
                if (i < mOrignolList.size) {
                    mDataList.add(mOrignolList[i])
                } else {
                    break
                }
            }

            mIndex += 6

            // After the final slice the two sizes match, which hides the button.
            if (mDataList.size == mOrignolList.size) {
                mLoadMoreButton?.visibility = View.GONE
            }
        } else {
            mLoadMoreButton?.visibility = View.GONE
        }

        // Refreshes the whole list on every call, including when nothing new was added.
        notifyDataSetChanged()
    }

}
