package com.drarorex.ui.library

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.adapter.LatestBookmarksAdapter
import com.drarorex.adapter.ProfileLatestRatingsAdapter
import com.drarorex.data.LikeMinded
import com.drarorex.data.foreventbus.ProfileSectionApiRefresh
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.dialog.likeMindedDailog.LikeMindedDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.ListType
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class LibraryFragment : BaseFragment(), View.OnClickListener{


    private var mLikeCurrentPos:Int = 0

    private var mBookmarksList: List<LibraryDataItem>? = null
    private var mRecommendationList: List<LibraryDataItem>? = null
    private var mBookmarkAdapter: LatestBookmarksAdapter? = null
    private var mRecommendationAdapter: ProfileLatestRatingsAdapter? = null
    private var mFirstName: String? = null
    private var mImgUrl: String? = null
    private var mIsMyProfile: Boolean = false
    private var mLastName: String? = null
    private var mLikeMinded: LikeMinded? = null
    private var mListType: ListType? = null



    fun showWelcomeDialog() {
        val isNewUser = Preferences.prefs?.getBoolean("NEW_USER", false)
        val dialogProfile = Preferences.prefs?.getBoolean("dialog_profile", false)
        // Shown only when NEW_USER is true and dialog_profile is false or unset. If prefs is null,
        // both values are null and nothing shows.
        if (isNewUser == true && dialogProfile == false) {
            val newUserWelcomeDialog = NewUserWelcomeDialog.newInstance(
                "This is ‘Profile’",
                "In this section we store all\nyour ratings, your lists and the\nDrarorex leaderboards",
                BOTTOMNAVBAR.PROFILE.type
            )
            // With no attached activity, the dialog is silently skipped.
            getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let {
                newUserWelcomeDialog.show(
                    it,
                    NewUserWelcomeDialog::class.java.name
                )
            }

        }
    }

    private fun getScreenHeight(context: Context): Int {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getSize is used from API 13; older devices fall back to Display.height.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.defaultDisplay.getSize(size)
            size.y
        } else {
            val d = windowManager.defaultDisplay
            d.height
        }
    }


    private fun toolbarHeight(screenHeight: Int, list: List<LibraryDataItem>) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list_latest_rating)
        // Posted so the RecyclerView has been measured; reading height before layout gives 0.
        recyclerView?.post(
            Runnable {
                // Start with the smaller of the list height and the given height
                var maxLengthOfWord: Int
                // This screen-capped value survives only when mListType is neither list type; both
                // branches below overwrite it.
                maxLengthOfWord = if (recyclerView.height <= screenHeight)
                    recyclerView.height
                else
                    screenHeight

                // Pick the item height by list type and size
                when (mListType) {
                    ListType.LISTRECOMMENDATION -> {
                        // Recommendations divide by the size of the passed list. For example,
                        // height 900 with 3 or more items gives 300; an empty list falls to the
                        // else branch.
                        maxLengthOfWord = when {
                            list.size == 1 -> {
                                recyclerView.height
                            }
                            list.size == 2 -> {
                                recyclerView.height / 2
                            }
                            else -> {
                                recyclerView.height/ 3
                            }
                        }

                    }
                    ListType.LISTBOOKMARK -> {
                        // Bookmarks divide by mBookmarksList, not the list argument, and allow up
                        // to four rows. For example, height 900 with 4 or more bookmarks gives
                        // 225.
                        maxLengthOfWord = when {
                            mBookmarksList?.size == 1 -> {
                                recyclerView.height
                            }
                            mBookmarksList?.size == 2 -> {
                                recyclerView.height / 2
                            }
                            mBookmarksList?.size == 3 -> {
                                recyclerView.height/ 3
                            }
                            else -> {
                                recyclerView.height/ 4
                            }
                        }
                    }

                    else -> {

                    }
                }


                // Get the height of list items
                val itemHeight = maxLengthOfWord
                val newHeight = itemHeight
                // set the modified height to params
                recyclerView.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        newHeight.toInt()
                    )
                )
            })
    }

    fun hitApiFromDialog() {
        ioScope.launch {
            hitApiGetProfile(showLoader = true, pullToRefresh = true)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshProfileSection(data: ProfileSectionApiRefresh) {
        // Only refresh events raised from list creation reload the profile.
        if (data.isFromCreateList) {
            ioScope.launch {
                hitApiGetProfile(showLoader = true, pullToRefresh = true)
            }
        }

    }

    /**
     * Changes the shared cached user in place, then persists the whole object as JSON under
     * login_response so the stored copy matches memory.
     */
    private fun updateLocalUserInfo(hero: Int, tagUser: Int, bookmark: Int, activity: Int) {
        val userInfo = NavigationManager.userInfo
        userInfo?.data?.drarorexHeroCount = hero
        userInfo?.data?.drarorexHeroInvite = tagUser
        userInfo?.data?.drarorexHero = bookmark
        userInfo?.data?.notifyAllActivity = activity
        val json = Gson().toJson(userInfo)
        Preferences.prefs?.saveValue("login_response", json)
    }

    /**
     * Updates only the invite field, then saves the full cached user again.
     */
    private fun makeHero(setHero: Int) {
        val userInfo = NavigationManager.userInfo
        userInfo?.data?.drarorexHeroInvite = setHero
        val json = Gson().toJson(userInfo)
        Preferences.prefs?.saveValue("login_response", json)

    }

    private fun makeYourProfileChanges(isMyProfile: Boolean) {
        // Your own profile hides the match-percentage badge; other profiles show it.
        if (isMyProfile) {
            requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).makeGoneIfVisible()
            requireView().findViewById<View>(R.id.img_oval_background)?.makeGoneIfVisible()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).makeGoneIfVisible()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).makeVisibleIfNot()
            requireView().findViewById<View>(R.id.img_oval_background)?.makeVisibleIfNot()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).makeVisibleIfNot()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).makeVisibleIfNot()
        }
    }

    private fun showLikeMindedDailog() {
        // A missing image URL is passed as an empty string.
        val fragment = LikeMindedDialog.newInstance(mLikeMinded, mImgUrl ?: "", mFirstName, mLastName)
        val transaction = getLifecycleActivity()?.supportFragmentManager?.beginTransaction()
        if (transaction != null)
            fragment.show(transaction, LikeMindedDialog::class.java.name)
        // The listener is set after show is called, and also when no activity was available to
        // show the dialog.
        fragment.setListener(object : LikeMindedDialog.DialogListener {
            override fun showProgress(isShow: Boolean) {
                showLoading(isShow)
            }

        })
    }


    private fun checkForUserPhoneNumber() {
        if (mIsMyProfile) {
            val userInfo = NavigationManager.userInfo
            // Asks for a number only on your own profile, when the stored mobile is empty rather
            // than absent, and only inside DashboardActivity.
            if (userInfo?.data?.phoneObj?.mobile?.isEmpty() == true && getLifecycleActivity() is DashboardActivity)
                (getLifecycleActivity() as DashboardActivity).openAddMobileFrag("Profile")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLikeDislike(response: LikeDislikeResponse) {
        // A status of 1 counts as a successful like. Any other status resets the item to unliked
        // and lowers its count, so callers must send this event only for like or unlike results.
        if (response.status == 1) {
            // Only the list matching mListType is updated. mLikeCurrentPos must be a valid index
            // into that list, or the lookup throws.
            when (mListType) {
                ListType.LISTRECOMMENDATION -> mRecommendationList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.liked = 1
                    // A missing count is treated as 0 before the change, so the first like shows
                    // 1.
                    data?.likeCount = (data?.likeCount ?: 0) + 1
                    mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                ListType.LISTBOOKMARK -> mBookmarksList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.liked = 1
                    data?.likeCount = (data?.likeCount ?: 0) + 1
                    mBookmarkAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                else -> {
                }
            }
        } else {
            when (mListType) {
                ListType.LISTRECOMMENDATION -> mRecommendationList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.liked = 0
                    data?.likeCount = (data?.likeCount ?: 0) - 1
                    mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                ListType.LISTBOOKMARK -> mBookmarksList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.liked = 0
                    data?.likeCount = (data?.likeCount ?: 0) - 1
                    mBookmarkAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                else -> {
                }
            }
        }

    }

}
