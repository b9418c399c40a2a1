/*
 * Shows a bottom-anchored dialog that lists one post (a review, a buzz post or a bookmark)
 * followed by its reply comments. Users can add, edit, delete, report and like replies there, and
 * tag other users with @mentions. One of the newInstance factories packs the arguments, and init
 * copies them into fields and schedules hitApi. The ReviewsModel then loads data, and the
 * observers registered in attachObserver rebuild mDataList and recreate the ReviewsAdapter. Every
 * handler depends on mDataList holding the post at index 0 as a DataItem, with the replies after
 * it as CommentDataItem rows. Changes made here are published through EventBus so other screens
 * can update their counts, likes and comment text.
 */
package com.drarorex.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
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
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.adapter.ReviewsAdapter
import com.drarorex.data.buzz.addCommentBuzz.AddCommnetOnBuzzRequest
import com.drarorex.data.buzz.updateCommentBuzz.UpdateCommentOnBuzzRequest
import com.drarorex.data.comment.postcomment.BookmarkCommentRequest
import com.drarorex.data.comment.postcomment.CommentRequest
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.findNow.FindNow
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.data.replycomment.DataItem
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.reviews.ReviewsModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ItemAction
import com.drarorex.utils.LikeType
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_reply_on_reviews.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Dialog fragment whose mutable fields are the state shared by the click handlers, the text
 * watcher and the LiveData observers. Most fields must be set by init or by an item action before
 * an observer reads them.
 */
class ReplyOnReviewDialog : BaseDialogFragment() {
    private val TAG = javaClass.simpleName
    /**
     * Created in onCreate through ViewModelProvider with this dialog as the store owner. Its
     * LiveData is observed in attachObserver.
     */
    var mViewModel: ReviewsModel? = null
    /**
     * Rows shown by ReviewsAdapter: index 0 is the post as a DataItem and indexes 1 onward are
     * CommentDataItem replies. The same list object is handed to each new adapter, so in-place
     * edits show once the adapter is notified or recreated. It stays null until init runs.
     */
    var mDataList: MutableList<Any?>? = null
    /**
     * Selects the buzz or the review endpoints. "For_BUZZ" means buzz, and init falls back to
     * "For_Rating" when the argument is absent.
     */
    var mCallFor: String? = null
    /**
     * Id of the comment chosen for delete, edit or report. The send button reads it when
     * submitting an update.
     */
    var mCommentId: String? = null
    /**
     * When non-empty, loading, posting and updating go to the bookmark endpoints instead of the
     * buzz or review ones.
     */
    var mBookmarkId: String? = null
    /**
     * Users tagged in the current draft. It is filled from mention picks or from the comment being
     * edited, pruned by getTagsFromEditText before sending, and emptied when the whole box is
     * cleared at once.
     */
    var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    /**
     * Suggestion rows shared by reference with MentionUserAdapter. It is cleared and refilled in
     * place, so the adapter sees new rows after notifyDataSetChanged.
     */
    private var mSearchList: MutableList<Any>? = null
    private var mTagAdapter: MentionUserAdapter? = null
    private var mAdapter: ReviewsAdapter? = null
    /**
     * True while the send button should update an existing comment instead of posting a new one.
     * EDIT sets it; CANCEL and a successful update reset it.
     */
    var mIsEditable: Boolean = false
    /**
     * mDataList index of the reply last chosen for edit or delete; -1 means none chosen. Values
     * above 0 are reply rows, because index 0 is the post.
     */
    var mItemPos: Int = -1
    /**
     * Extra image URLs passed as IMAGES_LIST and appended to the post's own images when replies
     * load. init overwrites it with getStringArrayList, so it is null when that argument was not
     * passed.
     */
    private var mListOfImages: MutableList<String>? = null
    private var mPostId: String? = null
    /**
     * When true, a successful new reply posts no UpdateReview event and does not scroll the list.
     * It is set through setBoolParamToSetValueAfterDailog.
     */
    private var mFromMSBProfile: Boolean = false
    private var mCommentCategory: String? = null
    /**
     * Post type sent in like requests and passed to ReviewsAdapter.
     */
    private var mType: Int = 0
    private var mReplyMediaType: String? = null
    /**
     * Activity type sent with every like and unlike request.
     */
    private var mActivityFlag: Int = 0
    /**
     * Set only by the newInstance overload that takes isFromInspirationTab. Together with
     * postImage, mCategory and itemId, it makes the title open a details screen.
     */
    private var isFromInspirationTab: Boolean = false
    private var postImage: String? = null
    /**
     * Read with getInt in init, so it holds 0 rather than null when the argument is absent.
     */
    private var mCategory: Int? = null
    private var itemId: String? = null

