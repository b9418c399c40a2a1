package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.models.LatestFromFriendsResponse
import com.drarorex.models.MSBResponse
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

// This file shows part 4 of 8 of the class TestMsbExploreAdapter: its four inner
// view holders (latest from friends, all time greatest, your saved and follow others),
// which bind their recycler views, adapters and click listeners to the outer adapter's data.
// Used here, declared in other parts:
//   val hashMap: HashMap<Int, List<Any>>
//   val scrollListener: RecyclerView.OnScrollListener
class TestMsbExploreAdapter(
    val mContext: FragmentActivity,
    val mCategory: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mCategoryTopRatersAdapter: NewExploreTopRatersAdapter? = null

    private var mAllTimeGreatestAdapter: NewExploreMSBAdapter? = null
    private var mFromFriendsAdapter: NewExploreMSBAdapter? = null
    private var mSavedListAdapter: NewExploreMSBAdapter? = null

    /**
     * One handler built from mContext and mCategory is shared by every nested adapter.
     */
    val msbClickHandler: MSBClickHandler = MSBClickHandler(mContext, mCategory)

    inner class ViewHolderLatestFromFriends(
        itemView: View,
        var mFromFriendsAdapter: NewExploreMSBAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager

        init {
            // Each holder builds its own layout manager, because one LayoutManager cannot be
            // attached to two RecyclerViews at once.
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends).run {
                this.layoutManager = this@ViewHolderLatestFromFriends.layoutManager
            }

            // This assigns the holder's own constructor property, not the outer field of the same
            // name. The list is read once, so if key 10 is absent now, this holder keeps a null
            // adapter.
            mFromFriendsAdapter = hashMap[10]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, 10)
            }

            // The cast throws ClassCastException unless the host activity is a DashboardActivity.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends)?.setOnClickListener { v ->
                (v.context as DashboardActivity).startRatingTileActivity(
                    Constants.LATEST_FROM_FRIENDS_TITLE,
                    mCategory,
                    10,
                    Constants.LATEST_FROM_FRIENDS_API,
                    LatestFromFriendsResponse::class.java,
                    null
                )
            }
            // Title and image clicks act like "see more"
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_latest_from_friends)
                ?.setOnClickListener {
                    // The title reuses the see-more listener through performClick, so both open
                    // the same tile screen.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends)?.performClick()
                }
            itemView.findViewById<AppCompatImageView>(R.id.img_more_trending_now_background)
                ?.setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends)?.performClick()
                }
        }

        fun bindItems() {

            // A key missing from hashMap also passes this check, because null != 0; the adapter
            // then stays null and the shimmer is still hidden.
            if (hashMap[10]?.size != 0 && null == itemView.findViewById<RecyclerView>(
                    R.id.recycler_latest_from_friends
                ).adapter
            ) {

                itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends).run {
                    setItemViewCacheSize(10)
                    setHasFixedSize(true)
                    // The null-adapter check above makes this setup run only on the first bind, so
                    // a rebind does not add a second scroll listener.
                    adapter = mFromFriendsAdapter
                    addOnScrollListener(scrollListener)
                }
                itemView.findViewById<View>(R.id.shimmer_latest_from_friends).makeGoneIfVisible()

            }
            // This runs on every bind, including rebinds where the adapter was already attached,
            // so the rows reflect the current list.
            mFromFriendsAdapter?.notifyDataSetChanged()

        }
    }

    inner class ViewHolderAllTimeGreatest(
        itemView: View,
        var mAllTimeGreatestAdapter: NewExploreMSBAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter

        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        init {

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_time_greatest).run {
                // This replaces whatever title the layout holds, for every category.
                text = mContext.getString(R.string.most_popular_you_havent_rated_yet)
            }

            itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest).run {
                layoutManager = this@ViewHolderAllTimeGreatest.layoutManager
            }

            mAllTimeGreatestAdapter = hashMap[8]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, 8)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest)
                .setOnClickListener { v ->
                    (v.context as DashboardActivity).startRatingTileActivity(
                        Constants.ALL_TIME_GREATEST_TITLE,
                        mCategory,
                        8,
                        Constants.ALL_TIME_GREATEST_API,
                        MSBResponse::class.java,
                        ""
                    )
                }
            // Title and image clicks act like "see more"
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_time_greatest)
                .setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest).performClick()
                }
            itemView.findViewById<AppCompatImageView>(R.id.img_more_all_time_greatest)
                .setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest).performClick()
                }
        }

        fun bindItems() {
            // Unlike the other holders, the empty check and the adapter check are nested here, and
            // no cache size or fixed size is set.
            if (hashMap[8]?.size != 0
            ) {
                // The adapter is attached and the scroll listener added only while none is set,
                // which keeps a rebind from stacking listeners.
                if (null == itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest).adapter) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest).run {
                        addOnScrollListener(scrollListener)
                        adapter = mAllTimeGreatestAdapter

                    }
                    itemView.findViewById<View>(R.id.shimmer_recycler_all_time_greatest)
                        .makeGoneIfVisible()
                }
            }
            // Refreshes on every bind, whether or not the adapter was attached just now.
            mAllTimeGreatestAdapter?.notifyDataSetChanged()
        }
    }


    inner class ViewHolderYourSaved(
        itemView: View, var mSavedListAdapter: NewExploreMSBAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter

        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        init {
            mSavedListAdapter = hashMap[15]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, 15)
            }

            // Stable ids must be set before the adapter gets observers, and RecyclerView throws
            // otherwise. Here it is set in init, before bindItems attaches the adapter.
            mSavedListAdapter?.setHasStableIds(true)

            itemView.findViewById<RecyclerView>(R.id.recycler_your_saved).run {
                layoutManager = this@ViewHolderYourSaved.layoutManager
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_your_saved)
                .setOnClickListener { v ->
                    (v.context as DashboardActivity).startRatingTileActivity(
                        Constants.MY_FAVOURITES_TITLE,
                        mCategory,
                        15,
                        Constants.MY_FAVOURITES_API,
                        MSBResponse::class.java,
                        ""
                    )
                }
            // Title and image clicks act like "see more"
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_your_saved)
                .setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_your_saved).performClick()
                }
            itemView.findViewById<AppCompatImageView>(R.id.img_your_saved)
                .setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_your_saved).performClick()
                }
        }

        fun bindItems() {
            if (hashMap[15]?.size != 0 && null == itemView.findViewById<RecyclerView>(
                    R.id.recycler_your_saved
                ).adapter
            ) {
                itemView.findViewById<RecyclerView>(R.id.recycler_your_saved).run {
                    setItemViewCacheSize(10)
                    setHasFixedSize(true)
                    adapter = mSavedListAdapter
                    addOnScrollListener(scrollListener)
                }

                // There is no else branch, so any other category keeps the title from the layout.
                when (mCategory) {
                    Utils.getCategoryInteger(Category.MOVIE) -> {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_your_saved).text =
                            mContext.getString(R.string.your_saved_movies)
                    }
                    Utils.getCategoryInteger(Category.SERIES) -> {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_your_saved).text =
                            mContext.getString(R.string.your_saved_tv_shows)
                    }
                    Utils.getCategoryInteger(Category.BOOK) -> {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_your_saved).text =
                            mContext.getString(R.string.your_saved_books)
                    }
                }

                itemView.findViewById<View>(R.id.shimmer_your_saved).makeGoneIfVisible()
            }
            mSavedListAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderFollowOthers(
        itemView: View,
        var mCategoryTopRatersAdapter: NewExploreTopRatersAdapter?
    ) : RecyclerView.ViewHolder(itemView) {

        var layoutManager: LinearLayoutManager
        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).run {
                this.layoutManager = this@ViewHolderFollowOthers.layoutManager
            }

            // The key 13 selects the list, but unlike the other adapters this one receives
            // mCategory instead of the key.
            mCategoryTopRatersAdapter = hashMap[13]?.let {
                NewExploreTopRatersAdapter(mContext, it, msbClickHandler, mCategory)
            }

            // There is no else branch, so other categories keep the layout's title. This holder
            // sets the title once in init, while the saved holder sets it on the first bind.
            when (mCategory) {
                Utils.getCategoryInteger(Category.MOVIE) -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_follow_others).text =
                        mContext.getString(R.string.follow_other_movie_lovers)
                }
                Utils.getCategoryInteger(Category.SERIES) -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_follow_others).text =
                        mContext.getString(R.string.follow_other_tv_show_lovers)
                }
                Utils.getCategoryInteger(Category.BOOK) -> {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_follow_others).text =
                        mContext.getString(R.string.follow_other_book_lovers)
                }
            }
        }

        fun bindItems() {
            if (hashMap[13]?.size != 0 &&
                null == itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).adapter ) {
                itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).run {
                    setItemViewCacheSize(10)
                    setHasFixedSize(true)
                    adapter = mCategoryTopRatersAdapter
                    addOnScrollListener(scrollListener)
                }

                // With no item animator, this list skips RecyclerView's default change animations.
                itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).itemAnimator = null

                itemView.findViewById<View>(R.id.shimmer_follow_users).makeGoneIfVisible()
            }

            // This runs on every bind, with this holder's own RecyclerView and layout manager.
            mCategoryTopRatersAdapter?.setScrollListener(
                itemView.findViewById<RecyclerView>(R.id.recycler_follow_others),
                layoutManager
            )
            // Refreshes on every bind, after the scroll listener has been passed in.
            mCategoryTopRatersAdapter?.notifyDataSetChanged()
        }
    }

}
