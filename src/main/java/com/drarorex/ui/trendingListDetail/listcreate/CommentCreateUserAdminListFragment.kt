/*
 * Shows the paged comments of one admin list, grouped under friend and other headings, and lets
 * the user add, edit and delete comments with @-mentions. Arguments give the list id (refId).
 * onViewCreated builds both adapters and requests page 1 from TrendingListDetailModel, and the
 * LiveData observers from attachObserver rebuild mDataList in place. Typing after "@" fills
 * mSearchList with suggestions, and picking one records the user in mTaggedIdsList, which is
 * pruned against the text before sending. deleteEditCommentStatus and mCommentItemClickPosition
 * carry a pending edit or delete from the dialog to the response observers.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.AdminListCommentTabAdapter
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.collection.HeaderCommentEditText
import com.drarorex.data.collection.HeaderTabAdminList
import com.drarorex.data.foreventbus.ListToggleInfoComment
import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.dialog.EditDeleteDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.drarorex.utils.Constants
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.KeyboardEditText
import kotlinx.android.synthetic.main.fragment_comment_admin_list.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.regex.Pattern

class CommentCreateUserAdminListFragment : BaseFragment() {
    /**
     * Rebuilt on every tap of a mention span, from the taggedIds of the row that was tapped.
     */
    private var mTagSpannable: MutableList<TaggedIdsItem?>? = null
    /**
     * Users mentioned in the draft. Picking a suggestion or starting an edit adds to it,
     * getTagsFromEditText prunes it before sending, and it is cleared when the whole text is
     * removed.
     */
    internal var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    private var mPostId: String? = null
    internal var mCategoryType: Int? = null
    private var mTagAdapter: MentionUserAdapter? = null
    /**
     * Shared by reference with MentionUserAdapter and only cleared and refilled, never replaced,
     * so the adapter sees new suggestions after notifyDataSetChanged.
     */
    private var mSearchList: MutableList<Any?>? = null
    internal var mCommentAdapter: AdminListCommentTabAdapter? = null
    /**
     * Backing list shared with AdminListCommentTabAdapter. After a rebuild, index 0 is the tab
     * header, index 1 the edit-text header, then headings and DataItem rows, so adapter positions
     * index straight into it.
     */
    private var mDataList: MutableList<Any?>? = null
    internal var mViewModel: TrendingListDetailModel? = null
    internal var refId: String? = null
    /**
     * Index into mDataList read by the edit and delete observers to find the affected row. It must
     * still point at that row when the response arrives.
     */
    var mCommentItemClickPosition = 0
    internal var mTitleName: String? = null
    /**
     * Server total of comments, mirrored into NewCreateUserAdminListFragment whenever it changes
     * here.
     */
    var commentCount = 0
    var isKeyboardOpen = false
    /**
     * Friend and other rows are kept in two buckets across pages. They are cleared only when page
     * 1 loads, so each later page appends to them before the list is rebuilt.
     */
    private var mFromFriendsList: MutableList<Any?> = ArrayList()
    private var mFromOtherFriendsList: MutableList<Any?> = ArrayList()
    /**
     * 1-based page number: loadMore increments it and a successful add resets it to 1.
     */
    private var mPage = 1
    /**
     * -1 means nothing pending, 0 a delete and 1 an edit. The reply button sends editComment
     * instead of addComment only while this is 1.
     */
    var deleteEditCommentStatus = -1
    /**
     * Id of the comment being edited, passed to editComment.
     */
    var mlistShouldId = ""
    private var isKeyBoardOpenWhenToggle=false

    /**
     * Assigned only in newInstance and handed to the comment adapter in setAdapter.
     */
    private var onInfoClick: ((View, View) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, and the observers below use the fragment as
        // lifecycle owner, so they stay registered until the fragment is destroyed.
        mViewModel =
            ViewModelProvider(this)[TrendingListDetailModel::class.java]
        attachObserver()
        // Paired with unregister in onDestroy, so setKeyBoardOpenClose receives events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)

        // The first back press with the keyboard open only hides it. Otherwise the activity
        // finishes.
        lifecycleActivity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isKeyboardOpen) {
                        openCloseKeyboard()
                    } else {
                        lifecycleActivity?.finish()
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comment_admin_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ADJUST_PAN makes the window pan instead of resizing when the keyboard appears.
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Order matters: init creates mDataList and refId, which setAdapter and getShoutList need,
        // and mSearchList, which setTagsAdapter needs. The adapter is never created if mDataList
        // is still null.
        init()
        setAdapter()
        getShoutList(true)
        setListeners()
        setTagsAdapter()
    }

    private fun setListeners() {
        // Any touch on the list hides the keyboard. Returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        recycleViewComment.setOnTouchListener(View.OnTouchListener { v, event ->
            openCloseKeyboard()
            false
        })

        // IME back is routed through the dispatcher, so the back callbacks decide between hiding
        // the keyboard and finishing.
        edittext_reply.setListener(object : KeyboardEditText.Listener {
            override fun onImeBack(editText: KeyboardEditText) {
                onBackPressed()
            }
        })
        imageView_reply.setOnClickListener {
            // The text is read before removeDoubleSpace edits the field, so the sent comment and
            // the tag matching both start from the text as typed.
            val commentString = edittext_reply.text.toString()

            TaggingHelper.removeDoubleSpace(edittext_reply)

            val comment = Utils.removeSpacesAndBlankLine(commentString)
            getTagsFromEditText(commentString)
            // Edit path: only tags whose name still appears in the text keep their ids.
            if (deleteEditCommentStatus == 1) {
                val mtaggedIds =
                    if (mTaggedIdsList.isNullOrEmpty())
                        ArrayList<TaggedIdsItem>()
                    else
                        mTaggedIdsList
                // Collects ids of tags whose text, minus its first character, is no longer in the
                // comment. Example: for a tag "AnnLee" the check looks for "nnLee", so "hi
                // @AnnLee" keeps it and "hi there" drops it.
                val mTempList: ArrayList<String> = ArrayList()
                mtaggedIds?.forEach {
                    val tagText = it.text?.drop(1)
                    if (commentString.contains(tagText!!)) {
                    } else {
                        mTempList.add(it.id.toString())
                    }
                }
                // Keeps the tags whose id was not collected above.
                val mNewList: ArrayList<TaggedIdsItem> = ArrayList()
                mtaggedIds?.forEach {
                    if (!mTempList.contains(it.id)) {
                        mNewList.add(it)
                    }
                }

                mTempList.forEach {
                    Log.e("difference", it)
                }
                val mTagId = Utils.getTagUserIdList(mNewList)
                // Sent only when the view model's isRequestValid accepts the clicked view.
                if (mViewModel?.isRequestValid(it) == true) {
                    mViewModel?.editComment(
                        comment,
                        mlistShouldId,
                        mTagId, false
                    )
                }
            } else {
                // Analytics runs in its own coroutine, so logging does not hold up sending the
                // comment.
                lifecycleScope.launch { analyticsForClickOnAddComment() }
                val mTagId = Utils.getTagUserIdList(mTaggedIdsList)
                if (mViewModel?.isRequestValid(it) == true) {
                    // A missing refId is sent as an empty string.
                    mViewModel?.addComment(comment, refId ?: "", mTagId, false)
                }
            }
        }

        edittext_reply.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Empty text greys the button and disables it; any text turns it pink and enables
                // it.
                if (p0?.length == 0) {
                    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_grey)
                    handleSendCommentButton(false)
                } else {
                    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
                    handleSendCommentButton(true)
                }
                // A non-empty result from doMentionCheck shows the suggestion list. When online,
                // it also clears old suggestions and starts a search, whose result arrives in the
                // mSearchResponse observer.
                val query = TaggingHelper.doMentionCheck(edittext_reply)
                if (query?.isNotEmpty() == true) {
                    recycler_view_tags.makeVisible()
                    if (Utils.isNetworkAvailable(parent_layout_admin_list_comment)) {
                        mSearchList?.clear()
                        query?.let { mViewModel?.getSearchList(it) }
                    }
                } else {
                    recycler_view_tags.makeGone()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Detects the whole text being replaced by nothing, so the mention list can be
                // reset.
                checkIfProgrammaticallyClearedEditText(
                    charSequence,
                    start,
                    count,
                    after
                )
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                if (text.toString().isEmpty()) {
                    imageView_reply.alpha = 1f
                    handleSendCommentButton(false)
                } else {
                    imageView_reply.alpha = 1f
                    handleSendCommentButton(true)
                }
            }
        })
    }

    /**
     * Logs "List Comment" with the media type from mCategoryType (0 when null), the list title
     * (empty when null) and the origin "User".
     */
    internal suspend fun analyticsForClickOnAddComment() {
        lifecycleScope.launch {
            val bundle = Bundle().apply {
                putString(
                    "mediatype",
                    Utils.getEventCategoryName(mCategoryType ?: 0)
                )
                putString("List Title", mTitleName ?: "")
                putString(
                    "Origin",
                    "User"
                )
            }
            Utils.logFireBaseEvents("List Comment", bundle)
        }
    }

    /**
     * Enabled and clickable are always set together, so a disabled button also ignores clicks.
     */
    private fun handleSendCommentButton(status: Boolean) {
        imageView_reply.isEnabled = status
        imageView_reply.isClickable = status
    }


    private fun init() {
        imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_grey)
        mTaggedIdsList = arrayListOf()
        mSearchList = arrayListOf()
        mDataList = arrayListOf()
        // getInt gives 0 when "category" is missing. refId is the same id as mPostId.
        arguments?.let {
            mCategoryType = it.getInt("category")
            mPostId = it.getString("_id")
            mTitleName = it.getString("POST_NAME")
            refId = mPostId
        }
        // Shows the current user's avatar at 150 by 150 from NavigationManager.userInfo, with
        // empty strings for any missing name or picture.
        img_profile?.loadImgProfile(
            150, 150, context?.resources?.getDimensionPixelSize(
                R.dimen._16sdp
            ) ?: 0,
            NavigationManager.userInfo?.data?.firstName
                ?: "", NavigationManager.userInfo?.data?.lastName
            ?: "",
            NavigationManager.userInfo?.data?.profilePic
                ?: "", context
        )
    }

    private fun getShoutList(isLoaderVisible: Boolean) {
        // Nothing is requested while refId is null. The loader is shown only when the caller asks
        // for it (the first load).
        refId?.let { mViewModel?.adminListGetShoutsList(it, mPage, isLoaderVisible) }
    }

    private fun setTagsAdapter() {
        // reverseLayout true puts suggestion 0 at the bottom of the list.
        val layoutManager =
            LinearLayoutManager(
                lifecycleActivity, LinearLayoutManager.VERTICAL,
                true
            ).apply {
                this.stackFromEnd = false
            }
        recycler_view_tags.layoutManager = layoutManager
        // The adapter is created only while an activity is attached. Otherwise the list gets a
        // null adapter.
        mTagAdapter =
            lifecycleActivity?.let {
                MentionUserAdapter(
                    mSearchList,
                    it as Activity,
                    onItemSelectedTag
                )
            }
        recycler_view_tags.adapter = mTagAdapter

    }

    fun attachObserver() {
        mViewModel?.mSearchResponse?.observe(this, { response ->
            if (response == null) return@observe
            // Only status 1 replaces the suggestions, and they are replaced in place in the shared
            // list.
            if (response.status == 1) {
                response.suggestions?.let { it ->
                    mSearchList?.clear()
                    mSearchList?.addAll(it)
                }
                mTagAdapter?.notifyDataSetChanged()
            }
        })


        mViewModel?.mAdminListLikeUnlikeResponse?.observe(this, { })
        mViewModel?.mAdminListAddShoutsList?.observe(this, { response ->
            Log.e("comentAdd=", response?.message.toString())
            when (response?.status) {
                // After a successful add, the keyboard closes, the field clears and page 1 reloads
                // without the loader, so the new comment comes from the server, not a local
                // insert.
                1 -> {
                    openCloseKeyboard()
                    edittext_reply.setText(null)
                    mPage = 1
                    getShoutList(false)
                    recycleViewComment?.smoothScrollToPosition(0)
                }
            }
        })
        mViewModel?.mAdminListEditShoutsList?.observe(this, { response ->
            Log.e("comentAdd=", response?.message.toString())
            when (response?.status) {
                1 -> {
                    // After a successful edit, only shout and taggedIds of the row at
                    // mCommentItemClickPosition are updated in place. If that index holds a header
                    // or heading, nothing changes.
                    openCloseKeyboard()
                    edittext_reply.setText(null)
                    deleteEditCommentStatus = -1
                    mDataList?.get(mCommentItemClickPosition)?.let {
                        if (it is DataItem) {
                            val item = it
                            val dataItem = response.data
                            item.shout = dataItem?.shout
                            item.taggedIds = dataItem?.taggedIds
                            mCommentAdapter?.updateItem(item, mCommentItemClickPosition)
                        }
                    }
                }
            }
        })
        mViewModel?.mAdminListDeleteShoutsList?.observe(this, { response ->
            Log.e("comentAdd=", response?.message.toString())
            // On success the row is removed locally, without a reload. The count is decremented
            // but never goes below zero.
            if (response?.status == 1) {
                // getOrNull returns null for a stale index instead of throwing. The row also
                // leaves the buckets, so a later rebuild does not bring it back.
                val deletedItem = mDataList?.getOrNull(mCommentItemClickPosition)
                mFromFriendsList.remove(deletedItem)
                mFromOtherFriendsList.remove(deletedItem)
                mCommentAdapter?.deleteItem(mCommentItemClickPosition)
            }
            // Reset whether or not the delete succeeded.
            deleteEditCommentStatus = -1
            val fragment = lifecycleActivity?.supportFragmentManager
                ?.findFragmentByTag("NewCreateUserAdminListFragment")
            if ((fragment is NewCreateUserAdminListFragment) && commentCount > 0 && response?.status == 1) {
                commentCount--
                fragment.commentCount=commentCount
            }
        })
        mViewModel?.mAdminListGetShoutsList?.observe(this, { response ->
            Log.e("comentAdd=", response?.message.toString())
            // Server total, or 0 when missing.
            commentCount = response?.totalCount ?: 0
            val fragment= lifecycleActivity?.supportFragmentManager?.findFragmentByTag("NewCreateUserAdminListFragment")
            if (fragment is NewCreateUserAdminListFragment) {
                fragment.commentCount=commentCount
            }

            response?.data?.let {
                // Page 1 starts empty buckets. Later pages add to what earlier pages collected.
                if (mPage == 1) {
                    mDataList?.clear()
                    mFromFriendsList.clear()
                    mFromOtherFriendsList.clear()
                }
                // The loader row from loadMore is removed before the list is rebuilt.
                if (mPage > 1) mCommentAdapter?.removeLoader()
                // Both branches clear the list and re-add the two header rows, so every page
                // redraws all rows from the accumulated buckets.
                if (it.isNullOrEmpty()) {
                    mDataList?.clear()
                    mDataList?.add(0, HeaderTabAdminList(false, true))
                    mDataList?.add(1, HeaderCommentEditText(""))
                } else {
                    mDataList?.clear()
                    mDataList?.add(0, HeaderTabAdminList(false, true))
                    mDataList?.add(1, HeaderCommentEditText(""))
                }
                // A row counts as friend when friend == 1 or myShout == 1. Every other row,
                // including a null entry, goes to others.
                it.forEach { data ->
                    if (data?.friend == 1 || data?.myShout == 1 )
                        mFromFriendsList.add(data)
                    else
                        mFromOtherFriendsList.add(data)
                }
                // A heading is added only for a non-empty bucket. Example: 2 friend rows and 0
                // others give 5 rows: two headers, one heading and 2 comments.
                if(mFromFriendsList.isNotEmpty()) {
                    mDataList?.add(Heading(false, 2, getString(R.string.from_friends)))
                    mDataList?.addAll(mFromFriendsList)
                }
                if(mFromOtherFriendsList.isNotEmpty()) {
                    mDataList?.add(Heading(false, 2, getString(R.string.from_others)))
                    mDataList?.addAll(mFromOtherFriendsList)
                }
                mCommentAdapter?.notifyDataSetChanged()
                // A page with fewer items than Constants.LOAD_MORE_LIMIT is treated as the last
                // one.
                mCommentAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
            }
            // Runs even when the response has no data, to sync the list and empty-text visibility.
            checkCommentsListSize()
        })
        // The shimmer follows the view model's loading flag. A null value leaves it unchanged.
        mViewModel?.isLoading?.observe(this, {
            it?.run {
                if (this)
                    shimmer_layout?.makeVisible()
                else
                    shimmer_layout?.makeGone()
            }
        })
        mViewModel?.apiError?.observe(this, {
            it?.run {
                showSnackBar(this, lifecycleActivity)
                shimmer_layout?.makeGone()
            }
        })
        // On error the list drops to the two header rows, so the comment input header still shows.
        mViewModel?.mAdminListGetShoutsListError?.observe(this, { error ->
            error?.let {
                showSnackBar(error, lifecycleActivity)
                shimmer_layout.makeGone()
                mDataList?.clear()
                mDataList?.add(0, HeaderTabAdminList(false, true))
                mDataList?.add(1, HeaderCommentEditText(""))
                mCommentAdapter?.notifyDataSetChanged()
            }
        })
        mViewModel?.mAdminListGetShoutsListFailure?.observe(this, { failure ->
            if (failure != null) {
                // The failure is turned into a readable message before it is shown.
                val mErrorMessage = ApiFailureTypes().getFailureMessage(failure, lifecycleActivity)
                showSnackBar(mErrorMessage, lifecycleActivity)
                shimmer_layout.makeGone()
                mDataList?.clear()
                mDataList?.add(0, HeaderTabAdminList(false, true))
                mDataList?.add(1, HeaderCommentEditText(""))
                mCommentAdapter?.notifyDataSetChanged()
            }
        })
        mViewModel?.onFailure?.observe(this, { failure ->
            if (failure != null) {
                val mErrorMessage = ApiFailureTypes().getFailureMessage(failure, lifecycleActivity)
                showSnackBar(mErrorMessage, lifecycleActivity)
                shimmer_layout.makeGone()
            }
        })
    }


    private fun setAdapter() {
        lifecycleActivity?.let {
            // The adapter shares mDataList and gets the reply field and all click callbacks. It is
            // created only when mDataList exists.
            mCommentAdapter = mDataList?.let {
                AdminListCommentTabAdapter(
                    it,
                    onItemSelected,
                    onCommentSpanClicked,
                    mCategoryType,
                    onAdminListOwnerNameClicked,
                    onInfoClick,
                    clickPerformOnEdiText
                    , edittext_reply
                )
            }
            // Forwards the start of a user drag to detectRecyclerViewDragging.
            val layoutManager = object : LinearLayoutManager(lifecycleActivity) {
                override fun onScrollStateChanged(state: Int) {
                    super.onScrollStateChanged(state)
                    // Report when the user starts dragging the comment list
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) detectRecyclerViewDragging()
                }
            }
            recycleViewComment.layoutManager = layoutManager
            recycleViewComment.adapter = mCommentAdapter
            // Load-more and scroll tracking are wired only after the adapter is attached to the
            // list.
            mCommentAdapter?.initializeListenerLoadMore(loadMore)
            mCommentAdapter?.setScrollListener(recycleViewComment, layoutManager)
        }
    }


    /**
     * Finds the tapped row's tagged users and opens the profile of the first one whose text, with
     * spaces removed, equals the tapped text. If none match, first throws, the exception is
     * logged, and nothing opens.
     */
    private val onCommentSpanClicked: (text: String, position: Int?) -> Unit = { text, pos ->
        run {
            mTagSpannable = ArrayList()
            val mData = if (pos != null) mDataList?.get(pos) else null
            val mAdminListData = mData as? DataItem
            mAdminListData?.taggedIds?.let { it1 ->
                mTagSpannable?.addAll(it1)
            }
            Log.e("tagsize", mAdminListData?.taggedIds?.size.toString())
            if (mTagSpannable?.isNotEmpty() == true) {
                try {
                    val mItem = mTagSpannable?.first { it1 ->
                        it1?.text?.replace(" ", "") == text
                    }
                    navigateToUserProfile(mItem)
                } catch (ex: Exception) {
                    Log.e("Exception", ex.toString())
                }
            }
        }
    }

    /**
     * Opens the commenter's profile in NavigationActivity, passing the author's userId.
     */
    private val onAdminListOwnerNameClicked: (data: DataItem?, position: Int) -> Unit = { item, _ ->
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.apply {
            putExtra("_id", item?.userId)
            putExtra("commented_user_profile", true)
            putExtra("fragment_type", 103)
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Row actions are delegated to ItemSelectedHandler, which receives this fragment.
     */
    private val onItemSelected: (position: Int, data: DataItem, type: String) -> Unit = ItemSelectedHandler(this)

    /**
     * Replaces the span from the last "@" before the cursor up to the cursor with "@" plus the
     * picked name, spaces removed, then records the mention. If there is no "@" before the cursor,
     * nothing changes.
     */
    private val onItemSelectedTag: (SuggestionsItem?) -> Unit = {
        val cursorPosition = edittext_reply.selectionEnd
        val mTempText = edittext_reply.text.toString()
        val mTag = mTempText.substring(0, cursorPosition)
        val mTagAt = mTag.lastIndexOf("@")
        val mName = StringBuilder().append(it?.firstName?.replace(" ", "")).append(it?.lastName?.replace(" ", "")).toString()

        if (mTagAt != -1) {
            // Cursor target just after the inserted name. Example: "hi @an" with the cursor at 6
            // has "@" at 3, and picking Ann Lee gives "AnnLee" of length 6, so the cursor goes to
            // 3 + 6 + 1 = 10.
            val startTextIndex = mTagAt + (mName).length + 1
            edittext_reply.text?.delete(mTagAt, cursorPosition)
            edittext_reply.text?.insert(mTagAt, "@$mName")
            // Switching the input type briefly makes the keyboard drop its pending suggestion
            val inputType = edittext_reply.inputType
            // Setting the input type briefly to no-suggestions and back makes the keyboard drop
            // its pending suggestion.
            edittext_reply.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            edittext_reply.inputType = inputType
            edittext_reply.setSelection(startTextIndex)
            addMentionToInternalList(it, mTagAt)
            recycler_view_tags.makeGone()
        }
    }


    /**
     * Runs only when online. It moves to the next page and adds a loader row, which the list
     * observer removes when the page arrives.
     */
    private val loadMore: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage++
            mCommentAdapter?.addLoadMore()
            getShoutList(false)
        }
    }
    private val detectRecyclerViewDragging: () -> Unit = { }
    /**
     * Tapping the edit-text header in the list opens the reply panel and keyboard.
     */
    private val clickPerformOnEdiText: (view: View) -> Unit = { clickPerformOnEdiText() }

    private fun addMentionToInternalList(
        mentionItem: SuggestionsItem?,
        lastIndex: Int
    ) {
        // The stored text is first plus last name as given, spaces kept. Matching elsewhere strips
        // spaces before comparing, and contains skips an equal item already present.
        val item = TaggedIdsItem(
            mentionItem?.id, StringBuilder().append(mentionItem?.firstName).append(mentionItem?.lastName)
                .toString()
        )
        if (mTaggedIdsList?.contains(item) == false) {
            mTaggedIdsList?.add(item)
        }
    }

    internal fun getTagsFromEditText(text: String) {
        val spannableString = SpannableString(text)
        val matcherForeground =
            Pattern.compile("@\\s*(\\w+)-*(\\w*)").matcher(spannableString)

        val tagsFromCommentUsed = ArrayList<String>()
        while (matcherForeground.find()) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#007AFF")),
                matcherForeground.start(), matcherForeground.end(), 0
            )

            var nameToSearch = matcherForeground.group(0)
            nameToSearch = (nameToSearch.replace("@", ""))
            tagsFromCommentUsed.add(nameToSearch)
        }
        val taggedItemIdTemp = mTaggedIdsList?.filter { it ->
            tagsFromCommentUsed.contains(
                it?.text?.replace(" ", "")
            )
        }
        // The filtered copy is taken before clearing, so the list is updated in place and its
        // reference stays the same.
        mTaggedIdsList?.clear()

        if (taggedItemIdTemp != null) {
            mTaggedIdsList?.addAll(taggedItemIdTemp)
        }
    }

    fun checkIfProgrammaticallyClearedEditText(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        if (TaggingHelper.isNotBlank(charSequence)) {
            // Whole non-blank text replaced by nothing. Example: setText(null) on "hi @Ann"
            // arrives as start 0, count 7, after 0, and clears the mentions.
            if (start == 0 && count == charSequence.length && after == 0) {
                mTaggedIdsList?.clear()
            }
        }
    }

    /**
     * A null item opens nothing. Otherwise it opens that user's profile by id.
     */
    private fun navigateToUserProfile(it: TaggedIdsItem?) = it?.run {
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.apply {
            putExtra("fragment_type", 103)
            putExtra("_id", it.id)
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * The dialog's choice is recorded in deleteEditCommentStatus, and the matching observer resets
     * it when the response arrives.
     */
    internal fun showEditDeleteOptions(data: DataItem) {
        val dialog = EditDeleteDialog.newInstance()
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.apply {
            dialog.show(this, EditDeleteDialog::class.java.name)
            dialog.setCallBackListener(object : EditDeleteDialog.OnActionListener {
                override fun onDelete() {
                    data.id?.let { shouldId ->
                        mViewModel?.adminListDeleteShoutsList(shouldId, false)
                    }
                    // Marked after the request is sent. The delete observer resets it to -1.
                    deleteEditCommentStatus = 0
                }

                override fun onEdit() {
                    deleteEditCommentStatus = 1
                    mlistShouldId = data.id.toString()
                    // The comment's tagged users are added after setText. Setting an empty shout
                    // clears mTaggedIdsList, and adding afterwards keeps them for the pruning on
                    // send.
                    clickPerformOnEdiText()
                    edittext_reply.setText(data.shout)
                    data.taggedIds?.let { mTaggedIdsList?.addAll(it.filterNotNull()) }


                }
            })
        }
    }

    private fun checkCommentsListSize() {
        // Hidden only when mDataList is empty. After any rebuild it holds at least the two header
        // rows, so the list is shown.
        if (mDataList != null && mDataList?.isEmpty() == true) {
            recycleViewComment?.makeGone()
            txt_no_comments.makeVisible()
        } else {
            recycleViewComment?.makeVisible()
            txt_no_comments.makeGone()
        }
    }

    /**
     * Only closes: it hides the panel and keyboard and sets isKeyboardOpen to false. It does
     * nothing when the keyboard is already marked closed.
     */
    private fun openCloseKeyboard() {
        if (isKeyboardOpen) {
            edittext_reply?.clearFocus()
            lifecycleActivity?.let { Utils.hideKeyboard(it) }
            includeReviewOnReplay?.makeGone()
            recycleViewComment?.invalidate()
            isKeyboardOpen = !isKeyboardOpen
        }

    }
    /**
     * Hides the keyboard without clearing focus or changing isKeyboardOpen.
     */
    private fun checkKeyBoardOpenClose() {
        if (isKeyboardOpen) {
            lifecycleActivity?.let { Utils.hideKeyboard(it) }
        }
    }
    /**
     * Goes through the dispatcher, so the registered callbacks decide what back does.
     */
    fun onBackPressed() {
        lifecycleActivity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Same handling as the callback in onCreate. The dispatcher consults the most recently
        // added enabled callback first, which is the one from onCreate.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(isKeyboardOpen){
                    openCloseKeyboard()
                }else {
                    lifecycleActivity?.finish()
                }
            }
        })
    }
    /**
     * Shows the reply panel and keyboard and marks the keyboard open. openCloseKeyboard relies on
     * that flag to close it.
     */
    fun clickPerformOnEdiText() {

        includeReviewOnReplay?.makeVisible()
        recycleViewComment.invalidate()
        Utils.showKeyboard(edittext_reply)
        isKeyboardOpen = true
    }

     @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyBoardOpenClose(listToggle: ListToggleInfoComment) {
         isKeyBoardOpenWhenToggle = listToggle.isKeyBoardOpened
         Log.e("TEST_LIST", isKeyboardOpen.toString())
         Log.e("TEST_LIST", isKeyBoardOpenWhenToggle.toString())
         // The keyboard is reopened only if the event says it was open and this fragment also has
         // it marked open. Otherwise it is hidden, with the flag unchanged.
         if (isKeyBoardOpenWhenToggle && isKeyboardOpen){
             Log.e("TEST_LIST", "Coming 1 here")
             clickPerformOnEdiText()
         }
         else {
             Log.e("TEST_LIST", "Coming 2 here")
             checkKeyBoardOpenClose()
         }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The only way to set onInfoClick. It is set before the fragment is attached, so
         * setAdapter sees it.
         */
        fun newInstance(infoClick: (View, View) -> Unit): CommentCreateUserAdminListFragment {
            return CommentCreateUserAdminListFragment().apply {
                this.onInfoClick = infoClick
            }
        }

    }
}
