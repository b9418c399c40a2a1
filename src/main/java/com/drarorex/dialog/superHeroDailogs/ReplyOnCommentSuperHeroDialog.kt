/*
 * Shows a bottom-anchored dialog with one feedback post and its comments. The user can reply, tag
 * other users with @mentions and attach up to three images, and the owner can edit or delete the
 * post or their own comments. Each action goes through SuperUserViewModel, and the LiveData
 * observers set up in attachObserver rebuild or patch mSuperUserList, which holds the feedback at
 * index 0 and the comments after it. Images are kept as three index-aligned lists of display
 * paths, source Uris and uploaded URLs, and a reply with new images is sent only once every new
 * Uri has an uploaded URL. Camera, gallery and permission results arrive as EventBus events, and
 * on close the comment and like counts are posted back on the bus.
 */
package com.drarorex.dialog.superHeroDailogs

import android.app.Activity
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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.adapter.ShowRatingDialogAddImagesAdapter
import com.drarorex.adapter.superAdminAdapter.SuperAdminTabAdapter
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.CommentsDataItem
import com.drarorex.data.newadminlist.getshoutslist.DataItem
import com.drarorex.data.newadminlist.getshoutslist.UserData
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData
import com.drarorex.data.superHeroCommunity.SuperHereCount
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.dialog.ChooseImageDialog
import com.drarorex.dialog.EditDeleteDialog
import com.drarorex.dialog.ImageSliderDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.superUserCommunity.FeedbackCommentsFragment
import com.drarorex.ui.superUserCommunity.SuperUserViewModel
import com.drarorex.utils.Constants
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.ReadMoreOption
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.KeyboardEditText
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.zhihu.matisse.Matisse

import java.io.File
import java.util.ArrayList
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.reply_on_superhero_comment_dialog.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Build it through newInstance so the feedback id arrives in the arguments, because init reads
 * that id before the first fetch.
 */
class ReplyOnCommentSuperHeroDialog : BaseDialogFragment() {
  val editDeleteDialog = EditDeleteDialog.newInstance()
  /**
   * Shared by reference with MentionUserAdapter, so it is cleared and refilled in place rather
   * than replaced after setTagsAdapter runs.
   */
  private var mSearchList: MutableList<Any>? = null
  /**
   * Holds the users picked from suggestions. Before each send it is cut down to those whose
   * mention still appears in the text.
   */
  private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
  /**
   * Rebuilt on every span click from the tagged ids of the clicked item.
   */
  private var mTagSpannable: MutableList<TaggedIdsItem>? = null
  private var mCommentAdapter: SuperAdminTabAdapter? = null
  private var mCategoryType: Int? = null
  private var mHeroCount: Int = 0
  private var refId: String? = null
  var currentFrag: FeedbackCommentsFragment? = null

  private var mViewModel: SuperUserViewModel? = null
  var commentCount = 0
  /**
   * Index 0 holds the feedback and later entries hold its comments. The adapter holds this same
   * list, so after setAdapter it must be mutated and never reassigned.
   */
  private var mSuperUserList: MutableList<Any?> = mutableListOf()
  /**
   * Position of the last adapter item acted on. The edit-comment and delete-comment observers use
   * it to find the row to update.
   */
  var mCommentItemClickPosition = 0
  /**
   * True while the feedback itself, rather than one of its comments, is being edited. It selects
   * the third request shape in hitApi.
   */
  var mMainFeedBackEditDelete = false
  /**
   * The back callback and list touches check this flag to decide whether to hide the keyboard
   * first.
   */
  var isKeyboardOpen = false
  protected var mContent: View? = null
  private var commentId: String? = null
  private var mTagAdapter: MentionUserAdapter? = null
  private var isEdit = false
  /**
   * One object is reused for every post, so flags set by the feedback-edit observer are still set
   * when the counts are posted on close.
   */
  val countObj = SuperHereCount()
  private var mAddedImagesAdapter: ShowRatingDialogAddImagesAdapter? = null
  private var readMoreOption: ReadMoreOption? = null
  /**
   * Holds -1 when idle, 0 after a comment delete is requested and 1 while a comment is being
   * edited. hitApi sends an edit only when the value is 1.
   */
  var deleteEditCommentStatus = -1
  /**
   * Id of the comment or feedback currently being edited. It is sent as comment_id or feedback_id.
   */
  var mlistShouldId = ""
  /**
   * Preview paths for up to three images. They are index-aligned with mBuzzImagesUris and, for
   * images that already have URLs, with mUploadedImages.
   */
  private var mBuzzImages: MutableList<String> = mutableListOf()
  /**
   * A new pick holds its file or gallery Uri. Uri.EMPTY marks an image that was loaded from the
   * feedback and already has a URL.
   */
  private var mBuzzImagesUris: MutableList<Uri> = mutableListOf()
  /**
   * URLs that will go out with the request: URLs of existing images first, then upload results in
   * the order they arrive.
   */
  private var mUploadedImages: MutableList<String> = mutableListOf()
  /**
   * Camera path waiting for the confirming event in cameraImageClick.
   */
  private var mImagePath: String? = null

  fun setInstance(current: FeedbackCommentsFragment) {
    currentFrag = current
  }

