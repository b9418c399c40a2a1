/*
 * Shows a nullable list of DataItem entries as rows with a name and a shimmer-loaded picture, and
 * reports each tap to onItemSelected as that row's adapter position. getItemViewType gives every
 * position the item layout, so onBindViewHolder binds each row from mTrendingList at the same
 * index.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView

class ListForUAdapter(
    private val onItemSelected: (position: Int) -> Unit,
    private var mTrendingList: List<DataItem>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent on each onCreateViewHolder call, so it stays null until the first holder
     * is created.
     */
    private var mContext: Context? = null
    private val DATA = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_list_for_u, parent, false)
            viewHolder = ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
            viewHolder = ViewHolderLoader(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mTrendingList?.get(position))
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return mTrendingList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: DataItem?) {
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = dataItem?.name
            // A null item or a null picture passes an empty string to the loader.
            itemView.findViewById<AppCompatImageView>(R.id.img_trending)?.loadImageWithShimmer(
                dataItem?.pic ?: "",
                itemView.findViewById(R.id.shimmerLayout)
            )
        }

        init {
            // The listener is set once per holder and reads the position at tap time, so a
            // recycled holder reports the row it currently shows rather than the row it was
            // created for.
            itemView.setOnClickListener {
                itemView.performClickAnimation(true)
                onItemSelected(bindingAdapterPosition)
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
