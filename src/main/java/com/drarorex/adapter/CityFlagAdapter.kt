/*
 * Shows city badge flags in a RecyclerView and reports taps on unlocked badges through
 * onItemSelected. addFlagLIst replaces the backing list and triggers a full rebind.
 * onCreateViewHolder stores the parent context, which bindItems then uses to load each flag from a
 * URL built from the item's imageUrl. A badge whose badgeInclude is not true is drawn grey and
 * half transparent, and taps on it are ignored.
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
import com.drarorex.data.cityBadges.CityDetailsItem
import com.drarorex.utils.loadFlagImg

/**
 * onItemSelected gets the item at the tapped row, and only when that item's badgeInclude is true.
 */
class CityFlagAdapter(val onItemSelected: (CityDetailsItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val DATA = 1
    /**
     * Set on every onCreateViewHolder call, and bindItems skips the image load while it is null.
     */
    private var mContext: Context? = null

    /**
     * The backing list is filled only by addFlagLIst, and both binding and clicks index straight
     * into it by position.
     */
    val mCityDetails: MutableList<CityDetailsItem>? = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == DATA) {
            val cell2 = LayoutInflater.from(parent.context).inflate(R.layout.item_flag, parent, false)
            ViewHolderItemBlock(cell2)
        } else {
            val cell1 = LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(cell1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            val oneOnOneChatGroupDetails = holder
            oneOnOneChatGroupDetails.bindItems(mCityDetails?.get(position))
        }
    }

    override fun getItemCount(): Int {
        return mCityDetails?.size ?: 0
    }

    /**
     * Every position gets DATA, so onCreateViewHolder always inflates the flag layout.
     */
    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    fun addFlagLIst(countryDetails: List<CityDetailsItem>?) {
        // The list is cleared first, so a null argument empties the adapter instead of keeping the
        // old items.
        mCityDetails?.clear()
        if (countryDetails != null) {
            mCityDetails?.addAll(countryDetails)
        }

        notifyDataSetChanged()
    }

    inner class ViewHolderItemBlock(private val v: View) : RecyclerView.ViewHolder(v) {
        fun bindItems(cityDetailsItem: CityDetailsItem?) {
            // Uri.encode escapes characters such as spaces or slashes, so the item's imageUrl
            // stays inside one path segment.
            val imageUrl =
                "https://api.flags.example/images/thumbnail/" + Uri.encode(cityDetailsItem?.imageUrl) + ".png"
            mContext?.let {
                loadFlagImg(v.findViewById<AppCompatImageView>(R.id.img_flag), imageUrl, it)
            }

            // Both branches set the filter and alpha, because a recycled view keeps the style of
            // the row it last showed, and anything other than true gets the locked style.
            if (cityDetailsItem?.badgeInclude == true) {
                setUnlocked(v.findViewById(R.id.img_flag))
            } else {
                setLocked(v.findViewById(R.id.img_flag))
            }
        }

        init {
            // Only unlocked badges can be selected
            v.findViewById<AppCompatImageView>(R.id.img_flag).setOnClickListener {
                // bindingAdapterPosition is read when the click happens, so the check and the
                // callback see the row as it is now, even after the list has changed.
                if (mCityDetails?.get(bindingAdapterPosition)?.badgeInclude == true)
                    onItemSelected(mCityDetails[bindingAdapterPosition])
            }
        }

        private fun setUnlocked(v: ImageView) {
            // Undoes setLocked by removing the filter and restoring full opacity (255 of 255).
            v.colorFilter = null
            v.imageAlpha = 255
        }

        // Greyscale and half transparent for a locked badge
        private fun setLocked(v: ImageView) {
            val matrix = ColorMatrix()
            // Saturation 0 maps every colour to grey.
            matrix.setSaturation(0f)

            val filter = ColorMatrixColorFilter(matrix)
            v.colorFilter = filter
            // 128 of 255 gives about half opacity.
            v.imageAlpha = 128
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
