/*
 * Holds the state for the friend suggestion and Find People screens as LiveData fields, and fills
 * them by calling repository objects. Each repository call takes a success callback, an API error
 * callback and a failure callback. Every request sends its result to one dedicated field, its API
 * error to getApiError or apiError, and its failure to getOnFailure or onFailure. Every callback
 * also clears the shared loading flag. The non-suspend methods up to syncFriends write with
 * setValue, the Find People methods use postValue, and the suspend methods switch to
 * Dispatchers.IO first and therefore only post.
 */
package com.drarorex.ui.onBoarding.friendsuggestion

import androidx.lifecycle.MutableLiveData

import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserRequest
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserResponse
import com.drarorex.data.explore.InfluencerResponse
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel.PeopleBigCarouselResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerResponse
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.data.onBoarding.coolProfileSuggestions.CoolProfileResponse
import com.drarorex.data.onBoarding.topRaterSuggestions.TopRatersResponse
import com.drarorex.data.search.SearchResponse
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.ui.following.FollowingRepository
import com.drarorex.ui.friends.FriendsRepository
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository
import com.drarorex.ui.tutorial.TutorialFeaturedUserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The loading, API error and failure LiveData come from MyViewModel and are shared by all requests
 * here, so whichever callback runs first sets loading false even while another request is still
 * pending.
 */
class FriendsSuggestionModel: MyViewModel() {

    /**
     * Each field is a var, but observers attach to the instance, so assigning a new
     * MutableLiveData after a view starts observing would leave that view watching the old one.
     */
    var mResponseFacebookFriends = MutableLiveData<FBFriendsSuggestionsResponse>()
    var responseCoolProfiles = MutableLiveData<CoolProfileResponse>()
    var responseTopRaters = MutableLiveData<TopRatersResponse>()
    var responseFeaturedUsers = MutableLiveData<TutorialFeaturedUserResponse>()
    var responseOtherfriendsSuggestion = MutableLiveData<SuggestionResponse>()
    var mResponseInfluancerPlusSuggestion = MutableLiveData<InfluencerResponse>()
    var mFollowUserResponse = MutableLiveData<FollowResponse>()
    var mIgnoreUser = MutableLiveData<IgnoreResponse>()
    /**
     * Receives the result of syncFriends; it holds a FollowResponse even though the request is a
     * SyncFriendsRequest.
     */
    var response = MutableLiveData<FollowResponse>()
    var mUnFollowUserResponse = MutableLiveData<FollowResponse>()

    // for Find People Screen
    var mResponsePeopleBigCarousel = MutableLiveData<PeopleBigCarouselResponse>()
    /**
     * This field and the next are filled by the same repository call, getFindPeopleGetTasteMakers;
     * only the target field differs, so the two sections keep separate results.
     */
    var mResponsePeopleFeaturedProfiles = MutableLiveData<PeopleTasteMakerResponse>()
    var mResponsePeopleDiscoverTasteMakers = MutableLiveData<PeopleTasteMakerResponse>()
    var mResponsePeopleCoolProfiles = MutableLiveData<PeopleCoolProfilesResponse>()
    var mResponsePeoplePopularProfiles = MutableLiveData<PeoplePopularProfilesResponse>()
    /**
     * Filled by getFindPeopleCategoryRaters.
     */
    var mResponsePeopleFollowOthersOne = MutableLiveData<PeopleCategoryRatersResponse>()

    var mSearchResponse = MutableLiveData<SearchResponse>()

    /**
     * Filled by getFriendsOnDraroRex with one page of results per call.
     */
    var mResponsePeopleFriendsOnDraroRex = MutableLiveData<SuggestionResponse>()
    var mResponsePeopleYouMightKnow = MutableLiveData<SuggestionResponse>()


    /**
     * Both text and pageNumber may be null and are passed unchanged to
     * FriendsRepository.searchList.
     */
    fun getSearchList(text: String?, pageNumber: Int?) {
        // setValue, here and in the callbacks, must run on the main thread; calling it from a
        // background thread throws.
        isLoading().value = true
        FriendsRepository.searchList(
            { response ->
                mSearchResponse.value = response
                // The loader is cleared only after the result is stored, so an active observer of
                // mSearchResponse has already received the data when loading turns false.
                isLoading().value = false
            },
            { e ->
                getApiError().value = e
                isLoading().value = false
            },
            { error ->
                isLoading().value = false
                getOnFailure().value = error

            },
            text, pageNumber
        )
    }

