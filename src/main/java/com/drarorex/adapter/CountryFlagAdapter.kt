/*
 * Shows a grid of country badge images, loading each from a URL built from the item's imageUrl and
 * greying out badges whose badgeInclude is not true. The list is private and is replaced as a
 * whole through addFlagLIst, which CountryBadgesAdapter calls on each bind and toggle with either
 * the full country list or the first five. A tap on a flag reaches onItemSelected only for an
 * unlocked badge.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newBadges.badgeDetails.CountryDetailsItem
import com.drarorex.utils.loadFlagImg

class CountryFlagAdapter(val onItemSelected: (CountryDetailsItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null
    private val DATA = 1


    /**
     * addFlagLIst copies the elements in, so adding to or removing from the caller's list
     * afterwards does not change what is shown.
     */
    private val mCountryDetails: MutableList<CountryDetailsItem> = arrayListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Captured here for bindItems; an image is loaded only once this is set.
        mContext = parent.context
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_badges_flags, parent, false)
            return ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_loadmore, parent, false)

            return ViewHolderLoader(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mCountryDetails[position])
        }
    }

    override fun getItemCount(): Int {
        return mCountryDetails.size


    }

    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    /**
     * A null list clears the grid to zero items. notifyDataSetChanged redraws every cell because
     * the whole list is replaced.
     */
    fun addFlagLIst(countryDetails: List<CountryDetailsItem>?) {
        mCountryDetails.clear()
        countryDetails?.let {
            mCountryDetails.addAll(it)
        }
        notifyDataSetChanged()
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Only unlocked badges can be selected
            itemView.findViewById<AppCompatImageView>(R.id.img_flag).setOnClickListener {
                // bindingAdapterPosition is -1 while the holder is detached or an update is
                // pending. getOrNull turns that into null, so the tap is ignored instead of
                // throwing.
                if (mCountryDetails.getOrNull(bindingAdapterPosition)?.badgeInclude == true) onItemSelected(mCountryDetails[bindingAdapterPosition])
            }
        }

        fun bindItems(countryDetailsItem: CountryDetailsItem?) {
            // Uri.encode escapes imageUrl, so spaces or reserved characters cannot break the path.
            val url = "https://api.appserver.example/images/badge_images/" + Uri.encode(countryDetailsItem?.imageUrl) + ".png"
            mContext?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_flag).loadFlagImg(url, it)
            }
            // Both branches set the color filter and the alpha, so a recycled holder never keeps
            // the look of the badge it showed before.
            if (countryDetailsItem?.badgeInclude == true) {
                setUnlocked(itemView.findViewById<AppCompatImageView>(R.id.img_flag))
            } else {
                setLocked(itemView.findViewById<AppCompatImageView>(R.id.img_flag))
            }

        }


        private fun setUnlocked(v: ImageView) {
            v.colorFilter = null
            v.imageAlpha = 255

        }

        // Badges not yet earned are shown greyscale and half transparent
        private fun setLocked(v: ImageView) {
            // Saturation 0 turns every pixel into its grey value.
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            v.colorFilter = filter
            v.imageAlpha = 128

        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}
