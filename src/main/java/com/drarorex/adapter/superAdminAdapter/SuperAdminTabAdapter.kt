/*
 * Feeds a RecyclerView from one mixed list of untyped items, picking a row layout from each item's
 * runtime class. An Int becomes a hero-count header, a String becomes an add-feedback row, and
 * SuperHeroComment, ParticularFeedbackData and CommentsDataItem become post, main-feedback and
 * reply rows, while null becomes a loading spinner. Row taps go back out through constructor
 * callbacks, mostly onItemSelected with the position, the item and an action string such as
 * "onClick", "onComment" or "onLongClick". Paging runs as a cycle: the host installs the scroll
 * listener and load-more callback and arms it with updateLoadMore(false). It shows a spinner with
 * addLoadMore, and once data arrives it calls removeLoader and populateNewList. The list passed in
 * is edited in place by the adapter's mutators, each of which follows its change with a notify
 * call.
 */
package com.drarorex.adapter.superAdminAdapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.CommentsRBImageSlider
import com.drarorex.data.newadminlist.getshoutslist.CommentsDataItem
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import com.drarorex.utils.autoScrollViewPager.TimeAgo
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import com.drarorex.utils.views.SeeMoreFeedBackTextView
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot

import kotlinx.android.synthetic.main.item_add_feedback.view.card_item_add_comment
import kotlinx.android.synthetic.main.item_add_feedback.view.img_profile_admin
import kotlinx.android.synthetic.main.item_layout_comment_on_comment.view.img_user_profile_pic
import kotlinx.android.synthetic.main.item_layout_comment_on_comment.view.txt_comment_superhero_comment
import kotlinx.android.synthetic.main.item_layout_comment_on_comment.view.txt_user_name_comment
import kotlinx.android.synthetic.main.item_superadmin_commentlist.view.*
import kotlinx.android.synthetic.main.layout_feedback.view.img_more_arrow
import kotlinx.android.synthetic.main.layout_feedback.view.txt_hero_user_value
import kotlinx.android.synthetic.main.layout_mainfeedback.view.bubble_indicator_layout_super_hero_detail_images
import kotlinx.android.synthetic.main.layout_mainfeedback.view.bubble_indicator_super_hero_detail_images
import kotlinx.android.synthetic.main.layout_mainfeedback.view.constraint_images_detail_section
import kotlinx.android.synthetic.main.layout_mainfeedback.view.recycler_super_hero_detail_images
import kotlinx.android.synthetic.main.layout_mainfeedback.view.txt_comment_superhero_main

/**
 * Adapter over a caller-supplied MutableList whose element classes decide the row types.
 * onItemSelected receives the adapter position, the list item (or the bound data object for
 * read-more) and an action tag. onCommentSpanClicked is handed to buildClickableSpan together with
 * the row position. onNameClicked takes the item first and the position second, the reverse of
 * onItemSelected. onImagesClick is given to every image slider the holders create.
 */
