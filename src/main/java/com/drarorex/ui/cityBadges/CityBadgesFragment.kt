/*
 * Shows one city-guide badge with its counts, progress and completion tick, and opens dialogs for
 * badge info and for a tapped city. In onCreate the fragment gets a CityBadgeModel and observes
 * its LiveData. onViewCreated then fills the header from the "badge_data" argument, requests page
 * 1 of city badges, builds the list and wires clicks. The response itself only supplies the
 * description that the info dialog shows.
 */
package com.drarorex.ui.cityBadges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.CityBadgesAdapter
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.cityBadges.AllBadgesOfcityItem
import com.drarorex.data.cityBadges.CityDetailsItem
import com.drarorex.dialog.BadgeDialog.ShowBadgeDialog
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CityBadgesFragment : BaseFragment() {

    /**
     * Read from the "badge_data" argument; it feeds the header views and is passed on to every
     * ShowBadgeDialog.
     */
    var mBadgeData: BadgeDataItem? = null
    private var mUserID: String? = null
    private var mBadgeDescription: String? = null
    private var mViewModel: CityBadgeModel? = null
    private var mAdapter: CityBadgesAdapter? = null
    /**
     * Set to an empty list in init before setRecyclerView hands it to the adapter, so init must
     * run first.
     */
    private var mCountryDetailsList: List<AllBadgesOfcityItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[CityBadgeModel::class.java]
        // Observers are attached once in onCreate with the fragment as owner, so they outlive view
        // recreation and are not added twice.
        attachObserver()
    }

    private fun attachObserver() {
        // Only the description is kept from the response; until it arrives the info dialog
        // receives null.
        mViewModel?.mCityBadgeResponse?.observe(this, Observer {
            it?.let { mBadgeDescription = it.badgeDescription }
        })

        mViewModel?.apiError?.observe(this, Observer {
            it?.let { showSnackBar(it, lifecycleActivity) }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            it?.run { showLoading(it) }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            it?.let {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, lifecycleActivity),
                    lifecycleActivity
                )
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_your_badge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init needs the inflated view and fills mCountryDetailsList, so it must come before
        // setRecyclerView.
        init()
        hitCountryBadgesApi()
        setRecyclerView()
        setListeners()
    }

    override fun onDestroy() {
        GlobalScope.launch {
            Utils.logFireBaseEvents("bagde_pageview", Bundle())
        }
        super.onDestroy()
    }

    private fun setRecyclerView() {
        val mLayoutManager =
            LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_badges).layoutManager = mLayoutManager
        mAdapter = CityBadgesAdapter(mCountryDetailsList, onItemSelected)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_badges).adapter = mAdapter
    }

    private fun init() {
        requireView().findViewById<AppCompatImageView>(R.id.img_info_new).makeVisible()
        mCountryDetailsList = ArrayList()
        // If the "_id" key is missing the id becomes the literal "ID"; with no arguments at all it
        // is null.
        mUserID = arguments?.getString("_id", "ID")
        mBadgeData = arguments?.getParcelable("badge_data")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.city_guide)
        setBadgeData()
    }

    private fun setBadgeData() {
        lifecycleActivity?.run {
            // The image loads only when an activity is attached and badgeImage converts to a
            // non-null Int.
            mBadgeData?.badgeImage?.toInt()?.let {
                requireView().findViewById<ImageView>(R.id.img_badge_main).loadImg(it, this)
            }
        }
        // Missing badge data falls back to 0 for every count and for the progress bar.
        val badgesCount = Utils.returnCountWithoutHash(mBadgeData?.badgeCount ?: 0)
        val friendsCount = Utils.returnCount(mBadgeData?.vsFriend ?: 0)
        val everyoneCount = Utils.returnCount(mBadgeData?.vsEveryOne ?: 0)

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_badges_count).text = badgesCount
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_everyone_count).text = everyoneCount
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_count).text = friendsCount

        requireView().findViewById<ProgressBar>(R.id.progressBar_badgeCountry).progress = mBadgeData?.progress ?: 0
        // The tick shows only when the badge count equals the CITY type constant; any other count
        // hides it.
        showHideTick(mBadgeData?.badgeCount ?: 0, Constants.BadgesCount.CITY.type)
    }

    /**
     * A null count always hides the tick.
     */
    private fun showHideTick(badgeCount: Int?, badges: Int) {
        if (badgeCount != null && badgeCount == badges) {
            requireView().findViewById<AppCompatImageView>(R.id.img_tick).makeVisible()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_tick).makeGone()
        }
    }

    /**
     * With no network nothing is requested and no message is shown. The current user is looked up
     * by the logged-in user's id ("" if unknown); anyone else by mUserID. Both ask for page 1 with
     * the loader on and pull-to-refresh off.
     */
    private fun hitCountryBadgesApi() {
        if (Utils.isNetworkAvailable(mContent))
            if (Utils.isCurrentUser(mUserID.orEmpty())) {
                mViewModel?.getCityBadges(
                    NavigationManager.getUserInfo()?.data?.id ?: "",
                    1,
                    true,
                    false
                )
            } else {
                mViewModel?.getCityBadges(
                    mUserID,
                    1,
                    true,
                    false
                )
            }
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener { goBack() }
        // The description passed here is whatever the last response set, so a tap before it loads
        // shows none.
        requireView().findViewById<AppCompatImageView>(R.id.img_info_new).setOnClickListener {
            val dialog: RecommendationBadgeInfo =
                RecommendationBadgeInfo.newInstance(Constants.BadgeInfo.CITYGUIDE.type, mBadgeDescription)
            // With no attached activity there is no transaction, and the dialog is silently not
            // shown.
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                dialog.show(it, RecommendationBadgeInfo::class.java.name)
            }
        }

    }

    /**
     * Adapter callback for a tapped city: opens a ShowBadgeDialog for that city name with the same
     * badge data.
     */
    private val onItemSelected: (item: CityDetailsItem?) -> Unit = { details ->
        val dialog: ShowBadgeDialog = ShowBadgeDialog.newInstance(
            details?.cityName,
            Constants.BadgeType.CITYGUIDE.type,
            mBadgeData
        )
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            dialog.show(it, ShowBadgeDialog::class.java.name)
        }
        dialog.setListener(object : ShowBadgeDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)
            }
        })    }
}
