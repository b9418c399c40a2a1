/*
 * Shows a full-screen bottom sheet where the user rates an item on a seek bar, writes a review
 * with @mentions and, for restaurants and bars, attaches up to three images. The item and any
 * existing rating come from the arguments; an existing rating can also be fetched through
 * getRating. The rate button either uploads the new images first or goes straight to
 * hitApisForRating, which sends a save or an update. The observers set up in attachObserver react
 * to each result: they notify the listeners, post EventBus events, open badge dialogs and dismiss.
 * Three index-aligned image lists hold the shared image state, camera and gallery picks arrive as
 * EventBus events, and every dismiss slides the sheet down before the fragment is removed.
 */
package com.drarorex.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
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
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.adapter.ShowRatingDialogAddImagesAdapter
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.SharedViewModel
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.imageUpload.ratingImage.RatingImageStatus
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.rating.deleterating.DeleteRatingRequest
import com.drarorex.data.rating.saverating.BadgeDetails
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.dialog.BadgeDialog.ShowBadgeDialog
import com.drarorex.dialog.newBadgeDialogs.categoryBadgeDialogs.CategoryBadgeDialog
import com.drarorex.dialog.newBadgeDialogs.categoryBadgeDialogs.GlobRatorBadgeDialog
import com.drarorex.ui.rating.RatingModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.zhihu.matisse.Matisse

import java.io.File
import java.util.regex.Pattern

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is wired up before its view exists. onCreate registers with EventBus and attaches
 * the ViewModel observers. onViewCreated reads the arguments and builds the views and adapters.
 * Observers use the fragment itself as lifecycle owner, so LiveData only delivers to them once the
 * fragment is started, which is after its view has been created.
 */
class ShowRatingDialog : BaseDialogFragment() {

    private var mReferenceId: String? = null
    private var mEventTrackCategory:String?=null
    private var mAccessPoint: String? = null
    private var mPosterImage: String? = null

    private var mViewModel: RatingModel? = null   
    private var mSharedViewModel:SharedViewModel?=null
    private var mListener: DialogListener? = null
    private var mDialog: DialogImageCropper? = null
    private var mImagePath: String? = null
    private var mDialogRatingDeleteListener: RatingDialogListener? = null
    private var mDialogItemRatedListener: DialogItemRated? = null
    var badgeEarn: BadgeEarnItem? = null
    private var dialogOnBoardRatedListener: DialogOnBoardRatedListener? = null
    private var dialogRatedListener: DialogRatedListener? = null
    private var dialogImageUpload: ImageUpdatedOnRate? = null

