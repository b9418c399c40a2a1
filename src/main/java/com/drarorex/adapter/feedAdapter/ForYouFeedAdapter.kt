/*
 * Turns a mixed feed list into swipeable cards, one layout per kind of feed entry. getItemViewType
 * reads each entry's selectedRule and picks a view type. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the entry and hands it to that holder's bindItems. Holders
 * attach their click listeners once, when they are created, and they redraw every visible field on
 * each bind, because RecyclerView reuses holders. mDataList is shared state: changeBookMark and
 * removeItemAt change it, and the scroll listener reads it. The load-more and card-swipe callbacks
 * only fire after setRecyclerViewScrollListener has been called.
 */
package com.drarorex.adapter.feedAdapter

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.ForYouFeedClickHandler
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadImageWithShimmerWithCustomPlaceholder
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeInvisibleIfVisible
import com.drarorex.utils.makeVisibleIfNot

/**
 * mDataList is nullable, and every size check treats null as an empty list. Binding and view-type
 * lookup cast each element to ForYouFeedDataItem, so every element must be that type. mCategory
 * picks between the two unlock cards for rule 11 and fills the single-category unlock card.
 * mOnLoadMore and mOnCardSwipe are only invoked from the scroll listener. Listener objects get the
 * holder, and through its adapter getter they can reach public members such as
 * forYouFeedClickHandler and mDataList.
 */
