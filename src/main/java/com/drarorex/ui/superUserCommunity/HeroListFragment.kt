/*
 * Shows a paged, pull-to-refresh list of users that LikesModel.getHeroList loads, under a heading
 * taken from the "heroNumb" argument. The view model is created and its LiveData observed in
 * onCreate, the views are wired in onViewCreated, and onResume resets to page 1 and requests it.
 * mPageNo is shared by the request calls and the heroListData observer: a response for page 1
 * clears the adapter, and every non-null response advances the page so the next load-more asks for
 * the following one. Tapping a row opens NavigationActivity with a profile built from that row.
 */
package com.drarorex.ui.superUserCommunity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.LikesListAdapter
import com.drarorex.data.likes.userLikesList.GetLikesRequest
import com.drarorex.data.likes.userLikesList.UserLikeData
import com.drarorex.data.likes.userLikesList.UsersLikesListResponse
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.likeslist.LikesModel
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import java.io.Serializable

class HeroListFragment : BaseFragment()  {
    private var mRequest: GetLikesRequest? = null
    /**
     * Page to request next; reset to 1 by onResume and pull-to-refresh, and incremented after each
     * non-null list response.
     */
    private var mPageNo: Int = 1
    private var mAdapter: LikesListAdapter? = null
    private var mViewModel: LikesModel? = null
    /**
     * init replaces this list before setAdapter hands it to the adapter, so the adapter receives
     * the fresh instance.
     */
    private var mArrayList: ArrayList<UserLikeData?> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_hero_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment, and the observers below use the fragment itself as lifecycle
        // owner rather than the view's lifecycle.
        mViewModel = ViewModelProvider(this).get(LikesModel::class.java)
        attachObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setPullToRefreshListener()
        setAdapter()

    }

    override fun onResume() {
        super.onResume()
        // Resetting makes the coming response count as page 1, so rows from before the fragment
        // was paused are cleared instead of appended.
        mPageNo = 1
        // Passes true here, while pull-to-refresh and load-more pass false.
        hitLikeUsersApi(true)
    }


    private fun init() {
        arguments?.let { bundle ->
            if (bundle.containsKey("heroNumb")) {
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_likes_heading)?.text =
                    bundle.getString("heroNumb")
            }
        }
        // mRequest is never sent; it only guards hitLikeUsersApi, so no request goes out before
        // init has run.
        mRequest = GetLikesRequest()
        mArrayList = ArrayList()

        requireView().findViewById<AppCompatImageView>(R.id.img_back_button)?.setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }
    }

    private fun setPullToRefreshListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            mPageNo = 1
            hitLikeUsersApi(false)
        }
    }

    private fun hitLikeUsersApi(value: Boolean) {
        mRequest?.let {
            // Requests whatever mPageNo holds at call time, which the observer has already moved
            // past the last loaded page.
            mViewModel?.getHeroList(mPageNo, value)
        }
    }

    private fun setAdapter() {

        // With no activity attached, this leaves mAdapter null, and the recycler view gets no
        // adapter and no rows.
        mAdapter = lifecycleActivity?.let {
            LikesListAdapter(it, loadMore, mArrayList, onNameProfileClicked)
        }

        val mLayoutManager = LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(R.id.likes_list_recyclerview)?.layoutManager =
            mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.likes_list_recyclerview)?.adapter = mAdapter

        // Passes the same layout manager and recycler view that were just attached.
        mAdapter?.setRecyclerView(mLayoutManager, requireView().findViewById<RecyclerView>(R.id.likes_list_recyclerview))
    }

    private val onNameProfileClicked: (id: UserLikeData?, pos: Int) -> Unit =
        { mData: UserLikeData?, _: Int ->
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", mData?.id)
            intent.putExtra("commented_user_profile", false)
            intent.putExtra("data", getUserProfileInfo(mData) as Serializable)
            intent.putExtra("fragment_type", 103)
            NavigationManager.showDetails(
                lifecycleActivity,
                intent
            )
        }

    /**
     * Invoked by the adapter; it first adds the loading row that the observer removes when the
     * next page arrives.
     */
    private val loadMore: () -> Unit = {
        mAdapter?.addLoadMore()
        hitLikeUsersApi(false)
    }

    fun attachObserver() {
        //LiveData callbacks
        mViewModel?.heroListData?.observe(
            this,
            Observer { usersLikesListResponse: UsersLikesListResponse? ->
                usersLikesListResponse?.let {
                    // Any non-null response ends the refresh spinner, whether it came from resume,
                    // pull-to-refresh or load-more.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                        false

                    // Page 1 means a fresh load, so old rows are dropped before the new ones are
                    // added.
                    if (mPageNo == 1) {
                        mAdapter?.clearList()
                    }

                    mAdapter?.removeLoadMore()
                    it.data?.let { it1 -> mAdapter?.populateNewList(it1) }
                    // An empty or missing data list tells the adapter there is nothing more; for
                    // example, an empty page 3 stops further load-more.
                    mAdapter?.updateLoadmore(it.data?.isEmpty() ?: true)

                    // The empty-state text shows only when the first page is empty; an empty later
                    // page keeps the rows already shown.
                    if (mPageNo == 1 && (it.data?.size ?: 0) == 0) {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_no_data)?.makeVisible()
                    } else {
                        requireView().findViewById<SfuiRegularTextView>(R.id.text_no_data)?.visibility = View.GONE
                    }

                    // Advances even after an empty page, so page 3 empty leaves mPageNo at 4.
                    mPageNo += 1
                }
            } as Observer<UsersLikesListResponse>
        )

        mViewModel?.apiError?.observe(this, Observer<String> { s ->
            s?.let {
                showSnackBar(it, lifecycleActivity)
            }
        })

        // isLoading and isPullToRefreshLoading drive the same spinner, so whichever posts last
        // sets its state.
        mViewModel?.isLoading?.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                    isLoading
            }
        })

        mViewModel?.isPullToRefreshLoading?.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                    isLoading
            }
        })

        mViewModel?.onFailure?.observe(this, Observer<Throwable?> { throwable: Throwable? ->
            throwable?.let {
                val message =
                    ApiFailureTypes().getFailureMessage(throwable, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
            }
        })
    }

    /**
     * Copies only name, picture and id; a null mData gives a profile whose copied fields are all
     * null.
     */
    private fun getUserProfileInfo(mData: UserLikeData?): DataUserProfile {
        val dataProfile = DataUserProfile()
        dataProfile.firstName = mData?.firstName
        dataProfile.lastName = mData?.lastName
        dataProfile.profilePic = mData?.profilePic
        dataProfile.id = mData?.id

        return dataProfile
    }
}
