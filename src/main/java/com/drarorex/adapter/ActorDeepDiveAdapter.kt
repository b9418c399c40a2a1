/*
 * Shows a paged list of CreditsItem cards followed by an optional loading row, and sends card,
 * rating, save and rate taps back to the host through the constructor lambdas. The host owns
 * mDataList and changes it through addLoadMore, removeLoader and changeBookMark. getItemViewType
 * then picks a row type from each entry's class. Paging is gated by mIsNoMoreLoading. The scroll
 * listener sets it to true just before calling mOnLoadMore, so no further request fires until the
 * host calls updateLoadMore(false). Because the flag starts as true, no page is requested before
 * that first call.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.actorDeepDive.CreditsItem
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SeeMoreTextViewUniversalCards
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Entries in mDataList are either CreditsItem cards or other values, such as the null loader
 * entry. Every callback receives an adapter position, which indexes this same list.
 */
class ActorDeepDiveAdapter(
    private val mContext: Context?,
    internal var mDataList: MutableList<Any?>?,
    private val mOnLoadMore: () -> Unit,
    internal val onItemClicked: (Int, Boolean) -> Unit,
    internal val onItemSaveUnSaveClicked: (String?, Int?, Int?, Int?) -> Unit,
    internal val onItemRateClicked: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row type codes. Any entry that is not a CreditsItem, null included, is given LOADER.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * Snapshot of the layout manager taken on each downward scroll. These three fields are only
     * read and written inside the scroll listener.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0

    /**
     * Colour string passed to Utils.setSpannableBold for the role prefix. It stays null when no
     * context is given, and "" is passed in that case.
     */
    private var mColor: String? = null
    /**
     * While true, the scroll listener never calls mOnLoadMore. It starts true, so paging is off
     * until updateLoadMore(false).
     */
    private var mIsNoMoreLoading = true


    init {
        if (mContext != null)
            // Picks white text for dark theme and the dark blue value otherwise. The theme is read
            // once, when the adapter is created.
            mColor = if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every viewType other than DATA gets the load-more layout.
        return if (viewType == DATA) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_deep_dives_common_layout, parent, false)
            ViewHolderActorData(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind. The cast relies on getItemViewType having returned
        // DATA only for CreditsItem entries.
        if (holder.itemViewType == DATA) {
            val viewHolderData = holder as ViewHolderActorData
            val dataItem = mDataList?.get(position)
            viewHolderData.bindItems(dataItem as CreditsItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry fails the type check, so the row added by addLoadMore is drawn as a loader.
        return if (mDataList?.get(position) is CreditsItem)
            DATA
        else
            LOADER
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mDataList?.size ?: 0
    }

    // Appends a null entry that is shown as the loading row
    fun addLoadMore() {
        mDataList?.add(null)
        // The new entry sits at size - 1. For example, with 20 items the null goes to index 20,
        // size becomes 21, and position 20 is reported as inserted.
        mDataList?.let { notifyItemInserted(it.size - 1) }
    }

    /**
     * Passing false re-arms the scroll trigger after a page arrives. Passing true stops any more
     * load-more calls.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    // Drops the trailing loading row
    fun removeLoader() {
        // The last entry is removed without checking its type, so this call pairs with an earlier
        // addLoadMore. For example, size 21 removes index 20, and the new size 20 is the position
        // reported as removed.
        if (mDataList?.size ?: 0 > 0) {
            mDataList?.removeAt((mDataList?.size ?: 0) - 1)
            mDataList?.let { notifyItemRemoved(it.size) }
        }
    }

    /**
     * Click listeners are attached once per holder. They read bindingAdapterPosition at click
     * time, so they act on whichever entry the holder currently shows.
     */
    inner class ViewHolderActorData(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // bindingAdapterPosition is -1 when the holder is not bound to a row, and the
                    // range check drops those clicks.
                    if (bindingAdapterPosition in 0 until (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        // The Boolean tells the host which target was hit: false for the card
                        // body, true for the user rating block.
                        onItemClicked(bindingAdapterPosition, false)
                    }
                }
            })

            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (bindingAdapterPosition in 0 until (mDataList?.size ?: 0)) {
                            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                                ?.performClickAnimation(false)
                            onItemClicked(bindingAdapterPosition, true)
                        }
                    }
                })

            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (bindingAdapterPosition in 0 until (mDataList?.size ?: 0)) {
                            // The bookmark flag is passed as currently stored. This listener does
                            // not change the item; changeBookMark does that when called.
                            val movieItem = mDataList?.get(bindingAdapterPosition) as CreditsItem?
                            onItemSaveUnSaveClicked.invoke(
                                movieItem?.id,
                                movieItem?.isBookmarked,
                                bindingAdapterPosition,
                                movieItem?.type
                            )
                        }
                    }
                })

            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (bindingAdapterPosition in 0 until (mDataList?.size ?: 0)) {
                            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                                ?.performClickAnimation(false)
                            onItemRateClicked(bindingAdapterPosition)
                        }
                    }
                })
        }

        /**
         * Called from onViewRecycled. It clears the Glide loads on the poster and background, so a
         * reused row does not keep the previous item's images.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)?.clearGlide()
            itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item)?.clearGlide()
        }

        fun bindItems(dataItem: CreditsItem?) {
            // The card's cross icon is always hidden on this list.
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.makeGoneIfVisible()

            // A null type becomes 0. Only the MOVIE and SERIES codes build a genre line; any other
            // type leaves it empty.
            val genreDescription = when (dataItem?.type ?: 0) {
                Utils.getCategoryInteger(Category.MOVIE) ->
                    StringConvertingUtils.getMoviesDescription(
                        dataItem?.genre?.filterNotNull(),
                        dataItem?.year,
                        dataItem?.pagesDuration
                    )

                // Series pass a start and end year, where movies pass a single year.
                Utils.getCategoryInteger(Category.SERIES) ->
                    StringConvertingUtils.getTVShowsDescription(
                        dataItem?.genre?.filterNotNull(),
                        dataItem?.startYear,
                        dataItem?.endYear,
                        dataItem?.pagesDuration
                    )

                else -> ""
            }

            // Null image entries are filtered out before loading. The shimmer layout is passed in
            // along with the two image views.
            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById(R.id.img_poster_deep_dive_item),
                itemView.findViewById(R.id.view_background_deep_dive_item),
                dataItem?.image?.filterNotNull(),
                dataItem?.type ?: 0,
                itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""

            // A missing rating is passed as 0.0, and the same holds for the external rating below.
            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById(R.id.space_view)
            )

            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0,
                mContext
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = genreDescription

            val description = dataItem?.description ?: ""

            // Bold prefix: the actor's role, or a generic heading for the title type
            val roleText =
                if (dataItem?.character?.isNotEmpty() == true)
                    "As ${dataItem.character} \u00B7"
                else if (dataItem?.jobs?.isNotEmpty() == true)
                    "As ${dataItem.jobs?.first() ?: ""} \u00B7"
                else if (dataItem?.type ?: 0 == Utils.getCategoryInteger(Category.MOVIE)) {
                    "About the movie :"
                } else if (dataItem?.type ?: 0 == Utils.getCategoryInteger(Category.SERIES)) {
                    "About the TV show :"
                } else ""

            // Makes the role prefix bold in mColor, so it stands out from the plain description
            // that follows it.
            val roleSpannable: SpannableString = Utils.setSpannableBold(
                roleText, mContext, mColor ?: ""
            )

            val txtDescription = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)

            // Collapse descriptions longer than about three lines behind "Read more"
            val textCount = txtDescription.getCharactersCountInTv()
            // The limit is three times the characters one line holds. For example, at 40
            // characters per line the limit is 120, and a 120-character description is already
            // collapsed to 120 with "Read more".
            if (description.length >= (textCount * 3)) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.setTextMaxLength(textCount * 3)
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.setSeeMoreText("  Read more", "")
                // The bold role prefix is handed over separately, so it keeps its styling beside
                // the shortened text.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.setSpannableContentForBold(description, roleSpannable)
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.setSeeMoreTextColor(R.color.text_heading_description_color)
            } else {
                // Short descriptions are shown whole. TextUtils.concat keeps the bold span of the
                // prefix.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.text = TextUtils.concat(roleSpannable, description)
            }

            // A null or zero userRating means the item is unrated: the rate and save buttons show
            // and the rating block hides.
            if ((dataItem?.userRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                // Bookmark state 0 draws an empty white button and 1 draws a filled save button.
                // Any other value sets neither, so a reused holder keeps the look from its last
                // binding.
                if ((dataItem?.isBookmarked ?: 0) == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (dataItem?.isBookmarked ?: 0 == 1) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }
            } else {
                // Only positive ratings reach this branch. A negative userRating changes no views
                // here, so the visibility left from the holder's last binding remains.
                if ((dataItem?.userRating ?: 0) > 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                    // The font is loaded from assets on every bind of a rated row.
                    val textFont: Typeface =
                        Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")

                    // The profile image is built from the user data in NavigationManager.userInfo:
                    // first and last name, profile picture URL, primary colour, a text size and
                    // the bold font. Missing values are passed as "".
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        textFont,
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.findViewById(R.id.img_profile_deep_dive_item)
                    )

                    // Shows the user's own rating number beside their profile image.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                        "${dataItem?.userRating ?: ""}"
                }
            }

        }
    }

    /**
     * Holder for the load-more row. It is never bound.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Requests the next page once the list is scrolled down to its last visible items
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can request a page.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // For example, 5 children with the first visible at index 15 and 20 items
                    // gives 20 >= 20, so it triggers. Setting the flag before the call blocks
                    // repeated requests on further scroll events.
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore.invoke()
                    }
                }
            }
        })
    }

    fun changeBookMark(position: Int, value: Int) {
        // Out-of-range positions are ignored. An entry that is not a CreditsItem is left as it is,
        // but its row is still refreshed.
        if (position >= 0 && position < (mDataList?.size ?: 0)) {
            val itemData = mDataList?.get(position)
            if (itemData is CreditsItem) {
                itemData.isBookmarked = value
            }
            // Rebinding makes bindItems redraw the save button from the new flag.
            notifyItemChanged(position)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only card holders load images, so only they need clearing.
        when (holder) {
            is ViewHolderActorData -> {
                holder.clearResources()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return position.toLong()
    }
}
