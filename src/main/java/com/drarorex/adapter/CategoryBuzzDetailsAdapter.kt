/*
 * Feeds a RecyclerView with a mixed list of category buzz entries: a heading row, shout rows split
 * by author into the signed-in user's own layout and other users' layout, a load-more row and a
 * loader row. getItemViewType checks each element's runtime class, and for shouts the author id,
 * to pick a layout. onCreateViewHolder inflates that layout and the matching holder binds the
 * element. Each shout holder sets its click, double-click and long-click listeners once, when it
 * is built. The listeners read bindingAdapterPosition when an event fires, so callbacks get the
 * current index and the element found there in the shared mDataList. Image carousels use a nested
 * adapter owned by each holder and refreshed on every bind.
 */
package com.drarorex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.ShoutHeading
import com.drarorex.data.categorydetails.ShoutsItem
import com.drarorex.data.msgandrb.LoadMore
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.DoubleClickListener
import com.drarorex.utils.LikeType
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.setSpannableIcon
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * mDataList is the caller's own list and is read for every count, type, bind and callback lookup.
 * Any change to it needs the matching notify call so positions stay aligned. mCategoryType is
 * compared with the RESTAURANT and BAR category integers to set the starting visibility of the
 * image area.
 */
class CategoryBuzzDetailsAdapter(
    private val mDataList: MutableList<Any?>,
    private val onBuzzReplySelected: (String, Int) -> Unit,
    private val onBuzzShowAll: (String) -> Unit,
    private val onReportBuzz: (Int) -> Unit,
    private val onShowProfile: (ShoutsItem) -> Unit,
    private val onBuzzSpanClicked: (String, Int) -> Unit,
    private val onOwnBuzzClick: (Int) -> Unit,
    private val onLoadMoreClick: (Int) -> Unit,
    private val onLikeUnlikeClick: (ShoutsItem?, Int, LikeType) -> Unit,
    private val mCategoryType: Int,
    private val onImagesClick: (List<String>, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. They only need to differ from each other.
     */
    private val HEADING = 1
    private val OWN_BUZZ = 2
    private val USER_BUZZ = 3

    /**
     * LOADER is also the fallback for any element that matches none of the known classes, null
     * entries included.
     */
    private val LOADMORE = 9
    private val LOADER = 10

    /**
     * Set from the parent in onCreateViewHolder before any holder is built, so holder init blocks
     * and binds can use it for the layout manager, the theme check and image loading. It is null
     * until the first holder is created.
     */
    private var mContext: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Assigned before the holder constructors below run, because their init blocks pass
        // mContext to ScrollingLinearLayoutManager.
        mContext = parent.context
        return if (viewType == HEADING) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_layout_buzz_heading, parent, false)
            ViewHolderHeading(view)
        } else if (viewType == OWN_BUZZ) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_detail_own_buzz_with_images, parent, false)
            ViewHolderOwnBuzz(view)
        } else if (viewType == USER_BUZZ) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_detail_user_buzz_with_images, parent, false)
            ViewHolderBuzz(view)
        } else if (viewType == LOADMORE) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_layout_load_more_buzz, parent, false)
            ViewHolderLoadMore(view)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(view)
        }
    }

    /**
     * The id is the position itself, so an element that moves gets a different id; ids follow
     * slots rather than items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun addLoadMore() {}

    fun removeLoadMore() {}

    /**
     * Only heading and shout rows carry data to bind. The load-more and loader rows are static,
     * and their listeners are set in the holder's init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            HEADING -> {
                val viewHolder = holder as ViewHolderHeading
                // The cast holds because getItemViewType returned HEADING only for a ShoutHeading
                // at this same position; the same reasoning covers both ShoutsItem casts below.
                viewHolder.bindItems(mDataList[position] as ShoutHeading)
            }
            OWN_BUZZ -> {
                val viewHolder = holder as ViewHolderOwnBuzz
                viewHolder.bindItems(mDataList[position] as ShoutsItem)
            }
            USER_BUZZ -> {
                val viewHolder = holder as ViewHolderBuzz
                viewHolder.bindItems(mDataList[position] as ShoutsItem)
            }
            LOADMORE -> {
                val viewHolder = holder as ViewHolderLoadMore
            }
            else -> {
                val viewHolder = holder as ViewHolderLoader
            }
        }
    }


    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The checks run in order, so a ShoutsItem by the current user becomes OWN_BUZZ before the
     * plain ShoutsItem test can make it USER_BUZZ. For example, [heading, own shout, other user's
     * shout, LoadMore] maps to 1, 2, 3, 9.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is ShoutHeading) HEADING
        else if (mDataList[position] is ShoutsItem && isCurrentUser(mDataList[position] as ShoutsItem)) OWN_BUZZ
        else if (mDataList[position] is ShoutsItem) USER_BUZZ
        else if (mDataList[position] is LoadMore) LOADMORE else LOADER
    }

    /**
     * Compares the author's id with the signed-in user through Utils.isCurrentUser. A missing
     * author or id goes through orEmpty before the comparison, and the result is logged and then
     * returned unchanged by apply.
     */
    private fun isCurrentUser(item: ShoutsItem): Boolean {
        return Utils.isCurrentUser(item.userId?.id.orEmpty()).apply {
            Log.e("iCurrentUser", "IS SHOUT FROM CURRENT USER: " + this)
        }
    }

    /**
     * Header row that shows either the view-all link, the empty-list message or neither, depending
     * on the list size it carries.
     */
    inner class ViewHolderHeading(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The view-all link is wired once here. Tapping it calls onBuzzShowAll with no per-row
            // argument.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_view_all).setOnClickListener { onBuzzShowAll("") }
        }
        /**
         * Picks one of three cases from listSize, with null counted as 0. Zero or less shows the
         * empty message and hides view-all. A positive multiple of 15, such as 15 or 30, shows
         * view-all. Anything else, such as 7 or 16, hides both. Both views are set in every
         * branch, so a recycled heading does not keep its old state.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(heading: ShoutHeading) {
            if ((heading.listSize ?: 0) <= 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_view_all).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_buzz).makeVisible()
            } else if ((heading.listSize ?: 0) > 0 && (heading.listSize ?: 0) % 15 == 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_view_all).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_buzz).makeGone()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_no_buzz).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_view_all).makeGone()
            }
        }
    }

    /**
     * Sends its current adapter position to onLoadMoreClick when the view-all text is tapped.
     */
    inner class ViewHolderLoadMore(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.text_view_all)
                .setOnClickListener { onLoadMoreClick.invoke(bindingAdapterPosition) }
        }
    }

    /**
     * Holds the inflated loader layout and binds nothing.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Shout row for the signed-in user's own posts. The nested image adapter is created in init
     * and kept for the holder's life, so bindItems only refreshes its contents.
     */
    inner class ViewHolderOwnBuzz(itemView: View, var ownBuzzAdapter: CommentsRBImageSlider? = null) : RecyclerView.ViewHolder(itemView) {

        init {
            // The slider starts empty. The horizontal layout manager plus PagerSnapHelper make it
            // settle on one image at a time, and the bubble indicator follows the same
            // RecyclerView.
            ownBuzzAdapter = CommentsRBImageSlider(mutableListOf(), onImagesClick)
            val manager = ScrollingLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images)?.layoutManager = manager
            itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images)?.adapter = ownBuzzAdapter
            PagerSnapHelper().attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images))

            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_own_buzz_rb_images)
                ?.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_own_buzz_rb_images))



            // Sets the starting visibility of the image area from the category: RESTAURANT and BAR
            // show it, and other categories hide it. bindItems later shows or hides the same area
            // based on the shout's images.
            if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT)) {
                if (bindingAdapterPosition in mDataList.indices)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeVisible()
            } else if (mCategoryType == Utils.getCategoryInteger(Category.BAR)) {
                if (bindingAdapterPosition in mDataList.indices)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeVisible()
            } else {
                if (bindingAdapterPosition in mDataList.indices)
                    itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeGoneIfVisible()
            }

            // A DoubleClickListener on the top area tells taps apart. A double tap animates the
            // like icon and sends LIKEDISLIKED for the shout at the current position. A single tap
            // passes the position to onOwnBuzzClick.
            itemView.findViewById<ConstraintLayout>(R.id.layout_top).setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    // bindingAdapterPosition is read at event time and is NO_POSITION (-1) while
                    // the row is detached or pending an update, so the range check keeps the list
                    // lookup in bounds.
                    if (bindingAdapterPosition in mDataList.indices) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size)
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ShoutsItem, bindingAdapterPosition,
                                LikeType.LIKEDISLIKED
                            )
                    }
                }

                override fun onSingleClick(v: View?) {
                    if (bindingAdapterPosition in mDataList.indices)
                        onOwnBuzzClick.invoke(bindingAdapterPosition)
                }
            })

            // A tap on the message text is forwarded to the top area, so it goes through the same
            // single-tap and double-tap handling.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message)
                .setOnClickListener { itemView.findViewById<ConstraintLayout>(R.id.layout_top).performClick() }

            // Opens the replies with the shout id, which becomes empty through orEmpty when it is
            // absent, and with the current position.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
                if (bindingAdapterPosition in mDataList.indices) {
                    onBuzzReplySelected.invoke((mDataList[bindingAdapterPosition] as ShoutsItem).id.orEmpty(), bindingAdapterPosition)
                }
            }

            // The avatar has the same double-tap like behaviour. A single tap opens the author's
            // profile, but only after confirming the element at that position is still a
            // ShoutsItem.
            itemView.findViewById<CircleImageView>(R.id.img_own_buzz_profile).setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    if (bindingAdapterPosition in mDataList.indices) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size)
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ShoutsItem, bindingAdapterPosition,
                                LikeType.LIKEDISLIKED
                            )
                    }
                }

                override fun onSingleClick(v: View?) {
                    if (bindingAdapterPosition in mDataList.indices) {
                        if (mDataList[bindingAdapterPosition] is ShoutsItem)
                            onShowProfile.invoke(mDataList[bindingAdapterPosition] as ShoutsItem)
                    }
                }
            })

            // Taps on the name reuse the avatar's listener, including its double-tap handling.
            itemView.findViewById<SfuiBoldTextView>(R.id.text_own_buzz_name)
                .setOnClickListener {
                    itemView.findViewById<CircleImageView>(R.id.img_own_buzz_profile).performClick()
                }

            // A direct tap on the like icon sends LIKEDISLIKED without the animation. The
            // surrounding like_button_layout forwards its taps to the icon, while a tap on the
            // count asks for LIKESLIST instead.
            itemView.findViewById<AppCompatImageView>(R.id.img_like)?.setOnClickListener {
                if (bindingAdapterPosition in mDataList.indices)
                    onLikeUnlikeClick.invoke(mDataList[bindingAdapterPosition] as ShoutsItem, bindingAdapterPosition,
                        LikeType.LIKEDISLIKED)
            }
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener {
                itemView.findViewById<AppCompatImageView>(R.id.img_like).performClick()
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener {
                if (bindingAdapterPosition in mDataList.indices)
                    onLikeUnlikeClick.invoke(mDataList[bindingAdapterPosition] as ShoutsItem, bindingAdapterPosition,
                        LikeType.LIKESLIST)
            }
        }

        /**
         * Fills the row from one ShoutsItem. Every view is set on each call, because the holder
         * may be recycled from another shout.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(reviewsItem: ShoutsItem) {

            // With no images the carousel area is hidden. Otherwise the nested adapter is
            // refreshed first and the area shown afterwards.
            if (reviewsItem.images.isNullOrEmpty())
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeGoneIfVisible()
            else {
                ownBuzzAdapter?.refresh(reviewsItem.images)
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_own_buzz_rb_images).makeVisibleIfNot()
            }

            // The page indicator is hidden for exactly one image and shown for two or more. With
            // no images neither branch runs, but the whole image area was already hidden above.
            if (reviewsItem.images?.size == 1)
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_own_buzz_rb_images_layout)?.makeGoneIfVisible()
            else if ((reviewsItem.images?.size ?: 0) > 1)
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_own_buzz_rb_images_layout)?.makeVisibleIfNot()

            // The influencer badge shows only when isInfluencer equals the INFLUENCER status type.
            // A null or any other value hides it.
            if (reviewsItem.userId?.isInfluencer != null && reviewsItem.userId?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type)
                itemView.findViewById<AppCompatImageView>(R.id.img_own_influencer_symbol).makeVisible()
            else itemView.findViewById<AppCompatImageView>(R.id.img_own_influencer_symbol).makeGone()

            // A missing shout hides the message view
            (reviewsItem.shout ?: "").let { shout ->
                if (shout.isEmpty())
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).visibility = View.GONE
                else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).visibility = View.VISIBLE
                    // maxLines is reset to unlimited so the whole trimmed shout can show.
                    // buildClickableSpan then fills the text, getting onBuzzSpanClicked and the
                    // position as it stands at bind time rather than at click time.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_message).also { textView ->
                        textView.maxLines = Int.MAX_VALUE

                        buildClickableSpan(
                            textView,
                            shout.trim(),
                            bindingAdapterPosition, onBuzzSpanClicked
                        )
                    }
                }
            }
            // Shows updatedAt formatted by Utils with the day, short month, year pattern given
            // here.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_own_buzz_time)
                .text = Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            // A null comment count is shown as 0.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(reviewsItem.commentCount ?: 0)
            // Loads the avatar at 150 by 150 with the _16sdp dimension in pixels. First and last
            // name are passed too, and a missing picture URL becomes an empty string.
            itemView.findViewById<CircleImageView>(R.id.img_own_buzz_profile).loadImgProfile(
                150, 150,
                itemView.context.resources.getDimensionPixelSize(R.dimen._16sdp),
                reviewsItem.userId?.firstName,
                reviewsItem.userId?.lastName,
                reviewsItem.userId?.profilePic ?: "", mContext
            )
            // An isLiked of exactly 1 shows the filled icon. Any other value, null included, shows
            // the empty icon, or its dark-mode variant when DarkTheme is on. If mContext is null,
            // the icon keeps whatever it showed before.
            if (reviewsItem.isLiked == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.apply {
                    if (DarkTheme.isEnabled(this))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                }
            }
            // A null like count is shown as 0.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
        }
    }

    /**
     * Shout row for posts by other users. It has the same image carousel setup as the own-shout
     * row, and adds long-press reporting and an influencer mark on the name.
     */
    inner class ViewHolderBuzz(itemView: View, var userBuzzAdapter: CommentsRBImageSlider? = null) : RecyclerView.ViewHolder(itemView) {

        init {
            // Each holder gets its own slider adapter, so refreshing one row's images does not
            // touch another row.
            userBuzzAdapter = CommentsRBImageSlider(mutableListOf(), onImagesClick)
            val manager = ScrollingLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images)?.layoutManager = manager
            itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images)?.adapter = userBuzzAdapter
            PagerSnapHelper().attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images))

            itemView.findViewById<ScrollingPagerIndicator>(R.id.bubble_indicator_user_buzz)
                .attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.viewpager_user_buzz_rb_images))

            // Starting visibility of the image area by category, the same as the own-shout row. It
            // is set here without a position check, and bindItems changes it again from the
            // images.
            if (mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT)) {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeVisible()
            } else if (mCategoryType == Utils.getCategoryInteger(Category.BAR)) {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeVisible()
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeGoneIfVisible()
            }

            // A double tap likes, as in the own-shout row. A single tap plays the click animation
            // on the whole row and then clicks the comments count to open the replies, so the
            // position check happens in that count's listener.
            itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    if (bindingAdapterPosition in mDataList.indices) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size)
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ShoutsItem, bindingAdapterPosition,
                                LikeType.LIKEDISLIKED
                            )
                    }
                }

                override fun onSingleClick(v: View?) {
                    itemView.performClickAnimation(true)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).performClick()
                }
            })
            // Taps on the message are forwarded to the content container, so they follow the same
            // single-tap and double-tap rules.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message)
                .setOnClickListener { itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).performClick() }

            // Unlike the own-shout row, a direct tap on the like icon here also plays the
            // animation before sending LIKEDISLIKED.
            itemView.findViewById<AppCompatImageView>(R.id.img_like)?.setOnClickListener {
                if (bindingAdapterPosition in mDataList.indices) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
                    onLikeUnlikeClick.invoke(
                        mDataList[bindingAdapterPosition] as ShoutsItem,
                        bindingAdapterPosition,
                        LikeType.LIKEDISLIKED
                    )
                }
            }

            // The larger like area forwards to the icon, so both run the same listener.
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout).setOnClickListener {
                itemView.findViewById<AppCompatImageView>(R.id.img_like).performClick()
            }

            // Tapping the like count asks for LIKESLIST rather than toggling the like.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener {
                if (bindingAdapterPosition in mDataList.indices)
                    onLikeUnlikeClick.invoke(
                        mDataList[bindingAdapterPosition] as ShoutsItem,
                        bindingAdapterPosition,
                        LikeType.LIKESLIST
                    )
            }

            // Opens the replies with the shout id, or an empty id through orEmpty, and the current
            // position. The container's single tap also ends up here.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).setOnClickListener {
                if (bindingAdapterPosition in mDataList.indices) {
                    onBuzzReplySelected.invoke((mDataList[bindingAdapterPosition] as ShoutsItem).id.orEmpty(), bindingAdapterPosition)
                }
            }
            // Long presses on the content, on the message or on the rest of the row all send the
            // current position to onReportBuzz. Each returns true to consume the event, so no
            // click follows the long press.
            itemView.findViewById<ConstraintLayout>(R.id.buzz_content_container).setOnLongClickListener {
                onReportBuzz.invoke(bindingAdapterPosition)
                return@setOnLongClickListener true
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).setOnLongClickListener {
                onReportBuzz.invoke(bindingAdapterPosition)
                return@setOnLongClickListener true
            }
            itemView.setOnLongClickListener {
                onReportBuzz.invoke(bindingAdapterPosition)
                return@setOnLongClickListener true
            }

            // Taps on the name reuse the avatar's listener.
            itemView.findViewById<SfuiBoldTextView>(R.id.text_buzz_user_name).setOnClickListener {
                itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).performClick()
            }

            // The avatar has the same double-tap like behaviour. A single tap opens the author's
            // profile after checking that the element is a ShoutsItem.
            itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClick(v: View?) {
                    if (bindingAdapterPosition in mDataList.indices) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like).performClickAnimation(true)
                        if (bindingAdapterPosition < mDataList.size)
                            onLikeUnlikeClick.invoke(
                                mDataList[bindingAdapterPosition] as ShoutsItem, bindingAdapterPosition,
                                LikeType.LIKEDISLIKED
                            )
                    }
                }

                override fun onSingleClick(v: View?) {
                    if (bindingAdapterPosition in mDataList.indices) {
                        if (mDataList[bindingAdapterPosition] is ShoutsItem)
                            onShowProfile.invoke(mDataList[bindingAdapterPosition] as ShoutsItem)
                    }
                }
            })
        }

        /**
         * Fills the row from one ShoutsItem and resets every view, because the holder may be
         * recycled from another shout.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(reviewsItem: ShoutsItem) {

            // With no images the carousel area is hidden; otherwise the slider is refreshed before
            // the area is shown.
            if (reviewsItem.images.isNullOrEmpty())
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeGoneIfVisible()
            else {
                userBuzzAdapter?.refresh(reviewsItem.images)
                itemView.findViewById<ConstraintLayout>(R.id.constraint_layout_user_buzz_rb_images).makeVisibleIfNot()
            }

            // The indicator is hidden for one image and shown for two or more. Zero images leave
            // it as it was inside the already hidden area.
            if (reviewsItem.images?.size == 1)
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_user_buzz_layout)?.makeGoneIfVisible()
            else if ((reviewsItem.images?.size ?: 0) > 1)
                itemView.findViewById<LinearLayout>(R.id.bubble_indicator_user_buzz_layout)?.makeVisibleIfNot()

            // The name is the first and last name joined by a space, plus a trailing space. Each
            // missing part becomes empty, so a shout with no last name gives the first name
            // followed by two spaces.
            val name = (reviewsItem.userId?.firstName ?: "") + " " + (reviewsItem.userId?.lastName ?: "") + " "
            // Non-influencers get the plain string. Influencers get the styled text from
            // setSpannableIcon, and the text is null when mContext is null.
            if (reviewsItem.userId?.isInfluencer == null || reviewsItem.userId?.isInfluencer != Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_buzz_user_name).text = name
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.text_buzz_user_name).text =
                    mContext?.let { context -> setSpannableIcon(context, name) }
            }

            // A missing shout hides the message view
            (reviewsItem.shout ?: "").let { shout ->
                if (shout.isEmpty())
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).makeGone()
                else {
                    // As in the own-shout row, the message is made visible, maxLines is unlimited,
                    // and buildClickableSpan gets the trimmed shout with the bind-time position.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_message).also { textView ->
                        textView.makeVisible()
                        textView.maxLines = Int.MAX_VALUE

                        buildClickableSpan(
                            textView,
                            shout.trim(),
                            bindingAdapterPosition, onBuzzSpanClicked
                        )
                    }
                }
            }
            // Shows updatedAt formatted by Utils with the same pattern as the own-shout row.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_buzz_time)
                .text = Utils.getDateFromUtc(reviewsItem.updatedAt, "d MMM, yyyy")
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(reviewsItem.commentCount ?: 0)
            // Loads the avatar with the same size, dimension and name fallback as the own-shout
            // row.
            itemView.findViewById<CircleImageView>(R.id.img_user_buzz_profile).loadImgProfile(
                150, 150,
                itemView.context.resources.getDimensionPixelSize(R.dimen._16sdp),
                reviewsItem.userId?.firstName,
                reviewsItem.userId?.lastName,
                reviewsItem.userId?.profilePic ?: "",
                mContext
            )
            // An isLiked of 1 shows the filled icon. Otherwise the empty icon is chosen by theme,
            // and a null mContext leaves the icon unchanged.
            if (reviewsItem.isLiked == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_like)
                    .setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.apply {
                    if (DarkTheme.isEnabled(this))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                }
            }
            // A null like count is shown as 0.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(reviewsItem.likeCount ?: 0)
        }
    }
}
