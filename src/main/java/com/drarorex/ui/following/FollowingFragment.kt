/*
 * Shows a paged, pull-to-refresh list of the users that the user whose id arrives in the arguments
 * follows, and lets the viewer open a profile, follow, unfollow, cancel a request or block from
 * each row. onCreate gets the FollowingModal view model and subscribes to its LiveData, and
 * onViewCreated then builds the list and adapter; until init runs, mFollowingList is null, so the
 * observers' safe calls on it do nothing. Every load goes through getFollowing with a page number,
 * and the response observer clears the list on page 1, appends each page and stops paging once a
 * page is shorter than Constants.LOAD_MORE_LIMIT. Row actions store the tapped position in
 * mItemPosition so the matching response observer can remove or update that row. Changes are
 * announced to other screens through EventBus events such as RefreshCount, UpdateCount and
 * SuggestFriend.
 */
package com.drarorex.ui.following

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FollowingAdapter
import com.drarorex.data.FollowFollowingRefreshList
import com.drarorex.data.Loader
import com.drarorex.data.RefreshCount
import com.drarorex.data.SuggestFriend
import com.drarorex.data.UpdateCount
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.following.DataItem
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.getString
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Suppress("UNREACHABLE_CODE", "DEPRECATED_IDENTITY_EQUALS")
class FollowingFragment : BaseFragment() , SwipeRefreshLayout.OnRefreshListener{

    private var mAdapter: FollowingAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Holds DataItem rows and can end with a Loader placeholder while a next page is loading. The
     * adapter is given this same instance, so every change here needs a matching adapter notify
     * call.
     */
    private var mFollowingList : MutableList<Any>? = null
    /**
     * One-based page number: refreshes reset it to 1 and loadMore increments it. The response
     * observer reads it to decide whether to clear the list before adding rows.
     */
    private var mPageNo = 1
    var mViewModel: FollowingModal? = null
    /**
     * While true, scrolling does not request another page. It starts true, so no paging happens
     * until a response brings a full page, and it is set true again before each load so one scroll
     * cannot start two loads.
     */
    private var mNoMoreLoad = true
    /**
     * Position of the last tapped row, read later by the follow, unfollow, cancel and block
     * observers. A second tap before a response arrives overwrites it, so that response is applied
     * to the newer position.
     */
    var mItemPosition: Int? = null
    
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mPastVisibleItems = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment, and observers are attached here with the fragment
        // as lifecycle owner.
        mViewModel = ViewModelProviders.of(this).get(FollowingModal::class.java)
        attachObserver()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_following, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
    
    /**
     * Loads only while the list exists and is empty: before init the list is null, so the size
     * check fails and nothing is sent. It keeps the current mPageNo and shows the swipe spinner
     * instead of the full loader.
     */
    fun hitApi() {
        if (Utils.isNetworkAvailable(mContent) && mFollowingList?.size == 0) {
            mViewModel?.getFollowing(


                mPageNo,
                mUserId?:"",
                showLoader = false,
                isPullToRefresh = true

            )
        }
    }