    /**
     * Registers a back handler bound to this dialog's lifecycle. Back pops the activity's fragment
     * back stack when more than two fragments are attached, and finishes the activity otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // on below line we are handling back button on below line.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    // on below line we are getting size of fragment.
                    val numberOfFrags =
                        lifecycleActivity?.supportFragmentManager?.fragments?.size ?: 0
                    Log.e("numberOFFrags", "$numberOfFrags")
                    // For example, with three fragments attached back pops one; with two or fewer
                    // the whole activity finishes.
                    if (numberOfFrags > 2) {
                        lifecycleActivity?.supportFragmentManager?.popBackStackImmediate()
                    } else {
                        lifecycleActivity?.finish()
                    }
                }
            }
        // On a first attach mDataList is still null, because init has not run, so this call posts
        // no FindNow event.
        onBackPressed()
        // on below line we are adding our callback.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * The four factory overloads store the same core keys in the argument Bundle that init reads
     * back. They differ only in the extra keys they add.
     */
    companion object {
        /**
         * Base variant for buzz or review replies. callFor is stored under the For_BUZZ key, and
         * init treats the value "For_BUZZ" as buzz.
         */
        fun newInstance(
            postId: String?,
            commentID: String = "",
            commentCategory: String,
            bookmarkId: String? = null,
            callFor: String,
            activityFlag: Int = 0,
            type: Int = 0
        ): ReplyOnReviewDialog {
            val args = Bundle()
            args.putString("postId", postId)
            args.putString("bookmarkiD", bookmarkId)
            args.putString("comment_Category", commentCategory)
            args.putString("For_BUZZ", callFor)
            args.putInt("type", type)
            args.putInt("activity_flag", activityFlag)
            // An empty commentID leaves the comment_id key out of the Bundle entirely.
            if (commentID.isNotEmpty()) {
                args.putString("comment_id", "$commentID")
            }
            val fragment = ReplyOnReviewDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as the base variant plus IMAGES_LIST. init copies that list into mListOfImages, and
         * the reply observer appends it to the post's images.
         */
        fun newInstance(
            postId: String?,
            commentID: String = "",
            commentCategory: String,
            bookmarkId: String? = null,
            callFor: String,
            activityFlag: Int = 0,
            type: Int = 0,
            imagesList: ArrayList<String>
        ): ReplyOnReviewDialog {
            val args = Bundle()
            args.putString("postId", postId)
            args.putString("bookmarkiD", bookmarkId)
            args.putString("comment_Category", commentCategory)
            args.putString("For_BUZZ", callFor)
            args.putInt("type", type)
            args.putInt("activity_flag", activityFlag)
            args.putStringArrayList("IMAGES_LIST", imagesList)
            if (commentID.isNotEmpty()) {
                args.putString("comment_id", "$commentID")
            }
            val fragment = ReplyOnReviewDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Variant for posts opened from the inspiration tab. Its extra keys let the dialog title
         * navigate to a details screen. A null category is stored as 0.
         */
        fun newInstance(
            postId: String?,
            commentID: String = "",
            commentCategory: String,
            bookmarkId: String? = null,
            callFor: String,
            activityFlag: Int = 0,
            type: Int = 0,
            isFromInspirationTab: Boolean,
            image: String?,
            category: Int?,
            itemId: String?
        ): ReplyOnReviewDialog {
            val args = Bundle()
            args.putString("postId", postId)
            args.putString("bookmarkiD", bookmarkId)
            args.putString("comment_Category", commentCategory)
            args.putString("For_BUZZ", callFor)
            args.putInt("type", type)
            args.putInt("activity_flag", activityFlag)
            args.putBoolean("is_from_inspiration", isFromInspirationTab)
            args.putString("image_url", image)
            args.putInt("category", category ?: 0)
            args.putString("item_id", itemId)
            if (commentID.isNotEmpty()) {
                args.putString("comment_id", "$commentID")
            }
            val fragment = ReplyOnReviewDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Variant without callFor. For_BUZZ is absent from the Bundle, so init sets mCallFor to
         * "For_Rating" and review endpoints are used unless a bookmark id is given.
         */
        fun newInstance(
            postId: String?,
            commentID: String = "",
            commentCategory: String,
            bookmarkId: String? = null,
            activityFlag: Int = 0,
            type: Int = 0,
        ): ReplyOnReviewDialog {
            val args = Bundle()
            args.putString("postId", postId)
            args.putString("bookmarkiD", bookmarkId)
            args.putString("comment_Category", commentCategory)
            args.putInt("type", type)
            args.putInt("activity_flag", activityFlag)
            if (commentID.isNotEmpty()) {
                args.putString("comment_id", "$commentID")
            }
            val fragment = ReplyOnReviewDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Observers are registered here, before any view exists. The first load they react to is
     * started from init, which runs after the views are created in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        mViewModel = ViewModelProvider(this)[ReviewsModel::class.java]
        attachObserver()
    }

    /**
     * These tweaks need the created dialog and its window: a zoom animation, cancel on an outside
     * touch, and anchoring at the bottom of the screen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // on below line we are inflating layout for our fragment.
        return inflater.inflate(R.layout.fragment_reply_on_reviews, container, false)
    }

    /**
     * Call before the dialog is shown to suppress the COMMENTED event and the scroll after a new
     * reply.
     */
    fun setBoolParamToSetValueAfterDailog() {
        mFromMSBProfile = true
    }

    /**
     * Order matters here. setListener wires the views first, and init then creates the lists and
     * reads the arguments. setTagsAdapter must come after init because it hands the mSearchList
     * created there to MentionUserAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // on below line we are calling our listeners and set up the views.
        setListener()
        init()
        setTagsAdapter()
        setSoftInputMode()
    }

    /**
     * Opens the keyboard, resets the working lists, copies the Bundle arguments into fields and
     * wires the title click.
     */
    private fun init() {
        // on below line we are opening the keyboard.
        Utils.showKeyboard(edittext_reply)
        // on below line we are setting defauut background to the send button.
        imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_grey)
        // on below line we are creating array list.
        mDataList = ArrayList()
        // on below line we are creating array list.
        mSearchList = ArrayList()
        // on below line we are creating array list.
        mTaggedIdsList = ArrayList()
        // on below line we are creating array list.
        mListOfImages = ArrayList()
        // on below line getting the passed values from arguments.
        arguments?.let {
            mPostId = it.getString("postId")
            mBookmarkId = it.getString("bookmarkiD")
            mCommentCategory = it.getString("comment_Category")
            mCallFor = it.getString("For_BUZZ") ?: "For_Rating"
            mType = it.getInt("type")
            mActivityFlag = it.getInt("activity_flag")
            isFromInspirationTab = it.getBoolean("is_from_inspiration")
            postImage = it.getString("image_url")
            mCategory = it.getInt("category")
            itemId = it.getString("item_id")
            // Replaces the empty list created above. It becomes null when IMAGES_LIST was not
            // passed, and the reply observer skips null through let.
            mListOfImages = it.getStringArrayList("IMAGES_LIST")
        }
        // on below line we are checking the category and we are setting it to reply media type.
        mReplyMediaType = Category.valueOf(
            Preferences.prefs?.getString(
                "saved_category", Category.NONE.toString()
            )!!
        ).name
        // on below line we are calling our api after a short delay.
        Handler().postDelayed({
            // Runs 300 ms later through a Handler on the current thread's looper, so the first
            // load starts only after onViewCreated has finished its setup.
            hitApi()
        }, 300)

        Log.e("POSTID", "$mPostId")

        // on below line we are checking weather our binding is coming
        // from inspiration screen then we are setting listener.
        if (isFromInspirationTab) {
            // In inspiration mode the title opens a details screen for the referenced item, built
            // from a Bundle holding the item id, image, category and a newsfeed access point.
            txt_top_title?.setOnClickListener {
                // on below line we are adding some data to the bundle.
                val bundle = Bundle()
                bundle.putString("referenceId", itemId)
                bundle.putString("detail_image", postImage)
                bundle.putString("accesspoint", "newsfeed")
                bundle.putInt("category", mCategory ?: 0)
                // here we are checking the category.
                when (Utils.getCategory(mCategory ?: 0)) {
                    // The screen is chosen by Utils.getCategory(mCategory). MOVIE, SERIES, BOOK
                    // and PODCAST open MSBDetailsFragment, RESTAURANT and BAR open
                    // RBDetailsFragment, and any other category opens nothing.
                    Category.MOVIE,
                    Category.SERIES,
                    Category.BOOK,
                    Category.PODCAST -> {
                        // movie, series, book and podcast open the MSB details screen.
                        val msbDetailsFragment = MSBDetailsFragment()
                        msbDetailsFragment.arguments = bundle
                        addFragment(msbDetailsFragment, true, true)
                    }

                    Category.RESTAURANT, Category.BAR -> {
                        // here we are simply adding the fragment to the activity.
                        val rbDetailsFragment = RBDetailsFragment()
                        rbDetailsFragment.arguments = bundle
                        addFragment(rbDetailsFragment, true, true)
                    }
                    else -> {}
                }
                // Runs for every category, including those that open no screen.
                dismiss()
            }
        } else {
            // if we are not comming from the inspiration screen, the title simply dismisses the dialog.
            txt_top_title.setOnClickListener { dismiss() }
        }
    }

    /**
     * Picks which list to load. A set bookmark id loads bookmark comments; otherwise For_BUZZ
     * loads buzz replies and anything else loads review replies. Results return through the
     * LiveData observed in attachObserver. init, pull-to-refresh and a successful update all call
     * this.
     */
    private fun hitApi() {
        /***[START] Checking for internet connectivity and call api***/
        if (Utils.isNetworkAvailable(root_view)) {
            if (!mBookmarkId.isNullOrEmpty()) {
                // load the comments of the bookmark
                mViewModel?.getBookmarkComments(mBookmarkId)
            } else {
                // load the replies of the buzz or of the review
                if (mCallFor == "For_BUZZ") {
                    mViewModel?.getBUzzRepliesList(mPostId)
                } else {
                    mViewModel?.getReviewRepliesList(mPostId)
                }
            }
        } else {
            // When offline only the pull-to-refresh spinner is stopped. No message is shown here.
            swipeRefreshLayout?.isRefreshing = false
        }
        /***[END] Checking for internet connectivity and call api***/
    }

    /**
     * Stores the picked user as a TaggedIdsItem whose text is the first and last name joined with
     * no space, for example "Foo" and "Bar" give "FooBar".
     */
    private fun addMentionToInternalList(mentionItem: SuggestionsItem?, start: Int) {
        // on below line we are getting mentioned item and we are creating object of tagged ids item.
        val item =
            TaggedIdsItem(mentionItem?.id, "${mentionItem?.firstName}${mentionItem?.lastName}")
        // when any user is tagged inside the description we stored it in mTaggedIdsList.
        mTaggedIdsList?.apply {
            // The duplicate check uses TaggedIdsItem's equals, so picking the same user twice adds
            // them once only when the two items compare equal.
            if (!contains(item)) {
                add(item)
            }
        }
    }

    fun checkIfProgrammaticallyClearedEditText(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        if (TaggingHelper.isNotBlank(charSequence) && start == 0
            && count == charSequence.length && after == 0
        ) {
            mTaggedIdsList?.clear()
        }
    }

    private fun getTagsFromEditText(txt: String) {
        val spannableString = SpannableString(txt)
        // regex to get strings starting with @
        val pattern: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
        val matcher: Matcher = pattern.matcher(spannableString)
        val tagList: MutableList<String> = mutableListOf()
        while (matcher.find()) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#007AFF")),
                matcher.start(),
                matcher.end(),
                0
            )
            // group(0) is the whole match with only the @ removed. For example, "@FooBar" gives
            // "FooBar" and "@Foo-Bar" gives "Foo-Bar".
            tagList.add(
                matcher.group(0).replace("@", "")
            )
        }
        // retaining only those tags whose texts remain in the edittext
        val filteredTaggedIdsList = mTaggedIdsList?.filter {
            // Stored tag texts are compared with their spaces removed, which matches the
            // space-free form that onItemSelected inserts.
            tagList.contains(it?.text?.replace(" ", ""))
        }
        // The filtered result replaces the contents of the same list instance.
        mTaggedIdsList?.clear()
        filteredTaggedIdsList?.let { mTaggedIdsList?.addAll(it) }
    }

    /**
     * Finds the tagged user whose space-free text equals the clicked mention and opens that user's
     * profile in NavigationActivity. first throws when nothing matches, and the catch turns that
     * into a log entry, so clicking an unmatched mention opens nothing.
     */
    private fun navigateToUserProfile(
        taggedIdsList: List<TaggedIdsItem?>?,
        target: String?
    ) {
        if (!taggedIdsList.isNullOrEmpty()) {
            try {
                val uid = taggedIdsList.first {
                    it?.text?.replace(" ", "") == target
                }
                if (uid != null) {
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", Constants.FRAGMENT_USER_PROFILE)
                    intent.putExtra("_id", uid.id)
                    showDetails(intent)
                }
            } catch (e: Exception) {
                Log.e("Exception", "$e")
            }
        }
    }

    // on below line we are creating a variable for callback of users recycler view
    // and we are attaching a on click listener.
    private val onItemSelected: (SuggestionsItem?) -> Unit = { item ->
        // on below line we are getting position of cursor from macro edittext.
        val cursorPos = edittext_reply.selectionEnd
        val textBeforeCursor = edittext_reply.text.toString().substring(0, cursorPos)
        val lastIndex = textBeforeCursor.lastIndexOf("@")
        val replacementText =
            StringBuilder().append(item?.firstName?.replace(" ", ""))
                .append(item?.lastName?.replace(" ", "")).toString()
        if (lastIndex != -1) {
            // Replaces the partial query between the last @ before the cursor and the cursor with
            // @ plus the picked name, spaces removed. Example: in "hi @fo" with the cursor at 6,
            // lastIndex is 3. delete(3, 6) removes "@fo" and inserting "@FooBar" gives "hi
            // @FooBar".
            val start = lastIndex
            // The start index plus the name length plus one for the @, so the cursor lands just
            // after the mention. In the example this is 3 + 6 + 1 = 10, the end of "hi @FooBar".
            val end = start + replacementText.length + 1
            edittext_reply.apply {
                // Deleting text after @ symbol
                text?.delete(start, cursorPos)
                // Adding selected mention after @
                text?.insert(start, "@$replacementText")
            }
            // Setting inputType makes the TextView restart its input connection. Switching to
            // no-suggestions and back leaves the type unchanged but resets the keyboard state
            // after the programmatic edit.
            edittext_reply.apply {
                val prevInputType = inputType
                inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                inputType = prevInputType
            }
            edittext_reply.setSelection(end)
            addMentionToInternalList(item, lastIndex)
            // Hides the suggestions. The next text change shows them again if doMentionCheck still
            // returns a query.
            recycler_view_tags.makeGone()
        }
    }

    /**
     * The second value is used as a row index into mDataList. 0 reads the post's tags from its
     * DataItem; a positive value reads that row's CommentDataItem tags. as? yields null on a type
     * mismatch, and nothing opens.
     */
    private val onSpanClicked: (String?, Int?) -> Unit = { target, commentType ->
        if (commentType != null) {
            if (commentType == 0) {
                val item = mDataList?.get(commentType) as? DataItem
                val mentionDataList = item?.taggedIdsList
                navigateToUserProfile(mentionDataList, target)
            } else if (commentType >= 1) {
                val item = mDataList?.get(commentType) as? CommentDataItem
                val mentionDataList = item?.taggedIdsList
                navigateToUserProfile(mentionDataList, target)
            }
        }
    }

    /**
     * Forwards the tapped image list and the tapped index to the zoom viewer.
     */
    private val onImagesClick: (List<String>, Int) -> Unit = { listOfImages, position ->
        openZoomImageFragment(listOfImages, position)
    }

    /**
     * Handles row actions from ReviewsAdapter. pos is an mDataList index, so the casts to
     * CommentDataItem expect a reply row at 1 or above. Actions not handled here go to
     * ReplyOnItemAction built with this dialog.
     */
    private val onItemAction: (pos: Int, type: ItemAction) -> Unit = { pos, type ->
        when (type) {
            ItemAction.DELETE -> {
                // here we are deleting the comment from our dataset.
                mItemPos = pos
                // Keeps pos and the comment id so the delete observer can remove that row and
                // report which id was deleted.
                val item = mDataList!![mItemPos] as CommentDataItem
                mCommentId = item.id
                mViewModel?.deletePostComment(CommentRequest(commentId = mCommentId))
            }

            ItemAction.EDIT -> {
                // here we are editing the comment.
                mIsEditable = true
                mItemPos = pos
                val item = mDataList!![mItemPos] as CommentDataItem
                // here we are setting the data to ui.
                val commentedString = item.comment
                // Edit mode puts the author's name in the hint and prefills the box with the
                // comment. The draft's tags are then replaced by the comment's own tags, so
                // mentions left unchanged survive the update.
                addHintToCommentBox(item.userId?.userName!!)
                edittext_reply.setText(commentedString ?: "")
                // Runs after setText, because setText first empties the tag list through
                // beforeTextChanged; the tags are refilled afterwards.
                mTaggedIdsList?.clear()
                item.taggedIdsList?.let { mTaggedIdsList?.addAll(it) }
            }

            ItemAction.REPORT -> {
                // here we are reporting the specified comment.
                mCommentId = (mDataList!![pos] as CommentDataItem).id
                // Reporting needs no row bookkeeping. The observer only shows the server message
                // and logs events.
                mViewModel?.reportComment(ReportCommentRequest(mCommentId))
            }

            ItemAction.CANCEL -> {
                // here we are clearing the edittexts text.
                mIsEditable = false
                // Leaving edit mode clears the box. When the box held text, this also empties the
                // tag list through beforeTextChanged.
                edittext_reply.setText("")
            }

            else -> ReplyOnItemAction(this)(pos, type)
        }
    }

    /**
     * The suggestion list uses a reversed vertical layout, so item 0 is drawn at the bottom.
     */
    private fun setTagsAdapter() {
        // on below line we are setting up the reverse layout to the linear layout manager
        // and then we are setting the layout manager to the tags recycler view.
        val taggedPeopleLayoutManager =
            LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, true).apply {
                stackFromEnd = false
            }
        recycler_view_tags.layoutManager = taggedPeopleLayoutManager
        // on below line we are initializing the mention user adapter and attaching it
        // to the tags recycler view.
        mTagAdapter = lifecycleActivity?.let {
            // The adapter is null when no activity is attached. It shares mSearchList and calls
            // onItemSelected when a user is picked.
            MentionUserAdapter(mSearchList, it, onItemSelected)
        }
        recycler_view_tags.adapter = mTagAdapter
    }

