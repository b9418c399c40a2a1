/*
 * Shows a horizontal list of DataItem cards with an optional trailing loader row, and asks for the
 * next page when the user scrolls to the end. The data list is shared with the caller: DataItem
 * entries become cards, and any other entry, including the null added by addLoadMore, becomes the
 * loader row. The scroll listener from setScrollListener reads the layout manager and calls
 * mOnLoadMore only while mIsNoMoreLoading is false. It sets that flag back to true each time it
 * fires, so each further page needs a new updateLoadMore(false) call.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class NewExploreRBListAdapter(
    val mContext: Context,
    private val mDataList: MutableList<Any?>,
    private val onSuggestionClick: (DataItem?) -> Unit,
    private val mOnLoadMore: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than DATA inflates the loader layout.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * Scroll snapshot fields, written only inside the scroll listener on each qualifying scroll
     * event.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * Gate for mOnLoadMore, where true blocks requests; it starts as true, so nothing loads until
     * updateLoadMore(false) is called.
     */
    private var mIsNoMoreLoading: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            ViewHolderItemBlock(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_new_explore_popular,
                    parent, false
                )
            )
        } else {
            ViewHolderLoader(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_loadmore_explore,
                    parent, false
                )
            )
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // The cast holds because a ViewHolderItemBlock is created only for DATA positions,
            // which are DataItem entries; loader holders are left unbound.
            holder.bindItems(mDataList[position] as DataItem)
        }
    }

    override fun getItemCount() = mDataList.size

    override fun getItemViewType(position: Int) =
        if (mDataList[position] is DataItem) DATA else LOADER

    fun addLoadMore() {
        // Null marks the loader, and getItemViewType maps it to LOADER.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        this.mIsNoMoreLoading = status
    }

    fun removeLoader() {
        // Removes the last entry whatever it is, so it should be called only while the loader is
        // last; an empty list is left unchanged.
        if (mDataList.size > 0) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls toward the end of a horizontal list (positive dx) are checked, so
                // vertical or backward scrolls never trigger loading.
                if (dx > 0) {
                    mVisibleItemCount = layoutManager.childCount //item shown
                    mTotalItemCount = layoutManager.itemCount //total item in the list
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition() //scrolled item

                    // Fires once the last laid-out child reaches the end; for example, 4 visible
                    // children from first position 16 in 20 items gives 20 >= 20. The flag is set
                    // before the callback so later scroll events do not repeat the request before
                    // the caller re-arms it.
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemView.performClickAnimation(true)
                    // A holder that is being removed has no position, so the animation still plays
                    // but no callback is made.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    onSuggestionClick(mDataList[bindingAdapterPosition] as? DataItem)

                }
            })
        }

        fun bindItems(dataItem: DataItem) {
            // Clears the old image so a recycled view does not keep the previous item's picture
            // when this item has none.
            if (dataItem.pic == null) itemView.findViewById<AppCompatImageView>(R.id.img_trending)?.clearGlide()
            dataItem.pic?.let {
                val imageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                imageView.loadImageWithShimmer(
                    it,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = dataItem.name

            // Reads as (count ?: 0) > 0. For count 12 the text becomes "12", a space, the
            // places_by string, a space, and the drarorex string in bold white.
            if (dataItem.count ?: 0 > 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text =
                    TextUtils.concat(
                        dataItem.count?.toString() ?: "0",
                        " ",
                        itemView.context.getString(R.string.places_by),
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context, "#FFFFFF"
                        )
                    )
            } else {
                // Empty text keeps a recycled view from showing the previous item's description
                // when the count is null or zero.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }
}
