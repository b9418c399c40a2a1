/*
 * Shows a horizontal list of saved review items that can end in a loading row while the next page
 * is fetched. Rows in mDataList are either ReviewDataItem entries, which get the item layout and
 * are bound, or any other value such as the null that addLoadMore appends, which gets the loader
 * layout and is left unbound. setScrollListener calls mOnLoadMore when a forward scroll reaches
 * the end, but only after updateLoadMore(false) has cleared mIsNoMoreLoading. The listener sets
 * the flag back to true before each request, so paging stays blocked until the caller clears it
 * again.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.utils.PlainTimeAgo
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView

class NewSavedFoodDrinkHorizontalAdapter(
    val mContext: Context,
    private val mOnLoadMore: (() -> Unit),
    val mDataList: MutableList<Any?>,
    val onItemClicked: (dataItem: Any, clickedPos: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three fields hold the layout manager's latest counts and are refreshed only on forward
     * scrolls.
     */
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    /**
     * A ReviewDataItem row maps to DATA and any other row, including null, maps to LOADER.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * Starts as true, so no page is requested until updateLoadMore(false) is called.
     */
    private var mIsNoMoreLoading: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_new_explore_list,
                parent,
                false
            )
            vh = ViewHolderSavedItems(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_loadmore,
                parent,
                false
            )
            vh = ViewHolderLoader(v)
        }
        return vh
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows show a fixed layout and need no binding.
        if (holder.itemViewType == DATA) {
            (holder as ViewHolderSavedItems).bindItems(mDataList[position] as ReviewDataItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is ReviewDataItem) DATA else LOADER
    }

    fun addLoadMore() {
        // The null entry acts as the marker row that getItemViewType turns into the loader layout.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        // On an empty list this does nothing. Otherwise it removes the last row whatever it is, so
        // no data rows should be appended after addLoadMore and before this call.
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            // After the removal, the size equals the removed index. For example, with 5 rows the
            // row at index 4 goes and the size becomes 4.
            notifyItemRemoved(mDataList.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Requests the next page once the end of the list is reached while scrolling forward
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading) {
                        // With 3 children visible from index 7 and 10 items in total, 3 + 7 = 10 ≥
                        // 10, so the next page is requested.
                        if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                            // The flag is set before the callback so that further onScrolled
                            // events cannot fire a duplicate request.
                            mIsNoMoreLoading = true
                            mOnLoadMore.invoke()
                        }
                    }
                }
            }
        })
    }

    inner class ViewHolderSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The position is NO_POSITION while the row is being removed or a layout is
                    // pending, so the click is dropped.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    // Only item holders get this listener, so the clicked row is expected to be a
                    // ReviewDataItem.
                    mDataList.let { onItemClicked.invoke(it[bindingAdapterPosition] as ReviewDataItem, bindingAdapterPosition) }
                }
            })
        }
        fun bindItems(dataItem: ReviewDataItem) {
            val layoutSaveCircle: LinearLayout = itemView.findViewById(R.id.layout_save_circle)
            // The save and rate circles in the shared layout are always hidden in this list.
            layoutSaveCircle.makeGone()
            val layoutRateCircle: LinearLayout = itemView.findViewById(R.id.layout_rate_circle)
            layoutRateCircle.makeGone()
            // Uses the first image URL, or an empty string when the image list is null or empty.
            val url = dataItem.image?.firstOrNull() ?: ""
            val imgPosterFriendEveryone: AppCompatImageView = itemView.findViewById(R.id.img_poster_friend_everyone)
            val shimmerLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmerLayout)
            imgPosterFriendEveryone.loadImageWithShimmer(url, shimmerLayout)

            val txtTitleFriendEveryone: SfuiBoldTextView = itemView.findViewById(R.id.txt_title_friend_everyone)
            txtTitleFriendEveryone.text = dataItem.title

            val txtOpenStatusFriendEveryone: SfuiRegularTextView = itemView.findViewById(R.id.text_open_status_friend_everyone)
            // The ratedAt value of the item is shown as a relative "Saved …" time.
            txtOpenStatusFriendEveryone.text = "Saved " + PlainTimeAgo.getTimeAgo(dataItem.ratedAt)

            val txtSubTitleFriendEveryone: SfuiRegularTextView = itemView.findViewById(R.id.txt_second_title_friend_everyone)
            txtSubTitleFriendEveryone.text = dataItem.city

            val txtFriendsRating: SfuiBoldTextView = itemView.findViewById(R.id.txt_friends_rating)
            txtFriendsRating.text = Utils.getFormattedRating(dataItem.drarorexRating)

            val txtSavedItem: SfuiSemiBoldTextView = itemView.findViewById(R.id.txt_saved_item)
            // The bookmark status is nullable, and null is treated the same as not saved.
            if (dataItem.bookMarkStatus == true) {
                txtSavedItem.makeVisible()
            } else {
                txtSavedItem.makeGone()
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
