/*
 * Shows StreamingData service logos as toggleable tiles in a RecyclerView. getItemViewType returns
 * DATA for every position, so each row uses the item_filter_streaming layout and ViewHolderItem. A
 * tap flips the item's isSelected flag in the shared list, reports the position through
 * onItemSelected and asks for the row to be rebound. bindItems then loads the logo and shows a
 * selected service in full color on a raised background, and an unselected one greyed out and half
 * transparent on a flat background.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.loadImageWithoutCropWithShimmer

class FilterStreamingAdapter(
    val mDataList: List<StreamingData>?,
    val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null
    private val DATA = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val holder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            holder = ViewHolderItem(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_filter_streaming, parent, false)
            )
        } else {
            holder = ViewHolderLoader(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItem -> {
                holder.bindItems(mDataList?.get(position))
            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int = mDataList?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Same order as in the language list: the range check drops clicks at position -1 or
            // beyond the end of the list, the flag flips before onItemSelected runs, and
            // notifyItemChanged makes bindItems reapply the style.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        mDataList?.get(bindingAdapterPosition)?.let {
                            if (it.isSelected) {
                                it.isSelected = false
                            } else {
                                it.isSelected = true
                            }
                        }
                        onItemSelected.invoke(bindingAdapterPosition)
                        notifyItemChanged(bindingAdapterPosition)
                    }
                }
            })
        }

        fun bindItems(dataItem: StreamingData?) {
            val imageView = itemView.findViewById<AppCompatImageView>(R.id.img_streaming)
            // A null item or a null logo passes an empty string instead of null.
            val imageUrl = dataItem?.serviceLogo?:""
            loadImageWithoutCropWithShimmer(imageView,imageUrl,itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout))
            // Both branches reset the color filter, alpha, background and elevation, since a
            // recycled tile would otherwise keep the previous item's look. A null item counts as
            // unselected.
            if (dataItem?.isSelected==true){
                setUnlocked(imageView)
                setSelectedItem()
            } else{
                setLocked(imageView)
                setUnselectedItem()
            }
        }

        private fun setUnlocked(v: ImageView) {
            // Clearing the filter undoes the grayscale from setLocked, and 255 is full image
            // opacity.
            v.setColorFilter(null)
            v.imageAlpha = 255
        }

        private fun setLocked(v: ImageView) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)  //0 means grayscale
            val cf = ColorMatrixColorFilter(matrix)
            v.colorFilter = cf
            // An alpha of 128 out of 255 draws the logo at about half opacity, on top of the
            // zero-saturation filter.
            v.imageAlpha = 128
        }

        private fun setSelectedItem() {
            itemView.findViewById<AppCompatImageView>(R.id.img_streaming)
                ?.setBackgroundResource(R.drawable.background_selected_mode)
            // Setting both elevation and translationZ to 6f raises the tile; setUnselectedItem
            // sets both back to 0f.
            itemView.findViewById<AppCompatImageView>(R.id.img_streaming)?.setElevation(6f)
            itemView.findViewById<AppCompatImageView>(R.id.img_streaming)?.setTranslationZ(6f)
        }

        private fun setUnselectedItem() {
            itemView.findViewById<AppCompatImageView>(R.id.img_streaming)
                ?.setBackgroundResource(R.drawable.background_unselect_mode)
            itemView.findViewById<AppCompatImageView>(R.id.img_streaming)?.setElevation(0f)
            itemView.findViewById<AppCompatImageView>(R.id.img_streaming)?.setTranslationZ(0f)
        }

    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
