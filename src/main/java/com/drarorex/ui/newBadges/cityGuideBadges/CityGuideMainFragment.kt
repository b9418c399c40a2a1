/*
 * Shows a paged list of a user's cities for the city guide badge and opens the detail pager for a
 * tapped city. onCreate picks a theme colour, gets CityBadgeModel and subscribes to its LiveData.
 * onViewCreated reads the arguments, binds the adapter to mCitiesList and asks for page 1. The
 * adapter's load-more callback bumps mPageNo and calls hitApi again. The response observer appends
 * each page to that same list, so list, adapter and page counter share state across requests.
 */
package com.drarorex.ui.newBadges.cityGuideBadges

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewBadgesCitiesAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.newBadges.cityGuide.CityDataItem
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.cityBadges.CityBadgeModel
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes

import kotlinx.android.synthetic.main.fragment_badges_city_guide.view.*

class CityGuideMainFragment : BaseFragment() {
    private var mViewModel: CityBadgeModel? = null
    // The adapter holds this same instance, so pages are added to it in place rather than by
    // swapping the list.
    private var mCitiesList: MutableList<Any?>? = null
    private var mAdapter: NewBadgesCitiesAdapter? = null
    // Starts at 1 and is raised only by loadMore; the response observer treats values above 1 as
    // meaning a loader row was added.
    private var mPageNo = 1
    private var mBadgeData: BadgeDataItem? = null
    private var mUserID: String? = null
    private var count: Int? = null
    private var mColor: String? = null
    private var mBadgeDescription: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no context is attached, mColor stays null and setHeading passes an empty colour
        // string instead.
        context?.let { mColor = if (DarkTheme.isEnabled(it)) "#FFFFFF" else "#02064C" }
        mViewModel = ViewModelProvider(this)[CityBadgeModel::class.java]
        // Observers are tied to the fragment's own lifecycle, so they are registered once per
        // fragment instance, not once per created view.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_badges_city_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first because it creates mCitiesList, which setAdapter wraps, and sets
        // mUserID, which hitApi reads.
        init()
        setListeners()
        setAdapter()
        hitApi()
        setHeading()
    }

    private fun init() {
        // Pull-to-refresh is turned off, so this widget only shows progress, driven by the
        // isLoading observer.
        requireView().swipeRefreshBadgesDetails.isEnabled = false
        mCitiesList = mutableListOf()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        mPageNo = 1
        count = mBadgeData?.count
    }

    private fun setListeners() {
        requireView().image_back.setOnClickListener { goBack() }
        requireView().img_info_new.setOnClickListener {
            val recommendationDialog = RecommendationBadgeInfo.newInstance(
                Constants.BadgeInfo.CITYGUIDE.type,
                mBadgeDescription
            )
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                recommendationDialog.show(
                    it,
                    RecommendationBadgeInfo::class.java.name
                )
            }
        }
    }

    private fun setHeading() {
        requireView().text_header.text = getString(R.string.city_guide)
       // For example, count 1 gives "1 city" and count 3 gives "3 cities".
       var jobsString = if (count == 1) (
                "$count city") else "$count cities"
        requireView().txt_badges_type.text=Utils.setSpannableUnderLine(getString(R.string.places_count))

        requireView().txt_user_desc.text =
            TextUtils.concat(
                "You have unlocked\n",
                Utils.setSpannableBold(jobsString, context, mColor ?: ""),
                "See your\ntop cities below"
            )
    }

    private fun hitApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            // A profile other than the signed-in user's is fetched by mUserID; otherwise the
            // signed-in user's id from NavigationManager is used, or an empty string if it is
            // absent. Without a network connection no request is made at all.
            if (!Utils.isCurrentUser(mUserID ?: ""))
                mViewModel?.getCityBadges(mUserID, mPageNo, true, false)
            else mViewModel?.getCityBadges(
                NavigationManager.getUserInfo()?.data?.id ?: "",
                mPageNo,
                true,
                false
            )
        }
    }

    private fun setAdapter() {
        mAdapter =
            lifecycleActivity?.let { mCitiesList?.let { it1 -> NewBadgesCitiesAdapter(it, it1, onItemSelected, loadMore) } }
        val linearLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        requireView().recycler_city_guide.layoutManager = linearLayoutManager
        requireView().recycler_city_guide.adapter = mAdapter
        mAdapter?.setScrollListener(requireView().recycler_city_guide, linearLayoutManager)
    }

    // Shows the loader row and requests the next page
    private val loadMore = {
        if (Utils.isNetworkAvailable(mContent)) {
            mAdapter?.addLoadMore()
            // The page number is raised before hitApi so the request asks for the next page; with
            // no network, neither the loader nor the page number changes.
            mPageNo += 1
            hitApi()
        }
    }

    private val onItemSelected: (CityDataItem?) -> Unit = { mProperty: CityDataItem? ->
        mProperty?.let {
            openCityRecommendations(mProperty)
        }
    }

    private fun openCityRecommendations(mProperty: CityDataItem) {
        val bundle = Bundle()
        bundle.putString("_id", mUserID)
        bundle.putParcelable("badge_data", mProperty)
        val cityBadgePagerFragment = CityBadgePagerFragment()
        cityBadgePagerFragment.arguments = bundle
        addFragment(cityBadgePagerFragment, true)
    }


    private fun attachObserver() {
        mViewModel?.mCityBadgeResponse?.observe(this, Observer {
            if (it != null) {
                mBadgeDescription=it.badgeDescription
                val cityRankDetailsResponse = it.data
                // A loader row is added only by loadMore, which covers pages after the first, so
                // it is removed only in that case.
                if (mPageNo > 1) mAdapter?.removeLoader()
                cityRankDetailsResponse?.let { ranks -> mCitiesList?.addAll(ranks) }
                mAdapter?.notifyDataSetChanged()
                // A page of at least LOAD_MORE_LIMIT items passes false to updateLoadMore; a
                // shorter page, or null data (counted as 0), passes true.
                if ((cityRankDetailsResponse?.size
                        ?: 0) >= Constants.LOAD_MORE_LIMIT
                ) mAdapter?.updateLoadMore(false)
                else mAdapter?.updateLoadMore(true)
            }
        })
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        mViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                // The view may already be gone when a result arrives, so the safe call skips the
                // update.
                view?.swipeRefreshBadgesDetails?.isRefreshing = it
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                val failureMsg = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(failureMsg, lifecycleActivity)
            }
        })
    }

}
