/*
 * Runs a people search screen. Text typed into the search field is sent to a FriendsModal view
 * model, and its LiveData results fill a RecyclerView through a FriendsSearchAdapter that is
 * handed mSearchList. Results arrive in pages: the first page replaces the list, and later pages
 * are appended when a downward scroll reaches the end, with a Loader placeholder at the bottom
 * while the request is pending. mPageNo and mNoMoreLoad hold the paging state. They are set by the
 * scroll listener and loadMore, and read or reset by the response and failure observers.
 */
package com.drarorex.ui.searchForFriends

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.data.Loader
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.friends.FriendsModal
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

class SearchForFriendFragment : BaseFragment() {

    /**
     * Created in onCreate before any view exists, so every listener wired in onViewCreated finds
     * it set.
     */
    private var mViewModel: FriendsModal? = null
    /**
     * Result items plus a trailing Loader while a next page is pending; the same reference is
     * passed to the adapter.
     */
    private var mSearchList: MutableList<Any?>? = null
    private var mAdapter: FriendsSearchAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * These three hold a snapshot of the layout manager, overwritten on each downward scroll.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mPastVisibleItems: Int = 0
    /**
     * Number of the page last requested. Each non-empty edit resets it to 1, loadMore raises it,
     * and a failed next-page request lowers it again.
     */
    private var mPageNo = 1
    /**
     * While true, scrolling requests nothing. It starts true, so paging only begins after a
     * response delivers a full page.
     */
    private var mNoMoreLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is reused for
        // as long as the fragment stays alive.
        mViewModel = ViewModelProviders.of(this).get(FriendsModal::class.java)

