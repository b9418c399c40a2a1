/*
 * Fetches a user's globetrotter country badges through CountryBadgeModel and lists them
 * vertically. onCreate gets the view model and subscribes to its response, error, loading and
 * failure LiveData. After that, onViewCreated reads the arguments, builds the adapter around
 * mCountryDetailsList and sends the request. Each response refills that same list in place and
 * notifies the adapter, so the fragment and the adapter must keep sharing one list instance.
 * Tapping a row opens a ShowBadgeDialog for that row's country.
 */
package com.drarorex.ui.newBadges.globetrotterBadges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.CountryBadgesAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.newBadges.badgeDetails.AllBadgesOfCountryItem
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse
import com.drarorex.dialog.BadgeDialog.ShowBadgeDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.countryBadges.CountryBadgeModel
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.android.synthetic.main.fragment_badges_common_layout.*

class GlobeTrotterFlagsFragment : BaseFragment() {
    private var mAdapter: CountryBadgesAdapter? = null
    private var mCountryDetailsList: MutableList<AllBadgesOfCountryItem>? = null
    private var mViewModel: CountryBadgeModel? = null
    internal var mBadgeData: BadgeDataItem? = null
    private var mPageNo = 1
    private var mUserID: String? = null

    companion object {
        /**
         * Stores userID under "_id" and item under "badge_data", which are the keys init reads
         * back.
         */
        fun newInstance(userID: String?, item: BadgeDataItem?): GlobeTrotterFlagsFragment {
            val globetrotterFlagsFragment =
                GlobeTrotterFlagsFragment()
            val bundle = Bundle()
            bundle.putString("_id", userID)
            bundle.putParcelable("badge_data", item)
            globetrotterFlagsFragment.arguments = bundle
            return globetrotterFlagsFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CountryBadgeModel::class.java)
        // The observers are registered once per fragment instance, with the fragment as lifecycle
        // owner. This means they are already in place before the request made in onViewCreated can
        // deliver a result.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_badges_common_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init creates mCountryDetailsList, and setRecyclerView needs it non-null to build the
        // adapter. The request goes last so that any response finds an adapter to notify.
        init()
        setRecyclerView()
        hitCountryBadgesApi()
    }

    private fun init() {
        swipe_refresh_layout?.isEnabled = false
        txt_badges_type.makeGone()
        mCountryDetailsList = ArrayList()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        // The page number is set to 1 and is not changed anywhere else in this class, so only the
        // first page is requested.
        mPageNo = 1


    }


    private fun hitCountryBadgesApi() {
        // Without a network connection nothing is requested and no message is shown, so the list
        // stays empty.
        if (Utils.isNetworkAvailable(mContent)) {
            // A null mUserID is checked as an empty string. For another user's profile, that
            // user's id is sent. For the signed-in user, the id comes from NavigationManager and
            // falls back to an empty id when the user info is missing.
            if (!Utils.isCurrentUser(mUserID ?: "")) {
                mViewModel?.getCountryBadges(
                    mUserID,
                    mPageNo,
                    true,
                    false
                )
            } else {
                mViewModel?.getCountryBadges(
                    NavigationManager.getUserInfo()?.data?.id ?: "",
                    mPageNo,
                    true,
                    false
                )
            }
        }
    }


    /**
     *  set up recycler view and init adapter
     */
    private fun setRecyclerView() {
        // The adapter holds the list object itself, which is why the response observer clears and
        // refills it instead of assigning a new list. If init had not run first, the list would be
        // null and no adapter would be created.
        mCountryDetailsList?.let { mAdapter = CountryBadgesAdapter(it) {
            // it is the tapped row item. Its countryName, which may be null, goes to the dialog
            // together with the globetrotter type and the whole mBadgeData.
            val dialog =
                ShowBadgeDialog.newInstance(
                    it?.countryName,
                    Constants.BadgeType.GLOBETROTTER.type,
                    mBadgeData
                    )
            // The dialog is shown only when the activity's fragment manager is available, but the
            // listener is attached in either case.
            getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let { transaction ->
                dialog.show(
                    transaction,
                    ShowBadgeDialog::class.java.name
                )
            }
            dialog.setListener(object :
                ShowBadgeDialog.DialogListener {
                override fun showProgress(status: Boolean) {
                    showLoading(status)
                }
            })
        } }
        val mRecyclerViewLayoutManager = LinearLayoutManager(
            getLifecycleActivity(),
            RecyclerView.VERTICAL,
            false
        )
        recycler_badges_details?.layoutManager = mRecyclerViewLayoutManager
        recycler_badges_details?.adapter = mAdapter
    }

    /**
     * Attach observer method to observe live data in case of change
     */
    private fun attachObserver() {
        mViewModel?.response
            ?.observe(this, Observer<BadgesDetailsResponse?> { response ->
                if (response != null) {
                    // Clearing and then adding replaces the old rows in place. For example, an
                    // allBadgesOfCountry of [A, null, B] leaves the list as [A, B]. A null
                    // allBadgesOfCountry leaves the list empty, and a null response is skipped so
                    // the old rows stay.
                    mCountryDetailsList?.clear()
                    response.allBadgesOfCountry?.let { mCountryDetailsList?.addAll(it.filterNotNull()) }
                    mAdapter?.notifyDataSetChanged()
                }
            })
        mViewModel?.apiError
            ?.observe(this, object : Observer<String?> {
                override fun onChanged(t: String?) {
                    if (t != null) {
                        // Error text from the view model is shown in a snackbar, and null values
                        // are skipped.
                        showSnackBar(t, getLifecycleActivity())
                    }
                }
            })

        mViewModel?.isLoading
            ?.observe(this, object : Observer<Boolean?> {
                override fun onChanged(t: Boolean?) {
                    if (t != null) {
                        // The refresh spinner follows the loading state even though init turned
                        // off the pull gesture.
                        swipe_refresh_layout?.isRefreshing = t
                    }
                }
            })
        mViewModel?.onFailure
            ?.observe(this, object : Observer<Throwable?> {
                override fun onChanged(t: Throwable?) {
                    if (t != null) {
                        // ApiFailureTypes turns the Throwable into a message for the user before
                        // the snackbar shows it.
                        val message: String = ApiFailureTypes()
                            .getFailureMessage(t, getLifecycleActivity())
                        showSnackBar(message, getLifecycleActivity())
                    }
                }
            })
    }
}
