/*
 * Collects a phone number and dial code, sends them through VerifyMobileModel, and then routes
 * onboarding on the result of an inviter lookup. onCreate registers observers on the view model's
 * LiveData before any request runs. onViewCreated then shows the keyboard, wires the listeners and
 * requests the country list. The country response fills countryList and countryNameList in the
 * same order, so one spinner position indexes both. A successful save writes the number into
 * NavigationManager.userInfo, stores it as JSON and starts the inviter lookup, whose result opens
 * InvitedByFriendFragment or UserInfoFragment.
 */
package com.drarorex.ui.verifyMobile

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponse
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponseData
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.login.PhoneData
import com.drarorex.data.verifyMobile.VerifyMobileRequest
import com.drarorex.data.verifyMobile.VerifyMobileResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.invitedByFriend.InvitedByFriendFragment
import com.drarorex.ui.newOnBoarding.UserInfoFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.google.gson.Gson

import kotlinx.android.synthetic.main.verify_mobile.*
import kotlinx.coroutines.launch

import unnamed.Preferences

/**
 * Verify mobile number screen. The user enters a mobile number, which is saved and then used
 * to find who invited the user; the inviter is displayed using InvitedByFriendFragment.
 */
class VerifyMobileFragment : BaseFragment() {
    /**
     * Created in onCreate; every use goes through a safe call.
     */
    private var mViewModel: VerifyMobileModel? = null
    /**
     * Holds the text length as it was just before the latest edit, as reported by
     * beforeTextChanged.
     */
    private var textSize = 0
    /**
     * Holds display rows of the form "dial_code name", one per entry of countryList and in the
     * same order.
     */
    private var countryNameList = ArrayList<String>()
    var countryList: ArrayList<CountryCodeWithNameResponseData>? = null
    /**
     * Counts spinner selection callbacks so the first one, which the spinner fires itself after
     * its adapter is set, is not logged as a user click.
     */
    var mCount: Int = 0
    /**
     * These two hold the values from the last Next click, so the save-response observer can copy
     * them into PhoneData.
     */
    private var mCountryCodeSelected: String = ""
    private var mMobileNumberSelected: String = ""

    /**
     * Method overrides onCreate of Fragment and initialize viewModel.
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(VerifyMobileModel::class.java)
        countryList = ArrayList()
        // Observers use the fragment as lifecycle owner and are registered once here, not each
        // time the view is recreated.
        attachObserver()
        // Pans the window to keep the focused phone field above the keyboard instead of resizing
        // the layout.
        getLifecycleActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Create view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.verify_mobile, container, false)
    }

    /**
     * Initializes the views and fetches the country codes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Requested only after the views exist, because the response observer fills
        // spinner_country_code.
        fetchCountryCode()
    }

    /**
     * Fetch country code data from API.
     */
    private fun fetchCountryCode() {
        mViewModel?.fetchCountryWithDialCode()
    }

    /**
     * Initialization edit text phone and click listener of next button.
     */
    private fun init() {
        Utils.showKeyboard(edit_text_phone)
        listener()
    }

