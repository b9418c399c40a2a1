/*
 * Shows one recommendation badge screen: it reads the badge and user id from the fragment
 * arguments, fills the header counts, progress bar and dot row, then asks a view model for that
 * badge's recommendation data. onCreate creates the view model and subscribes to its LiveData
 * before any request is sent. onViewCreated then runs argument loading, the request, grid setup
 * and click wiring, in that order. Of the response, only the badge description is stored, and the
 * info button hands it to an info dialog. Tapping a grid item opens a badge dialog whose progress
 * callbacks drive this fragment's loader.
 */
package com.drarorex.ui.recommendationBadges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.drarorex.R
import com.drarorex.adapter.RecommendationBadgesAdapter
import com.drarorex.data.RecommendationBadge.DataItem
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.dialog.BadgeDialog.ShowBadgeDialog
import com.drarorex.dialog.RecommendationBadgeInfo
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.EqualSpacingItemDecoration
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView

import kotlinx.android.synthetic.main.fragment_recomendation_badge.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecommendationBadgesFragment : BaseFragment() {
    /**
     * List handed to the adapter. init sets it to an empty list before setRecyclerView passes it
     * on, so that order keeps the adapter from receiving null.
     */
    private var mRecommendationList: MutableList<DataItem>? = null
    /**
     * Parcelable read from the "badge_data" argument. When it is absent, counts fall back to 0 and
     * every category switch takes its else branch, which uses the movie styling.
     */
    internal var mBadgeData: BadgeDataItem? = null
    /**
     * Set only by the response observer, so it stays null until the first response arrives and the
     * info dialog can receive null.
     */
    private var mBadgeDescription: String? = null
    /**
     * Read from the "_id" argument, then used to choose whose badges to request and passed into
     * each badge dialog.
     */
    internal var mUserID: String? = null
    private var mAdapter: RecommendationBadgesAdapter? = null

    private var mViewModel: RecommendationBadgesModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so observers attached here with the fragment as owner stay
        // registered for the fragment's whole life.
        mViewModel = ViewModelProvider(this).get(RecommendationBadgesModel::class.java)
        attachObserver()
    }

    private fun attachObserver() {
        mViewModel?.response?.observe(this, Observer {
            it?.let { mBadgeDescription = it.badgeDescription }
        })
        mViewModel?.apiError?.observe(this, Observer { error ->
            error?.let {
                showSnackBar(error, activity)
            }
        })
        mViewModel?.isLoading?.observe(this, Observer { isLoading ->
            isLoading?.let {
                showLoading(isLoading)
            }
        })
        // The failure is turned into readable text by ApiFailureTypes before it is shown, while
        // apiError values are shown as they are.
        mViewModel?.onFailure?.observe(this, Observer { failure ->
            failure?.let {
                showSnackBar(ApiFailureTypes().getFailureMessage(failure, activity), activity)
            }
        })


    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recomendation_badge, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run first because the request reads mUserID and mBadgeData, and
        // setRecyclerView reads the list that init creates.
        init()
        hitCountryBadgesApi()
        setRecyclerView()
        setListeners()
    }

    /**
     * Passed to the adapter as its click callback. The tapped item, the user id, the current badge
     * and a true flag build the dialog, which is shown only while an activity exists; its listener
     * is set after show and routes the dialog's progress state to this fragment's loader.
     */
    private val onItemSelected: (DataItem) -> Unit = {
        val dialog = ShowBadgeDialog.newInstance(mUserID, it, true, mBadgeData)
        val ft = activity?.supportFragmentManager?.beginTransaction()
        ft?.let { transaction ->
            dialog.show(transaction, ShowBadgeDialog::class.java.name)
        }
        dialog.setListener(object : ShowBadgeDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)
            }
        })
    }

    private fun setRecyclerView() {
        with(view!!) {
            // Four equal columns of badges.
            recycler_view_badges.layoutManager = GridLayoutManager(activity, 4)
            mAdapter = RecommendationBadgesAdapter(mRecommendationList, onItemSelected)
            recycler_view_badges.adapter = mAdapter
            recycler_view_badges.addItemDecoration(EqualSpacingItemDecoration(16, 2))
        }

    }

    override fun onDestroy() {
        // Runs on GlobalScope, so the analytics call is not tied to this fragment's lifecycle and
        // does not hold up onDestroy.
        GlobalScope.launch {
            Utils.logFireBaseEvents("bagde_pageview", Bundle())
        }
        super.onDestroy()
    }

    private fun init() {
        // The info button is revealed here, and its click is wired later in setListeners.
        view?.img_info_new?.makeVisible()
        mRecommendationList = mutableListOf()
        mBadgeData = arguments?.getParcelable("badge_data")
        mUserID = arguments?.getString("_id")
        setBadgeData()
    }

    private fun setBadgeData() {
        activity?.let { context ->
            mBadgeData?.badgeImage?.let {
                view?.img_badge_main?.loadImg(it, context)
            }
        }
        // The badge count is formatted without a hash, while the friend and everyone counts use
        // returnCount; any missing value is formatted as 0.
        val badgesCount = Utils.returnCountWithoutHash(mBadgeData?.badgeCount ?: 0)
        val fromFriends = Utils.returnCount(mBadgeData?.vsFriend ?: 0)
        val fromEveryOne = Utils.returnCount(mBadgeData?.vsEveryOne ?: 0)
        view?.txt_badges_count?.text = badgesCount
        view?.txt_everyone_count?.text = fromEveryOne
        view?.txt_friends_count?.text = fromFriends
        view?.toolbar?.findViewById<SfuiBoldTextView>(R.id.text_header)?.text = mBadgeData?.title
        // The category picks the dot drawables and the total: books use 5 steps and every other
        // category uses 10. A null or unmatched type falls to the movie styling.
        when (mBadgeData?.type?.let { Utils.getCategory(it) }) {
            Category.RESTAURANT -> {
                setProgress(mBadgeData?.progress ?: 0, 10)
                Utils.setDots(
                    view!!.dots,
                    mBadgeData?.progress,
                    R.drawable.drawable_active_dot_restaurant,
                    R.drawable.drawable_insactive_restaurant,
                    10,
                    activity
                )
            }
            Category.BAR -> {
                setProgress(mBadgeData?.progress ?: 0, 10)
                Utils.setDots(
                    view!!.dots,
                    mBadgeData?.progress,
                    R.drawable.drawable_active_dot_bar,
                    R.drawable.drawable_insactive_bar,
                    10,
                    activity
                )
            }
            Category.SERIES -> {
                setProgress(mBadgeData?.progress ?: 0, 10)
                Utils.setDots(
                    view!!.dots,
                    mBadgeData?.progress,
                    R.drawable.drawable_active_dot_series,
                    R.drawable.drawable_insactive_series,
                    10,
                    activity
                )
            }
            Category.PODCAST -> {
                setProgress(mBadgeData?.progress ?: 0, 10)
                Utils.setDots(
                    view!!.dots,
                    mBadgeData?.progress,
                    R.drawable.drawable_active_dot_podcast,
                    R.drawable.drawable_insactive_podcast,
                    10,
                    activity
                )
            }
            Category.BOOK -> {
                // With a total of 5, a progress of 3 gives 3/5*100 = 60 on the bar, while the same
                // progress in another category gives 30.
                setProgress(mBadgeData?.progress ?: 0, 5)
                Utils.setDots(
                    view!!.dots,
                    mBadgeData?.progress,
                    R.drawable.drawable_active_dot_book,
                    R.drawable.drawable_insactive_book,
                    5,
                    activity
                )
            }
            else -> {
                setProgress(mBadgeData?.progress ?: 0, 10)
                Utils.setDots(
                    view!!.dots,
                    mBadgeData?.progress,
                    R.drawable.drawable_active_dot_movie,
                    R.drawable.drawable_insactive_movie,
                    10,
                    activity
                )
            }
        }
        // The tick appears only when the badge count equals the recommendation target constant; a
        // missing count is compared as 0.
        showHideTick(mBadgeData?.badgeCount ?: 0, Constants.BadgesCount.RECOMMENDATION.type)
    }

    private fun setProgress(badgeProgress: Int, fromTotalProgress: Int) {
        with(view?.progressBar_badgeMAin!!) {
            // Dividing as a double avoids integer division: 7 of 10 gives 0.7*100 = 70, while
            // integer math would give 7/10 = 0. toInt then truncates any fraction.
            val progress = (badgeProgress.toDouble() / fromTotalProgress) * 100
            this.progress = progress.toInt()
        }
    }


    private fun showHideTick(count: Int?, compareTo: Int) {
        // The null check is redundant for the one caller, which already substitutes 0.
        if (count != null && count == compareTo) {
            view?.img_tick?.makeVisible()
        } else {
            view?.img_tick?.makeGone()
        }
    }


    private fun hitCountryBadgesApi() {
        // When offline, no request is made and nothing is shown to the user from here.
        if (Utils.isNetworkAvailable(mContent)) {

            // On the user's own badge, the request uses the logged-in user's id from
            // NavigationManager instead of the argument id; both paths show the loader and are not
            // pull-to-refresh.
            val isCurrentUser = Utils.isCurrentUser(mUserID ?: "")

            if (!isCurrentUser) {
                mViewModel?.getRecommendationBadges(
                    mUserID,
                    mBadgeData?.badgetype,
                    mBadgeData?.type,
                    showLoader = true,
                    pullToRefresh = false
                )
            } else {
                mViewModel?.getRecommendationBadges(
                    NavigationManager.getUserInfo()?.data?.id,
                    mBadgeData?.badgetype,
                    mBadgeData?.type,
                    showLoader = true,
                    pullToRefresh = false
                )
            }
        }
    }

    private fun setListeners() {
        view?.image_back?.setOnClickListener {
            goBack()
        }

        view?.img_info_new?.setOnClickListener {
            // The 0 default is always overwritten, because the when has an else branch. The
            // mapping mirrors setBadgeData, with movie as the fallback.
            var dialogBadgeType = 0
            when (mBadgeData?.type?.let { Utils.getCategory(it) }) {
                Category.RESTAURANT -> {
                    dialogBadgeType = Constants.BadgeInfo.RESTAURANT.type
                }
                Category.BAR -> {
                    dialogBadgeType = Constants.BadgeInfo.BAR.type
                }
                Category.SERIES -> {
                    dialogBadgeType = Constants.BadgeInfo.SERIES.type
                }
                Category.PODCAST -> {
                    dialogBadgeType = Constants.BadgeInfo.PODCAST.type
                }
                Category.BOOK -> {
                    dialogBadgeType = Constants.BadgeInfo.BOOK.type
                }
                else -> {
                    dialogBadgeType = Constants.BadgeInfo.MOVIE.type
                }
            }
            // The description is whatever the latest response held, and is null if no response has
            // arrived yet.
            val dialog = RecommendationBadgeInfo.newInstance(dialogBadgeType, mBadgeDescription)
            val ft = activity?.supportFragmentManager?.beginTransaction()
            ft?.let { transaction ->
                dialog.show(transaction, RecommendationBadgeInfo::class.java.name)
            }
        }
    }
}
