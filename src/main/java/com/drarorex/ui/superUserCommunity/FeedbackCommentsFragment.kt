/*
 * Shows a paged list of feedback posts and lets the user add, edit, delete, like and @-mention
 * them, with up to three images per post. The host screen passes in the reply box, send button,
 * app bar and image controls through newInstance, and the fragment drives them from its listeners.
 * Requests go through SuperUserViewModel, and results come back through LiveData observers
 * registered in onCreate that rebuild mSuperUserList, which the comment adapter shares. Picked
 * images and permission results arrive as EventBus events between onCreate and onDestroy. A post
 * with new images uploads each one first, and the comment is sent only when the number of uploaded
 * URLs matches the number of picked uris.
 */
package com.drarorex.ui.superUserCommunity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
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
import android.widget.EditText
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.adapter.ShowRatingDialogAddImagesAdapter
import com.drarorex.adapter.superAdminAdapter.SuperAdminTabAdapter
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.data.superHeroCommunity.SuperHereCount
import com.drarorex.data.superHeroCommunity.SuperHeroComment
import com.drarorex.dialog.ChooseImageDialog
import com.drarorex.dialog.EditDeleteDialog
import com.drarorex.dialog.superHeroDailogs.FeedbackHeroDialog
import com.drarorex.dialog.superHeroDailogs.ReplyOnCommentSuperHeroDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.categoryDetails.rbdetails.FragmentRBImageSlider
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SeeMoreFeedBackTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.AppBarLayout
import com.zhihu.matisse.Matisse

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Preferences

/**
 * Expects its input controls to be injected through newInstance or setEditTextForDesign. Without
 * them, most ?. calls on those views do nothing and clickPerformOnEdiText throws.
 */
class FeedbackCommentsFragment : BaseFragment() {

