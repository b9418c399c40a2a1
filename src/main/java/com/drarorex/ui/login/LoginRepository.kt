/*
 * Wraps four Retrofit calls on one shared WebService in callback-style functions, so callers get a
 * parsed body, an error message string, or a transport Throwable. Each function enqueues its call
 * asynchronously and routes the result. A non-null body goes to successHandler. An error body is
 * turned into text by ApiHelper and passed to failureHandler. A failure with no HTTP response goes
 * to onFailure.
 */
package com.drarorex.ui.login

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.Status
import com.drarorex.data.chooseLogin.ChooseLoginUserPhoneDetail
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.login.SocialMediaLoginExistsRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LoginRepository {

    /**
     * Created once when the object is first used and shared by every call below.
     */
    private val webService: WebService = ApiHelper.getService()

    fun getData(successHandler: ((LoginResponse) -> Unit), failureHandler: ((String) -> Unit),
                onFailure: ((Throwable) -> Unit), request: LoginRequest) {

        // Login error bodies go through handleLoginApiError, while the other three functions use
        // the generic handleApiError.
        webService.login(request).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>?,
                                    response: Response<LoginResponse>?) {
                // Retrofit fills either body or errorBody, so at most one handler fires. A
                // successful response with an empty body, such as a 204, calls neither handler.
                response?.body()?.let(successHandler)
                response?.errorBody()?.let {
                    val error = ApiHelper.handleLoginApiError(it)
                    failureHandler(error)
                }
            }

            override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                // A null Throwable is dropped, so the caller gets no callback at all.
                t?.let(onFailure)
            }
        })
    }

    fun checkSocialMediaLoginExists(successHandler: ((LoginResponse) -> Unit), failureHandler: ((String) -> Unit),
                onFailure: ((Throwable) -> Unit), request: SocialMediaLoginExistsRequest) {

        webService.checkSocialMediaLoginExists(request).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>?,
                                    response: Response<LoginResponse>?) {
                response?.body()?.let(successHandler)
                response?.errorBody()?.let {
                    val error = ApiHelper.handleApiError(it)
                    failureHandler(error)
                }
            }

            override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                t?.let(onFailure)
            }
        })
    }

    /**
     * Follows the same routing as the calls above, but a success delivers a Status instead of a
     * LoginResponse.
     */
    fun updateProfilePic(successHandler: ((Status) -> Unit), failureHandler: ((String) -> Unit),
                                         onFailure: ((Throwable) -> Unit), request: UpdateProfilePicRequest) {

        webService.updateProfilePic(request).enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>?,
                                    response: Response<Status>?) {
                response?.body()?.let(successHandler)
                response?.errorBody()?.let {
                    val error = ApiHelper.handleApiError(it)
                    failureHandler(error)
                }
            }

            override fun onFailure(call: Call<Status>?, t: Throwable?) {
                t?.let(onFailure)
            }
        })
    }

    fun getUserPhoneDetails(successHandler: ((ChooseLoginUserPhoneDetail) -> Unit), failureHandler: ((String) -> Unit),
                          onFailure: ((Throwable) -> Unit), url: String) {

        // The callback parameters here are non-null, so no null checks are needed on the response.
        webService.getInviteUserPhoneDetails(url).enqueue(object : Callback<ChooseLoginUserPhoneDetail> {
            override fun onResponse(call: Call<ChooseLoginUserPhoneDetail>,
                                    response: Response<ChooseLoginUserPhoneDetail>) {
                response.body()?.let(successHandler)
                response.errorBody()?.let {
                    val error = ApiHelper.handleApiError(it)
                    failureHandler(error)
                }
            }

            override fun onFailure(call: Call<ChooseLoginUserPhoneDetail>, t: Throwable) {
                // Unlike the other functions, this passes the Throwable through directly because
                // it cannot be null.
                onFailure(t)
            }
        })
    }

}
