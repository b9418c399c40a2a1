/*
 * Drives a vertical list of food-and-drink sections with one row per key of the shared map. Keys 0
 * through 8 pick a section layout, and an empty section list or an unknown key yields a blank
 * spacer row. getItemViewType decides each row's type from the map, onCreateViewHolder inflates
 * the matching layout, and each inner holder builds its nested adapter from the map in its init
 * block, then attaches it to a child recycler the first time bindItems runs. The map, city name,
 * shared scroll listener, click handler and one Handler with one Runnable for carousel
 * auto-advance are shared by every holder. setCityName and the refresh methods push changes
 * through notifyDataSetChanged.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.drarorex.R
import com.drarorex.callback.FindFoodDrinkClickHandler
import com.drarorex.ui.collection.SnapOnScrollListener
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.attachSnapHelperWithListener
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * The map key is the section id and also the view type, so one map drives the row count, the row
 * types and the data of every nested carousel.
 */
class FindFoodDrinkAdapter(mContext: FragmentActivity, hashMap: HashMap<Int, List<Any>>, mFoodDrinkClickHandler: FindFoodDrinkClickHandler, scrollListener: RecyclerView.OnScrollListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the parent recycler's layout manager captured in onAttachedToRecyclerView; it stays
     * null until the adapter is attached.
     */
    var mainManager: LinearLayoutManager? = null

    val mContext = mContext
    val hashMap = hashMap
    val mFoodDrinkClickHandler = mFoodDrinkClickHandler
    val scrollListener = scrollListener

    /**
     * Nested adapters kept at the outer level so the refresh methods can reach them. Only the big
     * carousel, best-in-place and popular-list holders write their adapter back here; the
     * restaurant, bars and saved holders keep theirs local, so these three fields stay null.
     */
    private var bigCarouselAdapter: FindFoodDrinkBigCarouselAdapter? = null
    private var bestInPlaceAdapter: FindFoodDrinkItemsAdapter? = null
    private var popularListAdapter: FindFoodDrinkListsAdapter? = null
    private var bestRestaurantAdapter: FindFoodDrinkItemsAdapter? = null
    private var bestBarsAdapter: FindFoodDrinkItemsAdapter? = null
    private var yourSavedAdapter: FindFoodDrinkItemsAdapter? = null

    /**
     * 100 and 101 sit outside the section keys 0 through 8, so a spacer or no-data row can never
     * be mistaken for a real section type.
     */
    private val TYPE_SPACE = 100
    private val TYPE_ALL_LIST_EMPTY = 101

    /**
     * Handler() with no Looper argument binds to the looper of the thread that builds this
     * adapter, so the auto-scroll runnable runs on that thread.
     */
    var handler = Handler()
    /**
     * One runnable shared by the whole adapter; the big carousel holder's init block sets it, and
     * that holder's bindItems and resetTimer post it.
     */
    var runnable: Runnable? = null

    /**
     * An empty string means no city is known. Some holders then show generic text instead, while
     * others insert the name into their header as it is.
     */
    var mCityName = ""
    //initialize view content
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        // Each branch inflates without attaching to parent, as RecyclerView requires, and hands
        // the holder the current outer nested adapter, which the holder's init block then replaces
        // with one built from the map.
        var typeView : RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_big_carousel
                        , parent, false)
                typeView = ViewHolderBigCarousel(view, bigCarouselAdapter)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_genre_type
                        , parent, false)
                // The filter grid gets no stored adapter; its holder always builds its own from
                // hashMap[1].
                typeView = ViewHolderFindInPlace(view, null)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_explore_nearby
                        , parent, false)
                typeView = ViewHolderExploreNearby(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_best_in_place
                        , parent, false)
                typeView = ViewHolderBestInPlace(view, bestInPlaceAdapter)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_popular_list
                        , parent, false)
                typeView = ViewHolderPopularList(view, popularListAdapter)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_best_restaurant
                        , parent, false)
                typeView = ViewHolderBestRestaurant(view, bestRestaurantAdapter)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_best_bars
                        , parent, false)
                typeView = ViewHolderBestBars(view, bestBarsAdapter)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_your_saved
                        , parent, false)
                typeView = ViewHolderFDYouSaved(view, yourSavedAdapter)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.test_item_invite_friends
                        , parent, false)
                typeView = ViewHolderFDInviteFriends(view)
            }
            else -> {
                // Both TYPE_SPACE and any unrecognised type inflate the same spacer layout, so an
                // unknown section key still produces a valid, empty row.
                if (viewType == TYPE_SPACE) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.test_space_layout
                            , parent, false)
                    typeView = ViewHolderFDSpace(view)
                } else if (viewType == TYPE_ALL_LIST_EMPTY) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_food_drink_no_data_on_location
                            , parent, false)
                    typeView = ViewHolderFDNoDataOnLocation(view)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.test_space_layout
                            , parent, false)
                    typeView = ViewHolderFDSpace(view)
                }
            }
        }
        return typeView
    }

    //Bind values for view holder
    //bindItems is function in every ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Types 2 and TYPE_SPACE have no branch, and the branch for 8 only casts. Those rows get
        // everything they show, such as click listeners and visibility, once in
        // onCreateViewHolder.
        when (holder.itemViewType){
            0 -> {
                val itemHolder = holder as ViewHolderBigCarousel
                itemHolder.bindItems()
            }
            1 -> {
                val itemHolder = holder as ViewHolderFindInPlace
                itemHolder.bindItems()
            }
            3 -> {
                val itemHolder = holder as ViewHolderBestInPlace
                itemHolder.bindItems()
            }
            4 -> {
                val itemHolder = holder as ViewHolderPopularList
                itemHolder.bindItems()
            }
            5 -> {
                val itemHolder = holder as ViewHolderBestRestaurant
                itemHolder.bindItems()
            }
            6 -> {
                val itemHolder = holder as ViewHolderBestBars
                itemHolder.bindItems()
            }
            7 -> {
                val itemHolder = holder as ViewHolderFDYouSaved
                itemHolder.bindItems()
            }
            8 -> {
                val itemHolder = holder as ViewHolderFDInviteFriends
            }
            TYPE_ALL_LIST_EMPTY -> {
                val itemHolder = holder as ViewHolderFDNoDataOnLocation
                itemHolder.bindItems()
            }
        }
    }

    /**
     * This overload does not look at the payloads and performs the same full bind as the
     * two-argument version. A notifyItemChanged call that carries a payload therefore still
     * rebinds the whole section.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>)
    {
        when (holder.itemViewType){
            0 -> {
                val itemHolder = holder as ViewHolderBigCarousel
                itemHolder.bindItems()
            }
            1 -> {
                val itemHolder = holder as ViewHolderFindInPlace
                itemHolder.bindItems()
            }
            3 -> {
                val itemHolder = holder as ViewHolderBestInPlace
                itemHolder.bindItems()
            }
            4 -> {
                val itemHolder = holder as ViewHolderPopularList
                itemHolder.bindItems()
            }
            5 -> {
                val itemHolder = holder as ViewHolderBestRestaurant
                itemHolder.bindItems()
            }
            6 -> {
                val itemHolder = holder as ViewHolderBestBars
                itemHolder.bindItems()
            }
            7 -> {
                val itemHolder = holder as ViewHolderFDYouSaved
                itemHolder.bindItems()
            }
            8 -> {
                val itemHolder = holder as ViewHolderFDInviteFriends
            }
            TYPE_ALL_LIST_EMPTY -> {
                val itemHolder = holder as ViewHolderFDNoDataOnLocation
                itemHolder.bindItems()
            }
        }
    }

    //map the section key at this position to its view type; empty sections become spacers
    override fun getItemViewType(position: Int): Int { return when {
        // The position indexes into the map's key set in its iteration order, and getItemCount
        // returns the map size, so every valid position hits a key. Each call rebuilds the key
        // array.
        hashMap.keys.toIntArray()[position] == 0 -> {
            val list: List<Any>? = hashMap[0]
            if (list != null && list.size == 0){ TYPE_SPACE } else { 0 }
        }
        hashMap.keys.toIntArray()[position] == 1 -> {
            // The header and filter grid become a spacer only when lists 3, 4, 5, 6 and 7 are all
            // present and all empty. If any of those keys is absent, its safe call gives null,
            // null == 0 is false, and the section renders. hashMap[1] itself is not checked here.
            if (hashMap[3]?.size == 0 && hashMap[5]?.size == 0 && hashMap[6]?.size == 0 && hashMap[7]?.size == 0 && hashMap[4]?.size == 0)
            {
                return TYPE_SPACE
            }
            //Find in Menu + (Best in + Popular List + Best Restaurant + Best Bars)
            1
        }
        // For keys 0 and 3 to 7 the row is a spacer only when its own list is empty. For example,
        // hashMap[3] = emptyList() gives TYPE_SPACE, and a list of two places gives 3.
        hashMap.keys.toIntArray()[position] == 3 -> {
            val list: List<Any>? = hashMap[3]
            if (list != null && list.size == 0){ TYPE_SPACE } else { 3 }
            //Best in Place
        }
        hashMap.keys.toIntArray()[position] == 4 -> {
            val list: List<Any>? = hashMap[4]
            if (list != null && list.size == 0){
                TYPE_SPACE
            } else { 4 }
            //Popular List WIthCarousel
        }
        hashMap.keys.toIntArray()[position] == 5 -> {
            val list: List<Any>? = hashMap[5]
            if (list != null && list.size == 0){
                TYPE_SPACE
            } else { 5 }
                //Best Restaurant
        }
        hashMap.keys.toIntArray()[position] == 6 -> {
            val list: List<Any>? = hashMap[6]
            if (list != null && list.size == 0){
                TYPE_SPACE
            } else { 6 }
                //Best Bars
        }
        hashMap.keys.toIntArray()[position] == 7 -> {
            val list: List<Any>? = hashMap[7]
            if (list != null && list.size == 0){
                TYPE_SPACE
            } else { 7 }
            //Your Saved
        }
        hashMap.keys.toIntArray()[position] == 8 -> {
            // Uses the same all-empty test as key 1, but swaps the invite row for the no-data row.
            // For example, if lists 3, 4, 5, 6 and 7 are all empty, key 1 and key 2 become spacers
            // and key 8 becomes TYPE_ALL_LIST_EMPTY, so the screen shows only the carousel (if
            // non-empty) and the no-data message.
            if (hashMap[3]?.size == 0 && hashMap[5]?.size == 0 && hashMap[6]?.size == 0 && hashMap[7]?.size == 0 && hashMap[4]?.size == 0)
            {
                return TYPE_ALL_LIST_EMPTY
            }
            hashMap.keys.toIntArray()[position]
        }
        hashMap.keys.toIntArray()[position] == 2 -> {
            when {
                // The explore-nearby row hides under the same all-empty condition; otherwise its
                // type is its key, 2.
                hashMap[3]?.size == 0 && hashMap[5]?.size == 0 && hashMap[6]?.size == 0 && hashMap[7]?.size == 0 && hashMap[4]?.size == 0 -> {
                    return TYPE_SPACE
                }
                else -> hashMap.keys.toIntArray()[position]
            }
        }
        else -> {
            // Any key outside 0 to 8 falls here and renders as a spacer rather than failing.
            TYPE_SPACE
        }
    } }

    override fun getItemCount(): Int
    {
        // One row per map key, spacer rows included, so hiding a section keeps its slot and only
        // swaps its type.
        return hashMap.size
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each holder's bindItems rereads mCityName
     * for its header text.
     */
    fun setCityName(cityName: String) {
        mCityName = cityName
        notifyDataSetChanged()
    }

    //CarouselClass View Holder inner Class
    inner class ViewHolderBigCarousel(itemView: View, bigCarouselAdapter: FindFoodDrinkBigCarouselAdapter?): RecyclerView.ViewHolder(itemView), OnSnapPositionChangeListener {
        /**
         * Gives code that holds this holder access to the outer adapter instance.
         */
        val adapter get() = this@FindFoodDrinkAdapter

        /**
         * Updated from the snap listener, so it tracks the page the carousel last settled on.
         */
        var snapPosition: Int = 0

        var bigCarouselAdapter: FindFoodDrinkBigCarouselAdapter? = null
        /**
         * The delay in milliseconds before the auto-scroll runnable runs, used both for the first
         * post and after every snap.
         */
        val CAROUSEL_TIMER: Long = 4000

        init {

            this.bigCarouselAdapter = bigCarouselAdapter
            // The argument assigned on the line above is overwritten at once. The holder always
            // builds a fresh carousel adapter from hashMap[0], or leaves it null if key 0 is
            // absent, and then publishes it to the outer field.
            this.bigCarouselAdapter = hashMap[0]?.let { FindFoodDrinkBigCarouselAdapter(mContext, it as MutableList<Any?>, mFoodDrinkClickHandler) }
            this@FindFoodDrinkAdapter.bigCarouselAdapter = this.bigCarouselAdapter

            // A horizontal, non-reversed layout so the carousel pages sideways inside the vertical
            // list.
            val layoutManager = ScrollingLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).layoutManager = layoutManager

            // SnapHelper.attachToRecyclerView throws if the recycler already has an
            // OnFlingListener. Clearing it first avoids that when a listener was left on the view.
            itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel).setOnFlingListener(null)

            // PagerSnapHelper settles the carousel on one full item per swipe or fling.
            val snapHelper = PagerSnapHelper() as SnapHelper
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel))

            // Registers this holder as the snap listener. It reports through onSnapPositionChange
            // once scrolling goes idle, not on every scroll frame.
            attachSnapHelperWithListener(itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel), snapHelper, this,
                    SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE)

            // The shared runnable is created only when a carousel adapter exists. With no key 0,
            // nothing is ever posted to the handler.
            this.bigCarouselAdapter?.let {
                runnable = BigCarouselAutoScroll(it, this, itemView)
            }

        }

        fun bindItems() {

            // When hashMap[0] is null, null != 0 is true, so this block also runs with a null
            // adapter. The empty-list case does not reach here, because getItemViewType turns it
            // into a spacer.
            if (hashMap[0]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel)
                // The adapter-null guard makes this first-bind setup run once per recycler. Each
                // notifyDataSetChanged calls bindItems again, and without the guard the indicator
                // would be reattached and the auto-scroll runnable posted again on every rebind.
                if (mItemRecycler.adapter == null) {
                    mItemRecycler.adapter = bigCarouselAdapter
                    // The pager indicator reads the recycler's adapter when attached, so it is
                    // attached after the adapter assignment above.
                    itemView.findViewById<ScrollingPagerIndicator>(R.id.recycler_indicator).attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.recycler_top_carousel))
                    itemView.findViewById<View>(R.id.shimmer_top_carousel).makeGoneIfVisible()

                    // Starts the auto-advance countdown. The first run comes CAROUSEL_TIMER ms
                    // after the first bind.
                    runnable?.let { handler.postDelayed(it, CAROUSEL_TIMER) }
                }
            }

            // The carousel adapter receives the city only when one is known; with an empty name it
            // keeps whatever it had.
            if (mCityName.isNotEmpty() && !mCityName.equals("")) {
                bigCarouselAdapter?.setCityName(mCityName)
            }

            // Refreshes the nested carousel on every outer bind, so its items pick up list or city
            // changes.
            bigCarouselAdapter?.notifyDataSetChanged()
        }

        /**
         * Each settled swipe restarts the countdown. For example, a swipe that settles 3 s into a
         * 4 s wait pushes the next run to 4 s after the settle, not 1 s.
         */
        override fun onSnapPositionChange(position: Int) {
            snapPosition = position
            resetTimer()
        }

        /**
         * Removing before posting keeps at most one pending copy of the runnable on the handler,
         * so the carousel is not advanced twice per period.
         */
        private fun resetTimer() {
            if (runnable != null) {
                runnable?.let { handler.removeCallbacks(it) }
                runnable?.let { handler.postDelayed(it, CAROUSEL_TIMER) }
            }
        }
    }

    //Find in Menu Class View Holder inner Class
    inner class ViewHolderFindInPlace(itemView: View, findFoodDrinkFilterAdapter: FindFoodDrinkFilterAdapter?): RecyclerView.ViewHolder(itemView) {

        var findFoodDrinkFilterAdapter: FindFoodDrinkFilterAdapter? = null
        var layoutManager: GridLayoutManager

        init {

            // Three columns, so the filter items flow in rows of three.
            layoutManager = GridLayoutManager(mContext, 3)
            itemView.findViewById<RecyclerView>(R.id.recycler_food_drink_type).layoutManager = layoutManager

            this.findFoodDrinkFilterAdapter = findFoodDrinkFilterAdapter
            // The filter adapter always comes from hashMap[1], and the null passed in by
            // onCreateViewHolder is discarded. Unlike the carousel holders, it is not stored on
            // the outer adapter.
            this.findFoodDrinkFilterAdapter = hashMap[1]?.let { FindFoodDrinkFilterAdapter(mContext, it, mFoodDrinkClickHandler) }

        }

        /**
         * The adapter is attached once per recycler. Later binds only rewrite the header and
         * refresh the grid.
         */
        fun bindItems() {

            if (hashMap[1]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_food_drink_type)
                if (mItemRecycler.adapter == null) {
                    mItemRecycler?.let {
                        it.adapter = findFoodDrinkFilterAdapter
                    }
                }
            }

            // With no city the header falls back to generic text; otherwise it names the city.
            if (mCityName.isNotEmpty() && !mCityName.equals("")) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_food_drink_find_by)?.let {
                    it.text = "Find in $mCityName"
                }
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_food_drink_find_by)?.let {
                    it.text = "Find Places"
                }
            }

            findFoodDrinkFilterAdapter?.notifyDataSetChanged()
        }
    }

    inner class ViewHolderBestInPlace(itemView: View, bestInPlaceAdapter: FindFoodDrinkItemsAdapter?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        var bestInPlaceAdapter: FindFoodDrinkItemsAdapter? = null
        var layoutManager: LinearLayoutManager

        init {

            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_best_in_place).layoutManager = layoutManager

            this.bestInPlaceAdapter = bestInPlaceAdapter
            // A fresh items adapter is built from hashMap[3] and tagged with section id 3. It is
            // published to the outer field, which is the one refreshItemsCarousels reaches.
            this.bestInPlaceAdapter = hashMap[3]?.let { FindFoodDrinkItemsAdapter(mContext, it, mFoodDrinkClickHandler, 3) }
            this@FindFoodDrinkAdapter.bestInPlaceAdapter = this.bestInPlaceAdapter

            // The see-more text, the title and the background image each get their own listener,
            // each holding this holder.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_best_in_place)?.setOnClickListener(BestInPlaceSeeMoreClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_best_in_place)?.setOnClickListener(BestInPlaceTitleClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_more_best_in_place_background)?.setOnClickListener(BestInPlaceImageClickListener(this))
        }

        /**
         * On first bind the adapter and the shared scroll listener are attached together and the
         * loading shimmer is hidden. The adapter-null guard keeps the scroll listener from being
         * added again on later rebinds.
         */
        fun bindItems() {

            if (hashMap[3]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_best_in_place)
                if (mItemRecycler.adapter == null) {
                    mItemRecycler?.let {
                        it.adapter = bestInPlaceAdapter
                        it.addOnScrollListener(scrollListener)
                    }

                    itemView.findViewById<View>(R.id.shimmer_best_in_place)?.makeGoneIfVisible()
                }
            }

            // The city is inserted as it is, so an empty mCityName leaves the header ending in "in
            // ". Unlike the other headers, this lookup has no safe call.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_best_in_place).text = "The best in $mCityName"

            bestInPlaceAdapter?.notifyDataSetChanged()
        }

    }

    inner class ViewHolderPopularList(itemView: View, popularListAdapter: FindFoodDrinkListsAdapter?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        private var popularListAdapter: FindFoodDrinkListsAdapter? = null
        var layoutManager: LinearLayoutManager

        init {

            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_popular_list_carousel).layoutManager = layoutManager

            this.popularListAdapter = popularListAdapter
            // The lists adapter takes no context, only the list, handler and section id 4. It is
            // published to the outer field used by refreshListsCarousel.
            this.popularListAdapter = hashMap[4]?.let { FindFoodDrinkListsAdapter(it, mFoodDrinkClickHandler, 4) }
            this@FindFoodDrinkAdapter.popularListAdapter = this.popularListAdapter

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_popular_list_carousel)?.setOnClickListener(PopularListSeeMoreClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_popular_list_carousel)?.setOnClickListener(PopularListImageClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_popular_list_carousel)?.setOnClickListener(PopularListTitleClickListener(this))
        }

        fun bindItems() {

            // This follows the same once-only attach as the other carousels: the adapter, the
            // shared scroll listener, then hiding the shimmer.
            if (hashMap[4]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_popular_list_carousel)
                if (mItemRecycler.adapter == null) {
                    mItemRecycler?.let {
                        it.adapter = popularListAdapter
                        it.addOnScrollListener(scrollListener)
                    }

                    itemView.findViewById<View>(R.id.shimmer_popular_list_carousel)?.makeGoneIfVisible()
                }
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_popular_list_carousel)?.let {
                it.text = "Check out popular lists in $mCityName"
            }

            popularListAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * The restaurant section uses the same items adapter type as best-in-place, told apart by
     * section id 5.
     */
    inner class ViewHolderBestRestaurant(itemView: View, bestRestaurantAdapter: FindFoodDrinkItemsAdapter?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        var bestRestaurantAdapter: FindFoodDrinkItemsAdapter? = null
        var layoutManager: LinearLayoutManager

        init {

            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_best_restaurant).layoutManager = layoutManager

            this.bestRestaurantAdapter = bestRestaurantAdapter
            // This adapter stays local to the holder, so no outer refresh method reaches it; only
            // rebinding this row refreshes it.
            this.bestRestaurantAdapter = hashMap[5]?.let { FindFoodDrinkItemsAdapter(mContext, it, mFoodDrinkClickHandler, 5) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_best_restaurant)?.setOnClickListener(RestaurantSeeMoreClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_best_restaurant)?.setOnClickListener(RestaurantTitleClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_more_best_restaurant_background)?.setOnClickListener(RestaurantImageClickListener(this))
        }

        fun bindItems() {

            if (hashMap[5]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_best_restaurant)
                if (mItemRecycler.adapter == null) {
                    mItemRecycler?.let {
                        it.adapter = bestRestaurantAdapter
                        it.addOnScrollListener(scrollListener)
                    }

                    itemView.findViewById<View>(R.id.shimmer_best_restaurant)?.makeGoneIfVisible()
                }
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_best_restaurant)?.let {
                it.text = "Best $mCityName restaurants you haven’t visited"
            }

            bestRestaurantAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * The bars section is built from hashMap[6] with section id 6, following the same pattern as
     * the restaurant holder.
     */
    inner class ViewHolderBestBars(itemView: View, bestBarsAdapter: FindFoodDrinkItemsAdapter?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        var bestBarsAdapter: FindFoodDrinkItemsAdapter? = null
        var layoutManager: LinearLayoutManager

        init {

            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_best_bars).layoutManager = layoutManager

            this.bestBarsAdapter = bestBarsAdapter
            // This adapter is kept only on the holder; the outer bestBarsAdapter field is never
            // assigned.
            this.bestBarsAdapter = hashMap[6]?.let { FindFoodDrinkItemsAdapter(mContext, it, mFoodDrinkClickHandler, 6) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_best_bars)?.setOnClickListener(BestBarsSeeMoreClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_best_bars)?.setOnClickListener(BestBarsTitleClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_more_best_bars_background)?.setOnClickListener(BestBarsImageClickListener(this))
        }

        fun bindItems() {

            if (hashMap[6]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_best_bars)
                if (mItemRecycler.adapter == null) {
                    mItemRecycler?.let {
                        it.adapter = bestBarsAdapter
                        it.addOnScrollListener(scrollListener)
                    }

                    itemView.findViewById<View>(R.id.shimmer_best_bars)?.makeGoneIfVisible()
                }
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_best_bars)?.let {
                it.text = "Bars for your next drink in $mCityName"
            }

            bestBarsAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * The saved-places section is built from hashMap[7] with section id 7.
     */
    inner class ViewHolderFDYouSaved(itemView: View, yourSavedAdapter: FindFoodDrinkItemsAdapter?): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        var yourSavedAdapter: FindFoodDrinkItemsAdapter? = null
        var layoutManager: LinearLayoutManager

        init {

            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.recycler_fd_your_saved).layoutManager = layoutManager

            this.yourSavedAdapter = yourSavedAdapter
            // This adapter is kept only on the holder; the outer yourSavedAdapter field is never
            // assigned.
            this.yourSavedAdapter = hashMap[7]?.let { FindFoodDrinkItemsAdapter(mContext, it, mFoodDrinkClickHandler, 7) }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_see_more_fd_your_saved)?.setOnClickListener(YouSavedSeeMoreClickListener(this))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fd_your_saved)?.setOnClickListener(YouSavedTitleClickListener(this))
            itemView.findViewById<AppCompatImageView>(R.id.img_more_fd_your_saved_background)?.setOnClickListener(YouSavedImageClickListener(this))
        }

        fun bindItems() {

            if (hashMap[7]?.size != 0) {
                val mItemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler_fd_your_saved)
                if (mItemRecycler.adapter == null) {
                    mItemRecycler?.let {
                        it.adapter = yourSavedAdapter
                        it.addOnScrollListener(scrollListener)
                    }

                    itemView.findViewById<View>(R.id.shimmer_fd_your_saved)?.makeGoneIfVisible()
                }
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_fd_your_saved)?.let {
                it.text = "Your saved places in $mCityName"
            }

            yourSavedAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * A blank row standing in for hidden or unknown sections; its layout alone sets its size.
     */
    inner class ViewHolderFDSpace(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

    /**
     * The whole row is one tap target, wired once at creation, with no per-bind data.
     */
    inner class ViewHolderExploreNearby(itemView: View): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        init {
            itemView.setOnClickListener(ExploreNearbyClickListener(this))
        }

    }

    /**
     * Holds the invite row (type 8). It forces its layout visible and wires the button at
     * creation, and onBindViewHolder does nothing further for it.
     */
    inner class ViewHolderFDInviteFriends(itemView: View): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        init {
            itemView.findViewById<ConstraintLayout>(R.id.layout_invite_friends).makeVisibleIfNot()
            itemView.findViewById<SfuiBoldTextView>(R.id.btn_invite_friends)?.setOnClickListener(InviteFriendsClickListener(this))
        }

    }

    /**
     * This row is shown only when lists 3 to 7 are all empty. Its message depends on whether a
     * city name is known.
     */
    inner class ViewHolderFDNoDataOnLocation(itemView: View): RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@FindFoodDrinkAdapter

        init {
            itemView.findViewById<LinearLayout>(R.id.layout_fd_no_data_on_location)?.makeVisibleIfNot()
            itemView.findViewById<SfuiBoldTextView>(R.id.btn_fd_no_data_on_location)?.setOnClickListener(NoDataOnLocationClickListener(this))
        }

        /**
         * Rerun by setCityName through notifyDataSetChanged, so the message switches between
         * naming the city and the current-location wording.
         */
        fun bindItems() {

            if (mCityName.isNotEmpty() && !mCityName.equals("")) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fd_no_data_on_location)?.let {
                    it.text = "Be the first to rate something in $mCityName"
                }
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_fd_no_data_on_location)?.let {
                    it.text = "Be the first to rate something in current location"
                }
            }

        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The nullable cast accepts a missing layout manager. A manager that is not a
        // LinearLayoutManager or subclass throws ClassCastException here.
        mainManager = recyclerView.layoutManager as LinearLayoutManager?
    }

    /**
     * Refreshes only the best-in-place carousel, the only items adapter published to the outer
     * fields, and only after its holder has been created.
     */
    fun refreshItemsCarousels() {
        bestInPlaceAdapter?.notifyDataSetChanged()
    }

    /**
     * Refreshes the big carousel's items without rebinding its row, so the auto-scroll timer is
     * left as it is.
     */
    fun refreshBigCarousel() {
        bigCarouselAdapter?.notifyDataSetChanged()
    }

    /**
     * Refreshes the popular-lists carousel; it does nothing until that section's holder has been
     * created.
     */
    fun refreshListsCarousel() {
        popularListAdapter?.notifyDataSetChanged()
    }
}
