/*
 * Wraps several profile-related WebService endpoints so that each one is sent asynchronously
 * through Retrofit's enqueue, and its result goes to one of three lambdas supplied by the caller.
 * A parsed success body goes to successHandler. An HTTP error body is turned into a message by
 * ApiHelper.handleApiError and passed to failureHandler. A transport or conversion failure reaches
 * onFailure as a Throwable. Every method returns at once, so results arrive only through these
 * lambdas, and calls made one after another may complete in any order.
 */
package com.drarorex.ui.editprofile

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.editprofile.RequestVerifyOTP
import com.drarorex.data.editprofile.ResponseUpdateEmail
import com.drarorex.data.editprofile.UpdateEmailRequest
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.resendOtp.ResendOtpRequest
import com.drarorex.data.resendOtp.ResendOtpResponse
import com.drarorex.data.tutorialRead.TutorialReadRequest
import com.drarorex.data.tutorialRead.TutorialReadResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state besides the shared service, so the methods can be called in any order and at the
 * same time.
 */
object EditProfileRepository {
    /**
     * Created once, when the object is first accessed, and reused by every request below.
     */
    private val webService: WebService = ApiHelper.getService()

    /**
     * Success is reported as a bare Status, which the caller must inspect itself.
     */
    fun updateProfilePic(
        successHandler: ((Status) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: UpdateProfilePicRequest
    ) {
        webService.updateProfilePic(request)
            .enqueue(object : Callback<Status> {
                override fun onResponse(
                    call: Call<Status>,
                    response: Response<Status>?
                ) {
                    // Retrofit gives a non-null body only for a 2xx response whose body parsed, so
                    // a 2xx with an empty body (such as 204) calls neither handler.
                    response?.body()?.let(successHandler)
                    // errorBody is non-null only for a non-2xx response, so at most one of these
                    // two branches runs for any response.
                    response?.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<Status>,
                    t: Throwable?
                ) {
                    // Reached when no HTTP response was received at all, for example on a network
                    // error or a conversion exception; a null throwable is silently dropped.
                    t?.let(onFailure)
                }
            })
    }

    /**
     * Success is delivered as a LoginResponse, the same type getProfile returns, so callers can
     * handle both results the same way.
     */
    fun updateProfile(
        successHandler: ((LoginResponse) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: UpdateProfileRequest
    ) {
        webService.updateProfile(request)
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>?
                ) {
                    // Like the other methods, a 2xx response with no parsable body calls no
                    // handler here.
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<LoginResponse>,
                    t: Throwable?
                ) {
                    t?.let(onFailure)
                }
            })
    }

    /**
     * The id is passed to getUserProfile unchanged; an empty or unknown id is left for the server
     * to reject through the error-body path.
     */
    fun getProfile(
        successHandler: ((LoginResponse) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        id :String
    ) {
        webService.getUserProfile(id)
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>?
                ) {
                    // Delivers the fetched profile only when the body parsed.
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<LoginResponse>,
                    t: Throwable?
                ) {
                    t?.let(onFailure)
                }
            })
    }



    /**
     * Sends the new email address and returns a ResponseUpdateEmail rather than a Status.
     */
    fun updateEmail(
        successHandler: ((ResponseUpdateEmail) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: UpdateEmailRequest
    ) {
        webService.updateEmail(request)
            .enqueue(object : Callback<ResponseUpdateEmail> {
                override fun onResponse(
                    call: Call<ResponseUpdateEmail>,
                    response: Response<ResponseUpdateEmail>?
                ) {
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<ResponseUpdateEmail>,
                    t: Throwable?
                ) {
                    t?.let(onFailure)
                }
            })
    }


    /**
     * Checks an OTP through verifyOTP; success is reported as a Status, the same type
     * updateProfilePic uses.
     */
    fun verifyOtp(
        successHandler: ((Status) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: RequestVerifyOTP
    ) {
        webService.verifyOTP(request)
            .enqueue(object : Callback<Status> {
                override fun onResponse(
                    call: Call<Status>,
                    response: Response<Status>?
                ) {
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        // A wrong or expired code that the server rejects with a non-2xx status
                        // arrives here as a message string, not through onFailure.
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<Status>,
                    t: Throwable?
                ) {
                    t?.let(onFailure)
                }
            })
    }


    /**
     * Asks the server to send another OTP; each call queues a separate request, so repeated taps
     * send duplicates.
     */
    fun resendOtp(
        successHandler: ((ResendOtpResponse) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: ResendOtpRequest
    ) {
        webService.resendOtp(request)
            .enqueue(object : Callback<ResendOtpResponse> {
                override fun onResponse(
                    call: Call<ResendOtpResponse>,
                    response: Response<ResendOtpResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<ResendOtpResponse>,
                    t: Throwable?
                ) {
                    t?.let(onFailure)
                }
            })
    }


    /**
     * Sends a TutorialReadRequest through readTutorial and returns a TutorialReadResponse, using
     * the same three-handler routing as the other methods.
     */
    fun tutorialRead(
        successHandler: ((TutorialReadResponse) -> Unit),
        failureHandler: ((String) -> Unit),
        onFailure: ((Throwable) -> Unit),
        request: TutorialReadRequest
    ) {
        webService.readTutorial(request)
            .enqueue(object : Callback<TutorialReadResponse> {
                override fun onResponse(
                    call: Call<TutorialReadResponse>,
                    response: Response<TutorialReadResponse>?
                ) {
                    response?.body()?.let(successHandler)
                    response?.errorBody()?.let {
                        failureHandler(ApiHelper.handleApiError(it))
                    }
                }

                override fun onFailure(
                    call: Call<TutorialReadResponse>,
                    t: Throwable?
                ) {
                    // Network errors here reach the caller only through onFailure; nothing is
                    // retried.
                    t?.let(onFailure)
                }
            })
    }

}
