/*
 * A bottom-anchored dialog lets the user pick tags for a post (genres when the category maps to
 * BOOK, cuisines otherwise) and submit them. newInstance stores the category and reference id as
 * arguments. onCreate registers the view-model observers, and onViewCreated reads the arguments,
 * requests the popular tags and binds two RecyclerViews. Tags move between the unselected list
 * mPopularTagsList and mSelectedTagList through the two click lambdas, while mMostPopularTagBackUp
 * keeps the popular list so it can be restored when the search text is emptied. Submitting sends
 * the selected names to the view model, and a status of 1 notifies the listener and dismisses.
 */
package com.drarorex.dialog.cuisines

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.adapter.SelectCuisineAdapter
import com.drarorex.adapter.UnSelectCuisineAdapter
import com.drarorex.data.bookGenre.AddBookGenreRequest
import com.drarorex.data.cuisines.CuisineRequest
import com.drarorex.data.cuisines.CuisinesResponse
import com.drarorex.data.cuisines.DataItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.hideKeyboard
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import kotlinx.android.synthetic.main.dialog_cuisine.*

class AddCuisinesDialog : BaseDialogFragment() {

    // Filled only in init from the arguments, so the `!!` uses elsewhere rely on init having run
    // first in onViewCreated.
    private var mCategory: Int? = null
    // Backs the unselected adapter by reference: its contents are replaced in place by popular or
    // search responses, never the list object itself.
    private var mPopularTagsList: MutableList<DataItem>? = null
    private var mSelectedTagList: MutableList<DataItem>? = null
    // Copy of the popular list, kept in step with add and remove clicks, so clearing the search
    // restores the current popular set without a new request.
    private var mMostPopularTagBackUp: MutableList<DataItem>? = null
    private var mReferenceId: String? = null
    private var mViewModel: AddCuisinesModel? = null
    private var mSelectedCuisinesAdapter: SelectCuisineAdapter? = null
    private var mUnSelectedCuisinesAdapter: UnSelectCuisineAdapter? = null
    // Submit button opacity: mAlphaVisible when at least one tag is selected, mNotRatedAlpha when
    // none is.
    private var mAlphaVisible = 1f
    private var mNotRatedAlpha = 0.5f

