/*
 * A bottom-anchored dialog in which the user writes a new buzz for a reference item or edits an
 * existing one, with @-mention suggestions while typing. The companion factory packs the reference
 * id, category, access point and image URL into arguments, which onCreate reads before attaching
 * LiveData observers; onViewCreated then wires the views and, in edit mode, asks BuzzModel for the
 * current text. Typing after an @ sends a search through RatingModel, whose results refill
 * mSearchList for the mention RecyclerView, and picking a suggestion rewrites the text and records
 * a TaggedIdsItem. On submit, tags no longer present in the text are dropped before addBuzz or
 * updateBuzz is called, and the success observers log analytics, notify the listeners and dismiss.
 */
package com.drarorex.dialog.superHeroDailogs

import android.graphics.Color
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
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.MentionUserAdapter
import com.drarorex.data.SharedViewModel
import com.drarorex.data.buzz.addBuzz.Request
import com.drarorex.data.buzz.editBuzz.EditBuzzRequest
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.ui.buzz.BuzzModel
import com.drarorex.ui.rating.RatingModel
import com.drarorex.utils.Category
import com.drarorex.utils.TaggingHelper
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SnackbarHelper
import com.google.android.material.snackbar.Snackbar

import java.util.regex.Pattern

import kotlinx.coroutines.launch

@Suppress("NAME_SHADOWING")
class ShowSuperHeroCommentDialog : BaseDialogFragment() {

    private var mViewModel: BuzzModel? = null
    private var mRatingViewModel: RatingModel? = null
    private var mSharedViewModel: SharedViewModel? = null
    /**
     * Mentions chosen from the suggestion list, sent as tagged ids with the buzz; created in
     * onViewCreated, pruned to names still in the text before each submit, and emptied when the
     * whole text is cleared.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    /**
     * Suggestion rows shown by the mention adapter; the same instance is handed to the adapter in
     * setAdapter and is cleared and refilled in place, followed by notifyDataSetChanged.
     */
    private var mSearchList: MutableList<Any?>? = null
    private var mBuzzTextArray: ArrayList<String>? = null
    private var mAlphaVisible: Float = 1f
    private var mNotRatedAlpha: Float = 0.5f
    /**
     * "EDIT" selects edit mode, which fetches the existing text on open and submits through
     * updateBuzz; any other value, including null, posts a new buzz through addBuzz.
     */
    private var mAccessPoint: String? = null
    private var mPosterImage: String? = null
    private var mAdapter: MentionUserAdapter? = null
    private var mBuzzReferenceId: String? = null
    private var mEventTrackCategory: String? = null
    private var mListener: DialogListener? = null
    private var mUpdateMsgListener: UpdateMessageListener? = null
    private var mBuzzCategory: Int? = null

