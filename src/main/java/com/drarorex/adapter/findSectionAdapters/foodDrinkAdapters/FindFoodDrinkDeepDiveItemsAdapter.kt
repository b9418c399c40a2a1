/*
 * Feeds one RecyclerView with food-and-drink venue cards or list cards, choosing a card layout
 * from each row's class together with the single mCarouselValue shared by the whole adapter, plus
 * null rows that show a load-more spinner. onCreateViewHolder inflates a layout per view type,
 * onBindViewHolder casts the row to the expected data class and calls that holder's bindItems, and
 * each holder sends taps back to the constructor callbacks with the tapped row and its current
 * adapter position. The host appends a loader with addLoadMore, drops it with removeLoader, and
 * enables paging with updateLoadMore(false); the listener from setScrollListener then calls
 * mOnLoadMore once per enabled cycle when the end of the list scrolls into view. changeBookMark
 * and removeItemAt edit mDataList in place and redraw every row.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FDRecommendUsersItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.PlainTimeAgo
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadImageWithShimmerWithCustomPlaceholder
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

/**
 * mDataList is stored as the same list object the caller passed and is changed in place by
 * addLoadMore, removeLoader, changeBookMark and removeItemAt, so the caller's reference sees those
 * edits. mCarouselValue is a var read by getItemViewType for every row, so changing it alters
 * every row's view type at the next rebind, not at once.
 */
