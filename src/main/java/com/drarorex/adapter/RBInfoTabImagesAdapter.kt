/*
 * Shows a list of image URLs in a RecyclerView, using a loading row for any entry that is not a
 * String. getItemViewType picks the row type from the entry's class, onCreateViewHolder inflates
 * the matching layout, and only data rows are bound and clickable. A click on a data row passes
 * its URL and adapter position to onItemSelected.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGoneIfVisible

/**
 * @param mContext the context
 * @param dataList the data list as [List<Any?>?]
 * @param onItemSelected the callback triggered on recycler view item click
 */
class RBInfoTabImagesAdapter(
    val mContext: Context,
    private val dataList: List<Any?>?,
    private val onItemSelected: (url: String, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View Types
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than DATA gets the loader layout.
        return if (viewType == DATA) {
            ViewHolderItemBlock(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rb_info_image, parent, false)
            )
        } else {
            ViewHolderLoader(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // Only DATA holders reach this cast, and getItemViewType chose DATA because the entry
            // at this position was a String.
            holder.bindItems(dataList?.get(position) as String)
        }
    }

    /**
     * A null list gives zero rows, so neither binding nor getItemViewType reads from it.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // A null entry is not a String, so it also becomes a loader row.
        return if (dataList?.get(position) is String) DATA else LOADER
    }


    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is -1 while the row is being removed or awaits layout, so
                // the range check stops get from throwing.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (dataList?.size
                        ?: 0)
                ) {
                    onItemSelected(dataList?.get(bindingAdapterPosition) as String, bindingAdapterPosition)
                }
            }
        }

        fun bindItems(url: String) {
            // An empty URL loads no image.
            if (url.isNotEmpty()) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rb_info_image)
                    ?.loadImageWithShimmer(
                        url,
                        itemView.findViewById(R.id.shimmer_rb_info_image_layout)
                    )
            }
            // Runs on every bind, including for an empty URL.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_rb_info_image_loading_layout).makeGoneIfVisible()
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}
