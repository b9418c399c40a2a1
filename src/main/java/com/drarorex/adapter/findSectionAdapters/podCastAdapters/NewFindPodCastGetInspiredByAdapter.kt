/*
 * RecyclerView adapter for a horizontally scrolled row of user cards, with a loader row appended
 * while a further page loads. mDataList mixes FindGetInspiredByDataItem entries with null
 * placeholders: getItemViewType maps each entry to a card or a loader holder, and only cards are
 * bound. setScrollListener asks msbClickHandler.loadMoreData(7) for the next page, gated by
 * mIsNoMoreLoading, which the caller clears through updateLoadMore. Card taps reach
 * msbClickHandler.onItemClick with the adapter position.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import kotlinx.android.synthetic.main.item_new_find_inspired_by_carousel.view.*

class NewFindPodCastGetInspiredByAdapter(
    val mContext: Context, private val mDataList: MutableList<Any?>,
    private var mCategory: Int?,
    val msbClickHandler: MSBClickHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // Scroll snapshot, overwritten on every rightward scroll event and read only inside that
    // event.
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    private val DATATYPE = 1
    private val LOADER = 2

    // Starts true, so no page is requested until updateLoadMore(false); each request sets it true
    // again so further scroll events cannot trigger a duplicate request.
    var mIsNoMoreLoading: Boolean = true

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        if (viewType == DATATYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_find_inspired_by_carousel, parent, false)
            viewHolder = ViewHolderGetInspiredBy(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loader_onboarding, parent, false)
            viewHolder = ViewHolderLoader(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind.
        if (holder.itemViewType == DATATYPE) {
            val findGetInspiredByHolder = holder as ViewHolderGetInspiredBy
            findGetInspiredByHolder.bindItems(mDataList[position] as FindGetInspiredByDataItem)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is not a card, including the null added by addLoadMore, is drawn as a
        // loader.
        return if (mDataList[position] is FindGetInspiredByDataItem) DATATYPE else LOADER
    }

    fun addLoadMore() {
        mDataList.add(null)
        // The null is appended last, so the inserted position is the new last index.
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun removeLoader() {
        if (mDataList.size > 0) {
            // Removes the last entry whatever it is; after removal the old last index equals the
            // new size, which is why size is the notified position.
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)

                // Only rightward horizontal scrolling is considered.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    // Next page is requested once the visible range reaches half of the loaded items
                    mTotalItemCount = layoutManager.itemCount / 2
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Example: 20 items loaded gives a threshold of 10, so first visible 7 plus 3
                    // visible children reaches it.
                    if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        // Requires a real first visible position (the layout manager reports -1
                        // when none) and at least 8 loaded items, since the threshold is half the
                        // count.
                        if (mFirstVisibleItem >= 0 && mTotalItemCount >= 4 && !mIsNoMoreLoading) {
                            mIsNoMoreLoading = true
                            msbClickHandler.loadMoreData(7)
                        }
                    }
                }
            }
        })
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, so it changes whenever items shift.
        return position.toLong()
    }

    inner class ViewHolderGetInspiredBy(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: FindGetInspiredByDataItem) {

            // Holders are recycled, so pending image loads from the previous item are cancelled
            // before new ones start.
            itemView.img_user_profile?.let { image -> clearGlide(image) }
            itemView.img_blur_top?.let { image -> clearGlide(image) }

            // A missing picture becomes an empty URL; both image views below load from this same
            // value.
            val profileImage: String = dataItem.profilePic ?: ""

            mContext.let { context ->
                itemView.img_user_profile?.let {
                    it.loadImgProfile(
                        w = 150,
                        h = 150,
                        fontSize = context.resources.getDimensionPixelSize(R.dimen._16sdp),
                        first = dataItem.firstName,
                        last = dataItem.lastName,
                        url = profileImage,
                        activity = context
                    )
                }

                itemView.img_blur_top.loadImageOnProfile(profileImage, context)
            }

            // Null counts as 0. Other values leave the badge visibility from the previous bind.
            when (dataItem.isInfluncer ?: 0) {
                1 -> {
                    itemView.img_influencer.makeVisible()
                }
                0 -> {
                    itemView.img_influencer.makeGone()
                }
            }
            itemView.txt_name.text = TextUtils.concat(dataItem.firstName ?: "", " ", dataItem.lastName ?: "")

            val inspCount: Int = dataItem.friendRecommendationsCount ?: 0
            itemView.txt_insp_count.text = inspCount.toString()

            // If the category is null or matches none of the four cases, the label keeps the text
            // from the previous bind.
            val category = mCategory
            when (category) {
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.txt_insp_category.text = mContext.getString(R.string.movie_rec_insp)
                }
                Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.txt_insp_category.text = mContext.getString(R.string.tv_shows_rec_insp)
                }
                Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.txt_insp_category.text = mContext.getString(R.string.books_rec_insp)
                }
                Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.txt_insp_category.text = mContext.getString(R.string.pod_rec_insp)
                }
            }


        }

        init {
            itemView.setOnClickListener {
                itemView.performClickAnimation(false)
                // bindingAdapterPosition can be -1 if the item is being removed; it is passed on
                // unchanged.
                msbClickHandler.onItemClick(bindingAdapterPosition, 7)
            }
        }


    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    // Replaces the whole list, including any loader placeholder, and redraws every row.
    fun addDataToLost(payloads: MutableList<Any>) {
        mDataList.clear()
        mDataList.addAll(payloads)

        notifyDataSetChanged()
    }

}
