/*
 * Shows the comments ("shouts") on one admin-curated list and lets the user add, edit, delete,
 * like, copy or share them, with @mention tagging in the reply field. onCreate builds the
 * TrendingListDetailModel and attaches every observer, and onViewCreated then runs init,
 * setAdapter, getShoutList, setListeners and setTagsAdapter in that order. User actions call the
 * view model, and the observers rebuild or patch mDataList, the list the comment adapter renders.
 * mTaggedIdsList holds the mentions for the current draft. mCommentItemClickPosition and
 * deleteEditCommentStatus connect the edit/delete dialog to the observers that handle its results,
 * and isKeyboardOpen tracks whether the reply bar is showing.
 */
package com.drarorex.ui.trendingListDetail

import android.content.ClipData
import android.content.ClipboardManager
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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.AdminListCommentTabAdapter
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.data.categorydetails.Heading
import com.drarorex.data.collection.HeaderCommentEditText
import com.drarorex.data.collection.HeaderTabAdminList
import com.drarorex.data.foreventbus.ListToggleInfoComment
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.AdminListLikesRequest
import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.dialog.EditDeleteDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.ConfigConstants
import com.drarorex.utils.Constants
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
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

@Suppress("NAME_SHADOWING")
class CommentAdminListFragment : BaseFragment() {
    /**
     * The same list instance is handed to AdminListCommentTabAdapter, so it is rebuilt in place
     * and followed by notify calls. Rows 0 and 1 are the tab and edit-text headers; Heading and
     * DataItem rows follow.
     */
    private var mDataList: MutableList<Any?>? = null
    /**
     * Comments with friend == 1 or myShout == 1, gathered across all loaded pages and cleared only
     * when page 1 arrives.
     */
    private var mFromFriendsList: MutableList<Any> = ArrayList()
    /**
     * All other comments, kept across pages in the same way as mFromFriendsList.
     */
    private var mFromOtherFriendsList: MutableList<Any> = ArrayList()
    internal var mCommentAdapter: AdminListCommentTabAdapter? = null
    internal var mCategoryType: Int? = null
    internal var mTitleName: String? = null
    /**
     * Total from the latest list response, pushed to NewAdminListFragment when that fragment is
     * found by tag.
     */
    var commentCount = 0
    /**
     * The list id, copied from the "_id" argument; getShoutList does nothing while it is null.
     */
    private var refId: String? = null

    /**
     * Mentions picked for the draft. It is pruned before sending, cleared when the whole text is
     * wiped, and refilled from the comment being edited.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    /**
     * Suggestion rows shared with MentionUserAdapter and replaced in place by the search observer.
     */
    private var mSearchList: MutableList<Any>? = null
    private var mTagAdapter: MentionUserAdapter? = null
    private var mPostId: String? = null
    /**
     * 1-based page number. Adding a comment resets it to 1 and loadMore increments it.
     */
    private var mPage = 1
    internal var mViewModel: TrendingListDetailModel? = null
    /**
     * Set true by clickPerformOnEdiText and back to false by openCloseKeyboard; the back, touch
     * and EventBus handlers branch on it.
     */
    var isKeyboardOpen = false
    private var isKeyBoardOpenWhenToggle = false
    /**
     * 1 while editing, so the send button edits instead of adding; 0 after a delete request; -1
     * otherwise.
     */
    var deleteEditCommentStatus: Int = -1
    /**
     * Id of the shout being edited, sent as listShoutId.
     */
    var mlistShouldId = ""
    private var onInfoClick: ((View, View) -> Unit)? = null
    private var mTagSpannable: MutableList<TaggedIdsItem>?=null
    companion object {
        /**
         * newInstance sets only the info callback. init reads "category", "_id" and "POST_NAME"
         * from arguments, so the caller supplies those.
         */
        fun newInstance(infoClick: (View, View) -> Unit): CommentAdminListFragment {
            val fragment = CommentAdminListFragment()
            fragment.onInfoClick = infoClick
            return fragment
        }
    }

