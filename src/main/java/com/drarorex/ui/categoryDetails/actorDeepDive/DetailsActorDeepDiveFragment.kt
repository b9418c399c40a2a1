/*
 * Builds a person deep-dive screen: a header with picture, name, movie and series counts,
 * department and a rated-progress bar, above a non-swipeable pager holding a movie page and a
 * series page. onCreate reads the arguments, clears the shared counts, gets the view model and
 * registers its observers; onViewCreated fills the header from the arguments, builds the pager,
 * wires back and share, and requests the details after a 500 ms delay. The details observer feeds
 * setValues, which may start a second request for a share link, stores the counts in the
 * companion, passes them to the two pages and draws the progress. The public update and select
 * methods let other code adjust progress and switch pages later.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkRequest
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveDataItem
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.CategoryDetailsModel
import com.drarorex.ui.trendingListDetail.ViewPagerAdminList
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DetailsActorDeepDiveFragment : BaseFragment() {

    companion object {
        /**
         * Companion fields are shared by every instance of this fragment; onCreate resets them and
         * setValues overwrites them with the response counts.
         */
        var mMovieCount: Int = 0

        var mTvShowsCount: Int = 0
    }

    private var mViewModel: CategoryDetailsModel? = null
    private var mPageNo: Int = 1
    private var mViewPagerAdapter: ViewPagerAdminList? = null
    private var mMovieObject: ActorFilmographyDeepDiveFragment? = null
    private var mTvShowObject: ActorFilmographyDeepDiveFragment? = null
    /**
     * Rated and total counts drive the progress text and bar; updateProgressBar changes the rated
     * count locally without a new request.
     */
    private var mRatedItems: Int = 0
    private var mTotalCount: Int = 0
    private var mPersonIDForBranchLink: String? = null
    private var mPersonBranchLink: String? = null
    /**
     * Sent as removeRated in each details request; nothing here changes it from 0.
     */
    private var mRemoveRatedValue: Int = 0
    private var mPersonID: Int = 0
    private var mIsCastCrew: Boolean = false
    private var mDetailsTitle: String? = null
    private var mPersonFullName: String? = null
    private var mPersonProfilePic: String? = null
    private var mCastCrew: String = ""

    //Bundle Values Handling
    private fun initDataFromBundleValues() {
        if (arguments != null) {
            arguments?.let {
                mPersonID = it.getInt("PERSON_ID")
                mPersonFullName = it.getString("PERSON_NAME")
                mPersonProfilePic = it.getString("PERSON_PICTURE")
                mIsCastCrew = it.getBoolean("CAST_CREW_BOOL")
                mDetailsTitle = it.getString("DETAIL_PAGE_TITLE")

            }
        }

        // This label is only used in the analytics event sent from setValues.
        mCastCrew = if (mIsCastCrew) "Cast" else "Crew"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_details_actor_deep_dive, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared so counts left by an earlier instance are not passed to the pages before this
        // person's details arrive.
        mMovieCount = 0
        mTvShowsCount = 0
        initDataFromBundleValues()
        mViewModel = ViewModelProvider(this).get(CategoryDetailsModel::class.java)
        // Observers use the fragment itself as lifecycle owner, so they stay registered while the
        // view is destroyed and recreated.
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setViewPager()
        setListeners()
        uiScope.launch {
            // The request runs 500 ms after the view is created; the isAdded check skips it if the
            // fragment was detached during the wait.
            delay(500)
            if (isAdded) hitApi()
        }
    }

    private fun initViews() {
        if (!mPersonProfilePic.isNullOrEmpty()) {
            // The sharp picture goes in the foreground image and a blurred copy of the same
            // picture in the background.
            ImageLoadingUtils.loadActorImage(mPersonProfilePic ?: "", view?.findViewById(R.id.img_actor_deep_dive))
            ImageLoadingUtils.loadBlurryImageOnProfile(mPersonProfilePic ?: "", view?.findViewById(R.id.img_actor_deep_dive_background))
        }

        if (!mPersonFullName.isNullOrEmpty()) view?.findViewById<SfuiBoldTextView>(R.id.txt_actor_deep_dive)?.text = mPersonFullName ?: ""
    }

    private fun setViewPager() {
        // Pages are added in order, movie at index 0 and series at index 1, which selectMoviesTab
        // and selectTVShowTab rely on.
        mViewPagerAdapter = ViewPagerAdminList(childFragmentManager)
        mMovieObject = ActorFilmographyDeepDiveFragment.newInstance(mPersonID, Utils.getCategoryInteger(Category.MOVIE), mPersonFullName)
        mMovieObject?.let {
            mViewPagerAdapter?.addFragment(it, "")
        }
        mTvShowObject = ActorFilmographyDeepDiveFragment.newInstance(mPersonID, Utils.getCategoryInteger(Category.SERIES), mPersonFullName)
        mTvShowObject?.let {
            mViewPagerAdapter?.addFragment(it, "")
        }

        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_actor_deep_dive)?.adapter = mViewPagerAdapter
        // With paging off, pages change only through selectMoviesTab and selectTVShowTab.
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_actor_deep_dive)?.setPagingEnabled(false)
    }

    private fun setListeners() {
        view?.findViewById<AppCompatImageView>(R.id.img_back_actor_deep_dive)?.setOnClickListener { goBack() }
        view?.findViewById<AppCompatImageView>(R.id.img_share_actor_deep_dive)?.setOnClickListener {
            // The share text is set in setValues, and the link comes from the details response or
            // from the branch-link observer.
            NavigationManager.share(lifecycleActivity as Activity, getString(R.string.view_post), mShareText + " " + mPersonBranchLink)
        }
    }

    fun hitApi() {
        mViewModel?.getActorDeepDiveDetails(CollectionRequest().apply {
            // Always asks for page 1 with the movie category and the current region in upper case.
            countryCODE = CurrentRegionHelper.getCurrentRegion(lifecycleActivity as Context)?.toUpperCase()
            page = mPageNo
            type = Utils.getCategoryInteger(Category.MOVIE)
            removeRated = mRemoveRatedValue
            personId = mPersonID
        }, false)
    }

    private fun hitApiForActorBranchLink() {
        mViewModel?.getActorDeepDiveBranchLink(ActorDeepDiveBranchLinkRequest().apply {
            // The id is the personID string taken from the details response in setValues.
            id = mPersonIDForBranchLink
        }, false)
    }

    private fun attachObserver() {

        mViewModel?.responseActorDeepDiveDetails?.observe(this, Observer {
            // Only the first item of the response is used; a null or empty list leaves the screen
            // unchanged.
            if (it != null && !it.data.isNullOrEmpty()) {
                setValues(it.data!![0]);
            }
        })

        mViewModel?.responseActorDeepDiveBranchLink?.observe(this, Observer {
            it?.let {
                // An empty link is ignored, so any earlier value is kept.
                it.data?.let { data ->
                    if (data.isNotEmpty()) {
                        mPersonBranchLink = data
                    }
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setValues(dataItem: ActorDeepDiveDataItem?) {
        Log.e("DetailsActor", "setValues: $dataItem")

        mPersonIDForBranchLink = dataItem?.personID ?: ""
        mPersonBranchLink = dataItem?.branchLink ?: ""

        // A separate link request is made only when the details response has no link; its result
        // arrives through the observer in attachObserver.
        if (mPersonBranchLink.isNullOrEmpty()) {
            hitApiForActorBranchLink()
        }

        // Only a missing or empty name is filled from the response.
        if (mPersonFullName.isNullOrEmpty()) {
            mPersonFullName = dataItem?.name ?: ""
            view?.findViewById<SfuiBoldTextView>(R.id.txt_actor_deep_dive)?.text = mPersonFullName
        }

        mShareText = "Check out $mPersonFullName's profile on Drarorex! "

        // The response picture is loaded only when the argument picture is an empty string; a null
        // argument does not pass this check.
        if (mPersonProfilePic?.isEmpty() == true) {
            ImageLoadingUtils.loadActorImage(dataItem?.profilePicture
                    ?: "", view?.findViewById(R.id.img_actor_deep_dive))
            ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlurWithNoShimmer(requireView().findViewById(R.id.img_actor_deep_dive_background),
                    dataItem?.profilePicture ?: "", R.drawable.movies_bgcrousel_background)
        }

        val moviesCount = dataItem?.totalMoviesCount ?: 0
        val tvShowsCount = dataItem?.totalTvShowsCount ?: 0

        // Stored in the companion so updateMovieCountForTVShowTab and updateTvSHowCountForMovieTab
        // can send them again later.
        mMovieCount = moviesCount
        mTvShowsCount = tvShowsCount

        // The series page receives the movie count and the movie page receives the series count.
        mTvShowObject?.updateMovieTabCount(mMovieCount)
        mMovieObject?.updateTvShowTabCount(mTvShowsCount)

        // A zero count is shown as "-" rather than "0".
        if (moviesCount == 0) {
            view?.findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count_actor_deep_dive)?.text = "-"
        } else {
            view?.findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count_actor_deep_dive)?.text = moviesCount.toString()
        }

        if (tvShowsCount == 0) {
            view?.findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count_actor_deep_dive)?.text = "-"
        } else {
            view?.findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count_actor_deep_dive)?.text = tvShowsCount.toString()
        }

        view?.findViewById<SfuiRegularTextView>(R.id.txt_actor_deep_dive_genre)?.text = dataItem?.knownForDepartment ?: ""

        mRatedItems = dataItem?.ratedCount ?: 0
        mTotalCount = dataItem?.totalCount ?: 0

        setProgressBar(mRatedItems, mTotalCount)

        // The analytics event runs in a coroutine on uiScope with the name, detail-page title and
        // cast/crew label.
        uiScope.launch {
            MixPanelUtils.actorPersonLoad(mPersonFullName ?: "", mDetailsTitle ?: "", mCastCrew)
        }
    }

    fun updateMovieCountForTVShowTab() {
        // Sends the stored movie count to the series page again, using the same pairing as
        // setValues.
        mTvShowObject?.updateMovieTabCount(mMovieCount)
    }

    fun updateTvSHowCountForMovieTab() {
        mMovieObject?.updateTvShowTabCount(mTvShowsCount)
    }

    @SuppressLint("SetTextI18n")
    private fun setProgressBar(ratedItems: Int, totalCount: Int) {
        view?.findViewById<SfuiRegularTextView>(R.id.txt_rating_count_actor_deep_dive)?.text = TextUtils.concat(ratedItems.toString(), "/", totalCount.toString(), " rated")
        // For example, 3 rated out of 12 gives 25.0, so the bar shows 25; with both values zero,
        // 0/0 is NaN and toInt turns it into 0.
        val perc: Double = (ratedItems.toDouble() / totalCount) * 100
        view?.findViewById<ProgressBar>(R.id.progress_actor_deep_dive)?.progress = perc.toInt()
    }

    fun showConfetti() {
        // Passes the call on to showKettiAnimation, which it inherits from BaseFragment.
        showKettiAnimation()
    }

    fun updateProgressBar(valueToUpdateProgress: Boolean, updatedRating: Int?) {
        // A true flag always adds one rated item, whatever updatedRating holds.
        if (valueToUpdateProgress) {
            setProgressBar(++mRatedItems, mTotalCount)
        } else {
            when {
                // A rating of 0 removes one rated item and a positive rating adds one; a null or
                // negative rating only redraws with the current counts.
                updatedRating == 0 -> {
                    --mRatedItems
                    setProgressBar(mRatedItems, mTotalCount)
                }
                (updatedRating ?: 0) > 0 -> {
                    ++mRatedItems
                    setProgressBar(mRatedItems, mTotalCount)
                }
                else -> setProgressBar(mRatedItems, mTotalCount)
            }
        }
    }

    fun selectMoviesTab() {
        // Index 0 is the movie page added first in setViewPager.
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_actor_deep_dive)?.currentItem = 0
    }

    fun selectTVShowTab() {
        // Index 1 is the series page added second in setViewPager.
        view?.findViewById<NoSwipeViewPager>(R.id.view_pager_actor_deep_dive)?.currentItem = 1
    }

}
