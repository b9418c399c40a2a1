/*
 * Shows a paged list of saved items, each as an image card with a name and a count line, followed
 * by an optional spinner row. The backing list mixes DataItem entries with null placeholders:
 * getItemViewType maps a DataItem to the card layout and anything else to the loader layout.
 * Paging runs as a cycle. The scroll listener calls mOnLoadMore once the last row comes into view.
 * addLoadMore appends the placeholder and removeLoader drops it when results arrive.
 * updateLoadMore(false) then re-arms the listener for the next page.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.listSave.DataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class SavedListAdapter(
    val mContext: Context,
    private val mDataList: MutableList<Any?>,
    private val mOnLoadMore: () -> Unit,
    private val onSuggestionClick: (DataItem?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA = 1
    private val LOADER = 2

    /**
     * Gate for the scroll listener. Because it starts as true, no page is requested until the
     * caller passes false to updateLoadMore. The listener sets it back to true before each
     * request, so one scroll burst fires mOnLoadMore only once.
     */
    private var mIsNoMoreLoading: Boolean = true

    /**
     * Snapshots taken from the layout manager on each downward scroll, used only for the
     * end-of-list check.
     */
    private var mFirstVisibleItem = 0
    private var mTotalItemCount = 0
    private var mVisibleItemCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_popular, parent, false)
            ViewHolderItemBlock(view)
        } else {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(view)
        }
    }

    /**
     * Loader rows need no binding, so only card holders are filled. The cast relies on
     * getItemViewType having routed a DataItem position here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItemBlock -> holder.bindItems(mDataList[position] as DataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is DataItem)
            DATA
        else
            LOADER
    }

    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: DataItem) {
            val pic = dataItem.pic
            // Clearing the image when there is no picture keeps a recycled card from showing the
            // image of the item it last held.
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                    .loadImageWithShimmer(
                        pic, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                    )
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = dataItem.name ?: ""
            val category = dataItem.category
            // Picks the phrase that follows the count by matching the item's category number. An
            // unknown category leaves the phrase empty.
            val generalLineTag = when(category){
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }
            val countValue = dataItem.count?:0
            // With a positive count and an author, the line reads count, phrase, then the author
            // in bold white. For example, count 3 on a movie gives "3 <movies_by> <author>".
            if(countValue >0 && !dataItem.author.isNullOrEmpty() && dataItem?.author!!.isNotEmpty()){
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.let {
                    it.text = TextUtils.concat(countValue.toString(), " ",generalLineTag, " ",
                        Utils.setSpannableBold(dataItem?.author,itemView.context,"#FFFFFF")
                    )
                }

            }else if(countValue >0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.let {
                    it.text = TextUtils.concat(countValue.toString(), " ",generalLineTag, " ",
                        Utils.setSpannableBold(itemView.context.getString(R.string.drarorex),itemView.context,"#FFFFFF")
                    )
                }
            }else{
                // A zero or missing count blanks the line, so recycled cards don't keep the
                // previous item's text.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.let {
                    it.text = ""
                }

            }


        }

        init {
            itemView.setOnClickListener {
                itemView.performClickAnimation(true)
                // NO_POSITION skips taps on a row that is being removed or not yet laid out. The
                // as? cast hands null to the callback if the entry is not a DataItem.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) mDataList[bindingAdapterPosition].let {
                    onSuggestionClick(it as? DataItem)
                }
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appends the null placeholder that getItemViewType renders as the spinner row.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever entry is last, expecting it to be the placeholder from addLoadMore. After
     * removal the new size equals the removed index, which is what notifyItemRemoved receives.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked, so scrolling back up never requests a page.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Fires when the rows on screen reach the end of the list. For example, 5
                    // visible rows starting at index 15 with 20 items gives 20 >= 20.
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }
}
