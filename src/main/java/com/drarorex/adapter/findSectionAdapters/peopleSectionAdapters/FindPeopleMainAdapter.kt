/*
 * Drives a vertical list of "find people" sections, one row per key of hashMap, where each key
 * picks the row's layout and the inner horizontal carousel that shows that key's list. Each view
 * holder builds its own inner adapter over hashMap[key] when it is created. It then writes that
 * adapter back into the outer adapter's matching field, so that refreshBigCarousel,
 * refreshItemsCarousels and refreshCarouselItemOnFollowUnfollow reach the most recently created
 * carousel. Row 0 is a paged carousel that auto-advances on a timer through the shared handler and
 * runnable. The timer advances it only while mainManager reports that row 0 is the first visible
 * row of the outer list.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.FindPeopleClickHandler
import com.drarorex.ui.collection.SnapOnScrollListener.Behavior
import com.drarorex.utils.Category
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.attachSnapHelperWithListener
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import kotlinx.android.synthetic.main.item_find_people_big_carousel.view.*
import kotlinx.android.synthetic.main.item_find_people_discover_tastemakers.view.*
import kotlinx.android.synthetic.main.item_find_people_follow_other_one.view.*
import kotlinx.android.synthetic.main.item_find_people_friends_on_drarorex.view.*
import kotlinx.android.synthetic.main.item_find_people_people_you_might_know.view.*
import kotlinx.android.synthetic.main.item_find_people_popular_featured_profiles.view.*
import kotlinx.android.synthetic.main.item_find_people_popular_profiles_right_now.view.*
import kotlinx.android.synthetic.main.item_findfriends.view.*

class FindPeopleMainAdapter(val mContext : FragmentActivity, val hashMap : HashMap<Int,List<Any>>, val mFindPeopleClickHandler: FindPeopleClickHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type for spacer rows. Its value lies outside every section key used here, so it falls
    // to the else branch of onCreateViewHolder and is skipped by both onBindViewHolder overloads.
    private val TYPE_SPACE = 100

    // Created with the no-argument constructor, so it posts to the looper of the thread that
    // constructs this adapter. The big carousel's auto-scroll timer runs through it.
    var handler: Handler = Handler()
    // Assigned in the big carousel holder's init and replaced each time such a holder is created.
    // resetTimer removes and reposts this same instance.
    var runnable: Runnable? = null
    // Captured on attach. The auto-scroll runnable uses it to check whether the outer list is
    // scrolled to its top. While it is null, the runnable only reschedules itself.
    var mainManager: LinearLayoutManager? = null

    // Each of these stays null until a holder of the matching view type has been created. Until
    // then the refresh methods below do nothing for that section.
    private var peopleBigCarouselAdapter : FindPeopleBigCarouselAdapter? = null
    private var followOthersAdapter : FindPeopleItemsAdapter? = null
    private var findFriendsAdapter : FindPeopleItemsAdapter? = null
    private var peopleMightKnowAdapter : FindPeopleItemsAdapter? = null
    private var popularProfilesAdapter : FindPeopleItemsAdapter? = null
    private var discoverTasteMakersAdapter : FindPeopleItemsAdapter? = null
    private var coolProfilesAdapter : FindPeopleItemsAdapter? = null
    private var featuredProfilesAdapter : FindPeopleItemsAdapter? = null

    // Read only the first time the follow-others row gets its inner adapter, so setCarouselHeading
    // must run before that row first binds for the text to appear.
    private var mFollowOthersCarouselHeading:String? = null
    private var mCityName:String? = null

    // The cast needs the outer RecyclerView to use a LinearLayoutManager, or none. Any other
    // layout manager makes the cast throw ClassCastException.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mainManager = recyclerView.layoutManager as LinearLayoutManager?
    }

    // viewType is the section key returned by getItemViewType. The outer adapter field passed to
    // each holder may still be null, and the holder's init replaces it with a freshly built
    // adapter anyway.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_find_people_big_carousel, parent, false)
                ViewHolderPeopleBigCarousel(holder, peopleBigCarouselAdapter)
            }
            8 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_findfriends, parent, false)
                ViewHolderFindFriends(holder, findFriendsAdapter)
            }
            2 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_find_people_popular_featured_profiles, parent, false)
                ViewHolderFeaturedProfiles(holder, featuredProfilesAdapter)
            }
            3 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_find_people_discover_tastemakers, parent, false)
                ViewHolderDiscoverTasteMakers(holder, discoverTasteMakersAdapter)
            }
            4 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_find_people_people_you_might_know, parent, false)
                ViewHolderPeopleYouMightKnow(holder, peopleMightKnowAdapter)
            }
            5 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_find_people_follow_other_one, parent, false)
                ViewHolderFollowOthers(holder,followOthersAdapter)
            }
            6 -> {
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_find_people_popular_profiles_right_now, parent, false)
                ViewHolderPopularProfiles(holder,popularProfilesAdapter)
            }
            else -> {
                // Reached for TYPE_SPACE and for any other value, giving an empty spacer row that
                // is never bound.
                val holder = LayoutInflater.from(parent.context).inflate(R.layout.test_space_layout, parent, false)
                ViewHolderPeopleSpace(holder)
            }
        }
    }

    // position is not used, because each holder reads hashMap by its own fixed key. Spacer holders
    // match no branch and are left as inflated.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder as ViewHolderPeopleBigCarousel).bindItems()
            }
            8 -> {
                (holder as ViewHolderFindFriends).bindItems()
            }
            2 -> {
                (holder as ViewHolderFeaturedProfiles).bindItems()
            }
            3 -> {
                (holder as ViewHolderDiscoverTasteMakers).bindItems()
            }
            4 -> {
                (holder as ViewHolderPeopleYouMightKnow).bindItems()
            }
            5 -> {
                (holder as ViewHolderFollowOthers).bindItems()
            }
            6 -> {
                (holder as ViewHolderPopularProfiles).bindItems()
            }
        }
    }

    // Payloads are ignored: a partial change notification for any row rebinds it in full, exactly
    // as the two-argument overload does.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (holder.itemViewType) {
            0 -> {
                (holder as ViewHolderPeopleBigCarousel).bindItems()
            }
            8 -> {
                (holder as ViewHolderFindFriends).bindItems()
            }
            2 -> {
                (holder as ViewHolderFeaturedProfiles).bindItems()
            }
            3 -> {
                (holder as ViewHolderDiscoverTasteMakers).bindItems()
            }
            4 -> {
                (holder as ViewHolderPeopleYouMightKnow).bindItems()
            }
            5 -> {
                (holder as ViewHolderFollowOthers).bindItems()
            }
            6 -> {
                (holder as ViewHolderPopularProfiles).bindItems()
            }
        }
    }

    // A section whose list is present but empty, or an unknown key, is shown as a spacer
    override fun getItemViewType(position: Int): Int {
        // The position is mapped to a key by indexing the map's key iteration order, rebuilt into
        // an array on each call. For example, if the keys iterate as 0, 2, 5 and hashMap[2] is an
        // empty list, the view types are 0, 100 and 5.
        return when {
            // Key 0 has no empty check, so the big carousel row keeps its own layout even when its
            // list is empty.
            hashMap.keys.toIntArray()[position] == 0 -> {
                hashMap.keys.toIntArray()[position]
            }
            hashMap.keys.toIntArray()[position] == 8 -> {
                if(hashMap[8] != null && hashMap[8]!!.size == 0){
                    TYPE_SPACE
                }else{
                    hashMap.keys.toIntArray()[position]
                }
            }
            hashMap.keys.toIntArray()[position] == 2 -> {
                if(hashMap[2] != null && hashMap[2]!!.size == 0){
                    TYPE_SPACE
                }else{
                    hashMap.keys.toIntArray()[position]
                }
            }
            hashMap.keys.toIntArray()[position] == 3 -> {
                if(hashMap[3] != null && hashMap[3]!!.size == 0){
                    TYPE_SPACE
                }else{
                    hashMap.keys.toIntArray()[position]
                }
            }
            hashMap.keys.toIntArray()[position] == 4 -> {
                if(hashMap[4] != null && hashMap[4]!!.size == 0){
                    TYPE_SPACE
                }else{
                    hashMap.keys.toIntArray()[position]
                }
            }
            hashMap.keys.toIntArray()[position] == 5 -> {
                if(hashMap[5] != null && hashMap[5]!!.size == 0){
                    TYPE_SPACE
                }else{
                    hashMap.keys.toIntArray()[position]
                }
            }
            hashMap.keys.toIntArray()[position] == 6 -> {
                if(hashMap[6] != null && hashMap[6]!!.size == 0){
                    TYPE_SPACE
                }else{
                    hashMap.keys.toIntArray()[position]
                }
            }
            else -> {
                // Covers keys with no case above, such as 1 or 7, even when their lists hold
                // items.
                TYPE_SPACE
            }
        }
    }

    // One row per key, spacer rows included, so every key counts toward the size.
    override fun getItemCount(): Int {
        return hashMap.size
    }

    // Only the carousel created by the most recent row-0 holder is notified.
    fun refreshBigCarousel() {
        if (peopleBigCarouselAdapter != null) {
            peopleBigCarouselAdapter!!.notifyDataSetChanged()
        }
    }

    // carouselValue uses the same keys as hashMap. Key 0 and unknown values fall through and do
    // nothing, so the big carousel is refreshed only through refreshBigCarousel.
    fun refreshItemsCarousels(carouselValue: Int) {
        when(carouselValue){
            8 -> {
                if (findFriendsAdapter != null) {
                    findFriendsAdapter!!.notifyDataSetChanged()
                }
            }
            2 -> {
                if (featuredProfilesAdapter != null) {
                    featuredProfilesAdapter!!.notifyDataSetChanged()
                }
            }
            3 -> {
                if (discoverTasteMakersAdapter != null) {
                    discoverTasteMakersAdapter!!.notifyDataSetChanged()
                }
            }
            4 -> {
                if (peopleMightKnowAdapter != null) {
                    peopleMightKnowAdapter!!.notifyDataSetChanged()
                }
            }
            5 -> {
                if (followOthersAdapter != null) {
                    followOthersAdapter!!.notifyDataSetChanged()
                }
            }
            6 -> {
                if (popularProfilesAdapter != null) {
                    popularProfilesAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    // position indexes items inside the tastemakers carousel, not rows of this outer list.
    fun refreshCarouselItemOnFollowUnfollow(position: Int){
        if (discoverTasteMakersAdapter != null) {
            discoverTasteMakersAdapter!!.notifyItemChanged(position)
        }
    }

    // The category is compared with the integers Utils returns for four Category values, and the
    // matching string resource becomes the follow-others heading.
    fun setCarouselHeading(category: Int?){
        val movieCategory = Utils.getCategoryInteger(Category.MOVIE)
        val seriesCategory = Utils.getCategoryInteger(Category.SERIES)
        val bookCategory = Utils.getCategoryInteger(Category.BOOK)
        val podcastCategory= Utils.getCategoryInteger(Category.PODCAST)

        // A null or unmatched category leaves the previous heading unchanged, which is null before
        // the first match.
        when{
            category != null && category == movieCategory ->
                mFollowOthersCarouselHeading = mContext.resources.getString(R.string.follow_other_movie_lovers)
            category != null && category == seriesCategory ->
                mFollowOthersCarouselHeading = mContext.resources.getString(R.string.follow_other_tv_show_lovers)
            category != null && category == bookCategory ->
                mFollowOthersCarouselHeading = mContext.resources.getString(R.string.follow_other_book_lovers)
            category != null && category == podcastCategory ->
                mFollowOthersCarouselHeading = mContext.resources.getString(R.string.follow_other_podcast_lovers)
        }
    }

    fun setCityNameInCarouselHeading(cityName:String?){
        // Stores the heading text as the fixed prefix followed by the given city name.
        mCityName = TextUtils.concat("Cool profiles in ",cityName).toString()
    }

    inner class ViewHolderPeopleSpace(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Row for key 8, holding a horizontal carousel of that section's list.
    inner class ViewHolderFindFriends(itemView: View, findFriendsAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var findFriendsAdapter = findFriendsAdapter
        var layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            Log.i("checkGoingForFriends","1")
            itemView.recycler_friends?.layoutManager = layoutManager
            // The inner adapter is built over hashMap[8] cast to a mutable list. The cast throws
            // if the stored list is not a MutableList. With no entry for key 8, the adapter is
            // null.
            this.findFriendsAdapter = if(hashMap[8] != null){
                FindPeopleItemsAdapter(mContext,hashMap[8]!! as MutableList<Any?>,mFindPeopleClickHandler,8)
            } else{
                null
            }
            // Publishing the adapter lets refreshItemsCarousels(8) notify it. A later holder of
            // this type replaces it.
            this@FindPeopleMainAdapter.findFriendsAdapter = this.findFriendsAdapter
        }

        /**
         * An empty list leaves the row untouched, so the shimmer placeholder keeps showing.
         * Otherwise the adapter is attached once, and every later bind only resets load-more and
         * notifies.
         */
        fun bindItems() {
            if(hashMap[8] != null && hashMap[8]!!.isEmpty()){

            }else{
                // The null check makes attaching, the scroll listener and hiding the shimmer
                // happen once per holder. If the adapter is null, this block runs again on every
                // bind.
                if(itemView.recycler_friends?.adapter == null){
                    itemView.recycler_friends?.adapter = findFriendsAdapter
                    findFriendsAdapter?.setScrollListener(itemView.recycler_friends,layoutManager)
                    itemView.shimmer_find_friends?.makeGoneIfVisible()
                }
            }

            // Runs on every bind, including an empty-list bind, to turn off the load-more state
            // before the carousel redraws.
            if (findFriendsAdapter != null) {
                findFriendsAdapter!!.updateLoadMore(false)
            }

            if (findFriendsAdapter != null) {
                findFriendsAdapter!!.notifyDataSetChanged()
            }
        }
    }

    inner class ViewHolderFriendsOnDraroRex(itemView: View, mFriendsOnDraroRexAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var mFriendsOnDraroRexAdapter: FindPeopleItemsAdapter? = mFriendsOnDraroRexAdapter
        var layoutManager =  LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            itemView.recycler_people_friends_on_drarorex?.layoutManager = layoutManager
            this.mFriendsOnDraroRexAdapter = if(hashMap[1] != null){
                FindPeopleItemsAdapter(mContext,hashMap[1]!! as MutableList<Any?>,mFindPeopleClickHandler,1)
            } else{
                null
            }
        }

        fun bindItems() {
            if(hashMap[1] != null && hashMap[1]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_friends_on_drarorex?.adapter == null){
                    itemView.recycler_people_friends_on_drarorex?.adapter = mFriendsOnDraroRexAdapter
                    itemView.shimmer_people_friends_on_drarorex?.makeGoneIfVisible()
                }
            }

            if (mFriendsOnDraroRexAdapter != null) {
                mFriendsOnDraroRexAdapter!!.setScrollListener(itemView.recycler_people_friends_on_drarorex,layoutManager)
            }

            if (mFriendsOnDraroRexAdapter != null) {
                mFriendsOnDraroRexAdapter!!.updateLoadMore(false)
            }

            if (mFriendsOnDraroRexAdapter != null) {
                mFriendsOnDraroRexAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Row for key 2. It follows the same create-once, attach-once pattern as the find-friends row,
    // but sets the scroll listener only inside the first-attach block.
    inner class ViewHolderFeaturedProfiles(itemView: View, mFeaturedProfilesAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var mFeaturedProfilesAdapter: FindPeopleItemsAdapter? = mFeaturedProfilesAdapter
        var layoutManager =  LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            itemView.recycler_people_featured_profiles?.layoutManager = layoutManager
            this.mFeaturedProfilesAdapter = if(hashMap[2] != null){
                FindPeopleItemsAdapter(mContext,hashMap[2]!! as MutableList<Any?>,mFindPeopleClickHandler,2)
            } else{
                null
            }
            this@FindPeopleMainAdapter.featuredProfilesAdapter = this.mFeaturedProfilesAdapter
        }

        fun bindItems() {
            if(hashMap[2] != null && hashMap[2]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_featured_profiles?.adapter == null){
                    itemView.recycler_people_featured_profiles?.adapter = mFeaturedProfilesAdapter
                    itemView.shimmer_people_featured_profiles?.makeGoneIfVisible()
                    if (mFeaturedProfilesAdapter != null) {
                        mFeaturedProfilesAdapter!!.setScrollListener(itemView.recycler_people_featured_profiles,layoutManager)
                    }
                }
            }

            if (mFeaturedProfilesAdapter != null) {
                mFeaturedProfilesAdapter!!.updateLoadMore(false)
            }

            if (mFeaturedProfilesAdapter != null) {
                mFeaturedProfilesAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Row for key 3. Its adapter is also the one refreshCarouselItemOnFollowUnfollow notifies by
    // item position.
    inner class ViewHolderDiscoverTasteMakers(itemView: View, mDiscoverTasteMakersAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var mDiscoverTasteMakersAdapter: FindPeopleItemsAdapter? = mDiscoverTasteMakersAdapter
        var layoutManager =  LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            itemView.recycler_people_discover_taste_makers?.layoutManager = layoutManager
            this.mDiscoverTasteMakersAdapter = if(hashMap[3] != null){
                FindPeopleItemsAdapter(mContext,hashMap[3]!! as MutableList<Any?>,mFindPeopleClickHandler,3)
            } else{
                null
            }
            // Without this write-back, follow and unfollow updates would reach no carousel.
            this@FindPeopleMainAdapter.discoverTasteMakersAdapter = this.mDiscoverTasteMakersAdapter
        }

        fun bindItems() {
            if(hashMap[3] != null && hashMap[3]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_discover_taste_makers?.adapter == null){
                    itemView.recycler_people_discover_taste_makers?.adapter = mDiscoverTasteMakersAdapter
                    itemView.shimmer_people_discover_taste_makers?.makeGoneIfVisible()
                    if (mDiscoverTasteMakersAdapter != null) {
                        mDiscoverTasteMakersAdapter!!.setScrollListener(itemView.recycler_people_discover_taste_makers,layoutManager)
                    }                }
            }

            if (mDiscoverTasteMakersAdapter != null) {
                mDiscoverTasteMakersAdapter!!.updateLoadMore(false)
            }

            if (mDiscoverTasteMakersAdapter != null) {
                mDiscoverTasteMakersAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Row for key 4, which works the same way as the featured-profiles row.
    inner class ViewHolderPeopleYouMightKnow(itemView: View, mPeopleMightKnowAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var mPeopleMightKnowAdapter: FindPeopleItemsAdapter? = mPeopleMightKnowAdapter
        var layoutManager =  LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            itemView.recycler_people_people_you_might_know?.layoutManager = layoutManager
            this.mPeopleMightKnowAdapter = if(hashMap[4] != null){
                FindPeopleItemsAdapter(mContext,hashMap[4]!! as MutableList<Any?>,mFindPeopleClickHandler,4)
            } else{
                null
            }
            this@FindPeopleMainAdapter.peopleMightKnowAdapter = this.mPeopleMightKnowAdapter
        }

        fun bindItems() {
            if(hashMap[4] != null && hashMap[4]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_people_you_might_know?.adapter == null){
                    itemView.recycler_people_people_you_might_know?.adapter = mPeopleMightKnowAdapter
                    itemView.shimmer_people_people_you_might_know?.makeGoneIfVisible()
                    if (mPeopleMightKnowAdapter != null) {
                        mPeopleMightKnowAdapter!!.setScrollListener(itemView.recycler_people_people_you_might_know,layoutManager)
                    }
                }
            }

            if (mPeopleMightKnowAdapter != null) {
                mPeopleMightKnowAdapter!!.updateLoadMore(false)
            }

            if (mPeopleMightKnowAdapter != null) {
                mPeopleMightKnowAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Row for key 5. It also shows the heading chosen by setCarouselHeading.
    inner class ViewHolderFollowOthers(itemView: View, mFollowOthersAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var mFollowOthersAdapter: FindPeopleItemsAdapter? = mFollowOthersAdapter
        var layoutManager =  LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            itemView.recycler_people_follow_other_one?.layoutManager = layoutManager
            this.mFollowOthersAdapter = if(hashMap[5] != null){
                FindPeopleItemsAdapter(mContext,hashMap[5]!! as MutableList<Any?>,mFindPeopleClickHandler,5)
            } else{
                null
            }
            this@FindPeopleMainAdapter.followOthersAdapter = this.mFollowOthersAdapter
        }

        fun bindItems() {
            if(hashMap[5] != null && hashMap[5]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_follow_other_one?.adapter == null){
                    itemView.recycler_people_follow_other_one?.adapter = mFollowOthersAdapter
                    // The heading is set only here, inside the first-attach block, so calling
                    // setCarouselHeading after this row has bound does not change the visible
                    // text.
                    itemView.txt_people_follow_other_one?.text = mFollowOthersCarouselHeading
                    itemView.shimmer_people_follow_other_one?.makeGoneIfVisible()
                    if (mFollowOthersAdapter != null) {
                        mFollowOthersAdapter!!.setScrollListener(itemView.recycler_people_follow_other_one,layoutManager)
                    }
                }
            }

            if (mFollowOthersAdapter != null) {
                mFollowOthersAdapter!!.updateLoadMore(false)
            }

            if (mFollowOthersAdapter != null) {
                mFollowOthersAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Row for key 6, which works the same way as the featured-profiles row.
    inner class ViewHolderPopularProfiles(itemView: View, mPopularProfilesAdapter: FindPeopleItemsAdapter?) : RecyclerView.ViewHolder(itemView){
        var mPopularProfilesAdapter: FindPeopleItemsAdapter? = mPopularProfilesAdapter
        var layoutManager =  LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)

        init {
            itemView.recycler_people_popular_profiles_right_now?.layoutManager = layoutManager
            this.mPopularProfilesAdapter = if(hashMap[6] != null){
                FindPeopleItemsAdapter(mContext,hashMap[6]!! as MutableList<Any?>,mFindPeopleClickHandler,6)
            } else{
                null
            }
            this@FindPeopleMainAdapter.popularProfilesAdapter = this.mPopularProfilesAdapter
        }

        fun bindItems() {
            if(hashMap[6] != null && hashMap[6]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_popular_profiles_right_now?.adapter == null){
                    itemView.recycler_people_popular_profiles_right_now?.adapter = mPopularProfilesAdapter
                    itemView.shimmer_people_popular_profiles_right_now?.makeGoneIfVisible()
                    if (mPopularProfilesAdapter != null) {
                        mPopularProfilesAdapter!!.setScrollListener(itemView.recycler_people_popular_profiles_right_now,layoutManager)
                    }
                }
            }

            if (mPopularProfilesAdapter != null) {
                mPopularProfilesAdapter!!.updateLoadMore(false)
            }

            if (mPopularProfilesAdapter != null) {
                mPopularProfilesAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Row for key 0: a horizontally paged carousel with an indicator and a timer-driven
    // auto-advance. It reports its settled page back through OnSnapPositionChangeListener.
    inner class ViewHolderPeopleBigCarousel(itemView: View, mPeopleBigCarouselAdapter: FindPeopleBigCarouselAdapter?) :
        RecyclerView.ViewHolder(itemView),OnSnapPositionChangeListener {
        var mPeopleBigCarouselAdapter: FindPeopleBigCarouselAdapter? = mPeopleBigCarouselAdapter
        /**
         * Page the timer treats as current. Both the runnable and onSnapPositionChange update it.
         */
        var snapPosition = 0
        /**
         * Delay in milliseconds between auto-advance steps, and after each snap change.
         */
        val CAROUSEL_TIMER: Long = 4000

        init {
            // The inner adapter is created before the runnable below, because the runnable is only
            // set up when this adapter is non-null.
            this.mPeopleBigCarouselAdapter = if(hashMap[0] != null){
                FindPeopleBigCarouselAdapter(mContext,hashMap[0]!! as MutableList<Any>,mFindPeopleClickHandler)
            }else{
                null
            }
            this@FindPeopleMainAdapter.peopleBigCarouselAdapter = this.mPeopleBigCarouselAdapter

            // Horizontal manager for the carousel. Smooth scrolls to the next page go through it.
            val layoutManager = ScrollingLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            itemView?.recycler_people_big_carousel?.layoutManager = layoutManager
            // Any existing fling listener is cleared first, because attaching a SnapHelper to a
            // RecyclerView that already has an OnFlingListener throws IllegalStateException.
            itemView?.recycler_people_big_carousel?.onFlingListener = null

            // PagerSnapHelper settles the carousel on exactly one page per swipe or fling.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(itemView?.recycler_people_big_carousel)
            // Registers this holder to receive snap position changes, using the
            // NOTIFY_ON_SCROLL_STATE_IDLE behaviour.
            itemView?.recycler_people_big_carousel?.attachSnapHelperWithListener(snapHelper, this, Behavior.NOTIFY_ON_SCROLL_STATE_IDLE)

            // Auto-advances the carousel while it is the first visible row, wrapping to the start after the last page
            this.mPeopleBigCarouselAdapter?.let { adapter ->
                runnable = object :Runnable{
                    // Each run advances only when snapPosition is a valid page and the outer
                    // list's first visible row is position 0. Every path posts the runnable again,
                    // so one post keeps it running.
                    override fun run() {
                        if (snapPosition < adapter.itemCount) {
                            if (mainManager != null && mainManager!!.findFirstVisibleItemPosition() == 0) {
                                // On the last page it jumps back without animation. For example,
                                // with 3 pages, snapPosition 2 becomes 0, while snapPosition 0
                                // smooth-scrolls to 1.
                                if (snapPosition == adapter.itemCount - 1) {
                                    snapPosition = 0
                                    itemView?.recycler_people_big_carousel?.scrollToPosition(snapPosition)
                                    handler.postDelayed(this, CAROUSEL_TIMER)
                                    return
                                }
                                snapPosition += 1
                                itemView?.recycler_people_big_carousel?.smoothScrollToPosition(snapPosition)
                            }
                        }
                        // Reached after a normal advance and also when no advance happened, such
                        // as when the outer list is scrolled away from row 0 or snapPosition is
                        // out of range.
                        handler.postDelayed(this, CAROUSEL_TIMER)
                    }
                }
            }
        }

        /**
         * An empty list for key 0 still gets this row type, and the shimmer stays visible. The
         * first non-empty bind attaches the adapter and indicator, then starts the timer.
         */
        fun bindItems() {
            if(hashMap[0] != null && hashMap[0]!!.isEmpty()){

            }else{
                if(itemView.recycler_people_big_carousel?.adapter == null){
                    itemView?.recycler_people_big_carousel?.adapter = mPeopleBigCarouselAdapter
                    itemView.recycler_indicator_people_big_carousel?.attachToRecyclerView(itemView.recycler_people_big_carousel)
                    itemView.shimmer_top_carousel?.makeGoneIfVisible()
                    // The timer is started only on the first attach, so rebinding does not queue
                    // extra copies of the runnable.
                    if (runnable != null) {
                        handler.postDelayed(runnable!!, CAROUSEL_TIMER)
                    } }
            }

            if (mPeopleBigCarouselAdapter != null) {
                mPeopleBigCarouselAdapter!!.notifyDataSetChanged()
            }
        }

        /**
         * Fires after a user swipe or an auto-advance settles. Syncing snapPosition keeps the next
         * step relative to the page actually shown.
         */
        override fun onSnapPositionChange(position: Int) {
            snapPosition = position
            resetTimer()
        }

        /**
         * Removing before reposting keeps at most one pending run from these calls, and restarts
         * the full delay after each snap change.
         */
        private fun resetTimer() {
            if (runnable != null) {
                if (runnable != null) {
                    handler.removeCallbacks(runnable!!)
                }
                if (runnable != null) {
                    handler.postDelayed(runnable!!, CAROUSEL_TIMER)
                }
            }
        }
    }
}
