/*
 * Shows a mixed list in a RecyclerView, where each entry's runtime type picks its row.
 * SearchRecommendation and ReviewDataItem entries share one item layout, and a null entry becomes
 * a loading row. The caller owns mDataList and the adapter reads it directly, so changes made
 * outside addLoadMore and removeLoader need their own notify calls. setScrollListener requests the
 * next page through mOnLoadMore when a downward scroll reaches the end. The mIsNoMoreLoading flag
 * gates this: updateLoadMore(false) rearms it, and each request disarms it again.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiMediumTextView

class NewSaveRateFoodAdapter(
    val mContext: Context,
    private val mOnLoadMore: () -> Unit,
    internal val mDataList: ArrayList<Any?>,
    internal val onItemClicked: (Any,Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any entry that is neither data type, including a null loader placeholder, maps to LOADER.
     */
    private val DATA1 = 1
    private val DATA2 = 2
    private val LOADER = 3
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * True means paging is paused. It starts true, so no load fires until updateLoadMore(false) is
     * called. The scroll listener sets it back to true before each request, so crossing the
     * threshold once triggers only one call.
     */
    private var mIsNoMoreLoading = true

    override fun getItemCount(): Int {
        return mDataList.size
    }

    // Inflates the custom layout with the pieces of the view.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA1) {
            ViewHolderItem(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_save_rate_rb, parent, false)
            )
        } else if (viewType == DATA2) {
            // Uses the same layout as DATA1; only the binding and click handling differ.
            ViewHolderSavedItems(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_save_rate_rb, parent, false)
            )
        } else {
            // The loader holder has no bind step, so onBindViewHolder leaves it exactly as
            // inflated.
            ViewHolderLoader(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
            )
        }
    }

    // Replaces the content of views with new content.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA1) {
            val viewHolder = holder as ViewHolderItem
            viewHolder.bindItems(mDataList[position] as SearchRecommendation)

        } else if (holder.itemViewType == DATA2) {
            val viewHolder = holder as ViewHolderSavedItems
            viewHolder.bindItems(mDataList[position] as ReviewDataItem)
        }
    }

    /**
     * Gets the ViewHolder type.
     */
    override fun getItemViewType(position: Int): Int {
        // The type is decided per position from the entry's class. For example, [recommendation,
        // review, null] gives 1, 2 and 3.
        return if (mDataList[position] is SearchRecommendation) {
            DATA1
        } else if (mDataList[position] is ReviewDataItem) {
            DATA2
        } else {
            LOADER
        }
    }

    /**
     * Adds a loader item to the RecyclerView
     */
    fun addLoadMore() {
        // A null is appended as the placeholder, so getItemViewType returns LOADER for the new
        // last position.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        if (mDataList.size > 0) {
            // Whatever entry sits last is removed, so this expects the loader from addLoadMore to
            // still be the final entry.
            mDataList.removeAt(mDataList.size - 1)
            // After the removal the size equals the old last index, so this notifies exactly the
            // removed position.
            notifyItemRemoved(mDataList.size)
        }
    }

    /**
     * Listens to the scroll
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (dy > 0) can trigger a load.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // The end is reached when the first visible index plus the visible child count
                    // covers the total. For example, first 15 + 5 visible >= 20 total triggers a
                    // load.
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount)) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    /**
     * Convenience class that holds the view for the loading item.
     */
    inner class ViewHolderLoader(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Convenience class that holds the view and the list item.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Handles a click on the list item.
         */
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position is NO_POSITION while the holder is detached or during a layout change,
            // and the click is then ignored.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val dataItem = mDataList[bindingAdapterPosition] as SearchRecommendation
            // Only items whose isRated is exactly false are forwarded; true and null are both
            // ignored.
            if(dataItem.isRated==false){
                onItemClicked(dataItem,bindingAdapterPosition)
            }
        }

        fun bindItems(dataItem: SearchRecommendation?) {
            // The image is loaded only when the image list is non-empty, and cleared otherwise; the
            // title is set and the loading shimmer hidden in every case.
            if (dataItem?.imageCategoryList?.size ?: 0 > 0) {
                val url = dataItem?.imageCategoryList?.let {
                    // Takes the first image and replaces "size" with "800x800", so
                    // ".../size/a.jpg" becomes ".../800x800/a.jpg".
                    if (it.isNotEmpty()) it[0]?.replace("size","800x800").toString() else ""
                }
                if (url != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rb)
                        ?.loadImageWithShimmer(url,itemView.findViewById(R.id.shimmer_item_layout))
                }
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb)
                    .text = dataItem?.title
            } else {
                // Recycled holders would otherwise keep showing the previous row's image, so it is
                // cleared.
                itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            }
            // The placeholder shimmer is hidden once the row has content, whether or not an image
            // was found.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_rbp).makeGone()
        }
    }

    /**
     * Binds ReviewDataItem rows. It sets no click listener, so these rows never call
     * onItemClicked.
     */
    inner class ViewHolderSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: ReviewDataItem?) {
            // Same rule as ViewHolderItem.
            if (dataItem?.image?.size ?: 0 > 0) {
                // Applies the same first-image and size rewrite to the review's image list.
                val url = dataItem?.image?.let {
                    if (it.isNotEmpty()) it[0]?.replace("size","800x800").toString() else ""
                }
                if (url != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rb)
                        ?.loadImageWithShimmer(url,itemView.findViewById(R.id.shimmer_item_layout))
                }
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb)
                    .text = dataItem?.title
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_rbp).makeGone()
        }
    }


}
