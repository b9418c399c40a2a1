/*
 * Numbers gathered into contactList are posted to the server by getPhoneContactsOnDraroRex, and
 * the reply comes back through the model's response LiveData. showContacts then maps each returned
 * number back to a device entry in firstLastNameList and rebuilds mainListForInvites. That list is
 * shared by reference with InvitesAdapter, so it is cleared and refilled in place and the adapter
 * notified rather than replaced. A successful invite post repeats the contacts query, which
 * redraws statuses and the pending count. Observers and the EventBus subscription live from
 * onCreate to onDestroy, while every view lookup goes through the nullable view.
 */
package com.drarorex.ui.inviteFragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.inviteAdapter.InvitesAdapter
import com.drarorex.data.ContactPermission
import com.drarorex.data.InviteContacts
import com.drarorex.data.phoneContactFollow.InviteMobile
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.phoneBookConnect.PhonebookConnectModel
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.facebook.shimmer.ShimmerFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The invite page of Find Friends: the phone's contacts, matched against the server into joined,
 * invitable and already-invited people. An invite opens the SMS composer and records the number
 * as pending; pending invites open in PendingFragment.
 */
class InviteFragment : BaseFragment() {

    /**
     * Scoped to this fragment; its response, responseInvite, apiError and onFailure LiveData drive
     * all screen updates.
     */
    private var mViewModel: PhonebookConnectModel? = null
    private var mAdapter: InvitesAdapter? = null
    /**
     * Backing list of the adapter: invitable contacts first, then joined ones, each group sorted
     * by display name; rows are cast back to InviteContacts when tapped.
     */
    private var mainListForInvites: MutableList<Any>? = ArrayList()
    /**
     * Set at the end of onViewCreated and never reset in this class; isLoaded reports it.
     */
    private var isFragmentLoaded = false
    /**
     * Normalized numbers sent to the server; a contact with several phones adds several entries.
     */
    var contactList: MutableList<String>? = ArrayList()
    /**
     * Device entries that contactFor searches to put names and photos on the server's bare
     * numbers.
     */
    var firstLastNameList: MutableList<InviteContacts>? = ArrayList()
    /**
     * Rebuilt by each showContacts from the server's pending invitees, sorted by display name, and
     * kept out of the main list.
     */
    var pendingInviteeNumbersList: ArrayList<InviteContacts> = ArrayList()
    /**
     * The server's pending count when given, else the number of pending entries.
     */
    var pendingCount: Int = 0
    var frament: PendingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model must exist before attachObserver, which reaches it through mViewModel and
        // would otherwise attach nothing.
        mViewModel = ViewModelProvider(this).get(PhonebookConnectModel::class.java)
        // Registered for the whole fragment lifetime, so a permission event can arrive while no
        // view exists; view work then finds nothing.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter shares mainListForInvites, so later refills show after a notify.
        mAdapter = InvitesAdapter(mainListForInvites, onItemSelected, true) {}
        view.findViewById<RecyclerView>(R.id.recycler_invites)?.apply {
            layoutManager = LinearLayoutManager(lifecycleActivity)
            adapter = mAdapter
        }
        view.findViewById<SfuiBoldButton>(R.id.button_connect_contacts)?.setOnClickListener {
            // Contacts are read only when checkForPhoneContactPermission returns true.
            if (checkForPhoneContactPermission()) doInitPointForInvites()
        }
        view.findViewById<SfuiRegularTextView>(R.id.txt_pending_invites)?.setOnClickListener(PendingInvitesClickListener(this))
        view.findViewById<SfuiRegularEditText>(R.id.edt_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null text filters with an empty string.
                mAdapter?.filter?.filter(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Marked loaded only after the list, buttons and search box are wired.
        isFragmentLoaded = true
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun isLoaded(): Boolean = isFragmentLoaded

    /**
     * Called by FindFriendsFragment when the invite tab is selected, possibly before this page's
     * view exists.
     */
    fun hitApiWithDelay() {
        // Delegates to the uiScope extension with this fragment.
        uiScope.hitApiWithDelay(this)
    }

    /**
     * Reads the contacts when the app may; otherwise offers the connect button.
     */
    fun doInitPointForInvites() {
        // With permission the connect button hides and the shimmer runs until a response, error or
        // failure observer hides it.
        if (checkReadContactPermission()) {
            view?.findViewById<SfuiBoldButton>(R.id.button_connect_contacts)?.makeGoneIfVisible()
            showShimmerLoader()
            ioScope.doInitPointForInvitesAsync(this)
        } else {
            // Without permission the connect button stays on screen for the user to grant access.
            view?.findViewById<SfuiBoldButton>(R.id.button_connect_contacts)?.makeVisibleIfNot()
        }
    }

    /**
     * MAIN delivery puts the handler on the main thread, where doInitPointForInvites changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactPermissionGranted(contact: ContactPermission) {
        doInitPointForInvites()
    }

    /**
     * Returns the Job from fetchContactsBody.
     */
    fun fetchContacts() = fetchContactsBody()

    fun showShimmerLoader() {
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_invites)?.apply {
            makeVisibleIfNot()
            startShimmer()
        }
    }

    private fun hideShimmerLoader() {
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_invites)?.apply {
            stopShimmer()
            makeGoneIfVisible()
        }
    }

