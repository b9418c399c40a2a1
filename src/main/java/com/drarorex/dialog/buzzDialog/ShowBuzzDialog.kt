/*
 * Shows a bottom-anchored dialog where the user writes a buzz post with @mentions and, for
 * restaurant and bar categories, up to three images. It sends the post as a new buzz, or as an
 * update when opened with the "EDIT" access point. onCreate reads the arguments, binds the view
 * models and registers with EventBus, so picker and permission results arrive through the
 * @Subscribe methods; the observers attached there handle the view model responses. Three lists
 * track images by shared index: display paths or URLs, local Uris still to upload (Uri.EMPTY for
 * images already on the server), and uploaded URLs for the request. Mentions chosen from search
 * suggestions are kept in mTaggedIdsList and pruned against the text just before sending.
 */
package com.drarorex.dialog.buzzDialog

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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.adapter.ShowRatingDialogAddImagesAdapter
import com.drarorex.data.SharedViewModel
import com.drarorex.data.buzz.addBuzz.Request
import com.drarorex.data.buzz.editBuzz.EditBuzzRequest
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.dialog.ChooseImageDialog
import com.drarorex.dialog.DialogImageCropper
import com.drarorex.ui.buzz.BuzzModel
import com.drarorex.ui.rating.RatingModel
import com.drarorex.utils.Category
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.zhihu.matisse.Matisse

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_buzz.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built through newBuzzInstance, which fills the arguments read in onCreate and onViewCreated;
 * hosts call setListener and setListenerUpdateMessage to receive results.
 */
class ShowBuzzDialog : BaseDialogFragment() {

    /**
     * Camera path held between two camera events. The first path received is kept, and a later
     * event with an empty string adds it as an image, after which it is reset to null.
     */
    private var mImagePath: String? = null
    /**
     * Display entries for the picked-images list: local file paths for new picks, server URLs for
     * images of a loaded buzz. Trimmed to three after each pick.
     */
    private var mBuzzImages: MutableList<String> = arrayListOf()
    /**
     * Parallel to mBuzzImages by index. A real Uri marks an image still to upload, and Uri.EMPTY
     * marks one already on the server (see needsUpload).
     */
    private var mBuzzImagesUris: MutableList<Uri?> = arrayListOf()
    /**
     * Server URLs sent as the request's images. Filled from the loaded buzz in edit mode, and
     * appended to by the upload observer once per finished upload.
     */
    private var mUploadedImages: MutableList<String?> = arrayListOf()
    private var mDialog: DialogImageCropper? = null
    /**
     * Suggestion rows for the mention list. Created in onViewCreated before setAdapter passes it
     * to MentionUserAdapter, and refilled by the search observer.
     */
    private var mSearchList: MutableList<SuggestionsItem?>? = null
    private var mViewModel: BuzzModel? = null
    private var mRatingViewModel: RatingModel? = null
    private var mSharedViewModel: SharedViewModel? = null
    /**
     * Host callback told about loading changes and about a successful add or update.
     */
    private var mListener: DialogListener? = null
    /**
     * Alpha the send button is reset to on every click and every text change.
     */
    private var mAlphaVisible = 1.0f
    private var mNotRatedAlpha = 0.5f
    private var mAdapter: MentionUserAdapter? = null
    private var mAddedImagesAdapter: ShowRatingDialogAddImagesAdapter? = null
    /**
     * Sent as referenceid for a new buzz and as shoutId when editing, and used to fetch the buzz
     * being edited. Empty when the argument is missing.
     */
    private var mBuzzReferenceId: String? = null
    /**
     * Category code from the arguments; the restaurant and bar codes enable the image section and
     * the upload step.
     */
    private var mBuzzCategory: Int? = null
    private var mPosterImage: String? = null
    /**
     * True once an existing buzz has been loaded. Picking a new image sets it back to false, so
     * the next send uploads the new picks before posting.
     */
    private var isEdit = false
    /**
     * Mentions picked from suggestions. Duplicates are skipped on add; the list is pruned to
     * mentions still in the text before each send and emptied when the whole text is cleared.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mUpdateMsgListener: UpdateMessageListener? = null
    private var mBuzzTextArray: ArrayList<String>? = null
    /**
     * Access point from the arguments; the exact value "EDIT" switches loading and sending to the
     * edit endpoints.
     */
    private var mAccessPoint: String? = null
    private var mEventTrackCategory: String? = null
    /**
     * Read from the food_drink argument, which only the second factory sets; getBoolean yields
     * false when the key is absent.
     */
    private var fromFoodDrink: Boolean? = false

