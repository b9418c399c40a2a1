/*
 * Shows a user's followers and, on the signed-in user's own list, a section of pending follow
 * requests, inside one nested scroll view with pull-to-refresh and paging on scroll. Requests go
 * through FollowerModal, and LiveData observers attached in onCreate rewrite the two backing
 * lists, notify the adapters and post EventBus events (UpdateCount, PendingCount, RefreshCount,
 * SuggestFriend) so other screens can update their counts. mPageNo decides whether a followers
 * response replaces or extends the list, and mNoMoreLoad gates further page requests. mItemPos
 * records the last tapped row so that follow and block responses can change or remove that row in
 * place.
 */
package com.drarorex.ui.followers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FollowersAdapter
import com.drarorex.adapter.PendingAdapter
import com.drarorex.data.FollowFollowingRefreshList
import com.drarorex.data.Loader
import com.drarorex.data.PendingCount
import com.drarorex.data.RefreshCount
import com.drarorex.data.SuggestFriend
import com.drarorex.data.UpdateCount
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.DataItem
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.pendingRequest.PendingDataItem
import com.drarorex.data.pendingRequest.PendingResponse
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.getString
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnRefreshListener so that the swipe gesture calls onRefresh directly.
 */
class FollowersFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var mLayoutManagerPending: LinearLayoutManager? = null
    private var mLayoutManagerFollower: LinearLayoutManager? = null
    private var mAdapterFollower: FollowersAdapter? = null
    private var mAdapterPending: PendingAdapter? = null
    /**
     * Holds DataItem rows plus, while a further page is loading, one trailing Loader placeholder,
     * which is why it is typed Any.
     */
    private var mFollowersList: MutableList<Any>? = null
    /**
     * The same instance is handed to PendingAdapter, so the observers' clear and addAll calls are
     * what the adapter draws.
     */
    private var mPendingList: MutableList<Any?>? = null
    private var mVisibleItemCount = 0
    private var mTotalItemCount = 0
    private var mPastVisibleItems = 0
    /**
     * True blocks paging on scroll. It starts true, so nothing pages until a followers response
     * brings a page at least LOAD_MORE_LIMIT long.
     */
    private var mNoMoreLoad = true
    private var mPendingCount: Int? = null
    var mViewModel: FollowerModal? = null
    /**
     * Written by onItemSelected on every tap, including navigation taps, and read later by the
     * follow and block response observers.
     */
    var mItemPos: Int? = null
    private var currentUserId: String? = null
    private var mFromFollowFollowing = false // Used to separate followers and following title
    /**
     * While it is 1 the next followers response replaces the list; loadMore raises it before each
     * further request.
     */
    private var mPageNo = 1
    /**
     * Only read in this class, so it stays 1 and every pending response replaces the pending list.
     */
    private  var mPagePosPending = 1

    //-----------------------------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the view model and its LiveData outlive view recreation
        // within the fragment.
        mViewModel = ViewModelProviders.of(this)[FollowerModal::class.java]
        // Registered here and unregistered in onDestroy, so suggestionCount receives events for
        // the fragment's whole lifetime, even with no view.
        EventBus.getDefault().register(this)
        // Observers use the fragment as owner, not the view lifecycle, so they are attached once
        // for the fragment's lifetime.
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_followers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must come first: hitFollowerApi compares the list size with 0, and a null list
        // makes that false, so no request would be sent.
        init()
        hitFollowerApi()
    }

    /**
     * Only requests when the followers list is empty; because init installs a fresh empty list,
     * each call from onViewCreated loads page 1 of both lists. Offline, nothing is requested.
     */
    fun hitFollowerApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            if (mFollowersList?.size == 0) {
                mPageNo = 1
                mViewModel?.getFollowers(mPageNo, mUserId ?: "", true, false)
                mViewModel?.getPending(mPagePosPending, false, true)
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------
    fun refreshList() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPageNo = 1
            mViewModel?.getFollowers(mPageNo, mUserId ?: "", false, false)
            mViewModel?.getPending(mPagePosPending, false, false)
        }
    }

    /**
     * Reads the arguments, chooses the title, builds fresh lists and adapters, then attaches the
     * refresh and scroll listeners.
     */
    private fun init() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        if (arguments != null) {
            mPendingCount = arguments?.getInt("pending_count", 0)
            // A missing id becomes an empty string, which differs from currentUserId unless that
            // is also empty.
            mUserId = arguments?.getString("_id") ?: ""
            mFromFollowFollowing = arguments?.getBoolean("show_follow_following")!!
        }
        currentUserId = NavigationManager.getUserInfo()?.data?.id ?: ""
        // The followers title is set when viewing another user or when the flag asks for it; the
        // signed-in user's own list keeps the layout's text.
        if (mUserId != currentUserId || mFromFollowFollowing) {
            val textViewFollower = requireView().findViewById<SfuiBoldTextView>(R.id.txt_followers_count)
            textViewFollower.text = getString(R.string.followers)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        // New lists on every view creation drop any pages loaded earlier, and the adapters are
        // rebuilt around them.
        mFollowersList = ArrayList()
        mPendingList = ArrayList()
        setAdapters()
        setListeners()
    }

    private fun setAdapters() {
        if (mFollowersList != null) {
            // The adapter keeps this list instance, so later mutations plus notify calls drive the
            // rows; the last argument tells it whether the list is the signed-in user's. With no
            // activity the adapter is null and the recycler stays empty.
            mAdapterFollower = if (lifecycleActivity != null) FollowersAdapter(mFollowersList!!, lifecycleActivity as Activity, onItemSelected, currentUserId ?: "", mUserId == currentUserId) else null
            val layoutManagerFollower = LinearLayoutManager(lifecycleActivity as Context?, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_followers).layoutManager = layoutManagerFollower
            (requireView().findViewById<View>(R.id.recycler_view_followers) as RecyclerView).adapter = mAdapterFollower
        }
        if (mPendingList != null) {
            mAdapterPending = if (lifecycleActivity != null) PendingAdapter(mPendingList as MutableList<Any>, lifecycleActivity as Context, onRequestTapped) else null
            val layoutManagerPending = LinearLayoutManager(lifecycleActivity as Context?, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_pending).layoutManager = layoutManagerPending
            (requireView().findViewById<View>(R.id.recycler_view_pending) as RecyclerView).adapter = mAdapterPending
        }
    }

    /**
     * Asks for confirmation, then sends blockUser with the row's id; the result is handled by the
     * block observer, which removes the row at mItemPos.
     */
    private fun showBlockDialog(dataItem: DataItem?) {
        if (lifecycleActivity != null) {
            val builder = AlertDialog.Builder(lifecycleActivity as Context)
            builder.setTitle(getString(R.string.drarorex))
            builder.setMessage("Do you really want to remove " + dataItem?.firstName + " " + dataItem?.lastName + " as a follower?")
            builder.setPositiveButton(getString(R.string.yes)) { dialog: DialogInterface, which: Int ->
                if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                    val unFollowRequest = FollowRequest()
                    unFollowRequest.userId = dataItem?.id
                    mViewModel?.blockUser(unFollowRequest, true)
                }
                dialog.dismiss()
            }
            builder.setNegativeButton(getString(R.string.no)) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun attachObserver() {
        // Removes the Loader row before anything else, so it never outlives its page. A status
        // other than 1 leaves the rows as they are and mNoMoreLoad still true, so paging stops
        // until a refresh succeeds.
        mViewModel?.mFollowerResponse?.observe(this, Observer { followerResponse: FollowerResponse? ->
            if (followerResponse != null) {
                removeBottomLoader()
                if (followerResponse.status == 1) {
                    // Page 1 replaces the list; for example, after loadMore has raised mPageNo to
                    // 2, the new items are appended below the old ones.
                    if (mPageNo == 1) mFollowersList?.clear()
                    followerResponse.data?.let {
                        mFollowersList?.addAll(it)
                        // A page shorter than LOAD_MORE_LIMIT ends paging; a page of exactly the
                        // limit allows one more request. With null data the flag is left
                        // unchanged.
                        mNoMoreLoad = it.size < Constants.LOAD_MORE_LIMIT
                    }
                    mAdapterFollower?.notifyDataSetChanged()
                    EventBus.getDefault().post(UpdateCount())
                }
            }
            // Runs even for a null response, so the empty text and the RefreshCount event always
            // follow a followers emission.
            showEmpty(true)
        })
        // Each response replaces the pending list, then toggles the section and posts the new
        // size; three requests post PendingCount(3).
        mViewModel?.mPendingResponse?.observe(this, Observer { pendingResponse: PendingResponse? ->
            if (pendingResponse != null) {
                if (mPagePosPending == 1) mPendingList?.clear()
                pendingResponse.data?.let { mPendingList?.addAll(it) }
                showHidePending()
                mAdapterPending?.notifyDataSetChanged()
                EventBus.getDefault().post(PendingCount(mPendingList?.size ?: 0))
            }
        })
        // An accepted request changes both lists, so this page is reloaded and
        // refreshOtherTabData(1) is called as well.
        mViewModel?.mAcceptResponse?.observe(this, Observer { followResponse: FollowResponse? ->
            if (followResponse?.status == 1) {
                onRefresh()
                refreshOtherTabData(1)
                EventBus.getDefault().post(UpdateCount())
            }
        })
        // A rejection only removes the request here, so no other tab is refreshed.
        mViewModel?.mRejectResponse?.observe(this, Observer { followResponse: FollowResponse? ->
            if (followResponse?.status == 1) {
                onRefresh()
                EventBus.getDefault().post(UpdateCount())
            }
        })
        // Marks the tapped row with status 1 in place instead of reloading; getOrNull and the safe
        // cast skip a missing index or a Loader row, while notifyItemChanged falls back to
        // position 0.
        mViewModel?.mFollowUserResponse?.observe(this, Observer { followResponse: FollowResponse? ->
            if (followResponse?.status == 1) {
                ((if (mItemPos != null) mFollowersList?.getOrNull(mItemPos!!) else null) as? DataItem)?.setStatus(1)
                mAdapterFollower?.notifyItemChanged(mItemPos ?: 0)
                refreshOtherTabData(1)
                EventBus.getDefault().post(SuggestFriend())
                EventBus.getDefault().post(UpdateCount())
            }
        })
        // The row is removed only when mItemPos is within the list's bounds; showEmpty(false)
        // updates the empty text without posting RefreshCount.
        mViewModel?.mBlockUserResponse?.observe(this, Observer { followResponse: FollowResponse? ->
            if (followResponse?.status == 1) {
                if (mItemPos != null && mItemPos!! < (mFollowersList?.size ?: 0)) {
                    mFollowersList?.removeAt(mItemPos!!)
                    mAdapterFollower?.notifyItemRemoved(mItemPos!!)
                    showEmpty(false)
                }
                refreshOtherTabData(1)
                EventBus.getDefault().post(UpdateCount())
            }
        })
        mViewModel?.apiError?.observe(this, Observer { s: String? ->
            if (s != null) showSnackBar(s, lifecycleActivity as Context?)
        })
        mViewModel?.isLoading?.observe(this, Observer { isLoading: Boolean? ->
            if (isLoading != null) showLoading(isLoading)
        })
        mViewModel?.onFailure?.observe(this, Observer { throwable: Throwable? ->
            if (throwable != null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(throwable, lifecycleActivity as Context?), lifecycleActivity as Context?)
            }
        })
        // Mirrors the view model's pull-to-refresh flag onto the swipe spinner.
        mViewModel?.isPullToRefreshLoading?.observe(this, Observer {
            if (it != null){
                val isLoading:Boolean = it
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isLoading
            }
        })
    }

    /**
     * The pending section shows only when it has rows and Utils.isCurrentUser accepts mUserId;
     * otherwise the heading and list are both gone.
     */
    private fun showHidePending() {
        if (mPendingList != null) {
            if ((mPendingList!!.size > 0) && Utils.isCurrentUser(mUserId ?: "")) {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_pending).makeVisible()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_pending).makeVisible()
            } else {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_pending).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_pending).makeGone()
            }
        }
    }

    private fun setListeners() {
        // Paging listens to the nested scroll view, which scrolls both recyclers together, rather
        // than to either recycler.
        requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v?.getChildAt(v.getChildCount() - 1) != null) {
                // diff is the furthest scrollY can reach: with content 3000 px tall in an 1800 px
                // viewport, diff is 1200, and reaching 1200 while scrolling down triggers a load.
                val diff = v.getChildAt(v.getChildCount() - 1).measuredHeight - v.measuredHeight
                if (scrollY >= diff && scrollY > oldScrollY && !mNoMoreLoad) {
                    // Set before loading so further scroll events cannot request the same page
                    // again. A successful response clears it, as does loadMore when offline.
                    mNoMoreLoad = true
                    loadMore()
                }
            }
        }
    }

    /**
     * Requests the next page and appends a Loader row that the followers observer removes on
     * reply. Offline, it turns paging back on without changing mPageNo, so the next scroll retries
     * the same page.
     */
    private fun loadMore() {
        if (Utils.isNetworkAvailable(mContent)) {
            // Pre-increment: from page 1 this requests page 2, and mPageNo stays 2 for the
            // observer's append check.
            mViewModel?.getFollowers(++mPageNo, mUserId ?: "", false, false)
            mFollowersList?.add(Loader())
            mFollowersList?.let {
                val position: Int = it.size - 1
                mAdapterFollower?.notifyItemInserted(position)
            }
        } else {
            mNoMoreLoad = false
        }
    }

    private fun removeBottomLoader() {
        // An empty list gives -1, which the check below rejects; the Loader is removed only when
        // it is the last row.
        val pos = if (mFollowersList != null) mFollowersList!!.size - 1 else null
        if (pos != null && pos >= 0 && mFollowersList!![pos] is Loader) {
            mFollowersList?.removeAt(pos)
            mAdapterFollower?.notifyItemRemoved(pos)
        }
    }

    /**
     * Shows the empty text only when the followers list has no rows; refreshCount decides whether
     * RefreshCount is also posted.
     */
    private fun showEmpty(refreshCount: Boolean) {
        if (mFollowersList != null) {
            if (mFollowersList!!.size > 0) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_empty).makeGone()
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_empty).makeVisible()
            }
        }
        if (refreshCount) EventBus.getDefault().post(RefreshCount())
    }

    /**
     * Dispatches PendingAdapter taps by type string; accept and reject send the request's id as
     * friendId, and their observers then reload the lists. Any other type is ignored.
     */
    private val onRequestTapped: (PendingDataItem?, String?) -> Unit = { value: PendingDataItem?, type: String? ->
        when (type) {
            "accept" -> {
                if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                    val acceptRequest = FollowRequest()
                    acceptRequest.friendId = value?.id
                    mViewModel?.accept(acceptRequest, true)
                }
            }
            "reject" -> {
                if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                    val rejectRequest = FollowRequest()
                    rejectRequest.friendId = value?.id
                    mViewModel?.reject(rejectRequest, true)
                }
            }
            "for_navigation" -> {
                // Opens NavigationActivity for the tapped user's id.
                val bundle = Intent(lifecycleActivity as Context?, NavigationActivity::class.java)
                bundle.putExtra("fragment_type", 103)
                bundle.putExtra("_id", value?.id)
                NavigationManager.showDetails(lifecycleActivity as Activity?, bundle)
            }
        }
    }


    /**
     * Dispatches FollowersAdapter taps; mItemPos is recorded first so whichever response arrives
     * next can find the row.
     */
    private val onItemSelected: (DataItem?, String?, Int?) -> Unit = { value: DataItem?, type: String?, pos: Int? ->
        val transaction: FragmentTransaction?
        val status = value?.getStatus()
        mItemPos = pos
        when (type) {
            "for_request" -> if (status == Constants.FollowStatus.NOT_CONNECTED.type || status == Constants.FollowStatus.FOLLOW_BACK.type) {
                // The analytics call runs on ioScope, so it does not delay the follow request
                // below.
                ioScope.launch {
                    MixPanelUtils.addedFriendEvent("Directory", resources.getString(R.string.people))
                }
                sendFriendAddedFromTabAnalytics()
                val followRequest = FollowRequest()
                followRequest.friendId = value?.id
                mViewModel?.followUser(followRequest, true)
            }
            "for_navigation" -> {
                val bundle = Intent(lifecycleActivity as Context?, NavigationActivity::class.java)
                bundle.putExtra("fragment_type", 103)
                bundle.putExtra("_id", value?.id)
                NavigationManager.showDetails(lifecycleActivity as Activity?, bundle)
            }
            "for_block" -> {
                val dialog = BlockCancelDialog.newInstance(mContent?.context?.getString(R.string.block))
                // Without an activity or fragment manager no transaction exists and the dialog is
                // not shown.
                transaction = if (lifecycleActivity?.supportFragmentManager != null) lifecycleActivity?.supportFragmentManager?.beginTransaction() else null
                if (transaction != null) {
                    dialog.show(transaction, BlockCancelDialog::class.java.name)
                    dialog.setCallBackListener(object : BlockCancelDialog.OnActionListener{
                        override fun onBlock() {
                            // Blocking goes ahead only for the four listed statuses and when
                            // online with a single click; otherwise confirming does nothing.
                            if (status != null &&
                                    (status == Constants.FollowStatus.REQUESTED.type || status == Constants.FollowStatus.FOLLOWING.type || status == Constants.FollowStatus.FOLLOW_BACK.type || status == Constants.FollowStatus.NOT_CONNECTED.type)) {
                                if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                    val unFollowRequest = FollowRequest()
                                    unFollowRequest.userId = value?.id
                                    mViewModel?.blockUser(unFollowRequest, true)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs on the main thread for any FollowerResponse posted on the bus and ignores its contents,
     * only reloading this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun suggestionCount(follower: FollowerResponse) {
        // Logs at error level on every event.
        Log.e("Data", "Refresh suggest count *************")
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    fun showPullToRefresh(status: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.isRefreshing = status
        }
    }

    /**
     * Swipe handler: reloads page 1 of both lists, and when viewing another user also asks for a
     * FollowFollowingRefreshList refresh. Offline, it stops the spinner and refreshes the empty
     * state.
     */
    override fun onRefresh() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPageNo = 1
            mViewModel?.getFollowers(1, mUserId ?: "", false,true)
            // mPageNo was set to 1 just above, so this asks for the first pending page.
            mViewModel?.getPending(mPageNo, false, true)
            if (!Utils.isCurrentUser(mUserId ?: ""))
                EventBus.getDefault().post(FollowFollowingRefreshList())
        } else {
            // Uses the nullable view here, so this branch also runs when no view exists.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            if (view != null) showEmpty(true)
        }
    }

    /**
     * Logs the add-friend click with the followers tab as its location, on lifecycleScope.
     */
    fun sendFriendAddedFromTabAnalytics(){
        lifecycleScope.launch {
            val friendAddedBundle = Bundle()
            friendAddedBundle.putString("addfriend_location", "followerstab")
            Utils.logFireBaseEvents("addfriend_click",friendAddedBundle)
        }
    }
}
