/*
 * Shows a mixed list in a RecyclerView, picking each row's kind from the runtime type of its
 * entry: SearchRecommendation and ReviewDataItem rows inflate the same item layout with its rate
 * section hidden, and any other entry, such as the null added by addLoadMore, shows a load-more
 * spinner. The caller's list is read and changed in place, with addLoadMore and removeLoader
 * appending or dropping the trailing entry and notifying the adapter. setScrollListener calls
 * mOnLoadMore when a downward scroll reaches the end, but only after updateLoadMore(false) has
 * cleared the busy flag. The flag is set again before each call, so one request fires per
 * reopening.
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
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiMediumTextView

/**
 * mDataList is shared by reference with the caller, so any change made outside the adapter must be
 * followed by a matching notify call.
 */
class NewSaveRateRBPAdapter(
    val mContext: Context,
    private val mOnLoadMore: ()->Unit,
    private val mDataList: MutableList<Any?>,
    private val onItemClicked: (item: Any, position: Int) -> Unit,
    private val onItemRated: (item: Any, changedPosition: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA1 = 1
    private val DATA2 = 2
    private val LOADER = 3

    /**
     * These three hold the layout manager's counts from the latest downward scroll and are only
     * read inside that same scroll callback.
     */
    private var mFirstVisibleItem = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    /**
     * Starts true, so no load is requested until updateLoadMore(false) is called.
     */
    private var mIsNoMoreLoading = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DATA1 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_new_save_rate_rb,
                    parent,
                    false
                )
                return ViewHolderItem(view)
            }
            DATA2 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_new_save_rate_rb,
                    parent,
                    false
                )
                return ViewHolderSavedItems(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
                return ViewHolderLoader(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Loader rows fall through both branches and get no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            DATA1 -> {
                val viewHolder = holder as ViewHolderItem
                viewHolder.bindItems(mDataList[position] as SearchRecommendation)
            }
            DATA2 -> {
                val viewHolder1 = holder as ViewHolderSavedItems
                viewHolder1.bindItems(mDataList[position] as ReviewDataItem)
            }
        }
    }

    /**
     * For entries [recommendation, review, null] the types are 1, 2 and 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList[position] is SearchRecommendation -> {
                DATA1
            }
            mDataList[position] is ReviewDataItem -> {
                DATA2
            }
            else -> LOADER
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun addLoadMore() {
        mDataList.add(null)
        /**
         * After the add, the null sits at size - 1; with 10 items it lands at index 10.
         */
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Call only while the loader is last: the last entry is removed without checking its type.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            // After removal the size equals the old last index, so 11 entries removing index 10
            // leaves size 10 and reports position 10.
            notifyItemRemoved(mDataList.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView,layoutManager: LinearLayoutManager)
    {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) { //check for scroll making sure it's down
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading) {
                        // With 5 visible children, first visible position 15 and 20 items, 5 + 15
                        // >= 20 triggers a load.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // Set before the callback so further scroll events in the same fling
                            // do not repeat the request.
                            mIsNoMoreLoading = true
                            mOnLoadMore()
                        }
                    }
                }
            }
        })
    }

    /**
     * The id is the position, so inserting or removing an entry changes the id of every row after
     * it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The rate section is hidden once per holder; binding never shows it again.
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).makeGone()
            itemView.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or before layout, and
                // indexing the list with it would fail.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val mainItem = mDataList[bindingAdapterPosition] as SearchRecommendation
                // Rated recommendations ignore taps.
                if (!mainItem.isRated)
                    onItemClicked(mainItem, bindingAdapterPosition)
            }
        }


        fun bindItems(dataItem: SearchRecommendation?) {

            val imageCount = dataItem?.imageCategoryList?.size ?: 0

            // With no images, the image is cleared and only the title is set.
            if (imageCount > 0) {
                val thumbUrl = dataItem?.imageCategoryList?.let {
                    // Every occurrence of "size" in the first image's URL becomes "800x800", e.g.
                    // ".../size/a.jpg" turns into ".../800x800/a.jpg".
                    if (it.isNotEmpty()) it[0]?.replace("size", "800x800").toString() else ""
                }

                thumbUrl?.let {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.loadImageWithShimmer(
                        it,
                        itemView.findViewById(R.id.shimmer_item_layout)
                    )
                }
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous entry's
                // picture.
                itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            }
            // Runs on both branches, so the loading shimmer is gone once any row is bound.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_rbp).makeGone()
        }
    }

    inner class ViewHolderSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).makeGone()
            itemView.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Saved items have no rated check, so every tap is reported.
                onItemClicked(mDataList[bindingAdapterPosition] as ReviewDataItem, bindingAdapterPosition)
            }
        }


        fun bindItems(dataItem: ReviewDataItem?) {

            val imageCount = dataItem?.image?.size ?: 0

            if (imageCount > 0) {
                val thumbUrl = dataItem?.image?.let {
                    // Same first-image URL rewrite as for recommendations.
                    if (it.isNotEmpty()) it[0]?.replace("size", "800x800").toString() else ""
                }

                thumbUrl?.let {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.loadImageWithShimmer(
                        it,
                        itemView.findViewById(R.id.shimmer_item_layout)
                    )
                }
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_rb)?.setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_rb).text = dataItem?.title
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_rbp).makeGone()
        }
    }
}