  companion object {
    /**
     * An empty id leaves the key out of the arguments, so init reads null and getSuperHeroList
     * then asks for comments on an empty id.
     */
    fun newInstance(commentID: String = ""): ReplyOnCommentSuperHeroDialog {
      val args = Bundle()
      if (commentID.isNotEmpty()) {
        args.putString("comment_id", commentID)
      }
      val fragment = ReplyOnCommentSuperHeroDialog()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Registered with this fragment as its lifecycle owner, so the dispatcher drops it when the
    // fragment is destroyed.
    val callback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        if (isKeyboardOpen) {
          openCloseKeyboard()
        } else {
          // With more than two fragments in the activity, back pops the back stack. Otherwise it
          // finishes the whole activity.
          val numberOfFrags = getLifecycleActivity()?.supportFragmentManager?.getFragments()?.size ?: 0
          Log.e("numberOFFrags", "" + numberOfFrags)
          if (numberOfFrags > 2)
            getLifecycleActivity()?.supportFragmentManager?.popBackStackImmediate()
          else
            getLifecycleActivity()?.finish()
        }
      }
    }
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
  }

  private fun openCloseKeyboard() {
    // Acts only while the flag is true and then clears it, so a second call does nothing until
    // something sets the flag again.
    if (isKeyboardOpen) {
      edittext_reply.clearFocus()
      getLifecycleActivity()?.let { Utils.hideKeyboard(it) }
      recycler_view_comments.invalidate()
      isKeyboardOpen = !isKeyboardOpen
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Uses a full-style dialog with the app's DialogStyle. Gravity and the animation are applied
    // later in onActivityCreated.
    setStyle(STYLE_NORMAL, R.style.DialogStyle)
    // The view model is scoped to this dialog, so every LiveData observed below lives and dies
    // with it.
    mViewModel = ViewModelProvider(this).get(SuperUserViewModel::class.java)
    // Paired with unregister in onDestroy. The @Subscribe methods below receive permission, camera
    // and gallery results.
    EventBus.getDefault().register(this)
    context?.let {
      readMoreOption =
        ReadMoreOption.Builder(it)
          .textLength(115, 2)
          .moreLabel("See more  ")
          .lessLabel("")
          .moreLabelColor(
            ContextCompat.getColor(
              it,
              R.color.purple
            )
          )
          .lessLabelColor(
            ContextCompat.getColor(
              it,
              R.color.purple
            )
          )
          .labelUnderLine(false)
          .expandAnimation(false)
          .build()
    }
    // Observers are attached in onCreate with the fragment as owner, before the view exists. They
    // touch views only when they emit.
    attachObserver()
  }

  override fun onActivityCreated(arg0: Bundle?) {
    super.onActivityCreated(arg0)
    // Zoom animation, tap-outside-to-cancel and bottom gravity make the dialog behave like a
    // bottom sheet.
    dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
    dialog?.setCanceledOnTouchOutside(true)
    dialog?.window?.setGravity(Gravity.BOTTOM)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.reply_on_superhero_comment_dialog, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // ADJUST_RESIZE shrinks the window above the soft keyboard so the input row stays visible.
    getLifecycleActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    /*open keyboard on view create*/
    Utils.showKeyboard(edittext_reply)
    // init must run before setAdapter and setTagsAdapter because it replaces mSuperUserList and
    // mSearchList. An adapter built earlier would hold the old lists, and observer updates would
    // never reach it.
    init()
    setAdapter()
    setImagesAdapter()
    // The first load shows the loader. Refreshes and reloads after posting pass false.
    getSuperHeroList(true)
    setListeners()
    setTagsAdapter()

    // Offline, the spinner is stopped at once. Online, the isLoading observer stops it when the
    // fetch ends.
    swipeRefreshLayout.let {
      it.setOnRefreshListener {
        if (Utils.isNetworkAvailable(root_view)) {
          getSuperHeroList(true)
        } else {
          swipeRefreshLayout?.isRefreshing = false
        }
      }
    }
    /*close bottom sheet dailog*/
    img_close.setOnClickListener {
      dismiss()
      // The count excludes index 0, which holds the feedback. For example, a feedback with 4
      // comments gives size 5 and a posted count of 4.
      if (mSuperUserList.isNotEmpty()){

        countObj.count = mSuperUserList.size-1
        countObj.likeCount = (mSuperUserList[0] as ParticularFeedbackData).likeCount
        countObj.isLiked = (mSuperUserList[0] as ParticularFeedbackData).isLiked
        EventBus.getDefault().post(countObj)


      }
    }
  }

  private fun init() {
    txt_top_title.text = getString(R.string.drarorex_hero_community)
    edittext_reply.hint = resources.getString(R.string.add_comment_text)
    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
    mTaggedIdsList = arrayListOf()
    mSearchList = arrayListOf()
    // These fresh lists are the ones handed to the adapters created after init.
    mSuperUserList = arrayListOf()
    val arg = this

    // commentId stays null when newInstance got an empty id.
    if (arg.arguments != null)
      commentId = arg.arguments?.getString("comment_id")
  }

  private fun setTagsAdapter() {
        // reverseLayout is true, so suggestions are laid out from the bottom up.
        val layoutManager = LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL, true)
    layoutManager.stackFromEnd = false
        recycler_view_tags.layoutManager = layoutManager
    mTagAdapter = getLifecycleActivity()?.let {
      MentionUserAdapter(
            mSearchList,
            it,
            this.onItemSelectedTag
        )
    }
        recycler_view_tags.adapter = mTagAdapter
  }

  private fun setAdapter() {
    getLifecycleActivity()?.let {

      // The adapter gets the shared mSuperUserList plus every callback it can fire: item actions,
      // tag-span clicks, owner-name clicks, edit-text taps and image taps.
      mCommentAdapter = SuperAdminTabAdapter(
        mSuperUserList,
        this.onItemSelected,
        this.onCommentSpanClicked,
        mCategoryType,
        this.onAdminListOwnerNameClicked,
        this.clickPerformOnEdiText,
        this.onFeedOwnerNameClicked,
        null, this.onImagesClick
      )
      // Predictive animations and the item animator are both off, so in-place updates from
      // updateItem redraw without animating.
      val mLayoutManager = object : LinearLayoutManager(it) {
        override fun supportsPredictiveItemAnimations(): Boolean = false
      }
      recycler_view_comments.recycledViewPool.clear()
      recycler_view_comments.layoutManager = mLayoutManager
      recycler_view_comments.adapter = mCommentAdapter
      recycler_view_comments.itemAnimator = null
      // Keeps up to 20 off-screen rows built to limit rebinding while scrolling.
      recycler_view_comments?.setItemViewCacheSize(20)
      // The adapter's scroll listener calls loadMore as the list nears its end.
      mCommentAdapter?.initializeListenerLoadMore(loadMore)
      mCommentAdapter?.setScrollListener(recycler_view_comments, mLayoutManager as LinearLayoutManager)
    }
  }

  private fun setImagesAdapter() {
    mAddedImagesAdapter = getLifecycleActivity()?.let {
      // The previews adapter reads mBuzzImages directly and reports a removal by index through
      // onImageCrossClick.
      ShowRatingDialogAddImagesAdapter(
        it as Context,
        mBuzzImages,
        this.onImageCrossClick
      )
    }
    val layoutManager = LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.HORIZONTAL, false)
    recycler_added_images_super_hero?.layoutManager = layoutManager
    recycler_added_images_super_hero?.adapter = mAddedImagesAdapter
  }

  private fun hideImagesLayout() {
    layout_add_image_with_recycler_super_hero?.makeGoneIfVisible()
  }

  private fun showImagesAndHideAddImageOption() {
    // The preview strip appears once there is at least one image. The add-image option is hidden
    // at three, the cap enforced on every add.
    if (mBuzzImages.isNotEmpty()) {
      layout_add_image_with_recycler_super_hero?.makeVisibleIfNot()
    }
    if (mBuzzImages.size == 3) {
      txt_add_images_super_hero?.makeGoneIfVisible()
    } else txt_add_images_super_hero?.makeVisibleIfNot()
  }

  private val onItemSelectedTag: (SuggestionsItem?) -> Unit = {
    val cursorPos: Int = edittext_reply.selectionEnd
    val strComment = edittext_reply.text.toString()
    val start: Int = strComment.substring(0, cursorPos).lastIndexOf("@")
    val tagUser = "${it?.firstName?.replace(" ", "")}${it?.lastName?.replace(" ", "")}"
    if (start != -1) {
      val cursorPosNew: Int = start + tagUser.length + 1
      edittext_reply.text?.delete(start, cursorPos)
      edittext_reply.text?.insert(start, "@$tagUser")
      val intype = edittext_reply.inputType // backup the input type
      edittext_reply.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS // disable suggestion box
      edittext_reply.inputType = intype
      edittext_reply.setSelection(cursorPosNew)
      // Records the pick so hitApi can send it as a tagged id.
      addMentionToInternalList(it, start)
      recycler_view_tags.makeGone()
    }
  }

  private fun setListeners() {
    edittext_reply.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus && mSuperUserList.isNotEmpty()) {
        recycler_view_comments?.smoothScrollToPosition(mSuperUserList.size - 1)
      }
    }
    // Touching the list hides the keyboard. Returning false lets the list still handle the touch
    // and scroll.
    recycler_view_comments.setOnTouchListener { _, _ ->
      openCloseKeyboard()
      return@setOnTouchListener false
    }
    edittext_reply.setListener(object : KeyboardEditText.Listener {
      override fun onImeBack(editText: KeyboardEditText) {
        // The keyboard's own back key only hides the keyboard.
        isKeyboardOpen = true
        openCloseKeyboard()
      }
    })
    img_select_image?.setOnClickListener {
      // If storage permission is missing, choosePic runs later from onPermissionResult.
      if (checkForStoragePermission()) {
        choosePic()
      }
    }

    // The edit icon opens the edit/delete dialog only for the owner of the first list item.
    img_edit_super_hero_detail?.setOnClickListener {
      if (mSuperUserList.isNotEmpty()) {
        val list = mSuperUserList.first()
        when {
          list is CommentsDataItem -> {
            val currentUserId: String = list.userDataInComments?.id ?: ""
            if (Utils.isCurrentUser(currentUserId)) {
              showEditDeleteOptions(list)
            }
          }
          list is ParticularFeedbackData -> {
            val currentUserId: String = list.userId?.id ?: ""
            if (Utils.isCurrentUser(currentUserId)) {
              showEditDeleteOptions(list)
            }
          }
        }
      }
    }
    imageView_reply?.setOnClickListener {

      // Picked images are uploaded first, and the mUserImageStatus observer sends the reply once
      // all are in. Uri.EMPTY entries stand for images that already have URLs.
      if (mBuzzImagesUris.any { it != Uri.EMPTY }) {
        // Keeps only the first n URLs, where n is the number of existing images, and drops results
        // from an earlier tap so they are not counted twice. coerceAtMost keeps the range valid
        // when fewer URLs are held.
        mUploadedImages.subList(mBuzzImagesUris.count { it == Uri.EMPTY }.coerceAtMost(mUploadedImages.size), mUploadedImages.size).clear()
        mBuzzImagesUris.filter { it != Uri.EMPTY }.forEach { mViewModel?.uploadImage(it) }
      } else hitApi()
      handleReplyButton(false)
    }
    edittext_reply.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(p0: Editable?) {
        if (p0?.length == 0) {
          imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
        } else {
          imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
        }
        // A non-empty result from TaggingHelper.doMentionCheck shows the suggestion list. Online,
        // it clears the list and asks for matches, which the mSearchResponse observer fills in.
        val searchTag = TaggingHelper.doMentionCheck(edittext_reply)
        if (searchTag != null && searchTag.isNotEmpty()) {
          recycler_view_tags.makeVisible()
          if (Utils.isNetworkAvailable(root_view)) {
            mSearchList?.clear()
            mViewModel?.getSearchList(searchTag)
          }
        } else {
          recycler_view_tags.makeGone()
        }
      }

      override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // Lets a whole-text clear also clear the tagged users.
        checkIfProgrammaticallyClearedEditText(charSequence, start, count, after)
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().isEmpty()) {
          imageView_reply.alpha = 1F
        } else {
          imageView_reply.alpha = 1F
        }
      }
    })
  }

  private fun hitApi() {
    val editTextContent = edittext_reply.text.toString().trim()
    // singleClick throttles repeated taps, and blank text sends nothing, even when images are
    // attached.
    if (MultipleClickHandler.singleClick() && !editTextContent.isBlank()) {
      if (!mMainFeedBackEditDelete) {
        // Prunes mTaggedIdsList so deleted mentions are not sent.
        getTagsFromEditText(edittext_reply?.text.toString())
        // While a comment is being edited, the request carries the comment's id and goes to
        // editCommentOnFeedback.
        if (deleteEditCommentStatus == 1) {
          val requestdata = AdminListComentAddShoutsRequest()
          requestdata.comment = editTextContent
          requestdata.taggedIds = mTaggedIdsList
          requestdata.comment_id = mlistShouldId
          requestdata.images = mUploadedImages as List<String>?
          mViewModel?.editCommentOnFeedback(requestdata, true)
        } else {
          // Otherwise a new comment is posted under the feedback id read from the arguments.
          val requestdata = AdminListComentAddShoutsRequest()
          requestdata.comment = editTextContent
          requestdata.feedback_id = commentId
          requestdata.taggedIds = mTaggedIdsList
          requestdata.images = mUploadedImages as List<String>?
          mViewModel?.postCommentOnFeedback(requestdata, true)
        }

      } else {
        getTagsFromEditText(edittext_reply?.text.toString())
        // Editing the feedback itself sends the body in text rather than comment, with the
        // feedback's id.
        val requestdata = AdminListComentAddShoutsRequest()
        requestdata.text = editTextContent
        requestdata.taggedIds = mTaggedIdsList
        requestdata.feedback_id = mlistShouldId
        requestdata.images = mUploadedImages as List<String>?
        mViewModel?.adminListCommentEditShoutsList(requestdata, true)
      }
    }
  }

  private fun getSuperHeroList(loader: Boolean) {
    // A null id is sent as an empty string.
    mViewModel?.getCommentsOnFeedback(commentId ?: "", loader)
  }

  private val onCommentSpanClicked: (String, Int?) -> Unit = { commentname, position ->
    mTagSpannable = arrayListOf()
    if (!editDeleteDialog.isVisible) {
      // With a null position, no item is found and nothing is matched.
      val list: Any? = if (position != null) mSuperUserList[position] else null
      when {
        list is ParticularFeedbackData -> {
          val listData = list as ParticularFeedbackData
          listData.taggedIds?.let { mTagSpannable?.addAll(it.filterNotNull()) }
        }
        list is CommentsDataItem -> {
          val listData = list as CommentsDataItem
          listData.taggedIds?.let { mTagSpannable?.addAll(it.filterNotNull()) }
        }
      }
      if (mTagSpannable?.isNotEmpty() == true) {
        try {

          // first throws when no tagged user's spaceless text equals the clicked name. The catch
          // turns that into a log line, so unmatched names do nothing.
          val name: TaggedIdsItem = mTagSpannable!!.first { it?.text?.replace(" ", "") == commentname }

          navigateToUserProfile(name)
        } catch (e: Exception) {
          Log.e("Exception", "" + e.toString())
        }
      }
    }
  }

  private val onAdminListOwnerNameClicked: (DataItem?, Int) -> Unit = { item, position ->
    val intent = Intent(getLifecycleActivity() as Context, NavigationActivity::class.java)
    intent.putExtra("_id", item?.userId)
    if (!Utils.isCurrentUser(item?.userId ?: "")) {
      intent.putExtra("other_user_profile", true)
    }
    intent.putExtra("commented_user_profile", true)
    intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
    NavigationManager.showDetails(getLifecycleActivity() as Activity, intent)
  }

  /**
   * Both item types copy the owner's name, picture and id into a UserData that travels with the
   * intent.
   */
  private val onFeedOwnerNameClicked: (Any?, Int) -> Unit = { listItem, position ->
    val intent = Intent(getLifecycleActivity() as Context, NavigationActivity::class.java)
    when {
      listItem is ParticularFeedbackData -> {
        val itemData = listItem as ParticularFeedbackData
        intent.putExtra("_id", itemData.userId?.id)
        intent.putExtra("commented_user_profile", true)
        val userData = UserData()
        userData.firstName = itemData.userId?.firstName
        userData.lastName = itemData.userId?.lastName
        userData.profilePic = itemData.userId?.profilePic
        userData.id = itemData.userId?.id
        intent.putExtra("data", NavigationManager.getUserProfileInfo(userData))
        intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
      }
      listItem is CommentsDataItem -> {
        val itemData = listItem as CommentsDataItem
        intent.putExtra("_id", itemData.userDataInComments?.id)
        intent.putExtra("commented_user_profile", true)
        val userData = UserData()
        userData.firstName = itemData.userDataInComments?.firstName
        userData.lastName = itemData.userDataInComments?.lastName
        userData.profilePic = itemData.userDataInComments?.profilePic
        userData.id = itemData.userDataInComments?.id
        intent.putExtra("data", NavigationManager.getUserProfileInfo(userData))
        intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
      }
    }

    NavigationManager.showDetails(getLifecycleActivity() as Activity, intent)
  }


  /**
   * Appends the adapter's load-more row, then fetches without the full-screen loader. It does
   * nothing when offline.
   */
  private val loadMore: () -> Unit = {
    if (Utils.isNetworkAvailable(mContent)) {
      mCommentAdapter?.addLoadMore()
      getSuperHeroList(false)
    }
  }


  private val clickPerformOnEdiText: (View) -> Unit = {
    clickPerformOnEdiText()
  }

  /**
   * Dispatches adapter actions by message string. Most branches act only for the feedback item,
   * and long-press acts for both types.
   */
  private val onItemSelected: (Int, Any?, String) -> Unit = { position, item, message ->
    mCommentItemClickPosition = position
    when (message) {
      "like" -> {
        when (item) {
          is ParticularFeedbackData -> {
            val particularFeedbackData = item as ParticularFeedbackData
            // The count changes locally before the request is sent. A null likeCount stays null
            // because of the safe call.
            particularFeedbackData.likeCount = particularFeedbackData.likeCount?.plus(1)
            particularFeedbackData.isLiked = 1
            mViewModel?.adminLike(
              LikeDislikeRequest().also {
                it.activity_id = particularFeedbackData.id
                it.activity_type = 6
              }, false)

            // Stores the same mutated object back at its position.
            mSuperUserList[position] = item
          }
        }
      }
      "unlike" -> {
        when (item) {
          is ParticularFeedbackData -> {
            val particularFeedbackData = item as ParticularFeedbackData
            // Never goes below zero. For example, 3 becomes 2, and 0 stays 0.
            val like = particularFeedbackData.likeCount ?: 0
            if (like > 0) particularFeedbackData.likeCount = particularFeedbackData.likeCount?.minus(1)
            else particularFeedbackData.likeCount = 0
            particularFeedbackData.isLiked = 0
            mViewModel?.adminUnLike(LikeDislikeRequest().also {
              it.activity_id = particularFeedbackData.id
              it.activity_type = 6
            }, false)
            mSuperUserList[position] = item
          }
        }
      }
      "comments" -> {
        when (item) {
          is ParticularFeedbackData -> {
            Utils.showKeyboard(edittext_reply)
          }
        }
      }
      "AddComment" -> {
        when (item) {
          is ParticularFeedbackData -> {
            Utils.showKeyboard(edittext_reply)

          }
        }
      }
      "likesList" -> {
        when (item) {
          is ParticularFeedbackData -> {
            var data = LikeDislikeRequest()
            data.activity_id = item?.id
            data.activity_type = 6
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            val fragment = LikesListFragment()
            fragment.let {
              it.arguments = bundle
              // Opens the likes list for this feedback, then closes the dialog.
              addFragment(it, true)
              this.dismiss()
            }
          }
        }
      }

      "onLongClick" -> {
        when (item) {
          is CommentsDataItem -> {
            // Long-press offers edit and delete only on the user's own items.
            if (Utils.isCurrentUser(item.userDataInComments?.id ?: "")) {
              showEditDeleteOptions(item)
            }
          }
          is ParticularFeedbackData -> {
            if (Utils.isCurrentUser(item.userId?.id ?: "")) {
              showEditDeleteOptions(item)
            }
          }
        }
      }
    }
  }


  private fun addMentionToInternalList(mentionItem: SuggestionsItem?, start: Int) {
    // The stored text is first and last name joined with no space, matching the spaceless form
    // that getTagsFromEditText extracts. Duplicates are skipped by TaggedIdsItem equality.
    var data=TaggedIdsItem(mentionItem?.id, (mentionItem?.firstName.toString() +mentionItem?.lastName))
    if(mTaggedIdsList!=null && !mTaggedIdsList!!.contains(data)){
      mTaggedIdsList?.add(data)
    }

  }

  private fun getTagsFromEditText(txt: String) {
    val res = SpannableString(txt)
    // Matches @, optional whitespace, a word, optional hyphens and an optional second word. For
    // example, "@JohnDoe thanks" yields the tag "JohnDoe".
    val pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
    val matcher = pattern.matcher(res)
    val tags = ArrayList<String>()
    while (matcher.find()) {
      res.setSpan(
        ForegroundColorSpan(Color.parseColor("#007AFF")),
        matcher.start(),
        matcher.end(),
        0
      )
      val group = matcher.group(0)
      group?.let { tags.add(it.replace("@", "")) }
    }
    // keep only the tagged users whose mention is still present in the text
    val filteredTags = mTaggedIdsList?.filterTo(arrayListOf()) {
      tags.contains(it?.text?.replace(" ", ""))
    }
    // Cleared and refilled rather than reassigned, so the same list object stays in use.
    mTaggedIdsList?.clear()
    filteredTags?.let {
        mTaggedIdsList?.addAll(it)
    }
  }

  fun checkIfProgrammaticallyClearedEditText(s: CharSequence, start: Int, count: Int, after: Int) {
    // Fires when all of a non-blank text is replaced by nothing, as with setText(null) after a
    // send. It also fires when backspace deletes the only remaining character.
    if (TaggingHelper.isNotBlank(s) && start == 0 && count == s.length && after == 0) {
      mTaggedIdsList?.clear()
    }
  }

  private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
    tagItem?.let {
      val intent = Intent(getLifecycleActivity() as Context, NavigationActivity::class.java)
      intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
      intent.putExtra("_id", it.id)
      if (!Utils.isCurrentUser(it.id ?: "")) {
        intent.putExtra("other_user_profile", true)
      }
      NavigationManager.showDetails(getLifecycleActivity() as Activity, intent)
    }
  }

  private fun showEditDeleteOptions(data: Any?) {
    // The dialog is shown first, then given its listener. The data argument picks which branch
    // runs.
    getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let {
      editDeleteDialog.show(it, EditDeleteDialog::class.java.getName())
      editDeleteDialog.setCallBackListener(object : EditDeleteDialog.OnActionListener {
        override fun onDelete() {
          when (data) {
            is CommentsDataItem -> {
              // Deleting a comment sends its id and marks the status 0.
              data.id?.let { mViewModel?.superUserCommentOnFeedback(it, false) }

              deleteEditCommentStatus = 0
            }
            else -> {
              // Any item other than a comment deletes the whole feedback, identified by commentId.
              mViewModel?.adminListDeleteShoutsList(commentId.toString(), false)

            }
          }
        }

        override fun onEdit() {
          when (data) {
            is CommentsDataItem -> {
              // Editing a comment sets status 1, so hitApi sends an edit with mlistShouldId. The
              // image lists are emptied, so the edit carries only newly picked images.
              mMainFeedBackEditDelete = false
              deleteEditCommentStatus = 1


              mlistShouldId = (data as CommentsDataItem).id.toString()
              clickPerformOnEdiText()
              edittext_reply.setText((data as CommentsDataItem).comment)
              img_edit_super_hero_detail?.makeGoneIfVisible()
              mBuzzImages.clear()
              mUploadedImages.clear()
              mBuzzImagesUris.clear()

            }
            else -> {
              mMainFeedBackEditDelete = true
              // Any non-comment item is treated as the feedback.
              val data1 = data as ParticularFeedbackData
              mlistShouldId = data1.id.toString()
              clickPerformOnEdiText()
              edittext_reply?.setText(data1.text)
              img_edit_super_hero_detail?.makeVisibleIfNot()
              mBuzzImages.clear()
              mUploadedImages.clear()
              mBuzzImagesUris.clear()
              // For example, 2 existing URLs give mBuzzImages and mUploadedImages 2 entries each
              // and mBuzzImagesUris [EMPTY, EMPTY], keeping all three lists index-aligned.
              if(data1.images?.isNotEmpty() == true) {
                mBuzzImages.addAll(data1.images!!)
                mUploadedImages.addAll(data1.images!!)
                data1.images?.size?.let { it1 ->
                  (0 until it1).forEach { i ->
                    mBuzzImagesUris.add(Uri.EMPTY)
                  }
                }
                showImagesAndHideAddImageOption()
                mAddedImagesAdapter?.notifyDataSetChanged()
              }

            }
          }
        }
      })
    }
  }

  private fun checkCommentsListSize() {
    // An empty list hides the comments view entirely.
    if (mSuperUserList.size == 0) {
      recycler_view_comments.makeGone()
    } else {
      recycler_view_comments.makeVisible()
    }
  }

  fun onBackPressed() {
    // Posts the same counts as the close button, then dispatches back, which reaches the callback
    // from onAttach.
    if (mSuperUserList.isNotEmpty()){

      countObj.count = mSuperUserList.size-1
      countObj.likeCount = (mSuperUserList[0] as ParticularFeedbackData).likeCount
      countObj.isLiked = (mSuperUserList[0] as ParticularFeedbackData).isLiked
      EventBus.getDefault().post(countObj)


    }
    getLifecycleActivity()?.onBackPressedDispatcher?.onBackPressed()
  }

  fun clickPerformOnEdiText() {
    include2.makeVisible()
    recycler_view_comments.invalidate()
    Utils.showKeyboard(edittext_reply)
    // Setting the flag makes the next back press or list touch hide the keyboard.
    isKeyboardOpen = true
  }




  private val onImagesClick: (List<String>?, Int) -> Unit = { images, position ->
    images?.let {
      // Opens the slider at the tapped image's position.
      val imageSenderDialog =
        ImageSliderDialog.newInstance(position, images as ArrayList<String>)

      getLifecycleActivity()?.supportFragmentManager?.beginTransaction().let {
        it?.let { it1 ->
          imageSenderDialog.show(
            it1,
            ImageSliderDialog::class.java.name
          )
        }
      }
    }
  }


  private fun attachObserver() {
    mViewModel?.mSearchResponse?.observe(this, Observer { model ->
      model?.let {
        // Only a status of 1 replaces the suggestions.
        if (it.status == 1) {
          it.suggestions?.let { suggestions ->
            mSearchList?.clear()
            mSearchList?.addAll(suggestions)
          }
          mTagAdapter?.notifyDataSetChanged()
        }
      }
    })


    mViewModel?.mSuperCommentListOnFeedBack?.observe(this, Observer { model ->
      Log.e("comentAdd=", "" + model?.message)
      val fm = getLifecycleActivity()?.supportFragmentManager
      model?.let {
        // Rebuilds the list from scratch on each response: the feedback first, then the comments
        // in order. A page with 3 comments gives 4 entries and scrolls to position 3.
        mSuperUserList.clear()
        mSuperUserList.add(it.data)
        it.data?.commentData?.let { commentData ->
          commentData.forEach {
            mSuperUserList.add(it)
          }
          mCommentAdapter?.notifyDataSetChanged()
          recycler_view_comments?.smoothScrollToPosition(mSuperUserList.size - 1)
          // A page shorter than LOAD_MORE_LIMIT tells the adapter no more pages remain.
          mCommentAdapter?.updateLoadMore(commentData.size < Constants.LOAD_MORE_LIMIT)
        }
      }
      // Runs after every rebuild so the edit icon and list visibility match the new first item and
      // size.
      checkForEditButtonToShowOrNot()
      checkCommentsListSize()
    })


    mViewModel?.mAdminListLikeUnlikeResponse?.observe(this, Observer {
    })

    mViewModel?.mSuperHeroPostEditCommentOnFeedbackData?.observe(this, Observer {
      Log.e("comentAdd=", "" + it?.message)
      if (it?.status == 1) {
        openCloseKeyboard()
        edittext_reply.setText(null)
        deleteEditCommentStatus = -1
        // Updates the row at the stored click position in place, changing only the comment text
        // and tags.
        val data =
          mSuperUserList[mCommentItemClickPosition]
        if (data is CommentsDataItem) {
          val dataFinal = data
          dataFinal.comment = it.data?.comment
          dataFinal.taggedIds = it.data?.taggedIds
          mCommentAdapter?.updateItem(dataFinal, mCommentItemClickPosition)
        }
      }
    })


    mViewModel?.mSuperHeroPostCommentOnFeedbackData?.observe(this, Observer {
      Log.e("comentAdd=", "" + it?.message)
      handleReplyButton(true)
      if (it?.status == 1) {
        openCloseKeyboard()
        getLifecycleActivity()?.let { activity -> Utils.hideKeyboard(activity) }
        edittext_reply.setText(null)
        // After a successful post, all three image lists and the input are cleared and the
        // comments are reloaded without the loader.
        mBuzzImages.clear()
        mUploadedImages.clear()
        mBuzzImagesUris.clear()
        mAddedImagesAdapter?.notifyDataSetChanged()
        hideImagesLayout()
        mSuperUserList.clear()
        getSuperHeroList(false)
      }


    })

    mViewModel?.mAdminListDeleteShoutsList?.observe(this, Observer {
      Log.e("comentAdd=", "" + it?.message)
      if (it?.status == 1) {
        // The deleted flag is posted only on success. dismiss runs whatever the status.
        countObj.isDelete = true
        EventBus.getDefault().post(countObj)
      }
      dismiss()

    })

    mViewModel?.mSuperHeroPostEditCommentData?.observe(this, Observer {
      Log.e("comentAdd=", "" + it?.message)
      if (it?.status == 1) {
        openCloseKeyboard()
        edittext_reply?.setText(null)
        mMainFeedBackEditDelete = false

        // A feedback edit patches index 0 in place. The countObj flags set here go out with the
        // next count post.
        val data =
          mSuperUserList[0]
        if (data is ParticularFeedbackData) {
          data.text = it.data?.text
          data.taggedIds = it.data?.taggedIds
          data.images = it.data?.images
          mCommentAdapter?.updateItem(data, 0)
          countObj.isDelete = false
          countObj.isEdit = true
          countObj.isEditText=data.text?:""
        }
      }


    })

    mViewModel?.mSuperHeroDeleteCommentOnFeedbackData?.observe(this, Observer {
      Log.e("comentAdd=", "" + it?.message)
      // Removes the clicked row through the adapter, then lowers the feedback's comment count.
      // Index 0 is removed and re-inserted as the same object.
      mCommentAdapter?.deleteItem(mCommentItemClickPosition)
      val data =
        mSuperUserList[0] as ParticularFeedbackData
      data.commentCount = data.commentCount?.minus(1)
        mSuperUserList.removeAt(0)
      mSuperUserList.add(0, data)
      mCommentAdapter?.notifyDataSetChanged()
      deleteEditCommentStatus = -1
    })

    mViewModel?.isLoading()?.observe(this, Observer {
      // The loading state drives the refresh spinner.
      swipeRefreshLayout.isRefreshing = it

      if (it!!) {
        handleReplyButton(false)
      } else {
        handleReplyButton(true)
      }

    })

    mViewModel?.apiError?.observe(this, Observer { error ->
      handleReplyButton(true)
      error?.let {
        handleReplyButton(true)
        hideDialogKeyboard(edittext_reply)
        showSnackBar(it)
      }
    })


    mViewModel?.mUserImageStatus?.observe(this, Observer { status ->
      Log.e("buzzUrl12", "" + status.firebaseStoreImage)
      // Each finished upload appends its URL. For example, with Uris [EMPTY, file, file] and one
      // existing URL, the second upload brings the size to 3, which equals the Uri count, so the
      // reply is sent.
      mUploadedImages?.add(status.firebaseStoreImage.toString())
      showImagesAndHideAddImageOption()
      if (mUploadedImages?.size == mBuzzImagesUris.size) {
        hitApi()
        hideProgress()
      }
    })
  }

  private fun checkForEditButtonToShowOrNot() {
    // The edit icon shows only when the signed-in user owns the first item.
    if (mSuperUserList.isNotEmpty()) {
      val data = mSuperUserList[0]
      when {
        data is CommentsDataItem -> {
          val currentUserId: String = data.userDataInComments?.id ?: ""
          if (Utils.isCurrentUser(currentUserId)) {
            img_edit_super_hero_detail?.makeVisibleIfNot()
          } else {
            img_edit_super_hero_detail?.makeGoneIfVisible()
          }
        }
        data is ParticularFeedbackData -> {
          val currentUserId: String = data.userId?.id ?: ""
          if (Utils.isCurrentUser(currentUserId)) {
            img_edit_super_hero_detail?.makeVisibleIfNot()
          } else {
            img_edit_super_hero_detail?.makeGoneIfVisible()
          }
        }
      }
    }
  }

  fun showSnackBar(message: String) {
    root_view?.let {
      val snackBar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
      val textView = snackBar.view.findViewById<TextView>(R.id.snackbar_text)
      // Allows up to three lines so longer error messages are not cut off.
      textView.setMaxLines(3)
      this.context?.let { SnackbarHelper.configSnackbar(it, snackBar) }
      snackBar.show()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onPermissionResult(grantResults: IntArray) {
    when{
      // Opens the picker only if the first requested permission was granted.
      grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED ->{
        choosePic()
      }
    }
  }

  /**
   * Removes the same index from all three lists. The size checks are needed because
   * mUploadedImages and mBuzzImagesUris can be shorter, for example with Uris [EMPTY, file] and
   * one URL, removing index 1 leaves mUploadedImages untouched.
   */
  private val onImageCrossClick: (Int) -> Unit = {
    when{
      it >= 0 -> {
        mBuzzImages.removeAt(it)
        if (it < mUploadedImages.size){
          mUploadedImages.removeAt(it)
        }
        if (it < mBuzzImagesUris.size){
          mBuzzImagesUris.removeAt(it)
        }
        mAddedImagesAdapter?.notifyDataSetChanged()
      }
    }
    if (mBuzzImages.size == 0) {
      hideImagesLayout()
    } else {
      showImagesAndHideAddImageOption()
    }
  }



  @Subscribe(threadMode = ThreadMode.MAIN)
  fun cameraImageClick(imagePath: String) {
    Log.e("Evnebs", "ok" + " $imagePath")
    // Keeps the first non-empty path until it is committed, and ignores later ones until then.
    if (mImagePath == null) {
      mImagePath = imagePath
    }
    // An event with an empty string commits the pending path, at most once per singleClick window.
    if (imagePath.isEmpty() && Utils.singleClick()) {
      if (isEdit) {
        isEdit = false
      }
      // Adds both the file Uri for upload and its resolved path for the preview.
      mBuzzImagesUris.add(Uri.fromFile(File(mImagePath!!)))
      mBuzzImages.add(Utils.getPathFromURI(context, Uri.fromFile(File(mImagePath!!))))
      mImagePath = null
      // Caps the list at three. For example, a fourth image is cut off, leaving the first three.
      when (mBuzzImages.size > 2) {
        true -> {
          mBuzzImages.subList(3, mBuzzImages.size).clear()
          mBuzzImagesUris.subList(3, mBuzzImagesUris.size).clear()
        }
        false -> {}
      }
      showImagesAndHideAddImageOption()
      mAddedImagesAdapter?.notifyDataSetChanged()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handleGalleryResult(data: Intent?) {
    if (isEdit) {
      isEdit = false
    }


    // obtainResult and obtainPathResult are read in parallel by index, so each Uri pairs with its
    // path.
    for (i in Matisse.obtainResult(data).indices) {
      mBuzzImagesUris.add(Matisse.obtainResult(data)[i])
      mBuzzImages.add(Matisse.obtainPathResult(data)[i])
    }

    // Same three-image cap. For example, 2 existing images plus 2 picks gives 4, trimmed to 3.
    if (mBuzzImages.size > 2) {
      mBuzzImages.subList(3, mBuzzImages.size).clear()
      mBuzzImagesUris.subList(3, mBuzzImagesUris.size).clear()

    }


    Log.e("GALLERY_CASE_THREE","$mBuzzImagesUris" + "//" +
      "$mBuzzImages")
    showImagesAndHideAddImageOption()
    mAddedImagesAdapter?.notifyDataSetChanged()

  }

  private fun choosePic() {
    // Asks the picker only for the remaining slots. For example, with 1 image already attached the
    // picker allows 2.
    val imageSenderDialog =
      ChooseImageDialog.newInstance(3 - mBuzzImagesUris.size)

    getLifecycleActivity()?.supportFragmentManager?.beginTransaction().let {
      it?.let { it1 ->
        imageSenderDialog.show(
          it1,
          ChooseImageDialog::class.java.name
        )
      }
    }
  }

  private fun handleReplyButton(action: Boolean) {

  }


}
