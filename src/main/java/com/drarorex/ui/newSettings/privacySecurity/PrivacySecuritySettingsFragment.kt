/*
 * Drives the privacy and security settings screen: it fills two switches from stored preferences,
 * then wires taps to child fragments, web pages, the system app-settings screen and two switch
 * handlers. The private-account switch goes through GeneralModel, with pendingPrivateStatus
 * holding the requested value until a LiveData response, error or failure arrives. Only a success
 * writes that value to preferences, while an error or failure puts the switch back. The location
 * switch is stored locally at once. The view model and its observers are set up in onCreate,
 * before any view exists, so handlers that touch the view must cope with it being absent.
 */
package com.drarorex.ui.newSettings.privacySecurity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.privateAccount.PrivateAccountRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.blockuser.BlockUsersFragment
import com.drarorex.ui.settings.chanePassword.ChangePasswordFragment
import com.drarorex.ui.settings.deleteAccount.DeleteAccountFragment
import com.drarorex.ui.settings.generalSettings.GeneralModel
import com.drarorex.ui.settings.help.WebViewHolderFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import unnamed.Preferences

class PrivacySecuritySettingsFragment : BaseFragment() {

    /**
     * Scoped to this fragment by ViewModelProvider(this), so it is created once in onCreate and
     * shared by the request and all observers.
     */
    private var mViewModel: GeneralModel? = null

