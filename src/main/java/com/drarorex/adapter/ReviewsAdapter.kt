/*
 * Shows a mixed list of reviews, replies, headers, dividers and a loading row in a RecyclerView,
 * and picks a layout for each entry from the runtime class of that element of mDataList.
 * getItemViewType maps an element to a view-type id, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder fills only the review, all-review and reply rows; headers,
 * dividers, loaders and blanks stay as inflated. Row holders wire their click and long-press
 * handlers once in init and pass user actions out through the constructor callbacks, and the
 * adapter itself never changes mDataList. Paging works through setRecyclerView, which watches
 * downward scrolls and asks for more data with ItemAction.LOADMORE, and through noMoreLoading,
 * which the caller uses to allow that request again.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.drarorex.R
import com.drarorex.data.allreviews.AllReviewItem
import com.drarorex.data.allreviews.EveryOneDivider
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.data.replycomment.DataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.ItemAction
import com.drarorex.utils.LikeType
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImg
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.setSpannable
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * mDataList may be null, which reads as an empty list, and may hold null entries, which render as
 * the loading row. onItemAction receives a row position and an ItemAction; LOADMORE always comes
 * with position 0. If callFor equals For_BUZZ, review rows switch to shout text and the buzz icon.
 * If isBookmark is true, the numeric rating is hidden. mCategoryType is compared with
 * Utils.getCategoryInteger results when a review holder is built.
 */
