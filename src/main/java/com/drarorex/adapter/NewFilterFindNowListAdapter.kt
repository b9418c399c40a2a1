/*
 * Shows FindNowDataItem cards in a RecyclerView and adds a loader row for paging. The caller owns
 * mDataList, and the adapter edits that list in place. addLoadMore appends a null entry, which
 * getItemViewType turns into a loader row; removeLoader drops the last entry again. The scroll
 * listener calls mOnLoadMore only after the caller has called updateLoadMore(false), and it blocks
 * itself again as soon as it fires. Each holder sets its click listeners once and looks up the
 * item by position at click time, then passes it to the constructor callbacks or to onItemClicks.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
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
 * mDataList can hold FindNowDataItem entries or null placeholders. The Boolean passed to
 * onItemClicked is false when the main card layout is tapped and true when the user-rating layout
 * is tapped.
 */
class NewFilterFindNowListAdapter(
    private val mContext: Context?,
    val mDataList: MutableList<Any?>?,
    private val mOnLoadMore: () -> Unit,
    val onItemClicked: (Int, FindNowDataItem, Boolean) -> Unit,
    val onItemRated: (Any, Int) -> Unit,
    val onItemSaveUnSaveClicked: (String, Boolean, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType returns DATA for a FindNowDataItem entry and LOADER for anything else,
     * including the null placeholder.
     */
    private val DATA = 1
    /**
     * While this is true, load-more is blocked. It starts true, so nothing fires until
     * updateLoadMore(false) is called, and it is set back to true as soon as mOnLoadMore runs, so
     * each call to updateLoadMore(false) allows one request.
     */
    private var mIsNoMoreLoading = true
    private val LOADER = 2
    /**
     * These three fields are overwritten on each downward scroll event and read only inside that
     * same event.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0
    private var mListType: Int = 0
    var onItemClicks: OnClickListenerListItems? = null
    /**
     * This stays null when mContext is null, and an empty string is then passed to
     * setSpannableBold in its place.
     */
    private var mColor: String? = null

    init {
        mContext?.let {
            mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C"
        }
    }

    /**
     * Any viewType other than DATA inflates the load-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_deep_dives_common_layout,
                parent,
                false
            )
            ViewHolderItemBlock(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind. A DATA row is always a FindNowDataItem, because
        // getItemViewType checks the type before this cast.
        if (holder.itemViewType == DATA) {
            (holder as ViewHolderItemBlock).bindItems(mDataList?.get(position) as FindNowDataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) is FindNowDataItem) DATA else LOADER
    }

    /**
     * The null entry becomes the loader row. For example, with 10 items the null goes to index 10
     * and notifyItemInserted(10) is called.
     */
    fun addLoadMore() {
        mDataList?.add(null)
        mDataList?.size?.let { notifyItemInserted(it - 1) }
    }

    /**
     * Passing false allows one more load-more trigger, and passing true blocks it.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last entry, which after addLoadMore is the null placeholder. A null or empty
     * list returns without any change.
     */
    fun removeLoader() {
        if (mDataList == null || mDataList.isEmpty()) return
        val lastIndex = mDataList.size - 1
        mDataList.removeAt(lastIndex)
        notifyItemRemoved(lastIndex)
    }

    /**
     * Only downward scrolls (dy > 0) are checked. For example, with 5 visible children, the first
     * visible at 15 and 20 items, 5 + 15 >= 20, so the request fires. The flag is set before the
     * callback, so later scroll events during the load cannot repeat it.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                       mOnLoadMore()
                    }
                }
            }
        })

    }

    fun setOnClickListenerListItems(onItemClicks: OnClickListenerListItems) {
        this.onItemClicks = onItemClicks
    }

    /**
     * Loader rows bind no data.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * The listeners are attached once per holder and read bindingAdapterPosition when the click
     * happens, so they follow whatever item the recycled holder currently shows.
     */
    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // bindingAdapterPosition is -1 when the holder is not bound to a row, for
                    // example during a removal animation. The range check then skips the click.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        mDataList?.get(bindingAdapterPosition)?.let {
                            onItemClicked(bindingAdapterPosition,
                                it as FindNowDataItem,
                                false)
                        }
                    }
                }
            })

            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        mDataList?.get(bindingAdapterPosition)?.let {
                            onItemClicked(bindingAdapterPosition,
                                it as FindNowDataItem,
                                true)
                        }
                    }
                }
            })

            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        val result = mDataList?.get(bindingAdapterPosition) as FindNowDataItem
                        onItemRated(result, bindingAdapterPosition)
                    }
                }
            })

            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        val result = mDataList?.get(bindingAdapterPosition) as FindNowDataItem
                        // A missing id is sent as an empty string, and a null bookmark flag is
                        // sent as false. The callback receives the current status, not the status
                        // to change to.
                        val id = result.id ?: ""
                        val currentBookMarkStatus =
                            result.isBookmarked ?: false
                        onItemSaveUnSaveClicked(id, currentBookMarkStatus, bindingAdapterPosition)
                    }
                }
            })

            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        // The listener is told about the id only for a FindNowDataItem, but the
                        // row at this position is removed either way.
                        val result = mDataList?.get(bindingAdapterPosition)
                        if (result is FindNowDataItem) {
                            onItemClicks?.onCrossClick(result.id)

                        }

                        // The index is copied first so that removeAt and both notifications use
                        // the same value, whatever happens to the holder's position afterwards.
                        val position = bindingAdapterPosition
                        mDataList?.removeAt(position)
                        notifyItemRemoved(position)
                        mDataList?.size?.let {
                            // This rebinds every row from the removed index to the end. For
                            // example, removing index 3 from 8 items leaves 7, which gives
                            // notifyItemRangeChanged(3, 4).
                            notifyItemRangeChanged(position,
                                it - position)
                        }
                    }
                }
            })
        }

        /**
         * Cancels or clears the Glide load on the poster view of this holder.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
        }

        /**
         * A null mObj is allowed. Its type becomes 0, which falls into the else branch below and
         * gives an empty header.
         */
        fun bindItems(mObj: FindNowDataItem?) {
            val type = mObj?.type ?: 0

            val descriptionHeader: String
            // Movies and podcasts share the genre/year/duration header, books use bookGenre and
            // author, series use start and end years, and any other type gets no header.
            when (type) {
                Utils.getCategoryInteger(Category.MOVIE), Utils.getCategoryInteger(Category.PODCAST) -> {
                    descriptionHeader =
                        StringConvertingUtils.getMoviesDescription(
                            mObj?.genre,
                            mObj?.year,
                            mObj?.pagesDuration
                        )
                }
                Utils.getCategoryInteger(Category.BOOK) -> {
                    descriptionHeader =
                        StringConvertingUtils.getBooksDescription(
                            mObj?.bookGenre,
                            mObj?.year,
                            mObj?.author
                        )
                }
                Utils.getCategoryInteger(Category.SERIES) -> {
                    descriptionHeader =
                        StringConvertingUtils.getTVShowsDescription(
                            mObj?.genre,
                            mObj?.startYear,
                            mObj?.endYear,
                            mObj?.pagesDuration
                        )
                }
                else -> {
                    descriptionHeader = ""
                }
            }

            // The poster, its background and its shimmer are passed together with the type to the
            // shared card image loader.
            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById(R.id.img_poster_deep_dive_item),
                itemView.findViewById(R.id.view_background_deep_dive_item),
                mObj?.image,
                type,
                itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = mObj?.title ?: ""

            // A missing rating is shown as 0.0, and the same holds for the external rating below.
            val draroRexRating = mObj?.modifiedDrarorexRating ?: 0.0
            StringConvertingUtils.setDraroRexRatingOnCards(
                draroRexRating,
                itemView.findViewById(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )

            val externalRating = mObj?.rating ?: 0.0
            StringConvertingUtils.setExternalRatingOnCards(
                externalRating,
                itemView.findViewById(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById(R.id.img_imdb_deep_dive_item),
                type,
                mContext
            )


            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = descriptionHeader

            val descriptionText = mObj?.description ?: ""
            if (descriptionText.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.makeVisibleIfNot()
                // The header label depends on the type and is made bold in mColor. It is put in
                // front of the description text.
                val description = StringConvertingUtils.getDescriptionHeaderForUniversalCards(type)
                val spannableDescriptionHeadr = Utils.setSpannableBold(description,
                    mContext,
                    mColor ?: "")
                // Text is cut only when it is at least twice as long as the number of characters
                // the view reports it can fit. For example, with a capacity of 60, a 150-character
                // text gives 150 >= 120, so it is capped at 120 with "Read more". A 100-character
                // text is shown in full with the header in front.
                if (itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        .getCharactersCountInTv() * 2 <= descriptionText.length
                ) {

                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setTextMaxLength(itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                            .getCharactersCountInTv() * 2)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSpannableContentForBold(descriptionText, spannableDescriptionHeadr)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreTextColor(R.color.text_heading_description_color)

                } else {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setText(TextUtils.concat(spannableDescriptionHeadr, descriptionText))

                }

            } else {
                // When there is no description, the view is hidden so the previous text of a
                // recycled holder does not stay on screen.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.makeGoneIfVisible()
            }


            // A user rating of 0 or null shows the rate and save buttons, and a positive rating
            // shows the rating block instead. A negative value matches neither branch, so the
            // visibility from the last binding stays.
            val userRating = mObj?.userRating ?: 0
            if (userRating == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeGoneIfVisible()

                // A null bookmark flag counts as not bookmarked.
                val bookMarkStatus = if (mObj?.isBookmarked != null &&
                    mObj.isBookmarked == true

                ) 1 else 0

                // Both states set the background and the icon explicitly, because a recycled
                // holder may still show the other state.
                if (bookMarkStatus == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.setBackground(mContext?.let {
                            ContextCompat.getDrawable(it,
                                R.drawable.bg_white_btn)
                        })

                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (bookMarkStatus == 1) {

                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.setBackground(mContext?.let {
                            ContextCompat.getDrawable(it,
                                R.drawable.bg_save_btn)
                        })

                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }
            } else {
                if (userRating > 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                        ?.makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.makeGoneIfVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                        ?.makeVisibleIfNot()

                    // The font is loaded from assets again every time a rated card is bound.
                    val typeface =
                        Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                    // The avatar is built from the first name, last name and profile picture in
                    // NavigationManager.userInfo, with empty strings when these are missing, and
                    // not from fields of the item.
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        typeface,
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                    )
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)
                        ?.text = userRating.toString()


                }
            }
        }

    }
    /**
     * Receives the id of a card dismissed with the cross button. The id can be null.
     */
    interface OnClickListenerListItems {
        fun onCrossClick(id: String?)
    }

    /**
     * The same object is put back at the same index after its flag is changed, and then every row
     * is rebound. position must hold a FindNowDataItem, or the cast throws.
     */
    fun changeBookMark(position: Int,
                       value: Boolean) {

        val data = mDataList?.get(position) as FindNowDataItem
        data.isBookmarked = value
        mDataList?.removeAt(position)
        mDataList?.add(position, data)
        notifyDataSetChanged()
    }

    /**
     * Ids follow positions, so after a removal each later row's id changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * pos must be a valid index, or removeAt throws. Afterwards the whole list is rebound instead
     * of notifying a single removal.
     */
    fun removeItemAt(pos: Int) {
        mDataList?.removeAt(pos)
        notifyDataSetChanged()
    }
}