    /**
     * Unlike the other setValue methods, this never turns the loader on, yet each callback sets it
     * false, which also clears a loader that another request started.
     */
    fun getFeaturedUsers(request: TutorialFeaturedUserRequest) {
        TutorialFeaturedUserRepository.getFeaturedUser(
            { response ->
                responseFeaturedUsers.value = response
                isLoading().value = false
            },

            { error ->
                getApiError().value = error
                isLoading().value = false
            },
            { failure ->
                getOnFailure().value = failure
                isLoading().value = false
            }, request
        )
    }

    fun followUser(request: FollowRequest, showLoader: Boolean) {
        // showLoader only decides the initial loading value; with false the callbacks still set
        // false, so no indicator is shown at any point.
        isLoading().value = showLoader
        FollowerRepository.followUser(
            { response ->
                mFollowUserResponse.value = response
                isLoading().value = false
            },
            { e ->
                getApiError().value = e
                isLoading().value = false
            },
            { error ->
                isLoading().value = false
                getOnFailure().value = error
            },
            request
        )
    }

    fun unFollowUser(request: FollowRequest, showLoader: Boolean) {
        // Same loader handling as followUser, but the result goes to its own field, so follow and
        // unfollow outcomes never overwrite each other.
        isLoading().value = showLoader
        FollowingRepository.unFollowUser(
            { response ->
                mUnFollowUserResponse.value = response
                isLoading().value = false
            },
            { e ->
                getApiError().value = e
                isLoading().value = false
            },
            { error ->
                isLoading().value = false
                getOnFailure().value = error
            },
            request
        )
    }

    /**
     * Takes showLoader first, unlike followUser and unFollowUser, so positional callers must keep
     * this order.
     */
    fun ignoreRequest(showLoader: Boolean, request: IgnoreRequest) {
        isLoading().value = showLoader
        SuggestedFriendRepository.ignoreRequest(
            { response ->
                mIgnoreUser.value = response
                isLoading().value = false
            },
            { e ->
                getApiError().value = e
                isLoading().value = false
            },
            { error ->
                getOnFailure().value = error
                isLoading().value = false
            },

            request
        )
    }

    fun syncFriends(request: SyncFriendsRequest) {
        // No loader is raised at the start; in the success callback this.response is needed
        // because the lambda parameter has the same name as the field.
        SuggestedFriendRepository.getData(
            { response ->
                this.response.value = response
                isLoading().value = false
            },
            { e ->
                getApiError().value = e
                isLoading().value = false
            },
            { error ->
                getOnFailure().value = error
                isLoading().value = false
            },

            request
        )
    }

    /**
     * postValue can be called from any thread; posted values reach observers later on the main
     * thread, and several posts before that dispatch collapse to the last one, so a quick true
     * then false may show only false.
     */
    fun getFindPeopleBigCarousel() {
        isLoading().postValue(true)
        SuggestedFriendRepository.getFindPeopleBigCarousel(
            { response ->
                mResponsePeopleBigCarousel.postValue(response)
                isLoading().postValue(false)
            },
            { e ->
                getApiError().postValue(e)
                isLoading().postValue(false)
            },
            { t ->
                getOnFailure().postValue(t)
                isLoading().postValue(false)
            }
        )
    }

    fun getFindPeopleCoolProfiles(pageNumber: Int) {
        // Posts false before the request, so this method and the other paged Find People loaders
        // never raise the shared loader; they only clear it when a callback fires.
        isLoading().postValue(false)
        SuggestedFriendRepository.getFindPeopleCoolProfiles(
            { response ->
                mResponsePeopleCoolProfiles.postValue(response)
                isLoading().postValue(false)
            },
            { e ->
                getApiError().postValue(e)
                isLoading().postValue(false)
            },
            { t ->
                getOnFailure().postValue(t)
                isLoading().postValue(false)
            },
            pageNumber
        )
    }

    fun getFindPeoplePopularProfiles(pageNumber: Int) {
        isLoading().postValue(false)
        SuggestedFriendRepository.getFindPeoplePopularProfiles(
            { response ->
                mResponsePeoplePopularProfiles.postValue(response)
                isLoading().postValue(false)
            },
            { e ->
                getApiError().postValue(e)
                isLoading().postValue(false)
            },
            { t ->
                getOnFailure().postValue(t)
                isLoading().postValue(false)
            },
            pageNumber
        )
    }

