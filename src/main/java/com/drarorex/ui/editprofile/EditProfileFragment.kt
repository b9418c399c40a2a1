/*
 * Fills the form from the cached user at once, then asks the server for the profile and redraws
 * when the reply arrives. Each action (photo, email, gender, location, save) opens a dialog or
 * calls the view model, and the replies come back through the LiveData observers wired in
 * attachObserver. The fields mGender, mAddress, mEmail, mProfilePic and mLat/mLong hold the edits
 * between these steps, and saveProfile reads them all. An email change runs in a fixed order:
 * update request, code dialog, verify, and only then does mEmail take the pending value.
 */
package com.drarorex.ui.editprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.editprofile.RequestVerifyOTP
import com.drarorex.data.editprofile.UpdateEmailRequest
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.login.Data
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.resendOtp.ResendOtpRequest
import com.drarorex.dialog.ChangeEmailDialog
import com.drarorex.dialog.DialogImageCropper
import com.drarorex.dialog.SelectGenderDialog
import com.drarorex.dialog.VerifyOtpDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import kotlinx.coroutines.launch
import unnamed.Preferences

/**
 * The signed-in user's own profile: name, bio, Instagram name, gender, location, email (confirmed
 * with a code) and picture. The picture is cropped, stored in Firebase Storage and its URL sent
 * as the profile picture; the other fields go out together on save.
 */
class EditProfileFragment : BaseFragment(), View.OnClickListener {