    /**
     * Runs once the dialog exists, so its window can take the zoom animation, bottom gravity and
     * dismissal on outside touches.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val wmlp = dialog?.window?.attributes
        wmlp?.windowAnimations = R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // These two view models are scoped to this fragment, while SharedViewModel is scoped to
        // the hosting activity.
        mViewModel = ViewModelProvider(this).get(BuzzModel::class.java)
        mRatingViewModel = ViewModelProvider(this).get(RatingModel::class.java)
        mSharedViewModel =
            lifecycleActivity?.let { ViewModelProvider(it).get(SharedViewModel::class.java) }
        // Registering here and unregistering in onDestroy keeps the @Subscribe methods receiving
        // events for the fragment's whole life, even while its view is recreated.
        EventBus.getDefault().register(this)
        mBuzzReferenceId = arguments?.getString("buzz_referenceId") ?: ""
        mBuzzCategory = arguments?.getInt("category")
        mAccessPoint = arguments?.getString("accesspoint")
        mPosterImage = arguments?.getString("image_url")
        // Analytics category name; it stays null when there is no category.
        mEventTrackCategory =
            mBuzzCategory?.let { category -> Utils.getEventCategoryName(category) }
        mBuzzImages.clear()
        mBuzzImagesUris.clear()
        // Observers use the fragment as lifecycle owner, not its view, so they are attached once
        // per fragment instance.
        attachObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_buzz, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromFoodDrink = arguments?.getBoolean("food_drink")
        context?.let { mCtx ->
            img_buzz?.loadImg(mPosterImage ?: "", mCtx, R.drawable.ic_buzz)
        }
        // Both lists must exist before setAdapter runs and before any mention is selected; each
        // new view starts with no suggestions and no tags.
        mSearchList = ArrayList()
        mTaggedIdsList = ArrayList()

        // Only restaurant and bar buzzes carry images. Since && binds tighter than ||, this reads
        // as either of the two category checks.
        if (mBuzzCategory != null && mBuzzCategory == Utils.getCategoryInteger(Category.RESTAURANT) || mBuzzCategory != null && mBuzzCategory == Utils.getCategoryInteger(
                Category.BAR
            )
        ) {
            layout_add_image_with_recycler_buzz?.makeVisible()
        } else {
            layout_add_image_with_recycler_buzz?.makeGoneIfVisible()
        }

        Utils.showKeyboard(edittext_buzz_review)
        setListeners()
        // Lets the review field scroll its own text inside the outer scroll view; see
        // setListenerForEditTextScroll.
        nested_scrollView?.let { edittext_buzz_review?.let { it1 ->
            setListenerForEditTextScroll(
                it,
                it1
            )
        } }
        setSoftInputMode()
        // In edit mode this requests the existing buzz; its text and images arrive later through
        // responseGetBuzzDetails.
        getBuzz()
        setAdapter()
        setImagesAdapter()
    }

    /**
     * Picks the field hint by category, treating a null category as 0; categories not listed keep
     * the layout's hint.
     */
    private fun setHintOfEditTExt() {
        when (Utils.getCategory(mBuzzCategory ?: 0)) {
            Category.MOVIE -> {
                edittext_buzz_review?.hint = getString(R.string.movie_buzz_hint)
            }
            Category.SERIES -> {
                edittext_buzz_review?.hint = getString(R.string.series_rating_hint)
            }
            Category.BOOK -> {
                edittext_buzz_review?.hint = getString(R.string.book__rating_hint)
            }
            Category.RESTAURANT -> {
                edittext_buzz_review?.hint = getString(R.string.restaurant_rating_hint)
            }
            Category.BAR -> {
                edittext_buzz_review?.hint = getString(R.string.bar_rating_hint)
            }
            Category.PODCAST -> {
                edittext_buzz_review?.hint = getString(R.string.podcast_rating_hint)
            }
            else -> {}
        }
    }

