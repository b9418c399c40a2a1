/*
 * Exposes onboarding post-list, search, rating, preference and language requests to the UI as
 * LiveData. Each public method sets the inherited loading flag and passes a repository three
 * callbacks: success, API error and failure. Each callback writes its value into one of this
 * model's fields or into the inherited error and failure holders, then clears the loading flag.
 * Errors from every request share the same two holders, so an observer there cannot tell which
 * call produced them.
 */
package com.drarorex.ui.onBoarding.postList

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.onBoarding.getPostList.PostListMSBRequest
import com.drarorex.data.onBoarding.getPostList.PostListRequest
import com.drarorex.data.onBoarding.getPostList.PostListResponse
import com.drarorex.data.onBoarding.getPostList.RateScreenOnBoardingRequest
import com.drarorex.data.onBoarding.ratingScreenSuggestions.RatingScreenSuggestionRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceResponse
import com.drarorex.data.rating.saverating.RatingResponse
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.search.SearchRecommendationResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLangaugeResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.dialog.selectLanguage.TrendingLanguageRepository
import com.drarorex.ui.onBoarding.saveCategoryPreference.CategoryPreferenceRepository
import com.drarorex.ui.rating.RatingRepository
import com.drarorex.ui.search.RecommendationRepository

class PostListModel : MyViewModel() {


    /**
     * Written by both getPostList and getMSBPostList, so whichever of their responses arrives last
     * is the value observers see.
     */
    var response = MutableLiveData<PostListResponse>()
    var responseSearch = MutableLiveData<PostListResponse>()
    var searchRecommendationResponse = MutableLiveData<SearchRecommendationResponse>()
    /**
     * Filled only by getCategoryList.
     */
    var responseRateScreen  = MutableLiveData<PostListResponse>()
    /**
     * Filled only by getOnBoardingRateScreenItems.
     */
    var responseOnBoardRateScreen  = MutableLiveData<PostListResponse>()
    var responseSavedPreference  = MutableLiveData<SavedPreferenceResponse>()
    var responseRating  = MutableLiveData<RatingResponse>()
    var responseLanguage  = MutableLiveData<UpdateTrendingLangaugeResponse>()



    /** ----------------- API Call Methods --------------------*/
    fun getPostList(request: PostListRequest) {
        // Set before the request starts so the UI can show a loader until one of the three
        // callbacks clears it.
        isLoading().value  = true
        PostListRepository.getPostList(
            { apiResponse ->
                this.response.value = apiResponse
                // The result is posted before the flag is cleared, so a response observer still
                // sees loading as true. The category and onboarding methods below use the opposite
                // order.
                isLoading().value  = false

            },
            { error ->
                getApiError().value = error
                isLoading().value = false
            },
            { t ->
                getOnFailure().value = t
                isLoading().value = false

            }, request
        )
    }


    /**
     * The loader is shown only when isPullToRefreshLoader is true. Passing false fetches silently,
     * yet every callback still sets the flag to false.
     */
    fun getMSBPostList(request: PostListMSBRequest,isPullToRefreshLoader: Boolean) {
        isLoading().value  = isPullToRefreshLoader
        PostListRepository.getMSBPostList(
            { apiResponse ->
                this.response.value = apiResponse
                isLoading().value  = false

            },
            { error ->
                getApiError().value = error
                isLoading().value = false
            },
            { t ->
                getOnFailure().value = t
                isLoading().value = false

            }, request
        )
    }


    /**
     * The query text, category id and latLong string go to the repository unchanged, and the
     * result lands in responseSearch rather than response.
     */
    fun getSearchPostList(text : String, category : Int,latLong: String) {
        isLoading().value  = true
        PostListRepository.getSearchPredictive(
            { apiResponse ->
                this.responseSearch.value = apiResponse
                isLoading().value  = false

            },
            { error ->
                getApiError().value = error
                isLoading().value = false
            },
            { t ->
                getOnFailure().value = t
                isLoading().value = false

            }, text,category,latLong
        )
    }

