/*
 * Builds the main settings screen: it inflates the layout, shows the hero feedback row only for
 * hero users, labels the version, and wires each row to push its sub-screen through addFragment
 * with true as the second argument. onViewCreated runs init before setListeners, and both look up
 * views with requireView, so neither may run before the view exists. Logout goes through a
 * confirmation dialog whose positive button clears login and notification state.
 * makeHeroCommunityGo hides the hero row and broadcasts a ProfileApi event on the default
 * EventBus.
 */
package com.drarorex.ui.newSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.drarorex.R
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.editprofile.EditProfileFragment
import com.drarorex.ui.newSettings.privacySecurity.PrivacySecuritySettingsFragment
import com.drarorex.ui.newSettings.userPreferences.UserPreferencesFragment
import com.drarorex.ui.settings.help.ContactUsFragment
import com.drarorex.ui.settings.help.HelpFragment
import com.drarorex.ui.settings.help.WebViewHolderFragment
import com.drarorex.ui.superUserCommunity.HeroCommunitySettingsFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

class NewSettingsFragment :BaseFragment() {
    var heroParam = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_new_settings_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListeners()
        // The label is Utils.mVersionName followed by " V", so a version name of "2.1" shows as
        // "2.1 V".
        val version = Utils.mVersionName+" V"
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_version).text=version
    }

    private fun init(){
        requireView().findViewById<SfuiBoldTextView>(R.id.text_header).text=getString(R.string.settings)
        val userV5Dto=Utils.getUserInfo()
        val isHero = userV5Dto?.data?.drarorexHero
        // Only a drarorexHero value of exactly 1 shows the hero feedback row. Null user info, a
        // null field or any other value hides both the text and its divider.
        if (isHero == 1) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_hero_feedback).makeVisible()
            requireView().findViewById<View>(R.id.view_hero_feedback).makeVisible()
        }else{
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_hero_feedback).makeGone()
            requireView().findViewById<View>(R.id.view_hero_feedback).makeGone()
        }
    }

    /**
     * Hides the hero feedback row and its divider, then posts a new ProfileApi with mHeroFlowCount
     * set to 0, which reaches any subscriber registered on the default EventBus for that type. It
     * calls requireView, so it must only be called while the fragment's view exists.
     */
    fun makeHeroCommunityGo() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_hero_feedback).makeGone()
        requireView().findViewById<View>(R.id.view_hero_feedback).makeGone()
        val profileApi: ProfileApi = ProfileApi()
        profileApi.mHeroFlowCount = 0
        EventBus.getDefault().post(profileApi)
    }

    private fun setListeners(){
        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            goBack()
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_hero_feedback).setOnClickListener {
            addFragment(HeroCommunitySettingsFragment(),true)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_help).setOnClickListener {
            addFragment(HelpFragment(),true)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txtEditProfile).setOnClickListener {
            addFragment(EditProfileFragment(),true)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_preferences).setOnClickListener {
            addFragment(UserPreferencesFragment(),true)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_privacy_security).setOnClickListener {
            addFragment(PrivacySecuritySettingsFragment(),true)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_share_feedback).setOnClickListener {
            addFragment(ContactUsFragment(),true)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_logout).setOnClickListener {
            // A tap that Utils.singleClick() rejects does not open the dialog; the token is expired
            // only when the logout is confirmed.
            if (Utils.singleClick()) {
                showLogOut()
            }
        }
    }

    private fun showLogOut() {
        // The dialog is built only when lifecycleActivity is non-null; otherwise the tap does
        // nothing. That activity is also passed to Utils.logout and Utils.clearNotifications.
        lifecycleActivity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.app_name))
            builder.setMessage(getString(R.string.logout_msg))

            val stringYes = getString(R.string.yes)
            // On confirm the steps run in this order: app logout, FCM device token expiry,
            // notification clearing, then the "device_Token" preference is overwritten with an
            // empty string if the preferences object is non-null. The inner it shadows the
            // activity inside that block.
            builder.setPositiveButton(stringYes) { _, _ ->
                Utils.logout(it)
                Utils.expiryFcmDeviceToken()
                Utils.clearNotifications(it)
                Preferences.getPrefs()?.let {
                    it.saveValue("device_Token", "")
                }
                // Facebook's LoginManager is logged out only when a current Facebook access token
                // exists; a user who signed in another way skips this step.
                AccessToken.getCurrentAccessToken()?.let {
                    LoginManager.getInstance().logOut()
                }
            }

            val stringNo = getString(R.string.no)
            builder.setNegativeButton(stringNo) { dialogInterface, i ->
                dialogInterface.dismiss()
            }

            // Finally, make the alert dialog using builder
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }
    private fun openWebHolder(url: String, title: String) {
        // Nothing opens when Utils.isNetworkAvailable reports no network. The address is the fixed
        // base joined directly to url with no separator added, so url must be a relative path
        // without a leading slash; a url of "terms" yields base + "terms". The address and title
        // travel in the arguments Bundle under "weburls" and "web_titles".
        if (Utils.isNetworkAvailable(mContent)) {
            val buildUrl = "https://api.backend.example/v6.4/"
            val fragment: WebViewHolderFragment = WebViewHolderFragment()
            val bundle = Bundle()
            bundle.putString("weburls", buildUrl + url)
            bundle.putString("web_titles", title)
            fragment.setArguments(bundle)
            addFragment(fragment, true)
        }
    }

}