    /**
     * Turned off after each send and back on when a post or update response, an API error or a
     * failure arrives. A second tap cannot send again until one of these comes back.
     */
    private fun handleReplyButton(status: Boolean) {
        // this method is used to handle the reply button
        imageView_reply.isEnabled = status
        imageView_reply.isClickable = status
    }

    /**
     * Creates a new ReviewsAdapter and layout manager over the same mDataList object. It is called
     * after each load and after rows change. The bookmark flag passed in is null when there is no
     * bookmark id.
     */
    private fun setAdapter() {
        // on below line we are initializing the adapter and we are passing
        // the data mdatatlist data to the adapter.
        mAdapter = ReviewsAdapter(
            mDataList as MutableList<Any>?,
            onItemAction,
            onSpanClicked,
            mBookmarkId?.isNotEmpty(),
            mCallFor,
            onLikeUnlikeClick,
            mType,
            onImagesClick
        )
        // on below line we are setting up the linear layout.
        val mLayoutManager =
            LinearLayoutManager(
                lifecycleActivity, LinearLayoutManager.VERTICAL, false
            )
        // here we are setting the layout manager of our reviews recycler view.
        recycler_view_reviews.layoutManager = mLayoutManager
        // here we are setting the adapter to recycler view.
        recycler_view_reviews.adapter = mAdapter
    }


