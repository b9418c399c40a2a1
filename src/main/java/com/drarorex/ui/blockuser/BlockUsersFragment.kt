/*
 * Shows a paged list of blocked users with pull-to-refresh and an unblock action per row. The view
 * model is created and its LiveData observed in onCreate; the views are set up in onViewCreated,
 * and the first page is requested 300 ms later. Adapter callbacks either send an unblock request
 * or append a null placeholder row and ask for the next page. Observers then merge results into
 * the shared mBlockList, strip the placeholder and toggle the empty text. mPageNo and mPos carry
 * state from the callbacks to the observers that handle the replies.
 */
package com.drarorex.ui.blockuser

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.adapter.BlockUsersAdapter
import com.drarorex.data.blockusers.BlockDataItem
import com.drarorex.data.blockusers.UnblockUserRequest
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.ItemAction
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes

import kotlinx.android.synthetic.main.fragment_block_users.*

import org.greenrobot.eventbus.EventBus

class BlockUsersFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page to request next. It is reset to 1 on refresh, and the list observer clears the list
     * only while it is 1.
     */
    private var mPageNo: Int = 1
    /**
     * The same instance is handed to the adapter, so edits here change what the adapter shows. It
     * holds BlockDataItem entries, plus a trailing null while another page is loading.
     */
    private var mBlockList: MutableList<Any?>? = null
    private var mAdapter: BlockUsersAdapter? = null
    private var mViewModel: BlockUsersModal? = null
    /**
     * Index of the row last acted on, read by the unblock observer to remove that row. It stays -1
     * until the first callback.
     */
    private var mPos = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers use the fragment as lifecycle owner and are attached once per fragment
        // instance, before any view exists.
        mViewModel = ViewModelProviders.of(this).get(BlockUsersModal::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_block_users, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // showLoader false with pullToRefresh true makes the swipe spinner, not the loader, show
        // the first load.
        Handler().postDelayed({
            hitApi(showLoader = false, pullToRefresh = true)
        }, 300)
        setListener()
    }

    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        // Without a network nothing is requested and no message is shown.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getBlockUsers(mPageNo, showLoader, pullToRefresh)
        }
    }

    private fun setListener() {
        image_back.setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }
    }

    /**
     * Initialize
     */
    private fun init() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout.setOnRefreshListener(this)
        // The list must exist before the adapter is built so both share one instance.
        mBlockList = ArrayList()
        val mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        recycler_view_block_list.layoutManager = mLayoutManager
        mAdapter = BlockUsersAdapter(mBlockList, onItemSelected)
        recycler_view_block_list.adapter = mAdapter
        mAdapter?.setRecyclerView(mLayoutManager, recycler_view_block_list)
        text_header.text = getString(R.string.blocked_users)
    }

    /**
     * Any action other than UNBLOCKUSER is handled as a request for the next page.
     */
    private val onItemSelected: (Int, ItemAction) -> Unit = { pos: Int, action: ItemAction ->
        mPos = pos
        val item = mBlockList?.get(pos) as BlockDataItem
        when (action) {
            ItemAction.UNBLOCKUSER -> {
                if (Utils.isNetworkAvailable(mContent)) {
                    val unblockUserRequest =
                        UnblockUserRequest()
                    unblockUserRequest.userId = item.id
                    mViewModel?.unBlockUser(unblockUserRequest)
                }
            }
            else -> {
                if (Utils.isNetworkAvailable(mContent)) {
                    // Adds the placeholder row. For example, with 10 items the null goes to index
                    // 10, notifyItemInserted(10) fires, and mPageNo goes from 1 to 2.
                    mBlockList?.add(null)
                    mAdapter?.notifyItemInserted(
                        if (mBlockList != null) (mBlockList?.size ?: 1) - 1 else 0
                    )
                    mPageNo += 1
                    hitApi(false, false)
                }
            }
        }
    }

    /**
     * Remove load more from the adapter.
     */
    private fun removeLoadMore() {
        // Removes the last element only when it is the null placeholder. With size 11 and a null
        // at 10, removeAt(10) leaves size 10, so notifyItemRemoved(10) gets the old index.
        if (mBlockList != null && mBlockList?.isNotEmpty() == true) {
            if (mBlockList?.get(mBlockList?.size?.minus(1) ?: 0) == null) {
                mBlockList?.removeAt(mBlockList?.size?.minus(1) ?: 0)
                mAdapter?.notifyItemRemoved(mBlockList?.size ?: 0)
            }
        }
    }


    /**
     * Observes the view model's live data.
     */
    private fun attachObserver() {

        mViewModel?.responseBlockUsers?.observe(this, Observer {
            if (it != null) {
                // On page 1 the list is cleared, so a refresh replaces the rows instead of
                // appending them.
                if (mPageNo == 1) {
                    mBlockList?.clear()
                }
                // The placeholder is dropped before new items are added, so it cannot end up
                // mid-list.
                removeLoadMore()
                it.data?.let { data ->
                    mAdapter?.noMoreLoading(data.isEmpty())
                    mBlockList?.addAll(data)
                }
                mAdapter?.notifyDataSetChanged()
                showEmpty()

            }
        })
        mViewModel?.responseUnblockUser?.observe(this, Observer {
            // Only status 1 removes the row at mPos. A FollowerResponse is then posted on EventBus
            // for other subscribers.
            if (it?.status == 1) {
                if (mPos >= 0) {
                    mBlockList?.removeAt(mPos)
                    mAdapter?.notifyItemRemoved(mPos)
                }
                showEmpty()
                val response = FollowerResponse()
                EventBus.getDefault().post(response)
            }
        })
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        mViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                showLoading(it)
            }
        })
        // Failure values are turned into readable text by ApiFailureTypes before being shown.
        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, lifecycleActivity as Context?),
                    lifecycleActivity
                )
            }
        })

        // Drives the swipe spinner from the view model's pull-to-refresh flag.
        mViewModel?.isPullToRefreshLoading()?.observe(this, Observer {
            if (it != null) {
                swipeRefreshLayout.isRefreshing = it
            }
        })
    }



    /**
     * Method to show empty if the size is zero
     */
    private fun showEmpty() {
        if (mBlockList != null) {
            // txt_empty is shown only when the list has no entries.
            if ((mBlockList?.size ?: 0) > 0) {
                txt_empty.visibility = View.GONE
            } else {
                txt_empty.visibility = View.VISIBLE
            }
        }
    }

    override fun onRefresh() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPageNo = 1
            mViewModel?.getBlockUsers(mPageNo, false, true)
        } else {
            // Offline, no response will arrive to clear the spinner, so it is stopped here.
            swipeRefreshLayout.isRefreshing = false
            showEmpty()
        }
    }


}