class SuperAdminTabAdapter(internal val mDataList: MutableList<Any?>, internal val onItemSelected: (Int, Any?, String) -> Unit,
                           internal val onCommentSpanClicked: (String, Int) -> Unit,
                           private val mCategory: Int?,
                           private val onAdminListOwnerNameClicked: (DataItem, Int) -> Unit?,
                           private val clickPerformOnEdiText: ((View) -> Unit?)?,
                           internal val onNameClicked: (Any?, Int) -> Unit,
                           private val readMoreOption: SeeMoreFeedBackTextView?,
                           internal val onImagesClick: (List<String>?, Int) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called by the scroll listener from setScrollListener when the last row comes into view; null
     * means nothing happens.
     */
    var mOnLoadMore: (() -> Unit)? = null

    /**
     * Scratch values refilled from the layout manager on every downward scroll; they are only read
     * inside onScrolled.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0

    /**
     * Set in onCreateViewHolder from the parent view, and read later by holders for strings, theme
     * checks and layout managers, so it stays null until the first holder has been created.
     */
    private var mContext: Context? = null

    /**
     * View-type codes; getItemViewType, onCreateViewHolder and onBindViewHolder must all agree on
     * them, or a holder will be cast to the wrong class.
     */
    private val DATA = 1

    private val LOADER = 2

    private val HEADING = 0
    private val TAB_HEADER = 3
    private val TAB_EDITTEXT = 4
    private val DATA_COMMENT_ON_COMMENT = 5
    private val FEEDBACK_MAIN = 6

    private var mFromFriends = false
    private var mFromOthers = false

    /**
     * Hex text color for name spans, shared by all holders and reset on every bind according to
     * whether the dark theme is on.
     */
    private var mColor: String? = null

    private var value= 0

    /**
     * When true, the scroll listener does not request more data. It starts as true, so no page is
     * requested until the host calls updateLoadMore(false).
     */
    private var mIsNoMoreLoading: Boolean = true

    /**
     * mContext is assigned before any holder is built because each holder's init block reads it to
     * create its layout manager and resources. Any code type other than the handled ones,
     * including LOADER, falls through to the spinner layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == HEADING)
            ViewHolderHeading(LayoutInflater.from(parent.context).inflate(R.layout.item_layout_heading, parent, false))
        else if (viewType == DATA)
            ViewHolderItem(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_superadmin_commentlist, parent, false), null)
        else if (viewType == FEEDBACK_MAIN)
            ViewHolderMainFeedbackOnComments(LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_mainfeedback, parent, false), null)
        else if (viewType ==DATA_COMMENT_ON_COMMENT)
            ViewHolderCommentOnCommentitemView(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_comment_on_comment, parent, false))
        else if (viewType==TAB_HEADER){
            TabHeaderItemView(LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_feedback, parent, false))
        }
        else if (viewType==TAB_EDITTEXT){
            TabEditTextItemView(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_add_feedback, parent, false))
        } else {
            ViewHolderLoader(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false))
        }
    }

    /**
     * Each branch casts both the holder and the item, which relies on getItemViewType having
     * chosen the type from that same item's class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.e("comntsadptp",mDataList[position].toString())
        when (holder.itemViewType) {
            HEADING -> {
                (holder as ViewHolderHeading).bindItems(mDataList[position] as String)
            }
            DATA -> {
                (holder as ViewHolderItem).bindItems(mDataList[position] as SuperHeroComment)
            }

            DATA_COMMENT_ON_COMMENT -> {
                (holder as ViewHolderCommentOnCommentitemView).bindItems(mDataList[position] as CommentsDataItem)
            }

            FEEDBACK_MAIN -> {
                (holder as ViewHolderMainFeedbackOnComments).bindItems(mDataList[position] as ParticularFeedbackData)
            }

            TAB_HEADER->{
                // The header text is only set for position 0, and the count is read from index 0.
                // For example, 1 gives "1 hero", while 0 or 5 give "0 heroes" or "5 heroes".
                if (position == 0) {
                    val heroCount = mDataList[0] as Int
                    if (heroCount!=1){
                        (holder as TabHeaderItemView).bind("$heroCount heroes")
                    } else{
                        (holder as TabHeaderItemView).bind("$heroCount hero")
                    }}
            }

            TAB_EDITTEXT->{
                (holder as TabEditTextItemView).bind()

            }
            // The spinner row has nothing to bind.
            LOADER -> {
                (holder as ViewHolderLoader)
            }
            else -> {
                (holder as ViewHolderLoader)
            }
        }


    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The checks run in order on the item's runtime class. A null item, or any class not listed,
     * maps to LOADER, which is how the null sentinel from addLoadMore becomes a spinner.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is String)
            TAB_EDITTEXT
        else if (mDataList[position] is Int)
            TAB_HEADER
        else if (mDataList[position] is SuperHeroComment)
            DATA
        else if (mDataList[position] is ParticularFeedbackData)
            FEEDBACK_MAIN
        else if (mDataList[position] is CommentsDataItem)
            DATA_COMMENT_ON_COMMENT
        else
            LOADER
    }

    /**
     * Ids equal positions, so an id belongs to a slot in the list rather than to a particular
     * item, and it shifts whenever items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Stores the callback that the scroll listener invokes when the list end is reached.
     */
    fun initializeListenerLoadMore(mOnLoadMore: () -> Unit) {
        this.mOnLoadMore = mOnLoadMore
    }

    /**
     * Appends a null sentinel that getItemViewType maps to the spinner row; removeLoader later
     * takes it off the end.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * Pass false after a page has loaded and more remain, to re-arm the scroll trigger. Pass true
     * to stop further requests.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever element is last, without checking that it is the spinner. It should only be
     * called while the spinner is at the end. On an empty list it does nothing.
     */
    fun removeLoader() {
        if (mDataList.isNotEmpty()) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    /**
     * Appends the page after the existing items and rebinds every row.
     */
    fun populateNewList(newList: List<DataItem>) {
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole content with the given list and rebinds every row.
     */
    fun loadBackupList(newList: List<DataItem>) {
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Empties the list, so getItemCount becomes 0 and no rows are shown.
     */
    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces the item in place. If the new object has a different class, the row is rebuilt with
     * the matching holder type.
     */
    fun updateItem(dataItem: Any?, position: Int) {
        mDataList[position] = dataItem
        notifyItemChanged(position)
    }

    /**
     * Tells RecyclerView about the removal and then drops the item at that index; the index must
     * be within range.
     */
    fun deleteItem(position: Int) {
        notifyItemRemoved(position)
        mDataList.removeAt(position)
    }

    /**
     * Inserts the item at index 0, at the top of the list.
     */
    fun addItem(dataItem: DataItem, position: Int) {
        mDataList.add(0, dataItem)
        notifyItemInserted(0)
    }

    /**
     * Adds a listener to the given RecyclerView that fires mOnLoadMore. The LinearLayoutManager
     * passed in should be the one attached to that view, because its counts are used to detect the
     * end of the list.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager){
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (positive dy) are checked, so scrolling up never requests
                // a page.
                if (dy > 0)
                {
                    //check for scroll down
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem  = layoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading){
                        // Example: with 5 rows on screen starting at position 15, out of 20 items
                        // in total, 5 + 15 >= 20, so the end has been reached.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is raised before the callback, so further scroll events
                            // cannot fire a second request until the host calls
                            // updateLoadMore(false) again.
                            mIsNoMoreLoading = true
                            mOnLoadMore?.invoke()
                        }
                    }
                }
            }
        })
    }

    /**
     * Holder for the heading layout; its bind step sets nothing.
     */
    internal inner class ViewHolderHeading(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bindItems(heading: String){
        }
    }

    /**
     * Row for a SuperHeroComment post. The mImagesAdapter argument is replaced in init by a new
     * slider, so each holder owns one slider that is refreshed on every bind.
     */
    internal inner class ViewHolderItem(itemView: View, var mImagesAdapter: CommentsRBImageSlider?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@SuperAdminTabAdapter

        init {

            mImagesAdapter = CommentsRBImageSlider(ArrayList(), onImagesClick)

            // Horizontal layout manager for the image strip; it uses mContext, which
            // onCreateViewHolder has already set.
            val scrollingLayoutManager = ScrollingLinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false)

            //for recycler view
            itemView.recycler_super_hero_images?.layoutManager = scrollingLayoutManager
            itemView.recycler_super_hero_images?.tag = bindingAdapterPosition
            itemView.recycler_super_hero_images?.adapter = mImagesAdapter

            //for dots indicator for images in recycler view
            PagerSnapHelper().attachToRecyclerView(itemView.recycler_super_hero_images)
            itemView.bubble_indicator_super_hero_images?.attachToRecyclerView(itemView.recycler_super_hero_images)

            // app bar section of comment and superHeroheader
            itemView.img_comment.makeVisible()
            itemView.txt_comments_count.makeVisible()

            // The NO_POSITION check skips taps on a row that is being removed or is not yet bound,
            // which would otherwise index the list with -1.
            itemView.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onClick") }
            itemView.setOnLongClickListener { performLongClickOnItemView(); true }
            itemView.setOnLongClickListener { performLongClickOnItemView(); true }


            //main section
            itemView.txt_comment_superhero.setOnLongClickListener { performLongClickOnItemView(); true }
            itemView.like_layout.setOnLongClickListener { performLongClickOnItemView(); true }

            //app bar section
            itemView.img_comment.setOnClickListener { onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onComment") }
            itemView.txt_comments_count.setOnClickListener { onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onComment") }
            itemView.like_button_layout.setOnClickListener(ViewHolderItemLikeClickListener(this))
            itemView.txt_like_count?.setOnClickListener(ViewHolderItemLikesListClickListener(this))
            itemView.img_comment.setOnClickListener(ViewHolderItemCommentsClickListener(this))
            itemView.txt_comments_count.setOnClickListener(ViewHolderItemCommentsCountClickListener(this))

            itemView.img_user_profile_pic_feed.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onProfileClicked") }
        }

        /**
         * getOrNull returns null for NO_POSITION or an out-of-range index, and the type check then
         * fails, so no callback fires. The long-press event is only reported for a
         * SuperHeroComment.
         */
        internal fun performLongClickOnItemView() {
            val item = mDataList.getOrNull(bindingAdapterPosition)
            if (item is SuperHeroComment)
                onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onLongClick")
        }

        /**
         * Fills every part of the post row. Because holders are recycled, each branch sets or
         * hides its views explicitly.
         */
        fun bindItems(dataItem: SuperHeroComment?){
            // The section is hidden only for an empty list. A null images value takes the else
            // branch, so the slider is refreshed with null and the section is shown.
            if (dataItem?.images?.isEmpty() == true)
                itemView.constraint_images_section?.makeGoneIfVisible()
            else {
                mImagesAdapter?.refresh(dataItem?.images)
                itemView.constraint_images_section?.makeVisibleIfNot()
            }

            // One image hides the dots and more than one shows them. With zero or null images the
            // dots keep whatever state the recycled row had.
            if (dataItem?.images?.size == 1)
                itemView.bubble_indicator_layout_super_hero_images?.makeGoneIfVisible()
            else if ((dataItem?.images?.size ?: 0) > 1)
                itemView.bubble_indicator_layout_super_hero_images?.makeVisibleIfNot()

            itemView.tag = bindingAdapterPosition
            setLikeCount(dataItem)
            setLikeUnlike(dataItem)
            // Loads the author's avatar at 150 by 150 with a dimension resource as the extra size
            // argument. Missing names or picture fall back to empty strings.
            itemView.img_user_profile_pic_feed.loadImgProfile(150,
                150, itemView.context.resources?.getDimensionPixelSize(R.dimen._16sdp)?: 0,
                dataItem?.userData?.firstName?: "", dataItem?.userData?.lastName?: ""
                , dataItem?.userData?.profilePic?: "", itemView.context)

            // If mContext is still null, mColor keeps the value from the previous bind.
            mContext?.let { mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C" }

            // The first character of the relative-time text from TimeAgo is dropped before
            // display. For example, "X12m" would be shown as "12m".
            var time = TimeAgo().covertTimeToTextRemovalDot(dataItem?.createdAt ?: "",mContext)
            val oldestfilledChar = time
            val newstr = StringBuilder(oldestfilledChar)
            newstr.deleteCharAt(0)
            time = newstr.toString()
            itemView.txt_user_time.text = time


            // With a first name, the name shown is "First Last", or just "First" when the last
            // name is missing. It is made bold in mColor, and the whole span is clickable to
            // report "onSuperHeroNameClicked".
            if (dataItem?.userData?.firstName.isNullOrEmpty().not()) {
                val concatName = if (dataItem?.userData?.lastName.isNullOrEmpty().not()) {
                    TextUtils.concat("${dataItem?.userData?.firstName}", " ", "${dataItem?.userData?.lastName}")
                } else {
                    TextUtils.concat("${dataItem?.userData?.firstName}")
                }.toString()

                val superHeroNameSpan: ClickableSpan = object :ClickableSpan(){
                    override fun onClick(widget: View) {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onSuperHeroNameClicked")
                    }
                }
                val superHeroText = Utils.setSpannableBold(concatName, mContext,
                    mColor ?: "")
                superHeroText.setSpan(superHeroNameSpan, 0, superHeroText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                itemView.txt_user_name_feed.text = TextUtils.concat(superHeroText)
                // LinkMovementMethod is what lets a TextView deliver taps to its ClickableSpan;
                // without it the name would not respond.
                itemView.txt_user_name_feed.movementMethod = LinkMovementMethod.getInstance()
            } else
                itemView.txt_user_name_feed.text = TextUtils.concat(
                    SpannableString("${dataItem?.userData?.firstName ?: ""}")
                ).toString()

            // managing comments count
            if ((dataItem?.comment_count ?: 0) == 0) {
                itemView.txt_comments_count.makeVisible()
                itemView.txt_comments_count.text = mContext?.getString(R.string.comment_text)
            } else {
                itemView.txt_comments_count.makeVisible()
                if (dataItem?.comment_count == 1) {
                    itemView.txt_comments_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.comment_count}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.comment_small)}")
                    )
                } else {
                    itemView.txt_comments_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.comment_count}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.comment)}")
                    )
                }
            }

            //set superHero post text
            val ssb = dataItem?.text?.length
            Log.e("lengthk",ssb.toString())
            // Text longer than 7 characters goes through the line-based see-more view with an
            // 8-line limit. Shorter text, for example "Great!" at 6 characters, gets the plain
            // clickable-span treatment.
            if ((dataItem?.text?.length ?: 0) > 7) {
                Log.e("linecountadp",itemView.txt_comment_superhero.lineCount.toString())

                // The callback passes the bound dataItem rather than the list item, with
                // "onItemClick". The status argument comes from isReadMoreClicked, so an expanded
                // post stays expanded when the row is rebound.
                itemView?.txt_comment_superhero?.setContentOnLineBased(
                    itemView?.context?.resources?.getColor(R.color.text_heading_description_color)?: 0,
                    8,
                    dataItem?.text?.trim() ?: "",
                    callback = {
                        onItemSelected.invoke(bindingAdapterPosition, dataItem, "onItemClick")
                    },
                    status = dataItem?.isReadMoreClicked ?: false,
                    maxLinesOnShortVersion = 8
                )
            } else{
                itemView.txt_comment_superhero.buildClickableSpan(dataItem?.text?.toString() ?: "",
                    bindingAdapterPosition, onCommentSpanClicked)}
        }


        // for setting Likes counts
        internal fun setLikeCount(dataItem: SuperHeroComment?) {
            if ((dataItem?.likeCount ?: 0) == 0) {
                itemView.txt_like_count.makeVisible()
                itemView.txt_like_count.text = mContext?.getString(R.string.like_capital)
            } else {
                itemView.txt_like_count.makeVisible()
                if (dataItem?.likeCount == 1)
                    itemView.txt_like_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.likeCount}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.like_small)}")
                    )
                else
                    itemView.txt_like_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.likeCount}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.likes_small)}")
                    )
            }
        }

        // for managing whether to show like or unlike
        internal fun setLikeUnlike(dataItem: SuperHeroComment?) {
            if (dataItem?.isLiked == 1) {
                itemView.img_like.setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        itemView.img_like.setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.img_like.setImageResource(R.drawable.ic_like_empty)
                    }
                }
            }
        }

    }

    /**
     * Row for a single ParticularFeedbackData, built like the post row. The author comes from
     * userId and the time comes from updatedAt. Taps on the like button or like count are reported
     * as "onLike" through onItemSelected.
     */
    internal inner class ViewHolderMainFeedbackOnComments(itemView: View, var mImagesAdapter: CommentsRBImageSlider?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@SuperAdminTabAdapter

        init {

            // Each holder gets its own slider, replacing the constructor argument, and bindItems
            // refreshes it with the row's images.
            mImagesAdapter = CommentsRBImageSlider(ArrayList(), onImagesClick)

            val scrollingLayoutManager = ScrollingLinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false)

            //for recycler view
            itemView.recycler_super_hero_detail_images?.layoutManager = scrollingLayoutManager
            itemView.recycler_super_hero_detail_images?.tag = bindingAdapterPosition
            itemView.recycler_super_hero_detail_images?.adapter = mImagesAdapter

            //for dots indicator for images in recycler view
            PagerSnapHelper().attachToRecyclerView(itemView.recycler_super_hero_detail_images)
            itemView.bubble_indicator_super_hero_detail_images?.attachToRecyclerView(itemView.recycler_super_hero_detail_images)

            // app bar section of comment and superHeroheader
            itemView.img_comment.makeVisible()
            itemView.txt_comments_count.makeVisible()

            itemView.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onClick") }
            // A tap on the image section is reported the same way as a tap on the row itself.
            itemView.constraint_images_detail_section?.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onClick") }


            //main section
            itemView.txt_comment_superhero_main.setOnLongClickListener { performLongClickOnItemView(); true }
            itemView.like_layout.setOnLongClickListener { performLongClickOnItemView(); true }

            //app bar section
            itemView.img_comment?.setOnClickListener { onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onComment") }
            itemView.txt_comments_count?.setOnClickListener { onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onComment") }
            // Like taps are reported as "onLike" with the row's item, and the count label is not
            // changed here; the host is expected to update the item and rebind it.
            itemView.like_button_layout?.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onLike")  }
            itemView.txt_like_count?.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onLike") }
            itemView.img_comment.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onComment") }
            itemView.txt_comments_count.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onComment") }


            itemView.img_user_profile_pic_feed.setOnClickListener { if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onProfileClicked") }
        }

        /**
         * Fires "onLongClick" only when the item at the holder's position is a
         * ParticularFeedbackData; a stale position yields null from getOrNull and no call.
         */
        internal fun performLongClickOnItemView() {
            val item = mDataList.getOrNull(bindingAdapterPosition)
            if (item is ParticularFeedbackData)
                onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onLongClick")
        }

        /**
         * Binds the feedback item. The image, indicator, like and comment-count rules match the
         * post row, but the author fields are read from userId.
         */
        fun bindItems(dataItem: ParticularFeedbackData?) {
            if (dataItem?.images?.isEmpty() == true)
                itemView.constraint_images_detail_section?.makeGoneIfVisible()
            else {
                mImagesAdapter?.refresh(dataItem?.images)
                itemView.constraint_images_detail_section?.makeVisibleIfNot()
            }

            if (dataItem?.images?.size == 1)
                itemView.bubble_indicator_layout_super_hero_detail_images?.makeGoneIfVisible()
            else if ((dataItem?.images?.size ?: 0) > 1)
                itemView.bubble_indicator_layout_super_hero_detail_images?.makeVisibleIfNot()

            itemView.tag = bindingAdapterPosition
            setLikeUnlikeImage(dataItem)
            setLikeCount(dataItem)
            itemView.img_user_profile_pic_feed.loadImgProfile(150,
                150, itemView.context.resources?.getDimensionPixelSize(R.dimen._16sdp)?: 0,
                dataItem?.userId?.firstName?: "", dataItem?.userId?.lastName?: ""
                , dataItem?.userId?.profilePic?: "", itemView.context)

            mContext?.let { mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C" }

            // As in the post row, the first character of the TimeAgo text is removed before it is
            // shown.
            var time = TimeAgo().covertTimeToTextRemovalDot(dataItem?.updatedAt ?: "",mContext)
            val oldestfilledChar = time
            val newstr = StringBuilder(oldestfilledChar)
            newstr.deleteCharAt(0)
            time = newstr.toString()
            itemView.txt_user_time.text =
                time
            // The name span is built only when a first name exists, using "First Last" or "First"
            // and reporting "onSuperHeroNameClicked" when tapped.
            if (dataItem?.userId?.firstName.isNullOrEmpty().not()) {
                val concatName = if (dataItem?.userId?.lastName.isNullOrEmpty().not()) {
                    TextUtils.concat("${dataItem?.userId?.firstName}", " ", "${dataItem?.userId?.lastName}")
                } else {
                    TextUtils.concat("${dataItem?.userId?.firstName}")
                }.toString()

                val superHeroNameSpan: ClickableSpan = object :ClickableSpan(){
                    override fun onClick(widget: View) {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onSuperHeroNameClicked")
                    }
                }
                val superHeroText = Utils.setSpannableBold(concatName, mContext,
                    mColor ?: "")
                superHeroText.setSpan(superHeroNameSpan, 0, superHeroText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                itemView.txt_user_name_feed.movementMethod = LinkMovementMethod.getInstance()
                itemView.txt_user_name_feed.text = TextUtils.concat(superHeroText)
            }

            // This plain text is set first and then replaced by the clickable version below when
            // text is non-null. When text is null the view is left empty.
            itemView.txt_comment_superhero_main.text = dataItem?.text ?: ""
            // managing comments count
            if ((dataItem?.commentCount ?: 0) == 0) {
                itemView.txt_comments_count.makeVisible()
                itemView.txt_comments_count.text = mContext?.getString(R.string.comment_text)
            } else {
                itemView.txt_comments_count.makeVisible()
                if (dataItem?.commentCount == 1) {
                    itemView.txt_comments_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.commentCount}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.comment_small)}")
                    )
                } else {
                    itemView.txt_comments_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.commentCount}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.comment)}")
                    )
                }
            }

            // The trimmed text replaces the plain text set above with a clickable version that
            // reports through onCommentSpanClicked.
            dataItem?.text?.let {
                itemView.txt_comment_superhero_main.buildClickableSpan(it.trim(),
                    bindingAdapterPosition, onCommentSpanClicked)
            }
        }

        // for setting Likes counts
        internal fun setLikeCount(dataItem: ParticularFeedbackData?) {
            // A like count of 0 shows the capitalised label, 1 shows "1 " plus the singular word,
            // and any other number shows the plural word.
            if ((dataItem?.likeCount ?: 0) == 0) {
                itemView.txt_like_count.makeVisible()
                itemView.txt_like_count.text = mContext?.getString(R.string.like_capital)
            } else {
                itemView.txt_like_count.makeVisible()
                if (dataItem?.likeCount == 1)
                    itemView.txt_like_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.likeCount}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.like_small)}")
                    )
                else
                    itemView.txt_like_count.text = TextUtils.concat(
                        SpannableString(
                            "${dataItem?.likeCount}"
                        ), SpannableString(" "),
                        SpannableString("${mContext?.getString(R.string.likes_small)}")
                    )
            }
        }

        // for managing whether to show like or unlike
        internal fun setLikeUnlikeImage(dataItem: ParticularFeedbackData?) {
            // isLiked equal to 1 shows the filled icon. Otherwise the empty icon matches the
            // theme, and nothing changes if mContext is null.
            if (dataItem?.isLiked == 1) {
                itemView.img_like.setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.let {
                    if (DarkTheme.isEnabled(it)) {
                        itemView.img_like.setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    } else {
                        itemView.img_like.setImageResource(R.drawable.ic_like_empty)
                    }
                }
            }
        }

    }


    /**
     * Row for a reply (CommentsDataItem). Avatar and name taps go to onNameClicked with the item
     * and its position, while a long press on the reply text goes to onItemSelected.
     */
    internal inner class ViewHolderCommentOnCommentitemView(itemView: View): RecyclerView.ViewHolder(itemView){
        val adapter get() = this@SuperAdminTabAdapter

        init {

            itemView.txt_comment_superhero_comment.setOnLongClickListener { performLongClickOnItemView(); true }
            itemView.img_user_profile_pic.setOnClickListener{if (bindingAdapterPosition != RecyclerView.NO_POSITION) onNameClicked.invoke(mDataList[bindingAdapterPosition],bindingAdapterPosition)}


        }

        /**
         * Binds avatar, relative time, clickable name and reply text. The name is only rebuilt
         * when the author has a first name.
         */
        fun bindItems(dataItem: CommentsDataItem?){

            itemView.tag = bindingAdapterPosition

            itemView.img_user_profile_pic.loadImgProfile(150,
                150, itemView.context.resources?.getDimensionPixelSize(R.dimen._16sdp)?: 0,
                dataItem?.userDataInComments?.firstName?: "", dataItem?.userDataInComments?.lastName?: ""
                , dataItem?.userDataInComments?.profilePic?: "", itemView.context)


            mContext?.let { mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C" }

            // The reply's updatedAt is turned into relative time, and its first character is
            // dropped as in the other rows.
            var time = TimeAgo().covertTimeToTextRemovalDot(dataItem?.updatedAt?: "",mContext)
            val oldestfilledChar=time
            val newstr=StringBuilder(oldestfilledChar)
            newstr.deleteCharAt(0)
            time=newstr.toString()
            itemView.txt_user_time.text =
                time

            if (dataItem?.userDataInComments?.firstName.isNullOrEmpty().not()) {
                val concatName = if (dataItem?.userDataInComments?.lastName.isNullOrEmpty().not()) {
                    TextUtils.concat("${dataItem?.userDataInComments?.firstName}", " ", "${dataItem?.userDataInComments?.lastName}")
                } else {
                    TextUtils.concat("${dataItem?.userDataInComments?.firstName}")
                }.toString()

                // The name span reports to onNameClicked instead of onItemSelected, so reply
                // authors are handled by a separate host callback.
                val superHeroNameSpan: ClickableSpan= object: ClickableSpan(){
                    override fun onClick(widget: View) {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) onNameClicked.invoke(mDataList[bindingAdapterPosition],bindingAdapterPosition)
                    }
                }

                val superHeroText= Utils.setSpannableBold(concatName, mContext,
                    mColor ?: "")
                superHeroText.setSpan(superHeroNameSpan, 0, superHeroText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


                itemView.txt_user_name_comment.movementMethod = LinkMovementMethod.getInstance()
                itemView.txt_user_name_comment.text = TextUtils.concat(superHeroText)
            }
            // The reply text is trimmed and made clickable through buildClickableSpan; a null
            // comment leaves the view untouched.
            dataItem?.comment?.let {
                itemView.txt_comment_superhero_comment.buildClickableSpan(it.trim(), bindingAdapterPosition, onCommentSpanClicked)
            }

        }

        /**
         * Reports "onLongClick" only when the holder's current position still holds a
         * CommentsDataItem.
         */
        internal fun performLongClickOnItemView() {
            val item=mDataList.getOrNull(bindingAdapterPosition)
            if (item is CommentsDataItem)
                onItemSelected.invoke(bindingAdapterPosition, mDataList[bindingAdapterPosition], "onLongClick")
        }


    }


    /**
     * Header row showing the hero count. Its two click targets are wired once in init to listener
     * objects that get this holder.
     */
    internal inner class TabHeaderItemView(itemView: View): RecyclerView.ViewHolder(itemView){
        val adapter get() = this@SuperAdminTabAdapter

        init {
            itemView.txt_hero_user_value.setOnClickListener(TabHeaderUserValueClickListener(this))
            itemView.img_more_arrow.setOnClickListener(TabHeaderMoreArrowClickListener(this))
        }
        /**
         * The text arrives already formatted by onBindViewHolder, such as "3 heroes".
         */
        fun bind(userNumber:String){
            itemView.txt_hero_user_value.text = userNumber
        }
    }
    /**
     * Row for adding feedback. It shows the signed-in user's avatar from
     * NavigationManager.userInfo, with empty strings as fallbacks when that info is absent.
     */
    internal inner class TabEditTextItemView(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bind() {
            itemView.img_profile_admin?.loadImgProfile(
                150, 150,
                mContext?.resources?.getDimensionPixelSize(R.dimen._16sdp) ?: 0,
                NavigationManager.userInfo?.data?.firstName ?: "",
                NavigationManager.userInfo?.data?.lastName ?: "",
                NavigationManager.userInfo?.data?.profilePic ?: "", mContext
            )
            // The add-comment card is handed to the host on every bind, so the host can attach its
            // own behavior to it; nothing happens when clickPerformOnEdiText is null.
            clickPerformOnEdiText?.invoke(itemView.card_item_add_comment)
        }
    }

    /**
     * Spinner row for null items; it holds no state and has no bind step.
     */
    internal inner class ViewHolderLoader(itemView: View): RecyclerView.ViewHolder(itemView)
}
