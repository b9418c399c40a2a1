/*
 * Feeds a RecyclerView with activity rows built from a shared, mutable list of DataItem entries,
 * where a null entry stands for the load-more row at the bottom. getItemViewType picks a layout
 * from each item's activityFlag and onCreateViewHolder inflates it. onBindViewHolder hands the
 * item to one of two holders: ViewHolderItemNonAlgorithm for rating, bookmark, buzz and comment
 * activities, and ViewHolderAdminList for admin lists. Holders save their position in itemView.tag
 * during bind, and many of their click listeners read it back to fetch the item and call the
 * constructor callbacks. The add, remove, clear and update methods each end with a notify call,
 * and setRecyclerView must be called before scrolling can trigger mOnLoadMore.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.data.replycomment.CommentedUserData
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.CustomTypefaceSpan
import com.drarorex.utils.EllipsizingTextView
import com.drarorex.utils.ItemType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ReadMoreOption
import com.drarorex.utils.Utils
import com.drarorex.utils.autoScrollViewPager.TimeAgo
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.convertPxToDp
import com.drarorex.utils.feedLoadImageWithShimmer
import com.drarorex.utils.feedbLoadImgWithFixedHeight
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SeeMoreFeedBackTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import java.util.ArrayList
import java.util.Locale

/**
 * The callbacks receive the entry looked up from mFeedList, and most of them also get beforeAfter
 * passed through unchanged. mFeedList is a reference to the caller's list, so every add, remove
 * and update here changes that same list object.
 */
