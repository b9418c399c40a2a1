/*
 * Builds a vertical feed of section rows from a map of section key to item list. Each key from 0
 * to 19 picks its own row layout and view holder, while most empty sections and any other key
 * become spacers. getItemCount and getItemViewType walk the map's key set, so row n is the n-th
 * key in that set's iteration order, and for a shown section the key itself is the view type. Each
 * holder inflates a horizontal child RecyclerView, builds its inner adapter once in init from the
 * list stored under its key, and attaches that adapter on a first bind that finds data; most later
 * binds only redraw the inner adapter. The two lock values are shared state read both when view
 * types are chosen and when rows are bound, so their update methods call notifyDataSetChanged to
 * rebind every row. The header holder also stores its carousel RecyclerView and indicator in
 * adapter fields, and setListValue and setIndicationRecycler need those fields before they can
 * touch any view.
 */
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
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.PagerSnapHelper
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.getString
import androidx.navigation.findNavController


/**
 * Takes five things. The activity is used for inflation and strings. The section map is read at
 * every count, type and bind call. The click handler and category id are passed down to the inner
 * adapters. One scroll listener is added to the header carousel and to each section's child
 * RecyclerView when its adapter is attached. The map is read in place, so a caller that changes it
 * must notify this adapter before rows follow.
 */
