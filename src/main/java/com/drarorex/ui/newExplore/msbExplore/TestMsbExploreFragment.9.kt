package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {
  var mCategory: Int? = null
  private var mIsStreamingSelect = false
  var mStreamingList: List<Any>? = null

  override fun onPersonalizeButtonClick() {
    // Everything below, navigation and both log calls included, runs only when Utils.singleClick()
    // returns true.
    if (Utils.singleClick()) {
      // The event is launched on ioScope, so the navigation below proceeds without waiting for it.
      ioScope.launch {
        val issueEventBundle = Bundle()
        // A null mCategory is logged, and later passed on, as category 0.
        issueEventBundle.putString("mediatype", Utils.getEventCategoryName(mCategory ?: 0))
        Utils.logFireBaseEvents("Personalize Category", issueEventBundle)
      }

      val arg = Bundle().apply {
        putInt("category", mCategory ?: 0)
        putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
        putBoolean("is_from_find", true)
      }
      var intent = Intent(lifecycleActivity, NavigationActivity::class.java)
      // Only movies and series with a non-empty streaming list, while no streaming selection is active, get 0
      if (
        (mCategory != null && mCategory == Utils.getCategoryInteger(Category.MOVIE)) ||
        (mCategory != null && mCategory == Utils.getCategoryInteger(Category.SERIES))
      ) {
        if (mIsStreamingSelect) {
          intent.putExtra("select_stream_genre", 1)
        } else if (!mStreamingList.isNullOrEmpty()) {
          intent.putExtra("select_stream_genre", 0)
        } else {
          intent.putExtra("select_stream_genre", 1)
        }
      } else {
        intent.putExtra("select_stream_genre", 1)
      }
      intent.putExtra("fragment_type", 149)
      // The arguments travel as one nested Bundle under "data", not as separate intent extras.
      intent.putExtra("data", arg)
      NavigationManager.showDetails(lifecycleActivity, intent)

      logMixPanelEventOnButtonClick()
    }
  }

  /**
   * Sends a Firebase event with the same name and payload as the one launched in
   * onPersonalizeButtonClick.
   */
  private fun logMixPanelEventOnButtonClick(){
    ioScope.launch {
      val bundle = Bundle()
      bundle.putString("mediatype",Utils.getEventCategoryName(mCategory ?: 0))
      Utils.logFireBaseEvents("Personalize Category",bundle)
    }
  }

  override fun onInviteFriendsClick() {
    addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
  }

  override fun hitApiForBigCarouselOnScroll() {
    hitApiForBigCarousel()
  }
}
