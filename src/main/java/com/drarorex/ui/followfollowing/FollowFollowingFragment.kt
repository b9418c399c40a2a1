/*
 * Shows a two-page pager of follower and following lists for a user id read from the launching
 * activity's intent, with a search box above it whose results go into one shared list. onCreate
 * gets the view model and attaches every observer. onViewCreated then builds the pager, result
 * list and listeners and requests the network counts, in that order, because later steps read
 * mUserId, mSearchList and mPagerAdapter set in init. Count responses fill the tab labels and are
 * re-posted on EventBus, and EventBus events trigger count reloads, badge updates and child list
 * refreshes. All three search responses replace the contents of mSearchList, which the adapter
 * reads directly.
 */
package com.drarorex.ui.followfollowing

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.TutorialFriendsSearchAdapter
import com.drarorex.adapter.ViewPagerFriendsAdapter
import com.drarorex.data.FriendListUpdated
import com.drarorex.data.PendingCount
import com.drarorex.data.RefreshCount
import com.drarorex.data.search.DataUserProfile
import com.drarorex.data.suggestions.SuggestedFriends
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.followers.FollowersFragment
import com.drarorex.ui.following.FollowingFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.android.synthetic.main.follow_following_fragment.*
import kotlinx.android.synthetic.main.custom_tab_followers.*
import kotlinx.android.synthetic.main.custom_tab_following.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowFollowingFragment : BaseFragment() {
    private var mViewModel: FollowFollowingModal? = null
    private var mPage = 1
    /**
     * Backing list handed to mAdapter by reference, so observers mutate it in place and then
     * notify the adapter instead of replacing it; it holds results of whichever search answered
     * last.
     */
    private var mSearchList: MutableList<Any?>? = null
    private var mAdapter: TutorialFriendsSearchAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Stays null until the first network response arrives, so setupViewPager, which runs earlier
     * in onViewCreated, only passes a pending count when the field survived from an earlier view
     * of this fragment.
     */
    private var mPendingCount: Int? = null
    private var mPagerAdapter: ViewPagerFriendsAdapter? = null
    /**
     * Read from the intent in init and forwarded unchanged to both child fragments.
     */
    private var mShowSmallTxt: Boolean = false

    /**
     * Click handler given to the adapter; it casts the tapped row to DataUserProfile, so every
     * entry in mSearchList must be of that type or the cast throws.
     */
    private val onItemSelected: (Int) -> Unit = { position ->
        val userInfo = mSearchList?.get(position) as DataUserProfile

        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 103)
        intent.putExtra("_id", userInfo.id)
        intent.putExtra("data",userInfo)
        NavigationManager.showDetails(lifecycleActivity, intent)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here against the fragment lifecycle, before any view exists; each
        // observer that touches views therefore relies on values arriving only after
        // onViewCreated.
        mViewModel = ViewModelProviders.of(this).get(FollowFollowingModal::class.java)
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.follow_following_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setUpRecyclerView()
        setListeners()
        setListenerOnEditText()
        hitApi()

    }

    private fun hitApi(){
        if (Utils.isNetworkAvailable(mContent)) {
            // Passes an empty id when mUserId is null; the result comes back through
            // mNetworkResponse.
            mViewModel?.getNetworkDetail(false,mUserId ?: "" )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun suggestionCount(count: SuggestedFriends) {
        // Reloads follower/following counts as well as showing the new suggestion count; the safe
        // call skips the label if the view is already gone.
        hitApi()
        txt_suggested_count?.text = count.suggestionCount.toString()
    }

    /**
     * initialise the views and object
     */
    private fun init() {
        // Missing extras fall back to an empty id, tab 0 and false.
        mUserId = lifecycleActivity?.intent?.extras?.getString("_id") ?: ""
        var tab = lifecycleActivity?.intent?.extras?.getInt("follow_followers") ?: 0
        mShowSmallTxt = lifecycleActivity?.intent?.extras?.getBoolean("show_follow_following") ?: false
        mSearchList = ArrayList()
        // Guarded because onViewCreated can run again for the same instance while the registration
        // from onDestroy's pairing is still active.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setupViewPager(viewpager)
        tabs.setupWithViewPager(viewpager)

        // Custom tab views must be set after setupWithViewPager, which recreates the tabs from the
        // pager adapter's titles.
        val followerTab = tabs.getTabAt(0)
        followerTab?.setCustomView(R.layout.custom_tab_followers)
        val followingTab = tabs.getTabAt(1)
        followingTab?.setCustomView(R.layout.custom_tab_following)

        // Only the value 1 opens the followers page; 0, a missing extra or any other value opens
        // the following page.
        if (tab == 1){
            viewpager.currentItem = 0
            manageTabIndicator(tab_indicator_1)
        }else{
            viewpager.currentItem = 1
            manageTabIndicator(tab_indicator_2)

            // The page listener is added later in setListeners, so setting currentItem here fires
            // no onPageSelected; the following list is therefore loaded explicitly after a 300 ms
            // delay, and the view check skips it if the view was destroyed meanwhile.
            Handler().postDelayed({
                if (view != null) followingTab()
            },300)


        }

    }

    /**
     * setup viewpager with the followers and following tabs.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        mPagerAdapter = ViewPagerFriendsAdapter(childFragmentManager)
        val mFollowersFragment = FollowersFragment()
        val mFollowingFragment = FollowingFragment()
        val bundle = Bundle()
        // One Bundle instance is shared as arguments by both child fragments.
        bundle.putString("_id", mUserId)
        bundle.putBoolean("show_follow_following", mShowSmallTxt)
        mPendingCount?.let { bundle.putInt("pending_count", it) }
        mFollowersFragment.arguments = bundle
        mFollowingFragment.arguments = bundle
        // Order of addFragment fixes the page indexes: 0 is followers and 1 is following, which
        // onPageSelected, followingTab and the search watcher all rely on.
        mPagerAdapter?.addFragment(mFollowersFragment, getString(R.string.followers))
        mPagerAdapter?.addFragment(mFollowingFragment, getString(R.string.following))
        viewPager.adapter = mPagerAdapter

    }

    private fun setUpRecyclerView() {
        mLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        recycler_view_search.layoutManager = mLayoutManager
        mAdapter = TutorialFriendsSearchAdapter(mSearchList, onItemSelected)
        recycler_view_search.adapter = mAdapter
    }

    private fun attachObserver() {

        mViewModel?.mNetworkResponse?.observe(this, Observer { networkResponse ->
            if (networkResponse != null) {
                // A null data object prints as the text "null" in both labels.
                txt_follower_count.text = networkResponse.data?.followers.toString()
                txt_following_count.text = networkResponse.data?.following.toString()
                mPendingCount = networkResponse.data?.pending

                // The whole response is re-posted so other EventBus subscribers receive the same
                // counts.
                EventBus.getDefault().post(networkResponse)
            }
        })

        // Result of the IME search action; unlike the follower and following results it does not
        // update the empty-result layout.
        mViewModel?.mSearchResponse?.observe(this, Observer { searchResponse ->
            progress_bar_search.visibility = View.GONE
            if (searchResponse != null) {
                val status = searchResponse.status
                // Any status other than 1 leaves the current list and views untouched.
                if (status != null && status == 1) {
                    val searchData = searchResponse.data
                    // A null data list with status 1 keeps the old entries but still notifies the
                    // adapter.
                    if (searchData != null) {
                        mSearchList?.clear()
                        mSearchList?.addAll(searchData)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            if (it != null)
                showSnackBar(it, lifecycleActivity)
        })

        mViewModel?.mFollowerResponse?.observe(this, Observer { response ->
            if (response != null) {
                val status = response.status
                if (status != null && status == 1) {
                    val searchData = response.data
                    if (searchData != null) {
                        mSearchList?.clear()
                        mSearchList?.addAll(searchData)
                    }
                    mAdapter?.notifyDataSetChanged()

                    // Shows the empty layout instead of the list when the filtered result has no
                    // entries.
                    hideShowEmptySearchLayout()
                }
            }
        })

        mViewModel?.mFollowingResponse?.observe(this, Observer { response ->
            if (response != null) {
                val status = response.status
                if (status != null && status == 1) {
                    val searchData = response.data
                    if (searchData != null) {
                        mSearchList?.clear()
                        mSearchList?.addAll(searchData)
                    }
                    mAdapter?.notifyDataSetChanged()
                    hideShowEmptySearchLayout()
                }
            }

        })

        mViewModel?.isLoading?.observe(this, Observer { isLoading ->
            if (isLoading != null) {
                if (isLoading) {
                    progress_bar_search.visibility = View.VISIBLE

                } else {
                    progress_bar_search.visibility = View.GONE

                }
            }
        })


        mViewModel?.isSearchLoading?.observe(this, Observer { isLoading ->
            if (isLoading != null) {
                // Both loading flags drive the same progress bar, so whichever reports last
                // decides its visibility.
                progress_bar_search.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        })

        mViewModel?.onFailure?.observe(this, Observer {

            if (it != null) {
                // Converts the failure value into a user-facing text before showing it.
                val message = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
            }
        })

    }

    /**
     * used to call following api
     */
    private fun followingTab() {
        // getItem(1) returns the following fragment only because of the add order in
        // setupViewPager; the cast throws if that order changes.
        val mFollowingFragment = mPagerAdapter?.getItem(1)
        if (Utils.isNetworkAvailable(mContent)) {
            (mFollowingFragment as FollowingFragment).hitApi()
        }
        // The indicator is updated even when offline, while the reload is skipped.
        manageTabIndicator(tab_indicator_2)

    }

    private fun setListeners() {
        img_back.setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        // Mirrors followingTab for page 0: reload followers when online, then move
                        // the indicator.
                        val followerFragment = mPagerAdapter?.getItem(0)
                        if (Utils.isNetworkAvailable(mContent)) {
                            (followerFragment as FollowersFragment).hitFollowerApi()
                        }
                        manageTabIndicator(tab_indicator_1)
                    }
                    1 -> {
                        followingTab()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        img_clear.setOnClickListener {
            // Clearing fires onTextChanged with empty text, which hides the clear icon and sends
            // no request; existing results stay in the list.
            edt_search.text?.clear()
        }

        txt_cancel.setOnClickListener {
            // Resets the whole search state: hides cancel, clears the text, empties the list and
            // hides its views and progress bar.
            makeGone(it)
            edt_search.text?.clear()
            layout_search_empty.visibility = View.GONE
            recycler_view_search.visibility = View.GONE
            // Throws if the fragment is detached when clicked, because of the non-null assertion.
            Utils.hideKeyboard(lifecycleActivity!!)
            mSearchList?.clear()
            mAdapter?.notifyDataSetChanged()
            progress_bar_search.visibility = View.GONE
        }

        edt_search.setOnClickListener {
            txt_cancel.visibility = View.VISIBLE
            recycler_view_search.visibility = View.VISIBLE
        }

        edt_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val length = s.length

                if (length > 0) {
                    img_clear.visibility = View.VISIBLE
                } else {
                    img_clear.visibility = View.GONE
                }

                if (Utils.isNetworkAvailable(mContent)) {
                    // Every non-empty keystroke sends a request; the page index picks followers
                    // (0) or following (1), and mPage is never changed in this file, so it is
                    // always 1.
                    if (s.isNotEmpty()) {
                        if (viewpager.currentItem == 0) {
                            mViewModel?.getFollowers(mPage, mUserId ?: "", s.toString())
                        } else {
                            mViewModel?.getFollowing(mPage, mUserId ?: "", s.toString())
                        }
                    }
                }
            }

        })

        // Returning true consumes only the search action; other actions return false and keep
        // their default handling.
        edt_search.setOnEditorActionListener({ _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The IME search requires non-empty text and a network, otherwise nothing is
                // requested but the action is still consumed.
                if (edt_search.text?.isNotEmpty() == true) {
                    val searchTest = edt_search.text.toString()
                    if (Utils.isNetworkAvailable(mContent)) {
                        if (searchTest.isNotEmpty()) {
                            mViewModel?.getSearchList(searchTest)
                            lifecycleActivity?.let { Utils.hideKeyboard(it) }

                        }
                    }
                }
                true
            } else false
        })
    }

    /**
     * manage tabs and indicator
     */
    private fun manageTabIndicator(indicator: View) {
        // Exactly one of the two indicators is visible after each call.
        makeGone(tab_indicator_1)
        makeGone(tab_indicator_2)
        makeVisible(indicator)
    }

    /**
     * set listener on search edittext
     */
    private fun setListenerOnEditText() {
        // Losing focus hides the result list and cancel button but keeps the entered text and list
        // contents.
        edt_search.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                txt_cancel.visibility = View.VISIBLE
                recycler_view_search.visibility = View.VISIBLE
            } else {
                txt_cancel.visibility = View.GONE
                recycler_view_search.visibility = View.GONE
                lifecycleActivity?.let { Utils.hideKeyboard(it)}
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCount(count: RefreshCount) {
        if (Utils.isNetworkAvailable(mContent)) {
            // Same request as hitApi: refreshes the counts when another screen posts RefreshCount.
            mViewModel?.getNetworkDetail(false,mUserId ?: "" )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pendingRequst(pendingCount: PendingCount) {
        // Zero or negative counts hide the badge; positive counts show it with the number. Safe
        // calls skip the update when the view is not present.
        if (pendingCount.pendingCount > 0) {
            txt_bottom_count?.let { makeVisible(it) }
            if (txt_bottom_count != null) {
                txt_bottom_count.text = pendingCount.pendingCount.toString()
            }
        } else {
            txt_bottom_count?.let { makeGone(it) }
        }
    }

    /**
     * share the app's store link
     */
    private fun shareAppLink() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name")
            var shareMessage = "\nLet me recommend you this application\n\n"
            shareMessage = "${shareMessage}https://play.google.com/store/apps/details?id=the.package.id \n\n"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in init.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(request: FriendListUpdated) {
        //refresh follower or following list
        val item = mPagerAdapter?.getItem(request.tabPost)
        // The event's tabPost picks the pager page; only the two known fragment types are
        // refreshed, and any other index or a null adapter does nothing.
        if (item is FollowersFragment){
            item.refreshList()
        }else if (item is FollowingFragment){
            item.refreshList()
        }
    }

    /**
     * show hide whether search list empty or not.
     */
    private fun hideShowEmptySearchLayout() {
        // Used only by the follower and following observers, after the list has been replaced.
        if (mSearchList != null) {
            if (mSearchList!!.isEmpty()) {
                layout_search_empty.visibility = View.VISIBLE
                recycler_view_search.visibility = View.GONE
            } else {
                layout_search_empty.visibility = View.GONE
                recycler_view_search.visibility = View.VISIBLE
            }
        }
    }

}