class TestMsbExploreAdapter(
    val mContext: FragmentActivity,
    val hashMap: HashMap<Int, MutableList<Any?>>,
    val msbClickHandler: MSBClickHandler,
    val mCategory: Int,
    val scrollListener: RecyclerView.OnScrollListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids. Each one equals the hashMap key of its section, so getItemViewType can return
     * the key number itself and onCreateViewHolder matches that number against these names.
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
     * Spacer type, kept outside 0 to 19 so it never clashes with a section key. It is used for
     * empty or gated sections and for any key with no section of its own.
     */
    private val TYPE_SPACE = 100
    /**
     * Written only through updateGenreValue, which also rebinds every row.
     */
    private var genreValue = false

    /**
     * Adapter of the header carousel. Each ViewHolderViewPager init rebuilds it, and so does
     * setListValue; addListValue delegates to it.
     */
    var topCarouselAdapter: TopCarouselAdapter? = null

    /**
     * Outer section adapter fields that onCreateViewHolder passes into the matching holders. Each
     * holder keeps its own field of the same name and replaces it with an adapter built from
     * hashMap, so these outer fields are separate from what the holders bind. The payload bind and
     * the streaming methods act on these outer fields through ?. calls, which do nothing while a
     * field is null.
     */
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
    /**
     * Headings stored by setHeadingForCarousels and read by the holders at bind time. A null
     * heading is passed straight to the title TextView, which then shows no text.
     */
    private var mPickedForYouCarouselTitle: String? = null
    private var mBecauseYouLoveTwoTitle: String? = null
    private var mBecauseYouLoveOneTitle: String? = null
    private var mBecauseYouLikeTwoTitle: String? = null
    private var mBecauseYouLikeOneTitle: String? = null
    private var mRandomListCarouselTitle: String? = null

    /**
     * Layout manager of the RecyclerView this adapter was attached to, captured in
     * onAttachedToRecyclerView.
     */
    var mainManager: LinearLayoutManager? = null
    var mSnapScrollValue: Int = 0

    /**
     * Handler() with no argument binds to the Looper of the thread that constructs this adapter.
     */
    var handler = Handler()
    var runnable: Runnable? = null
    /**
     * The header's carousel RecyclerView and its page indicator, set when a ViewHolderViewPager is
     * created. They are null until then, and in that case setListValue and setIndicationRecycler
     * skip their view work.
     */
    var recyclerView: RecyclerView? = null
    var recyclerViewIndicator: ScrollingPagerIndicator? = null

    /**
     * lockLikeCouselValue gates sections 5 and 18; lockLoveCouselValue gates section 6 and the
     * genre row's personalize text. A value of 0 lets empty sections 5 and 6 show their locked
     * views and shows the genre text. Section 18 shows only while the like value is above zero.
     * Both values start at 1.
     */
    private var lockLikeCouselValue = 1
    private var lockLoveCouselValue = 1

    /**
     * Row for TYPE_SPACE and for any other unmatched view type. It is never bound, so what it
     * shows comes only from test_space_layout.
     */
    inner class ViewHolderSpace(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holder for key 17, which getItemViewType always returns as its own row even when the list is
     * empty. All setup happens in the init blocks, and onBindViewHolder does nothing more for it.
     */
    inner class ViewHolderInviteFriends(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code that holds only this holder a reference back to the enclosing adapter.
         */
        val adapter get() = this@TestMsbExploreAdapter

        /**
         * Init blocks run in declaration order, and each looks up the same layout and button. The
         * button lookups use ?. calls, so a layout without the button gets no listener.
         */
        init {
            val inviteFriendsLayout =
                itemView.findViewById(R.id.layout_invite_friends) as ConstraintLayout
            inviteFriendsLayout.makeVisibleIfNot()

            val btnInviteFriends =
                itemView.findViewById(R.id.btn_invite_friends) as SfuiBoldTextView?
            btnInviteFriends?.setOnClickListener {
                msbClickHandler.onInviteFriendsClick()
            }
        }
        /**
         * setOnClickListener keeps only the latest listener, so a listener set here lasts only
         * until the next init block sets its own.
         */
        init {
            val layoutInviteFriends: ConstraintLayout = itemView.findViewById(R.id.layout_invite_friends)
            makeVisibleIfNot(layoutInviteFriends)
            itemView.findViewById<SfuiBoldTextView>(R.id.btn_invite_friends)?.setOnClickListener {
            }
        }
        /**
         * As the last init block, this one sets the InviteFriendsClickListener, which is the
         * button's listener in effect once the holder is built.
         */
        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_invite_friends).makeVisibleIfNot()
            itemView.findViewById<SfuiBoldTextView>(R.id.btn_invite_friends)
                ?.setOnClickListener(InviteFriendsClickListener(this))
        }
    }

    /**
     * Records the parent's layout manager. The nullable cast gives null when the parent has none
     * yet and throws if the parent uses a manager that is not a LinearLayoutManager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mainManager = recyclerView.getLayoutManager() as LinearLayoutManager?
    }

    /**
     * Changes what sections 5 and 18 show (see getItemViewType and setLikeLockVisible), then
     * rebinds every row, since both the chosen view types and the bound state depend on this
     * value.
     */
    fun updateLockLikeCrouselValue(value: Int) {
        this.lockLikeCouselValue = value

        notifyDataSetChanged()
    }

    /**
     * Changes section 6's locked state and the genre row's personalize text, then rebinds every
     * row so that getItemViewType and the holders read the new value.
     */
    fun updateLockLoveCrouselValue(value: Int) {
        this.lockLoveCouselValue = value

        notifyDataSetChanged()
    }

    fun updateGenreValue(genreValue: Boolean) {
        this.genreValue = genreValue
        notifyDataSetChanged()
    }

    /**
     * Maps each view type to its layout and holder and hands the holder the matching outer adapter
     * field. Every holder that takes an adapter overwrites it in init with one built from hashMap,
     * so the value passed here never survives. Types 1, 4, 12 and 16 get null outright, and the
     * header and invite holders take no adapter at all.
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
     * One row per key in hashMap, including keys whose list is empty or that map to a spacer. A
     * row disappears only when its key is removed from the map.
     */
    override fun getItemCount(): Int {
        return hashMap.size
    }


    // Sections whose list is present but empty are shown as a spacer row.
    override fun getItemViewType(position: Int): Int {
        // Row order is the iteration order of this key set: position n takes the n-th key from
        // toIntArray, which is rebuilt for each comparison below. A position at or past the key
        // count throws ArrayIndexOutOfBoundsException.
        val keys: MutableSet<Int> = hashMap.keys
        when {
            // Unless noted otherwise, each key follows the same rule. A present list of size 0
            // gives TYPE_SPACE. Anything else, including a null list, gives the key itself as the
            // view type.
            keys.toIntArray()[position] == 0 -> if (hashMap[0] != null && hashMap[0]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 0
            }
            // Section 18 also needs lockLikeCouselValue above zero. With items and a lock value of
            // 1 it returns 18. With items and a lock value of 0, or a negative one, it returns
            // TYPE_SPACE.
            keys.toIntArray()[position] == 18 -> {
                if (hashMap[18] != null && hashMap[18]!!.size == 0) {
                    return TYPE_SPACE
                } else if (lockLikeCouselValue > 0) {
                    return 18
                } else return TYPE_SPACE
            }
            keys.toIntArray()[position] == 1 -> if (hashMap[1] != null && hashMap[1]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 1
            }
            keys.toIntArray()[position] == 2 -> if (hashMap[2] != null && hashMap[2]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 2
            }
            keys.toIntArray()[position] == 19 -> if (hashMap[19] != null && hashMap[19]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 19
            }
            keys.toIntArray()[position] == 3 -> if (hashMap[3] != null && hashMap[3]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 3
            }
            keys.toIntArray()[position] == 4 -> if (hashMap[4] != null && hashMap[4]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 4
            }
            // Here the spacer also depends on the lock value. An empty list with
            // lockLikeCouselValue 0 still returns 5, so the holder can show its locked views. An
            // empty list with a lock value of 1 returns TYPE_SPACE.
            keys.toIntArray()[position] == 5 -> if (hashMap[5] != null && hashMap[5]!!.size == 0 && lockLikeCouselValue != 0) {
                return TYPE_SPACE
            } else {
                return 5
            }
            // Same rule as key 5 but with lockLoveCouselValue. An empty list with a value of 0
            // gives 6; an empty list with any other value gives TYPE_SPACE.
            keys.toIntArray()[position] == 6 -> if (hashMap[6] != null && hashMap[6]!!.size == 0 && lockLoveCouselValue != 0) {
                return TYPE_SPACE
            } else {
                return 6
            }
            keys.toIntArray()[position] == 7 -> if (hashMap[7] != null && hashMap[7]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 7
            }
            keys.toIntArray()[position] == 8 -> if (hashMap[8] != null && hashMap[8]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 8
            }
            keys.toIntArray()[position] == 9 -> if (hashMap[9] != null && hashMap[9]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 9
            }
            keys.toIntArray()[position] == 10 -> if (hashMap[10] != null && hashMap[10]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 10
            }
            keys.toIntArray()[position] == 11 -> if (hashMap[11] != null && hashMap[11]!!.size == 0) {
                return TYPE_SPACE
            } else {
                return 11
            }
            keys.toIntArray()[position] == 12 -> {
                if (hashMap[12] != null && hashMap[12]!!.size == 0) {
                    return TYPE_SPACE
                } else return 12
            }
            keys.toIntArray()[position] == 13 -> {
                if (hashMap[13] != null && hashMap[13]!!.size == 0) {
                    return TYPE_SPACE
                } else return 13
            }
            keys.toIntArray()[position] == 14 -> {
                if (hashMap[14] != null && hashMap[14]!!.size == 0) {
                    return TYPE_SPACE
                } else return 14
            }
            keys.toIntArray()[position] == 15 -> {
                if (hashMap[15] != null && hashMap[15]!!.size == 0) {
                    return TYPE_SPACE
                } else return 15
            }
            keys.toIntArray()[position] == 16 -> {
                if (hashMap[16] != null && hashMap[16]!!.size == 0) {
                    return TYPE_SPACE
                } else return 16
            }
            // Key 17 always gets its own row, whatever its list holds. Any key outside 0 to 19
            // falls through to TYPE_SPACE.
            keys.toIntArray()[position] == 17 -> {
                return keys.toIntArray()[position]
            }
            else -> return TYPE_SPACE
        }
    }

    /**
     * RecyclerView uses this three-argument form for every bind, and payloads is empty unless a
     * change was posted with a payload. For types 2, 5, 7 and 13, the payload list is handed to
     * addDataToList of the matching outer adapter field.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base implementation calls the two-argument onBindViewHolder, so every payload bind
        // first runs the full bind below and only then applies the payload.
        super.onBindViewHolder(holder, position, payloads)
        when (holder.itemViewType) {
            1 -> {
                val viewHolderGenre = holder as ViewHolderGenre
                // Shows the personalize text when lockLoveCouselValue is 0 and hides it when the
                // value is above 0. A negative value leaves the text as it was.
                if (lockLoveCouselValue == 0) {
                    makeVisible(viewHolderGenre.itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre))
                } else if (lockLoveCouselValue > 0) {
                    makeGone(viewHolderGenre.itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre))
                }
            }
            // Streaming and section 5 payloads go to the outer adapter fields; while a field is
            // null the ?. call drops the payload.
            2 -> mFindNowStreamingAdapter?.addDataToList(payloads)
            5 -> mBecauseYouLikeOneAdapter?.addDataToList(payloads)
            // Sections 7 and 13 add the payload items and then call updateLoadMore(false) on the
            // same outer field.
            7 -> {
                mGetInspiredByAdapter?.addDataToList(payloads)
                mGetInspiredByAdapter?.updateLoadMore(false)
            }
            13 -> {
                mCategoryTopRatersAdapter?.addDataToList(payloads)
                mCategoryTopRatersAdapter?.updateLoadMore(false)
            }
        }
    }

    /**
     * Full bind: casts the holder to the class created for its view type and runs its bindItems.
     * TYPE_SPACE matches no branch, so spacer rows stay as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val viewHolderViewPager = holder as ViewHolderViewPager
                viewHolderViewPager.bindItems()
            }
            1 -> {
                val viewHolderGenre = holder as ViewHolderGenre
                viewHolderGenre.bindItems()
            }
            2 -> {
                val viewHolderStream = holder as ViewHolderStream
                viewHolderStream.bindItems()
            }
            3 -> {
                val viewHolderTrendingNow = holder as ViewHolderTrendingNow
                viewHolderTrendingNow.bindItems()
            }
            4 -> {
                val viewHolderNewToStreaming = holder as ViewHolderNewToStreaming
                viewHolderNewToStreaming.bindItems()
            }
            5 -> {
                val viewHolderBecauseYouLikeOne = holder as ViewHolderBecauseYouLikeOne
                viewHolderBecauseYouLikeOne.bindItems()
            }
            6 -> {
                val viewHolderBecauseYouLoveOne = holder as ViewHolderBecauseYouLoveOne
                viewHolderBecauseYouLoveOne.bindItems()
            }
            7 -> {
                val viewHolderGetInspiredBy = holder as ViewHolderGetInspiredBy
                viewHolderGetInspiredBy.bindItems()
            }
            8 -> {
                val viewHolderAllTimeGreatest = holder as ViewHolderAllTimeGreatest
                viewHolderAllTimeGreatest.bindItems()
            }
            9 -> {
                val viewHolderPickedForYou = holder as ViewHolderPickedForYou
                viewHolderPickedForYou.bindItems()
            }
            10 -> {
                val viewHolderLatestFromFriends = holder as ViewHolderLatestFromFriends
                viewHolderLatestFromFriends.bindItems()
            }
            11 -> {
                val viewHolderBecauseYouLoveTwo = holder as ViewHolderBecauseYouLoveTwo
                viewHolderBecauseYouLoveTwo.bindItems()
            }
            12 -> {
                val viewHolderLatestList = holder as ViewHolderLatestList
                viewHolderLatestList.bindItems()
            }
            13 -> {
                val viewHolderFollowOthers = holder as ViewHolderFollowOthers
                viewHolderFollowOthers.bindItems()
            }
            14 -> {
                val viewHolderBecauseYouLikeTwo = holder as ViewHolderBecauseYouLikeTwo
                viewHolderBecauseYouLikeTwo.bindItems()
            }
            15 -> {
                val viewHolderYourSaved = holder as ViewHolderYourSaved
                viewHolderYourSaved.bindItems()
            }
            16 -> {
                val viewHolderRandomCarousel = holder as ViewHolderRandomCarousel
                viewHolderRandomCarousel.bindItems()
            }
            // Nothing to bind here, since the invite row is fully wired in its holder's init
            // blocks.
            17 -> {
                val viewHolderInviteFriends = holder as ViewHolderInviteFriends
            }
            18 -> {
                val viewHolderPickedForYouTrending = holder as ViewHolderPickedForYouTrending
                viewHolderPickedForYouTrending.bindItems()
            }
            19 -> {
                val viewHolderNewSeasons = holder as ViewHolderNewSeasons
                viewHolderNewSeasons.bindItems()
            }
        }
    }

    /**
     * Delegates to the header adapter's setListItem. Does nothing while topCarouselAdapter is
     * null.
     */
    fun addListValue() {
        topCarouselAdapter?.setListItem()
    }

    // Empties the big carousel's current list before a new one is set.
    fun clearListValue() {
        // Clears the stored list object in place instead of removing the key. getItemViewType then
        // sees size 0 and turns the header row into a spacer on the next rebind. With no entry
        // under key 0, nothing happens.
        hashMap[VIEW_PAGER_POSITION]?.clear()
    }

    // The big carousel shows the given list from now on.
    fun setListValue(list: MutableList<Any?>) {
        // Replacing the map entry makes the header row non-empty again for getItemViewType. This
        // method does not notify, so row types change only on the next rebind.
        hashMap[VIEW_PAGER_POSITION] = list
        // A fresh adapter is built for each new list. It is attached right away only if a
        // ViewHolderViewPager has already stored the carousel in recyclerView; otherwise a later
        // header holder builds its own adapter from the map in init.
        topCarouselAdapter = TopCarouselAdapter(mContext, list, msbClickHandler, mCategory)
        recyclerView?.adapter = topCarouselAdapter
    }

    /**
     * The carousel type is the section key. Keys 5, 6, 9, 11, 14 and 16 are stored and any other
     * key is ignored. Nothing is rebound here. Sections 11 and 14 show the new heading on their
     * next bind, and 5 and 6 on their next bind in the unlocked state. Sections 9 and 16 copy it
     * only when their inner adapter is first attached.
     */
    fun setHeadingForCarousels(mCarouselType: Int, mHeading: String?) {
        when (mCarouselType) {
            5 -> mBecauseYouLikeOneTitle = mHeading
            6 -> mBecauseYouLoveOneTitle = mHeading
            9 -> mPickedForYouCarouselTitle = mHeading
            11 -> mBecauseYouLoveTwoTitle = mHeading
            14 -> mBecauseYouLikeTwoTitle = mHeading
            16 -> mRandomListCarouselTitle = mHeading
        }
    }

    /**
     * Redraws every item of the outer streaming adapter field, if one is set.
     */
    fun refreshStreamingAdapter() {
        mFindNowStreamingAdapter?.notifyDataSetChanged()
    }

    /**
     * The streaming row gets a copy of the list, so clearing the row's own list does not empty the caller's; the
     * "my services" entry stays only while a service is picked.
     */
    fun streamingAdapterUpdate(it: List<Any?>, isStreamIMgRequired: Boolean) {
        // Null items are dropped first, then String items are kept only when isStreamIMgRequired
        // is true. For example, [s, A, null, B] with s a String passes on [A, B] when the flag is
        // false and [s, A, B] when it is true.
        mFindNowStreamingAdapter?.addDataToList(it.filterNotNull().filter { item -> isStreamIMgRequired || item !is String })
    }

    /**
     * Depends on the header holder having run. If the indicator is null, nothing happens. If only
     * recyclerView is null, the threshold is set but nothing is attached. Otherwise the indicator
     * is attached to the carousel again on every call.
     */
    fun setIndicationRecycler(dotThreshold: Int) {
        recyclerViewIndicator?.setVisibleDotThreshold(dotThreshold)
        if (recyclerView != null) {
            recyclerViewIndicator?.let {
                recyclerViewIndicator?.attachToRecyclerView(recyclerView!!)
            }
        }
    }


    /**
     * Section keys in hashMap, not adapter positions; a row's position depends on the key
     * iteration order.
     */
    private val VIEW_PAGER_POSITION = 0
    private val GENRE_POSITION = 1
    private val STREAMING_POSITION = 2
    private val TRENDING_NOW_POSITION = 3

    /**
     * Header row for key 0: a horizontally paged carousel whose RecyclerView and indicator are
     * stored in the adapter's recyclerView and recyclerViewIndicator fields.
     */
    inner class ViewHolderViewPager(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        init {

            // Builds a new header adapter from the list under key 0 and stores it in the outer
            // topCarouselAdapter, replacing whatever setListValue had set. With no entry it
            // becomes null, and bindItems then sets a null adapter.
            topCarouselAdapter = if (hashMap[VIEW_PAGER_POSITION] != null) TopCarouselAdapter(
                mContext,
                hashMap[VIEW_PAGER_POSITION]!!,
                msbClickHandler,
                mCategory
            ) else {
                null
            }

            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).layoutManager = layoutManager
            // The shared scroll listener from the constructor is added here, just as it is added
            // to every section carousel.
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).addOnScrollListener(scrollListener)
            // A horizontal layout plus a PagerSnapHelper makes each fling settle on exactly one
            // carousel item.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel))
            // Stored in outer fields so that setListValue and setIndicationRecycler can reach
            // these views. A later header holder overwrites both fields.
            recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel)
            recyclerViewIndicator = itemView.findViewById<ScrollingPagerIndicator>(R.id.recycler_indicator)
            // A second scroll listener, given this holder and the same layout manager, runs
            // alongside the shared one.
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).addOnScrollListener(TopCarouselScrollListener(this, layoutManager))

        }

        /**
         * An empty header list returns before anything is attached, leaving the shimmer view as it
         * was. The adapter is set only while the carousel has none, so later binds change nothing.
         * If topCarouselAdapter is null, the carousel stays without an adapter and the next bind
         * tries again.
         */
        fun bindItems() {
            if (hashMap[VIEW_PAGER_POSITION] != null &&
                hashMap[VIEW_PAGER_POSITION]!!.size == 0) {
                return
            }
            if (itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).adapter = topCarouselAdapter
                itemView.findViewById<View>(R.id.shimmer_top_carousel).makeGoneIfVisible()
            }
        }
    }

    /**
     * Genre view holder, contains recycler view of genre
     */
    inner class ViewHolderGenre(itemView: View, mFindNowGenreAdapter: NewFilterFindNowGenreAdapter?) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mFindNowGenreAdapter: NewFilterFindNowGenreAdapter? = null

        /**
         * The constructor argument is always null from onCreateViewHolder and is overwritten below
         * by an adapter over the key 1 list. A missing key leaves it null.
         */
        init {
            this.mFindNowGenreAdapter = mFindNowGenreAdapter
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_genres).layoutManager = layoutManager
            this.mFindNowGenreAdapter =
                if (hashMap[GENRE_POSITION] != null) NewFilterFindNowGenreAdapter(
                    mContext,
                    hashMap[GENRE_POSITION]!!,
                    mCategory,
                    msbClickHandler
                ) else {
                    null
                }
            // Tapping the personalize text goes through GenrePersonalizeClickListener, which
            // receives this holder.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).setOnClickListener(GenrePersonalizeClickListener(this))
        }

        /**
         * Text visibility follows lockLoveCouselValue on every bind (0 shows it, above 0 hides
         * it). This runs before the empty-list check.
         */
        fun bindItems() {
            if (lockLoveCouselValue == 0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeVisible()
            } else if (lockLoveCouselValue > 0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeGone()
            }

            if (hashMap[GENRE_POSITION] != null &&
                hashMap[GENRE_POSITION]!!.size == 0) {
                return
            }
            // First attach only: sets the adapter, adds the shared scroll listener and fills the
            // heading texts, so these steps happen once per holder.
            if (itemView.findViewById<RecyclerView>(R.id.recycler_genres).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_genres).adapter = mFindNowGenreAdapter

                itemView.findViewById<RecyclerView>(R.id.recycler_genres).addOnScrollListener(scrollListener)

                // Categories other than movie, series and book keep the texts from the layout.
                if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_movie_section)
                } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_tv_show_section)
                } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_book_section)
                }
                itemView.findViewById<View>(R.id.shimer_genre_filter).makeGoneIfVisible()
            }

        }
    }

    /**
     * Streaming view holder, containing recycler view of streaming
     */
    inner class ViewHolderStream(itemView: View, mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter?) :
        RecyclerView.ViewHolder(itemView) {
        var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter? = null

        init {
            this.mFindNowStreamingAdapter = mFindNowStreamingAdapter
            // The streaming carousel is visible only for the movie and series categories. For
            // other categories it is gone, although bindItems still builds and attaches its
            // adapter.
            if (Utils.getCategoryInteger(Category.MOVIE) == mCategory || Utils.getCategoryInteger(
                    Category.SERIES) == mCategory) {
                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).makeVisible()
            } else {
                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
            }
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_streaming).layoutManager = layoutManager
            // Unchecked cast of the key 2 list to MutableList<Any>; the list object itself is
            // passed to the streaming adapter.
            this.mFindNowStreamingAdapter =
                if (hashMap[STREAMING_POSITION] != null) NewFilterFindNowStreamingAdapter(
                    mContext,
                    hashMap[STREAMING_POSITION]!! as MutableList<Any>,
                    msbClickHandler
                ) else {
                    null
                }
        }

        /**
         * Returns early on a present empty list. Otherwise it attaches the adapter and the shared
         * scroll listener once. Unlike most sections, this bind does not redraw the inner adapter.
         */
        fun bindItems() {
            if (hashMap[STREAMING_POSITION] != null &&
                hashMap[STREAMING_POSITION]!!.size == 0) {
                return
            }
            if (itemView.findViewById<RecyclerView>(R.id.recycler_streaming).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).adapter = mFindNowStreamingAdapter

                itemView.findViewById<RecyclerView>(R.id.recycler_streaming).addOnScrollListener(scrollListener)
            }

        }

    }

    /**
     * Trending Now view holder, containing recycler view and title
     */
    inner class ViewHolderTrendingNow(itemView: View, mTrendingNowAdapter: NewExploreMSBAdapter?) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager
        var mTrendingNowAdapter: NewExploreMSBAdapter? = null

        init {
            this.mTrendingNowAdapter = mTrendingNowAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).layoutManager = layoutManager

            // The trailing 3 is this section's key, passed to NewExploreMSBAdapter the same way
            // the other sections pass theirs.
            this.mTrendingNowAdapter = if (hashMap[TRENDING_NOW_POSITION] != null) NewExploreMSBAdapter(
                mContext,
                hashMap[TRENDING_NOW_POSITION]!!,
                msbClickHandler,
                3
            ) else {
                null
            }
            // See-more, title and image each get their own listener object. The see-more one
            // receives the holder; the other two receive only the item view.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_trending_now).setOnClickListener(SeeMoreTrendingClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_now).setOnClickListener(TrendingTitleClickListener(itemView))

            itemView.findViewById<AppCompatImageView>(R.id.img_more_trending_now_background).setOnClickListener(
                    TrendingImageClickListener(
                            itemView
                    )
            )

        }

        /**
         * Attaches only when the key 3 list is missing, null or non-empty, and only while the
         * carousel has no adapter; the heading is set at the same moment.
         */
        fun bindItems() {
            if (hashMap[TRENDING_NOW_POSITION] == null ||
                hashMap[TRENDING_NOW_POSITION]!!.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_now).text = mContext.getString(R.string.see_whats_trending)
                    if (itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).adapter == null) {

                        // Keeps up to 10 off-screen item views cached before recycling them.
                        // setHasFixedSize tells the RecyclerView that content changes do not
                        // change its own size.
                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).setItemViewCacheSize(10)
                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).setHasFixedSize(true)
                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).adapter = mTrendingNowAdapter

                        itemView.findViewById<RecyclerView>(R.id.recycler_trending_now).addOnScrollListener(scrollListener)

                    }
                    itemView.findViewById<View>(R.id.shimmer_trending_now).makeGoneIfVisible()
                }
            }

            // Runs on every bind, whether or not the adapter was just attached, so rebinding the
            // row also redraws all its items.
            mTrendingNowAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Section key 10. The constructor argument is replaced in init by an adapter over the key 10
     * list, or by null when the key is missing.
     */
    inner class ViewHolderLatestFromFriends(
        itemView: View,
        var mFromFriendsAdapter: NewExploreMSBAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends).run {
                this.layoutManager = this@ViewHolderLatestFromFriends.layoutManager
            }

            mFromFriendsAdapter = hashMap[10]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, 10)
            }

            // Every lookup in this block uses a ?. call, so a view missing from the layout gets no
            // listener instead of throwing.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends)?.setOnClickListener(LatestFromFriendsSeeAllClickListener(this))
            // Title and image clicks act like "see more"
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_latest_from_friends)
                ?.setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends)?.performClick()
                }
            itemView.findViewById<AppCompatImageView>(R.id.img_more_trending_now_background)
                ?.setOnClickListener {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends)?.performClick()
                }
        }

        fun bindItems() {

            // hashMap[10]?.size is null when the key is missing, and null != 0 is true, so a
            // missing key attaches just like a non-empty list. Only a present empty list holds the
            // attach back.
            if (hashMap[10]?.size != 0 && null == itemView.findViewById<RecyclerView>(
                    R.id.recycler_latest_from_friends
                ).adapter
            ) {

                itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends).run {
                    setItemViewCacheSize(10)
                    setHasFixedSize(true)
                    adapter = mFromFriendsAdapter
                    addOnScrollListener(scrollListener)
                }
                itemView.findViewById<View>(R.id.shimmer_latest_from_friends).makeGoneIfVisible()

            }
            mFromFriendsAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * Section key 8. Its heading is set once in init to a single string, with no per-category
     * choice.
     */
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
                text = mContext.getString(R.string.most_popular_you_havent_rated_yet)
            }

            itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest).run {
                layoutManager = this@ViewHolderAllTimeGreatest.layoutManager
            }

            // Built once per holder from the key 8 list object present at that moment. This holder
            // never rebuilds it, so a later replacement of that map entry does not reach it.
            mAllTimeGreatestAdapter = hashMap[8]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, 8)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest)
                .setOnClickListener(AllTimeGreatestSeeAllClickListener(this))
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
            // Same null-aware size test as section 10: a missing key or a non-empty list lets the
            // adapter and scroll listener be attached once.
            if (hashMap[8]?.size != 0
            ) {
                if (null == itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest).adapter) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest).run {
                        addOnScrollListener(scrollListener)
                        adapter = mAllTimeGreatestAdapter

                    }
                    itemView.findViewById<View>(R.id.shimmer_recycler_all_time_greatest)
                        .makeGoneIfVisible()
                }
            }
            mAllTimeGreatestAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Section key 15, the only holder here that turns on stable ids for its inner adapter.
     */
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

            // RecyclerView will not change an adapter's stable-id setting once observers are
            // registered, which happens when the adapter is attached. So this runs in init, before
            // bindItems attaches it.
            mSavedListAdapter?.setHasStableIds(true)

            itemView.findViewById<RecyclerView>(R.id.recycler_your_saved).run {
                layoutManager = this@ViewHolderYourSaved.layoutManager
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_your_saved)
                .setOnClickListener(YourSavedSeeAllClickListener(this))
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

                // Heading chosen per category on first attach only; other categories keep the
                // layout text.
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

    /**
     * Section key 13: a horizontal list built with NewExploreTopRatersAdapter and the category id,
     * with its heading chosen by category in init.
     */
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

            // Built with mCategory, whereas the NewExploreMSBAdapter sections pass their section
            // key instead.
            mCategoryTopRatersAdapter = hashMap[13]?.let {
                NewExploreTopRatersAdapter(mContext, it, msbClickHandler, mCategory)
            }

            // Categories other than movie, series and book keep the layout's heading.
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

                // Clearing the item animator turns off add, remove, move and change animations in
                // this carousel.
                itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).itemAnimator = null

                itemView.findViewById<View>(R.id.shimmer_follow_users).makeGoneIfVisible()
            }

            // Called on every bind, attached or not, handing the inner adapter this carousel and
            // its layout manager each time.
            mCategoryTopRatersAdapter?.setScrollListener(
                itemView.findViewById<RecyclerView>(R.id.recycler_follow_others),
                layoutManager
            )
            mCategoryTopRatersAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Section key 4. Its inner adapter is a FindListsCarouselsAdapter, built without the activity.
     */
    inner class ViewHolderNewToStreaming(itemView: View, mNewToStreamingAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mNewToStreamingAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager : LinearLayoutManager

        init {
            this.mNewToStreamingAdapter = mNewToStreamingAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming).layoutManager = layoutManager
            // Replaces the null from onCreateViewHolder whenever key 4 is present in the map.
            this.mNewToStreamingAdapter = hashMap[4]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 4)
            }
            // Here the title gets the listener that receives the holder, while the see-more text
            // and the image get listeners built from the item view.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).setOnClickListener(NewToStreamingSeeAllClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_to_streaming).setOnClickListener(NewToStreamingTextClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_new_to_streaming).setOnClickListener(NewToStreamingSecondTextClickListener(itemView))
        }

        fun bindItems() {
            if(hashMap[4]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming)?.apply {
                        adapter = mNewToStreamingAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // All three categories set the same string; any other category keeps the
                    // layout text.
                    if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    }
                    itemView.findViewById<View>(R.id.shimmer_new_to_streaming).makeGoneIfVisible()
                }
            }
            mNewToStreamingAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Section key 12, with the same structure as section 4 and a fixed heading.
     */
    inner class ViewHolderLatestList(itemView: View, mLatestListAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mLatestListAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager : LinearLayoutManager

        init {
            this.mLatestListAdapter = mLatestListAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list).layoutManager = layoutManager
            // Replaces the null from onCreateViewHolder with an adapter over the key 12 list when
            // that key is present.
            this.mLatestListAdapter = hashMap[12]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 12)
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).setOnClickListener(LatestListSeeAllClickListener(this))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_check_out_latest_list).setOnClickListener(LatestListCheckOutClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_check_out_latest_list).setOnClickListener(LatestListCheckOutTextClickListener(itemView))
        }

        /**
         * A missing or non-empty list attaches the adapter once and sets the fixed heading. The
         * final notifyDataSetChanged runs on every bind.
         */
        fun bindItems() {
            if(hashMap[12]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list)?.apply {
                        adapter = mLatestListAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).text = mContext.getString(R.string.check_out_the_latest_lists)
                    itemView.findViewById<View>(R.id.shimmer_check_out_latest_list).makeGoneIfVisible()
                }
            }
            mLatestListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Section key 16. Its heading comes from mRandomListCarouselTitle, set through
     * setHeadingForCarousels(16, ...).
     */
    inner class ViewHolderRandomCarousel(itemView: View, randomCarouselAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mRandomCarouselAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager: LinearLayoutManager

        init {
            mRandomCarouselAdapter = randomCarouselAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel).layoutManager = layoutManager
            mRandomCarouselAdapter = hashMap[16]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 16)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_random_list_carousel).setOnClickListener(RandomCarouselSeeMoreClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_random_list_carousel).setOnClickListener(RandomCarouselTitleClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_random_list_carousel).setOnClickListener(RandomCarouselImageClickListener(itemView))
        }

        fun bindItems() {
            if(hashMap[16]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel)?.apply {
                        adapter = mRandomCarouselAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // The heading is copied only on this first attach. A later
                    // setHeadingForCarousels(16, ...) shows only once a holder whose carousel has
                    // no adapter yet is bound.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_random_list_carousel).text = mRandomListCarouselTitle
                    itemView.findViewById<View>(R.id.shimmer_random_list_carousel).makeGoneIfVisible()
                }
            }
            mRandomCarouselAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Section key 9, titled from mPickedForYouCarouselTitle on first attach. This holder sets no
     * click listeners.
     */
    inner class ViewHolderPickedForYou(itemView: View, pickedForYouAdapter: FindListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {
        var mPickedForYouAdapter: FindListsCarouselsAdapter? = null
        lateinit var layoutManager : LinearLayoutManager

        init {
            mPickedForYouAdapter = pickedForYouAdapter
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you).layoutManager = layoutManager
            mPickedForYouAdapter = hashMap[9]?.let {
                FindListsCarouselsAdapter(
                    it, msbClickHandler, 9)
            }
        }

        fun bindItems() {
            if(hashMap[9]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you)?.apply {
                        adapter = mPickedForYouAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you).text = mPickedForYouCarouselTitle
                    itemView.findViewById<View>(R.id.shimmer_picked_for_you).makeGoneIfVisible()
                }
            }
            mPickedForYouAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Section key 5, with three visual states that setLikeLockVisible chooses from the list size
     * and lockLikeCouselValue.
     */
    inner class ViewHolderBecauseYouLikeOne(itemView: View, mBecauseYouLikeOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager
        var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter? = mBecauseYouLikeOneAdapter

        init {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one).let {
                it.layoutManager = layoutManager
                // Created inside the recycler's let only for scoping; it depends on the key 5 list
                // alone, not on the RecyclerView.
                this.mBecauseYouLikeOneAdapter = hashMap[5]?.let { items ->
                    NewExploreMSBAdapter(
                        mContext,
                        items,
                        msbClickHandler,
                        5
                    )
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).setOnClickListener(BecauseYouLikeOneSeeAllClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).setOnClickListener(BecauseYouLikeOneSeeMoreClickListener(itemView))

            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one).setOnClickListener(BecauseYouLikeOneSeeMoreTextClickListener(itemView))

            // The locked-state text gets its own listener, which receives this holder.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).setOnClickListener(BecauseYouLikeOneLockClickListener(this))
        }

        public fun bindItems() {
            // Visibility and heading are settled before the attach step below.
            setLikeLockVisible()
            // hashMap.get(5)?.size != 0 is also true for a missing key, so only a present empty
            // list skips attaching. An empty section shown in its locked state therefore never
            // gets its adapter here.
            if (hashMap.get(5)?.size != 0 && itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one).also {
                    it.adapter = mBecauseYouLikeOneAdapter
                    it.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_like_one).also {
                        it.makeGoneIfVisible()
                    }
                }
            }
            mBecauseYouLikeOneAdapter?.notifyDataSetChanged()

        }

        /**
         * Picks one of three states. A present, empty list with lock value 0 shows the locked
         * views, disables the heading and hides the carousel. A present, empty list with any other
         * lock value hides the whole row, and getItemViewType maps that same state to a spacer.
         * Anything else, including a missing key, uses mBecauseYouLikeOneTitle, enables and shows
         * the controls, hides the locked views and shows the carousel.
         */
        private fun setLikeLockVisible() {

            if (hashMap.get(5)?.size == 0 && lockLikeCouselValue == 0) {
                // Locked textview and image must be visible
                itemView.run {
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).text = getString(R.string.becauseYouLikeText)
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).text = mContext.getString(R.string.select_favorite_genres_to_unlock)
                    // A disabled view does not deliver clicks to its OnClickListener, so tapping
                    // the heading does nothing while the section is locked.
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).isEnabled = false
                    findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).makeGoneIfVisible()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one).makeGoneIfVisible()
                    findViewById<View>(R.id.shimmer_because_you_like_one).also { it.makeGoneIfVisible() }
                    findViewById<ConstraintLayout>(R.id.layout_because_you_like_one_locked).makeVisible()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one_locked).makeVisible()
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).makeVisible()
                    findViewById<RecyclerView>(R.id.recycler_because_you_like_one).makeGone()
                }
            } else if (hashMap.get(5)?.size == 0) {

                with(itemView)
                {
                    // makeGone is called on the item view itself here, so the shimmer made visible
                    // on the next line sits inside a hidden row.
                    makeGone()
                    findViewById<View>(R.id.shimmer_because_you_like_one).also { it.makeVisible() }
                }
            } else {
                // Also the path for a missing or null key 5 entry, since size == 0 is then false.
                itemView.run {
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).text = mBecauseYouLikeOneTitle
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one).isEnabled = true
                    findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).isEnabled = true
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one).isEnabled = true

                    findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one).makeVisible()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one).makeVisible()

                    findViewById<ConstraintLayout>(R.id.layout_because_you_like_one_locked).makeGone()
                    findViewById<AppCompatImageView>(R.id.img_because_you_like_one_locked).makeGone()
                    findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).makeGone()
                    findViewById<RecyclerView>(R.id.recycler_because_you_like_one).makeVisible()
                }
            }
            // Runs after every branch, so the locked text always ends up as this string, whichever
            // state was chosen.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked).text = mContext.getString(R.string.select_favorite_genres_to_unlock)
        }
    }

    /**
     * Section key 14. Its heading is written on every bind, unlike section 5, which writes its
     * heading only in the unlocked state.
     */
    inner class ViewHolderBecauseYouLikeTwo(itemView: View, mBecauseYouLikeTwoAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager
        var mBecauseYouLikeTwoAdapter: NewExploreMSBAdapter? = mBecauseYouLikeTwoAdapter

        init {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two).also {
                it.layoutManager = layoutManager
                this.mBecauseYouLikeTwoAdapter = hashMap[14]?.let { items ->
                    NewExploreMSBAdapter(mContext, items, msbClickHandler, 14)
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_two).setOnClickListener(BecauseYouLikeTwoSeeAllClickListener(this))

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_two).setOnClickListener(BecauseYouLikeTwoSeeMoreClickListener(itemView))

            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_two).setOnClickListener(BecauseYouLikeTwoSeeMoreTextClickListener(itemView))
        }

        public fun bindItems() {
            // Reapplied on each bind, so a heading set through setHeadingForCarousels(14, ...)
            // appears on the next rebind, and a null title leaves the text empty.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_two).text = mBecauseYouLikeTwoTitle


            // Same null-aware test as section 5: a missing or non-empty list attaches the adapter
            // once.
            if (hashMap.get(14)?.size != 0 && itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two).adapter == null) {
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two).also {
                    it.adapter = mBecauseYouLikeTwoAdapter
                    it.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_like_two).also {
                        it.makeGoneIfVisible()
                    }
                }
            }
            mBecauseYouLikeTwoAdapter?.notifyDataSetChanged()

        }
    }
    /**
     * Section key 6 (SECTION_BECAUSE_YOU_LOVE_ONE), following section 5 but driven by
     * lockLoveCouselValue, with an unlock message chosen per category.
     */
    inner class ViewHolderBecauseYouLoveOne(itemView: View, mBecauseYouLoveOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var mBecauseYouLoveOneAdapter: NewExploreMSBAdapter? = mBecauseYouLoveOneAdapter
        val layoutManager: LinearLayoutManager
        /**
         * loveLockVisible runs first on every bind; then a missing or non-empty list attaches the
         * adapter once.
         */
        fun bindItems()
        {
            loveLockVisible()
            if (hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).adapter == null) {
                    // Empties the carousel's recycled view pool before the first adapter is set,
                    // so no pooled item views are handed to the new adapter.
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).recycledViewPool.clear()
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).adapter = mBecauseYouLoveOneAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one).makeGoneIfVisible()
                }
            }
            mBecauseYouLoveOneAdapter?.notifyDataSetChanged()
        }

        /**
         * Same three states as setLikeLockVisible, keyed on list 6 and lockLoveCouselValue.
         * Afterwards the locked text is rewritten by category. In the locked state with a movie
         * category it first gets the podcast string, then ends as the movie string. A category
         * outside the four listed keeps the podcast string when locked, or its earlier text
         * otherwise.
         */
        private fun loveLockVisible()
        {
            when {
                hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.size == 0 && lockLoveCouselValue == 0-> //! this condition is for checking not rated condition
                {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text = mContext.getString(R.string.rate_3_podcasts_to_unlock)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).text = mContext.getString(R.string.becauseYouLoveText)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled = false
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).makeGoneIfVisible()
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one).makeGoneIfVisible()

                    itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_love_one_locked).makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_locked).makeVisible()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).makeVisible()
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).makeGone()
                }
                // Reached with a present empty list and a lock value other than 0, a state that
                // getItemViewType maps to a spacer row.
                hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.size == 0-> {
                    itemView.makeGone()
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one).makeVisible()
                }
                else->
                {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).text = mBecauseYouLoveOneTitle
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled = true
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).isEnabled = true
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).isEnabled = true

                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).makeVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).makeVisible()

                    itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_love_one_locked).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_locked).makeGone()
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).makeGone()
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).makeVisible()
                }
            }
            when {
                mCategory==Utils.getCategoryInteger(Category.MOVIE)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_movies_to_unlock)
                }
                mCategory==Utils.getCategoryInteger(Category.SERIES)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_tv_shows_to_unlock)
                }
                mCategory==Utils.getCategoryInteger(Category.PODCAST)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_podcasts_to_unlock)
                }
                mCategory==Utils.getCategoryInteger(Category.BOOK)->{
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).text= mContext.getString(R.string.rate_3_books_to_unlock)
                }
            }
        }

        /**
         * Property initializers run before this block, so mBecauseYouLoveOneAdapter already holds
         * the constructor value when it is replaced below.
         */
        init {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Called before the adapter is built; loveLockVisible reads only the map, the lock
            // value and the views, so it does not need the adapter.
            loveLockVisible()
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one).layoutManager = layoutManager
            this.mBecauseYouLoveOneAdapter = hashMap[SECTION_BECAUSE_YOU_LOVE_ONE]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, SECTION_BECAUSE_YOU_LOVE_ONE)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).setOnClickListener(BecauseYouLoveOneSeeAllClickListener(this))
            // Title and image forward to see-more only while the title is enabled, which is never
            // the case in the locked state.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).setOnClickListener {
                if (itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).performClick()
                }
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one).setOnClickListener {
                if (itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one).isEnabled) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one).performClick()
                }
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked).setOnClickListener(BecauseYouLoveOneLockClickListener(this))
        }
    }


    /**
     * Holds the one section key given a name; it serves both as the map key and as the section
     * argument to NewExploreMSBAdapter.
     */
    companion object
    {
        // key of the "because you love one" section in hashMap
        private const val SECTION_BECAUSE_YOU_LOVE_ONE = 6
    }


    /**
     * Section key 11. Its heading is written on every bind, and only a present empty list holds
     * back the attach.
     */
    inner class ViewHolderBecauseYouLoveTwo(
        itemView: View,
        var mBecauseYouLoveTwoAdapter: NewExploreMSBAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two).layoutManager =
                layoutManager
            mBecauseYouLoveTwoAdapter =
                hashMap[11]?.let {
                    NewExploreMSBAdapter(
                        mContext,
                        it,
                        msbClickHandler,
                        11
                    )
                }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_two)
                .setOnClickListener(BecauseYouLoveTwoSeeAllClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_two)
                .setOnClickListener(BecauseYouLoveTwoSeeMoreClickListener(itemView))
            // The image opens the row's list, like the title and see-more text do.
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_two)
                .setOnClickListener(
                    View.OnClickListener {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_two)
                            .performClick()
                    }
                )
        }

        fun bindItems() {
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_two).text =
                mBecauseYouLoveTwoTitle
            // !(present && empty) lets a missing or null entry through as well as a non-empty
            // list. For example, with no key 11 the adapter, then null, is assigned and
            // makeGoneIfVisible runs on the shimmer view.
            if (!(hashMap[11] != null && hashMap[11]?.size == 0) && itemView.findViewById<RecyclerView>(
                    R.id.recycler_because_you_love_two
                ).adapter == null
            ) {
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two).adapter =
                    mBecauseYouLoveTwoAdapter
                itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two)
                    .addOnScrollListener(scrollListener)
                itemView.findViewById<View>(R.id.shimmer_because_you_love_two)
                    .makeGoneIfVisible()

            }
            mBecauseYouLoveTwoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Section key 7. Its inner adapter is built with the activity and the category id.
     */
    inner class ViewHolderGetInspiredBy(
        itemView: View,
        var mGetInspiredByAdapter: NewFindGetInspiredByAdapter?
    ) :
        RecyclerView.ViewHolder(itemView) {
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).layoutManager =
                layoutManager
            mGetInspiredByAdapter = hashMap[7]?.let {
                NewFindGetInspiredByAdapter(
                    mContext,
                    it,
                    mCategory,
                    msbClickHandler
                )
            }
        }

        fun bindItems() {
            // Proceeds for a missing, null or non-empty key 7 list, and attaches only while the
            // carousel has no adapter.
            if (!(hashMap[7] != null && hashMap[7]?.size == 0)) {
                // The branch below depends on section 13's list, not this one. With no key 13 the
                // size counts as 0, and 0 <= 15 takes the cached, fixed-size path; with 20 items
                // the plain path is taken.
                if (itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).adapter == null) {
                    // When hashMap[13] has more than 15 items, the adapter is attached without the
                    // cache and fixed-size settings.
                    if ((hashMap[13]?.size
                            ?: 0) <= 15
                    ) {
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .setItemViewCacheSize(10)
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .setHasFixedSize(true)
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).adapter =
                            mGetInspiredByAdapter
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .addOnScrollListener(
                                scrollListener
                            )
                    } else {
                        // The inner adapter is refreshed as a whole at the end of bindItems.
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).adapter =
                            mGetInspiredByAdapter
                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                            .addOnScrollListener(scrollListener)
                    }
                    // Item animations are turned off whichever branch attached the adapter.
                    itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by)
                        .setItemAnimator(null)
                    itemView.findViewById<View>(R.id.shimmer_get_inspired_by)
                        .makeGoneIfVisible()
                }
            }
            // As in section 13, the inner adapter is handed this carousel and its layout manager
            // on every bind, attached or not.
            mGetInspiredByAdapter?.setScrollListener(
                itemView.findViewById(R.id.recycler_get_inspired_by),
                layoutManager
            )

            mGetInspiredByAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Section key 18, which getItemViewType shows only while lockLikeCouselValue is above zero.
     * Every view lookup in this holder uses a ?. call.
     */
    inner class ViewHolderPickedForYouTrending(
        itemView: View,
        var mPickedForYouTrendingAdapter: NewExploreMSBAdapter?
    ) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)
                ?.layoutManager = layoutManager
            mPickedForYouTrendingAdapter = hashMap[18]?.let {
                NewExploreMSBAdapter(
                    mContext,
                    it,
                    msbClickHandler,
                    18
                )
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_picked_for_you_trending)
                ?.setOnClickListener(PickedForYouTrendingSeeAllClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you_trending)
                ?.setOnClickListener(PickedForYouTrendingSeeMoreClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_more_picked_for_you_trending_background)
                ?.setOnClickListener(PickedForYouTrendingSeeMoreTextClickListener(itemView))

        }

        fun bindItems() {
            // A missing or non-empty key 18 list attaches the adapter once and sets a fixed
            // heading.
            if (!(hashMap[18] != null && hashMap[18]?.size == 0)) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)?.adapter == null
                ) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you_trending)?.text =
                        mContext.getString(R.string.picked_for_you)
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)?.adapter =
                        mPickedForYouTrendingAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you_trending)
                        ?.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_picked_for_you_trending)
                        ?.makeGoneIfVisible()
                }
            }
            mPickedForYouTrendingAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * Section key 19, built like section 18 but with no lock check in getItemViewType.
     */
    inner class ViewHolderNewSeasons(
        itemView: View,
        var mNewSeasonsAdapter: NewExploreMSBAdapter?
    ) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestMsbExploreAdapter
        var layoutManager: LinearLayoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)?.layoutManager =
                layoutManager
            mNewSeasonsAdapter = hashMap[19]?.let {
                NewExploreMSBAdapter(mContext, it, msbClickHandler, 19)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_seasons)
                ?.setOnClickListener(NewSeasonsSeeAllClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_seasons)
                ?.setOnClickListener(NewSeasonsSeeMoreClickListener(itemView))
            itemView.findViewById<AppCompatImageView>(R.id.img_more_new_seasons_background)
                ?.setOnClickListener(NewSeasonsSeeMoreTextClickListener(itemView))
        }

        /**
         * A missing or non-empty key 19 list attaches the adapter once and sets the fixed heading;
         * the inner adapter is redrawn on every bind.
         */
        fun bindItems() {
            if (!(hashMap[19] != null && hashMap[19]?.size == 0)) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)?.adapter == null
                ) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_seasons)?.text =
                        mContext.getString(R.string.new_seasons)
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)?.adapter =
                        mNewSeasonsAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_seasons)
                        ?.addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_new_seasons)?.makeGoneIfVisible()

                }
            }
            mNewSeasonsAdapter?.notifyDataSetChanged()
        }
    }
}
