/*
 * Shows the images attached in the rating dialog as thumbnails, each with a cross button. A tap on
 * the cross reports the row position to onImageCrossClick. Each string in mDataList is loaded into
 * its thumbnail with a placeholder drawable.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.utils.loadImg

class ShowRatingDialogAddImagesAdapter(
    private val mContext: Context?,
    private val mDataList: List<String>?,
    private val onImageCrossClick: (position: Int) -> Unit,
) : RecyclerView.Adapter<ShowRatingDialogAddImagesAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_show_rating_dialog_add_image,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: String?) {
            // Without a context nothing is loaded. A null entry is passed on as an empty string.
            mContext?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_rating_dialog_added_image)
                    ?.loadImg(dataItem ?: "", it, R.drawable.ic_place_holder_light_dark)
            }
        }

        init {
            itemView.findViewById<AppCompatImageView>(R.id.img_cross_rating_dialog_added_image)
                ?.setOnClickListener {
                    // Checks the position against the current list size, so a stale tap never
                    // reports an index outside the list.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList?.size ?: 0)
                        onImageCrossClick(bindingAdapterPosition)
                }
        }
    }

    /**
     * Uses each row's position as its id.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Each position gets its own view type, so a holder is only reused for the row at the same
     * position.
     */
    override fun getItemViewType(position: Int) = position
}
