/*
 * Backs the onboarding screens. Each public method starts one request through a repository object
 * and passes three callbacks: a success result, an API error and a thrown failure. Success results
 * go into this class's own LiveData fields. Errors, failures and loading flags go into LiveData
 * supplied by the base class. All methods share those loading flags, so when requests overlap,
 * whichever callback runs last sets the flag. The profile picture takes a separate route: it is
 * uploaded to Firebase Storage, and then its download URL is published as a UserImageStatus.
 */
package com.drarorex.ui.newOnBoarding

import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.pritelix.base.aac.ui.login.FollowerRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.editprofile.UserImageStatus
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.data.newOnBoarding.saveGenres.SaveGenreRequest
import com.drarorex.data.newOnBoarding.saveStreaming.SaveStreamingRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.ui.editprofile.EditProfileRepository
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository
import com.drarorex.ui.onBoarding.saveCategoryPreference.CategoryPreferenceRepository
import com.drarorex.ui.suggestedFriend.SuggestedFriendRepository
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

class NewOnBoardingModel : MyViewModel() {
    /**
     * Root storage reference, created once per view model; uploadImage builds each user's child
     * path from it.
     */
    private val mStorageRef: StorageReference = FirebaseStorage.getInstance().reference
    /**
     * Receives the URL and message after an upload; the URL is null whenever either upload step
     * fails.
     */
    var mUserImageStatus: MutableLiveData<UserImageStatus> = MutableLiveData()
    var mResponseFacebookFriends: MutableLiveData<FBFriendsSuggestionsResponse> = MutableLiveData()
    var mResponseSaveGenreFilters: MutableLiveData<Status> = MutableLiveData()
    var mResponseSaveStreamingFilters: MutableLiveData<Status> = MutableLiveData()
    var responseUpdateProfile: MutableLiveData<LoginResponse> = MutableLiveData()
    var responseGetGenreFilters = MutableLiveData<GenreFilterResponse>()
    var mFollowUserResponse: MutableLiveData<FollowResponse> = MutableLiveData()
    /**
     * Filled by syncFriends, not by followUser, even though both hold a FollowResponse.
     */
    var response: MutableLiveData<FollowResponse> = MutableLiveData()

    /**
     * The loading flag goes up before the call, and each of the three callbacks lowers it after
     * publishing its result.
     */
    fun getFacebookFriends(page: Int) {
        isLoading().value = true
        // The callbacks use setValue, so the repository must invoke them on the main thread.
        NewOnBoardingRepository.getFacebookFriends({ response ->
            mResponseFacebookFriends.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
        }, page)

    }

    fun saveGenres(request: SaveGenreRequest) {
        isLoading().value = true
        NewOnBoardingRepository.saveGenres({ response ->
            mResponseSaveGenreFilters.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
        }, request)
    }

    fun saveStreamingFilters(request: SaveStreamingRequest) {
        isLoading().value = true
        NewOnBoardingRepository.saveStreamingFilters({ response ->
            mResponseSaveStreamingFilters.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
        }, request)
    }

    /**
     * The loading flag is set to false here instead of true, and the success callback leaves it
     * unchanged.
     */
    fun getGenreFilters(type: Int) {
        isLoading().value = false
        MSBExploreRepository.getGenreFilters({ response ->
            responseGetGenreFilters.value = response
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
        }, type)
    }

    /**
     * In the failure callback, the loading flag is cleared before the failure is published, so
     * observers of the failure already see loading as off.
     */
    fun updateProfile(request: UpdateProfileRequest) {
        isLoading().value = true
        EditProfileRepository.updateProfile({ response ->
            responseUpdateProfile.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            isLoading().value = false
            getOnFailure().value = t
        }, request)
    }

