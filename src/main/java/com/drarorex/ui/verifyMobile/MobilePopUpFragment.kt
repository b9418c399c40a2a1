/*
 * Shows a prompt where the user picks a country dial code and enters a phone number, then either
 * submits it to a customer-specific add-mobile endpoint or skips. onCreate creates the view model
 * and registers observers before the view exists. onViewCreated reads the access point, wires the
 * listeners and requests the country list; the country response fills the two parallel lists and
 * builds the spinner. On submit, the number and code are kept in fields so the success observer
 * can write them into the stored user info before leaving. Errors, failures and loading state from
 * the view model go to snackbars and the loading indicator.
 */
package com.drarorex.ui.verifyMobile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponse
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponseData
import com.drarorex.data.login.PhoneData
import com.drarorex.data.verifyMobile.VerifyMobileRequest
import com.drarorex.data.verifyMobile.VerifyMobileResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

import com.google.gson.Gson

import kotlinx.coroutines.launch

import unnamed.Preferences

class MobilePopUpFragment : BaseFragment(){

    /**
     * Created in onCreate and scoped to this fragment; every use goes through a safe call.
     */
    private var mViewModel: VerifyMobileModel? = null

    /**
     * Set by beforeTextChanged to the phone text's length just before each edit.
     */
    private var textSize = 0

    /**
     * Index-aligned with countryNameList, so spinner positions index straight into this list; it
     * stays null until onCreate assigns an empty list.
     */
    var countryList: MutableList<CountryCodeWithNameResponseData?>? = null

    /**
     * Spinner labels, each the dial code, a space and the name, in the same order as countryList.
     */
    private var countryNameList = ArrayList<String>()

    /**
     * Read from the "accesspoint" argument; an exact "Sign in" sends both exits to the dashboard,
     * while any other value goes back.
     */
    var mAccessPointValue="";

    /**
     * Set when Next is tapped and read later by the verify success observer to build the stored
     * PhoneData.
     */
    var mCountryCodeSelected="";
    var mMobileNumberSelected="";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel= ViewModelProvider(this).get(VerifyMobileModel::class.java)

        // The list must exist before the observers can fill it. Observers are attached here with
        // the fragment as owner, so they are registered once per fragment instance.
        countryList = ArrayList()
        attachObserver()