    /**
     * Index in mDataList of the comment last opened in the edit/delete dialog. The edit and delete
     * observers patch or remove the row at this index.
     */
    var mCommentItemClickPosition: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback lives as long as this fragment. The first back press closes the reply bar
        // if it is open. Otherwise the back stack is popped when the activity holds more than two
        // fragments, and the activity finishes when it holds two or fewer: with 3 fragments it
        // pops, with 2 it finishes.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isKeyboardOpen) {
                        openCloseKeyboard()
                    } else {
                        val fragmentNumber = activity?.supportFragmentManager?.fragments?.size
                            ?: 0
                        Log.e("numberOFFrags", fragmentNumber.toString())
                        if (fragmentNumber > 2) {
                            activity?.supportFragmentManager?.popBackStackImmediate()
                        } else {
                            activity?.finish()
                        }
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment as lifecycle owner, so each is registered
        // once per fragment instance rather than once per view.
        mViewModel = ViewModelProvider(this)[TrendingListDetailModel::class.java]
        attachObserver()
        // Needed for setKeyBoardOpenClose to receive ListToggleInfoComment events; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comment_admin_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // init must run first: it creates mDataList and mSearchList, and setAdapter and
        // setTagsAdapter wrap those lists. setAdapter skips creating the comment adapter when
        // mDataList is null.
        init()
        setAdapter()
        getShoutList(true)
        setListeners()
        setTagsAdapter()
    }

    private fun setListeners() {

        // Any touch on the list closes the reply bar if it is open. Returning false leaves
        // scrolling and taps to the list.
        recycleViewComment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                openCloseKeyboard()
                return false
            }
        })

        // IME back goes through the activity's dispatcher, which reaches the callback registered
        // in onAttach.
        edittext_reply.setListener(object : KeyboardEditText.Listener {
            override fun onImeBack(ctrl: KeyboardEditText) {
                onBackPressed()
            }
        })
        imageView_reply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (MultipleClickHandler.singleClick()) {
                    analyticsForClickOnAddComment()
                    // Drops tagged ids whose mention is no longer in the text, so only the
                    // remaining ones go into the request.
                    getTagsFromEditText(edittext_reply.text.toString())
                    // Edit mode sends listShoutId. A new comment instead sends listId with type 5.
                    if (deleteEditCommentStatus == 1) {
                        val mRequest = AdminListComentAddShoutsRequest()
                        mRequest.shout = edittext_reply.text.toString()

                        mRequest.taggedIds = mTaggedIdsList
                        mRequest.listShoutId = mlistShouldId
                        mViewModel?.adminListCommentEditShoutsList(mRequest, false)
                    } else {
                        val mRequest = AdminListComentAddShoutsRequest()
                        mRequest.shout = edittext_reply.text.toString()
                        mRequest.listId = refId
                        mRequest.type = 5
                        mRequest.taggedIds = mTaggedIdsList
                        mViewModel?.adminListCommentAddShouts(mRequest, false)
                    }
                }
            }
        })



        edittext_reply.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text greys out and disables the send button. A null Editable falls through
                // to the enabled pink state.
                if (s!=null && s.isEmpty()) {
                    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_grey)
                    handleSendCommentButton(false)
                } else {
                    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
                    handleSendCommentButton(true)
                }

                // A non-empty result from doMentionCheck means a mention is being typed. Old
                // suggestions are cleared and a search is fired only with network; results arrive
                // through mSearchResponse.
                var strChar = TaggingHelper.doMentionCheck(edittext_reply)
                if (strChar != null && strChar.isNotEmpty()) {
                    recycler_view_tags.makeVisible()
                    if (Utils.isNetworkAvailable(parent_layout_admin_list_comment)) {
                        mSearchList?.clear()
                        mViewModel?.getSearchList(strChar)
                    }

                } else {
                    recycler_view_tags.makeGone()
                }

            }

            override fun beforeTextChanged(
                p0: CharSequence,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                // Runs before the change so it can see the full old text being replaced.
                checkIfProgrammaticallyClearedEditText(p0, p1, p2, p3)
            }

            // Repeats the enable/disable choice on every change; the alpha stays 1 in both cases.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.toString().isEmpty()) {
                    imageView_reply.alpha = 1.0f
                    handleSendCommentButton(false)

                } else {
                    imageView_reply.alpha = 1.0f
                    handleSendCommentButton(true)

                }
            }

        })
    }

    private fun analyticsForClickOnAddComment() {
        lifecycleScope.launch {

            val params = Bundle()
            // A missing category falls back to 0 for the event category name.
            val type = Utils.getEventCategoryName(mCategoryType ?: 0)

            params.putString("mediatype", type)
            params.putString("List Title", mTitleName ?: "")
            params.putString("Origin", "Admin panel")
            Utils.logFireBaseEvents("List Comment", params)
        }

    }

    private fun init() {
        imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_grey)
        handleSendCommentButton(false)
        mTaggedIdsList = ArrayList()
        mSearchList = ArrayList()
        mDataList = ArrayList()
        // Bundle.getInt returns 0 when "category" is absent. refId mirrors mPostId, the id every
        // shout request uses.
        arguments?.let {
            mCategoryType = it.getInt("category")
            mPostId = it.getString("_id")
            mTitleName = it.getString("POST_NAME")
            refId = mPostId
        }
    }

    private fun handleSendCommentButton(status: Boolean) {
        imageView_reply.isEnabled = status
        imageView_reply.isClickable = status
    }

    private fun getShoutList(loader: Boolean) {
        refId?.let { mViewModel?.adminListGetShoutsList(it, mPage, loader) }
    }

    private fun setTagsAdapter() {
        val mLayoutManager = LinearLayoutManager(activity)
        // With reverseLayout, item 0 sits at the bottom, next to the reply field, and later
        // suggestions stack upward.
        mLayoutManager.reverseLayout = true
        mLayoutManager.stackFromEnd = false
        recycler_view_tags.layoutManager = mLayoutManager
        mTagAdapter = activity?.let {
            MentionUserAdapter(
                mSearchList,
                it,
                onItemSelectedTag
            )
        }
        recycler_view_tags.adapter = mTagAdapter
    }


    fun attachObserver() {
        mViewModel?.mSearchResponse?.observe(
            this
        ) { mResponse ->
            if (mResponse != null) if (mResponse.status == 1) {
                mResponse.suggestions?.let {
                    mSearchList?.clear()
                    mSearchList?.addAll(it)
                }
                mTagAdapter?.notifyDataSetChanged()
            }
        }

        // Like/unlike results are observed but not applied, so the row is not updated here.
        mViewModel?.mAdminListLikeUnlikeResponse?.observe(
            this
        ) { }

        mViewModel?.mAdminListAddShoutsList?.observe(
            this
        ) { mResponse ->
            Log.e("comentAdd=", mResponse?.message.toString())
            // After a successful add, the bar is closed, the field cleared, page 1 reloaded
            // without the loader, and the list scrolled to the top. Clearing the text also empties
            // mTaggedIdsList through checkIfProgrammaticallyClearedEditText.
            if (mResponse!!.status == 1) {
                openCloseKeyboard()

                activity?.let {
                    Utils.hideKeyboard(it)
                }
                edittext_reply.setText(null)
                mPage = 1
                getShoutList(false)
                recycleViewComment?.smoothScrollToPosition(0)

            }
        }


        mViewModel?.mAdminListEditShoutsList?.observe(
            this, { mResponse ->
                Log.e("comentAdd=", mResponse?.message.toString())
                if (mResponse!!.status == 1) {
                    openCloseKeyboard()
                    edittext_reply.setText(null)

                    // Editing ends here, so the next send adds a new comment.
                    deleteEditCommentStatus = -1
                    // The row is patched in place with the returned shout and tags instead of
                    // reloading the list.
                    if (mDataList?.get(mCommentItemClickPosition) is DataItem) {
                        val mDataItem = mDataList?.get(mCommentItemClickPosition) as DataItem
                        mDataItem.shout = mResponse.data?.shout
                        mDataItem.taggedIds = mResponse.data?.taggedIds
                        mCommentAdapter?.updateItem(mDataItem, mCommentItemClickPosition)
                    }
                }
            }
        )


        mViewModel?.mAdminListDeleteShoutsList?.observe(
            this
        ) { mResponse ->
            Log.e("comentAdd=", mResponse?.message.toString())

            // The deleted item is also removed from the accumulated groups, so the next page
            // rebuild does not bring it back. The status is reset whatever the outcome.
            if (mResponse?.status == 1) {
                val deletedItem = mDataList?.getOrNull(mCommentItemClickPosition)
                mFromFriendsList.remove(deletedItem)
                mFromOtherFriendsList.remove(deletedItem)
                mCommentAdapter?.deleteItem(mCommentItemClickPosition)
            }
            deleteEditCommentStatus = -1
        }

        mViewModel?.mAdminListGetShoutsList?.observe(
            this
        ) { mResponse ->
            commentCount = mResponse?.totalCount ?: 0
            val fragment =
                activity?.supportFragmentManager?.findFragmentByTag("NewAdminListFragment")
            if (fragment is NewAdminListFragment) {
                val obj = fragment as? NewAdminListFragment
                obj?.setCommentCount(commentCount)
            }

            val mDataNewList = mResponse?.data
            if (mDataNewList != null) {


                // mDataList is rebuilt from scratch on every page, while the two groups keep
                // growing until page 1 arrives again. Example: page 1 with 3 friend and 5 other
                // comments gives 2 headers + 1 + 3 + 1 + 5 = 12 rows. A page 2 with 2 friend
                // comments gives 2 + 1 + 5 + 1 + 5 = 14 rows.
                if (mPage == 1) {
                    mDataList?.clear()
                    mFromFriendsList.clear()
                    mFromOtherFriendsList.clear()
                }

                if (mPage > 1) {
                    // Removes the loading row that loadMore added before the list is rebuilt.
                    mCommentAdapter?.removeLoader()
                }
                if (mDataNewList.isEmpty()) {
                    mDataList?.clear()
                    mDataList?.add(0, HeaderTabAdminList(false, true))
                    mDataList?.add(1, HeaderCommentEditText(""))
                } else {
                    mDataList?.clear()
                    mDataList?.add(0, HeaderTabAdminList(false, true))
                    mDataList?.add(1, HeaderCommentEditText(""))
                }
                for (comment in mDataNewList) {
                    // The user's own shouts are grouped with friends' comments.
                    if (comment?.friend == 1 || comment?.myShout == 1) {
                        mFromFriendsList.add(comment)
                    } else {
                        mFromOtherFriendsList.add(comment)
                    }
                }

                // A group's heading is added only when that group has comments.
                if (mFromFriendsList.isNotEmpty()) {
                    mDataList?.add(Heading(false, 2, getString(R.string.from_friends)))
                    mDataList?.addAll(mFromFriendsList)
                }
                if (mFromOtherFriendsList.isNotEmpty()) {
                    mDataList?.add(Heading(false, 2, getString(R.string.from_others)))
                    mDataList?.addAll(mFromOtherFriendsList)
                }
                mCommentAdapter?.notifyDataSetChanged()
                // Passes true when the page held fewer items than Constants.LOAD_MORE_LIMIT.
                mCommentAdapter?.updateLoadMore(mDataNewList.size < Constants.LOAD_MORE_LIMIT)

            }

        }
        mViewModel?.mAdminListGetShoutsListError?.observe(
            this
        ) { error ->
            error?.let {
                showSnackBar(it, activity)
                shimmer_layout.makeGone()

                // On error the list still keeps the two header rows, so the tab and reply header
                // stay usable.
                mDataList?.clear()
                mDataList?.add(0, HeaderTabAdminList(false, true))
                mDataList?.add(1, HeaderCommentEditText(""))
                mCommentAdapter?.notifyDataSetChanged()
            }
        }
        mViewModel?.mAdminListGetShoutsListFailure?.observe(
            this
        ) { throwable ->
            throwable?.let {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(
                        it,
                        activity
                    ), activity
                )
                shimmer_layout.makeGone()

                mDataList?.clear()
                mDataList?.add(0, HeaderTabAdminList(false, true))
                mDataList?.add(1, HeaderCommentEditText(""))
                mCommentAdapter?.notifyDataSetChanged()
            }
        }

        mViewModel?.isLoading?.observe(
            this
        ) { isLoading ->
            if (isLoading != null) if (isLoading) {
                // The shimmer placeholder follows the view model's loading flag.
                shimmer_layout.makeVisible()
            } else {
                shimmer_layout.makeGone()
            }
        }

        mViewModel?.apiError?.observe(
            this
        ) { error ->
            if (error != null) {
                showSnackBar(error, activity)
                shimmer_layout.makeGone()
            }
        }
        mViewModel?.onFailure?.observe(
            this
        ) { throwable ->
            if (throwable != null) {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(
                        throwable,
                        activity
                    ), activity
                )
                shimmer_layout.makeGone()
            }
        }


    }

    private fun setAdapter() {
        if (activity != null) {
            // The adapter gets mDataList itself, the click callbacks and the reply field, so list
            // changes made here show up after notify calls.
            mCommentAdapter = mDataList?.let {
                AdminListCommentTabAdapter(
                    it,
                    onItemSelected,
                    onCommentSpanClicked,
                    mCategoryType,
                    onAdminListOwnerNameClicked,
                    onInfoClick,
                    clickPerformOnEdiText,
                    edittext_reply as EditText
                )
            }

            val mediaLayoutManager = LinearLayoutManager(activity)

            recycleViewComment.layoutManager = mediaLayoutManager
            recycleViewComment.adapter = mCommentAdapter

            // loadMore runs from the adapter's scroll listener when the user nears the end.
            mCommentAdapter?.initializeListenerLoadMore(loadMore)
            mCommentAdapter?.setScrollListener(recycleViewComment,mediaLayoutManager)
        }
    }



    private fun getTagsFromEditText(txt: String) {
        val str = SpannableString(txt)
        // Matches "@", optional whitespace, a word, optional hyphens and an optional second word.
        // For example, "hi @abcd" yields "abcd" once the "@" is stripped.
        val p = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
        val m = p.matcher(str)
        val slist: MutableList<String> = ArrayList()
        // Check all occurrences
        while (m.find()) {
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#007AFF")),
                m.start(),
                m.end(),
                0
            )
            val text = m.group(0)    // Mention
            slist.add(text.replace("@", ""))
        }
        var filteredTaggedIdListUsedInPayload: MutableList<TaggedIdsItem>? = null
        if (mTaggedIdsList != null) {
            // A tagged item is kept only if its text with spaces removed equals a mention in the
            // text. Example: "ab cd" becomes "abcd" and is kept for "@abcd", while an item for a
            // name no longer typed is dropped. filter builds a new list, so clearing
            // mTaggedIdsList afterwards keeps the result.
            filteredTaggedIdListUsedInPayload = mTaggedIdsList?.filter {
                slist.contains(it.text?.replace(" ", ""))
            } as MutableList<TaggedIdsItem>
        }
        mTaggedIdsList?.clear()
        if (filteredTaggedIdListUsedInPayload != null) {
            mTaggedIdsList?.addAll(filteredTaggedIdListUsedInPayload)
        }
    }


    /*
     * To Add mention
     */
    private val onItemSelectedTag: (SuggestionsItem?) -> Unit = { item ->
        val start = edittext_reply.selectionEnd
        val str = edittext_reply.text.toString().substring(0,start).lastIndexOf("@")
        val tagName =
            "${item?.firstName?.replace(" ", "")}${item?.lastName?.replace(" ", "")}"


        if (str != -1) {
            // The text from the last "@" before the cursor up to the cursor is replaced by "@"
            // plus the names with spaces removed. Example: "hi @ab" with the cursor at 6 and "@"
            // at 3, tag "abcd": delete 3..6, insert "@abcd", cursor at 4 + 3 + 1 = 8, the end of
            // the mention.
            val addingMention = tagName.length + str + 1
            edittext_reply.text?.delete(str, start)
            edittext_reply.text?.insert(str, "@$tagName")
            edittext_reply.run {
                val previousInputType = inputType
                inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                inputType = previousInputType
            }
            edittext_reply.setSelection(addingMention)
            // Records the chosen user so the id can be sent with the comment.
            addMentionToInternalList(item, str)
            recycler_view_tags.makeGone()

        }
    }

    /*
         * To add mention into internal List
         */
    private fun addMentionToInternalList(mentionItem: com.drarorex.data.searchForTag.SuggestionsItem?, start: Int) {
        val taggedIdsItem = TaggedIdsItem(
                mentionItem?.id,
                "${mentionItem?.firstName}${mentionItem?.lastName}"
        )

        // An item equal to one already in the list is not added a second time.
        if (mTaggedIdsList != null && mTaggedIdsList?.contains(taggedIdsItem) == false) {
            mTaggedIdsList?.add(taggedIdsItem)
        }
    }


    private val loadMore: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent)) {
            // The page is incremented before the loader row is added and the fetch starts. Without
            // network nothing happens.
            mPage++
            mCommentAdapter?.addLoadMore()
            getShoutList(false)
        }
    }

    private val onCommentSpanClicked: (String?, Int?) -> Unit = { userName, position ->
        try {
            mTagSpannable = ArrayList()
            // Tags come from the comment at the adapter position. A non-DataItem row gives no tags
            // and no navigation.
            val dataItem = position?.let { mDataList?.get(it) } as? DataItem
            dataItem?.taggedIds?.let { mTagSpannable?.addAll(it) }
            Log.e("tagsize", dataItem?.taggedIds?.size?.toString().toString())
            if (mTagSpannable != null && mTagSpannable.orEmpty().isNotEmpty()) {
                try {
                    // first throws when no tag's text, with spaces removed, equals the clicked
                    // name; the exception is caught and logged, so nothing opens.
                    navigateToUserProfile(mTagSpannable?.first { it.text?.replace(" ", "") == userName })
                } catch (e: Exception) {
                    Log.e("Exception", e.toString())
                }
            }
        } finally {

        }
    }

    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {

        if (tagItem != null) {
            val intent = Intent(activity, NavigationActivity::class.java)
            // fragment_type 103 together with "_id" opens the tagged user's profile in
            // NavigationActivity.
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(activity, intent)
        }
    }

    private fun checkCommentsListSize() {
        // Switches between the list and the no-comments text depending on whether mDataList has
        // rows.
        if (mDataList?.isEmpty() == true) {
            recycleViewComment.makeGone()
            txt_no_comments.makeVisible()
        } else {
            recycleViewComment.makeVisible()
            txt_no_comments.makeGone()
        }
    }


    /**
     * Opens the commenter's profile with the same route and adds the commented_user_profile flag.
     */
    private val onAdminListOwnerNameClicked: (DataItem?, Int) -> Unit = { item: DataItem?, _: Int ->

        val intent = Intent(activity, NavigationActivity::class.java)
        intent.putExtra("_id", item?.userId)
        intent.putExtra("commented_user_profile", true)
        intent.putExtra("fragment_type", 103)
        NavigationManager.showDetails(activity, intent)
    }


    private val onItemSelected: (Int, DataItem?, String) -> Unit = { selectedView: Int, selectedItem: DataItem?, link: String ->
        var selectCase = selectedView
        if (selectedItem?.myShout == null) {
            // A comment with null myShout is always shared, whatever view was tapped. Example:
            // selectedView 1 with myShout null takes case 3.
            selectCase = 3
        }
        when (selectCase) {
            0 -> {
                // The position is recorded only when the comment has an id; indexOf is -1 if the
                // item is not in mDataList.
                selectedItem?.id?.let { mCommentItemClickPosition = mDataList?.indexOf(selectedItem)!! }
                showEditDeleteOptions(selectedItem!!)
            }
            1 -> {
                if (selectedItem?.id != null) {
                    val likeRequest = AdminListLikesRequest(
                            selectedItem.id,
                            ConfigConstants.LIKE_ACTION
                    )
                    // A liked comment sends UNLIKE_ACTION, and any other state sends the
                    // LIKE_ACTION the request was built with.
                    if (selectedItem.isLiked == 1) {
                        likeRequest.action = ConfigConstants.UNLIKE_ACTION
                        mViewModel?.adminListPostLikeUnlike(likeRequest)
                    } else {
                        mViewModel?.adminListPostLikeUnlike(likeRequest)
                    }
                }
            }
            2 -> {
                val clipboard: ClipboardManager =
                        activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the link as plain text and confirms with a snackbar.
                val clip = ClipData.newPlainText(Constants.SharePostLink.SHARE_LABEL, link)
                clipboard.setPrimaryClip(clip)
                showSnackBar(getString(R.string.link_copied_to_clipboard), activity)
            }
            3 -> {
                Utils.sharePost(link, activity)
            }
        }
    }

    private val clickPerformOnEdiText: (View) -> Unit = {
        clickPerformOnEdiText()
    }

    /**
     * Shows the reply bar, redraws the list, opens the keyboard and marks the bar open for the
     * back and touch handlers.
     */
    fun clickPerformOnEdiText() {
        includeReviewOnReplay.makeVisible()
        recycleViewComment.also {
            it.invalidate()
        }
        Utils.showKeyboard(edittext_reply)
        isKeyboardOpen = true

    }

    fun checkIfProgrammaticallyClearedEditText(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // True when the whole non-blank text is replaced by nothing from index 0, as with
        // setText(null) after sending or select-all-delete. Example: "hi @x" gives start 0, count
        // 5, after 0, so all tags are cleared.
        if (TaggingHelper.isNotBlank(charSequence) && start == 0 && count == charSequence.length && after == 0) {
            mTaggedIdsList?.clear()
        }
    }

    /**
     * Both dialog actions act on dataItem, captured here; the caller sets
     * mCommentItemClickPosition beforehand.
     */
    internal fun showEditDeleteOptions(dataItem: DataItem) {
        val deleteEditDialog = EditDeleteDialog.newInstance()
        activity?.supportFragmentManager?.beginTransaction()?.let {
            deleteEditDialog.show(
                it, EditDeleteDialog::class.java.name
            )
            deleteEditDialog.setCallBackListener(object : EditDeleteDialog.OnActionListener {
                override fun onEdit() {
                    // The id and status are set before the text, so the next send is treated as an
                    // edit.
                    deleteEditCommentStatus = 1
                    mlistShouldId = dataItem.id.toString()
                    clickPerformOnEdiText()
                    edittext_reply.setText(dataItem.shout)
                    mTaggedIdsList?.clear()
                    // Tags are restored after setText, so they match the comment being edited.
                    dataItem.taggedIds?.let { mTaggedIdsList?.addAll(it) }
                }

                override fun onDelete() {
                    // The row is removed later by the delete observer, at
                    // mCommentItemClickPosition.
                    dataItem.id?.let { mViewModel?.adminListDeleteShoutsList(it, false) }
                    deleteEditCommentStatus = 0
                }
            })
        }
    }


    fun onBackPressed() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Runs on the main thread. The bar is reopened only when the event says the keyboard was open
     * and this fragment also has it open; otherwise the keyboard is only hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyBoardOpenClose(listToggle: ListToggleInfoComment) {
        isKeyBoardOpenWhenToggle = listToggle.isKeyBoardOpened
        Log.e("TEST_LIST", isKeyboardOpen.toString())
        Log.e("TEST_LIST", isKeyBoardOpenWhenToggle.toString())

        if (isKeyBoardOpenWhenToggle && isKeyboardOpen) {
            Log.e("TEST_LIST", "Coming 1 here")
            clickPerformOnEdiText()
        } else {
            Log.e("TEST_LIST", "Coming 2 here")
            checkKeyBoardOpenClose()
        }
    }

    private fun openCloseKeyboard() {
        // Only closes: when the bar is already closed this does nothing, and when it is open the
        // flag ends false.
        if (isKeyboardOpen) {
            edittext_reply.clearFocus()
            activity?.let {
                Utils.hideKeyboard(it)
            }
            includeReviewOnReplay.makeGone()
            recycleViewComment.also {
                it.invalidate()
            }
            isKeyboardOpen = !isKeyboardOpen
        }


    }

    private fun checkKeyBoardOpenClose() {
        // Hides the keyboard but leaves isKeyboardOpen and the reply bar as they are.
        if (isKeyboardOpen) {
            activity?.let {
                Utils.hideKeyboard(it)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
