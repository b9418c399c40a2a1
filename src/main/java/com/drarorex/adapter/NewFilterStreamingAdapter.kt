/*
 * Shows streaming services in a RecyclerView, where any entry that is not StreamingData becomes a
 * loader row. Each StreamingData row is bound in one of two ways: as a logo, choosing the color or
 * greyscale image from isSelected, or as the special text toggle, dimmed when unselected. A click
 * flips isSelected on the shared list entry and passes it with its position to onItemClick. The
 * adapter calls no notify method, so the row redraws only when the caller rebinds it.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.item_stream_new_filters.view.*

class NewFilterStreamingAdapter(
    val mContext: Context,
    private val mDataList: List<Any>,
    private val onItemClick: (Any, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type codes: StreamingData entries get DATA, anything else gets LOADER and the loader
    // layout.
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            ViewHolderItemBlock(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_stream_new_filters, parent, false)
            )
        } else {
            ViewHolderLoader(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore_explore, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // the "My streaming" entry is shown as a text toggle instead of a logo
            if ((mDataList[position] as StreamingData).serviceName.equals(
                    "My streaming",
                    ignoreCase = true
                )
            ) {
                holder.bindMyServiceItem(mDataList[position] as StreamingData)
            } else {
                holder.bindItems(mDataList[position] as StreamingData)
            }
        }
    }

    override fun getItemCount() = mDataList.size


    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is StreamingData) {
            DATA
        } else {
            LOADER
        }
    }

    // The row id equals its position.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Flips the flag on the shared model, so the next bind picks the matching logo
                    // or tint.
                    val selectedIt = mDataList[bindingAdapterPosition] as StreamingData
                    selectedIt.isSelected = !selectedIt.isSelected
                    onItemClick(selectedIt, bindingAdapterPosition)
                }
            })
        }

        fun bindItems(dataItem: StreamingData) {
            // Null logo URLs become empty strings before loading.
            val greyScaleLog = dataItem.greyScaleLogo ?: ""
            val colorLog = dataItem.colorLogo ?: ""
            if (dataItem.isSelected) {
                itemView.img_genre.loadImageWithoutCropWithShimmer(
                    colorLog,
                    itemView.shimmer_item_layout
                )
            } else {
                itemView.img_genre.loadImageWithoutCropWithShimmer(
                    greyScaleLog,
                    itemView.shimmer_item_layout
                )
            }
            // Each view is shown or hidden explicitly on every bind because a recycled holder may
            // last have shown the toggle layout.
            itemView.img_genre.makeVisible()
            itemView.tv_select_service.makeGone()
            itemView.iv_myservices.makeGone()
            itemView.tv_myservice.makeGone()
        }

        fun bindMyServiceItem(dataItem: StreamingData) {
            itemView.img_genre.makeGone()
            itemView.tv_select_service.makeGone()
            // iv_myservices is handled as text here: it gets full alpha and stream_purple_blue
            // when selected, and 0.5 alpha with the disabled color otherwise.
            itemView.iv_myservices.makeVisible()
            if (dataItem.isSelected) {
                itemView.iv_myservices.alpha = 1F
                itemView.iv_myservices.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.stream_purple_blue
                    )
                )
            } else {
                itemView.iv_myservices.alpha = 0.5F
                itemView.iv_myservices.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.my_streaming_disabled_text_color
                    )
                )
            }


        }
    }

    // Loader rows carry no binding, and onBindViewHolder skips them.
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
