package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView

/**
 * Lists an item is featured on; a null entry (added by addLoadMore) is drawn as the loading row.
 */
class FeaturedListAdapter(
    private val mDataList: ArrayList<ListDataItem?>,
    private val onSuggestionClick: (ListDataItem) -> Unit,
    private val mOnLoadMore: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA = 1
    private val LOADER = 2
    /**
     * Starts true, so no page is requested until the caller passes false to updateLoadMore.
     */
    private var mIsNoMoreLoading = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            ViewHolderItem(LayoutInflater.from(parent.context).inflate(R.layout.item_latest_list_explore, parent, false))
        } else {
            ViewHolderLoader(LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataItem = mDataList[position]
        if (holder is ViewHolderItem && dataItem != null) {
            holder.bindItems(dataItem)
        } else if (!mIsNoMoreLoading) {
            // The loading row came into view: ask once for the next page.
            mIsNoMoreLoading = true
            mOnLoadMore?.invoke()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] != null) DATA else LOADER
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    // Removes the last entry, so call this only while the loader is the last entry.
    fun removeLoader() {
        if (mDataList.size > 0) {
            mDataList.removeAt(mDataList.size - 1)
            notifyItemRemoved(mDataList.size)
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                itemView.performClickAnimation(true)
                mDataList.getOrNull(bindingAdapterPosition)?.let { onSuggestionClick(it) }
            }
        }

        fun bindItems(dataItem: ListDataItem) {
            dataItem.pic?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    it, itemView.findViewById(R.id.shimmerLayout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = dataItem.name
        }
    }
}
