package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

// This file shows part 8 of the TestPodCastFindFragment class. This part holds the
// click handlers for the carousel lock, personalize, invite and scroll actions, and the
// helper that logs the personalize event.
// Members used here, declared in other parts:
//   fun getMCategory(): Int?
//   fun hitApiForBigCarousel()
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {
    private var mCategory: Int? = null

    /**
     * Only 5 and 6 open a screen. Any other value does nothing. Both branches send the same bundle
     * and differ only in the analytics label and fragment_type (149 or 156).
     */
    override fun onLockClick(mComingValue: Int) {
        if (mComingValue == 5) {
            // The unlock event is launched on ioScope, so navigation below does not wait for it to
            // be sent.
            ioScope.launch {
                MixPanelUtils.eventUnlockCarousels(
                    getMCategory(),
                    "Because you like genre"
                )
            }
            val bundle = Bundle()
            // A null category is sent as 0 and a missing user id as "", so the bundle always
            // carries both keys.
            bundle.putInt("category", mCategory ?: 0)
            bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
            bundle.putBoolean("is_from_find", true)
            // Both lock paths mark is_from_find_genre. The personalize path below does not.
            bundle.putBoolean("is_from_find_genre", true)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("select_stream_genre", 1)
            intent.putExtra("fragment_type", 149)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        } else if (mComingValue == 6) {
            ioScope.launch {
                MixPanelUtils.eventUnlockCarousels(
                    getMCategory(),
                    "Because you love item"
                )
            }
            val bundle = Bundle()
            bundle.putInt("category", mCategory ?: 0)
            bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
            bundle.putBoolean("is_from_find", true)
            bundle.putBoolean("is_from_find_genre", true)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("select_stream_genre", 1)
            intent.putExtra("fragment_type", 156)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    override fun onPersonalizeButtonClick() {
        // When singleClick() rejects the tap, nothing happens: there is no navigation and no
        // event.
        if (Utils.singleClick()) {
            ioScope.launch {
                val bundle1 = Bundle()
                bundle1.putString(
                    "mediatype", Utils.getEventCategoryName(
                        getMCategory() ?: 0
                    )
                )
                Utils.logFireBaseEvents(
                    "Personalize Category",
                    bundle1
                )
            }

            val bundle = Bundle()
            bundle.putInt("category", mCategory ?: 0)
            bundle.putString("user_id", NavigationManager.getUserInfo()?.data?.id ?: "")
            bundle.putBoolean("is_from_find", true)
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("select_stream_genre", 1)
            intent.putExtra("fragment_type", 149)
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)

            logMixPanelEventOnButtonClick()
        }
    }

    override fun onInviteFriendsClick() {
        addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
    }

    override fun hitApiForBigCarouselOnScroll() {
        hitApiForBigCarousel()
    }

    /**
     * Sends "Personalize Category" with the category name under "mediatype", using 0 when the
     * category is null. It runs on ioScope, so the caller returns before the event is logged.
     */
    private fun logMixPanelEventOnButtonClick() {
        ioScope.launch {
            val bundle = Bundle()
            bundle.putString(
                "mediatype", Utils.getEventCategoryName(
                    getMCategory() ?: 0
                )
            )
            Utils.logFireBaseEvents(
                "Personalize Category",
                bundle
            )
        }
    }
}
