/*
 * Bridges UI screens to buzz operations and image storage through observable LiveData. The add,
 * get and update methods raise the inherited isLoading flag and hand three callbacks to
 * BuzzRepository. Each outcome goes to a response field, apiError or onFailure, and every path
 * clears the flag. Image upload writes a Uri to Firebase Storage, fetches its download URL and
 * publishes a BuzzImageStatus, using the separate isPullToRefreshLoading flag.
 */
package com.drarorex.ui.buzz

import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.buzz.addBuzz.AddBuzzResponse
import com.drarorex.data.buzz.addBuzz.Request
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzResponse
import com.drarorex.data.buzz.editBuzz.EditBuzzRequest
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse
import com.drarorex.data.buzz.getDetailBuzz.GetBuzzDetailResponse
import com.drarorex.data.buzz.reportBuzz.ReportBuzzResponse
import com.drarorex.data.imageUpload.buzzImage.BuzzImageStatus
import com.drarorex.utils.Utils
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

class BuzzModel : MyViewModel() {

    var responseAddBuzz: MutableLiveData<AddBuzzResponse> = MutableLiveData()
    var responseUpdateBuzz: MutableLiveData<EditBuzzResponse> = MutableLiveData()
    var responseGetBuzzDetails: MutableLiveData<GetBuzzDetailResponse> = MutableLiveData()
    var responseReportBuzz: MutableLiveData<ReportBuzzResponse> = MutableLiveData()

    /**
     * Root of the default Firebase Storage bucket, taken once at construction; uploadImage builds
     * child paths under it.
     */
    private val mStorageRef: StorageReference =
        FirebaseStorage.getInstance().getReference()
    /**
     * Set by uploadImage: a download URL with a success message, or a null URL with a failure
     * message.
     */
    var mUserImageStatus: MutableLiveData<BuzzImageStatus?> = MutableLiveData()
    var responseBuzzDeleted: MutableLiveData<DeleteBuzzResponse> = MutableLiveData()
    /**
     * Callbacks go in the order success, API error, failure, with the request last; each assigns
     * LiveData via value, so the repository must invoke them on the main thread.
     */
    fun addBuzz(request: Request) {
        isLoading.value = true
        BuzzRepository.addBuzz(
            { response ->
                responseAddBuzz.value = response
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }

    /**
     * The string is forwarded unchanged as the repository's last argument, and the detail result
     * lands in responseGetBuzzDetails.
     */
    fun getBuzz(request: String) {
        isLoading.value = true
        BuzzRepository.getBuzz(
            { response ->
                responseGetBuzzDetails.value = response
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }

    fun updateBuzz(request: EditBuzzRequest) {
        isLoading.value = true
        BuzzRepository.updateBuzz(
            { response ->
                responseUpdateBuzz.value = response
                isLoading.value = false
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                onFailure.value = it
                isLoading.value = false
            }, request
        )
    }


    /**
     * Uses isPullToRefreshLoading rather than isLoading, so it does not drive the same indicator
     * as the repository calls.
     */
    fun uploadImage(file: Uri?) {
        isPullToRefreshLoading.value = true
        // The object name depends only on Utils.getStartTime(), so uploads made with the same value
        // write to the same storage path and replace each other.
        val fileRef = "images/Comment/" + Utils.getStartTime()
        val childRef =
            mStorageRef.child(fileRef)
        // upload a image at a storage
        if (file != null) {
            childRef.putFile(file)
                .addOnSuccessListener {
                    // The download URL is only requested after putFile succeeds, so this second
                    // request is nested; its failure reports the same message as an upload
                    // failure.
                    childRef.downloadUrl.addOnSuccessListener {
                        Log.e("buzzUrl", "" + it.toString())
                        mUserImageStatus.value =
                            BuzzImageStatus(it.toString(), "Successfully uploaded")
                        isPullToRefreshLoading.value = false
                    }.addOnFailureListener {
                        Log.e("error", "" + it.localizedMessage)
                        isPullToRefreshLoading.value = false
                        mUserImageStatus.value =
                            BuzzImageStatus(null, "Uploaded failure please try again!")
                    }
                }.addOnFailureListener {
                    // handles error while uploading the image
                    Log.e("error", "" + it.localizedMessage)
                    isPullToRefreshLoading.value = false
                    mUserImageStatus.value =
                        BuzzImageStatus(null, "Uploaded failure please try again!")
                }
        } else {
            // With a null Uri nothing is uploaded and mUserImageStatus keeps its previous value;
            // only the flag is cleared.
            isPullToRefreshLoading.value = false
        }
    }

}
