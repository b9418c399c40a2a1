/*
 * Runs an onboarding screen that collects a profile picture, a gender and a birth year, then sends
 * a profile update that combines these with the stored user info before moving on to the next
 * screen. A picture goes through a chooser dialog, an activity result, a cropper and a PNG file
 * written on the IO dispatcher, and is then uploaded through the view model; the stored image URL
 * comes back through an observer into mImgUrl for the next update. For a Facebook sign-up, the
 * screen logs in, reads the friend list from the Graph API and syncs the friend ids. A response
 * with status 1 then loads page 1 of friends, and whether that list is empty decides the next
 * screen. A network receiver is registered in onResume and unregistered in onPause so the loader
 * can follow connectivity.
 */
package com.drarorex.ui.newOnBoarding

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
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
import com.drarorex.application.Application
import com.drarorex.callback.ImageCompressedCallBack
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.dialog.ChooseImageDialog
import com.drarorex.dialog.DialogImageCropper
import com.drarorex.dialog.MonthYearPickerDialog
import com.drarorex.dialog.SelectGenderDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageOnProfileOnBoarding
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.security.NetworkStateReceiver
import com.zhihu.matisse.Matisse
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_new_onboarding_user_info.*
import kotlinx.android.synthetic.main.fragment_new_onboarding_user_info.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Preferences

class UserInfoFragment : BaseFragment() {

    /**
     * Picture URL taken from the shared user info in init and shown as the first avatar.
     */
    private var mGoogleProfilePic: String? = null
    /**
     * Birth year as text, set only by the year picker; if no year is picked it stays null and is
     * sent as null.
     */
    var mUserDOBYear: String? = null
    /**
     * Null until the gender dialog returns; hitUpdateProfileApi then falls back to the type of
     * OTHER.
     */
    var mGender: Constants.Gender? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    /**
     * The last request sent; the update response observer copies its fields into
     * NavigationManager.userInfo, so it is assigned before updateProfile is called.
     */
    private var mRequest: UpdateProfileRequest? = null
    private var mUserID: String? = null
    private var mUserFirstName: String? = null
    private var mUserLastName: String? = null
    /**
     * Set by updateProfilePic once an upload returns a stored URL; the update request includes it
     * only if it arrives before Next is pressed.
     */
    private var mImgUrl: String? = null
    /**
     * Local path of the chosen or captured image; onCameraClick and handleGalleryResult write it,
     * and the cropper reads it.
     */
    private var mImagePath: String? = null
    /**
     * Read by the network listener to decide whether reconnecting shows the loader; the result
     * handlers set it to false before cropping.
     */
    private var mIsImageUploading = false
    private var mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * The open cropper dialog; it is non-null while one is active. Result branches 299 and 298 do
     * nothing while it is set. It is cleared on dismiss and after a crop has been saved.
     */
    var mDialog: DialogImageCropper? = null
    var mViewModel: NewOnBoardingModel? = null
    /**
     * Registered in onResume and unregistered in onPause, so it reports changes only while the
     * fragment is resumed.
     */
    private var mBroadcastReceiver = NetworkStateReceiver()
    /**
     * Created in init; onActivityResult passes results to it so the Facebook login result reaches
     * the callback from registerFacebookCallback.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Set by the friends-list observer; together with Utils.mIsFBSignUp it chooses the screen
     * shown after Next. It stays false until a non-empty list arrives.
     */
    private var isFbFriends = false

    /**
     * Given to ChooseImageDialog, which passes back the image path that the 298 result branch
     * crops.
     */
    private val onCameraClick: (String) -> Unit = {
        mImagePath = it
    }