    /**
     * page is forwarded as given, and each call replaces searchRecommendationResponse rather than
     * adding to it.
     */
    fun getRecommendations(text : String, category : Int,page: Int,latLong: String) {
        isLoading().value  = true
        RecommendationRepository.getRecommendations(
            {
                searchRecommendationResponse.value = it
                isLoading().value  = false
            }, {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            },
            text, category,page,latLong)
    }


    fun saveCategoryPreference(request: SavedPreferenceRequest) {
        // The flag is set to false rather than true, so no loader appears while the preference is
        // saved. The callbacks set it to false again.
        isLoading().value  = false
        CategoryPreferenceRepository.saveCategoryPreference(
            {
                responseSavedPreference.value = it
                isLoading().value  = false
            }, {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            },
            request)
    }


    fun saveRating(request: SaveRatingRequest) {
        // Same pattern as saveCategoryPreference: no loader is shown, and the outcome arrives only
        // through responseRating or the shared error holders.
        isLoading().value  = false
        RatingRepository.saveRating(
            {
                responseRating.value = it
                isLoading().value  = false
            }, {
                getApiError().value = it
                isLoading().value = false
            }, {
                getOnFailure().value = it
                isLoading().value = false
            },
            request)
    }

     /**
      * Every callback here also resets isPullToRefreshLoading, although this method never sets it
      * at the start.
      */
     fun updateLanguages(request: UpdateTrendingLanguageRequest){
         isLoading().value  = false
         TrendingLanguageRepository.updateTrendingLanguage(
             {
                 // Both flags are cleared before responseLanguage is posted, so its observers
                 // already see loading as false.
                 isLoading().value  = false
                 isPullToRefreshLoading().value  = false
                 responseLanguage.value = it
             }, {
                 isLoading().value  = false
                 isPullToRefreshLoading().value  = false
                 getApiError().value = it
             }, {
                 isLoading().value  = false
                 isPullToRefreshLoading().value  = false
                 getOnFailure().value = it
             },
             request)
     }


    fun getCategoryList(request: RateScreenOnBoardingRequest?,isPullToRefreshLoader : Boolean) {
        // For example, a pull-to-refresh call passes true and shows the loader, while a background
        // refresh passes false.
        isLoading().value  = isPullToRefreshLoader
        // When request is null, no repository call is made and no callback runs. isLoading keeps
        // the value just assigned, and no response or error is posted.
        if (request != null) {
            PostListRepository.getCategoryList(
                {
                    isLoading().value  = false
                    isPullToRefreshLoading().value  = false
                    responseRateScreen.value = it
                }, {
                    isLoading().value  = false
                    isPullToRefreshLoading().value  = false
                    getApiError().value = it
                }, {
                    isLoading().value  = false
                    isPullToRefreshLoading().value  = false
                    getOnFailure().value = it
                },
                request)
        }
    }


    /**
     * Works like getCategoryList but posts to responseOnBoardRateScreen. With a null request, only
     * the assignment to isLoading takes effect.
     */
    fun getOnBoardingRateScreenItems(request: RatingScreenSuggestionRequest?,isPullToRefreshLoader : Boolean) {
        isLoading().value  = isPullToRefreshLoader

        if (request != null) {
            PostListRepository.getOnBoardingRateScreenItems(
                {
                    // Both loading flags are cleared before the result is posted, so observers
                    // never see a stale loader alongside fresh items.
                    isLoading().value  = false
                    isPullToRefreshLoading().value  = false
                    responseOnBoardRateScreen.value = it
                }, {
                    isLoading().value  = false
                    isPullToRefreshLoading().value  = false
                    getApiError().value = it
                }, {
                    isLoading().value  = false
                    isPullToRefreshLoading().value  = false
                    getOnFailure().value = it
                },
                request)
        }
    }
}
