package com.drarorex.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Hosts three item kinds (new-to-streaming, latest list, random carousel); mCategory picks the
 * "by" phrase shown under every item, and an unmatched value leaves that phrase empty.
 */
class NewExploreMSBVerticalAdapter(
    private val mCategory: Int,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The id handed to the click callback comes from the item at the clicked position, which must
     * be a FindNewToStreamingDataItem or the cast throws.
     */
    inner class ViewHolderNewToStreamingDeepDive(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            // Attached once per holder, not per bind, so a recycled holder keeps a single listener
            // and the position is read at click time, when it is current.
            itemView.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(
                NewToStreamingClickListener(this)
            )
        }

        private inner class NewToStreamingClickListener(private val holder: ViewHolderNewToStreamingDeepDive) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onClickListenerList != null) {
                    // The frame is disabled before the callback so repeat taps cannot fire it
                    // twice; bindItems does not set isEnabled back.
                    holder.itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled =
                        false
                    // Position is read twice, once for the lookup and once as the argument, so
                    // both refer to the same item only while the list is unchanged between them.
                    onClickListenerList!!.onCrossClick(
                        (itemsList[holder.adapterPosition] as FindNewToStreamingDataItem).id,
                        holder.adapterPosition
                    )
                }
            }
        }

        /**
         * Drops the image request on the thumbnail so a recycled view does not keep or receive the
         * earlier item's picture.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
        }

        fun bindItems(item: FindNewToStreamingDataItem) {
            val pic = item.pic
            // With no pic, no load starts and the image view keeps whatever it already shows.
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = item.name
            // When mCategory matches none of these, the line still gets both spaces, e.g. "3" + "
            // " + author.
            val appendString: String = when {
                mCategory == Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }

            // A null count counts as zero, and zero or less clears the line rather than showing
            // "0".
            if ((item.count ?: 0) > 0) {
                // With count 3, MOVIE and author "A", the text is "3 " + movies_by + " " + "A" in
                // bold white; an empty or null author puts the drarorex string in that bold
                // slot instead.
                if (item.author != null && item.author.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(item.author, itemView.context, "#FFFFFF")
                    )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                // Cleared explicitly so a recycled view does not keep the previous item's
                // description.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }

    /**
     * Same layout and binding as the new-to-streaming holder, but the item at the clicked position
     * must be a FindLatestListDataItem.
     */
    inner class ViewHolderLatestListDeepDive(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            itemView.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(
                LatestListClickListener(this)
            )
        }

        private inner class LatestListClickListener(private val holder: ViewHolderLatestListDeepDive) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onClickListenerList != null) {
                    holder.itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled =
                        false
                    onClickListenerList!!.onCrossClick(
                        (itemsList[holder.adapterPosition] as FindLatestListDataItem).id,
                        holder.adapterPosition
                    )
                }
            }
        }

        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
        }

        fun bindItems(item: FindLatestListDataItem) {
            val pic = item.pic
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = item.name

            val appendString: String = when {
                mCategory == Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }

            if ((item.count ?: 0) > 0) {
                if (item.author != null && item.author.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(item.author, itemView.context, "#FFFFFF")
                    )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }

    /**
     * Same layout and binding as the new-to-streaming holder, but the item at the clicked position
     * must be a FindRandomCarouselDataItem.
     */
    inner class ViewHolderRandomCarouselDeepDive(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        init {
            itemView.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(
                RandomCarouselClickListener(this)
            )
        }

        private inner class RandomCarouselClickListener(private val holder: ViewHolderRandomCarouselDeepDive) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onClickListenerList != null) {
                    holder.itemView.findViewById<FrameLayout>(R.id.frameLayout).isEnabled =
                        false
                    onClickListenerList!!.onCrossClick(
                        (itemsList[holder.adapterPosition] as FindRandomCarouselDataItem).id,
                        holder.adapterPosition
                    )
                }
            }
        }

        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
        }

        fun bindItems(item: FindRandomCarouselDataItem) {
            val pic = item.pic
            if (pic != null) {
                itemView.findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(
                    pic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending).text = item.name

            val appendString: String = when {
                mCategory == Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.context.getString(R.string.movies_by)
                }
                mCategory == Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.context.getString(R.string.books_by)
                }
                mCategory == Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.context.getString(R.string.series_by)
                }
                mCategory == Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.context.getString(R.string.podcasts_by)
                }
                else -> {
                    ""
                }
            }

            if ((item.count ?: 0) > 0) {
                if (item.author != null && item.author.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(item.author, itemView.context, "#FFFFFF")
                    )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = TextUtils.concat(
                        (item.count ?: 0).toString(),
                        " ",
                        appendString,
                        " ",
                        Utils.setSpannableBold(
                            itemView.context.getString(R.string.drarorex),
                            itemView.context,
                            "#FFFFFF"
                        )
                    )
                }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc)?.text = ""
            }
        }
    }

    /**
     * A fun interface, so callers can pass a lambda; id and position are nullable in the signature
     * though the holders always pass a position.
     */
    fun interface OnClickListenerListItems {
        fun onCrossClick(id: String?, position: Int?)
    }
}
