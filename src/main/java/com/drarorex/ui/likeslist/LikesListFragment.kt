/*
 * Shows a paged list of users who liked an activity. The view model is created and observed in
 * onCreate. Once the view exists, the request is built from the arguments and the adapter is wired
 * to the recycler view. The first page is then requested half a second later. Pull-to-refresh
 * resets to page 1, and the adapter's load-more callback moves to the next page. mPageNo is shared
 * between requesting and handling responses: a response clears the list when it is 1 and appends
 * otherwise. An error or failure rolls back a load-more page.
 */
package com.drarorex.ui.likeslist

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.LikesListAdapter
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.userLikesList.GetLikesRequest
import com.drarorex.data.likes.userLikesList.UserLikeData
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import java.io.Serializable

class LikesListFragment : BaseFragment() {
    private var mRequest: GetLikesRequest? = null
    private var mViewModel: LikesModel? = null
    /**
     * Holds both the page to request next and the page the incoming response is treated as.
     */
    private var mPageNo: Int = 1
    /**
     * init replaces this list before setAdapter runs, so the adapter receives the fresh instance.
     */
    private var mArrayList: ArrayList<UserLikeData?> = ArrayList()
    private var mAdapter: LikesListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_likes_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment as lifecycle owner, so they exist before
        // the first request is sent.
        mViewModel = ViewModelProvider(this).get(LikesModel::class.java)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: init must run before setAdapter, because setAdapter hands the list
        // that init creates to the adapter.
        init()
        setPullToRefreshListener()
        setAdapter()
        // The no-argument Handler posts on the current thread's looper, here the main thread; this
        // first load shows the loader.
        Handler().postDelayed({ hitLikeUsersApi(true) }, 500)
    }

    private fun init() {
        mRequest = GetLikesRequest()
        mArrayList = ArrayList()
        mPageNo = 1
        // Without a "data" argument, activity_id and activity_type stay null on the request.
        val sendData: LikeDislikeRequest? = arguments?.getParcelable("data")

        mRequest?.activity_id = sendData?.activity_id
        mRequest?.activity_type = sendData?.activity_type
        val likedata: DataItem? = arguments?.getParcelable("likedata")
        // The heading is set only when "likedata" is present, and a null likeCount is passed to
        // Utils.likeCount as 0.
        likedata?.let {
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_likes_heading).text =
                Utils.likeCount(it.likeCount ?: 0)
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_back_button).setOnClickListener {
            activity?.onBackPressed()
        }

    }

    private fun setPullToRefreshListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Going back to page 1 makes the response handler clear the list instead of appending
            // to it.
            mPageNo = 1
            hitLikeUsersApi(false)
        }
    }

    private fun hitLikeUsersApi(showLoader: Boolean) {
        // The same request object is reused, with only its page updated before each call.
        mRequest?.page = mPageNo
        mRequest?.let { mViewModel?.getLikes(it, showLoader) }
    }

    private fun setAdapter() {
        // If the fragment has no activity, mAdapter stays null and every later mAdapter call is
        // skipped.
        mAdapter = activity?.let {
            LikesListAdapter(it, loadMore, mArrayList, onNameProfileClicked)
        }
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.likes_list_recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.likes_list_recyclerview).adapter = mAdapter
        mAdapter?.setRecyclerView(layoutManager, requireView().findViewById(R.id.likes_list_recyclerview))
    }

    /**
     * The page is incremented before the request is sent; rollBackLoadMore undoes this increment
     * if the call fails.
     */
    private val loadMore: () -> Unit = {
        mAdapter?.addLoadMore()
        mPageNo += 1
        hitLikeUsersApi(false)
    }

    /**
     * The clicked user's id and a profile built from their like entry are passed to
     * NavigationActivity.
     */
    private val onNameProfileClicked: (UserLikeData?, Int) -> Unit = { data, _ ->
        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("_id", data?.id)
        intent.putExtra("commented_user_profile", false)
        intent.putExtra("data", getUserProfileInfo(data) as Serializable)
        intent.putExtra("fragment_type", 103)
        NavigationManager.showDetails(activity, intent)
    }

    fun attachObserver() {
        mViewModel?.response?.observe(
            this,
            { response ->
                response?.let {
                    // Any non-null response stops the refresh spinner, whatever page it belongs
                    // to.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    var mListSize = 0
                    response.let {
                        if (mPageNo == 1) mAdapter?.clearList()
                        mAdapter?.removeLoadMore()
                        response.data?.let {
                            mListSize = it.size
                            mAdapter?.populateNewList(it)
                        }
                        // Passes true when data is null or empty, for example when page 3 returns
                        // an empty list.
                        mAdapter?.updateLoadmore(response.data?.isEmpty() ?: true)
                    }
                    // The empty message shows only when the first page is empty, and goes once
                    // a page brings likes.
                    if (mPageNo == 1 && mListSize == 0) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_no_data).makeVisible()
                    } else if (mListSize > 0) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_no_data).visibility = View.GONE
                    }
                }

            }
        )

        mViewModel?.apiError?.observe(this) { message ->
            message?.let {
                // Errors and failures both undo a pending load-more page before showing the
                // message.
                rollBackLoadMore()
                showSnackBar(message, activity)
            }
        }

        mViewModel?.isLoading?.observe(this) { isLoading ->
            isLoading?.let { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it }
        }

        // Both loading flags drive the same swipe spinner, so whichever is set last decides its
        // state.
        mViewModel?.isPullToRefreshLoading?.observe(this) { isLoading ->
            isLoading?.let { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it }
        }

        mViewModel?.onFailure?.observe(this) { message ->
            message?.let {
                rollBackLoadMore()
                // The failure value is turned into readable text by ApiFailureTypes before it is
                // shown.
                showSnackBar(ApiFailureTypes().getFailureMessage(it, activity), activity)
            }
        }
    }

    private fun rollBackLoadMore() {
        // Page 1 is never rolled back. For example, if loading page 3 fails, the load-more row is
        // removed, mPageNo goes back to 2 and updateLoadmore receives false.
        if (mPageNo > 1) {
            mAdapter?.removeLoadMore()
            mPageNo -= 1
            mAdapter?.updateLoadmore(false)
        }
    }

    /**
     * A null item gives a profile whose name, picture and id are all null.
     */
    private fun getUserProfileInfo(item: UserLikeData?): DataUserProfile {
        val data = DataUserProfile()
        data.firstName = item?.firstName
        data.lastName = item?.lastName
        data.profilePic = item?.profilePic
        data.id = item?.id
        return data
    }
}
