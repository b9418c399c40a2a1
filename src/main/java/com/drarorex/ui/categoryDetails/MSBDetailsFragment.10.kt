package com.drarorex.ui.categoryDetails

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.CategoryInfoDetailsAdapter
import com.drarorex.adapter.ViewPagerDetailsTabs
import com.drarorex.data.categorydetails.CastCrewData
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.ListDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.loadImgProfile
import com.google.android.material.appbar.AppBarLayout

class MSBDetailsFragment : BaseFragment() {

    internal var mViewModel: CategoryDetailsModel? = null // ui logic
    private var mPagerAdapter: ViewPagerDetailsTabs? = null // details tabs adapter

    private var mTitle: String? = null

    private var mPosterUrl: String? = null
    private var mPostShareLink: String? = null    // shareable link of the post


    private var mSelectedTab: Int? = null
    internal var mReferenceId: String? = null
    internal var mCategory: Category? = null
    private var mInfoDataList: MutableList<Any> = mutableListOf()
    /**
     * Starts at 1 and is bumped before each further request, so the first load-more asks for page
     * 2.
     */
    private var mPageNoForFeature = 1
    private var isAppBarCollapsed: Boolean? = null

    private var mInfoAdapter: CategoryInfoDetailsAdapter? = null

    /**
     * An item without an id opens the detail screen with an empty reference id.
     */
    private val onSuggestionClick: (ListDataItem) -> Unit = { item ->
        NavigationManager.moveToDetailScreen(
            item.id?.getReferenceId() ?: "",
            item
        )
    }

    private val onCastCrewClick: (CastCrewData) -> Unit = { item ->
        NavigationManager.openCastCrewDetailScreen(lifecycleActivity as AppCompatActivity, item.id.toString())
    }

    // Loads the next page of featured items
    private val loadMore: () -> Unit = {
        mPageNoForFeature++
        hitApi()
    }

    fun buzzClickControl() {
        if (isUserLoggedIn()) {
            showBuzzDialog(mReferenceId)
        } else {
            // Guests go to the login screen instead of the buzz dialog.
            NavigationManager.goToLoginScreen(lifecycleActivity, "detail")
        }
    }


    fun shareFunctionalityControl() {
        if (Utils.singleClick()) {
            // && binds tighter than ||, so a fresh link is requested whenever mPostShareLink is
            // null, even offline, or when online and mShareText is null; otherwise text and link
            // are shared, joined by one space.
            if (Utils.isNetworkAvailable(mContent) &&
                    mShareText == null ||
                    mPostShareLink == null) {
                mViewModel?.getShareableLink(mReferenceId ?: "", Utils.getCategoryInteger(mCategory))
            } else {
                val postedText = (mShareText + " " + mPostShareLink)
                NavigationManager.share(lifecycleActivity, getString(R.string.view_post), postedText)
            }
        }
    }

    /**
     * Missing ids are passed as empty strings; with no activity the dialog is not shown.
     */
    private fun openReplyOnCommentDialog(boomarkId: String?, boomarkCommentId: String?, activity: AppCompatActivity?) {
        val mDialog = ReplyOnReviewDialog.newInstance(null,
                boomarkCommentId ?: "",
                "",
                boomarkId ?: "",
                "For_BUZZ")
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.let { mDialog.show(transaction, ReplyOnReviewDialog::class.java.name) }
    }

    // Draws the initials when there is no url, otherwise loads the profile image.
    private fun loadProfilePic(url: String?,
                               firstName: String?,
                               lastName: String?,
                               imgView: ImageView) {

        // An empty url counts as missing, so the initials are drawn.
        if (url.isNullOrEmpty()) {
            val typeface = Typeface.createFromAsset(context?.assets, "fonts/KPSans-Bold.otf")
            imgView.loadCharacterOnImageRound(
                width = context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                height = context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                firstname = firstName,
                lastName = lastName,
                backGroundColor = context?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                textColor = context?.let { ContextCompat.getColor(it, R.color.white) },
                size = context?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                typeFace = typeface,
                activityContext = lifecycleActivity as Context?
            )

        } else {
            // Clears the previous image before the profile image is loaded.
            imgView.setImageResource(0)
            lifecycleActivity?.let {context->
                imgView.loadImgProfile(
                    width = 80,
                    height = 80,
                    size = context.resources.getDimensionPixelSize(R.dimen._8sdp),
                    firstName = firstName,
                    lastName = lastName,
                    url = url,
                    context = context
                )
            }
        }
    }

