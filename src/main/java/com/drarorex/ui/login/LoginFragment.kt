/*
 * Signs a user in by email and password or through Facebook, sending requests through the
 * LoginModel view model and reacting to the LiveData results it publishes. onCreate creates the
 * Facebook callback manager and subscribes every observer before any view exists, so later
 * responses drive the next step. A successful login is saved by cacheData, and the user then goes
 * to a category picker, the add-mobile step or the dashboard. Facebook results arrive through
 * onActivityResult into registerCallback. A profile with an email signs in directly; otherwise the
 * backend is asked whether the Facebook id is known, and if not the user types an email.
 * Remember-me state and session values live in Preferences, and category lists build up in Utils.
 */
package com.drarorex.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.LauncherActivity
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.login.SocialMediaLoginExistsRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.forgotPassword.ForgotPasswordFragment
import com.drarorex.ui.newSettings.userPreferences.UserFavoriteCategoryFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.dialog.EmailDialog
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.positiveButton
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_login_new_onboarding.*
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.Preferences

class LoginFragment : BaseFragment() {
    private var tutorialRead: Int? = null
    private var mViewModel: LoginModel? = null
    /**
     * Created in onCreate and given both to LoginManager.registerCallback and to onActivityResult;
     * the same instance must be used in both places or Facebook results never reach the callback.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Holds the same Bundle object as the fragment's arguments, not a copy: chooseCategoryFrag
     * adds a flag to it and hands it on, and moveToDashBoard forwards it as the "deeplink_found"
     * extra.
     */
    private var bundle: Bundle? = null
    /**
     * Graph "me" result saved by the Facebook callback and read later by
     * handleSignInResultFacebook and checkForUserExistsOrNotWithSnsId. It must be set before
     * either runs: with null, the first does nothing and the second sends a null snsId.
     */
    var mObj: JSONObject? = null
    /**
     * Set to 1 when an email login is sent or the Facebook profile has an email, and to 0 when the
     * email comes from EmailDialog.
     */
    var mIsVarified: Int? = null
    /**
     * Email typed into EmailDialog; read only when handleSignInResultFacebook receives 0.
     */
    var mDialogEmail: String? = null
    /**
     * Picture URL built from the Facebook id; cacheData fills it in as a missing Facebook profile
     * picture, and updateProfilePic sends it.
     */
    private var mFbUserProfilePic: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCallbackManager = CallbackManager.Factory.create()
        // Observers are attached here with the fragment, not its view, as lifecycle owner, so they
        // are registered once per fragment instance even when the view is rebuilt.
        mViewModel = ViewModelProvider(this).get(LoginModel::class.java)
        bundle = arguments
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_login_new_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
    }

    /**
     * Runs on every view creation: focuses the email field, registers the Facebook callback again
     * and restores a remembered email.
     */
    private fun init() {
        Utils.showKeyboard(edt_email)
        registerCallback()
        // remember is null when Preferences.prefs is null; the check below treats that the same as
        // false.
        val remember = Preferences.prefs?.getBoolean("remember_me_checked", false)
        if (remember != null && remember) {
            // init runs before setListener, so ticking the box here does not fire the change
            // listener or write the email back.
            checkbox_remember_me.isChecked = true
            val email = Preferences.prefs?.getString("save_email", "")
            edt_email.setText(email)
        }
    }

    private fun setListener() {
        img_back.setOnClickListener { goBack() }
        txt_forgotPassword.setOnClickListener {
            val email = edt_email.text.toString().trim()
            val frag = ForgotPasswordFragment()
            val b = Bundle()
            b.putString("LOGIN_EMAIL", email)
            frag.arguments = b
            addFragmentWithTopBottomAnimation(frag, true, true)
        }
        btn_SignIn.setOnClickListener {
            btn_SignIn?.performClickAnimation(true)
            // Connectivity is checked before any field validation, so offline users see only the
            // no-internet alert.
            if (Utils.isNetworkAvailable(mContent)) authenticate()
            else showAlert(getString(R.string.no_internet_message))
        }

        // Saves the email as it was when the box was ticked; authenticate saves it again on
        // submit, so edits made after ticking are kept.
        checkbox_remember_me.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Log.e("Email while save", edt_email.text.toString().trim())
                Preferences.prefs?.saveValue("remember_me_checked", true)
                Preferences.prefs?.saveValue("save_email", edt_email.text.toString().trim())
            } else {
                Preferences.prefs?.saveValue("remember_me_checked", false)
                Preferences.prefs?.saveValue("save_email", "")
            }
        }

        main_layout.setOnClickListener {
            goBack()
        }
    }

    private fun authenticate() {
        val email = edt_email.text.toString().trim()
        val password = edt_password.text.toString().trim()
        when {
            email.isEmpty() -> {
                showAlert(getString(R.string.email_empty_txt))
            }
            !Utils.isEmailValid(email) -> {
                showAlert(getString(R.string.email_valid_txt))
            }
            password.isEmpty() -> {
                showAlert(getString(R.string.password_empty_txt))
            }
            // The range is inclusive: passwords of 7 or 17 characters pass, while 6 or 18 show the
            // format alert.
            password.length !in 7..17 -> {
                showAlert(getString(R.string.login_invalid_password_format))
            }
            !Utils.isPasswordValid(password) -> {
                showAlert(getString(R.string.login_invalid_password_format))
            }
            else -> {
                val request = LoginRequest()
                request.email = email
                request.password = password
                request.snsType = 1
                // Utils.singleClick blocks repeated taps, and mIsVarified is set only when a
                // request is actually sent.
                if (Utils.singleClick()) {
                    mViewModel?.authenticate(request)
                    mIsVarified = 1
                }
            }
        }

        // Runs after the when block whatever its outcome, so the typed email is remembered even
        // when validation showed an alert.
        if (checkbox_remember_me.isChecked) {
            Preferences.prefs?.saveValue("remember_me_checked", true)
            Preferences.prefs?.saveValue("save_email", edt_email.text.toString().trim())
        }
    }

    /**
     * Used when the user has no saved favourite categories; if the fragment had no arguments,
     * bundle is null and the next fragment gets null arguments without the flag.
     */
    private fun chooseCategoryFrag() {
        val fragment = UserFavoriteCategoryFragment()
        bundle?.putBoolean("direct_login", true)   //when user dont have favourite category
        fragment.arguments = bundle
        replaceFragment(fragment, false)
    }

    private fun moveToDashBoard() {
        // The login flags are written first, so when phoneObj is null these two values are saved
        // and no navigation happens.
        Preferences.prefs?.saveValue("is_logged_in", true)
        Preferences.prefs?.saveValue("USER_TYPE", 2)

        if (NavigationManager.userInfo?.data?.phoneObj != null) {
            // An empty or null mobile opens the add-mobile step, but only when the host is a
            // LauncherActivity; other hosts do nothing.
            if (NavigationManager.userInfo?.data?.phoneObj?.mobile.isNullOrEmpty()) {
                (lifecycleActivity as? LauncherActivity)?.openAddMobileFrag("Sign in")
            } else {
                val i = Intent(lifecycleActivity, DashboardActivity::class.java)
                bundle?.let { i.putExtra("deeplink_found", it) }
                // The current activity is finished right after start, so Back from the dashboard
                // does not return to this login screen.
                i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
                lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
                lifecycleActivity?.finish()
            }
        }
    }

    private fun updateProfilePic() {
        val request = UpdateProfilePicRequest()
        request.profilePic = mFbUserProfilePic
        mViewModel?.updateProfilePic(request)
    }

    private fun attachObserver() {
        // Status 1 saves the session, then routes by whether any categories are stored; status 2
        // shows its message, or an empty one; any other status shows a snackbar only when a
        // message is present.
        mViewModel?.response?.observe(this, Observer {
            it?.let { response ->
                if (response.status == 1) {
                    if (cacheData(response)) {
                        updateProfilePic()
                    } else if (Utils.categoryList.isEmpty()) {
                        chooseCategoryFrag()
                    } else {
                        moveToDashBoard()
                    }
                } else if (response.status == 2) {
                    showSnackBar(response.message ?: "", lifecycleActivity)
                } else {
                    response.message?.let { msg ->
                        showSnackBar(msg, lifecycleActivity)
                    }
                }
            }
        })

        mViewModel?.responseSocialMediaExists?.observe(this, Observer {
            it?.let { response ->
                if (response.status == 1) {
                    if (cacheData(response)) {
                        updateProfilePic()
                    } else moveToDashBoard()
                } else if (response.status == 0) {
                    showSnackBar(response.message ?: "", lifecycleActivity)
                } else noFbEmailSignup()
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            it?.let { errorMsg ->
                showSnackBar(errorMsg, lifecycleActivity)
            }
        })

        // Any non-null result, whatever its contents, moves on to the dashboard.
        mViewModel?.responseUpdateProfilePic?.observe(this, Observer {
            it?.let {
                moveToDashBoard()
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            it?.let { isLoading ->
                showLoading(isLoading)
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            it?.let { throwable ->
                val failureMessage = ApiFailureTypes().getFailureMessage(throwable, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callback manager gets the result first, so LoginManager's callback in
        // registerCallback receives Facebook login outcomes.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Saves the login to Preferences and the Utils lists, with the loading indicator shown while
     * it runs, and returns false.
     */
    private fun cacheData(loginResponse: LoginResponse): Boolean {
        showLoading(true)
        loginResponse.data?.let {
            val longlat = it.longlat
            if (!longlat.isNullOrEmpty()) {
                // The city lookup runs in lifecycleScope, so it is cancelled if the fragment is
                // destroyed first; it is skipped when coordinates are null or empty.
                lifecycleActivity?.let { activity ->
                    lifecycleScope.launch {
                        // coordinates are stored as [longitude, latitude]
                        NavigationManager.getCityCountry(
                            activity,
                            1,
                            longlat[1],
                            longlat[0]
                        )
                    }
                }
            }
        }

        // Applies only to Facebook logins (snsType 2) with no picture; the snsType match already
        // implies data is non-null, so the !! below cannot fail.
        if (loginResponse.data?.profilePic == null && loginResponse.data?.snsType == 2)
            loginResponse.data!!.profilePic = mFbUserProfilePic

        if (!loginResponse.data?.preferenceCategory.isNullOrEmpty()) {
            // addAll appends to whatever Utils.categoryList already holds, and the saved JSON is
            // the combined list.
            Utils.categoryList.addAll(loginResponse.data?.preferenceCategory!!)
            val categoryJson = Gson().toJson(Utils.categoryList)
            Preferences.prefs?.saveValue("categories", categoryJson)
        }

        if (!loginResponse.data?.mutedCategories.isNullOrEmpty()) {
            // Same as above: muted categories are appended to the existing Utils list before the
            // combined list is saved.
            Utils.mutedCategoryList.addAll(loginResponse.data?.mutedCategories!!)
            val mutedCategoryJson = Gson().toJson(Utils.mutedCategoryList)
            Preferences.prefs?.saveValue("muted_categories", mutedCategoryJson)
        }

        Preferences.prefs?.saveValue("mix_panel_onboarding_sync", false)
        Preferences.prefs?.saveValue("NEW_USER", false)
        Preferences.prefs?.saveValue("location_service", true)
        Preferences.prefs?.saveValue("token", loginResponse.data?.token)
        Preferences.prefs?.saveValue("_id", loginResponse.data?.id)
        Preferences.prefs?.saveValue("tutorial_status", loginResponse.data?.tutorialRead)
        val loginData = Gson().toJson(loginResponse)
        Preferences.prefs?.saveValue("login_response", loginData)
        // Only the exact value 1 saves true; 0, null or any other value saves false. isPrivate
        // below follows the same rule.
        if (loginResponse.data?.pushNotification == 1) {
            Preferences.prefs?.saveValue("notification", true)
        } else {
            Preferences.prefs?.saveValue("notification", false)
        }
        if (loginResponse.data?.isPrivate == 1) {
            Preferences.prefs?.saveValue("private_account", true)
        } else {
            Preferences.prefs?.saveValue("private_account", false)
        }

        Preferences.prefs?.saveValue("distance_units", loginResponse.data?.distanceUnit)
        showLoading(false)
        return false
    }

    private fun registerCallback() {
        LoginManager.getInstance().registerCallback(
            mCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // Runs after Facebook reports success: saves the access token as JSON, then
                    // signs in directly when the profile has an email, or otherwise checks the
                    // Facebook id with the backend. Any exception is printed and dropped, so the
                    // user sees no message.
                    val request =
                        GraphRequest.newMeRequest(loginResult.accessToken) { `object`, _ ->
                            try {
                                val tokenJson = Gson().toJson(loginResult.accessToken)
                                Preferences.prefs?.saveValue("token_facebook", tokenJson)
                                mObj = `object`
                                if (`object`.has("email")) {
                                    mIsVarified = 1
                                    handleSignInResultFacebook(1)
                                } else {
                                    checkForUserExistsOrNotWithSnsId()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    val parameters = Bundle()
                    // The "me" request returns only these fields, and handleSignInResultFacebook
                    // reads id, first_name, last_name and email from the response.
                    parameters.putString("fields", "id,name,first_name, last_name, email")
                    request.parameters = parameters
                    request.executeAsync()
                }

                override fun onCancel() {
                    Log.e("FBLOGIN_FAILED", "Cancel")

                }

                override fun onError(e: FacebookException) {
                    Log.e("FBLOGIN_FAILED", "ERROR", e)
                    // After an authorization error, a still-active Facebook token is cleared so
                    // the next attempt starts fresh.
                    if (e is FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut()
                        }
                    }
                }

            })
    }

    internal fun checkForUserExistsOrNotWithSnsId() {
        val facebookId = mObj?.optString("id")
        val request = SocialMediaLoginExistsRequest()
        request.snsType = 2
        request.snsId = facebookId
        // When offline, nothing is sent and the user sees no message.
        if (Utils.isNetworkAvailable(mContent)) mViewModel?.checkSocialMediaExists(request)
    }

    private fun noFbEmailSignup() {
        // Logs out of Facebook, then asks for an email. The dialog's OK sends a Facebook login
        // with emailVerified 0, and its response arrives at the same response observer.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        showAlert {
            setTitle(getString(R.string.alert))
            setMessage(getString(R.string.email_not_found_txt))
            positiveButton("OK") {
                val emailFrag = EmailDialog.newInstance()
                emailFrag.setCallBackListener(object : EmailDialog.OnActionListener {
                    override fun onActionOk(email: String) {
                        mDialogEmail = email
                        mIsVarified = 0
                        handleSignInResultFacebook(0)
                    }
                })
                // With no host activity the dialog is not shown and the alert just closes.
                lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                    emailFrag.show(
                        it,
                        EmailDialog::class.java.name
                    )
                } ?: Unit
            }
        }
    }

    internal fun handleSignInResultFacebook(isEmailVerified: Int) {
        mObj?.let {
            val request = LoginRequest()
            // 0 takes the email typed into the dialog; any other value takes the profile email,
            // and optString gives an empty string for a missing key.
            if (isEmailVerified == 0) {
                request.email = mDialogEmail
            } else {
                request.email = it.optString("email")
            }
            request.firstName = it.optString("first_name")
            request.lastName = it.optString("last_name")
            request.snsType = 2
            request.snsId = it.optString("id")
            request.emailVerified = isEmailVerified
            // Built before the request is sent, so cacheData can use it as soon as the login
            // response arrives.
            mFbUserProfilePic =
                "https://graph.facebook.com/${request.snsId}/picture?height=500"
            mViewModel?.authenticate(request)
        }
    }
}
