package com.drarorex.ui.newExplore

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.adapter.PreSuggestionAdapter
import com.drarorex.adapter.PreSuggestionRBPAdapter
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.EncryptedPreferences
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import unnamed.Preferences

/**
 * The fragment doubles as a touch handler, so it can be passed anywhere a (View, MotionEvent) ->
 * Boolean listener is expected.
 */
class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {

    var mCategory: Int? = null
    private var fromNavigationActivity: Boolean = false
    private var mCurrentLocation: Boolean = false
    private var mCurrentSelectedPlace: SelectedLocation? = null
    private var mCustomLat: Double = 0.0
    private var mCustomLng: Double = 0.0

  /* Result Vars*/
    private lateinit var loadMorePeopleSuggestion: () -> Unit
    private lateinit var onItemPeopleSelected: (Int) -> Unit
    private lateinit var onFollowThePerson: (Int) -> Unit
    var sAdapter: FriendsSearchAdapter? = null
    private var mLayoutPeopleManager: LinearLayoutManager? = null
    var mSearchList: MutableList<Any>? = null
    private var mFromScreen: String? = null
    var mSearchedCharacters: String? = null
    private var mFirstTime = false
    private var mPreSuggestionList: ArrayList<Any>? = ArrayList()

    /* Recycler View Pagination*/
    var mPageNo = 1
    var mIsFromFDDeepDive: Boolean = false
    var mViewModel: SearchModel? = null
    var mSuggestionAdapter: PreSuggestionAdapter? = null
    var mSuggestionRBPAdapter: PreSuggestionRBPAdapter? = null

    /**
     * 1 shows only list_suggestion and 2 shows only list_results. Any other value shows
     * list_friends. txt_suggest is hidden in every case. Throws if called while the fragment has
     * no view.
     */
    fun handleRecyclerViewVisibililty(showList: Int) {
        when (showList) {
            1 -> {//suggestion
                view!!.findViewById<RecyclerView>(R.id.list_results).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_friends).makeGone()
                view!!.findViewById<TextView>(R.id.txt_suggest).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_suggestion).makeVisible()
            }
            2 -> {//recommendation
                view!!.findViewById<RecyclerView>(R.id.list_results).makeVisible()
                view!!.findViewById<RecyclerView>(R.id.list_suggestion).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_friends).makeGone()
                view!!.findViewById<TextView>(R.id.txt_suggest).makeGone()
            }
            else -> {//search
                view!!.findViewById<RecyclerView>(R.id.list_results).makeGone()
                view!!.findViewById<TextView>(R.id.txt_suggest).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_suggestion).makeGone()
                view!!.findViewById<RecyclerView>(R.id.list_friends).makeVisible()
            }
        }
    }

    /**
     * Setup RecyclerView Result List
     */
    private fun setUpRecyclerView() {

        mSearchList = ArrayList()

        mLayoutPeopleManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.list_friends).apply {
            layoutManager = mLayoutPeopleManager
        }
        // The three callbacks are lateinit, so they must be assigned before this runs or the
        // constructor call throws. The adapter gets the same list instance just stored in
        // mSearchList.
        sAdapter = FriendsSearchAdapter(mSearchList!!, onItemPeopleSelected, onFollowThePerson, loadMorePeopleSuggestion)
        view!!.findViewById<RecyclerView>(R.id.list_friends).adapter = sAdapter
        mLayoutPeopleManager?.let {
            sAdapter?.setScrollListener(view!!.findViewById<RecyclerView>(R.id.list_friends), it)
        }
    }

    private fun getUserProfileInfo(firstName: String, lastName: String, profilePic: String, userId: String?): DataUserProfile {
        return DataUserProfile().apply {
            this.firstName = firstName
            this.lastName = lastName
            this.profilePic = profilePic
            this.id = userId
        }
    }

    private fun init() {
        currentLatLng()
        noMoreResultSpannableText()
        // Pull-to-refresh is disabled on this screen.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = false
        // If people
        if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
            handleRecyclerViewVisibililty(2)
        } else {
            handleRecyclerViewVisibililty(1)
        }
    }

    /**
     * Change Tab value with respective functionality
     */
    private fun changeTabValue(showLoader: Boolean = true) {
        view!!.findViewById<TextView>(R.id.txt_search_bottom).makeGone()

        fromNavigationActivity = true
        // Change Top Bar Value
        update(Utils.getCategory(mCategory ?: 0))
        setTrialData()
        mFromScreen = "list"
        if (mIsFromFDDeepDive) {
            initUI()
        } else if (mCustomLocation) {
            if (mCurrentSelectedPlace != null) {
                var txtLoc = mCurrentSelectedPlace?.locationName
                // A blank location name is replaced by the type_location string. A name equal to
                // "null" in any case is never shown, leaving the previous label.
                if (txtLoc?.isBlank() == true)
                    txtLoc = getString(R.string.type_location)
                if (txtLoc != null) {
                    if (!txtLoc.equals("null", true)) view!!.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.text = "$txtLoc"
                }
                mCurrentLocation = true
                // A missing coordinate becomes 0.0.
                mCustomLat = mCurrentSelectedPlace?.locationLat ?: 0.0
                mCustomLng = mCurrentSelectedPlace?.locationLong ?: 0.0
            }
        } else {
            if (mCurrentLocation) {
                val prefs: EncryptedPreferences? = Preferences.prefs
                var txtLoc = prefs?.getString("city_current", "")
                if (txtLoc?.isBlank() == true) txtLoc = getString(R.string.type_location)
                if (txtLoc != null && !txtLoc.equals("null", true)) {
                    view!!.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.text = "$txtLoc"
                }
            }
        }
        // An empty search box means suggestions. A non-empty box means search or recommendations.
        if (view!!.findViewById<SfuiRegularEditText>(R.id.edt_search).text?.length == 0) {

            mPreSuggestionList?.clear()
            // Both adapters are notified after the clear so neither keeps drawing stale
            // suggestions.
            mSuggestionAdapter?.notifyDataSetChanged()
            mSuggestionRBPAdapter?.notifyDataSetChanged()


            if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
                // People with no query loads friend suggestions for the current mPageNo into
                // list_friends.
                mViewModel?.getOtherSuggestionFriends(mPageNo)
                handleRecyclerViewVisibililty(3)
            } else {
                uiScope.launch {
                    getPreSuggestions(showLoader)

                }

            }
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.img_cross_search).makeVisible()
            // If People
            if (mCategory == Utils.getCategoryInteger(Category.PEOPLE)) {
                handleRecyclerViewVisibililty(3)
                // The query comes from mSearchedCharacters, not from the edit text itself.
                mViewModel?.getSearchList(mSearchedCharacters, mPageNo)
            } else {
                handleRecyclerViewVisibililty(2)
                getRecommendations()
            }
        }

        // Cleared after the first tab change, so later calls see it as false.
        mFirstTime = false
    }

    /**
     * Pops the top child fragment and resets the selected category
     */
    private fun showSelectionDialog() {
        // The pop runs synchronously, so the child fragment is gone before the category is reset.
        // If the stack is empty, nothing is popped but the reset still runs.
        childFragmentManager.popBackStackImmediate()
        update(Category.NONE)
        setTrialData()
    }

}
