/*
 * Wraps Retrofit WebService calls for a user's network counts, followers and following. Each
 * asynchronous result is turned into one of three caller-supplied lambdas: a parsed body, an error
 * message from ApiHelper.handleApiError, or a Throwable. Follower and following requests are
 * tracked in per-user maps, so a newer request for the same user cancels the older one. Identity
 * checks in the callbacks let only the call still stored remove its own entry, and cancelled calls
 * return early from onFailure.
 */
package com.drarorex.ui.followfollowing

import com.drarorex.api.service.ApiHelper
import com.drarorex.api.service.WebService
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.search.SearchResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This is a single object shared by every caller, so a new request cancels only the previous one
 * for the same user, and another screen's request for another user goes on.
 */
object FollowFollowingRepository {

    private val webService: WebService = ApiHelper.getService()
    private var mCallFollowing: Call<SearchResponse>? = null
    /**
     * Maps a user id to the following call still in flight. An entry is overwritten when a newer
     * call starts and removed when its own call completes or fails.
     */
    private val mCallFollowingByUser = HashMap<String, Call<SearchResponse>>()
    private var mCallFollower: Call<SearchResponse>? = null
    private val mCallFollowerByUser = HashMap<String, Call<SearchResponse>>()
    fun getNetworkCount(successHandler: (NetworkResponse) -> Unit,
                        failureHandler : (String)->Unit,
                        onFailure : (Throwable)->Unit,
                        userId : String
    ){
        webService
            .getNetworkOfUser(userId)
            .enqueue(object : Callback<NetworkResponse> {

                override fun onResponse(call: Call<NetworkResponse>?, response: Response<NetworkResponse>?) {
                    // The body and the error body are checked separately; if a response has
                    // neither, no handler runs.
                    response?.body()?.let { successHandler.invoke(it) }
                    if (response?.errorBody() != null) {
                        val message = ApiHelper.handleApiError(response.errorBody()!!)
                        failureHandler.invoke(message)
                    }
                }

                // A null throwable is ignored and reaches no handler.
                override fun onFailure(call: Call<NetworkResponse>?, t: Throwable?) {
                    t?.let { onFailure.invoke(it) }
                }

            })
    }

    fun searchList(successHandler: (SearchResponse) -> Unit,
                   failureHandler : (String)->Unit,
                   onFaliureHandler : (Throwable)->Unit,
                   value : String?){


    }

    fun getFollowing(successHandler: (SearchResponse) -> Unit,
                   failureHandler : (String)->Unit,
                   onFailure : (Throwable)->Unit,
                   page : Int,
                   userId: String,query : String){

        // Drop any request still in flight before starting a new one
        mCallFollowingByUser[userId]?.cancel()
        // Kept so that the next getFollowing call for this user can cancel it.
        mCallFollowing = webService
            .getSearchFollowingByUser(userId,page,query)
        // The entry is stored before enqueue, so the callback always finds its own call in the map
        // when it runs.
        mCallFollowing?.let { mCallFollowingByUser[userId] = it }
        mCallFollowing?.enqueue(object :Callback<SearchResponse>{

            override fun onResponse(call: Call<SearchResponse>?, response: Response<SearchResponse>?) {
                // Identity check: if call A for user u was replaced by call B, a late response
                // from A leaves B's entry in place, so the next request can still cancel B.
                if (mCallFollowingByUser[userId] === call) mCallFollowingByUser.remove(userId)
                response?.body()?.let { successHandler.invoke(it) }
                if (response?.errorBody() != null) {
                    val message = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(message)
                }
            }

            override fun onFailure(call: Call<SearchResponse>?, t: Throwable?) {
                // Retrofit reports a cancelled call through onFailure. Returning here keeps a
                // superseded request from reaching the handler or touching the map, which by then
                // holds the newer call.
                if (call?.isCanceled == true) return
                if (mCallFollowingByUser[userId] === call) mCallFollowingByUser.remove(userId)

                t?.let { onFailure.invoke(it) }
            }

        })
    }

    fun getFollowers(successHandler: (SearchResponse) -> Unit,
                   failureHandler : (String)->Unit,
                   onFailure : (Throwable)->Unit,
                   page : Int,
                   userId: String,query : String){

        // Drop any request still in flight before starting a new one
        mCallFollowerByUser[userId]?.cancel()
        mCallFollower = webService
            .getSearchFollowerByUser(userId,page,query)
        mCallFollower?.let { mCallFollowerByUser[userId] = it }
        mCallFollower?.enqueue(object :Callback<SearchResponse>{

            override fun onResponse(call: Call<SearchResponse>?, response: Response<SearchResponse>?) {
                if (mCallFollowerByUser[userId] === call) mCallFollowerByUser.remove(userId)
                response?.body()?.let { successHandler.invoke(it) }
                if (response?.errorBody() != null) {
                    val message = ApiHelper.handleApiError(response.errorBody()!!)
                    failureHandler.invoke(message)
                }
            }

            override fun onFailure(call: Call<SearchResponse>?, t: Throwable?) {
                if (call?.isCanceled == true) return
                if (mCallFollowerByUser[userId] === call) mCallFollowerByUser.remove(userId)

                t?.let { onFailure.invoke(it) }
            }

        })
    }

}