    private fun setListeners() {
        imgClose?.setOnClickListener {
            dismiss()
        }
        layout_add_image_buzz?.setOnClickListener {
            // The picker opens only when checkForStoragePermission returns true; after a grant it
            // can also open from an onPermissionResult callback.
            if (checkForStoragePermission()) choosePic()
        }
        txt_edit_images_buzz_dialog?.setOnClickListener {
            if (checkForStoragePermission()) choosePic()
        }
        btn_buzz?.setOnClickListener {
            // Restores the button to enabled and opaque before the network and Utils.singleClick()
            // gates, so a rejected click leaves it usable.
            btn_buzz?.alpha = mAlphaVisible
            btn_buzz?.isEnabled = true
            btn_buzz?.isClickable = true
            if (Utils.isNetworkAvailable(buzz_root_view) && Utils.singleClick()) {
                // Progress is shown before either branch; the add, update and upload observers
                // hide it.
                showProgress()
                if (mBuzzCategory != null && mBuzzCategory == Utils.getCategoryInteger(Category.RESTAURANT) ||
                    mBuzzCategory != null && mBuzzCategory == Utils.getCategoryInteger(Category.BAR)
                ) {
                    // Outside edit mode, picked images are uploaded first, and the post is sent
                    // from the upload observer once all uploads are in. In edit mode, or with no
                    // new images to upload, the post goes straight out.
                    if (!isEdit && mBuzzImagesUris.any { needsUpload(it) }) {
                        // Cuts uploaded URLs back to the images already on the server, so a
                        // repeated attempt does not append duplicates. Example: two server images
                        // (Uri.EMPTY) plus one new pick give start index 2, so a size-3 list from
                        // an earlier try shrinks to 2 before the pick uploads again. This relies
                        // on server images coming first, as new picks are appended after them.
                        mUploadedImages.subList(
                            mBuzzImagesUris.count { !needsUpload(it) }.coerceAtMost(mUploadedImages.size),
                            mUploadedImages.size
                        ).clear()
                        // Starts one upload per pending Uri. Each result lands in the
                        // mUserImageStatus observer, which posts once the counts match.
                        for (data in mBuzzImagesUris) {
                            if (data != null && !data.toString().isNullOrEmpty()
                                && !data.toString().equals("null", true)
                            ) {
                                Log.e("apiimg", "ok")
                                mViewModel?.uploadImage(data)
                            }
                        }
                    } else {
                        hitApi()
                    }
                } else {
                    hitApi()
                }
            }
        }

        edittext_buzz_review?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(mBuzzTxt: Editable) {
                // A non-empty result means an @mention is being typed: old suggestions are cleared
                // and a search is requested, answered by the mSearchResponse observer.
                val mMentionTxt = TaggingHelper.doMentionCheck(edittext_buzz_review)

                if (!mMentionTxt.isNullOrEmpty()) {
                    recycler_view_users.makeVisible()
                    if (Utils.isNetworkAvailable(buzz_root_view)) {
                        mSearchList?.clear()
                        mRatingViewModel?.getSearchList(mMentionTxt)
                    }
                } else {
                    recycler_view_users.makeGone()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Runs before each change, so a full clear is noticed while the old text is still
                // known.
                checkIfProgrammaticallyClearedEditText(charSequence, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Send is enabled only while the text has at least one non-whitespace character.
                btn_buzz?.isEnabled = s.toString().trim().isNotEmpty()
                btn_buzz?.alpha = mAlphaVisible
            }
        })
    }

