/*
 * Shows a paged, selectable list in a RecyclerView that mixes post entries, search recommendations
 * and trailing null loader rows. getItemViewType picks a view type from each element's class and
 * the adapter-wide podcast flag, and onBindViewHolder casts the element back to that class for the
 * matching holder. Callers append pages with the populate methods, add a null loader row with
 * addLoadMore before fetching and drop it with removeLoadMore afterwards. The scroll listener
 * calls mOnLoadMore only after updateLoadmore(false), then sets the flag back to true, so each
 * further load needs another updateLoadmore(false). Taps on unrated items reach onItemClicked with
 * their adapter position.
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
import com.drarorex.data.onBoarding.getPostList.PostListData
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiMediumTextView
import com.drarorex.utils.views.SfuiRegularTextView

class OnBoardingPostListMSBAdapter(
    val mContext: Context,
    private val mOnLoadMore: (() -> Unit), // () = no argument
    internal val mDataList: ArrayList<Any?>,
    internal val onItemClicked: (Any, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layout metrics refreshed on each downward scroll and compared in the load-more check.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null

    /**
     * True blocks the load-more trigger; it starts true, so nothing loads until
     * updateLoadmore(false) is called.
     */
    private var mIsNoMoreLoading = true

    /**
     * View type codes; LOADER is returned for any element that is neither PostListData nor
     * SearchRecommendation, including null.
     */
    private val DATA = 1
    private val LOADER = 2

    private val PODCAST = 3

    private val RECOMMENDEDSEARCHNORMAL = 4
    private val RECOMMENDEDSEARCHPOADCAST = 5


    /**
     * One flag for the whole adapter, so the last populate call decides the layout of every row,
     * including rows added earlier once they are rebound.
     */
    private var podcast = false


    /**
     * DATA and PODCAST share ViewHolderItem with different layouts, the two recommendation types
     * share ViewHolderRecommendationItem, and any other type gets the load-more layout in
     * ViewHolderLoader.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DATA -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_select_msb, parent, false)
                ViewHolderItem(view)
            }

            PODCAST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_obaord_podcast, parent, false)
                ViewHolderItem(view) // Reuse existing holder class
            }

            RECOMMENDEDSEARCHPOADCAST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_obaord_podcast, parent, false)
                ViewHolderRecommendationItem(view)
            }

            RECOMMENDEDSEARCHNORMAL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_select_msb, parent, false)
                ViewHolderRecommendationItem(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderLoader(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Loader holders are not bound and show their layout as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA) {
            val item: ViewHolderItem = holder as ViewHolderItem

            item.bindItems(mDataList[position] as PostListData)
        } else if (holder.itemViewType == PODCAST) {
            val item: ViewHolderItem = holder as ViewHolderItem
            item.bindItems(mDataList[position] as PostListData)
        } else if (holder.itemViewType == RECOMMENDEDSEARCHNORMAL || holder.itemViewType == RECOMMENDEDSEARCHPOADCAST) {
            val item: ViewHolderRecommendationItem = holder as ViewHolderRecommendationItem
            item.bindItems(mDataList[position] as SearchRecommendation)
        }
    }

    /**
     * For example, [PostListData, SearchRecommendation, null] with podcast false gives types 1, 4
     * and 2; with podcast true, 3, 5 and 2.
     */
    override fun getItemViewType(position: Int): Int {

        if (mDataList[position] is PostListData)
            return if (podcast) PODCAST else DATA
        if (mDataList[position] is SearchRecommendation)
            return if (podcast) RECOMMENDEDSEARCHPOADCAST else RECOMMENDEDSEARCHNORMAL

        else
            return LOADER
    }

    /**
     * Appends without clearing; notifyDataSetChanged rebinds every row, so a changed podcast flag
     * also affects rows already shown.
     */
    fun populateNewList(newList: List<Any?>, podcasetBool: Boolean) {
        podcast = podcasetBool
        this.mDataList.addAll(newList)
        notifyDataSetChanged()
    }


    fun populateNewRecommendedList(newList: List<Any?>, podcasetBool: Boolean) {
        podcast = podcasetBool
        this.mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole contents but leaves the podcast flag as it was.
     */
    fun loadBackupList(newList: List<Any?>) {

        this.mDataList.clear()
        this.mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearList() {
        this.mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Pass false to allow the next load-more trigger; the scroll listener sets the flag back to
     * true once it fires.
     */
    fun updateLoadmore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * The null element maps to LOADER in getItemViewType and is inserted at the last index.
     */
    fun addLoadMore() {
        this.mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * Removes only a trailing null, so calling it twice, or when there is no loader row, changes
     * nothing.
     */
    fun removeLoadMore() {
        if (this.mDataList.isNotEmpty()) {
            val position: Int = this.mDataList.size - 1
            if (mDataList[position] == null) {
                this.mDataList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    inner class ViewHolderItem(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is negative while the holder has no bound position, for
                // example just after its row is removed; the check keeps that value out of the
                // list index. Rated items ignore taps.
                if (bindingAdapterPosition >= 0) {
                    val dataItem = mDataList[bindingAdapterPosition] as PostListData

                    if (!dataItem.isRated) {
                        onItemClicked(dataItem, bindingAdapterPosition)
                    }
                }
            }
        }

        fun bindItems(dataItem: PostListData?) {

            // Only the first image is used, with the text "size" in its URL replaced by "400x400".
            if (dataItem?.image?.size ?: 0 > 0) {
                val imgPath: String? = dataItem?.image?.get(0)?.replace("size", "400x400").toString()
                if (imgPath != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).apply {
                        loadImageWithShimmer(
                            url = imgPath,
                            shimmerLayout = itemView.findViewById(R.id.shimmer_msb)
                        )
                    }
                }
            } else {
                // Clears the picture so a recycled holder does not keep the previous row's image.
                itemView.findViewById<AppCompatImageView>(R.id.img_item).setImageDrawable(null)
            }
            val mTvItemCategoryName = itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb_name)
            mTvItemCategoryName.text = dataItem?.title

            // Both the overlay and the status label are set in either branch because recycled
            // holders keep the visibility of their last binding.
            if (dataItem?.isRated == true) {
                itemView.findViewById<AppCompatImageView>(R.id.img_item_on_selected).makeVisible()


                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeVisible()


            } else {


                itemView.findViewById<AppCompatImageView>(R.id.img_item_on_selected).makeGone()


                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
            }


        }
    }


    inner class ViewHolderRecommendationItem(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    // Same tap rule as ViewHolderItem: rows without a bound position and rated
                    // rows are ignored.
                    val dataItem = mDataList[bindingAdapterPosition] as SearchRecommendation
                    if (!dataItem.isRated)
                        onItemClicked(dataItem, bindingAdapterPosition)
                }
            }
        }

        fun bindItems(dataItem: SearchRecommendation?) {


            val mTvItemCategoryName = itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb_name)
            mTvItemCategoryName.text = dataItem?.title

            // Uses the first category image with the same "size" to "400x400" URL substitution; an
            // empty or missing list clears the image.
            if (dataItem?.imageCategoryList?.isNotEmpty() == true) {
                val imgPath: String? = dataItem.imageCategoryList?.get(0)?.replace("size", "400x400")
                if (imgPath != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).apply {
                        this.loadImageWithShimmer(
                            url = imgPath,
                            shimmerLayout = itemView.findViewById(R.id.shimmer_msb)
                        )
                    }
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_item).setImageDrawable(null)
            }
            if (dataItem?.isRated == true) {
                itemView.findViewById<AppCompatImageView>(R.id.img_item_on_selected).makeVisible()


                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeVisible()


            } else {


                itemView.findViewById<AppCompatImageView>(R.id.img_item_on_selected).makeGone()


                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
            }


        }
    }

    inner class ViewHolderLoader(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Each call adds another listener to the RecyclerView. For example, with first visible item
     * 15, 5 children shown and 20 items, 15 + 5 >= 20 fires mOnLoadMore.
     * findFirstVisibleItemPosition returns -1 when nothing is laid out, which the >= 0 check
     * excludes. Upward or sideways scrolls (dy <= 0) never trigger loading.
     */
    fun setRecyclerViewScrollListener(
        linearLayoutManager: LinearLayoutManager,
        recyclerView: RecyclerView
    ) {
        this.mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading && (mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount && mFirstVisibleItem >= 0) {
                        mOnLoadMore.invoke()
                        mIsNoMoreLoading = true
                    }
                }
            }
        })
    }

}