    private fun setRatingListFragValues(response: ReviewTabListResponse?, responseCategory: CategoryDetailsResponse?) {
        // Requires a pager adapter whose tab 1 is a RatingListFragment and a non-null mCategory;
        // otherwise the cast or the !! throws.
        val fragment = mPagerAdapter?.getItem(1) as RatingListFragment
        fragment.setDataRB(
            response,
            mCategory!!,
            mReferenceId ?: "",
            mPosterUrl ?: "",
            mTitle ?: "",
            responseCategory
        )
    }

    fun setInfoRecyclerViewList() {


        var mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        // Must run after the view exists, since each findViewById result here is force-unwrapped.
        view?.findViewById<RecyclerView>(R.id.recycler_view_info)!!.layoutManager = mLayoutManager

        mInfoAdapter =
            CategoryInfoDetailsAdapter(
                mInfoDataList,
                onSuggestionClick,
                onCastCrewClick,
                loadMore
            )


        view?.findViewById<RecyclerView>(R.id.recycler_view_info)!!.adapter = mInfoAdapter
        // The scroll listener gets the same layout manager that was set on the list.
        mInfoAdapter?.setScrollListener(
            view?.findViewById<RecyclerView>(R.id.recycler_view_info)!!,
            mLayoutManager
        )
    }


    fun setRecommendationItemList(list: List<RecommendData>?) {
        mInfoAdapter?.addRecommendList(list)
    }


    fun buttonTabsCLick(value: Int) {
        // Tab 0 stores 102 and shows list 2; any other value stores 103 and shows list 0.
        if (value == 0) {
            // The app bar is collapsed only when it is known to be expanded; a null state leaves
            // it as is.
            if (isAppBarCollapsed == false) view?.findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
            mSelectedTab = 102
            showWhichRecyclerView(2)

        } else {
            if (isAppBarCollapsed == false) view?.findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
            mSelectedTab = 103
            showWhichRecyclerView(0)

        }


    }

    fun setData(category: Category?, dataList: List<Any>, postid: String) {
        // A new list replaces the previous one rather than appending to it.
        mInfoDataList = mutableListOf()
        mInfoDataList.addAll(dataList)
        mInfoAdapter?.getCategory(category)
        mInfoAdapter?.notifyDataSetChanged()
    }


    fun setStreaming(list: List<com.drarorex.data.streamingService.DataItem>?) {
        mInfoAdapter?.addDataToStreamingList(list)
    }

    fun setFeatured(list: List<ListDataItem>?, count: Int) {
        mInfoAdapter?.addDataToFeaturedList(list, count)
        mInfoAdapter?.notifyDataSetChanged()
        // Passes true when this page holds fewer than Constants.LOAD_MORE_LIMIT items, treating a
        // null list as 0 items; a full page passes false.
        mInfoAdapter?.updateLoadMore((list?.size ?: 0) < Constants.LOAD_MORE_LIMIT)

    }

    private fun hitApi() {
        mViewModel?.getFeaturesList(mPageNoForFeature, mReferenceId ?: "", true)

    }


    fun setRecommendationLoading(executeRecommendationAPI: () -> Unit, onItemSelected: (RecommendData) -> Unit) {
        mInfoAdapter?.addRecommendListLoading(executeRecommendationAPI,
            onItemSelected)
    }

    private fun setLayoutMargin(pixel: Int, buttonsMargin: Int) {
    }


}
