/*
 * Shows a list of badges from a nullable list of DataItem, each as a circular image loaded from a
 * thumbnail address built from the item's imageUrl. When a badge is bound, badgeInclude decides
 * its look: earned badges show in full colour, the others in greyscale at half alpha. A tap calls
 * onItemSelected with the tapped item, but only when its badgeInclude is true and
 * Utils.singleClick() returns true. mContext is captured in onCreateViewHolder and read in
 * bindItems, so image loading depends on a holder having been created first.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.RecommendationBadge.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg

/**
 * A null list counts as empty and gives zero items.
 */
class RecommendationBadgesAdapter(val mRecommendationList : List<DataItem>?, val onItemSelected : (DataItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null

    private val DATA = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Stored for bindItems, which skips image loading while this is still null.
        mContext = parent.context

        return if (viewType == DATA)
        {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false)
            ViewHolderItemBlock(itemView = itemView)
        }
        else {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(itemView)
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderItemBlock)
        {
            holder.bindItems(cityDetailsItem =  mRecommendationList?.get(position))
        }

    }

    override fun getItemCount(): Int {
        return mRecommendationList?.size ?: 0
    }

    /**
     * Every position reports DATA, so onCreateViewHolder builds a ViewHolderItemBlock for each
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The listener is set once per holder and looks up the item by bindingAdapterPosition at
         * tap time, so it follows whichever item the recycled holder currently shows.
         */
        init {
            itemView.findViewById<CircleImageView>(R.id.img_badge).setOnClickListener {
                if (Utils.singleClick()) {
                    if (mRecommendationList?.get(bindingAdapterPosition)?.badgeInclude == true) {
                        onItemSelected(mRecommendationList[bindingAdapterPosition])
                    }
                }
            }
        }

        fun bindItems(cityDetailsItem: DataItem?) {
            // The imageUrl is percent-encoded with Uri.encode before it is placed between the
            // fixed path and the .png suffix, so "gold star" becomes "gold%20star".
            val bannerImageUrl =
                    "https://api.app.example/images/thumbnail/" +
                            Uri.encode(cityDetailsItem?.imageUrl) + ".png"

            mContext?.let {
                itemView.findViewById<CircleImageView>(R.id.img_badge).loadImg(bannerImageUrl, it, R.drawable.ic_placeholder_profile)
            }
            // Both branches set the look explicitly because a recycled holder keeps the filter and
            // alpha of the badge it showed before.
            if (cityDetailsItem?.badgeInclude == true) {
                itemView.findViewById<CircleImageView>(R.id.img_badge).setUnlocked()
            } else {
                itemView.findViewById<CircleImageView>(R.id.img_badge).setLocked()
            }
        }

        private fun ImageView.setUnlocked() {
            colorFilter = null
            imageAlpha = 255
        }

        // Greyscale and half-transparent for badges not yet earned
        private fun ImageView.setLocked() {

            // Saturation 0 turns every pixel grey, and alpha 128 is about half of the 255 that
            // setUnlocked restores.
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            colorFilter = ColorMatrixColorFilter(matrix)
            imageAlpha = 128
        }


    }

}