@Suppress("PLUGIN_WARNING")
class NewInspirationAdapterOne(
    internal val mContext: Context?,
    private val mOnLoadMore: () -> Unit,
    val onItemSelected: (DataItem?, Int, Int) -> Unit,
    val beforeAfter: Int,
    val onNameClicked: (DataItem?, Int) -> Unit,
    val onSecondNameClicked: (DataItem?, Int) -> Unit,
    val onCommentClick: (DataItem?, Int) -> Unit,
    val onCommentUserClick: (CommentedUserData?) -> Unit,
    val onSpanClicked: (String, Int, Int) -> Unit,
    var mFeedList: MutableList<DataItem?>?,
    internal val onLikeUnlikeClick: (DataItem?, Int, LikeType, ItemType) -> Unit,
    private val readMoreOption: ReadMoreOption?,
    val onReviewSpanClicked: (String, Int) -> Unit,
    internal val onAdminListItemClicked: (DataItem?, Boolean) -> Unit,
    internal val onAdminListOwnerNameClicked: (DataItem?, Int) -> Unit


) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // view types

    private val BOOKMARK = 1
    /**
     * These are the view type codes returned by getItemViewType. BUZZ, BOOKMARK, BUZZ_COMMENT,
     * RATING and COMMENT share one layout and one holder. Any code that onCreateViewHolder does
     * not list, LOADER included, falls through to the load-more row.
     */
    private val BUZZ = 2
    private val BUZZ_COMMENT = 3
    private val COMMENT = 4
    private val RATING = 5
    private val ADMIN_LIST = 6
    private val TRENDING = 7
    private val PEOPLE_FEED = 8
    /**
     * Returned for null entries, which addLoadMore appends as a placeholder; onBindViewHolder
     * binds nothing for this type.
     */
    private val LOADER = 9

    /**
     * While this is true, the scroll listener skips mOnLoadMore. It starts as true, and the
     * listener sets it to true again right after each request, so one scroll burst asks for at
     * most one page.
     */
    private var mIsNoMoreLoading = true
    /**
     * Shared by both holders to turn an item's updatedAt string into relative-time text, which is
     * appended to the activity or owner line.
     */
    private val timeAgo = TimeAgo()
    /**
     * Holds the name color code chosen for the current theme at construction. It stays null when
     * mContext is null, and callers then pass an empty string in its place.
     */
    private var mColor: String? = null

    //pagination
    private var mFirstVisibleItem = 0
    /**
     * These are snapshots from the layout manager, taken on each downward scroll and read only
     * inside that same listener call.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null


    /**
     * The theme is checked only once here, so switching theme while the adapter lives does not
     * change mColor. The setSpannable helpers and the like-icon setters check the theme again on
     * every call.
     */
    init {
        mContext?.let {
            mColor = if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"
        }
    }

    /**
     * Maps each view type to a layout and a holder. TRENDING and PEOPLE_FEED get holders with no
     * bind logic, and the else branch builds the load-more row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // These five activity kinds share one layout; getActivityRelation later shows or hides
            // parts of it according to activityFlag.
            BUZZ, BOOKMARK, BUZZ_COMMENT, RATING, COMMENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_inspiration_one, parent, false)
                ViewHolderItemNonAlgorithm(view)
            }

            ADMIN_LIST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_inspiration_admin_list_comment, parent, false)
                ViewHolderAdminList(view)
            }

            TRENDING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_trending_feed_row, parent, false)
                TrendingViewHolder(view)
            }

            PEOPLE_FEED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_people_feed_row, parent, false)
                PeopleFeedViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderLoader(view)
            }

        }

    }

    /**
     * Only the two holders that have bind methods receive data, while the loader, trending and
     * people rows show their layout as inflated. item!! relies on null entries mapping to LOADER,
     * so a null never reaches either bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Marking every bound holder as not recyclable stops RecyclerView from handing it to
        // another position while the mark holds. As a result, visibility and text changes made
        // during bind are not carried over to a different item.
        holder.setIsRecyclable(false)
        val item = mFeedList?.get(position)

        when (holder) {
            is ViewHolderItemNonAlgorithm -> {
                (holder as ViewHolderItemNonAlgorithm).bind(item!!)
            }

            is ViewHolderAdminList -> {
                (holder as ViewHolderAdminList).bind(item!!)
            }
        }
    }

    /**
     * A null list counts as empty, so no rows appear until a list is set.
     */
    override fun getItemCount(): Int {
        return mFeedList?.size ?: 0
    }

    /**
     * A null entry is the load-more placeholder. Otherwise the flags are tested in order, and any
     * flag not listed, unknown ones included, becomes COMMENT, which getActivityRelation renders
     * in its review-comment branch.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mFeedList?.get(position)
        if (item == null) {
            return LOADER
        }
        return when {
            // RATING is tested first, so an item is classified by its flag alone, never by its
            // rating or bookmark fields.
            item.activityFlag == Constants.ActivityReason.RATING.type -> RATING
            item.activityFlag == Constants.ActivityReason.BOOKMARK.type -> BOOKMARK
            item.activityFlag == Constants.ActivityReason.BUZZ.type -> BUZZ
            item.activityFlag == Constants.ActivityReason.BUZZ_COMMENT.type -> BUZZ_COMMENT
            item.activityFlag == Constants.ActivityReason.ADMIN_LIST.type -> ADMIN_LIST
            else -> COMMENT
        }
    }

    /**
     * Appends the null placeholder and notifies its index. With 10 items, the placeholder lands at
     * index 10 and the size becomes 11.
     */
    fun addLoadMore() {
        mFeedList?.add(null)
        // The index is size minus one, computed after the add; a null list skips both the add and
        // the notify.
        mFeedList?.size?.minus(1)?.let { notifyItemInserted(it) }
    }

    /**
     * Removes the last entry whatever it is, so it belongs right after addLoadMore and before new
     * data is appended. On an empty or null list it does nothing.
     */
    fun removeLoadMore() {
        if ((mFeedList?.size ?: 0) > 0) {
            // The null check repeats the guard above, so this always passes size minus one.
            removeItem(if (mFeedList != null) mFeedList!!.size - 1 else 0)
        }
    }

    /**
     * Guards only against an empty or null list. A pos outside 0 until size makes removeAt throw
     * IndexOutOfBoundsException.
     */
    fun removeItem(pos: Int) {
        if (mFeedList != null && mFeedList!!.isNotEmpty()) {
            mFeedList?.removeAt(pos)
            // A full refresh follows instead of notifyItemRemoved, so every visible row binds
            // again.
            notifyDataSetChanged()
        }
    }

    /**
     * Appends to the end of the list one item at a time, so rows already on screen keep their
     * bindings. Null entries in list become loader rows.
     */
    fun addDataToListBefore(list: ArrayList<DataItem?>) {
        for (item in list) {
            mFeedList?.add(item)
            // Each insert is notified at its own new index; with 5 existing items and 3 new ones,
            // the notifications are at 5, 6 and 7.
            mFeedList?.size?.minus(1)?.let { notifyItemInserted(it) }
        }
    }

    /**
     * Prepends the whole batch at index 0, keeping its internal order, and refreshes all rows even
     * when list is null.
     */
    fun addNewActivitiesData(list: ArrayList<DataItem?>?) {
        if (list != null) {
            // Every existing position moves down by list.size, so the full refresh below is what
            // rebinds the shifted rows and their saved tags.
            mFeedList?.addAll(0, list)
        }
        notifyDataSetChanged()
    }

    /**
     * Resets mDividerPos to -1 at the same time as the list is emptied.
     */
    fun clearList() {
        mDividerPos = -1
        mFeedList?.clear()
        notifyDataSetChanged()
    }


    /**
     * -1 means no divider position is set; clearList restores this value.
     */
    private var mDividerPos = -1

    //pagination
    fun setRecyclerView(
        linearLayoutManager: LinearLayoutManager,
        recyclerView: RecyclerView
    ) {

        // Keeps the manager and registers a scroll listener. addOnScrollListener adds a listener
        // each time, so calling this twice installs two listeners.
        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls are checked, so scrolling up never requests a page.
                if (dy > 0) {
                    // childCount is the number of rows currently attached, which is the visible
                    // window, not the whole list.
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    // This fires when the visible window reaches the end. For example, first
                    // visible 7, visible count 3 and total 10 gives 7 + 3 >= 10. The >= 0 check
                    // skips the -1 that findFirstVisibleItemPosition returns when no row is laid
                    // out.
                    if (!(mIsNoMoreLoading) && mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount && mFirstVisibleItem >= 0
                    ) {
                        // The request runs before the gate closes, inside the scroll callback on
                        // the main thread.
                        mOnLoadMore()
                        // Closing the gate at once keeps later scroll events in the same gesture
                        // from calling mOnLoadMore again.
                        mIsNoMoreLoading = true
                    }

                }
            }
        })
    }

    /**
     * Holder for the load-more row; its layout is shown as inflated, and nothing is bound to it.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Binds an admin list row with like and comment counts, the title, who added the list, and its
     * first image. Taps are routed to onAdminListItemClicked or onAdminListOwnerNameClicked.
     */
    inner class ViewHolderAdminList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the enclosing adapter to code that holds only this holder.
         */
        val adapter get() = this@NewInspirationAdapterOne

        init {
            // Listeners are attached once per holder, and each one reads the position when tapped,
            // not when it was created.
            itemView.findViewById<CircleImageView>(R.id.img_user_profile)
                ?.setOnClickListener {
                    // NO_POSITION means the holder is detached or its data changed without a new
                    // layout. Returning here avoids calling get(-1).
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Rebinds the row from the current list entry, then passes the same entry and
                    // position to the owner-name callback.
                    bind(mFeedList?.get(bindingAdapterPosition))
                    onAdminListOwnerNameClicked(
                        mFeedList?.get(bindingAdapterPosition),
                        bindingAdapterPosition
                    )
                }

            // Like taps go to an AdminListLikeClickListener that receives both this holder and its
            // item view.
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout)?.setOnClickListener(AdminListLikeClickListener(this, itemView))

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The like count, the comment icon and the comment count pass true, while the list
                // image is the only admin tap that passes false. The !! throws if the entry at
                // that position is null.
                onAdminListItemClicked(
                    mFeedList?.get(bindingAdapterPosition)!!,
                    true
                )

            }

            itemView.findViewById<AppCompatImageView>(R.id.img_item)?.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onAdminListItemClicked(
                    mFeedList?.get(bindingAdapterPosition)!!,
                    false
                )
            }

            itemView.findViewById<AppCompatImageView>(R.id.img_comment)?.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onAdminListItemClicked(
                    mFeedList?.get(bindingAdapterPosition)!!,
                    true
                )
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.setOnClickListener {
                // Unlike the other listeners, this one reads the position that bind saved in
                // itemView.tag instead of bindingAdapterPosition, and it uses 0 when no tag is
                // set.
                val position = itemView.tag ?: 0
                onAdminListItemClicked(
                    mFeedList?.get(position as Int)!!,
                    true
                )
            }
        }

        internal fun setCountData(item: DataItem?) {
            // Refreshes only the like count text and leaves the like icon as it was bound.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(item?.likeCount ?: 0)
        }

        /**
         * Builds the bold, theme-colored owner name. A space is appended so the last character can
         * carry the tick image without covering a letter. For example, "Ann" becomes "Ann " of
         * length 4, and for an influencer the tick covers 3 until 4.
         */
        private fun setSpannable(nameOne: String, isInfluencer: Int?): SpannableString {
            val drawable: Drawable? =
                ContextCompat.getDrawable(mContext!!, R.drawable.ic_tick_new)
            val name = "$nameOne "
            val span2 = SpannableString(name)
            // The tick uses fixed 40 by 40 pixel bounds, while the feed row's setSpannable sizes
            // it from the drawable's intrinsic width instead.
            drawable?.setBounds(0, 0, 40, 40)
            val span = ImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)
            // The bold typeface is loaded from the app's assets on every call.
            val mediumType =
                Typeface.createFromAsset(mContext.assets, "fonts/KPSans-Bold.otf")
            // With SPAN_INCLUSIVE_EXCLUSIVE, the span grows over text inserted at its start but
            // not over text inserted at its end.
            span2.setSpan(CustomTypefaceSpan("", mediumType), 0, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The theme is read at call time here rather than taken from mColor.
            if (DarkTheme.isEnabled(mContext)) {
                val color = "#FFFFFF"
                // parseColor accepts the #RRGGBB form, so both literals give opaque colors.
                val colorCode = Color.parseColor(color)
                span2.setSpan(ForegroundColorSpan(colorCode), 0, span2.length, 0)
            } else {
                val color = "#02064C"
                val colorCode = Color.parseColor(color)
                span2.setSpan(ForegroundColorSpan(colorCode), 0, span2.length, 0)
            }
            span2.setSpan(StyleSpan(Typeface.BOLD), 0, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Only the influencer status value gets the tick, and null or any other value leaves
            // the trailing space plain.
            if (isInfluencer != null && isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                span2.setSpan(span, span2.length - 1, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return span2
        }

        internal fun setLikeDislikeImage(dataItem: DataItem?) {
            // The icon is filled only when isLiked is exactly 1; null, 0 or any other value shows
            // an empty icon.
            if (dataItem?.isLiked != null && dataItem.isLiked == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.let {
                    // The empty icon follows the theme, and with a null mContext the icon keeps
                    // whatever it showed before.
                    if (DarkTheme.isEnabled(mContext)) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                    }
                }
            }
        }

        /**
         * Fills the admin row from dataItem, which may be null: counts fall back to 0, and the
         * title may be set to null text.
         */
        fun bind(dataItem: DataItem?) {
            // The saved position is what the comment-count listener reads back.
            itemView.tag = bindingAdapterPosition

            // The like icon is set first, so it is correct even when the branches below return
            // early or skip views.
            setLikeDislikeImage(dataItem)

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(dataItem?.likeCount ?: 0)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(dataItem?.allListShoutCount ?: 0)
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_description)
                .text = dataItem?.title
            // The time text is built once here and appended to whichever owner line the branches
            // below produce.
            val createdAt = timeAgo.covertTimeToText(
                dataItem?.updatedAt ?: "",
                mContext
            )
            var listBy: String? = null
            val type = dataItem?.type
            // The when result is the "added a new … list" phrase, while listBy receives the
            // matching "… by" phrase for the count line. For a type outside the five categories,
            // both stay null.
            val addedList: String? = when (type) {
                Utils.getCategoryInteger(
                    Category.MOVIE
                ) -> {
                    listBy = itemView.context.getString(
                        R.string.movies_by
                    )
                    itemView.context.getString(
                        R.string.added_a_new_movie_list
                    )
                }

                Utils.getCategoryInteger(
                    Category.BOOK
                ) -> {
                    listBy = itemView.context.getString(
                        R.string.books_by
                    )
                    itemView.context.getString(
                        R.string.added_a_new_book_list
                    )
                }

                Utils.getCategoryInteger(
                    Category.SERIES
                ) -> {
                    listBy = itemView.context.getString(
                        R.string.series_by
                    )
                    itemView.context.getString(
                        R.string.added_a_new_tv_show_list
                    )
                }

                Utils.getCategoryInteger(
                    Category.PODCAST
                ) -> {
                    listBy = itemView.context.getString(
                        R.string.podcasts_by
                    )
                    itemView.context.getString(
                        R.string.added_a_new_podcast_list
                    )
                }
                Utils.getCategoryInteger(
                    Category.RESTAURANT
                ) -> {
                    listBy = itemView.context.getString(
                        R.string.restaurants_by
                    )

                    itemView.context.getString(
                        R.string.added_a_new_restaurant_list
                    )
                }
                else -> {
                    null
                }
            }
            // Owner text is written only when the list has posts. With a null or zero postsCount,
            // the count line is cleared, and the owner line and profile picture keep what they
            // held.
            if ((dataItem?.postsCount ?: 0) > 0) {
                // A first friend entry means a user owns the list. That user's first name decides
                // between the full-name and first-name layouts, and an empty first name leaves
                // both text lines untouched.
                if (dataItem?.friends?.isNotEmpty() == true) {
                    // The picture is loaded only when a profile picture is present. It is passed
                    // to loadImgProfile at 100 by 100 with the _11sdp dimension and the trimmed
                    // names, and mContext!! throws if the context is null.
                    dataItem.friends?.first()?.userDetail?.profilePic?.let { profilePic ->
                        itemView.findViewById<CircleImageView>(R.id.img_user_profile)?.let { imgProfile ->
                            loadImgProfile(
                                imgProfile,
                                100,
                                100,
                                mContext!!.resources.getDimensionPixelSize(R.dimen._11sdp),
                                dataItem.friends?.first()?.userDetail?.firstName?.trim(),
                                dataItem.friends?.first()?.userDetail?.lastName?.trim(),
                                profilePic,
                                mContext
                            )
                        }
                    }

                    // Only the first friend is read for the admin owner, even when more friends
                    // are present.
                    val firstName = dataItem.friends?.first()?.userDetail?.firstName
                    if (!firstName.isNullOrEmpty()) {
                        // This is the full-name branch, taken when both names are present; the
                        // else branch uses firstName alone.
                        if (!dataItem.friends?.first()?.userDetail?.lastName.isNullOrEmpty()) {
                            val item = "${dataItem.friends?.first()?.userDetail?.firstName} ${dataItem.friends?.first()?.userDetail?.lastName}"
                            // The full name is passed untrimmed here, while the picture call above
                            // used trimmed parts.
                            val spannableString = setSpannable(
                                item,
                                dataItem.friends?.first()?.userDetail?.isInfluencer
                            )

                            // The span reads bindingAdapterPosition at tap time, so it reports the
                            // row's current entry even if the list shifted after bind.
                            val nameClickableSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                                    onAdminListOwnerNameClicked(
                                        mFeedList?.get(bindingAdapterPosition),
                                        bindingAdapterPosition
                                    )
                                }
                            }

                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the click area fixed to the name,
                            // including its trailing tick character.
                            spannableString.setSpan(
                                nameClickableSpan,
                                0,
                                spannableString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // LinkMovementMethod is what lets ClickableSpan taps inside a TextView
                            // reach onClick.
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_details).movementMethod =
                                LinkMovementMethod.getInstance()
                            // Shows the user's picture in place of the logo and lets taps on it
                            // reach the owner-name callback.
                            hideShowImageView(true)
                            itemView.findViewById<CircleImageView>(R.id.img_user_profile)
                                .isClickable = true

                            // The count line reads as count, phrase and name. For postsCount 4,
                            // that is "4", a space, listBy, a space, then the name in bold.
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_count_description)?.let {
                                it.text = TextUtils.concat(
                                    (dataItem.postsCount ?: 0).toString(),
                                    " ",
                                    listBy,
                                    " ",
                                    Utils.setSpannableBold(item, itemView.context, "#FFFFFF")
                                )
                            }

                            // The owner line joins the clickable name, the added-list phrase and
                            // the time text, in that order.
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_details)
                                .text = TextUtils.concat(spannableString, " $addedList", createdAt)


                        } else {
                            // Gives the same visible result as the full-name branch, but with
                            // firstName alone as the display name.
                            hideShowImageView(true)
                            itemView.findViewById<CircleImageView>(R.id.img_user_profile)
                                .isClickable = true
                            // The first name is used as stored, without trimming.
                            val item = firstName
                            val spannableString = setSpannable(
                                item,
                                dataItem.friends?.first()?.userDetail?.isInfluencer
                            )

                            // A second copy of the owner-name span, with the same NO_POSITION
                            // guard.
                            val nameClickableSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                                    onAdminListOwnerNameClicked(
                                        mFeedList?.get(bindingAdapterPosition),
                                        bindingAdapterPosition
                                    )
                                }
                            }

                            // The click area again covers the whole name and its trailing space.
                            spannableString.setSpan(
                                nameClickableSpan,
                                0,
                                spannableString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // Needed for the span above to receive taps.
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_details).movementMethod =
                                LinkMovementMethod.getInstance()
                            // The count line credits the first name only.
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_count_description)?.let {
                                it.text = TextUtils.concat(
                                    (dataItem.postsCount ?: 0).toString(),
                                    " ",
                                    listBy,
                                    " ",
                                    Utils.setSpannableBold(item, itemView.context, "#FFFFFF")
                                )
                            }

                            // Here the added-list phrase is joined without a leading space.
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_details)
                                .text = TextUtils.concat(spannableString, addedList, createdAt)

                        }
                    }

                } else {

                    // With no friend entry, the list is shown under the app name and logo. The
                    // picture is made non-clickable, so a tap on it does not trigger the listener
                    // attached in init.
                    if (dataItem != null && dataItem.author?.isNotEmpty() == true) {
                        hideShowImageView(false)
                        // isClickable is set after hideShowImageView, so the hidden picture also
                        // ignores taps if it is shown again later.
                        itemView.findViewById<CircleImageView>(R.id.img_user_profile)
                            .isClickable = false
                        // When an author is present, the count line credits the author; otherwise
                        // the else branch credits the app name string.
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_count_description)?.let {
                            it.text = TextUtils.concat(
                                (dataItem.postsCount ?: 0).toString(),
                                " ",
                                listBy,
                                " ",
                                Utils.setSpannableBold(
                                    dataItem.author ?: "",
                                    itemView.context, "#FFFFFF"
                                )
                            )
                        }

                        // The owner line always names the app string in this branch, colored with
                        // mColor for the theme.
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_details)
                            .text = TextUtils.concat(
                            Utils.setSpannableBold(
                                itemView.context.getString(R.string.drarorex),
                                itemView.context, mColor ?: ""
                            ),
                            " $addedList", createdAt
                        )

                    } else {
                        // No author and no friend: the app name appears on both lines.
                        itemView.findViewById<CircleImageView>(R.id.img_user_profile)
                            .isClickable = false
                        hideShowImageView(false)
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_count_description)?.let {
                            it.text = TextUtils.concat(
                                (dataItem?.postsCount ?: 0).toString(),
                                " ",
                                listBy,
                                " ",
                                Utils.setSpannableBold(
                                    itemView.context.getString(R.string.drarorex),
                                    itemView.context, "#FFFFFF"
                                )
                            )
                        }

                        // The added-list phrase follows the app name without a separating space
                        // here.
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_details)
                            .text = TextUtils.concat(
                            Utils.setSpannableBold(
                                itemView.context.getString(R.string.drarorex),
                                itemView.context, mColor ?: ""
                            ),
                            addedList, createdAt
                        )

                    }
                }

            } else {
                // Clearing only this line leaves the owner line from any earlier bind of this
                // holder.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_item_count_description)
                    ?.text = ""
            }
            // Only the first image is loaded, and an empty or null image list leaves the image
            // view as it was.
            dataItem?.image?.let { images ->
                if (images.isNotEmpty()) {
                    // A null first entry becomes an empty string before loading.
                    val image: String = images.first() ?: ""
                    loadImageWithShimmer(
                        itemView.findViewById<AppCompatImageView>(R.id.img_item),
                        image, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                    )
                }
            }

        }

        /**
         * true shows the user picture and hides the logo, and false does the reverse, so exactly
         * one of the two is visible after each call.
         */
        private fun hideShowImageView(bool: Boolean) {
            if (bool) {
                // makeVisible and makeGone change visibility only, so the image content set
                // elsewhere is kept.
                itemView.findViewById<CircleImageView>(R.id.img_user_profile).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_logo)
                    .makeGone()
            } else {
                itemView.findViewById<CircleImageView>(R.id.img_user_profile).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_logo)
                    .makeVisible()
            }

        }

    }

    /**
     * A holder with no bind logic; the row shows its layout as inflated.
     */
    inner class TrendingViewHolder(view: View) : RecyclerView.ViewHolder(view)


    inner class PeopleFeedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Applies one comment change from review to the item at itemPosition, then redraws every row.
     * A null list or a null entry throws NullPointerException with a cast message instead of
     * returning.
     */
    fun updateDataItem(itemPosition: Int, review: UpdateReview) {
        val commentDataListCount =
            (mFeedList?.get(itemPosition) ?: throw NullPointerException("null cannot be cast to non-null type com.drarorex.data.inspiration.DataItem"))
                .commentDataList?.size


        /**
         * The same entry is read again, so element and the count above refer to one object.
         */
        val element: DataItem =
            (mFeedList?.get(itemPosition) ?: throw NullPointerException("null cannot be cast to non-null type com.drarorex.data.inspiration.DataItem"))

        when (review.actionType) {
            // A new comment counts as existing data only when the list already has entries; a null
            // list takes the else branch.
            Constants.ActionType.COMMENTED -> {
                if (commentDataListCount != null && commentDataListCount > 0) {
                    // Traced with existing comments [A, B]: adding the first entry at 0 gives [A,
                    // A, B], then adding the new comment at 1 gives [A, new, A, B]. The count
                    // grows by one, and the row's two comment slots then show A and the new
                    // comment.
                    element.commentDataList?.add(0, element.commentDataList?.first())
                    element.commentDataList?.add(1, review.commentedUserData)
                    element.allCommentsCount = element.allCommentsCount?.plus(1)
                } else {
                    // For a first comment, it is appended and the total is set to 1 rather than
                    // incremented. A null commentDataList still gets the count of 1.
                    element.commentDataList?.add(review.commentedUserData)
                    element.allCommentsCount = 1
                }
            }

            // Edits the matching comment's text in place; the count is unchanged.
            Constants.ActionType.UPDATED -> {
                val currentItem: DataItem =
                    (mFeedList?.get(itemPosition) ?: throw NullPointerException("null cannot be cast to non-null type com.drarorex.data.inspiration.DataItem"))
                // Comments are matched by id. A missing id gives -1 and changes nothing, and a
                // null commentDataList skips the block.
                val index = currentItem.commentDataList?.indexOfFirst { it?.id == review.commentId }
                index?.let {
                    if (index >= 0) {
                        currentItem.commentDataList?.get(it)?.comment = review.commentTxt
                    }
                }
            }

            // Removes the matching comment and lowers the total by one.
            Constants.ActionType.COMMENTDELETED -> {
                val currentItem: DataItem =
                    (mFeedList?.get(itemPosition) ?: throw NullPointerException("null cannot be cast to non-null type com.drarorex.data.inspiration.DataItem"))
                val index =
                    currentItem.commentDataList?.indexOfFirst { it?.id == review.commentId }
                index?.let {
                    if (index >= 0) {
                        // The removal and the decrement happen together, and only when the id was
                        // found.
                        currentItem.commentDataList?.removeAt(index)
                        element.allCommentsCount = element.allCommentsCount?.minus(1)
                    }
                }
            }

            else -> {

            }
        }
        /**
         * This runs for every action type, including the ones the when ignores.
         */
        notifyDataSetChanged()

    }

    /**
     * The id equals the position, so it names a slot rather than an item and changes when items
     * are inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Binds the shared activity layout: status badge, category line, friend pictures and activity
     * sentence, poster images, review text, and up to two comments.
     */
    inner class ViewHolderItemNonAlgorithm(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@NewInspirationAdapterOne

        init {
            itemView.setOnClickListener {
                // Row taps and most sub-view taps read the position that bind saved in
                // itemView.tag; the cast to Int assumes bind has already run.
                val position = itemView.tag as Int

                onItemSelected(
                    mFeedList?.get(position)!!,
                    position,
                    beforeAfter
                )
            }

            // Taps on the first comment name go to onNameClicked, while the second comment name
            // and the description name both go to onSecondNameClicked.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_comment_name)
                .setOnClickListener {
                    val position = itemView.tag as Int

                    onNameClicked(
                        mFeedList?.get(position)!!,
                        beforeAfter
                    )
                }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_comment_two_name)
                .setOnClickListener {
                    val position = itemView.tag as Int
                    onSecondNameClicked(
                        mFeedList?.get(position)!!,
                        beforeAfter
                    )
                }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_desc_name).setOnClickListener {

                val position = itemView.tag as Int
                onSecondNameClicked(mFeedList?.get(position)!!, beforeAfter)
            }

            // A tap on the profile picture acts like a row tap, using 0 when no tag is set.
            itemView.findViewById<CircleImageView>(R.id.img_profile)?.setOnClickListener {
                val position = (itemView.tag ?: 0) as Int
                onItemSelected(
                    mFeedList?.get(position)!!,
                    position,
                    beforeAfter
                )
            }

            // the feed's own like classes: a like toggle and the likers list, as the fragment handles them.
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout)?.setOnClickListener(ItemLikeButtonClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_like)?.setOnClickListener(ItemLikeClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener(ItemLikesClickListener(this))

            // Comment count taps call onCommentClick with the entry and beforeAfter.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.setOnClickListener {
                val position = itemView.tag as Int
                onCommentClick(
                    mFeedList?.get(position)!!,
                    beforeAfter
                )
            }
        }

        /**
         * getActivityRelation runs after the badge and category code, so its per-flag visibility
         * changes override them whenever the item has friends.
         */
        fun bind(item: DataItem) {
            // Every listener set up in init reads this saved position.
            itemView.tag = bindingAdapterPosition
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(item.likeCount ?: 0)

            // Every occurrence of "size" in the first image URL becomes "200x200", so
            // "a/size/b.jpg" turns into "a/200x200/b.jpg". With no image, the result is an empty
            // string.
            val image: String =
                item.image?.firstOrNull()?.replace("size", "200x200") ?: ""
            // A null type is looked up as 0.
            val category = Utils.getCategory(item.type ?: 0)

            var categoryText = ""
            var firstPersonName = ""
            var secondPersonName = ""
            // The saved badge takes priority over the rated badge.
            if (item.isBookmarked == true) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).text =
                    mContext?.resources?.getString(R.string.saved)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus)
                    .setBackgroundResource(R.color.mango_color)
            } else {
                // Only a positive myRating shows the rated badge; 0 or null hides it.
                val isRated = item.myRating
                if (isRated != null && isRated > 0) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).text =
                        mContext?.resources?.getString(R.string.rated)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus)
                        .setBackgroundResource(R.color.orange)
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
                }
            }
            // categoryText becomes the noun in the activity sentence, for example "movie" in
            // "reviewed a movie". Categories not listed leave it empty and leave the genre line
            // unchanged.
            when (category) {
                Category.MOVIE -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        item.genre?.joinToString()
                    // Lowercasing the enum name turns MOVIE into "movie", using the default
                    // locale.
                    categoryText = Category.MOVIE.name.lowercase(Locale.getDefault())
                }
                Category.PODCAST -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        item.genre?.joinToString()
                    categoryText = Category.PODCAST.name.lowercase(Locale.getDefault())
                }

                Category.SERIES -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        item.genre?.joinToString()
                    // Series use a string resource instead of the enum name, and a null context
                    // gives an empty string.
                    categoryText = mContext?.getString(R.string.tv_show) ?: ""
                }

                // Books show the author in the genre slot.
                Category.BOOK -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).text =
                        item.author

                    categoryText = Category.BOOK.name.lowercase(Locale.getDefault())

                }
                Category.RESTAURANT -> {
                    val cuisine = item.cuisine
                    val txtGenre = itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre)
                    // Shows the city alone when there is no cuisine. Otherwise it shows the city,
                    // a middle dot and the cuisines joined by commas, for example "Rome · Italian,
                    // Pizza".
                    if (cuisine.isNullOrEmpty()) {
                        txtGenre.text = item.city
                    } else {
                        txtGenre.text = TextUtils.concat(item.city, " · ", item.cuisine?.joinToString())
                    }


                    categoryText = Category.RESTAURANT.name.lowercase(Locale.getDefault())

                }
                // Bars share the restaurant's city and cuisine layout.
                Category.BAR -> {
                    val cuisine = item.cuisine
                    val txtGenre = itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre)
                    if (cuisine.isNullOrEmpty()) {
                        txtGenre.text = item.city
                    } else {
                        txtGenre.text = TextUtils.concat(item.city, " · ", item.cuisine?.joinToString())
                    }

                    // toString is called on a nullable result here, so a null context yields the
                    // text "null".
                    categoryText = mContext?.getString(R.string.bar_club_txt).toString()

                }
                else -> {
                }
            }

            // Rows without friends skip getActivityRelation, so no activity sentence is built for
            // them.
            item.friends?.let { friends ->
                if (friends.isNotEmpty()) {
                    // The rating text always comes from the first friend; for example, a rating of
                    // 4 becomes "4".
                    val rating1 = "" + friends[0]?.rating

                    // With two or more friends, only the first two are used, for names, pictures
                    // and the second friend's comment.
                    if (friends.size > 1) {
                        val name = friends[0]?.userDetail?.firstName?.trim()
                        val name2 = friends[0]?.userDetail?.lastName?.trim()

                        // Each part is trimmed before the parts are joined with one space.
                        firstPersonName = (name + ' ' + name2)

                        val name3 = friends[1]?.userDetail?.firstName?.trim()
                        val name4 = friends[1]?.userDetail?.lastName?.trim()

                        secondPersonName = (name3 + ' ' + name4)

                        // The first friend's picture goes to img_profile only when both the
                        // picture and mContext are present.
                        friends[0]?.userDetail?.profilePic?.let { profilePic ->
                            mContext?.let { context ->
                                itemView.findViewById<CircleImageView>(R.id.img_profile)?.let { imgProfile ->
                                    loadImgProfile(
                                        imgProfile,
                                        100,
                                        100,
                                        context.resources.getDimensionPixelSize(R.dimen._11sdp),
                                        friends[0]?.userDetail?.firstName?.trim(),
                                        friends[0]?.userDetail?.lastName?.trim(),
                                        profilePic,
                                        context
                                    )
                                }
                            }
                        }
                        // The second friend's picture goes to img_profile2, which
                        // getActivityRelation shows only for comment activities with two names.
                        friends[1]?.userDetail?.profilePic?.let { profilePic ->
                            mContext?.let { context ->
                                itemView.findViewById<CircleImageView>(R.id.img_profile2)?.let { imgProfile ->
                                    loadImgProfile(
                                        imgProfile,
                                        100,
                                        100,
                                        context.resources.getDimensionPixelSize(R.dimen._11sdp),
                                        friends[1]?.userDetail?.firstName?.trim(),
                                        friends[1]?.userDetail?.lastName?.trim(),
                                        profilePic,
                                        context
                                    )
                                }
                            }
                        }


                        // The second friend's comment goes into txt_comment. Text longer than 2
                        // characters uses the see-more view with 2 lines and keeps its read-more
                        // state on the item; text of up to 2 characters becomes a clickable span
                        // instead.
                        friends[1]?.comment?.let { comment ->
                            if (comment.length > 2) {
                                // replace returns a new string, which is not stored; the original
                                // comment is the one trimmed and shown.
                                comment.replace("  ", " ")
                                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment)?.let {
                                    it.setContentOnLineBased(
                                        itemView.context.resources.getColor(R.color.text_heading_description_color),
                                        2, comment.trim(),
                                        object : ReviewNameClickedCallBackFeed {
                                            // Storing the expanded state on item lets the next
                                            // bind restore it.
                                            override fun onReadMoreClicked(lineCount: Int) {
                                                item.isReadMoreClicked = true
                                                item.lineCount = lineCount
                                            }
                                        }, item.isReadMoreClicked, item.lineCount
                                    )
                                }
                            } else {
                                // Short text is passed to buildClickableSpan together with the
                                // position and onReviewSpanClicked.
                                buildClickableSpan(
                                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment),
                                    comment,
                                    bindingAdapterPosition,
                                    onReviewSpanClicked
                                )
                            }
                        }
                    } else {
                        // With exactly one friend, only the first person's name is built, and
                        // secondPersonName stays empty.
                        val name = friends[0]?.userDetail?.firstName?.trim()
                        val name2 = friends[0]?.userDetail?.lastName?.trim()

                        firstPersonName = (name + ' ' + name2)
                        // The width comes from convertPxToDp with 34, and the !! throws if
                        // mContext is null.
                        itemView.findViewById<CircleImageView>(R.id.img_profile)?.layoutParams?.width =
                            mContext?.let {
                                convertPxToDp(it, 34)
                            }!!

                        // The single friend's picture loads only when both mContext and a picture
                        // are present.
                        friends[0]?.userDetail?.profilePic?.let { profilePic ->
                            mContext?.resources?.let { resources ->
                                itemView.findViewById<CircleImageView>(R.id.img_profile)?.let { imgProfile ->
                                    loadImgProfile(
                                        imgProfile,
                                        100,
                                        100,
                                        resources.getDimensionPixelSize(R.dimen._11sdp),
                                        friends[0]?.userDetail?.firstName?.trim(),
                                        friends[0]?.userDetail?.lastName?.trim(),
                                        profilePic,
                                        mContext
                                    )
                                }
                            }
                        }

                    }

                    // Builds the activity sentence from the names, rating and category text
                    // gathered above.
                    getActivityRelation(
                        item, rating1, categoryText,
                        firstPersonName, secondPersonName
                    )
                }
            }

            // The like icon is refreshed on every bind.
            setLikeImage(item)


            // Bookmark rows use the second poster and shimmer pair, while every other flag uses
            // the first.
            if (item.activityFlag != Constants.ActivityReason.BOOKMARK.type) {
                feedLoadImageWithShimmer(
                    itemView.findViewById<AppCompatImageView>(R.id.img_poster),
                    image, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                )

            } else {
                feedLoadImageWithShimmer(
                    itemView.findViewById<AppCompatImageView>(R.id.img_poster_two),
                    image,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_two)
                )
            }


            // The same resized URL is loaded into the background blur view.
            feedbLoadImgWithFixedHeight(
                itemView.findViewById<ImageView>(R.id.image_blur), image,
                itemView.context
            )
            // The title is set even for bookmark rows, where getActivityRelation hides the title
            // view.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = item.title

            // The review text comes first, then the comments; both keep their read-more state on
            // their own objects.
            setReview(item)
            setComments(item)
            // Divider margins are set on every bind: 6 dp top and 12 dp right. A bookmark row with
            // comments then overrides the top to 0 and the end to 54 dp.
            val viewMargin: View = itemView.findViewById<View>(R.id.view)
            val p: ViewGroup.MarginLayoutParams =
                viewMargin.layoutParams as ViewGroup.MarginLayoutParams
            p.topMargin = Utils.toDP(itemView.context, 6)
            p.rightMargin = Utils.toDP(itemView.context, 12)

            // The divider shows only when there is at least one comment and either a shout or a
            // user review to separate it from.
            if ((item.commentDataList?.size ?: 0) > 0 &&
                ((item.shout?.length ?: 0) > 0 || (item.userReview?.length ?: 0) > 0)
            ) {
                itemView.findViewById<View>(R.id.view).makeVisible()
            } else {
                itemView.findViewById<View>(R.id.view).makeGone()
            }
            // Bookmarks show the divider whenever comments exist, even without review text.
            if (item.activityFlag == Constants.ActivityReason.BOOKMARK.type) {
                if ((item.commentDataList?.size ?: 0) > 0) {
                    itemView.findViewById<View>(R.id.view).makeVisible()
                    p.topMargin = Utils.toDP(itemView.context, 0)
                    p.marginEnd = Utils.toDP(itemView.context, 54)

                }
            }
        }

        /**
         * Uses the same rule as the admin row: filled only when isLiked is 1, otherwise the
         * theme's empty icon.
         */
        internal fun setLikeImage(item: DataItem) {
            if (item.isLiked != null && item.isLiked == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.let {
                    if (DarkTheme.isEnabled(mContext)) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                    }
                }
            }
        }

        /**
         * A non-null shout wins, then a non-empty userReview; otherwise the area is hidden. A
         * non-null but empty shout hides the area without trying userReview.
         */
        private fun setReview(item: DataItem) {
            // A null shout falls through to the userReview branch.
            if (item.shout != null) {
                if ((item.shout?.length ?: 0) > 0) {

                    val nameUserFirst =
                        if (item.ownerUserDetails?.firstName.isNullOrEmpty()) {
                            ""
                        } else {
                            item.ownerUserDetails?.firstName ?: ""
                        }
                    // The name is written to the view that sits over the start of the description.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_desc_name).text = nameUserFirst
                    // Logs the name at error level under the tag revwnam.
                    Log.e("revwnam", nameUserFirst)
                    // leading spaces keep the text clear of the name view drawn over it
                    var mChar: String
                    // The padding is twice the name length plus one, then two more spaces if the
                    // name contains m or M, otherwise one. "Sam" gives 7 + 2 = 9 spaces before the
                    // text, and "Ann" gives 7 + 1 = 8.
                    if (nameUserFirst.contains("M", ignoreCase = true)) {
                        mChar = " ".repeat(nameUserFirst.length * 2 + 1)
                        mChar += "  " + item.shout.toString().trim()
                    } else {
                        mChar = " ".repeat(nameUserFirst.length * 2 + 1)
                        mChar += " " + item.shout.toString().trim()
                    }
                    Log.e("revwnam2", mChar)
                    itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeVisible()
                    // The item is stored in the view's tag next to the text.
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc).tag = item
                    Log.e("mChar1", mChar)
                    // The padding alone is at least 2 characters: 1 for an empty name plus the
                    // separator. So this check fails only when the name is empty and the trimmed
                    // shout is empty too.
                    if (mChar.length > 2) {
                        // After read more has been tapped, this branch sets nothing, so this bind
                        // leaves txt_desc unchanged.
                        if (!item.isReadMoreClicked) {
                            itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc)?.let {
                                it.setContentOnLineBased(
                                    itemView.context.resources.getColor(R.color.text_heading_description_color),
                                    2, mChar,
                                    object : ReviewNameClickedCallBackFeed {
                                        override fun onReadMoreClicked(lineCount: Int) {
                                            item.isReadMoreClicked = true
                                            item.lineCount = lineCount
                                        }
                                    }, item.isReadMoreClicked, item.lineCount
                                )
                            }
                        }
                    } else {
                        Log.e("mChar2", mChar.toString())
                        // Short text is passed to buildClickableSpan with the position and
                        // onReviewSpanClicked.
                        buildClickableSpan(
                            itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc), mChar,
                            bindingAdapterPosition,
                            onReviewSpanClicked
                        )
                    }
                } else {
                    // A non-null but empty shout hides the description area.
                    itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeGone()
                }
            } else if ((item.userReview != null) && (item.userReview?.length ?: 0) > 0) {


                // Uses the same padding rule as the shout branch. Unlike it, the user review is
                // not trimmed, and the text is set whatever the read-more state.
                val nameUserFirst = item.ownerUserDetails?.firstName.toString()
                Log.e("mChar32", nameUserFirst.toString())
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_desc_name).text = nameUserFirst
                // For example, a 4-letter name gives 9 spaces, then one or two more depending on
                // the m check.
                val spaceCount = nameUserFirst.length * 2 + 1
                var mChar: String
                if (nameUserFirst.contains("M", ignoreCase = true)) {
                    mChar = " ".repeat(spaceCount)

                    mChar += "  " + item.userReview
                } else {
                    mChar = " ".repeat(spaceCount)
                    mChar += " " + item.userReview
                }
                Log.e("mchar", spaceCount.toString() + " " + mChar)

                itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeVisible()
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc).tag = item
                // Any non-empty name makes this true.
                if (mChar.length > 2) {
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc)
                        ?.setContentOnLineBased(
                            itemView.context.resources.getColor(R.color.text_heading_description_color),
                            2, mChar,
                            object : ReviewNameClickedCallBackFeed {
                                override fun onReadMoreClicked(lineCount: Int) {
                                    item.isReadMoreClicked = true
                                    item.lineCount = lineCount
                                }
                            }, item.isReadMoreClicked, item.lineCount
                        )
                } else {
                    // Short text is routed through buildClickableSpan, as in the shout branch.
                    buildClickableSpan(
                        itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_desc),
                        mChar, bindingAdapterPosition,
                        onReviewSpanClicked
                    )
                }


            } else {
                // With neither a shout nor a user review, the description area is hidden.
                itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeGone()
            }
        }

        /**
         * The comment count text always updates. Comment rows show only when allCommentsCount is
         * positive: two or more list entries fill both slots, and one entry fills the first slot
         * and hides the second. A positive count with an empty list leaves both slots as they
         * were.
         */
        private fun setComments(item: DataItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(item.allCommentsCount ?: 0)

            // A null total counts as 0, which hides both comment slots.
            val allCommentsCountInt = item.allCommentsCount ?: 0

            if (allCommentsCountInt > 0) {
                val commentDataList = item.commentDataList

                // Only the first two entries are shown, even when the list holds more.
                if ((commentDataList?.size ?: 0) > 1) {
                    commentDataList?.let {
                        val firstCommentObj = it[0]
                        val secondCommentObj = it[1]
                        if (firstCommentObj != null) {
                            setDataOnFirstCommentItem(firstCommentObj)
                        }
                        if (secondCommentObj != null) {
                            setDataOnSecondCommentItem(secondCommentObj)
                        }
                    }
                } else if (commentDataList?.isNotEmpty() == true) {
                    val firstCommentObj = commentDataList.first()
                    if (firstCommentObj != null) {
                        setDataOnFirstCommentItem(firstCommentObj)
                    }
                    // With a single comment, only the second slot is hidden, and the main divider
                    // is left to bind.
                    hideSecondCommentItem()
                }
            } else {
                hideFirstCommentItem()
                hideSecondCommentItem()
            }
        }

        /**
         * Applies the same padding rule as setReview, based on the commenter's trimmed first name.
         */
        private fun setDataOnFirstCommentItem(firstCommentObj: CommentDataItem?) {
            itemView.findViewById<RelativeLayout>(R.id.txt_comment_linear).makeVisible()
            // The !! throws when the commenter or the first name is null.
            val nameUserFirst =
                firstCommentObj?.commentedUserData?.firstName!!.trim()


            itemView.findViewById<SfuiBoldTextView>(R.id.txt_comment_name).text = nameUserFirst
            var mChar: String
            if (nameUserFirst.contains("M", ignoreCase = true)) {
                mChar = " ".repeat(nameUserFirst.length * 2 + 1)
                mChar += "  " + firstCommentObj!!.comment
            } else {
                mChar = " ".repeat(nameUserFirst.length * 2 + 1)
                mChar += " " + firstCommentObj!!.comment
            }
            Log.e("firstComment", mChar)
            // Any non-empty name makes this true, so the see-more path is the usual one.
            if (mChar.length > 2) {
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment)?.let {
                    it.setContentOnLineBased(
                        itemView.context.resources.getColor(R.color.text_heading_description_color),
                        2, mChar,
                        object : ReviewNameClickedCallBackFeed {
                            override fun onReadMoreClicked(lineCount: Int) {
                                firstCommentObj.isReadMoreClicked = true
                                firstCommentObj.lineCount = lineCount
                            }
                        }, firstCommentObj.isReadMoreClicked, firstCommentObj.lineCount
                    )
                }
            } else {
                // Short text is passed to buildClickableSpan with the position and
                // onReviewSpanClicked.
                buildClickableSpan(
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment), mChar,
                    bindingAdapterPosition,
                    onReviewSpanClicked
                )
            }

        }

        /**
         * Mirrors the first-comment setup, using the second slot's own views.
         */
        private fun setDataOnSecondCommentItem(secondCommentObj: CommentDataItem?) {
            itemView.findViewById<RelativeLayout>(R.id.txt_comment_two_linear).makeVisible()
            // A null commenter or first name throws here as well.
            val nameUserSecond =
                secondCommentObj?.commentedUserData?.firstName!!.trim()
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_comment_two_name).text = nameUserSecond
            var mChar: String
            if (nameUserSecond.contains("M", ignoreCase = true)) {
                mChar = " ".repeat(nameUserSecond.length * 2 + 1)
                mChar += "  " + secondCommentObj?.comment
            } else {
                mChar = " ".repeat(nameUserSecond.length * 2 + 1)
                mChar += " " + secondCommentObj?.comment
            }
            Log.e("secndcmnt", nameUserSecond + "//" + mChar)
            // The see-more call below uses !!, so a null comment object throws at that point.
            if (mChar.length > 2) {
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment_two)?.let {
                    it.setContentOnLineBased(
                        itemView.context.resources.getColor(R.color.text_heading_description_color),
                        2, mChar, object : ReviewNameClickedCallBackFeed {
                            override fun onReadMoreClicked(lineCount: Int) {
                                secondCommentObj?.isReadMoreClicked = true
                                secondCommentObj?.lineCount = lineCount
                            }
                        },
                        secondCommentObj!!.isReadMoreClicked, secondCommentObj.lineCount
                    )
                }
            } else {
                // Short text is passed to buildClickableSpan for the second slot.
                buildClickableSpan(
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_comment_two), mChar,
                    bindingAdapterPosition,
                    onReviewSpanClicked
                )
            }

        }

        /**
         * Hides the second divider together with the second comment.
         */
        private fun hideSecondCommentItem() {
            itemView.findViewById<View>(R.id.view_two).makeGone()
            itemView.findViewById<RelativeLayout>(R.id.txt_comment_two_linear).makeGone()
        }

        /**
         * Hides the main divider view along with the first comment.
         */
        private fun hideFirstCommentItem() {
            itemView.findViewById<View>(R.id.view).makeGone()
            itemView.findViewById<RelativeLayout>(R.id.txt_comment_linear).makeGone()
        }


        /**
         * Writes the activity sentence into txtActivityTitle and decides which poster, rating and
         * type views show, based on activityFlag.
         */
        private fun getActivityRelation(
            item: DataItem,
            rating: String?,
            reviewTxt: String?,
            firstPersonName: String,
            secondPersonName: String
        ) {
            // Influencer flags default to 0, and only friend lists of exactly 1 or 2 entries set
            // them. With 3 or more friends, neither name gets a tick.
            var mInfluencerPersonOne = 0
            var mInfluencerPersonTwo = 0
            // The position is saved again so the name spans below can read it.
            itemView.tag = bindingAdapterPosition
            item.friends?.let {
                if (it.isNotEmpty()) {
                    // Only sizes 1 and 2 are matched, so larger lists keep both flags at 0.
                    when (it.size) {
                        1 -> {
                            mInfluencerPersonOne = it[0]?.userDetail?.isInfluencer ?: 0
                        }
                        2 -> {
                            mInfluencerPersonOne = it[0]?.userDetail?.isInfluencer ?: 0
                            mInfluencerPersonTwo = it[1]?.userDetail?.isInfluencer ?: 0
                        }
                    }
                }
            }

            // The second name is built even when it is empty; it is then just a single space.
            val spannableStringOne = setSpannable(firstPersonName, mInfluencerPersonOne)
            val spannableStringTwo = setSpannable(secondPersonName, mInfluencerPersonTwo)

            // The name spans read the position from itemView.tag at tap time and pass the entry,
            // which may be null, to the name callbacks.
            val clickableSpanPersonName = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val position = itemView.tag as Int
                    onNameClicked(mFeedList?.get(position), beforeAfter)
                }
            }
            val clickableSpanPersonNameTwo = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val position = itemView.tag as Int
                    onSecondNameClicked(mFeedList?.get(position), beforeAfter)
                }
            }

            // Each click area covers the whole name and its trailing space.
            spannableStringOne.setSpan(
                clickableSpanPersonName, 0, spannableStringOne.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringTwo.setSpan(
                clickableSpanPersonNameTwo, 0, spannableStringTwo.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // These are the defaults for every flag: description area shown, second picture
            // hidden, and the title invisible until the posted update below fills it.
            itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeVisible()
            itemView.findViewById<CircleImageView>(R.id.img_profile2).makeGone()
            itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).makeInvisible()
            // An empty or null rating hides the rating, type icon, blur, poster, its shimmer and
            // the badge. The flag branches below may show some of these again.
            if (rating.isNullOrEmpty()) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_type).makeGone()
                itemView.findViewById<ImageView>(R.id.image_blur).makeGone()
                itemView.findViewById<View>(R.id.image_blur_top).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_poster).makeGone()
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_type).makeVisible()
            }
            // The time text is added only in the posted update, not in the per-flag text set
            // below.
            val updatedAt = timeAgo.covertTimeToText(
                item.updatedAt ?: "",
                mContext
            )
            var str: CharSequence = ""
            // Each branch chooses the sentence and the views to show. For RATING with categoryText
            // "movie", the sentence is the name followed by " reviewed a movie".
            when (item.activityFlag) {
                Constants.ActivityReason.RATING.type -> {
                    //normal rating
                    str = TextUtils.concat(spannableStringOne, " reviewed a $reviewTxt")
                    itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).text = (str)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).text = rating
                    itemView.findViewById<AppCompatImageView>(R.id.img_type)
                        .setImageResource(R.drawable.ic_rating)
                }
                // Bookmark rows show the poster layout and hide the poster-side views and every
                // text row. The title becomes a clickable bold span that acts like a row tap.
                Constants.ActivityReason.BOOKMARK.type -> {
                    //bookmark activity
                    itemView.findViewById<LinearLayout>(R.id.poster_layout).makeVisible()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeGone()
                    itemView.findViewById<View>(R.id.viewHIde).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_type).makeGone()
                    itemView.findViewById<ImageView>(R.id.image_blur).makeGone()
                    itemView.findViewById<View>(R.id.image_blur_top).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_poster).makeGone()
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).makeGone()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()

                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).makeGone()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).makeGone()
                    itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeGone()

                    val textView = item.title ?: ""

                    // Passing 0 as the influencer value gives the title no tick.
                    val spannableStringThree = setSpannable(textView, 0)
                    spannableStringThree.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val position = itemView.tag as Int
                                onItemSelected(mFeedList?.get(position), position, beforeAfter)
                            }
                        },
                        0,
                        spannableStringThree.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    str = TextUtils.concat(
                        spannableStringOne, " saved a $reviewTxt ",
                        spannableStringThree
                    )

                    itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).text = str
                }
                // For buzz, the poster, blur and type icon end up shown, along with viewHIde, the
                // name and the genre. The poster layout, rating, badge, shimmer and description
                // area end up hidden.
                Constants.ActivityReason.BUZZ.type -> {
                    //buzz
                    itemView.findViewById<LinearLayout>(R.id.poster_layout).makeGone()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeGone()
                    itemView.findViewById<View>(R.id.viewHIde).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_type).makeVisible()
                    itemView.findViewById<ImageView>(R.id.image_blur).makeVisible()
                    itemView.findViewById<View>(R.id.image_blur_top).makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_poster).makeVisible()
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).makeGone()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeGone()
                    itemView.findViewById<View>(R.id.viewHIde).makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_addedStatus).makeGone()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre).makeVisible()
                    itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeGone()
                    // The sentence is the name, " commented on ", the category text, then the
                    // title in bold without a tick.
                    str = TextUtils.concat(
                        spannableStringOne, " commented on " + reviewTxt + " ",
                        setSpannable(item.title ?: "",0)
                    )

                    itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).text = str
                    itemView.findViewById<AppCompatImageView>(R.id.img_type)
                        .setImageResource(R.drawable.ic_buzz_new)
                }
                // The second name and picture appear only when both names are non-empty. Otherwise
                // the sentence ends after "commented on a comment".
                Constants.ActivityReason.BUZZ_COMMENT.type -> {
                    //buzz commented

                    str = if (firstPersonName.isNotEmpty() && secondPersonName.isNotEmpty()) {
                        // The second picture is shown only alongside the second name.
                        itemView.findViewById<CircleImageView>(R.id.img_profile2).makeVisible()
                        TextUtils.concat(
                            spannableStringOne,
                            " commented on a comment from ",
                            spannableStringTwo
                        )
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.img_profile2).makeGone()
                        TextUtils.concat(spannableStringOne, " commented on a comment")
                    }
                    itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).text = str
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).makeGone()
                    itemView.findViewById<View>(R.id.viewHIde).makeVisible()
                    itemView.findViewById<RelativeLayout>(R.id.txt_desc_linear).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_type)
                        .setImageResource(R.drawable.ic_buzz_new)
                }

                else -> {
                    // Handles COMMENT and any unlisted flag. It works like the buzz-comment case
                    // but refers to a review, and it also writes the rating text.
                    str = if (firstPersonName.isNotEmpty() && secondPersonName.isNotEmpty()) {
                        itemView.findViewById<CircleImageView>(R.id.img_profile2).makeVisible()
                        TextUtils.concat(
                            spannableStringOne,
                            " commented on a review from ",
                            spannableStringTwo
                        )
                    } else {
                        itemView.findViewById<CircleImageView>(R.id.img_profile2).makeGone()
                        TextUtils.concat(spannableStringOne, " commented on a review")
                    }
                    itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).text = str
                    // The rating text is written even when the rating view was hidden above.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).text = rating
                    itemView.findViewById<AppCompatImageView>(R.id.img_type)
                        .setImageResource(R.drawable.ic_rating)
                }
            }

            // Posting defers the final text until the view's message queue runs, after this bind
            // returns. Only then is the time text appended and the view, which was invisible until
            // now, shown.
            itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).post {
                val txtActivityTitle = itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle)
                txtActivityTitle.text = TextUtils.concat(str, updatedAt)
                txtActivityTitle.makeVisible()
            }
            // Needed so the name and title spans inside the sentence receive taps.
            itemView.findViewById<EllipsizingTextView>(R.id.txtActivityTitle).movementMethod =
                LinkMovementMethod.getInstance()

        }

        /**
         * The feed version of the name span follows the same text, color, bold and tick rules as
         * the admin row's helper.
         */
        private fun setSpannable(nameOne: String, isInfluencer: Int?): SpannableString {
            val drawable: Drawable? =
                ContextCompat.getDrawable(mContext!!, R.drawable.ic_tick_new)
            val name = "$nameOne "
            val span2 = SpannableString(name)

            // The tick is a square sized from the intrinsic width minus 10; a width of 48 gives 38
            // by 38.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth - 10, drawable.intrinsicWidth - 10)

            val span = ImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)

            val mediumType =
                Typeface.createFromAsset(mContext.assets, "fonts/KPSans-Bold.otf")

            span2.setSpan(CustomTypefaceSpan("", mediumType), 0, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            if (DarkTheme.isEnabled(mContext)) {
                val color = "#FFFFFF"
                val colorCode = Color.parseColor(color)
                span2.setSpan(ForegroundColorSpan(colorCode), 0, span2.length, 0)
            } else {
                val color = "#02064C"
                val colorCode = Color.parseColor(color)
                span2.setSpan(ForegroundColorSpan(colorCode), 0, span2.length, 0)
            }
            span2.setSpan(StyleSpan(Typeface.BOLD), 0, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Only the influencer status value adds the tick over the trailing space.
            if (isInfluencer != null && isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                span2.setSpan(span, (span2.length) - 1, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return span2
        }

        /**
         * Updates only the like count text; the icon is set separately by setLikeImage.
         */
        internal fun setCountData(item: DataItem?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(item?.likeCount ?: 0)
        }

    }

}