    /**
     * For a host that forwards permission results. Only request code 98 is handled: a grant opens
     * the picker, a denial shows the storage-denied toast.
     */
    fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 98) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePic()
            } else {
                showToast(lifecycleActivity?.resources?.getString(R.string.permission_denied_storage).toString())
            }
        }
    }

    /**
     * Opens the picker allowing only the slots left out of three; for example, with one image
     * picked it allows 2.
     */
    private fun choosePic() {
        val dialog = ChooseImageDialog.newInstance(3 - mBuzzImagesUris.size)
        lifecycleActivity?.supportFragmentManager?.beginTransaction()
            ?.let { dialog.show(it, ChooseImageDialog::class.java.name) }
    }

    /**
     * EventBus variant with no request code; it opens the picker on a grant and does nothing on a
     * denial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionResult(grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePic()
        }
    }

    /**
     * A camera result comes in two events: one with the file path, which is stored, and a later
     * one with an empty string. The second adds the stored file to both image lists once
     * Utils.singleClick() allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cameraImageClick(imagePath: String) {
        Log.e("Evnebs", "ok $imagePath")
        if (mImagePath == null) mImagePath = imagePath
        if (imagePath.isEmpty() && Utils.singleClick()) {
            // Adding a picture leaves edit mode, so the next send goes through the upload branch.
            if (isEdit) {
                isEdit = false
            }
            mBuzzImagesUris.add(Uri.fromFile(File(mImagePath)))
            mBuzzImages.add(Utils.getPathFromURI(context, Uri.fromFile(File(mImagePath))))
            mImagePath = null
            // Keeps the first three images: with four entries subList(3, 4) is cleared, and with
            // exactly three the range is empty.
            if (mBuzzImages.size > 2) {
                mBuzzImages.subList(3, mBuzzImages.size).clear()
                mBuzzImagesUris.subList(3, mBuzzImagesUris.size).clear()
            }
            showImagesAndHideAddImageOption()
            mAddedImagesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Gallery results from Matisse. Uris and file paths are appended in pairs so both lists keep
     * matching indexes, then trimmed to three like camera results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGalleryResult(data: Intent?) {
        if (isEdit) isEdit = false
        for (i in 0 until Matisse.obtainResult(data).size) {
            mBuzzImagesUris.add(Matisse.obtainResult(data)[i])
            mBuzzImages.add(Matisse.obtainPathResult(data)[i])
        }
        if (mBuzzImages.size > 2) {
            mBuzzImages.subList(3, mBuzzImages.size).clear()
            mBuzzImagesUris.subList(3, mBuzzImagesUris.size).clear()
        }
        Log.e("GALLERY_CASE_THREE", "$mBuzzImagesUris//$mBuzzImages")
        showImagesAndHideAddImageOption()
        mAddedImagesAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds and sends the post from the trimmed text; getTagsFromEditText runs first so only
     * mentions still in the text are sent. Called from the send button, or from the upload
     * observer once the uploads are in.
     */
    fun hitApi() {
        //check internet
        if (Utils.isNetworkAvailable(buzz_root_view)) {
            // EDIT sends an EditBuzzRequest keyed by shoutId; any other access point creates a new
            // buzz with the category as its type.
            if (mAccessPoint == "EDIT") {
                val data = edittext_buzz_review?.text.toString().trim()
                getTagsFromEditText(data)
                val request = EditBuzzRequest().apply {
                    shout = data
                    shoutId = mBuzzReferenceId
                    taggedIds = mTaggedIdsList
                    images = mUploadedImages as MutableList<String>
                }
                mViewModel?.updateBuzz(request)
            } else {
                val request = Request().apply {
                    val data = edittext_buzz_review?.text.toString().trim()
                    getTagsFromEditText(data)
                    shout = data
                    type = mBuzzCategory
                    referenceid = mBuzzReferenceId
                    tagged_ids = mTaggedIdsList
                    images = mUploadedImages
                }
                Log.e("images","$mBuzzImages// ${request.images}")
                mViewModel?.addBuzz(request)
            }
        }
    }

    /**
     * False for null, for Uri.EMPTY (whose string form is empty), and for a Uri printing as "null"
     * in any letter case. These entries count as already uploaded.
     */
    private fun needsUpload(data: Uri?): Boolean =
        data != null && !data.toString().isNullOrEmpty() && !data.toString().equals("null", true)

    /**
     * Fetches the buzz to edit, only with a network connection and the EDIT access point.
     */
    private fun getBuzz() {
        //check internet
        if (Utils.isNetworkAvailable(buzz_root_view) && mAccessPoint == "EDIT") {
            mViewModel?.getBuzz(mBuzzReferenceId ?: "")
        }
    }

    /**
     * Stores the chosen user as id plus first and last name joined with no separator; nothing is
     * added when the list already contains such an item.
     */
    private fun addMentionToInternalList(mentionItem: SuggestionsItem?, start: Int) {
        val mTaggedItem =
            TaggedIdsItem(mentionItem?.id, mentionItem?.firstName + mentionItem?.lastName)
        if (mTaggedIdsList?.contains(mTaggedItem) == false) {
            mTaggedIdsList?.add(mTaggedItem)
        }
    }

    private val onItemSelected: (SuggestionsItem?) -> Unit = {
        val cursorPosition = edittext_buzz_review.selectionEnd
        val fullEditText = edittext_buzz_review.text.toString()
        val txtBeforeCursor = fullEditText.substring(0, cursorPosition)
        val lastIndexOfAt = txtBeforeCursor.lastIndexOf("@")
        val firstName = it?.firstName?.replace(" ", "")
        val lastName = it?.lastName?.replace(" ", "")
        val fullName = firstName + lastName
        if (lastIndexOfAt != -1) {
            val endIndexPosition = lastIndexOfAt + fullName.length + 1
            edittext_buzz_review.text?.delete(lastIndexOfAt, cursorPosition)
            edittext_buzz_review.text?.insert(lastIndexOfAt, "@$fullName")
            // Switching the input type and restoring it makes the field restart its keyboard input
            // session, so the keyboard lets go of the text it was composing before the
            // replacement.
            val currentInputType = edittext_buzz_review.inputType
            edittext_buzz_review.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            edittext_buzz_review.inputType = currentInputType
            edittext_buzz_review.setSelection(endIndexPosition)
            addMentionToInternalList(it, lastIndexOfAt)
            recycler_view_users.makeGone()
        }
    }

    private fun setAdapter() {
        val lm = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        // Reverse layout fills the list from the bottom, with the first suggestion lowest.
        lm.reverseLayout = true
        recycler_view_users?.layoutManager = lm
        mSearchList?.let {
            mAdapter = MentionUserAdapter(
                it,
                lifecycleActivity!!,
                onItemSelected
            )
        }
        recycler_view_users.adapter = mAdapter
    }

    private fun attachObservers() {

        // A new buzz counts as sent only on status 1: the button is disabled, analytics fire, the
        // host is told and the dialog closes. Any other status leaves the dialog open with its
        // text.
        mViewModel?.responseAddBuzz?.observe(this, Observer {
            Log.e("BuzzResponse", it.data.toString())
            hideProgress()
            Utils.showKeyboard(edittext_buzz_review)
            if (it.status == 1) {
                btn_buzz.isEnabled = false
                sendBuzzAnalytics()
                mListener?.onDissmiss()
                dismiss()
            }
        })

        // Replaces the suggestions and refreshes the adapter. The list is hidden only when
        // suggestions is an empty list; otherwise it is shown.
        mRatingViewModel?.mSearchResponse?.observe(this, Observer {
            Log.e("SearchResponse", it.suggestions.toString())
            if (it != null && it.status == 1) {
                it.suggestions?.let { it1 ->
                    mSearchList?.clear()
                    mSearchList?.addAll(
                        it1
                    )
                }
                mAdapter?.notifyDataSetChanged()
                if (it.suggestions?.isEmpty() == true) {
                    recycler_view_users?.makeGone()
                } else {
                    recycler_view_users?.makeVisible()
                }
            }
        })

        // Same success handling as adding, plus an EditBuzzResponse event on EventBus.
        // mUpdateMsgListener also gets the final text and the uploaded image URLs.
        mViewModel?.responseUpdateBuzz?.observe(this, Observer {
            Log.e("BuzzResponse", it.data.toString())
            hideProgress()
            Utils.showKeyboard(edittext_buzz_review)
            if (it.status == 1) {
                btn_buzz.isEnabled = false
                sendBuzzAnalytics()
                mListener?.onDissmiss()
                EventBus.getDefault().post(EditBuzzResponse())
                mUpdateMsgListener?.updateMessage(
                    edittext_buzz_review?.text.toString(),
                    mUploadedImages as ArrayList<String?>
                )
                dismiss()
            }
        })

        // Loads the buzz being edited: sets the text, enters edit mode and rebuilds all three
        // image lists. Server images go into both the display and uploaded lists, with one
        // Uri.EMPTY each so indexes line up and none is uploaded again.
        mViewModel?.responseGetBuzzDetails?.observe(this, Observer {
            Log.e("BuzzResponse", it.data.toString())
            Utils.showKeyboard(edittext_buzz_review)
            if (it.status == 1) {
                edittext_buzz_review?.setText(it?.data?.shout ?: "")
                isEdit = true
                mBuzzImages.clear()
                mUploadedImages.clear()
                mBuzzImagesUris.clear()
                it.data?.images?.let { imagesList ->
                    if (imagesList.isNotEmpty()) {
                        mBuzzImages.addAll(imagesList)
                        mUploadedImages.addAll(imagesList)
                        for (element in mBuzzImages) {
                            mBuzzImagesUris.add(Uri.EMPTY)
                        }
                        showImagesAndHideAddImageOption()
                        mAddedImagesAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })

        // Errors only bring the keyboard back; no message is shown here.
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null)
                Utils.showKeyboard(edittext_buzz_review)
        })

        // Loading changes are forwarded to the host, which shows or hides progress.
        mViewModel?.isLoading()?.observe(this, Observer {
            if (it != null) {
                mListener?.showProgress(it)
            }
        })

        // Failures become a message from ApiFailureTypes, shown in a snackbar.
        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                val message = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(message)
            }
        })

        // Runs once per finished upload and appends the stored URL. When the uploaded count
        // reaches the number of image Uris, the post is sent. Example: three new picks send after
        // the third result; two server images plus one pick send after the first, since the list
        // was trimmed to 2.
        mViewModel?.mUserImageStatus?.observe(this, Observer {
            Log.e("buzzUrl12", "" + it?.firebaseStoreImage)
            hideProgress()
            val uri = it?.firebaseStoreImage
            mUploadedImages.add(uri.toString())
            showImagesAndHideAddImageOption()
            if (mUploadedImages.size == mBuzzImagesUris.size) {
                if (mBuzzCategory != null && mBuzzCategory == Utils.getCategoryInteger(Category.RESTAURANT) || mBuzzCategory != null && mBuzzCategory == Utils.getCategoryInteger(
                        Category.BAR
                    )
                ) {
                    hitApi()
                    hideProgress()
                }
            }
        })
    }

    fun setListener(listener: DialogListener) {
        this.mListener = listener
    }

    fun setListenerUpdateMessage(listener: UpdateMessageListener) {
        this.mUpdateMsgListener = listener
    }

    private fun getTagsFromEditText(txt: String) {
        val mTextWithTags: SpannableString = SpannableString(txt)
        val matcher: Matcher =
            Pattern.compile("@\\s*(\\w+)-*(\\w*)").matcher(mTextWithTags)
        val tagsFromTxt: MutableList<String> = arrayListOf()

        while (matcher.find()) {
            mTextWithTags.setSpan(
                ForegroundColorSpan(Color.parseColor("#007AFF")),
                matcher.start(),
                matcher.end(),
                0
            )
            val mTagWithAt = matcher.group(0)
            tagsFromTxt.add(mTagWithAt.replace("@", ""))
        }
        val mMarketingIdsFoundInTxt =
            mTaggedIdsList?.filter { tagsFromTxt.contains(it?.text?.replace(" ", "")) }
        mTaggedIdsList?.clear()
        mTaggedIdsList?.addAll(
            mMarketingIdsFoundInTxt ?: arrayListOf()
        )
    }

    fun checkIfProgrammaticallyClearedEditText(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        if (TaggingHelper.isNotBlank(charSequence) && start == 0 && count == charSequence.length && after == 0) {
            mTaggedIdsList?.clear()
        }
    }

    /**
     * Shown only while the root view exists, with the message allowed up to three lines.
     */
    private fun showSnackBar(message: String) {
        if (buzz_root_view != null) {
            val snackbar = Snackbar.make(buzz_root_view, message, Snackbar.LENGTH_LONG)
            val textView =
                snackbar.view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView
            textView.maxLines = 3
            context?.let { SnackbarHelper.configSnackbar(it, snackbar) }
            snackbar.show()
        }
    }

    /**
     * Touching the field asks its parent not to intercept, so drags scroll the field's text;
     * touching the scroll view lifts that again so the page scrolls. Both listeners return false,
     * leaving normal touch handling in place.
     */
    fun setListenerForEditTextScroll(scrollView: ScrollView, editText: EditText) {
        scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                editText.parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
        })
        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                editText.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
    }

    /**
     * Implemented by the host: onDissmiss after a successful add or update, and showProgress for
     * each loading change.
     */
    interface DialogListener {
        fun onDissmiss()
        fun showProgress(status: Boolean)
    }

    /**
     * Receives the edited text and the uploaded image URLs after a successful update.
     */
    interface UpdateMessageListener {
        fun updateMessage(message: String, mUploadedImages: ArrayList<String?>)
    }

    /**
     * Logs add_buzz, with the category name as mediatype when known; it runs after both adds and
     * updates.
     */
    private fun sendBuzzAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            mEventTrackCategory?.let { bundle.putString("mediatype", it) }
            Utils.logFireBaseEvents("add_buzz", bundle)
        }
    }

    /**
     * Horizontal list over mBuzzImages, with onImageCrossClick for removal. The adapter stays null
     * when there is no activity.
     */
    private fun setImagesAdapter() {
        mAddedImagesAdapter =
            lifecycleActivity?.let {
                ShowRatingDialogAddImagesAdapter(
                    it,
                    mBuzzImages,
                    onImageCrossClick
                )
            }

        val layoutManager =
            LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)

        recycler_added_images_buzz_dialog?.layoutManager = layoutManager
        recycler_added_images_buzz_dialog?.adapter = mAddedImagesAdapter
    }

    /**
     * Removes the image at position from all three lists, guarding each by its size because
     * mUploadedImages can be shorter before uploads finish. Then it switches between the add-image
     * prompt and the image list.
     */
    private val onImageCrossClick: (position: Int) -> Unit = {
        if (it >= 0) {
            mBuzzImages.removeAt(it)

            if (it < mUploadedImages.size) {
                mUploadedImages.removeAt(it)
            }

            if (it < mBuzzImagesUris.size) {
                mBuzzImagesUris.removeAt(it)
            }
            mAddedImagesAdapter?.notifyDataSetChanged()
        }

        if (mBuzzImages.size == 0) {
            showAddImageOptionAndHideImages()
        } else {
            showImagesAndHideAddImageOption()
        }
    }

    /**
     * Brings back the empty add-image prompt after the last image is removed.
     */
    private fun showAddImageOptionAndHideImages() {
        layout_add_image_with_recycler_buzz?.makeVisible()
        layout_add_image_buzz?.makeVisible()
        recycler_added_images_buzz_dialog?.makeGone()
        txt_edit_images_buzz_dialog?.makeGone()
    }

    /**
     * Shows the image list when there are images. The edit-images text hides at three images,
     * where choosePic would allow none.
     */
    private fun showImagesAndHideAddImageOption() {
        if (mBuzzImages.size != 0) {
            layout_add_image_with_recycler_buzz?.makeVisible()
            layout_add_image_buzz?.makeGone()
            recycler_added_images_buzz_dialog?.makeVisible()
        }

        if (mBuzzImages.size == 3) {
            txt_edit_images_buzz_dialog?.makeGoneIfVisible()
        } else {
            txt_edit_images_buzz_dialog?.makeVisible()
        }
    }

    companion object {
        /**
         * Builds the dialog with its arguments. A null category is stored as 0, and actionPoint
         * "EDIT" opens it in edit mode.
         */
        fun newBuzzInstance(
            referenceId: String?,
            category: Int?,
            actionPoint: String,
            imageUrl: String?
        ): ShowBuzzDialog {
            val args = Bundle()
            args.putString("buzz_referenceId", referenceId)
            args.putInt("category", category ?: 0)
            args.putString("accesspoint", actionPoint)
            args.putString("image_url", imageUrl)

            val fragment = ShowBuzzDialog()
            fragment.arguments = args
            return fragment
        }

        //Overloaded
        fun newBuzzInstance(
            referenceId: String?,
            category: Int?,
            actionPoint: String,
            imageUrl: String?,
            fromFoodDrink: Boolean
        ): ShowBuzzDialog {
            // Same arguments as the first factory, plus the food_drink flag.
            val args = Bundle()
            args.putString("buzz_referenceId", referenceId)
            args.putInt("category", category ?: 0)
            args.putString("accesspoint", actionPoint)
            args.putString("image_url", imageUrl)
            args.putBoolean("food_drink", fromFoodDrink)

            val fragment = ShowBuzzDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