    /**
     * Reply input supplied by the host. Its text is the body of every add or edit request built in
     * hitApi.
     */
    private var mEditTextReply: EditText? = null
    private var mImageViewReply: ImageView? = null
    /**
     * Shared with mCommentAdapter. On page 1, index 0 holds the member count as an Int and later
     * indices hold post items, which is why noDataVisibilty treats a size of 1 as empty.
     */
    private var mSuperUserList: MutableList<Any?> = mutableListOf()
    private var mCommentAdapter: SuperAdminTabAdapter? = null
    private var mViewModel: SuperUserViewModel? = null
    /**
     * Page requested by getSuperHeroList. At 1 the list observer clears mSuperUserList; above 1 it
     * removes the adapter's loader row and appends.
     */
    private var mPage: Int = 1
    /**
     * Total count from the latest list response, or 0 when the response or its totalCount is null.
     */
    var commentCount = 0
    private var mAppbarLayout: AppBarLayout? = null
    private var refId: String? = null
    private var mCategoryType: Int? = null
    /**
     * Set to true when the reply box gains focus or clickPerformOnEdiText runs. openCloseKeyboard
     * acts only while it is true and then flips it back to false.
     */
    var isKeyboardOpen: Boolean = false
    /**
     * Row index used by the EventBus count update in getDataOfCountComment. It is set together
     * with mCommentItemClickPosition on every adapter click.
     */
    var lastItemClicked = 0
    val mEditDeleteDialog: EditDeleteDialog = EditDeleteDialog.newInstance()
    /**
     * -1 means idle, 0 means a delete was requested, and 1 means an edit is in progress. hitApi
     * sends an edit request only at 1, and the edit and delete observers reset the value to -1.
     */
    var mDeleteEditCommentStatus: Int = -1
    /**
     * Id of the comment being edited, sent as feedback_id in the edit request.
     */
    var mListShouldId = ""
    /**
     * Read from the arguments only when from_superhero_notification is present. When non-empty,
     * onViewCreated opens the reply dialog for this id.
     */
    private var mFeedBackID: String? = null
    val mDialog: FeedbackHeroDialog = FeedbackHeroDialog()
    /**
     * True after onEdit loads an existing comment, so the send button skips uploading. Picking a
     * new image resets it so the new file gets uploaded.
     */
    private var isEdit = false
    /**
     * Paths or URLs shown in the image strip. It runs index-aligned with mBuzzImagesUris, and
     * onImageCrossClick removes the same index from all three image lists.
     */
    private var mBuzzImages = mutableListOf<String>()
    /**
     * Local uris to upload. Images that already belong to an edited comment get Uri.EMPTY
     * placeholders, so the list stays the same length as mBuzzImages.
     */
    private var mBuzzImagesUris = mutableListOf<Uri>()
    /**
     * Remote URLs that go into the request. They are filled by the upload observer, or by onEdit
     * for images that already exist.
     */
    private var mUploadedImages = mutableListOf<String>()
    private var mImagePath: String? = null
    private var readMoreOption: SeeMoreFeedBackTextView? = null
    private var mAddedImagesAdapter: ShowRatingDialogAddImagesAdapter? = null
    private var mRecyclerViewImages: RecyclerView? = null
    /**
     * Row targeted by the edit and delete observers. It must still point at the same row when
     * their response arrives.
     */
    var mCommentItemClickPosition: Int = 0
    private var mImageViewSelectImage: AppCompatImageView? = null
    private var mTextAddImage: SfuiRegularTextView? = null
    private var mLayoutAddImage: ConstraintLayout? = null

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mTagAdapter: MentionUserAdapter? = null
    /**
     * The same instance is held by mTagAdapter, so the search observer refills it in place instead
     * of replacing it.
     */
    private var mSearchList: MutableList<Any>? = null
    /**
     * Users picked from the suggestions. getTagsFromEditText trims it before sending, and it is
     * cleared when the whole text is wiped.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null

    /**
     * Rebuilt on each span click from the tapped comment's taggedIds.
     */
    private var mTagSpannable: MutableList<TaggedIdsItem>? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With the keyboard open, the first back press only hides it. Otherwise the back stack is
        // popped when more than two fragments are attached (for example 3), and the activity
        // finishes at 2 or fewer.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isKeyboardOpen) {
                    openCloseKeyboard()
                } else {
                    Log.e(
                        "numberOFFrags",
                        (lifecycleActivity?.supportFragmentManager?.fragments?.size ?: 0).toString()
                    )
                    val numberFragment = lifecycleActivity?.supportFragmentManager?.fragments?.size ?: 0
                    if (numberFragment > 2) {
                        lifecycleActivity?.supportFragmentManager?.popBackStackImmediate()
                    } else {
                        lifecycleActivity?.finish()
                    }
                }
            }
        }
        // Passing this fragment as the lifecycle owner makes the dispatcher use the callback only
        // while the fragment is started, and remove it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the observers below and every request share one ViewModel
        // instance.
        mViewModel = ViewModelProvider(this).get(SuperUserViewModel::class.java)
        if (arguments?.containsKey("from_superhero_notification") == true) {
            if (arguments?.containsKey("feedback_id") == true) {
                mFeedBackID = arguments?.getString("feedback_id")
            }
        }
        readMoreOption = SeeMoreFeedBackTextView(lifecycleActivity)
        // Registered here and unregistered in onDestroy, so image, permission and count events
        // reach the fragment even while its view is being rebuilt.
        EventBus.getDefault().register(this)
        // Observers use the fragment, not the view lifecycle, as owner, so they stay attached
        // until onDestroy.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_comments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode shrinks the list above the keyboard so the reply box stays visible.
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // init must run before setAdapter and setTagsAdapter, because it replaces the list
        // instances that those adapters capture.
        init()
        setAdapter()
        setImagesAdapter()
        // First page with the loader shown. Its result arrives in the mSuperCommentList observer.
        getSuperHeroList(true)
        if (mFeedBackID.isNullOrEmpty().not()) {
            reviewDailog(mFeedBackID.toString())
        }
        setListeners()
        setTagsAdapter()
        mEditTextReply?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) isKeyboardOpen = true
        }
    }

    private fun setImagesAdapter() {
        // The adapter holds mBuzzImages itself, so changes to that list only appear after
        // notifyDataSetChanged.
        mAddedImagesAdapter =
            lifecycleActivity?.let {
                ShowRatingDialogAddImagesAdapter(
                    it, mBuzzImages,
                    onImageCrossClick
                )
            }
        val mLayoutManager =
            LinearLayoutManager(this.lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerViewImages?.layoutManager = mLayoutManager
        mRecyclerViewImages?.adapter = mAddedImagesAdapter
    }

    /**
     * Removes the tapped index from all three image lists. The size checks cover the case where
     * uploads or uris lag behind. For example, with three picks and nothing uploaded, removing
     * index 1 leaves two paths, two uris and an empty upload list.
     */
    private val onImageCrossClick: ((position: Int) -> Unit) = {
        if (it >= 0) {
            mBuzzImages.removeAt(it)
            if(it<mUploadedImages.size)
            mUploadedImages.removeAt(it)
            if (it < mBuzzImagesUris.size)
                mBuzzImagesUris.removeAt(it)
            mAddedImagesAdapter?.notifyDataSetChanged()
        }
        if (mBuzzImages.size == 0) {
            hideImagesLayout()
        } else {
            showImagesAndHideAddImageOption()
        }
    }

    private fun hideImagesLayout() {
        mLayoutAddImage?.makeGoneIfVisible()
    }

    private fun showImagesAndHideAddImageOption() {
        if (mBuzzImages.size != 0) {
            mLayoutAddImage?.makeVisibleIfNot()
        }
        // At three images both add controls are hidden. This matches the three-image cap in
        // choosePic and the gallery and camera handlers.
        if (mBuzzImages.size == 3) {
            mImageViewSelectImage?.makeGoneIfVisible()
            mTextAddImage?.makeGoneIfVisible()
        } else {
            mTextAddImage?.makeVisibleIfNot()
            mImageViewSelectImage?.makeVisibleIfNot()
        }
    }

    /**
     * Opens the reply dialog for a comment id, using an empty string when the id is null, and
     * passes this fragment through setInstance.
     */
    private fun reviewDailog(id: String?) {
        (ReplyOnCommentSuperHeroDialog.newInstance(id ?: "")).apply {
            this@FeedbackCommentsFragment.lifecycleActivity?.let {
                val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
                setInstance(this@FeedbackCommentsFragment)

                show(ft, ReplyOnCommentSuperHeroDialog::class.java.name)
            }
        }
    }

    fun getSuperHeroList(loader: Boolean) {
        // The loader flag goes straight to the ViewModel. Page 1 uses true, while refreshes and
        // load-more use false.
        mViewModel?.adminListGetShoutsList(mPage, loader)

    }

    private fun attachObserver() {
        // A seen-feedback response with status 1 records that the screen has been shown
        mViewModel?.responseSeenFeed?.observe(this@FeedbackCommentsFragment, StatusFirstTimeObserver)
        // Results other than status 1 are ignored. A successful search replaces the suggestions in
        // place and refreshes the tag list.
        mViewModel?.mSearchResponse?.observe(
            this@FeedbackCommentsFragment
        ) { searchResponse ->
            if (searchResponse != null) {
                if (searchResponse.status == 1) {
                    searchResponse.suggestions?.let {
                        mSearchList?.clear()
                        mSearchList?.addAll(it)
                    }
                    mTagAdapter?.notifyDataSetChanged()
                }
            }
        }
        // Runs for every page, including the reload after posting. It also stores the hero-popup
        // flag that showHeroDialog reads.
        mViewModel?.mSuperCommentList?.observe(
            this@FeedbackCommentsFragment
        ) { postsResponse ->
            Log.e("comentAdd=", postsResponse?.message.toString())
            showLoading(false)
            commentCount = postsResponse?.totalCount ?: 0
            lifecycleActivity?.supportFragmentManager
            postsResponse?.let {
                // A drarorexHeroPopup of 0 stores false, and anything else stores true, including
                // a response with no userDetail. The dialog shows only while the stored flag is
                // false.
                if (it.userDetail?.drarorexHeroPopup == 0) {
                    Preferences.getPrefs()?.saveValue("FEEDBACK_SCREEN_FIRST_TIME", false)
                } else {
                    Preferences.getPrefs()?.saveValue("FEEDBACK_SCREEN_FIRST_TIME", true)
                }
                showHeroDialog()
                val data = postsResponse.data
                if (data != null) {
                    // Example: page 1 with 10 posts gives 11 entries, the count Int first and then
                    // the posts. Page 2 removes the loader row added by loadMore and appends its
                    // own posts.
                    if (mPage == 1) {
                        mSuperUserList.clear()
                    }
                    if (mPage > 1)
                        mCommentAdapter?.removeLoader()
                    val obj = postsResponse.totalMembersCount ?: 0
                    if (mPage == 1) {
                        mSuperUserList.add(obj)
                    }
                    for (superHero in data) {
                        // The comment count is taken from the size of commentsData, replacing
                        // whatever the item held before.
                        superHero.comment_count = superHero.commentsData?.size ?: 0
                        mSuperUserList.add(superHero)
                    }
                    noDataVisibilty()
                    mCommentAdapter?.notifyDataSetChanged()
                    // Passes true when this page returned fewer entries than
                    // Constants.LOAD_MORE_LIMIT.
                    mCommentAdapter?.updateLoadMore(data.size < Constants.LOAD_MORE_LIMIT)
                }
            }
            // Runs even when the response is null, so an empty list hides the RecyclerView.
            checkCommentsListSize()
        }
        // The like/unlike response is only logged
        mViewModel?.mAdminListLikeUnlikeResponse?.observe(
            this@FeedbackCommentsFragment, LikeDislikeLogObserver
        )
        // A successful edit patches the row at mCommentItemClickPosition in place with the
        // returned text, tags and images, then clears the reply box and all image lists.
        mViewModel?.mSuperHeroPostEditCommentData?.observe(
            this@FeedbackCommentsFragment
        ) { commentResponse ->
            Log.e("comentAdd=", commentResponse?.message.toString())
            if (commentResponse?.status == 1) {
                showLoading(false)
                openCloseKeyboard()
                mEditTextReply?.setText(null)
                mDeleteEditCommentStatus = -1
                // Only a SuperHeroComment row is patched. Any other row is left as it is.
                val feedData: Any? = mSuperUserList[mCommentItemClickPosition]
                if (feedData is SuperHeroComment) {
                    feedData.text = commentResponse.data?.text
                    feedData.taggedIds = commentResponse.data?.taggedIds
                    feedData.images = commentResponse.data?.images
                    mCommentAdapter?.updateItem(feedData, mCommentItemClickPosition)
                }
                noDataVisibilty()
                mBuzzImages.clear()
                mBuzzImagesUris.clear()
                mUploadedImages.clear()
                hideImagesLayout()
            }
        }
        // A successful new post reloads from page 1 without the loader and scrolls to the top, so
        // the new post appears first.
        mViewModel?.mSuperHeroPostCommentData?.observe(
            this@FeedbackCommentsFragment
        ) { commentResponse ->
            Log.e("comentAdd=", commentResponse?.message.toString())

            if (commentResponse?.status == 1) {
                openCloseKeyboard()
                lifecycleActivity?.let { Utils.hideKeyboard(it) }
                mEditTextReply?.setText(null)
                mPage=1
                getSuperHeroList(false)
                requireView().findViewById<RecyclerView>(R.id.recycler_view_comments)
                    ?.smoothScrollToPosition(0)
                mBuzzImages.clear()
                mBuzzImagesUris.clear()
                mUploadedImages.clear()
                hideImagesLayout()
            }
        }
        // The row is removed only on status 1, but the delete mode is reset to -1 either way.
        mViewModel?.mAdminListDeleteShoutsList?.observe(
            this@FeedbackCommentsFragment
        ) { commentResponse ->
            Log.e("comentAdd=", commentResponse?.message.toString())
            if (commentResponse?.status == 1) {
                mCommentAdapter?.deleteItem(mCommentItemClickPosition)
            }
            mDeleteEditCommentStatus = -1
            lifecycleActivity?.supportFragmentManager
            noDataVisibilty()
        }
        mViewModel?.isLoading?.observe(
            this@FeedbackCommentsFragment
        ) {
            if (it != null) showLoading(it)
        }
        mViewModel?.apiError?.observe(
            this@FeedbackCommentsFragment
        ) {
            if (it != null) this.showSnackBar(it, lifecycleActivity)
        }
        // Each upload result adds one URL. Once mUploadedImages matches mBuzzImagesUris in size,
        // the comment is sent with all URLs, and placeholder uris count through the URLs kept from
        // the edited comment.
        mViewModel?.mUserImageStatus?.observe(
            this@FeedbackCommentsFragment
        ) {
            Log.e("buzzUrl12", "" + it.firebaseStoreImage)
            mUploadedImages.add(it.firebaseStoreImage.toString())
            showImagesAndHideAddImageOption()
            if (mUploadedImages.size == mBuzzImagesUris.size) {
                hitApi()
                showLoading(false)
            }
        }
    }


    /**
     * This method is used to navigate to the profile of the tagged user when click name.
     */
    private fun navigateToUserProfile(
        tagIdArray: List<com.drarorex.data.comment.postcomment.TaggedIdsItem?>?,
        currentText: String
    ) {
        // first() throws when no tag text, with spaces removed, equals the tapped text. That
        // exception is caught and logged, so nothing opens.
        if (!tagIdArray.isNullOrEmpty()) {
            try {
                val item: com.drarorex.data.comment.postcomment.TaggedIdsItem? = tagIdArray.first {
                    it?.text?.replace(" ", "") == currentText
                }
                if (item != null) {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java).apply {
                        this.putExtra("fragment_type", 103)
                        this.putExtra("_id", item.id)
                    }
                    showDetails(intent)
                }
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

    /**
     * Starts the given intent with the screen transition animation.
     */
    fun showDetails(intent: Intent) {
        // Starts the activity with the anim_in and anim_out transition.
        startActivity(intent)
        lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
    }

    /**
     * Method containing all the listeners.
     */
    private fun setListeners() {


        // Touching the list hides the keyboard. Returning false lets the RecyclerView still handle
        // the scroll.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_comments)
            .setOnTouchListener { _, _ ->
                openCloseKeyboard()
                false
            }
        // Utils.singleClick guards against double taps. The loader is shown first, and hitApi
        // hides it again if the text is blank.
        mImageViewReply?.setOnClickListener {
            if (Utils.singleClick()) {
                showLoading(true)
                // Plain edits, and posts without new images, go straight to the request. Otherwise
                // each real picked uri is uploaded, and the mUserImageStatus observer sends the
                // comment once all uploads are back. URLs of an earlier attempt are dropped first.
                if (isEdit || mBuzzImagesUris.none { it.toString().isNotEmpty() && !it.toString().equals("null", true) }) {
                    hitApi()
                } else {
                    // Placeholder uris stand for images whose URLs are already in mUploadedImages,
                    // so only that many URLs are kept. Example: editing a post with two images and
                    // adding one gives two placeholders, keeps two URLs and uploads one. The third
                    // upload result makes the sizes 3 and 3 and sends the comment.
                    val placeholders = mBuzzImagesUris.count { it.toString().isEmpty() || it.toString().equals("null", true) }
                    mUploadedImages.subList(placeholders.coerceAtMost(mUploadedImages.size), mUploadedImages.size).clear()
                    for (item in mBuzzImagesUris) {
                        item?.let {
                            if (item.toString().isNotEmpty() && !item.toString()
                                    .equals("null", true)
                            ) {
                                Log.e("apiimg", "ok")
                                mViewModel?.uploadImage(item)
                            }
                        }
                    }
                }
            }
        }
        mEditTextReply?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Lets a full-text wipe, such as setText(null) after posting, also drop the stored
                // tags.
                checkIfProgrammaticallyClearedEditText(s, start, count, after)
            }

            override fun afterTextChanged(s: Editable?) {
                // Both branches set the same background. The app bar state set here is overridden
                // by the mention check below, which collapses it on both of its paths.
                if (s?.length == 0) {
                    mAppbarLayout?.setExpanded(false)
                    mImageViewReply?.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
                } else {
                    mAppbarLayout?.setExpanded(true)
                    mImageViewReply?.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
                }
                // A non-empty mention from TaggingHelper shows the tag list and, when online,
                // clears the old suggestions and calls getSearchList. The search observer fills
                // the list back in.
                val mention = mEditTextReply?.let { TaggingHelper.doMentionCheck(it) }
                if (mention?.isNotEmpty() == true) {
                    mAppbarLayout?.setExpanded(false)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_tags).makeVisible()
                    if (Utils.isNetworkAvailable(requireView().findViewById<ConstraintLayout>(R.id.root_view))) {
                        mSearchList?.clear()
                        mViewModel?.getSearchList(mention)
                    }
                } else {
                    mAppbarLayout?.setExpanded(false)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_tags).makeGone()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s.toString().isEmpty()) {
                    mAppbarLayout?.setExpanded(false)
                    mImageViewReply?.alpha = 1.0f
                } else {
                    mAppbarLayout?.setExpanded(true)
                    mImageViewReply?.alpha = 1.0f
                }

            }
        })
        // Adding an image needs storage permission. If checkForStoragePermission returns false,
        // choosePic can still run later from onPermissionResult.
        mImageViewSelectImage?.setOnClickListener {
            if (checkForStoragePermission()) choosePic()
        }
        mTextAddImage?.setOnClickListener {
            if (checkForStoragePermission()) choosePic()
        }
    }

    /**
     * Fresh lists created here are the instances the adapters capture in setAdapter and
     * setTagsAdapter.
     */
    private fun init() {
        mEditTextReply?.hint = resources.getString(R.string.add_a_feedback)
        mImageViewReply?.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
        mTaggedIdsList = mutableListOf()
        mSearchList = mutableListOf()
        mSuperUserList = mutableListOf()
    }

    /**
     * Sends nothing when the trimmed text is blank or MultipleClickHandler rejects the tap; it
     * only hides the loader. Otherwise tags no longer in the text are pruned, and an edit or an
     * add request is chosen by mDeleteEditCommentStatus.
     */
    private fun hitApi() {
        var txt: String = mEditTextReply?.text.toString()
        txt = txt.trim()
        if (MultipleClickHandler.singleClick() && (txt.isBlank()).not()) {
            val editTextdata = mEditTextReply?.text.toString()
            getTagsFromEditText(editTextdata.trim())
            if (mDeleteEditCommentStatus == 1) {
                val mRequest = AdminListComentAddShoutsRequest()
                mRequest.text = txt
                mRequest.taggedIds = mTaggedIdsList
                mRequest.feedback_id = mListShouldId
                mRequest.images = mUploadedImages
                mViewModel?.adminListCommentEditShoutsList(
                    mRequest, true
                )
            } else {
                val request = AdminListComentAddShoutsRequest()
                request.text = txt
                // New posts go to refId as listId, and edits use feedback_id instead.
                request.listId = refId
                request.taggedIds = mTaggedIdsList
                request.images = mUploadedImages
                mViewModel?.adminListCommentAddShouts(request, true)
            }
        } else {
            showLoading(false)
        }
    }

    private fun handleSendCommentButton(status: Boolean) {
        mImageViewReply?.isEnabled = status
        mImageViewReply?.isClickable = status
    }

    private fun showHeroDialog() {
        // The dialog is shown on every list response while the flag is false. The response sets
        // the flag to false when drarorexHeroPopup is 0.
        if (Preferences.getPrefs()?.getBoolean(
                "FEEDBACK_SCREEN_FIRST_TIME",
                false
            ) == false
        ) {
            // When the hero dialog is dismissed, the keyboard opens and the screen is reported as
            // seen.
            mDialog.setListenerOnDismiss(object : DialogCallbackListener {
                override fun onDismissRateDialog() {
                    makeDialogActionPerform()
                }
            })

            lifecycleActivity?.let {
                val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
                // The same mDialog instance is shown on each list response while the stored flag
                // stays false.
                mDialog.show(ft, FeedbackHeroDialog::class.java.name)
            }
        }
    }

    private fun makeDialogActionPerform() {
        mEditTextReply?.let { Utils.showKeyboard(it) }
        mAppbarLayout?.setExpanded(false)
        // The result of this request is handled by StatusFirstTimeObserver on responseSeenFeed.
        mViewModel?.postSeenFeedback()
    }

    private fun setTagsAdapter() {
        // Reverse layout puts the first suggestion at the bottom, next to the reply box.
        val layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, true)
        layoutManager.stackFromEnd = false
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tags).layoutManager = layoutManager
        mTagAdapter = lifecycleActivity?.let {
            MentionUserAdapter(
                mSearchList, it, onItemSelectedTag
            )
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tags).adapter = mTagAdapter

    }

    private val onItemSelectedTag: ((item: SuggestionsItem?) -> Unit) = { mentionItem: SuggestionsItem? ->

        //Get the current index of cursor
        val cursorPosition = mEditTextReply?.selectionEnd ?: 0

        //Get the text till the cursor
        val text: String = mEditTextReply?.text.toString().substring(0, cursorPosition)

        // Will return the index of last mention char in the text from the last index
        val lastAtSignIndex = text.lastIndexOf("@")
        val userFirstName = mentionItem?.firstName?.replace(" ", "")
        val userLastName = mentionItem?.lastName?.replace(" ", "")
        val mentionText = "$userFirstName$userLastName "
        if (lastAtSignIndex != -1) {
            //set the cursor index
            val cursorIndex: Int =
                lastAtSignIndex + mentionText.length + 1 //1 for the mention sign
            //clear the text after the last mention sign
            this.mEditTextReply?.text?.delete(
                lastAtSignIndex, cursorPosition
            )

            //concat the text again
            this.mEditTextReply?.text?.insert(
                lastAtSignIndex, "@$mentionText"
            )
            // Setting the input type twice makes the keyboard pick up the edited text again. The
            // original type comes back, or TYPE_NULL if it was null.
            val inputType = mEditTextReply?.inputType
            mEditTextReply?.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
            mEditTextReply?.setInputType(inputType ?: InputType.TYPE_NULL)
            //Set the cursor index
            this.mEditTextReply?.setSelection(cursorIndex)
            // Records the pick so getTagsFromEditText can keep it while its name is still in the
            // text.
            addMentionToInternalList(mentionItem, lastAtSignIndex)
            this.requireView().findViewById<RecyclerView>(R.id.recycler_view_tags).makeGone()
        }
    }

    private fun setAdapter() {
        if (lifecycleActivity != null) {
            // The adapter shares mSuperUserList and reports clicks through the lambdas below. Its
            // row positions are the indices those lambdas use on mSuperUserList.
            mCommentAdapter =
                SuperAdminTabAdapter(
                    mSuperUserList,
                    onItemSelected,
                    onCommentSpanClicked,
                    mCategoryType,
                    onAdminListOwnerNameClicked,
                    clickPerformOnEdiText,
                    onFeedOwnerNameClicked,
                    readMoreOption,
                    onImagesClick,
                )


            val linearLayoutManager: RecyclerView.LayoutManager =
                object : LinearLayoutManager(lifecycleActivity) {
                    // Predictive item animations are turned off for this list.
                    override fun supportsPredictiveItemAnimations(): Boolean = false
                }
            requireView().findViewById<RecyclerView>(R.id.recycler_view_comments).layoutManager =
                linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_view_comments).adapter =
                mCommentAdapter
            // Keeps up to 30 off-screen rows bound.
            requireView().findViewById<RecyclerView>(R.id.recycler_view_comments)
                .setItemViewCacheSize(30)
            // The adapter calls loadMore on scroll to fetch the next page.
            mCommentAdapter?.initializeListenerLoadMore(loadMore)

            mCommentAdapter?.setScrollListener(
                requireView().findViewById<RecyclerView>(R.id.recycler_view_comments),
                linearLayoutManager as LinearLayoutManager
            )
        }
    }

    /**
     * Opens the image slider at the tapped index as an added fragment. The list is cast to
     * ArrayList for newInstance.
     */
    private val onImagesClick: ((List<String>?, Int) -> Unit) = { uris, position ->
        uris?.let {
            val slider = FragmentRBImageSlider.newInstance(position, uris as ArrayList<String>)
            addFragment(slider, true, true)
        }
    }


    /**
     * Adding clicked view mentions to internal list.
     */
    private fun addMentionToInternalList(
        mentionItem: SuggestionsItem?,
        @androidx.annotation.IntRange(from = 0) mentionStartIndex: Int
    ) {
        // The stored text is first and last name joined, without removing inner spaces. An item
        // equal, by TaggedIdsItem equality, to one already stored is not added again.
        TaggedIdsItem(mentionItem?.id, ("${mentionItem?.firstName}${mentionItem?.lastName}")).apply {
            if (mTaggedIdsList?.contains(this) == false) {
                mTaggedIdsList?.add(this)
            }
        }
    }

    private fun getTagsFromEditText(txt: String) {
        val styledTxt = SpannableString(txt)
        // Matches '@', optional spaces, a word, optional dashes and an optional second word. For
        // "thanks @JohnSmith!" the tag is "JohnSmith".
        val pattern: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
        val matcher: Matcher = pattern.matcher(styledTxt)
        val tagsList = mutableListOf<String?>()
        while (matcher.find()) {
            val matchIndexStart = matcher.start()
            val matchIndexEnd = matcher.end()
            styledTxt.setSpan(
                ForegroundColorSpan(Color.parseColor("#007AFF")),
                matchIndexStart,
                matchIndexEnd,
                0
            )
            matcher.group(0).replace("@", "",false).apply {
                tagsList.add(this)

            }
        }
        // Keeps only picked users whose text without spaces matches a tag still in the text, so
        // deleting a mention from the box also drops it from the request.
        val finalList = mTaggedIdsList?.filter {
            tagsList.contains(it.text?.replace(" ", "", false))
        }
        mTaggedIdsList?.clear()
        finalList?.let { mTaggedIdsList?.addAll(it) }
    }


    fun checkIfProgrammaticallyClearedEditText(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // True only when the whole current text is being replaced by nothing. Example: a
        // 12-character text set to null calls this with start 0, count 12 and after 0.
        if (TaggingHelper.isNotBlank(charSequence) && start == 0 && count == charSequence.length && after == 0) {
            mTaggedIdsList?.clear()
        }
    }

    /**
     * Does nothing when offline. Otherwise it moves to the next page and adds the loader row,
     * which the list observer removes when the page arrives.
     */
    private val loadMore: (() -> Unit) = {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = mPage.plus(1)
            mCommentAdapter?.addLoadMore()
            getSuperHeroList(false)
        }
    }

    private val onFeedOwnerNameClicked: (item: Any?, position: Int) -> Unit = { item, position ->
        val intent = Intent(this.lifecycleActivity, NavigationActivity::class.java)
        if (item is SuperHeroComment) {
            // Extras are filled only for SuperHeroComment items; the activity opens either way.
            intent.putExtra("_id", item.userData?.id)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra(
                "data",
                item.userData?.let { NavigationManager.getUserProfileInfo(it) })
            intent.putExtra(
                "fragment_type",
                103
            )
        }
        NavigationManager.showDetails(
            lifecycleActivity,
            intent
        )
    }

    /**
     * Callback method for owner name click listeners.
     */

    private val onAdminListOwnerNameClicked: (item: DataItem?, position: Int) -> Unit =
        { item: DataItem?, position: Int ->
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", item?.userId)
            if (!Utils.isCurrentUser(item?.userId ?: "")) {
                // Added only when userId is not the current user's. A null userId is checked as an
                // empty string.
                intent.putExtra("other_user_profile", true)
            }
            intent.putExtra("commented_user_profile", true)
            intent.putExtra(
                "fragment_type",
                103
            )
            NavigationManager.showDetails(
                lifecycleActivity,
                intent
            )
        }

    /**
     * Callback method for comment span clicked listeners.
     */
    private val onCommentSpanClicked: (txt: String?, position: Int?) -> Unit =
        { currentText: String?, position: Int? ->
            if (mEditDeleteDialog.isVisible != true) {
                // Clicks are ignored while the edit or delete dialog shows. A null position or a
                // non-comment row leaves the list empty, so nothing opens.
                mTagSpannable = arrayListOf()
                val commentData = position?.let { mSuperUserList[it] } as? SuperHeroComment
                commentData?.taggedIds?.let {
                    mTagSpannable?.addAll(it.filterNotNull())
                }
                Log.e("tagsize", commentData?.taggedIds?.size.toString())
                if (mTagSpannable.isNullOrEmpty() == false) {
                    // first() throws when no tag text, with spaces removed, equals the clicked
                    // span. The exception is caught, so the click does nothing.
                    try {
                        val item: TaggedIdsItem? =
                            mTagSpannable?.first { it.text?.replace(" ", "") == currentText }
                        navigateToUserProfile(item)
                    } catch (e: Exception) {
                        Log.e("Exception", e.toString())
                    }
                }
            }
        }

    /**
     * This method is used to navigate to the profile of the tagged user when click name.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        tagItem?.apply {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java).apply {

                this.putExtra(
                    "fragment_type",
                    103
                )
                this.putExtra("_id", tagItem.id)
                // other_user_profile is set only for someone other than the current user. A null
                // id is checked as an empty string.
                if (Utils.isCurrentUser(tagItem.id ?: "").not()) {
                    this.putExtra("other_user_profile", true)
                }
            }
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * Callback method for clicks listeners.
     */
    private val onItemSelected: (position: Int, item: Any?, clickStatus: String) -> Unit =
        { position: Int, item: Any?, clickStatus: String ->
            mCommentItemClickPosition = position
            lastItemClicked = position
            when (clickStatus) {
                "like" -> {
                    // The count and liked state change locally before the request. mSuperUserList
                    // is written back, but the row is not re-notified here.
                    if (item is SuperHeroComment) {
                        item.likeCount = item.likeCount?.plus((1))
                        item.isLiked = 1
                        mViewModel?.adminLike(
                            LikeDislikeRequest().apply {
                                this.activity_id = item.id
                                this.activity_type = 6
                            },
                            false
                        )
                        mSuperUserList[position] = item
                    }
                }
                "unlike" -> {
                    if (item is SuperHeroComment) {
                        // The count never goes below zero. For example, 3 becomes 2, while 0 or
                        // null becomes 0.
                        if ((item.likeCount ?: 0) > 0) {
                            item.likeCount = item.likeCount?.minus((1))
                        } else {
                            item.likeCount = 0
                        }
                        item.isLiked = 0
                        mViewModel?.adminUnLike(
                            LikeDislikeRequest().apply {
                                this.activity_id = item.id
                                this.activity_type = 6
                            },
                            false
                        )
                        mSuperUserList[position] = item
                    }
                }
                "onLongClick" -> {
                    // Only the author's own comments open the edit and delete options.
                    if (item is SuperHeroComment &&
                        isCurrentUser(
                            item.userId
                        )
                    ) {
                        showEditDeleteOptions(item)
                    }
                }
                "AddComment" -> {
                    if (item is SuperHeroComment) {
                        // Opens the reply dialog without setInstance, unlike reviewDailog.
                        val reviewDialog = ReplyOnCommentSuperHeroDialog.newInstance(item.id ?: "")
                        lifecycleActivity?.let {
                            reviewDialog.show(
                                it.supportFragmentManager.beginTransaction(),
                                ReplyOnCommentSuperHeroDialog::class.java.name
                            )
                        }
                    }
                }
                "likesList" -> {
                    if (item is SuperHeroComment) {
                        // The likes list receives the comment id and type inside a parcelable
                        // request.
                        val likeDislikeRequest = LikeDislikeRequest()
                        likeDislikeRequest.activity_id = item.id
                        likeDislikeRequest.activity_type = 6
                        val args = Bundle()
                        args.putParcelable("data", likeDislikeRequest)

                        val fragment = LikesListFragment()
                        fragment.arguments = args
                        addFragment(
                            fragment,
                            true
                        )
                    }
                }
                "comments" -> {
                    if (item is SuperHeroComment) {
                        reviewDailog(item.id ?: "")
                    }

                }
                "heroList" -> {
                    // The member-count row at index 0 is the Int item. Example: 1 gives "1 hero",
                    // and 5 or 0 give "5 heroes" or "0 heroes".
                    if (item is Int) {
                        val fragmentDetails = HeroListFragment()
                        val args = Bundle()
                        if (item == 1) {
                            args.putString("heroNumb", "$item hero")
                        } else {
                            args.putString("heroNumb", "$item heroes")
                        }
                        fragmentDetails.arguments = args
                        addFragment(
                            fragmentDetails,
                            true
                        )
                    }

                }

            }
        }

    private fun showEditDeleteOptions(item: SuperHeroComment) {
        lifecycleActivity?.let {
            val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
            mEditDeleteDialog.show(ft, EditDeleteDialog::class.java.name)
            // The listener is attached right after show is called, before the user picks delete or
            // edit.
            mEditDeleteDialog.setCallBackListener(object : EditDeleteDialog.OnActionListener {

                // The delete observer later removes the row at mCommentItemClickPosition.
                override fun onDelete() {
                    item.id?.let {
                        mViewModel?.adminListDeleteShoutsList(
                            it, false
                        )
                    }
                    mDeleteEditCommentStatus = 0
                }

                // Loads the comment into the reply box and sets edit mode so the next send is an
                // edit. Existing images fill all three lists, so onImageCrossClick and the send
                // path see aligned indices.
                override fun onEdit() {
                    mDeleteEditCommentStatus = 1
                    isEdit = true
                    mListShouldId = item.id.toString()
                    clickPerformOnEdiText()
                    mEditTextReply?.setText(item.text)
                    mBuzzImages.clear()
                    mUploadedImages.clear()
                    mBuzzImagesUris.clear()
                    if((item.images?.size?:0)>0) {
                        item.images?.let {
                            mBuzzImages.addAll(it)
                            mUploadedImages.addAll(it)
                            // Already uploaded images get empty placeholder uris
                            val distCount = mBuzzImages.size
                            for (j in 0 until distCount) {
                                mBuzzImagesUris.add(Uri.EMPTY)
                            }
                            showImagesAndHideAddImageOption()
                            mAddedImagesAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
        }
    }


    /**
     * Hides the RecyclerView only when the list is fully empty. With just the count row it stays
     * visible, and noDataVisibilty shows the empty text.
     */
    private fun checkCommentsListSize() {
        if (mSuperUserList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_comments).makeGone()
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_comments).makeVisible()
        }
    }

    fun onBackPressed() {
        // The dispatcher runs the topmost enabled callback, which includes the one registered in
        // onAttach.
        lifecycleActivity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Only closes the keyboard. It does nothing when isKeyboardOpen is false.
     */
    private fun openCloseKeyboard() {
        if (isKeyboardOpen) {
            mEditTextReply?.clearFocus()
            lifecycleActivity?.let { Utils.hideKeyboard(it) }
            requireView().findViewById<RecyclerView>(R.id.recycler_view_comments).invalidate()
            isKeyboardOpen = !isKeyboardOpen
        }
    }

    /**
     * Lambda form of clickPerformOnEdiText, handed to the adapter.
     */
    private val clickPerformOnEdiText: (View) -> Unit = {
        clickPerformOnEdiText()
    }

    fun clickPerformOnEdiText() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_comments).invalidate()
        // Throws NullPointerException when the reply box was never injected.
        Utils.showKeyboard(mEditTextReply!!)
        isKeyboardOpen = true
    }

    /**
     * Applies counts sent back from the reply dialog to the row at lastItemClicked. A delete
     * removes that row, an edit also replaces its text, and other updates refresh the counts. The
     * cast throws if lastItemClicked points at the count row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataOfCountComment(countObje: SuperHereCount) {
        if (countObje.isDelete == true) {
            mSuperUserList.removeAt(lastItemClicked)
        } else if (countObje.isEdit == true) {
            val item = mSuperUserList[lastItemClicked] as SuperHeroComment
            item.comment_count = countObje.count ?: 0
            item.likeCount = countObje.likeCount ?: 0
            item.isLiked = countObje.isLiked ?: 0
            item.text = countObje.isEditText ?: ""
            // Removing and re-adding at the same index keeps the row's position.
            mSuperUserList.removeAt(lastItemClicked)
            mSuperUserList.add(lastItemClicked, item)

        } else {
            val item = mSuperUserList[lastItemClicked] as SuperHeroComment
            item.comment_count = countObje.count ?: 0
            item.likeCount = countObje.likeCount ?: 0
            item.isLiked = countObje.isLiked ?: 0
            mSuperUserList.removeAt(lastItemClicked)
            mSuperUserList.add(lastItemClicked, item)
        }
        mCommentAdapter?.notifyDataSetChanged()

    }

    /**
     * Size 1 means only the count row. Example: page 1 with no posts shows the empty text.
     */
    private fun noDataVisibilty() {
        if (mSuperUserList.size > 1) {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_empty).makeGone()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_empty).makeVisible()
        }
    }

    companion object {
        /**
         * These views are stored only in fields, not in the arguments Bundle, so a fragment
         * recreated by the system has them null.
         */
        fun newInstance(
            editText: EditText,
            imageView: ImageView,
            appbar: AppBarLayout,
            swipe: SwipeRefreshLayout,
            imgSelect: AppCompatImageView,
            layoutImages: ConstraintLayout,
            recyclerImages: RecyclerView,
            textAddImage: SfuiRegularTextView
        ): FeedbackCommentsFragment {
            val fragment = FeedbackCommentsFragment()
            fragment.mEditTextReply = editText
            fragment.mImageViewReply = imageView
            fragment.mAppbarLayout = appbar
            fragment.mSwipeRefreshLayout = swipe
            fragment.mLayoutAddImage = layoutImages
            fragment.mRecyclerViewImages = recyclerImages
            fragment.mImageViewSelectImage = imgSelect
            fragment.mTextAddImage = textAddImage
            return fragment
        }
    }

    /**
     * Replaces the reply box and send button. Listeners set up in onViewCreated stay on the old
     * views.
     */
    fun setEditTextForDesign(e: EditText, i: ImageView) {
        this.mEditTextReply = e
        this.mImageViewReply = i
    }

    override fun onResume() {
        super.onResume()
        Log.e("FeedbackCmntFrg", "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.e("FeedbackCmntFrg", "onPause")
    }

    /**
     * EventBus delivers by type, so any IntArray posted reaches this handler. Only a granted first
     * result opens the picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionResult(grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePic()
        }
    }

    /**
     * Any String event reaches this handler. The first non-null path is stored, and a later
     * empty-string event commits it. For example, posting "/x/a.jpg" and then "" adds that file.
     * The path from Utils.getPathFromURI must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cameraImageClick(imagePath: String) {

        Log.e("Evnebs", "ok $imagePath")
        val tempValue = lifecycleActivity
        if (tempValue != null && tempValue.isDestroyed) return

        // A second path arriving before the commit is ignored until mImagePath is reset.
        if (mImagePath == null)
            mImagePath = imagePath
        if (imagePath.isEmpty() && Utils.singleClick()) {
            if (isEdit) {
                isEdit = false
            }
            val fileUri = Uri.fromFile(File(mImagePath))
            mBuzzImagesUris.add(fileUri)
            val path = Utils.getPathFromURI(context, Uri.fromFile(File(mImagePath)))
            mBuzzImages.add(path!!)
            mImagePath = null
            // Trims both lists back to three. At size 3 the cleared range is empty, and at 4 the
            // last entry is dropped.
            if (mBuzzImages.size > 2) {
                mBuzzImages.subList(3, mBuzzImages.size).clear()
                mBuzzImagesUris.apply {
                    this.subList(3, mBuzzImagesUris.size).clear()
                }
            }
            showImagesAndHideAddImageOption()
            mAddedImagesAdapter?.notifyDataSetChanged()
        }

    }

    override fun onStop() {
        super.onStop()
        Log.e("feedbackcmntfrg", "Stop")

    }

    override fun onStart() {
        super.onStart()
        Log.e("feedbackcmntfrg", "Start")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGalleryResult(data: Intent?) {
        val tempValue = lifecycleActivity
        if (tempValue != null && tempValue.isDestroyed) return
        // New local images must be uploaded, so the send button leaves edit-only mode.
        if (isEdit) {
            isEdit = false
        }
        for (i in 0 until Matisse.obtainResult(data).size) {
            mBuzzImagesUris.add(Matisse.obtainResult(data)[i])
            mBuzzImages.add(Matisse.obtainPathResult(data)[i])
        }
        if (mBuzzImages.size > 2) {
            mBuzzImages.subList(3, mBuzzImages.size).clear()
            mBuzzImagesUris.apply {
                this.subList(3, mBuzzImagesUris.size).clear()
            }
        }
        Log.e("GALLERY_CASE_THREE", "$mBuzzImagesUris//$mBuzzImages")
        showImagesAndHideAddImageOption()
        mAddedImagesAdapter?.notifyDataSetChanged()
    }


    /**
     * Offers only the remaining slots. For example, one picked image gives 3 - 1 = 2.
     */
    private fun choosePic() {
        val mDialog: ChooseImageDialog =
            ChooseImageDialog.newInstance(3 - mBuzzImagesUris.size)
        lifecycleActivity?.let {
            val ft: FragmentTransaction = it.supportFragmentManager.beginTransaction()
            mDialog.show(ft, ChooseImageDialog::class.java.name)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)

    }
}