    companion object {
        /**
         * The keys written here are the ones onCreate reads back; category is put only when
         * non-null.
         */
        fun showSuperHeroCommentDialog(referenceId: String?, category: Int?, actionPoint: String, imageUrl: String?): ShowSuperHeroCommentDialog {
            val args = Bundle()
            args.putString("buzz_referenceId", referenceId)
            category?.let { args.putInt("category", it) }
            args.putString("accesspoint", actionPoint)
            args.putString("image_url", imageUrl)
            val fragment = ShowSuperHeroCommentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        mViewModel = ViewModelProvider(this).get(BuzzModel::class.java)
        mRatingViewModel = ViewModelProvider(this).get(RatingModel::class.java)
        val lifecycleActivity = lifecycleActivity
        if (lifecycleActivity != null) {
            mSharedViewModel = ViewModelProvider(lifecycleActivity).get(SharedViewModel::class.java)
        }
        // Falls back to an empty string, so later requests never carry a null reference id from
        // here.
        mBuzzReferenceId = arguments?.getString("buzz_referenceId") ?: ""
        // Bundle.getInt returns 0 for a missing key, so with arguments present mBuzzCategory is 0
        // rather than null when no category was passed.
        this.mBuzzCategory = arguments?.getInt("category")
        this.mAccessPoint = arguments?.getString("accesspoint")
        this.mPosterImage = arguments?.getString("image_url")
        this.mEventTrackCategory = mBuzzCategory?.let { Utils.getEventCategoryName(it) }
        // Observers use the fragment as lifecycle owner and are attached before any view exists;
        // each looks views up through view?, so UI work is skipped when there is no view.
        attachObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_comment_on_commentsuperhero, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { view.findViewById<AppCompatImageView>(R.id.img_buzz)?.loadImg(this.mPosterImage
                ?: "", it, R.drawable.ic_buzz) }
        // Both lists must exist before setAdapter, which runs last below and hands mSearchList to
        // the adapter.
        this.mSearchList = ArrayList()
        this.mTaggedIdsList = ArrayList()
        Utils.showKeyboard(view.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review))
        setListeners()
        setListenerForEditTextScroll(view.findViewById(R.id.nested_scrollView), view.findViewById(R.id.edittext_buzz_review))
        setSoftInputMode()
        // Only fetches when mAccessPoint is "EDIT"; the result is written into the edit text by
        // the responseGetBuzzDetails observer.
        getBuzz()
        setAdapter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(true)
        // Bottom gravity keeps the dialog along the lower screen edge, next to the keyboard shown
        // in onViewCreated.
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Picks a category-specific hint from Utils.getCategory; a null category is looked up as 0,
     * and categories outside these six keep the layout's own hint.
     */
    private fun setHintOfEditTExt() {
        when (Utils.getCategory(mBuzzCategory ?: 0)) {
            Category.MOVIE -> {
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.hint = getString(R.string.movie_buzz_hint)
            }
            Category.SERIES -> {
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.hint = getString(R.string.series_rating_hint)
            }
            Category.BOOK -> {
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.hint = getString(R.string.book__rating_hint)
            }
            Category.RESTAURANT -> {
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.hint = getString(R.string.restaurant_rating_hint)
            }
            Category.BAR -> {
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.hint = getString(R.string.bar_rating_hint)
            }
            Category.PODCAST -> {
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.hint = getString(R.string.podcast_rating_hint)
            }
            else -> {
            }
        }
    }

    private fun setListeners() {
        view?.findViewById<AppCompatImageView>(R.id.imgClose)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.setOnClickListener {
            // The button is forced back to full alpha and enabled on every click; hitApi itself
            // does nothing when no network is available.
            view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.alpha = mAlphaVisible
            view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.isEnabled = true
            view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.isClickable = true
            hitApi()
        }

        view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A non-empty result from TaggingHelper.doMentionCheck shows the suggestion list
                // and starts a search with it; the old suggestions are cleared first so stale
                // names are not offered while the new search runs.
                val stringToMatchPattern = view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.let { TaggingHelper.doMentionCheck(it) }
                if (!stringToMatchPattern.isNullOrEmpty()) {
                    view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.makeVisible()
                    if (Utils.isNetworkAvailable(view?.findViewById<View>(R.id.buzz_root_view))) {
                        mSearchList?.clear()
                        mAdapter?.notifyDataSetChanged()
                        mRatingViewModel?.getSearchList(stringToMatchPattern)
                    }
                } else {
                    view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.makeGone()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // Runs before the change is applied, while the old text and its length are still
                // known.
                checkIfProgrammaticallyClearedEditText(charSequence, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Enables submit only for non-blank text, so "   " leaves it disabled while "a "
                // enables it.
                view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.isEnabled = s.toString().trim().isNotEmpty()
                view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.alpha = mAlphaVisible
            }
        })
    }

    fun hitApi() {
        if (Utils.isNetworkAvailable(view?.findViewById<View>(R.id.buzz_root_view))) {
            // The shout is trimmed and tags are pruned against it in both branches before the
            // request is built, so only mentions still present in the submitted text are sent.
            val isEdit: Boolean = mAccessPoint == "EDIT"

            if (isEdit) {
                val shout = view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.text.toString().trim()
                getTagsFromEditText(shout)
                val editBuzzRequest = EditBuzzRequest()
                editBuzzRequest.shout = shout
                editBuzzRequest.shoutId = mBuzzReferenceId
                editBuzzRequest.taggedIds = mTaggedIdsList
                mViewModel?.updateBuzz(editBuzzRequest)
            } else {
                val request = Request()
                val shout = view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.text.toString().trim()
                getTagsFromEditText(shout)

                request.shout = shout
                request.type = mBuzzCategory
                request.referenceid = mBuzzReferenceId
                request.tagged_ids = mTaggedIdsList
                mViewModel?.addBuzz(request)
            }
        }
    }

