/*
 * Shows a single badge's details in a dialog and picks one of three data sources from the flags
 * stored in its arguments. A `newInstance` factory fills the argument bundle, and `init` reads it
 * back after the view exists. For the badges-screen and country/city cases, `init` asks
 * `BadgeDialogModel` to load the data. The observers attached in `onCreate` receive the result and
 * pass it to `setData` or `setCountryCityData`. The host can receive loading-state changes through
 * `DialogListener` if it registers one with `setListener(listener)`.
 */
package com.drarorex.dialog.BadgeDialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.CountryCityDetails.CountryCityBAdgeDetailResponse
import com.drarorex.data.RecommendationBadge.DataItem
import com.drarorex.data.badgeDetail.BadgeDetailResponse
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.data.rating.saverating.BadgeEarnItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Every `newInstance` writes to the key "badge_data", but the stored type differs: `DataItem`,
 * `BadgeEarnItem` or `BadgeDataItem`. `init` reads it according to which flag is set.
 */
class ShowBadgeDialog : BaseDialogFragment() {

    /**
     * The user whose badge is shown. It is set only on the badges-screen path, with an empty
     * string when the argument is missing.
     */
    private var mUserID: String? = null
    private var mViewModel: BadgeDialogModel ?= null
    private var mBadgeDataItem: DataItem ?= null
    private var mBadgeEarnItem: BadgeEarnItem? = null
    /**
     * Supplies the title, the count, the main image and the two rank values. `setData` and
     * `setCountryCityData` read these from here, not from the network response.
     */
    private var mBadgeData: BadgeDataItem? = null
    /**
     * Nullable because `arguments?.getBoolean` yields null when there are no arguments, which is
     * why the flags are compared with `== true`.
     */
    private var mFromBadgesScreen: Boolean ?= false
    private var mFromCountryCity: Boolean ?= false
    private var mListener: DialogListener ?= null

