/*
 * Shows a bottom sheet of sign-up and log-in choices (Facebook, Google, e-mail) and carries a
 * social sign-in through the backend to a stored session. Facebook results arrive through
 * mCallbackManager, which onActivityResult feeds and registerCallback wires to LoginManager.
 * Google results arrive in onActivityResult under RC_SIGN_IN. Either path checks the social id
 * with LoginModel, which stores the platform in CHECK_HAS_ACCOUNT_FOR; the reply reaches
 * loginResponseHandling, and from there a LoginRequest goes to authenticate. The profile data sits
 * between these steps in mObj (Facebook) or mGoogleAccount (Google), and LiveData observers
 * attached in onCreate deliver every reply.
 */
package com.drarorex.ui.chooseOption

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.LoginViewPagerImages
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.login.SocialMediaLoginExistsRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.login.LoginFragment
import com.drarorex.ui.login.LoginModel
import com.drarorex.ui.signUp.SignUp
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_login_options_main_screen.*
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.Preferences

class ChooseLoginOption : BaseFragment() {

    var mViewModel: LoginModel? = null
    private var mBottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mCallbackManager: CallbackManager? = null
    private var mGoogleAccount: GoogleSignInAccount? = null
    private var googleSignInClient: GoogleSignInClient? = null
    var isFromFaceBookClick: Boolean = false
    /**
     * Platform of the pending social check: 1 for Facebook, 2 for Google. It is set by both check
     * methods and read by loginResponseHandling. While it is null, a reply from either social
     * endpoint triggers no sign-in.
     */
    private var CHECK_HAS_ACCOUNT_FOR: Int? = null
    var hasNewUser: Boolean = false
    /**
     * Facebook profile JSON. Its "id", "email", "first_name" and "last_name" keys feed the
     * existence check and the LoginRequest. When no "email" key is present,
     * validateEmailForFacebookAndRegister may add one.
     */
    var mObj: JSONObject? = null
    /**
     * E-mail that handleSignInResultFacebook uses instead of the profile e-mail when it is called
     * with isEmailVerified == 0.
     */
    var mDialogEmail: String? = null
    var mIsVarified: Int? = null
    private var fromLoginSignUp: Int? = null
    private var statusFromUser: Int? = null
    var loginResponse: LoginResponse? = null
    var mSocialType: String? = null
    private var bundle: Bundle? = null
    private var isAlreadyAsGuest: Boolean? = null
    private var mPagerList = ArrayList<LoginViewPagerImages>()
    private var mAccessPoint: String? = null
    /**
     * Request code that onActivityResult uses to pick out the Google sign-in result from other
     * results, Facebook's included.
     */
    private val RC_SIGN_IN: Int = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback manager has to exist before registerCallback runs from init and before any
        // onActivityResult, because both hand it to the Facebook SDK.
        mCallbackManager = CallbackManager.Factory.create()
        mViewModel = ViewModelProvider(this).get(LoginModel::class.java)
        bundle = arguments
        statusFromUser = arguments?.getInt("USER_TYPE", 2) ?: 2
        statusFromUser = arguments?.getInt("USER_TYPE", 2) ?: 2
        // When the argument is missing, or there are no arguments at all, this defaults to true.
        isAlreadyAsGuest = arguments?.getBoolean("FROM_LOGOUT", true) ?: true
        mAccessPoint = arguments?.getString("accesspoint", "") ?: ""
        // Observers are attached here with the fragment as owner, so each is registered once per
        // fragment instance rather than once per view. The view model must already exist, or every
        // observe call is skipped by the safe calls.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_options_main_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        setListener()

    }

    /**
     * Swaps the labels to log-in wording. Each label pairs the start index 12, which is the length
     * of "Log in with ", with the full text length. So "Facebook" spans 12 to 20, and a reworded
     * label needs new numbers.
     */
    private fun setDecoratedLoginTextOnButtons() {
        txt_heading_option.text = "Welcome back \ud83d\udc4b"
        tvSignInFBBUtton.text = Utils.decorateText("Log in with Facebook", 12, 20)
        tvSignInBUtton.text = Utils.decorateText("Log in with e-mail", 12, 18)
        tvSignInGoogle.text = Utils.decorateText("Log in with Google", 12, 18)

    }

    /**
     * Default wording, set by init. The second number in each call equals the label's length, e.g.
     * 21 for "Sign up with Facebook".
     */
    private fun setDecoratedSignUpTextOnButtons() {
        txt_facebook_sign_in?.text =
            Utils.decorateText("Sign up with Facebook", 12, 21)
        txt_email_sign_in?.text = Utils.decorateText("Sign up with e-mail", 12, 19)
        txt_google_sign_in?.text = Utils.decorateText("Sign up with Google", 12, 19)
    }

    override fun onDestroy() {
        // Clears the FROM_LOGOUT flag as the fragment goes away. Later reads of that preference
        // therefore see false unless something sets it again.
        Preferences.prefs?.saveValue("FROM_LOGOUT", false)
        super.onDestroy()
    }

    /**
     * Runs from onViewCreated, so the synthetic view references used here are available. The sheet
     * starts collapsed with sign-up labels, and log-in labels replace them only after
     * txt_already_account is tapped.
     */
    private fun init() {
        bottomSheet?.visibility = View.VISIBLE
        setBottomSheetAndCallBackBottomSheetBehaviour()
        Preferences.prefs?.saveValue("first_time_signup", false)
        Preferences.prefs?.saveValue("from_guest", 1)
        registerCallback()
        setDecoratedSignUpTextOnButtons()
    }

    private fun setListener() {

        // Tapping the dimmed overlay closes an expanded sheet. In any other state the tap does
        // nothing.
        viewFaded?.setOnClickListener {
            if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // Facebook log-in. Without a network the click only collapses the sheet and records
        // mSocialType. Otherwise it clears the remembered e-mail, shows loading, and sets
        // isFromFaceBookClick so onResume can hide the spinner once the Facebook screen returns.
        btn_facebookLogin.setOnClickListener {
            btn_facebookLogin?.let {
                it.performClickAnimation(true)
            }

            bottomSheetCollapsed()
            mSocialType = "Facebook"
            if (Utils.isNetworkAvailable(mContent)) {
                showLoading(true)
                isFromFaceBookClick = true
                Preferences.prefs?.saveValue("remember_me_checked", false)
                Preferences.prefs?.saveValue("save_email", "")
                LoginManager.getInstance()
                    .logInWithReadPermissions(
                        lifecycleActivity as Activity,
                        listOf("public_profile", "email", "user_friends")
                    )


                lifecycleScope.launch {
                    sendReturnFbClickAnalytics()
                }
            }
        }

        // Same flow as btn_facebookLogin; only the analytics event differs.
        btn_facebook_sign_in?.setOnClickListener {
            btn_facebook_sign_in?.let {
                it.performClickAnimation(true)
            }

            bottomSheetCollapsed()
            mSocialType = "Facebook"
            if (Utils.isNetworkAvailable(mContent)) {
                showLoading(true)
                isFromFaceBookClick = true
                Preferences.prefs?.saveValue("remember_me_checked", false)
                Preferences.prefs?.saveValue("save_email", "")
                LoginManager.getInstance()
                    .logInWithReadPermissions(
                        lifecycleActivity as Activity,
                        listOf("public_profile", "email", "user_friends")
                    )

                Log.e("Loginman", "ok")
                lifecycleScope.launch {
                    sendFbClickAnalytics()
                }
            }
        }

        // Switches the labels to log-in wording and toggles the sheet. The sheet expands from
        // collapsed, and any other state collapses it.
        txt_already_account?.setOnClickListener {
            setDecoratedLoginTextOnButtons()
            fromLoginSignUp = Constants.ToggleLoginSignUp.FROMLOGIN.type
            if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetExpand()
            } else {
                bottomSheetCollapsed()
            }
            lifecycleScope.launch {
                sendReturnLoginAnalytics()
            }
        }

        // Opens the e-mail log-in screen and passes this fragment's own arguments bundle on
        // unchanged.
        btn_signIn.setOnClickListener {
            btn_signIn?.let {
                it.performClickAnimation(true)
            }

            bottomSheetCollapsed()
            lifecycleScope.launch {
                sendReturnEmailClickAnalytics()
            }
            val fragment = LoginFragment()
            fragment.arguments = bundle
            addFragmentWithTopBottomAnimation(fragment, true, true)
        }

        // Opens the sign-up screen with the same arguments bundle.
        btn_email_sign_in?.setOnClickListener {
            btn_email_sign_in?.let {
                it.performClickAnimation(true)
            }

            bottomSheetCollapsed()
            lifecycleScope.launch {
                sendEmailClickAnalytics()
            }

            val fragment = SignUp()
            fragment.arguments = bundle
            addFragmentWithTopBottomAnimation(fragment, true)

        }

        // Google log-in. googleSignInConfigure starts the account picker, and the result comes
        // back in onActivityResult. Without a network nothing starts.
        btn_SignIN_Google_account.setOnClickListener {
            btn_SignIN_Google_account?.let {
                it.performClickAnimation(false)
            }

            bottomSheetCollapsed()
            mSocialType = "Google"
            if (Utils.isNetworkAvailable(mContent)) {
                showLoading(true)
                Preferences.prefs?.saveValue("remember_me_checked", false)
                Preferences.prefs?.saveValue("save_email", "")
                googleSignInConfigure()
                lifecycleScope.launch {
                    sendReturnGoogleClickAnalytics()
                }
            }
        }
        // Google sign-up. Unlike the log-in button, it leaves remember_me_checked and save_email
        // untouched.
        btn_google_sign_in?.setOnClickListener {
            btn_google_sign_in?.let {
                it.performClickAnimation(false)
            }

            bottomSheetCollapsed()
            if (Utils.isNetworkAvailable(mContent)) {

                showLoading(true)

                googleSignInConfigure()

                mSocialType = "Google"

                lifecycleScope.launch {
                    sendGoogleClickAnalytics()
                }
            }
        }

    }

    /**
     * This connects mCallbackManager to the LoginManager singleton, which is how Facebook results
     * reach FacebookLoginCallback.
     */
    private fun registerCallback() {
        LoginManager.getInstance().registerCallback(
            mCallbackManager,
            FacebookLoginCallback(this)
        )
    }

    /**
     * Records the platform and asks the backend whether the Facebook id in mObj has an account;
     * the reply arrives on responseSocialMediaExists. The request's platform is fixed at 1
     * whatever sns_platform is passed. If mObj is null, snsId is null. Without a network no
     * request is made.
     */
    internal fun checkForUserExistsOrNotWithSnsId(sns_platform: Int) {
        CHECK_HAS_ACCOUNT_FOR = if (sns_platform == 1) 1 else 2
        val snsId = mObj?.optString("id")
        val loginRequest = SocialMediaLoginExistsRequest()
        loginRequest.snsType = 2
        loginRequest.sns_platform = 1
        loginRequest.snsId = snsId
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.checkSocialMediaExists(loginRequest)
        }
    }

    /**
     * Used by the Google path with sns_platform 2. The reply arrives on responseSocialMediaNew,
     * and both replies end up in loginResponseHandling.
     */
    internal fun checkForUserNewOrNotWithSnsId(snsId: String, sns_platform: Int) {
        CHECK_HAS_ACCOUNT_FOR = if (sns_platform == 1) 1 else 2

        val request = SocialMediaLoginExistsRequest()
        request.snsType = 2
        request.snsId = snsId
        request.sns_platform = sns_platform

        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.checkSocialMediaNew(request)
        }
    }

    /**
     * Logs out of Facebook before showing the prompt, so the next Facebook attempt starts a fresh
     * login.
     */
    internal fun noFbEmailSignup() {
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut()
        }
        showAlert(EmailSignupPrompt(this))
    }

    /**
     * Builds and sends the Facebook LoginRequest from mObj and does nothing if mObj is null. With
     * isEmailVerified 0 the e-mail comes from mDialogEmail; with any other value it comes from
     * mObj. Missing JSON keys become empty strings through optString.
     */
    internal fun handleSignInResultFacebook(isEmailVerified: Int) {

        mObj?.let {
            val request = LoginRequest()
            if (isEmailVerified == 0) {
                request.email = mDialogEmail
            } else {
                request.email = it.optString("email")
            }
            request.firstName = it.optString("first_name")
            request.lastName = it.optString("last_name")
            request.snsType = 2
            request.sns_platform = 1
            request.snsId = it.optString("id")
            request.emailVerified = isEmailVerified
            // The picture address is the Graph host plus the Facebook id with a height of 500. For
            // example, id 42 yields ".../42/picture?height=500".
            val profilePic = "https://graph.facebook.com/" + request.snsId + "/picture?height=500"
            request.profilePic = profilePic

            mViewModel?.authenticate(request)
        }
    }

    /**
     * Checks that e-mail, given name, family name and id are all present. The first missing one
     * shows its own toast and stops the request. Only a complete account reaches authenticate.
     */
    private fun handleSignInResultGoogle(isEmailVerified: Int) {
        mGoogleAccount?.let {
            if (TextUtils.isEmpty(it.email)) {
                showToast(getString(R.string.no_email_from_google))
                return
            }
            if (TextUtils.isEmpty(it.givenName)) {
                showToast(getString(R.string.no_fname_from_google))
                return
            }
            if (TextUtils.isEmpty(it.familyName)) {
                showToast(getString(R.string.no_lname_from_google))
                return
            }

            if (TextUtils.isEmpty(it.id)) {
                showToast(getString(R.string.no_id_from_google))
                return
            }

            val request = LoginRequest()
            request.email = it.email
            request.firstName = it.givenName
            request.lastName = it.familyName
            request.snsType = 2
            request.sns_platform = 2
            request.snsId = it.id
            request.emailVerified = isEmailVerified
            // Only the path of photoUrl is appended to a fixed host. When photoUrl is null, the
            // appended text is the string "null".
            val profilePic = TextUtils.concat("https://lh5.googleusercontent.com/", it.photoUrl?.path.toString()).toString()
            request.profilePic = profilePic
            mViewModel?.authenticate(request)
        }
    }

    /**
     * Opens the dashboard without marking the user as logged in, unlike moveToDashBoard. Any
     * arguments bundle is forwarded as "deeplink_found".
     */
    private fun moveToDashBoardAsGuest() {
        val intent = Intent(lifecycleActivity, DashboardActivity::class.java)

        bundle?.let {
            intent.putExtra("deeplink_found", it)
        }

        startActivity(intent)
        lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
        lifecycleActivity?.finish()
    }

    /**
     * Marks the session as logged in with USER_TYPE 2, then opens the dashboard and finishes the
     * host activity so that Back does not return here.
     */
    internal fun moveToDashBoard() {
        Preferences.prefs?.saveValue("is_logged_in", true)
        Preferences.prefs?.saveValue("USER_TYPE", 2)
        val intent = Intent(lifecycleActivity, DashboardActivity::class.java)

        bundle?.let {
            intent.putExtra("deeplink_found", it)
        }

        startActivity(intent)
        lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
        lifecycleActivity?.finish()
    }

    private fun attachObserver() {
        // Guest replies go to LoginPrefsObserver, and authenticate replies go to
        // LoginResponseObserver, which receives this fragment.
        mViewModel?.guestUserResponse?.observe(this, LoginPrefsObserver)

        mViewModel?.response?.observe(this, LoginResponseObserver(this))

        mViewModel?.responseChooseLoginUserPhoneDetail?.observe(this, UserPhoneObserver(this))

        // Both social-check replies share one handler; CHECK_HAS_ACCOUNT_FOR decides which
        // platform continues.
        mViewModel?.responseSocialMediaNew?.observe(this, object : Observer<LoginResponse> {
            override fun onChanged(response: LoginResponse?) {
                response?.let { loginResponseHandling(it) }
            }
        })

        mViewModel?.responseSocialMediaExists?.observe(this, object : Observer<LoginResponse> {
            override fun onChanged(response: LoginResponse?) {
                response?.let { loginResponseHandling(it) }
            }
        })

        mViewModel?.apiError?.observe(this, object : Observer<String> {
            override fun onChanged(apiError: String?) {
                apiError?.let { showSnackBar(it, lifecycleActivity) }
            }
        })

        mViewModel?.isLoading?.observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean?) {
                // A null loading value is ignored rather than treated as false.
                val isLoad = isLoading ?: return
                showLoading(isLoad)
            }
        })

        mViewModel?.onFailure?.observe(this, object : Observer<Throwable> {
            override fun onChanged(onFailure: Throwable?) {
                onFailure?.let {
                    // The Throwable is turned into a user-facing message before it is shown.
                    val errorMsg = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                    showSnackBar(errorMsg, lifecycleActivity)
                }
            }
        })

    }

    /**
     * Any status other than 1 sets hasNewUser; this class never sets it back to false. With
     * platform 2, the reply is not inspected further, and the stored Google account is sent with
     * isEmailVerified 1. Runs on uiScope.
     */
    private fun loginResponseHandling(response: LoginResponse) {
        uiScope.launch {

            if (response.status != 1) {
                hasNewUser = true
            }

            if (CHECK_HAS_ACCOUNT_FOR == 2) {
                //This is From Google
                handleSignInResultGoogle(1)
            } else if (CHECK_HAS_ACCOUNT_FOR == 1) {
                //This is From Facebook
                validateEmailForFacebookAndRegister(response)
            }
        }
    }

    /**
     * Sets Utils.mIsFBSignUp before deciding. If the Facebook profile has an e-mail, it signs in
     * as verified. Otherwise a non-empty e-mail in the backend reply is copied into mObj, so
     * handleSignInResultFacebook reads it. With neither, the e-mail prompt is shown after a delay.
     * If mObj is null, nothing happens.
     */
    private fun validateEmailForFacebookAndRegister(response: LoginResponse) {
        Utils.mIsFBSignUp = true
        mObj?.let { obj ->
            if (obj.has("email")) {
                //FaceBook Has Email
                handleSignInResultFacebook(1)
            } else {
                if (response.data?.email != null && response.data?.email!!.isNotEmpty()) {
                    mObj?.let { obj ->
                        if (!obj.has("email")) {
                            obj.put("email", response.data?.email)
                        }
                    }
                    handleSignInResultFacebook(1)
                } else {
                    uiScope.launch {
                        noFbEmailSignupAfterDelay(this@ChooseLoginOption)
                    }
                }
            }
        }
    }

    /**
     * A new client is built on every click. Requesting the e-mail is what fills
     * GoogleSignInAccount.email, which handleSignInResultGoogle requires. If there is no activity,
     * the client stays null.
     */
    private fun googleSignInConfigure() {
        //Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        googleSignInClient = lifecycleActivity?.let { GoogleSignIn.getClient(it, gso) }
        signIn()
    }

    private fun signIn() {
        val signInIntent = googleSignInClient?.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Every result is passed to the Facebook callback manager first; otherwise the Facebook login
     * result would never reach FacebookLoginCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("checkCode", requestCode.toString())

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // getResult throws ApiException when sign-in fails or is cancelled. The catch
                // block then only hides the loading indicator.
                val account = task?.getResult(ApiException::class.java)
                mGoogleAccount = account

                // The account is kept in mGoogleAccount for the later LoginRequest. A null id is
                // sent as "". The client is signed out right away, which does not affect the kept
                // account object.
                checkForUserNewOrNotWithSnsId(account?.id ?: "", 2)
                googleSignInClient?.signOut()
            } catch (e: ApiException) {
                e.printStackTrace()
                showLoading(false)
            }
        }
    }

    /**
     * Stores the session from a login reply. A non-empty longlat starts a city and country lookup
     * in the background. Flags map 1 to true and anything else, null included, to false. The whole
     * reply is also saved as Gson JSON under "login_response".
     */
    internal fun cacheData(loginResponse: LoginResponse) {
        if (loginResponse.data?.longlat != null && loginResponse.data?.longlat!!.isNotEmpty()) {
            lifecycleActivity?.let {
                lifecycleScope.launch {
                    lookupCityCountry(it, loginResponse.data?.longlat!!)
                }
            }
        }
        Preferences.prefs?.saveValue("location_service", true)
        Preferences.prefs?.saveValue("token", loginResponse.data?.token)
        Preferences.prefs?.saveValue("_id", loginResponse.data?.id)
        Preferences.prefs?.saveValue("tutorial_status", loginResponse.data?.tutorialRead)
        val stringResponse = Gson().toJson(loginResponse)
        Preferences.prefs?.saveValue("login_response", stringResponse)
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

    }

    /**
     * Must run before any expand or collapse call, because until then mBottomSheetBehavior is null
     * and those calls do nothing.
     */
    private fun setBottomSheetAndCallBackBottomSheetBehaviour() {
        mBottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED

        mBottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // A peek height of 0 hides the collapsed sheet completely, and
                        // bottomSheetCollapsed also removes the overlay when the user drags the
                        // sheet shut.
                        mBottomSheetBehavior?.peekHeight = 0
                        bottomSheetCollapsed()
                    }
                }
            }
        })
    }

    private fun bottomSheetExpand() {
        viewFaded?.visibility = View.VISIBLE
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun bottomSheetCollapsed() {
        viewFaded?.visibility = View.GONE
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * True only while the sheet is fully expanded; dragging, settling and collapsed all return
     * false.
     */
    fun checkBottomSheet(): Boolean {
        return mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onResume() {
        super.onResume()
        // When the fragment resumes after the Facebook screen, the spinner started by the click is
        // hidden and the flag is cleared, so later resumes leave loading alone.
        if (isFromFaceBookClick) {
            showLoading(false)
            isFromFaceBookClick = false
        }

    }

}