    /**
     * Runs once from onViewCreated; in add mode there is nothing to load.
     */
    private fun getBuzz() {
        if (Utils.isNetworkAvailable(view?.findViewById<View>(R.id.buzz_root_view))) {
            if (mAccessPoint == "EDIT")
                mViewModel?.getBuzz(mBuzzReferenceId ?: "")
        }
    }

    private val onItemSelected: (SuggestionsItem?) -> Unit = onItemSelected@{ mentionItem ->
        val selectionEnd = view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.selectionEnd
        val editedMessage = view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.text.toString().substring(0, selectionEnd
                ?: 0)
        val mentionIndex = editedMessage.lastIndexOf("@")
        val userFullName = "${mentionItem?.firstName?.replace(" ", "")}${mentionItem?.lastName?.replace(" ", "")}"
        // With no @ before the cursor there is nothing to replace, so the text and tag list stay
        // unchanged.
        if (mentionIndex == -1)
            return@onItemSelected
        val mentionEndIndex = mentionIndex + userFullName.length + 1
        view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.text?.delete(mentionIndex, selectionEnd
                ?: 0)
        view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.text?.insert(mentionIndex, "@" + userFullName)

        val inputType = view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.inputType
        view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The input type read above is restored after the temporary switch, or 0 if it could not
        // be read.
        view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.inputType = inputType ?: 0
        view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.setSelection(mentionEndIndex)

        // The text edits above run the TextWatcher, which can make the list visible again; hiding
        // the list last leaves it closed after a selection.
        addMentionToInternalList(mentionItem, mentionIndex)
        view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.makeGone()
    }

    private fun addMentionToInternalList(mentionItem: SuggestionsItem?, mentionIndex: Int) {
        val text = StringBuilder()
        text.append(mentionItem?.firstName)
        text.append(mentionItem?.lastName)
        val taggedIdsItem = TaggedIdsItem(id = mentionItem?.id, text = text.toString())
        if (mTaggedIdsList?.contains(taggedIdsItem) == false) {
            mTaggedIdsList?.add(taggedIdsItem)
        }
    }

    private fun setAdapter() {
        val layoutManagers = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        // With reverseLayout the first suggestion is drawn at the bottom of the list, nearest the
        // text being typed.
        layoutManagers.reverseLayout = true
        view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.layoutManager = layoutManagers
        // The !! throws if the fragment is not attached to an activity when the view is created.
        mAdapter = MentionUserAdapter(mSearchList, lifecycleActivity!!, onItemSelected)
        view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.adapter = mAdapter
    }

    private fun attachObservers() {
        mViewModel?.responseAddBuzz?.observe(this) { response ->
            Log.e("BuzzResponse", response.data.toString())
            view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.let { Utils.showKeyboard(it) }
            // Only status 1 counts as success; other statuses leave the dialog open with the
            // keyboard shown.
            if (response.status == 1) {
                view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.isEnabled = false
                sendBuzzAnalytics()
                Toast.makeText(lifecycleActivity, R.string.buzz_given_message, Toast.LENGTH_SHORT).show()
                mListener?.onDissmiss()
                dismiss()
            }
        }

        mRatingViewModel?.mSearchResponse?.observe(this) { response ->
            Log.e("SearchResponse", response.suggestions.toString())
            // Results are applied only for status 1; null suggestions keep the current rows, and
            // an empty list hides the RecyclerView.
            if (response?.status == 1) {
                response.suggestions?.let {
                    mSearchList?.clear()
                    mSearchList?.addAll(it)
                }
                mAdapter?.notifyDataSetChanged()
                if (response.suggestions?.isEmpty() == true) {
                    view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.makeGone()
                } else
                    view?.findViewById<RecyclerView>(R.id.recycler_view_users)?.makeVisible()

            }
        }

        mViewModel?.responseUpdateBuzz?.observe(this) { response ->
            Log.e("BuzzResponse", response.data.toString())
            view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.let { Utils.showKeyboard(it) }
            if (response.status == 1) {
                view?.findViewById<SfuiRegularButton>(R.id.btn_buzz)?.isEnabled = false
                sendBuzzAnalytics()
                Toast.makeText(lifecycleActivity, R.string.buzz_given_message, Toast.LENGTH_SHORT).show()
                mListener?.onDissmiss()
                // Passes the edit text's current contents to the update listener before dismiss.
                mUpdateMsgListener?.updateMessage(view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.text.toString())
                dismiss()
            }
        }

        mViewModel?.responseGetBuzzDetails?.observe(this) { response ->
            Log.e("BuzzResponse", response.data.toString())
            view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.let { Utils.showKeyboard(it) }
            if (response.status == 1) {
                // Puts the fetched shout into the edit text, or an empty string when it is null;
                // this runs the TextWatcher like typed input.
                response.data?.shout.let {
                    view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.setText(it ?: "")
                }
            }
        }

        // API error messages appear as a snackbar, and the keyboard is shown again so the user can
        // retry.
        mViewModel?.apiError?.observe(this) { messgage ->
            messgage?.let {
                showSnackBar(it.toString())
                view?.findViewById<SfuiRegularEditText>(R.id.edittext_buzz_review)?.let { Utils.showKeyboard(it) }
            }
        }
        mViewModel?.isLoading?.observe(this) {
            // Loading state goes only to the DialogListener; nothing shows progress if no listener
            // was set.
            it?.let { mListener?.showProgress(it) }
        }
        mViewModel?.onFailure?.observe(this) {
            it?.let {
                // Failure values are turned into user-facing text by ApiFailureTypes before
                // showing the snackbar.
                val apiFailureTypes = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(apiFailureTypes)
            }
        }
    }

