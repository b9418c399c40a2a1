/*
 * Shows the signed-in user's notifications as a paged list and turns each tap into navigation, a
 * follow request or a dialog. onCreate obtains the view model and registers all LiveData observers
 * once; onViewCreated records a start time, wires the list and refresh control, asks for the
 * unread count to be reset and may show a welcome dialog. onResume and pull-to-refresh request
 * page 1, and the response observer clears or appends rows and advances mPageNo. mPageNo is shared
 * by the refresh, load-more and response paths, and mItemPos links a follow tap to its later
 * response.
 */
package com.drarorex.ui.notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NotificationsAdapter
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.notification.DataItem
import com.drarorex.data.notification.ReadNotification
import com.drarorex.data.search.DataUserProfile
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.Category
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.data.UpdateBottomNaviCount
import java.io.Serializable
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_notifications.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences
import unnamed.RateDialog

class NotificationsFragment : BaseFragment() {
    
    /**
     * Next page to request: set to 1 by refresh and resume, and raised by one in the response
     * observer after every non-null result. After resume asks for page 1 and it arrives, this
     * becomes 2, so the next load-more asks for page 2.
     */
    private var mPageNo = 1
    /**
     * Set in onViewCreated and read in sendAnalyticsData to report time spent on screen.
     */
    private var mStartTime: Long? = null
    
    private var mAdapter: NotificationsAdapter? = null
    var mViewModel: NotificationModal? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Scoped to the fragment, so the same view model outlives view recreation; it must exist
        // before attachObserver, whose safe calls would otherwise register nothing.
        mViewModel = ViewModelProvider(this)[NotificationModal::class.java]
        
        // Observers use the fragment, not its view, as lifecycle owner, so they are registered
        // once per fragment instance.
        attachObserver()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        mStartTime = Utils.getStartTime()
        
        init()

        // Runs on every view creation; success is handled by the responseNotificationCount
        // observer, which zeroes the stored count.
        setNotificationCount()
        
