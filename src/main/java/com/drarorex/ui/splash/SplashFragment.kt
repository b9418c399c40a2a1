/*
 * Shows the splash screen, then routes the user to login, an onboarding step or the dashboard.
 * onCreate queues a network-bound background job and wires ViewModel observers. onViewCreated
 * reads the login flag and starts two timed coroutines, a 5 s fallback and a 2 s main path. Both
 * end in getDeepLinkData, which turns a stored Branch link or the launch intent's URI into a
 * Bundle and hands it to proceed. The main path cancels the fallback when it starts, so routing
 * normally happens once, about 2 s after the view exists.
 */
package com.drarorex.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.exploreFeatured.DataItem
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.chooseOption.ChooseLoginOption
import com.drarorex.ui.newOnBoarding.CategorySelectionFragment
import com.drarorex.ui.newOnBoarding.LanguageSelectionFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.clearValue
import com.drarorex.utils.security.ApiFailureTypes
import io.branch.referral.util.BranchEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Preferences.Companion.prefs

/**
 * Holds the ViewModel, the featured list passed on to the dashboard, the login flag and the
 * fallback job that startVideo and onDestroy cancel.
 */
class SplashFragment : BaseFragment() {

    private var mViewModel: SplashModel? = null
    private var mExploreFeaturedList: ArrayList<DataItem>? = null
    private var mIsLoggedIn:Boolean? = false
    private var safeJOBinCaseVideoFailure:Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED).build()
        // The request is built only if the fragment already has an activity with an application
        // context; otherwise nothing is queued.
        val mWorkRequest: OneTimeWorkRequest? = getLifecycleActivity()?.applicationContext?.let {
            OneTimeWorkRequest.Builder(
                BackGroundExecutionForFirstFragment::class.java
            ).setConstraints(constraints).build()
        }
        // Each onCreate with an attached activity enqueues a new one-shot request, and WorkManager
        // runs it only once the device is connected to a network.
        getLifecycleActivity()?.let { activity ->
            mWorkRequest?.let {
               WorkManager
                   .getInstance(activity.applicationContext)
                   .enqueue(
                       it
                   )
            }
        }
        super.onCreate(savedInstanceState)
        // The ViewModel must exist before attachObserver runs, because the observers are
        // registered on its LiveData.
        mViewModel = ViewModelProvider(this).get(SplashModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts empty and is sent as is in the dashboard intent, since nothing in this fragment
        // fills it.
        mExploreFeaturedList = ArrayList()
        // If prefs is null this stays null, and proceed then navigates nowhere, because its branch
        // runs only through mIsLoggedIn?.let.
        mIsLoggedIn = prefs?.getBoolean("is_logged_in",false)
        // Fallback in case the splash video never completes
        safeJOBinCaseVideoFailure = getUiScope().launch {
            delay(5000L)
            getDeepLinkData()
        }
        startVideo()
        // The app-open call only fires for a user whose stored login flag is true.
        hitAppOpenApi()
    }
    
    private fun hitAppOpenApi(){
        if (mIsLoggedIn == true) {
            mViewModel?.registerAppOpen()
        }
    }

    private fun attachObserver() {
        // The observers are bound to the fragment's own lifecycle, not the view's, and every one
        // of them skips null emissions.
        mViewModel?.getApiError()?.observe(this, Observer<String?> { s: String? ->
            s?.let {
                showSnackBar(s, getLifecycleActivity())
            }
        })

        mViewModel?.isLoading()?.observe(this, Observer { aBoolean ->
            aBoolean?.let {
                showLoading(aBoolean)
            }

        })

        mViewModel?.getOnFailure()?.observe(this, Observer { throwable: Throwable? ->
            throwable?.let {
                // ApiFailureTypes turns the Throwable into display text before it is shown in the
                // snackbar.
                val message = ApiFailureTypes().getFailureMessage(it, getLifecycleActivity())
                showSnackBar(message, this.getLifecycleActivity())

            }
        })

    }

    override fun onPause() {
        super.onPause()
        Log.e("onPause","onPause")
    }

    /**
     * Cancels the 5 s fallback first, then routes after 2 s. Only a launch failure reaches the
     * catch, which retries routing after 100 ms.
     */
    fun startVideo() {
        try {
           getUiScope().launch {
               safeJOBinCaseVideoFailure?.cancel(CancellationException("onCompleted"))
               delay(2000L)
               getDeepLinkData()
           }
        } catch (e: Exception) {
            e.printStackTrace()
            getUiScope().launch {
                delay(100L)
                getDeepLinkData()
            }
        }
    }
    /**
     * Reads "lat" and "long" as floats defaulting to 0, stores them widened to Double in mLat and
     * mLong, and returns them as a two-item list [lat, long].
     */
    private fun getRequestLatLng(): ArrayList<Double>?{
        var latlng: ArrayList<Double>? = ArrayList<Double>()
        mLat = prefs?.getFloat("lat", 0f)?.toDouble() ?: 0.0
        mLong = prefs?.getFloat("long", 0f)?.toDouble() ?: 0.0

        latlng?.run {
            add(mLat.toDouble())
            add(mLong.toDouble())
        }

        return latlng
    }

    /**
     * Onboarding flags are checked in a fixed order: phone number, user info, language, rate. The
     * first one that is false picks the screen. With tutorial_status 0 and every flag true, the
     * user goes to the dashboard.
     */
    fun proceed(bundle: Bundle?) {
        val isPhoneNumberDone = prefs?.getBoolean("ob_add_phone_number_completed",false)
        val isUserInfoCompleted = prefs?.getBoolean("ob_user_info_completed",false)
        val isLangDone = prefs?.getBoolean("ob_language_completed", false)
        val isRateCompleted = prefs?.getBoolean("ob_rate_completed",false)
        val mEntry = NavigationManager.getUserInfo()
        val userId = mEntry?.data?.id
        val tutorialStatus = prefs?.getInt("tutorial_status",0)
            mIsLoggedIn?.let {
                if (it) {
                    // Any non-zero tutorial_status skips every onboarding check and goes straight
                    // to the dashboard.
                    if (tutorialStatus==0) {
                        if (isPhoneNumberDone == true) {
                            //move further
                            if (isUserInfoCompleted == true) {
                                //move further
                                if (isLangDone == true) {
                                    //move further
                                    if (isRateCompleted == true) {
                                        //move further
                                        goToDashBoard(bundle)
                                    } else {
                                        // Shadows the incoming deep-link bundle, so
                                        // CategorySelectionFragment receives only user_id.
                                        val bundle = Bundle()
                                        bundle.putString("user_id", userId)
                                        addFragment(
                                            CategorySelectionFragment().apply {
                                                arguments = bundle
                                            },
                                            showAnim = true,
                                            addToBackStack = true
                                        )
                                    }
                                } else {
                                   addFragment(
                                       LanguageSelectionFragment.newInstance(userId),
                                       showAnim = true,
                                       addToBackStack = true
                                   )
                                }
                            } else {
                                getLifecycleActivity()?.let {
                                    NavigationManager.moveToTutorialScreen(it)
                                }
                            }
                        } else {
                            getLifecycleActivity()?.let {
                                 NavigationManager.moveToUploadPhoneScreen(it)
                            }
                        }
                    }else{
                        NavigationManager.getUserInfo()
                        goToDashBoard(bundle)
                    }
                } else {
                   // A user who is not logged in carries the deep-link bundle on to
                   // ChooseLoginOption as its arguments.
                   proccedWithChooseLogin(bundle)
                }
            }
    }

    private fun goToDashBoard(bundle: Bundle?) {
        // The Branch "App session" event is sent in lifecycleScope, separately from the navigation
        // coroutine below.
        lifecycleScope.launch {
            val branchUniversalObject = BranchEvent("App session")
            getLifecycleActivity()?.let {
                Utils.registerEventOnBranch(branchUniversalObject, it, "App session")
            }
        }
        getUiScope().launch(Dispatchers.Main) {
            context?.let { context->
               val dashboardItent = Intent(context, DashboardActivity::class.java)
                // Copies only the "notification_data" string from the launch intent's extras so
                // the dashboard can handle a notification tap.
                getLifecycleActivity()?.intent?.let {
                    it.extras?.let {
                        if (it != null && it.containsKey("notification_data")) {
                            dashboardItent.putExtra(
                                "notification_data",
                                it.getString("notification_data")
                            )
                        }
                    }
                }
                // getDeepLinkData always passes a non-null Bundle, so "deeplink_found" is set even
                // when the bundle is empty.
                bundle?.let {
                    dashboardItent.putExtra("deeplink_found", it)
                }
                dashboardItent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                dashboardItent.putParcelableArrayListExtra(
                    "explore_featured_list",
                    mExploreFeaturedList
                )
                // The host activity is finished right after starting the dashboard, so Back does
                // not return to the splash screen.
                startActivity(dashboardItent)
                getLifecycleActivity()?.finish()

            }
        }

    }

    private fun proccedWithChooseLogin(bundle: Bundle?) {
        lifecycleScope.launch(Dispatchers.Main) {
                replaceFragment(
                    ChooseLoginOption().apply { arguments = bundle },
                    true
                )
        }
    }

    /**
     * Runs on the IO dispatcher. It returns the Job of the UI-scope launch that calls proceed, so
     * callers do not wait for navigation to finish.
     */
    suspend fun getDeepLinkData(): Job {
        return withContext(Dispatchers.IO) {
           var deeplinkUrl = prefs?.getString("BRANCH_DEEPLINK","")
           // A stored Branch link wins over the launch intent's data. The intent's URI is used
           // only when the stored string is empty.
           var deeplinkUri =  if( deeplinkUrl?.isEmpty() == true){
               getLifecycleActivity()?.intent?.data
           } else{
               Uri.parse(deeplinkUrl)
           }
            val idStr = deeplinkUri?.getQueryParameter("postId")
            val catId = deeplinkUri?.getQueryParameter("category")
            val profileId = deeplinkUri?.getQueryParameter("profile_id")
            val isVerified = deeplinkUri?.getQueryParameter("is_verified")
            val trending = deeplinkUri?.getQueryParameter("listId")

            val bundle = Bundle()
            // Keys are checked in order: profile_id, then postId, then "trending" anywhere in the
            // URL, then listId. For example, "?postId=7&category=3" yields postId=7 and
            // category=3, even if listId is also present.
            if (profileId!=null){
                bundle.putString("_id", profileId)
            } else if (idStr != null) {
                bundle.putString("postId", idStr)
                bundle.putString("category", catId)
            }else{
                // When the URI is null, toString gives "null", so neither the trending branch nor
                // a list id applies and the bundle stays empty.
                val finalUrl = deeplinkUri.toString()
                if(finalUrl.trim().contains("trending")){
                    bundle.putString("is_trending", "trending")
                    bundle.putString("category", catId)
                }else if(trending!=null){
                    bundle.putString("list_id",trending)
                    bundle.putString("category", catId)
                }
            }

            // The stored link is cleared after one use, so a later launch falls back to the intent
            // data.
            prefs?.clearValue("BRANCH_DEEPLINK")
            getUiScope().launch {
                    proceed(bundle)
            }
        }
    }

    override fun onDestroy() {
        // Stops a pending fallback so it cannot route after the fragment is destroyed.
        safeJOBinCaseVideoFailure?.cancel(CancellationException("onDestroy"))
        super.onDestroy()
    }
}