    /**
     * Value sent in the current private-account request; null means no request is waiting, so an
     * error or failure then leaves the switch alone. Example: switching on while "private_account"
     * is stored false sets this to true until the reply.
     */
    private var pendingPrivateStatus: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(GeneralModel::class.java)
        // The observers use the fragment itself as lifecycle owner, so they are attached once per
        // fragment instance rather than once per view.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_settings_privacy_security, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Must run before setListeners, otherwise setting isChecked here would fire the change
        // listeners and send a request or overwrite the stored location data.
        getDataFromLocal()
        setListeners()
    }

    private fun getDataFromLocal() {
        // A missing key and absent preferences both read as false.
        val isPrivateAccount = Preferences.prefs?.getBoolean("private_account", false)
        view?.findViewById<SwitchCompat>(R.id.switch_private_account)!!.isChecked =
            isPrivateAccount ?: false

        val isServiceAllowed = Preferences.prefs?.getBoolean("location_service", false)
        view?.findViewById<SwitchCompat>(R.id.switch_location_services)!!
            .isChecked = isServiceAllowed ?: false
    }

    private fun init() {
        // The back arrow and header sit inside the included toolbar, so they are looked up through
        // it.
        view!!.findViewById<View>(R.id.toolbar)
            .findViewById<AppCompatImageView>(R.id.image_back).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.toolbar)
            .findViewById<SfuiBoldTextView>(R.id.text_header).text =
            getString(R.string.privacy_and_security)
    }

    private fun setListeners() {
        view!!.findViewById<View>(R.id.toolbar)
            .findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
                goBack()
            }

        view!!.findViewById<SfuiRegularTextView>(R.id.txt_change_password).setOnClickListener {
            addFragment(ChangePasswordFragment(), true)
        }

        view!!.findViewById<SfuiRegularTextView>(R.id.txt_blocked_users).setOnClickListener {
            addFragment(BlockUsersFragment(), true)
        }

        view!!.findViewById<SfuiRegularTextView>(R.id.txt_privacy_policy).setOnClickListener {
            val title = getString(R.string.privacy_policy)
            openWebHolder("privacy_policy", title)
        }

        view!!.findViewById<SfuiRegularTextView>(R.id.txt_term_of_use).setOnClickListener {
            val title = getString(R.string.terms_and_conditions)
            openWebHolder("termsConditions", title)
        }

        view!!.findViewById<SfuiRegularTextView>(R.id.txt_delete_account).setOnClickListener {
            addFragment(DeleteAccountFragment(), true)
        }

        view!!.findViewById<SwitchCompat>(R.id.switch_private_account)
            .setOnCheckedChangeListener { _, isChecked ->
                updatePrivateAccountStatus(isChecked)
            }

        view!!.findViewById<SwitchCompat>(R.id.switch_location_services)
            .setOnCheckedChangeListener { _, isChecked ->
                updateLocationServices(isChecked)
            }


        view!!.findViewById<SfuiRegularTextView>(R.id.txt_manage_loc).setOnClickListener {
            val applicationPackageName: String? = lifecycleActivity?.getPackageName()
            // Opens this app's system details page; if no activity handles that intent, it falls
            // back to the general list of installed apps.
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:$applicationPackageName")
                startActivityForResult(intent, 123)
            } catch (ex: ActivityNotFoundException) {
                val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                startActivityForResult(intent, 123)
            }
        }
    }

    /**
     * webUrl is a path segment appended to a fixed base address, not a full address; the result
     * and the title reach the holder as fragment arguments.
     */
    private fun openWebHolder(webUrl: String, webTitle: String) {
        // Offline, the tap does nothing.
        if (Utils.isNetworkAvailable(mContent)) {
            val webViewHolderFragment = WebViewHolderFragment()
            val bundle = Bundle()
            bundle.putString(
                "weburls",
                "https://api.app.example/v6.4/" + webUrl
            )
            bundle.putString("web_titles", webTitle)
            webViewHolderFragment.arguments = bundle
            addFragment(webViewHolderFragment, true)
        }
    }

    private fun updatePrivateAccountStatus(status: Boolean) {
        val request = PrivateAccountRequest()
        // true maps to 1 and false to 0 in the request.
        if (status) {
            request.isPrivate = 1
        } else {
            request.isPrivate = 0
        }
        // The request is sent only when online; the preference is saved once the server accepts
        // it, and offline the switch returns to the stored state.
        if (Utils.isNetworkAvailable(mContent)) {
            // Set before the call so the observers, which may fire as soon as the model posts,
            // already know which value was requested.
            pendingPrivateStatus = status
            mViewModel?.allowPrivate(request)
        } else {
            restorePrivateSwitch()
        }
    }

    private fun restorePrivateSwitch() {
        // Returns quietly when the view is gone, because observers owned by the fragment can still
        // fire after the view is destroyed.
        val switch = view?.findViewById<SwitchCompat>(R.id.switch_private_account) ?: return
        // The listener is removed while the stored value is applied, otherwise the change would
        // call updatePrivateAccountStatus and send a new request; it is then reattached with the
        // same handler as in setListeners.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = Preferences.prefs?.getBoolean("private_account", false) ?: false
        switch.setOnCheckedChangeListener { _, isChecked -> updatePrivateAccountStatus(isChecked) }
    }

    private fun updateLocationServices(status: Boolean) {
        // The choice is stored before the branch, so it persists whatever callLocationService
        // does.
        Preferences.prefs?.saveValue("location_service", status)
        if (status) {
            callLocationService()
        } else if (!status) {
            // Turning location off clears the stored coordinates by writing 0f to both "lat" and
            // "long".
            Preferences.prefs?.saveValue("lat", 0f)
            Preferences.prefs?.saveValue("long", 0f)
        }
    }

    /**
     * Attach livedata
     */
    private fun attachObserver() {
        // A successful response stores the state that the switch already shows.
        mViewModel?.mPrivateAccountResponse?.observe(this, Observer {
            if (it != null) {
                // Saves only when a request is pending, then clears it so a later response cannot
                // store the value again.
                pendingPrivateStatus?.let { s -> Preferences.prefs?.saveValue("private_account", s) }
                pendingPrivateStatus = null
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                // The switch is reverted only when the error follows a private-account request;
                // other errors just show the message.
                if (pendingPrivateStatus != null) {
                    pendingPrivateStatus = null
                    restorePrivateSwitch()
                }
                // The message is shown whether or not the switch was reverted.
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null) showLoading(it)
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                if (pendingPrivateStatus != null) {
                    pendingPrivateStatus = null
                    restorePrivateSwitch()
                }
                // ApiFailureTypes turns the failure object into a display message, using the
                // activity as context.
                val failureMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(failureMessage, lifecycleActivity)
            }
        })
    }

}