class ForYouFeedAdapter(
    val mContext: Context,
    var mDataList: MutableList<Any>?,
    private val mOnLoadMore: () -> Unit,
    val mCategory: Int?,
    val forYouFeedClickHandler: ForYouFeedClickHandler,
    private val mOnCardSwipe: (ForYouFeedDataItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned by setRecyclerViewScrollListener.
     */
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * getItemViewType compares these values 1 to 17 with ForYouFeedDataItem.selectedRule. Each of
     * the 17 appears in exactly one branch there, and several rules share one card layout.
     */
    private val RULE_1 = 1
    private val RULE_2 = 2
    private val RULE_3 = 3
    private val RULE_4 = 4
    private val RULE_5 = 5
    private val RULE_6 = 6
    private val RULE_7 = 7
    private val RULE_8 = 8
    private val RULE_9 = 9
    private val RULE_10 = 10
    private val RULE_11 = 11
    private val RULE_12 = 12
    private val RULE_13 = 13
    private val RULE_14 = 14
    private val RULE_15 = 15
    private val RULE_16 = 16
    private val RULE_17 = 17
    /**
     * View-type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * switch on. They are separate from the rule numbers, so a view type and a rule can never be
     * mixed up in a when.
     */
    private val ITEM_TYPE = 100
    private val LIST_TYPE = 101
    private val PERSON_TYPE = 102
    private val INTRO_ALL_TYPE = 103
    private val INTRO_CATEGORY_TYPE = 104
    private val INTRO_SAVE_TYPE = 105
    private val INTRO_RATE_TYPE = 106
    private val INTRO_WELCOME_TYPE = 107
    private val INTRO_CROSS_TYPE = 108
    /**
     * Returned for any selectedRule outside 1 to 17, including null. onCreateViewHolder serves it
     * from its else branch, and onBindViewHolder has no branch for it, so the loader row is never
     * bound.
     */
    private val LOADER = 199

    /**
     * Built once when the adapter is constructed. Property initializers run after the constructor
     * properties are set, so mContext is already available here.
     */
    var expandText: SpannableString = Utils.setSpannableBold("Read more", mContext, "#FFFFFF")

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches the item view
     * itself. The return inside each branch leaves the function directly. The else branch covers
     * LOADER and any view type that no case names.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            ITEM_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_item_type_card, parent, false)
                return ViewHolderItemType(itemLayout)
            }

            LIST_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_list_type_card, parent, false)
                return ViewHolderListType(itemLayout)
            }

            // Person cards come from rule 8 only.
            PERSON_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_person_type_card, parent, false)
                return ViewHolderPersonType(itemLayout)
            }

            // getItemViewType uses INTRO_ALL_TYPE for rule 11 only when mCategory is 0. Otherwise
            // rule 11 gets the single-category card below.
            INTRO_ALL_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_for_you_feed_all_category_unlock_card, parent, false)
                return ViewHolderIntroAllType(itemLayout)
            }

            INTRO_CATEGORY_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_category_unlock_card, parent, false)
                return ViewHolderIntroCategoryType(itemLayout)
            }

            INTRO_SAVE_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_intro_save_card, parent, false)
                return ViewHolderIntroSaveType(itemLayout)
            }

            INTRO_RATE_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_intro_rate_card, parent, false)
                return ViewHolderIntroRateType(itemLayout)
            }

            INTRO_CROSS_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_intro_cross_card, parent, false)
                return ViewHolderIntroCrossType(itemLayout)
            }

            // This holder has no bindItems, so the inflated layout is shown exactly as designed.
            INTRO_WELCOME_TYPE -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_for_you_feed_intro_welcome_card, parent, false)
                return ViewHolderIntroWelcomeType(itemLayout)
            }

            else -> {
                val itemLayout =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
                return ViewHolderFYFLoader(itemLayout)
            }
        }
    }

    /**
     * The switch uses holder.itemViewType, the type the holder was created for, rather than
     * looking the position up again. Each branch's "holder as" cast smart-casts holder for the
     * call after it. Reading mDataList?.get(position) as ForYouFeedDataItem requires a non-null
     * list that holds that type at position, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {

            ITEM_TYPE -> {
                holder as ViewHolderItemType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            LIST_TYPE -> {
                holder as ViewHolderListType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            PERSON_TYPE -> {
                holder as ViewHolderPersonType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            // The rate, save and cross intro cards only take the entry's image and ruleTitle.
            INTRO_RATE_TYPE -> {
                holder as ViewHolderIntroRateType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            INTRO_SAVE_TYPE -> {
                holder as ViewHolderIntroSaveType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            INTRO_CROSS_TYPE -> {
                holder as ViewHolderIntroCrossType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            // INTRO_WELCOME_TYPE and LOADER have no branch here, so those holders are never bound.
            INTRO_ALL_TYPE -> {
                holder as ViewHolderIntroAllType
                holder.bindItems(mDataList?.get(position) as ForYouFeedDataItem)
            }

            // This card is filled from mCategory alone, so the entry at position is not read.
            INTRO_CATEGORY_TYPE -> {
                holder as ViewHolderIntroCategoryType
                holder.bindItems()
            }
        }
    }

    /**
     * Every element must be a ForYouFeedDataItem. For example, selectedRule 14 gives LIST_TYPE,
     * and selectedRule 11 gives INTRO_ALL_TYPE when mCategory is 0. With mCategory 2, or null
     * (null is not equal to 0), rule 11 gives INTRO_CATEGORY_TYPE. A null or unknown rule such as
     * 42 falls to LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        val dataItem = mDataList?.get(position) as ForYouFeedDataItem
        return when (dataItem.selectedRule) {
            RULE_1, RULE_2, RULE_3, RULE_4, RULE_5, RULE_15, RULE_16, RULE_17 -> {
                ITEM_TYPE
            }

            RULE_6, RULE_7, RULE_14 -> {
                LIST_TYPE
            }

            RULE_8 -> {
                PERSON_TYPE
            }

            RULE_9 -> {
                INTRO_WELCOME_TYPE
            }

            RULE_10 -> {
                INTRO_RATE_TYPE
            }

            RULE_11 -> {
                if (mCategory == 0) {
                    INTRO_ALL_TYPE
                } else {
                    INTRO_CATEGORY_TYPE
                }
            }

            RULE_12 -> {
                INTRO_SAVE_TYPE
            }

            RULE_13 -> {
                INTRO_CROSS_TYPE
            }

            else -> {
                LOADER
            }
        }
    }

    /**
     * A null list reports zero rows, so nothing is bound or cast.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * Positions outside 0 until size are ignored, and so is every position when mDataList is null.
     * The flag is written on the element only when it is a ForYouFeedDataItem. The same object is
     * then removed and put back at the same index, so size and order stay the same.
     * notifyDataSetChanged rebinds all visible holders, so the save button reads the new
     * isBookmarked. For example, position 3 with value 1 redraws entry 3 in its selected state.
     */
    fun changeBookMark(position: Int, value: Int) {
        if (position >= 0 && position < (mDataList?.size ?: 0)) {
            val data = mDataList?.get(position)
            if (data is ForYouFeedDataItem) {
                data.isBookmarked = value
            }
            mDataList?.removeAt(position)
            data?.let { mDataList?.add(position, it) }
            notifyDataSetChanged()
        }
    }

    /**
     * Uses the same bounds rule as changeBookMark. Removing shifts every later entry down one
     * index. The whole list is rebound, so holders refresh the position tags they store from
     * bindingAdapterPosition.
     */
    fun removeItemAt(position: Int) {
        if (position >= 0 && position < (mDataList?.size ?: 0)) {
            mDataList?.removeAt(position)
            notifyDataSetChanged()
        }

    }

    /**
     * Card for a single recommended title, used for rules 1 to 5 and 15 to 17. The adapter getter
     * exposes the outer adapter to the listener objects created below.
     */
    inner class ViewHolderItemType(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ForYouFeedAdapter
        /**
         * init runs once per holder, not once per bind. Each listener keeps a reference to this
         * holder, so at click time it can read the holder's current position instead of a value
         * captured earlier. The safe calls skip a listener when its view is absent from the
         * layout.
         */
        init {
            itemView.findViewById<CardView>(R.id.cardView_fyf_main_layout)
                ?.setOnClickListener(ItemCardClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)
                ?.setOnClickListener(ItemCardDetailsClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)?.setOnClickListener(ItemSaveClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_fyf_rate_circle)?.setOnClickListener(ItemRateClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_fyf_cross_circle)?.setOnClickListener(ItemCrossClickListener(this))
        }

        /**
         * The image is the first entry of dataItem.image. It becomes "" when the list is null or
         * empty, or when that first entry is null. Every field below is set on every bind,
         * including hide and show, so a recycled holder does not keep values from the previous
         * entry.
         */
        fun bindItems(dataItem: ForYouFeedDataItem) {
            val bgThumbImage = if (dataItem.image.isNullOrEmpty()) "" else dataItem.image.first() ?: ""
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_item_heading)?.text = dataItem.ruleTitle ?: ""

            // Defaults used when type matches none of the four categories: no category label,
            // placeholder 0, and an empty genre line, so that line is hidden below.
            var authorOrCreator = ""
            var categoryName = ""
            var imageDrawable = 0
            var date = ""
            var genre = ""

            // A null type is treated as 0. Each branch fills the category label, the placeholder
            // drawable, the year text, the genre line and the bold heading used in front of the
            // description.
            when (dataItem.type ?: 0) {
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    categoryName = TextUtils.concat("\uD83C\uDF7F ", "Movie recommendation").toString()
                    imageDrawable = R.drawable.ic_movie_placeholder
                    // Elvis binds tighter than >, so this reads (year ?: 0) > 0. Year 2019 gives
                    // "2019", and a null or 0 year gives "".
                    date = if (dataItem.year ?: 0 > 0) {
                        "${dataItem.year}"
                    } else {
                        ""
                    }
                    // The genre list is joined with the default ", " separator and placed after
                    // the date and " · ". For example, 2019 with Drama and Crime gives "2019 ·
                    // Drama, Crime". With no genres the line is just the date.
                    genre = if (dataItem.genre.isNullOrEmpty()) {
                        date
                    } else {
                        date + TextUtils.concat(" · ", dataItem.genre.joinToString()).toString()
                    }
                    authorOrCreator = "About the Movie:"
                }

                Utils.getCategoryInteger(Category.SERIES) -> {
                    categoryName = TextUtils.concat("\uD83D\uDCFA ", "TV Show recommendation").toString()
                    imageDrawable = R.drawable.ic_tv_placeholder
                    // startYear 2010 with endYear 2015 gives "2010 - 2015". A missing endYear
                    // gives "2010". A missing startYear gives "" even when endYear is set.
                    date = if (dataItem.startYear ?: 0 > 0) {
                        if (dataItem.endYear ?: 0 > 0) {
                            "${dataItem.startYear} - ${dataItem.endYear}"
                        } else {
                            "${dataItem.startYear}"
                        }
                    } else {
                        ""
                    }
                    // Same genre rule as the movie branch, applied after the year range.
                    genre = if (dataItem.genre.isNullOrEmpty()) {
                        date
                    } else {
                        date + TextUtils.concat(" · ", dataItem.genre.joinToString()).toString()
                    }
                    authorOrCreator = "About the TV Show:"

                }

                // Book entries use the single year field, as movies do.
                Utils.getCategoryInteger(Category.BOOK) -> {
                    categoryName = TextUtils.concat("\uD83D\uDCDA ", "Book recommendation").toString()
                    imageDrawable = R.drawable.ic_book_placeholder
                    date = if (dataItem.year ?: 0 > 0) {
                        "${dataItem.year}"
                    } else {
                        ""
                    }
                    genre = if (dataItem.genre.isNullOrEmpty()) {
                        date
                    } else {
                        date + TextUtils.concat(" · ", dataItem.genre.joinToString()).toString()
                    }
                    authorOrCreator = "About the Book:"
                }

                // Podcast entries also use the single year field.
                Utils.getCategoryInteger(Category.PODCAST) -> {
                    categoryName = TextUtils.concat("\uD83C\uDF99\uFE0F", "Podcast recommendation").toString()
                    imageDrawable = R.drawable.ic_podcast_placeholder
                    date = if (dataItem.year ?: 0 > 0) {
                        "${dataItem.year}"
                    } else {
                        ""
                    }
                    genre = if (dataItem.genre.isNullOrEmpty()) {
                        date
                    } else {
                        date + TextUtils.concat(" · ", dataItem.genre.joinToString()).toString()
                    }
                    authorOrCreator = "About the Podcast:"
                }
            }

            // The poster loads with a shimmer and the category placeholder. When no category
            // matched, the placeholder is 0.
            itemView.findViewById<AppCompatImageView>(R.id.img_fyf_poster_image)
                ?.loadImageWithShimmerWithCustomPlaceholder(
                    bgThumbImage,
                    itemView.findViewById(R.id.shimmer_fyf_poster_image),
                    placeHolder = imageDrawable
                )

            // The same image, loaded again as a blurred full-card background.
            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_full_background),
                bgThumbImage,
                itemView.findViewById(R.id.shimmer_img_fyf_full_background),
                placeHolder = imageDrawable
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_card_category)?.text = categoryName

            // The description view's tag is set to bindingAdapterPosition on every bind, even when
            // the description is empty. This keeps the tag in step with the row after rebinding.
            val description = dataItem.description ?: ""
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description).setTag(bindingAdapterPosition)
            // The text is the bold category heading followed by the description. TextUtils.concat
            // keeps the bold span. ItemDescriptionLayoutListener receives the plain description
            // and heading, and it runs on the text view's global layout passes.
            if (description.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)?.text =
                    TextUtils.concat(Utils.setSpannableBold(authorOrCreator, mContext, "#FFFFFF"), "", description)

                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)
                    ?.viewTreeObserver?.addOnGlobalLayoutListener(
                        ItemDescriptionLayoutListener(
                            this,
                            description,
                            authorOrCreator
                        )
                    )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)?.makeVisibleIfNot()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_description)?.makeGoneIfVisible()
            }

            // The title row is hidden rather than left blank when the entry has no title.
            val titleOfTheContent = dataItem.title ?: ""
            if (titleOfTheContent.isNotEmpty()) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_item_title)?.makeVisibleIfNot()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_item_title)?.text = titleOfTheContent
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_item_title)?.makeGoneIfVisible()
            }

            // The genre row is hidden only when both the year text and the genre list are empty.
            if (genre.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_genres)?.makeVisibleIfNot()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_genres)?.text = genre
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_item_genres)?.makeGoneIfVisible()
            }

            // Shows up to two avatars of people who rated the title. A total of 0 hides the whole
            // group whatever the avatar list holds. With total 5 and three pictures, the first two
            // are shown. With total 5 and one picture, only the first slot is shown and the second
            // is hidden. An empty picture list hides the group. A null profilePic is passed on as
            // "".
            val totalRecommendations = dataItem.totalNumberOfRecommendation ?: 0
            val recommendationUsers = dataItem.randomProfilePics

            if (totalRecommendations > 0) {
                // A single rater always means at most one avatar slot.
                if (totalRecommendations == 1) {
                    if (recommendationUsers.isNullOrEmpty()) {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_fyf_rated_by_user_images)?.makeGoneIfVisible()
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_fyf_rated_by_user_images)?.makeVisibleIfNot()
                        val user = recommendationUsers.first()
                        val profilePic = user?.profilePic ?: ""
                        itemView.findViewById<CircleImageView>(R.id.rated_by_user_one)?.makeVisibleIfNot()
                        itemView.findViewById<CircleImageView>(R.id.rated_by_user_two)?.makeGoneIfVisible()
                        itemView.findViewById<CircleImageView>(R.id.rated_by_user_one)?.let {
                            loadImageOnProfile(
                                it, profilePic, mContext
                            )
                        }
                    }
                } else if (totalRecommendations > 1) {
                    if (recommendationUsers.isNullOrEmpty()) {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_fyf_rated_by_user_images)?.makeGoneIfVisible()
                    } else {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_fyf_rated_by_user_images)?.makeVisibleIfNot()

                        // One picture is treated the same way as in the single-rater branch.
                        if (recommendationUsers.size == 1) {
                            val user = recommendationUsers.first()
                            val profilePic = user?.profilePic ?: ""
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_one)?.makeVisibleIfNot()
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_two)?.makeGoneIfVisible()
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_one)?.let {
                                loadImageOnProfile(
                                    it, profilePic, mContext
                                )
                            }
                        } else if (recommendationUsers.size > 1) {
                            // Only the first two pictures are used, and any more are ignored.
                            val user = recommendationUsers.first()
                            val profilePicOne = user?.profilePic ?: ""
                            val user2 = recommendationUsers[1]
                            val profilePicTwo = user2?.profilePic ?: ""
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_one)?.makeVisibleIfNot()
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_two)?.makeVisibleIfNot()
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_one)?.let {
                                loadImageOnProfile(
                                    it, profilePicOne, mContext
                                )
                            }
                            itemView.findViewById<CircleImageView>(R.id.rated_by_user_two)?.let {
                                loadImageOnProfile(
                                    it, profilePicTwo, mContext
                                )
                            }
                        }
                    }
                }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.layout_fyf_rated_by_user_images)?.makeGoneIfVisible()
            }

            // Shows the count in bold between the two fixed text pieces. A null or 0 total hides
            // the line.
            if (dataItem.totalNumberOfRecommendation ?: 0 > 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_by_users)?.makeVisibleIfNot()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_by_users)?.text = TextUtils.concat(
                    "Rated by ",
                    Utils.setSpannableBold(dataItem.totalNumberOfRecommendation?.toString() ?: "", mContext, "#FFFFFF"),
                    "people"
                )
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_by_users)?.makeGoneIfVisible()
            }


            // isRecommended 1 hides all three action circles. A null or 0 value shows them. Any
            // other value leaves their visibility as the recycled holder had it. The bookmark
            // styling is applied only when the circles are shown.
            if (dataItem.isRecommended == 1) {
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_rate_circle)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_cross_circle)?.makeGoneIfVisible()
            } else if (dataItem.isRecommended ?: 0 == 0) {
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_rate_circle)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_cross_circle)?.makeVisibleIfNot()
                // isBookmarked 1 gives the selected background, tint and icon. A null or 0 value
                // gives the unselected set, and any other value leaves the previous styling. The
                // tint is set separately from the background drawable, so both must change
                // together.
                if (dataItem.isBookmarked == 1) {
                    itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)
                        .setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn))
                    itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)
                        ?.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.mango_color)
                    itemView.findViewById<AppCompatImageView>(R.id.img_fyf_bookmark_circle)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                } else if (dataItem.isBookmarked ?: 0 == 0) {
                    itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)
                        .setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn))
                    itemView.findViewById<LinearLayout>(R.id.layout_fyf_save_circle)
                        ?.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.light_white)
                    itemView.findViewById<AppCompatImageView>(R.id.img_fyf_bookmark_circle)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                }
            }
        }
    }

    /**
     * Card for a list of recommendations, used for rules 6, 7 and 14. It has save and cross
     * actions but no rate action.
     */
    inner class ViewHolderListType(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ForYouFeedAdapter
        /**
         * Listeners are attached once per holder, and each receives this holder so it can use the
         * holder's position at click time.
         */
        init {
            itemView.findViewById<CardView>(R.id.cardView_fyf_list_main_layout)
                ?.setOnClickListener(ListCardClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description)
                ?.setOnClickListener(ListCardDetailsClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_fyf_list_save_circle)
                ?.setOnClickListener(ListSaveClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_fyf_list_cross_circle)
                ?.setOnClickListener(ListCrossClickListener(this))
        }

        /**
         * Rebuilds every field on each bind. The image rule matches the single-item card: the
         * first image, or "".
         */
        fun bindItems(dataItem: ForYouFeedDataItem) {
            val bgThumbImage = if (dataItem.image.isNullOrEmpty()) "" else dataItem.image.first() ?: ""
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_list_heading).text =
                dataItem.ruleTitle ?: ""

            var categoryName = ""
            var imageDrawable = 0
            var totalPostBy = ""
            // Sets the category label, the placeholder and the noun phrase that sits before the
            // author name. A null or unmatched type leaves all three empty or 0.
            when (dataItem.type ?: 0) {
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    categoryName = TextUtils.concat("\uD83C\uDF7F ", "Movie list recommendation").toString()
                    imageDrawable = R.drawable.ic_movie_placeholder
                    totalPostBy = "movies by"
                }

                Utils.getCategoryInteger(Category.SERIES) -> {
                    categoryName = TextUtils.concat("\uD83D\uDCFA ", "TV Show list recommendation").toString()
                    imageDrawable = R.drawable.ic_tv_placeholder
                    totalPostBy = "TV shows by"
                }

                Utils.getCategoryInteger(Category.BOOK) -> {
                    categoryName = TextUtils.concat("\uD83D\uDCDA ", "Book list recommendation").toString()
                    imageDrawable = R.drawable.ic_book_placeholder
                    totalPostBy = "books by"
                }

                Utils.getCategoryInteger(Category.PODCAST) -> {
                    categoryName = TextUtils.concat("\uD83C\uDF99\uFE0F", "Podcast list recommendation").toString()
                    imageDrawable = R.drawable.ic_podcast_placeholder
                    totalPostBy = "podcasts by"
                }
            }

            // Same poster and blurred-background pair as the single-item card, using this layout's
            // ids.
            itemView.findViewById<AppCompatImageView>(R.id.img_fyf_list_poster_image)
                ?.loadImageWithShimmerWithCustomPlaceholder(
                    bgThumbImage,
                    itemView.findViewById(R.id.shimmer_fyf_list_poster_image),
                    placeHolder = imageDrawable
                )

            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_list_full_background),
                bgThumbImage,
                itemView.findViewById(R.id.shimmer_img_fyf_list_full_background),
                placeHolder = imageDrawable
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_card_category)?.text = categoryName

            // The list title row is hidden when the title is empty.
            val listName = dataItem.title ?: ""
            if (listName.isNotEmpty()) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_list_title)?.makeVisibleIfNot()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_list_title)?.text = listName
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_list_title)?.makeGoneIfVisible()
            }

            // The counter line is always shown. With postsCount 8 on a movie list it reads "8
            // movies by" followed by the bold author name. With no posts it starts at the noun
            // phrase.
            var authorName = dataItem.author ?: ""
            if (authorName.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_genres)?.makeVisibleIfNot()
                if (dataItem.postsCount ?: 0 > 0) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_genres)?.text =
                        TextUtils.concat(
                            "${dataItem.postsCount} ", totalPostBy,
                            Utils.setSpannableBold(" $authorName", mContext, "#FFFFFF")
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_genres)?.text =
                        TextUtils.concat(
                            totalPostBy,
                            Utils.setSpannableBold(" $authorName", mContext, "#FFFFFF")
                        )
                }
            } else {
                // A blank author is replaced by a fixed name. authorName is a var, so the
                // description below also uses the replacement.
                authorName = "Tastemesh"
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_genres)?.makeVisibleIfNot()
                if (dataItem.postsCount ?: 0 > 0) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_genres)?.text =
                        TextUtils.concat(
                            "${dataItem.postsCount} ", totalPostBy,
                            Utils.setSpannableBold(" $authorName", mContext, "#FFFFFF")
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_genres)?.text =
                        TextUtils.concat(
                            totalPostBy,
                            Utils.setSpannableBold(" $authorName", mContext, "#FFFFFF")
                        )
                }
            }

            // Unlike the single-item card, the position tag here is set only when there is a
            // description. The text is the bold author name followed by the description, and
            // DescriptionLayoutListener receives both plain strings.
            val description = dataItem.description ?: ""
            if (description.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description).setTag(bindingAdapterPosition)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description)?.makeVisibleIfNot()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description)?.text =
                    TextUtils.concat(
                        Utils.setSpannableBold(" $authorName", mContext, "#FFFFFF"),
                        description
                    )

                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description)
                    ?.viewTreeObserver?.addOnGlobalLayoutListener(
                        DescriptionLayoutListener(
                            this,
                            description,
                            authorName
                        )
                    )
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_list_description)?.makeGoneIfVisible()
            }

            // Same bookmark rule as the single-item card: 1 selected, null or 0 unselected,
            // anything else left unchanged. Here the icon is set before the tint, with safe calls
            // throughout.
            if (dataItem.isBookmarked == 1) {
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_list_save_circle)
                    ?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_save_btn))
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_list_bookmark_circle)
                    ?.setImageResource(R.drawable.ic_bookmark_selected)
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_list_save_circle)
                    ?.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.mango_color)
            } else if (dataItem.isBookmarked ?: 0 == 0) {
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_list_save_circle)
                    ?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_btn))
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_list_bookmark_circle)
                    ?.setImageResource(R.drawable.ic_bookmark_unselected)
                itemView.findViewById<LinearLayout>(R.id.layout_fyf_list_save_circle)
                    ?.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.light_white)
            }

        }
    }

    /**
     * Card suggesting a person (rule 8). It has five listeners: the card itself, the
     * recommendation and list counters, dismiss and follow.
     */
    inner class ViewHolderPersonType(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ForYouFeedAdapter
        init {
            itemView.findViewById<CardView>(R.id.cardView_fyf_person_main_layout)
                ?.setOnClickListener(ProfileVisitClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_recs)?.setOnClickListener(PersonRecommendationVisitClickListener(this))
            itemView.findViewById<LinearLayout>(R.id.layout_lists_recs)?.setOnClickListener(PersonListRecommendationVisitClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_fyf_person_cross)?.setOnClickListener(PersonCrossClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_follow_btn)?.setOnClickListener(FollowClickListener(this))
        }

        /**
         * personProfilePic feeds only the blurred background and falls back to "". loadImgProfile
         * gets the raw fields, with both sizes taken from the same dimension. The 150 px fallback
         * applies only if resources is null.
         */
        fun bindItems(dataItem: ForYouFeedDataItem) {
            val personProfilePic = if (dataItem.profilePic?.isNotEmpty() == true) {
                dataItem.profilePic
            } else {
                ""
            }

            itemView.findViewById<CircleImageView>(R.id.img_fyf_person_image)
                ?.loadImgProfile(
                    mContext.resources?.getDimensionPixelSize(R.dimen._100sdp) ?: 150,
                    mContext.resources?.getDimensionPixelSize(R.dimen._100sdp) ?: 150,
                    mContext.resources.getDimensionPixelSize(R.dimen._36sdp),
                    dataItem.firstName ?: "", dataItem.lastName ?: "", dataItem.profilePic ?: "",
                    mContext
                )

            // Placeholder 0 is passed because no category drawable applies to a person.
            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_person_full_background),
                personProfilePic,
                itemView.findViewById(R.id.shimmer_img_fyf_list_full_background),
                placeHolder = 0
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_person_heading)?.text = dataItem.ruleTitle ?: ""

            // Gives "first last" when both parts are present, and the first name alone when the
            // last is empty. It gives "" whenever the first name is missing, even if a last name
            // exists.
            val personName = if (dataItem.firstName?.isNotEmpty() == true) {
                if (dataItem.lastName?.isNotEmpty() == true) {
                    TextUtils.concat(dataItem.firstName, " ", dataItem.lastName).toString()
                } else {
                    dataItem.firstName
                }
            } else {
                ""
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_person_title)?.text = personName

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_person_genres)?.text = dataItem.description ?: ""

            // Null counts are treated as 0. Recs 4 with lists 2 shows the split layout with both
            // numbers. Recs 4 with lists 0 shows the combined layout, labelled with the Recs
            // string and showing 4. Recs 0 with lists 3 shows the combined layout labelled lists.
            // Both 0 hides everything. A negative count matches no branch and leaves the previous
            // visibility.
            if (dataItem.totalRecommendation ?: 0 > 0 && dataItem.listCount ?: 0 > 0) {
                //multiple rec and lists counts
                itemView.findViewById<LinearLayout>(R.id.layout_lists_recs)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_recs)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_lists)?.makeVisibleIfNot()
                itemView.findViewById<View>(R.id.view_separator)?.makeVisibleIfNot()
                itemView.findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count)?.text =
                    (dataItem.totalRecommendation ?: 0).toString()
                itemView.findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count)?.text =
                    (dataItem.listCount ?: 0).toString()
            } else if (dataItem.totalRecommendation ?: 0 > 0 && dataItem.listCount ?: 0 == 0) {
                //only rec count
                itemView.findViewById<LinearLayout>(R.id.layout_lists_recs)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_recs)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_lists)?.makeGoneIfVisible()
                itemView.findViewById<View>(R.id.view_separator)?.makeGoneIfVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_lists_recs)?.text =
                    mContext.resources.getString(R.string.Recs)
                itemView.findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_recs_count)?.text =
                    (dataItem.totalRecommendation ?: 0).toString()
            } else if (dataItem.listCount ?: 0 > 0 && dataItem.totalRecommendation ?: 0 == 0) {
                //only list count
                itemView.findViewById<LinearLayout>(R.id.layout_lists_recs)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_recs)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_lists)?.makeGoneIfVisible()
                itemView.findViewById<View>(R.id.view_separator)?.makeGoneIfVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_lists_recs)?.text =
                    mContext.resources.getString(R.string.lists)
                itemView.findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_recs_count)?.text =
                    (dataItem.listCount ?: 0).toString()
            } else if (dataItem.totalRecommendation ?: 0 == 0 && dataItem.listCount ?: 0 == 0) {
                //0 list and rec
                itemView.findViewById<LinearLayout>(R.id.layout_lists_recs)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_recs)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_lists)?.makeGoneIfVisible()
                itemView.findViewById<View>(R.id.view_separator)?.makeGoneIfVisible()
            }

            // Only the value 1 shows the tick. Null and every other value hide it.
            if (dataItem.isInfluncer == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_person_influencer_tick)?.makeVisibleIfNot()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_person_influencer_tick)?.makeGoneIfVisible()
            }


            // A followed person's button becomes INVISIBLE, so it keeps its space in the layout. A
            // null or false value shows the button.
            if (dataItem.isFollowed == true) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_follow_btn)?.makeInvisibleIfVisible()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_follow_btn)?.makeVisibleIfNot()
            }
        }
    }

    /**
     * Card that offers all four categories for unlocking. It is used for rule 11 when mCategory is
     * 0. Each category card gets its own listener once, when the holder is created.
     */
    inner class ViewHolderIntroAllType(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ForYouFeedAdapter
        init {
            itemView.findViewById<CardView>(R.id.card_movies_fyf_all_category)
                ?.setOnClickListener(IntroAllTypeUnlockMovieClickListener(this))
            itemView.findViewById<CardView>(R.id.card_tv_shows_fyf_all_category)
                ?.setOnClickListener(IntroAllTypeUnlockSeriesClickListener(this))
            itemView.findViewById<CardView>(R.id.card_books_fyf_all_category)
                ?.setOnClickListener(IntroAllTypeUnlockBookClickListener(this))
            itemView.findViewById<CardView>(R.id.card_podcasts_fyf_all_category)
                ?.setOnClickListener(IntroAllTypeUnlockPodcastClickListener(this))
        }

        /**
         * Recommendation counts and preferred-genre list sizes are read per category, and null
         * parts become 0. For each category, setLockUnlockCategory then uses the unlock flag and
         * the two counts to choose between the done state and the open state.
         */
        fun bindItems(dataItem: ForYouFeedDataItem) {

            val movieCount = dataItem.categoryRecommendationCount?.movies ?: 0
            val seriesCount = dataItem.categoryRecommendationCount?.series ?: 0
            val bookCount = dataItem.categoryRecommendationCount?.books ?: 0
            val podcastsCount = dataItem.categoryRecommendationCount?.podcasts ?: 0

            val movieGenreCount = dataItem.preferredGenre?.movies?.size ?: 0
            val seriesGenreCount = dataItem.preferredGenre?.series?.size ?: 0
            val bookGenreCount = dataItem.preferredGenre?.books?.size ?: 0
            val podcastsGenreCount = dataItem.preferredGenre?.podcasts?.size ?: 0

            setLockUnlockCategory(
                dataItem.isMoviesUnlocked,
                movieCount,
                movieGenreCount,
                itemView.findViewById<CardView>(R.id.card_movies_fyf_all_category),
                itemView.findViewById<AppCompatImageView>(R.id.img_arrow_movies),
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_movies),
                itemView.findViewById<SfuiRegularTextView>(R.id.img_movies)
            )

            setLockUnlockCategory(
                dataItem.isTVShowsUnlocked,
                seriesCount,
                seriesGenreCount,
                itemView.findViewById<CardView>(R.id.card_tv_shows_fyf_all_category),
                itemView.findViewById<AppCompatImageView>(R.id.img_arrow_tv_shows),
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_tv_shows),
                itemView.findViewById<SfuiRegularTextView>(R.id.img_tv_show)
            )

            setLockUnlockCategory(
                dataItem.isBooksUnlocked,
                bookCount,
                bookGenreCount,
                itemView.findViewById<CardView>(R.id.card_books_fyf_all_category),
                itemView.findViewById<AppCompatImageView>(R.id.img_arrow_books),
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_books),
                itemView.findViewById<SfuiRegularTextView>(R.id.img_books)
            )

            setLockUnlockCategory(
                dataItem.isPodcastUnlocked,
                podcastsCount,
                podcastsGenreCount,
                itemView.findViewById<CardView>(R.id.card_podcasts_fyf_all_category),
                itemView.findViewById<AppCompatImageView>(R.id.img_arrow_podcasts),
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_podcasts),
                itemView.findViewById<SfuiRegularTextView>(R.id.img_podcasts)
            )
        }

    }

    /**
     * Card for unlocking only the category in mCategory. It is used for rule 11 when mCategory is
     * not 0.
     */
    inner class ViewHolderIntroCategoryType(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ForYouFeedAdapter
        init {
            itemView.findViewById<CardView>(R.id.card_fyf_category_unlock_select)
                ?.setOnClickListener(IntroCategoryUnlockClickListener(this))
        }

        /**
         * Reads mCategory instead of the entry. If mCategory is null or matches none of the four
         * categories, the views keep whatever the layout or a previous bind left in them.
         */
        fun bindItems() {
            when (mCategory) {
                // Each branch sets the same five views: a prefix string, the shared card text, a
                // category background, a category title and a description with a bold middle part.
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83C\uDF7F"
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_card_text)
                    itemView.findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)
                        ?.setImageResource(R.drawable.ic_fyf_category_movie)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_movies)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =
                        TextUtils.concat(
                            "Answer a few questions about\nyour ",
                            Utils.setSpannableBold("movie preferences", mContext, "#FFFFFF"),
                            "and\nwe’ll find movies you like"
                        )
                }

                Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83D\uDCFA"
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_card_text)
                    itemView.findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)
                        ?.setImageResource(R.drawable.ic_fyf_category_tv_show)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_tv_shows)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =
                        TextUtils.concat(
                            "Answer a few questions about\nyour ",
                            Utils.setSpannableBold("TV show preferences", mContext, "#FFFFFF"),
                            "and\nwe’ll find TV shows you like"
                        )
                }

                Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text = "\uD83D\uDCDA"
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_card_text)
                    itemView.findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)
                        ?.setImageResource(R.drawable.ic_fyf_category_book)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_books)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =
                        TextUtils.concat(
                            "Answer a few questions about\nyour ",
                            Utils.setSpannableBold("books preferences", mContext, "#FFFFFF"),
                            "and\nwe’ll find books you like"
                        )
                }

                Utils.getCategoryInteger(Category.PODCAST) -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.img_fyf_category_unlock_select)?.text =
                        "\uD83C\uDF99"
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_fyf_category_unlock_select)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_card_text)
                    itemView.findViewById<AppCompatImageView>(R.id.img_fyf_category_unlock_full_background)
                        ?.setImageResource(R.drawable.ic_fyf_category_podcast)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_category_unlock)?.text =
                        mContext.resources.getString(R.string.fyf_unlock_category_podcasts)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_description_category_unlock)?.text =
                        TextUtils.concat(
                            "Answer a few questions about\nyour ",
                            Utils.setSpannableBold("podcast preferences", mContext, "#FFFFFF"),
                            "and\nwe’ll find podcasts you like"
                        )

                }
            }
        }
    }

    /**
     * Intro card for rule 10. It has no listeners, and it shows the first image as a shimmering
     * poster over a blurred copy, with the rule title.
     */
    inner class ViewHolderIntroRateType(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * An empty image string is passed on as "", and the background placeholder is 0.
         */
        fun bindItems(dataItem: ForYouFeedDataItem) {
            val bgThumbImage = if (dataItem.image.isNullOrEmpty()) "" else dataItem.image.first() ?: ""

            itemView.findViewById<AppCompatImageView>(R.id.img_fyf_intro_rate_poster)
                ?.loadImageWithShimmer(
                    bgThumbImage,
                    itemView.findViewById(R.id.shimmer_img_fyf_intro_rate_poster),
                )

            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_intro_rate_full_background),
                bgThumbImage,
                itemView.findViewById(R.id.shimmer_img_fyf_intro_rate_full_background),
                placeHolder = 0
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_intro_rate)?.text = dataItem.ruleTitle ?: ""
        }

    }

    /**
     * Intro card for rule 12. It is built like the rate intro but uses its own poster and
     * background ids.
     */
    inner class ViewHolderIntroSaveType(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: ForYouFeedDataItem) {
            val bgThumbImage = if (dataItem.image.isNullOrEmpty()) "" else dataItem.image.first() ?: ""

            itemView.findViewById<AppCompatImageView>(R.id.img_fyf_intro_save_poster)
                ?.loadImageWithShimmer(
                    bgThumbImage,
                    itemView.findViewById(R.id.shimmer_img_fyf_intro_save_poster),
                )

            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_intro_save_full_background),
                bgThumbImage,
                itemView.findViewById(R.id.shimmer_img_fyf_intro_save_full_background),
                placeHolder = 0
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_intro_rate)?.text = dataItem.ruleTitle ?: ""
        }

    }

    /**
     * Intro card for rule 13, built like the rate intro with its own image ids.
     */
    inner class ViewHolderIntroCrossType(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: ForYouFeedDataItem) {
            val bgThumbImage = if (dataItem.image.isNullOrEmpty()) "" else dataItem.image.first() ?: ""

            itemView.findViewById<AppCompatImageView>(R.id.img_fyf_intro_cross_poster)
                ?.loadImageWithShimmer(
                    bgThumbImage,
                    itemView.findViewById(R.id.shimmer_img_fyf_intro_cross_poster),
                )

            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                itemView.findViewById<AppCompatImageView>(R.id.img_fyf_intro_cross_full_background),
                bgThumbImage,
                itemView.findViewById(R.id.shimmer_img_fyf_intro_cross_full_background),
                placeHolder = 0
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fyf_intro_rate)?.text = dataItem.ruleTitle ?: ""
        }

    }

    /**
     * Holder for rule 9. It only holds the static welcome layout.
     */
    inner class ViewHolderIntroWelcomeType(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Holder for the LOADER row. It is never bound.
     */
    inner class ViewHolderFYFLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Puts one category card in the done state (tinted, tick icon, half-transparent text, not
     * clickable) or the open state. The open state is used only when the category is locked and
     * both counts are 0. For example, a locked category with 0 recommendations but 2 preferred
     * genres still shows as done. Because holders are reused, the open branch has to set
     * clickability back to true.
     */
    private fun setLockUnlockCategory(
        unlocked: Boolean,
        categoryCount: Int,
        categoryGenreCount: Int,
        cardView: CardView?,
        imgArrow: AppCompatImageView?,
        txtCategory: SfuiRegularTextView?,
        imgCategory: SfuiRegularTextView?
    ) {
        if (unlocked) {
            cardView?.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white_twenty_percent))
            imgArrow?.setImageResource(R.drawable.ic_select_tick)
            txtCategory?.alpha = 0.5f
            imgCategory?.alpha = 0.5f
            // The listener attached in init stays in place, but with isClickable false the card no
            // longer turns touches into clicks.
            cardView?.isClickable = false
        } else {
            if (categoryCount == 0 && categoryGenreCount == 0) {
                cardView?.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                imgArrow?.setImageResource(R.drawable.ic_keyboard_arrow_right)
                txtCategory?.alpha = 1f
                imgCategory?.alpha = 1f
                cardView?.isClickable = true
            } else {
                cardView?.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white_twenty_percent))
                imgArrow?.setImageResource(R.drawable.ic_select_tick)
                txtCategory?.alpha = 0.5f
                imgCategory?.alpha = 0.5f
                cardView?.isClickable = false
            }
        }
    }

    /**
     * Call once per RecyclerView, because each call adds another scroll listener and doubles the
     * callbacks. The listener reacts only to downward scrolling (dy > 0).
     * findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible.
     */
    fun setRecyclerViewScrollListener(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    val lastCompletelyVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // Logs the fully visible position on every downward scroll event.
                    Log.e("Scroll_listener", lastCompletelyVisible.toString())
                    // With 10 entries, the last row (index 9) fully visible gives 9 + 1 == 10, so
                    // mOnLoadMore runs. It runs again on each further scroll event while that
                    // stays true, so the caller has to handle repeated calls.
                    if (lastCompletelyVisible + 1 == mDataList?.size ?: 0) {
                        mOnLoadMore.invoke()
                    }
                    // The bounds check screens out -1 and stale positions. On every downward
                    // scroll event, the entry at the last fully visible position is reported, so
                    // the same entry can reach mOnCardSwipe many times. The cast requires that
                    // entry to be a ForYouFeedDataItem.
                    if (lastCompletelyVisible >= 0 && lastCompletelyVisible < mDataList?.size ?: 0) {
                        val dataItem = mDataList?.get(lastCompletelyVisible) as ForYouFeedDataItem
                        mOnCardSwipe.invoke(dataItem)
                    }
                }
            }
        })
    }

}
