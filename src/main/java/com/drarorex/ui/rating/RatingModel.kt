/*
 * Backs the rating screen as a ViewModel. Each request method raises the shared loading flag and
 * calls a RatingRepository function with three callbacks: success, API error and failure. Success
 * posts the result into that call's own LiveData, while errors from every call land in the same
 * apiError and onFailure, and each callback clears the flag. Image upload goes to Firebase Storage
 * instead, driving the separate pull-to-refresh flag and reporting through mUserImageStatus.
 */
package com.drarorex.ui.rating

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzRequest
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzResponse
import com.drarorex.data.imageUpload.ratingImage.RatingImageStatus
import com.drarorex.data.rating.GetRatingResponse
import com.drarorex.data.rating.deleterating.DeleteRatingRequest
import com.drarorex.data.rating.saverating.RatingResponse
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.searchForTag.SearchTagResponse
import com.drarorex.utils.Utils
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

class RatingModel : MyViewModel() {

    /**
     * Receives the result of getRating.
     */
    var response1 = MutableLiveData<GetRatingResponse>()
    /**
     * saveRating and updateRating return the same response type, but each has its own LiveData so
     * observers can tell a create from an update.
     */
    var responseRatingGiven = MutableLiveData<RatingResponse>()
    var responseRatingUpdated = MutableLiveData<RatingResponse>()
    var responseRatingDeleted = MutableLiveData<RatingResponse>()
    var responseBuzzDeleted = MutableLiveData<DeleteBuzzResponse>()
    var mSearchResponse = MutableLiveData<SearchTagResponse>()
    /**
     * Root of the default storage bucket; uploadImage derives each upload path from it.
     */
    private val mStorageRef: StorageReference =
        FirebaseStorage.getInstance().getReference()
    /**
     * Carries the download URL on success, or a null URL with a failure message if either upload
     * step fails.
     */
    var mUserImageStatus: MutableLiveData<RatingImageStatus> = MutableLiveData()

    /**
     * The request string is passed through unchanged as the repository's last argument. LiveData
     * value assignment requires the main thread, so these callbacks must run there.
     */
    fun getRating(request: String) {
        isLoading().value = true
        RatingRepository.getRating({
            response1.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    fun saveRating(request: SaveRatingRequest) {
        isLoading().value = true
        RatingRepository.saveRating({
            responseRatingGiven.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    fun updateRating(request: SaveRatingRequest) {
        isLoading().value = true
        RatingRepository.updateRating({
            responseRatingUpdated.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    fun deleteRating(request: DeleteRatingRequest) {
        isLoading().value = true
        RatingRepository.deleteRating({
            responseRatingDeleted.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    fun deleteBuzz(request: DeleteBuzzRequest) {
        isLoading().value = true
        RatingRepository.deleteBuzz({
            responseBuzzDeleted.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            onFailure.value = it
            isLoading().value = false
        }, request)
    }

    /**
     * A null text is forwarded as is to the repository.
     */
    fun getSearchList(text:String?) {

        // Mention suggestions load while the user types, so no blocking loader is raised here.
        isLoading().value = false
        RatingRepository.searchList({
            mSearchResponse.value = it
            isLoading().value = false
        }, {
            apiError.value = it
            isLoading().value = false
        }, {
            // Unlike the other calls, the flag is cleared before onFailure is set, so an onFailure
            // observer already sees loading as false.
            isLoading().value = false
            onFailure.value = it
        },text)
    }

    /**
     * Works in two asynchronous steps: putFile, then a downloadUrl lookup on the same reference. A
     * status is posted only after both steps finish, and the flag is cleared on every branch.
     */
    fun uploadImage(file: Uri?) {
        isPullToRefreshLoading().value = true
        // The object name is the value of Utils.getStartTime() under the images/Ratings/ folder.
        val pathName =
            "images/Ratings/" + Utils.getStartTime()
        val ref = mStorageRef.child(pathName)
        if (file != null) {
            ref.putFile(file)
                .addOnSuccessListener {
                    // This nested listener receives the download Uri, which shadows the outer
                    // upload result.
                    ref.downloadUrl.addOnSuccessListener {
                        val url = it.toString()
                        mUserImageStatus.value = RatingImageStatus(url, "Successfully uploaded")
                        isPullToRefreshLoading().value = false
                    }.addOnFailureListener {
                        isPullToRefreshLoading().value = false
                        mUserImageStatus.value = RatingImageStatus(null, "Uploaded failure please try again!")
                    }
                }
                .addOnFailureListener {
                    isPullToRefreshLoading().value = false
                    mUserImageStatus.value = RatingImageStatus(null, "Uploaded failure please try again!")
                }
        } else {
            // A null file only clears the flag. No status is posted, so mUserImageStatus observers
            // receive nothing.
            isPullToRefreshLoading().value = false
        }

    }

}