    // Set through setCallBackListener; if never set, progress and success callbacks are dropped
    // silently by the safe calls.
    private var mListener: OnActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // Observers are attached here, once per fragment instance, before any view exists; their
        // callbacks touch views, so they rely on LiveData delivering only once the fragment is
        // started.
        mViewModel = ViewModelProvider(this).get(AddCuisinesModel::class.java)
        attachObserver()
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)

        // Window attributes are set here because the dialog window exists by this point.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(true)

        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        return inflater.inflate(R.layout.dialog_cuisine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run before the adapter setup, since it allocates the lists the adapters keep
        // references to.
        init()
        setAdapterUnselectedCuisines()
        setAdapterSelectedCuisines()

        setListener()
    }

    fun setListener() {

        txt_skip.setOnClickListener {
            dismiss()
        }

        btn_submit.setOnClickListener {
            // Only tag items whose data is non-null become names in the request; the rest are
            // skipped.
            var tags = ArrayList<String>()
            mSelectedTagList?.forEach {
                it.data?.let { it1 -> tags.add(it1) }
            }

            // With no network the tap does nothing further and no request is sent.
            if (Utils.isNetworkAvailable(root_view)) {
                // The category decides both the request type and the view-model call; every
                // non-BOOK category, including BAR, submits as cuisines.
                if (Utils.getCategory(mCategory!!) == Category.BOOK) {
                    var addCuisine = AddBookGenreRequest()
                    addCuisine.bookGenreName = tags
                    addCuisine.postId = mReferenceId
                    mViewModel?.submitBookGenre(addCuisine)
                } else {
                    var addCuisine = CuisineRequest()
                    addCuisine.cuisineName = tags
                    addCuisine.postId = mReferenceId
                    mViewModel?.submitCuisines(addCuisine)
                }
            }
        }

        edtTxtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit: non-empty text starts a server search, and empty text restores
            // the popular list from the backup.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (Utils.isNetworkAvailable(root_view)) {
                    if (s.isNotEmpty()) {
                        if (Utils.getCategory(mCategory!!) == Category.BOOK) {
                            // mCategory is already known non-null from the `!!` check above, so
                            // these let blocks always run.
                            mCategory?.let { category ->
                                mViewModel?.searchBookGenre(category, s.toString().trim())
                            }
                        } else {
                            mCategory?.let { category ->
                                mViewModel?.searchCuisines(category, s.toString().trim())
                            }
                        }
                        img_clear.makeVisible()
                        txt_most_popular.makeInvisible()
                    } else {
                        // Clear then addAll keeps the same list instance the adapter holds, so
                        // notifyDataSetChanged shows the restored items.
                        mPopularTagsList?.clear()
                        mMostPopularTagBackUp?.let { it1 -> mPopularTagsList?.addAll(it1) }
                        mUnSelectedCuisinesAdapter?.notifyDataSetChanged()
                        img_clear.makeGone()
                        txt_most_popular.makeVisible()
                    }
                }
            }
        })

        img_clear.setOnClickListener {
            // Clearing the text fires onTextChanged with an empty sequence, which performs the
            // list restore; this handler only refreshes the button opacity.
            edtTxtSearch.text?.clear()
            btn_submit.alpha = if (mSelectedTagList.isNullOrEmpty()) mNotRatedAlpha else mAlphaVisible
        }

    }

    private fun init() {
        mPopularTagsList = ArrayList()
        mSelectedTagList = ArrayList()
        mMostPopularTagBackUp = ArrayList()
        // getInt already returns 0 when the key is missing, so `?: 0` only matters when arguments
        // is null.
        mCategory = arguments?.getInt("category") ?: 0
        mReferenceId = arguments?.getString("referenceId") ?: ""

        // The initial popular-tag request is made only when a network is available; otherwise the
        // list stays empty until a search or reopen.
        if (Utils.isNetworkAvailable(root_view)) {
            if (Utils.getCategory(mCategory!!) == Category.BOOK) {
                mViewModel?.getBooksGenre(mCategory, true, true)
            } else {
                mViewModel?.getCuisines(mCategory, true, true)
            }
        }

        // Labels and hint follow the category; any category outside BAR, RESTAURANT and BOOK keeps
        // the layout's defaults.
        when (Utils.getCategory(mCategory!!)) {

            Category.BAR -> {
                txt_cuisine.text = resources.getString(R.string.cuisine_txt)
                txt_most_popular.text = lifecycleActivity?.getText(R.string.popular_option)
                txt_tags.text = lifecycleActivity?.getText(R.string.selected_option)
                edtTxtSearch.hint = lifecycleActivity?.getText(R.string.search)
            }

            Category.RESTAURANT -> {
                txt_cuisine.text = resources.getString(R.string.cuisine_txt)
                txt_most_popular.text = lifecycleActivity?.getText(R.string.popular_cuisines)
                txt_tags.text = lifecycleActivity?.getText(R.string.selected_cuisines)
                edtTxtSearch.hint = lifecycleActivity?.getText(R.string.search_cuisine)
            }

            Category.BOOK -> {
                txt_cuisine.text = resources.getString(R.string.cuisine_book_txt)
                txt_most_popular.text = lifecycleActivity?.getText(R.string.popular_genre)
                txt_tags.text = lifecycleActivity?.getText(R.string.selected_genre)
                edtTxtSearch.hint = lifecycleActivity?.getText(R.string.search_genre)
            }
            else -> {}
        }
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    //
    // ----------------------------------- SET ADAPTER AND VIEW -----------------------------------
    //

    //Display all most popular tags which are not selected
    private fun setAdapterUnselectedCuisines() {
        // The adapter is null when lifecycleActivity is null, and then every later notify call on
        // it is skipped.
        mUnSelectedCuisinesAdapter = lifecycleActivity?.let {
            UnSelectCuisineAdapter(
                it,
                mPopularTagsList,
                onAddTagClicked
            )
        }
        val flowLayoutManager = FlowLayoutManager()
        flowLayoutManager.setAutoMeasureEnabled(true)

        recycler_view_tags.layoutManager = flowLayoutManager // set LayoutManager to RecyclerView
        recycler_view_tags.adapter = mUnSelectedCuisinesAdapter
    }

    //Display tags which are selected
    private fun setAdapterSelectedCuisines() {
        // Receives the same mSelectedTagList instance, so the add and remove lambdas update it by
        // mutating the list and notifying.
        mSelectedCuisinesAdapter = SelectCuisineAdapter(
            mSelectedTagList,
            onRemoveTagClicked, mCategory
        )
        val flowLayoutManager = FlowLayoutManager()
        flowLayoutManager.setAutoMeasureEnabled(true)

        recycler_view_tags_added.layoutManager = flowLayoutManager // set LayoutManager to RecyclerView
        recycler_view_tags_added.adapter = mSelectedCuisinesAdapter
    }


    private fun attachObserver() {


        // A popular-tags response overwrites both the visible list and the backup, replacing any
        // search results currently shown.
        mViewModel?.mShowCuisinesTag?.observe(
            this as LifecycleOwner,
            Observer<CuisinesResponse> { response ->
                if (response != null) {
                    mPopularTagsList?.clear()
                    mMostPopularTagBackUp?.clear()
                    response.data?.let { mPopularTagsList?.addAll(it) }
                    response.data?.let { mMostPopularTagBackUp?.addAll(it) }
                    mUnSelectedCuisinesAdapter?.notifyDataSetChanged()
                    showEmptyMsg()
                }
            })

        mViewModel?.mSubmitCuisineResponse?.observe(
            this as LifecycleOwner,
            Observer { status ->
                if (status != null) {
                    // Only status 1 closes the dialog and tells the listener; other statuses leave
                    // it open with no message.
                    if (status.status == 1) {
                        mListener?.onActionOk()
                        dismiss()
                    }
                }
            })

        // Results are ignored if the search field was emptied while the request was pending, so a
        // late response cannot overwrite the restored popular list.
        mViewModel?.mSearchCuisineTag?.observe(
            this as LifecycleOwner,
            Observer<CuisinesResponse> { response ->
                progress_bar_search.makeGone()
                if (response != null && !edtTxtSearch.text.isNullOrEmpty()) {
                    mPopularTagsList?.clear()
                    response.data?.let { mPopularTagsList?.addAll(it) }
                    mUnSelectedCuisinesAdapter?.notifyDataSetChanged()
                    showEmptyMsg()
                }
            })

        // Server error messages appear in a snackbar on the dialog's root view.
        mViewModel?.apiError?.observe(this as LifecycleOwner,
            Observer<String> { message ->
                if (message != null)
                    showSnackBar(message, root_view)
            })

        // Page-level progress goes to the listener, while search progress uses the dialog's own
        // bar below.
        mViewModel?.isLoading?.observe(this as LifecycleOwner,
            Observer<Boolean> { status ->
                if (status != null) {
                    mListener?.showProgress(status)
                }
            })

        // The Throwable is turned into a user-facing message by ApiFailureTypes before it is
        // shown.
        mViewModel?.onFailure?.observe(this as LifecycleOwner,
            Observer<Throwable> { error ->
                if (error != null) {
                    var message =
                        ApiFailureTypes().getFailureMessage(error, lifecycleActivity)
                    showSnackBar(message, root_view)
                }
            })

        // A null value leaves the search progress bar as it is.
        mViewModel?.isSearchLoading?.observe(this as LifecycleOwner,
            Observer<Boolean> { isSearchLoading ->
                if (isSearchLoading != null)
                    progress_bar_search.visibility =
                        if (isSearchLoading) View.VISIBLE else View.GONE
            })
    }

    // Shows the no-result text only when the list exists and is empty; a null list hides it.
    private fun showEmptyMsg() {
        if (mPopularTagsList != null && mPopularTagsList?.isEmpty()!!)
            txt_no_result.makeVisible()
        else
            txt_no_result.makeGone()
    }

    //
    // ---------------------------------- UTILITY METHODS ----------------------------------
    //

    //Updating view for added and unadded tag
    private val onAddTagClicked: (DataItem, Int?) -> Unit = { item: DataItem, pos: Int? ->
        mPopularTagsList?.remove(item)
        mMostPopularTagBackUp?.remove(item)
        if (mSelectedTagList != null && !mSelectedTagList!!.contains(item)) {
            // The item was already removed from both the popular list and the backup, so clearing
            // the search will not offer it again; the contains check keeps the selection free of
            // duplicates.
            mSelectedTagList?.add(item)
            // Both adapters are refreshed because one click changes both lists.
            mSelectedCuisinesAdapter?.notifyDataSetChanged()
            mUnSelectedCuisinesAdapter?.notifyDataSetChanged()
            // Selecting any tag enables submit; the matching disable happens in onRemoveTagClicked
            // when the selection empties.
            btn_submit.alpha = mAlphaVisible
            btn_submit.isClickable = true
            txt_tags.makeVisible()
            recycler_view_tags_added.makeVisible()
        }
        if (mMostPopularTagBackUp != null && mMostPopularTagBackUp!!.isEmpty())
            showEmptyMsg()
        context?.hideKeyboard(edtTxtSearch)
        edtTxtSearch.text?.clear()
    }

    //Updating view after removing tags from selected items
    private val onRemoveTagClicked: (DataItem, Int?) -> Unit = { element: DataItem, pos: Int? ->
        mPopularTagsList?.add(element)
        mMostPopularTagBackUp?.add(element)
        mSelectedTagList?.remove(element)
        mSelectedCuisinesAdapter?.notifyDataSetChanged()
        mUnSelectedCuisinesAdapter?.notifyDataSetChanged()
        if (mSelectedTagList != null && mSelectedTagList!!.isEmpty()) {
            // When the last tag is removed, submit is dimmed and made unclickable, and the
            // selected section is hidden. The removed tag was appended to the end of both the
            // visible list and the backup, so it shows up even among the current search results.
            btn_submit.alpha = mNotRatedAlpha
            btn_submit.isClickable = false
            txt_tags.makeGone()
            recycler_view_tags_added.makeGone()
        }
        showEmptyMsg()
    }

    // Implemented by the host to mirror loading state and to react after a successful submit.
    interface OnActionListener {
        fun showProgress(status: Boolean)
        fun onActionOk()
    }

    companion object {
        /**
         * The keys written here must match the ones init reads; a null reference id is stored as
         * is and becomes an empty string in init.
         */
        fun newInstance(
            categoryInteger: Int,
            mReferenceId: String?
        ): AddCuisinesDialog {
            val bundle = Bundle()
            bundle.putInt("category", categoryInteger)
            bundle.putString("referenceId", mReferenceId)
            val dialog = AddCuisinesDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