        // Pan mode keeps the focused phone field visible when the keyboard opens.
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mobile_popup, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or null argument becomes an empty string, which takes the back-press route.
        mAccessPointValue = arguments?.getString("accesspoint", "")?:""
        init()
        // The spinner is only built once the country response arrives through the observer.
        fetchCountryCode()
    }

    private fun fetchCountryCode(){
        mViewModel?.fetchCountryWithDialCode()
    }

    private fun init() {
        Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edit_text_phone)!!)
        listener()
    }

    private fun listener() {

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_later)!!.setOnClickListener {
            getUiScope().launch {
                MixPanelUtils.mobilePopUpEvent("I'll do it later", mAccessPointValue)

                // Exact, case-sensitive comparison.
                if(mAccessPointValue.equals("Sign in")){
                    val bundle = Bundle()

                    val okIntent = Intent(
                            lifecycleActivity,
                            DashboardActivity::class.java
                    )

                    // An empty bundle is passed under the deeplink key.
                    okIntent.putExtra("deeplink_found", bundle)
                    okIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(okIntent)

                    lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
                    // Finishing the host activity keeps back from returning to this prompt.
                    lifecycleActivity?.finish()

                } else {
                    lifecycleActivity?.onBackPressed()
                }
            }

        }

        requireView().findViewById<SfuiRegularEditText>(R.id.edit_text_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                textSize = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        requireView().findViewById<SfuiRegularButton>(R.id.txt_next_verify_mobile)?.setOnClickListener {
            // Only empty text is rejected; any non-empty input, including spaces, goes on.
            if((requireView().findViewById<SfuiRegularEditText>(R.id.edit_text_phone)?.text.toString()).length == 0){
                showAlertWithOutTitle("Please enter the phone number")
                return@setOnClickListener
            }

            var selectedDialCode = ""
            // The bounds check covers an empty list and no selection (position -1), leaving the
            // dial code empty. For example, with 3 countries, position 2 is used and -1 is not.
            if(countryList != null && countryList!!.isNotEmpty() && requireView().findViewById<Spinner>(R.id.spinner_country_code)!!.selectedItemPosition >= 0 && requireView().findViewById<Spinner>(R.id.spinner_country_code)!!.selectedItemPosition < countryList!!.size) {
                // If the entry or its dial_code is null, toString yields the text "null".
                selectedDialCode = countryList!![requireView().findViewById<Spinner?>(R.id.spinner_country_code)!!.selectedItemPosition]?.dial_code.toString()
            }

            val verifyMobileRequest = VerifyMobileRequest(requireView().findViewById<SfuiRegularEditText?>(R.id.edit_text_phone)?.text.toString(), selectedDialCode)

            mMobileNumberSelected=requireView().findViewById<SfuiRegularEditText?>(R.id.edit_text_phone)?.text.toString();
            mCountryCodeSelected=selectedDialCode;
            // Analytics runs on the IO scope, independent of the request below.
            getIoScope().launch {
                MixPanelUtils.mobilePopUpEvent("Existing user number added", mAccessPointValue)
            }

            savePhone(verifyMobileRequest)
        }
    }

    fun savePhone(verifyMobileRequest: VerifyMobileRequest){
        // Path is built from the user id, e.g. id 42 gives "customers/42/add-mobile"; a missing
        // user makes that part "null".
        mViewModel?.savePhone(verifyMobileRequest, "customers/" + (NavigationManager.getUserInfo()?.data?.id) + "/add-mobile")
    }

    private fun attachObserver(){
        mViewModel?.response?.observe(this, Observer<CountryCodeWithNameResponse?>{
            if(it == null){
                return@Observer
            }
            // Only status 1 rebuilds the list; other statuses are ignored.
            if(it.status == 1){
                 var countryPos = -1
                val tm = this.context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // Both lists are cleared so a repeated response replaces the entries instead of
                // appending.
                countryList?.clear()
                countryNameList.clear()
                it.data?.let {
                    countryList?.addAll(it)
                }

                if(countryList != null) {
                    // Preselect the country matching the current network's country
                    for ((forIndex, item) in countryList!!.withIndex()){
                        val mnc = tm.networkCountryIso
                        // Case-insensitive, so a network ISO of "in" matches a code of "IN". The
                        // loop does not stop, so the last match wins.
                        if(mnc.equals(item?.code, true)){
                            countryPos = forIndex
                        }
                        countryNameList.add(item?.dial_code.toString() + " " + item?.name.toString())
                    }
                }

                // -1 (no match) leaves the spinner's default selection.
                setSpinnerAdapter(countryPos)
            }
        })

        mViewModel?.verifyMobileResponse?.observe(this, Observer<VerifyMobileResponse?>{
            if(it == null){
                return@Observer
            }

            if(it.status == 1){
                getUiScope().launch {
                    val user = NavigationManager.getUserInfo()
                    // Without user data, the user object is saved unchanged.
                    user?.data?.let { userData ->
                        val phoneObj = PhoneData()
                        phoneObj.code = mCountryCodeSelected
                        phoneObj.mobile = mMobileNumberSelected
                        userData.phoneObj = phoneObj
                    }
                    // The whole user is serialized and overwrites the stored login response.
                    val userStr = Gson().toJson(user)
                    Preferences.prefs?.saveValue("login_response", userStr)

                    // Same exit rule as the skip button.
                    if(mAccessPointValue.equals("Sign in")){
                        val bundle = Bundle()

                        val okIntent = Intent(
                                lifecycleActivity,
                                DashboardActivity::class.java
                        )

                        okIntent.putExtra("deeplink_found", bundle)
                        okIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

                        startActivity(okIntent)

                        lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
                        lifecycleActivity?.finish()

                    } else {
                        lifecycleActivity?.onBackPressed()
                    }
                }
            }
        })

        // API error messages are shown as given.
        mViewModel?.apiError?.observe(this, Observer<String>{
            showSnackBar(it, lifecycleActivity)
        })

        mViewModel?.onFailure?.observe(this, Observer<Throwable?>{
            if(it != null){
                // Throwables are mapped to readable messages before display.
                val msg = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(msg, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer<Boolean>{
            // Null loading values are ignored.
            if(it == null){
                return@Observer
            }
            showLoading(it)
        })
    }

    private fun setSpinnerAdapter(countryPosition: Int){
        // Built over countryNameList, so adapter positions match countryList indexes.
        val dataAdapter = ArrayAdapter(requireContext(), R.layout.item_spinner_verify_mobile_number, countryNameList)
        requireView().findViewById<Spinner>(R.id.spinner_country_code)?.adapter = dataAdapter

        getUiScope().launch {
            // Applied only when the network country matched an entry.
            if(countryPosition > -1){
                requireView().findViewById<Spinner>(R.id.spinner_country_code)?.setSelection(countryPosition)
            }
        }

        requireView().findViewById<Spinner>(R.id.spinner_country_code)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            // Relies on the list alignment: position indexes countryList to fetch the code that
            // replaces the full label.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Show only the dial code in the collapsed spinner
                if (view is TextView) {
                    view.text = countryList?.get(position)?.dial_code.toString()
                }
            }
        }
    }
}
