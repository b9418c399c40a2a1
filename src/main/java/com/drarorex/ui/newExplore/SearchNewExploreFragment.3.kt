package com.drarorex.ui.newExplore

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.adapter.PreSuggestionAdapter
import com.drarorex.adapter.PreSuggestionRBPAdapter
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.RecommendationModel
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import org.greenrobot.eventbus.EventBus

// Wires the search, recommendation, suggestion and loading view models to the UI
// through LiveData observers.
class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {
    @JvmField
    var sAdapter: FriendsSearchAdapter? = null
    var isLastPage = false
    /**
     * mPageNo pages people search and friend suggestions, while mPage pages pre-suggestions. Each
     * one decides separately when its own list is cleared.
     */
    var mPageNo = 1
    private var mNoMoreLoad = true
    private var mReferenceId: String? = null
    private var searchListDataAndDataList: MutableList<Any>? = null
    private var mFromExploreTab: Boolean = false
    var mPage = 0
    private var mPreSuggestionList: ArrayList<Any> = ArrayList()
    var mSuggestionAdapter: PreSuggestionAdapter? = null
    var mSuggestionRBPAdapter: PreSuggestionRBPAdapter? = null

    @JvmField
    var mCategory: Int? = null

    @JvmField
    var mSearchList: MutableList<Any>? = null
    var mViewModel: SearchModel? = null
    private var mViewRecommendationModel: RecommendationModel? = null

    /**
     * Call once per fragment instance, since each call registers a fresh set of observers.
     * Observers call requireView(), which throws if an emission arrives while the fragment has no
     * view.
     */
    fun attachObserver() {
        // Follow Listener
        mViewModel?.responseFollow?.observe(this, { })

        // Search people Listener
        mViewModel?.mSearchResponse?.observe(this, { response ->
            if (null != response) {

                // The bottom loader is removed before the status check, so it also disappears when
                // the call returns a non-1 status or no data.
                removeBottomLoader()
                val status = response.getStatus()
                if (status != null && status == 1) {
                    val listData: List<DataUserProfile>? = response.getData()
                    if (listData != null) {
                        // Page 1 replaces the list and later pages append to it. A null page
                        // leaves the list and views unchanged.
                        if (mPageNo == 1) {
                            mSearchList?.clear()
                        }
                        mSearchList?.addAll(listData)
                        // A page shorter than the limit marks the end of paging. If the limit were
                        // 20, a page of 12 sets mNoMoreLoad to true and a page of exactly 20
                        // leaves it false.
                        mNoMoreLoad = listData.size < Constants.LOAD_MORE_LIMIT
                        sAdapter?.notifyDataSetChanged()

                        // A non-empty list shows the friends list and its footer text. An empty
                        // list shows the people no-result layout instead. Both branches hide the
                        // pre-suggestion list and the general no-result layout.
                        if (mSearchList != null) {
                            if (mSearchList!!.isNotEmpty()) {
                                val searchList =
                                    requireView().findViewById<TextView>(R.id.txt_search_bottom)
                                searchList.makeVisible()
                                val friendList =
                                    requireView().findViewById<RecyclerView>(R.id.list_friends)
                                friendList.makeVisible()
                                val peopleData =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                                peopleData.makeGone()
                                val mPreSuggestionList =
                                    requireView().findViewById<RecyclerView>(R.id.list_results)
                                mPreSuggestionList.makeGone()
                                val layoutNoSearchResult =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                                layoutNoSearchResult.makeGone()
                            } else {
                                val searchList =
                                    requireView().findViewById<TextView>(R.id.txt_search_bottom)
                                searchList.makeGone()
                                val friendList =
                                    requireView().findViewById<RecyclerView>(R.id.list_friends)
                                friendList.makeGone()
                                val peopleData =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                                peopleData.makeVisible()
                                val mPreSuggestionList =
                                    requireView().findViewById<RecyclerView>(R.id.list_results)
                                mPreSuggestionList.makeGone()
                                val layoutNoSearchResult =
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                                layoutNoSearchResult.makeGone()
                            }
                        }
                    }
                }
            }
        })
        // Add Bookmark Listener
        mViewModel?.responseAddBookMark?.observe(this, { status ->
            if (status != null && status.status == 1) {
                // Adding and removing a bookmark post the same two events, but only adding logs
                // analytics.
                addBokkmarkAnalytics()
                EventBus.getDefault().post(BookmarkRequest())
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        })
        // Remove Bookmark Listener
        mViewModel?.responseRemoveBookMark?.observe(this, { status ->
            if (status != null && status.status == 1) {
                EventBus.getDefault().post(BookmarkRequest())
                EventBus.getDefault().post(SaveSectionApiRefresh(mCategory, true, mReferenceId))
            }
        })

        // Search User Profile and Website Listener
        mViewModel?.responseSearch?.observe(this, { data ->
            Log.e(TAG, "RESPONSE SUCCESS")

            // A new list is built on every emission, even when data is null or the status is not
            // 1. In those cases setSearchedData is not called, so the screen keeps its previous
            // results.
            searchListDataAndDataList = ArrayList()
            if (null != data) {
                val status = data.getStatus()
                if (status != null && status == 1) {
                    // List data goes in before the SearchRecommendation entries, which sets their
                    // display order.
                    val listData = data.getListData()
                    listData?.let { searchListDataAndDataList?.addAll(it) }
                    val searchData: List<SearchRecommendation>? = data.data
                    searchData?.let { searchListDataAndDataList?.addAll(it) }
                    setSearchedData(searchListDataAndDataList)
                }
            }
        })
        // Recommendation Listener
        mViewRecommendationModel?.response?.observe(this, { data ->
            if (null != data) {
                val status = data.getStatus()
                if (status != null && status == 1) {
                    setSearchedData(data.getData()?.getResult())
                    val searchList = requireView().findViewById<TextView>(R.id.txt_search_bottom)
                    searchList.makeGone()
                    mangeBottomInfoBarForSearchResult(true)
                }
            }

        })
        // Suggestion Listener
        mViewModel?.preSuggestionResponse?.observe(this, { data ->
            if (null != data) {
                // From the explore tab, suggestions skip paging and are passed straight to
                // setSearchedData in display mode 2.
                if (mFromExploreTab) {
                    handleRecyclerViewVisibililty(2)
                    setSearchedData(data.getData())
                } else {
                    // The load-more row is dropped from both adapters before new items are added,
                    // so it never sits between pages.
                    mSuggestionAdapter?.removeLoadMore()
                    mSuggestionRBPAdapter?.removeLoadMore()
                    // Only an empty page ends suggestion paging. A short page does not, unlike
                    // mNoMoreLoad above. A null data list leaves isLastPage false.
                    isLastPage = (data.getData()?.isEmpty() == true)
                    if (data.getData() != null && data.getData().isNotEmpty()) {
                        if (mPage == 1) {
                            mPreSuggestionList.clear()
                        }
                        mPreSuggestionList.addAll(data.getData())
                    }
                    mSuggestionAdapter?.notifyDataSetChanged()
                    mSuggestionRBPAdapter?.notifyDataSetChanged()
                    // This checks the accumulated list, not the page just received. An empty page
                    // after earlier pages therefore keeps the list visible.
                    if (mPreSuggestionList.size == 0) {
                        val refreshLayout =
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                        refreshLayout?.makeGoneIfVisible()
                        val refreshLayout1 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                        refreshLayout1?.makeVisibleIfNot()
                        val refreshLayout2 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                        refreshLayout2?.makeGoneIfVisible()
                    } else {
                        val refreshLayout =
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                        refreshLayout?.makeVisibleIfNot()
                        handleRecyclerViewVisibililty(1)
                        val refreshLayout1 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)
                        refreshLayout1?.makeGoneIfVisible()
                        val refreshLayout2 =
                            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)
                        refreshLayout2?.makeGoneIfVisible()
                    }
                }
            }
        })
        // For Friend Suggestion Listener
        mViewModel?.responseOtherfriendsSuggestion?.observe(this, { data ->
            if (null != data) {
                data.suggestions?.let {
                    if (mPageNo == 1) {
                        mSearchList?.clear()
                    }
                    // The loader row exists only after page 1, so it is removed only from page 2
                    // on, before the new items are appended.
                    if (mPageNo > 1) {
                        sAdapter?.removeLoader()
                    }
                    mSearchList?.addAll(it)
                    sAdapter?.notifyDataSetChanged()
                    // As with search results, a page shorter than LOAD_MORE_LIMIT tells the
                    // adapter to stop offering load-more.
                    sAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }
            }

        })

