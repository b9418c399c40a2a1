/*
 * Shows a scrolling list of PostListData entries in which each null entry stands for a load-more
 * footer row. Each position's view type is picked from whether its entry is null and from the
 * podcast flag. Item rows show the first image and the title, and show a badge when the item is
 * rated. Callers change the shared list through the public methods and attach the scroll listener.
 * The listener calls mOnLoadMore once and then stays quiet until updateLoadmore(false) turns it
 * back on.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.onBoarding.getPostList.PostListData
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiMediumTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is the caller's own ArrayList, so every add, clear and remove here also changes the
 * caller's list.
 */
class OnBoardingPodcastListMSBAdapter(
    val mContext: Context,
    private val mOnLoadMore: () -> Unit,
    private val mDataList: ArrayList<PostListData?>,
    private val onItemClicked: (PostListData?, Int) -> Unit,
    private var podcast: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * DATA and PODCAST both build a ViewHolderItem, so both layouts need the ids that bindItems
     * looks up.
     */
    private val DATA = 1
    private val LOADER = 2
    private val PODCAST = 3

    /**
     * This starts as true, so scrolling cannot start a load until the caller calls
     * updateLoadmore(false).
     */
    private var mIsNoMoreLoading: Boolean = true
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0

    // region :::::::::: CREATING VIEW HOLDER ::::::::
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than DATA or PODCAST gets the footer layout.
        return if (viewType == DATA) {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_select_msb, parent, false)
            ViewHolderItem(itemView)
        } else if (viewType == PODCAST) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_obaord_podcast, parent, false)
            ViewHolderItem(itemView)
        } else {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(itemView)
        }
    }

    // endregion
    override fun getItemCount(): Int {
        return mDataList.size
    }

    // region :::::::::: BINDING VALUES TO VIEW ::::::::
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders have nothing to bind.
        if (holder is ViewHolderItem) holder.bindItems(mDataList[position])
    }

    // endregion
    // region :::::::::: REGISTERING VIEW HOLDER ::::::::
    override fun getItemViewType(position: Int): Int {
        // The podcast flag applies to every non-null entry. For example, [item, item, null] gives
        // PODCAST, PODCAST, LOADER when podcast is true, and DATA, DATA, LOADER when it is false.
        return if (mDataList[position] is PostListData) {
            if (podcast) {
                PODCAST
            } else {
                DATA
            }
        } else {
            LOADER
        }
    }

    // endregion
    // region :::::::::: PUBLIC METHOD FOR ADD LIST ::::::::
    fun populateNewList(newList: List<PostListData>) {
        mDataList.addAll(newList)
        // The whole list is refreshed, not just the rows that were appended.
        notifyDataSetChanged()
    }

    // endregion
    fun loadBackupList(newList: List<PostListData>) {
        // The current contents are replaced instead of being added to.
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    // region :::::::::: PUBLIC METHOD FOR LOAD MORE UPDATES ::::::::
    fun updateLoadmore(status: Boolean) {
        // Passing false allows the next load to trigger, and passing true blocks it.
        mIsNoMoreLoading = status
    }

    // endregion
    // region :::::::::: PUBLIC METHOD FOR ADD LOADER ::::::::
    fun addLoadMore() {
        // Each call appends another null footer, but removeLoadMore removes only the last one, so
        // calling this twice leaves a footer behind.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    // endregion
    // region :::::::::: PUBLIC METHOD FOR REMOVE LOADER ::::::::
    fun removeLoadMore() {
        // Nothing happens when the list is empty or when the last entry is not a footer.
        if (mDataList.isNotEmpty()) {
            val position = mDataList.size - 1
            if (mDataList[position] == null) {
                mDataList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    // endregion
    // region :::::::::: RECYCLERVIEW SCROLL LISTENER ::::::::
    fun setRecyclerViewScrollListener(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // Only downward scrolling (positive dy) can trigger a load.
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    // The load fires when the rows seen so far reach the end of the list. For
                    // example, first visible 15 plus 5 visible gives 20, which is at least a total
                    // of 20. The check for >= 0 skips the -1 returned when no item is visible.
                    if (!mIsNoMoreLoading && (mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount && mFirstVisibleItem >= 0) {
                        mOnLoadMore()
                        // Setting the flag again here stops later scroll events from calling
                        // mOnLoadMore a second time before the caller resets it.
                        mIsNoMoreLoading = true
                    }
                }
            }
        })
    }

    // endregion
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    // region :::::::::: CREATING VIEW HOLDER FOR DATA ::::::::
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: PostListData?) {

            // Zero when image is null or empty. The picture is loaded only when at least one
            // image exists; otherwise it is cleared.
            val count = dataItem?.image?.size ?: 0

            if (count > 0) {
                // Only the first image in the list is shown.
                val guestUrl = dataItem?.image?.get(0) ?: ""

                val imgMSB = itemView.findViewById<AppCompatImageView>(R.id.img_item)
                val shimer = itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_msb)
                loadImageWithShimmer(
                    imgMSB as ImageView, guestUrl,
                    shimer
                )
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb_name).text = dataItem?.title
            } else {
                // The image is cleared so that a recycled row does not keep the picture from the
                // item it showed before.
                itemView.findViewById<AppCompatImageView>(R.id.img_item).setImageDrawable(null)
                itemView.findViewById<SfuiMediumTextView>(R.id.txt_msb_name).text = dataItem?.title
            }

            //checking if item is selected
            if (dataItem != null && dataItem.isRated) {
                itemView.findViewById<AppCompatImageView>(R.id.img_item_on_selected).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeVisible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_item_on_selected).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
            }
        }

        // region :::::::::: SETTING CLICK LISTENER ::::::::
        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION when the row has been removed or is waiting for
                // layout, so the click is ignored then.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                //checking if item is already selected
                if (mDataList[bindingAdapterPosition] == null || !mDataList[bindingAdapterPosition]!!.isRated) {
                    onItemClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition)
                }
            }
        }
    }
}
