/*
 * Shows a mutable list in a RecyclerView, where each ReviewDataItem becomes a card and any other
 * entry becomes a plain loading row. The card layout depends on a global flag in Utils. When that
 * flag is off, a rated-review card is used, with like and comment controls and an expandable
 * review text. When it is on, a swipeable recommendation card is used, with rated or saved badges
 * and friends or everyone ratings. Every click handler reads the shared list at the holder's
 * current position and passes the item to the constructor callbacks. Paging works through a scroll
 * listener that calls mOnLoadMore once. It stays locked until checkMoreLoading clears the lock and
 * removes the trailing Loader entry.
 */
package com.drarorex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.Loader
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.ReadMoreOption
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.loadProfileSectionRatingImage
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SeeMoreFeedBackTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

// RecyclerView adapter for the category item lists
@SuppressLint("NotifyDataSetChanged")
class CategoryItemListAdapter(private val userName: String, private val mDataList: MutableList<Any>?, private val onItemSelected: (item: ReviewDataItem, position: Int) -> Unit, private val mContext: Context,private val onPostShare: (item: ReviewDataItem) -> Unit, private val onRate: (item: ReviewDataItem, position: Int) -> Unit, private val mOnLoadMore: () -> Unit,private val mUserId:String,private val onSpanClicked:(text: String, position: Int) -> Unit, private val onCrossClicked: (item: ReviewDataItem, position: Int) -> Unit,private val onCommentClick: ((item: ReviewDataItem, position: Int, bool : Boolean,type: ListType) -> Unit)?,private val onLikeUnlikeClick: ((item: ReviewDataItem, position: Int, likeType :LikeType, type: ListType) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes. getItemViewType picks one and onCreateViewHolder maps it to a layout. Any
     * code other than DATA or FRIENDEVERYONEDATA, including LOADER, inflates the load-more row.
     */
    private val DATA: Int = 1
    private val LOADER: Int = 2
    private val FRIENDEVERYONEDATA: Int = 3

    /**
     * Paging lock. While true, the scroll listener never calls mOnLoadMore. It becomes true right
     * after a load request and changes again only through checkMoreLoading, so the caller must
     * pass false there to allow the next page.
     */
    private var mIsNoMoreLoading: Boolean = false
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Snapshot of the layout manager's counts, refreshed on each downward scroll event and used
     * only by the load-more test in setRecyclerView.
     */
    private var mVisibleItemCount:Int = 0
    private var mTotalItemCount:Int = 0
    private var mFirstVisibleItem:Int = 0
    private var mProfileUrl:String? = null
    private var mColor :String = ""
    private var readMoreOption: ReadMoreOption
    /**
     * User id passed to Utils.isCurrentUser to decide whether rated cards show myRating or
     * userRating.
     */
    private var mCurrentUserId:String
    /**
     * Keeps the open or closed state of each recommendation card's SwipeRevealLayout, keyed by the
     * position string set in ViewHolderItemFriendEveryone.bindItems, so a recycled view gets back
     * its own swipe state.
     */
    private val viewBinderHelper: ViewBinderHelper = ViewBinderHelper()
    /**
     * Only the secondary constructor sets this, so it stays null when the primary constructor is
     * used.
     */
    private var onBookMarkSelected: ((position: Int) -> Unit)? = null
    /**
     * Tab index that only matters on the inspiration screen. Tab 0 shows the friends figures on
     * recommendation cards, and any other value shows the everyone figures. It stays 0 unless the
     * secondary constructor sets it.
     */
    private var mCurrentTab :Int = 0
    private var userNameToAttach:String? = null

    /**
     * Runs inside the primary constructor, so it finishes before the secondary constructor's body,
     * which then overwrites mCurrentUserId with the same value.
     */
    init {
        mCurrentUserId = mUserId
        // color depending on the dark Theme
        mColor = if (DarkTheme.isEnabled(mContext)) "#FFFFFF"
        else "#02064C"
        // setup for the read full text functionality
        this.readMoreOption = ReadMoreOption.Builder(mContext).textLength(115, 2)
            .moreLabel("Read more")
            .lessLabel("Read less")
            .moreLabelColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            .lessLabelColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            .labelUnderLine(false)
            .expandAnimation(false)
            .build()
    }

    // constructor with the bookmark callback and the current tab
    constructor(userName: String, mDataList: MutableList<Any>?, onItemSelected: (item: ReviewDataItem, position: Int) -> Unit, mContext: Context, onPostShare: (item: ReviewDataItem) -> Unit, onRate: (item: ReviewDataItem, position: Int) -> Unit, mOnLoadMore: () -> Unit,onBookmark: (position: Int) -> Unit, mUserId: String,currentTab: Int,onSpanClicked: (text: String, position: Int) -> Unit, onCrossClicked: (item: ReviewDataItem, position: Int) -> Unit,onCommentClick: ((item: ReviewDataItem, position: Int, bool : Boolean,type: ListType) -> Unit)?,onLikeUnlikeClick: ((item: ReviewDataItem, position: Int, likeType :LikeType, type: ListType) -> Unit)?) : this(userName,mDataList, onItemSelected, mContext,onPostShare, onRate, mOnLoadMore, mUserId, onSpanClicked, onCrossClicked,onCommentClick,onLikeUnlikeClick){
        // Stored here and not in the primary constructor, so only this entry point supplies the
        // bookmark callback, the tab index and userNameToAttach.
        this.onBookMarkSelected = onBookmark
        mCurrentUserId = mUserId
        this.mCurrentTab = currentTab
        this.userNameToAttach  = userName
    }

    /**
     * Inflates a fresh layout per view type. No data is bound here; onBindViewHolder fills the
     * views later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType ){
            DATA -> {
         val view =
             LayoutInflater.from(parent.context).inflate(R.layout.item_new_rated_movies, parent, false)
           ViewHolderItem(view)
            }
            FRIENDEVERYONEDATA -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_friend_everyone, parent, false)
                ViewHolderItemFriendEveryone(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
                ViewHolderItemLoader(view)
            }
        }
    }

    /**
     * Loader rows fall through both branches and get no binding. The casts rely on getItemViewType
     * having given ReviewDataItem entries the two card types. When mDataList is null, getItemCount
     * is 0, so this is never reached.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: Any? = mDataList?.get(position)
        if (holder is ViewHolderItem) {
            item as ReviewDataItem
            holder.bindItems(item)
        }else if(holder is ViewHolderItemFriendEveryone){
            item as ReviewDataItem
            holder.bindItems(item)
        }
    }
    /**
     * A null list counts as empty, so no rows are created.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * The card type for a ReviewDataItem is read from a global flag each time this runs. Every
     * other entry, such as a Loader, becomes LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mDataList?.get(position)
        return when (item) {
            is ReviewDataItem -> {
                if(!com.drarorex.utils.Utils.isFromInspirationScreen()) DATA
                else FRIENDEVERYONEDATA

            }
            else -> {
                LOADER
            }
        }
    }

    // check for the more loading
    fun checkMoreLoading(status: Boolean) {
         // Removes the trailing placeholder before storing the new lock state. For example, with
         // 21 entries and a Loader at index 20, index 20 is removed and the list is back to 20
         // items. Only the last entry is checked, so a Loader anywhere else stays.
         if (mDataList != null && mDataList.isNotEmpty()) {
            val lastIndex = mDataList.size - 1
            if (mDataList[lastIndex] is Loader) {
                mDataList.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        }
        // Passing true keeps paging off, for example after the last page. Passing false lets the
        // next scroll to the bottom request another page.
        mIsNoMoreLoading = status
    }

    // recycler view setup for the loading more
    fun setRecyclerView(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView){
        // Must be called once after the adapter is attached. Each call adds another scroll
        // listener, and every listener can trigger mOnLoadMore.
        this.mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls and layout passes with dy of zero are ignored, so paging starts
                // only while moving down.
                if (dy > 0) {//check for scroll down
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading) {
                        // Fires when the last visible row reaches the end of the list. For
                        // example, first visible 10 plus 6 visible is 16, which is at least a
                        // total of 16. Lists under 15 items never page. A first position of -1
                        // (none found) is also excluded.
                        if ((mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount) && mFirstVisibleItem >= 0 && mTotalItemCount >= 15
                        ) {
                            mOnLoadMore()
                            // Locks paging straight away so further scroll events during the same
                            // request do not call mOnLoadMore again.
                            mIsNoMoreLoading = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Stores the URL only; nothing in this adapter loads it.
     */
    fun setProfileImg(profileImg: String?){
        this.mProfileUrl = profileImg
    }

    // binding for the rated review items
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Listeners are attached once per holder, not per bind. Each one looks up
     * bindingAdapterPosition at click time so that a recycled holder acts on the item it currently
     * shows.
     */
    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Utils.singleClick decides whether this click is handled at all. When it returns
                // false, the tap does nothing.
                if (Utils.singleClick()) {
                    // The position can be -1 while an update is pending or after the row was
                    // removed. The range check stops a stale click from indexing the list.
                    if (bindingAdapterPosition < 0 || bindingAdapterPosition>= (mDataList?.size ?: 0))
                        return
                    itemView.performClickAnimation(true)
                    // Returns null for a non-review entry, so onItemSelected is only called with a
                    // real ReviewDataItem.
                    val model = checkType( bindingAdapterPosition)
                    if (model != null) {
                        onItemSelected(model, bindingAdapterPosition)
                    }
                }
            }

        })

        itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0)) return
                // Sends false and LISTRECOMMENDATION to the comment callback, together with the
                // item and its position.
                onCommentClick?.invoke(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition, false, ListType.LISTRECOMMENDATION)

            }
        })

        itemView.findViewById<ConstraintLayout>(R.id.like_button_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Besides the range check, it requires the entry to be a ReviewDataItem and a like
                // callback to exist. Otherwise the tap is ignored and the row is not redrawn.
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0) || mDataList?.get(bindingAdapterPosition) !is ReviewDataItem || onLikeUnlikeClick == null) return
                // After the callback, the like count and icon are redrawn from the same list
                // entry, so whatever the callback changed on that object shows at once without
                // notifying the adapter.
                onLikeUnlikeClick?.invoke(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition, LikeType.LIKEDISLIKED, ListType.LISTRECOMMENDATION)

                (mDataList?.get(bindingAdapterPosition) as ReviewDataItem).apply {
                    setLikeCounts(this)
                }
                (mDataList?.get(bindingAdapterPosition) as ReviewDataItem).apply {
                    setLikeUnlikeImage(this)
                }
            }
        })


        itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0) || mDataList?.get(bindingAdapterPosition) !is ReviewDataItem) return
                // Tapping the count asks for the likers list instead of toggling a like, and it
                // passes LISTBOOKMARK as the list type, unlike the like button.
                onLikeUnlikeClick?.invoke(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition, LikeType.LIKESLIST, ListType.LISTBOOKMARK)

            }
        })
    }

        /**
         * Returns null for a position outside the list or for an entry that is not a
         * ReviewDataItem.
         */
        private fun checkType(pos: Int): ReviewDataItem? {
            if (pos < 0 || pos>= (mDataList?.size ?: 0))
                return null
            return  when (mDataList?.get(pos)) {
                is ReviewDataItem -> {
                    mDataList[pos] as ReviewDataItem

                }
                else -> {
                    null
                }
            }
        }

        /**
         * Only isLiked equal to 1 shows the filled heart. Null, 0 or any other value shows the
         * empty heart in the dark or light theme variant.
         */
        fun setLikeUnlikeImage(item: ReviewDataItem?){
            if( item?.isLiked != null && item?.isLiked == 1)
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            else
                if (DarkTheme.isEnabled(mContext))
                    itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                else
                    itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_empty)

        }
        /**
         * A null item or null likeCount is formatted as 0.
         */
        fun setLikeCounts(item: ReviewDataItem?){
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text = Utils.likeCount(item?.likeCount ?: 0)
        }

        /**
         * Sets every view on the card at each bind, because recycled holders still carry the
         * previous item's text, images and visibility.
         */
        fun bindItems(item: ReviewDataItem?) {
            setLikeUnlikeImage(item)
            setLikeCounts(item)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text = Utils.commentCount(item?.commentCount ?: 0)
            val category = Utils.getCategory(item?.type ?: 0)

            // The user's own rating is shown when Utils.isCurrentUser accepts mCurrentUserId.
            // Otherwise the viewed user's rating is shown. Either one falls back to 0 when null.
            val rating =  if (Utils.isCurrentUser(mCurrentUserId))
                                  item?.myRating ?: 0
                           else
                                  item?.userRating ?: 0

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_rating).text = rating.toString()

            // Takes only the first image URL and replaces every "size" with "400x400". For
            // example, "img_size.jpg" becomes "img_400x400.jpg". An empty list gives "", and a
            // null list gives null, which skips both image loads below.
            val thumbnailImage =  item?.image?.let {
            if( it.isNotEmpty()) {
            it.get(0).replace("size", "400x400")
            } else "" } // parsing the image url

            thumbnailImage?.let {
                 itemView.findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone_rated).loadImageWithShimmer(it, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout))
                 // The same URL is loaded a second time into the image_blur view, which sits
                 // behind the poster as its shadow.
                 itemView.findViewById<AppCompatImageView>(R.id.image_blur).loadProfileSectionRatingImage(it, mContext) // for the image shadow
            }

                itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text = item?.title

                // A null or empty review hides the review text and greys it. Any review shows it
                // in the description colour.
                if (item?.userReview.isNullOrEmpty()){
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).makeGone()
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).setTextColor(ContextCompat.getColor(mContext, R.color.txt_grey))
                }  else {
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).makeVisible()
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
                }


                // Reviews longer than 2 characters get the line-based expandable view, for example
                // "Loved it" with length 8. Shorter ones such as "ok" only get clickable spans.
                if(item?.userReview?.length?:0 > 2) {
                    (mDataList?.get(bindingAdapterPosition) as ReviewDataItem).let {

                        // Passes the saved isReadMoreClicked and lineCount of this entry, so an
                        // expanded review stays expanded after scrolling away and back.
                        itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated)?.setContentOnLineBased(itemView.context.resources.getColor(
                            R.color.text_heading_description_color),2,
                            item?.userReview.toString().trim(),
                            object : ReviewNameClickedCallBackFeed {
                                override fun onUserNameClick(textView: AppCompatTextView, token: String) {
                                    // A tapped name token is reported with the card's current
                                    // position.
                                    onSpanClicked?.invoke(token,bindingAdapterPosition)
                                }
                                override fun onClick(textView: AppCompatTextView) {
                                    onItemSelected(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition)
                                }
                                // Saves the expanded state and the current line count on the list
                                // entry for use in the next bind.
                                override fun showMoreClick(textView: AppCompatTextView) {

                                    (mDataList?.get(bindingAdapterPosition) as ReviewDataItem).let {
                                        it.isReadMoreClicked = true
                                        it.lineCount = itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).lineCount
                                        mDataList?.set(bindingAdapterPosition,it)
                                    }

                                }
                                // Saves the collapsed state the same way, so the next bind
                                // restores it.
                                override fun showLessClick(textView: AppCompatTextView) {
                                    (mDataList?.get(bindingAdapterPosition) as ReviewDataItem).let {
                                        it.isReadMoreClicked = false
                                        it.lineCount = itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).lineCount
                                        mDataList?.set(bindingAdapterPosition,it)
                                    }

                                }
                            },
                            it.isReadMoreClicked,
                            it.lineCount )
                    }
                }else {
                    // Short reviews still get their clickable spans, reported through
                    // onSpanClicked with this position.
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.text_open_status_friend_everyone_rated).buildClickableSpan(item?.userReview?.toString()?:"",bindingAdapterPosition,onSpanClicked)
                }


                // Builds the secondary line from the fields of each category. For example, a movie
                // with year 2019 and genres Drama and Crime gives "2019 | Drama, Crime". Unknown
                // categories leave the previous text in place.
                when (category) {
                    Category.MOVIE -> {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text =
                            item?.title
                        val genre = item?.year.toString() + " | " + item?.genre?.joinToString()

                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone_rated).text =
                            genre
                    }

                    Category.PODCAST -> {

                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text =
                            item?.title
                        // Podcasts add a third part, made by Utils.minutesToHours from
                        // pagesDuration, which is 0 when null.
                        val genre = item?.year.toString() + " | " + item?.genre?.joinToString() + " | " + Utils.minutesToHours(item?.pagesDuration ?: 0)
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone_rated).text = genre
                    }

                    Category.SERIES -> {

                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text =
                            item?.title
                        // Series show a start and end year range, each passed through
                        // Utils.returnEmptyIfZero first, followed by the genres.
                        val genre = Utils.returnEmptyIfZero(item?.startYear ?: 0) +  " - " + Utils.returnEmptyIfZero(item?.endYear ?: 0) + " | " + item?.genre?.joinToString()
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone_rated).text =
                            genre
                    }
                    Category.BOOK -> {

                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text =
                            item?.title
                        val genre = Utils.returnEmptyIfZero(item?.year ?: 0) + " | " + item?.author

                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone_rated).text =
                            genre
                    }

                    // for the restaurant and bar category location and cuisine for the location
                    Category.RESTAURANT -> {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text =
                            item?.title
                        var genre = ""
                        // The text starts from Utils.getCityCheck only when a city exists.
                        // Distance and cuisine are then appended without a separator of their own,
                        // so any separator has to come from those Utils helpers.
                        item?.city?.let { genre = Utils.getCityCheck(it, item.distance, item.cuisine) }
                        item?.distance?.let { genre += Utils.getDistance(it) }
                        item?.cuisine?.let { genre += it.joinToString() }
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone_rated).text =
                            genre
                    }

                    Category.BAR -> {

                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone_rated).text =
                            item?.title
                        var genre = ""
                        // Same city, distance and cuisine build as for restaurants.
                        item?.city?.let { genre = Utils.getCityCheck(it, item.distance, item.cuisine) }
                        item?.distance?.let { genre += Utils.getDistance(it) }
                        item?.cuisine?.let { genre += it.joinToString() }
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone_rated).text =
                            genre
                    }

                    else -> { //Empty Implementation
                    }
                }

                if(rating > 0){
                    Utils.getFormattedRating(rating.toFloat())
                }
        }
    }

    // binding for the recommendation in friends and everyone lists
    inner class ViewHolderItemFriendEveryone(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * As in ViewHolderItem, each listener reads the live position on click and ignores taps
         * when it is -1 or past the end of the list.
         */
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_parent_main).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (Utils.singleClick()) {
                        if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0)) return
                        itemView.performClickAnimation(true)
                        onItemSelected(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition)
                    }
                }

            })

            // Closes the swipe panel before reporting, so the row is no longer open when
            // onCrossClicked acts on it.
            itemView.findViewById<AppCompatImageView>(R.id.text_report).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (bindingAdapterPosition < 0 || bindingAdapterPosition >= (mDataList?.size ?: 0)) return
                    itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout_ignore)?.close(true)

                    onCrossClicked(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition)

                }
            })

        }
        /**
         * The swipe state key is the position as text. Opening one card's panel closes any other
         * open panel in this adapter.
         */
        fun bindItems(item: ReviewDataItem?) {
            val pos = "" + bindingAdapterPosition
            viewBinderHelper.bind(itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout_ignore), pos)
            viewBinderHelper.setOpenOnlyOne(true)

            val rating =  item?.userRating ?: 0
            // a rated item shows the rated label, otherwise a bookmarked item shows the saved label
            if(rating > 0){
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.coral_red)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text = mContext.getString(R.string.rated)

            }else if(item?.bookMarkStatus == true){

                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).setBackgroundResource(R.color.mango_color)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text = mContext.getString(R.string.saved)

            }else {

                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeGone()
            }



            // Same first-image URL rewrite as the rated card. A null image list leaves the poster
            // untouched.
            val thumbnailImage =  item?.image?.let {
                if( it.isNotEmpty()) {
                    it.get(0).replace("size", "400x400")
                } else "" }

        thumbnailImage?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone).apply {
                   loadImageWithShimmer(it, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayoutFriends))
            }
        }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text = item?.title
            val type = item?.type?:0
            val category = Utils.getCategory(type)
           itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text = item?.title
            // Same category rules as the rated card, returned as a string. The exception is books:
            // a missing or zero year shows only the author instead of a year and separator.
            val additionalDesc = when (category) {
                Category.MOVIE -> {
                    ( item?.year.toString() + " | " + item?.genre?.joinToString() +" " )
                }
                Category.PODCAST -> {
                    ( item?.year.toString() + " | " + item?.genre?.joinToString() +" | " + Utils.minutesToHours(item?.pagesDuration?:0) )
                }
                Category.SERIES -> {
                  ( Utils.returnEmptyIfZero(item?.startYear ?: 0) +  " - " + Utils.returnEmptyIfZero(item?.endYear ?: 0) + " | " + item?.genre?.joinToString())
                }
                Category.BOOK -> {
                    // For example, a book with year 0 and author "A" gives "A". With year 2001, it
                    // gives the returnEmptyIfZero text for 2001 followed by " | A".
                    if ((item?.year ?: 0) == 0) item?.author.toString() else( Utils.returnEmptyIfZero(item?.year ?: 0)+ " | "+ item?.author )
                }
                Category.RESTAURANT -> {
                    var desc = ""
                    item?.city?.let { desc = Utils.getCityCheck(it, item.distance, item.cuisine) }
                    item?.distance?.let { desc += Utils.getDistance(it) }
                    item?.cuisine?.let { desc += it.joinToString() }
                    desc
                }

                Category.BAR -> {
                    var desc = ""
                    item?.city?.let { desc = Utils.getCityCheck(it, item.distance, item.cuisine) }
                    item?.distance?.let { desc += Utils.getDistance(it) }
                    item?.cuisine?.let { desc += it.joinToString() }
                    desc
                }

                else -> { //Empty Implementation
                    ""
                }
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone)?.text =
                item?.title.toString()
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone)
                ?.text = additionalDesc.toString()

           // Here friendsRating comes from drarorexRating and ameRating from the item's
           // friendsRating. Each is null-defaulted to 0 and formatted by Utils.
           val friendsRating =  Utils.getFormattedRating(item?.drarorexRating?:0F)
           val ameRating =  Utils.getFormattedRating(item?.friendsRating?:0F)

            // If either formatted value parses below zero, all three rating views are hidden but
            // keep their space. Otherwise all three are shown again, which undoes a hide from a
            // recycled row.
            if(Utils.convertStringToFloat(friendsRating) < 0 || Utils.convertStringToFloat(ameRating) <0  ) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_everyone_rating)
                    .makeInvisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_friends_everyone_rating_count)
                    .makeInvisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_friends).makeInvisible()
            }else{
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_everyone_rating)
                    .makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_friends_everyone_rating_count)
                    .makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_friends).makeVisible()
            }
            // Rating text is only filled on the inspiration screen. Elsewhere these views keep
            // whatever they showed before.
            if(com.drarorex.utils.Utils.isFromInspirationScreen()){
                if(mCurrentTab == 0){
                    // first tab shows the friends rating and the friends count
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_everyone_rating)?.text = ameRating
                    // The friends tab pairs ameRating with countFriends. A null count prints as
                    // "null" through toString.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_friends_everyone_rating_count)?.text = item?.countFriends.toString()
                }else{
                    // Makes the count follow the rating's visibility, which was just set by the
                    // check above.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_friends_everyone_rating_count)?.visibility = itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_everyone_rating).visibility
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_everyone_rating)?.text = friendsRating
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_friends_everyone_rating_count)?.text = item?.everyoneCount.toString()
                }
            }
        }
    }

    /**
     * Holder for the loading row. onBindViewHolder binds nothing to it, so the inflated layout is
     * shown as it is.
     */
    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    // updates the bookmark status of the item at the given position
    fun changeBookMark(position: Int,value:Boolean){
        // The position must hold a ReviewDataItem, or the cast fails. The same object is removed
        // and put back at the same index, so the list size and order do not change.
        var data= mDataList?.get(position) as ReviewDataItem
        data.bookMarkStatus = value
        mDataList?.removeAt(position)
        mDataList?.add(position,data)
        // Refreshes every row instead of just this position, so all visible cards are bound again.
        notifyDataSetChanged()
    }
}
