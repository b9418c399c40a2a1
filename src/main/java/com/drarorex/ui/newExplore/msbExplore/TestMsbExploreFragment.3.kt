package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.data.newExplore.newSeasons.NewSeasonsResponse
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingResponse
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.Preferences

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {

    /**
     * This list holds response objects of mixed types for the carousel adapter. It stays null
     * until assigned, and every access is null-safe.
     */
    var mArrayListCarouselItems: MutableList<Any?>? = null
    var mViewModel: MSBExploreModel? = null

    companion object {
        /**
         * The category goes into the fragment arguments under "category", so it is restored when
         * the system recreates the fragment.
         */
        fun newInstance(category: Int): TestMsbExploreFragment {
            val fragment = TestMsbExploreFragment()
            fragment.arguments = Bundle().apply {
                putInt("category", category)
            }
            return fragment
        }
    }

    // Wires the view model's LiveData to observers that update the carousel list,
    // the local user info, the location and the other explore feeds.
    private fun attachObserver() {

        // bigCarousel
        mViewModel?.responseForYouFeed?.observe(viewLifecycleOwner,
            object : Observer<ForYouFeedResponse> {
                override fun onChanged(response: ForYouFeedResponse?) {
                    if (response != null) {
                        response.data?.let { data ->

                            if (data.isNotEmpty()) {
                                val mData = data[0]
                                mData?.selectedRule = response.selectedRule
                                mData?.ruleTitle = response.ruleTitle
                                mArrayListCarouselItems?.add(mData)

                                // The first feed item has just been appended. A size below 2 means
                                // it is still the only entry, so version A is recorded and the big
                                // carousel is fetched. From the second response on, the adapter is
                                // updated instead. A null list counts as size 0 and always takes
                                // the fetch branch.
                                if ((mArrayListCarouselItems?.size ?: 0) < 2) {
                                    Preferences.prefs?.let {
                                        saveValue(
                                            prefs = it,
                                            key = "versionA_B",
                                            value = "versionA"
                                        )
                                    }
                                    hitApiForBigCarousel()
                                } else if ((mArrayListCarouselItems?.size ?: 0) >= 2) {
                                    // Version A to be shown
                                    testMsbExploreAdapter.addListValue()
                                    mArrayListCarouselItems?.size?.let {
                                        testMsbExploreAdapter.setIndicationRecycler(
                                            it
                                        )
                                    }
                                    testMsbExploreAdapter.notifyItemChanged(0, data)
                                }
                            } else {
                                // Version B to be shown
                                if (mArrayListCarouselItems != null && (mArrayListCarouselItems?.size ?: 0) == 0) {
                                    Preferences.prefs?.let {
                                        saveValue(
                                            prefs = it,
                                            key = "versionA_B",
                                            value = "versionB"
                                        )
                                    }
                                } else {
                                    hitApiForBigCarousel()
                                }
                            }
                        }
                    }

                }
            })

        // This observer is registered on the view lifecycle, so it is removed when the view is
        // destroyed and added again on each new view.
        mViewModel?.responceLocationIpBasis?.observe(viewLifecycleOwner,
            object : Observer<String?> {

                override fun onChanged(responseIpBasisLocation: String?) {


                    responseIpBasisLocation?.let {
                        try {
                            // A string that is not valid JSON throws here, and the outer catch
                            // logs it without rethrowing.
                            val jsonObject = JSONObject(responseIpBasisLocation)
                            // Only "lat" is checked for presence. optString returns "" for a
                            // missing "lon", and parseDouble("") throws NumberFormatException,
                            // which the outer catch swallows.
                            if (jsonObject.has("lat") && !jsonObject.optString("lat").isNullOrEmpty()) {
                                val lat =
                                    java.lang.Double.parseDouble(jsonObject.optString("lat"))
                                val lon =
                                    java.lang.Double.parseDouble(jsonObject.optString("lon"))

                                // A zero coordinate is treated as no fix, so a location where
                                // either value is exactly 0.0 is never stored.
                                if (lat != 0.0 && lon != 0.0) {
                                    // Geocoding has its own catch, so a failed city lookup still
                                    // lets the coordinates below be saved.
                                    try {
                                        val cityName =
                                            Utils.getCityNameFromLatLng(
                                                lifecycleActivity,
                                                lat,
                                                lon
                                            )
                                        Preferences.prefs?.let {
                                            saveValue(
                                                prefs = it,
                                                key = "city_current",
                                                value = cityName,
                                            )
                                        }
                                    } catch (e: RuntimeException) {
                                        e.printStackTrace()
                                    }
                                    // The coordinates are set only while both are still zero. The
                                    // first valid IP-based fix is kept, and later emissions do not
                                    // overwrite it.
                                    if (mLat == 0.0 && mLong == 0.0) {
                                        mLat = lat
                                        mLong = lon

                                        Preferences.prefs?.let {
                                            saveValue(
                                                prefs = it,
                                                key = "lat",
                                                value = mLat.toFloat()
                                            )
                                        }
                                        Preferences.prefs?.let {
                                            saveValue(
                                                prefs = it,
                                                key = "long",
                                                value = mLong.toFloat()
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("Exception", "attachObserver: exception caught")
                        }
                    }
                }
            })

        mViewModel?.superCommunityData?.observe(viewLifecycleOwner,
            object :
                Observer<LoginResponse?> {
                override fun onChanged(loginResponse: LoginResponse?) {
                    if (loginResponse != null) {
                        updateLocalUserInfo(
                            loginResponse.data?.drarorexHeroCount ?: 0,
                            loginResponse.data?.drarorexHeroInvite ?: 0,
                            loginResponse.data?.drarorexHero ?: 0,
                            loginResponse.data?.notifyAllActivity ?: 0
                        )

                        // The invite screen opens only when the user is a hero, has an invite flag
                        // of 1, and SHOW_INVITE_SCREEN_FIRST is unset or true. The preference
                        // defaults to true when it is absent.
                        if ((loginResponse.data?.drarorexHero ?: 0) == 1) {
                            if ((loginResponse.data?.drarorexHeroInvite
                                    ?: 0) == 1 && Preferences.prefs?.getBoolean(
                                    "SHOW_INVITE_SCREEN_FIRST",
                                    true
                                ) == true
                            ) {

                                // A null user id is passed as an empty string, so the screen is
                                // opened only when that id matches the current user.
                                if (Utils.isCurrentUser(mUserId ?: "")) {
                                    val intent = Intent(
                                        lifecycleActivity,
                                        NavigationActivity::class.java
                                    )
                                    intent.putExtra(
                                        "fragment_type",
                                        155
                                    )
                                    NavigationManager.showDetails(
                                        lifecycleActivity,
                                        intent
                                    )
                                }
                            }
                            // The local info is written a second time with the same values
                            // whenever the user is a hero.
                            updateLocalUserInfo(
                                loginResponse.data?.drarorexHeroCount ?: 0,
                                loginResponse.data?.drarorexHeroInvite ?: 0,
                                loginResponse.data?.drarorexHero ?: 0,
                                loginResponse.data?.notifyAllActivity ?: 0
                            )
                        }

                        // Each flag stays false unless its field is exactly 1. A null field or any
                        // other value also yields false.
                        var isSuperCommunity = false
                        var isPlusSuperCommunity = false
                        var isTopRater = false

                        if (loginResponse.data?.isInfluncer == 1) {
                            isSuperCommunity = true
                        } else if (loginResponse.data?.isInfluncer == 0) {
                            isSuperCommunity = false

                        }
                        if (loginResponse.data?.drarorexHero == 1) {
                            isTopRater = true

                        } else if (loginResponse.data?.drarorexHero == 0) {
                            isTopRater = false
                        }

                        if (loginResponse.data?.influncerPlus == 1) {
                            isPlusSuperCommunity = true
                        } else if (loginResponse.data?.influncerPlus == 0) {
                            isPlusSuperCommunity = false
                        }

                        val mRegionName = loginResponse.data?.influncerRegion ?: ""


                        // lifecycleScope launches on the main dispatcher. The four preference
                        // writes run together and are skipped if the lifecycle is already
                        // destroyed.
                        lifecycleScope.launch {
                            Preferences.prefs?.let {
                                saveValue(
                                    prefs = it,
                                    key = "is_influencer",
                                    value = isSuperCommunity
                                )
                                saveValue(
                                    prefs = it,
                                    key = "is_top_rater",
                                    value = isTopRater
                                )
                                saveValue(
                                    prefs = it,
                                    key = "is_influencer_plus",
                                    value = isPlusSuperCommunity
                                )
                                saveValue(
                                    prefs = it,
                                    key = "influencer_region",
                                    value = mRegionName
                                )
                            }
                        }

                    }
                }
            })

        mViewModel?.responseStreamingFilter?.observe(viewLifecycleOwner, object :
            Observer<GetStreamingFilterResponse?> {
            override fun onChanged(getStreamingFilterResponse: GetStreamingFilterResponse?) {
                lifecycleScope.launch {
                    getStreamingFilterResponse?.let {
                        if (it.success == 1) {
                            // The adapter is redrawn only on success, and a null response is
                            // ignored.
                            testMsbExploreAdapter.notifyDataSetChanged()
                        }
                    }
                }

            }
        })

        mViewModel?.responseCarouselItems?.observe(viewLifecycleOwner, object :
            Observer<CarouselItemsResponse?> {
            override fun onChanged(carouselItems: CarouselItemsResponse?) {
                if (carouselItems != null) {
                    lifecycleScope.launch {
                        // Nothing is changed unless success is 1 and data is present. A failed
                        // response leaves the current list and adapter untouched.
                        if (carouselItems.success == 1 && carouselItems.data != null) {

                            async {
                                carouselItems.data?.let { data ->


                                    {
                                        // The influencer entry and its suggestions are put at
                                        // indices 0 and 1, ahead of everything already in the
                                        // list. The other carousels below are appended at the end.
                                        data.influncerData?.let {
                                            // MSB CELEBS
                                            mArrayListCarouselItems?.add(0, it.influncer)

                                            mArrayListCarouselItems?.add(
                                                1,
                                                it.suggestions
                                            )
                                        }
                                    }()

                                    // TESTIMONIAL
                                    data.testimonial?.let {
                                        mArrayListCarouselItems?.add(it)
                                    }
                                    data.doWeKnowYou?.let {
                                        mArrayListCarouselItems?.add(it)
                                    }

                                    // TAKE QUIZ
                                    data.takeQuiz?.let {
                                        mArrayListCarouselItems?.add(it)
                                    }

                                    // ENJOYING APP
                                    data.enjoyingDrarorex?.let {
                                        mArrayListCarouselItems?.add(it)
                                    }

                                    testMsbExploreAdapter.setIndicationRecycler(
                                        mArrayListCarouselItems?.size ?: 0
                                    )
                                    mArrayListCarouselItems?.clear()

                                    withContext(Main) {
                                        val finalList = mArrayListCarouselItems

                                        finalList?.let { list ->
                                            testMsbExploreAdapter.mListBitmap.clear()
                                            testMsbExploreAdapter.mListsizeBitmap.clear()
                                            testMsbExploreAdapter.mIndicationListBitmap.clear()

                                            testMsbExploreAdapter.setListValue(list)
                                            testMsbExploreAdapter.notifyItemRemoved(0)
                                        }
                                        checkIfAllApiCallsRunning()

                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        mViewModel?.responseTrendingNow?.observe(viewLifecycleOwner, object :
            Observer<TrendingNowResponse?> {
            override fun onChanged(trendingNowResponse: TrendingNowResponse?) {
                // Each of these feed observers appends whatever is emitted, including null, so the
                // list can hold null entries until the locked handler strips them. Order in the
                // list follows the order in which the responses arrive.
                mArrayListCarouselItems?.add(trendingNowResponse)
            }
        })

        mViewModel?.responseSavedList?.observe(viewLifecycleOwner, object :
            Observer<ResponseReview?> {
            override fun onChanged(savedListResponse: ResponseReview?) {
                mArrayListCarouselItems?.add(savedListResponse)
            }
        })

        mViewModel?.responseFromFriends?.observe(viewLifecycleOwner, object :
            Observer<FromFriendsResponse?> {
            override fun onChanged(fromFriendsResponse: FromFriendsResponse?) {
                mArrayListCarouselItems?.add(fromFriendsResponse)
            }
        })

        mViewModel?.responseAllTimeGreatest?.observe(viewLifecycleOwner, object :
            Observer<ResponseReview?> {
            override fun onChanged(allTimeGreatestResponse: ResponseReview?) {
                mArrayListCarouselItems?.add(allTimeGreatestResponse)
            }
        })

        mViewModel?.responseTopRatersCategory?.observe(viewLifecycleOwner, object :
            Observer<TopRatersCategoryResponse?> {
            override fun onChanged(topRatersCategoryResponse: TopRatersCategoryResponse?) {
                mArrayListCarouselItems?.add(topRatersCategoryResponse)
            }
        })

        mViewModel?.responseGetGenreFilters?.observe(viewLifecycleOwner, object :
            Observer<GenreFilterResponse?> {
            override fun onChanged(getGenreFilters: GenreFilterResponse?) {
                mArrayListCarouselItems?.add(getGenreFilters)
            }
        })

        mViewModel?.responseBecauseYouLoveOne?.observe(viewLifecycleOwner, object :
            Observer<RecommendationResponse?> {
            override fun onChanged(becauseYouLoveResponse: RecommendationResponse?) {
                mArrayListCarouselItems?.add(
                    becauseYouLoveResponse
                )
            }
        })

        mViewModel?.responseBecauseYouLoveTwo?.observe(viewLifecycleOwner, object :
            Observer<RecommendationResponse?> {
            override fun onChanged(becauseYouLoveResponse: RecommendationResponse?) {
                mArrayListCarouselItems?.add(
                    becauseYouLoveResponse
                )
            }
        })

        mViewModel?.responseBecauseYouLikeOne?.observe(viewLifecycleOwner, object :
            Observer<FindNowResponse?> {
            override fun onChanged(becauseYouLikeResponse: FindNowResponse?) {
                mArrayListCarouselItems?.add(
                    becauseYouLikeResponse
                )
            }
        })

        mViewModel?.responseBecauseYouLikeTwo?.observe(viewLifecycleOwner, object :
            Observer<FindNowResponse?> {
            override fun onChanged(becauseYouLikeResponse: FindNowResponse?) {
                mArrayListCarouselItems?.add(
                    becauseYouLikeResponse
                )
            }
        })

        mViewModel?.responseLatestList?.observe(viewLifecycleOwner, object :
            Observer<FindLatestListResponse?> {
            override fun onChanged(latestListResponse: FindLatestListResponse?) {
                mArrayListCarouselItems?.add(latestListResponse)
            }
        })

        mViewModel?.responsePickedForYou?.observe(viewLifecycleOwner, object :
            Observer<FindPickedForYouResponse?> {
            override fun onChanged(pickedForYouResponse: FindPickedForYouResponse?) {
                mArrayListCarouselItems?.add(pickedForYouResponse)
            }
        })

        mViewModel?.responseNewToStreaming?.observe(viewLifecycleOwner, object :
            Observer<FindNewToStreamingResponse?> {
            override fun onChanged(newToStreamingResponse: FindNewToStreamingResponse?) {
                mArrayListCarouselItems?.add(newToStreamingResponse)
            }
        })

        mViewModel?.responseRandomCarousel?.observe(viewLifecycleOwner, object :
            Observer<FindRandomCarouselResponse?> {
            override fun onChanged(randomCarouselResponse: FindRandomCarouselResponse?) {
                mArrayListCarouselItems?.add(
                    randomCarouselResponse
                )
            }
        })

        mViewModel?.mIgnoreUser?.observe(viewLifecycleOwner, object :
            Observer<IgnoreResponse?> {
            override fun onChanged(ignoreResponse: IgnoreResponse?) {
                if (ignoreResponse != null) {
                    // Any non-null ignore response triggers a list update, regardless of its
                    // content.
                    updateListOnIgnore()
                }
            }
        })

        mViewModel?.responseGetInspiredBy?.observe(viewLifecycleOwner, object :
            Observer<FindGetInspiredByResponse?> {
            override fun onChanged(getInspiredByResponse: FindGetInspiredByResponse?) {
                mArrayListCarouselItems?.add(getInspiredByResponse)
            }
        })

        mViewModel?.responseTVShowNewSeasons?.observe(viewLifecycleOwner, object :
            Observer<NewSeasonsResponse?> {
            override fun onChanged(newSeasonsResponse: NewSeasonsResponse?) {
                mArrayListCarouselItems?.add(newSeasonsResponse)
            }
        })

        mViewModel?.responsePickedForYouTrending?.observe(viewLifecycleOwner, object :
            Observer<PickedForYouTrendingResponse?> {
            override fun onChanged(pickedForYouTrendingResponse: PickedForYouTrendingResponse?) {
                // Trending is appended only when it has at least one friend. A null response or an
                // empty friends list adds nothing.
                if (pickedForYouTrendingResponse?.data?.friends?.isNotEmpty() == true) {
                    mArrayListCarouselItems?.add(pickedForYouTrendingResponse)
                }
            }
        })

        mViewModel?.apiError?.observe(viewLifecycleOwner, object :
            Observer<String?> {
            override fun onChanged(apiError: String?) {
                Log.e("Exception", "attachObserver: api error")
            }
        })

        mViewModel?.mFollowUserResponse?.observe(viewLifecycleOwner, object :
            Observer<FollowResponse?> {
            override fun onChanged(followResponse: FollowResponse?) {
                uiScope.async {
                    followResponse?.data
                }
            }
        })

        mViewModel?.onFailure?.observe(viewLifecycleOwner, object :
            Observer<Throwable?> {
            override fun onChanged(throwable: Throwable?) {
                throwable?.printStackTrace()
            }
        })

        mViewModel?.removeItemResponse?.observe(
            viewLifecycleOwner,
            Observer<IgnoreResponse?> { }
        )

        mViewModel?.responseLockedCraouselItems?.observe(viewLifecycleOwner, object :
            Observer<CarouselLockedResponse?> {
            override fun onChanged(carouselLockedResponse: CarouselLockedResponse?) {
                try {
                    // The list is rebuilt only for success 1 with non-null data. Otherwise the
                    // current list and adapter stay as they are.
                    if (carouselLockedResponse != null && carouselLockedResponse.success.equals(1)
                        && carouselLockedResponse.data != null
                    ) {

                        // Start from an empty list and place each carousel at its position
                        mArrayListCarouselItems = ArrayList()

                        var responsePositionAdded = 0
                        // When the array is null or empty, the list remains empty and neither the
                        // trending nor the new seasons carousel is added.
                        if (carouselLockedResponse.data?.arraylist != null && (carouselLockedResponse.data?.arraylist?.size
                                ?: 0) > 0
                        ) {
                            responsePositionAdded = 0
                            val arraylist = carouselLockedResponse.data?.arraylist
                            val arrayListPositions = carouselLockedResponse.data?.arraylistpositions
                            if (arraylist != null && arraylist.isNotEmpty()) {
                                for (index in arraylist.indices) {
                                    val mArr = arraylist[index]
                                    // A missing positions list puts every item at index 0, so each
                                    // later item lands in front of the earlier ones.
                                    // List.add(index, element) throws IndexOutOfBoundsException
                                    // when the position exceeds the current size; the catch below
                                    // logs it and the whole locked update is dropped.
                                    val mArrPos = arrayListPositions?.get(index) ?: 0
                                    mArrayListCarouselItems?.add(
                                        mArrPos,
                                        mArr
                                    )
                                    // After the loop this holds the position of the last item in
                                    // the array, not the highest one. The two fixed carousels
                                    // below are placed relative to it.
                                    responsePositionAdded = mArrPos
                                }
                            }

                            // Picked for you trending
                            if (carouselLockedResponse.data?.pickedForYouTrending?.success == 1 && carouselLockedResponse.data?.pickedForYouTrending?.data?.friends != null) {
                                // Trending goes two slots after the last positioned item. For
                                // example, with positions [0, 1, 3], the value is 3 and trending
                                // is inserted at 5. That index must not exceed the list size, or
                                // the add throws.
                                responsePositionAdded += 2

                                carouselLockedResponse.data?.pickedForYouTrending?.data?.friends?.let {
                                    mArrayListCarouselItems?.add(
                                        responsePositionAdded,
                                        carouselLockedResponse.data?.pickedForYouTrending
                                    )
                                }
                            }

                            // New Seasons
                            if (carouselLockedResponse.data?.newSeasons != null) {
                                // New seasons goes four slots further on, counting from wherever
                                // trending left the value. For example, 3 becomes 5 and then 9. If
                                // trending was skipped, it counts from 3 and lands at 7.
                                responsePositionAdded += 4
                                carouselLockedResponse.data?.newSeasons?.let {
                                    mArrayListCarouselItems?.add(
                                        responsePositionAdded,
                                        it
                                    )
                                }
                            }

                        }

                        // Walks the indices from last to first so that removeAt does not shift
                        // entries that are still to be checked. Null carousels from the server are
                        // dropped here before the adapter sees the list.
                        for (item in mArrayListCarouselItems?.indices?.reversed() ?: 0..0) {
                            if (mArrayListCarouselItems?.get(item) == null) {
                                mArrayListCarouselItems?.removeAt(item)
                            }
                        }



                        // The indicator count is taken after the nulls are removed, so it matches
                        // the size of the list handed to the adapter.
                        testMsbExploreAdapter.setIndicationRecycler(
                            mArrayListCarouselItems?.size ?: 0
                        )
                        // The adapter list is cleared and refilled before the new items are set.
                        testMsbExploreAdapter.clearListValue()
                        testMsbExploreAdapter.addListValue()

                        val finalList = mArrayListCarouselItems

                        if (finalList != null) {
                            testMsbExploreAdapter.setListValue(finalList)
                        }

                        testMsbExploreAdapter.notifyItemRemoved(0)

                    }
                } catch (e: java.lang.Exception) {
                    // Any exception thrown while placing items is printed, and the adapter is left
                    // as it was before that point.
                    e.printStackTrace()
                }
            }
        })


    }

}
