/*
 * Builds a vertical list of discovery rows from a map of section keys to item lists, where most
 * rows are a horizontal carousel backed by their own inner adapter. getItemViewType turns the key
 * at a position into a view type, and falls back to TYPE_SPACE for empty lists, locked states or
 * keys it doesn't handle; onCreateViewHolder then inflates the matching layout. Each holder's init
 * builds its inner adapter from the map and gives its carousel a horizontal layout manager. Its
 * bindItems attaches that adapter once and hides the loading shimmer. Lock values, headings and
 * the top-carousel indicator are shared state set from outside, and the lock setters rebind every
 * row.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewFilterFindNowGenreAdapter
import com.drarorex.adapter.NewFilterFindNowStreamingAdapter
import com.drarorex.adapter.findSectionAdapters.msbAdapters.NewExploreMSBAdapter
import com.drarorex.callback.MSBClickHandler
import com.drarorex.utils.getString
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * The constructor arguments are plain parameters, not properties. The init block at the end of the
 * class copies them into the matching vals. hashMap is stored by reference, so later edits to the
 * caller's map reach getItemCount and getItemViewType, but the list only redraws after a notify
 * call.
 */
class TestPodCastFindAdapter(mContext: FragmentActivity, hashMap: HashMap<Int, MutableList<Any?>>, msbClickHandler: MSBClickHandler, mCategory: Int, scrollListener: RecyclerView.OnScrollListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //CAROUSEL ADAPTERS
    private var topCarouselAdapter: TopCarouselPodCastAdapter? = null
    private var mFindNowGenreAdapter: NewFilterFindNowGenreAdapter? = null
    private var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter? = null
    /**
     * This field and recyclerView are filled when the key-0 holder is created, so
     * setIndicationRecycler can later attach the indicator to that carousel. Creating another such
     * holder replaces both references.
     */
    var recyclerViewIndicator: ScrollingPagerIndicator? = null
    var recyclerView: RecyclerView? = null
    /**
     * The top carousel's scroll listener removes any pending post of this runnable from handler on
     * every scroll state change. While it is null, those removals are skipped.
     */
    var runnable: Runnable? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * the adapter has to be created on a thread that has a Looper, such as the main thread.
     */
    var handler: Handler = Handler()
    // The podcast rows hold the same card items, keyed by the same section values, as the movie/TV/book rows.
    private var mTrendingNowAdapter: NewExploreMSBAdapter?=null
    private var mNewToStreamingAdapter: FindPodCastListsCarouselsAdapter?=null
    private var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter?=null
    private var mBecauseYouLoveOneAdapter: NewExploreMSBAdapter?=null
    private var mGetInspiredByAdapter: NewFindPodCastGetInspiredByAdapter?=null
    private var mPickedForYouTrendingAdapter: NewExploreMSBAdapter?=null
    private var mAllTimeGreatestAdapter: NewExploreMSBAdapter?=null
    private var mPickedForYouAdapter: FindPodCastListsCarouselsAdapter?=null
    private var mFromFriendsAdapter: NewExploreMSBAdapter?=null
    private var mBecauseYouLoveTwoAdapter: NewExploreMSBAdapter?=null
    private var mLatestListAdapter: FindPodCastListsCarouselsAdapter?=null
    private var mCategoryTopRatersAdapter: NewExploreTopRatersPodCastAdapter?=null
    private var mBecauseYouLikeTwoAdapter: NewExploreMSBAdapter?=null
    private var mSavedListAdapter: NewExploreMSBAdapter?=null
    private var mRandomCarouselAdapter: FindPodCastListsCarouselsAdapter?=null
    /**
     * Maps each section key to its item list, with one adapter row per key in the map's iteration
     * order. Holders read their own key from here twice: when built, to create the inner adapter,
     * and on every bind, to decide whether to attach it.
     */
    val hashMap:HashMap<Int, MutableList<Any?>>
    val mContext: FragmentActivity
    /**
     * Captured from the parent list in onAttachedToRecyclerView.
     */
    var mainManager: LinearLayoutManager? = null
    val msbClickHandler: MSBClickHandler
    val mCategory: Int
    /**
     * A shared listener added to every inner carousel at the moment its adapter is first attached.
     * The caller therefore receives scroll events from all carousels, but not from rows that never
     * received data.
     */
    val scrollListener: RecyclerView.OnScrollListener
    var mSnapScrollValue = 0
    /**
     * These headings are supplied through setHeadingForCarousels. Each one stays null until it is
     * set, and it takes effect only when its row binds.
     */
    private var mBecauseYouLikeOneTitle:String?=null
    private var mBecauseYouLikeTwoTitle:String?=null
    private var mBecauseYouLoveOneTitle:String?=null
    private var mBecauseYouLoveTwoTitle:String?=null
    private var mPickedForYouCarouselTitle:String?=null
    private var mRandomListCarouselTitle:String?=null
    /**
     * The view type for empty spacer rows. Its value, 100, lies outside the section keys 0 to 18
     * that double as view types, so it can't be mistaken for a carousel type.
     */
    private val TYPE_SPACE = 100
    /**
     * The lock state for the key-6 row and the genre prompt, where 0 means locked. A value above 0
     * hides the genre prompt, while a negative value leaves the prompt as it is. The starting
     * value is 1.
     */
    private var lockLoveCouselValue=1
    /**
     * notifyDataSetChanged makes RecyclerView re-run getItemViewType and rebind every row. This
     * lets the key-6 row switch between its locked placeholder and a spacer, and lets the genre
     * prompt show or hide.
     */
    fun updateLockLoveCrouselValue(lockLoveCouselValue:Int){
        this.lockLoveCouselValue=lockLoveCouselValue
        notifyDataSetChanged()
    }
    /**
     * The lock state for the key-5 and key-18 rows. At 0, an empty key-5 list shows the locked
     * placeholder instead of a spacer. Any value of 0 or below turns the key-18 row into a spacer
     * whatever its list holds. The starting value is 1.
     */
    private var lockLikeCouselValue=1
    /**
     * After the new value is stored, every row is rebound so the key-5 and key-18 view types are
     * recomputed.
     */
    fun updateLockLikeCrouselValue(lockCouselValue:Int){
        lockLikeCouselValue=lockCouselValue
        notifyDataSetChanged()
    }
    /**
     * Stores the flag and then rebinds every row.
     */
    fun updateGenreValue(genreValue:Boolean){
        this.genreValue=genreValue
        notifyDataSetChanged()
    }
    private var genreValue=false
    /**
     * The nullable cast throws ClassCastException when the parent uses a layout manager that isn't
     * a LinearLayoutManager. A parent with no layout manager yields null.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mainManager = recyclerView.layoutManager as LinearLayoutManager?
    }

    /**
     * Chooses a layout and holder class by view type. Types without a branch, TYPE_SPACE among
     * them, get the empty spacer layout. Because each holder builds its inner adapter in its own
     * init, that work happens once per created holder, and recycled holders keep the adapter from
     * when they were created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_viewpager_msb, parent, false)
            viewHolder = ViewHolderViewPager(view)

        }
        else if(viewType == 18) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_picked_for_you_trending, parent, false)
            viewHolder = ViewHolderPickedForYouTrending(view, mPickedForYouTrendingAdapter)
        }
        else if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_genre, parent, false)
            viewHolder = ViewHolderGenre(view, mFindNowGenreAdapter)

        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_stream, parent, false)
            viewHolder = ViewHolderStream(view, mFindNowStreamingAdapter)

        } else if (viewType == 3) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_trending_now_podcast, parent, false)
            viewHolder = ViewHolderTrendingNow(view, mTrendingNowAdapter)

        }else if (viewType == 4) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_new_to_streaming, parent, false)
            viewHolder = ViewHolderNewToStreaming(view, mNewToStreamingAdapter)

        } else if (viewType == 5) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_because_you_like_one_podcast, parent, false)
            viewHolder = ViewHolderBecauseYouLikeOne(view, mBecauseYouLikeOneAdapter)

        } else if (viewType == 6) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_because_you_love_one_podcast, parent, false)
            viewHolder = ViewHolderBecauseYouLoveOne(view, mBecauseYouLoveOneAdapter)

        } else if (viewType == 7) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_get_inspired_by_carousel, parent, false)
            viewHolder = ViewHolderGetInspiredBy(view, mGetInspiredByAdapter)

        } else if (viewType == 8) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_all_time_greatest_podcast, parent, false)
            viewHolder = ViewHolderAllTimeGreatest(view, mAllTimeGreatestAdapter)

        } else if (viewType == 9) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_picked_for_you, parent, false)
            viewHolder = ViewHolderPickedForYou(view, mPickedForYouAdapter)

        } else if (viewType == 10) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_latest_from_friends_podcast, parent, false)
            viewHolder = ViewHolderLatestFromFriends(view, mFromFriendsAdapter)

        } else if (viewType == 11) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_because_you_love_two_podcast, parent, false)
            viewHolder = ViewHolderBecauseYouLoveTwo(view, mBecauseYouLoveTwoAdapter)

        } else if (viewType == 12) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_latest_lists, parent, false)
            viewHolder = ViewHolderLatestList(view, mLatestListAdapter)
        }
        else if(viewType==13){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_follow_others, parent, false)
            viewHolder = ViewHolderFollowOthers(view, mCategoryTopRatersAdapter)
        }
        else if(viewType==14){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_because_you_like_two_podcast, parent, false)
            viewHolder = ViewHolderBecauseYouLikeTwo(view, mBecauseYouLikeTwoAdapter)

        } else if (viewType == 15) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_your_saved_podcast, parent, false)
            viewHolder = ViewHolderYourSaved(view, mSavedListAdapter)

        } else if (viewType == 16) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_random_list_carousel, parent, false)
            viewHolder = ViewHolderRandomCarousel(view, mRandomCarouselAdapter)

        }else if(viewType==17){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_invite_friends, parent, false)
            viewHolder = ViewHolderInviteFriends(view)
        }else if(viewType==TYPE_SPACE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_space_layout, parent, false)
            viewHolder = ViewHolderSpace(view)
        }
        else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.test_space_layout, parent, false)
            viewHolder = ViewHolderSpace(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {

        return hashMap.size
    }

    /**
     * Maps the key at this position to a view type. Positions follow the map's key iteration
     * order, which for a HashMap depends on its table size rather than on key order, so adding or
     * removing keys can reorder rows. Example: if key 5 is at position 1 and its list is empty,
     * the result is 5 when lockLikeCouselValue is 0 (locked placeholder) and TYPE_SPACE when it is
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if(hashMap.keys.toIntArray()[position]==0){
            // An empty key-0 list becomes a spacer. So the top-carousel holder, and with it
            // recyclerView and recyclerViewIndicator, only exists once that list has items.
            if(hashMap[0]?.size==0) TYPE_SPACE else 0
        }
        else if(hashMap.keys.toIntArray()[position]==18) {
            // Key 18 needs both a non-empty list and lockLikeCouselValue above 0. For example,
            // four items with a lock value of 0 still give TYPE_SPACE.
            if (hashMap[18]?.size == 0) TYPE_SPACE else if (lockLikeCouselValue <= 0) TYPE_SPACE else 18
        }
        else if(hashMap.keys.toIntArray()[position]==1){
            if(hashMap[1]?.size==0) TYPE_SPACE else 1
        }
        else if (hashMap.keys.toIntArray()[position] == 3) {
            if(hashMap[3]?.size==0) TYPE_SPACE else 3

        }
        else if (hashMap.keys.toIntArray()[position] == 4) {
            if(hashMap[4]?.size==0) TYPE_SPACE else 4

        }
        else if (hashMap.keys.toIntArray()[position] == 5) {
            // An empty key-5 list stays a type-5 row only while lockLikeCouselValue is 0, which
            // lets the holder show its locked placeholder. With any other lock value, an empty
            // list becomes a spacer. A non-empty list always gives type 5.
            if(hashMap[5]?.size==0&&lockLikeCouselValue!=0) TYPE_SPACE else 5
        }
        else if (hashMap.keys.toIntArray()[position] == 6) {
            // The same rule as key 5, but for the key-6 list and lockLoveCouselValue.
            if(hashMap[6]?.size==0&&lockLoveCouselValue!=0) TYPE_SPACE else 6

        }
        else if (hashMap.keys.toIntArray()[position] == 7) {
            if(hashMap[7]?.size==0) TYPE_SPACE else 7
        }
        else if (hashMap.keys.toIntArray()[position] == 8) {
            if(hashMap[8]?.size==0) TYPE_SPACE else 8

        }
        else if (hashMap.keys.toIntArray()[position] == 9) {
            if(hashMap[9]?.size==0) TYPE_SPACE else 9

        }
        else if (hashMap.keys.toIntArray()[position] == 10) {
            if(hashMap[10]?.size==0) TYPE_SPACE else 10

        }
        else if (hashMap.keys.toIntArray()[position] == 11) {
            if(hashMap[11]?.size==0) TYPE_SPACE else 11

        }
        else if (hashMap.keys.toIntArray()[position] == 12) {
            if(hashMap[12]?.size==0) TYPE_SPACE else 12

        }
        else if (hashMap.keys.toIntArray()[position] == 13) {
            if(hashMap[13]?.size==0) TYPE_SPACE else 13

        }
        else if (hashMap.keys.toIntArray()[position] == 14) {
            if(hashMap[14]?.size==0) TYPE_SPACE else 14

        }
        else if (hashMap.keys.toIntArray()[position] == 15) {
            if(hashMap[15]?.size==0) TYPE_SPACE else 15

        }
        else if (hashMap.keys.toIntArray()[position] == 16) {
            if(hashMap[16]?.size==0) TYPE_SPACE else 16

        }
        else if (hashMap.keys.toIntArray()[position] == 17) {
            // Key 17 always yields type 17, even when its list is empty, because the invite row
            // never reads its list.
            hashMap.keys.toIntArray()[position]

        }
        else{
            // Any key that has no branch above becomes a spacer row.
            TYPE_SPACE
        }
    }

    /**
     * The superclass call runs the two-argument onBindViewHolder. So every payload bind first does
     * a full bind and then the per-type extra step below. Payload items go to the inner adapters
     * held in the outer fields, and while such a field is null the ?. calls do nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        when(holder.itemViewType){
            // The genre row repeats the prompt-visibility rule here because
            // ViewHolderGenre.bindItems only applies that rule on its first attach. Without this
            // step, a later lock change would not show.
            1 -> {
                (holder as ViewHolderGenre).let {
                    if(lockLoveCouselValue==0){
                        it.itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeVisible()
                    }
                    else if(lockLoveCouselValue>0){
                        it.itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeGone()
                    }
                }

            }
            7 -> {
                // Appends the payload items to the list, then resets the adapter's load-more state
                // to false.
                mGetInspiredByAdapter?.addDataToLost(payloads)
                mGetInspiredByAdapter?.updateLoadMore(false)
            }
            5 -> {
                // The key-5 carousel only appends the payload items; unlike keys 7 and 13, it has
                // no load-more state to reset.
                mBecauseYouLikeOneAdapter?.addDataToList(payloads)
            }
            13 -> {
                mCategoryTopRatersAdapter?.addDataToList(payloads)
                mCategoryTopRatersAdapter?.updateLoadMore(false)
            }
        }
    }

    /**
     * Dispatches to the holder's bindItems by view type, and TYPE_SPACE or unknown types bind
     * nothing. Each cast matches because onCreateViewHolder pairs each type with exactly one
     * holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder as ViewHolderViewPager).bindItems()
            }
            18 -> {
                (holder as ViewHolderPickedForYouTrending).bindItems()
            }
            1 -> {
                (holder as ViewHolderGenre).bindItems()
            }
            2 -> {
                (holder as ViewHolderStream).bindItems()
            }
            3 -> {
                (holder as ViewHolderTrendingNow).bindItems()

            }
            4 -> {
                (holder as ViewHolderNewToStreaming).bindItems()

            } 5 -> {
            (holder as ViewHolderBecauseYouLikeOne).bindItems()
        }
            6 -> {
                (holder as ViewHolderBecauseYouLoveOne).bindItems()
            }
            7 -> {
                (holder as ViewHolderGetInspiredBy).bindItems()

            }
            8 -> {
                (holder as ViewHolderAllTimeGreatest).bindItems()

            }
            9 -> {
                (holder as ViewHolderPickedForYou).bindItems()
            }
            10 -> {
                (holder as ViewHolderLatestFromFriends).bindItems()

            }
            11 -> {
                (holder as ViewHolderBecauseYouLoveTwo).bindItems()

            }
            12 -> {
                (holder as ViewHolderLatestList).bindItems()

            }
            13 -> {
                (holder as ViewHolderFollowOthers).bindItems()

            }
            14 -> {
                (holder as ViewHolderBecauseYouLikeTwo).bindItems()

            }
            15 -> {
                (holder as ViewHolderYourSaved).bindItems()

            }
            16 -> {
                (holder as ViewHolderRandomCarousel).bindItems()
            }
            17 -> {
                // The invite row does all its setup in its init, so binding here only casts the
                // holder.
                holder as ViewHolderInviteFriends
            }
        }
    }

    /**
     * The row for key 0: a paged horizontal carousel with a dot indicator underneath.
     */
    inner class ViewHolderViewPager(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestPodCastFindAdapter

        /**
         * Attaches the top adapter on the first bind that finds a non-empty key-0 list, and hides
         * the shimmer at that point. After that, rebinding changes nothing, because the adapter
         * check fails.
         */
        fun bindItems() {
            if (hashMap[0]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).adapter = topCarouselAdapter
                    itemView.findViewById<View>(R.id.shimmer_top_carousel).makeGoneIfVisible()
                }
            }

        }

        init {

            // Builds the outer topCarouselAdapter from the key-0 list. This holder has no property
            // of the same name, so addListValue reaches the adapter built here.
            topCarouselAdapter = hashMap[0]?.let { TopCarouselPodCastAdapter(mContext, it, msbClickHandler, mCategory) }
            val liner = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).layoutManager = liner
            // PagerSnapHelper makes each swipe settle on a single centred item, which gives
            // page-by-page scrolling.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel))
            // Stores the carousel and indicator in outer fields for setIndicationRecycler to use.
            // The indicator itself is not attached here.
            recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel)
            recyclerViewIndicator = itemView.findViewById<ScrollingPagerIndicator>(R.id.recycler_indicator)
            // The caller's shared listener is added right away for this row, not at first attach
            // as in the other rows.
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).addOnScrollListener(scrollListener)
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // On every state change, any pending runnable is removed. When scrolling comes
                    // to rest, the dot count is also reset to the size of the key-0 list, or to 0
                    // if that key is absent.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        runnable?.let { handler.removeCallbacks(it) }
                        recyclerViewIndicator?.setDotCount(hashMap[0]?.size ?: 0)
                    } else {
                        runnable?.let { handler.removeCallbacks(it) }
                    }
                }
            })
        }
    }

    /**
     * The row for key 1: a horizontal strip of genre filters under a heading, with an optional
     * prompt line.
     */
    inner class ViewHolderGenre(itemView: View, var mFindNowGenreAdapter: NewFilterFindNowGenreAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestPodCastFindAdapter

        /**
         * The first bind with data attaches the adapter, sets both header texts, sets the prompt
         * visibility from lockLoveCouselValue and hides the shimmer. The inner adapter is redrawn
         * on every bind.
         */
        fun bindItems() {
            if (hashMap[1]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_genres).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_genres).adapter = mFindNowGenreAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_genres).addOnScrollListener(scrollListener)
                    // At 0 the prompt is shown; above 0 it is hidden; a negative value keeps
                    // whatever visibility the view already has.
                    if(lockLoveCouselValue==0){
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeVisible()
                    }
                    else if(lockLoveCouselValue>0){
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).makeGone()
                    }
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_find_now).text = mContext.getString(R.string.find_now)
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).text = mContext.getString(R.string.personalize_your_podcast_section)
                    itemView.findViewById<View>(R.id.shimer_genre_filter).makeGoneIfVisible()
                }
            }
            mFindNowGenreAdapter?.notifyDataSetChanged()

        }

        init {
            val liner = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_genres).layoutManager = liner
            // The adapter is built from the list object stored at key 1 when this holder is
            // created. If the map entry is later replaced by a different list, this holder doesn't
            // pick it up.
            mFindNowGenreAdapter = hashMap[1]?.let { NewFilterFindNowGenreAdapter(mContext, it, mCategory, msbClickHandler) }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_choose_stream_genre).setOnClickListener {

            }

        }

    }

    /**
     * The row for key 2: a horizontal strip of streaming choices.
     */
    inner class ViewHolderStream(itemView: View, var mFindNowStreamingAdapter: NewFilterFindNowStreamingAdapter?) : RecyclerView.ViewHolder(itemView) {


        fun bindItems() {
            if (hashMap[2]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_streaming).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_streaming).adapter = mFindNowStreamingAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_streaming).addOnScrollListener(scrollListener)
                }
            }
            mFindNowStreamingAdapter?.notifyDataSetChanged()
        }

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_streaming).makeGone()
            val liner = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_streaming).layoutManager = liner

            mFindNowStreamingAdapter = hashMap[2]?.let { NewFilterFindNowStreamingAdapter(mContext, it as MutableList<Any>, msbClickHandler) }

        }

    }

    /**
     * The row for key 3: a card carousel with a fixed heading.
     */
    inner class ViewHolderTrendingNow(itemView: View, var mTrendingNowAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestPodCastFindAdapter


        /**
         * This follows the carousel pattern used by most rows. On the first bind with a non-empty
         * list, it sets the heading, attaches the adapter and the shared scroll listener, and
         * hides the shimmer. The adapter == null check keeps the listener from being added again
         * on later binds, since addOnScrollListener keeps every registration. While the list is
         * empty, the shimmer stays visible.
         */
        fun bindItems() {
            if (hashMap[3]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_trending_now_podcast).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_now_podcast).text = mContext.getString(R.string.see_whats_trending)
                    itemView.findViewById<RecyclerView>(R.id.recycler_trending_now_podcast).apply {
                        // setItemViewCacheSize keeps up to 10 off-screen item views ready for
                        // reuse. setHasFixedSize tells RecyclerView that changes to the adapter's
                        // contents don't alter the carousel's own size, so it can skip a full
                        // relayout on updates.
                        setItemViewCacheSize(10)
                        setHasFixedSize(true)
                        adapter = mTrendingNowAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<View>(R.id.shimmer_trending_now_podcast).makeGoneIfVisible()
                }
            }
            // Runs on every bind, so item changes show even though the adapter is attached only
            // once.
            mTrendingNowAdapter?.notifyDataSetChanged()
        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_trending_now_podcast).layoutManager = layoutManager
            // The last argument equals this row's section key, 3. Every NewExploreMSBAdapter below
            // likewise gets its own key.
            mTrendingNowAdapter = hashMap[3]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 3) }


            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_trending_now_podcast).setOnClickListener {

            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_now_podcast).setOnClickListener {

            }
            itemView.findViewById<AppCompatImageView>(R.id.img_more_trending_now_background_podcast).setOnClickListener {

            }
        }
    }


    /**
     * The row for key 4, backed by the list-carousel adapter instead of the card adapter.
     */
    inner class ViewHolderNewToStreaming(itemView: View, var mNewToStreamingAdapter: FindPodCastListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter


        fun bindItems() {
            if (hashMap[4]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).text = mContext.getString(R.string.new_noteworthy)
                    itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming)?.apply {
                        adapter = mNewToStreamingAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<View>(R.id.shimmer_new_to_streaming).makeGoneIfVisible()
                }
            }
            mNewToStreamingAdapter?.notifyDataSetChanged()

        }
        var layoutManager: LinearLayoutManager
        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_new_to_streaming).layoutManager = layoutManager
            // Unlike the card carousels, this adapter is built from the list, the click handler
            // and the key 4, without the activity.
            mNewToStreamingAdapter = hashMap[4]?.let { FindPodCastListsCarouselsAdapter(it, msbClickHandler, 4) }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_to_streaming).setOnClickListener {
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_new_to_streaming).setOnClickListener {
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_new_to_streaming).setOnClickListener {
            }

        }
    }
    /**
     * The row for key 12, using the same list-carousel adapter and one-time attach pattern as key
     * 4.
     */
    inner class ViewHolderLatestList(itemView: View, var mLatestListAdapter: FindPodCastListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter


        fun bindItems() {
            if (hashMap[12]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).text = mContext.getString(R.string.check_out_the_latest_lists)
                    itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list)?.apply {
                        adapter = mLatestListAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<View>(R.id.shimmer_check_out_latest_list).makeGoneIfVisible()
                }
            }
            mLatestListAdapter?.notifyDataSetChanged()

        }
        var layoutManager: LinearLayoutManager
        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_check_out_latest_list).layoutManager = layoutManager
            mLatestListAdapter = hashMap[12]?.let { FindPodCastListsCarouselsAdapter(it, msbClickHandler, 12) }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_check_out_latest_list).setOnClickListener {
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_check_out_latest_list).setOnClickListener {
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_check_out_latest_list).setOnClickListener {
            }

        }
    }
    /**
     * The row for key 5: a personalised carousel that can show a locked placeholder in place of
     * its items.
     */
    inner class ViewHolderBecauseYouLikeOne(itemView: View, var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestPodCastFindAdapter
        /**
         * The lock state is re-applied first on every bind, before the one-time adapter attach, so
         * a changed lock value or list size takes effect on each rebind.
         */
        fun bindItems() {
            setLikeLockVisible()
            if (hashMap[5]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one_podcast).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one_podcast).adapter = mBecauseYouLikeOneAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one_podcast).addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_like_one_podcast).makeGoneIfVisible()
                }
            }
            mBecauseYouLikeOneAdapter?.notifyDataSetChanged()
        }

        /**
         * Chooses one of three states. An empty list with lockLikeCouselValue 0 shows a fixed
         * heading and disabled title, hides the see-more link and arrow, and shows the lock views.
         * An empty list with any other lock value hides the whole row. A non-empty list shows
         * mBecauseYouLikeOneTitle, enables and shows the controls, and hides the lock views.
         * Example: size 0 with lock 0 gives the placeholder; size 3 gives the carousel at any lock
         * value.
         */
        private fun setLikeLockVisible() {
            if (hashMap[5]?.size == 0&&lockLikeCouselValue==0){
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_podcast).text=itemView.getString(R.string.becauseYouLikeText)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked_podcast).text=mContext.getString(R.string.select_favorite_genres_to_unlock)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_podcast).isEnabled=false
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one_podcast).makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one_podcast).makeGoneIfVisible()
                itemView.findViewById<View>(R.id.shimmer_because_you_like_one_podcast).makeGoneIfVisible()
                itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_like_one_locked_podcast).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one_locked_podcast).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked_podcast).makeVisible()
            }
            else if((hashMap[5]?.size == 0)){
                itemView.makeGone()
                itemView.findViewById<View>(R.id.shimmer_because_you_like_one_podcast).makeGoneIfVisible()

            }
            else{
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_podcast).text=mBecauseYouLikeOneTitle
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_podcast).isEnabled=true
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one_podcast).isEnabled=true
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one_podcast).isEnabled=true
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one_podcast).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one_podcast).makeVisible()
                itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_like_one_locked_podcast).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one_locked_podcast).makeGone()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked_podcast).makeGone()

            }
        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_one_podcast).layoutManager = layoutManager
            // Built once from the key-5 list. In onBindViewHolder, the payload path reads the
            // outer field rather than this holder property.
            mBecauseYouLikeOneAdapter = hashMap[5]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 5) }


            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_one_podcast).setOnClickListener {
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_podcast).setOnClickListener{
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_one_podcast).setOnClickListener {
            }
            // Only the locked placeholder reports a click, passing section key 5 to
            // onLockClick.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_one_locked_podcast).setOnClickListener {
                msbClickHandler.onLockClick(5)

            }
        }
    }
    /**
     * The row for key 14. Despite its name, the property mBecauseYouLikeOneAdapter holds the
     * key-14 adapter that init builds.
     */
    inner class ViewHolderBecauseYouLikeTwo(itemView: View, var mBecauseYouLikeOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestPodCastFindAdapter
        fun bindItems() {
            // The heading is re-applied on every bind, so a later setHeadingForCarousels(14, ...)
            // shows up after the next rebind. A null heading shows empty text.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_two_podcast).text=mBecauseYouLikeTwoTitle
            if (hashMap[14]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two_podcast).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two_podcast).adapter = mBecauseYouLikeOneAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two_podcast).addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_like_two_podcast).makeGoneIfVisible()
                }
            }
            mBecauseYouLikeOneAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_like_two_podcast).layoutManager = layoutManager
            mBecauseYouLikeOneAdapter = hashMap[14]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler,  14) }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_like_two_podcast).setOnClickListener {
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_like_two_podcast).setOnClickListener {
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_like_two_podcast).setOnClickListener {
            }
        }
    }

    /**
     * The row for key 6: a personalised carousel locked by lockLoveCouselValue instead of
     * lockLikeCouselValue.
     */
    inner class ViewHolderBecauseYouLoveOne(itemView: View, var mBecauseYouLoveOneAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter
        var layoutManager: LinearLayoutManager
        fun bindItems() {
            // The love-lock state is re-applied on every bind, before the one-time adapter attach.
            setLoveLockVisible()
            if (hashMap[6]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one_podcast).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one_podcast).adapter = mBecauseYouLoveOneAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one_podcast).addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_one_podcast).makeGoneIfVisible()
                }
            }
            mBecauseYouLoveOneAdapter?.notifyDataSetChanged()

        }

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_one_podcast).layoutManager = layoutManager
            mBecauseYouLoveOneAdapter = hashMap[6]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 6) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one_podcast).setOnClickListener {
            }
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_podcast).setOnClickListener {
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_podcast).setOnClickListener {
            }
            // Only the locked placeholder reports a click, and it passes section key 6.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked_podcast).setOnClickListener {
                msbClickHandler.onLockClick(6)
            }

        }

        /**
         * The same three states as the key-5 row, driven here by the key-6 list and
         * lockLoveCouselValue, with the rating prompt as the lock text. Example: an empty list
         * with lock 0 shows the placeholder, while an empty list with lock 1 hides the row.
         */
        private fun setLoveLockVisible() {
            if (hashMap[6]?.size == 0&&lockLoveCouselValue==0){
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked_podcast).text=mContext.getString(R.string.rate_3_podcasts_to_unlock)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_podcast).text=mContext.getString(R.string.becauseYouLoveText)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_podcast).isEnabled=false
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one_podcast).makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_podcast).makeGoneIfVisible()
                itemView.findViewById<View>(R.id.shimmer_because_you_love_one_podcast).makeGoneIfVisible()
                itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_love_one_locked_podcast).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_locked_podcast).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked_podcast).makeVisible()
            }
            else if((hashMap[6]?.size == 0)){
                itemView.makeGone()
                itemView.findViewById<View>(R.id.shimmer_because_you_love_one_podcast).makeGoneIfVisible()

            }
            else{
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_podcast).text=mBecauseYouLoveOneTitle
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_podcast).isEnabled=true
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one_podcast).isEnabled=true
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_one_podcast).makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_podcast).isEnabled=true
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_podcast).makeVisible()
                itemView.findViewById<ConstraintLayout>(R.id.layout_because_you_love_one_locked_podcast).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_one_locked_podcast).makeGone()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_one_locked_podcast).makeGone()
            }
        }
    }

    /**
     * The row for key 11, a card carousel whose heading comes from setHeadingForCarousels.
     */
    inner class ViewHolderBecauseYouLoveTwo(itemView: View, var mBecauseYouLoveTwoAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter

        fun bindItems() {
            // The heading is re-applied on every bind, so later changes show after a rebind; a
            // null heading shows empty text.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_two_podcast).text=mBecauseYouLoveTwoTitle
            if (hashMap[11]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two_podcast).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two_podcast).adapter = mBecauseYouLoveTwoAdapter
                    itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two_podcast).addOnScrollListener(scrollListener)
                    itemView.findViewById<View>(R.id.shimmer_because_you_love_two_podcast).makeGoneIfVisible()
                }
            }

            mBecauseYouLoveTwoAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_because_you_love_two_podcast).layoutManager = layoutManager
            mBecauseYouLoveTwoAdapter = hashMap[11]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 11) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_because_you_love_two_podcast).setOnClickListener {
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_because_you_love_two_podcast).setOnClickListener {
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_because_you_love_two_podcast).setOnClickListener {
            }

        }
    }

    /**
     * The row for key 7, an inspiration carousel that grows through payload binds.
     */
    inner class ViewHolderGetInspiredBy(itemView: View, var mGetInspiredByAdapter: NewFindPodCastGetInspiredByAdapter?) : RecyclerView.ViewHolder(itemView) {

        fun bindItems() {
            if (hashMap[7]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).apply {
                        setItemViewCacheSize(10)
                        setHasFixedSize(true)
                        adapter = mGetInspiredByAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // Item animations are turned off, so items appended through payload binds and
                    // full redraws appear without RecyclerView's default change animations.
                    itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).itemAnimator = null
                    // Hands the inner adapter this carousel and its layout manager. This happens
                    // once, at first attach, because it sits inside the adapter == null check.
                    mGetInspiredByAdapter?.let {
                        mGetInspiredByAdapter
                                ?.setScrollListener(
                                        itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by),
                                        layoutManager
                                )
                    }
                    itemView.findViewById<View>(R.id.shimmer_get_inspired_by).makeGoneIfVisible()
                }
            }

            mGetInspiredByAdapter?.notifyDataSetChanged()
        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_get_inspired_by).layoutManager = layoutManager
            // This adapter is built with mCategory as well as the list, unlike the section-keyed
            // card adapters.
            mGetInspiredByAdapter = hashMap[7]?.let { NewFindPodCastGetInspiredByAdapter(mContext, it, mCategory, msbClickHandler) }

        }
    }


    /**
     * The row for key 8, a card carousel with a fixed heading, a view cache of 10 and a fixed
     * size.
     */
    inner class ViewHolderAllTimeGreatest(itemView: View, var mAllTimeGreatestAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter

        fun bindItems() {
            if (hashMap[8]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest_podcast).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_time_greatest_podcast).text = mContext.getString(R.string.most_popular_you_havent_rated_yet)
                    itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest_podcast).apply {
                        setItemViewCacheSize(10)
                        setHasFixedSize(true)
                        adapter = mAllTimeGreatestAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<View>(R.id.shimmer_recycler_all_time_greatest_podcast).makeGoneIfVisible()

                }
            }
            mAllTimeGreatestAdapter?.notifyDataSetChanged()
        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_all_time_greatest_podcast).layoutManager = layoutManager
            mAllTimeGreatestAdapter = hashMap[8]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 8) }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_all_time_greatest_podcast).setOnClickListener {
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_all_time_greatest_podcast).setOnClickListener {
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_more_all_time_greatest_podcast).setOnClickListener {
            }
        }
    }

    /**
     * The row for key 18. Views are looked up as nullable, so a view missing from the layout is
     * skipped instead of throwing.
     */
    inner class ViewHolderPickedForYouTrending(itemView: View, var mPickedForYouTrendingAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@TestPodCastFindAdapter

        fun bindItems() {
            // This row is created only while lockLikeCouselValue is above 0 and its list has
            // items, as decided in getItemViewType.
            if (hashMap[18]?.size != 0) {
                if (itemView.findViewById<RecyclerView?>(R.id.recycler_picked_for_you_trending)?.adapter == null) {
                    itemView.findViewById<SfuiBoldTextView?>(R.id.txt_picked_for_you_trending)?.text = mContext.getString(R.string.picked_for_you)
                    itemView.findViewById<RecyclerView?>(R.id.recycler_picked_for_you_trending)?.apply {
                        adapter = mPickedForYouTrendingAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<View?>(R.id.shimmer_picked_for_you_trending)?.makeGoneIfVisible()
                }
            }
            mPickedForYouTrendingAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView?>(R.id.recycler_picked_for_you_trending)?.layoutManager = layoutManager
            mPickedForYouTrendingAdapter = hashMap[18]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 18) }

            itemView.findViewById<SfuiRegularTextView?>(R.id.txt_see_more_picked_for_you_trending)?.setOnClickListener {

            }

            itemView.findViewById<SfuiBoldTextView?>(R.id.txt_picked_for_you_trending)?.setOnClickListener {
            }

            itemView.findViewById<AppCompatImageView?>(R.id.img_more_picked_for_you_trending_background)?.setOnClickListener {
            }
        }
    }

    /**
     * The row for key 9, backed by the list-carousel adapter.
     */
    inner class ViewHolderPickedForYou(itemView: View, var mPickedForYouAdapter: FindPodCastListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView) {

        fun bindItems() {
            if (hashMap[9]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you)?.apply {
                        adapter = mPickedForYouAdapter
                        addOnScrollListener(scrollListener)
                    }

                    // The heading is set only at first attach. setHeadingForCarousels(9, ...) must
                    // therefore run before this row first binds with data, or the text stays
                    // unset.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_picked_for_you).text = mPickedForYouCarouselTitle

                    itemView.findViewById<View>(R.id.shimmer_picked_for_you).makeGoneIfVisible()
                }
            }
            mPickedForYouAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_picked_for_you).layoutManager = layoutManager
            mPickedForYouAdapter = hashMap[9]?.let { FindPodCastListsCarouselsAdapter(it, msbClickHandler, 9) }

        }
    }

    /**
     * The row for key 10, a card carousel with a view cache of 10 and a fixed size, whose heading
     * comes from the layout.
     */
    inner class ViewHolderLatestFromFriends(itemView: View, var mFromFriendsAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter

        fun bindItems() {
            if (hashMap[10]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends_podcast).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends_podcast).apply {
                        setItemViewCacheSize(10)
                        setHasFixedSize(true)
                        adapter = mFromFriendsAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<View>(R.id.shimmer_latest_from_friends_podcast).makeGoneIfVisible()
                }
            }
            mFromFriendsAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_latest_from_friends_podcast).layoutManager = layoutManager
            mFromFriendsAdapter = hashMap[10]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 10) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_latest_from_friends_podcast).setOnClickListener {

            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_latest_from_friends_podcast).setOnClickListener {

            }

            itemView.findViewById<AppCompatImageView>(R.id.img_latest_from_friends_podcast).setOnClickListener {
            }
        }
    }

    /**
     * The row for key 13: a carousel of people to follow that pages like key 7, through
     * setScrollListener and payload appends.
     */
    inner class ViewHolderFollowOthers(itemView: View, var mCategoryTopRatersAdapter: NewExploreTopRatersPodCastAdapter?) : RecyclerView.ViewHolder(itemView){

        fun bindItems() {
            if (hashMap[13]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).adapter == null) {
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_follow_others).text = mContext.getString(R.string.follow_other_podcast_lovers)
                    itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).apply {
                        setItemViewCacheSize(10)
                        setHasFixedSize(true)
                        adapter = mCategoryTopRatersAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // Item animations are off here for the same reason as in the key-7 row.
                    itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).itemAnimator = null
                    // Gives the inner adapter its carousel and layout manager once, at first
                    // attach.
                    mCategoryTopRatersAdapter?.let { mCategoryTopRatersAdapter?.setScrollListener(itemView.findViewById<RecyclerView>(R.id.recycler_follow_others), layoutManager) }
                    itemView.findViewById<View>(R.id.shimmer_follow_users).makeGoneIfVisible()
                }
            }
            mCategoryTopRatersAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_follow_others).layoutManager = layoutManager
            // Built with mCategory, like the genre and inspiration adapters.
            mCategoryTopRatersAdapter = hashMap[13]?.let { NewExploreTopRatersPodCastAdapter(mContext, it, msbClickHandler, mCategory) }
        }
    }

    /**
     * The row for key 15, a card carousel whose adapter uses stable ids.
     */
    inner class ViewHolderYourSaved(itemView: View, var mSavedListAdapter: NewExploreMSBAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter

        fun bindItems() {
            if (hashMap[15]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_your_saved_podcast).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_your_saved_podcast).apply {
                        setItemViewCacheSize(10)
                        setHasFixedSize(true)
                        adapter = mSavedListAdapter
                        addOnScrollListener(scrollListener)
                    }
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_your_saved_podcast).text = mContext.getString(R.string.your_saved_podcasts)
                    itemView.findViewById<View>(R.id.shimmer_your_saved_podcast).makeGoneIfVisible()
                }
            }
            mSavedListAdapter?.notifyDataSetChanged()

        }
        var layoutManager: LinearLayoutManager
        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_your_saved_podcast).layoutManager = layoutManager
            mSavedListAdapter = hashMap[15]?.let { NewExploreMSBAdapter(mContext, it, msbClickHandler, 15) }
            // Stable ids must be enabled before the adapter has observers, meaning before
            // bindItems attaches it, or RecyclerView throws IllegalStateException. Running this in
            // init keeps it ahead of the first attach.
            mSavedListAdapter?.setHasStableIds(true)

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_your_saved_podcast).setOnClickListener {
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_your_saved_podcast).setOnClickListener {
            }

            itemView.findViewById<AppCompatImageView>(R.id.img_your_saved_podcast).setOnClickListener {
            }
        }
    }

    /**
     * The row for key 16. Its heading is applied only at first attach, like the key-9 row.
     */
    inner class ViewHolderRandomCarousel(itemView: View, var mRandomCarouselAdapter: FindPodCastListsCarouselsAdapter?) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter

        fun bindItems() {
            if (hashMap[16]?.size != 0) {
                if (itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel).adapter == null) {
                    itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel)?.apply {
                        adapter = mRandomCarouselAdapter
                        addOnScrollListener(scrollListener)
                    }
                    // Reads mRandomListCarouselTitle at this moment only. A heading set after the
                    // first attach doesn't appear on later binds.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_random_list_carousel).text = mRandomListCarouselTitle

                    itemView.findViewById<View>(R.id.shimmer_random_list_carousel).makeGoneIfVisible()
                }
            }
            mRandomCarouselAdapter?.notifyDataSetChanged()

        }

        var layoutManager: LinearLayoutManager

        init {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycler_random_list_carousel).layoutManager = layoutManager
            mRandomCarouselAdapter = hashMap[16]?.let { FindPodCastListsCarouselsAdapter(it, msbClickHandler, 16) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_random_list_carousel).setOnClickListener {
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_random_list_carousel).setOnClickListener {
            }

            itemView.findViewById<AppCompatImageView>(R.id.img_random_list_carousel)
                    .setOnClickListener {
                    }
        }
    }

    /**
     * Forwards to the top-carousel adapter, and does nothing until the key-0 holder has been
     * created.
     */
    fun addListValue() {
        topCarouselAdapter?.setListItem()
    }

    /**
     * Stores a heading by section key and ignores any key other than 5, 14, 6, 11, 9 and 16.
     * Nothing is rebound here, so the text appears on the next bind. For keys 9 and 16 it appears
     * only if that bind is the row's first attach with data. For keys 5 and 6 it shows only while
     * the list is non-empty.
     */
    fun setHeadingForCarousels(mCarouselType:Int,mHeading:String?){
        when (mCarouselType) {
            5 -> {
                mBecauseYouLikeOneTitle=mHeading
            }
            14 -> {
                mBecauseYouLikeTwoTitle=mHeading
            }
            6 -> {
                mBecauseYouLoveOneTitle=mHeading
            }
            11 -> {
                mBecauseYouLoveTwoTitle=mHeading
            }
            9 -> {
                mPickedForYouCarouselTitle=mHeading
            }
            16 -> {
                mRandomListCarouselTitle=mHeading
            }
        }
    }
    /**
     * The empty row used for TYPE_SPACE and for any view type without its own branch.
     */
    inner class ViewHolderSpace(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The row for key 17. Its setup runs once in init, so binding needs nothing further.
     */
    inner class ViewHolderInviteFriends(itemView: View) : RecyclerView.ViewHolder(itemView){
        val adapter get() = this@TestPodCastFindAdapter

        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_invite_friends).makeVisible()
            // The button is looked up as nullable, so if the layout lacks it, no listener is set.
            itemView.findViewById<SfuiBoldTextView?>(R.id.btn_invite_friends)?.setOnClickListener {
                msbClickHandler.onInviteFriendsClick()
            }
        }
    }

    /**
     * Copies the constructor parameters into the vals declared above. Kotlin runs property
     * initialisers and init blocks in textual order, and none of the earlier initialisers read
     * these vals.
     */
    init {
        this.mContext = mContext
        this.hashMap = hashMap
        this.msbClickHandler = msbClickHandler
        this.mCategory = mCategory
        this.scrollListener = scrollListener
    }
    /**
     * Sets how many dots the indicator shows at once to i, then attaches the indicator to the
     * stored top carousel. Both calls are skipped while the key-0 holder hasn't been created, so
     * this must be called after that row exists.
     */
    fun setIndicationRecycler(i:Int){
        recyclerViewIndicator?.setVisibleDotThreshold(i)
        recyclerView?.let { recyclerViewIndicator?.attachToRecyclerView(it) }
    }
}
