package com.drarorex.ui.newExplore

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.adapter.PreSuggestionAdapter
import com.drarorex.adapter.PreSuggestionRBPAdapter
import com.drarorex.adapter.SearchAdapter
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.search.ListDatum
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.RecommendationModel
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Category
import com.drarorex.utils.SharedPrefUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.gone
import com.drarorex.utils.invisible
import com.drarorex.utils.visible
import java.io.Serializable

/**
 * The class implements Function2 so the fragment itself can act as a (View?, MotionEvent?) ->
 * Boolean touch callback. Shadowed names in the nested let blocks below are allowed without a
 * warning.
 */
@Suppress("NAME_SHADOWING")
class SearchNewExploreFragment : BaseFragment(),
    Function2<View?, MotionEvent?, Boolean> {
    var fromRate: Boolean = false
    var isLastPage: Boolean = false
    var mCategory: Int? = null
    var mPageNo: Int = 1
    private var mNoMoreLoad: Boolean = true
    private var mNoCategoryDataLoadMore: Boolean = true
    var mSearchList: List<Any>? = null
    private var searchListDataAndDataList: List<Any>? = null
    private var mPos: Int? = null
    private var mFromScreen: String? = null
    private var mUserRating: UpdateReview? = null
    private var mCurrentSelectedPlace: SelectedLocation? = null
    var mSearchedCharacters: String? = ""
    /**
     * The search mode starts as "newsearch". Only "search" makes onSearch ask for full results.
     * Any other value asks for suggestions.
     */
    var mSearchNextPage: String? = "newsearch"
    /**
     * These stay 0.0 until set, and every location-based request below sends them as they are.
     */
    private var mCustomLat: Double = 0.0
    private var mCustomLng: Double = 0.0
    private var mFDCustomLat: Double = 0.0
    private var mFDCustomLng: Double = 0.0
    private var mFromExploreTab = false
    private var mSearchedMediaType: String? = null
    private var fromNavigationActivity: Boolean = false
    private var mPreSuggestionList: ArrayList<Any> = ArrayList<Any>()
    private var mLocBool: Boolean = false
    private var mViewRecommendationModel: RecommendationModel? = null
    private var mReferenceId: String? = null
    private var mCityName: String? = null
    private var mCurrentLocation: Boolean = true
    private var isFragmentLoaded = false
    var mViewModel: SearchModel? = null
    var mIsSaveInstanceNull = true
    var mFollowPosition: Int = 0
    private var isFromFindCurrentLocation: Boolean = false
    var sAdapter: FriendsSearchAdapter? = null
    var mSuggestionAdapter: PreSuggestionAdapter? = null
    var mSuggestionRBPAdapter: PreSuggestionRBPAdapter? = null
    var mAdapter: SearchAdapter? = null
    private var mLayoutPresSuggestionManager: LinearLayoutManager? = null
    var mIsFromFollowingFeed: Boolean = false
    var mIsFromForYouFeed: Boolean = false
    var mIsFromFDDeepDive: Boolean = false
    var mPage: Int = 1

    // For Pagination(Load More)
    private var mPastVisibleItems: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var currentItem: Int? = 0
    private var mLayoutPeopleManager: LinearLayoutManager? = null
    private var mFirstTime = true
    private var mColorPurpleBlue: Int? = 0
    private var mColorWhite: Int? = 0
    private var mColorExploreDefault: Int? = 0

    private var mSearchedItems = 0
    private var isKeyboardDismissedByScroll = false
    var mTabSelectedFirstTime = true
    var mSearchBoxListenerAdded = true
    var isFirstTime = true

    private val onItemSelected: (Any?, Int) -> Unit
    private val onSuggestionItemSelected: (SearchRecommendation?) -> Unit
    private val loadMorePeopleSuggestion: () -> Unit
    private val onItemPeopleSelected: (Int) -> Unit
    private val onFollowThePerson: (Int) -> Unit
    private val onSearch: () -> Unit

    /**
     * The callbacks are built here without initializers, so they read fields such as mCategory and
     * mSearchNextPage when they run, not when the fragment is created.
     */
    init {
        this.onItemSelected = { item, id ->
            if (item is SearchRecommendation) {
                mPos = id

                val bundle = Bundle().apply {
                    putString("searched_item_id", item.id)
                    putString("referenceId", item.id ?: "")
                    // Outside the restaurant category the screen's category is sent. Under
                    // restaurant, the item's own type is sent, falling back to 0.
                    if (!(mCategory == Utils.getCategoryInteger(Category.RESTAURANT))){
                        putInt("category", mCategory ?: 0)
                    }else{
                        putInt("category", item.type ?: 0)
                    }
                    putString("accesspoint", "search")
                    // A null or empty image list still puts an empty string, so "detail_image" is
                    // always present.
                    if (item.imageCategoryList.isNullOrEmpty()) {
                        putString("detail_image", "")
                    } else {
                        putString("detail_image", item.imageCategoryList?.first())
                    }
                }
                Log.e("SELECTED_CATEGORY", mCategory.toString())

                this.let {
                    val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                    intent.putExtra("data", bundle)
                    val categoryData = Utils.getCategory(mCategory ?: 0)
                    // Media categories get fragment_type 101 and restaurant or bar get 102. Any
                    // other category leaves fragment_type unset.
                    when (categoryData) {
                        Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> intent.putExtra(
                            "fragment_type",
                            101
                        )

                        Category.RESTAURANT, Category.BAR -> intent.putExtra(
                            "fragment_type",
                            102
                        )
                        else -> {}
                    }

                    NavigationManager.showDetails(getLifecycleActivity(), intent)
                }
            } else if (item is ListDatum) {
                // A ListDatum with a null or empty id opens nothing.
                if (!item.id.isNullOrEmpty()) {
                    val bundle = Bundle().apply {
                        putString("_id", item.id)
                        putString("detail_image", item.pic)
                        putInt("category", mCategory ?: 0)
                        putString("POST_NAME", item.name)
                    }
                    this.let {
                        val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                        intent.putExtra("fragment_type", 142)
                        intent.putExtra("data", bundle)
                        NavigationManager.showDetails(getLifecycleActivity(), intent)
                    }
                }

            }
        }

        // Unlike onItemSelected, both the category and the fragment type come from the
        // suggestion's own type. A null suggestion gives category 0.
        this.onSuggestionItemSelected = {
            val bundle = Bundle().apply {
                putString("searched_item_id", it?.id)
                putString("referenceId", it?.id ?: "")
                putInt("category", it?.type ?: 0)
                putString("accesspoint", "search")
                if (it?.imageCategoryList.isNullOrEmpty()) {
                    putString("detail_image", "")
                } else {
                    putString("detail_image", it?.imageCategoryList?.first())
                }
            }
            this.let { _ ->
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("data", bundle)
                val categoryData = Utils.getCategory(it?.type ?: 0)
                when (categoryData) {
                    Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> intent.putExtra(
                        "fragment_type",
                        101
                    )
                    Category.RESTAURANT, Category.BAR -> intent.putExtra(
                        "fragment_type",
                        102
                    )
                    else -> {}
                }

                NavigationManager.showDetails(getLifecycleActivity(), intent)
            }
        }

        // Nothing happens offline, and the page number only advances when a request is actually
        // sent. The loading row is added before the request.
        this.loadMorePeopleSuggestion = {
            if (Utils.isNetworkAvailable(getMContent())) {
                getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                mPageNo++
                sAdapter?.addLoadMore()
                mViewModel?.getOtherSuggestionFriends(mPageNo, false)
            }
        }

        // The position indexes mSearchList, so an out-of-range index throws. A null list or an
        // item of another type does nothing.
        this.onItemPeopleSelected = {
            val item = mSearchList?.get(it)
            if (item is DataUserProfile) {
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("fragment_type", 103)
                intent.putExtra("_id", item.id)
                // The explicit cast throws ClassCastException if the profile is not Serializable.
                intent.putExtra("data", item as Serializable)
                NavigationManager.showDetails(getLifecycleActivity(), intent)
            } else if (item is SuggestionsItem) {
                // Missing user fields become empty strings, so the profile data is never built
                // from nulls.
                val userProfileData = getUserProfileInfo(
                    item.userId?.firstName ?: "",
                    item.userId?.lastName ?: "",
                    item.userId?.profilePic ?: "",
                    item.userId?.id ?: ""
                )
                NavigationManager.navigateToUserProfile(
                    getLifecycleActivity(),
                    userProfileData.id,
                    userProfileData
                )
            }
        }

        // Both feed flags are cleared only on the DataUserProfile path. mFollowPosition keeps the
        // tapped row for later use.
        this.onFollowThePerson = { position ->

            if (mSearchList?.get(position) is DataUserProfile) {
                val obj = mSearchList?.get(position) as DataUserProfile

                mIsFromFollowingFeed = false
                mIsFromForYouFeed = false
                mFollowPosition = position
                val userId = obj.id
                val firstName = obj.firstName
                val lastName = obj.lastName
                val profilePic = obj.profilePicUrl
                // The follow request is sent only when a user id is stored.
                SharedPrefUtils.getUserId()?.let { userId.let { it1 ->
                    mViewModel?.apiPutFollowPerson(
                        it, userId = it1
                    )
                } }

                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followFullName",
                    firstName ?: "" + lastName
                )
                mViewModel?.followAheadAmbassdorProfileData?.set("followProfilePic", profilePic)
                // On this path followPicId is empty, while the SuggestionsItem path stores the
                // user id there.
                mViewModel?.followAheadAmbassdorProfileData?.set("followPicId", "")
                mViewModel?.followAheadAmbassdorProfileData?.set("followId", userId)
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followProfilePic",
                    obj.profilePicUrl
                )

            } else if (mSearchList?.get(position) is SuggestionsItem) {
                val obj = mSearchList?.get(position) as SuggestionsItem

                mFollowPosition = position
                val userId = obj.userId
                val firstName = obj.userId?.firstName
                val lastName = obj.userId?.lastName
                val profilePic = obj.userId?.profilePic
                // No request is sent when the suggestion has no userId or the userId has no id.
                SharedPrefUtils.getUserId()?.let { userId?.id?.let { it1 ->
                    mViewModel?.apiPutFollowPerson(
                        it, userId = it1
                    )
                } }

                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followFullName",
                    firstName ?: "" + lastName
                )
                mViewModel?.followAheadAmbassdorProfileData?.set("followProfilePic", profilePic)
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followPicId",
                    obj.userId?.id
                )
                mViewModel?.followAheadAmbassdorProfileData?.set(
                    "followProfilePic",
                    obj.userId?.profilePic
                )
            }

        }

        // This dispatches on the trimmed field text and mSearchNextPage. Empty text resets the
        // current tab, text in "search" mode runs a full search, and any other text fetches
        // suggestions for the selected tab.
        this.onSearch = {
            var searchedText = mBinding.etSearchRecommendation.text.toString().trim()

            if (searchedText.length == 0) {
                this.mSearchedCharacters = mBinding.etSearchRecommendation.text.toString().trim()


                // An empty field in "search" mode does nothing.
                if (this.mSearchNextPage != "search") {
                    // A null view model or tab counts as tab 0.
                    if ((mViewModel?.mSelectedTab ?: 0) == 1) {
                        mBinding.rcvResultRecommendation.gone()
                        mBinding.layoutHurricane.gone()
                        mBinding.linSearchRecommendation.gone()
                        mBinding.rcvSearchSuggestion.gone()
                        mBinding.recommendedNetworkErrorText.gone()
                        mBinding.noInternetRecommLayout.gone()
                        mBinding.searchCategoryErrorLayout.visible()
                        mBinding.txtForYouSearchTab.gone()
                        mBinding.txtEditProfile.gone()
                        mBinding.imgViewSearchCategory.gone()
                        mBinding.imgViewSearchCategoryBackBtn.gone()
                        mBinding.txtForYouSearchTabTitle.gone()
                        mBinding.txtEditProfileTitle.visible()
                        mBinding.imgViewSearchCategoryBackBtnTitle.visible()
                        mBinding.etSearchRecommendation.gone()
                        // The later invisible call decides the field's final state.
                        mBinding.etSearchRecommendation.invisible()
                        mBinding.etSearchRecommendation.setText("")
                        // Resetting the mode makes the next typed text fetch suggestions instead
                        // of full results.
                        this.mSearchNextPage = "newsearch"
                        callApiOnRecommendationTab(isOtherPeoplePresent = false, isRBPPresent = true)
                        isFirstTime = false
                    } else if ((mViewModel?.mSelectedTab ?: 0) == 2) {
                        mBinding.linSearchPeople.visible()
                        mBinding.rcvIndividualSearch.gone()
                        mBinding.searchPeopleTitle.gone()
                        mBinding.searchForPeopleTab.gone()
                        this.mSearchNextPage = "newsearch"
                        val text = mBinding.etSearchRecommendation.text.toString().trim()
                        mSearchedCharacters = text
                        // The text is captured before posting, so the people request uses the
                        // value read here. It runs on the main thread after a 10 ms delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            mViewModel?.getSearchPeopleData(text, mCustomLat, mCustomLng)
                        }, 10)

                        mBinding.etSearchRecommendation.gone()
                        mBinding.etSearchRecommendation.invisible()
                    }
                }
            } else if (this.mSearchNextPage == "search") {
                // The field is read again when the runnable fires after 50 ms, so edits made in
                // that window are what gets searched. A blank field shows the toast and sends no
                // request.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (mBinding.etSearchRecommendation.text.isBlank()) {
                        setToastMessage(
                            "the query field can not be empty and should be between 1 - 300 characters"
                        )
                    } else mViewModel?.getSearchedResult(
                        searchedCharacters = mBinding.etSearchRecommendation.text?.toString()
                            ?.trim(),
                        getCategoryInteger()
                    )
                }, 50)
            } else {
                //getting suggestions via search bar
                val text = mBinding.etSearchRecommendation.text.toString().trim()
                mSearchedCharacters = text
                // Tabs 0, 2 and 1 route to pre-search, people and post suggestions. Any other tab
                // value sends nothing.
                if ((mViewModel?.mSelectedTab ?: 0) == 0) {
                    mViewModel?.getPreSearchSuggestions(
                        text,
                        mLocBool,
                        mCustomLat,
                        mCustomLng,
                        mSearchNextPage ?: "newsearch"
                    )
                } else if ((mViewModel?.mSelectedTab ?: 0) == 2) {
                    // mPageNo is not reset here, so a page reached through
                    // loadMorePeopleSuggestion carries into this request.
                    mViewModel?.getPeopleSuggestions(
                        mCustomLat,
                        mCustomLng,
                        text,
                        saveSearch = false,
                        isSearchBar = true,
                        mPageNo
                    )
                } else if ((mViewModel?.mSelectedTab ?: 0) == 1) {
                    // searchedText was trimmed at the start and equals text here.
                    mViewModel?.getAllPostSuggestion(
                        searchedText,
                        mCustomLat,
                        mCustomLng,
                        mSearchNextPage ?: "newsearch"
                    )
                }

            }
        }
    }

}