    /**
     * The upload happens in two asynchronous steps: first putFile, then a downloadUrl request made
     * only after the upload succeeds. This path uses the pull-to-refresh flag rather than
     * isLoading.
     */
    fun uploadImage(file: Uri?, userId: String) {
        isPullToRefreshLoading().value = true
        // The path depends only on userId, so a second upload for the same user overwrites the
        // earlier file in Storage.
        val mFireBaseRef: StorageReference = mStorageRef.child("images/UserProfilePic/$userId")
        file?.let {
            mFireBaseRef.putFile(it)
                    .addOnSuccessListener {
                        // Only this inner success produces a non-null URL; uploadImage publishes
                        // no other success value.
                        mFireBaseRef.downloadUrl.addOnSuccessListener {
                            Log.e("Url", it.toString())
                            mUserImageStatus.value = UserImageStatus(it.toString(), "Successfully uploaded")
                            isPullToRefreshLoading().value = false
                        }.addOnFailureListener {
                            Log.e("error", it.localizedMessage)
                            isPullToRefreshLoading().value = false
                            // A failed URL lookup reports the same null-URL message as a failed
                            // upload, so observers cannot tell the two cases apart.
                            mUserImageStatus.value = UserImageStatus(null, "Uploaded failure please try again!")
                        }
                    }
                    .addOnFailureListener {
                        Log.e("error", it.localizedMessage)
                        isPullToRefreshLoading().value = false
                        mUserImageStatus.value = UserImageStatus(null, "Uploaded failure please try again!")
                    }

        }
                ?: kotlin.run {
                    isPullToRefreshLoading().value = false
                }
    }

    /**
     * The second assignment overwrites the first, so the flag holds showLoader while the request
     * runs; for example, showLoader = false means no loader is shown.
     */
    fun followUser(request: FollowRequest, showLoader: Boolean) {
        isLoading().value = true
        isLoading().value = showLoader
        FollowerRepository.followUser({ response ->
            mFollowUserResponse.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            isLoading().value = false
            getOnFailure().value = t
        }, request)

    }

    var friends: MutableLiveData<SuggestionResponse> = MutableLiveData()
    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse>()
    var responseSavedPreference = MutableLiveData<SavedPreferenceResponse>()

    /**
     * This method never sets a loading flag before the call, but every callback clears it.
     */
    fun syncFriends(request: SyncFriendsRequest) {
        SuggestedFriendRepository.getData({ response ->
            this.response.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
        }, request)
    }

    /**
     * Two independent flags track the request, for example (true, false) on first load and (false,
     * true) on a pull-to-refresh. All three callbacks clear both flags.
     */
    fun getFriends(showLoader: Boolean, isPullToRefresh: Boolean, pageNumber: Int) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = isPullToRefresh
        SuggestedFriendRepository.getFriends({ response ->
            friends.value = response
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
            isPullToRefreshLoading().value = false

        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
            isPullToRefreshLoading().value = false
        }, pageNumber)
    }

    /**
     * Unlike the other methods, this one publishes only through postValue, which LiveData delivers
     * on the main thread. The repository may therefore call back from any thread.
     */
    fun getStreamingFilters(request: StreamingFilterRequest) {
        // The flag is set to false, not true, so no loader is shown while this request runs.
        isLoading().postValue(false)
        InspirationRepository.getStreamingFilters({ response ->
            responseStreamingFilter.postValue(response)
            isLoading().postValue(false)
        }, { error ->
            getApiError().postValue(error)
            isLoading().postValue(false)
        }, { t ->
            getOnFailure().postValue(t)
            isLoading().postValue(false)
        }, request)
    }

    /**
     * As in getGenreFilters, no loader is raised before the request; the callbacks only reset the
     * flag to false.
     */
    fun saveCategoryPreference(request: SavedPreferenceRequest) {
        isLoading().value = false
        CategoryPreferenceRepository.saveCategoryPreference({ response ->
            responseSavedPreference.value = response
            isLoading().value = false
        }, { error ->
            getApiError().value = error
            isLoading().value = false
        }, { t ->
            getOnFailure().value = t
            isLoading().value = false
        }, request)
    }
}
