package com.drarorex.ui.newExplore

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.SearchAdapter
import com.drarorex.data.Loader
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Preferences

/**
 * The fragment is also a (View, MotionEvent) -> Boolean. It is passed as "this" to SearchAdapter,
 * which receives the touch handler in invoke() below.
 */
class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {
    /**
     * Category.valueOf needs the stored "saved_category" string to match a Category constant name
     * exactly. The category label is only rewritten when mCategory equals the PLACES integer.
     */
    private val onSearch: () -> Unit = {
        val sc = requireActivity().getSharedPreferences(
            "saved_category",
            Context.MODE_PRIVATE
        ).getString("saved_category", "")
        val saveCategory = Category.valueOf(sc!!)
        val category: String? =
            CategoryStringResClass.getValue(requireContext(), saveCategory)
        if (Utils.getCategoryInteger(Category.PLACES) == mCategory) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text =
                String.format(Locale.ENGLISH, getString(R.string.for_category), category)
        }
    }

    /**
     * The action depends on the runtime type of the item. For PersonResultM, "value" chooses the
     * destination screen. For Media, it is stored as the "category" Int.
     */
    private val onItemSelected: (Any, Int) -> Unit = { anyItem, value ->
        when (anyItem) {
            is PersonResultM -> {
                val b = Bundle()
                b.putString(
                    "search_ids",
                    anyItem.search_ids
                )
                b.putString(
                    "search_feed",
                    anyItem.search_feed
                )
                b.putString(
                    "search_feed_type",
                    anyItem.search_feed_type
                )
                b.putString(
                    "engagement_group",
                    anyItem.engagement_group
                )
                b.putString(
                    "rec_type",
                    anyItem.rec_type
                )
                b.putString(
                    "search_source_page",
                    anyItem.search_source_page
                )
                b.putString(
                    "search_position",
                    anyItem.search_position.toString()
                )
                b.putString(
                    "search_source_term",
                    mSearchedCharacters.toString()
                )
                b.putString("search_source_type", "searched")
                b.putString("group_name", anyItem.group_name)

                Log.e("bundle after search", b.toString())

                // Order matters here: 2287 and 2288 also satisfy the ">= 2285" test below, so this
                // branch must come first. For example, 2286 opens the group tab, 2287 opens the
                // profile screen, and 1500 opens the people-profile tab.
                when {
                    value == 1 ||
                            value == 0 ||
                            value == 2287 ||
                            value == 2288 -> {
                        b.putString("profile_type", "drawerProfile.profile_type")

                        b.putString("friend_id", anyItem.entity_id)
                        // The same entity_id goes in under both friend_id and group_id before
                        // EnterProfileFragment is created.
                        b.putString("group_id", anyItem.entity_id)
                        requireActivity().loadFragment(
                            EnterProfileFragment.init(b),
                            R.id.container
                        )
                    }

                    value >= 2285 -> {
                        b.putString("server_id", anyItem.id)
                        listener?.addTab(b, "Discover-Group")

                    }

                    else -> {
                        b.putString("server_id", anyItem.id)
                        b.putString("category", "category")
                        b.putString("name", "name")
                        b.putString("image_url", anyItem.image_url)
                        b.putBoolean("status", false)
                        listener?.addTab(b, "Discover-viewPeopleProfile")
                    }
                }
            }
            is Media -> {
                val b = Bundle()
                Log.d("TAG22", "onItemSelected: " + anyItem.name)
                Log.d("TAG22", "onItemSelected1: " + anyItem)

                // These fields go through toString(), so a null field is stored as the text "null"
                // rather than being left out.
                b.putString("search_ids", anyItem.search_ids.toString())
                b.putString("search_feed", anyItem.search_feed.toString())
                b.putString("search_feed_type", anyItem.search_feed_type.toString())
                b.putString("engagement_group", anyItem.engagement_group.toString())
                b.putString("rec_type", anyItem.rec_type.toString())
                b.putString("search_source_page", anyItem.search_source_page.toString())
                b.putString("search_position", anyItem.search_position.toString())
                b.putString("search_source_term", mSearchedCharacters.toString())
                b.putString("search_source_type", "searched")
                b.putString("movie_name", anyItem.name)
                b.putString("movie_desp", anyItem.shortDesc)
                val flag = anyItem.isPrivacy
                Log.d("privacy", flag.toString())
                // Both branches store the same flag. Only a private item clears the view pager
                // fragments before the detail tab is added.
                if (flag) {
                    b.putBoolean("privacy", flag)
                    Log.d("makePrivacy", value.toString())
                    requireActivity().clearAllViewPagerFragments()

                } else {
                    b.putBoolean("privacy", flag)
                    Log.d("privacy1", value.toString())

                }
                b.putInt("category", value)
                b.putString("id", anyItem.id)
                b.putString("image_url", anyItem.imageUrl)
                // The cast throws ClassCastException at runtime unless the Media instance
                // implements Parcelable.
                b.putParcelable("data", anyItem as Parcelable)
                b.putString("screen", SearchNewExploreFragment::class.java.simpleName)

                listener?.addTab(b, "Explore-ReviewLogDetail")


            }
            is LocationDataModel -> {
                val b = Bundle()
                b.putString(
                    "images",
                    anyItem.mediaPercent.toString()
                )
                b.putString(
                    "search_ids",
                    anyItem.mediaPercent.toString()
                )
                b.putString(
                    "search_feed",
                    anyItem.searchFeed
                )
                b.putString(
                   "search_feed_type",
                   anyItem.searchfeedType
               )
                b.putString(
                    "engagement_group",
                    anyItem.engamentGroup
                )
                b.putString(
                    "rec_type",
                    anyItem.recType
                )
                b.putString(
                    "search_source_page",
                    anyItem.searchSourcePage
                )
                b.putString(
                    "search_position",
                    anyItem.searchPosition.toString()
                )
                b.putString(
                    "search_source_term",
                    mSearchedCharacters.toString()
                )
                b.putString("search_source_type", "searched")
                b.putString("group_name", anyItem.name)
                b.putString("groupId", anyItem.id)
                b.putString("location", "1")
                Log.e("checkLocation", anyItem.nativeId.toString())
                b.putString("locDetail", anyItem.nativeId.toString())
                setLocDetail(b)
            }
        }
    }

    /**
     * In landscape the pager fragments are cleared and the detail goes into content_frame_detail.
     * Otherwise it replaces R.id.container in the activity's fragment manager. Neither path adds a
     * back-stack entry.
     */
    private fun setLocDetail(bundle: Bundle, fragment: Fragment = Fragment()) {
        if (Utils.isLanscape(requireActivity())) {
            requireActivity().clearAllViewPagerFragments()
            if (bundle != null) {
                replaceFragmentWithoutBackStack(
                    bundle, fragment.childFragmentManager,
                    R.id.content_frame_detail,
                    LocExploreDetailFragment::class.java.name
            )
        }

        } else {
            replaceFragmentWithoutBackStack(
                bundle, requireActivity().supportFragmentManager,
                R.id.container,
                LocExploreDetailFragment::class.java.name
            )
        }
    }

    /**
     * The touch handler clears the search field and hides the keyboard. Returning true reports the
     * touch as consumed.
     */
    override fun invoke(p1: View, p2: MotionEvent): Boolean {
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).setText("")
        hideKeyboard()
        return true
    }

    var mCategory: Int? = null
    var mPageNo = 1
    private var mSearchedCharacters: String? = null
    /**
     * This is created once in setAdapter, as a vertical, non-reversed list.
     */
    private var mLayoutPresSuggestionManager: LinearLayoutManager? = null
    private var mFromScreen: String? = null
    private var mSearchNextPage: String? = null
    var mSearchList: MutableList<Any>? = null
    var mAdapter: SearchAdapter? = null
    var mViewModel: SearchModel? = null

    private var mFromExploreTab = false

    private var mSearchedMediaType: String? = null
    private var mSearchedItems = 0

    companion object {
        const val ARG_FROM_TAB = "argFromTab"

        /**
         * Only fromExplore is also copied into arguments, which the framework keeps when it
         * recreates the fragment. mFromScreen and mFromExploreTab are set on this instance only.
         */
        fun init(fromExplore: Boolean, screenName: String) =
            SearchNewExploreFragment().apply {
                this.mFromScreen = screenName
                this.mFromExploreTab = fromExplore

                arguments = Bundle().apply {
                    putBoolean(ARG_FROM_TAB, fromExplore)
                }
            }
    }

    /**
     * Nothing happens when there is no network or the query is empty, so mPageNo only advances
     * when a request is sent.
     */
    private fun loadMore() {
        if (Utils.isNetworkAvailable(mContent)
            && !requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text.isNullOrEmpty()
        ) {
            // The page is incremented before the request, so the first loadMore asks for page 2.
            ++mPageNo
            mViewModel?.getSearchList(
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text?.toString(),
                mPageNo
            )

            // A Loader row is appended to the end of the list as a placeholder while the next page
            // loads.
            mSearchList?.add(Loader())
            mSearchList?.let {
                val size = it.size + 1
                mAdapter?.notifyItemInserted(size)
            }
        }
    }


    /**
     * This runs only on the first call. Later calls keep the existing adapter and layout manager,
     * which lets update() call it every time.
     */
    fun setAdapter() {
        if (mAdapter == null) {
            mAdapter = SearchAdapter(onItemSelected, onSearch, this)
        mLayoutPresSuggestionManager =
            LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.list_results).layoutManager = mLayoutPresSuggestionManager
        requireView().findViewById<RecyclerView>(R.id.list_results).adapter = mAdapter

        }

    }

    /**
     * This runs on Dispatchers.IO. It also stores the lowercased media type in mSearchNextPage.
     */
    private suspend fun sendReccomendationAnalytics(){
        withContext(Dispatchers.IO) {
            val bundle = Bundle()
            val mediaTypeE = mSearchedMediaType
            // "mediatype" is only added when a media type has been set, and "accesspoint" only
            // when mFromScreen is non-null.
            if (mediaTypeE != null) {
                mSearchNextPage = mediaTypeE.toLowerCase()
                bundle.putString(
                    "mediatype",
                    Utils.getEventCategoryNameFromString(mediaTypeE)
                )
            }
            bundle.putInt("searchreco_results", mSearchedItems)
            bundle.putString("searchreco_term", mSearchedCharacters)
            if (mFromScreen != null) {
                val screenName = mFromScreen
                bundle.putString("accesspoint", screenName?.toLowerCase())
            }
            Utils.logFireBaseEvents("searchrecco", bundle)
        }
    }

    /**
     * The hint is left unchanged when mCategory is null or matches none of these values. The last
     * test compares mCategory with 7 directly.
     */
    private fun setTrialData() {
        if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_movie_heading)
        }
        else if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_tv_show_heading)
        }
        else if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_book_heading)
        }
        else if (mCategory != null && mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_podcast_heading)
        }
        else if (mCategory == 7) {
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.hint = getString(R.string.search_people_heading)
        }

    }


    /**
     * A null category is saved as the text "null", because a string template renders null that
     * way.
     */
    fun update(category: Category?) {
        Preferences.prefs?.let { saveValue(it, "saved_category", "$category") }
        Preferences.prefs?.let { saveValue(it, "category", Utils.getCategoryInteger(category)) }
        mSearchedMediaType = "${category?.name}"
        setAdapter()
        mAdapter?.setCategory(category)
        // RESTAURANT and BAR show the location-search views, and every other category hides them.
        // btn_location is hidden in every branch.
        when (category) {

            Category.MOVIE -> {
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.search_for_movies)
                setIconsOnTextView(R.drawable.ic_movie_explore)

            }
            Category.SERIES ->{
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.series)
                setIconsOnTextView(R.drawable.ic_tv_explore)

            }
            Category.PODCAST ->{
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                setIconsOnTextView(R.drawable.ic_podcast_explore)
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.podcast)

            }
            Category.BOOK ->{

                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))


                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.books)
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                setIconsOnTextView(R.drawable.ic_book_explore)

            }

            Category.RESTAURANT -> {

                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))
                // Only RESTAURANT changes the search hint here. Other hints come from
                // setTrialData.
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).hint = context?.getString(R.string.type_name)

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.restaurants)
                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeVisible(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                setIconsOnTextView(R.drawable.ic_restaurant_explore)
            }
            Category.BAR -> {

                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))

                makeVisible(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeVisible(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).text = getString(R.string.bar_club)
                setIconsOnTextView(R.drawable.ic_bars_explore)

            }
            else -> {
                makeGone(requireView().findViewById<AppCompatImageView>(R.id.loc_search))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search))
                makeGone(requireView().findViewById<ConstraintLayout>(R.id.constraint_layout_loc))
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.btn_location))
            }
        }
        // When opened from the explore tab, the suggestion text is cleared after the category
        // views are set.
        if (mFromExploreTab) {
            requireView().findViewById<TextView>(R.id.txt_suggest).text = ""
            }
        }
}
