/*
 * Feeds a RecyclerView from one mixed list of headings, reviews, load-more markers and null loader
 * placeholders, picking a layout and holder from each element's runtime type. Reviews whose user
 * id Utils.isCurrentUser accepts get their own holder, separate from other users' reviews. Holders
 * set their click listeners once when created, then at tap time read the current element through
 * bindingAdapterPosition and pass it to the constructor callbacks. The list is shared with the
 * caller, and the adapter changes it only through addLoadMore and removeLoadMore, which append and
 * drop a trailing null loader row and notify the view.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.drarorex.R
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.categorydetails.ReviewsItem
import com.drarorex.data.msgandrb.LoadMore
import com.drarorex.data.streamingService.DataItem
import com.drarorex.utils.Constants
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import kotlinx.android.synthetic.main.item_detail_own_review.view.img_rating_profile
import kotlinx.android.synthetic.main.item_detail_own_review.view.layout_top
import kotlinx.android.synthetic.main.item_detail_own_review.view.text_own_message
import kotlinx.android.synthetic.main.item_detail_own_review.view.text_own_name
import kotlinx.android.synthetic.main.item_detail_own_review.view.text_own_rating_count
import kotlinx.android.synthetic.main.item_detail_own_review.view.text_own_review_time
import kotlinx.android.synthetic.main.item_detail_user_review.view.content_container
import kotlinx.android.synthetic.main.item_detail_user_review.view.img_like
import kotlinx.android.synthetic.main.item_detail_user_review.view.img_profile
import kotlinx.android.synthetic.main.item_detail_user_review.view.like_button_layout
import kotlinx.android.synthetic.main.item_detail_user_review.view.text_rating_count
import kotlinx.android.synthetic.main.item_detail_user_review.view.text_review_message
import kotlinx.android.synthetic.main.item_detail_user_review.view.text_review_time
import kotlinx.android.synthetic.main.item_detail_user_review.view.txt_comments_count
import kotlinx.android.synthetic.main.item_detail_user_review.view.txt_like_count
import kotlinx.android.synthetic.main.item_detail_user_review.view.txt_userName_two
import kotlinx.android.synthetic.main.item_layout_heading.view.text_heading_review
import kotlinx.android.synthetic.main.item_layout_heading.view.text_no_review
import kotlinx.android.synthetic.main.item_layout_heading.view.text_view_all

/**
 * The list is kept as passed, not copied, so any change the caller makes to it must be followed by
 * the matching notify call, or the casts in onBindViewHolder and the click handlers can meet an
 * element of the wrong type.
 */