        // api err Listener
        mViewModel?.apiError?.observe(this, {
            if (null != it) {
                showSnackBar(it, activity)
            }
        })

        // ProgressBar Listener only for search
        mViewModel?.isLoading()?.observe(this, {
            if (it != null) {
                // The progress bar and the clear-search cross take turns, so the cross is never
                // tappable while a search runs.
                if (it) {
                    val imgCross =
                        requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)
                    imgCross?.makeGoneIfVisible()
                    val refreshLayout = requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    refreshLayout?.makeVisibleIfNot()
                } else {
                    val refreshLayout = requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    refreshLayout?.makeGoneIfVisible()
                    val imgCross =
                        requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)
                    imgCross?.makeVisibleIfNot()
                }
            }
        })

        // ProgressBar Listener
        mViewRecommendationModel?.isLoading()?.observe(this, {
            if (it != null) {
                showLoading(it)
            }
        })
        // SwipeRefresh Listener Search
        mViewModel?.isSearchLoading()?.observe(this, {
            // Three loading sources drive the same SwipeRefreshLayout, so whichever emits last
            // decides whether it spins.
            if (it != null) {
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = it
            }
        })

        // SwipeRefresh Listener Search

        mViewRecommendationModel?.isSearchLoading()?.observe(this, {
            if (it != null) {
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = it
            }
        })
        // Suggestion data Listener
        mViewModel?.isSuggestionLoading()?.observe(this, {
            if (it != null) {
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout.isRefreshing = it
            }
        })

        // For Save Advance Search Response Listener
        mViewRecommendationModel?.mSaveAdvanceSearchRequest?.observe(this, { data ->
            if (null != data) {
                val status = data.getStatus()
                if (status != null && status == 1) {
                    showAlert(getString(R.string.feedback_thanx))
                }
            }
        })

        // api err Listener
        mViewModel?.onFailure?.observe(this, {
            // onFailure values are mapped to readable text through ApiFailureTypes. apiError
            // values above are shown as they arrive.
            if (null != it) {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, activity),
                    activity
                )
            }

        })

        // api err Listener
        mViewRecommendationModel?.onFailure?.observe(this, {
            if (null != it) {
                // The recommendation spinner is turned off before the message shows, so it does
                // not stay up after a failure.
                showLoading(false)
                val mainView = requireView().findViewById<ConstraintLayout>(R.id.root_view)
                // The snackbar is shown only when root_view is present in the current layout.
                if (mainView != null) {
                    showSnackBar(
                        ApiFailureTypes().getFailureMessage(it, activity),
                        activity
                    )
                }
            }

        })
    }

}
