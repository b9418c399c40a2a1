/*
 * Shows the user's pending invites from the server in a list and opens an SMS composer when an
 * entry is tapped. newInstance stores the passed-in contacts and count in the arguments. onCreate
 * gets the view model and attaches observers. onViewCreated reads the arguments and asks the view
 * model for the list. When a successful response arrives, server numbers are matched against the
 * passed-in contacts to reuse their names. The merged list then goes into mainListForInvites and a
 * fresh adapter. The count is saved to preferences when it is zero, and the listener is told
 * whenever it differs from the last known value.
 */
package com.drarorex.ui.inviteFragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.adapter.inviteAdapter.InvitesAdapter
import com.drarorex.callback.ContactUpdateListener
import com.drarorex.data.InviteContacts
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.phoneBookConnect.PhonebookConnectModel
import com.drarorex.utils.Constants
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.android.synthetic.main.layout_pending_frag.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

class PendingFragment : BaseFragment() {
    private var mViewModel: PhonebookConnectModel? = null
    private var mAdapter: InvitesAdapter? = null
    private var contactListWithNames: ArrayList<String>? = null
    private var contactList: ArrayList<InviteContacts?>? = null
    /**
     * Holds the entries the adapter displays; it is filled only from contactList, so every element
     * is an InviteContacts, which the casts in onItemSelected rely on.
     */
    private var mainListForInvites: MutableList<Any>? = null
    /**
     * Last known pending count, starting from the value passed to newInstance and replaced by each
     * differing server count.
     */
    private var count: Int = 0
    private var firstLastNameList: ArrayList<InviteContacts>? = null
    private var mListener: ContactUpdateListener? = null

