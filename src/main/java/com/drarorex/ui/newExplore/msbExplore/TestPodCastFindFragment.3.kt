package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.Preferences

/**
 * Fragment that wires the explore sections to the view model's live data and pushes each response
 * into testPodCastFindAdapter.
 */
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    internal var mArrayListCarouselItems: MutableList<Any?>? = null
    private var mArrayListTrendingNow: MutableList<Any?>? = null
    internal var mViewModel: MSBExploreModel? = null
    private var mPageNoTrendingNow = 1
    /**
     * Keys are adapter positions; the trending list is stored under 3 and position 3 is refreshed,
     * so key and position must stay in step.
     */
    internal var exploreDataMap = LinkedHashMap<Int, List<Any?>>()

    companion object {
        // The category goes into the arguments bundle under "category" so it survives fragment
        // recreation.
        fun newInstance(category: Int): TestPodCastFindFragment {
            return TestPodCastFindFragment().apply {
                arguments = Bundle().apply {
                    putInt("category", category)
                }
            }
        }
    }

    // Subscribes to the view model's live data and reacts to each response.
    private fun attachObserver() {
        // for-you feed carousel
        mViewModel?.responseForYouFeed?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { response: ForYouFeedResponse? ->
                if (response != null) {
                    val data = response.data
                    if (data != null) {
                        if (data.isNotEmpty()) {

                            // Only the first item of each response is kept, tagged with the
                            // response's rule fields.
                            var item = data?.get(0)
                            item?.selectedRule = response.selectedRule
                            item?.ruleTitle = response.ruleTitle

                            mArrayListCarouselItems?.add(item)
                            var count = 0
                            // With fewer than two carousel items, the "versionA" variant is
                            // recorded and another big-carousel request is made. From two items
                            // on, the adapter is told to show them, with the indicator count equal
                            // to the list size.
                            if (mArrayListCarouselItems?.size?:0 < 2) {
                                Preferences.prefs?.saveValue(
                                    "versionA_B",
                                    "versionA"
                                )
                                hitApiForBigCarousel()

                            } else if(mArrayListCarouselItems?.size?:0 >= 2){

                                testPodCastFindAdapter.addListValue()
                               count = mArrayListCarouselItems?.size?.let { it } ?:0
                                testPodCastFindAdapter.setIndicationRecycler(count)
                                testPodCastFindAdapter.notifyItemChanged(0, data)
                            }


                        } else {
                            // An empty response before any carousel item exists records the
                            // "versionB" variant. An empty response after items exist asks for
                            // more instead.
                            if(mArrayListCarouselItems?.size == 0){
                                Preferences.prefs?.saveValue(
                                    "versionA_B",
                                    "versionB"
                                )

                            }else{
                                hitApiForBigCarousel()
                            }
                        }
                    }
                }
            })



        mViewModel?.responceLocationIpBasis?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { it ->
                it.let {
                    val jsonObject = JSONObject(it)
                    if (jsonObject.has("lat") && jsonObject.optString("lat").isNotEmpty()) {
                        val lat = jsonObject.optString("lat").toDouble()
                        val lng = jsonObject.optString("lon").toDouble()

                        // Zero coordinates are treated as no location, so neither the city nor the
                        // position is stored.
                        if (lat != 0.0 && lng != 0.0) {
                            // A failed city lookup is only logged, so the coordinates below are
                            // still saved.
                            try {
                                val cityName =
                                    Utils.getCityNameFromLatLng(lifecycleActivity, lat, lng)
                                Preferences.prefs?.saveValue("city_current", cityName)
                            } catch (e: RuntimeException) {
                                e.printStackTrace()
                            }
                            // Only the first usable fix is kept. Once mLat or mLong is non-zero,
                            // later responses do not overwrite them.
                            if (mLat == 0.0 && mLong == 0.0) {

                                mLat = lat
                                mLong = lng
                                // Stored as Float, so precision drops to about seven significant
                                // digits.
                                Preferences.prefs?.saveValue("lat", mLat.toFloat())
                                Preferences.prefs?.saveValue("long", mLong.toFloat())


                            }
                        }
                    }
                }
            })



        mViewModel?.superCommunityData?.observe( viewLifecycleOwner, androidx.lifecycle.Observer { result ->
            if (result != null) {


                // Missing fields fall back to 0 before the local user info is updated.
                updateLocalUserInfo(
                    result.data?.drarorexHeroCount?:0,
                    result.data?.drarorexHeroInvite?:0,
                    result.data?.drarorexHero?:0,
                    result.data?.notifyAllActivity?:0
                )
                if (result.data?.drarorexHero == 1) {
                    if (result.data?.drarorexHeroInvite == 1){
                        // The invite screen opens only if the user is a hero with the invite flag
                        // set, the preference is not false (a missing key counts as true), and the
                        // profile is the current user's.
                        if (Preferences.prefs?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true) == true){
                            if (Utils.isCurrentUser(mUserId?:"")) {
                                var intent = Intent(lifecycleActivity,  NavigationActivity::class.java)
                                intent.putExtra(
                                    "fragment_type",
                                    155
                                )
                                NavigationManager.showDetails(lifecycleActivity,intent)
                            }
                        }
                    }

                    updateLocalUserInfo(
                        result.data?.drarorexHeroCount?:0,
                        result.data?.drarorexHeroInvite?:0,
                        result.data?.drarorexHero?:0,
                        result.data?.notifyAllActivity?:0
                    )
                }

                // Flags start false, so any value other than 1, including null, leaves them false.
                var bInfluencerFlag = false
                var bHeroFlag = false
                var bPlusInfluencer = false

                var regionStr = "";


                if(result.data?.isInfluncer() == 1){
                    bInfluencerFlag = true
                }else if(result.data?.isInfluncer() == 0){
                    bInfluencerFlag = false
                }

                if(result.data?.drarorexHero == 1){
                    bHeroFlag = true
                }else if(result.data?.drarorexHero == 0){
                    bHeroFlag = false
                }

                if(result.data?.influncerPlus == 1){
                    bPlusInfluencer = true
                }else if(result.data?.influncerPlus == 0){
                    bPlusInfluencer = false
                }

                regionStr = result.data?.influncerRegion ?: ""
                // Runs on lifecycleScope, so the region update is cancelled if the fragment is
                // destroyed first.
                lifecycleScope.launch {
                    influncerRegionUpdate(bInfluencerFlag, bHeroFlag, bPlusInfluencer, regionStr)
                }



            }
        })

        mViewModel?.responseStreamingFilter?.observe(viewLifecycleOwner,streamingFilterObserver())
        mViewModel?.responseCarouselItems?.observe(viewLifecycleOwner,carouselItemsObserver())
        // trending itemviews
        mViewModel?.responseTrendingNow?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { response: TrendingNowResponse? ->
                if (response != null) {


                    val data = response.data
                    if (data != null) {
                        // Page 1 replaces the list and later pages append to it.
                        if (mPageNoTrendingNow == 1) {
                            mArrayListTrendingNow?.clear()
                        }

                        mArrayListTrendingNow?.addAll(data)
                        if (mArrayListTrendingNow?.size ?: 0 >= 1 ) {

                            mArrayListTrendingNow?.let {
                                // A trailing null entry is added only when the accumulated list is
                                // exactly LOAD_MORE_LIMIT long. For example, a full first page
                                // with a limit of 10 gives 10 items plus one null.
                                if (it.size == Constants.LOAD_MORE_LIMIT) {
                                    it.add(null)
                                }


                                exploreDataMap.put(3, it)
                            testPodCastFindAdapter.notifyItemChanged(3,it)

                            }
                        }
                    }
                }
            })

        mViewModel?.responseSavedList?.observe(viewLifecycleOwner,savedListObserver())

        mViewModel?.responseFromFriends?.observe(viewLifecycleOwner,fromFriendsObserver())

        mViewModel?.responseAllTimeGreatest?.observe(viewLifecycleOwner,allTimeGreatestObserver())

        mViewModel?.responseTopRatersCategory?.observe(viewLifecycleOwner,topRatersObserver())

        mViewModel?.responseGetGenreFilters?.observe(viewLifecycleOwner,genreFiltersObserver())

        mViewModel?.responseBecauseYouLoveOne?.observe(viewLifecycleOwner,becauseYouLoveOneObserver())
        mViewModel?.responseBecauseYouLoveTwo?.observe(viewLifecycleOwner,becauseYouLoveTwoObserver())

        mViewModel?.responseBecauseYouLikeOne?.observe(viewLifecycleOwner,becauseYouLikeOneObserver())
        mViewModel?.responseBecauseYouLikeTwo?.observe(viewLifecycleOwner,becauseYouLikeTwoObserver())

        mViewModel?.responseLatestList?.observe(viewLifecycleOwner,latestListObserver())

        mViewModel?.responsePickedForYou?.observe(viewLifecycleOwner,pickedForYouObserver())

        mViewModel?.responseNewToStreaming?.observe(viewLifecycleOwner,newToStreamingObserver())

        mViewModel?.responseRandomCarousel?.observe(viewLifecycleOwner,randomCarouselObserver())

        //observe for "pickedForYouTrending"
        mViewModel?.responsePickedForYouTrending?.observe(viewLifecycleOwner,pickedForYouTrendingObserver())

        // mIgnoreUser is observed twice. Each response both refreshes the list here and runs
        // ignoreUpdateAction below.
        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer { response: IgnoreResponse? ->
                if (response != null) {
                    updateListOnIgnore()
                }
            })

        mViewModel?.responseGetInspiredBy?.observe(viewLifecycleOwner,inspiredByObserver())

        mViewModel?.apiError?.observe(viewLifecycleOwner,apiErrorObserver())

        mViewModel?.mFollowUserResponse?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer {
                uiScope.async {
                    followUpdateAction(it)
                }
            })

        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer<IgnoreResponse?> {
                uiScope.async {
                    ignoreUpdateAction(it)

                }
            })
        mViewModel?.onFailure?.observe(viewLifecycleOwner,failureObserver())

        mViewModel?.removeItemResponse?.observe(viewLifecycleOwner,removeItemObserver)

        // locked carousel data
        mViewModel?.responseLockedCraouselItems?.observe(viewLifecycleOwner,lockedCarouselObserver())
    }


}
