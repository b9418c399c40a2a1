package com.drarorex.ui.library

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.follow.FollowRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Preferences

@SuppressLint("CheckResult", "SetTextI18n")
class LibraryFragment : BaseFragment(), View.OnClickListener {

    private val onConfirmed: () -> Unit
    private var mRequestFollowUnFollow: FollowRequest? = null
    var userID: String? = null
    /**
     * Holds the follow state that the text_follow click switches on: 0, 1 or 2.
     */
    var mFollowFollowingStatus = 0
    var mUserList: MutableList<Any>? = null
    private var mViewModel: ProfileModel? = null
    var mIsProfileInfoOnly: Boolean = false
    var mHeroInvite: Boolean = false

    override fun onClick(v: View?) {
        when (v?.id) {
            // These four raw resource ids all open the like-minded dialog.
            2131362851, 2131362852, 2131364552, 2131364553 -> {
                showLikeMindedDailog()
            }
            R.id.layout_followers -> {
                if (isUserLoggedIn()) {
                    perFomAnimation(requireView().findViewById(R.id.layout_followers))
                    // The early return leaves onClick after the click animation has already
                    // played.
                    NavigationManager.followFollowers(
                        getLifecycleActivity() ?: return,
                        1,
                        userID ?: ""
                    )
                } else {
                    NavigationManager.goToLoginScreen(getLifecycleActivity(), "friendprofile")
                }

            }
            R.id.layout_following -> {
                if (isUserLoggedIn()) {
                    perFomAnimation(requireView().findViewById(R.id.layout_following))
                    NavigationManager.followFollowers(
                        getLifecycleActivity()
                            ?: return, 2, userID ?: ""
                    )
                } else {
                    NavigationManager.goToLoginScreen(getLifecycleActivity(), "friendprofile")
                }
            }
            R.id.img_profile_help -> {
                (Preferences.prefs)?.saveValue("FIRST_TIME_HELPER_TO_OPEN", false)
                val showInviteScreenFirst =
                    (Preferences.prefs)?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true)

                // The key defaults to true when absent, and a null prefs gives null here, which is
                // not false, so both cases fall to the else branch.
                if (showInviteScreenFirst == false) {
                    // Once the invite screen has been passed, a hero invite opens fragment type
                    // 152 and every other user opens 151.
                    if (mHeroInvite) {
                        val showInviteNextIntent =
                            Intent(
                                getLifecycleActivity(),
                                NavigationActivity::class.java
                            )
                        showInviteNextIntent.putExtra(
                            "fragment_type",
                            152
                        )
                        NavigationManager.showDetails(
                            getLifecycleActivity(),
                            showInviteNextIntent
                        )
                    } else {
                        val showInviteNextIntent =
                            Intent(
                                getLifecycleActivity(),
                                NavigationActivity::class.java
                            )
                        showInviteNextIntent.putExtra(
                            "fragment_type",
                            151
                        )
                        NavigationManager.showDetails(
                            getLifecycleActivity(),
                            showInviteNextIntent
                        )
                    }

                } else {
                    // While the invite screen is still to be shown first, a hero invite opens
                    // nothing and other users get fragment type 151.
                    if (!mHeroInvite) {
                        val intent1 = Intent(
                            getLifecycleActivity(),
                            NavigationActivity::class.java
                        )
                        intent1.putExtra("fragment_type", 151)
                        NavigationManager.showDetails(
                            getLifecycleActivity(),
                            intent1
                        )
                    }
                }
            }
            R.id.text_follow -> {
                if (isUserLoggedIn()) {
                    perFomAnimation(requireView().findViewById(R.id.text_follow))

                    // A new request is built on every tap. The user id may be null if no user info
                    // is loaded.
                    mRequestFollowUnFollow = FollowRequest()
                    mRequestFollowUnFollow?.userId = NavigationManager.getUserInfo()?.data?.id
                    mRequestFollowUnFollow?.friendId = userID

                    // Status 0 follows, 2 cancels the pending request, and 1 asks for confirmation
                    // through onConfirmed. Any other value does nothing.
                    when (mFollowFollowingStatus) {
                        0 -> {
                            // Because && short-circuits, singleClick is not consulted when the
                            // network check fails. The analytics events fire only when the follow
                            // request is also sent.
                            if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                getIoScope().launch {
                                    val people = resources.getString(R.string.people)
                                    MixPanelUtils.addedFriendEvent("Profile", people)
                                }
                                sendFriendAddedFromTabAnalytics()
                                mRequestFollowUnFollow?.let { followRequest ->
                                    mViewModel?.followUser(followRequest)
                                }
                            }
                        }
                        2 -> {
                            if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                mRequestFollowUnFollow?.friendId?.let {
                                    mViewModel?.cancelRequest(it)
                                }
                            }
                        }
                        1 -> {
                            Utils.showAlertDialog(
                                context,
                                getString(R.string.app_name),
                                getString(R.string.unfollow_user_dialog), onConfirmed, null
                            )
                        }

                    }
                } else {
                    NavigationManager.goToLoginScreen(getLifecycleActivity(), "friendprofile")
                }
            }

            2131363215 -> {
                requireView().findViewById<View>(R.id.layout_selectCategory)?.let { selectCategory ->
                    val mintLocation = selectCategory.y.toInt()
                    requireView().findViewById<RecyclerView>(R.id.list_latest_rating)
                        ?.scrollTo(0, mintLocation)
                }
            }

            R.id.layout_movie -> {
                perFomAnimation(requireView().findViewById(R.id.layout_movie))
                getIoScope().launch { sendMovieEvent() }
                // Movie, podcast, book and series pass 106, while bar and restaurant pass 107.
                msbCollectionScreen(Category.MOVIE.toString(), 106)
            }

            R.id.layout_podcast -> {
                perFomAnimation(requireView().findViewById(R.id.layout_podcast))
                getIoScope().launch { sendPodcastEvent() }
                msbCollectionScreen(Category.PODCAST.toString(), 106)
            }

            R.id.layout_books -> {
                perFomAnimation(requireView().findViewById(R.id.layout_books))
                getIoScope().launch { sendBookEvent() }
                msbCollectionScreen(Category.BOOK.toString(), 106)
            }

            R.id.layout_television -> {
                perFomAnimation(requireView().findViewById(R.id.layout_television))
                getIoScope().launch { sendTelevisionEvent() }
                msbCollectionScreen(Category.SERIES.toString(), 106)
            }

            R.id.layout_bars -> {
                perFomAnimation(requireView().findViewById(R.id.layout_bars))
                msbCollectionScreen(Category.BAR.toString(), 107)
            }

            R.id.layout_restaurant -> {
                perFomAnimation(requireView().findViewById(R.id.layout_restaurant))
                getIoScope().launch { sendRestaurantEvent() }
                msbCollectionScreen(Category.RESTAURANT.toString(), 107)
            }
        }
    }

    /**
     * Re-enables the follow buttons, hides the private and refresh layouts, and shows the main
     * profile layout.
     */
    fun hidePrivate() {
        enableFollowFollowingButtons(true)
        requireView().findViewById<ConstraintLayout>(R.id.layout_private)?.makeGone()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.makeGone()
        requireView().findViewById<ConstraintLayout>(R.id.parent_layout)?.makeVisible()
    }

    private fun perFomAnimation(view: View?) {
        view?.performClickAnimation(true)
    }

    fun hideShowUserList() {
        // The list title and the list are shown only when the list is non-null and non-empty.
        // Otherwise both are gone.
        if (mUserList != null && mUserList?.isNotEmpty()!!) {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_list)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).makeVisible()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_list)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).makeGone()
        }
    }

    /**
     * Runs on the IO dispatcher and does nothing when only profile info is being shown.
     */
    suspend fun getRecommendationAndBookMark() {
        withContext(Dispatchers.IO) {
            if (!mIsProfileInfoOnly) {
                getRecommendations(false)
            }
        }
    }

    /**
     * Same rule as getRecommendationAndBookMark: it is skipped when mIsProfileInfoOnly is set.
     */
    suspend fun getMatchScore() {
        withContext(Dispatchers.IO) {
            if (!mIsProfileInfoOnly) {
                getMatchScores(false)
            }
        }
    }

}