    @SuppressLint("NotifyDataSetChanged", "WrongConstant")
    private fun setListener() {
        // on below line we are performing click operation on send button.
        imageView_reply.setOnClickListener {
            // on below line we are getting the entered comment and we are checking weather the
            // comment is editable or not.
            val addedComment = edittext_reply.text.toString()
            // Blank text sends nothing, and Utils.singleClick filters rapid repeated taps.
            if (!addedComment.isBlank() && Utils.singleClick()) {
                // Filter tags from changed description
                getTagsFromEditText(addedComment)
                // send api call for adding review here
                sendCommentAnalyticsData()
                disableReplyButton(true)
                // Both request objects get the same text and tags. Only the one matching the
                // bookmark, buzz or review case below is sent.
                val commentRequest = CommentRequest()
                val bookmarkRequest = BookmarkCommentRequest()
                bookmarkRequest.comment = addedComment
                bookmarkRequest.taggedIds = mTaggedIdsList
                commentRequest.comment = addedComment
                commentRequest.taggedIds = mTaggedIdsList
                // Check if bookmark is available to add a comment to bookmark.
                if (!mIsEditable) {
                    // Checking weather we are hitting the api for bookmarks or not.
                    if (!mBookmarkId.isNullOrEmpty()) {
                        // New comment routing: a bookmark id takes priority. Otherwise For_BUZZ
                        // posts a buzz reply keyed by shoutId, and anything else posts a review
                        // reply keyed by recommendationId.
                        bookmarkRequest.bookamrkId = mBookmarkId
                        mViewModel?.postBookmarkComment(bookmarkRequest)
                    } else {
                        // post replied comment on review Post
                        if (mCallFor == "For_BUZZ") {
                            val mBuzzRequest = AddCommnetOnBuzzRequest()
                            mBuzzRequest.comment = addedComment
                            mBuzzRequest.shoutId = mPostId
                            mBuzzRequest.taggedIds = mTaggedIdsList
                            Log.i(
                                "ReplyOnReviewAddCom",
                                "Call For $mCallFor ==> Request==> $mBuzzRequest"
                            )
                            mViewModel?.postReplyBuzz(mBuzzRequest)
                        } else {
                            commentRequest.recommendationId = mPostId
                            Log.i(
                                "ReplyOnReviewAddCom",
                                "Call For $mCallFor ==> Request==> $commentRequest"
                            )
                            mViewModel?.postReplyComment(commentRequest)
                        }

                    }
                } else {
                    // Checking weather we are updating bookmark comment or review comment and updating it accordingly.
                    if (!mBookmarkId.isNullOrEmpty()) {
                        // Update routing mirrors the add path, using the mCommentId set by the
                        // EDIT action to identify the comment.
                        bookmarkRequest.commentId = mCommentId
                        mViewModel?.updateBookmarkComment(bookmarkRequest)
                    } else {
                        // post updated comment on review reply screen
                        if (mCallFor == "For_BUZZ") {
                            val mBuzzCommentRequest = UpdateCommentOnBuzzRequest()
                            mBuzzCommentRequest.comment = addedComment
                            mBuzzCommentRequest.commentId = mCommentId
                            mBuzzCommentRequest.taggedIds = mTaggedIdsList
                            Log.i(
                                "ReplyOnReviewUpdate",
                                "Call For $mCallFor ==> Request==> $mBuzzCommentRequest"
                            )
                            mViewModel?.updatePostBuzz(mBuzzCommentRequest)
                        } else {
                            commentRequest.commentId = mCommentId
                            Log.i(
                                "ReplyOnReviewUpdate",
                                "Call For $mCallFor ==> Request==> $commentRequest"
                            )
                            mViewModel?.updatePostComment(commentRequest)
                        }
                    }
                }
                // Stays disabled until the post, update, apiError or onFailure observer enables it
                // again.
                handleReplyButton(false)
            }
        }

        edittext_reply.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence, start: Int, count: Int,
                after: Int
            ) {
                // Runs before each change, so a whole-text clear empties the tag list before the
                // new text lands.
                checkIfProgrammaticallyClearedEditText(charSequence, start, count, after)
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                /* for send button */
                if (text.toString().isEmpty()) {
                    imageView_reply.alpha = 1F
                } else {
                    imageView_reply.alpha = 1F
                }
            }