    var mViewModel: EditProfileModal? = null
    var mDialog: DialogImageCropper? = null
    var mRequest: UpdateProfileRequest? = null
    /**
     * Null until showData or the gender dialog sets it, and a null value goes into the save
     * request unchanged.
     */
    private var mGender: Int? = null
    private var mAddress: String? = null
    private var mEmail: String? = null
    /**
     * Holds the address typed in the email dialog while the code is checked. It becomes mEmail
     * only after a successful verification, and a resend also uses it.
     */
    private var mPendingEmail: String? = null
    private var mProfilePic: String? = null
    private var mOtpDialog: VerifyOtpDialog? = null
    /**
     * Set in onViewCreated and read by sendAnalyticsData to work out the screen time.
     */
    private var mStartTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(EditProfileModal::class.java)
        // The observers are tied to the fragment's lifecycle rather than the view's, so
        // registering once here is enough, and no reply is missed.
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStartTime = Utils.getStartTime()
        // The cached user is shown first so the form is filled before any network reply.
        NavigationManager.userInfo?.data?.let { showData(it) }
        for (id in intArrayOf(R.id.img_back, R.id.img_profile_pic, R.id.txt_change_photo, R.id.txt_email,
                R.id.txt_gender, R.id.txt_location, R.id.btn_save)) {
            view.findViewById<View>(id)?.setOnClickListener(this)
        }
        // The cached copy shows at once; the server's copy replaces it when it arrives.
        val userId = NavigationManager.userInfo?.data?.id
        // Offline, or with no user id, the cached copy stays as shown.
        if (!userId.isNullOrEmpty() && Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getProfile(userId)
        }
        // Opened from the profile's empty picture: go straight to choosing one.
        if (arguments?.getBoolean("add_photo") == true) {
            // The flag is removed so that a later onViewCreated, for example on return from the
            // back stack, does not open the picker again.
            arguments?.remove("add_photo")
            choosePhoto()
        }
    }

    /**
     * Fills the form and the shared fields from one user record. Because it runs for both the
     * cached user and the server reply, the server copy overwrites any edits not yet saved.
     */
    private fun showData(data: Data) {
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_first_name)?.setText(data.firstName.orEmpty())
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_last_name)?.setText(data.lastName.orEmpty())
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_bio)?.setText(data.description.orEmpty())
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_insta_username)?.setText(data.instagramUserName.orEmpty())
        mEmail = data.email
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_email)?.text = data.email.orEmpty()
        setGender(data.gender)
        mAddress = data.address
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = data.address.orEmpty()
        // longlat holds longitude first, then latitude.
        data.longlat?.takeIf { it.size > 1 }?.let {
            mLong = it[0]
            mLat = it[1]
        }
        mProfilePic = data.profilePic
        // Called after the name fields are filled, since showPicture reads them and passes them to
        // loadImgProfile.
        showPicture()
    }

    private fun showPicture() {
        val firstName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_first_name)?.text?.toString()
        val lastName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_last_name)?.text?.toString()
        requireView().findViewById<com.drarorex.utils.CircleImageView>(R.id.img_profile_pic)?.loadImgProfile(
            80, 80, resources.getDimensionPixelSize(R.dimen._36sdp), firstName, lastName, mProfilePic.orEmpty(), lifecycleActivity
        )
    }

    /**
     * Stores the code and shows its label. A code that matches none of the three shows blank text
     * but is still kept and sent on save.
     */
    private fun setGender(gender: Int?) {
        mGender = gender
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_gender)?.text = when (gender) {
            Constants.Gender.MALE.type -> getString(R.string.gender_male)
            Constants.Gender.FEMALE.type -> getString(R.string.gender_female)
            Constants.Gender.OTHER.type -> getString(R.string.gender_other)
            else -> ""
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> lifecycleActivity?.onBackPressed()
            R.id.img_profile_pic, R.id.txt_change_photo -> choosePhoto()
            R.id.txt_email -> changeEmail()
            R.id.txt_gender -> SelectGenderDialog.newInstance().apply {
                setCallBackListener(object : SelectGenderDialog.OnActionListener {
                    // Only the form changes here, and nothing is sent until save.
                    override fun onActionOk(gender: Constants.Gender) = setGender(gender.type)
                })
            }.show(childFragmentManager, SelectGenderDialog::class.java.name)
            R.id.txt_location -> useCurrentLocation()
            R.id.btn_save -> saveProfile()
        }
    }

    private fun choosePhoto() {
        // The result comes back in onActivityResult under PICK_IMAGE.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancel, or a reply with no URI, does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && uri != null) {
            // The picked content URI is turned into a file path for the cropper, and
            // ImageCropperListener receives this fragment.
            mDialog = DialogImageCropper.newInstance(Utils.getPathFromURI(context, uri), ImageCropperListener(this))
            mDialog?.show(childFragmentManager, DialogImageCropper::class.java.name)
        }
    }

    /**
     * The location is the device's last known position, named by its city.
     */
    private fun useCurrentLocation() {
        val activity = lifecycleActivity ?: return
        // The click is logged even when no position is known.
        ioScope.launch { logCountryClick() }
        // Both coordinates at 0.0 count as no known position, so the user is asked to pick one and
        // nothing else changes.
        if (Utils.mLat == 0.0 && Utils.mLng == 0.0) {
            showSnackBar(getString(R.string.please_select_loc), context)
            return
        }
        // mLat and mLong change at once, so a save made before the city lookup finishes sends the
        // new position with the old address.
        mLat = Utils.mLat
        mLong = Utils.mLng
        ioScope.launch {
            // The address is read from the EXPLORE_LIST_SEMI preference only after
            // lookupCityCountry returns. It is set on the UI scope because it touches a view.
            lookupCityCountry(activity, this@EditProfileFragment)
            uiScope.launch {
                // A missing value gives an empty address, which a later save then sends.
                mAddress = Preferences.prefs?.getString(Constants.EXPLORE_LIST_SEMI, "")
                view?.findViewById<SfuiRegularTextView>(R.id.txt_location)?.text = mAddress.orEmpty()
            }
        }
    }

    private fun changeEmail() {
        ChangeEmailDialog.newInstance().apply {
            setCallBackListener(object : ChangeEmailDialog.OnActionListener {
                override fun onActionOk(email: String) {
                    // Stored before the network check, so when offline the value waits and nothing
                    // is sent.
                    mPendingEmail = email
                    if (Utils.isNetworkAvailable(mContent)) {
                        // A reply with status 1 opens the code dialog through the
                        // responseUpdateEmail observer.
                        mViewModel?.updateEmail(UpdateEmailRequest(email))
                    }
                }
            })
        }.show(childFragmentManager, ChangeEmailDialog::class.java.name)
    }

    private fun verifyEmail() {
        // Kept in a field so the verify observer can dismiss it on success; a wrong code leaves it
        // open.
        mOtpDialog = VerifyOtpDialog.newInstance().apply {
            setCallBackListener(object : VerifyOtpDialog.OnActionListener {
                override fun onActionOk(otp: String) {
                    mViewModel?.verifyOTP(RequestVerifyOTP(otp))
                }

                override fun onResendClick() {
                    // The code is resent to the pending address, not to the confirmed one.
                    mViewModel?.resendOtp(ResendOtpRequest(mPendingEmail))
                }
            })
        }
        mOtpDialog?.show(childFragmentManager, VerifyOtpDialog::class.java.name)
    }

    private fun saveProfile() {
        val firstName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_first_name)?.text?.toString()?.trim().orEmpty()
        val lastName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_last_name)?.text?.toString()?.trim().orEmpty()
        // The checks run in order and only the first failure is shown, so an empty first name
        // hides a too-long last name. Names are trimmed first, so spaces alone count as empty, and
        // 21 characters left after trimming fail.
        val message = when {
            firstName.isEmpty() -> R.string.first_name_empty_txt
            firstName.length > 20 -> R.string.first_name_length_txt
            lastName.isEmpty() -> R.string.last_name_empty_txt
            lastName.length > 20 -> R.string.last_name_length_txt
            else -> null
        }
        if (message != null) {
            showSnackBar(getString(message), context)
            return
        }
        // Offline, no request is built or sent.
        if (!Utils.isNetworkAvailable(mContent)) {
            showSnackBar(getString(R.string.no_internet), context)
            return
        }
        val user = NavigationManager.userInfo?.data
        // The form's position is used when either coordinate is non-zero; otherwise the stored
        // longlat is kept. The order is longitude then latitude, matching how showData reads it.
        // dob and phoneObj come from the cached user because the form does not edit them.
        mRequest = UpdateProfileRequest(
            longlat = if (mLat != 0.0 || mLong != 0.0) listOf(mLong, mLat) else user?.longlat,
            firstName = firstName,
            lastName = lastName,
            address = mAddress,
            gender = mGender,
            dob = user?.dob,
            email = mEmail,
            profilePic = mProfilePic,
            instagramUserName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_insta_username)?.text?.toString()?.trim(),
            description = requireView().findViewById<SfuiRegularEditText>(R.id.edt_bio)?.text?.toString()?.trim(),
            phoneObj = user?.phoneObj
        )
        // ProfileUpdateObserver handles the reply.
        mRequest?.let { mViewModel?.updateProfile(it) }
    }

    private fun attachObserver() {
        // The redraw is skipped when the view is gone, because showData calls requireView.
        mViewModel?.responseGetProfile?.observe(this, Observer { response ->
            response?.data?.let { if (view != null) showData(it) }
        })
        mViewModel?.responseUpdateProfile?.observe(this, ProfileUpdateObserver(this))
        // A status that carries a URL shows the picture at once and sends that URL as the profile
        // picture. Without a URL, only the status message is shown, if there is one.
        mViewModel?.mUserImageStatus?.observe(this, Observer { status ->
            val url = status?.firebaseStoreImage
            if (url == null) {
                status?.message?.let { showSnackBar(it, context) }
            } else {
                mProfilePic = url
                showPicture()
                mViewModel?.updateProfilePic(UpdateProfilePicRequest(url))
            }
        })
        // Only a status of 1 updates the cached user, and the saved tutorial status is kept. The
        // picture in the form had already changed before this reply.
        mViewModel?.responseUpdateProfilePic?.observe(this, Observer { status ->
            if (status?.status == 1) {
                val user = NavigationManager.userInfo
                // Changes the cached user object in place and then saves it.
                user?.data?.profilePic = mProfilePic
                updateLocalUserInfo(user, Preferences.prefs?.getInt("tutorial_status", 0) ?: 0)
            }
        })
        mViewModel?.responseUpdateEmail?.observe(this, Observer { response ->
            if (response?.status == 1) verifyEmail() else response?.message?.let { showSnackBar(it, context) }
        })
        // mEmail changes only here, so a save keeps sending the old address until the code is
        // accepted.
        mViewModel?.responseVerifyOTP?.observe(this, Observer { status ->
            if (status?.status == 1) {
                mEmail = mPendingEmail
                view?.findViewById<SfuiRegularTextView>(R.id.txt_email)?.text = mEmail.orEmpty()
                mOtpDialog?.dismiss()
            } else {
                status?.message?.let { showSnackBar(it, context) }
            }
        })
        mViewModel?.apiError?.observe(this, Observer { error -> error?.let { showSnackBar(it, context) } })
        mViewModel?.isLoading?.observe(this, Observer { showLoading(it) })
    }

    /**
     * Stores the edited user as the cached login response, with the tutorial status given.
     */
    internal fun updateLocalUserInfo(profileData: LoginResponse?, tutorialStatus: Int) {
        // A null user writes nothing.
        profileData ?: return
        // Overwrites the stored login response with the whole edited object.
        Preferences.prefs?.saveValue("login_response", Gson().toJson(profileData))
        Preferences.prefs?.saveValue("tutorial_status", tutorialStatus)
    }

    /**
     * Sent when the user leaves the screen with back: the time spent on it.
     */
    fun sendAnalyticsData() {
        val bundle = Bundle()
        bundle.putInt("screen_time", Utils.getTimeSpend(mStartTime))
        // Logged on the IO scope, using the start time taken in onViewCreated.
        ioScope.launch { logSetupProfilePageView(bundle) }
    }

    companion object {
        /**
         * Matched in onActivityResult to tell this image pick apart from other results.
         */
        private const val PICK_IMAGE = 299
    }
}
