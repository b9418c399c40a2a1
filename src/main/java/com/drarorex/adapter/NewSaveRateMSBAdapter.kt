/*
 * Shows a mixed, paged list of search recommendations, library items and review items in one
 * RecyclerView, plus a loader row for each null entry. getItemViewType picks the row kind from the
 * runtime class of each element in mDataList, and onBindViewHolder casts the element to match.
 * Paging is driven by setScrollListener: once the caller enables loading with
 * updateLoadMore(false), a downward scroll that reaches the end calls mOnLoadMore a single time.
 * Callers typically append a loader with addLoadMore and take it away with removeLoader around
 * each load. Row taps report the element and its adapter position through onItemClicked.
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
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiMediumTextView
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadImageWithShimmerWithCustomPlaceholder
import com.drarorex.utils.makeGone

class NewSaveRateMSBAdapter(
    val mContext: Context,
    private val mOnLoadMore: (() -> Unit),
    val mDataList: MutableList<Any?>,
    val onItemClicked: (Any, Int) -> Unit,
    private val onItemRated : (Any, Int) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Scroll bookkeeping, refreshed only on downward scrolls and read only inside the scroll
     * listener.
     */
    private var mFirstVisibleItem = 0
    private var mTotalItemCount = 0
    private var mVisibleItemCount = 0
    /**
     * Row type codes: each of the first three matches one element class, and anything else,
     * including a null entry, is LOADER.
     */
    private val DATA1 = 1
    private val DATA2 = 2
    private val DATA3 = 3
    private val LOADER = 4
    /**
     * Starts true, so no load-more can fire until updateLoadMore(false) is called.
     */
    private var mIsNoMoreLoading = true

    /**
     * All three data kinds inflate the same row layout and differ only in their holder class; any
     * other viewType gets the load-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA1) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_save_rate_msb, parent, false)
            viewHolder = ViewHolderItem(view)
        } else if (viewType == DATA2) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_save_rate_msb, parent, false)
            viewHolder = ViewHolderAllSaved(view)
        } else if (viewType == DATA3) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_save_rate_msb, parent, false)
            viewHolder = ViewHolderSavedItems(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)

            viewHolder = ViewHolderLoader(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Loader rows need no binding; each cast agrees with the class check in getItemViewType for
     * the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA1) {
            val mainViewModelDL = mDataList[position]
            val vhItem = holder as ViewHolderItem
            vhItem.bindItems(mainViewModelDL as SearchRecommendation)
        } else if (holder.itemViewType == DATA2) {
            val mainViewModelDL = mDataList[position]
            val mIndexViewH = holder as ViewHolderAllSaved
            mIndexViewH.bindItems(mainViewModelDL as? LibraryDataItem)
        } else if (holder.itemViewType == DATA3) {
            val mainViewModelDL = mDataList[position]
            val mIndexViewH = holder as ViewHolderSavedItems
            mIndexViewH.bindItems(mainViewModelDL as ReviewDataItem)
        }
    }

    /**
     * A null element fails every is check and becomes LOADER, so [SearchRecommendation,
     * ReviewDataItem, null] yields types 1, 3, 4.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataList[position] is SearchRecommendation)
            return DATA1
        else if (mDataList[position] is LibraryDataItem)
            return DATA2
        else if (mDataList[position] is ReviewDataItem)
            return DATA3
        return LOADER
    }

    /**
     * The index is read after the add, so a list of 5 grows to 6 and position 5 is reported as
     * inserted.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever element is last, loader or not, so it should only be called while the
     * loader is still the final entry.
     */
    fun removeLoader() {
        if (mDataList.isEmpty()){
            return
        }
        mDataList.removeAt(mDataList.size - 1)
        // After removal the size equals the removed index: 6 entries drop to 5, and position 5 is
        // reported.
        notifyItemRemoved(mDataList.size)
    }

    /**
     * Each call registers a separate listener on the RecyclerView, so calling it twice makes two
     * listeners that can both trigger loads.
     */
    fun setScrollListener(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager
    ) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls and layout passes with dy of 0 never trigger loading.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // The end is reached when the visible rows cover the last item: with 5
                        // visible, the first at 15 and 20 in total, 5 + 15 >= 20 fires.
                        if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                            // The flag is raised before the callback so later scroll events stay
                            // silent until the caller re-enables loading with
                            // updateLoadMore(false).
                            mIsNoMoreLoading = true
                            mOnLoadMore()
                        }
                    }
                }
            }
        })
    }

    /**
     * The id is the current position, so an item's id changes whenever items before it are added
     * or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Search recommendation row; the rating area in the shared layout is hidden once, at creation.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).makeGone()
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read at tap time, not captured at bind time, so it follows
                    // later inserts and removals.
                    val pos = bindingAdapterPosition
                    // Rejects NO_POSITION (-1) and positions left stale by a removal that has not
                    // been laid out yet.
                    if (pos !in 0 until mDataList.size) {
                        return
                    }
                    val data = mDataList.get(pos)
                    val dataItem = data as SearchRecommendation
                    // Already rated recommendations are not clickable
                    if (!dataItem.isRated){
                        onItemClicked(dataItem, pos)
                    }
                }
            })
        }

        /**
         * The placeholder is picked from the category type; a null item gives type 0, which falls
         * through to the generic placeholder unless it matches a category.
         */
        fun bindItems(mainViewModelDL: SearchRecommendation?) {
            val data = mainViewModelDL
            // If the image list is null, size is 0 and the image is cleared instead of loaded.
            val size = data?.imageCategoryList?.size?:0
            val type = data?.type?:0
            // Every branch below overwrites this initial value.
            var placeHolder = R.drawable.ic_book_placeholder

            if (type == Utils.getCategoryInteger(Category.MOVIE)) {
                placeHolder = R.drawable.ic_movie_placeholder
            } else if (type == Utils.getCategoryInteger(Category.SERIES)) {
                placeHolder = R.drawable.ic_tv_placeholder
            } else if (type == Utils.getCategoryInteger(Category.BOOK) || type == Utils.getCategoryInteger(
                    Category.PODCAST
                )
            ) {
                placeHolder = R.drawable.ic_book_placeholder
            } else {
                placeHolder = R.drawable.placeholder
            }

            // The size check already ensures a non-empty list, so the empty-string branch below is
            // not reached from here.
            if (size > 0) {
                val imageLink = data?.imageCategoryList?.let {
                    // Only the first image is used, and every occurrence of "size" in its URL is
                    // replaced, so "img_size.jpg" becomes "img_400x400.jpg".
                    if (it.isNotEmpty()) it[0]?.replace("size","400x400").toString() else ""
                }
                if (imageLink != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_msb)?.let {
                        loadImageWithShimmerWithCustomPlaceholder(
                            it, imageLink,
                            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),placeHolder
                        )
                    }
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_msb)?.setImageDrawable(null)
            }
            // The title is set even when the image was cleared, and a null item sets null text.
            itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).setText(data?.title)
            // The loading shimmer is hidden once the row is bound, with or without an image.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout).makeGone()

        }
    }

    /**
     * Library item row; unlike the search row, every tap is forwarded without checking a rated
     * flag.
     */
    inner class ViewHolderAllSaved(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Hidden here as in the other data holders, since all three share one layout.
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).makeGone()
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pos = bindingAdapterPosition
                    if (pos !in 0 until mDataList.size) {
                        return
                    }
                    val data = mDataList.get(pos)
                    val dataItem = data as LibraryDataItem
                    // Reports the LibraryDataItem itself rather than its post.
                    onItemClicked(dataItem, pos)
                }
            })
        }

        /**
         * Reads the title and images from the item's post, so a missing post gives a null title
         * and a cleared image.
         */
        fun bindItems(mainViewModelDL: LibraryDataItem?) {
            itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).text =
                mainViewModelDL?.post?.title
            val images = mainViewModelDL?.post?.image
            // Title is set and the loading shimmer hidden unconditionally. The image is loaded only
            // when at least one image exists; otherwise the image is cleared. This row uses the
            // default placeholder rather than one chosen by category.
            if (images != null && images.isNotEmpty()) {
                // Same first-image rule as the search rows: "size" in the URL becomes "400x400".
                val imageLink = images[0].replace("size","400x400")
                loadImageWithShimmer(
                    itemView.findViewById<AppCompatImageView>(R.id.img_msb), imageLink,
                    itemView.findViewById(R.id.shimmer_item_layout)
                )
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_msb)?.setImageDrawable(null)
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout).makeGone()
        }
    }

    /**
     * Review item row; it mirrors the search row but reads the image list from the image field and
     * forwards every tap.
     */
    inner class ViewHolderSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_rate).makeGone()
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val pos = bindingAdapterPosition
                    if (pos !in 0 until mDataList.size) {
                        return
                    }
                    val data = mDataList.get(pos)
                    val dataItem = data as ReviewDataItem
                    // No rated check here, so every valid tap reaches onItemClicked.
                    onItemClicked(dataItem, pos)
                }
            })
        }

        fun bindItems(mainViewModelDL: ReviewDataItem?) {
            val data = mainViewModelDL
            // Same rule as the search rows: without images, the image is cleared, and the loading
            // shimmer is hidden either way.
            val size = data?.image?.size?:0
            val type = data?.type?:0
            // Chosen from the type exactly as in the search row: movie, series, book or podcast,
            // otherwise the generic placeholder.
            var placeHolder = R.drawable.ic_book_placeholder

            if (type == Utils.getCategoryInteger(Category.MOVIE)) {
                placeHolder = R.drawable.ic_movie_placeholder
            } else if (type == Utils.getCategoryInteger(Category.SERIES)) {
                placeHolder = R.drawable.ic_tv_placeholder
            } else if (type == Utils.getCategoryInteger(Category.BOOK) || type == Utils.getCategoryInteger(
                    Category.PODCAST
                )
            ) {
                placeHolder = R.drawable.ic_book_placeholder
            } else {
                placeHolder = R.drawable.placeholder
            }
            if (size > 0) {
                // The first image is used with "size" replaced by "400x400", as in the other rows.
                val imageLink = data?.image?.let {
                    if (it.isNotEmpty()) it[0]?.replace("size","400x400").toString() else ""
                }
                if (imageLink != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_msb)?.let {
                        loadImageWithShimmerWithCustomPlaceholder(
                            it, imageLink,
                            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),placeHolder
                        )
                    }
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_msb)?.setImageDrawable(null)
            }
            itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb).setText(data?.title)
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout).makeGone()

        }
    }
}
