/*
 * Shows each StreamingData entry as a logo tile and changes a service's selection in place on tap,
 * leaving the list, redraws and any further state to the onItemClick callback.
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

/**
 * The settings grid of streaming services. A tap flips the item's isSelected before the callback,
 * which keeps the selection list in step and redraws the row (colour logo when selected).
 */
class NewSettingsStreamingAdapter(
    val mContext: Context,
    private val mDataList: List<Any>,
    private val onItemClick: (Any, Int) -> Unit
) : RecyclerView.Adapter<NewSettingsStreamingAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem =
        ViewHolderItem(LayoutInflater.from(parent.context).inflate(R.layout.item_new_settings_streaming, parent, false))

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        // Every element must be a StreamingData; any other type in the list throws
        // ClassCastException on bind.
        holder.bindItems(mDataList[position] as StreamingData)
    }

    override fun getItemCount(): Int = mDataList.size

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Skips taps while the holder has no adapter position (-1), such as during a
                // pending layout.
                if (bindingAdapterPosition >= 0) {
                    val data = mDataList[bindingAdapterPosition] as StreamingData
                    data.isSelected = !data.isSelected
                    onItemClick(data, bindingAdapterPosition)
                }
            }
        }

        fun bindItems(dataItem: StreamingData) {
            val logo = if (dataItem.isSelected) dataItem.colorLogo else dataItem.greyScaleLogo
            // A missing logo is passed as an empty string rather than null.
            itemView.img_genre.loadImageWithoutCropWithShimmer(logo ?: "", itemView.shimmer_item_layout)
        }
    }
}