        showWelcomeDialog()
    }
    
    private fun init() {
        text_header.text = getString(R.string.notifications)
        image_back.setOnClickListener { lifecycleActivity?.onBackPressed() }
        // Refresh resets to page 1 so the response observer clears the adapter before adding rows.
        swipeRefreshLayout.setOnRefreshListener {
            mPageNo = 1
            mViewModel?.getNotifications(mPageNo, showProgress = false, isPullToRefresh = true)
        }
        setAdapter()
    }

    /**
     * Same request as pull-to-refresh, including its refresh spinner flag; called from onResume.
     */
    private fun hitNotificationApi(){
        mPageNo = 1
        mViewModel?.getNotifications(1,showProgress = false,isPullToRefresh = true)
    }
    
    private fun setAdapter() {
        var linearLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        // The adapter is built only while an activity is attached, and receives the item,
        // load-more and follow callbacks defined below.
        mAdapter = lifecycleActivity?.let { NotificationsAdapter(it,onItemSelected, loadMore, onFollowClicked)
        }

        list_notifications.layoutManager = linearLayoutManager
        list_notifications.adapter = mAdapter
        mAdapter?.setRecyclerView(linearLayoutManager, list_notifications)
    }

    /**
     * Row position of the most recent follow tap, read by the follow response observer; a second
     * tap before the first response replaces it.
     */
    var mItemPos:Int?=null
    /**
     * Follows the notification's sender only when the network is up and Utils.singleClick allows
     * it; the analytics event runs on ioScope, off the follow request's path.
     */
    private val onFollowClicked: (data: DataItem?, position: Int) -> Unit = { data, pos ->
        mItemPos  = pos

        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
            ioScope.launch { MixPanelUtils.addedFriendEvent("Notifications", resources.getString(R.string.people)) }
            mViewModel?.followUser(FollowRequest(friendId = data?.from?.id), true)
        }
    }

    /**
     * Chooses a destination from the notification type code. Branches fill the bundle and set
     * fragment_type (101 media details, 102 place details, 103 profile, 142 list, 151 for types 31
     * to 35); branches that open a dialog or another screen set isReadApiHitNotRequired. Unless
     * that flag is set, the item is marked read and NavigationActivity is started, even when no
     * branch matched and no fragment_type was set.
     */
    private val onItemSelected: (data: DataItem?) -> Unit = {
        // when true, no detail screen is opened
        var isReadApiHitNotRequired = false
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        val bundle = Bundle()
        bundle.putString("searched_item_id", it?.id)
        bundle.putString("referenceId", it?.referenceId?.id)
        bundle.putString("accesspoint", "notification")
        val type = it?.type

        if (type == 31 || type == 32 || type == 33 || type == 34 || type == 35) {
            bundle.putString("feedback_id", it?.feedback_id)
            bundle.putBoolean("from_superhero_notification",true)
            intent.putExtra("fragment_type", 151)
            intent.putExtra("data", bundle)
        } else if (type == 1 || type == 2 || type == 9 || type == 44 || type == 40) {
            // Sender-related types open the sender's profile, passing a profile built from the
            // notification's sender fields.
            notificationType("follow")
            bundle.putString("_id", it?.from?.id)
            bundle.putSerializable("data", getUserProfileInfo(it) as Serializable)
            intent.putExtra("_id", it?.from?.id)
            intent.putExtra("fragment_type", 103)
        } else if(type == 4){
            // Opens the current user's follow list via NavigationManager, using an empty id when
            // no user info is stored, and skips marking the item read.
            lifecycleActivity?.let {
                NavigationManager.followFollowers(it,
                    1,
                    NavigationManager.getUserInfo()?.data?.id ?: ""
                )
            }
            isReadApiHitNotRequired = true
        } else if (type == 6 || type == 12) {
            var reference_type = it?.referenceId?.type
            if (it?.referenceId != null) {
                bundle.putInt("category", reference_type ?: 0)
            }
            // A null reference type makes the subject null and falls to the empty else branch,
            // leaving fragment_type unset.
            when (reference_type?.let { it1 -> Utils.getCategory(it1) }) {
                Category.MOVIE,
                Category.SERIES,
                Category.BOOK,
                Category.PODCAST -> {
                    // The non-null assertion cannot fail here: this branch is reached only when
                    // the when subject is non-null, which needs reference_type to be non-null.
                    notificationType(reference_type?.let { it1 ->
                        Utils.getCategory(it1).toString()
                    }!!)
                    intent.putExtra("fragment_type", 101)
                }
                Category.RESTAURANT,
                Category.BAR -> {
                    notificationType(reference_type?.let { it1 ->
                        Utils.getCategory(it1).toString()
                    }!!)
                    intent.putExtra("fragment_type", 102)
                }
                else -> {

                }
            }
        } else if (type == 8 || type == 11 || type ==19 || type==21) {
            notificationType("comment")
            // Comment notifications without a bookmark open the commented post; shout fields are
            // used when a shout is present, otherwise recommendation fields, and IS_BUZZED tells
            // the target which.
            if (it?.bookmark_id?.id == null) {
                if (it?.shout_id != null) {
                    bundle.putInt("category", it?.shout_id?.type ?: 0)
                    bundle.putString("recommendation_id", it?.shout_id?.id)
                    bundle.putString("referenceId", it?.shout_id?.referenceId)
                    bundle.putString("comment_id", it?.shout_comment_id?.id)
                    bundle.putBoolean("IS_BUZZED",true)
                } else {
                    bundle.putInt("category", it?.recommendationId?.type ?: 0)
                    bundle.putString("recommendation_id", it?.recommendationId?.id)
                    bundle.putString("referenceId", it?.recommendationId?.referenceId)
                    bundle.putString("comment_id", it?.commentId?.id)
                    bundle.putBoolean("IS_BUZZED",false)
                }

                // Prefers the recommendation type when it is positive, else the shout type, else
                // 0; for example recommendation type 0 with shout type 3 gives 3.
                var category_type=if((it?.recommendationId?.type ?: 0) > 0) { it?.recommendationId?.type ?: 0} else it?.shout_id?.type?:0

                when (Utils.getCategory(category_type)) {
                    Category.MOVIE,
                    Category.SERIES,
                    Category.BOOK,
                    Category.PODCAST -> {
                        intent.putExtra("fragment_type", 101)
                    }
                    Category.RESTAURANT,
                    Category.BAR -> {
                        intent.putExtra("fragment_type", 102)
                    }
                    else -> {

                    }
                }
            } else {
                // Comments on a bookmark open the reply dialog instead of a screen, so the read
                // call and navigation are skipped.
                openReplyBookmarkOnCommentDialog(
                    it,
                    LikeOnActivityType.Bookmark.type
                )
                isReadApiHitNotRequired = true
            }
        } else if (type == 16) {
            // Tagged-buzz notifications always open the shout, with For_Rating false.
            notificationType("tagged Buzz")
            var category_type=it?.shout_id?.type?:0
            bundle.putInt("category",category_type)
            bundle.putString("recommendation_id",it?.shout_id?.id)
            bundle.putString("referenceId",it?.shout_id?.referenceId)
            bundle.putString("comment_id", it?.shout_comment_id?.id)
            bundle.putBoolean("IS_BUZZED",true)
            bundle.putBoolean("For_Rating", false)
            when (Utils.getCategory(category_type)) {
                Category.MOVIE,
                Category.SERIES,
                Category.BOOK,
                Category.PODCAST -> {
                    intent.putExtra("fragment_type",101)
                }
                Category.RESTAURANT,
                Category.BAR -> {
                    intent.putExtra("fragment_type",102)
                }
                else -> {
                }
            }

        } else if (type == 17) {
            // Like types 6 and 12, but IS_BUZZED is set only when a referenceId object is present.
            var reference_type = it?.referenceId?.type
            if (it?.referenceId != null) {
                bundle.putInt("category", reference_type ?: 0)
                bundle.putBoolean("IS_BUZZED",true)
            }
            when (reference_type?.let { it1 -> Utils.getCategory(it1) }) {
                Category.MOVIE,
                Category.SERIES,
                Category.BOOK,
                Category.PODCAST -> {
                    notificationType(reference_type?.let { it1 ->
                        Utils.getCategory(it1).toString()
                    }!!)
                    intent.putExtra("fragment_type", 101)
                }
                Category.RESTAURANT,
                Category.BAR -> {
                    notificationType(reference_type?.let { it1 ->
                        Utils.getCategory(it1).toString()
                    }!!)
                    intent.putExtra("fragment_type", 102)
                }
                else -> {

                }
            }
        } else if (type == 14) {
            // Shows the rating prompt and neither marks the item read nor navigates.
            RateDialog.rateMe(lifecycleActivity)
            isReadApiHitNotRequired = true
        } else if (type == 18) {
            // Types 18 and 20 open the same bookmark reply dialog as bookmark comments.
            openReplyBookmarkOnCommentDialog(
                it,
                LikeOnActivityType.Bookmark.type
            )
            isReadApiHitNotRequired = true
        } else if (type == 20) {
            openReplyBookmarkOnCommentDialog(
                it,
                LikeOnActivityType.Bookmark.type
            )
            isReadApiHitNotRequired = true
        }

        else if (type == 26 ||type == 27 ||type == 28 ||type == 29 ||type == 30 ) {
                // A missing or empty list id leaves the bundle without _id or fragment_type, yet
                // the item is still marked read and the activity still opens.
                val ids = if (it?.listId?.id.isNullOrEmpty()) "" else it?.listId?.id
                if (ids != "") {
                    bundle.putString("_id", ids)
                    bundle.putInt("category", it?.listId?.category ?: 0)
                    bundle.putBoolean("is_clicked_on_comment", true)
                    intent.putExtra("fragment_type", 142)

                }

        } else if (type == 25 || type == 51) {
                val ids = if (it?.listId?.id.isNullOrEmpty()) "" else it?.listId?.id
                if (ids != "") {
                    bundle.putString("_id", ids)
                    bundle.putInt("category", it?.listId?.category ?: 0)
                    // Same list target as types 26 to 30, but without the comment flag.
                    bundle.putBoolean("is_clicked_on_comment", false)
                    intent.putExtra("fragment_type", 142)
                }
        }else if(type==52||type==55){
                // The reference id fills both recommendation_id and referenceId, with an empty
                // string when absent.
                bundle.putInt("category", it?.referenceId?.type ?: 0)
                bundle.putString("recommendation_id", it?.referenceId?.id ?: "")
                bundle.putString("referenceId", it?.referenceId?.id ?: "")

                when (Utils.getCategory(it?.referenceId?.type ?: 0)) {
                    Category.MOVIE,
                    Category.SERIES,
                    Category.BOOK,
                    Category.PODCAST -> {
                        intent.putExtra("fragment_type", 101)
                    }
                    Category.RESTAURANT,
                    Category.BAR -> {
                        intent.putExtra("fragment_type", 102)
                    }
                    else -> {

                    }
            }

        }
            else if (type == 53){
            // The reference part runs first; if a list id is also present, the list part below
            // overwrites category and fragment_type. With both ids present the result is
            // fragment_type 142 with the list's category.
            var ids = if (it?.referenceId?.id.isNullOrEmpty()) "" else it?.referenceId?.id
            if (ids != "") {
                bundle.putInt("category", (it?.referenceId?.type ?: 0))
                bundle.putString("referenceId", ids)
                bundle.putString("recommendation_id", ids)

                when (Utils.getCategory(it?.referenceId?.type ?: 0)) {
                    Category.MOVIE,
                    Category.SERIES,
                    Category.BOOK,
                    Category.PODCAST -> {
                        intent.putExtra("fragment_type", 101)
                    }
                    Category.RESTAURANT,
                    Category.BAR -> {
                        intent.putExtra("fragment_type", 102)
                    }
                    else -> {

                    }
                }
            }

              ids = if (it?.listId?.id.isNullOrEmpty()) "" else it?.listId?.id
            if (ids != "") {
                bundle.putString("_id", ids)
                bundle.putInt("category", it?.listId?.category ?: 0)
                bundle.putBoolean("is_clicked_on_comment", false)
                intent.putExtra("fragment_type", 142)
                }

        }
        else if (type == 54) {

            // Category and recommendation_id come from recommendationId, while referenceId comes
            // from the separate referenceId object.
            bundle.putInt("category", (it?.recommendationId?.type ?: 0))
            bundle.putString("recommendation_id", (it?.recommendationId?.id ?: ""))
            bundle.putString("referenceId", (it?.referenceId?.id ?: ""))

            when (Utils.getCategory(it?.recommendationId?.type ?: 0)) {
                Category.MOVIE,
                Category.SERIES,
                Category.BOOK,
                Category.PODCAST -> {
                    intent.putExtra("fragment_type", 101)
                }
                Category.RESTAURANT,
                Category.BAR -> {
                    intent.putExtra("fragment_type", 102)
                }
                else -> {

                }
            }

        }


        if (isReadApiHitNotRequired == false) {
            // Marks the tapped item read before leaving so the row is already updated when the
            // user comes back.
            it?.let { item -> readNotification(item) }
            intent.putExtra("data", bundle)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    }
    
    /**
     * Shows the loading row and requests mPageNo, which the response observer has already moved
     * past the last received page.
     */
    private val loadMore: () -> Unit = {
        mAdapter?.addLoadMore()
        mViewModel?.getNotifications(mPageNo, showProgress = false, isPullToRefresh = false)
    }
    
    /**
     * Updates the row locally and redraws the whole list before the server call, so the read state
     * shows at once whatever the call's outcome.
     */
    private fun readNotification(item: DataItem) {
        item.isRead = 1
        mAdapter?.notifyDataSetChanged()
        val notification = ReadNotification(
            item.id
        )
        mViewModel?.readNotification(notification)
    }
    
    /**
     * Always returns a new profile, never null; its fields are null when the notification or its
     * sender is null.
     */
    private fun getUserProfileInfo(notiData: DataItem?): DataUserProfile? {
        var userProfile = DataUserProfile()
        userProfile.firstName = notiData?.from?.firstName
        userProfile.lastName = notiData?.from?.lastName
        userProfile.profilePic = notiData?.from?.profilePic
        userProfile.id = notiData?.from?.id
        
        return userProfile
    }
    
    /**
     * Skipped when offline, in which case the stored count and the bottom bar badge are left as
     * they are.
     */
    private fun setNotificationCount() {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.updateNotificationCount()
        }
    }
    
    
    /**
     * Passes a null recommendation id, the bookmark comment id, an empty third argument, the
     * bookmark id and the "For_Rating" call type; the dialog is shown only while an activity is
     * attached.
     */
    private fun openReplyBookmarkOnCommentDialog(data: DataItem?, activityFlag: Int) {
        let {
            val book_id = data?.bookmark_id?.id ?: ""
            val comment_id = data?.bookmark_comment_id?.id ?: ""
            val category = data?.bookmark_id?.type ?: 0
            val replyOnReviewDialog = ReplyOnReviewDialog.newInstance(
                null, comment_id, "", book_id,
                "For_Rating", activityFlag, category)
            lifecycleActivity?.supportFragmentManager?.beginTransaction()
                ?.let {
                    replyOnReviewDialog.show(
                        it, ReplyOnReviewDialog::class.java.name)
                }
        }
    }
    
    /**
     * Unlike the bookmark variant, passes the notification id as recommendation id, the bookmark
     * id third, an empty fourth argument and the caller's call type.
     */
    private fun openReplyOnCommentDialog(data: DataItem?, activityFlag: Int, callType: String) {
        
        val recommendation_id = data?.id
        val book_id = data?.bookmark_id?.id ?: ""
        val comment_id = data?.bookmark_comment_id?.id ?: ""
        val category = data?.bookmark_id?.type ?: 0
        let {
            val replyOnReviewDialog = ReplyOnReviewDialog.newInstance(
                recommendation_id, comment_id, book_id, "", callType,
                activityFlag, category)
            lifecycleActivity?.supportFragmentManager?.beginTransaction()
                ?.let {
                    replyOnReviewDialog.show(
                        it, ReplyOnReviewDialog::class.java.name)
                }
        }
    }

    fun attachObserver(){
        mViewModel?.response?.observe(this,{
            if (it != null) {
                // Any non-null response ends the refresh spinner, whether it came from refresh,
                // resume or load-more.
                swipeRefreshLayout.isRefreshing = false
                // On page 1 the old rows are cleared so a refresh replaces the list instead of
                // appending to it.
                if (mPageNo == 1) {
                    mAdapter?.clearList()
                }
                mAdapter?.removeLoadMore()
                it.data?.let { it1 -> mAdapter?.populateNewList(it1) }
                // Passes true when the page has no items, either empty or missing.
                mAdapter?.updateLoadmore(it.data?.isEmpty() ?: true)

                // The empty-state text depends only on the first page; later empty pages leave it
                // unchanged.
                if (mPageNo == 1) {
                    if ((it.data?.size ?: 0) == 0) {
                        text_no_data.makeVisible()
                    } else {
                        text_no_data.visibility = View.GONE
                    }
                }
                
                // Advances on every non-null response, even an empty one, so a refresh answered by
                // page 1 leaves the next request at page 2.
                mPageNo += 1
            }
        })

        mViewModel?.apiError?.observe(this,{
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this,{
            if (it != null) {
                showLoading(it)
            }

        })

        mViewModel?.isPullToRefreshLoading?.observe(this,{
            if (it != null) {
                swipeRefreshLayout.isRefreshing = it

            }
        })
        // Converts the failure object into a message through ApiFailureTypes before showing it.
        mViewModel?.onFailure?.observe(this,{
            if (it != null) {
                val errorMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(errorMessage, lifecycleActivity)
            }
        })

        mViewModel?.mFollowUserResponse?.observe(this, {

            if (it != null) {
                // Only status 1 counts as a successful follow; only then are analytics sent and
                // the row at mItemPos updated.
                if (it.status == 1) {
                    // Friend Added Analytics
                    sendFriendAddedFromTabAnalytics()
                    mAdapter?.updateNotificationItemLocally(mItemPos)
                }
            }
        })
        mViewModel?.responseNotificationCount?.observe(this, {
            if (it != null) {
                // Zeroes the stored unread count and posts a count of 0 so subscribers such as the
                // bottom navigation can clear their badge.
                Preferences.prefs?.saveValue("noti_count", 0)
                EventBus.getDefault()?.post(UpdateBottomNaviCount(null, null, 0))
            }
        })
    }
    
    //Analytics
    //Friend Added analytics
    private fun sendFriendAddedFromTabAnalytics() {
        // Logs the add-friend click with the notifications section as its location.
        lifecycleScope.launch {
            val bundle = Bundle()
            bundle.putString("addfriend_location", "notificationsection")
            Utils.logFireBaseEvents("addfriend_click", bundle)
        }
    }
    
    // Notification page view and Notification click events
    override fun onDestroyView() {
        // Logs the page view while the view is being torn down, so each view lifetime reports one
        // page view.
        sendAnalyticsData()
        super.onDestroyView()
    }
    
    private fun sendAnalyticsData() {
        lifecycleScope.launch {

            val bundle = Bundle()
            // When no start time was recorded, the event is sent without screen_time.
            mStartTime?.let {
                bundle.putInt("screen_time", Utils.getTimeSpend(it))
            }

            Utils.logFireBaseEvents("notifications_pageview", bundle)

        }
    }
    
    private fun notificationType(type: String) {
        lifecycleScope.launch {
            val bundle = Bundle()
            // Lowercased with the default locale, so a category name such as MOVIE is reported as
            // movie.
            bundle.putString("accesspoint", type.lowercase(Locale.getDefault()))
            Utils.logFireBaseEvents("notifications_click", bundle)
        }
        
    }

    override fun onResume() {
        // Runs on every resume, including the first, so this is where the initial page load
        // starts; returning from a detail screen reloads from page 1.
        hitNotificationApi()
        super.onResume()
    }
    /**
     * Starts the activity with the app's enter and exit animations.
     */
    private fun showDetails(intent: Intent, activity: AppCompatActivity){
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
    }

    private fun showWelcomeDialog() {
        val isNewUser = Preferences.prefs?.getBoolean("NEW_USER", false)
        val isDialogShowed = Preferences.prefs?.getBoolean("dialog_notification", false)
        // Shows the welcome dialog only when the user is flagged as new and the
        // dialog_notification flag is false; a missing preferences object gives null, which fails
        // both checks.
        if(isNewUser == true && isDialogShowed == false) {
            val dialog = NewUserWelcomeDialog.newInstance("This is ‘Notifications’", "Here you will be prompted\nwhenever something important\nhappens on ExampleApp", BOTTOMNAVBAR.NOTIFICATION.type)
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                dialog.show(it,
                    NewUserWelcomeDialog::class.java.name)
            }
        }
        
    }
}
