/*
 * Shows streaming services as logo tiles that toggle selection on tap, and turns any element that
 * is not StreamingData into a loader row. A tap flips the item's isSelected flag in place and then
 * reports the item and its position to the caller. The colour or greyscale logo is chosen only at
 * bind time, so a tile's look changes when it is rebound.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import kotlinx.android.synthetic.main.item_new_settings_streaming.view.*

class NewOnBoardingStreamingAdapter(
    val mContext: Context,
    private val mDataList: List<Any?>,
    private val onItemClick: ((data: Any, pos: Int) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type ids. Any element that is not StreamingData, including null, maps to LOADER.
    private val DATA: Int = 1
    private val LOADER: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_new_settings_streaming, parent, false)
            ViewHolderItemBlock(v)
        } else {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
            ViewHolderLoader(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is ViewHolderItemBlock -> {
                holder.bindItems(this.mDataList[position] as StreamingData)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is StreamingData) {
            DATA
        } else {
            LOADER
        }
    }

    // The position serves as the item id, which RecyclerView uses as a stable id only if
    // setHasStableIds(true) is called.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Changes the shared element directly, so the new selection stays in the
                    // caller's list and affects the next bind.
                    val data = mDataList[bindingAdapterPosition] as StreamingData
                    data.isSelected = !data.isSelected
                    onItemClick(data, bindingAdapterPosition)
                }
            })
        }

        fun bindItems(dataItem: StreamingData) {
            // A missing logo becomes an empty string, which is passed to the image loader
            // unchanged.
            val greyScaleLogo: String = dataItem.greyScaleLogo ?: ""
            val colorLogo: String = dataItem.colorLogo ?: ""
            // Selected services show the colour logo, others the greyscale one
            if (dataItem.isSelected) {
                itemView.img_genre.loadImageWithoutCropWithShimmer(colorLogo, itemView.shimmer_item_layout)
            } else {
                itemView.img_genre.loadImageWithoutCropWithShimmer(greyScaleLogo, itemView.shimmer_item_layout)
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}