    companion object {
        fun newInstance(
            pendingInviteeNumbersList: ArrayList<InviteContacts>,
            count: Int
        ): PendingFragment {
            // The keys "pendingList" and "count" must match the ones init() reads back.
            val args = Bundle()
            args.putParcelableArrayList("pendingList", pendingInviteeNumbersList)
            args.putInt("count", count)
            val fragment = PendingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here, before a view exists, but they call requireView(); this
        // works because the list request is only issued later, from init() in onViewCreated.
        mViewModel = ViewModelProvider(this).get(PhonebookConnectModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_pending_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setClickListeners()
    }

    private fun init() {
        mainListForInvites = ArrayList()
        contactList = ArrayList()
        // This stays null when the fragment was built without arguments, which sends the response
        // handler straight to the bare-number fallback.
        firstLastNameList = arguments?.getParcelableArrayList("pendingList")
        count = arguments?.getInt("count") ?: 0
        getPendingCountDirectly()
    }

    fun setCallBack(listener: ContactUpdateListener) {
        this.mListener = listener
    }

    private fun setClickListeners() {
        requireView().imageView_back.setOnClickListener {
            goBack()
        }
    }


    private val searchFunction = {}

    @SuppressLint("SetTextI18n")
    private fun attachObserver() {
        mViewModel?.response?.observe(this, Observer {
            if (it?.status == 1) {
                // Any missing level of the response gives 0, which also triggers the preference
                // reset and possibly a listener call below.
                val pendingCount = it?.data?.pendingInvitees?.pendingInviteeCount ?: 0
                requireView().text_invite.text =
                    TextUtils.concat(
                        getString(R.string.pending_invites),
                        " ",
                        "(",
                        pendingCount.toString(),
                        ")"
                    )
                // Without passed-in names, contactList is not rebuilt here and keeps its earlier
                // contents, which are empty after init(), so the fallback below fills it.
                if (!firstLastNameList.isNullOrEmpty()) {
                    contactList?.clear()
                    it?.data?.pendingInvitees?.pendingInviteeNumbers?.forEach { number ->
                        val index = firstLastNameList?.indexOfFirst {
                            TextUtils.concat(number.code, number.invitedContact)
                                .trim() == it?.phoneNumber
                        }
                        // If no passed-in contact matches, this builds a placeholder with empty
                        // names and only the number; otherwise it reuses the matching passed-in
                        // object itself.
                        var contacts = if (index == -1) InviteContacts(
                            "", "",
                            number.invitedContact,
                            null, Constants.PENDING, null, null
                        ) else {
                            index?.let { position -> firstLastNameList?.get(position) }
                        }
                        // This also mutates the reused passed-in objects, so entries in the
                        // argument list become PENDING as well.
                        contacts?.inviteCheck = Constants.PENDING
                        contactList?.add(contacts)
                    }
                }
                    // Fall back to the bare numbers when no pending contact was collected
                    contactList?.let { list ->
                        if (list.isEmpty()) {
                            // With passed-in names this never runs when the server list is
                            // non-empty, since the loop above adds one entry per number.
                            it?.data?.pendingInvitees?.pendingInviteeNumbers?.forEach { number ->
                                val contacts = InviteContacts(
                                    "", "",
                                    number.invitedContact,
                                    null, Constants.PENDING, null, null
                                )
                                contactList?.add(contacts)
                            }
                        }
                    }
                mainListForInvites?.clear()
                mainListForInvites?.addAll(contactList as ArrayList<InviteContacts>)
                setInvitesAdapter()
                // With no pending invites, the stored list is cleared and a count of 0 is saved
                // under the preference keys.
                if (pendingCount == 0) {
                    Preferences.prefs?.saveValue("pending_list", null)
                    Preferences.prefs?.saveValue("pending_count", pendingCount)
                }
                // Notifies only on change: if 5 was passed in and the server reports 3, count
                // becomes 3 and the listener gets 3; a later response of 3 sends nothing.
                if (pendingCount != count) {
                    count = pendingCount
                    mListener?.updateContactList(count)
                }
            }
        })
        mViewModel?.apiError?.observe(this,
            Observer {
                showSnackBar(it, lifecycleActivity)
            })
        mViewModel?.onFailure?.observe(this,
            Observer {
                // Failures are converted to a readable message through ApiFailureTypes before
                // being shown; null values are ignored.
                if (it != null) showSnackBar(
                    ApiFailureTypes().getFailureMessage(
                        it,
                        lifecycleActivity
                    ), lifecycleActivity
                )
            })
        mViewModel?.isLoading?.observe(this, Observer {
            it?.let { showLoading(it) }
        })
    }

    private fun setInvitesAdapter() {
        // Each successful response replaces the adapter and layout manager instead of updating the
        // existing adapter.
        mAdapter =
            InvitesAdapter(mainListForInvites, onItemSelected, false, searchFunction)
        requireView().recycler_invites.layoutManager =
            LinearLayoutManager(lifecycleActivity)
        requireView().recycler_invites.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reacts only to INVITE or PENDING entries, and only when the current adapter's
     * mComingFromInvite is false. It opens an SMS composer addressed to the entry's number. The
     * body is the hey_ string, the display name (empty when null) and the invite_link string,
     * separated by spaces.
     */
    private val onItemSelected =
        fun(
            pos: Int
        ) {
            if ((mainListForInvites!![pos] as InviteContacts).inviteCheck == Constants.INVITE ||
                (mainListForInvites!![pos] as InviteContacts).inviteCheck == Constants.PENDING
            ) {
                if (mAdapter?.mComingFromInvite == false) {
                    val smsIntent = Intent(Intent.ACTION_SENDTO)
                    smsIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    smsIntent.type = "vnd.android-dir/mms-sms"
                    smsIntent.data =
                        Uri.parse(
                            "sms:" +
                                    (mainListForInvites!![pos] as InviteContacts).phoneNumber
                        )
                    smsIntent.putExtra(
                        "sms_body",
                        TextUtils.concat(
                            getString(R.string.hey_), " ",
                            (mainListForInvites!![pos] as InviteContacts).displayName ?: "",
                            " ", getString(R.string.invite_link)
                        )
                    )
                    lifecycleActivity?.startActivity(smsIntent)
                }
            }
        }

    private fun getPendingCountDirectly() {
        // The request path includes the current user's id from NavigationManager.userInfo; the
        // result arrives through the response observer attached in onCreate.
        mViewModel?.getPendingList("sync_friends/customers/${NavigationManager.userInfo?.data?.id}/pendingInviteList")

    }
}
