/*
 * Shows a user's latest ratings as cards in a RecyclerView, with a trailing progress row while
 * more pages load. Every row lives in the one shared list mServiceCateList: LibraryDataItem
 * entries bind as rating cards and every other entry binds as the progress row. Paging runs as
 * addLoader when a page is requested, then appendDataToList, which drops that trailing Loader
 * before adding the page. Card taps, comment, like and name-span taps go out through the
 * constructor lambdas with the row position, and updateRating or updateDataItem later patch that
 * position and rebind it. setUserDetails supplies the avatar used on rated cards, so it should run
 * before those rows bind.
 */
package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import com.drarorex.data.Loader
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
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

class ProfileLatestRatingsAdapter(
    private val mContext : Context?,
    private val onItemSelected: (LibraryDataItem, Int, Boolean) -> Unit,
    private val onCommentClick: (LibraryDataItem,Int,Boolean,ListType) -> Unit,
    private val onLikeUnlikeClick: (LibraryDataItem,Int,LikeType,ListType) -> Unit,
    private val onSpanClicked:(String, Int) -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * View type codes: getItemViewType returns these and onCreateViewHolder and onBindViewHolder
     * switch on them.
     */
    private val DATA: Int = 1
    private val LOADER: Int = 2
    /**
     * Supplied through setUserDetails and read only when a card with a positive rating binds, to
     * draw the profile picture.
     */
    private var mUserFirstName: String? =null
    private var mUserLastName: String? =null
    private var mUserProfilePic: String? =null
    /**
     * Holds LibraryDataItem rows mixed with Loader markers, so it is typed Any?, and every
     * position lookup casts; positions passed to the callbacks index into this list.
     */
    val mServiceCateList = ArrayList<Any?>()
    /**
     * Colour passed to the expandable review text; it stays null without a context, and bindItems
     * then falls back to 0.
     */
    private var mColor = mContext?.let { ContextCompat.getColor(it, R.color.text_heading_description_color)}

    /**
     * Needs a non-null context: the !! throws if the adapter was built with null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val view = LayoutInflater.from(mContext!!)
                .inflate(R.layout.item_deep_dive_common_like_comment_layout, parent, false)
            ViewHolderLatestRatings(view)
        } else {
            val view =
                LayoutInflater.from(mContext!!).inflate(R.layout.list_item_loadmore, parent, false)
            // The progress row has no binding, so onBindViewHolder skips it.
            ProgressViewHolder(view)
        }
    }

    /**
     * Progress rows fall through untouched; only DATA rows are cast and bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA) {
            with(holder as ViewHolderLatestRatings) {
                bindItems(mServiceCateList[position] as LibraryDataItem)
            }
        }
    }

    /**
     * Any entry that is not a LibraryDataItem, including a Loader or a null, is shown as the
     * progress row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mServiceCateList[position] is LibraryDataItem -> {
                DATA
            }
            else -> {
                LOADER
            }
        }
    }

    override fun getItemCount(): Int {
        return mServiceCateList.size
    }

    /**
     * Expects to be called after addLoader; a null list adds nothing but still removes a trailing
     * Loader and notifies.
     */
    fun appendDataToList(list: List<LibraryDataItem>?) {
        val size = mServiceCateList.size
        var positionStart = 0
        if (mServiceCateList.isNotEmpty()) {
            // positionStart is the index of the last row, so a list that held a single row, like
            // an empty one, takes the full notifyDataSetChanged path below.
            positionStart = mServiceCateList.size - 1
            if (mServiceCateList[positionStart] is Loader) {
                mServiceCateList.removeAt(positionStart)
                notifyItemRemoved(positionStart)
            }
        }
        list?.let {
            mServiceCateList.addAll(it)
        }
        // With 0 or 1 rows before the call, the whole list is redrawn instead of reporting a
        // range.
        if (positionStart == 0) {
            notifyDataSetChanged()
        } else {
            list?.let {
                Log.e("range-",size.toString()+" and size " + mServiceCateList.size)
                // The start is taken after the Loader was removed and the page appended. For 10
                // rows plus a Loader and a page of 5, this reports 5 inserts starting at 10.
                notifyItemRangeInserted(mServiceCateList.size - it.size, it.size)
            }
        }
    }

    /**
     * Appends the progress marker at the end; appendDataToList removes it only when it is the last
     * entry.
     */
    fun addLoader() {
        mServiceCateList.add(Loader())
        notifyItemInserted(mServiceCateList.size - 1)
    }

    /**
     * pos must hold a LibraryDataItem; a Loader there makes the cast throw. Both the rating and
     * the review text are replaced, then the row rebinds.
     */
    fun updateRating(review: UpdateReview, pos: Int) {
        (mServiceCateList[pos] as LibraryDataItem).rating = review.rating
        (mServiceCateList[pos] as LibraryDataItem).userReview = review.message
        notifyItemChanged(pos)
    }

    fun clearList() {
        mServiceCateList.clear()
        notifyDataSetChanged()
    }

    /**
     * Adjusts the stored comment count for the action type: COMMENTED adds 1 and COMMENTDELETED
     * subtracts 1, so a count of 3 becomes 4 or 2. A null count stays null, and other action types
     * only rebind the row.
     */
    fun updateDataItem(itemPosition: Int, review: UpdateReview) {
        with((mServiceCateList[itemPosition] as LibraryDataItem)) {
            when (review.actionType) {
                Constants.ActionType.COMMENTED -> {
                    this.commentCount = this.commentCount?.plus(1)
                }
                Constants.ActionType.COMMENTDELETED -> {
                    this.commentCount = this.commentCount?.minus(1)
                }
                else -> {}
            }
            notifyItemChanged(itemPosition)
        }
    }

    /**
     * The id is the position itself, so it changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only stores the values; cards already on screen show them after they are rebound.
     */
    fun setUserDetails(firstName: String?, lastName: String?, profilePic: String?) {
        this.mUserFirstName = firstName
        this.mUserLastName = lastName
        this.mUserProfilePic = profilePic
    }

    /**
     * Click listeners are set once in init and read bindingAdapterPosition at click time, so a
     * recycled holder always acts on the row it currently shows.
     */
    inner class ViewHolderLatestRatings(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // Bounds are checked before indexing, and Utils.singleClick() must also return
                // true before the animation and callback run.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mServiceCateList.size) {
                    if (Utils.singleClick()) {
                        it.performClickAnimation(false)
                        onItemSelected(
                            mServiceCateList[bindingAdapterPosition] as LibraryDataItem, bindingAdapterPosition,
                            false
                        )
                    }
                }
            }
            // The rating block reports the same row as the card tap, but with true as the third
            // argument, so the receiver can tell the two taps apart.
            view.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)
                ?.setOnClickListener {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mServiceCateList.size) {
                        if (Utils.singleClick()) {
                            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)?.performClickAnimation(false)
                            onItemSelected(
                                mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                                bindingAdapterPosition,
                                true
                            )
                        }
                    }
                }
            // Opens comments for this row with false and the LISTRECOMMENDATION list type.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mServiceCateList.size) {
                    if (Utils.singleClick()) {
                        onCommentClick(
                            mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                            bindingAdapterPosition,
                            false,
                            ListType.LISTRECOMMENDATION
                        )
                    }
                }
            }
            // The comment icon reuses the count's handler through performClick, so it gets the
            // same bounds check and single-click gate.
            itemView.findViewById<AppCompatImageView>(R.id.img_comment)?.setOnClickListener {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count)?.performClick()
            }
            // This handler and the like-count handler check bounds and element type together.
            view.findViewById<ConstraintLayout>(R.id.like_button_layout)?.setOnClickListener {
                if (mServiceCateList.getOrNull(bindingAdapterPosition) is LibraryDataItem) {
                    onLikeUnlikeClick(
                        mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                        bindingAdapterPosition, LikeType.LIKEDISLIKED, ListType.LISTRECOMMENDATION
                    )
                }
            }
            // Tapping the count asks for the likes list, while the heart area above sends
            // LIKEDISLIKED; neither is gated by Utils.singleClick().
            view.findViewById<SfuiRegularTextView>(R.id.txt_like_count)?.setOnClickListener {
                if (mServiceCateList.getOrNull(bindingAdapterPosition) is LibraryDataItem) {
                    onLikeUnlikeClick(
                        mServiceCateList[bindingAdapterPosition] as LibraryDataItem,
                        bindingAdapterPosition, LikeType.LIKESLIST, ListType.LISTRECOMMENDATION
                    )
                }
            }
        }

        /**
         * Writes the formatted like count, 0 when missing, then picks the heart: isLiked equal to
         * 1 gives the filled icon, anything else the empty icon for the current theme.
         */
        private fun setLikeUnlikeImage(item: LibraryDataItem?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_like_count).text = Utils.likeCount((item?.likeCount?:0))
            when {
                item?.isLiked == 1 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.img_like)
                        .setImageResource(R.drawable.ic_like_filled)
                }
                else -> {
                    // With no context, the empty-heart branch sets no image and the view keeps
                    // whatever it showed before.
                    mContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            itemView.findViewById<AppCompatImageView>(R.id.img_like).setImageResource(
                                R.drawable.ic_like_not_filled_dark_mode)
                        } else {
                            itemView.findViewById<AppCompatImageView>(R.id.img_like)
                                .setImageResource(R.drawable.ic_like_empty)
                        }
                    }
                }
            }
        }

        /**
         * Fills every card view from one item; missing fields fall back to 0, 0.0 or an empty
         * string instead of skipping views.
         */
        fun bindItems(dataItem: LibraryDataItem?) {
            var genreYearPage = ""
            // The tag records the position the card was bound at.
            itemView.tag = bindingAdapterPosition
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_like_comment_item)?.makeGoneIfVisible()
            setLikeUnlikeImage(dataItem)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_comments_count).text =
                Utils.commentCount(dataItem?.commentCount ?: 0)
            // The subtitle depends on post type: movies and podcasts use genre, year and duration;
            // series use start and end years with duration; books use genre, year and author. Any
            // other type leaves the subtitle empty.
            val postType = dataItem?.post?.type ?: 0
            if (postType == Utils.getCategoryInteger(Category.MOVIE) || postType == Utils.getCategoryInteger(
                    Category.PODCAST)
            ) {
                genreYearPage = StringConvertingUtils.getMoviesDescription(
                    dataItem?.post?.genre, dataItem?.post?.year, dataItem?.post?.pagesDuration
                )
            } else if (postType == Utils.getCategoryInteger(Category.SERIES)) {
                genreYearPage = StringConvertingUtils.getTVShowsDescription(
                    dataItem?.post?.genre, dataItem?.post?.startYear, dataItem?.post?.endYear,
                dataItem?.post?.pagesDuration
                )
            }else if(postType==Utils.getCategoryInteger(Category.BOOK)){
                genreYearPage = StringConvertingUtils.getBooksDescription(dataItem?.post?.genre,
                    dataItem?.post?.year,dataItem?.post?.author)
            }
            // The card background is chosen from the item's own type, not the post's type used for
            // the subtitle.
            ImageLoadingUtils.loadImagesOnUniversalCard(itemView.findViewById(R.id.img_poster_deep_dive_like_comment_item),
                itemView.findViewById(R.id.view_background_deep_dive_like_comment_item),
                dataItem?.post?.image,dataItem?.type?:0,itemView.findViewById(R.id.shimmer_layout_deep_dive_like_comment_item))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_like_comment_item)
                ?.text = dataItem?.post?.title ?: ""
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_like_comment_item)?.text =
                genreYearPage
            // An empty review hides the description view; a non-empty one shows it first, then
            // picks the renderer by length.
            val userReview = dataItem?.userReview ?: ""
            if (userReview.isNotEmpty()) {
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.makeVisibleIfNot()
                // Reviews longer than 3 characters get the expandable view, cut at 3 lines. For 1
                // to 3 characters, only the clickable-span text is built.
                if (userReview.length > 3) {
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.setSeeMoreSeeLessValue()
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.setContentOnLineBased(
                        mColor ?: 0,
                        3,
                        userReview,object : ReviewNameClickedCallBackFeed{
                            override fun onUserNameClick(tv: AppCompatTextView, username: String) {
                                onSpanClicked.invoke(username,bindingAdapterPosition)
                            }

                            override fun showMoreClick(textView: AppCompatTextView) {
                                // Storing the expanded flag and line count on the item lets a
                                // later bind restore the same expanded or collapsed state through
                                // the two trailing arguments.
                                dataItem?.isReadMoreClicked = true
                                dataItem?.lineCount =
                                    itemView
                                        .findViewById<SeeMoreFeedBackTextView>(
                                            R.id.txt_description_deep_dive_like_comment_item
                                        )
                                        ?.lineCount ?:0
                                // The same item object is put back at its current position; the
                                // guard keeps NO_POSITION (-1) from being used as an index.
                                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                                    mServiceCateList[bindingAdapterPosition] = dataItem
                            }

                            override fun showLessClick(textView: AppCompatTextView) {
                                dataItem?.isReadMoreClicked = false
                                dataItem?.lineCount =
                                    itemView
                                        .findViewById<SeeMoreFeedBackTextView>(
                                            R.id.txt_description_deep_dive_like_comment_item
                                        )
                                        ?.lineCount ?: 0
                                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                                    mServiceCateList[bindingAdapterPosition] = dataItem
                            }

                            override fun onClick(textView: AppCompatTextView) {

                            }
                        },
                        dataItem?.isReadMoreClicked ?: false, dataItem?.lineCount ?: 3
                    )
                } else {
                    itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.buildClickableSpan(
                        userReview,bindingAdapterPosition,onSpanClicked)
                }
            } else {
                itemView.findViewById<SeeMoreFeedBackTextView>(R.id.txt_description_deep_dive_like_comment_item)?.makeGoneIfVisible()
            }
            // Only a positive rating shows the user's rating block; 0 or missing hides it. The
            // rate and save circles are hidden in both branches.
            if ((dataItem?.rating ?: 0) > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_like_comment_item)?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)?.makeGoneIfVisible()

                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)?.makeVisibleIfNot()

                // The font is loaded from assets on every bind of a rated card.
                val typeFaceBold = Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                // The avatar is built from setUserDetails values, with empty strings when they
                // were never set.
                ImageLoadingUtils.loadImgProfile(mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                    ,mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),mUserFirstName?:"",mUserLastName?:""
                    , mContext?.let { ContextCompat.getColor(it,R.color.colorPrimary) }, mContext
                        ?.resources?.getDimensionPixelSize(R.dimen._36sdp), typeFaceBold,
                    mUserProfilePic ?:""
                ,itemView.findViewById(R.id.img_profile_deep_dive_like_comment_item))


                // The rating text comes from toString, so a rating of 4 shows as "4".
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_like_comment_item)?.text =
                    dataItem?.rating?.toString()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_like_comment_item)?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_like_comment_item)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_like_comment_item)?.makeGoneIfVisible()
            }

            // The app's own rating on the post, 0.0 when missing, is handed to the shared helper
            // with its text, icon and spacer views.
            val draroRexRating = dataItem?.post?.drarorexRating ?: 0.0
            val txtFriendsRating =
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_like_comment_item)
            val imgFriendsRating =
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_like_comment_item)
            val spaceView = itemView.findViewById<View>(R.id.space_view)
            StringConvertingUtils.setDraroRexRatingOnCards(
                draroRexRating,
                txtFriendsRating,
                imgFriendsRating,
                spaceView
            )
            // The post's external rating is shown through a helper that also takes the post type
            // and context.
            val socialRating = dataItem?.post?.rating ?: 0.0
            val txtSocialRating =
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_like_comment_item)
            val imgSocialRating =
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_like_comment_item)

            StringConvertingUtils.setExternalRatingOnCards(
                socialRating,
                txtSocialRating,
                imgSocialRating,
                dataItem?.post?.type ?: 0,
                mContext
            )

        }
    }

    /**
     * Needs no fields or binding, since the progress layout is only shown.
     */
    inner class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
