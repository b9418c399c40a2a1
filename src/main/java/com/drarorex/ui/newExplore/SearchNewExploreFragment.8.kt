package com.drarorex.ui.newExplore

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.SearchAdapter
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.RecommendationModel
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.isKeyboardOpen
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.functions.Function2

/**
 * Implementing Function2 lets this fragment be passed wherever a (View, MotionEvent) -> Boolean
 * callback is expected.
 */
class SearchNewExploreFragment : BaseFragment(), Function2<View, MotionEvent, Boolean> {
    var mCategory: Int? = null
    private var mViewRecommendationModel: RecommendationModel? = null
    var mPage = 0
    var mAdapter: SearchAdapter? = null
    var mSearchList: List<Any>? = null

    var mIsFromFDDeepDive = false

    private var mTotalItemCount = 0
    private var mPastVisibleItems = 0
    private var mVisibleItemCount = 0
    private var isFromFindCurrentLocation = false

    private var mNoCategoryDataLoadMore = true
    private var isKeyboardDismissedByScroll = false
    private var mLayoutPresSuggestionManager: LinearLayoutManager? = null
    var mIsSaveInstanceNull = false

    /**
     *  Set listener for all the button/icons/edittext
     */
    private fun setListener() {
        requireView().findViewById<ImageView>(R.id.imageView2)?.setOnClickListener {
            showSelectionDialog()
            // The query is cleared after the selection dialog opens so old text isn't searched
            // under the new choice.
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.clear()
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_category)?.setOnClickListener {
            goBack()
        }
        requireView().findViewById<AppCompatImageView>(R.id.image_back)?.setOnClickListener {
            goBack()
        }
        requireView().findViewById<TextView>(R.id.txt_search_bottom)?.setOnClickListener {
            // The bar hides itself before searching, so a second tap can't resend the same query.
            it.makeGone()
            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
            // The people category never requests recommendations; a new search always starts from
            // page 1, and a null category is sent as 0.
            if ((requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text).toString().isNotEmpty() && (Utils.getCategoryInteger(Category.PEOPLE) != mCategory)) {
                mViewRecommendationModel?.getRecommendations(
                    requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(),
                    mCategory ?: 0,
                    1,
                    getLatLngForSearch(),
                    false
                )
            }
        }
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    addExternalSearchAnalytics()
                    // The search action only requests results when there is text and
                    // mIsSaveInstanceNull is set; otherwise it only consumes the action.
                    if (requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.isNotEmpty() == true && mIsSaveInstanceNull) {
                        if ((Utils.getCategoryInteger(Category.PEOPLE) != mCategory)) {
                            mViewRecommendationModel?.getRecommendations(
                                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(),
                                mCategory ?: 0,
                                1,
                                getLatLngForSearch(),
                                false
                            )
                            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                            requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
                        } else {
                            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                        }
                    }
                    // Returning true consumes the search action so the IME does not handle it
                    // again.
                    return@setOnEditorActionListener true
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
                }
            }
            // Actions other than search return false, leaving default handling to the editor.
            false
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.setOnClickListener {
            Log.i("yeeeeeeeeeeee", mIsFromFDDeepDive.toString())
            // From the deep dive the location tap runs onLocationClick; otherwise it looks up a
            // place and marks that it did not come from the current location.
            if (mIsFromFDDeepDive) {
                onLocationClick()
            } else {
                isFromFindCurrentLocation = false
                getPlaceFromGoogle()
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear)?.setOnClickListener {
            goBack()
        }


        requireView().findViewById<AppCompatImageView>(R.id.img_cross_search)?.setOnClickListener {
            // Clearing the query also hides both empty-result layouts and the result info bar.
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.text?.clear()
            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result_people)?.makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.layout_no_search_result)?.makeGone()
            mangeBottomInfoBarForSearchResult(false)
        }
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).setOnClickListener {
            val isKeyboardVisible = getLifecycleActivity()?.isKeyboardOpen()
            // For people, the bottom bar needs both a non-empty query and existing search results.
            if (isKeyboardVisible == true && (Utils.getCategoryInteger(Category.PEOPLE) == mCategory)) {
                if ((!mSearchList.isNullOrEmpty()) && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.isNullOrEmpty().not()) {
                    requireView().findViewById<TextView>(R.id.txt_search_bottom).makeVisible()
                }
            } else if (isKeyboardVisible == true && (mAdapter == null || mAdapter?.sendListSize() != 0) && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(R.id.txt_search_bottom).makeVisible()
            }
        }
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)?.addTextChangedListener(SearchTextWatcher(this))

        requireView().findViewById<RecyclerView>(R.id.list_results).setOnClickListener {
            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
            requireView().findViewById<TextView>(R.id.txt_search_bottom).makeGone()
        }

        requireView().findViewById<RecyclerView>(R.id.list_friends)?.setOnClickListener {
            getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
        }
        requireView().findViewById<RecyclerView>(R.id.list_results).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    // The layout manager must be assigned before the list scrolls, or these `!!`
                    // calls throw.
                    mVisibleItemCount = mLayoutPresSuggestionManager!!.childCount
                    mTotalItemCount = mLayoutPresSuggestionManager!!.itemCount
                    mPastVisibleItems = mLayoutPresSuggestionManager!!.findFirstVisibleItemPosition()
                    if (mNoCategoryDataLoadMore.not() && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
                            .isEmpty()
                    ) {
                        // Load the next page once the last item shows: with 10 children visible
                        // and the first at position 40 of 50 items, 10 + 40 >= 50 triggers a load.
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            // Set before the request so further scroll events can't start another
                            // page load while this flag stays true.
                            mNoCategoryDataLoadMore = true

                            mPage++
                            mAdapter?.addLoader()
                            changeTabValue(false)
                        }
                    }
                    // A non-empty query pages through recommendations with mPage; an empty query
                    // (above) pages through the tab content instead.
                    if (mNoCategoryDataLoadMore.not() && requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
                            .isNotEmpty()
                    ) {
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            mNoCategoryDataLoadMore = true
                            mPage++
                            mAdapter?.addLoader()
                            mViewRecommendationModel?.getRecommendations(
                                requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(),
                                mCategory ?: 0,
                                mPage,
                                getLatLngForSearch(),
                                false
                            )
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Clearing the flag when scrolling stops lets the next drag hide the keyboard
                    // again.
                    RecyclerView.SCROLL_STATE_IDLE -> isKeyboardDismissedByScroll = false
                    // Dismiss the keyboard once when the user starts dragging the list
                    RecyclerView.SCROLL_STATE_DRAGGING -> if (!isKeyboardDismissedByScroll) {
                        getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                        // The toggle always yields true here, since this branch runs only when the
                        // flag is false.
                        isKeyboardDismissedByScroll =
                            !isKeyboardDismissedByScroll
                    }
                }
            }
        })

        requireView().findViewById<TabLayout>(R.id.tab_layout_explore).addOnTabSelectedListener(TabSelectedListener(this))

    }
}
