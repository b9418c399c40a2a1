/*
 * Shows a list of image URL strings as slides and loads each one with a shimmer placeholder. A tap
 * passes the whole list and the tapped position to onImagesClick. refresh rewrites the list given
 * to the constructor in place.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.utils.loadImageWithShimmer

/**
 * mDataList is the caller's own list, and refresh changes its contents directly.
 */
class CommentsRBImageSlider(
    val mDataList: MutableList<String>?,
    private val onImagesClick: (List<String>, Int) -> Unit
) : RecyclerView.Adapter<CommentsRBImageSlider.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {

        return ViewHolderItem(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_viewpager_slide_image, parent, false)
        )
    }

    inner class ViewHolderItem(private val v: View) :
        RecyclerView.ViewHolder(v) {
        fun bindItems(dataItem: String?) {
            v.findViewById<AppCompatImageView?>(R.id.imageView)?.tag = dataItem
            v.findViewById<AppCompatImageView?>(R.id.imageView)?.loadImageWithShimmer(
                dataItem ?: "",
                v.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            )
        }

        init {
            v.findViewById<AppCompatImageView?>(R.id.imageView)?.setOnClickListener {
                // The full list and the current position go out together, so the receiver can open
                // at the tapped image.
                mDataList?.let { onImagesClick(it, bindingAdapterPosition) }
            }
        }
    }

    /**
     * A null list is ignored, so calling refresh never empties the slider.
     */
    fun refresh(list: ArrayList<String>?) {
        list?.let {
            mDataList?.clear()
            mDataList?.addAll(it)
            notifyDataSetChanged()

        }
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * IDs equal positions, so an ID only points to the same image while the list order stays the
     * same.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