            override fun afterTextChanged(p0: Editable?) {
                // Grey background when the box is empty, pink otherwise.
                if (p0 != null && p0.length == 0) {
                    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_grey)
                } else {
                    imageView_reply.setBackgroundResource(R.drawable.bg_reply_review_btn_pink)
                }
                // A non-empty query from TaggingHelper.doMentionCheck shows the suggestion list
                // and starts a user search. Old suggestions are cleared first so stale names are
                // not shown while the search runs. Results arrive in the mSearchResponse observer.
                val query = TaggingHelper.doMentionCheck(edittext_reply)
                if (query != null && query.isNotEmpty()) {
                    recycler_view_tags.makeVisible()

                    // When offline the list is made visible but keeps its previous entries.
                    if (Utils.isNetworkAvailable(root_view)) {
                        mSearchList?.clear()
                        mTagAdapter?.notifyDataSetChanged()
                        mViewModel?.getSearchList(query)
                    }
                } else {
                    recycler_view_tags.makeGone()
                }
            }
        })

        /***[START] Swipe to Refresh  with api sync section  ***/
        swipeRefreshLayout.setOnRefreshListener {
            //here we are refreshing the data
            hitApi()
        }
        /***[END] Swipe to Refresh  with api sync section ***/
        // here we are hiding the keyboard when the root view is clicked.
        root_view.setOnClickListener {
            // Tapping outside the input hides the keyboard.
            lifecycleActivity?.let { activity -> Utils.hideKeyboard(activity) }
        }
        // on below line we are setting the touch listener.
        top_view.setOnTouchListener { _, _ ->
            val imm: InputMethodManager = lifecycleActivity?.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // Returning true consumes every touch on top_view after the keyboard is hidden.
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
            true
        }
        // here we are closing the ui.
        img_close.setOnClickListener {
            dismiss()
            // After dismiss, the final reply count and like state are broadcast through FindNow
            // when data is loaded.
            onBackPressed()
        }
    }

    /**
     * Posts a FindNow event with the number of replies and the post's like state. Example: the
     * post plus 4 replies gives size 5, so count is 4. Nothing is posted while the list is null or
     * empty.
     */
    fun onBackPressed() {
        if (!mDataList.isNullOrEmpty()) {
            val findNowData = FindNow()
            findNowData.count = mDataList!!.size - 1
            val item = mDataList!![0] as DataItem
            findNowData.likeCount = item.likeCount
            findNowData.liked = item.isLiked
            EventBus.getDefault().post(findNowData)
        }
    }

    /**
     * Registers every ViewModel observer with this dialog as the lifecycle owner. The data
     * observers act only when status == 1. The loading, error, failure and like observers have no
     * status check.
     */
    fun attachObserver() {
        //here we are getting response from the api.
        mViewModel?.apply {
            // Reply load rebuilds the list as the post followed by its commentData. Extra
            // IMAGES_LIST images are appended to the post's listOfImages, and the title comes from
            // postTitle. The adapter is then recreated and scrolled to the last row.
            responseReplyComments?.observe(this@ReplyOnReviewDialog, {
                it.let { mReplyComments ->
                    if (mReplyComments?.status == 1) {
                        mReplyComments.data?.let { mData ->
                            mDataList?.clear()
                            if (mData.isNotEmpty()) {
                                // Only the first data element is used as the post; any further
                                // elements are not read.
                                val postData = mData[0]
                                mListOfImages?.let { images ->
                                    if (postData != null) {
                                        // Mutates the post's own image list in place; when that
                                        // list is null, no images are added.
                                        postData.listOfImages?.addAll(images)
                                    }
                                }
                                mDataList?.apply {
                                    add(postData)
                                    postData?.commentData?.let {
                                        addAll(it)
                                    }
                                }
                                val topBarTitle = postData?.postTitle
                                txt_top_title.text = topBarTitle
                                val firstName = postData?.userId?.firstName
                                val lastName = postData?.userId?.lastName
                                // here we are setting the adapter.
                                setAdapter()
                                // here we are setting the scroll to the bottom.
                                scrollToBottom()
                            }
                        }
                    }
                    showEmptyScreen()
                }
            })

            // Bookmark load rebuilds the list the same way as replies but adds no extra images.
            responseBookmarkComments?.observe(this@ReplyOnReviewDialog, {
                it.let { mReplyComments ->
                    if (mReplyComments?.status == 1) {
                        mReplyComments.data?.let { mData ->
                            mDataList?.clear()
                            if (mData.isNotEmpty()) {
                                val postData = mData[0]
                                mDataList?.apply {
                                    add(postData)
                                    postData?.commentData?.let {
                                        addAll(it)
                                    }
                                }
                                val topBarTitle = postData?.postTitle
                                txt_top_title.text = topBarTitle
                                val firstName = postData?.userId?.firstName
                                val lastName = postData?.userId?.lastName
                                // here setting the adapter
                                setAdapter()
                                // here we are scrolling to bottom to the bottom.
                                scrollToBottom()
                            }
                        }
                    }
                    showEmptyScreen()
                }
            })

            // Search results replace mSearchList in place. The adapter is refreshed even when
            // suggestions is null, in which case the list cleared by the text watcher stays empty.
            mSearchResponse?.observe(this@ReplyOnReviewDialog, {
                it.let { mResponse ->
                    if (mResponse?.status == 1) {
                        mResponse.suggestions?.let { newList ->
                            mSearchList?.clear()
                            mSearchList?.addAll(newList)
                        }
                        mTagAdapter?.notifyDataSetChanged()
                    }
                }
            })

            // The send button is enabled again before the status is checked, so a failed post also
            // allows another attempt.
            responseReplyCommentPost?.observe(this@ReplyOnReviewDialog, {
                handleReplyButton(true)
                it.let { mResponse ->
                    if (mResponse?.status == 1) {
                        // Insert response
                        mResponse.data?.let { mData -> mDataList?.add(mData) }
                        // The new reply is appended as the last row, after the post and the loaded
                        // replies.
                        setAdapter()
                        // Update comment count
                        val dataItem = mDataList?.get(0) as DataItem
                        // Adds one to the post's commentCount, for example 4 becomes 5. A null
                        // count stays null.
                        dataItem.commentCount = dataItem.commentCount?.plus(1)
                        mDataList?.removeAt(0)
                        mDataList?.add(0, dataItem)
                        mAdapter?.notifyDataSetChanged()
                        // Clears the box, and through beforeTextChanged the tag list too.
                        edittext_reply.setText(null)
                        // When opened from an MSB profile, no COMMENTED event is posted and the
                        // list is not scrolled.
                        if (!mFromMSBProfile) {
                            // on below line we are passing the update data through the event bus.
                            val reviewsModel = UpdateReview()
                            reviewsModel.actionType = Constants.ActionType.COMMENTED
                            reviewsModel.commentedUserData = mResponse.data
                            EventBus.getDefault()
                                .post(reviewsModel)
                            scrollToBottom()
                        }
                    }
                }
            })

            // On update, the edited row is patched locally and other screens get an UPDATED event.
            // The box is cleared and the whole list reloads. The box text is read for both the row
            // and the event before setText(null) empties it.
            responseReplyCommentUpdated?.observe(this@ReplyOnReviewDialog, {
                handleReplyButton(true)
                it.let { mResponse ->
                    if (mResponse?.status == 1) {
                        mIsEditable = false
                        // mItemPos above 0 excludes both the post row and the unset value -1.
                        if (mItemPos > 0) {
                            val dataItem = mDataList?.get(mItemPos) as CommentDataItem
                            dataItem.comment = edittext_reply.text.toString()
                            // toMutableList copies the tags, so later changes to the draft do not
                            // alter the saved row.
                            dataItem.taggedIdsList = mTaggedIdsList?.toMutableList()
                            setAdapter()
                            scrollToPosition(mItemPos)
                        }
                        val reviewsModel = UpdateReview()
                        reviewsModel.actionType = Constants.ActionType.UPDATED
                        reviewsModel.commentTxt = edittext_reply.text?.trim().toString()
                        reviewsModel.commentId = mResponse.data?.id
                        reviewsModel.commentedUserData?.taggedIdsList = mTaggedIdsList
                        EventBus.getDefault().post(reviewsModel)
                        edittext_reply.setText(null)
                        // The reload replaces the local patch with server data.
                        hitApi()
                    }

                }
            })

            // The deleted comment's id is read before its row is removed, so the COMMENTDELETED
            // event can carry it.
            responseReplyDeleteComment?.observe(this@ReplyOnReviewDialog, {
                it.let { mResponse ->
                    if (mResponse?.status == 1) {
                        val mComment = mDataList?.get(mItemPos) as? CommentDataItem
                        val commentModel = mComment?.id
                        if (mItemPos > 0) {
                            mDataList?.removeAt(mItemPos)
                            setAdapter()
                            // If the removed row was the last one, size now equals mItemPos and
                            // the list scrolls to the new end. Otherwise it stays at that index,
                            // which now holds the next reply. Example: the post plus 3 replies,
                            // deleting index 3, leaves size 3, so scrollToBottom runs.
                            if (mDataList != null && mDataList!!.size == mItemPos) {
                                scrollToBottom()
                            } else scrollToPosition(mItemPos)
                        }
                        // Update comment count
                        val dataItem = mDataList?.get(0) as DataItem
                        // Subtracts one from the post's commentCount. A null count stays null.
                        dataItem.commentCount = dataItem.commentCount?.minus(1)
                        mDataList?.removeAt(0)
                        mDataList?.add(0, dataItem)
                        mAdapter?.notifyDataSetChanged()
                        val reviewsModel = UpdateReview()
                        reviewsModel.actionType = Constants.ActionType.COMMENTDELETED
                        reviewsModel.commentId = commentModel
                        EventBus.getDefault()
                            .post(reviewsModel)
                    }
                }
            })

            responseReportComment?.observe(this@ReplyOnReviewDialog, {
                it.let { mResponse ->
                    if (mResponse?.status == 1) {
                        // A successful report shows the server message and logs the report events.
                        showSnackBar(mResponse.message)
                        logEvents()
                    }
                }
            })
            responseReportBuzz?.observe(this@ReplyOnReviewDialog, {
                it.let { mResponse ->
                    if (mResponse?.status == 1) {
                        // The buzz report shows a message only when the server sent one.
                        mResponse.message?.let { mMsg ->
                            showSnackBar(mMsg)
                        }
                    }
                }
            })
            apiError?.observe(this@ReplyOnReviewDialog, {
                // Errors enable the send button again, hide the keyboard and show the message.
                handleReplyButton(true)
                it?.let { mMsg ->
                    // Hidding the keyboard.
                    hideDialogKeyboard(edittext_reply)
                    showSnackBar(mMsg)
                }
            })
            isLoading()?.observe(this@ReplyOnReviewDialog, {
                it?.let { loading ->
                    swipeRefreshLayout.isRefreshing = loading
                    disableReplyButton(false)
                }
            })
            onFailure?.observe(this@ReplyOnReviewDialog, {
                // Always enable post button in case of failure
                handleReplyButton(true)
                it?.let { mError ->
                    val errMsg =
                        ApiFailureTypes().getFailureMessage(mError, lifecycleActivity)
                    showSnackBar(errMsg)
                }
            })
            // A successful like updates the post row locally: isLiked becomes 1 and likeCount goes
            // up by one, with null counted as 0, for example 7 becomes 8. Only row 0 is redrawn. A
            // LikeDislikeResponse(1, "") is posted to other screens and like analytics are sent.
            responseLiked?.observe(this@ReplyOnReviewDialog, {
                var mData = ""
                it?.let {
                    if (mDataList != null) {
                        val image = mDataList!![0] as DataItem
                        image.isLiked = 1
                        image.likeCount = (image.likeCount ?: 0) + 1
                        mAdapter?.notifyItemChanged(0)
                        EventBus.getDefault()
                            .post(LikeDislikeResponse(1, mData))
                        lifecycleScope.launch {
                            sendPostDetailLikeAnalytics()
                        }
                    }
                }
            })
            // Unlike mirrors this with isLiked 0 and likeCount minus one, for example 8 becomes 7.
            // A LikeDislikeResponse(0, "") is posted.
            responseDisLiked?.observe(this@ReplyOnReviewDialog, {
                var mData = ""
                it?.let {
                    if (mDataList != null) {
                        val image = mDataList!![0] as DataItem
                        image.isLiked = 0
                        image.likeCount = (image.likeCount ?: 0) - 1
                        mAdapter?.notifyItemChanged(0)
                        EventBus.getDefault()
                            .post(LikeDislikeResponse(0, mData))
                    }
                }
            })
        }
    }

    /**
     * Builds one LikeDislikeRequest from the tapped post, with activity_id from its id and post_id
     * from its referenceId, plus mType and mActivityFlag. LIKEDISLIKED toggles the like. LIKESLIST
     * closes this dialog and opens LikesListFragment with the request under "data".
     */
    private val onLikeUnlikeClick: (dataItem: DataItem?, int: Int, likeType: LikeType) -> Unit =
        { dataItem, _, likeType ->
            val likeDislikeRequest = LikeDislikeRequest()
            likeDislikeRequest.activity_id = dataItem?.id
            likeDislikeRequest.post_id = dataItem?.referenceId
            likeDislikeRequest.post_type = mType
            likeDislikeRequest.activity_type = mActivityFlag
            when (likeType) {
                LikeType.LIKEDISLIKED -> {
                    // isLiked 1 means already liked, so the tap unlikes. Any other value,
                    // including null, sends a like.
                    if (dataItem?.isLiked == 1) {
                        mViewModel?.deletePostLike(likeDislikeRequest)
                    } else {
                        mViewModel?.likePost(likeDislikeRequest)
                    }
                }
                LikeType.LIKESLIST -> {
                    dismiss()
                    val bundle = Bundle()
                    // putParcelable requires LikeDislikeRequest to be Parcelable.
                    bundle.putParcelable("data", likeDislikeRequest)
                    val likesListFragment = LikesListFragment()
                    likesListFragment.arguments = bundle
                    addFragment(likesListFragment, true)
                }
                else -> {}
            }
        }

    /**
     * Scroll the comments list to the bottom(from new to old reviews).
     */
    private fun scrollToBottom() {
        // Posted to the view's queue so it runs after the new adapter is attached. It targets the
        // last index, size minus one; for example 5 rows scroll to 4.
        recycler_view_reviews.post {
            val position = if (mDataList != null) mDataList!!.size - 1 else 0
            recycler_view_reviews.scrollToPosition(position)
        }
    }

    /**
     * Scroll the comments list to the specific position(from new to old reviews).
     */
    private fun scrollToPosition(position: Int) {
        // Posted for the same reason as scrollToBottom: the new adapter must be attached before
        // scrolling.
        recycler_view_reviews.post { recycler_view_reviews.scrollToPosition(position) }
    }

    /**
     * The hint reads "Comment to " followed by the author's user name, and the keyboard opens for
     * editing.
     */
    private fun addHintToCommentBox(userName: String) {
        // here we are setting the hint for the edittext.
        edittext_reply.hint = "Comment to $userName"
        // here we are opening the soft keyboard.
        Utils.showKeyboard(edittext_reply)
    }

    private fun disableReplyButton(requestApi: Boolean) {
    }

    private fun showEmptyScreen() {

    }

    /**
     * Does nothing when root_view is null. Longer messages wrap to up to three lines.
     */
    fun showSnackBar(message: String) {
        root_view?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
            val snackbarText =
                snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            snackbarText.maxLines = 3
            // Apply the app's snackbar styling
            context?.let {
                // Styling is applied only while a context is attached.
                SnackbarHelper.configSnackbar(it, snackbar)
            }
            snackbar.show()
        }
    }

    /**
     * Logs an add_comment Firebase event with accesspoint "postdetail" and, when a comment
     * category is known, its media type. It is launched in lifecycleScope, so it is cancelled with
     * the dialog's lifecycle.
     */
    private fun sendCommentAnalyticsData() {
        lifecycleScope.launch {
            val bundle = Bundle()
            mCommentCategory?.let {
                bundle.putString("mediatype", Utils.getEventCategoryNameFromString(it))
            }
            bundle.putString("accesspoint", "postdetail")
            Utils.logFireBaseEvents("add_comment", bundle)
        }
    }

    /**
     * Runs logReportItemEvents inside lifecycleScope after a successful comment report.
     */
    private fun logEvents() {
        lifecycleScope.launch {
            logReportItemEvents()
        }
    }
}
