/*
 * Runs the Facebook-friends step of onboarding. It logs the user into Facebook, reads their friend
 * IDs through the Graph API and hands them to the view model to sync. It then loads suggestion
 * pages from the view model into a recycler list, where tapping follow sends a follow request.
 * Control runs from onViewCreated through fbLogin and the login callback or an existing token,
 * then checkToken, the Graph request and syncFriendsIfAny. The LiveData observers set up in
 * onCreate trigger the page fetches and fill the list. mPageNo and mArrayList are shared between
 * the load-more lambda and the observers.
 */
package com.drarorex.ui.newOnBoarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingFBSuggestionsAdapter
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import kotlinx.android.synthetic.main.fragment_new_onboarding_facebook_friends.view.*
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Preferences

class FacebookFriendSuggestionsFragment : BaseFragment() {
    private var mCallbackManager: CallbackManager? = null
    /**
     * The adapter gets this same list instance, so the observer's clear and addAll calls change
     * what the adapter shows; setAdapter must run after init assigns it.
     */
    private var mArrayList: MutableList<Any?>? = null
    private var mAdapter: NewOnBoardingFBSuggestionsAdapter? = null
    private var mSelectedPos: Int? = 0
    /**
     * One-based page index: page 1 replaces the list, and higher pages are appended after the
     * loader row is removed.
     */
    private var mPageNo = 1
    private var mViewModel: NewOnBoardingModel? = null
    private var mUserID: String? = null
    private var mItemSelected: Any? = null

    /**
     * Passed to the adapter, which shows a loader row before the next page is requested; the
     * mResponseFacebookFriends observer removes that row once a page above 1 arrives.
     */
    private val loadMore: () -> Unit = {
        mAdapter?.addLoadMore()
        (mPageNo + 1).also { mPageNo = it }
        getFacebookFriends()
    }
    /**
     * Non-FriendsItem values passed by the adapter are ignored; analytics are sent for every
     * friend item whatever the action.
     */
    private val onFollowUnFollowClicked: (Any?, pos: Int, action: FOLLOWORIGNORE) -> Unit =
        { item, pos, action ->
            if (item is FriendsItem) {
                mItemSelected = item
                mSelectedPos = pos
                val followReq = FollowRequest()
                followReq.friendId = item.id?.id
                lifecycleScope.launch {
                    Utils.sendAnalyticsData(
                        "accesspoint",
                        "OnBoarding",
                        "Added Friend"
                    )
                }
                // Only FOLLOW sends a request, and only while the network is available; otherwise
                // the tap is dropped without feedback.
                if (action == FOLLOWORIGNORE.FOLLOW) {
                    if(Utils.isNetworkAvailable(mContent)){
                        mViewModel?.followUser(followReq, true)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and its observers are bound to the fragment, not the view, so they are
        // registered once per fragment instance.
        mViewModel = ViewModelProvider(this).get(NewOnBoardingModel::class.java)
        attachObserver()
    }

    companion object {
        fun newInstance(userID: String?): FacebookFriendSuggestionsFragment {
            val fragment = FacebookFriendSuggestionsFragment()
            val args = Bundle()
            args.putString("user_id", userID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_new_onboarding_facebook_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback manager must exist before registerFacebookCallback and before any login
        // result is forwarded in onActivityResult.
        mCallbackManager = CallbackManager.Factory.create()
        registerFacebookCallback()
        init()
        setAdapter()
        setListeners()
        // Login runs last so the list and adapter already exist when friend data arrives.
        fbLogin()
    }

    private fun init() {
        // Pull-to-refresh is turned off; the Graph callback still clears the refreshing state.
        requireView().swipeRefreshLayout.isEnabled=false
        arguments?.let {
            mUserID = it.getString("user_id")
        }
        mArrayList = mutableListOf()
        mPageNo = 1
    }

    private fun fbLogin() {
        // With no cached token, the login screen opens; its result comes back through
        // onActivityResult and onSuccess, which re-enters checkFacebookLogin.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(
                lifecycleActivity,
                mutableListOf("public_profile", "email")
            )
        } else {
            checkFacebookLogin()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding, the registered FacebookCallback never receives the login
        // result.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(mCallbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.e("FBLOGIN_Success", "onSuccess")
                checkFacebookLogin()
            }

            override fun onCancel() {
                Log.e("FBLOGIN_cancel", "onCancel")
            }

            override fun onError(exception: FacebookException) {
                Log.e("FBLOGIN_FAILED", "onError", exception)
            }
        })
    }

    private fun checkToken(accessToken: AccessToken) {
        // An expired token is refreshed first, then checkFacebookLogin reads the current token
        // again, so the refreshed one is checked on the same path.
        if (!accessToken.isExpired) {
            getFacebookFriends(accessToken)
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(object :
                AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshed(newToken: AccessToken?) {
                    checkFacebookLogin()
                }

                override fun OnTokenRefreshFailed(exception: FacebookException?) {
                    // A refresh failure only shows a message; nothing retries the request.
                    showSnackBar("Error occurred, try again ", lifecycleActivity as Context)
                }
            })
        }
    }