    /**
     * Reloads from page 1 without any spinner; because mPageNo is 1, the response observer clears
     * the old rows before adding new ones.
     */
    fun refreshList() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPageNo = 1
            mViewModel?.getFollowing(


                mPageNo,
                mUserId ?: "",
                showLoader = false,
                isPullToRefresh = false
            )
        }
    }

    private fun init() {
        var showFollowFollowing = false
        getArguments()?.let {
            // A missing "_id" leaves mUserId as an empty string, which then differs from the
            // signed-in user's id.
            mUserId = it.getString("_id") ?: ""
            showFollowFollowing = it.getBoolean("show_follow_following", false)
        }
        val id = NavigationManager.getUserInfo()?.data?.id
        // The header text changes only when the list belongs to someone other than the signed-in
        // user, or when the caller asks for it.
        if (mUserId != id || showFollowFollowing)
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_following_count).text = getString(R.string.following)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(
            R.color.colorPrimary
        )

        mFollowingList = mutableListOf()
        mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_following).layoutManager = mLayoutManager
        // The last argument tells the adapter whether the signed-in user is viewing their own
        // list.
        mAdapter = FollowingAdapter(mFollowingList!!, lifecycleActivity!!, onItemSelected, mUserId == id)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_following).adapter = mAdapter

        setListeners()
    }

    /**
     * Rows call back with the item, an action type and the adapter position. The position is saved
     * before any branch so the response observers know which row to change.
     */
    private val onItemSelected: (DataItem?, String?, Int?) -> Unit = { dataItem, type, pos ->
        val status = dataItem?.status
        mItemPosition = pos
        when (type) {
            "for_navigation" -> {
                // Opens NavigationActivity for the tapped user's id.
                val intent = Intent(getLifecycleActivity(), NavigationActivity::class.java)
                intent.putExtra("fragment_type", 103)
                intent.putExtra("_id", dataItem?.id)
                NavigationManager.showDetails(getLifecycleActivity() as Activity, intent)
            }
            "for_request" -> {
                // Taken together, these checks pass only when the status is REQUESTED, and in that
                // case the pending request is cancelled.
                if (status != Constants.FollowStatus.FOLLOWING.type && status != Constants.FollowStatus.NOT_CONNECTED.type && status == Constants.FollowStatus.REQUESTED.type) {
                    if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                        val id = dataItem?.id
                        if (id != null)
                            mViewModel?.cancelRequest(id, true)
                    }
                } else if (status == Constants.FollowStatus.FOLLOWING.type) {
                    showUnFollowDialog(dataItem)
                } else if (status == Constants.FollowStatus.NOT_CONNECTED.type && Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                    sendFriendAddedFromTabAnalytics()
                    val requestData = FollowRequest()
                    requestData.friendId = dataItem?.id
                    mViewModel?.followUser(requestData, true)
                    showEmpty()
                }
            }
            "for_block" -> {
                // The block is sent only after the dialog's onBlock callback runs, and only for
                // the four statuses listed in it; any other status does nothing.
                val dialog: BlockCancelDialog = BlockCancelDialog.newInstance(mContent?.getString(R.string.block))
                val transaction: FragmentTransaction? = lifecycleActivity?.supportFragmentManager?.beginTransaction()
                if (transaction != null) {
                    dialog.show(transaction, BlockCancelDialog::class.java.name)
                    dialog.setCallBackListener(object : BlockCancelDialog.OnActionListener {
                        override fun onBlock() {
                            if (status == Constants.FollowStatus.REQUESTED.type || status == Constants.FollowStatus.FOLLOWING.type || status == Constants.FollowStatus.FOLLOW_BACK.type || status == Constants.FollowStatus.NOT_CONNECTED.type) {

                                if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                    val followRequest = FollowRequest()
                                    followRequest.userId = dataItem?.id
                                    mViewModel?.blockUser(followRequest, true)
                                }

                            }
                        }
                    })
                }

            }
        }
    }

    /**
     * Unfollow waits for confirmation. The Yes button dismisses the dialog even when the network
     * check fails, in which case no request is sent.
     */
    fun showUnFollowDialog(dataItem: DataItem?) {
        lifecycleActivity?.let {
            val mAlertDialog: AlertDialog.Builder = AlertDialog.Builder(it)
            mAlertDialog.setTitle(getString(R.string.drarorex)) // Setting Dialog Title
            mAlertDialog.setMessage(getString(R.string.unfollow_dialog_txt)) // Setting Dialog Message
            mAlertDialog.setPositiveButton(getString(R.string.yes)) { dialog, i ->
                if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                    val followRequest = FollowRequest(
                        friendId = dataItem?.id
                    )
                    mViewModel?.unFollowUser(followRequest, true, false)
                }
                dialog.dismiss()
            }

            mAlertDialog.setNegativeButton(getString(R.string.no)) { dialog, i ->
                dialog.dismiss()
            }
            val alertDialog: AlertDialog = mAlertDialog.create()
            alertDialog.show() // Showing Alert Message
        }
    }

    private fun attachObserver() {
        mViewModel?.mFollowingResponse?.observe(this, Observer { pollResponse ->
            pollResponse?.let { safePollResponse ->
                removeBottomLoader()
                safePollResponse.status?.let { safeStatus ->
                    if (safeStatus == 1) {
                        if (mPageNo == 1)
                            mFollowingList?.clear()
                        safePollResponse.data?.let { safeFollowingList ->
                            mFollowingList?.addAll(safeFollowingList)

                            // A full page re-enables paging; a shorter one means the server has
                            // run out of rows and stops further scroll loads.
                            mNoMoreLoad = safeFollowingList.size < Constants.LOAD_MORE_LIMIT

                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }
                // Runs for every non-null response, including those with a failed status, so the
                // empty text always matches the current list.
                showEmpty()
            }
        })

        mViewModel?.mUnFollowUserResponse?.observe(this, Observer { unFollowResponse ->
            unFollowResponse?.let { safeUnFollowResponse ->
                safeUnFollowResponse.status?.let { safeStatus ->
                    if (safeStatus == 1) {
                        // The bounds check skips removal when the stored position no longer fits a
                        // list that has since shrunk or been reloaded.
                        mItemPosition?.let { position ->
                            if (position < (mFollowingList?.size ?: 0)) {
                                mFollowingList?.removeAt(position)
                                mAdapter?.notifyItemRemoved(position)
                            }
                        }
                        refreshOtherTabData(0)
                        refreshOtherTabData(2)
                        // Tells other screens that suggestions and counts may have changed after
                        // the unfollow.
                        EventBus.getDefault().post(SuggestFriend())
                        EventBus.getDefault().post(UpdateCount())
                    }
                }
            }
        })

        mViewModel?.mFollowUserResponse?.observe(this, Observer { followResponse ->
            if (followResponse == null) return@Observer
            followResponse.status?.let { safeStatus ->
                if (safeStatus == 1) {
                    // getOrNull and the safe cast skip the update when the position is stale or
                    // points at the Loader. The row's status is set to 1 locally instead of
                    // reloading the page.
                    val dataItem = mItemPosition?.let { mFollowingList?.getOrNull(it) } as? DataItem
                    if (dataItem != null) {
                        dataItem.status = 1
                        mAdapter?.notifyItemChanged(mItemPosition ?: 0)
                    }
                    // The refresh event for the viewer's own following list is sent only when this
                    // list belongs to someone else.
                    if (!Utils.isCurrentUser(mUserId ?: "")) {
                        val ourFollowingRefresh = FollowFollowingRefreshList()
                        EventBus.getDefault().post(ourFollowingRefresh)
                    }
                    refreshOtherTabData(0)
                    EventBus.getDefault().post(UpdateCount())
                }
            }
        })

        mViewModel?.mCancelRequestResponse?.observe(this, Observer { unRequestResponse ->
            unRequestResponse?.let { safeUnRequestResponse ->
                safeUnRequestResponse.status?.let { safeStatus ->
                    if (safeStatus == 1) {
                        // With no stored position, the observer returns without touching the list.
                        val position = mItemPosition ?: return@Observer
                        if (position < (mFollowingList?.size ?: 0)) {
                            mFollowingList?.removeAt(position)
                            mAdapter?.notifyItemRemoved(position)
                        }
                    }
                }
            }
        })

        // Unlike the cancel observer, this one also updates the empty text after removing the row.
        mViewModel?.mBlockUserResponse?.observe(this, Observer { followResponse ->
            followResponse?.let { safeFollowResponse ->
                safeFollowResponse.status?.let { safeStatus ->
                    if (safeStatus == 1) {
                        val position = mItemPosition ?: return@Observer
                        if (position < (mFollowingList?.size ?: 0)) {
                            mFollowingList?.removeAt(position)
                            mAdapter?.notifyItemRemoved(position)
                            showEmpty()
                        }
                    }
                }
            }
        })

        // Server-side error messages are shown as a snackbar.
        mViewModel?.apiError?.observe(this, Observer {
            it?.let { safeMsg ->
                showSnackBar(message = safeMsg, context = lifecycleActivity)
            }
        })

        // Failure throwables are turned into a readable message by ApiFailureTypes before being
        // shown.
        mViewModel?.onFailure?.observe(this, Observer {
            it?.let { safeThrowable ->
                val mMessage = ApiFailureTypes().getFailureMessage(t = safeThrowable, context = getLifecycleActivity())
                showSnackBar(message = mMessage, context = lifecycleActivity)
            }
        })

    mViewModel?.isLoading?.observe(this, Observer {
        it?.let { safeIsLoading ->
            showLoading(safeIsLoading)
        }
    })

    // The swipe spinner follows the model's pull-to-refresh flag; the view is looked up again on
    // each change.
    mViewModel?.isPullToRefreshLoading?.observe(this, Observer {
        it?.let { safeIsLoading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = safeIsLoading
        }
    })
    }

    fun showPullToRefresh(status: Boolean) {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.isRefreshing = status
    }

    private fun setListeners() {

        // Paging is checked only on downward scrolls.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_following).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) {
                    mVisibleItemCount = mLayoutManager!!.childCount
                    mTotalItemCount = mLayoutManager!!.itemCount
                    mPastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()

                    if (!mNoMoreLoad) {
                        // The check fires when the last visible row reaches the end of the list.
                        // For example, 5 visible rows starting at position 15 in a 20-row list
                        // give 5 + 15 = 20 >= 20, so the next page loads.
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            mNoMoreLoad = true

                            loadMore()
                        }
                    }
                }

            }
        })

    }

    /**
     * Requests the next page and appends a Loader row at the end, notified at index size - 1. When
     * offline, mNoMoreLoad goes back to false so a later scroll can try again.
     */
    private fun loadMore() {
            if (Utils.isNetworkAvailable(mContent)) {
                mPageNo++
                mViewModel?.getFollowing(


                    mPageNo,
                    mUserId ?: "",
                    showLoader = false,
                    isPullToRefresh = false

                )

                mFollowingList?.add(Loader())
                mFollowingList?.size?.minus(1)?.let {
                    mAdapter?.notifyItemInserted(
                        it
                    )
                }
            } else {
                mNoMoreLoad = false
            }
        }

    private fun removeBottomLoader() {
        val pos = mFollowingList?.size?.minus(1)
        // A null list returns early; an empty list gives -1 and skips removal. Only a Loader in
        // the last slot is removed.
        if (pos ?: return >= 0) {
            if (mFollowingList?.get(pos ?: return) is Loader) {
                mFollowingList?.removeAt(pos ?: return)
                mAdapter?.notifyItemRemoved(pos)
            }
        }
    }

    /**
     * Swipe-to-refresh reloads page 1 with the swipe spinner. When offline, it stops the spinner
     * at once and refreshes the empty state.
     */
    override fun onRefresh() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPageNo = 1
            mViewModel?.getFollowing(
                mPageNo,
                mUserId?:"",
                showLoader = false,
                isPullToRefresh = true
            )
            if (!Utils.isCurrentUser(mUserId?:"")) {
                val ourFollowingRefresh = FollowFollowingRefreshList()
                EventBus.getDefault().post(ourFollowingRefresh)
            }
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            showEmpty()
        }
    }

    /**
     * Shows the empty text when the list has no rows, and does nothing to the view while the list
     * is still null. RefreshCount is posted on every call.
     */
    fun showEmpty() {
        mFollowingList?.let {
            if (it.size > 0) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_empty).visibility = View.GONE
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_empty).visibility = View.VISIBLE
            }
        }

        //Update Count
        EventBus.getDefault().post(RefreshCount())
    }

    /**
     * Logs an "addfriend_click" event tagged with this tab as the location; it is launched on the
     * fragment's lifecycle scope.
     */
    fun sendFriendAddedFromTabAnalytics() {
        lifecycleScope.launch {
            val addFriendClick = Bundle()
            addFriendClick.putString("addfriend_location", "followingtab")
            Utils.logFireBaseEvents("addfriend_click",addFriendClick)

        }
    }


}