    companion object {
        /**
         * Builds arguments for the badges-screen path. `init` takes that path only when
         * `fromBadgeScreen` is true.
         */
        fun newInstance(userId: String?, badgeData: DataItem?,
                        fromBadgeScreen: Boolean, badgeDetail: BadgeDataItem?): ShowBadgeDialog {

            val args = Bundle()

            args.putString("_id", userId)
            args.putBoolean("badge_screen", fromBadgeScreen)
            args.putParcelable("badge_data", badgeData)
            args.putParcelable("badge_details", badgeDetail)

            val fragment = ShowBadgeDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Does not set "from_country_city_screen", so with `fromBadgeScreen` false, `init` falls
         * through to its last branch.
         */
        fun newInstance(badgeItem: BadgeEarnItem?, fromBadgeScreen: Boolean): ShowBadgeDialog {
            val args = Bundle()
            args.putParcelable("badge_data", badgeItem)
            args.putBoolean("badge_screen", fromBadgeScreen)
            val fragment = ShowBadgeDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Does not set "badge_screen", and `Bundle.getBoolean` then returns false. This lets the
         * country/city branch in `init` be reached.
         */
        fun newInstance(badgeName: String?, badgeType: Int?, badgeData: BadgeDataItem?): ShowBadgeDialog {
            val args = Bundle()
            // Skipping a null type leaves the key unset, and `init` then reads it back as 0.
            if (badgeType != null) {
                args.putInt("badge_type", badgeType)
            }
            args.putBoolean("from_country_city_screen", true)
            args.putString("badge_name", badgeName)
            args.putParcelable("badge_data", badgeData)
            val fragment = ShowBadgeDialog()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // The view model is scoped to this fragment, so it lives as long as the dialog does.
        mViewModel = ViewModelProvider(this).get(BadgeDialogModel::class.java)
        // The observers are registered before any request is made in `onViewCreated`, so the first
        // response is not missed.
        attachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_badge_detail, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
    }

    private fun init() {
        val imgInfo = view!!.findViewById<ImageView>(R.id.img_info)
        imgInfo.makeGone()
        mFromBadgesScreen = arguments?.getBoolean("badge_screen")
        mFromCountryCity = arguments?.getBoolean("from_country_city_screen")
        // The badges-screen flag is checked first. If both flags were set, the country/city branch
        // would never run.
        if (mFromBadgesScreen == true) {
            mUserID = arguments?.getString("_id") ?: ""
            mBadgeDataItem = arguments?.getParcelable("badge_data")
            mBadgeData = arguments?.getParcelable("badge_details")
            hitBadgesApi()
        } else if (mFromCountryCity == true){
            val mBadgeName = arguments?.getString("badge_name") ?: ""
            val badgeType = arguments?.getInt("badge_type") ?: 0
            mBadgeData = arguments?.getParcelable("badge_data")
            // The request is sent only when the network check passes. Otherwise nothing loads, and
            // the text views keep their layout defaults.
            if (Utils.isNetworkAvailable(view!!.findViewById<ConstraintLayout>(R.id.root_view))) {
                mViewModel?.getCountryCityBadge(mBadgeName, badgeType, false, true)
            }
        } else{
            mBadgeEarnItem = arguments?.getParcelable("badge_data")
            setDataFromRating()
        }
    }

    /**
     * Requests badge details using the type, badge type and count from the `DataItem` argument.
     */
    private fun hitBadgesApi() {
        if (Utils.isNetworkAvailable(view!!.findViewById<ConstraintLayout>(R.id.root_view))) {
            // A null user id is replaced by an empty string before `Utils.isCurrentUser` checks
            // it.
            val isCurrentUser = Utils.isCurrentUser(mUserID ?: "")
            if (!isCurrentUser) {
                mViewModel?.getBadgeDetail(mUserID, mBadgeDataItem?.type, mBadgeDataItem?.badgetype, mBadgeDataItem?.badgeCount, false, true)
            } else {
                // For the signed-in user, the id comes from `Utils.userInfo` instead of the id
                // passed in.
                mViewModel?.getBadgeDetail(Utils.userInfo?.data?.id, mBadgeDataItem?.type, mBadgeDataItem?.badgetype, mBadgeDataItem?.badgeCount, false, true)
            }
        }
    }

    private fun setListener() {
        view!!.findViewById<SfuiRegularButton>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        // Opens `NavigationActivity` with fragment type 192 for the signed-in user, whichever
        // user's badge is on show.
        view!!.findViewById<SfuiRegularTextView>(R.id.btn_go_to_badges).setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 192)
            intent.putExtra("_id", Utils.userInfo?.data?.id)
            intent.putExtra("from", true)
            startActivity(intent)
        }
        view!!.findViewById<AppCompatImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Uses the fragment itself as the lifecycle owner. Each callback reaches the views through
     * `view!!`, so the handlers assume the view exists when a value arrives.
     */
    private fun attachObserver() {
        mViewModel?.response?.observe(this, Observer {
            if (it != null) {
                setData(it)
            }
        })
        mViewModel?.mBadgeDetailResponse?.observe(this, Observer {
            if (it != null) {
                setCountryCityData(it)
            }
        })
        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) showSnackBar(it, view!!.findViewById<ConstraintLayout>(R.id.root_view))
        })
        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null) {
                val status = it
                // Progress changes are dropped if `setListener(listener)` has not been called,
                // because of the safe call.
                mListener?.showProgress(status)
            }
        })
        mViewModel?.onFailure?.observe(this, Observer {
            if(it!=null){
                val msg=ApiFailureTypes().getFailureMessage(it,lifecycleActivity)
                showSnackBar(msg,view!!.findViewById<ConstraintLayout>(R.id.root_view))

            }
        })
    }


    /**
     * Fills the dialog from a badge-detail response. A missing fact becomes "NA". The count
     * defaults to 0 when `mBadgeData` or its count is null.
     */
    private fun setData(badgeDetailResponse: BadgeDetailResponse) {
        // Both navigation buttons are hidden once details arrive, which leaves only the
        // `img_close` icon to dismiss the dialog.
        view!!.findViewById<SfuiRegularTextView>(R.id.btn_go_to_badges).makeGone()
        view!!.findViewById<SfuiRegularButton>(R.id.btn_close).makeGone()
        var id1 = badgeDetailResponse?.badgeDetail?.data?.fact1 ?: "NA"
        var id2 = badgeDetailResponse?.badgeDetail?.data?.fact2 ?: "NA"
        val count = mBadgeData?.badgeCount ?: 0
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_fact_one).text = id1
        view!!.findViewById<SfuiRegularTextView>(R.id.id_fact_two).text = id2
        // The large image is loaded only when the argument has an image and the fragment is
        // attached to an activity.
        if (mBadgeData?.badgeImage != null) {
            if (lifecycleActivity != null) {
                view!!.findViewById<ImageView>(R.id.img_badge_main).loadImg(mBadgeData?.badgeImage!!, lifecycleActivity!!)
            }
        }
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_globetrotter).text = mBadgeData?.title
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_badges_count).text = count.toString()
        val badgeUrl = badgeDetailResponse?.badgeDetail?.data?.imageUrl
        // The response's `imageUrl` is percent-encoded and then given a ".png" suffix. For
        // example, "gold star" becomes `.../badge_images/gold%20star.png`.
        val URLS = "https://api.app.example/images/badge_images/" + Uri.encode(badgeUrl) + ".png"
        if (lifecycleActivity != null) {
            view!!.findViewById<CircleImageView>(R.id.img_badge).loadImg(URLS, lifecycleActivity!!,R.drawable.placeholder)
        }
        // `Char.plus(String)` builds the label: a `vsFriend` of 3 gives "#3", and a missing value
        // gives "#0".
        val a = '#' + "" + (mBadgeData?.vsFriend ?: 0)
        val b = '#' + "" + (mBadgeData?.vsEveryOne ?: 0)
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_friends_count).text = a
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_everyone_count).text = b
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_badge_earned).text = badgeDetailResponse?.badgeDetail?.data?.badgeDesc

    }

    /**
     * Mirrors `setData` for the country/city response, which keeps its fields directly under
     * `data`.
     */
    private fun setCountryCityData(badgeDetailResponse: CountryCityBAdgeDetailResponse) {
        view!!.findViewById<SfuiRegularTextView>(R.id.btn_go_to_badges).makeGone()
        view!!.findViewById<SfuiRegularButton>(R.id.btn_close).makeGone()
        val id1 = badgeDetailResponse.data?.fact1 ?: "NA"
        val id2 = badgeDetailResponse.data?.fact2 ?: "NA"
        val count = mBadgeData?.badgeCount ?: 0
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_fact_one).text = id1
        view!!.findViewById<SfuiRegularTextView>(R.id.id_fact_two).text = id2
        if (mBadgeData?.badgeImage != null) {
            if (lifecycleActivity != null) {
                view!!.findViewById<ImageView>(R.id.img_badge_main).loadImg(mBadgeData?.badgeImage!!, lifecycleActivity!!)
            }
        }
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_globetrotter).text = mBadgeData?.title
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_badges_count).text = count.toString()
        val dataImage = badgeDetailResponse.data?.imageUrl
        val URLS = "https://api.app.example/images/badge_images/" + Uri.encode(dataImage) + ".png"
        if (lifecycleActivity != null) {
            // Unlike `setData`, this uses `loadImageOnProfile` and passes no placeholder drawable.
            view!!.findViewById<CircleImageView>(R.id.img_badge).loadImageOnProfile(URLS, lifecycleActivity!!)
        }

        val a = '#' + "" + (mBadgeData?.vsFriend ?: 0)
        val b = '#' + "" + (mBadgeData?.vsEveryOne ?: 0)
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_friends_count).text = a
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_everyone_count).text = b
        view!!.findViewById<SfuiBoldTextView>(R.id.txt_badge_earned).text = badgeDetailResponse.data?.badgeDesc

    }

    override fun onDestroy() {
        // `NonCancellable` keeps this logging coroutine from being cancelled together with
        // `lifecycleScope` while the fragment is being destroyed.
        lifecycleScope.launch(NonCancellable) {
            Utils.logFireBaseEvents("bagde_pageview", Bundle())
        }
        super.onDestroy()
    }

    /**
     * Must be called before loading starts for the host to see progress updates. Only one listener
     * is kept, and a later call replaces the earlier one.
     */
    fun setListener(listener: DialogListener){
        mListener = listener
    }

    interface DialogListener {
        fun showProgress(status:Boolean)
    }

    private fun setDataFromRating() {
    }

}
