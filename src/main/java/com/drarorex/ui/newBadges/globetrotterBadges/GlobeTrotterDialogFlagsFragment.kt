/*
 * Lists the country badges already held in a BadgeEarnItem passed through the arguments, with no
 * network request. onViewCreated runs init, which reads the user id and the badge from the
 * arguments, and then setRecyclerView, which puts that badge's allBadgesOfCountry into a vertical
 * list. Tapping any row opens a ShowBadgeDialog for the same badge, and the dialog's progress is
 * passed to showLoading.
 */
package com.drarorex.ui.newBadges.globetrotterBadges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.CountryBadgesAdapter
import com.drarorex.data.newBadges.badgeDetails.AllBadgesOfCountryItem
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.dialog.BadgeDialog.ShowBadgeDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.countryBadges.CountryBadgeModel
import com.drarorex.utils.makeGone
import kotlinx.android.synthetic.main.fragment_badges_common_layout.*

class GlobeTrotterDialogFlagsFragment : BaseFragment() {
    private var mAdapter: CountryBadgesAdapter? = null
    private var mCountryDetailsList: MutableList<AllBadgesOfCountryItem>? = null
    private var mViewModel: CountryBadgeModel? = null
    internal var mBadgeData: BadgeEarnItem? = null
    private var mUserID: String? = null

    companion object {
        /**
         * Puts userID under "_id" and item under "badge_data"; init reads them back with these
         * same keys, so both places must change together.
         */
        fun newInstance(
            item: BadgeEarnItem?,
            userID: String?
        ): GlobeTrotterDialogFlagsFragment {
            val globetrotterFlagsFragment =
                GlobeTrotterDialogFlagsFragment()
            val bundle = Bundle()
            bundle.putString("_id", userID)
            bundle.putParcelable("badge_data", item)
            globetrotterFlagsFragment.arguments = bundle
            return globetrotterFlagsFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_badges_common_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first because setRecyclerView reads mBadgeData, which stays null until
        // init copies it out of the arguments.
        init()
        setRecyclerView()
    }

    private fun init() {
        txt_badges_type.makeGone()
        mCountryDetailsList = ArrayList()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        // The list is never reloaded here, so the pull-to-refresh gesture is switched off.
        swipe_refresh_layout?.isEnabled = false
    }


    /**
     *  set up recycler view and init adapter
     */
    private fun setRecyclerView() {
        // Replaces the empty list made in init with the badge's own list. If mBadgeData or its
        // allBadgesOfCountry is null, the adapter is built with null.
        mCountryDetailsList = mBadgeData?.allBadgesOfCountry as MutableList<AllBadgesOfCountryItem>?
        val mRecyclerViewLayoutManager = LinearLayoutManager(
            getLifecycleActivity(),
            RecyclerView.VERTICAL,
            false
        )
        recycler_badges_details.layoutManager = mRecyclerViewLayoutManager
        // The tapped row is not read, so every row opens the same dialog, built from the whole
        // mBadgeData with the flag true.
        mAdapter = CountryBadgesAdapter(mCountryDetailsList) {
            val dialog =
                ShowBadgeDialog.newInstance(
                    mBadgeData, true
                )
            // The dialog is shown only when the activity and its fragment manager are available,
            // but the listener below is attached in either case.
            getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let { transaction ->
                dialog.show(
                    transaction,
                    ShowBadgeDialog::class.java.name
                )
            }
            dialog.setListener(object :
                ShowBadgeDialog.DialogListener {
                // Passes the dialog's progress state to this fragment's loading indicator.
                override fun showProgress(status: Boolean) {
                    showLoading(status)
                }
            })
        }
        recycler_badges_details.adapter = mAdapter
    }


}
