/*
 * Shows a five-level rating picker with a review box for one item named by the fragment arguments,
 * loads any rating already stored for it, and submits the choice as a new or an updated rating.
 * onCreate obtains the view model and registers every observer before a view exists. onViewCreated
 * wires the click listeners and then requests the stored rating. The mRatingStatus flag, set when
 * that load succeeds, decides whether the rate button saves or updates. Each successful save,
 * update or delete posts an UpdateReview event on the default EventBus with the current rating and
 * review text.
 */
package com.drarorex.ui.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.android.synthetic.main.fragment_rating.*
import org.greenrobot.eventbus.EventBus

class RatingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in onCreate; every call goes through ?. so nothing is requested or observed if it is
     * null.
     */
    private var mViewModel: RatingModel? = null
    /**
     * Read from the "referenceId" argument in hitApi, falling back to "" when the argument is
     * absent, so the !! below does not throw.
     */
    private var mReferenceId: String? = null
    private var mCategory: Int = 0
    /**
     * Becomes true once getRating returns status 1, which switches the rate button from saveRating
     * to updateRating; ratingDeletedReset clears it.
     */
    private var mRatingStatus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this).get(RatingModel::class.java)

        // Observers use the fragment itself as lifecycle owner and are attached once, before the
        // view is inflated.
        attachObserver()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_rating, container, false)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners must be set before the load, because the load observer preselects the stored
        // rating through performClick, which only works once the icon has this listener.
        setListener()
        hitApi()
    }

    private fun hitApi() {

        mReferenceId = arguments?.getString("referenceId") ?: ""
        mCategory = arguments?.getInt("category") ?: 0

        // Without a network connection no request is made and the screen stays with nothing
        // selected.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getRating(mReferenceId!!)
        }
    }

    /**
     * Stays -1 until a level is picked; onClick sets 1 to 5, and ratingDeletedReset sets 0.
     * Whatever value it holds at press time is sent in the request.
     */
    private var mRating = -1;

    /**
     * Fully opaque marks the selected icon, label and active button; half alpha marks the
     * unselected ones.
     */
    private var mAlphaVisible = 1f
    private var mNotRatedAlpha = 0.5f

    private fun setListener() {
        imageview_rating1.setOnClickListener(this)
        imageview_rating2.setOnClickListener(this)
        imageview_rating3.setOnClickListener(this)
        imageview_rating4.setOnClickListener(this)
        imageview_rating5.setOnClickListener(this)

        text_rating1.setOnClickListener(this)
        text_rating2.setOnClickListener(this)
        text_rating3.setOnClickListener(this)
        text_rating4.setOnClickListener(this)
        text_rating5.setOnClickListener(this)

        text_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                lifecycleActivity?.onBackPressed()
            }
        })

        btn_rate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (Utils.isNetworkAvailable(mContent)) {
                    // The request is built from the fields as they are at press time; the review
                    // text is read straight from the edit text.
                    val request = SaveRatingRequest()
                    request.rating = mRating
                    request.type = mCategory
                    request.referenceid = mReferenceId
                    request.review = edittext_review.text.toString()

                    if (!mRatingStatus) {
                        mViewModel?.saveRating(request)
                    } else {
                        mViewModel?.updateRating(request)
                    }
                }
            }
        })
    }

    /**
     * Dims all ten selectable views so that a new selection starts from a clean state.
     */
    private fun resetRating() {
        imageview_rating1.alpha = mNotRatedAlpha
        imageview_rating2.alpha = mNotRatedAlpha
        imageview_rating3.alpha = mNotRatedAlpha
        imageview_rating4.alpha = mNotRatedAlpha
        imageview_rating5.alpha = mNotRatedAlpha

        text_rating1.alpha = mNotRatedAlpha
        text_rating2.alpha = mNotRatedAlpha
        text_rating3.alpha = mNotRatedAlpha
        text_rating4.alpha = mNotRatedAlpha
        text_rating5.alpha = mNotRatedAlpha
    }

    /**
     * Leaves exactly one icon and label pair highlighted and shows the rate button as active.
     */
    private fun setRating(textView: TextView, imageView: ImageView) {
        resetRating()
        imageView.alpha = mAlphaVisible
        textView.alpha = mAlphaVisible
        btn_rate.alpha = mAlphaVisible
        btn_rate.isClickable = true
    }

    override fun onClick(view: View?) {

        // Runs on every tap, including the simulated clicks from the load observer, so a
        // preselected rating also enables the button.
        btn_rate.isEnabled = true

        val id = view?.id

        // The icon and the label of a level count as the same choice. For example, tapping
        // text_rating3 highlights the third pair, sets mRating to 3 and shows "GOOD", because the
        // enum name is used as the visible label.
        if (id == R.id.imageview_rating1 || id == R.id.text_rating1) {
            setRating(text_rating1, imageview_rating1)
            mRating = RatingType.AWFUL.value
            text_rating_type.text = RatingType.AWFUL.name
        } else if (id == R.id.imageview_rating2 || id == R.id.text_rating2) {
            setRating(text_rating2, imageview_rating2)
            mRating = RatingType.MEH.value
            text_rating_type.text = RatingType.MEH.name
        } else if (id == R.id.imageview_rating3 || id == R.id.text_rating3) {
            setRating(text_rating3, imageview_rating3)
            mRating = RatingType.GOOD.value
            text_rating_type.text = RatingType.GOOD.name
        } else if (id == R.id.imageview_rating4 || id == R.id.text_rating4) {
            setRating(text_rating4, imageview_rating4)
            mRating = RatingType.GREAT.value
            text_rating_type.text = RatingType.GREAT.name
        } else if (id == R.id.imageview_rating5 || id == R.id.text_rating5) {
            setRating(text_rating5, imageview_rating5)
            mRating = RatingType.LOVE.value
            text_rating_type.text = RatingType.LOVE.name
        }
    }

    /**
     * Returns the screen to its no-selection state after a deletion, so a later press of the rate
     * button would save rather than update.
     */
    private fun ratingDeletedReset() {
        resetRating()
        btn_rate.alpha = mNotRatedAlpha
        btn_rate.isEnabled = false
        mRatingStatus = false
        text_rating_type.text = null
        edittext_review.setText(null)
        mRating=0
    }

    /**
     * Carries the rating and review to any subscriber of the default EventBus; after a deletion it
     * carries 0 and an empty message.
     */
    private fun updateRatingToDetailsScreen() {
        val review = UpdateReview();
        review.rating = mRating
        review.message = edittext_review.text.toString()

        EventBus.getDefault().post(review)
    }

    private fun attachObserver() {
        // Status 1 means a rating is already stored; any other status leaves the screen in save
        // mode.
        mViewModel?.response1?.observe(this, Observer { response ->
            response?.let { getRatingResponse ->
                if (getRatingResponse.status == 1) {
                    mRatingStatus = true
                    enableDeleteButton()
                    edittext_review.setText(getRatingResponse.data?.review)

                    // Pre-select the stored rating by simulating a click on its icon
                    when (getRatingResponse.data?.rating) {
                        // Only the values 1 to 5 select an icon; any other stored rating fills the
                        // review text but leaves mRating and the selection unchanged.
                        RatingType.AWFUL.value -> {
                            imageview_rating1.performClick()
                        }
                        RatingType.MEH.value -> {
                            imageview_rating2.performClick()
                        }
                        RatingType.GOOD.value -> {
                            imageview_rating3.performClick()
                        }
                        RatingType.GREAT.value -> {
                            imageview_rating4.performClick()
                        }
                        RatingType.LOVE.value -> {
                            imageview_rating5.performClick()
                        }
                    }
                }
            }
        })

        // After a successful save, the user is told, listeners get the new rating, and the screen
        // closes after a delay.
        mViewModel?.responseRatingGiven?.observe(this, Observer { response ->
            response?.let { ratingResponse ->
                if (ratingResponse.status == 1) {
                    showToast(getString(R.string.rating_given_message))
                    updateRatingToDetailsScreen()
                    goBackWithDelay()
                }
            }
        })

        // Unlike save and update, a successful delete keeps the screen open in its reset state.
        mViewModel?.responseRatingDeleted?.observe(this, Observer { response ->
            response?.let { ratingResponse ->
                if (ratingResponse.status == 1) {
                    ratingDeletedReset()
                    updateRatingToDetailsScreen()
                }
            }
        })

        mViewModel?.responseRatingUpdated?.observe(this, Observer { response ->
            response?.let { ratingResponse ->
                if (ratingResponse.status == 1) {
                    showToast(getString(R.string.rating_updated_message))
                    updateRatingToDetailsScreen()
                    goBackWithDelay()
                }
            }
        })

        // Server error messages arrive as ready-made strings and are shown directly.
        mViewModel?.apiError?.observe(this, Observer<String> {
            if (it != null) {
                showToast(it)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading != null)
                showLoading(isLoading)
        })

        // The failure value is turned into readable text by ApiFailureTypes before it is shown in
        // a snackbar.
        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity),
                        lifecycleActivity)
            }
        })
    }

    private fun enableDeleteButton() {

    }

    /**
     * The numbers are the values sent to and received from the server; the names double as the
     * text shown in text_rating_type.
     */
    enum class RatingType(val value: Int) {
        AWFUL(1),
        MEH(2),
        GOOD(3),
        GREAT(4),
        LOVE(5)
    }
}
