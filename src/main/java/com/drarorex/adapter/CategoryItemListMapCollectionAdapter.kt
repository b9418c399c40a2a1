/*
 * Shows a paged list of review cards in a RecyclerView, with load-more rows mixed in. Each
 * ReviewDataItem in the shared list becomes a numbered card, and any other entry, including a
 * null, becomes a load-more row. The adapter changes the caller's list itself: addLoadMore appends
 * a null, and removeLoader and checkMoreLoading drop the last entry, each time notifying the
 * RecyclerView. setScrollListener calls mOnLoadMore when a downward scroll reaches the last row,
 * then sets mIsNoMoreLoading, which blocks further calls until updateLoadMore or checkMoreLoading
 * sets it back to false.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.Loader
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.RecommendUsersItem
import com.drarorex.utils.Category
import com.drarorex.utils.LISTORIENTATION
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlin.math.roundToInt

/**
 * listOrientation picks which of two second-title formats bindItems builds, and row clicks report
 * the ReviewDataItem and its adapter position through onItemSelected.
 */
class CategoryItemListMapCollectionAdapter(
    private val mDataList: MutableList<Any?>?,
    private val onItemSelected: (ReviewDataItem, Int) -> Unit,
    private val mContext: Context,
    private val onPostShare: (ReviewDataItem) -> Unit,
    private val onRate: (ReviewDataItem, Int) -> Unit,
    private val onBookMark: (Int) -> Unit,
    private val mUserId: String,
    private val currentTab: Int,
    val mOnLoadMore: () -> Unit,
    val listOrientation: LISTORIENTATION
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * While true, the scroll listener will not call mOnLoadMore. It means either a page is still
     * loading or no pages are left.
     */
    private var mIsNoMoreLoading: Boolean = false
    /**
     * These three are overwritten on every downward scroll and are read only inside that same
     * callback.
     */
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mFirstVisibleItem = 0

    /**
     * Any viewType other than DATA inflates the load-more layout, so both kinds of row always get
     * a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder? = if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_explore_list, parent, false)
            ViewHolderItem(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderItemLoader(view)
        }
        return holder!!
    }

    /**
     * Only card rows are bound, since load-more rows have nothing to fill in. The cast holds
     * because getItemViewType gives DATA only for ReviewDataItem entries.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val temp = mDataList?.get(position)
        if (holder is ViewHolderItem) {
            (holder as? ViewHolderItem)?.bindItems(temp as ReviewDataItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null placeholder from addLoadMore fails the is-check, so it becomes a LOADER row.
        return if (mDataList?.get(position) is ReviewDataItem) {
            DATA
        } else {
            LOADER
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no rows at all.
        return if (mDataList != null) mDataList.size else 0
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mDataList?.let {
                        // The position is NO_POSITION while the row is being removed or the data
                        // changed before the next layout. Returning here avoids indexing the list
                        // with -1.
                        val position = bindingAdapterPosition
                        if (position == RecyclerView.NO_POSITION) return
                        onItemSelected(it[position] as ReviewDataItem, position)
                    }
                }
            })
        }

        /**
         * Fills one card in a fixed order: it hides the save and rate circles and the cross, then
         * sets the image, title, status badge, second title, friends line and friends rating.
         */
        fun bindItems(item: ReviewDataItem) {
            itemView.findViewById<LinearLayout>(R.id.layout_save_circle).makeGone()
            itemView.findViewById<LinearLayout>(R.id.layout_rate_circle).makeGone()
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross).makeGone()

            val rating =
                if (Utils.isCurrentUser(mUserId)) item.myRating?.toInt() else item.userRating?.toInt()
            // The first image URL has "size" replaced with "800x800". An empty image list gives ""
            // and still reaches the loader, while a null image list skips loading entirely.
            var image = item.image?.run { if (isNotEmpty()) get(0).replace("size", "800x800") else "" }
            image?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                    .loadImgWithCenterCrop(it, mContext)
            }

            // The number comes from the adapter position, so position 0 shows "1. " followed by
            // the title.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text = "${bindingAdapterPosition + 1}. ${item.title}"
            val category = Utils.getCategory(item.type ?: 0)

            // Elvis binds tighter than the comparison, so a null userRating counts as 0. The badge
            // order is: rated (coral red) first, then saved (mango), else hidden.
            if(item.userRating ?: 0 > 0){
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                    .setBackgroundResource(R.color.coral_red)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text = mContext.getString(R.string.rated)
            }else {
                if (item.bookMarkStatus == true || item.myBookmarkStatus == 1) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .setBackgroundResource(R.color.mango_color)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                        mContext.getString(R.string.saved)
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeGone()
                }
            }
            var secondTitle: String? = null
            val colorId = ContextCompat.getColor(mContext, R.color.purple)

            // Vertical cards put "City · " before the distance. Horizontal cards show the city
            // only when there is no positive distance.
            if (listOrientation == LISTORIENTATION.VERTICAL) {
                secondTitle = when (category) {
                    Category.RESTAURANT -> {
                        val foodType = ContextCompat.getColor(mContext, R.color.orange)
                        var reviewText = ""
                        // This value stays only when distance is null. In that case
                        // Utils.getDistanceFoodAndDrinks(0.0) is used and the cuisines are joined
                        // with ", ". For example, with city "Paris", cuisines [A, B] and distance
                        // 0, the text is "Paris · A, B".
                        reviewText = getCity(item.city) + "${Utils.getDistanceFoodAndDrinks(item.distance ?: 0.0)}${item.cuisine?.joinToString() ?: ""}"
                        if(item.distance != null) {
                            if(item.distance!! > 0) {
                                reviewText = "${getCity(item.city)}${Utils.getDistanceFoodAndDrinks(item.distance!!)}${item.cuisine?.joinToString() ?: ""}"
                            } else {
                                reviewText = "${getCity(item.city)}${item.cuisine?.joinToString() ?: ""}"
                            }
                        }
                        reviewText
                    }

                    // Unlike the restaurant branch, a null distance here leaves the second title
                    // as an empty string.
                    Category.BAR -> {
                        ContextCompat.getColor(mContext, R.color.pink)
                        var reviewText = ""
                        if(item.distance != null) {
                            if(item.distance!! > 0) {
                                reviewText = "${getCity(item.city)}${Utils.getDistanceFoodAndDrinks(item.distance!!)}${item.cuisine?.joinToString() ?: ""}"
                            } else {
                                reviewText = "${getCity(item.city)}${item.cuisine?.joinToString() ?: ""}"
                            }
                        }
                        reviewText
                    }

                    else -> {
                        // Categories other than restaurant and bar get null, which clears any text
                        // left from an earlier bind of this recycled view.
                        null
                    }
                }
            } else {
                secondTitle = when (category) {
                    Category.RESTAURANT -> {
                        val foodType = ContextCompat.getColor(mContext, R.color.orange)
                        var reviewText = ""
                        // Without a city prefix, a non-null positive distance gives the distance
                        // text followed by the cuisines. Only a distance of zero or less brings
                        // the city back.
                        reviewText = Utils.getDistanceFoodAndDrinks(item.distance ?: 0.0) + "${item.cuisine?.joinToString() ?: ""}"
                        if(item.distance != null) {
                            if(item.distance!! > 0) {
                                reviewText = "${Utils.getDistanceFoodAndDrinks(item.distance!!)}${item.cuisine?.joinToString() ?: ""}"
                            } else {
                                reviewText = "${getCity(item.city)}${item.cuisine?.joinToString() ?: ""}"
                            }
                        }
                        reviewText
                    }

                    Category.BAR -> {
                        ContextCompat.getColor(mContext, R.color.pink)
                        var reviewText = ""
                        if(item.distance != null) {
                            if(item.distance!! > 0) {
                                reviewText = "${Utils.getDistanceFoodAndDrinks(item.distance!!)}${item.cuisine?.joinToString() ?: ""}"
                            } else {
                                reviewText = "${getCity(item.city)}${item.cuisine?.joinToString() ?: ""}"
                            }
                        }
                        reviewText
                    }

                    else -> {
                        null
                    }
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone).text = secondTitle
            // Float.roundToInt rounds halves up, so 0.4 becomes 0 and shows "-", while 0.5 becomes
            // 1 and shows the formatted rating.
            val roundedRating = item.friendsRating?.roundToInt() ?: 0
            val rating1 = if (roundedRating > 0) {
                Utils.getFormattedRating(item.friendsRating ?: 0.0f) ?: "0.0"
            } else {
                "-"
            }
            // getReasonString sets and shows or hides its own text view and returns nothing.
            getReasonString(item.recommendUsers ?: arrayListOf(), item.friendsRecommendationCount ?: 0)
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text = rating1
            // This uses the same rounding test, so any friends rating below 0.5 hides both the
            // logo and the number.
            if ((item.friendsRating?.roundToInt() ?: 0) != 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_friends_rating_logo).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text = rating1
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_friends_rating_logo).makeGone()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.makeGone()
            }

        }

        /**
         * Count 1 shows the first user. Count 2 shows the first and last users. A higher count
         * shows the first user plus the rest as a number, so a count of 5 gives "Rated by A B and
         * 4 other friends". An empty list gives blank names.
         */
        private fun getReasonString(recommendedUser: List<RecommendUsersItem?>, friendRecommentionCount: Int) {
            // The names come from recommendedUser, but the branch is chosen by the separate count.
            // So a count of 3 with one user in the list still reads "and 2 other friends".
            val buffer = StringBuffer()
            if (friendRecommentionCount == 1) {
                val firstFriend = recommendedUser.firstOrNull()
                buffer.append("${firstFriend?.firstName ?: ""} ${firstFriend?.lastName ?: ""}")
            } else if (friendRecommentionCount == 2) {
                val firstFriend = recommendedUser.firstOrNull()
                val secondFriend = recommendedUser.lastOrNull()
                buffer.append("${firstFriend?.firstName ?: ""} ${firstFriend?.lastName ?: ""}")
                buffer.append(" and ${secondFriend?.firstName ?: ""} ${secondFriend?.lastName ?: ""}")
            } else if (friendRecommentionCount > 2) {
                val firstFriend = recommendedUser.firstOrNull()
                buffer.append("${firstFriend?.firstName ?: ""} ${firstFriend?.lastName ?: ""}")
                buffer.append(" and ${friendRecommentionCount - 1} other friends")
            }
            // A count of 0 or below leaves the buffer empty. A count of 1 with no users gives a
            // single space. Both are blank, so the line is hidden.
            if (!buffer.isBlank()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)?.makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)?.text =
                    TextUtils.concat("Rated by ", buffer.toString())
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status_friend_everyone)?.makeGone()
            }
        }

        private fun getCity(city : String?) : String{
            // A non-empty city gets a middle-dot separator, so "Paris" becomes "Paris · ". A null
            // or empty city gives "".
            return if(city != null && city.isNotEmpty()) "$city \u00b7 " else ""
        }
    }


    /**
     * Holder for the load-more row. It keeps no state and is never bound.
     */
    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appends a null so the new last row maps to the LOADER type, then notifies at its index. With
     * 20 cards, that is index 20.
     */
    fun addLoadMore() {
        mDataList?.add(null)
        mDataList?.let {
            notifyItemInserted(it.size - 1)
        }
    }

    /**
     * Passing false lets the next downward scroll that reaches the end call mOnLoadMore again.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last entry whatever its type, so it should be called only while the load-more
     * row is last. An empty or null list is left alone.
     */
    fun removeLoader() {
        if (mDataList != null && !mDataList.isEmpty()) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls, with dy above 0, can trigger loading.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // The end counts as reached when the rows shown plus the first visible
                        // index cover the total. For example, 5 shown, first visible 15 and 20 in
                        // total gives 20 >= 20, so loading is triggered.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is set before the callback so that scroll events arriving
                            // during the load do not request the same page again.
                            mIsNoMoreLoading = true
                            mOnLoadMore.invoke()
                        }
                    }
                }
            }
        })
    }

    /**
     * The last entry is removed only if it is a Loader instance. The null pushed by addLoadMore
     * fails that is-check and stays. The flag is then set in every case, including when the list
     * is null or empty.
     */
    fun checkMoreLoading(status: Boolean) {
        if (mDataList != null) {
            if (!mDataList.isEmpty()) {
                val lastIndex = mDataList.size - 1
                if (mDataList[lastIndex] is Loader) {
                    mDataList.removeAt(lastIndex)
                    notifyItemRemoved(lastIndex)
                }
            }
        }
        mIsNoMoreLoading = status

    }
}