    /**
     * Score that is sent in the request, in the events and in analytics. It is set from seek-bar
     * progress, from prefilled or fetched data, and is reset to 0 after a delete.
     */
    private var mRating: Int = 1
    /**
     * Comes from the "already_rated" argument. It controls whether the delete icons show, whether
     * the existing rating is fetched in init, and which success path sends analytics.
     */
    private var mAlreadyRated: Boolean = false
    /**
     * Chooses saveRating (false) or updateRating (true) in hitApisForRating. It becomes true once
     * an existing rating is known and false again after a delete.
     */
    private var mRatingStatus: Boolean = false
    private var isFromOnBoarding: Boolean = false
    /**
     * Starts equal to mAlreadyRated. While it is true, the rate button skips uploading and saves
     * directly. Any camera or gallery pick clears it so the new images get uploaded.
     */
    private var mEditCase: Boolean = false
    private var mAlphaVisible: Float = 1f
    private var mNotRatedAlpha: Float = 0.5f
    /**
     * resetRating greys out and resizes each view held in this array.
     */
    private var mRatingImageArray = arrayOf<ImageView>()
    private var mCommentMediaType = ""
    private var mAdapter: MentionUserAdapter? = null
    /**
     * The same list instance is handed to MentionUserAdapter. It is refilled in place by the
     * search observer and then followed by notifyDataSetChanged.
     */
    private var mSearchList: MutableList<Any>? = null
    /**
     * Users picked from the suggestions. It is pruned against the review text before sending,
     * cleared when the whole text is removed, and sent as taggedIds.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    private var mCategory: Int = 0
    private var mCategoryTxt: String? = ""
    private var mTitle: String? = ""
    private var mReview: String = ""
    /**
     * mWordCount and mReview are filled by hitApisForRating and read later by
     * sendRecommendationAnalytics in the success observers.
     */
    private var mWordCount: Int? = 0
    /**
     * Position given through setRatingDilaogListenr. It is reported back through both onRated
     * listeners after a successful save or update.
     */
    private var mRatedItemPos: Int? = 0
    /**
     * mRatingImages holds the displayed images as local paths or remote URLs, and the images
     * adapter shows this list. mRatingImagesUris is index-aligned with it: it holds the local URI
     * to upload, or Uri.EMPTY for an entry already on the server. mUploadedImages holds the remote
     * URLs. Example: an existing review with images a and b gives [a,b], [EMPTY,EMPTY] and [a,b].
     */
    private var mRatingImages:MutableList<String>?= mutableListOf()
    private var mRatingImagesUris:MutableList<Uri?>?= mutableListOf()
    private var foodDrink: Boolean? = false
    private var mUploadedImages: MutableList<String>? = mutableListOf()
    /**
     * Shares the mRatingImages list, so edits made anywhere show after notifyDataSetChanged.
     */
    private var mAddedImagesAdapter:ShowRatingDialogAddImagesAdapter?= null
    private var mFYFRuleNumber: Int = 0
    private var mIsFromFYFSection: Boolean? = false
    /**
     * onDestroy removes this runnable from mHandler together with all other pending posts.
     */
    private val mDismissHandler = Runnable { dismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleFullScreenDimmed)
        mViewModel = ViewModelProvider(this).get(RatingModel::class.java)
        // Scoped to the host activity, so screens under the same activity see the refreshList
        // value posted after a save or update.
        lifecycleActivity?.let { mSharedViewModel= ViewModelProvider(it).get(SharedViewModel::class.java) }
        // Makes the @Subscribe methods receive events. This is paired with the unregister in
        // onDestroy; without that the bus would keep a reference to a destroyed dialog.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        // Lets a tap outside the dialog window cancel it.
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rating_new, container, false)
    }

    /**
     * The order of these calls matters. mAlreadyRated must be read before init, which uses it to
     * decide whether to fetch the rating. init must run before setAdapter, because init creates
     * mSearchList and the adapter receives that instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAlreadyRated =arguments?.getBoolean("already_rated")?: false
        mEditCase = mAlreadyRated
        // Starts the displayed images empty each time the view is built. They are refilled from
        // picks or from the getRating response.
        mRatingImages?.clear()
        init()
        setListener()
        setSoftInputMode()
        setAdapter()
        setImagesAdapter()
        // Deleting only makes sense for an existing rating, so both delete views show only then.
        if (mAlreadyRated){
            requireView().findViewById<AppCompatImageView>(R.id.img_delete_review).makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_delete_review_icon).makeVisible()
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.img_delete_review).makeGone()
            requireView().findViewById<AppCompatImageView>(R.id.img_delete_review_icon).makeGone()
        }

        // Waits for the first layout pass so the sheet's height is known, because slideUp starts
        // its translation at view.height. The listener then removes itself so the slide runs only
        // once.
        requireView().findViewById<LinearLayout>(R.id.bottom_sheet).viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().findViewById<LinearLayout>(R.id.bottom_sheet).visibility = View.VISIBLE
                slideUp(requireView().findViewById<LinearLayout>(R.id.bottom_sheet))
                requireView().findViewById<LinearLayout>(R.id.bottom_sheet).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * reverseLayout puts item 0 at the bottom, so the suggestions stack up from just above the
     * text field.
     */
    private fun setAdapter(){
        val linearLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        linearLayoutManager.reverseLayout = true
        requireView().findViewById<RecyclerView>(R.id.recycler_view_users).layoutManager = linearLayoutManager
        mAdapter = lifecycleActivity?.let {
                MentionUserAdapter(mSearchList, it as Activity, onItemSelected) }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_users).adapter = mAdapter
    }

    /**
     * Horizontal strip of attached images, fed directly by mRatingImages.
     */
    private fun setImagesAdapter() {
        mAddedImagesAdapter = lifecycleActivity?.let {
            ShowRatingDialogAddImagesAdapter(it as Context,mRatingImages,onImageCrossClick)
        }
        val linearLayoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_added_images_rating_dialog)?.layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_added_images_rating_dialog)?.adapter = mAddedImagesAdapter
    }

    private val onItemSelected: (mention: SuggestionsItem?) -> Unit =  { mentionItem ->

            val cursorPosition = this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).selectionEnd
            val mentionPosition = this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text.toString().substring(0, cursorPosition).lastIndexOf("@")
            val mentionString = "${mentionItem?.firstName?.replace(" ", "")}${mentionItem?.lastName?.replace(" ", "")}"
            if (mentionPosition != -1) {
                val end = mentionPosition +"@${mentionString}".length
                this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text?.delete(mentionPosition, cursorPosition)
                this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text?.insert(mentionPosition, "@${mentionString}")
                // Setting inputType to no-suggestions and then back makes the TextView restart
                // input with the keyboard, so the keyboard picks up the rewritten text rather than
                // its old composing word.
                this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).inputType.let {
                    this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).inputType = it
                }
                this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).setSelection(end)
                this.requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review)?.setLines(4)
                addMentionToInternalList(mentionItem, mentionPosition)
                this.requireView().findViewById<RecyclerView>(R.id.recycler_view_users).makeGone()
            }

    }

    /**
     * Runs after the user confirms the delete alert. The result arrives in the
     * responseRatingDeleted observer. With no network, nothing is sent.
     */
    private val  onConfirmed: () -> Unit = {
           if (Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view))){
                mViewModel?.deleteRating(DeleteRatingRequest().apply {
                    type = mCategory
                    referenceid = mReferenceId
                })
            }
    }

    /**
     * Receives the adapter position of the removed image and drops that index from all three
     * lists. The two other lists are checked by size because they can be shorter: mUploadedImages
     * fills only as uploads finish. Example: with two fresh picks and no uploads yet, only
     * mRatingImages and mRatingImagesUris shrink. A negative index removes nothing but still
     * refreshes which views show.
     */
    private val onImageCrossClick: (Int) -> Unit = {
        if (it>=0){
            mRatingImages?.removeAt(it)
            if (it<(mUploadedImages?.size ?:0)){
                mUploadedImages?.removeAt(it)
            }
            if (it<(mRatingImagesUris?.size ?:0)){
                mRatingImagesUris?.removeAt(it)
            }
            Log.e("LIST_SIZE","${mRatingImages.toString()}//${mUploadedImages.toString()}//${mRatingImagesUris.toString()}")
            mAddedImagesAdapter?.notifyDataSetChanged()
        }

        if (mRatingImages?.size == 0){
            showAddImageOptionAndHideImages()
        }else{
            showImagesAndHideAddImageOption()
        }
    }

    /**
     * Stores the id with the name as given, spaces kept. getTagsFromEditText later compares that
     * name with its spaces stripped. Duplicates are skipped through contains, which relies on
     * TaggedIdsItem's equals.
     */
    private fun addMentionToInternalList(mentionItem: SuggestionsItem?, start: Int) {
        val mentionItem = TaggedIdsItem(mentionItem?.id, "${mentionItem?.firstName}${mentionItem?.lastName}")
        if (mTaggedIdsList?.contains(mentionItem) == false) {
            mTaggedIdsList?.add(mentionItem)
        }
    }

    /**
     * Reads every argument into fields. Missing keys fall back to "" for referenceId, 0 for
     * category and the rule number, and false for the booleans. The poster image loads into
     * img_msb under a shimmer placeholder.
     */
    private fun init() {
        mSearchList = mutableListOf()
        mTaggedIdsList = mutableListOf()
        mReferenceId = arguments?.getString("referenceId") ?: ""
        mCategory = arguments?.getInt("category") ?:0
        mEventTrackCategory=Utils.getEventCategoryName(mCategory)
        mAccessPoint = arguments?.getString("accesspoint")
        mPosterImage = arguments?.getString("image_url")
        foodDrink = arguments?.getBoolean("food_drink")
        mIsFromFYFSection = arguments?.getBoolean("IS_FROM_FYF")
        mFYFRuleNumber = arguments?.getInt("fyf_rule_number") ?: 0

        // The image attachment area exists only for the restaurant and bar categories. The rate
        // button uses the same check to decide whether to upload.
        if (mCategory == Utils.getCategoryInteger(Category.RESTAURANT) || mCategory == Utils.getCategoryInteger(
                Category.BAR
            )){
            requireView().findViewById<ConstraintLayout>(R.id.layout_add_image_with_recycler).makeVisible()
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.layout_add_image_with_recycler).makeGoneIfVisible()
        }
        arguments?.let { mTitle = it.getString("TITLE") }
        mPosterImage?.let { requireView().findViewById<AppCompatImageView>(R.id.img_msb)?.loadImageWithShimmer(it,requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)) }
        // A passed-in UpdateReview with a rating above 0 prefills the seek bar and text and sets
        // mRatingStatus, so the rate button updates instead of saving. For an existing rating
        // whose text has an '@', or one with no score passed, the server copy is fetched as well;
        // its response supplies taggedIds and images.
        if ((arguments?.containsKey("user_review_data")) == true) {
            val userData = (arguments?.getParcelable<UpdateReview>("user_review_data")) as? UpdateReview
            if ((userData?.rating ?: 0) > 0) {
                mRating = userData?.rating ?: 0
                setRatingInfo(userData?.rating ?: 0, userData?.message ?: "")
                mRatingStatus = true

                if (userData?.message?.contains("@") == true && mAlreadyRated){
                    // The fetch is posted 300 ms later on the main thread's looper. hitApi checks
                    // view != null, so a dialog torn down in between skips the call.
                    Handler().postDelayed({
                        hitApi()
                    }, 300)
                }
            }else if (mAlreadyRated) {
                Handler().postDelayed({
                    hitApi()
                }, 300)
            }

        } else {
            // With no review data, only the "rate" prompt shows until the seek bar is first moved.
            requireView().findViewById<ConstraintLayout>(R.id.layout_Ratings).makeGone()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_rate_screen).makeVisible()
            if (mAlreadyRated) {
                Handler().postDelayed({
                    hitApi()
                }, 300)
            }
        }
    }
    /**
     * Keeps touches inside the review field from being stolen by the ScrollView. Touching the
     * field asks its parent not to intercept; touching the ScrollView allows interception again.
     * An up event while the window is obscured releases the parent and consumes the touch.
     */
    fun setListenerForEditTextScroll(scrollView: ScrollView, editText: EditText) {
        scrollView.setOnTouchListener { _, pEvent ->
            editText.parent.parent.requestDisallowInterceptTouchEvent(false)
            false
        }
        editText.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action and MotionEvent.ACTION_UP != 0 && event.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED != 0) {
                v.parent.requestDisallowInterceptTouchEvent(false)
                true
            } else false
        }
    }

    /**
     * Fetches the user's stored rating for mReferenceId. The response is handled by the response1
     * observer.
     */
    private fun hitApi() {
        if (view != null && Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view))){
            mReferenceId?.let { mViewModel?.getRating(it) }
        }
    }

    /**
     * Wires every control on the sheet. Both image entry points and the rate button are debounced
     * with Utils.singleClick. The rate button also requires a network connection.
     */
    private fun setListener() {
        requireView().findViewById<AppCompatImageView>(R.id.img_delete_review)?.let {
            it.setOnClickListener {
                // Confirmation runs onConfirmed; the null argument is the negative action.
                Utils.showAlertDialog(lifecycleActivity as Context?,getString(R.string.app_name),getString(R.string.delete_rating),onConfirmed,null)
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_dialog_close).setOnClickListener {
            dismiss()
        }
        // Tapping the sheet background hides the keyboard.
        requireView().findViewById<LinearLayout>(R.id.bottom_sheet).setOnClickListener {
             (hideDialogKeyboardComplete(requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review)))
        }
        requireView().findViewById<ConstraintLayout>(R.id.layout_review).setOnClickListener {
            requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).requestFocus()
            Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review))
        }

        // Expands the field to four lines on focus.
        requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review)?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).setLines(4)
                Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_add_image)?.setOnClickListener {
            if (Utils.singleClick()) {
                // When permission is not yet granted, choosePic is instead reached through
                // onPermissionResult, once a grant result is posted over EventBus.
                if (checkForStoragePermission()) {
                    choosePic()
                }
            }
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_edit_images_rating_dialog)?.setOnClickListener {
            if (Utils.singleClick()) {
                if (checkForStoragePermission()) {
                    choosePic()
                }
            }
        }
        // outer_space is the area around the sheet, and tapping it goes through the animated
        // dismiss.
        requireView().findViewById<View>(R.id.outer_space)?.setOnClickListener { dismiss() }

        // Restaurant or bar ratings with new picks are uploaded one call per image, and saving
        // waits for the mUserImageStatus observer. Uri.EMPTY placeholders for images already on
        // the server, and "null" entries, are skipped. Example: one stored image and one new pick
        // give [EMPTY, file], so one upload runs. Edits with no new picks, and all other
        // categories, save immediately.
        requireView().findViewById<SfuiRegularButton>(R.id.btn_rate)?.let {
            it.setOnClickListener {
                if (Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view)) && Utils.singleClick()){
                    showProgress()
                    if (mCategory == Utils.getCategoryInteger(Category.RESTAURANT) || mCategory == Utils.getCategoryInteger(Category.BAR) ) {
                        if (!mEditCase && (mRatingImagesUris?.any { it != null && !(it.toString().isNullOrEmpty()) && !(it.toString().equals("null",true)) } == true)){
                            mRatingImagesUris?.forEach {
                                if (it != null && !(it.toString().isNullOrEmpty()) && !(it.toString().equals("null",true))) {
                                    // showProgress is repeated per upload; hideProgress runs when
                                    // the last upload completes or a save/update response arrives.
                                    showProgress()
                                    Log.e("apiimg", "ok")
                                    mViewModel?.uploadImage(it)
                                }
                            }
                        }else{
                            hitApisForRating()
                        }
                    }else{
                        hitApisForRating()
                    }
                }
            }
        }

        // After each edit, a non-empty result from TaggingHelper.doMentionCheck shows the
        // suggestion list and queries getSearchList with it. The old suggestions are cleared just
        // before the query, and the adapter refreshes when the response fills the list. An empty
        // or null result hides the list.
        requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val mentionText = TaggingHelper.doMentionCheck(requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review))
                if (mentionText!=null && mentionText.isNotEmpty()){
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_users).makeVisible()
                    if (Utils.isNetworkAvailable(requireView().findViewById<View>(R.id.root_view))){
                        mSearchList?.clear()
                        mViewModel?.getSearchList(mentionText)
                    }
                }else{
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_users).makeGone()
                }
            }

            // Runs before the change so it can see the full old text that is about to be replaced.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
               checkIfProgrammaticallyClearedEditText(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })


        // The first move switches from the rate prompt to the rating details and enables the rate
        // button. The progress value becomes mRating directly.
        requireView().findViewById<IndicatorSeekBar>(R.id.ratingSeekBar)?.setOnSeekChangeListener(object :
            OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                requireView().findViewById<ConstraintLayout>(R.id.layout_Ratings)?.makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.txt_rate_screen).makeGone()
                setRatingsValues(seekParams?.progress ?: 0)
                mRating = seekParams?.progress ?: 0
                requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).setBackgroundResource(R.drawable.bg_btn)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekbar: IndicatorSeekBar?) {

            }

        })
    }



    /**
     * Offers only the remaining slots of three. mRatingImagesUris has one entry per displayed
     * image, placeholders included. Example: two images attached leaves 3-2 = 1 slot.
     */
    private fun choosePic() {
        val imageSelector = ChooseImageDialog.newInstance(3-(mRatingImagesUris?.size?:0))
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        ft?.let { imageSelector.show(it, ChooseImageDialog::class.java.name) }
    }

    /**
     * Receives any IntArray posted on the bus. Only a non-empty array whose first result is
     * granted opens the chooser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionResult(grantResults: IntArray) {
        Log.e("EVENT_BUS", "onPermissionResult")
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePic()
        }
    }

    /**
     * Works in two steps over EventBus. A non-empty path is remembered in mImagePath, unless one
     * is already pending. A later empty string commits the remembered file as both a URI and a
     * path and clears the pending path. Example: post("/a.jpg") stores it; post("") appends it to
     * the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Throwable::class)
    fun cameraImageClick(imagePath: String) {
        Log.e("EVENT_BUS","cameraImageClick")
        Log.e("Evnebs", "ok $imagePath")
        if (mImagePath==null){
            mImagePath=imagePath
        }
        // The commit also requires Utils.singleClick, so an empty event arriving within its
        // debounce window adds nothing.
        if (imagePath.isEmpty() && Utils.singleClick()) {
            if (mEditCase){
                mEditCase =false
            }
            mRatingImagesUris?.add(Uri.fromFile(File(mImagePath)))
            mRatingImages?.add(Utils.getPathFromURI(context,Uri.fromFile(File(mImagePath))))
            mImagePath=null
            // Keeps at most the first three images in both aligned lists. Example: 3 attached plus
            // 1 new gives 4, and subList(3, 4).clear() drops the newest.
            if ((mRatingImages?.size ?:0)>2){
                mRatingImages?.subList(3, mRatingImages?.size ?:0)?.clear()
                mRatingImagesUris?.subList(3, mRatingImagesUris?.size?:0)?.clear()
            }
            mAddedImagesAdapter?.notifyDataSetChanged()

            showImagesAndHideAddImageOption()
        }
    }

    /**
     * Receives any Intent posted on the bus and treats it as a Matisse gallery result. Clearing
     * mEditCase forces the next rate press to upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGalleryResult(data: Intent) {
        if (mEditCase){
            mEditCase =false
        }
        // The URIs and paths from Matisse are appended index by index, which keeps the two lists
        // aligned.
        for (i in Matisse.obtainResult(data)?.indices!!) {
            mRatingImagesUris?.add(Matisse.obtainResult(data)[i])
            mRatingImages?.add(Matisse.obtainPathResult(data)[i])
        }

        if ((mRatingImages?.size ?:0)>2){
            mRatingImages?.subList(3, mRatingImages?.size ?:0)?.clear()
            mRatingImagesUris?.subList(3, mRatingImagesUris?.size?:0)?.clear()
        }
        mAddedImagesAdapter?.notifyDataSetChanged()
        showImagesAndHideAddImageOption()
    }


    /**
     * Shows the number and its label and makes the rate button fully opaque and usable.
     */
    private fun setRatingsValues(progress: Int) {
        val ratingsValues = progress.toString()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_rating_count).text = ratingsValues

        setRatingTxt(progress)
        requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).alpha = mAlphaVisible
        requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).isClickable = true
        requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).isEnabled = true
    }


    private fun resetRating() {
        for (i in mRatingImageArray.indices) {
            mRatingImageArray[i].setImageResource(R.drawable.ic_bulb_grey)
            lifecycleActivity?.let { mRatingImageArray[i]?.let { Utils.setImageSize(false, it, lifecycleActivity as Context) } }
        }

    }

    /**
     * Called after a successful delete. It dims and disables the button, clears the text and sets
     * the score to 0. mRatingStatus goes back to false, so a new rating would be sent as a save.
     */
    private fun ratingDeletedReset(){
        resetRating()
        requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).alpha = mNotRatedAlpha
        requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).isEnabled=false
        mRatingStatus=false
        // Clearing non-blank text this way triggers checkIfProgrammaticallyClearedEditText, which
        // empties the tag list.
        requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).setText(null)
        mRating=0
    }

    /**
     * Posts the current score, text, tags and action type on EventBus for any subscribed screen.
     */
    private fun updateRatingToDetailsScreen(actionType: Constants.ActionType){
        val mData = UpdateReview()
        mData.rating = (mRating)
        mData.actionType=actionType
        mData.message = requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text.toString()
        mData.taggedIds = mTaggedIdsList
        EventBus.getDefault().post(mData)
    }

    /**
     * Show Rating Screen
     */
    private fun setRatingInfo(ratings: Int, review: String) {

        // Used both for prefilled arguments and for the getRating response. It replaces the rate
        // prompt with the rating details.
        requireView().findViewById<ConstraintLayout>(R.id.layout_Ratings).makeVisible()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_rate_screen).makeGone()

        mRating = ratings
        requireView().findViewById<IndicatorSeekBar>(R.id.ratingSeekBar)?.setProgress(ratings)
        requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).setText(review)
    }

    /**
     * The host activity is captured now because this dialog dismisses itself right after the
     * update succeeds, and lifecycleActivity may be null once it is detached. After 1 s, each
     * earned badge gets its own ShowBadgeDialog.
     */
    private fun showBadgeDialog(badgeEarn: List<BadgeEarnItem>?){
        val hostActivity = lifecycleActivity
        Handler().postDelayed({
            badgeEarn?.forEach {
                val badgeDialog =  ShowBadgeDialog.newInstance(it, false)
                val ft = hostActivity?.supportFragmentManager?.beginTransaction()
                ft?.let { it1 -> badgeDialog.show(it1, ShowBadgeDialog::class.java.name) }
            }
            
        },1000)
    }


    /**
     * Observers are bound to the fragment lifecycle, so they stay attached until it is destroyed.
     * Several of them use requireView, which relies on the view existing whenever a result is
     * delivered.
     */
    private fun attachObserver() {
        mViewModel?.response1?.observe(this, Observer { it ->
                requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review)?.let { Utils.showKeyboard(it) }

                // Only status 1 counts as success. Any other status leaves the dialog as it is.
                if (it != null && it.status?.toInt() == 1) {

                    if ((it.data?.rating ?: 0) > 0) {
                        setRatingsValues(it.data?.rating ?: 0)
                        setRatingInfo(it.data?.rating ?: 0, it.data?.review ?: "")
                    }
                    // Set on any successful fetch, even when no score came back, so the next press
                    // updates.
                    mRatingStatus = true

                    // Server tags are appended, so names already picked locally stay in the list.
                    it.data?.taggedIds?.let { it1 -> mTaggedIdsList?.addAll(it1) }
                    // Server images become both displayed and uploaded entries, with one Uri.EMPTY
                    // per displayed image so nothing is uploaded again. Example: images [a,b] give
                    // display [a,b], uploaded [a,b] and URIs [EMPTY,EMPTY], and the chooser then
                    // offers one slot.
                    mRatingImagesUris?.clear()
                    mUploadedImages?.clear()
                    if (it.data?.images!=null && it.data.images.isNotEmpty()) {

                        mRatingImages?.addAll(it.data.images)
                        mUploadedImages?.addAll(it.data.images)
                        for (i in 0 until (mRatingImages?.size ?: 0)){ mRatingImagesUris?.add(Uri.EMPTY)}
                        showImagesAndHideAddImageOption()
                        mAddedImagesAdapter?.notifyDataSetChanged()
                    }
                }
        })

        // This is the save path. The order of steps is: notify the listeners, refresh shared
        // lists, send analytics for a first rating only, and disable the button so the save is not
        // sent twice. Then the events are posted, and finally a badge dialog or the dismiss.
        mViewModel?.responseRatingGiven?.observe(this, Observer {
            hideProgress()
            if (it != null) {
                if (it.status?.toInt() == 1) {
                    mDialogItemRatedListener?.onRated(mRating)
                    mListener?.onDismiss()
                    mSharedViewModel?.refreshList?.postValue(true)
                    if (!mAlreadyRated){
                        sendRecommendationAnalytics()
                    }
                    requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).isEnabled = false
                    updateRatingToDetailsScreen(Constants.ActionType.GIVEN)
                    updateReveiwAndBookmarkData(ReveiwBookmarActionType.REVIEWGIVEN)

                    // When a badge is earned, the dismiss is deferred. The badge dialog's dismiss
                    // callback calls goBackWithDelay.
                    if (it.data?.badgeEarn?.isNotEmpty() == true){
                        badgeEarn = it.data?.badgeEarn?.get(0)
                        openBadgeTypeDialog(it.data?.badgeEarn?.get(0)?.badgeDetails)
                    }else{
                        goBackWithDelay()
                    }
                    dialogOnBoardRatedListener?.onRated(mRatedItemPos?:0)
                    dialogRatedListener?.onRated(mRatedItemPos?:0)
                    dialogImageUpload?.onDismiss(mUploadedImages as ArrayList<String>)
                }
            }
        })
        // The events are posted before ratingDeletedReset, so they still carry the deleted score
        // and text. The reset runs while the slide-down is under way, before the delayed removal.
        mViewModel?.responseRatingDeleted?.observe(this, Observer {
            if (it != null && it.status?.toInt() == 1) {
                requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).isEnabled = false
                mDialogRatingDeleteListener?.onRatingDeleted()
                updateRatingToDetailsScreen(Constants.ActionType.DELETED)
                goBackWithDelay()
                updateReveiwAndBookmarkData(ReveiwBookmarActionType.REVIEWDELETED)
                ratingDeletedReset()
            }
        })
        // This is the update path. Analytics is sent here only when the dialog opened on an
        // existing rating. Badges open 1 s after the dismiss has started.
        mViewModel?.responseRatingUpdated?.observe(this, Observer {
            hideProgress()
            if (it != null) {
                if (it.status?.toInt() == 1) {
                    mListener?.onDismiss()
                    mSharedViewModel?.refreshList?.postValue(true)

                    if (mAlreadyRated)
                        sendRecommendationAnalytics()
                    requireView().findViewById<SfuiRegularButton>(R.id.btn_rate).isEnabled = false
                    updateRatingToDetailsScreen(Constants.ActionType.UPDATED)
                    goBackWithDelay()
                    updateReveiwAndBookmarkData(ReveiwBookmarActionType.REVIEWUPDATED)
                    showBadgeDialog(it.data?.badgeEarn)
                    dialogOnBoardRatedListener?.onRated(mRatedItemPos?:0)
                    dialogRatedListener?.onRated(mRatedItemPos?:0)
                    dialogImageUpload?.onDismiss(mUploadedImages as ArrayList<String>)
                }
            }
        })

        // Replaces the suggestions in place so the adapter's list instance stays valid. An empty
        // result hides the list.
        mViewModel?.mSearchResponse?.observe(this, Observer {
            if (it != null && it.status?.toInt() == 1) {
                it.suggestions?.let {
                    mSearchList?.clear()
                    mSearchList?.addAll(it)
                }
                mAdapter?.notifyDataSetChanged()
                it.suggestions?.let {item->
                    if (item.isEmpty()){
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_users).makeGone()
                    }
                }

            }
        })

        mViewModel?.apiError?.observe(this,  Observer {})

        // Forwards each loading state to the host through DialogListener.showProgress.
        mViewModel?.isLoading?.observe(this, Observer {
            it?.let { it1 -> mListener?.showProgress(it1) }
        })

        // ApiFailureTypes turns the throwable into a user message, which is shown in a snack bar.
        mViewModel?.onFailure?.observe(this, Observer {
            it?.let { t ->
                val message = ApiFailureTypes().getFailureMessage(t, lifecycleActivity as Context?)
                showSnackBar(message)
            }
        })

        val imagesUploaded= arrayListOf<String>()
        imagesUploaded.clear()
        // Each finished upload appends its remote URL. Once the uploaded count equals the URI
        // count, every image has a remote copy and the rating is sent. This only happens for
        // restaurants and bars. Example: [EMPTY, file] with uploaded [a] becomes [a, b] after one
        // status, 2 == 2, so the save runs.
        mViewModel?.mUserImageStatus?.observe(this,Observer<RatingImageStatus>{

            Log.e("buzzUrl12", "" + it.firebaseStoreImage)
            imagesUploaded.add(it.firebaseStoreImage.toString())
            mUploadedImages?.add(it.firebaseStoreImage.toString())
            Log.e("IMAGES_UPLOAD", mUploadedImages.toString())
            Log.e("IMAGES_UPLOAD_2", mRatingImagesUris.toString())
            showImagesAndHideAddImageOption()
            if ((mUploadedImages?.size == mRatingImagesUris?.size) && (mCategory== Utils.getCategoryInteger(Category.RESTAURANT) || mCategory== Utils.getCategoryInteger(
                    Category.BAR)))
            {
                // Marking every entry as EMPTY means a later press uploads nothing again and goes
                // straight to hitApisForRating.
                mRatingImagesUris?.fill(Uri.EMPTY)
                hitApisForRating()
                hideProgress()
                showImagesAndHideAddImageOption()
            }
        })
    }

    /**
     * Posts a ReviewBookmarkCountManage event with the action type, score and current text.
     */
    private fun updateReveiwAndBookmarkData(type:ReveiwBookmarActionType){
        val mData = ReviewBookmarkCountManage()
        mData.type = type
        mData.rating = (mRating)
        mData.message = (requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text.toString())
        EventBus.getDefault().post(mData)
    }

    private fun showSnackBar(message: String) {
        requireView().findViewById<ConstraintLayout>(R.id.root_view)?.let {
            val snackbar: Snackbar = Snackbar.make(
                it,
                message,
                Snackbar.LENGTH_LONG
            )
            // Allows failure messages to wrap to three lines in the Material snack bar text view.
            snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines=3
            context?.let { it1 -> SnackbarHelper.configSnackbar(it1, snackbar) }
            snackbar.show()
        }
    }

    /**
     * Only calls dismiss(); the delay comes from slideDown's 700 ms post before removal.
     */
    private fun goBackWithDelay(){
        dismiss()
    }

    /**
     * All three factories fill the argument keys that init and onViewCreated read back. A key left
     * out falls back to its default there.
     */
    companion object {
        /**
         * Plain first-time rating: no prior review and not already rated, so the sheet opens on
         * the rate prompt.
         */
        fun newInstance(
            referenceId: String,
            category: Int,
            accessPoint: String?,
            imageUrl: String?,
            mTitle: String?
        ): ShowRatingDialog {
            val args = Bundle()
            args.putString("referenceId", referenceId)
            args.putInt("category", category)
            args.putString("accesspoint", accessPoint)
            args.putString("image_url", imageUrl)
            args.putString("TITLE", mTitle)
            val fragment = ShowRatingDialog()
            fragment.arguments = args
            return fragment
        }


        /**
         * Same as the plain factory plus the flag and rule number that add "Card rule" to the
         * analytics.
         */
        fun newInstance(
            referenceId: String,
            category: Int,
            accessPoint: String?,
            imageUrl: String?,
            mTitle: String?,
            mIsFromFYF: Boolean,
            mFYFRuleNumber: Int
        ): ShowRatingDialog {
            val args = Bundle()
            args.putString("referenceId", referenceId)
            args.putInt("category", category)
            args.putString("accesspoint", accessPoint)
            args.putString("image_url", imageUrl)
            args.putString("TITLE", mTitle)
            args.putBoolean("IS_FROM_FYF", mIsFromFYF)
            args.putInt("fyf_rule_number", mFYFRuleNumber)
            val fragment = ShowRatingDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Editing entry. It passes the prior review and already_rated, which enable prefill,
         * fetching and the delete option. food_drink is stored in foodDrink.
         */
        fun newInstance(
            referenceId: String,
            category: Int,
            userRating: UpdateReview?,
            accessPoint: String?,
            imageUrl: String?,
            alreadyRated: Boolean,
            mTitle: String?,
            foodDrink: Boolean
        ): ShowRatingDialog {
            val args = Bundle()
            args.putString("referenceId", referenceId)
            args.putInt("category", category)
            args.putParcelable("user_review_data", userRating)
            args.putString("accesspoint", accessPoint)
            args.putString("image_url", imageUrl)
            args.putBoolean("already_rated", alreadyRated)
            args.putBoolean("food_drink", foodDrink)
            args.putString("TITLE", mTitle)
            val fragment = ShowRatingDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The listener setters only store references. Every call on them is null-safe, so any listener
     * may be left unset.
     */
    fun setListener(listener: DialogListener) {
        mListener = listener
    }

    fun setOnboardDilaogListenr(listener: DialogOnBoardRatedListener){
        dialogOnBoardRatedListener = listener
    }

    /**
     * pos is reported back through both DialogRatedListener and DialogOnBoardRatedListener after
     * success.
     */
    fun setRatingDilaogListenr(listener:DialogRatedListener,pos:Int){
        dialogRatedListener=listener
        mRatedItemPos=pos
    }

    fun setListenerImagesUpdate(listener:ImageUpdatedOnRate){
        dialogImageUpload=listener
    }

    fun setListenerOnRatingDeleted(listener: RatingDialogListener) {
        mDialogRatingDeleteListener = listener
    }

    fun setListenerOnItemRated(listener: DialogItemRated) {
        mDialogItemRatedListener = listener
    }

    /**
     * onDismiss is called after a successful save or update, and showProgress mirrors the
     * ViewModel's loading state.
     */
    interface DialogListener {
        fun onDismiss()
        fun showProgress(status: Boolean)
    }


    interface RatingDialogListener {
        fun onRatingDeleted()
    }
    interface DialogItemRated {
        fun onRated(ratingCount:Int)
    }
    interface DialogOnBoardRatedListener{
        fun onRated(score:Int)
    }

    interface DialogRatedListener{
        fun onRated(pos:Int)
    }
    /**
     * Receives the remote image URLs after a successful save or update.
     */
    interface ImageUpdatedOnRate{
        fun onDismiss(mUpdatedImagesList:ArrayList<String>)
    }

    /**
     * Builds the analytics bundle from the arguments and from the review captured in
     * hitApisForRating. It is sent after every first-time save and after updates of an existing
     * rating.
     */
    private fun sendRecommendationAnalytics(){
        val data = Bundle()

        mEventTrackCategory?.let { data.putString("mediatype", it) }
        if (mIsFromFYFSection == true){
            data.putString("Card rule", MixPanelUtils.getCardRule(mFYFRuleNumber))
        }
        mAccessPoint?.let { data.putString("accesspoint", it) }
        data.putInt("score", mRating ?: 0)
        mTitle?.let { data.putString("Title", it) }
        // The length is the number of space-separated tokens. Example: "Nice place to eat" gives
        // 4, and an empty review gives 1, because splitting "" yields one empty token.
        mWordCount?.let { data.putInt("review length", it) }
        data.putString("review", mReview)
        // Runs in lifecycleScope and is passed that scope, so the work is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            MixPanelUtils.sendMixPanelAction(
                MixPanelUtils.ReviewSubmittedBottomSheet,
                data,
                lifecycleActivity as Context?, lifecycleScope,true
            )
        }
    }
    /**
     * The arguments are the ones TextWatcher.beforeTextChanged gives. Partial deletions leave the
     * list to the pruning in getTagsFromEditText.
     */
    fun checkIfProgrammaticallyClearedEditText(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // The whole non-blank text is being removed at once (e.g. set from code), so the mentions no longer apply.
        if (TaggingHelper.isNotBlank(charSequence) && start == 0 && count == charSequence.length && after == 0) {
            mTaggedIdsList?.clear()
        }
    }

    private fun getTagsFromEditText(txt: String) {
        val spannable = SpannableString(txt)
        // Group 0 is the whole match, '@' included. Word characters may be followed by hyphens and
        // more word characters.
        val matcher =  Pattern.compile("@\\s*(\\w+)-*(\\w*)").matcher(spannable as CharSequence)
        val usernamesNew = ArrayList<String>()
        while (matcher.find()) {
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(),
                0)
            var username = matcher.group(0)
            username = username.replace("@", "")
            usernamesNew.add(username)
        }
        var clearlyTagged: MutableList<TaggedIdsItem>? = null
        if (mTaggedIdsList != null) {
            clearlyTagged = mTaggedIdsList?.filter {
                usernamesNew.contains(it.text?.replace(" ", ""))
            }?.toMutableList()
        }
        // The list is refilled in place rather than replaced, so references to this instance see
        // the pruned tags.
        mTaggedIdsList?.clear()
        if (clearlyTagged != null) {
            mTaggedIdsList?.addAll(clearlyTagged)
        }

    }

    /**
     * Matches the progress against each Constants.RatingTxt type and shows that entry's name. A
     * value with no matching type leaves the label empty.
     */
    private fun setRatingTxt(rateValue: Int) {
        var ratingTxt = ""
        when (rateValue) {
            Constants.RatingTxt.Horrible.type -> {
                ratingTxt = Constants.RatingTxt.Horrible.name
            }
            Constants.RatingTxt.Terrible.type -> {
                ratingTxt = Constants.RatingTxt.Terrible.name
            }
            Constants.RatingTxt.Poor.type -> {
                ratingTxt = Constants.RatingTxt.Poor.name
            }
            Constants.RatingTxt.Bad.type -> {
                ratingTxt = Constants.RatingTxt.Bad.name
            }
            Constants.RatingTxt.Meh.type -> {
                ratingTxt = Constants.RatingTxt.Meh.name
            }
            Constants.RatingTxt.Decent.type -> {
                ratingTxt = Constants.RatingTxt.Decent.name
            }
            Constants.RatingTxt.Good.type -> {
                ratingTxt = Constants.RatingTxt.Good.name
            }
            Constants.RatingTxt.Great.type -> {
                ratingTxt = Constants.RatingTxt.Great.name
            }
            Constants.RatingTxt.Fantastic.type -> {
                ratingTxt = Constants.RatingTxt.Fantastic.name
            }
            Constants.RatingTxt.Amazing.type -> {
                ratingTxt = Constants.RatingTxt.Amazing.name

            }
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rating).text = ratingTxt
    }


    /**
     * Every recommendation badge opens CategoryBadgeDialog whatever its category, as does the
     * city-guide badge. Globetrotter badges open GlobRatorBadgeDialog. Any other badgeType, or
     * null details, opens nothing. Both helpers build their dialog from the badgeEarn field set by
     * the save observer.
     */
    fun openBadgeTypeDialog(badgeDetails: BadgeDetails?) {

        when (badgeDetails?.badgeType) {
            Constants.BadgeType.RECOMMENDATION.type -> {
                when (badgeDetails?.type?.let { Utils.getCategory(it) }) {
                    Category.RESTAURANT -> {
                        callBadgeFragment(badgeDetails, "")
                    }
                    Category.BAR -> {
                        callBadgeFragment(badgeDetails, "")
                    }
                    Category.SERIES -> {
                        callBadgeFragment(badgeDetails, "")
                    }
                    Category.PODCAST -> {
                        callBadgeFragment(badgeDetails, "")
                    }
                    Category.BOOK -> {
                        callBadgeFragment(badgeDetails, "")
                    }

                    else -> {
                        callBadgeFragment(badgeDetails, "")
                    }
                }
            }
            Constants.BadgeType.GLOBETROTTER.type -> {
                callGlobBadgeFragment(badgeDetails)
            }
            Constants.BadgeType.CITYGUIDE.type -> {
                callBadgeFragment(badgeDetails, "")
            }
        }
    }

    /**
     * The rating dialog stays open until the badge dialog reports its own dismissal through
     * DialogCallbackListener.
     */
    private fun callBadgeFragment(badgeDetails: BadgeDetails?, mdalType: String) {
        val fragment = CategoryBadgeDialog.newInstance(badgeEarn, false, mdalType)
        fragment.setListenerOnDismiss(object : DialogCallbackListener {
            override fun onDismissRateDialog() {
                goBackWithDelay()
            }

        })
        val ft = lifecycleActivity?.supportFragmentManager
        ft?.let { it1 -> fragment.show(it1, CategoryBadgeDialog::class.java.name) }
    }

    /**
     * Same deferral as callBadgeFragment, but shown through a transaction and with the flag set to
     * true.
     */
    private fun callGlobBadgeFragment(badgeDetails: BadgeDetails?) {
        val showGlobRatorBadgeDialog = GlobRatorBadgeDialog.newInstance(badgeEarn, true, "")

        showGlobRatorBadgeDialog.setListenerOnDismiss(object : DialogCallbackListener {
            override fun onDismissRateDialog() {
                goBackWithDelay()
            }
        })

        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        ft?.let { showGlobRatorBadgeDialog.show(it, GlobRatorBadgeDialog::class.java.name) }
    }
    /**
     * Drops every pending post on mHandler before unregistering from EventBus.
     */
    override fun onDestroy() {
        mHandler.removeCallbacks(mDismissHandler)
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Keyframes height, height, 0 spread over 500 ms: the sheet stays off-screen for roughly the
     * first half, then slides into place. Example: for a height of 800 px, the offset is 800 at 0
     * and 250 ms and 0 at 500 ms.
     */
    fun slideUp(view: View, duration: Int = 500) {
        val animate = ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(
            view.height.toFloat(), view.height.toFloat(),0f
        ))
        animate.duration=duration.toLong()
        animate.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(p0: Animator) {

            }
            override fun onAnimationRepeat(p0: Animator) {

            }

        })
        animate.start()
    }

    /**
     * Dismissing always goes through the slide-down animation. The fragment is only removed when
     * slideDown() calls super.dismissAllowingStateLoss().
     */
    override fun dismiss() {
        requireView().findViewById<LinearLayout>(R.id.bottom_sheet)?.let {
            slideDown(it)
        }
    }

    /**
     * Keyframes 0, 0, 0, height: the sheet holds still for about two thirds of the 500 ms and then
     * slides out. Example: for a height of 800 px it is still at 0 around 333 ms and at 800 at 500
     * ms. The 700 ms removal leaves time for the slide to finish.
     */
    private fun slideDown(view: View, duration: Int = 500) {
        val animate = ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(
            0f, 0f,0f,view.height.toFloat()
        ))
        animate.duration = duration.toLong()
        animate.start()
        // The removal may come after the app has gone to the background; a dialog destroyed
        // before it (a rotation) drops it in onDestroy.
        mHandler.postDelayed(
            {
                // Calling the superclass method avoids coming back into the overridden dismiss,
                // which would start another slide.
                super.dismissAllowingStateLoss()
            }, 700
        )
    }

    /**
     * Empty state: shows the add-image entry and hides the image strip and the add-more link.
     */
    private fun showAddImageOptionAndHideImages(){
        requireView().findViewById<ConstraintLayout>(R.id.layout_add_image_with_recycler)?.makeVisible()
        requireView().findViewById<LinearLayout>(R.id.layout_add_image)?.makeVisible()
        requireView().findViewById<RecyclerView>(R.id.recycler_added_images_rating_dialog)?.makeGone()
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_edit_images_rating_dialog)?.makeGone()
    }

    /**
     * With at least one image, the strip replaces the add entry. At exactly three, the cap, the
     * add-more link hides; any other count shows it.
     */
    private fun showImagesAndHideAddImageOption(){
       if ((mRatingImages?.size ?:0) !=0){
           requireView().findViewById<ConstraintLayout>(R.id.layout_add_image_with_recycler)?.makeVisible()
           requireView().findViewById<LinearLayout>(R.id.layout_add_image)?.makeGone()
           requireView().findViewById<RecyclerView>(R.id.recycler_added_images_rating_dialog)?.makeVisible()
       }

        if (mRatingImages?.size==3){
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_edit_images_rating_dialog)?.makeGone()
        }else{
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_edit_images_rating_dialog)?.makeVisible()
        }

    }



    /**
     * First prunes the tags against the trimmed text, then builds the request. Only remote URLs
     * from mUploadedImages are sent as images. The review text and word count are kept for the
     * analytics sent after the success response.
     */
    private fun hitApisForRating(){
        getTagsFromEditText(requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text?.toString()?.trim().toString())
        val request=SaveRatingRequest()
        request.rating = mRating
        request.type = mCategory
        request.referenceid = mReferenceId
        request.taggedIds = mTaggedIdsList
        request.review = requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text.toString()
        request.images = mUploadedImages
        mReview = requireView().findViewById<SfuiRegularEditText>(R.id.edittext_review).text.toString()
        mWordCount = mReview.trim().split(" ").size

            // A known existing rating is updated; otherwise a new one is saved.
            if (!mRatingStatus){
                mViewModel?.saveRating(request)
            }else{
                mViewModel?.updateRating(request)
            }
    }

}
