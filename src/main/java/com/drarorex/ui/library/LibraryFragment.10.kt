package com.drarorex.ui.library

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.LatestBookmarksAdapter
import com.drarorex.adapter.ProfileLatestRatingsAdapter
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.rating.UpdateReview
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.ListType
import com.drarorex.utils.Utils
import com.drarorex.utils.browse
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener
import unnamed.Preferences

class LibraryFragment : BaseFragment(), View.OnClickListener {

  private var builder: GuideView.Builder? = null
  private var mStartTime: Long? = null
  internal var userID: String? = null
  internal var mIsMyProfile = false
  private var mIsNotFriend = true
  private var mListType: ListType? = null
  internal var mBookmarkAdapter: LatestBookmarksAdapter? = null
  internal var mRecommendationAdapter: ProfileLatestRatingsAdapter? = null
  private val onLoadMore = {
  }
  private var mIsInstanameFound = false
  private var mGuideView: GuideView? = null
  internal var mRecommendationList: List<LibraryDataItem>? = null
  internal var mBookmarksList: List<LibraryDataItem>? = null
  private var mCommentFeedPosition: Int? = null

  private fun showHideInstaName(instaName: String?) {
    if (!instaName.isNullOrEmpty()) {
      val layInsta: LinearLayout = requireView().findViewById(R.id.layout_instagram)
      layInsta.makeVisible()
      val name = "@" + instaName.trim()
      val textView: SfuiRegularTextView = requireView().findViewById(R.id.txt_insta_name)
      textView.text = name
      mIsInstanameFound = true
    } else {
      mIsInstanameFound = false
      val userId = userID
      val layInsta: LinearLayout = requireView().findViewById(R.id.layout_instagram)
      // A null userID is checked as "". The current user with no Instagram name sees a prompt to
      // set one; other profiles hide the row.
      if (Utils.isCurrentUser(userId ?: "")) {
        layInsta.makeVisible()
        val textView: SfuiRegularTextView = requireView().findViewById(R.id.txt_insta_name)
        textView.text = getString(R.string.set_insta_username)
      } else {
        layInsta.makeGone()
      }
    }
  }

  override fun getOnLoadMore(): () -> Unit {
    return onLoadMore
  }

  override fun onDestroy() {
    super.onDestroy()
    (EventBus.getDefault().unregister(this))
  }

  override fun onDestroyView() {
    // Page-view analytics are sent only when viewing someone else's profile.
    if (!mIsMyProfile) sendAnalyticsData()
    super.onDestroyView()
  }

  //Send Analytics
  private fun sendAnalyticsData() {
    GlobalScope.launch {
      val params = Bundle()
      // "screen_time" is added only when a start time was recorded.
      mStartTime?.let { params.putInt("screen_time", Utils.getTimeSpend(it)) }
      Utils.logFireBaseEvents("friendprofile_pageview", params)
    }
  }

  private fun sendShareAnalytics() {
    ioScope.launch {

      val textView: SfuiSemiBoldTextView = requireView().findViewById(R.id.txt_user_name)
      val currentUser = textView.text
      val params = Bundle()
      // "own" takes priority over "not_Friend", which takes priority over "friend".
      if (mIsMyProfile)
        params.putString("share_who", "own")
      else if (mIsNotFriend)
        params.putString("share_who", "not_Friend")
      else
        params.putString("share_who", "friend")

      params.putString("share_name", currentUser.toString())
      Utils.logFireBaseEvents("profile_share", params)
    }
  }

  private fun sendFriendAddedFromTabAnalytics() {
    ioScope.launch {
      trackFriendAddedFromTab()
    }
  }

  private fun openInstagramProfile() {
    val textView: SfuiRegularTextView = requireView().findViewById(R.id.txt_insta_name)
    val userId =
        textView.text.trim().removePrefix("@")
    lifecycleActivity?.browse("https://instagram.com/_u/$userId", false)
  }

  //Showcase tutorials
  fun showTutorials() {
    if (Preferences.prefs?.getBoolean("library_inspiration", false) == true) return
    builder =
        GuideView.Builder(lifecycleActivity)
            .setContentText(getString(R.string.library_tutorials_1))
            .setDismissType(DismissType.anywhere)
            .setTargetView(requireView().findViewById<ConstraintLayout>(R.id.header))
            .setGuideListener(object : GuideListener {
              // Dismissing on the follow or mutual-friends view points the builder at
              // layout_badges with a new text. Every branch that doesn't return then builds and
              // shows a fresh guide from the builder's current target and text.
              override fun onDismiss(view: View) {
                when (view.id) {
                  R.id.txt_follow -> {
                    builder
                        ?.setTargetView(requireView().findViewById<View>(R.id.layout_badges))
                        ?.setContentText(getString(R.string.library_tutorials_3))
                        ?.build()
                  }
                  R.id.txt_mutual_friends -> {
                    builder?.setTargetView(
                        requireView().findViewById<View>(R.id.layout_badges)
                    )
                        ?.setContentText(getString(R.string.library_tutorials_2))?.build()
                  }
                  2131363826 -> return
                  else -> {
                  }
                }

                mGuideView = builder?.build()
                mGuideView?.show()
              }
            })
    mGuideView = builder?.build()
    mGuideView?.show()
    Preferences.prefs?.saveValue("library_inspiration", true)

  }

  //If no rating then hide views
  internal fun showHideRatingList() {
    // A null list counts as non-empty, so the heading and list stay visible until an empty list is
    // set.
    if (mRecommendationList?.isEmpty() == true){
      val view: SfuiBoldTextView = requireView().findViewById(R.id.txt_latest_rating)
      view.makeGone()
      val list: RecyclerView = requireView().findViewById(R.id.list_latest_rating)
      list.makeGone()
    }else{
      val view: SfuiBoldTextView = requireView().findViewById(R.id.txt_latest_rating)
      view.makeVisible()
      val list: RecyclerView = requireView().findViewById(R.id.list_latest_rating)
      list.makeVisible()
    }
  }

  private fun showHideBookmark() {
    if (mBookmarksList?.isEmpty() == true) {

    }
  }

  private fun openReplyOnCommentDialog(data: LibraryDataItem?, isBookmark: Boolean) {
    // A missing item id is passed as "" and a missing type as 0.
    val dataID = data?.id ?: ""
    // Bookmarks pass the id in the fourth argument with the converted activity type. Ratings pass
    // it in the first argument with the raw type.
    val dialog = if (isBookmark) {
      val type =
        if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom else LikeOnActivityType.Bookmark
      ReplyOnReviewDialog.newInstance(null, "", "", dataID, "For_Rating", type.type, Utils.getActivityTypeConverted(data?.type?:0).type)

    } else {
      val type = if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom else LikeOnActivityType.Bookmark
      ReplyOnReviewDialog.newInstance(dataID, "", "", null, "For_Rating", type.type, data?.type?:0)
    }
    // The dialog is shown only while a host activity is available.
    val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
    ft?.run {
      dialog.show(ft, ReplyOnReviewDialog::class.java.name)
    }
  }

  /**
   * Updates the adapters, so it runs on the main thread. It does nothing until
   * mCommentFeedPosition is set, and it applies the same position to both adapters.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateRating(review: UpdateReview) {
    mCommentFeedPosition?.let {
      mRecommendationAdapter?.updateDataItem(it, review)
      mBookmarkAdapter?.updateDataItem(it, review)
    }
  }
}