    private fun checkFacebookLogin() {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            Log.e("accessToken", "access token available")
            checkToken(accessToken)
        }
    }

    private fun getFacebookFriends(accessToken: AccessToken) {
        // One request with limit=5000; the Graph response is not paged further.
        val request = GraphRequest(
            accessToken, "/" + accessToken.userId + "/friends?limit=5000",
            null, HttpMethod.GET, GraphRequest.Callback { response ->
                if (response.error == null) {
                    Log.e("getFacebookFriends", "getFacebookFriends ${response.jsonObject}")
                    view?.swipeRefreshLayout?.isRefreshing = false
                    val friendsArray: JSONArray = response.jsonObject.getJSONArray("data")
                    // If friends come back they are synced, and the list loads after the view
                    // model reports success. If none come back and nothing is shown yet, page
                    // mPageNo (1 on first load) is fetched directly, so suggestions still appear.
                    if (friendsArray.length() > 0) {
                        syncFriendsIfAny(friendsArray)
                        Log.e("Get Friends", "Get friends=======" + friendsArray.length())
                    } else if (mArrayList?.isEmpty() == true) {
                        getFacebookFriends()
                        Log.e("getFacebookFriends", "NO FRIENDs FOLLOW DRAROREX")
                    }
                } else {
                    val error: FacebookRequestError = response.error
                    Log.e("getFacebookFriends", "ERROR ${error.errorMessage}")
                }
            })
        request.executeAsync()
    }

    private fun syncFriendsIfAny(friendsArray: JSONArray) {
        val friends: MutableList<String> = mutableListOf()
        for (i in 0 until friendsArray.length()) {
            // Each entry must be a JSONObject with an "id"; getString throws JSONException if the
            // field is missing.
            val obj = friendsArray[i] as JSONObject
            val fbID: String = obj.getString("id")
            friends.add(fbID)
        }
        val request = SyncFriendsRequest()
        request.friends = friends
        mViewModel?.syncFriends(request)
    }

    /**
     * Fetches suggestion page mPageNo from the view model; this is separate from the Graph API
     * overload above.
     */
    private fun getFacebookFriends() {
        mViewModel?.getFacebookFriends(mPageNo)
    }

    private fun setAdapter() {
        // If the fragment has no activity, mAdapter stays null; the recycler then gets a null
        // adapter and later adapter calls do nothing.
        if (mArrayList != null && lifecycleActivity != null)
            mAdapter = NewOnBoardingFBSuggestionsAdapter(
                lifecycleActivity as Activity,
                mArrayList!!,
                loadMore,
                onFollowUnFollowClicked
            )
        val layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().recycler_facebook_friends.layoutManager = layoutManager
        requireView().recycler_facebook_friends.adapter = mAdapter
        mAdapter?.setScrollListener(requireView().recycler_facebook_friends, layoutManager)
    }

    private fun setListeners() {
        requireView().text_next?.setOnClickListener {
            // The step is marked done on Next whether or not any friends were loaded or followed.
            Preferences.prefs?.saveValue("ob_fb_completed", true)
            lifecycleScope.launch {
                Utils.sendAnalyticsData("OB_FB_Friends", true, "OB_FB_Friends")
            }
            addFragment(
                LanguageSelectionFragment.newInstance(mUserID),
                addToBackStack = true
            )
        }
    }

    private fun attachObserver() {
        mViewModel?.response?.observe(this) {
            // A status of 1 refetches the current mPageNo; it does not reset to page 1.
            if (it?.status == 1) {
                getFacebookFriends()
            }
        }
        mViewModel?.mResponseFacebookFriends?.observe(this) {
            if (it != null && it.friends != null) {
                // Page 1 clears earlier entries, so a repeat fetch of the first page does not
                // duplicate rows.
                if (mPageNo == 1) {
                    mArrayList?.clear()
                }
                if (mPageNo > 1) {
                    mAdapter?.removeLoader()
                }
                // friends was null-checked above; the !! relies on the same value still being set.
                mArrayList?.addAll(it.friends!!)
                mAdapter?.notifyDataSetChanged()
                // Elvis binds tighter than <, so this is (size ?: 0) < LOAD_MORE_LIMIT. A page
                // shorter than the limit, such as an empty one, passes true.
                mAdapter?.updateLoadMore(it.friends?.size ?: 0 < Constants.LOAD_MORE_LIMIT)
            }
        }
    }
}