class FindFoodDrinkDeepDiveItemsAdapter(
    val mContext: Context,
    internal var mDataList: MutableList<Any?>,
    var mCarouselValue: Int,
    private val mOnLoadMore: () -> Unit,
    internal val mOnItemClick: (dataItem: Any?, position: Int) -> Unit,
    internal val mOnItemRated: (dataItem: Any?, position: Int) -> Unit,
    internal val mOnItemSaved: (itemId: String, isSaved: Boolean, categoryType: Int, layoutType: Int) -> Unit,
    internal val mOnCrossClick: (itemId: String, position: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type ids for getItemViewType, onCreateViewHolder and onBindViewHolder; they are a
     * separate number set from the carousel values, e.g. BEST_IN_PLACE is 1 but is chosen when
     * mCarouselValue is 3, and POPULAR_LISTS is 5 but is chosen for carousel 4.
     */
    private val BEST_IN_PLACE = 1
    private val BEST_RESTAURANTS = 2
    private val BEST_BARS = 3
    private val YOUR_SAVED = 4
    private val POPULAR_LISTS = 5
    private val FD_FIND_NOW = 6
    /**
     * LOADER is only ever returned, never compared: onCreateViewHolder reaches it through its else
     * branch and onBindViewHolder has no case for it.
     */
    private val LOADER = 12

    /**
     * Scratch values written by the scroll listener on each downward scroll and read only inside
     * that same callback.
     */
    private var mFirstVisibleItem = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    /**
     * Paging gate where true blocks mOnLoadMore. It starts true, so no page is requested until
     * updateLoadMore(false), and the listener sets it back to true before each request so a burst
     * of scroll events makes a single call.
     */
    private var mIsNoMoreLoading = true

    /**
     * Five of the six card types share item_new_explore_list and differ only in holder class,
     * which decides the cross-tap code and how the card is bound; POPULAR_LISTS has its own
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == BEST_IN_PLACE) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is still
            // passed so the layout's root gets proper layout params.
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_list, parent, false)
            viewHolder = ViewHolderDeepDiveBestInPlace(v)
        } else if (viewType == BEST_RESTAURANTS) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_list, parent, false)
            viewHolder = ViewHolderDeepDiveBestRestaurants(v)
        } else if (viewType == BEST_BARS) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_list, parent, false)
            viewHolder = ViewHolderDeepDiveBestBars(v)
        } else if (viewType == YOUR_SAVED) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_list, parent, false)
            viewHolder = ViewHolderDeepDiveYourSaved(v)
        } else if (viewType == POPULAR_LISTS) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_popular_two, parent, false)
            viewHolder = ViewHolderDeepDivePopularLists(v)
        } else if (viewType == FD_FIND_NOW) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_list, parent, false)
            viewHolder = ViewHolderFDFindNow(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            viewHolder = ViewHolderLoader(v)
        }
        return viewHolder
    }

    /**
     * Each cast matches the class that getItemViewType already checked for the same row, so the
     * two agree as long as mDataList is not edited between them without a notify. LOADER rows fall
     * through the when and bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            BEST_IN_PLACE -> {
                val viewHolderBestInPlace = holder as ViewHolderDeepDiveBestInPlace
                viewHolderBestInPlace.bindItems(mDataList[position] as FoodDrinkDataItem)
            }

            BEST_RESTAURANTS -> {
                val viewHolderBestRestaurants = holder as ViewHolderDeepDiveBestRestaurants
                viewHolderBestRestaurants.bindItems(mDataList[position] as FoodDrinkDataItem)
            }

            BEST_BARS -> {
                val viewHolderBestBars = holder as ViewHolderDeepDiveBestBars
                viewHolderBestBars.bindItems(mDataList[position] as FoodDrinkDataItem)
            }

            YOUR_SAVED -> {
                val viewHolderYourSaved = holder as ViewHolderDeepDiveYourSaved
                viewHolderYourSaved.bindItems(mDataList[position] as FoodDrinkDataItem)
            }

            POPULAR_LISTS -> {
                val viewHolderPopularLists = holder as ViewHolderDeepDivePopularLists
                // The only case that binds FoodDrinkListDataItem; every other card expects
                // FoodDrinkDataItem.
                viewHolderPopularLists.bindItems(mDataList[position] as FoodDrinkListDataItem)
            }

            FD_FIND_NOW -> {
                val viewHolderFindNow = holder as ViewHolderFDFindNow
                viewHolderFindNow.bindItems(mDataList[position] as FoodDrinkDataItem)
            }
        }
    }

    /**
     * Both the row's class and mCarouselValue must match. Carousel 5 with a FoodDrinkDataItem row
     * gives BEST_RESTAURANTS, while carousel 4 with that same row matches no case and yields
     * LOADER. A null row from addLoadMore fails every is test and always yields LOADER, as does
     * any carousel value other than 3, 4, 5, 6, 7 or 20.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataList[position] is FoodDrinkDataItem && mCarouselValue == 3) {
            return BEST_IN_PLACE
        } else if (mDataList[position] is FoodDrinkDataItem && mCarouselValue == 5) {
            return BEST_RESTAURANTS
        } else if (mDataList[position] is FoodDrinkDataItem && mCarouselValue == 6) {
            return BEST_BARS
        } else if (mDataList[position] is FoodDrinkDataItem && mCarouselValue == 7) {
            return YOUR_SAVED
        } else if (mDataList[position] is FoodDrinkListDataItem && mCarouselValue == 4) {
            return POPULAR_LISTS
        } else if (mDataList[position] is FoodDrinkDataItem && mCarouselValue == 20) {
            return FD_FIND_NOW
        } else return LOADER
    }

    /**
     * Includes loader null rows, so while a spinner shows the count is one higher than the number
     * of cards.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Card for carousel 3. Listeners are set once in init and read adapterPosition when tapped, so
     * they follow the row after inserts or removals without being set again on bind.
     */
    inner class ViewHolderDeepDiveBestInPlace(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code that holds only this holder a way to reach the owning adapter instance.
         */
        val adapter get() = this@FindFoodDrinkDeepDiveItemsAdapter

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or not yet laid out;
                // the tap is dropped then so mDataList is never read at index -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClick.invoke(
                    mDataList[adapterPosition],
                    adapterPosition
                )
            }

            // The rate circle is hidden on rated cards by bindItems, so this tap only reaches
            // mOnItemRated for unrated items.
            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemRated.invoke(mDataList[adapterPosition], adapterPosition)
            }

            // Asks for the opposite of the current isBookmarked, e.g. false becomes a request for
            // true; the row itself is not changed here, and changeBookMark is the method that
            // writes a new value into it. id and isBookmarked must be non-null since both are
            // unwrapped with !!, a null type is sent as 0, and the last argument is always 0.
            itemView.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val isSaved = (mDataList[adapterPosition] as FoodDrinkDataItem).isBookmarked
                mOnItemSaved.invoke(
                    (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                    !isSaved!!,
                    (mDataList[adapterPosition] as FoodDrinkDataItem).type ?: 0,
                    0
                )
            }
            // The ?. lookup means a layout without img_card_cross just gets no listener. The Int
            // passed is the fixed value 3, this card's carousel value, not the row index.
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross)?.apply {
                setOnClickListener(
                    {
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mOnCrossClick.invoke(
                            (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                            3
                        )
                    }
                )
            }
        }

        /**
         * Every branch sets both visibility and content of the views it touches, because holders
         * are recycled and anything left unset would keep the previous row's state.
         */
        fun bindItems(dataItem: FoodDrinkDataItem) {
            itemView.apply {
                // Uses only the first image; a null or empty list, or a null first entry, gives an
                // empty URL.
                val imgUrl = if (dataItem.image?.isNotEmpty() == true) dataItem.image!!.first().orEmpty() else ""
                val txtTitle = findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone)
                txtTitle.text = dataItem.title
                // A positive userRating or an isRated of true counts as rated; with userRating
                // null or 0 and isRated null or false the card is unrated.
                val isRated = (dataItem.userRating ?: 0) > 0 || dataItem.isRated == true
                // Rated cards show the badge with the rated text and hide both save and rate
                // circles, so a rated item cannot be saved or rated again from this card.
                if (isRated) {
                    val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtSaved.makeVisible()
                    // The badge view is looked up again here; txtSaved, this view and txtRated are
                    // all the same txt_saved_item view.
                    findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).setBackgroundResource(R.color.coral_red)
                    val txtRated = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtRated.text = mContext.getString(R.string.rated)
                    val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                    imgLayoutSave.makeGone()
                    val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                    imgLayoutRate.makeGone()
                } else {
                    // Only unrated cards reach here; the save circle's background and icon follow
                    // isBookmarked, with null treated like false.
                    if (dataItem.isBookmarked == true) {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_bookmark_white)
                    } else {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
                    }
                }
                val imgPoster = findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                // The shimmer frame and the ic_res_placeholder drawable go to the helper along
                // with the URL, which may be empty.
                loadImageWithShimmerWithCustomPlaceholder(imgPoster, imgUrl,findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),R.drawable.ic_res_placeholder )
                // A null highAvgRatng becomes 0.0, and only a value above zero shows the rating
                // text and its logo; e.g. 0.0 hides both.
                val rating = dataItem.highAvgRatng ?: 0.0
                if (rating > 0) {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeVisible()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeVisible()
                    // Utils.getFormattedRating takes a Float, so the Double is narrowed first.
                    findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).text =
                        Utils.getFormattedRating(rating.toFloat())
                } else {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeGone()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeGone()
                }
                // getHeadingFDRecommendUsersItem builds the status line; a missing
                // friendsRecommendationCount becomes 0, which produces an empty string and so
                // clears any text left from a recycled row.
                val statusText = getHeadingFDRecommendUsersItem(
                    dataItem.recommendUsers,
                    dataItem.friendsRecommendationCount ?: 0
                )
                val textStatusView = findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                textStatusView.text = statusText
                val txtSecondTitle = findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone)
                // The second line is empty unless the item's type is the restaurant or bar
                // category.
                txtSecondTitle.text = getDetailsAboutResBar(dataItem)
            }
        }

    }

    /**
     * Card for carousel 5, bound exactly like the carousel 3 card; only the cross tap's code
     * differs.
     */
    inner class ViewHolderDeepDiveBestRestaurants(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkDeepDiveItemsAdapter

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClick.invoke(
                    mDataList[adapterPosition],
                    adapterPosition
                )
            }

            // Same row lookup as the card tap, so the callback gets whatever object now sits at
            // that position.
            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemRated.invoke(mDataList[adapterPosition], adapterPosition)
            }

            // The same toggle request as the carousel 3 card, with the same non-null requirements
            // on id and isBookmarked.
            itemView.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val isSaved = (mDataList[adapterPosition] as FoodDrinkDataItem).isBookmarked
                mOnItemSaved.invoke(
                    (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                    !isSaved!!,
                    (mDataList[adapterPosition] as FoodDrinkDataItem).type ?: 0,
                    0
                )
            }
            // Sends the fixed code 5 with the item id.
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross)?.apply {
                setOnClickListener(
                    {
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mOnCrossClick.invoke(
                            (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                            5,
                        )
                    }
                )
            }
        }

        fun bindItems(dataItem: FoodDrinkDataItem) {
            itemView.apply {
                val imgUrl = if (dataItem.image?.isNotEmpty() == true) dataItem.image!!.first().orEmpty() else ""
                val txtTitle = findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone)
                txtTitle.text = dataItem.title
                // Rated state hides the save and rate circles exactly as on the carousel 3 card.
                val isRated = (dataItem.userRating ?: 0) > 0 || dataItem.isRated == true
                if (isRated) {
                    val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtSaved.makeVisible()
                    findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).setBackgroundResource(R.color.coral_red)
                    val txtRated = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtRated.text = mContext.getString(R.string.rated)
                    val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                    imgLayoutSave.makeGone()
                    val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                    imgLayoutRate.makeGone()
                } else {
                    if (dataItem.isBookmarked == true) {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_bookmark_white)
                    } else {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
                    }
                }
                val imgPoster = findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                loadImageWithShimmerWithCustomPlaceholder(imgPoster, imgUrl,findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),R.drawable.ic_res_placeholder )
                // The rating row appears only when the average is above zero.
                val rating = dataItem.highAvgRatng ?: 0.0
                if (rating > 0) {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeVisible()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeVisible()
                    findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).text =
                        Utils.getFormattedRating(rating.toFloat())
                } else {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeGone()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeGone()
                }
                // With a positive count the status names the recommenders; a count of 0 clears the
                // line.
                val statusText = getHeadingFDRecommendUsersItem(
                    dataItem.recommendUsers,
                    dataItem.friendsRecommendationCount ?: 0
                )
                val textStatusView = findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                textStatusView.text = statusText
                val txtSecondTitle = findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone)
                txtSecondTitle.text = getDetailsAboutResBar(dataItem)
            }
        }
    }

    /**
     * Card for carousel 6, bound like the carousel 3 card; its cross tap sends 6.
     */
    inner class ViewHolderDeepDiveBestBars(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkDeepDiveItemsAdapter

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClick.invoke(
                    mDataList[adapterPosition],
                    adapterPosition
                )
            }

            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemRated.invoke(mDataList[adapterPosition], adapterPosition)
            }

            // Requests the opposite bookmark state without changing the row.
            itemView.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val isSaved = (mDataList[adapterPosition] as FoodDrinkDataItem).isBookmarked
                mOnItemSaved.invoke(
                    (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                    !isSaved!!,
                    (mDataList[adapterPosition] as FoodDrinkDataItem).type ?: 0,
                    0
                )
            }
            // Sends the fixed code 6 with the item id.
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross)?.apply {
                setOnClickListener(
                    {
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mOnCrossClick.invoke(
                            (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                            6,
                        )
                    }
                )
            }
        }

        fun bindItems(dataItem: FoodDrinkDataItem) {
            itemView.apply {
                val imgUrl = if (dataItem.image?.isNotEmpty() == true) dataItem.image!!.first().orEmpty() else ""
                val txtTitle = findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone)
                txtTitle.text = dataItem.title
                // Same rated test: positive userRating or isRated true.
                val isRated = (dataItem.userRating ?: 0) > 0 || dataItem.isRated == true
                if (isRated) {
                    val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtSaved.makeVisible()
                    findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).setBackgroundResource(R.color.coral_red)
                    val txtRated = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtRated.text = mContext.getString(R.string.rated)
                    val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                    imgLayoutSave.makeGone()
                    val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                    imgLayoutRate.makeGone()
                } else {
                    if (dataItem.isBookmarked == true) {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_bookmark_white)
                    } else {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
                    }
                }
                val imgPoster = findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                loadImageWithShimmerWithCustomPlaceholder(imgPoster, imgUrl,findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),R.drawable.ic_res_placeholder )
                // Same rule: the rating row shows only for an average above zero.
                val rating = dataItem.highAvgRatng ?: 0.0
                if (rating > 0) {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeVisible()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeVisible()
                    findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).text =
                        Utils.getFormattedRating(rating.toFloat())
                } else {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeGone()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeGone()
                }
                val statusText = getHeadingFDRecommendUsersItem(
                    dataItem.recommendUsers,
                    dataItem.friendsRecommendationCount ?: 0
                )
                val textStatusView = findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                textStatusView.text = statusText
                val txtSecondTitle = findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone)
                txtSecondTitle.text = getDetailsAboutResBar(dataItem)
            }
        }
    }

    /**
     * Card for carousel 7, bound differently from the other venue cards: no average rating, and
     * the status line reads "Saved" plus an age.
     */
    inner class ViewHolderDeepDiveYourSaved(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkDeepDiveItemsAdapter

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClick.invoke(
                    mDataList[adapterPosition],
                    adapterPosition
                )
            }

            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemRated.invoke(mDataList[adapterPosition], adapterPosition)
            }

            // In this carousel a request to unsave, once passed to changeBookMark with false,
            // removes the row from the list.
            itemView.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val isSaved = (mDataList[adapterPosition] as FoodDrinkDataItem).isBookmarked
                mOnItemSaved.invoke(
                    (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                    !isSaved!!,
                    (mDataList[adapterPosition] as FoodDrinkDataItem).type ?: 0,
                    0
                )
            }
            // Sends the fixed code 7 with the item id.
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross)?.apply {
                setOnClickListener(
                    {
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mOnCrossClick.invoke(
                            (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                            7,
                        )
                    }
                )
            }
        }

        fun bindItems(dataItem: FoodDrinkDataItem) {
            itemView.apply {
                val imgUrl = if (dataItem.image?.isNotEmpty() == true) dataItem.image!!.first().orEmpty() else ""
                val txtTitle = findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone)
                txtTitle.text = dataItem.title
                // Rated cards still hide the save and rate circles here, even in this carousel.
                val isRated = (dataItem.userRating ?: 0) > 0 || dataItem.isRated == true
                if (isRated) {
                    val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtSaved.makeVisible()
                    findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).setBackgroundResource(R.color.coral_red)
                    val txtRated = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtRated.text = mContext.getString(R.string.rated)
                    val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                    imgLayoutSave.makeGone()
                    val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                    imgLayoutRate.makeGone()
                } else {
                    if (dataItem.isBookmarked == true) {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_bookmark_white)
                    } else {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
                    }
                }
                val imgPoster = findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                loadImageWithShimmerWithCustomPlaceholder(imgPoster, imgUrl,findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),R.drawable.ic_res_placeholder )
                // Saved cards always hide the rating text and logo, whatever highAvgRatng holds.
                val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                txtRating.makeGone()
                val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                imgLogo.makeGone()
                val textStatusView = findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                // The age comes from ratedAt through PlainTimeAgo; a null ratedAt leaves just
                // "Saved " with its trailing space.
                textStatusView.text = "Saved " + (dataItem.ratedAt?.let { PlainTimeAgo.getTimeAgo(it) } ?: "")
                val txtSecondTitle = findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone)
                txtSecondTitle.text = getDetailsAboutResBar(dataItem)
            }
        }
    }

    /**
     * Card for carousel 4 built from FoodDrinkListDataItem; only a tap on the whole card is wired,
     * with no save, rate or cross actions.
     */
    inner class ViewHolderDeepDivePopularLists(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkDeepDiveItemsAdapter

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClick.invoke(mDataList[adapterPosition], adapterPosition)
            }
        }

        fun bindItems(dataItem: FoodDrinkListDataItem) {
            itemView.apply {
                val imgUrl = dataItem.pic
                // With a null pic nothing is loaded and the previous row's image is cleared.
                imgUrl?.let { findViewById<AppCompatImageView>(R.id.img_trending).loadImageWithShimmer(imgUrl,findViewById(R.id.shimmer_item_layout)) }
                    ?: findViewById<AppCompatImageView>(R.id.img_trending).clearGlide()
                // category is a phrase, not an id: 1 gives "restaurant by", 2 gives "bars by", and
                // any other value leaves it empty, so the text becomes the count, two spaces, then
                // the name.
                var category = ""
                val txtName = findViewById<SfuiBoldTextView>(R.id.txt_item_trending)
                txtName.text = dataItem.name
                when (dataItem.category) {
                    1 -> category = "restaurant by"
                    2 -> category = "bars by"
                }
                // The description needs a positive count. With count 12, category 1 and an author,
                // it reads "12 restaurant by " followed by the author in bold white; a null or
                // empty author is replaced by a fixed string resource in the same bold style.
                // txtDesc is reached with ?. so a layout without that view just skips the text.
                if ((dataItem.count ?: 0) > 0) {
                    if (!dataItem.author.isNullOrEmpty()) {
                        val txtDesc = findViewById<SfuiRegularTextView>(R.id.txt_desc)
                        txtDesc?.text = TextUtils.concat((dataItem.count ?: 0).toString(), " ", category, " ", Utils.setSpannableBold(dataItem.author, itemView.context, "#FFFFFF"))
                    } else {
                        val txtDesc = findViewById<SfuiRegularTextView>(R.id.txt_desc)
                        txtDesc?.text = TextUtils.concat((dataItem.count ?: 0).toString(), " ", category, " ", Utils.setSpannableBold(itemView.context.getString(R.string.drarorex), itemView.context, "#FFFFFF"))
                    }
                } else {
                    // A null or zero count clears the description so a recycled row does not keep
                    // old text.
                    val txtDesc = findViewById<SfuiRegularTextView>(R.id.txt_desc)
                    txtDesc?.text = ""
                }
            }
        }
    }

    /**
     * Card for carousel 20, bound like the carousel 3 card; its cross tap sends 20.
     */
    inner class ViewHolderFDFindNow(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkDeepDiveItemsAdapter

        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemClick.invoke(
                    mDataList[adapterPosition],
                    adapterPosition
                )
            }

            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnItemRated.invoke(mDataList[adapterPosition], adapterPosition)
            }

            itemView.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val isSaved = (mDataList[adapterPosition] as FoodDrinkDataItem).isBookmarked
                // This holder turns the id into a String with toString() instead of !!, so a null
                // id is sent as the text "null" rather than throwing; isBookmarked must still be
                // non-null.
                mOnItemSaved.invoke(
                    (mDataList[adapterPosition] as FoodDrinkDataItem).id.toString(),
                    !isSaved!!,
                    (mDataList[adapterPosition] as FoodDrinkDataItem).type ?: 0,
                    0
                )
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross)?.apply {
                setOnClickListener(
                    {
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        // Sends the fixed code 20; here the id is unwrapped with !!, unlike the
                        // save tap above.
                        mOnCrossClick.invoke(
                            (mDataList[adapterPosition] as FoodDrinkDataItem).id!!,
                            20,
                        )
                    }
                )
            }
        }

        fun bindItems(dataItem: FoodDrinkDataItem) {
            itemView.apply {
                val imgUrl = if (dataItem.image?.isNotEmpty()==true) dataItem.image!!.first().orEmpty() else ""
                val txtTitle = findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone)
                txtTitle.text = dataItem.title
                // Same rated test as the other venue cards.
                val isRated = (dataItem.userRating ?: 0) > 0 || dataItem.isRated == true
                if (isRated) {
                    val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtSaved.makeVisible()
                    findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item).setBackgroundResource(R.color.coral_red)
                    val txtRated = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                    txtRated.text = mContext.getString(R.string.rated)
                    val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                    imgLayoutSave.makeGone()
                    val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                    imgLayoutRate.makeGone()
                } else {
                    if (dataItem.isBookmarked == true) {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_bookmark_white)
                    } else {
                        val txtSaved = findViewById<SfuiSemiBoldTextView>(R.id.txt_saved_item)
                        txtSaved.makeGone()
                        val imgLayoutSave = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgLayoutSave.makeVisible()
                        val imgLayoutRate = findViewById<LinearLayout>(R.id.layout_rate_circle)
                        imgLayoutRate.makeVisible()
                        val imgBg = findViewById<LinearLayout>(R.id.layout_save_circle)
                        imgBg.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn)
                        findViewById<AppCompatImageView>(R.id.img_bookmark_circle).setImageResource(R.drawable.ic_not_bookmark_new)
                    }
                }
                val imgPoster = findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                loadImageWithShimmerWithCustomPlaceholder(imgPoster, imgUrl,findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),R.drawable.ic_res_placeholder )
                // Same rule: the rating row appears only for an average above zero.
                val rating = dataItem.highAvgRatng ?: 0.0
                if (rating > 0) {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeVisible()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeVisible()
                    findViewById<SfuiBoldTextView>(R.id.txt_friends_rating).text =
                        Utils.getFormattedRating(rating.toFloat())
                } else {
                    val txtRating = findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                    txtRating.makeGone()
                    val imgLogo = findViewById<AppCompatImageView>(R.id.img_friends_rating_logo)
                    imgLogo.makeGone()
                }
                val statusText = getHeadingFDRecommendUsersItem(
                    dataItem.recommendUsers,
                    dataItem.friendsRecommendationCount ?: 0
                )
                val textStatusView = findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)
                textStatusView.text = statusText
                val txtSecondTitle = findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone)
                txtSecondTitle.text = getDetailsAboutResBar(dataItem)
            }
        }
    }

    /**
     * Holds the load-more row and has no binding, because loader rows carry null data.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Builds the "rated by" line and uses friendsRecommendationCount, not the list's size, to pick
     * a form. A count of 1 names the first user; 2 names the first and the last user, which are
     * the same entry in a one-element list; above 2 it names the first user and adds a count of
     * others. A count of 0 or less returns an empty string. A null list gives empty names, while
     * an empty non-null list makes first() or last() throw whenever the count is positive.
     */
    fun getHeadingFDRecommendUsersItem(
        dataItem: List<FDRecommendUsersItem?>?,
        friendsRecommendationCount: Int
    ): String {
        var headingData = ""
        if (friendsRecommendationCount > 2) {
            // Both values for the count above 2 come from the first entry, which supplies the
            // first name and the last name respectively.
            val fDRecommendUsersItem = dataItem?.first()
            val fDRecommendUsersItem2 = dataItem?.first()
            // The number of others is the count minus 1, e.g. a count of 5 yields "... and 4 other
            // friends".
            val restFriendCount = friendsRecommendationCount.minus(1)
            headingData = mContext.getString(R.string.ratedby) + " " + (fDRecommendUsersItem?.firstName
                ?: "") + " " + (fDRecommendUsersItem2?.lastName
                ?: "") + " and " + restFriendCount.toString() + " other friends"
        } else if (friendsRecommendationCount == 2) {
            // With exactly two, the pair is the list's first and last entries, each shown as first
            // name then last name joined by " and ".
            val fDRecommendUsersItem0 = dataItem?.first()
            val fDRecommendUsersItem2 = dataItem?.last()
            headingData = mContext.getString(R.string.ratedby) + " " + (fDRecommendUsersItem0?.firstName
                ?: "") + " " + (fDRecommendUsersItem0?.lastName
                ?: "") + " and " + (fDRecommendUsersItem2?.firstName
                ?: "") + " " + (fDRecommendUsersItem2?.lastName ?: "")
        } else if (friendsRecommendationCount == 1) {
            // One recommender yields the ratedby string, a space, then the first entry's first and
            // last names; a missing name leaves an empty piece.
            val fDRecommendUsersItem0 = dataItem?.first()
            headingData = mContext.getString(R.string.ratedby) + " " + (fDRecommendUsersItem0?.firstName
                ?: "") + " " + (dataItem?.first()?.lastName ?: "")
        }
        return headingData
    }

    /**
     * Returns an empty string unless the item is a FoodDrinkDataItem whose type equals the
     * RESTAURANT or BAR category integer. Otherwise it joins distance, city, cuisines and price
     * tier with middle dots and drops each missing part; e.g. a city, cuisines Thai and Pizza, and
     * price tier 2 yield the distance, "·", the city, then " · Thai, Pizza · " and the tier
     * symbol.
     */
    private fun getDetailsAboutResBar(dataItem: Any?): String {
        var details = ""
        // The as? cast lets any object through; a non-matching one just leaves every field at its
        // default below.
        val foodDrinkItem = dataItem as? FoodDrinkDataItem
        val typeId = foodDrinkItem?.type ?: 0
        val distance = foodDrinkItem?.distance ?: 0.0
        val city = foodDrinkItem?.city ?: ""
        // A null priceTier becomes 0, and only a tier above zero adds the price part.
        val priceRange = foodDrinkItem?.priceTier ?: 0
        val cuisines = foodDrinkItem?.cuisine ?: emptyList()
        if ((typeId == Utils.getCategoryInteger(Category.RESTAURANT) || typeId == Utils.getCategoryInteger(
                Category.BAR
            ))) {
            val distanceText = Utils.getDistanceFoodAndDrinks(distance)
            val cityText = getCity(city)
            // joinToString uses its default ", " separator, so Thai and Pizza become "Thai,
            // Pizza".
            val cuisineData = cuisines.joinToString()
            details =
                if (cityText.isNotEmpty()) {
                    if (cuisines.isNotEmpty()) {
                        if (priceRange > 0) {
                            TextUtils.concat(distanceText, "·", " ", cityText, " ", "·", " ", cuisineData, " ", "·", " ", Utils.getPriceTierWithSymbol(priceRange)).toString()
                        } else {
                            TextUtils.concat(distanceText, "·", " ", cityText, " ", "·", " ", cuisineData).toString()
                        }
                    } else {
                        if (priceRange > 0) {
                            TextUtils.concat(distanceText, "·", " ", cityText, " ", "·", " ", Utils.getPriceTierWithSymbol(priceRange)).toString()
                        } else {
                            TextUtils.concat(distanceText, "·", " ", cityText).toString()
                        }
                    }
                } else {
                    if (cuisines.isNotEmpty()) {
                        if (priceRange > 0) {
                            TextUtils.concat(distanceText, " ", "·", " ", cuisineData, " ", "·", " ", Utils.getPriceTierWithSymbol(priceRange)).toString()
                        } else {
                            TextUtils.concat(distanceText, " ", "·", " ", cuisineData).toString()
                        }
                    } else {
                        if (priceRange > 0) {
                            TextUtils.concat(distanceText, " ", "·", " ", Utils.getPriceTierWithSymbol(priceRange)).toString()
                        } else {
                            // With no city, no cuisines and no price, the line is the formatted
                            // distance alone.
                            TextUtils.concat(distanceText).toString()
                        }
                    }
                }
        }

        return details
    }

    /**
     * Turns null into an empty string so the caller can test isNotEmpty.
     */
    private fun getCity(city: String?): String = if (!city.isNullOrEmpty()) city else ""

    /**
     * The null row becomes LOADER in getItemViewType; only the new last index is notified, e.g. a
     * size of 10 after the add inserts at index 9.
     */
    fun addLoadMore() {
        mDataList?.add(null)
        notifyItemInserted(mDataList?.size!! - 1)
    }

    /**
     * false lets the scroll listener request the next page and true blocks it; the listener also
     * sets true by itself each time it calls mOnLoadMore.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever row is last without checking that it is the null loader, so it belongs only
     * where a loader is the final row. After removal the old last index equals the new size, which
     * is why notifyItemRemoved receives mDataList.size; an empty list is left untouched.
     */
    fun removeLoader() {
        if (mDataList!!.size > 0) {
            mDataList?.removeAt(mDataList!!.size - 1)
            notifyItemRemoved(mDataList!!.size)
        }
    }

    // Requests the next page once the last item scrolls into view.
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        // Each call adds another listener, so attaching twice to the same RecyclerView would
        // request pages twice.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count; a dy of 0 or scrolling up never triggers paging.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // Fires once the visible window reaches the end: first visible 14 plus 6
                    // children on screen is 20, which meets an itemCount of 20. Setting the flag
                    // before invoking stops later scroll events from calling mOnLoadMore again
                    // until updateLoadMore(false).
                    if (!mIsNoMoreLoading && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore.invoke()
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Writes the new state into the row, then for carousel 7 with value false drops the row
     * entirely; otherwise it removes and re-inserts the same object at the same index, leaving the
     * order unchanged. A row that is not a FoodDrinkDataItem is only removed and put back.
     * position must be a valid index, and notifyDataSetChanged rebinds every row so the card shows
     * the new state.
     */
    fun changeBookMark(position: Int, value: Boolean){
        val searchedVenue = mDataList[position]
        if (searchedVenue is FoodDrinkDataItem) {
            searchedVenue.isBookmarked = value
        }
        if(mCarouselValue == 7 && !value){
            mDataList.removeAt(position)
        }else{
            mDataList?.removeAt(position)
            mDataList.add(position, searchedVenue)
        }
        notifyDataSetChanged()
    }

    /**
     * pos must be a valid index; notifyDataSetChanged redraws every row instead of animating the
     * single removal.
     */
    fun removeItemAt(pos: Int) {
        mDataList.removeAt(pos)
        notifyDataSetChanged()
    }
}
