/*
 * Shows a vertical list of recommendation cards, where each RecommendData item becomes a card and
 * any other element becomes a load-more row. onBindViewHolder fills a card from its item. Each
 * card's click listeners, set once when the holder is created, look up the item at the holder's
 * current position and pass it to one of the constructor callbacks or to the
 * OnClickListenerListItems listener. The card's cross button, removeItemAt and changeBookMark all
 * change mDataList in place, so the caller's list and this adapter stay in step only when they
 * share that list.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SeeMoreTextViewUniversalCards
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The three lambdas receive the tapped item and its adapter position, and the Boolean in
 * onItemClicked is true only when the rating area of the card was tapped.
 */
class NewExploreMSBVerticalRecommendAdapter(
    private val mContext: Context?,
    private var mDataList: MutableList<Any>?,
    private val onItemRated: (Any, Int) -> Unit,
    private val onItemClicked: (Any, Int, Boolean) -> Unit,
    private val onItemSaveUnSaveClicked: (String?, Boolean, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * Colour string passed to Utils.setSpannableBold for the bold description header; it stays
     * null when mContext is null.
     */
    private var mColor: String? = null

    init {
        if (mContext != null) {
            // Dark theme uses white ("#FFFFFF") for the header, and light theme uses the dark
            // "#02064C".
            mColor = if (DarkTheme.isEnabled(mContext)) {
                "#FFFFFF"
            } else {
                "#02064C"
            }
        }
    }

    /**
     * Any view type other than DATA inflates the load-more layout, so LOADER is the fallback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val retval: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dives_common_layout, parent, false)
            retval = ViewHolderBecauseYouLoved(
                view
            )
        } else {
            val v2: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            retval = ViewHolderLoader(v2)
        }
        return retval
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so nothing is drawn.
        return mDataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA) {
            holder as ViewHolderBecauseYouLoved
            // getItemViewType returned DATA only for a RecommendData element, so this cast matches
            // the element's type.
            val dataItem = mDataList?.get(position) as RecommendData
            holder.bindItems(dataItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type is decided per element, so a list such as [RecommendData, RecommendData, loader
        // marker] shows two cards and then one load-more row.
        return if (mDataList?.get(position) is RecommendData) {
            DATA
        } else {
            LOADER
        }
    }

    /**
     * Load-more rows have nothing to bind, and onBindViewHolder skips them.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Listeners are attached once per holder rather than per bind; they read
     * bindingAdapterPosition when tapped, so they follow the holder to whatever item it currently
     * shows.
     */
    inner class ViewHolderBecauseYouLoved(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener {
                // bindingAdapterPosition is -1 (NO_POSITION) when the holder is not bound to an
                // item, and the upper bound rejects a position the list no longer has; either way
                // the tap is ignored.
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0)) {
                    return@setOnClickListener
                }

                mDataList?.get(bindingAdapterPosition)?.let { data ->
                    onItemClicked(data, bindingAdapterPosition, false)
                }
            }
            // Same lookup as the card tap, but the final true tells the caller the rating area was
            // tapped.
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener {
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0)) {
                    return@setOnClickListener
                }

                mDataList?.get(bindingAdapterPosition)?.let { data ->
                    onItemClicked(data, bindingAdapterPosition, true)
                }
            }

            // Only the item and position are passed; the caller decides how to show the rating.
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener {
                if (bindingAdapterPosition < 0
                    || bindingAdapterPosition >= (mDataList?.size ?: 0)) return@setOnClickListener

                val data = mDataList?.get(bindingAdapterPosition) as RecommendData
                onItemRated(data, bindingAdapterPosition)
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener {
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0)
                ) return@setOnClickListener

                val data = mDataList?.get(bindingAdapterPosition) as RecommendData
                // Passes the current bookmark state, not the new one, so the caller works out the
                // toggle; the icon only changes once changeBookMark is called.
                onItemSaveUnSaveClicked((data.id ?: ""), data.isBookmarked
                    ?: false, bindingAdapterPosition)
            }
            // Dismisses the card: notifies the listener, then removes the item from the list
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener {
                if (bindingAdapterPosition < 0
                    || bindingAdapterPosition >= (mDataList?.size ?: 0)) return@setOnClickListener

                (mDataList?.get(bindingAdapterPosition))?.let {
                    // The listener is optional; when it is unset, or the element is not
                    // RecommendData, the card is still removed below.
                    if(it is RecommendData && onItemClicks != null){
                        onItemClicks!!.onCrossClick(it.id,bindingAdapterPosition)
                    }
                }
                // Position is read once, so the removal and both notifications below use the same
                // index.
                val pos = bindingAdapterPosition
                mDataList?.removeAt(pos)
                notifyItemRemoved(pos)
                // Rebinds the items after the removed one so their holders get their shifted
                // positions; for example, removing index 2 from 5 items leaves 4, giving
                // notifyItemRangeChanged(2, 2) for indices 2 and 3.
                mDataList?.size?.let { it1 -> notifyItemRangeChanged(pos, it1 - pos) }
            }
        }

        /**
         * Called from onViewRecycled so a recycled holder's poster view is cleared through
         * clearGlide.
         */
        fun clearResources() {
            val imageView = itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            imageView.clearGlide()
        }

        fun bindItems(dataItem: RecommendData?) {

            // A null item or type falls back to 0, and a type matching none of the branches gives
            // an empty subtitle.
            val itemType = dataItem?.type ?: 0
            val count = when (itemType) {
                Utils.getCategoryInteger(Category.MOVIE), Utils.getCategoryInteger(Category.PODCAST) ->
                    StringConvertingUtils.getMoviesDescription(
                        dataItem?.genre, dataItem?.year, dataItem?.pagesDuration
                    )
                Utils.getCategoryInteger(Category.SERIES) ->
                    StringConvertingUtils.getTVShowsDescription(
                        dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration
                    )
                Utils.getCategoryInteger(Category.BOOK) ->
                    StringConvertingUtils.getBooksDescription(
                        dataItem?.bookGenre, dataItem?.year, dataItem?.author
                    )
                else -> ""
            }

            val imgPoster: AppCompatImageView = itemView.findViewById(R.id.img_poster_deep_dive_item)
            val ivBg: AppCompatImageView =itemView.findViewById(R.id.view_background_deep_dive_item)
            // Poster, background and shimmer views are handed over together, and the image helper
            // decides how they are shown for this item type.
            ImageLoadingUtils.loadImagesOnUniversalCard(
                imgPoster, ivBg, dataItem?.image,
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""
            // Missing ratings become 0.0 before reaching the card helpers.
            val fsRating = dataItem?.drarorexRating ?: 0.0
            StringConvertingUtils.setDraroRexRatingOnCards(
                fsRating,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )
            val rating = dataItem?.rating ?: 0.0
            StringConvertingUtils.setExternalRatingOnCards(
                rating,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0, mContext
            )

            // The subtitle worked out from the category branch above.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = count
            val description = dataItem?.description ?: ""

            // An empty description hides the whole description view, so the header is not shown
            // alone.
            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()
                val headerText = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)
                val spannableString = Utils.setSpannableBold(headerText, mContext, mColor ?: "")
                // Threshold is twice the characters that fit on one line; if 40 fit, maxCount is
                // 80 and any description of 80 or more characters takes the Read more branch.
                val maxCount = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv() *2
                // Descriptions spanning more than two lines get a "Read more" toggle
                if (description.length >= maxCount) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setTextMaxLength(maxCount)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSpannableContentForBold(description, spannableString)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreTextColor(R.color.text_heading_description_color)
                } else {
                    // Short descriptions are shown in full, with the bold header placed before the
                    // text.
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setText(TextUtils.concat(spannableString, description))
                }
            } else {
                // makeGoneIfVisible is needed because a recycled holder may still show a
                // description from its last item.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }

            // Both branches set the background and the icon together, so a recycled holder never
            // keeps the other state's look.
            val isBookmarked = dataItem?.isBookmarked ?: false
            if (!isBookmarked) {
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    .setImageResource(R.drawable.ic_bookmark_unselected)
            } else if (isBookmarked) {
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    .setImageResource(R.drawable.ic_bookmark_selected)
            }
        }
    }

    /**
     * Clears image work for cards only; loader holders have nothing to release.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolderBecauseYouLoved) {
            holder.clearResources()
        }
    }

    /**
     * Removes without the range animation used by the cross button; notifyDataSetChanged rebinds
     * every visible row.
     */
    fun removeItemAt(pos: Int) {
        mDataList?.removeAt(pos)
        notifyDataSetChanged()
    }

    /**
     * Set through setOnClickListenerListItems and read only by the cross-button handler; it stays
     * null until set.
     */
    private var onItemClicks: OnClickListenerListItems?=null
    interface OnClickListenerListItems {
        fun onCrossClick(id: String?, position: Int?)
    }

    fun setOnClickListenerListItems(onItemClicks:OnClickListenerListItems){
        this.onItemClicks = onItemClicks
    }

    /**
     * Changes the stored item in place and rebinds only that row, so the save icon changes through
     * bindItems; non-RecommendData elements are left unchanged but still notified.
     */
    fun changeBookMark(position: Int, value: Boolean) {
       val item= mDataList?.get(position)
        if(item is RecommendData){
            item.isBookmarked=value
        }
        notifyItemChanged(position)
    }

    /**
     * The id is the position, so after a removal an id refers to whichever item now sits at that
     * index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
