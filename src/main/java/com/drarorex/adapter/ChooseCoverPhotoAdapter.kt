/*
 * Shows a list of cover-photo choices in which each entry whose first image string is non-empty
 * becomes an image card, and each other entry becomes an "Upload your own" tile. Taps are reported
 * through onItemSelected as an action code plus an image string: 0 with an empty string for the
 * upload tile, typeImage for picking a card, and 3 for the cross on a card. selectIndex holds the
 * highlighted position and is changed through notifySelectedImage. That method redraws the old and
 * new rows so that onBindViewHolder can move the card outline.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * A null mDataList gives an item count of 0. onItemSelected receives an action code and the chosen
 * image string.
 */
class ChooseCoverPhotoAdapter(val mDataList: List<SearchDataItem>?, val onItemSelected: (Int, String?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null
    private val typeAdd = 0
    private val typeImage = 1
    /**
     * -1 means no card is highlighted. onBindViewHolder compares this value with each position to
     * choose the outline.
     */
    var selectIndex = -1
    var galleryImage = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        var viewHolder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType, so the inflated layout depends on whether the entry
        // has a non-empty first image.
        if (viewType == typeAdd) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.add_item_choose_cover_photo, parent, false)
            viewHolder = ViewHolderItem(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_choose_cover_photo, parent, false)
            viewHolder = ViewHolderImageItem(view)

        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            holder.itemView.findViewById<SfuiRegularTextView>(R.id.tv_item_add).text = "Upload\nyour own"
            holder.bindItems("")
        } else if (holder is ViewHolderImageItem) {
            // Rebinding after notifySelectedImage is what moves the stroke. The selected card gets
            // the blue stroke drawable, and every other card gets a transparent foreground so a
            // recycled view does not keep an old outline.
            if (selectIndex == position) {
                holder.itemView.findViewById<CardView>(R.id.cv_main).foreground =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.blue_rectangle_round_strok)
            } else {
                holder.itemView.findViewById<CardView>(R.id.cv_main).foreground =
                    ContextCompat.getDrawable(holder.itemView.context, R.color.transparent)
            }
            val dataItem = mDataList?.get(position)
            dataItem?.let { holder.bindItems(it) }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first image string decides the type. A null or empty image list, or an empty
        // first string, makes the row the upload tile.
        val image = mDataList?.get(position)?.image?.firstOrNull()
        if (!image.isNullOrEmpty()) {
            return typeImage
        } else {
            return typeAdd
        }

    }

    inner class ViewHolderItem(itemview: View) : RecyclerView.ViewHolder(itemview) {
        init {
            itemView.setOnClickListener {
                // Code 0 with an empty string tells the caller that the upload tile was tapped.
                onItemSelected(0, "")
            }
        }

        fun bindItems(dataItem: String) {

        }
    }

    inner class ViewHolderImageItem(itemview: View) : RecyclerView.ViewHolder(itemview) {
        init {
            itemView.setOnClickListener {
                // The highlight is updated before the callback, so selectIndex already holds the
                // tapped position when the caller is told.
                notifySelectedImage(bindingAdapterPosition)
                mDataList?.get(bindingAdapterPosition)?.image?.get(0)
                    ?.let { it1 -> onItemSelected(typeImage, it1) }
            }

            itemView.findViewById<AppCompatImageView>(R.id.iv_cross).setOnClickListener {
                // Code 3 reports the cross on this card's first image and leaves the highlight
                // unchanged.
                mDataList?.get(bindingAdapterPosition)?.image?.get(0)?.let { it1 -> onItemSelected(3, it1) }

            }
        }

        fun bindItems(dataItem: SearchDataItem) {

            val image = dataItem.image?.get(0)
            image?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    it, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            // The cross appears only on the card at adapter position 0, and only when its first
            // image is non-empty. Every other position hides it, so a recycled view does not carry
            // it over.
            if (bindingAdapterPosition == 0) {
                if (dataItem.image?.get(0).isNullOrEmpty()) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_cross).makeGone()
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_cross).makeVisible()
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_cross).makeGone()
            }

        }
    }

    /**
     * Selects a card from code: it highlights the given index and reports that entry's first image
     * with code typeImage, the same as tapping the card.
     */
    fun selectStorageImage(selectIndex: Int) {
        notifySelectedImage(selectIndex)

        mDataList?.get(selectIndex)?.image?.get(0)?.let { onItemSelected(typeImage, it) }

    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Example: with 2 highlighted, calling this with 4 rebinds position 2 (now plain), stores 4,
     * then rebinds position 4 with the stroke. The old index has to be notified before it is
     * overwritten.
     */
    fun notifySelectedImage(selectIndex: Int) {
        notifyItemChanged(this.selectIndex)
        this.selectIndex = selectIndex
        notifyItemChanged(selectIndex)
    }

    fun galleryImageStatus(status: Boolean) {
        galleryImage = status
    }
}
