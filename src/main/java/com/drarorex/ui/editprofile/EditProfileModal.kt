/*
 * Holds the edit-profile screen's state in LiveData fields and starts each backend call. Every
 * method raises a loading flag and hands a repository three callbacks: one for success, one for an
 * API error message and one for a failure. Whichever callback fires stores the result in that
 * call's own field and lowers the flag. Errors from every call land in the shared apiError and
 * onFailure fields. Profile images are uploaded to Firebase Storage, and the resulting download
 * URL is published through mUserImageStatus; updateProfilePic is a separate backend call.
 */
package com.drarorex.ui.editprofile

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponse
import com.drarorex.data.editprofile.RequestVerifyOTP
import com.drarorex.data.editprofile.ResponseUpdateEmail
import com.drarorex.data.editprofile.UpdateEmailRequest
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.editprofile.UserImageStatus
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.resendOtp.ResendOtpRequest
import com.drarorex.data.resendOtp.ResendOtpResponse
import com.drarorex.data.tutorialRead.TutorialReadRequest
import com.drarorex.data.tutorialRead.TutorialReadResponse
import com.drarorex.ui.verifyMobile.VerifyMobileRepository
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

class EditProfileModal : MyViewModel() {
    /**
     * Root reference of the default Firebase Storage bucket; uploadImage derives a per-user child
     * path from it.
     */
    private val mStorageRef: StorageReference = FirebaseStorage.getInstance().reference
    /**
     * Each field below is written by only one method, so observers can tell which call finished.
     * This one receives the result of fetchCountryWithDialCode.
     */
    var response = MutableLiveData<CountryCodeWithNameResponse>()
    var responseUpdateProfilePic = MutableLiveData<Status>()
    var responseVerifyOTP = MutableLiveData<Status>()
    var responseUpdateProfile = MutableLiveData<LoginResponse>()
    var responseUpdateEmail = MutableLiveData<ResponseUpdateEmail>()
    var mUserImageStatus = MutableLiveData<UserImageStatus>()
    var responseGetProfile = MutableLiveData<LoginResponse>()
    var resendResponse = MutableLiveData<ResendOtpResponse>()
    var readTutorialResponse = MutableLiveData<TutorialReadResponse>()
    fun fetchCountryWithDialCode() {
        isLoading().value = true
        // The callbacks are passed in the order success, API error message, failure. Assigning
        // .value requires the main thread, so this relies on the repository invoking them there.
        VerifyMobileRepository.getDialCodeWithCountryName({
            response.value = it
            isLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isLoading().value = false
        }, { error ->
            isLoading().value = false
            onFailure.value = error
        })


    }

    fun updateProfile( request:UpdateProfileRequest) {
        isLoading().value = true
        EditProfileRepository.updateProfile({
            responseUpdateProfile.value = it
            isLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isLoading().value = false
        }, { error ->
            isLoading().value = false
            onFailure.value = error
        },request)


    }

    fun readTutorial( request:TutorialReadRequest) {
        // Unlike the other methods, this one uses postValue, which may be called from any thread.
        // Posted updates are delivered later, so an observer may see only the latest of several
        // quick posts.
        isLoading().postValue(true)
        EditProfileRepository.tutorialRead({
            readTutorialResponse.postValue(it)
            isLoading().postValue(false)
        }, { errorString ->
            apiError.postValue(errorString)
            isLoading().postValue(false)
        }, { error ->
            isLoading().postValue(false)
            onFailure.postValue(error)
        },request)


    }


    fun updateProfilePic( request: UpdateProfilePicRequest) {
        // This call drives the pull-to-refresh indicator instead of isLoading, so the screen can
        // show a different spinner for picture updates.
        isPullToRefreshLoading().value = true
        EditProfileRepository.updateProfilePic({
            responseUpdateProfilePic.value = it
            isPullToRefreshLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isPullToRefreshLoading().value = false
        }, { error ->
            isPullToRefreshLoading().value = false
            onFailure.value = error
        },request)

    }

    /**
     * The profile id is passed as the last argument, and the loaded profile arrives in
     * responseGetProfile.
     */
    fun getProfile(id: String) {
        isPullToRefreshLoading().value = false
        EditProfileRepository.getProfile({
            responseGetProfile.value = it
            isPullToRefreshLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isPullToRefreshLoading().value = false
        }, { error ->
            isPullToRefreshLoading().value = false
            onFailure.value = error
        },id)

    }

    fun updateEmail( request: UpdateEmailRequest) {
        isLoading().value = true
        EditProfileRepository.updateEmail({
            responseUpdateEmail.value = it
            isLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isLoading().value = false
        }, { error ->
            isLoading().value = false
            onFailure.value = error
        },request)


    }

    fun verifyOTP(request: RequestVerifyOTP) {
        isLoading().value = true
        EditProfileRepository.verifyOtp({
            responseVerifyOTP.value = it
            isLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isLoading().value = false
        }, { error ->
            isLoading().value = false
            onFailure.value = error
        },request)


    }

    fun uploadImage(file: Uri?, userId: String) {
        isPullToRefreshLoading().value = true
        // The path contains only the userId, so each user has one image object, and a new upload
        // to the same path replaces the old file. For example, userId "42" gives
        // "images/UserProfilePic/42".
        var path = "images/UserProfilePic/" + userId
        val riversRef = mStorageRef.child(path)
        if (file != null) {
            // The upload has two stages: putFile, and then a separate download-URL request once
            // the file is stored. Firebase Task listeners run on the main thread by default, which
            // makes the .value assignments below valid.
            riversRef.putFile(file)
                .addOnSuccessListener {
                    // Get a URL to the uploaded content
                    riversRef.downloadUrl.addOnSuccessListener {
                        // Only this path emits a non-null URL. The status message is fixed text,
                        // not taken from the server.
                        val profilePicUrl = it.toString()
                        Log.e("Url", "" + profilePicUrl)
                        mUserImageStatus.value =
                            UserImageStatus(profilePicUrl, "Successfully uploaded")
                        isPullToRefreshLoading().value = false
                    }.addOnFailureListener {
                        Log.e("error", "" + it.localizedMessage)
                        isPullToRefreshLoading().value = false
                        // If the file is stored but its URL cannot be fetched, the status has a
                        // null URL.
                        mUserImageStatus.value = UserImageStatus(null, "Uploaded failure please try again!")
                    }


                }
                .addOnFailureListener {
                    Log.e("error", "" + it.localizedMessage)
                    // Handle unsuccessful uploads
                    isPullToRefreshLoading().value = false

                    // This failure status is identical to the URL-failure one, so observers cannot
                    // tell which stage failed.
                    mUserImageStatus.value = UserImageStatus(null, "Uploaded failure please try again!")
                }
        } else {
            // A null Uri only clears the indicator; no mUserImageStatus is emitted, so observers
            // receive nothing for this case.
            isPullToRefreshLoading().value = false

        }

    }

    /**
     * The result arrives in resendResponse, separate from responseVerifyOTP, so a resend and a
     * verification can be observed independently.
     */
    fun resendOtp(request: ResendOtpRequest) {
        isLoading().value = true
        EditProfileRepository.resendOtp({
            resendResponse.value = it
            isLoading().value = false
        }, { errorString ->
            apiError.value = errorString
            isLoading().value = false
        }, { error ->
            isLoading().value = false
            onFailure.value = error
        },request)


    }
}
