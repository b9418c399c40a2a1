package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowGenreAdapter
import com.drarorex.adapter.NewFilterFindNowStreamingAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiBoldTextView
import java.util.HashMap
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class TestMsbExploreAdapter(
    val mContext: FragmentActivity,
    val hashMap: HashMap<Int, List<Any>>,
    val msbClickHandler: MSBClickHandler,
    val mCategory: Int,
    val scrollListener: RecyclerView.OnScrollListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type ids that onCreateViewHolder maps to layouts. Each must be unique, or two sections
     * would share one layout and holder class.
     */
    private val TYPE_HEADER = 0
    private val TYPE_GENRE = 1
    private val TYPE_STREAM = 2
    private val TYPE_TREND = 3
    private val TYPE_NEW_TO_STREAM = 4
    private val TYPE_BECAUSE_YOU_LIKE_ONE = 5
    private val TYPE_BECAUSE_YOU_LOVE_ONE = 6
    private val TYPE_GET_INSPIRED = 7
    private val TYPE_ALL_TIME_GREATEST = 8
    private val TYPE_PICKED_FOR_YOU = 9
    private val TYPE_FROM_FRIENDS = 10
    private val TYPE_BECAUSE_YOU_LOVE_TWO = 11
    private val TYPE_LATEST_LISTS = 12
    private val TYPE_FOLLOW_OTHER = 13
    private val TYPE_BECAUSE_YOU_LIKE_TWO = 14
    private val TYPE_SAVED = 15
    private val TYPE_RANDOM_CAROUSEL = 16
    private val TYPE_INVITE_FRIEND = 17
    private val TYPE_PICKED_FOR_YOU_TRENDING = 18
    private val TYPE_NEW_SEASON = 19

    /**
     * Kept apart from the section range 0..19 so new section types can be added without clashing
     * with the spacer.
     */
    private val TYPE_SPACE = 100
    private var genreValue = false

    var topCarouselAdapter: TopCarouselAdapter? = null

    private var mTrendingNowAdapter: NewExploreMSBAdapter? = null
    private var mAllTimeGreatestAdapter: NewExploreMSBAdapter? = null
    private var mPickedForYouTrendingAdapter: NewExploreMSBAdapter? = null
    private var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter? = null
    private var mFromFriendsAdapter: NewExploreMSBAdapter? = null
    private var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter? = null
    private var mBecauseYouLikeTwoAdapter: NewExploreMSBAdapter? = null
    private var mBecauseYouLoveOneAdapter: NewExploreMSBAdapter? = null
    private var mBecauseYouLoveTwoAdapter: NewExploreMSBAdapter? = null
    private var mCategoryTopRatersAdapter: NewExploreTopRatersAdapter? = null
    private var mPickedForYouAdapter: FindListsCarouselsAdapter? = null
    private var mGetInspiredByAdapter: NewFindGetInspiredByAdapter? = null
    private var mNewSeasonsAdapter: NewExploreMSBAdapter? = null
    private var mSavedListAdapter: NewExploreMSBAdapter? = null

    private var mPickedForYouCarouselTitle: String? = null
    private var mBecauseYouLoveTwoTitle: String? = null
    private var mBecauseYouLoveOneTitle: String? = null
    private var mBecauseYouLikeTwoTitle: String? = null
    private var mBecauseYouLikeOneTitle: String? = null
    private var mRandomListCarouselTitle: String? = null

    var mainManager: LinearLayoutManager? = null
    var mSnapScrollValue: Int = 0

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this adapter, so the
     * adapter must be created on a thread that has one.
     */
    var handler = Handler()
    var runnable: Runnable? = null
    var recyclerView: RecyclerView? = null
    var recyclerViewIndicator: ScrollingPagerIndicator? = null

    /**
     * Both lock values start at 1 and are only changed through the update methods below, which
     * redraw every row.
     */
    private var lockLikeCouselValue = 1
    private var lockLoveCouselValue = 1

    /**
     * Holds the spacer layout; it is also used for any view type that onCreateViewHolder does not
     * recognise.
     */
    inner class ViewHolderSpace(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderInviteFriends(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter

        init {
            val inviteFriendsLayout =
                itemView.findViewById(R.id.layout_invite_friends) as ConstraintLayout
            // The non-null cast above throws if the layout lacks this view. The button lookup
            // below uses a nullable cast, so a missing button only skips the listener.
            inviteFriendsLayout.makeVisibleIfNot()

            val btnInviteFriends =
                itemView.findViewById(R.id.btn_invite_friends) as SfuiBoldTextView?
            btnInviteFriends?.setOnClickListener {
                // The position is read when the click happens, not when the row is bound. It can
                // be RecyclerView.NO_POSITION (-1) if the row is being removed or laid out.
                msbClickHandler.inviteFriendsClickListener(adapterPosition)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The nullable cast only tolerates a missing layout manager. A manager of another class
        // throws ClassCastException here.
        mainManager = recyclerView.getLayoutManager() as LinearLayoutManager?
    }

    fun updateLockLikeCrouselValue(value: Int) {
        this.lockLikeCouselValue = value

        // A full refresh rebinds every section, not just the one that depends on this value.
        notifyDataSetChanged()
    }

    fun updateLockLoveCrouselValue(value: Int) {
        this.lockLoveCouselValue = value

        notifyDataSetChanged()
    }

    fun updateGenreValue(genreValue: Boolean) {
        this.genreValue = genreValue
        notifyDataSetChanged()
    }

    /**
     * Each carousel holder receives whatever its child adapter field holds when the row is
     * created. A holder built while the field is still null keeps that null until the holder is
     * recreated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_viewpager_msb, parent, false)
            viewHolder = ViewHolderViewPager(view)
        } else if (viewType == TYPE_PICKED_FOR_YOU_TRENDING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_picked_for_you_trending, parent, false)
            viewHolder = ViewHolderPickedForYouTrending(view, mPickedForYouTrendingAdapter)
        } else if (viewType == TYPE_GENRE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_genre, parent, false)
            // The cast gives the null literal a concrete type for the holder's parameter.
            viewHolder = ViewHolderGenre(view, null as NewFilterFindNowGenreAdapter?)
        } else if (viewType == TYPE_STREAM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_stream, parent, false)
            viewHolder = ViewHolderStream(view, mFindNowStreamingAdapter)
        } else if (viewType == TYPE_NEW_SEASON) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_new_seasons, parent, false)
            viewHolder = ViewHolderNewSeasons(view, mNewSeasonsAdapter)
        } else if (viewType == TYPE_TREND) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_trending_now, parent, false)
            viewHolder = ViewHolderTrendingNow(view, mTrendingNowAdapter)
        } else if (viewType == TYPE_NEW_TO_STREAM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_new_to_streaming, parent, false)
            // These sections always start without a child adapter, unlike the ones that take a
            // field.
            viewHolder = ViewHolderNewToStreaming(view, null)
        } else if (viewType == TYPE_BECAUSE_YOU_LIKE_ONE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_because_you_like_one, parent, false)
            viewHolder = ViewHolderBecauseYouLikeOne(view, mBecauseYouLikeOneAdapter)
        } else if (viewType == TYPE_BECAUSE_YOU_LOVE_ONE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_because_you_love_one, parent, false)
            viewHolder = ViewHolderBecauseYouLoveOne(view, mBecauseYouLoveOneAdapter)
        } else if (viewType == TYPE_GET_INSPIRED) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_get_inspired_by_carousel, parent, false)
            viewHolder = ViewHolderGetInspiredBy(view, mGetInspiredByAdapter)
        } else if (viewType == TYPE_ALL_TIME_GREATEST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_all_time_greatest, parent, false)
            viewHolder = ViewHolderAllTimeGreatest(view, mAllTimeGreatestAdapter)
        } else if (viewType == TYPE_PICKED_FOR_YOU) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_picked_for_you, parent, false)
            viewHolder = ViewHolderPickedForYou(view, mPickedForYouAdapter)
        } else if (viewType == TYPE_FROM_FRIENDS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_latest_from_friends, parent, false)
            viewHolder =
                ViewHolderLatestFromFriends(view, mFromFriendsAdapter)
        } else if (viewType == TYPE_BECAUSE_YOU_LOVE_TWO) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_because_you_love_two, parent, false)
            viewHolder =
                ViewHolderBecauseYouLoveTwo(view, mBecauseYouLoveTwoAdapter)
        } else if (viewType == TYPE_LATEST_LISTS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_latest_lists, parent, false)
            viewHolder = ViewHolderLatestList(view, null)
        } else if (viewType == TYPE_FOLLOW_OTHER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_follow_others, parent, false)
            viewHolder =
                ViewHolderFollowOthers(view, mCategoryTopRatersAdapter)
        } else if (viewType == TYPE_BECAUSE_YOU_LIKE_TWO) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_because_you_like_two, parent, false)
            viewHolder =
                ViewHolderBecauseYouLikeTwo(view, mBecauseYouLikeTwoAdapter)
        } else if (viewType == TYPE_SAVED) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_your_saved, parent, false)
            viewHolder = ViewHolderYourSaved(view, mSavedListAdapter)
        } else if (viewType == TYPE_RANDOM_CAROUSEL) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_random_list_carousel, parent, false)
            viewHolder = ViewHolderRandomCarousel(view, null)
        } else if (viewType == TYPE_INVITE_FRIEND) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item_invite_friends, parent, false)
            viewHolder = ViewHolderInviteFriends(view)
        } else if (viewType == TYPE_SPACE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_space_layout, parent, false)
            viewHolder = ViewHolderSpace(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_space_layout, parent, false)
            viewHolder = ViewHolderSpace(view)
        }

        return viewHolder
    }

    /**
     * There is one row per map entry. An empty map shows nothing, and keys past the known types
     * still get a spacer row.
     */
    override fun getItemCount(): Int {
        return hashMap.size
    }

}
