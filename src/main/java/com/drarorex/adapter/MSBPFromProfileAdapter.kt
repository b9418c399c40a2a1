/*
 * Shows a scrolling list of review cards, each backed by a ReviewDataItem, plus non-ReviewDataItem
 * entries such as the null that addLoadMore appends, which render as a loading row. Taps on a card
 * are forwarded to the constructor's lambdas; the adapter itself only changes loader entries and
 * read-more state. Pagination needs setScrollListener and then updateLoadMore(false) to arm it. A
 * downward scroll that reaches the end disarms it again and calls mOnLoadMore. mDataList is shared
 * with the owner, and click handlers read it at click time by bindingAdapterPosition, so bindItems
 * redraws every card purely from its item's fields.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.buildClickableSpan
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SeeMoreFeedBackTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Every entry of mDataList that is a ReviewDataItem becomes a card; any other entry, null
 * included, becomes a loader row. The list is held by reference, so changes the owner makes to it
 * appear only after the owner sends a matching notify call.
 */
class MSBPFromProfileAdapter(
    private val mContext: Context?,
    val mDataList: MutableList<Any?>?,
    private val mOnLoadMore: () -> Unit,
    val onItemRated: (ReviewDataItem, Int) -> Unit,
    val onItemClicked: (ReviewDataItem, Int, Boolean) -> Unit,
    val onItemSaveUnSaveClicked: (String, Boolean, Int) -> Unit,
    val onCommentClick: (ReviewDataItem, Int, Boolean, ListType) -> Unit,
    val onLikeUnlikeClick: (ReviewDataItem, Int, LikeType, ListType) -> Unit,
    val onSpanClicked: (String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three scroll metrics are written only inside the scroll listener and read in the same
     * callback; they are kept as fields only so they outlive one onScrolled call.
     */
    private var mFirstVisibleItem: Int = 0
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * DATA as LOADER.
     */
    private val DATA = 1
    private val LOADER = 2

    /**
     * Starts true, so no load is requested until the owner calls updateLoadMore(false); it is set
     * true again right before each mOnLoadMore call.
     */
    private var mIsNoMoreLoading = true

    private var mColor: Int? = null

    /**
     * The description colour is resolved once here, and only when a context was supplied; if it
     * stays null, setContentOnLineBased later receives 0.
     */
    init {
        mContext?.let {
            mColor = ContextCompat.getColor(mContext, R.color.text_heading_description_color)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == DATA) {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_deep_dive_common_like_comment_layout, parent, false)
            ViewHolderItem(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderItemLoader(v)
        }
    }


    /**
     * Loader holders need no binding, so only DATA holders are filled. The cast holds because
     * getItemViewType returns DATA only for ReviewDataItem entries.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder.itemViewType == DATA) {
            (holder as ViewHolderItem).bindItems(mDataList?.get(position) as ReviewDataItem)
        }
    }

    /**
     * A null placeholder or any other non-ReviewDataItem value yields LOADER, so a loader row can
     * sit at any index, not only the last.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) is ReviewDataItem) {
            DATA
        } else LOADER
    }

    /**
     * A null list counts as empty, so the adapter shows nothing rather than failing.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * Appends a null at the end and notifies that index. With 10 cards, the null lands at index 10
     * and notifyItemInserted(10) is sent.
     */
    fun addLoadMore() {
        mDataList?.add(null)
        mDataList?.let { notifyItemInserted(it.size - 1) }
    }

    /**
     * Passing false re-arms pagination after a load; passing true stops further mOnLoadMore calls.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever element is last, without checking that it is null, so the loader must be
     * the final entry when this runs. After removal the new size equals the old last index: 11
     * entries become 10, and notifyItemRemoved(10) is sent.
     */
    fun removeLoader() {
        if ((mDataList?.size ?: 0) > 0) {
            mDataList?.removeAt(mDataList.size - 1)
            mDataList?.let { notifyItemRemoved(it.size) }
        }

    }

    /**
     * Adds a listener and never removes one, so each call stacks another listener on the
     * RecyclerView. Every listener reads the same shared flag.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls are checked, so scrolling up or an initial layout pass
                // never triggers a load.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    //Do Pagination.. i.e. fetch new data
                    if (!mIsNoMoreLoading && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })

    }

    /**
     * Listeners are attached once per holder in init, not on each bind, and every handler looks up
     * its item by bindingAdapterPosition when tapped. A recycled holder therefore always acts on
     * the item it currently shows.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // bindingAdapterPosition is -1 when the holder is detached or its item was
                    // just removed, and may exceed the list after removals. This range check skips
                    // such taps instead of indexing out of bounds.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        // The card opens only when Utils.singleClick() returns true. The final
                        // false tells onItemClicked the tap came from the card body rather than
                        // the rating area.
                        if (Utils.singleClick()) {
                            val item = itemView
                            item.performClickAnimation(false)
                            onItemClicked(
                                mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                                bindingAdapterPosition, false
                            )
                        }
                    }

                }
            })

            // Same open action as the card body, but it passes true so the receiver can tell the
            // tap landed on the user's rating block, which bindItems shows only when myRating is
            // above 0.
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)
                ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        if (Utils.singleClick()) {
                            val item = itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)
                            item?.performClickAnimation(false)
                            onItemClicked(
                                mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                                bindingAdapterPosition, true
                            )
                        }
                    }

                }
            })

            // The comment count opens comments with false and LISTRECOMMENDATION. The comment icon
            // below reuses this handler through performClick.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        if (Utils.singleClick()) {
                            onCommentClick(
                                mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                                bindingAdapterPosition,
                                false,
                                ListType.LISTRECOMMENDATION
                            )
                        }
                    }

                }
            })

            // Unlike the open and comment handlers, rating is not gated by Utils.singleClick(), so
            // repeated taps each reach onItemRated.
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_like_comment_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        val item = mDataList?.get(bindingAdapterPosition) as ReviewDataItem
                        onItemRated(item, bindingAdapterPosition)
                    }
                }
            })

            // Sends the item's id and its current bookmark state, defaulting to empty and false.
            // The icon is not changed here; bindItems redraws it from bookMarkStatus on the next
            // bind.
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        val item = mDataList?.get(bindingAdapterPosition) as ReviewDataItem
                        onItemSaveUnSaveClicked(
                            item.id ?: "",
                            item.bookMarkStatus ?: false, bindingAdapterPosition
                        )
                    }
                }

            })

            // Delegating through performClick means the icon and the count share one path,
            // including the position check and the Utils.singleClick() gate.
            itemView.findViewById<AppCompatImageView>(R.id.img_comment)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.performClick()
                }
            })

            // Tapping the like area reports LIKEDISLIKED, while tapping the count below reports
            // LIKESLIST. One callback thus serves both toggling and listing likes.
            itemView.findViewById<ConstraintLayout>(R.id.like_button_layout)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        onLikeUnlikeClick(
                            mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                            bindingAdapterPosition, LikeType.LIKEDISLIKED,
                            ListType.LISTRECOMMENDATION
                        )
                    }
                }
            })

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    ) {
                        onLikeUnlikeClick(
                            mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                            bindingAdapterPosition, LikeType.LIKESLIST,
                            ListType.LISTRECOMMENDATION
                        )
                    }
                }
            })


        }

        /**
         * The count text is set on every call; only the icon choice depends on isLiked, where
         * exactly 1 means liked. Without a context the not-liked branch sets no image, so the icon
         * keeps whatever the recycled view last showed.
         */
        private fun setLikeUnlikeImage(item: ReviewDataItem?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text =
                Utils.likeCount(item?.likeCount ?: 0)
            if (item?.isLiked == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(R.drawable.ic_like_filled)
            } else {
                mContext?.let {

                    if (DarkTheme.isEnabled(it))
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_not_filled_dark_mode)
                    else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_like)
                            .setImageResource(R.drawable.ic_like_empty)
                    }

                }
            }


        }

        /**
         * Must run after the holder is attached, because it reads bindingAdapterPosition for the
         * tag and for the span callbacks.
         */
        fun bindItems(dataItem: ReviewDataItem?) {

            itemView.tag = bindingAdapterPosition
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_like_comment_item)?.makeGoneIfVisible()
            setLikeUnlikeImage(dataItem)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(dataItem?.commentCount ?: 0)
            // A null type becomes 0, which falls to the empty description unless
            // getCategoryInteger maps some category to 0. Movies and podcasts share one format;
            // series use start and end years; books use bookGenre and author in place of duration.
            val type = dataItem?.type ?: 0
            val genre = if ((type == Utils.getCategoryInteger(Category.MOVIE)) || type == Utils.getCategoryInteger(
                    Category.PODCAST
                )
            ) {
                StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )
            } else if (type == Utils.getCategoryInteger(Category.SERIES)) {
                StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )
            } else if (type == Utils.getCategoryInteger(Category.BOOK)) {
                StringConvertingUtils.getBooksDescription(
                    dataItem?.bookGenre,
                    dataItem?.year,
                    dataItem?.author
                )
            } else {
                ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById(R.id.img_poster_deep_dive_like_comment_item),
                itemView.findViewById(R.id.view_background_deep_dive_like_comment_item),
                dataItem?.image,
                type,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_like_comment_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_like_comment_item)?.text =
                dataItem?.title ?: ""

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_like_comment_item)?.text =
                genre

            // Review text picks one of three displays. Empty hides the view, one to three
            // characters get clickable spans directly, and longer text gets the collapsible
            // see-more view limited to 3 lines.
            val userReview = dataItem?.userReview ?: ""
            if (userReview.isNotEmpty()) {
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)
                    ?.makeVisibleIfNot()

                if (userReview.length > 3) {

                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.setSeeMoreSeeLessValue()

                    // The last two arguments restore the saved state on rebind: isReadMoreClicked
                    // defaults to false and lineCount to 3, matching the 3-line limit passed
                    // above.
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.setContentOnLineBased(
                        mColor ?: 0,
                        3,
                        userReview,
                        object : ReviewNameClickedCallBackFeed {
                            override fun onUserNameClick(view: AppCompatTextView, userName: String) {
                                onSpanClicked(userName, bindingAdapterPosition)
                            }

                            // The expanded state and the view's current line count are stored on
                            // the item itself, so a recycled card reopens in the same state.
                            // dataItem is the object bindItems received from mDataList, so the set
                            // call writes the same reference back at the current position.
                            override fun showMoreClick(view: AppCompatTextView) {
                                dataItem?.isReadMoreClicked = true
                                dataItem?.lineCount =
                                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.lineCount
                                        ?: 0

                                mDataList?.set(bindingAdapterPosition, dataItem)
                            }

                            // Mirrors showMoreClick but records the collapsed state, again taking
                            // the line count from the view at tap time.
                            override fun showLessClick(view: AppCompatTextView) {
                                dataItem?.isReadMoreClicked = false
                                dataItem?.lineCount =
                                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.lineCount
                                        ?: 0

                                mDataList?.set(bindingAdapterPosition, dataItem)
                            }

                            override fun onClick(view: AppCompatTextView) {

                            }

                        },
                        dataItem?.isReadMoreClicked ?: false, dataItem?.lineCount ?: 3
                    )
                } else
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)
                        ?.let {
                            buildClickableSpan(
                                it,
                                userReview, bindingAdapterPosition, onSpanClicked
                            )
                        }


            } else
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)
                    ?.makeGoneIfVisible()


            // An unrated item (myRating null or 0) shows the rate and save buttons and hides the
            // rating block. A rated item does the reverse. A negative myRating matches neither
            // branch, leaving these views as the recycled holder last set them.
            if ((dataItem?.myRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_like_comment_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)
                    ?.makeGoneIfVisible()

                // Background and icon are both set in each case, because a recycled view may still
                // hold the opposite bookmark look.
                if (!(dataItem?.bookMarkStatus ?: false)) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)
                        ?.background = mContext?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_white_btn
                        )
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (dataItem?.bookMarkStatus ?: false) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)
                        ?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }

            } else if ((dataItem?.myRating ?: 0) > 0) {

                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_like_comment_item)
                    ?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)
                    ?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)
                    ?.makeVisibleIfNot()

                // The rating block shows the signed-in user's avatar from
                // NavigationManager.userInfo, not data from the review item. Missing names and
                // picture fall back to empty strings before reaching loadImgProfile.
                val typeFace = Typeface.createFromAsset(
                    mContext?.assets,
                    "fonts/KPSans-Bold.otf"
                )

                // Width and height use the same dimension, so the generated avatar is square. All
                // these sizes are null when mContext is null and are passed on as nulls.
                val width = mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                val height = mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                val firstName = NavigationManager.userInfo?.data?.firstName ?: ""
                val lastName = NavigationManager.userInfo?.data?.lastName ?: ""
                val bgColor =
                    mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
                val profileSize = mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp)
                val profileImage = NavigationManager.userInfo?.data?.profilePic ?: ""

                ImageLoadingUtils.loadImgProfile(
                    width,
                    height,
                    firstName,
                    lastName,
                    bgColor,
                    profileSize,
                    typeFace,
                    profileImage,
                    itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_like_comment_item)
                )

                // Shows the raw integer rating, for example myRating 4 displays "4".
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_like_comment_item)
                    ?.text = (dataItem?.myRating)?.toString()

            }
            // A missing Drarorex rating is passed as 0.0.
            StringConvertingUtils.setDraroRexRatingOnCards(
                (dataItem?.drarorexRating
                    ?: 0.0).toDouble(),
                itemView.findViewById(R.id.txt_drarorex_rating_deep_dive_like_comment_item),
                itemView.findViewById(R.id.img_drarorex_deep_dive_like_comment_item),
                itemView.findViewById(R.id.space_view)
            )

            // The external rating also defaults to 0.0 when missing. The item type and context go
            // along with it, unlike the Drarorex rating call above.
            StringConvertingUtils.setExternalRatingOnCards(
                (dataItem?.rating ?: 0.0).toDouble(),
                itemView.findViewById(R.id.txt_imdb_rating_deep_dive_like_comment_item),
                itemView.findViewById(R.id.img_imdb_deep_dive_like_comment_item),
                type, mContext
            )
        }
    }

    /**
     * Holds the inflated loader layout and needs no binding, since onBindViewHolder only fills
     * DATA holders.
     */
    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