class NewAdminComentTabAdapter(
    val mDataList: MutableList<Any?>,
    val onReplySelected: (id: String?, pos: Int) -> Unit,
    val onshowAll: (id: String) -> Unit,
    val onReportReview: (pos: Int) -> Unit,
    val onShowProfile: (ReviewsItem) -> Unit,
    private val onSpanClicked: (id: String, pos: Int) -> Unit,
    val onOwnReviewClick: (pos: Int) -> Unit,
    val onLoadMoreClick: (pos: Int) -> Unit,
    val onLikeUnlikeClick: (item: ReviewsItem, pos: Int, likeType: LikeType) -> Unit,

    ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any holder is bound; binds
     * use it for the profile font size and the zero-comment string.
     */
    private var mContext: Context? = null
    /**
     * View type codes; getItemViewType only ever returns HEADING, OWN_REVIEW, REVIEW, LOADMORE or
     * LOADER.
     */
    private var BLANK: Int = 0
    private val HEADING: Int = 1
    private val OWN_REVIEW: Int = 2
    private val REVIEW: Int = 3
    private val STREAMING: Int = 4
    private val ABOUT_TXT: Int = 5
    private val LOGO_RATING: Int = 6
    private val PROPERTY: Int = 7
    private val WATERMARK: Int = 8
    private val LOADMORE: Int = 9
    private val LOADER: Int = 10
    private val viewBinderHelper = ViewBinderHelper()
    private val mStreamingList = ArrayList<DataItem>()
    /**
     * Any type other than HEADING, OWN_REVIEW, REVIEW and LOADMORE, including LOADER, falls into
     * the last branch and gets the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        //Each viewType gets its own layout and viewholder
        return if (viewType == HEADING) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_layout_heading,
                parent,
                false
            )
            ViewHolderHeading(v)
        } else if (viewType == OWN_REVIEW) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_detail_own_review, parent, false)
            ViewHolderOwnReview(v)
        } else if (viewType == REVIEW) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_detail_user_review, parent, false)
            ViewHolderReview(v)
        } else if (viewType == LOADMORE) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_heading_load_more, parent, false)
            ViewHolderLoadMore(v)
        } else {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(v)
        }
    }

    /**
     * The casts depend on getItemViewType having chosen the type from the same element at this
     * position; LOADMORE and loader holders need no per-item data because their only behaviour is
     * set in init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            HEADING -> {
                val holderItem = holder as ViewHolderHeading
                holderItem.bindItems(mDataList[position] as Heading)
            }
            OWN_REVIEW -> {
                val holderReviewOwn = holder as ViewHolderOwnReview
                holderReviewOwn.bindItems(mDataList[position] as ReviewsItem)
            }
            REVIEW -> {
                val holderItem = holder as ViewHolderReview
                holderItem.bindItems(mDataList[position] as ReviewsItem)
            }
            LOADMORE -> {
                val holderItem = holder as ViewHolderLoadMore
            }
            else -> {
                val holderItem = holder as ViewHolderLoader
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The order of checks matters: the current-user test must run before the plain ReviewsItem
     * test, or own reviews would get the ordinary review layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is Heading) {
            HEADING
        } else if (mDataList[position] is ReviewsItem && Utils.isCurrentUser((mDataList[position] as ReviewsItem).userId?.id ?: "")) {
            OWN_REVIEW
        } else if (mDataList[position] is ReviewsItem) {
            REVIEW
        } else if (mDataList[position] is LoadMore) {
            LOADMORE
        } else {
            // Null entries added by addLoadMore land here, as does any element of an unlisted
            // type.
            LOADER
        }
    }

    /**
     * Appends a null, which getItemViewType maps to LOADER, so a spinner row shows at the end
     * until removeLoadMore is called.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * Removes only a trailing null, so calling it twice, on an empty list, or when the last row is
     * real data leaves the list unchanged.
     */
    fun removeLoadMore() {
        if (mDataList.isNotEmpty()) {
            val position: Int = mDataList.size - 1
            if (mDataList[position] == null) {
                mDataList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * Chooses among the heading text, the no-review text and the view-all link for each bind, so a
     * recycled heading row is fully reset.
     */
    inner class ViewHolderHeading(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(heading: Heading) {
            // Resets the heading to visible first; only the final branch hides it again.
            itemView.text_heading_review.makeVisible()
            if (heading.message != null) {
                itemView.text_heading_review.makeVisible()
                itemView.text_heading_review.text = heading.message
                itemView.text_no_review.makeGone()
                itemView.text_view_all.makeGone()
            } else if ((heading.listSize ?: 0) <= 0) {
                itemView.text_view_all.makeGone()
                itemView.text_no_review.makeVisible()

            } else if ((heading.listSize ?: 0) > 0 && (heading.listSize ?: 0) % 15 == 0) {
                itemView.text_view_all.makeVisible()
                itemView.text_no_review.makeGone()
            } else {
                itemView.text_no_review.makeGone()
                itemView.text_view_all.makeGone()
                itemView.text_heading_review.makeGone()
            }

        }

        init {
            // Calls onshowAll with an empty id rather than any id from the heading.
            itemView.text_view_all.setOnClickListener { onshowAll("") }
        }
    }

    /**
     * Binds another user's review and wires taps: single taps open comments or the profile, double
     * taps like or unlike, long presses report.
     */
    inner class ViewHolderReview(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(reviewsItem: ReviewsItem) {
            // Built with string templates, so a missing first or last name shows as the text null;
            // the trailing space is part of the shown name.
            val name = "${reviewsItem.userId?.firstName} ${reviewsItem.userId?.lastName} "
            val influencer = reviewsItem.userId?.isInfluencer
            // The tick drawable goes on the right of the name only for the influencer status; the
            // else branch clears it so a recycled row does not keep it.
            if (influencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.txt_userName_two.text = name
                itemView.txt_userName_two.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_tick_new_trial,
                    0
                )
            } else {
                itemView.txt_userName_two.text = name
                itemView.txt_userName_two.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Hidden up front so a null review leaves the message hidden instead of showing the
            // previous row's text.
            itemView.text_review_message.makeGone()
            reviewsItem.review?.let {
                if (it.isEmpty()) {
                    itemView.text_review_message.makeGone()
                } else {
                    itemView.text_review_message.makeVisible()
                    itemView.text_review_message.setMaxLines(Int.MAX_VALUE)
                    // The trimmed text and the current position go to buildClickableSpan with
                    // onSpanClicked, so tapping a span there reports this row's position.
                    buildClickableSpan(itemView.text_review_message, it.trim(), bindingAdapterPosition, onSpanClicked)
                }

            }
            itemView.text_review_time.text = Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            // A null rating writes an empty string, clearing the count left by a recycled row.
            itemView.text_rating_count.text = reviewsItem.rating?.toString() ?: ""
            val getStringComment = Utils.commentCount(reviewsItem.commentCount ?: 0)
           itemView.txt_comments_count.text = getStringComment
            // The avatar is requested at 100 by 100 with a font size from the _11sdp dimension,
            // falling back to an empty URL when the user has no profile picture.
            mContext?.let {
                itemView.img_profile.loadImgProfile(
                    100,
                    100,
                    fontSize = it.resources.getDimensionPixelSize(R.dimen._11sdp),
                    first = reviewsItem.userId?.firstName,
                    last = reviewsItem.userId?.lastName,
                    url = reviewsItem.userId?.profilePic ?: "", activity = mContext
                )
            }
            // Only an isLiked of exactly 1 shows the filled icon; null, 0 or any other value shows
            // the empty one.
            if (reviewsItem.isLiked != null && reviewsItem.isLiked == 1) {
                itemView.img_like.setImageResource(R.drawable.ic_like_filled)
            } else {
                itemView.img_like.setImageResource(R.drawable.ic_like_empty)
            }

            itemView.txt_like_count.text = Utils.likeCount(reviewsItem.likeCount ?: 0)

        }

        init {
            // DoubleClickListener splits taps into single and double: a double tap animates the
            // like icon and sends LIKEDISLIKED, a single tap animates the row and reuses the
            // comments-count click.
            itemView.content_container.setOnClickListener(object :
                DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    // bindingAdapterPosition is -1 while the holder is not bound to a position, so
                    // both bounds are checked before indexing the list.
                    if (bindingAdapterPosition >= 0) {
                        itemView.img_like.performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size) {
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ReviewsItem,
                                bindingAdapterPosition, LikeType.LIKEDISLIKED
                            )
                        }

                    }

                }

                override fun onSingleClick(v: View?) {
                    itemView.performClickAnimation(true)
                    itemView.txt_comments_count.performClick()
                }

            })

            // The comment count is the shared entry point for opening replies, so the container
            // and the message forward their single taps here.
            itemView.txt_comments_count.setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    onReplySelected.invoke(
                        (mDataList[bindingAdapterPosition] as ReviewsItem).id,
                        bindingAdapterPosition
                    )
                }
            }

            itemView.text_review_message.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View?) {
                    itemView.txt_comments_count.performClick()
                }

                override fun onDoubleClick(v: View?) {
                    if (bindingAdapterPosition >= 0) {
                        itemView.img_like.performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size) {
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ReviewsItem,
                                bindingAdapterPosition, LikeType.LIKEDISLIKED
                            )
                        }
                    }
                }
            })

            // Long presses pass bindingAdapterPosition to onReportReview as it is, without the
            // range check used for likes; the same holds for the two long-press handlers below.
            itemView.content_container.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    onReportReview.invoke(bindingAdapterPosition)
                    return true
                }

            })

            itemView.text_review_message.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    onReportReview.invoke(bindingAdapterPosition)
                    return true
                }

            })

            itemView.setOnLongClickListener {
                onReportReview.invoke(bindingAdapterPosition)
                true
            }

            // A single tap opens the profile only when the element is still a ReviewsItem; a
            // double tap likes the review, as on the container.
            itemView.img_profile.setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    if (bindingAdapterPosition >= 0) {
                        itemView.img_like.performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size) {
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ReviewsItem,
                                bindingAdapterPosition, LikeType.LIKEDISLIKED
                            )
                        }
                    }
                }

                override fun onSingleClick(v: View?) {
                    if (bindingAdapterPosition >= 0) {
                        val item = mDataList[bindingAdapterPosition]
                        if (item is ReviewsItem) {
                            onShowProfile.invoke(item)
                        }
                    }
                }

            })

            // A single tap on the name forwards to the avatar, so the name and the picture open
            // the profile the same way.
            itemView.txt_userName_two.setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    itemView.img_like.performClickAnimation(true)
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        onLikeUnlikeClick.invoke(
                            mDataList[bindingAdapterPosition] as ReviewsItem,
                            bindingAdapterPosition, LikeType.LIKEDISLIKED
                        )
                    }
                }

                override fun onSingleClick(v: View?) {
                    itemView.img_profile.performClick()
                }

            })

            // Any tap here toggles the like; the range is checked only against -1 before the cast.
            itemView.img_like.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                itemView.img_like.performClickAnimation(true)
                onLikeUnlikeClick.invoke(
                    mDataList[bindingAdapterPosition] as ReviewsItem,
                    bindingAdapterPosition, LikeType.LIKEDISLIKED
                )
            }

            // Widens the tap target by forwarding to img_like, so both go through its guard and
            // animation.
            itemView.like_button_layout.setOnClickListener {
                itemView.img_like.performClick()
            }

            // Sends LIKESLIST rather than LIKEDISLIKED, letting the callback tell "show who liked"
            // apart from toggling the like.
            itemView.txt_like_count.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                onLikeUnlikeClick.invoke(
                    mDataList[bindingAdapterPosition] as ReviewsItem,
                    bindingAdapterPosition, LikeType.LIKESLIST
                )
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderBlank(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Binds the current user's own review; unlike the other-user holder it sets no name or
     * influencer tick, and a single tap on its top section goes to onOwnReviewClick instead of
     * replies.
     */
    inner class ViewHolderOwnReview(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(reviewsItem: ReviewsItem) {
            // When review is null the message view keeps whatever visibility and text it had
            // before.
            reviewsItem.review?.let {
                if (it.isEmpty()) {
                    itemView.text_own_message.visibility = View.GONE
                } else {
                    itemView.text_own_message.visibility = View.VISIBLE
                    itemView.text_own_message.setMaxLines(Int.MAX_VALUE)
                    buildClickableSpan(itemView.text_own_message, it.trim(), bindingAdapterPosition, onSpanClicked)
                }
            }
            itemView.text_own_review_time.text = Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")

            // Set only for a non-null rating, so a null rating keeps the text already in the view.
            reviewsItem.rating?.let {
                itemView.text_own_rating_count.text = it.toString()
            }

            // Elvis binds tighter than ==, so a null count is compared as 0: a count of 1 gives 1
            // Comment, 3 gives 3 Comments, and 0 or null falls back to the comment_text string.
            val commentCountString =
                if (reviewsItem.commentCount ?: 0 == 1) "${reviewsItem.commentCount} Comment"
                else if ((reviewsItem.commentCount ?: 0) > 1) "${reviewsItem.commentCount} Comments"
                else mContext?.getString(R.string.comment_text)

            itemView.txt_comments_count.text = commentCountString
            mContext?.let {
                itemView.img_rating_profile.loadImgProfile(
                    100,
                    100,
                    fontSize = it.resources.getDimensionPixelSize(R.dimen._11sdp),
                    first = reviewsItem.userId?.firstName,
                    last = reviewsItem.userId?.lastName,
                    url = reviewsItem.userId?.profilePic ?: "", activity = mContext
                )
            }
            if (reviewsItem.isLiked != null && reviewsItem.isLiked == 1) {
                itemView.img_like.setImageResource(R.drawable.ic_like_filled)
            } else {
                itemView.img_like.setImageResource(R.drawable.ic_like_empty)
            }
            itemView.txt_like_count.text = Utils.likeCount(reviewsItem.likeCount ?: 0)


        }

        init {
            // A double tap on the top area likes or unlikes after a range check; a single tap
            // animates the row and passes the position, unchecked, to onOwnReviewClick.
            itemView.layout_top.setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    itemView.img_like.performClickAnimation(true)
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                        onLikeUnlikeClick.invoke(
                            mDataList[bindingAdapterPosition] as ReviewsItem,
                            bindingAdapterPosition, LikeType.LIKEDISLIKED
                        )
                    }
                }

                override fun onSingleClick(v: View?) {
                    itemView.performClickAnimation(true)
                    onOwnReviewClick.invoke(bindingAdapterPosition)
                }

            })

            // Unlike the top area, the comment count opens replies for the user's own review,
            // passing the review id and position.
            itemView.txt_comments_count.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                onReplySelected.invoke(
                    (mDataList[bindingAdapterPosition] as ReviewsItem).id,
                    bindingAdapterPosition
                )
            }

            // Profile opens only when the element is still a ReviewsItem, with a -1 position
            // skipped first.
            itemView.img_rating_profile.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                if (mDataList[bindingAdapterPosition] is ReviewsItem) {
                    onShowProfile.invoke(mDataList[bindingAdapterPosition] as ReviewsItem)
                }
            }

            // Forwards to the avatar so the name and picture share one profile path.
            itemView.text_own_name.setOnClickListener { itemView.img_rating_profile.performClick() }

            itemView.img_like.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                itemView.img_like.performClickAnimation(true)
                onLikeUnlikeClick.invoke(
                    mDataList[bindingAdapterPosition] as ReviewsItem,
                    bindingAdapterPosition, LikeType.LIKEDISLIKED
                )
            }

            itemView.like_button_layout.setOnClickListener {
                itemView.img_like.performClick()
            }

            // As in the other review holder, tapping the count asks for the likes list, not a
            // toggle.
            itemView.txt_like_count.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                onLikeUnlikeClick.invoke(
                    mDataList[bindingAdapterPosition] as ReviewsItem,
                    bindingAdapterPosition, LikeType.LIKESLIST
                )
            }


            // Forwards message taps to the top area, so the message behaves like the rest of the
            // card.
            itemView.text_own_message.setOnClickListener { itemView.layout_top.performClick() }

        }
    }

    /**
     * Its only behaviour is the view-all tap, which passes this row's position to onLoadMoreClick
     * so the caller can tell which marker was tapped.
     */
    inner class ViewHolderLoadMore(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.text_view_all.setOnClickListener { onLoadMoreClick.invoke(bindingAdapterPosition) }
        }
    }
}
