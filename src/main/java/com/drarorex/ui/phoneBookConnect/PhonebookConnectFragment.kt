/*
 * Lets a user share their phone contacts, or skip doing so, and sends the resulting phone-number
 * list to the server. The chosen path fills contactList from the device contacts provider, or
 * leaves it empty, and then calls getPhoneContactsOnDrarorex. That method passes the list to
 * PhonebookConnectModel. The observers attached in onCreate react to the model's LiveData: a
 * response with status 1 opens OnBoardingFriendsFragment, while errors show a snackbar. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, so permission events
 * reach it for its whole lifetime, not only while its view exists.
 */
package com.drarorex.ui.phoneBookConnect

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.application.Application
import com.drarorex.data.ContactPermission
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldButton
import com.drarorex.utils.views.SfuiBoldTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This fragment is used to show allow contact screen
 * */
class PhonebookConnectFragment : BaseFragment() {
    private val CONTACTS_LOADER_ID = 1
    private var mUserID: String? = null
    private var mCategory: Int? = null
    private var mViewModel: PhonebookConnectModel? = null

    /**
     * Shared by the reading and sending steps: getContactList refills it and the skip button
     * empties it before each request, so earlier results never carry over.
     */
    private var contactList = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(PhonebookConnectModel::class.java)
        // Registration must happen before any ContactPermission event is posted, or a grant that
        // arrives later never triggers getContactList.
        EventBus.getDefault().register(this)
        // Observers are bound to the fragment's own lifecycle, not the view's, so they are
        // attached once per fragment instance.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_allow_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        arguments?.let { bundle ->
            mUserID = bundle.getString("user_id")
            // When a bundle exists, getInt returns 0 for a missing key, so mCategory is only null
            // when the fragment has no arguments at all.
            mCategory = bundle.getInt("category")
        }
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_top_msg_allow_contacts)?.apply {
            text =
                "Let's find some ${mCategory?.let { category -> Utils.getCategoryNameSmallLetters(category) }} lovers for you!"
        }
        setClickListener()
        uiScope.launch { MixPanelUtils.setUserContactsConnected(false) }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setClickListener() {
        requireView().findViewById<SfuiBoldButton>(R.id.button_connect)
            ?.setOnClickListener {
                ioScope.launch {
                    MixPanelUtils.socialGrowthOnBoarding("Contact connected", "accesspoint", "Onboarding")
                }
                // When the check returns false, contacts are read later through
                // onContactPermissionGranted instead of here.
                if (checkForPhoneContactPermission()) {
                    getContactList()
                }
            }
        requireView().findViewById<SfuiBoldButton>(R.id.button_skip)
            ?.setOnClickListener {
                ioScope.launch { MixPanelUtils.socialGrowthOnBoarding("OB_Contact Skipped") }
                // Skipping still sends a request, only with an empty number list, so the user
                // reaches the next screen either way.
                contactList.clear()
                getPhoneContactsOnDrarorex()
            }
    }

    private fun goToOnBoardingFriendsScreen(response: PhoneContactDrarorexResponse) {
        val bundle = Bundle()
        mCategory?.let { bundle.putInt("category", it) }
        mUserID?.let {
            bundle.putString("user_id", it)
        }
        bundle.putParcelable("contact_response", response)
        val fragment = OnBoardingFriendsFragment().apply {
            arguments = bundle
        }
        addFragment(fragment, true, true)
    }

    /**
     * Runs on the main thread whenever a ContactPermission event is posted and the fragment is
     * still registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactPermissionGranted(contact: ContactPermission) {
        getContactList()
    }

    @SuppressLint("Range")
    private fun getContactList() {
        contactList.clear()
        val cr =
            Application.AppContext?.getContext()?.contentResolver!!
        val cursor =
            cr.query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null,
                null
            )
        // Elvis binds tighter than the comparison, so a null cursor counts as 0 and the loop is
        // skipped.
        if (cursor?.count ?: 0 > 0) {
            while (cursor != null && cursor.moveToNext()) {
                val id = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Contacts._ID)
                )
                // Contacts without a phone number are skipped, which avoids a second query for
                // them.
                if (cursor.getInt(
                        cursor.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER
                        )
                    ) > 0
                ) {
                    // This runs one phone query per contact, all on the calling thread. A contact
                    // with two numbers adds two entries, and repeated numbers are kept.
                    val pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )
                    while (pCur!=null && pCur.moveToNext()) {
                        val phoneNo = pCur.getString(
                            pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            )
                        )
                        contactList.add(phoneNo.trim())
                    }
                    pCur?.close()
                }
            }
        }
        cursor?.close()
        // This is marked true only after the provider has been read, including when no contacts
        // were found.
        uiScope.launch { MixPanelUtils.setUserContactsConnected(true) }
        getPhoneContactsOnDrarorex()
    }

    private fun getPhoneContactsOnDrarorex() {
        Log.i("checkgoinglist", contactList.size.toString())
        val endUrl =
            "sync_friends/customers/${NavigationManager.getUserInfo()?.data?.id}/contact-list-new"
        // Without a category no request is built, so neither observer fires and the screen stays
        // where it is.
        mCategory?.let { category ->
            val request = PhonebookConnectRequest(
                category, contactList,
                "contacts"
            )
            mViewModel?.getCheckContactsOnDrarorex(endUrl, request)
        }
    }

    /**
     * This method is used to attach observers to the view model's live data
     * */
    private fun attachObserver() {
        mViewModel?.response?.observe(this, {
            it?.apply {
                // Any status other than 1 is silently ignored, so only that value moves the flow
                // forward.
                if (status != null && status == 1) {
                    goToOnBoardingFriendsScreen(this)
                }
            }
        })
        mViewModel?.apiError?.observe(this, {
            showSnackBar(it, activity)
        })
        mViewModel?.onFailure?.observe(this, {
            // The throwable is mapped through ApiFailureTypes into a message before it is shown.
            it?.let { throwable ->
                showSnackBar(ApiFailureTypes().getFailureMessage(throwable, activity), activity)
            }
        })
        mViewModel?.isLoading?.observe(this, {
            it?.apply {
                showLoading(it)
            }
        })
    }


}
