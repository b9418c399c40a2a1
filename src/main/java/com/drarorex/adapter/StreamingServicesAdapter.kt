/*
 * Shows a list of streaming services, one row per item, with the service logo, its retail price
 * and an availability look. Logos for services whose status is 1 are shown normally; all others
 * are greyed out and drawn at half opacity. A tap logs an analytics event in a background
 * coroutine and then opens the service's server URL with `browse`. It uses the context captured
 * when view holders are created. Every position reports the `DATA` view type, so rows always use
 * the streaming item layout.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.streamingService.DataItem
import com.drarorex.utils.Utils
import com.drarorex.utils.browse
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.Preferences

class StreamingServicesAdapter(private val mStreamingList: ArrayList<DataItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in `onCreateViewHolder`; while it is null, taps still log the event but open nothing.
     */
    private var mContext: Context? = null
    /**
     * The view type code for a service row; any other code selects the load-more layout.
     */
    private val DATA = 1

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // Ignores taps on a holder that is no longer bound to a position, which would
                // otherwise index the list with -1.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                logEvent(mStreamingList[position]?.displayName ?: "")
                // When the URL is null, only the event is logged.
                mStreamingList[position]?.serverUrl?.let { url ->
                        mContext?.let { it ->
                            browse(it, url, false)
                        }
                }
            }
        }

        fun bindItems(streamingItem: DataItem?) {
            loadImageWithoutCropWithShimmer(itemView.findViewById<AppCompatImageView>(R.id.img_streaming), streamingItem?.url ?: "",itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_stream_detail_page))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_streaming_price).text = streamingItem?.retailPrice ?: ""
            // Only status 1 counts as available; a null item or any other status is shown locked.
            if (streamingItem?.status == 1){
                setUnlocked(itemView.findViewById<AppCompatImageView>(R.id.img_streaming))
            }else{
                setLocked(itemView.findViewById<AppCompatImageView>(R.id.img_streaming))
            }
        }
        private fun setUnlocked(v:ImageView) {
            // Undoes a previous `setLocked`, because a recycled holder may still carry the grey,
            // faded look.
            v.colorFilter = null
            v.imageAlpha = 255
        }
        // Greyed out and half transparent for unavailable services
        private fun setLocked(v:ImageView) {
            val stringMatrix = ColorMatrix()
             // Saturation 0 turns every pixel to greyscale.
             stringMatrix.setSaturation(0f)

            val colorFilter = ColorMatrixColorFilter(stringMatrix)

            v.setColorFilter(colorFilter)
            // 128 out of 255 is about half opacity.
            v.imageAlpha = 128
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Captures the context for click handling; every holder is created with the same
         * RecyclerView parent.
         */
        mContext = parent.context
        return if (viewType == DATA) {
            val v1 = LayoutInflater.from(parent.context).inflate(R.layout.item_streaming_new, parent, false)
            ViewHolderItemBlock(v1)
        } else {
            val v1 = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(v1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader holders have nothing to bind.
        if (holder is StreamingServicesAdapter.ViewHolderItemBlock)
            holder.bindItems(mStreamingList[position])
    }

    override fun getItemCount(): Int = mStreamingList.size

    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    private fun logEvent(streamingName : String) {
        // `GlobalScope.launch` runs on the default dispatcher, so the click returns without
        // waiting for the event to be logged.
        GlobalScope.launch {
            val bundle = Bundle().apply {
                putString("mediatype", Utils.SAVED_Category)
                putString("STREAMING_SEVICE", streamingName)
            }
            Utils.logFireBaseEvents("streaming_click", bundle)
        }
    }

    /**
     * True only when the stored USER_TYPE is 1; missing preferences or a missing key default to 2
     * and give false.
     */
    private fun isUserIsGuest(): Boolean = (Preferences.prefs?.getInt("USER_TYPE", 2) ?: 2) == 1
}