    companion object {
        /**
         * Stores the id in the arguments under "user_id"; init fills mUserID from
         * NavigationManager.userInfo.
         */
        fun newInstance(userID: String?): UserInfoFragment {
            val args = Bundle()
            val fragment = UserInfoFragment()
            args.putString("user_id", userID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, and observers are attached with the fragment
        // as owner, so they last for the fragment's whole life and not just its view's.
        mViewModel = ViewModelProvider(this).get(NewOnBoardingModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_onboarding_user_info, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Registers the network receiver on every resume; onPause removes it.
        checkUserConnectionStatus()
    }

    override fun onPause() {
        super.onPause()
        getLifecycleActivity()?.unregisterReceiver(mBroadcastReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListeners()
        // The Facebook steps run only for a Facebook sign-up; the callback is registered before
        // login so the login result has somewhere to go.
        if (Utils.mIsFBSignUp){
            registerFacebookCallback()
            fbLogin()
        }
    }

    private fun fbLogin() {
        // Without a current token, the SDK login opens and its result comes back through
        // onActivityResult and the registered callback, which then calls checkFacebookLogin; with
        // a token, the friend fetch starts at once.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(lifecycleActivity, listOf("public_profile", "email"))
        } else {
            checkFacebookLogin()
        }
    }

    private fun checkFacebookLogin() {
        val accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            Log.e("accessToken", accessToken.token)
            checkToken(accessToken)
        }
    }

    private fun checkToken(accessToken: AccessToken) {
        // A valid token goes straight to the friends request. An expired token is refreshed, and
        // checkFacebookLogin then checks the new current token again; a failed refresh only shows
        // a snackbar.
        if (!accessToken.isExpired) {
            getFacebookFriends(accessToken)
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(object :
                    AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshed(accessToken: AccessToken?) {
                    checkFacebookLogin()
                }

                override fun OnTokenRefreshFailed(exception: FacebookException?) {
                    showSnackBar("Error occurred, try again ", lifecycleActivity)
                }
            })
        }
    }

    private fun getFacebookFriends(accessToken: AccessToken) {
        // Graph API request for the user's friends with a limit of 5000 in one page; on success
        // the "data" array holds one JSON object per friend.
        val request = GraphRequest(
                accessToken, "/${accessToken.userId}/friends?limit=5000", null, HttpMethod.GET
        ) { response ->
            if (response.error == null) {
                Log.e("getFacebookFriends", "getFacebookFriends " + response.jsonObject)
                val friends: JSONArray =
                        response.jsonObject.getJSONArray("data")
                // An empty friend list sends nothing to the server.
                if (friends.length() > 0) {
                    syncFriendsIfAny(friends)
                }

            } else {
                val error: FacebookRequestError = response.error!!
                Log.e("getFacebookFriends", "ERROR " + error.errorMessage)
            }
        }
        request.executeAsync()
    }

    /**
     * Collects each friend object's "id" in order, so [{"id":"a"},{"id":"b"}] becomes ["a","b"],
     * and sends them as one sync request; getString throws if an object has no "id".
     */
    private fun syncFriendsIfAny(list: JSONArray) {
        val syncFriendsList: ArrayList<String>? = ArrayList()
        for (i in 0 until list.length()) {
            val file: JSONObject = list.get(i) as JSONObject
            val id = file.getString("id")
            syncFriendsList?.add(id)
        }
        val syncFriendsRequest = SyncFriendsRequest()
        syncFriendsRequest.friends = syncFriendsList
        mViewModel?.syncFriends(syncFriendsRequest)
    }

    /**
     * Requests page 1 of friends from the view model; the response observer calls it when a
     * response has status 1, and the result sets isFbFriends.
     */
    private fun getFacebookFriends() {
        mViewModel?.getFacebookFriends(1)
    }

    private fun init() {
        // Must exist before any Facebook login result arrives, because onActivityResult passes
        // results to this manager.
        mCallbackManager = CallbackManager.Factory.create()
        // Id, picture and names come from the shared user info; values missing there stay null and
        // are sent as null.
        mUserID = NavigationManager.userInfo?.data?.id
        mGoogleProfilePic = NavigationManager.userInfo?.data?.profilePic
        mUserFirstName = NavigationManager.userInfo?.data?.firstName
        mUserLastName = NavigationManager.userInfo?.data?.lastName
        mCategoryList = ArrayList()
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Uses an empty string when there is no picture URL.
        loadImageOnProfileOnBoarding(img_user_profile, mGoogleProfilePic
                ?: "", lifecycleActivity)
    }

    @SuppressLint("clickableViews")
    private fun setListeners() {
        // Tapping the avatar acts as tapping the add button, so both go through the permission
        // check.
        view?.img_user_profile?.setOnClickListener {
            view?.img_add_user_profile?.performClick()
        }
        view?.img_add_user_profile?.setOnClickListener {
            // choosePic also runs from onRequestPermissionsResult when request 98 is granted.
            if (checkForStoragePermission()) {
                choosePic()
            }
        }
        view?.txt_gender_selected?.setOnClickListener {
            chooseGender()
        }
        view?.txt_dob_selected?.setOnClickListener {
            showYearPickerDialog()
        }
        // The update is sent without waiting for a reply, and the next screen is added straight
        // after, so a failed update does not keep the user here; the completion flag is saved in
        // the same way.
        view?.txt_next?.setOnClickListener {
            hitUpdateProfileApi()
            Preferences.prefs?.saveValue("ob_user_info_completed", true)
            // The friend suggestions screen is shown only if a non-empty friends list has already
            // arrived; otherwise the language screen follows.
            if (isFbFriends &&  Utils.mIsFBSignUp) {
                    addFragment(
                            FacebookFriendSuggestionsFragment.newInstance(mUserID),
                            addToBackStack = true,
                            showAnim = true
                    )
            } else {
                addFragment(
                        LanguageSelectionFragment.newInstance(
                                mUserID
                        ), addToBackStack = true, showAnim = true
                )
            }
            // Analytics are sent in a coroutine tied to the fragment's lifecycle.
            lifecycleScope.launch {
                Utils.sendAnalyticsData("OB_Info_Complete", true, "OB_Info_Complete")
            }
        }
    }

    /**
     * Hit networking api to update the user profile
     */
    private fun hitUpdateProfileApi() {
        // Combines this screen's fields with the rest of the stored user info, so fields this
        // screen does not edit are sent again with their current values.
        val updateProfileRequest = UpdateProfileRequest()
        // When no gender was chosen, the type of OTHER is sent.
        updateProfileRequest.gender = mGender?.type ?: Constants.Gender.OTHER.type
        // Null unless an upload finished before Next.
        updateProfileRequest.profilePic = mImgUrl
        updateProfileRequest.dob = mUserDOBYear
        updateProfileRequest.firstName = mUserFirstName
        updateProfileRequest.lastName = mUserLastName
        updateProfileRequest.phoneObj = NavigationManager.userInfo?.data?.phoneObj
        updateProfileRequest.isPrivate = NavigationManager.userInfo?.data?.isPrivate
        updateProfileRequest.snsType = NavigationManager.userInfo?.data?.snsType
        updateProfileRequest.tutorialRead = NavigationManager.userInfo?.data?.tutorialRead
        updateProfileRequest.isEmailVerified = NavigationManager.userInfo?.data?.isEmailVerified
        updateProfileRequest.token = NavigationManager.userInfo?.data?.token
        updateProfileRequest.pushNotification = NavigationManager.userInfo?.data?.pushNotification
        updateProfileRequest.referralCode = NavigationManager.userInfo?.data?.referralCode
        updateProfileRequest.referenceCode = NavigationManager.userInfo?.data?.referenceCode
        updateProfileRequest.id = NavigationManager.userInfo?.data?.id
        updateProfileRequest.distanceUnit = NavigationManager.userInfo?.data?.distanceUnit
        updateProfileRequest.status = NavigationManager.userInfo?.data?.status
        updateProfileRequest.inviteLink = NavigationManager.userInfo?.data?.inviteLink
        updateProfileRequest.preferenceCategory =
                NavigationManager.userInfo?.data?.preferenceCategory
        updateProfileRequest.mutedCategories = NavigationManager.userInfo?.data?.mutedCategories
        updateProfileRequest.streamingServices = NavigationManager.userInfo?.data?.streamingServices
        updateProfileRequest.mPrefferedGenre = NavigationManager.userInfo?.data?.mPrefferedGenre
        updateProfileRequest.isPrefferedStreamingServicesSelected = NavigationManager.userInfo?.data?.isPrefferedStreamingServicesSelected
        // Kept so the update response observer can copy these values into the shared user info.
        mRequest = updateProfileRequest
        mViewModel?.updateProfile(updateProfileRequest)
    }

    /**
     * Show month year picker dialog
     */
    private fun showYearPickerDialog() {
        // A local value that shadows the mDialog field, so the year picker leaves the cropper
        // state alone.
        val mDialog = MonthYearPickerDialog.newInstance()
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            mDialog.show(
                    it, MonthYearPickerDialog::class.java.name
            )
        }
        // The chosen year fills both the label and mUserDOBYear, which the next update request
        // sends.
        mDialog.setCallBackListener(object : MonthYearPickerDialog.OnActionListener {
            override fun onActionOk(selectedYear: Int) {
                view?.txt_dob_selected?.text = selectedYear.toString()
                mUserDOBYear = selectedYear.toString()
                lifecycleScope.launch {
                    Utils.sendAnalyticsData("OB_Year", mUserDOBYear, "OB_Year")
                }
            }
        })
    }

