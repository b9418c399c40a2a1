/*
 * RecyclerView adapter that shows one mixed list of SearchRecommendation rows, ReviewDataItem rows
 * and null loader rows, picking each row's view type from the runtime type of its entry. A scroll
 * listener added through setScrollListener asks the caller for more data when a downward scroll
 * reaches the end of the list. mIsNoMoreLoading blocks these requests until the caller clears it
 * with updateLoadMore(false). The caller shows and hides the loader row with addLoadMore and
 * removeLoader. Taps on a row or on its rate area are passed back through onItemClicked or
 * onItemRated, with the entry and its adapter position.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiMediumTextView

/**
 * The adapter keeps a reference to mDataList and changes it itself when adding or removing the
 * loader, so the caller's list and the adapter always hold the same entries.
 */
class NewSaveRateRBPNewAdapter(
    val mContext: Context,
    private val mOnLoadMore: () -> Unit,
    private val mDataList: MutableList<Any?>,
    private val onItemClicked: (
        item: Any,
        position: Int,
    ) -> Unit,
    private val onItemRated: (
        item: Any,
        position: Int,
    ) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Snapshot of the layout manager, refreshed on every downward scroll and read only by the
     * load-more check.
     */
    private var mFirstVisibleItem: Int = 0
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private val DATA1 = 1
    private val DATA2 = 2
    private val LOADER = 3
    /**
     * Starts as true, so no load-more request fires until the caller calls updateLoadMore(false).
     */
    private var mIsNoMoreLoading = true

    /**
     * DATA1 and DATA2 inflate the same row layout and differ only in the holder class; any other
     * type gets the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA1) {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_new_save_rate_rb, parent, false)
            ViewHolderItem(root)
        } else if (viewType == DATA2) {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_new_save_rate_rb, parent, false)
            ViewHolderSavedItems(root)
        } else {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(root)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The casts depend on getItemViewType having picked the type from the same entry; loader rows
     * need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA1 -> {
                val genericViewHolder: ViewHolderItem = holder as ViewHolderItem
                genericViewHolder.bindItems(mDataList[position] as SearchRecommendation)
            }

            DATA2 -> {
                val savedItems: ViewHolderSavedItems = holder as ViewHolderSavedItems
                savedItems.bindItems(mDataList[position] as ReviewDataItem)
            }
        }
    }

    /**
     * Any entry that is neither class, including the null added by addLoadMore, becomes a LOADER
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (this.mDataList[position] is SearchRecommendation) {
            DATA1
        } else if (this.mDataList[position] is ReviewDataItem) {
            DATA2
        } else {
            LOADER
        }
    }

    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last entry, which is the loader only if addLoadMore was called last. For
     * example, with size 5, index 4 is removed, the size drops to 4, and notifyItemRemoved(4)
     * reports the old last index.
     */
    fun removeLoader() {
        // Only remove when the list isn't empty.
        if (this.mDataList.size > 0) {
            mDataList.removeAt(this.mDataList.size - 1)
            notifyItemRemoved(this.mDataList.size)
        }
    }

    fun setScrollListener(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(mrv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(mrv, dx, dy)
                // Only downward scrolls (dy > 0) can trigger loading.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // For example, with 6 children shown, first visible position 14 and 20 items
                    // in total, 6 + 14 >= 20, so the end is reached and more data is requested.
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        // The flag is set before the callback so that the scroll events that
                        // follow do not request the same page again.
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).setOnClickListener {
                // NO_POSITION means the holder is not bound to a current position, for example
                // while it is being removed, so the tap is ignored.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemRated(mDataList[bindingAdapterPosition] as SearchRecommendation, bindingAdapterPosition)
            }
            itemView.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                var item = mDataList[bindingAdapterPosition] as SearchRecommendation
                // A tap on a row that is already rated does nothing; only the rate area still
                // reports it.
                if (!item.isRated)
                    onItemClicked(item, bindingAdapterPosition)
            }
        }

        fun bindItems(dataItem: SearchRecommendation?) {
            var img = ""
            // A null item or null image list counts as empty, and then the image is cleared.
            val localImage = dataItem?.imageCategoryList.orEmpty()

            if (localImage.isNotEmpty()) {
                // The literal text "size" in the first image URL is replaced with "800x800" before
                // loading.
                val img2 = dataItem?.imageCategoryList?.get(0)?.replace("size", "800x800")
                img = img2.toString()

                val img_rb: AppCompatImageView? = itemView.findViewById(R.id.img_rb)
                if (img_rb != null) {
                    img_rb.loadImageWithShimmer(img, itemView.findViewById(R.id.shimmer_item_layout))
                }
                val txt_rb: SfuiMediumTextView = itemView.findViewById(R.id.txt_rb)
                txt_rb.text = dataItem?.title
            } else {
                // The image is cleared so that a recycled row does not keep the previous entry's
                // picture.
                itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            }
            // The loading shimmer is hidden in both branches once the row has content.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_rbp).makeGone()
        }
    }

    /**
     * Works like ViewHolderItem but for ReviewDataItem, except that a row tap is always reported,
     * with no rated check.
     */
    inner class ViewHolderSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemRated(mDataList[bindingAdapterPosition] as ReviewDataItem, bindingAdapterPosition)
            }
            itemView.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClicked(mDataList[bindingAdapterPosition] as ReviewDataItem, bindingAdapterPosition)
            }
        }

        fun bindItems(dataItem: ReviewDataItem?) {
            var img = ""
            // A null item or a null image gives an empty value, which leads to the branch that
            // clears the image.
            val localImage = dataItem?.image.orEmpty()
            if (localImage.isNotEmpty()) {
                val img2 = dataItem?.image?.get(0)?.replace("size", "800x800")
                img = img2.toString()

                val img_rb: AppCompatImageView? = itemView.findViewById(R.id.img_rb)
                if (img_rb != null) {
                    img_rb.loadImageWithShimmer(img, itemView.findViewById(R.id.shimmer_item_layout))
                }
                val txt_rb: SfuiMediumTextView = itemView.findViewById(R.id.txt_rb)
                txt_rb.text = dataItem?.title
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_rbp).makeGone()
        }
    }
}