    /**
     * The host sets this listener, which receives the dismiss callback on successful add or update
     * and the progress state.
     */
    fun setListener(listener: DialogListener) {
        mListener = listener
    }

    fun setListenerUpdateMessage(listener: UpdateMessageListener) {
        mUpdateMsgListener = listener
    }

    interface DialogListener {
        fun onDissmiss()
        fun showProgress(status: Boolean)
    }

    interface UpdateMessageListener {
        fun updateMessage(message: String)
    }

    private fun getTagsFromEditText(txt: String) {
        val spannableString = SpannableString(txt)
        val pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
        val matcher = pattern.matcher(spannableString)
        val tags: ArrayList<String> = ArrayList()
        while (matcher.find()) {
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#007AFF")),
                    matcher.start(),
                    matcher.end(),
                    0)
            val foundTag = matcher.group(0)
            tags.add(foundTag.replace("@", ""))
        }
        val filteredTaggedIds = mTaggedIdsList?.filter { taggedIdsItem -> tags.contains(taggedIdsItem.text?.replace(" ", "")) }
        mTaggedIdsList?.clear()
        mTaggedIdsList?.addAll(filteredTaggedIds ?: listOf())
    }

    /**
     * Matches a change that removes every character of non-blank text and inserts nothing, such as
     * setText("") or deleting a full selection. Example: old text "Hi" gives start 0, count 2,
     * after 0, so all mentions are forgotten; replacing it with non-empty text has after > 0 and
     * keeps them.
     */
    fun checkIfProgrammaticallyClearedEditText(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        if (TaggingHelper.isNotBlank(charSequence) && start == 0 && count == charSequence.length && after == 0) {
            mTaggedIdsList?.clear()
        }
    }

    private fun showSnackBar(apiFailureTypes: String) {
        view?.findViewById<ConstraintLayout>(R.id.buzz_root_view)?.let {
            val snackbar = Snackbar.make(it, apiFailureTypes, Snackbar.LENGTH_LONG)
            val tvMessage = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            // Allows up to three lines so longer failure messages are not cut to one line.
            tvMessage.maxLines = 3
            context?.let { _context -> SnackbarHelper.configSnackbar(_context, snackbar) }
            snackbar.show()
        }
    }

    /**
     * Touching the edit text asks its parent not to intercept touches, so the field can scroll its
     * own content; touching the scroll view allows interception again. Both handlers return false,
     * so normal touch handling still runs.
     */
    fun setListenerForEditTextScroll(scrollView: ScrollView, editText: EditText) {
        scrollView.setOnTouchListener { v, event ->
            editText.parent.requestDisallowInterceptTouchEvent(false)
            false
        }

        editText.setOnTouchListener { v, event ->
            editText.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
    }

    /**
     * Logs "add_buzz" for both new and edited buzzes, adding "mediatype" only when a category name
     * was derived in onCreate.
     */
    private fun sendBuzzAnalytics() {
        val bundle = Bundle()
        mEventTrackCategory?.let {
            bundle.putString("mediatype", it)
        }
        lifecycleScope.launch { Utils.logFireBaseEvents("add_buzz", bundle) }
    }
}
