/*
 * Shows a mixed list of section headings, reviews and buzz posts as RecyclerView rows, using a
 * different row layout for each kind of entry. getItemViewType looks at each entry's class, at
 * whether the current user wrote it, and at its fromShout flag. onCreateViewHolder then inflates
 * the matching layout, and onBindViewHolder casts the entry and passes it to that holder's
 * bindItems. Each holder attaches its click, long-press and like listeners once, when it is
 * created, and the inline listeners hand adapter positions or entries to the callbacks given to
 * the constructor. mContext is captured whenever a view is created and is read by the holders, and
 * mAdddComment, set through setCommentPlace, controls how headings show the add-comment link and
 * what tapping it does.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.drarorex.R
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.LikeType
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.setSpannableIcon
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * mDataList holds Heading and ReviewsShoutCombineItem entries in display order, and every callback
 * gets positions into this same list. mCategoryType is compared with Utils.getCategoryInteger
 * results to decide whether a new row starts with its image block shown. The adapter reads the
 * list through indexing and never changes it, so a caller that changes the data must also send the
 * matching notify call.
 */
class CategoryDetailsAdapter(
    val mDataList: List<Any>,
    val onReplySelected: (String, Int) -> Unit,
    val onshowAll: (String) -> Unit,
    val onReportReview:(Int)->Unit,
    val onShowProfile:(ReviewsShoutCombineItem)->Unit,
    private val onSpanClicked: (String, Int) -> Unit,
    val onOwnReviewClick:(Int)->Unit,
    val onLoadMoreClick :(Int)->Unit,
    val onLikeUnlikeClick:(ReviewsShoutCombineItem,Int,LikeType)->Unit,
    private val mCategoryType: Int,
    val onImagesClick:(List<String>,Int)->Unit,
    val onBuzzReplySelected: (String, Int)->Unit,
    private val onBuzzShowAll: (String) -> Unit,
    val onReportBuzz: (Int) -> Unit,
    private val onBuzzSpanClicked: (String, Int) -> Unit,
    val onOwnBuzzClick: (Int) -> Unit,
    val openBuzzDialog:()->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mode for the heading rows' add-comment link, written only through setCommentPlace. Headings
     * treat 2 and 4 as special cases, and every other value, including the starting 0, falls
     * through to the default branch.
     */
    private var mAdddComment = 0
    internal var mAddedOwnReview  = false
    /**
     * Assigned in onCreateViewHolder before any holder is constructed. Holder init blocks and
     * bindItems read it for layout managers, strings, dimensions and theme checks, so it is
     * non-null once the first row has been created.
     */
    private var mContext: Context? = null

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Any code without its own branch, such as LOADER (10), falls into the else
     * branches and gets the loader layout and holder.
     */
    private val HEADING = 1
    private val OWN_REVIEW = 2
    private val REVIEW = 3
    private val LOADMORE = 9
    private val OWN_BUZZ = 4
    private val USER_BUZZ = 5
    private val LOADER = 10
    private val HEAD_NO_DATA = 11

    private var mListOfImages:MutableList<String> = mutableListOf()

    /**
     * Inflates the layout for the requested view type with attachToRoot false, which is what
     * RecyclerView expects, and wraps it in the matching holder. The image-row holders are passed
     * null for their slider adapter, and their init blocks create one right away.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This must stay ahead of the holder constructors, because their init blocks build a
        // ScrollingLinearLayoutManager from mContext. If it moved after them, the first holder of
        // each type would receive a null context.
        mContext = parent.context
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            HEADING -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_layout_heading, parent, false)
                holder = ViewHolderHeading(itemView)
            }
            OWN_REVIEW -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_own_review_with_images, parent, false)
                holder = ViewHolderOwnReview(itemView,null)
            }
            OWN_BUZZ -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_own_buzz_with_images, parent, false)
                holder = ViewHolderOwnBuzz(itemView,null)
            }
            USER_BUZZ -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_user_buzz_with_images, parent, false)
                holder = ViewHolderBuzz(itemView, null)
            }
            REVIEW -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_detail_user_review_with_images, parent, false)
                holder = ViewHolderReview(itemView,null)
            }
            LOADMORE -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_layout_heading_load_more, parent, false)
                holder = ViewHolderLoadMore(itemView)
            }
            else -> {
                // Covers LOADER and any other unmatched code, so an entry that is neither a
                // Heading nor a ReviewsShoutCombineItem still gets a row instead of an exception.
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
                holder = ViewHolderLoader(itemView)
            }
        }
        return holder
    }

    /**
     * Each cast relies on getItemViewType having chosen the type from the same mDataList entry. If
     * those two drift apart, the holder cast or the entry cast throws a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            HEADING -> {
                val headingHolder = holder as ViewHolderHeading
                headingHolder.bindItems(mDataList[position] as Heading)
            }
            OWN_REVIEW -> {
                val ownReviewHolder = holder as ViewHolderOwnReview
                ownReviewHolder.bindItems(mDataList[position] as ReviewsShoutCombineItem)
            }
            REVIEW -> {
                val reviewHolder = holder as ViewHolderReview
                reviewHolder.bindItems(mDataList[position] as ReviewsShoutCombineItem)
            }
            OWN_BUZZ -> {
                val ownBuzzHolder = holder as ViewHolderOwnBuzz
                ownBuzzHolder.bindItems(mDataList[position] as ReviewsShoutCombineItem)
            }
            USER_BUZZ -> {
                val buzzHolder = holder as ViewHolderBuzz
                buzzHolder.bindItems(mDataList[position] as ReviewsShoutCombineItem)
            }
            // Load-more and loader rows take no per-entry data. Their listeners are set in the
            // holder init, so binding only checks the holder type.
            LOADMORE -> {
                val loadMore = holder as ViewHolderLoadMore
            }
            else -> {
                val loader = holder as ViewHolderLoader
            }
        }
    }

    override fun getItemCount() = mDataList.size

    /**
     * Order of checks: the Heading class first, then the current user's items, then everyone
     * else's items. For example, an entry by another user with fromShout 0 returns REVIEW (3), and
     * the same entry with fromShout 1 returns USER_BUZZ (5).
     */
    override fun getItemViewType(position: Int): Int {
        if(mDataList[position] is Heading)
            return HEADING
        else if (mDataList[position] is ReviewsShoutCombineItem && isCurrentUser(mDataList[position] as ReviewsShoutCombineItem)) {
            return if ((mDataList[position] as ReviewsShoutCombineItem).fromShout == 1)
                OWN_BUZZ
            else OWN_REVIEW
        }
        // Same fromShout test for entries by other users. Anything that is not a
        // ReviewsShoutCombineItem ends up as LOADER.
        return if (mDataList[position] is ReviewsShoutCombineItem)
            if ((mDataList[position] as ReviewsShoutCombineItem).fromShout == 1)
                USER_BUZZ
            else REVIEW
        else
            LOADER
    }


    /**
     * Section header row that shows a heading message, a "view all" link, a "no reviews" notice or
     * an add-comment link, depending on the Heading's fields and mAdddComment.
     */
    inner class ViewHolderHeading (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryDetailsAdapter

        init {

            itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).setOnClickListener {
            }
            // mAdddComment is read when the tap happens, not when the row is bound. A
            // setCommentPlace call changes what an already visible link does even before any
            // rebind.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_add_comments).setOnClickListener {
                if (mAdddComment == 4) {
                    openBuzzDialog()
                } else {
                    onshowAll(BuzzReviewsApiType.POST_BUZZ_REVIEW)
                }
            }
        }

        /**
         * Takes one of two paths. A non-null message makes the row a titled heading. A null
         * message makes it a footer, where listSize decides between the "view all" link and the
         * empty notice.
         */
        fun bindItems(heading: Heading?) {
            if(heading?.message != null){
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeVisible()

                // In mode 2 the add-comment link is hidden only under the heading whose text
                // equals the from_friends string resource. In the default branch below that rule
                // is reversed.
                if (mAdddComment == 2) {
                    if (heading.message == mContext?.getString(R.string.from_friends))
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_add_comments).makeGoneIfVisible()
                    else
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_add_comments).makeVisibleIfNot()
                } else if (mAdddComment == 4) {
                    // In mode 4 the link is always shown and the heading title is hidden. This
                    // runs after the makeVisible above, so the hide is the one that lasts. The
                    // apply block acts on the link's return value, but its body only hides the
                    // title.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_add_comments).makeVisibleIfNot().apply {
                        itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeGone()
                    }
                } else {
                    // Default mode, which includes 0 and any value other than 2 or 4: the link
                    // appears only under the from_friends heading. The match is against the
                    // localized string, so the heading message must come from the same resource.
                    if (heading.message == mContext?.getString(R.string.from_friends))
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_add_comments).makeVisibleIfNot()
                    else
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_add_comments).makeGoneIfVisible()
                }

                // The title text is set even when mode 4 has hidden it. The footer views are
                // hidden so that a recycled footer row does not keep them.
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).text = heading.message
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeGone()
            }
            else{
                // Footer path. A null Heading or a null listSize counts as 0 and leads to the "no
                // reviews" notice.
                if ((heading?.listSize ?: 0) > 0) {
                    // The "view all" link appears only when the count is a positive multiple of
                    // 15. For example, 30 shows it, while 20 hides the link, the notice and the
                    // title.
                    if ((heading?.listSize ?: 0) > 0 && (heading?.listSize ?: 0) % 15 == 0) { //to show see all
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeVisible()
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeGone()
                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeGone()
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeGone()
                        itemView.findViewById<SfuiBoldTextView>(R.id.text_heading_review).makeGone()
                    }
                } else {
                    // No reviews to list
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).makeGone()
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_no_review).makeVisible()
                }
            }
        }
    }

    /**
     * Row for a review written by the current user. The horizontal image slider is set up once
     * here, and bindItems refills it for each entry.
     */
    inner class ViewHolderOwnReview(itemView: View,var ownReviewImagesAdapter : CommentsRBImageSlider?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryDetailsAdapter

        init {

            // The slider starts with an empty list and gets its real images through refresh in
            // bindItems. Image taps go straight to onImagesClick.
            ownReviewImagesAdapter =  CommentsRBImageSlider( arrayListOf(),onImagesClick)
            val linearLayoutManager = ScrollingLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_rb_images)?.layoutManager = linearLayoutManager
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_rb_images)?.tag = bindingAdapterPosition
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_rb_images).adapter = ownReviewImagesAdapter
            // PagerSnapHelper makes the horizontal list settle on one image per swipe, like a
            // pager. The indicator below is attached to the same RecyclerView, so its dots follow
            // that scroll.
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_own_rb_images))
            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_own_review)?.
                attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_own_rb_images))

            // Starting visibility of the image block: shown for the restaurant and bar categories,
            // hidden otherwise. bindItems overrides it for each entry, so this only matters until
            // the first bind.
            if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT)) {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_rb_images).makeVisible()
            } else if(mCategoryType == Utils.getCategoryInteger(Category.BAR)){
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_rb_images).makeVisible()
            }
            else{
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_rb_images).makeGoneIfVisible()
            }

            // The slider, the top area, the comment count and the message text all open the same
            // own-review action. adapterPosition is read when the tap happens, so the current
            // position is used after any shift in the list.
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_rb_images)?.setOnClickListener {
                onOwnReviewClick(adapterPosition)
            }
            itemView.findViewById<ConstraintLayout>(R.id.layout_top).setOnClickListener {
                onOwnReviewClick(adapterPosition)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
                onOwnReviewClick(adapterPosition)
            }
            // Avatar and name both pass the whole entry, looked up at the current adapter
            // position, to onShowProfile.
            itemView.findViewById<CircleImageView>(R.id.img_rating_profile).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.text_own_name).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }

            // The image and its surrounding layout each get their own listener instance built from
            // this holder and its row view. Tapping the count opens a different listener, for the
            // list of likes.
            itemView.findViewById<AppCompatImageView>(R.id.img_like).setOnClickListener(OwnReviewLikeClickListener(this, itemView))
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener(OwnReviewLikeClickListener(this, itemView))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).setOnClickListener(OwnReviewLikesListClickListener(this))

            itemView.findViewById<SfuiRegularTextView>(R.id.text_own_message).setOnClickListener{
                onOwnReviewClick(adapterPosition)
            }

        }

        /**
         * Fills the row from one entry. Views are recycled, so every field that can change needs a
         * set in each branch here.
         */
        fun bindItems(reviewsItem: ReviewsShoutCombineItem?) {

            // A null images list fails the equals-true test and takes the else branch, so refresh
            // is called with null and the block is shown.
            if(reviewsItem?.images?.isEmpty() == true){
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_rb_images)?.makeGoneIfVisible()
            }
            else{
                ownReviewImagesAdapter?.refresh(reviewsItem?.images)
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_rb_images).makeVisible()
            }

            // Dots are hidden for one image and shown for two or more. With zero or null images,
            // the layout keeps the visibility left by the previous bind.
            if(reviewsItem?.images?.size == 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_own_review_layout)?.makeGoneIfVisible()
            }
            else if((reviewsItem?.images?.size ?: 0) > 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_own_review_layout)?.makeVisibleIfNot()
            }

            if (reviewsItem?.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type){
                itemView.findViewById<AppCompatImageView>(R.id.img_own_influencer_symbol).makeVisible()
            }
            else{
                itemView.findViewById<AppCompatImageView>(R.id.img_own_influencer_symbol).makeGone()
            }

            // A null review leaves the message view untouched. An empty one hides it. Otherwise
            // the text is trimmed, shown with no line limit, and turned into clickable spans.
            val review = reviewsItem?.review
            if (review != null) {
                if (review.isEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_message).visibility =
                        View.GONE
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_message).visibility =
                        View.VISIBLE
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_message).maxLines = Int.MAX_VALUE
                    val reviewText = review.trim()
                    // The span callback receives bindingAdapterPosition as it is at bind time,
                    // together with the span text, through onSpanClicked.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_message).buildClickableSpan(txt = reviewText, position = bindingAdapterPosition, onSpanClicked = onSpanClicked)
                }
            }
            // The UTC timestamp is formatted as day, short month and year, for example "5 Mar,
            // 2021".
            itemView.findViewById<SfuiRegularTextView>(R.id.text_own_review_time).text =
                Utils.getDateFromUtc(
                    reviewsItem?.updatedAt,
                    "d MMM, yyyy"
                )
            // A null rating leaves the rating view's current text unchanged.
            if(reviewsItem?.rating != null){
                itemView.findViewById<SfuiBoldTextView>(R.id.text_own_rating_count).text = reviewsItem.rating.toString()
            }
            // The label is built inline. For example, 1 gives "1 Comment", 4 gives "4 Comments",
            // and 0, a negative value or null uses the comment_text resource.
            val commentCountString =
                if ((reviewsItem?.commentCount ?: 0) == 1)
                    "${reviewsItem?.commentCount} Comment"
                else if ((reviewsItem?.commentCount ?: 0 ) > 1)
                    "${reviewsItem?.commentCount} Comments"
                else
                    mContext?.getString(R.string.comment_text)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text = commentCountString
            // Loads the avatar at 150 by 150 using the _16sdp dimension, and passes the first and
            // last name along with the picture URL, or an empty string when it is missing. The
            // whole call is skipped while mContext is null.
            mContext?.let {
                itemView.findViewById<CircleImageView>(R.id.img_rating_profile).loadImgProfile(
                    150,  150, it.resources.getDimensionPixelSize(R.dimen._16sdp),
                    reviewsItem?.userId?.firstName,
                    reviewsItem?.userId?.lastName,reviewsItem?.userId?.profilePic ?: "" ,mContext)
            }

            // Any isLiked other than 1, including null, counts as not liked and gets the empty
            // heart, or its dark-mode version when DarkTheme is enabled. The filled heart does not
            // depend on the theme.
            if(reviewsItem?.isLiked !=1){
                mContext?.let { it1 ->
                    if (DarkTheme.isEnabled(context = it1))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_empty)
                }
            }
            else{
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            }
            // A null likeCount is shown as 0, and Utils.likeCount produces the label.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem?.likeCount ?: 0)
        }
    }

    /**
     * Row for a review by another user. Taps open replies and long presses report the review.
     */
    inner class ViewHolderReview(itemView: View, var othersReviewImagesAdapter: CommentsRBImageSlider?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryDetailsAdapter

        init {

            // Same slider setup as the own-review row: it starts empty, snaps one image per page,
            // and is refilled in bindItems.
            othersReviewImagesAdapter =  CommentsRBImageSlider( arrayListOf(),onImagesClick)
            val linearLayoutManager = ScrollingLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.viewpager_rb_images)?.layoutManager = linearLayoutManager
            itemView.findViewById<RecyclerView>(R.id.viewpager_rb_images).adapter = othersReviewImagesAdapter
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_rb_images))
            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_user_review)?.
                attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_rb_images))

            if(mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT)){
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_rb_images).makeVisible()
            }
            else if(mCategoryType == Utils.getCategoryInteger(Category.BAR)){
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size){
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_rb_images).makeVisible()
                }
            }
            else{
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_rb_images).makeGoneIfVisible()
            }

            // In this row, tapping the image block opens the author's profile instead of the
            // review.
            itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_rb_images)?.setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }

            // Sends the entry's toString() value and the current position to onReplySelected. The
            // comment count and the message text below do the same.
            itemView.findViewById<ConstraintLayout>(R.id.content_container).setOnClickListener{
                onReplySelected(mDataList[adapterPosition].toString(),adapterPosition)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
                onReplySelected(mDataList[adapterPosition].toString(),adapterPosition)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).setOnClickListener{
                onReplySelected(mDataList[adapterPosition].toString(),adapterPosition)
            }


            // Returning true consumes the long press, so the container's click listener does not
            // run after onReportReview. The message text and the whole row also return true and
            // only report.
            itemView.findViewById<ConstraintLayout>(R.id.content_container).setOnLongClickListener {
                onReportReview(adapterPosition)

                return@setOnLongClickListener true
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)
                .setOnLongClickListener{
                    onReportReview(adapterPosition)

                    return@setOnLongClickListener true
                }
            itemView.setOnLongClickListener{
                onReportReview(adapterPosition)
                return@setOnLongClickListener true

            }
            // The avatar and the name both open the author's profile.
            itemView.findViewById<CircleImageView>(R.id.img_profile).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }
            // Separate like-listener instances for the icon and its layout. The count opens the
            // list of likes.
            itemView.findViewById<AppCompatImageView>(R.id.img_like).setOnClickListener(ReviewLikeClickListener(this, itemView))
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener(ReviewLikeClickListener(this, itemView))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).setOnClickListener(ReviewLikesListClickListener(this))

        }

        /**
         * Same image, indicator, message, time and like handling as the own-review row. It differs
         * by showing the author's name with an influencer badge and by using Utils.commentCount
         * for the label.
         */
        fun bindItems(reviewsItem: ReviewsShoutCombineItem?) {
            if(reviewsItem?.images?.isEmpty() == true){
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_rb_images).makeGoneIfVisible()
            }
            else{
                othersReviewImagesAdapter?.refresh(reviewsItem?.images)
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_rb_images).makeVisible()
            }

            if(reviewsItem?.images?.size == 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_user_review_layout)?.makeGoneIfVisible()
            }
            else if((reviewsItem?.images?.size ?: 0) > 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_user_review_layout)?.makeVisibleIfNot()
            }

            // First and last name joined with a space and a trailing space, for example "Ann Lee
            // ".
            val name = "${reviewsItem?.userId?.firstName} ${reviewsItem?.userId?.lastName} "

            // Both branches set the same name. Only the badge visibility depends on the influencer
            // status.
            if(reviewsItem?.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type){
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).text = name
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_symbol).makeVisible()
            }
            else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).text = name
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer_symbol).makeGone()
            }

            val review = reviewsItem?.review
            if (review != null) {
                if (review.isEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).makeGone()
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).maxLines = Int.MAX_VALUE
                    val reviewText = review.trim()
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).buildClickableSpan(txt = reviewText, position = bindingAdapterPosition, onSpanClicked = onSpanClicked)
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_time).text =
                Utils.getDateFromUtc(reviewsItem?.updatedAt, "d MMM, yyyy")
            // The rating is converted to text on every bind, unlike the own-review row, which
            // skips a null rating.
            itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count).text =
                reviewsItem?.rating.toString()

            // Utils.commentCount builds the label here, where the own-review row builds it inline.
            // A null count is passed as 0.
            val commentCountString = Utils.commentCount(reviewsItem?.commentCount ?: 0)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text = commentCountString

            mContext?.let {
                itemView.findViewById<CircleImageView>(R.id.img_profile).loadImgProfile(
                    150,  150, it.resources.getDimensionPixelSize(R.dimen._16sdp),
                    reviewsItem?.userId?.firstName,
                    reviewsItem?.userId?.lastName,reviewsItem?.userId?.profilePic ?: "" ,mContext)
            }

            // Not-liked icon chosen by theme, or the filled icon when isLiked is 1. Nothing
            // changes while mContext is null.
            if(reviewsItem?.isLiked !=1){
                mContext?.let { it1 ->
                    if (DarkTheme.isEnabled(context = it1))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_empty)
                }
            }
            else{
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem?.likeCount ?: 0)
        }
    }

    /**
     * Footer row whose "view all" text asks the caller to load more, giving the row's current
     * position.
     */
    inner class ViewHolderLoadMore(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryDetailsAdapter

        init {

            itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all).setOnClickListener {
                onLoadMoreClick(adapterPosition)
            }
        }
    }

    /**
     * Row with no bound content. The inflated loader layout is shown as it is.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Compares the item's author id with the current user through Utils.isCurrentUser. A missing
     * author or id is passed as an empty string.
     */
    private fun isCurrentUser(item: ReviewsShoutCombineItem): Boolean {
        val isCurrentUser = Utils.isCurrentUser(item.userId?.id ?: "")
        Log.e("iCurrentUser", "IS SHOUT FROM CURRENT USER: $isCurrentUser")
        return isCurrentUser
    }

    /**
     * The id is the position itself, for example 7 becomes 7L, so an entry's id changes whenever
     * entries before it are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only stores the mode. Headings already on screen show the new link visibility after their
     * next bind, while their tap handler uses the new value right away.
     */
    fun setCommentPlace(value: Int) {
        mAdddComment = value
    }

    fun addLoadMore() {

    }

    fun removeLoadMore() {

    }


    /**
     * Row for a buzz post written by the current user. It uses the same slider pattern as the
     * review rows, but the like taps call onLikeUnlikeClick directly.
     */
    inner class ViewHolderOwnBuzz(itemView: View, var ownBuzzAdapter : CommentsRBImageSlider?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryDetailsAdapter

        init {
            ownBuzzAdapter =  CommentsRBImageSlider( arrayListOf(), onImagesClick)
            val linearLayoutManager = ScrollingLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images)?.layoutManager = linearLayoutManager
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images)?.adapter =  ownBuzzAdapter

            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images))
            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_own_buzz_rb_images)?.
                attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images))

            if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT)) {
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeVisible()
            }
            else if(mCategoryType == Utils.getCategoryInteger(Category.BAR)){
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeVisible()
            }
            else{
                if(bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeGoneIfVisible()
            }

            itemView.findViewById<ConstraintLayout>(R.id.layout_top).setOnClickListener {
                onOwnBuzzClick(adapterPosition)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).setOnClickListener{ onOwnBuzzClick(adapterPosition) }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
                onOwnBuzzClick(adapterPosition)
            }
            itemView.findViewById<CircleImageView>(R.id.img_own_buzz_profile).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.text_own_buzz_name).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }

            // The icon and its layout both send the entry, its position and LikeType.LIKEDISLIKED.
            // The count opens the likes list through a separate listener.
            itemView.findViewById<AppCompatImageView>(R.id.img_like)?.setOnClickListener {
                onLikeUnlikeClick(mDataList[adapterPosition] as ReviewsShoutCombineItem, adapterPosition, LikeType.LIKEDISLIKED)
            }
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener{
                onLikeUnlikeClick(mDataList[adapterPosition] as ReviewsShoutCombineItem,adapterPosition, LikeType.LIKEDISLIKED)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener(OwnBuzzLikesListClickListener(this))
        }

        /**
         * Takes a non-null entry. Other than that it follows the own-review binding, with shout in
         * place of review and no rating.
         */
        fun bindItems(reviewsItem: ReviewsShoutCombineItem) {
            if(reviewsItem.images?.isEmpty() == true){
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeGoneIfVisible()
            }
            else{
                ownBuzzAdapter?.refresh(reviewsItem.images)
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeVisibleIfNot()
            }

            if(reviewsItem.images.size == 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_own_buzz_rb_images_layout)?.makeGoneIfVisible()
            }
            else if(reviewsItem.images.size > 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_own_buzz_rb_images_layout)?.makeVisibleIfNot()
            }

            if(reviewsItem.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type){
                itemView.findViewById<AppCompatImageView>(R.id.img_own_influencer_symbol).makeVisible()
            }
            else  itemView.findViewById<AppCompatImageView>(R.id.img_own_influencer_symbol).makeGone()


            // A null shout leaves the message untouched, an empty one hides it, and otherwise the
            // trimmed text is shown without a line limit.
            val shout = reviewsItem.shout
            if (shout != null) {
                if (shout.isEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).visibility =
                        View.GONE
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).visibility =
                        View.VISIBLE
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).maxLines = Int.MAX_VALUE
                    val reviewText = shout.trim()
                    // Buzz rows send span taps to onBuzzSpanClicked, while review rows use
                    // onSpanClicked.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).buildClickableSpan(txt = reviewText, position = bindingAdapterPosition, onSpanClicked = onBuzzSpanClicked)
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_time).text =
                Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")

            // A null comment count is shown as 0 through Utils.commentCount.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text = Utils.commentCount(reviewsItem.commentCount ?: 0)

            // The dimension is read from the row's own context, so unlike the review rows this
            // load runs without checking mContext.
            itemView.findViewById<CircleImageView>(R.id.img_own_buzz_profile).loadImgProfile(
                150,  150, itemView.context.resources.getDimensionPixelSize(R.dimen._16sdp),
                reviewsItem.userId?.firstName,
                reviewsItem.userId?.lastName,reviewsItem.userId?.profilePic ?: "" ,mContext)

            if(reviewsItem.isLiked !=1){
                mContext?.let { it1 ->
                    if (DarkTheme.isEnabled(context = it1))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_empty)
                }
            }
            else{
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
        }
    }

    /**
     * Row for a buzz post by another user. Taps open replies, long presses report, and the name
     * gets an inline icon for influencers.
     */
    inner class ViewHolderBuzz(itemView: View, var userBuzzAdapter: CommentsRBImageSlider?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@CategoryDetailsAdapter

        init {
            userBuzzAdapter =  CommentsRBImageSlider( arrayListOf(),onImagesClick)
            val linearLayoutManager = ScrollingLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images)?.layoutManager = linearLayoutManager
            itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images)?.adapter = userBuzzAdapter

            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images))
            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_user_buzz).
                attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images))

            if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT)) {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeVisible()
            }
            else if(mCategoryType == Utils.getCategoryInteger(Category.BAR)){
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeVisible()
            }
            else{
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeGoneIfVisible()
            }

            itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).setOnClickListener {
                onBuzzReplySelected(mDataList[adapterPosition].toString(), adapterPosition)
            }
            // Forwarding the tap through performClick makes the message and the container run the
            // same onBuzzReplySelected handler.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).setOnClickListener{
                itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).performClick()
            }
            // Buzz like listeners are built from this holder and its row view. Tapping the count
            // opens the likes list.
            itemView.findViewById<AppCompatImageView>(R.id.img_like)?.setOnClickListener(BuzzLikeClickListener(this, itemView))
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener(BuzzLikeClickListener(this, itemView))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener(BuzzLikesListClickListener(this))

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
                onBuzzReplySelected(mDataList[adapterPosition].toString(), adapterPosition)
            }
            // As in review rows, returning true consumes the long press, so the container's click
            // does not follow the report when the finger lifts.
            itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).setOnLongClickListener {
                onReportBuzz(adapterPosition)
                return@setOnLongClickListener true
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).setOnLongClickListener {
                onReportBuzz(adapterPosition)
                return@setOnLongClickListener true
            }
            itemView.setOnLongClickListener {
                onReportBuzz(adapterPosition)
                return@setOnLongClickListener true
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.text_buzz_user_name).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }
            itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).setOnClickListener {
                onShowProfile(mDataList[adapterPosition] as ReviewsShoutCombineItem)
            }
        }

        /**
         * Binds images, dots, name, shout, time, comment count, avatar and like state from a
         * non-null entry.
         */
        fun bindItems(reviewsItem: ReviewsShoutCombineItem) {
            if(reviewsItem.images?.isEmpty() == true){
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeGoneIfVisible()
            }
            else{
                userBuzzAdapter?.refresh(reviewsItem.images)
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeVisibleIfNot()
            }

            if(reviewsItem.images.size == 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_user_buzz_layout)?.makeGoneIfVisible()
            }
            else if(reviewsItem.images.size > 1){
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_user_buzz_layout)?.makeVisibleIfNot()
            }

            val fullName = "${reviewsItem.userId?.firstName} ${reviewsItem.userId?.lastName} "

            // Influencer names go through setSpannableIcon on mContext, which adds an icon to the
            // text, while other names are shown as plain text. Both use the same name format as
            // the review rows.
            if(reviewsItem.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type){
                itemView.findViewById<SfuiBoldTextView>(R.id.text_buzz_user_name).text = mContext?.setSpannableIcon(fullName)
            }
            else{
                itemView.findViewById<SfuiBoldTextView>(R.id.text_buzz_user_name).text = fullName
            }

            val shout = reviewsItem.shout
            if (shout != null) {
                if (shout.isEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).makeGone()
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).maxLines = Int.MAX_VALUE
                    val reviewText = shout.trim()
                    // Shout spans report the bind-time position to onBuzzSpanClicked.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).buildClickableSpan(txt = reviewText, position = bindingAdapterPosition, onSpanClicked = onBuzzSpanClicked)
                }
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_time).text = Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(reviewsItem.commentCount ?: 0)
            // Avatar at 150 by 150 with the _16sdp dimension, falling back to an empty picture URL
            // when the profile has none.
            itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).loadImgProfile(
                150,  150, itemView.context.resources.getDimensionPixelSize(R.dimen._16sdp),
                reviewsItem.userId?.firstName,
                reviewsItem.userId?.lastName,reviewsItem.userId?.profilePic ?: "" ,mContext)

            // isLiked equal to 1 shows the filled heart. Any other value shows the theme's empty
            // heart, but only while mContext is set.
            if(reviewsItem.isLiked !=1){
                mContext?.let { it1 ->
                    if (DarkTheme.isEnabled(context = it1))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_empty)
                }
            }
            else{
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
        }
    }


}
