/*
 * Shows a nullable list of mixed entries, where each DataItem entry gets a picture-and-name card
 * sized to a fraction of the screen width and any other entry gets a loader layout.
 * getItemViewType picks the layout from the entry's type, and onBindViewHolder binds only the card
 * holders. On a tap, the holder looks up the entry again at the tapped position and hands it to
 * onSuggestionClick.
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
import com.drarorex.utils.SingleTon
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView

class ListLatestExplorerAdapter(
    private val mDataList: List<Any>?,
    private val onSuggestionClick: (data: DataItem?) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_latest_list_explore, parent, false)
            // Each card is the screen width divided by 2.5, so two and a half cards fit across.
            // For example, a screenWidth of 1080 gives 1080 / 2.5 = 432.0, truncated to 432.
            v.layoutParams?.width = ((SingleTon.screenWidth) / 2.5).toInt()
            viewHolder = ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore_explore, parent, false)
            viewHolder = ViewHolderLoader(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // The cast holds because only positions holding a DataItem get the DATA type and
            // therefore a ViewHolderItemBlock.
            holder.bindItems(mDataList?.get(position) as DataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is not a DataItem, including a null entry, gets the LOADER layout.
        return if (mDataList?.get(position) is DataItem) DATA else LOADER
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: DataItem) {
            val pic = dataItem.pic
            // The null check chooses between a shimmer load and clearGlide, so a null picture is
            // never passed on as an empty string here.
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic, itemView.findViewById(R.id.shimmerLayout)
                )
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text = dataItem.name
        }

        init {
            itemView.setOnClickListener {
                itemView.performClickAnimation(true)
                // The safe cast passes null to onSuggestionClick when the tapped position holds an
                // entry that is not a DataItem.
                onSuggestionClick(mDataList?.get(bindingAdapterPosition) as? DataItem)
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