    /**
     * Initialization listeners of phone field and next button.
     */
    private fun listener() {
        edit_text_phone?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // The text passed here is from before the edit, so a length of 1 fires when typing
                // the second character or deleting the only one, and it fires again each time that
                // happens.
                textSize = s?.length ?: 0
                if (textSize == 1) {
                    getUiScope().launch {
                        MixPanelUtils.socialGrowthOnBoarding("OB_Phone Click")
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        txt_next_verify_mobile?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phoneVerifyNumber =
                    edit_text_phone?.text.toString()
                // An empty field shows an alert and sends no request.
                if (phoneVerifyNumber?.isEmpty() == true) {
                    showAlertWithOutTitle("Please enter the phone number")
                } else {
                    var countryCode = ""
                    // When the list is empty or the selection is out of range, such as -1 before
                    // the adapter is set, countryCode stays empty and the request is still sent.
                    if (countryList != null && countryList!!.size > 0 &&
                        spinner_country_code.selectedItemPosition >= 0 &&
                        spinner_country_code.selectedItemPosition < countryList!!.size
                    ) {
                        val countryObj =
                            countryList!![spinner_country_code.selectedItemPosition]
                        countryCode = countryObj?.dial_code.toString()
                    }
                    val verifyMobileRequest =
                        VerifyMobileRequest(edit_text_phone?.text.toString(), countryCode)
                    // These values are kept for the verifyMobileResponse observer, which runs
                    // after the save completes.
                    mMobileNumberSelected = edit_text_phone?.text.toString()
                    mCountryCodeSelected = countryCode

                    // The analytics event runs on the IO scope so the click does not wait for it.
                    getIoScope().launch {
                        MixPanelUtils.socialGrowthOnBoarding("OB_Phone Completed")
                    }
                    savePhone(verifyMobileRequest)
                }
            }
        })

    }

    /**
     * Save phone API call
     *
     * @param verifyMobileRequest
     */
    private fun savePhone(verifyMobileRequest: VerifyMobileRequest) {
        // The path embeds the cached user id; for id 42 it becomes "customers/42/add-mobile".
        mViewModel?.savePhone(
            verifyMobileRequest,
            "customers/" + NavigationManager.userInfo?.data?.id + "/add-mobile"
        )
    }

    /**
     * Attach Observer
     */
    private fun attachObserver() {
        mViewModel?.response?.observe(this, object : Observer<CountryCodeWithNameResponse> {
            override fun onChanged(model: CountryCodeWithNameResponse?) {
                model?.let {
                    // Only status 1 rebuilds the lists; any other status leaves the spinner as it
                    // was.
                    if (it.status == 1) {
                        var pos = -1
                        val manager =
                            context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        manager.simCountryIso
                        // Both lists are cleared first, so a repeated response replaces the rows
                        // instead of adding to them.
                        countryList?.clear()
                        countryNameList.clear()
                        it.data?.let { response ->
                            countryList?.addAll(response)
                        }
                        countryList?.let {
                            for ((counter, value) in it.withIndex()) {
                                // Compares the network country ISO to each code, ignoring case, so
                                // "ca" matches "CA". pos ends at the last matching index, or stays
                                // -1 when nothing matches.
                                if (manager.networkCountryIso.equals(value?.code, true))
                                    pos = counter
                                countryNameList.add(
                                    "${value?.dial_code} ${value?.name}"
                                )
                            }
                        }

                        setSpinnerAdapter(pos)
                    }
                }
            }
        })
        mViewModel?.responseInvitedByFriend?.observe(
            this,
            object : Observer<com.drarorex.data.invitedByFriend.Data> {
                override fun onChanged(data: com.drarorex.data.invitedByFriend.Data?) {
                    // Status 1 with data opens the inviter screen with the data under
                    // "invitedUser". Status 1 without data, or any other status, opens
                    // UserInfoFragment.
                    if (data?.status != null && data.status == 1) {
                        if (data.data != null) {
                            val invitedByFriendFragment = InvitedByFriendFragment()
                            val bundle = Bundle()
                            bundle.putSerializable("invitedUser", data.data)
                            invitedByFriendFragment.arguments = bundle
                            addFragment(invitedByFriendFragment, true)
                        } else {
                            val userInfoFragment = UserInfoFragment()
                            addFragment(userInfoFragment, true)
                        }
                    } else {
                        val userInfoFragment = UserInfoFragment()
                        addFragment(userInfoFragment, true)
                    }

                    // The completion flag is saved on every path, whatever the lookup returned.
                    Preferences.prefs?.saveValue("ob_add_phone_number_completed", true)

                }
            })

        mViewModel?.verifyMobileResponse?.observe(this, object : Observer<VerifyMobileResponse> {
            override fun onChanged(t: VerifyMobileResponse?) {
                t?.let {
                    // Only status 1 updates the cache and starts the inviter lookup.
                    if (it.status == 1) {
                        var userInfo: LoginResponse? = NavigationManager.userInfo
                        // The phone is attached only when the cached login has data; the country
                        // code and number come from the fields set on the Next click.
                        if (userInfo?.data != null) {
                            val phoneObj = PhoneData()
                            phoneObj.code = mCountryCodeSelected
                            phoneObj.mobile = mMobileNumberSelected
                            userInfo.data?.phoneObj = phoneObj
                        }
                        // The whole login response is serialized again, so the stored copy now
                        // includes the new phone.
                        val loginData = Gson().toJson(userInfo)
                        Preferences.prefs?.saveValue("login_response", loginData)

                        // The inviter lookup runs only after a successful save, and its result
                        // reaches the responseInvitedByFriend observer.
                        mViewModel?.fetchInvitedByFriend(
                            "sync_friends/customers/" +
                                    "${NavigationManager.userInfo?.data?.id}/inviter-list"
                        )
                    }
                }
            }
        })



        mViewModel?.apiError?.observe(this, object : Observer<String> {
            override fun onChanged(s: String) {
                // API error text from the view model is shown as given.
                showSnackBar(s, getLifecycleActivity())
            }
        })
        mViewModel?.onFailure?.observe(this, object : Observer<Throwable> {
            override fun onChanged(fail: Throwable?) {
                fail?.let {
                    // The Throwable is turned into a readable message before it is shown.
                    val errorMessage: String = ApiFailureTypes().getFailureMessage(
                        it,
                        getLifecycleActivity()
                    )
                    showSnackBar(errorMessage, getLifecycleActivity())
                }
            }
        })
        mViewModel?.isLoading?.observe(this, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean?) {
                // A null value is ignored, so the loading state stays as it was.
                isLoading?.let { loading -> showLoading(loading) }
            }
        })
    }

    /**
     * Set Spinner Adapter
     *
     * @param countryPos
     */
    private fun setSpinnerAdapter(countryPos: Int) {
        // The adapter reads countryNameList, whose order matches countryList, so a spinner
        // position points at the same country in both.
        val adapter: ArrayAdapter<String> = ArrayAdapter(requireContext(), R.layout.item_spinner_verify_mobile_number, countryNameList)
        spinner_country_code?.adapter = adapter
        // The preselection is launched on the UI scope and applied only when a network country
        // matched; otherwise the spinner stays on its first row.
        this.getUiScope().launch {
            if(countryPos > -1)
                spinner_country_code.setSelection(countryPos)
        }

        spinner_country_code?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The counter goes up on the main thread and is read inside the IO coroutine, so
                // only the second and later callbacks send the click event.
                mCount++
                getIoScope().launch {
                    if (mCount > 1) {
                        Log.e("OB_COUNTRY_CLICK", "onItemSelected: $mCount")
                        MixPanelUtils.socialGrowthOnBoarding("OB_Country Click")
                    }
                }

                // The closed spinner shows only the dial code, so "+1 Canada" is shown as "+1",
                // while the dropdown rows keep the full text.
                if (view is TextView) {
                    view.text = countryList?.get(position)?.dial_code.toString()
                }
            }

            // Clearing the selection needs no handling, because the Next click checks the position
            // itself.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }
}