    /**
     * pageNumber and tasteMakerType are forwarded unchanged as the last two arguments.
     */
    fun getFindPeopleFeaturedProfiles(pageNumber: Int, tasteMakerType: Int) {
        isLoading().postValue(false)
        SuggestedFriendRepository.getFindPeopleGetTasteMakers(
            { response ->
                mResponsePeopleFeaturedProfiles.postValue(response)
                isLoading().postValue(false)
            },
            { e ->
                getApiError().postValue(e)
                isLoading().postValue(false)
            },
            { t ->
                getOnFailure().postValue(t)
                isLoading().postValue(false)
            },
            pageNumber, tasteMakerType
        )
    }

    /**
     * Differs from getFindPeopleFeaturedProfiles only in the target field; for example, calling
     * both with type 1 and type 2 fills two separate LiveData, and neither overwrites the other.
     */
    fun getFindPeopleDiscoverTasteMakers(pageNumber: Int, tasteMakerType: Int) {
        isLoading().postValue(false)
        SuggestedFriendRepository.getFindPeopleGetTasteMakers(
            { response ->
                mResponsePeopleDiscoverTasteMakers.postValue(response)
                isLoading().postValue(false)
            },
            { e ->
                getApiError().postValue(e)
                isLoading().postValue(false)
            },
            { t ->
                getOnFailure().postValue(t)
                isLoading().postValue(false)
            },
            pageNumber, tasteMakerType
        )
    }

    /**
     * category is forwarded after pageNumber, and the result goes to
     * mResponsePeopleFollowOthersOne.
     */
    fun getFindPeopleCategoryRaters(pageNumber: Int, category: Int) {
        isLoading().postValue(false)
        SuggestedFriendRepository.getFindPeopleCategoryRaters(
            { response ->
                mResponsePeopleFollowOthersOne.postValue(response)
                isLoading().postValue(false)
            },
            { e ->
                getApiError().postValue(e)
                isLoading().postValue(false)
            },
            { t ->
                getOnFailure().postValue(t)
                isLoading().postValue(false)
            },
            pageNumber, category
        )
    }

    /**
     * Switches to Dispatchers.IO before starting the request, so every write here must use
     * postValue. The function returns when the repository call inside withContext returns, so
     * callers cannot count on responseCoolProfiles being set by then.
     */
    suspend fun getCoolProfiles(page:Int) {
        withContext(Dispatchers.IO) {
            isLoading.postValue(true)
            // Only this method uses FriendsSuggestionRepository; the other suspend methods call
            // SuggestedFriendRepository or TutorialFeaturedUserRepository.
            FriendsSuggestionRepository.getCoolProfiles({
                responseCoolProfiles.postValue(it)
                isLoading.postValue(false)
            }, {
                apiError.postValue(it)
                isLoading.postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading.postValue(false)
            }, page)
        }
    }

    /**
     * page is forwarded unchanged, and the result is posted to mResponseFacebookFriends from the
     * IO thread.
     */
    suspend fun getFacebookFriends(page:Int) {
        withContext(Dispatchers.IO) {
            isLoading.postValue(true)
            SuggestedFriendRepository.getFacebookFriends({
                mResponseFacebookFriends.postValue(it)
                isLoading.postValue(false)
            }, {
                apiError.postValue(it)
                isLoading.postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading.postValue(false)
            }, page)
        }

    }

    /**
     * Suspend counterpart of getFeaturedUsers that writes the same responseFeaturedUsers field, so
     * whichever of the two completes last decides what observers see.
     */
    suspend fun getFeaturedUser(request:TutorialFeaturedUserRequest){
        withContext(Dispatchers.IO) {
            isLoading.postValue(true)
            TutorialFeaturedUserRepository.getFeaturedUser({
                responseFeaturedUsers.postValue(it)
                isLoading.postValue(false)
            },{
                apiError.postValue(it)
                isLoading.postValue(false)
            },{
                // Here the loader is cleared before the failure is posted; both go through
                // postValue, so each is delivered later on the main thread to its own observers.
                isLoading.postValue(false)
                onFailure.postValue(it)
            },request)
        }
    }

    /**
     * Starts by posting false, like the paged Find People methods, so no loader is raised while
     * the friends page loads.
     */
    suspend fun getFriendsOnDraroRex(pageNumber:Int) {
        withContext(Dispatchers.IO) {
            isLoading.postValue(false)
            SuggestedFriendRepository.getFriends({
                mResponsePeopleFriendsOnDraroRex.postValue(it)
                isLoading.postValue(false)
            }, {
                apiError.postValue(it)
                isLoading.postValue(false)
            }, {
                onFailure.postValue(it)
                isLoading.postValue(false)
            }, pageNumber)
        }
    }
}
