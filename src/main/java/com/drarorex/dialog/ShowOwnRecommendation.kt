/*
 * Shows, in a bottom-anchored dialog, the user's own rating or buzz post with its profile picture,
 * date, text, rating count or buzz icon, and an image carousel. Edit and delete are offered
 * through EditDeleteDialog. A confirmed delete goes to RatingModel, and its LiveData results post
 * EventBus updates, notify the listener and dismiss. The mode is picked once from the "For_BUZZ"
 * argument: only the exact value "For_BUZZ" selects buzz mode, and anything else, including the
 * argument being absent, gives rating mode.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.drarorex.R
import com.drarorex.adapter.CommentsRBImageSlider
import com.drarorex.data.OwnReview
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzRequest
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.rating.deleterating.DeleteRatingRequest
import com.drarorex.dialog.buzzDialog.ShowBuzzDialog
import com.drarorex.ui.rating.RatingModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.ScrollingLinearLayoutManager
import kotlinx.android.synthetic.main.dialog_show_own_review.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowOwnRecommendation : BaseDialogFragment() {
    private val TAG = javaClass.simpleName
    private var mTitle: String? = null
    /**
     * Created in onCreate before any view exists, so the observers hang on the fragment's own
     * lifecycle rather than the view's.
     */
    private var mViewModel: RatingModel? = null
    private var mReviewData: UpdateReview? = null
    private var mOwnReview: OwnReview? = null
    /**
     * Set through the public setListener. Only the buzz paths use it: buzz edit calls update, and
     * a successful buzz delete calls delete.
     */
    private var mListener: DialogListener? = null
    private var mCallFor: String? = null
    private var mShoutID: String? = null
    private var mPosterImage: String? = null
    /**
     * Assigned a fresh ArrayList in init. The adapter keeps this same list, so later clear/addAll
     * calls followed by notifyDataSetChanged change the carousel without rebuilding the adapter.
     */
    private var mImagesList: MutableList<String>? = null
    private var mAdapter: CommentsRBImageSlider? = null
    /**
     * Read with getInt in init, which returns 0 when the key is missing. So after init this is
     * never null, and the one-argument newInstance yields 0.
     */
    private var mCategory: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
        // Registration pairs with unregister in onDestroy, so updateRating receives events for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProvider(this)[RatingModel::class.java]
        // Observers are attached here, once per fragment instance, not in onViewCreated, so they
        // are not duplicated when the view is recreated.
        attachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_show_own_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must come first: it creates the list and adapter and fills the views from arguments
        // before the click handlers are wired.
        init()
        setSoftInputMode()
        setListener()
    }

    private fun setImagesAdapter() {
        if (mImagesList != null) {
            // The cast succeeds because init always supplies an ArrayList. The list is empty at
            // this point and is filled later by setData.
            mAdapter = CommentsRBImageSlider(mImagesList as ArrayList<String>?, onImagesClick)
        }
        val layoutManager =
            ScrollingLinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        recycler_own_images?.layoutManager = layoutManager
        recycler_own_images?.adapter = mAdapter
        // The indicator is attached before the snap helper. PagerSnapHelper then makes each fling
        // settle on exactly one image.
        bubble_indicator_own_images?.attachToRecyclerView(recycler_own_images)
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recycler_own_images)
    }

    fun setListener(listener: DialogListener) {
        mListener = listener
    }

    /**
     * Private overload that wires the edit and close icons. It is unrelated to the public
     * setListener(DialogListener).
     */
    private fun setListener() {
        img_edit?.setOnClickListener {
            val dialog = EditDeleteDialog.newInstance()
            val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
            if (ft != null) {
                dialog.show(ft, EditDeleteDialog::class.java.name)
                dialog.setCallBackListener(object : EditDeleteDialog.OnActionListener {
                    override fun onDelete() {
                        // Both branches show the same confirmation and differ only in message
                        // text. The actual delete is decided again inside onConfirmed.
                        if (mCallFor == "For_BUZZ") {
                            Utils.showAlertDialog(
                                lifecycleActivity,
                                getString(R.string.app_name),
                                getString(R.string.delete_comment),
                                onConfirmed,
                                null
                            )
                        } else {
                            Utils.showAlertDialog(
                                lifecycleActivity,
                                getString(R.string.app_name),
                                getString(R.string.delete_rating),
                                onConfirmed,
                                null
                            )
                        }
                    }

                    override fun onEdit() {
                        if (mCallFor == "For_BUZZ") {
                            showBuzzDialog()
                        } else {
                            showRatingDialog()
                        }
                    }
                })
            }
        }
        img_close.setOnClickListener { dismiss() }
    }

    /**
     * Runs only after the user confirms. With no network it does nothing and shows no message.
     * Results arrive through the observers in attachObserver.
     */
    val onConfirmed: () -> Unit = {
        if (Utils.isNetworkAvailable(root_view)) {
            if (mCallFor == "For_BUZZ") {
                val request = DeleteBuzzRequest()
                request.shoutId = mShoutID
                mViewModel?.deleteBuzz(request)
            } else {
                val request = DeleteRatingRequest()
                // The rating is identified by the review's category and referenceId. If mOwnReview
                // is null, both request fields stay null.
                request.type = mOwnReview?.category
                request.referenceid = mOwnReview?.referenceId
                mViewModel?.deleteRating(request)
            }
        }
    }

    private fun showRatingDialog() {
        // Missing review fields fall back to "" and 0. Only the image list comes back through the
        // callback below, so the text and rating shown here change only through updateRating
        // events.
        val dialog = ShowRatingDialog.newInstance(
            mOwnReview?.referenceId ?: "", mOwnReview?.category ?: 0,
            mReviewData, "", mPosterImage, true, mTitle ?: "", false
        )
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            dialog.show(ft, ShowRatingDialog::class.java.name)
            dialog.setListenerImagesUpdate(object : ShowRatingDialog.ImageUpdatedOnRate {
                override fun onDismiss(mListOfImages: ArrayList<String>) {
                    Log.e("LIST_OF_IMAGES_1", mListOfImages.toString())
                    // Replaces the carousel contents in place rather than appending, so images
                    // deleted in the edit dialog disappear here too.
                    mImagesList?.clear()
                    mImagesList?.addAll(mListOfImages)
                    mAdapter?.notifyDataSetChanged()
                    showHideImagesLayout(mImagesList as ArrayList<String>?)
                }
            })
        }
    }

    private fun showBuzzDialog() {
        // "EDIT" opens the buzz dialog on the existing shout given by mShoutID, which is "" when
        // no ID was passed.
        val dialog =
            ShowBuzzDialog.newBuzzInstance(mShoutID, mCategory ?: 0, "EDIT", mPosterImage)
        val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        if (ft != null) {
            dialog.show(ft, ShowBuzzDialog::class.java.name)
            dialog.setListenerUpdateMessage(object : ShowBuzzDialog.UpdateMessageListener {
                override fun updateMessage(message: String, mListOfImages: ArrayList<String?>) {
                    text_own_message?.text = message
                    Log.e("LIST_OF_IMAGES_2", mListOfImages.toString())
                    mImagesList?.clear()
                    // Nulls from the edit dialog are dropped. For example, ["a", null, "b"]
                    // becomes ["a", "b"], which shows the indicator because size is 2.
                    mImagesList?.addAll(mListOfImages.filterNotNull())
                    mAdapter?.notifyDataSetChanged()
                    showHideImagesLayout(mImagesList as ArrayList<String>)
                    // Passes the edited text to whoever opened this dialog so it can refresh its
                    // own copy.
                    mListener?.update(message)
                }
            })
        }
    }

    private fun init() {
        mImagesList = ArrayList()
        setImagesAdapter()

        arguments?.let {
            mOwnReview = it.getParcelable("data")
            mReviewData = it.getParcelable<Parcelable>("user_review_data") as? UpdateReview
            // The key doubles as the mode value: only callers of the longer newInstance that pass
            // "For_BUZZ" get buzz mode.
            mCallFor = it.getString("For_BUZZ") ?: "For_Rating"
            mShoutID = it.getString("SHOUT_ID") ?: ""
            mCategory = it.getInt("category")
            mPosterImage = it.getString("image_url")
            mTitle = it.getString("TITLE")
            Log.e(
                "ShowOneReco",
                "call FOr " + mCallFor + " ==> shouID " + mOwnReview?.review + "  == > "
            )
            // setData runs only when arguments exist. Without them, the views keep their layout
            // defaults and the image list stays empty.
            setData(mOwnReview)
        }
    }

    private fun setData(result: OwnReview?) {
        loadImageOnProfile(
            img_rating_profile,
            result?.profilePic ?: "",
            lifecycleActivity
        )

        text_own_review_time?.text = Utils.getDateFromUtc(result?.time, "d MMM, yyyy")

        if (mCallFor == "For_BUZZ") {
            image_rating.makeGone()
            text_own_rating_count.makeGone()
            image_buzz.makeVisible()
        } else {
            image_rating.makeVisible()
            text_own_rating_count.makeVisible()
            image_buzz.makeGone()
        }
        // Only a non-null empty string gets the placeholder. A null review reaches the else branch
        // and sets the text to null, which leaves it blank.
        if (result?.review?.isEmpty() == true) {
            text_own_message.text = getString(R.string.no_review_provided)
        } else {
            text_own_message.text = result?.review
        }
        setRating(result?.ownRating ?: 0)

        // The images section is only offered for bars and movies
        val barKey = Utils.getCategoryInteger(Category.BAR)
        val movieKey = Utils.getCategoryInteger(Category.MOVIE)
        // Hides the section unless mCategory equals the bar or movie key. The uploaded-image check
        // below then sets the final visibility whatever this branch chose.
        if ((mCategory == null || mCategory != barKey) && (mCategory == null || mCategory != movieKey)) {
            constraint_layout_own_images?.makeGoneIfVisible()
        } else {
            constraint_layout_own_images?.makeVisibleIfNot()
        }

        val listOfImages = result?.uploadedImages
        Log.e("LIST_FOR", listOfImages.toString())
        if (listOfImages != null && listOfImages.isNotEmpty()) {
            constraint_layout_own_images?.makeVisibleIfNot()
            // Appends to the list shared with the adapter, which is still empty from init at this
            // point.
            mImagesList?.addAll(listOfImages)
            mAdapter?.notifyDataSetChanged()
            // One image needs no page indicator. Two or more show both the carousel and the
            // indicator, matching showHideImagesLayout.
            if (listOfImages.size == 1) {
                recycler_own_images?.makeVisibleIfNot()
                bubble_indicator_own_images_layout?.makeGoneIfVisible()
            } else if (listOfImages.size > 1) {
                recycler_own_images?.makeVisibleIfNot()
                bubble_indicator_own_images_layout?.makeVisibleIfNot()
            }
        } else {
            constraint_layout_own_images?.makeGoneIfVisible()
        }
    }

    private fun setRating(rating: Int) {
        text_own_rating_count.text = rating.toString()
    }

    private fun attachObserver() {
        // Only status 1 counts as success. Any other status leaves the dialog open with nothing
        // shown.
        mViewModel?.responseRatingDeleted?.observe(this, Observer { result ->
            result?.let {
                if (it.status == 1) {
                    updateRatingToDetailsScreen()
                    // Both EventBus events are posted before dismiss, while this instance is still
                    // registered. Its own updateRating ignores the DELETED event because it acts
                    // only on UPDATED.
                    updateReveiwAndBookmarkData()
                    dismiss()
                }
            }
        })

        mViewModel?.responseBuzzDeleted?.observe(this, Observer { result ->
            result?.let {
                if (it.status == 1) {
                    updateRatingToDetailsScreen()
                    updateReveiwAndBookmarkData()
                    // Only the buzz path tells the listener; a rating delete reports itself solely
                    // through the EventBus events.
                    mListener?.delete()
                    dismiss()
                }
            }
        })

        // Any non-null API error message closes the dialog without displaying the message.
        mViewModel?.apiError?.observe(this, Observer { msg -> msg?.let { dismiss() } })
        // The loading state is not shown by this dialog
        mViewModel?.isLoading()?.observe(this, Observer<Boolean> { })
        mViewModel?.onFailure?.observe(this, Observer { t ->
            t?.let {
                // Converts the failure into a user-facing message. It is shown on root_view before
                // dismiss removes the dialog.
                val message =
                    ApiFailureTypes().getFailureMessage(t, lifecycleActivity)
                showSnackBar(message, root_view)
                dismiss()
            }
        })
    }

    private fun updateRatingToDetailsScreen() {
        // Sent as a deletion notice: actionType DELETED with rating 0, empty message and no tagged
        // IDs, for screens that subscribe to UpdateReview.
        val updateRatingToDetailsScreen = UpdateReview()
        updateRatingToDetailsScreen.rating = 0
        updateRatingToDetailsScreen.actionType = Constants.ActionType.DELETED
        updateRatingToDetailsScreen.message = ""
        updateRatingToDetailsScreen.taggedIds = ArrayList()
        EventBus.getDefault().post(updateRatingToDetailsScreen)
    }

    private fun updateReveiwAndBookmarkData() {
        // Reports the removed review with rating 0 and an empty message to subscribers of
        // ReviewBookmarkCountManage.
        val pref = ReviewBookmarkCountManage()
        pref.setType(ReveiwBookmarActionType.REVIEWDELETED)
        pref.setRating(0)
        pref.setMessage("")
        EventBus.getDefault().post(pref)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it writes to views. Only UPDATED events change anything
     * here; for example, a DELETED event posted by this dialog is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRating(updateReview: UpdateReview) {
        if (updateReview.actionType == Constants.ActionType.UPDATED) {
            // Null or empty message shows the placeholder, unlike setData, where a null review
            // leaves the text blank.
            if (updateReview.message.isNullOrEmpty()) {
                text_own_message.text = getString(R.string.no_review_provided)
            } else {
                text_own_message.text = updateReview.message
            }
            setRating(updateReview.rating)
        }
    }

    /**
     * Implemented by the opener. It is invoked only from the buzz edit and buzz delete paths.
     */
    interface DialogListener {
        fun delete()
        fun update(data: String)
    }

    // Image clicks are not handled in this dialog
    private val onImagesClick: (List<String>, Int) -> Unit = { url, mCurrentPoisation ->

    }

    /**
     * Re-applies the visibility rules after an edit: empty or null hides the whole section, one
     * image hides the indicator, and two or more show it.
     */
    private fun showHideImagesLayout(mListOfImages: ArrayList<String>?) {
        if (mListOfImages != null && mListOfImages.isNotEmpty()) {
            constraint_layout_own_images?.makeVisibleIfNot()
            if (mListOfImages.size == 1) {
                recycler_own_images?.makeVisibleIfNot()
                bubble_indicator_own_images_layout?.makeGoneIfVisible()
            } else if (mListOfImages.size > 1) {
                recycler_own_images?.makeVisibleIfNot()
                bubble_indicator_own_images_layout?.makeVisibleIfNot()
            }
        } else {
            constraint_layout_own_images?.makeGoneIfVisible()
        }
    }

    companion object {

        /**
         * Sets neither mode nor category, so the dialog opens in rating mode with category 0 and a
         * null title and image.
         */
        fun newInstance(mOwnReview: OwnReview?, mUserRating: UpdateReview?): ShowOwnRecommendation {
            val mBundle = Bundle()
            mBundle.putParcelable("data", mOwnReview)
            mBundle.putParcelable("user_review_data", mUserRating)
            val args = ShowOwnRecommendation()
            args.arguments = mBundle
            return args
        }

        /**
         * Full variant. callFor must be exactly "For_BUZZ" for buzz mode, and shoutID is what
         * delete and edit use in that mode.
         */
        fun newInstance(
            mOwnReview: OwnReview?,
            mUserRating: UpdateReview?,
            callFor: String,
            shoutID: String,
            category: Int,
            imageUrl: String?,
            mTitle: String?
        ): ShowOwnRecommendation {
            val mBundle = Bundle()
            mBundle.putParcelable("data", mOwnReview)
            mBundle.putParcelable("user_review_data", mUserRating)
            mBundle.putString("For_BUZZ", callFor)
            mBundle.putString("SHOUT_ID", shoutID)
            mBundle.putInt("category", category)
            mBundle.putString("image_url", imageUrl)
            mBundle.putString("TITLE", mTitle)
            val args = ShowOwnRecommendation()
            args.arguments = mBundle
            return args
        }
    }

}
