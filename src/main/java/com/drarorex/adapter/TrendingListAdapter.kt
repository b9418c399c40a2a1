/*
 * Shows a mixed RecyclerView list of review cards, a text header, an admin tab header and a
 * trailing load-more spinner, picking each row's layout from the runtime type of its list entry.
 * getItemViewType maps each entry to a view type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder casts the entry back to fill it in. Card clicks are reported through the
 * constructor callbacks, and the list itself is shared with the caller, which adds and removes
 * entries through this adapter. Paging works in a set order: the caller registers
 * setScrollListener and initializeListenerLoadMore, then calls updateLoadMore(false) to allow a
 * load, and addLoadMore/removeLoader put a null placeholder row at the end and take it off again.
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
import com.drarorex.data.collection.HeaderTabAdminList
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.collection.TrendingHeaderData
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SeeMoreTextViewUniversalCards
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The list holds ReviewDataItem, TrendingHeaderData and HeaderTabAdminList entries plus null
 * placeholders, and it is changed in place by addLoadMore, removeLoader and changeBookMark. A null
 * context leaves mColor unset and skips themed drawables, colours and dimensions.
 */
class TrendingListAdapter(
    private val mContext: Context?,
    private val mTrendingList: MutableList<Any?>?,
    private val onItemSelected: (ReviewDataItem, Int, Boolean) -> Unit,
    private val onItemRated: (dataItem: Any, position:Int) -> Unit,
    private val onItemSaveUnSaveClicked: (String, Boolean, Int) -> Unit,
    private val commentClick: ((View, View) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType; any entry matching none of the three data
     * classes, including null, becomes LOADER.
     */
    private val DATA = 1
    private val LOADER = 2
    private val HEADER = 3
    private val TAB_HEADER = 4
    /**
     * Scroll snapshot fields, written and read only inside the listener added by
     * setScrollListener.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * Starts true, so no load-more callback fires until the caller calls updateLoadMore(false);
     * the scroll listener sets it back to true before each request.
     */
    private var mIsNoMoreLoading = true
    var mOnLoadMore: (() -> Unit)? = null
    /**
     * Colour string for the bold description header on cards, chosen once at construction from the
     * dark-theme setting; later theme changes are not picked up by this adapter.
     */
    private var mColor: String? = null

    init {
        if (mContext != null) {
            mColor = if (DarkTheme.isEnabled(mContext))
                "#FFFFFF"
            else
                "#02064C"
        }
    }
    /**
     * Loader rows get a holder with no binding logic, so they only show the load-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            ViewHolderItemTrendingItem(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_deep_dives_common_layout,
                    parent,
                    false
                )
            )
        } else if (viewType == HEADER) {
            HeaderItemView(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_header,
                    parent,
                    false
                )
            )
        } else if (viewType == TAB_HEADER) {
            TabHeaderItemView(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.header_info_admin_list,
                    parent,
                    false
                )
            )
        } else {
            ViewHolderLoader(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_loadmore,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Each cast matches the type that getItemViewType found at the same position; loader holders
     * are skipped because their entries are null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemTrendingItem) {
            holder.bindItems(mTrendingList?.get(position) as ReviewDataItem)
        } else if (holder is TabHeaderItemView) {
            holder.bind()
        } else if (holder is HeaderItemView) {
            holder.bindItems(mTrendingList?.get(position) as TrendingHeaderData)
        }
    }

    override fun getItemCount(): Int {
        return mTrendingList?.size ?: 0
    }

    /**
     * Dispatch is by runtime class, so placing an object of another class in the list shows it as
     * a loader row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mTrendingList?.get(position) is ReviewDataItem) {
            DATA
        } else if (mTrendingList?.get(position) is TrendingHeaderData) {
            HEADER
        }else if (mTrendingList?.get(position) is HeaderTabAdminList) {
            TAB_HEADER
        } else {
            LOADER
        }
    }
    inner class TabHeaderItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Takes no data from the list; the two views are handed to commentClick so the caller can
         * wire them up, and nothing happens when commentClick is null.
         */
        fun bind() {
            commentClick?.invoke(itemView.findViewById(R.id.txt_comment), itemView.findViewById(R.id.txt_info))
        }
    }
    inner class HeaderItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A non-empty description shows both the description and its label and arms the read-more
         * link; otherwise both are hidden. The read-more visibility is settled afterwards in
         * showHideReadMore.
         */
        fun bindItems(dataItem: TrendingHeaderData) {
            if (!dataItem.description.isNullOrEmpty()&&dataItem.description?.length!!>0){
                makeVisible(itemView.findViewById(R.id.txt_description))
                makeVisible(itemView.findViewById(R.id.txt_about_list))
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_description).text=dataItem.description
                itemView.findViewById<SfuiRegularTextView>(R.id.txtReadMore_two)?.setOnClickListener(object : View.OnClickListener {
                    // Expanding removes the line cap and records readMore on the data item, so a
                    // later bind of the same item keeps the link hidden.
                    override fun onClick(view: View) {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_description)
                            .setMaxLines(Integer.MAX_VALUE)
                        makeGone(itemView.findViewById(R.id.txtReadMore_two))
                        dataItem.readMore=true
                    }
                })
            }
            else{
                makeGone(itemView.findViewById(R.id.txt_description))
                makeGone(itemView.findViewById(R.id.txt_about_list))
            }
            showHideReadMore(itemView.findViewById<SfuiRegularTextView>(R.id.txt_description),dataItem)


        }
        private fun showHideReadMore(text: SfuiRegularTextView,dataItem: TrendingHeaderData) {
            // lineCount is only known after the TextView has been laid out, so the check is posted
            // to run after layout. For example, a description that wraps to 5 lines shows the
            // link, one that fits in 3 hides it, and an item already expanded always hides it.
            text.post(Runnable {
                val lineCount = itemView.findViewById<SfuiRegularTextView>(R.id.txt_description).lineCount
                if (!dataItem.readMore) {
                    if (lineCount > 3) {
                        makeVisible(itemView.findViewById(R.id.txtReadMore_two))

                    }else{
                        makeGone(itemView.findViewById(R.id.txtReadMore_two))

                    }
                }else{
                    makeGone(itemView.findViewById(R.id.txtReadMore_two))

                }
            })
        }
    }

    inner class ViewHolderItemTrendingItem(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Fills one review card: the summary line for its category, the poster, the app and
         * external ratings, the description, then either the rate/save buttons or the user's own
         * rating.
         */
        fun bindItems(dataItem: ReviewDataItem?) {

            val imgCross = itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)
            if (imgCross != null)
                // The cross icon is not used on this list, so it is hidden if the layout has it.
                makeGoneIfVisible(imgCross)

            // A missing item or type falls back to 0, which matches none of the category branches,
            // so the summary line is left empty.
            val categoryType = dataItem?.type ?: 0
            // Each category builds its summary from different fields: movies and podcasts use
            // genre, year and duration; series use start and end years; books use book genre, year
            // and author; restaurants and bars use distance, city, price tier and cuisine.
            val categoryGenre =
                if (categoryType == Utils.getCategoryInteger(Category.MOVIE) || categoryType == Utils.getCategoryInteger(Category.PODCAST)) {
                    StringConvertingUtils.getMoviesDescription(
                        dataItem?.genre,
                        dataItem?.year,
                        dataItem?.pagesDuration
                    )
                } else if (categoryType == Utils.getCategoryInteger(Category.SERIES)) {
                    StringConvertingUtils.getTVShowsDescription(
                        dataItem?.genre,
                        dataItem?.startYear,
                        dataItem?.endYear,
                        dataItem?.pagesDuration
                    )
                } else if (categoryType == Utils.getCategoryInteger(Category.BOOK)) {
                    StringConvertingUtils.getBooksDescription(
                        dataItem?.bookGenre,
                        dataItem?.year,
                        dataItem?.author
                    )
                } else if (categoryType == Utils.getCategoryInteger(Category.RESTAURANT) || categoryType == Utils.getCategoryInteger(
                        Category.BAR
                    )
                ) {
                    StringConvertingUtils.getResBarDescription(
                        dataItem?.distance,
                        dataItem?.city,
                        dataItem?.price_tier,
                        dataItem?.cuisine
                    )
                } else {
                    ""
                }
            val imgPoster = itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            val viewBackground = itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item)
            // The shimmer layout is passed along so the loader can use it while the image is
            // fetched; categoryType is passed along as well.
            ImageLoadingUtils.loadImagesOnUniversalCard(
                imgPoster, viewBackground, dataItem?.image, categoryType,
                itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            )
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text =
                dataItem?.title ?: ""?.orEmpty()
            // A missing rating is passed as 0.0 and left for the helper to handle.
            val userRating = dataItem?.drarorexRating?.toDouble() ?: 0.0
            StringConvertingUtils.setDraroRexRatingOnCards(
                userRating,
                itemView.findViewById(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById(R.id.space_view)
            )

            val iMdbRating = dataItem?.rating?.toDouble() ?: 0.0

            // The category and context are passed along so the helper can treat the external
            // rating differently per category.
            StringConvertingUtils.setExternalRatingOnCards(
                iMdbRating,
                itemView.findViewById(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById(R.id.img_imdb_deep_dive_item),
                categoryType,
                mContext
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text =
                categoryGenre
            val strDescription = dataItem?.description ?: ""?.orEmpty()
            if (strDescription.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.let { makeVisibleIfNot(it) }
                // The description is prefixed with a category-specific header made bold in mColor.
                val mDescriptionHeader =
                    StringConvertingUtils.getDescriptionHeaderForUniversalCards(categoryType)
                val descriptionHeaderStr = Utils.setSpannableBold(
                    mDescriptionHeader,
                    mContext,
                    mColor.orEmpty()
                )
                // Long text is cut and given a "Read more" link; the limit is twice the character
                // count the helper reports for this TextView. For example, a count of 40 means
                // descriptions of 80 or more characters are shortened to 80.
                if (strDescription.length >= (2 * getCharactersCountInTv(itemView.findViewById(R.id.txt_description_deep_dive_item)))) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setTextMaxLength(2 * getCharactersCountInTv(itemView.findViewById(R.id.txt_description_deep_dive_item)))
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSpannableContentForBold(strDescription, descriptionHeaderStr)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreTextColor(R.color.text_heading_description_color)
                } else {
                    // Short text is shown whole, header and body joined.
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                        ?.setText(TextUtils.concat(descriptionHeaderStr, strDescription))
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.let { makeGoneIfVisible(it) }
            }

            // Not rated by the user yet: show the rate and save buttons
            if ((dataItem?.userRating ?: 0)==0){
                // Holders are reused, so every branch sets the visibility of all three views
                // instead of relying on their layout defaults.
                if (itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item) != null)
                    makeVisibleIfNot(itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item))
                if (itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item) != null)
                    makeVisibleIfNot(itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item))
                if (itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item) != null)
                    makeGoneIfVisible(itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item))

                /* If Bookmark status is true then layout will update with save background and icon, if false will revert
                * to default one */

                if (dataItem?.bookMarkStatus?:false) {
                    // The save button shows the current bookmark state; a null status counts as
                    // not bookmarked.
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.setBackground(
                            mContext?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.bg_save_btn
                                )
                            }
                        )
                    // Unlike the background call above, this line has no safe call on the view.
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.setBackground(
                            mContext?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.bg_white_btn
                                )
                            }
                        )
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                }
            }else {
                // Rated by the user: show the user's rating with the profile image
                if ((dataItem?.userRating?:0)>0){
                    // The rating here is the signed-in user's, so the avatar comes from
                    // NavigationManager's user info. A negative userRating matches neither branch
                    // and leaves these views as the last bind set them.
                    if (itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item) != null)
                        makeGoneIfVisible(itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item))
                    if (itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item) != null)
                        makeGoneIfVisible(itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item))
                    if (itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item) != null)
                        makeVisibleIfNot(itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item))
                    // The font is loaded from assets on every bind of a rated card; initials from
                    // the first and last names, a primary-colour background and the sizes go to
                    // loadImgProfile together with the picture URL.
                    val typeface = Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                    val imgUserSize = mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                    val imgUserRadius = mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                    val fName = NavigationManager.userInfo?.data?.firstName ?: ""
                    val lName = NavigationManager.userInfo?.data?.lastName ?: ""
                    val bgColor = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
                    val bgSize = mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp)
                    val urlPic = NavigationManager.userInfo?.data?.profilePic ?: ""
                    ImageLoadingUtils.loadImgProfile(
                        imgUserSize, imgUserRadius, fName, lName, bgColor,
                        bgSize, typeface, urlPic,
                        itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                    )

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)
                        ?.text = "${dataItem?.userRating}"
                }

            }
        }

        /**
         * Listeners are set once per holder and read bindingAdapterPosition at click time, so a
         * reused holder reports the item it currently shows. The range check drops clicks while
         * the position is NO_POSITION (-1) or past the end of the list.
         */
        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)
                ?.setOnClickListener {
                    // A tap on the card body reports the item with false as the third argument.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mTrendingList?.size
                            ?: 0)
                    ) {
                        mTrendingList?.get(bindingAdapterPosition)
                            ?.let { it1 ->
                                onItemSelected(
                                    it1 as ReviewDataItem,
                                    bindingAdapterPosition,
                                    false
                                )
                            }
                    }
                }

            //Handled click listener for the user rating seen layout
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                ?.setOnClickListener {
                    // A tap on the user-rating block reports the same item with true, so the
                    // caller can tell the two taps apart.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mTrendingList?.size
                            ?: 0)
                    ) {
                        mTrendingList?.get(bindingAdapterPosition)
                            ?.let { it1 ->
                                onItemSelected(
                                    it1 as ReviewDataItem,
                                    bindingAdapterPosition,
                                    true
                                )
                            }
                    }
                }

            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                ?.setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mTrendingList?.size
                            ?: 0)
                    ) {
                        // Only reachable when the rate button is visible, which bindItems allows
                        // only for unrated items.
                        onItemRated(
                            mTrendingList?.get(bindingAdapterPosition) as ReviewDataItem,
                            bindingAdapterPosition
                        )
                    }
                }

            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                ?.setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mTrendingList?.size
                            ?: 0)
                    ) {
                        // The bookmark status sent is the state before the tap; this listener does
                        // not change the item or the button, leaving that to the caller, for
                        // example through changeBookMark.
                        val dataItem = (mTrendingList?.get(bindingAdapterPosition) as ReviewDataItem)
                        onItemSaveUnSaveClicked(dataItem.id ?: "", dataItem.bookMarkStatus ?: false, bindingAdapterPosition)
                    }
                }


        }

    }
    inner class ViewHolderLoader(itemView: View) :
        RecyclerView.ViewHolder(itemView)
    /**
     * Only downward scrolls are checked. A load fires once the last visible row reaches the end:
     * with 10 rows visible from position 40 and 50 items, 40 + 10 >= 50 triggers it.
     */
    fun setScrollListener(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        mVisibleItemCount = layoutManager.childCount
                        mTotalItemCount = layoutManager.getItemCount()
                        mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        if (!(mIsNoMoreLoading)) {
                            if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                                // Setting the flag before invoking blocks repeat requests from
                                // further scroll events until the caller calls
                                // updateLoadMore(false) again.
                                mIsNoMoreLoading=true
                                mOnLoadMore?.invoke()
                            }
                        }

                    }
                }
            }
        )
    }

    /**
     * Same effect as assigning mOnLoadMore directly.
     */
    fun initializeListenerLoadMore(mOnLoadMore: () -> Unit) {
        this.mOnLoadMore = mOnLoadMore
    }
    /**
     * Appends a null entry, which getItemViewType turns into the spinner row; with 20 items it
     * lands at index 20.
     */
    fun addLoadMore() {
            mTrendingList?.add(null)
            mTrendingList?.size?.minus(1)?.let { notifyItemInserted(it) }
    }

    /**
     * false allows the next load-more request, true blocks further requests.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever is last, so it should follow addLoadMore; on an empty or null list it does
     * nothing. With 21 entries it removes index 20, and the new size 20 is that removed index,
     * which is passed to notifyItemRemoved.
     */
    fun removeLoader() {
            if (mTrendingList?.isNullOrEmpty() == false) {
               mTrendingList?.removeAt(mTrendingList?.size!! - 1)
                mTrendingList?.size?.let { notifyItemRemoved(it) }
            }
    }

    /**
     * Updates the stored item's bookmark flag and redraws every row; the item is taken out and put
     * back at the same index, so the order is unchanged. A position that does not hold a
     * ReviewDataItem makes the cast fail.
     */
    fun changeBookMark(position: Int, value: Boolean) {
        val dataItem = (mTrendingList?.get(position) as ReviewDataItem)
        dataItem.bookMarkStatus = value
        mTrendingList?.removeAt(position)
        mTrendingList?.add(position, dataItem)
        notifyDataSetChanged()
    }

}