    /**
     * Show gender select dialog
     */
    private fun chooseGender() {
        // Shown the same way as the year picker; the chosen gender sets mGender and the label
        // text.
        val mSelectDateDialog = SelectGenderDialog.newInstance()
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            mSelectDateDialog.show(
                    it,
                    SelectGenderDialog::class.java.name
            )
        }
        mSelectDateDialog.setCallBackListener(object : SelectGenderDialog.OnActionListener {
            override fun onActionOk(gender: Constants.Gender) {
                mGender = gender
                // Each of the three gender values maps to its own label string.
                when (gender) {
                    Constants.Gender.MALE -> view?.txt_gender_selected?.text = getString(
                            R.string.gender_male
                    )
                    Constants.Gender.FEMALE -> view?.txt_gender_selected?.text = getString(R.string.gender_female)
                    Constants.Gender.OTHER -> view?.txt_gender_selected?.text = getString(R.string.others)
                }
                lifecycleScope.launch {
                    Utils.sendAnalyticsData("OB_Gender", mGender, "OB_Gender")
                }
            }
        })
    }

    /**
     * Opens the image chooser; a picked image comes back through onActivityResult, and a camera
     * path comes back through onCameraClick.
     */
    private fun choosePic() {
        val mDialog = ChooseImageDialog.newInstance(onCameraClick)
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            mDialog.show(
                    it,
                    ChooseImageDialog::class.java.name
            )
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Only request 98 is handled here: a first grant result opens the picker, and any other
        // result, including an empty array, calls permissionDenied.
        when (requestCode) {
            98 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic()
                } else {
                    permissionDenied()
                }
                return
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Called first so Facebook login results reach the registered callback whatever the
        // request code.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("abcd", "$resultCode//$requestCode")
        // Results other than RESULT_OK are ignored, so the 0 branch only logs when request 0 comes
        // back OK.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                157 -> {
                    Log.e("clkprfm", "oklp")
                    // Triggers the add button again, which repeats the permission check and opens
                    // the chooser.
                    view?.img_add_user_profile?.performClick()
                }
                0 -> Log.e("RESULT CANCELED:", "RESULT CANCELED")
                299 -> {
                    // Skipped while a cropper is already open.
                    if (mDialog == null)
                        handleGalleryResult(data)
                }
                298 -> {
                    // Crops only if the permission check passes, a camera path exists, the network
                    // is up and no cropper is open; otherwise the captured image is not used.
                    if (Utils.checkPermission(this) && mImagePath != null && Utils.isNetworkAvailable(mContent) && mDialog == null) {
                        mIsImageUploading = false
                        imageCropper(mImagePath)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Keeps the last path of the Matisse result, so with two images selected the second one is
     * cropped; with none selected, mImagePath keeps its earlier value.
     */
    fun handleGalleryResult(data: Intent?) {
        mIsImageUploading = false
        val mSelected = Matisse.obtainResult(data)
        for (i in mSelected.indices) {
            mImagePath = Matisse.obtainPathResult(data)[i]
        }
        imageCropper(mImagePath)
    }

    /**
     * Show image cropper to crop the profile pic
     */
    private fun imageCropper(mImagePath: String?) {
        // A null path shows the "image not found" snackbar instead of the cropper.
        if (mImagePath != null) {
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                mDialog = DialogImageCropper.newInstance(
                        mImagePath, object :
                    DialogImageCropper.OnActionListener {
                        override fun onCrop(bitmap: Bitmap) {
                            // The file is written on the IO dispatcher; the upload and the
                            // snackbar are posted back to Main because they touch the view model
                            // and the UI.
                            lifecycleScope.launch(Dispatchers.IO) {
                                // The millisecond time prefix gives each crop its own file name.
                                val fileName = "${Date().time}profile.png"
                                // From Android 11 (R) on, the app-private "imageDir" directory is
                                // used; on older versions, a folder named after the app in
                                // external storage is used.
                                val directory: File? =
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            ContextWrapper(Application.AppContext.context).getDir(
                                                    "imageDir",
                                                    Context.MODE_PRIVATE
                                            )
                                        } else {
                                            File(
                                                    Environment.getExternalStorageDirectory(),
                                                    getString(R.string.app_name)
                                            )
                                        }
                                // mkdir creates only the last directory level, and its result is
                                // not checked, so a directory that cannot be created shows up as
                                // an exception from FileOutputStream and leads to the snackbar.
                                if (directory?.exists() == false) {
                                    directory.mkdir()
                                }
                                val file = File(directory, fileName)
                                try {
                                    val fOut = FileOutputStream(file)
                                    // PNG is lossless, so the quality value 100 does not change
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                                    fOut.flush() // Not really required
                                    fOut.close() // do not forget to close the stream
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        // The upload happens only when online; otherwise the file
                                        // stays saved but is not sent.
                                        if (Utils.isNetworkAvailable(mContent)) {
                                            mViewModel?.uploadImage(
                                                    Uri.fromFile(file), NavigationManager.userInfo?.data?.id
                                                    ?: ""
                                            )
                                        }
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        showSnackBar(
                                                getString(R.string.image_not_found),
                                                lifecycleActivity
                                        )
                                    }
                                } finally {
                                    // Cleared whether saving worked or failed, so a later result
                                    // can open a new cropper.
                                    mDialog = null
                                }
                            }
                        }

                        override fun onDismiss() {
                            mDialog = null
                        }
                    })
                mDialog?.show(it, mDialog?.tag)
            }
        } else {
            context?.let {
                showSnackBar(
                        getString(R.string.image_not_found),
                        it
                )
            }
        }
    }

    /**
     * Called by the image status observer with the stored URL; it shows the picture and keeps the
     * URL for the next update request.
     */
    private fun updateProfilePic(imgUrl: String?) {
        mImgUrl = imgUrl
        Log.e("Check URl", imgUrl ?: "empty url")
        view?.img_user_profile?.let { profileView ->
            loadImageOnProfileOnBoarding(
                    profileView,
                    mImgUrl ?: "",
                    lifecycleActivity
            )
        }
        lifecycleScope.launch {
            Utils.sendAnalyticsData("OB_Picture", true, "OB_Picture")
        }
    }

    /**
     * Uploads the image once it has been compressed
     */
    private val callBack = object : ImageCompressedCallBack {
        // Uploads the compressed image under the current user id, or an empty string when there is
        // none, and returns at once when offline.
        override fun imageREady(result: Uri) {
            if (!Utils.isNetworkAvailable(mContent))
                return
            if (Utils.isNetworkAvailable(mContent)) {
                mViewModel?.uploadImage(
                        result, NavigationManager.userInfo?.data?.id
                        ?: ""
                )
            }
        }
    }

    /**
     * Stop listening for network changes and reset the soft input mode
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is no longer
            // registered, as after onPause; the catch absorbs that.
            mBroadcastReceiver.removeListener(receiver)
            getLifecycleActivity()?.unregisterReceiver(mBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
        }
        // Resets the activity's soft input mode when the fragment is destroyed.
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /**
     * check for the network connectivity (change)
     */
    @SuppressLint("WrongConstant")
    private fun checkUserConnectionStatus() {
        // Listens for the connectivity and Wi-Fi state broadcasts; the listener is added before
        // the receiver is registered.
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        mBroadcastReceiver.addListener(receiver)
        getLifecycleActivity()?.registerReceiver(mBroadcastReceiver, intentFilter)
    }


    /**
     * Get live notification that we get connected to the internet
     */
    private val receiver =
            object : NetworkStateReceiver.NetworkStateReceiverListener {
                override fun networkAvailable() {
                    Log.e("status", "network available")
                    // When the network returns, the loader follows mIsImageUploading; losing the
                    // network always hides it.
                    if (mIsImageUploading)
                        showLoading(true)
                    else
                        showLoading(false)
                }

                override fun networkUnavailable() {
                    Log.e("status", "network not available")
                    showLoading(false)
                }
            }

    private fun attachObserver() {
        // After a successful update, copies the sent request's fields into the shared user info.
        // Fields this screen never sets, such as address, longlat or description, are copied as
        // the request holds them.
        mViewModel?.responseUpdateProfile?.observe(this, Observer {
            if (it != null) {
                NavigationManager.userInfo?.data?.firstName = mRequest?.firstName
                NavigationManager.userInfo?.data?.lastName = mRequest?.lastName
                NavigationManager.userInfo?.data?.address = mRequest?.address
                NavigationManager.userInfo?.data?.gender = mRequest?.gender
                NavigationManager.userInfo?.data?.dob = mRequest?.dob
                NavigationManager.userInfo?.data?.longlat = mRequest?.longlat
                NavigationManager.userInfo?.data?.profilePic = mRequest?.profilePic
                NavigationManager.userInfo?.data?.instagramUserName = mRequest?.instagramUserName
                NavigationManager.userInfo?.data?.description = mRequest?.description
            }
        })

        mViewModel?.mUserImageStatus?.observe(this, Observer {
            if (it != null) {
                // A status without a stored image URL shows its message; a status with a URL
                // updates the picture.
                if (it.firebaseStoreImage == null)
                    it.message?.let { message ->
                        showSnackBar(
                                message,
                                lifecycleActivity
                        )
                    }
                it.firebaseStoreImage?.let { perImg -> updateProfilePic(perImg) }
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            if (it != null)
                showSnackBar(it, lifecycleActivity)
        })

        // isLoading drives the general loader, while isPullToRefreshLoading toggles the view's
        // progress bar.
        mViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                showLoading(it)
            }

        })

        mViewModel?.isPullToRefreshLoading()?.observe(this, Observer {
            if (it != null) {
                view?.progress_bar?.isVisible = it
            }
        })

        // Failure values are turned into user-facing text by ApiFailureTypes before being shown.
        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                showSnackBar(
                        ApiFailureTypes().getFailureMessage(
                                it,
                                lifecycleActivity
                        ), lifecycleActivity
                )
            }
        })
        // A response with status 1 starts the page-1 friends fetch; other statuses and a null
        // status do nothing.
        mViewModel?.response?.observe(this, Observer {
            if (it != null) {
                it.status?.let { it1 ->
                    if (it1 == 1) {
                        getFacebookFriends()
                    }
                }
            }
        })
        mViewModel?.mResponseFacebookFriends?.observe(this, Observer {
            // A null list leaves isFbFriends unchanged; an empty list sets it to false.
            it?.friends?.let { list ->
                isFbFriends = list.isNotEmpty()
            }
        })
    }

    /**
     * On success, the current token is checked again and the friend fetch starts; cancel and error
     * only log, so onboarding goes on without friends.
     */
    private fun registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(mCallbackManager, object :
                FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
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

}