        //attach the observer
        attachObserver()
    }

    override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_for_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setListener, because the scroll listener dereferences mLayoutManager
        // with !!.
        setUpRecyclerView()
        setListener()

          //show keyboard
          requireView().let { Utils.showKeyboard(it.findViewById(R.id.edt_search)) }
    }

    private fun setListener() {
        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            getLifecycleActivity()?.onBackPressed()
        }

        //get recyclerview on scroll change
        requireView().findViewById<RecyclerView>(R.id.recyclerView_peoples).addOnScrollListener(object :
              RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy > 0) {
                    mVisibleItemCount = mLayoutManager!!.childCount
                    mTotalItemCount = mLayoutManager!!.itemCount
                    mPastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()
                    if (!mNoMoreLoad) {
                        // Example: 8 rows visible, first visible at position 12, 20 items in total
                        // gives 8 + 12 >= 20, so the next page is requested.
                        if (mVisibleItemCount + mPastVisibleItems >= mTotalItemCount) {
                            // Set before loadMore so the remaining scroll events of the same
                            // gesture cannot send a second request.
                            mNoMoreLoad = true
                            loadMore()
                        }
                    }
                }
            }
        })

        //on search type listener..
        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)
              .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                      // The search action is consumed (returns true) even when offline or when the
                      // field is empty.
                      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                          //get the user search name...
                          if (Utils.isNetworkAvailable(mContent)) {
                              requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.length?.let {
                                  val userNamae =
                                        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString()
                                  if (it > 0) {
                                      // Sends the current mPageNo, which the last edit reset to 1
                                      // unless scrolling has raised it since.
                                      if (userNamae.isNotEmpty()) mViewModel?.getSearchList(userNamae, mPageNo)

                                      //hide keyboard
                                      getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
                                  }
                              }
                          }

                          return true
                      }

                      return false
                  }
              })


        requireView().findViewById<SfuiRegularEditText>(R.id.edt_search)
              .addTextChangedListener(object : TextWatcher {
                  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                      //enable disable the clear button as per use requirement...
                      if (Utils.isNetworkAvailable(mContent) && s.length > 0) {
                          // The clear button is shown only while text exists and the network is
                          // up.
                          requireView().findViewById<AppCompatImageView>(R.id.txt_clear).makeVisible()

                          // Every change to non-empty text sends a search for the first page.
                          mPageNo = 1
                          mViewModel?.getSearchList(s.toString(), mPageNo)
                      } else {
                          requireView().findViewById<AppCompatImageView>(R.id.txt_clear).makeGone()

                          // This branch also runs offline with text present; the click runs only
                          // for empty text, so typed text is kept.
                          if (s.isEmpty()) requireView().findViewById<AppCompatImageView>(R.id.txt_clear).performClick()

                          //clear the search list
                          mAdapter?.clearList()
                          // The view model is asked to cancel the in-flight search at the same
                          // moment the list is emptied.
                          mViewModel?.cancelRequest()

                          requireView().findViewById<AppCompatImageView>(R.id.txt_clear).makeGone()
                      }
                  }

                  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                  override fun afterTextChanged(s: Editable) {}
              })

        //on cross button click to make it blank...
        requireView().findViewById<AppCompatImageView>(R.id.txt_clear).setOnClickListener {
            // Clearing non-empty text fires onTextChanged with empty text, whose else branch hides
            // the button, clears the list and cancels the request.
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.clear()
        }

        // The category label works as a second back control.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_category).setOnClickListener { goBack() }

    }

    private fun attachObserver() {
        //search results
        mViewModel?.let {
            // Registered with the fragment as owner in onCreate, so results are observed across
            // view recreation.
            it.mSearchResponse?.observe(this) { response ->
                response?.let {
                    //remove bottom loader from the list when adding data to adapter...
                    removeBottomLoader()
                    // Any response first drops the bottom Loader. Only status 1 touches the list,
                    // and the adapter is refreshed even when data is null.
                    it.status?.let {
                        if (it == 1) {
                            response.data?.let {
                                // Page 1 replaces earlier results; later pages append to them.
                                if (mPageNo == 1) {
                                    mSearchList?.clear()
                                }

                                //add all the data to the list
                                mSearchList?.addAll(it)

                                // Example: 20 items keep paging open (false), while 7 items close
                                // it (true) until the next search response.
                                mNoMoreLoad = it.size < 20
                            }

                            // A full refresh is used because rows may have been both cleared and
                            // added.
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            //deep link
            it.responseDeepLinkPost?.observe(this@SearchForFriendFragment, { response ->
                getLifecycleActivity()?.let { it1 -> NavigationManager.shareAppLink(it1, response?.link ?: "") }
            })


            //error...
            it.apiError?.observe(this) {
                it?.let {
                    // API error text is shown as it arrives.
                    showSnackBar(it, getLifecycleActivity())
                }
            }

            //loader
            it.isLoading()?.observe(this) {
                it?.let {
                    showLoading(it)
                }
            }

            //loader
            it.isSearchLoading()?.observe(this) {

            }

            //on failure
            it.onFailure?.observe(this) {
                it?.let {
                    //show the error
                    val strFailure = ApiFailureTypes().getFailureMessage(it, getLifecycleActivity())
                    // ApiFailureTypes turns the failure into a message before it is shown.
                    showSnackBar(strFailure, getLifecycleActivity())

                    //a failed next page request gives back its page and allows paging again
                    if (mSearchList?.lastOrNull() is Loader) {
                        removeBottomLoader()
                        mPageNo -= 1
                        // Example: if page 3 fails, mPageNo returns to 2, so the next scroll to
                        // the end requests page 3 again.
                        mNoMoreLoad = false
                    }
                }
            }
        }
    }

    /**
     * Removes the last item only when it is a Loader, so calling it on every response leaves
     * result rows untouched.
     */
    private fun removeBottomLoader() {
        //remove bottom loader...
        mSearchList?.let {
            val index = it.size - 1
            // For an empty list the index is -1, and nothing is removed.
            if (index >= 0) {
                if (it[index] is Loader) {
                    it.removeAt(index)
                    mAdapter?.notifyItemRemoved(index)
                }
            }
        }
    }

    /**
     * The caller has already set mNoMoreLoad to true, so this runs once per trigger.
     */
    private fun loadMore() {
        if (Utils.isNetworkAvailable(mContent) &&
              requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text?.isNotEmpty() == true) {
            // The page is advanced before the request, so the response observer sees the new
            // number and appends instead of replacing.
            mPageNo += 1
            mViewModel?.getSearchList(
                  requireView().findViewById<SfuiRegularEditText>(R.id.edt_search).text.toString(), mPageNo)

            //add loader on bottom...
            mSearchList?.add(Loader())
            // Example: with 20 rows the Loader lands at index 20, which is the index reported as
            // inserted.
            mSearchList?.let { mAdapter?.notifyItemInserted(it.size - 1) }
        } else {
            // No request is sent and no Loader is added, so paging is reopened and the next scroll
            // to the end tries again.
            mNoMoreLoad = false
        }
    }


    //create search for friends list ...
    private fun setUpRecyclerView() {
        // A fresh list is created each time the view is created, so results from an earlier view
        // are not carried over.
        mSearchList = ArrayList()

        mLayoutManager = LinearLayoutManager(
              getLifecycleActivity(), RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView_peoples).layoutManager =
              mLayoutManager

        //setup adapter
        mAdapter = FriendsSearchAdapter(mSearchList, onItemSelected, onFollowThePerson, loadMorePeopleSuggestion)
        // The callback properties are initialized when the fragment is constructed, so they exist
        // by the time the adapter is built here.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_peoples).adapter = mAdapter
    }

    //on item selected
    private val onItemSelected: (Int) -> Unit = {

        (mSearchList?.get(it) as DataUserProfile).let { dataUserProfile ->
            val iNavigationActivity = Intent(getLifecycleActivity(), NavigationActivity::class.java)
            // The tapped item is cast to DataUserProfile, and it and its id are packed into the
            // Intent for NavigationActivity, which is then handed to
            // NavigationManager.showDetails.
            iNavigationActivity.putExtra("fragment_type", 103)
            iNavigationActivity.putExtra("_id", dataUserProfile.id)
            iNavigationActivity.putExtra("data", dataUserProfile)

            NavigationManager.showDetails(getLifecycleActivity(), iNavigationActivity)
        }
    }

    //load more people suggestion
    private val loadMorePeopleSuggestion: () -> Unit = {

    }

    private val onFollowThePerson: (Int) -> Unit = {

    }
}