    fun getPhoneContactsOnDraroRex() {
        // With network the shimmer keeps running until an observer hides it; offline it is hidden
        // at once and a snackbar shown.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getCheckContactsOnDrarorex(
                "sync_friends/customers/${NavigationManager.userInfo?.data?.id}/contact-list-new",
                PhonebookConnectRequest(null, contactList, "contacts")
            )
        } else {
            hideShimmerLoader()
            showSnackBar(getString(R.string.no_internet), context)
        }
    }

    /**
     * The device entry with this number, for its name; the server only knows numbers.
     */
    private fun contactFor(code: String?, mobile: String?, status: Int): InviteContacts {
        // First match in firstLastNameList order wins, by exact number, country code plus number,
        // or suffix. Example: server code "91" and mobile "12345678" match device "9112345678" by
        // the second test.
        val number = mobile.orEmpty()
        val known = firstLastNameList?.firstOrNull {
            val phone = it.phoneNumber.orEmpty()
            // A device entry with an empty number never matches, and an empty server number can
            // only match by equality with the code.
            phone.isNotEmpty() && (phone == number || phone == code.orEmpty() + number || phone.endsWith(number) && number.isNotEmpty())
        }
        // Without a device match the number stands in for both name and phone, and photo and names
        // stay null.
        return InviteContacts("", known?.displayName ?: number, known?.phoneNumber ?: number, known?.profile, status,
            known?.firstName, known?.lastName)
    }

    private fun showContacts(response: PhoneContactDrarorexResponse) {
        val data = response.data
        val joined = data?.contactsOnDraroRex.orEmpty().map { contactFor(it.phone?.code, it.phone?.mobile, Constants.JOINED) }
        val toInvite = data?.contactsNotOnDrarorex.orEmpty().map {
            contactFor(it.getPhoneNumber()?.code, it.getPhoneNumber()?.mobile, Constants.INVITE)
        }
        val pending = data?.pendingInvitees?.pendingInviteeNumbers.orEmpty().map {
            contactFor(it.code, it.invitedContact, Constants.PENDING)
        }
        // Pending invitees are sorted and kept apart for PendingFragment, not added to the main
        // list.
        pendingInviteeNumbersList = ArrayList(pending.sortedWith(DisplayNameComparator()))
        // Example: a null server count with two pending entries gives 2.
        pendingCount = data?.pendingInvitees?.pendingInviteeCount ?: pending.size
        // Cleared and refilled in place because the adapter holds this same list.
        mainListForInvites?.clear()
        mainListForInvites?.addAll(toInvite.sortedWith(DisplayNameComparator()))
        mainListForInvites?.addAll(joined.sortedWith(DisplayNameComparator()))
        mAdapter?.notifyDataSetChanged()
        // Called after the refill, so it sees the new rows.
        mAdapter?.setUnFilteredList()
        view?.findViewById<SfuiRegularTextView>(R.id.txt_pending_invites)?.apply {
            if (pendingCount > 0) {
                // Example: a count of 3 reads as the see_pending_invites text followed by " (3)".
                text = TextUtils.concat(getString(R.string.see_pending_invites), " ", "(", "$pendingCount)")
                makeVisibleIfNot()
            } else {
                // A zero count hides the label.
                makeGoneIfVisible()
            }
        }
    }

    private fun attachObserver() {
        // Bound to the fragment lifecycle, not the view's, so responses may arrive after the view
        // is gone.
        mViewModel?.response?.observe(this, Observer { response ->
            hideShimmerLoader()
            // The shimmer hides for any response, but the list is redrawn only on status 1 while a
            // view exists.
            if (response?.status == 1 && view != null) showContacts(response)
        })
        // A successful invite repeats the contacts query, so the invited number returns as
        // pending; no shimmer is shown for it.
        mViewModel?.responseInvite?.observe(this, Observer { response ->
            if (response?.status == 1) getPhoneContactsOnDraroRex()
        })
        mViewModel?.apiError?.observe(this, Observer { error ->
            hideShimmerLoader()
            // Errors and failures also end the shimmer; null values show no snackbar.
            error?.let { showSnackBar(it, context) }
        })
        mViewModel?.onFailure?.observe(this, Observer { failure ->
            hideShimmerLoader()
            failure?.let { showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), context) }
        })
    }

    /**
     * Invite and reminder rows open the SMS composer with the invitation; a first invite is also
     * recorded on the server so the number shows as pending.
     */
    private val onItemSelected: (Int) -> Unit = { pos ->
        val contact = mainListForInvites?.getOrNull(pos) as? InviteContacts
        if (contact != null && (contact.inviteCheck == Constants.INVITE || contact.inviteCheck == Constants.PENDING)) {
            // ACTION_SENDTO with an "sms:" URI addresses the message to the contact's number.
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + contact.phoneNumber))
            // A null display name leaves an empty gap between the greeting and the link.
            smsIntent.putExtra("sms_body", TextUtils.concat(getString(R.string.hey_), " ", contact.displayName ?: "", " ",
                getString(R.string.invite_link)).toString())
            // Only first invites are posted; reminders for pending rows and offline taps open the
            // composer without a server record.
            if (contact.inviteCheck == Constants.INVITE && Utils.isNetworkAvailable(mContent)) {
                mViewModel?.sendInvite(
                    "sync_friends/customers/${NavigationManager.userInfo?.data?.id}/invite",
                    InviteMobile(contact.phoneNumber.orEmpty())
                )
            }
            // The composer opens without waiting for the invite post, and nothing opens while no
            // activity is attached.
            lifecycleActivity?.startActivity(smsIntent)
        }
    }
}
