/*
 * Feeds a RecyclerView on a map screen from one mutable list that mixes ReviewDataItem rows with a
 * trailing load-more footer entry. getItemViewType picks the row type from the entry's class,
 * Utils.isFromInspirationScreen() and the kind of fragment in frag. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the entry and hands it to the holder's
 * bindItems. Holder clicks look up the entry at click time and pass it to the constructor
 * callbacks. Paging runs through a scroll listener that calls mOnLoadMore once and sets
 * mIsNoMoreLoading; the caller must then call checkMoreLoading to drop the footer and set the flag
 * again.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.Loader
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.ui.newExplore.mapFragments.DrinksMapFragment
import com.drarorex.ui.newExplore.mapFragments.MapEatFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgWithCenterCrop
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlin.math.roundToInt

/**
 * mDataList is read and changed in place (checkMoreLoading removes from it), so the caller and
 * this adapter share one list, and every non-ReviewDataItem entry is shown as a footer. currentTab
 * is compared only against 0: tab 0 shows friend-oriented ratings and any other value shows the
 * user's own rating.
 */
class CategoryItemListMapAdapter(
    internal val mDataList: MutableList<Any>?,
    internal val onItemSelected: (ReviewDataItem, Int) -> Unit,
    private val mContext: Context,

    internal val onPostShare: (ReviewDataItem) -> Unit,
    internal val onRate: (ReviewDataItem, Int) -> Unit,
    private val onBookMark: (Int) -> Unit,
    private val mUserId: String,
    private val currentTab: Int,
    private val mOnLoadMore: () -> Unit,
    private var frag: Fragment,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * DATA and NEWDATA both build ViewHolderItem but with different layouts, FRIENDEVERYONEDATA
     * builds ViewHolderItemEveryOne, and LOADER, like any other value, builds the footer.
     */
    private val DATA = 1
    private val LOADER = 2
    private val FRIENDEVERYONEDATA = 3
    private val NEWDATA = 4

    /**
     * These are written only by the scroll listeners. mIsNoMoreLoading blocks further mOnLoadMore
     * calls until checkMoreLoading clears it.
     */
    private var mTotalItemCount: Int = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mIsNoMoreLoading: Boolean = false
    private var mFirstVisibleItem: Int = 0
    private var mVisibleItemCount: Int = 0


    /**
     * Every viewType other than DATA, NEWDATA and FRIENDEVERYONEDATA falls to the last branch, so
     * LOADER needs no check of its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {

            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_latest_recommendation_map_new, parent, false)
            ViewHolderItem(view)
        } else if (viewType == NEWDATA) {

            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_latest_map, parent, false)
            ViewHolderItem(view)
        } else if (viewType == FRIENDEVERYONEDATA) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_latest_recommendation_map_new, parent, false)
            ViewHolderItemEveryOne(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore_map, parent, false)
            ViewHolderItemLoader(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The casts hold because getItemViewType gives the two item holder types only to
        // ReviewDataItem entries. The footer holder gets no binding.
        val singleItem = mDataList?.get(position)
        if (holder is ViewHolderItem) {
            holder.bindItems(singleItem as ReviewDataItem)
        } else if (holder is ViewHolderItemEveryOne) {
            holder.bindItems(singleItem as ReviewDataItem)
        }
    }

    /**
     * Decision table: a non-ReviewDataItem entry gives LOADER. For a ReviewDataItem, a
     * MapEatFragment or DrinksMapFragment host gives NEWDATA whatever the inspiration flag says.
     * Otherwise the flag gives FRIENDEVERYONEDATA when true and DATA when false. The flag is read
     * on every call, so a change to it alters the type of later rows.
     */
    override fun getItemViewType(position: Int): Int {
        val singleItem = mDataList?.get(position)
        return if (singleItem is ReviewDataItem) {

            if (!Utils.isFromInspirationScreen()) {
               if (frag is MapEatFragment || frag is DrinksMapFragment){
                   NEWDATA
               } else{
                    DATA
               }

            } else {
                if (frag is MapEatFragment || frag is DrinksMapFragment){
                    NEWDATA
                } else{
                    FRIENDEVERYONEDATA
                }

            }
        } else {

            LOADER
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder never reads from it.
        return mDataList?.size ?: 0
    }

    /**
     * holder for review items when opened from the inspiration screen
     */
    inner class ViewHolderItemEveryOne(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The share button, rating image and open status view are hidden once per holder, but
         * their listeners are still set. Every listener reads mDataList at bindingAdapterPosition
         * when clicked, not when bound, so it follows inserts and removals made after binding.
         */
        init {
            itemView.findViewById<ImageView>(R.id.img_share_post).makeGone()
            itemView.findViewById<ImageView>(R.id.img_rating).makeGone()
            itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status).makeGone()


            itemView.setOnClickListener {
                onItemSelected(
                    mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                    bindingAdapterPosition
                )
            }

            itemView.findViewById<ImageView>(R.id.img_share_post).setOnClickListener {
                onPostShare(mDataList?.get(bindingAdapterPosition) as ReviewDataItem)
            }

            itemView.findViewById<ImageView>(R.id.img_rating).setOnClickListener {
                onRate(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition)
            }

        }

        fun bindItems(item: ReviewDataItem) {
            // More than three users: names plus friendsRecommendationCount. Exactly two: the loop
            // result. One or three: only the first user. With no users, txt_desc_title is
            // cleared.
            if (!item.recommendUsers.isNullOrEmpty()) {
                // Counts users for the text branches. For more than three users, the loop joins
                // only the first two names, with firstName and lastName run together and no space.
                // For example, five users whose first entries are "A","B" and "C","D", with a null
                // friendsRecommendationCount, give friendCount 5 - 2 = 3 and the text ratedby +
                // "AB,CD" + "and" + "3" + "Others".
                val arrListUser = item.recommendUsers?.size ?: 0
                var strName = " "
                var strTemp = ""
                if (arrListUser > 3) {
                    for (j in 0 .. 1) {
                        if (j == 0) {
                            strName = item.recommendUsers?.get(j)?.firstName + item.recommendUsers?.get(j)?.lastName
                        } else
                            strName += "," + item.recommendUsers?.get(j)?.firstName + item.recommendUsers?.get(j)?.lastName
                    }
                    val friendCount = item.friendsRecommendationCount ?: (arrListUser - 2)
                    strTemp = mContext.getString(R.string.ratedby) + strName + "and" + friendCount.toString() + "Others"
                }
                else if (item.recommendUsers?.size == 2) {
                    for (j in 0 until item.recommendUsers?.size!!) {
                        if (j == 0) {
                            strName = item.recommendUsers?.get(j)?.firstName + item.recommendUsers?.get(j)?.lastName
                        } else
                            strName += "," + item.recommendUsers?.get(j)?.firstName + item.recommendUsers?.get(j)?.lastName
                    }
                    strTemp = mContext.getString(R.string.ratedby) + strName
                } else {
                    strName = item.recommendUsers?.get(0)?.firstName + item.recommendUsers?.get(0)?.lastName
                    strTemp = mContext.getString(R.string.ratedby) + strName

                }
                // The built text always gets a " : " prefix.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_title).text =" : "+ strTemp

            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_desc_title).text = ""
            }



            // Chooses myRating when mUserId is the current user and userRating otherwise, with
            // null as 0. This value sizes img_rating and feeds yetToRateRating.
            val myRateing = if (Utils.isCurrentUser(mUserId)) {
                item.myRating ?: 0
            } else {
                item.userRating ?: 0
            }

            // Only the first image URL is used, with "size" replaced by "400x400". An empty list
            // loads "", and a null list leaves the poster view untouched.
            if (item.image != null) {
                val url = if (item.image!!.isNotEmpty()) item.image!![0].replace(
                    "size",
                    "400x400"
                ) else ""
                itemView.findViewById<ImageView>(R.id.img_poster).loadImgWithCenterCrop(url,mContext)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title

            val category = Utils.getCategory(item.type ?: 0)

            // Purple stays the strip colour for every category other than RESTAURANT and BAR.
            var color = ContextCompat.getColor(mContext, R.color.purple)


            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                item.description

            // Badge priority: a positive userRating shows "rated" on coral red. Failing that,
            // bookMarkStatus == true shows "saved" on mango. Otherwise the badge is removed, so a
            // recycled row never keeps an old badge.
            if ((item.userRating ?: 0) > 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                    .setBackgroundResource(R.color.coral_red)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                    mContext.getString(R.string.rated)
            } else if (item.bookMarkStatus == true) {

                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                    .setBackgroundResource(R.color.mango_color)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                    mContext.getString(R.string.saved)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeGone()
            }
            Utils.setRatingImageSize(
                mContext,
                itemView.findViewById(R.id.img_rating),
                myRateing
            )

            // The subtitle stays "" unless the category is RESTAURANT or BAR and distance is
            // non-null. The distance text is added only when distance is greater than 0. Cuisine
            // uses joinToString's default ", " separator, so ["X","Y"] becomes "X, Y". This holder
            // uses Utils.getCity rather than its own getCity.
            var strFriendsSubTitle = ""
            when (category) {
                Category.RESTAURANT -> {
                    color = ContextCompat.getColor(mContext, R.color.orange)
                    if(item.distance != null){
                        strFriendsSubTitle = if (item.distance ?: 0.0 > 0) {
                            Utils.getCity(item.city) + Utils.getDistance(item.distance ?: 0.0) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        } else {
                            Utils.getCity(item.city) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        }
                    }


                    // The text is set here even though init hid this view.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status).text =
                        Utils.isOpenClosed(item.isOpen ?: 0)
                }
                Category.BAR -> {
                    color = ContextCompat.getColor(mContext, R.color.pink)
                    if(item.distance != null){
                        strFriendsSubTitle = if (item.distance ?: 0.0 > 0) {
                            Utils.getCity(item.city) + Utils.getDistance(item.distance ?: 0.0) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        } else {
                            Utils.getCity(item.city) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        }
                    }

                    itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status).text =
                        Utils.isOpenClosed(item.isOpen ?: 0)
                }

                else -> {

                }
            }


            // These rounded values act only as greater-than-zero gates. A drarorexRating of 0.4
            // rounds to 0 and shows "- " even though the raw value is not zero. A value of 0.6
            // rounds to 1 and shows the formatted 0.6.
            val myRating = item.drarorexRating?.roundToInt() ?: 0
            val friendsRating = item.friendsRating?.roundToInt() ?: 0
            val generalRating = item.rating?.roundToInt() ?: 0
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title.toString()
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                strFriendsSubTitle
            itemView.findViewById<View>(R.id.category_color).setBackgroundColor(color)

            val finalMyRating: String =
                if (myRating > 0) Utils.getFormattedRating(item.drarorexRating ?: 0f) ?: "0.0" else "- "
            val finalFriendRating: String =
                if (friendsRating > 0) Utils.getFormattedRating(item.friendsRating ?: 0f)
                    ?: "0.0" else "-"
            // When myRateing is 0, the placeholder is an underscore, not the dash used by the
            // other two values.
            val yetToRateRating: String? =
                if (myRateing > 0) Utils.getFormattedRating(myRateing.toFloat())
                    else "_"
            // On the inspiration path, txt_all_rating is made visible before the tab check, so a
            // recycled row that an earlier non-zero tab hid comes back. On tab 0 it shows
            // countFriends. On other tabs it is hidden again, though it still receives
            // everyoneCount.
            if (Utils.isFromInspirationScreen()) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_rating)?.makeVisible()
                if (currentTab == 0) {

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        finalFriendRating
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_rating)?.text =
                        item.countFriends.toString()
                } else {

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_rating)?.makeGone()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        finalMyRating
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_rating)?.text =
                        item.everyoneCount.toString()

                }
            } else {
                // Both tab branches set visibility explicitly, so a recycled row does not keep the
                // other tab's state. On other tabs, finalMyRating is written into a view that is
                // already invisible.
                if (currentTab == 0) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_friends)?.makeVisible()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        yetToRateRating
                } else {

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                        ?.makeInvisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_friends)?.makeInvisible()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        finalMyRating
                }
            }
        }

        private fun getCity(city: String?): String {
            return if (!city.isNullOrEmpty()) city else ""
        }
    }

    /**
     * holder for review items
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Same one-time setup as ViewHolderItemEveryOne: the three views are hidden, and each
         * click listener resolves its entry from bindingAdapterPosition when it fires.
         */
        init {
            itemView.findViewById<ImageView>(R.id.img_share_post).makeGone()
            itemView.findViewById<ImageView>(R.id.img_rating).makeGone()
            itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status).makeGone()

            itemView.setOnClickListener {
                onItemSelected(
                    mDataList?.get(bindingAdapterPosition) as ReviewDataItem,
                    bindingAdapterPosition
                )
            }

            itemView.findViewById<ImageView>(R.id.img_share_post).setOnClickListener {
                onPostShare(mDataList?.get(bindingAdapterPosition) as ReviewDataItem)
            }

            itemView.findViewById<ImageView>(R.id.img_rating).setOnClickListener {
                onRate(mDataList?.get(bindingAdapterPosition) as ReviewDataItem, bindingAdapterPosition)
            }
        }

        fun bindItems(item: ReviewDataItem) {


            // Same rule as the other holder: myRating for the current user, userRating otherwise,
            // with null as 0.
            val myRateing = if (Utils.isCurrentUser(mUserId)) {
                item.myRating ?: 0
            } else {
                item.userRating ?: 0
            }

            if (item.image != null) {
                val url = if (item.image!!.isNotEmpty()) item.image!![0].replace(
                    "size",
                    "400x400"
                ) else ""
                itemView.findViewById<ImageView>(R.id.img_poster).loadImgWithCenterCrop(url,mContext)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title

            val category = Utils.getCategory(item.type ?: 0)

            var color = ContextCompat.getColor(mContext, R.color.purple)


            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                item.description

            // This holder takes its badge from myRating and from myBookmarkStatus == 1, whereas
            // ViewHolderItemEveryOne uses userRating and bookMarkStatus.
            if ((item.myRating ?: 0) > 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                    .setBackgroundResource(R.color.coral_red)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                    mContext.getString(R.string.rated)
            } else if (item.myBookmarkStatus == 1) {

                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                    .setBackgroundResource(R.color.mango_color)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                    mContext.getString(R.string.saved)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeGone()
            }
            Utils.setRatingImageSize(
                mContext,
                itemView.findViewById<ImageView>(R.id.img_rating),
                myRateing
            )

            var strFriendsSubTitle = ""
            when (category) {
                // For a restaurant, the subtitle is first built with a null distance treated as
                // 0.0. When distance is non-null, it is rebuilt, and the distance text is dropped
                // if distance is 0 or less. So a null distance still passes 0.0 through
                // Utils.getDistance. For example, city "Oslo", distance 2.0 and cuisine ["Thai"]
                // give "Oslo | " + Utils.getDistance(2.0) + "Thai".
                Category.RESTAURANT -> {
                    color = ContextCompat.getColor(mContext, R.color.orange)
                    strFriendsSubTitle = getCity(item.city) +
                            Utils.getDistance(item.distance ?: 0.0) +
                            if (item.cuisine != null) item.cuisine?.joinToString() else ""
                    if(item.distance !=null){
                        strFriendsSubTitle = if (item.distance ?: 0.0 > 0) {
                            getCity(item.city) + Utils.getDistance(item.distance ?: 0.0) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        } else {
                            getCity(item.city) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        }
                    }

                    itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status).text =
                        Utils.isOpenClosed(item.isOpen ?: 0)
                }
                // Unlike RESTAURANT, BAR builds a subtitle only when distance is non-null;
                // otherwise it stays "".
                Category.BAR -> {
                    color = ContextCompat.getColor(mContext, R.color.pink)
                    if(item.distance != null){
                        strFriendsSubTitle = if (item.distance ?: 0.0 > 0) {
                            getCity(item.city) + Utils.getDistance(item.distance ?: 0.0) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        } else {
                            getCity(item.city) + if (item.cuisine != null) item.cuisine?.joinToString() else ""
                        }
                    }

                    itemView.findViewById<SfuiRegularTextView>(R.id.text_open_status).text =
                        Utils.isOpenClosed(item.isOpen ?: 0)
                }

                else -> {

                }
            }


            val myRating = item.drarorexRating?.roundToInt() ?: 0
            val friendsRating = item.friendsRating?.roundToInt() ?: 0
            val generalRating = item.rating?.roundToInt() ?: 0
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = item.title.toString()
            // The subtitle replaces the description written into this view earlier in bindItems.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title).text =
                strFriendsSubTitle
            itemView.findViewById<View>(R.id.category_color).setBackgroundColor(color)

            // Here the empty placeholder is "-" without the trailing space used in
            // ViewHolderItemEveryOne.
            val finalMyRating: String =
                if (myRating > 0) Utils.getFormattedRating(item.drarorexRating ?: 0f) ?: "0.0" else "-"
            val finalFriendRating: String =
                if (friendsRating > 0) Utils.getFormattedRating(item.friendsRating ?: 0f)
                    ?: "0.0" else "-"
            val yetToRateRating: String? =
                if (myRateing > 0) Utils.getFormattedRating(myRateing.toFloat())
                    else "_"
            // The inspiration branch changes only the text, not visibility.
            if (Utils.isFromInspirationScreen()) {
                if (currentTab == 0) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        finalFriendRating
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_rating)?.text =
                        item.countFriends.toString()
                } else {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        finalMyRating
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_rating)?.text =
                        item.everyoneCount.toString()

                }
            } else {
                // On other tabs, the rating text and icon are hidden without new text, so the
                // invisible view keeps whatever text an earlier bind left.
                if (currentTab == 0) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_friends)?.makeVisible()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                        yetToRateRating
                } else {

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)
                        ?.makeInvisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_friends)?.makeInvisible()
                }
            }
        }

        /**
         * Appends " | " so the city runs into the following distance or cuisine text. Null or
         * empty gives "" with no separator.
         */
        private fun getCity(city: String?): String {
            return if (!city.isNullOrEmpty()) city + " | " else ""
        }

    }


    /**
     * Keeps the layout manager and adds a listener that checks dx before dy. Both branches run the
     * same test: load more when first visible position + visible count >= itemCount, the first
     * position is not negative, and there are at least 15 items, footer included. For example,
     * first 10, visible 5 and total 15 give 15 >= 15, so the listener fires. Setting
     * mIsNoMoreLoading right after the call stops later scroll events from firing again until
     * checkMoreLoading resets it.
     */
    fun setRecyclerView(
        linearLayoutManager: LinearLayoutManager,
        recyclerView: RecyclerView
    ) {
        mLinearLayoutManager = linearLayoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Scrolling back (negative dx or dy) never triggers loading.
                if (dx > 0) {

                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading &&
                        (mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount &&
                        mFirstVisibleItem >= 0 && mTotalItemCount >= 15
                    ) {
                        mOnLoadMore()
                        mIsNoMoreLoading = true
                    }
                } else if (dy > 0) {

                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading &&
                        (mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 15
                    ) {
                        mOnLoadMore()
                        mIsNoMoreLoading = true
                    }
                }
            }
        })
    }


    /**
     * Same end-of-list test as setRecyclerView, with dy checked first. The two branches do the
     * same work, so the order only decides which one runs when both deltas are positive. If both
     * methods are attached, their listeners share mIsNoMoreLoading, so only one of them calls
     * mOnLoadMore for a scroll event.
     */
    fun setScrollListener(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager
    ) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) {

                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading &&
                        (mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 15
                    ) {
                        mOnLoadMore()
                        mIsNoMoreLoading = true
                    }
                } else if (dx > 0) {

                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading &&
                        (mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 15
                    ) {
                        mOnLoadMore()
                        mIsNoMoreLoading = true
                    }
                }
            }
        })
    }

    /* method for checking more loading status and
      * removing loading from recycler view */
    fun checkMoreLoading(status: Boolean) {
        // Only a Loader in the last slot is removed. An empty list, or one whose last entry is not
        // a Loader, is left as it is. Removal comes before the flag update. Passing false allows
        // the next end-of-list scroll to call mOnLoadMore, and passing true keeps paging off.
        if (mDataList != null && !mDataList.isNullOrEmpty()) {
            val lastIndex = mDataList.size - 1
            if (mDataList[lastIndex] is Loader) {
                mDataList.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        }
        mIsNoMoreLoading = status
    }


    /**
     * load more footer
     */
    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}