class ReviewsAdapter(
    val mDataList: MutableList<Any>?,
    val onItemAction: (Int, ItemAction) -> Unit,
    private val onSpanClicked: (String, Int) -> Unit,
    val isBookmark: Boolean? = false,
    private val callFor: String?,
    val onLikeUnlikeClick: (DataItem, Int, LikeType) -> Unit,
    private val mCategoryType: Int,
    private val onImagesClick: (listOfImages: List<String>, position: Int) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One helper shared by every holder of this adapter; ViewHolderAllReview sets it to keep only
     * one swipe layout open at a time.
     */
    private val viewBinderHelper = ViewBinderHelper()

    /**
     * Taken from the parent in each onCreateViewHolder call, so it is set before any holder's init
     * or bindItems runs; the bind methods rely on that when they dereference it with !!.
     */
    private var mContext: Context? = null

    /**
     * View-type ids produced by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct; BLANK and any unmatched id get the blank layout.
     */
    private val MAINREVIEW = 1
    private val BLANK = 0
    private val REPLYONREVIEWOTHER = 2
    private val REPLYONREVIEWOWN = 5
    private val ALLREVIEWITEM = 6
    private val EVERYONEDIVIDER = 7
    private val HEADER = 3
    private val LOADER = 4

    /**
     * Paging state read by the scroll listener from setRecyclerView. mIsNoMoreLoading is set after
     * each LOADMORE request and is cleared only through noMoreLoading, so at most one request is
     * pending at a time.
     */
    private var mIsLastPage = false
    private var mIsNoMoreLoading = false
    /**
     * Snapshot of the layout manager's counts, refreshed on each downward scroll before the
     * load-more test.
     */
    private var mFirstVisibleItem = 0
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0

    /**
     * Kept from setRecyclerView; the scroll listener uses the parameter it captured, not this
     * field.
     */
    private var mLinearLayoutManager: LinearLayoutManager? = null

    /**
     * Inflates the layout for a view type and wraps it in its holder. MAINREVIEW and ALLREVIEWITEM
     * share item_user_review but get different holders, so the two keep separate wiring and
     * binding. mContext is stored first, so holder init blocks, such as the layout manager setup
     * in ViewHolderReview, can use it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return when (viewType) {
            ALLREVIEWITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_user_review,
                        parent,
                        false
                    )

                ViewHolderAllReview(
                    view
                )
            }
            REPLYONREVIEWOTHER -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_user_review_reply_other,
                            parent,
                            false
                        )
                ViewHolderReviewReplyOther(
                    view
                )
            }
            REPLYONREVIEWOWN -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_user_review_reply_own,
                            parent,
                            false
                        )
                ViewHolderReviewReplyOwn(
                    view
                )
            }
            MAINREVIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_user_review,
                        parent,
                        false
                    )

                ViewHolderReview(
                    view
                )
            }
            HEADER -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_review_header_everyone, parent, false)
                ViewHolderHeader(
                    view
                )
            }
            // Inflated from mContext, which the first line of this method has just set to the
            // parent's context.
            LOADER -> {
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
                ProgressViewHolder(view)
            }
            EVERYONEDIVIDER -> {
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.item_divider_everyone, parent, false)
                EveryOneViewHolder(view)
            }
            else -> {
                // Any id not matched above, BLANK included, gets an empty placeholder layout, so
                // an unknown element still yields a valid holder.
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_blank, parent, false)
                ViewHolderBlank(
                    view
                )

            }

        }

    }

    /**
     * Binds only the four row types that carry data. Each element is cast to the class that
     * getItemViewType matched for this position, so the two methods must change together. HEADER,
     * LOADER, EVERYONEDIVIDER and BLANK rows are not bound and show their layouts unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            MAINREVIEW -> (holder as ViewHolderReview).bindItems(mDataList?.get(position) as DataItem)
            REPLYONREVIEWOTHER -> (holder as ViewHolderReviewReplyOther).bindItems(mDataList?.get(position) as CommentDataItem)
            ALLREVIEWITEM -> (holder as ViewHolderAllReview).bindItems(mDataList?.get(position) as AllReviewItem)
            REPLYONREVIEWOWN -> (holder as ViewHolderReviewReplyOwn).bindItems(mDataList?.get(position) as CommentDataItem)
        }

    }

    /**
     * A null list counts as empty, so no rows are created.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * Chooses the view type from the runtime class of the element, checked in this order. A
     * CommentDataItem is split by comparing its commentedUserData id with the signed-in user's id
     * from Utils.getUserInfo. If they are equal the result is REPLYONREVIEWOWN, otherwise
     * REPLYONREVIEWOTHER. When both ids are null they also compare equal, so the own layout is
     * used. A null element is the loading row, and any other class falls to BLANK.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) is DataItem) {
            MAINREVIEW
        } else if (mDataList?.get(position) is CommentDataItem) {
            // The check above can only pass when mDataList is non-null, so it is smart-cast here
            // and indexed without ?.
            val data = mDataList[position] as CommentDataItem
            val id = data.commentedUserData?.id
            val ownId = Utils.getUserInfo()?.data?.id
            if (id != ownId) {
                REPLYONREVIEWOTHER
            } else {
                REPLYONREVIEWOWN
            }
        } else if (mDataList?.get(position) is AllReviewItem) {
            ALLREVIEWITEM
        } else if (mDataList?.get(position) is Heading) {
            HEADER
        } else if (mDataList?.get(position) is EveryOneDivider) {
            EVERYONEDIVIDER
        } else {
            if (mDataList?.get(position) == null) {
                LOADER
            } else {
                BLANK
            }
        }
    }

    /**
     * Holder for a main review row built from a DataItem. Init wires a horizontal image carousel
     * and all click handlers once per holder, and bindItems then sets text, icons and visibility
     * for each element.
     */
    inner class ViewHolderReview(itemView: View, private var imagesAdapter: CommentsRBImageSlider? = null) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Lets code that holds only this holder reach the enclosing adapter.
         */
        val adapter get() = this@ReviewsAdapter
        init {

            // Starts empty, and bindItems fills it through refresh when the review has images.
            // Image taps go straight to onImagesClick.
            imagesAdapter = CommentsRBImageSlider(arrayListOf(), onImagesClick)

            // Horizontal list for the review's images, built with the context stored by
            // onCreateViewHolder.
            itemView.findViewById<RecyclerView>(R.id.recycler_text_with_images)?.layoutManager =
                ScrollingLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_text_with_images)?.tag = bindingAdapterPosition

            itemView.findViewById<RecyclerView>(R.id.recycler_text_with_images)?.adapter =
                this.imagesAdapter

            // Snaps the carousel so that a fling settles on a single image, which the page
            // indicator below tracks.
            PagerSnapHelper().attachToRecyclerView(itemView.findViewById(R.id.recycler_text_with_images))

            // Attached to the same RecyclerView, so its dots follow the carousel's current page.
            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_text_with_images)?.attachToRecyclerView(
                itemView.findViewById(R.id.recycler_text_with_images)
            )

            // Sets the first visibility of the image area from the category: shown for restaurant
            // and bar, hidden otherwise. bindItems sets it again from the image count on every
            // bind, so after binding the count decides.
            when (mCategoryType) {
                (Utils.getCategoryInteger(Category.RESTAURANT)) -> {
                    // Visible
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_text_with_images).makeVisible()
                }
                (Utils.getCategoryInteger(Category.BAR)) -> {
                    // Visible
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_text_with_images).makeVisible()
                }
                else -> {
                    // Remove
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_text_with_images)
                        .makeGoneIfVisible()
                }
            }

            // Each handler is built with this holder and set once here, not in bindItems, so
            // binding the holder to another review does not create them again.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener(ReviewReplyClickListener(this))

            itemView.setOnLongClickListener(ReviewReportLongClickListener(this))

            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).setOnLongClickListener(ReviewOtherReportLongClickListener(this))

            itemView.findViewById<CircleImageView>(R.id.img_profile).setOnClickListener(ReviewProfileClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).setOnClickListener(ReviewOtherProfileClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_like)?.setOnClickListener(ReviewLikeClickListener(this, itemView))
            // The whole like area gives haptic feedback and then forwards to img_like, so it likes
            // or unlikes the same way. If img_like is absent, nothing is sent.
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener {
                // The two flags make the feedback play even when haptics are turned off for the
                // view or in the system setting.
                it.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                itemView.findViewById<AppCompatImageView>(R.id.img_like)?.performClick()
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener(ReviewLikesListClickListener(this))
        }

        /**
         * Returns the slider that bindItems refreshes with the review's images.
         */
        fun getImagesAdapter(): CommentsRBImageSlider? {
            return imagesAdapter
        }

        /**
         * Replaces only the field. The carousel's RecyclerView keeps the adapter set in init,
         * while later bindItems calls refresh the new one.
         */
        fun setImagesAdapter(imagesAdapter: CommentsRBImageSlider?) {
            this.imagesAdapter = imagesAdapter
        }

        /**
         * Fills the row from a DataItem. Most views are set in both their shown and hidden cases,
         * so a recycled holder does not keep the icons or visibility of an earlier review.
         */
        fun bindItems(reviewsItem: DataItem) {

            Log.e("mCategoryCOming", mCategoryType.toString())
            Log.e("mCategoryCOming", reviewsItem.listOfImages.toString())

            // An empty list skips refresh and leaves the slider's earlier images in place; the
            // container is hidden below instead, so they are not seen.
            if (reviewsItem.listOfImages.isNotEmpty()) {
                imagesAdapter?.refresh(ArrayList(reviewsItem.listOfImages))
            }

            itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_text_with_images)?.makeVisibleIfNot()

            // visibility of ConstraintLayout Images layout will set here //
            if (reviewsItem.listOfImages.isEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_text_with_images).makeGoneIfVisible()
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_text_with_images).makeVisibleIfNot()
                // One image needs no page dots, so the indicator row is hidden, and two or more
                // images show it. A size of 0 never reaches this check.
                if (reviewsItem.listOfImages.size == 1) {
                    itemView.findViewById<LinearLayout>(R.id.bubble_indicator_text_with_images_layout).makeGoneIfVisible()
                } else if (reviewsItem.listOfImages.size > 1) {
                    itemView.findViewById<LinearLayout>(R.id.bubble_indicator_text_with_images_layout).makeVisibleIfNot()
                }
            }

            val name = "${reviewsItem.userId?.firstName} ${reviewsItem.userId?.lastName} "
            // Influencer status is compared with Constants.InfluencerStatus.INFLUENCER.type. A
            // match sends the name through setSpannable, which needs mContext, and other users get
            // plain text.
            if (reviewsItem.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).text =
                    mContext?.let { setSpannable(it, name) }
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).text = name
            }

            // For_BUZZ rows show a shout: the rating emoji is removed, the buzz icon is shown and
            // the rating number is made invisible, so it keeps its space. Other rows show the
            // rating and the review text.
            if (callFor == "For_BUZZ") {
                itemView.findViewById<AppCompatImageView>(R.id.image_rating).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.image_buzz).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count).makeInvisible()

                // A null shout is treated as empty, so the message view is hidden. The same
                // applies to review below.
                (reviewsItem.shout ?: "").let { shout ->

                    if (shout.isNotEmpty()) {

                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)?.let {
                            it.makeVisible()
                        }

                        // Removes any line limit before the clickable spans are built, so the full
                        // text can show.
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)?.maxLines =
                            Int.MAX_VALUE
                        // bindingAdapterPosition is read here, at bind time, and passed along with
                        // onSpanClicked. The span receives that Int as a value, so it keeps this
                        // number even if the row later moves.
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)
                            ?.buildClickableSpan(
                                shout.trim(),
                                bindingAdapterPosition,
                                onSpanClicked
                            )


                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)?.makeGone()
                    }
                }

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_rating).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.image_buzz).makeGone()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count).makeVisible()




                (reviewsItem.review ?: "").let { review ->

                    if (review.isNotEmpty()) {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)?.let {
                            it.makeVisible()
                        }
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)?.maxLines =
                            Int.MAX_VALUE
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)
                            ?.buildClickableSpan(
                                review.trim(),
                                bindingAdapterPosition,
                                onSpanClicked
                            )

                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message)?.makeGone()
                    }
                }

            }
            // Formats updatedAt with the pattern d MMM, yyyy, which gives the day without padding,
            // a short month name and a four-digit year.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_time)?.let {
                it.text = Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            }
            // Bookmark lists hide the number and always show the emoji for the fixed id 11. Other
            // lists show the rating and its emoji. A null rating uses emoji 0 and leaves the
            // number text empty.
            if (isBookmark == true) {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count)?.visibility = View.INVISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.image_rating)?.let { imageView ->

                    imageView.loadImg(Utils.getEmojiId(11), mContext)

                }
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count)?.let {
                    it.text = (reviewsItem.rating?.toString() ?: "")
                }
                itemView.findViewById<AppCompatImageView>(R.id.image_rating)?.let {
                    it.loadImg(
                        Utils.getEmojiId(reviewsItem.rating ?: 0),
                        mContext
                    )
                }
            }

            // Loads the avatar at 100 by 100 with a dimension from R.dimen._11sdp and trimmed
            // first and last names; a missing picture URL is passed as an empty string.
            itemView.findViewById<CircleImageView>(R.id.img_profile)?.let { imageViewProfile ->

                imageViewProfile.loadImgProfile(100,
                    100,
                    mContext!!.resources.getDimensionPixelSize(R.dimen._11sdp),
                    reviewsItem.userId?.firstName?.trim(),
                    reviewsItem.userId?.lastName?.trim(),
                    reviewsItem.userId?.profilePic ?: "",
                    mContext
                )
            }
            // A null count is shown as 0 through Utils.commentCount.
            val commentCount = reviewsItem.commentCount ?: 0
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(commentCount)

            if (reviewsItem.isLiked == 1) { // 1 means the user liked this review
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            } else {
                // When the review is not liked, DarkTheme.isEnabled for the context picks which
                // outline icon is shown.
                mContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                    }
                }
            }
            // A null like count is shown as 0 through Utils.likeCount.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
        }
    }

    /**
     * Holder for a reply whose author id matched the signed-in user's id in getItemViewType. Its
     * init wires the edit, delete and profile handlers once per holder.
     */
    inner class ViewHolderReviewReplyOwn(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ReviewsAdapter
        init {
            itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_view)?.setOnClickListener(ReplyOwnEditClickListener(this))

            // Tapping the reply text gives haptic feedback and then forwards to the row container,
            // so it sends EDITCOMMENT like a tap on the row.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply).setOnClickListener {
                it.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_view)?.performClick()
            }

            // A long press on your own reply asks to delete it.
            itemView.setOnLongClickListener(ReplyOwnDeleteLongClickListener(this))

            itemView.findViewById<CircleImageView>(R.id.img_profile_reply).setOnClickListener(ReplyOwnProfileClickListener(this))
            itemView.findViewById<SfuiSemiBoldTextView>(R.id.text_user_name_reply).setOnClickListener(ReplyOwnOtherProfileClickListener(this))
        }

        /**
         * Fills the reply row from a CommentDataItem with the same name, message, time and avatar
         * steps as the review row, but without rating or images. A null comment skips the message
         * block, while an empty one hides the message view.
         */
        fun bindItems(replyComment: CommentDataItem) {
            val isMine = replyComment.id == Utils.getUserInfo()?.data?.id
            if (isMine) {
                bindingAdapterPosition
            } else {
                bindingAdapterPosition
            }

            val name =
                "${replyComment.commentedUserData?.firstName} ${replyComment.commentedUserData?.lastName} "
            if (replyComment.commentedUserData?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.text_user_name_reply).text =
                    mContext?.let { setSpannable(it, name) }
            } else {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.text_user_name_reply).text = name
            }
            replyComment.comment?.let { comment ->

                if (comment.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply)
                        .makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply).maxLines =
                        Int.MAX_VALUE
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply)
                        .buildClickableSpan(
                            comment.trim(),
                            bindingAdapterPosition,
                            onSpanClicked
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply).makeGone()
                }
            }
            // Uses the same d MMM, yyyy format as the review rows.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_time_reply).text =
                Utils.getDateFromUtc(replyComment.updatedAt, "d MMM, yyyy")

            itemView.findViewById<CircleImageView>(R.id.img_profile_reply)?.let { imageViewProfile ->

                imageViewProfile.loadImgProfile(100,
                    100,
                    mContext!!.resources.getDimensionPixelSize(R.dimen._11sdp),
                    replyComment.commentedUserData?.firstName?.trim(),
                    replyComment.commentedUserData?.lastName?.trim(),
                    replyComment.commentedUserData?.profilePic ?: "",
                    mContext)
            }

        }
    }

    /**
     * Holder for a reply by someone other than the signed-in user. A tap on the row sends
     * OTHERCOMMENTONOTHERREVIEW with the row position. A tap on the message text gives haptic
     * feedback and then clicks the row, so both taps send the same action.
     */
    inner class ViewHolderReviewReplyOther(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ReviewsAdapter
        init {
            itemView.findViewById<CircleImageView>(R.id.img_profile_reply_other).setOnClickListener(ReplyOtherProfileClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.text_user_name_reply_other).setOnClickListener(ReplyOtherOtherProfileClickListener(this))
            itemView.setOnClickListener {
                onItemAction(bindingAdapterPosition, ItemAction.OTHERCOMMENTONOTHERREVIEW)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply_other).setOnClickListener {
                it.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                itemView.performClick()
            }

        }

        /**
         * Unlike the own-reply row, the name here is always set as plain text, with no influencer
         * styling.
         */
        fun bindItems(replyComment: CommentDataItem) {

            val name =
                "${replyComment.commentedUserData?.firstName} ${replyComment.commentedUserData?.lastName} "
            itemView.findViewById<SfuiBoldTextView>(R.id.text_user_name_reply_other).text = name
            replyComment.comment?.let { comment ->

                if (comment.isNotEmpty()) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply_other).makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply_other).maxLines =
                        Int.MAX_VALUE
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply_other)
                        .buildClickableSpan(
                            comment.trim(),
                            bindingAdapterPosition,
                            onSpanClicked
                        )
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message_reply_other).makeGone()
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_time_reply_other).text =
                Utils.getDateFromUtc(replyComment.updatedAt, "d MMM, yyyy")

            itemView.findViewById<CircleImageView>(R.id.img_profile_reply_other)?.let { imageViewProfile ->

                imageViewProfile.loadImgProfile(100,
                    100,
                    mContext!!.resources.getDimensionPixelSize(R.dimen._11sdp),
                    replyComment.commentedUserData?.firstName?.trim(),
                    replyComment.commentedUserData?.lastName?.trim(),
                    replyComment.commentedUserData?.profilePic ?: "",
                    mContext
                )
            }
        }

    }

    /**
     * Holder for an AllReviewItem row. It shares item_user_review with the main review row but
     * does not set up the image carousel, the like button or any category handling.
     */
    inner class ViewHolderAllReview(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ReviewsAdapter
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener(AllReviewReplyClickListener(this))

            itemView.setOnLongClickListener(AllReviewReportLongClickListener(this))

            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).setOnLongClickListener(AllReviewOtherReportLongClickListener(this))
            itemView.findViewById<CircleImageView>(R.id.img_profile).setOnClickListener(AllReviewProfileClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).setOnClickListener(AllReviewOtherProfileClickListener(this))

        }

        /**
         * Fills the row from an AllReviewItem by the same rules as ViewHolderReview for the name,
         * the For_BUZZ switch and the message. The rating number is always set from rating, and no
         * emoji or like state is loaded.
         */
        fun bindItems(reviewsItem: AllReviewItem) {
            bindingAdapterPosition
            // The helper is shared by the whole adapter, so this one-open-layout setting applies
            // across all rows.
            viewBinderHelper.setOpenOnlyOne(true)

            val name = "${reviewsItem.userId?.firstName} ${reviewsItem.userId?.lastName} "
            if (reviewsItem.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).text = mContext?.let { setSpannable(it, name) }
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_userName_two).text = name
            }

            if (callFor == "For_BUZZ") {
                itemView.findViewById<AppCompatImageView>(R.id.image_rating).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.image_buzz).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count).makeInvisible()

                reviewsItem.shout?.let { shout ->

                    if (shout.isNotEmpty()) {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).makeVisible()
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).maxLines = Int.MAX_VALUE
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).buildClickableSpan(
                            shout.trim(),
                            bindingAdapterPosition,
                            onSpanClicked
                        )
                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).makeGone()
                    }
                }

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.image_rating).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.image_buzz).makeGone()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count).makeVisible()
                reviewsItem.review?.let { review ->

                    if (review.isNotEmpty()) {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).makeVisible()
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).maxLines = Int.MAX_VALUE
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).buildClickableSpan(
                            review.trim(),
                            bindingAdapterPosition,
                            onSpanClicked
                        )
                    } else {
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_review_message).makeGone()
                    }
                }

            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_review_time).text =
                Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")

            // Set in both modes; in For_BUZZ mode the view was made invisible above, so the number
            // is not seen.
            itemView.findViewById<SfuiBoldTextView>(R.id.text_rating_count).text =
                reviewsItem.rating.toString()

            itemView.findViewById<CircleImageView>(R.id.img_profile)?.let { imageViewProfile ->

                imageViewProfile.loadImgProfile(100,
                    100,
                    mContext!!.resources.getDimensionPixelSize(R.dimen._11sdp),
                    reviewsItem.userId?.firstName?.trim(),
                    reviewsItem.userId?.lastName?.trim(),
                    reviewsItem.userId?.profilePic ?: "",
                    mContext
                )
            }
            // commentCount is passed to Utils.commentCount as it is, with no default.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(reviewsItem.commentCount)

        }

    }

    /**
     * Placeholder for BLANK and unmatched types; nothing is bound to it.
     */
    inner class ViewHolderBlank(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Header row; its layout is static and onBindViewHolder does not touch it.
     */
    inner class ViewHolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Lets the owner set or clear the lock that stops repeated LOADMORE requests. Pass false once
     * new data has arrived, so the next scroll to the end can ask again, or true to stop paging.
     */
    fun noMoreLoading(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Needs to be called with the list's layout manager and RecyclerView to turn paging on; each
     * call adds one more scroll listener.
     */
    fun setRecyclerView(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        mLinearLayoutManager = linearLayoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.requestLayout()
                // Only downward scrolls (dy > 0) are tested, so upward scrolls and calls with dy 0
                // never ask for more data.
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading) {
                        if (!mIsLastPage) {
                            // Fires when the last visible row reaches the end of the list, the
                            // first visible position is not -1 (which the layout manager returns
                            // when nothing is visible), and the list has at least 10 items. For
                            // example, first 12, visible 8 and total 20 give 20 >= 20, so LOADMORE
                            // is sent, while a list of 9 items never pages.
                            if (mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount
                                && (mFirstVisibleItem >= 0)
                                && (mTotalItemCount >= 10)
                            ) {
                                // Position 0 carries no row here. The lock set on the next line
                                // blocks further requests until noMoreLoading(false) is called.
                                onItemAction(0, ItemAction.LOADMORE)
                                mIsNoMoreLoading = true
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Holder for a null element, which shows the load-more layout.
     */
    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holder for EveryOneDivider elements; its layout is static and not bound.
     */
    inner class EveryOneViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
