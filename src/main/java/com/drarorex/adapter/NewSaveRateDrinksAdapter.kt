/*
 * A RecyclerView adapter that shows one mixed list: search recommendations, saved review items,
 * and null entries drawn as a loading footer. Each element's runtime type picks its view type and
 * holder. For paging, the caller attaches setScrollListener and enables loading with
 * updateLoadMore(false). The listener then calls mOnLoadMore once when the end comes into view,
 * after which the caller typically adds a footer with addLoadMore, later removes it with
 * removeLoader, and re-enables loading.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.views.SfuiMediumTextView

class NewSaveRateDrinksAdapter(
    val mContext: Context,
    private val mOnLoadMore: () -> Unit,
    val mDataList: java.util.ArrayList<Any?>, private val onItemClicked: (Any, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Refreshed on each downward scroll event and used only for the end-of-list check.
     */
    private var mFirstVisibleItem: Int = 0
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val DATA1 = 1
    private val DATA2 = 2
    private val LOADER = 3

    /**
     * Starts true, so no load is requested until updateLoadMore(false) is called. It is set back
     * to true when a request fires, which blocks duplicate requests.
     */
    private var mIsNoMoreLoading = true



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Both data types inflate the same row layout. Only the holder class differs, which
        // decides the binding and whether rows react to clicks.
        return if (viewType == DATA1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_save_rate_rb, parent, false)
            ViewHolderItem(view)
        } else if (viewType == DATA2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_save_rate_rb, parent, false)
            ViewHolderSavedItems(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(view)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Loader rows have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType == DATA1) {
            val viewHolder = holder as ViewHolderItem
            viewHolder.bindItems(mDataList[position] as SearchRecommendation)
        } else if (holder.itemViewType == DATA2) {
            val viewHolder = holder as ViewHolderSavedItems
            viewHolder.bindItems(mDataList[position] as ReviewDataItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any element that is neither type, including the null added by addLoadMore, becomes a
        // loader row; for example [recommendation, review, null] gives types 1, 2, 3.
        return if (mDataList[position] is SearchRecommendation) DATA1 else {
            if (mDataList[position] is ReviewDataItem) DATA2
            else LOADER
        }
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A click can arrive after the row was removed or before layout settles;
                    // indexing with NO_POSITION (-1) would throw.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    val item = mDataList[bindingAdapterPosition] as SearchRecommendation
                    // Already rated items are not clickable
                    if(!item.isRated) {
                        onItemClicked.invoke(
                            item,
                            bindingAdapterPosition,
                        )
                    }
                }
            })
        }



        fun bindItems(dataItem: SearchRecommendation?) {
            // A null item or null image list counts as size 0 and falls through to clearing the
            // image.
            val sizeList = dataItem?.imageCategoryList?.size ?: 0
            if (sizeList > 0 && dataItem?.imageCategoryList != null) {
                // Request the 800x800 variant of the image
                val sourceUrl = dataItem?.imageCategoryList?.get(0)?.replace("size", "800x800").toString()
                sourceUrl?.let {
                    itemView.findViewById<AppCompatImageView?>(R.id.img_rb)?.loadImageWithShimmer(
                        it, itemView.findViewById(R.id.shimmer_item_layout)
                    )
                }
            } else {
                // Clearing stops a recycled view from still showing the previous row's picture.
                itemView.findViewById<AppCompatImageView?>(R.id.img_rb)?.setImageDrawable(null)
            }
            itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
        }

    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolderSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: ReviewDataItem?) {
            // The elvis binds before the comparison, so a null image list reads as 0 and is not
            // shown.
            if (dataItem?.image?.size ?: 0 > 0) {
                // Request the 800x800 variant of the image
                val sourceUrl = dataItem?.image?.get(0)?.replace("size", "800x800").toString()
                sourceUrl?.let {
                    itemView.findViewById<AppCompatImageView?>(R.id.img_rb)?.loadImageWithShimmer(
                        it, itemView.findViewById(R.id.shimmer_item_layout)
                    )
                }
            } else {
                itemView.findViewById<AppCompatImageView?>(R.id.img_rb)?.setImageDrawable(null)
            }
            itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
        }
    }

    fun addLoadMore() {
        // The null entry is what getItemViewType turns into the loader footer.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        // This removes whatever element is last, so it should be called only while the footer is
        // last. After removal, size equals the old last index; for example 5 items become 4, and
        // index 4 is notified.
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }



    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // Example: 6 children visible from position 14 of 20 items gives 6 + 14 =
                        // 20 >= 20, so the last item is on screen.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is set before invoking, so further scroll events during the
                            // load do not call mOnLoadMore again.
                            mIsNoMoreLoading = true
                            mOnLoadMore.invoke()
                        }
                    }
                }
            }
        })
    }
}
