/*
 * Shows a full-screen dialog comparing the signed-in user's tastes with another user's.
 * newInstance packs the match data, the other user's image URL and two names into arguments.
 * onViewCreated runs init, which picks a theme text color, slides the two avatars in from opposite
 * sides, fills the score-band labels and the summary line, and loads both avatars. setData then
 * sets the title and refills the category list that the RecyclerView adapter holds. onStart sizes
 * the window to 95% of the screen.
 */
package com.drarorex.dialog.likeMindedDailog

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.likeMindedAdapters.LikeMindedAdapter
import com.drarorex.data.LikeMinded
import com.drarorex.data.LikemindedData
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.views.SfuiRegularTextView

import unnamed.Preferences

class LikeMindedDialog : BaseDialogFragment() {
    private var mBadgeDataItem: LikeMinded? = null
    private var mListener: LikeMindedDialog.DialogListener? = null
    private var mLikeMindedAdapter: LikeMindedAdapter? = null
    /**
     * The adapter is built around this exact instance, and setData clears and refills it in place,
     * so it must never be reassigned or the RecyclerView would stop seeing updates.
     */
    private var list: ArrayList<LikemindedData> = ArrayList()
    private var otherUserImage : String? = null
    private var mMyImage: String? = null
    private var mMyName: String? = null
    private var mMyLastName: String? = null
    private var mColor: String? = null

    companion object {

        fun newInstance(
            badgeData: LikeMinded?,
            secondUserImage: String,
            firstName: String?,
            lastName: String?
        ): LikeMindedDialog {
            // These keys must match the ones init reads back, including "first_namae" exactly as
            // spelled.
            val args = Bundle()
            args.putParcelable("likeminded_data", badgeData)
            args.putString("image_url", secondUserImage)
            args.putString("first_namae",firstName)
            args.putString("last_name",lastName)
            val fragment = LikeMindedDialog()
            fragment.arguments = args
            return fragment
        }
    }

    interface DialogListener {
        fun showProgress(status: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style has to be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleFullScreenDimmed)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here rather than in onCreate because the dialog and its window only exist by this
        // point.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_likeminded, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        context?.let {
            // The hex string is passed to Utils.setSpannableBold for every bold span below; if
            // context is null, mColor stays null and "" is passed instead.
            mColor = if(DarkTheme.isEnabled(it)){
                "#FFFFFF"
            } else {
                "#02064C"
            }
        }
        // Each animation starts 1000 pixels off to one side and ends with a delta of 0, so both
        // avatars come to rest at their layout positions even though fillAfter is false.
        val animation1: Animation = TranslateAnimation(-1000f, 0f, 0f, 0f)
        val animation2: Animation = TranslateAnimation(1000f, 0f, 0f, 0f)
        animation1.setDuration(2000)
        animation2.setDuration(2000)
        animation1.repeatCount = 0

        animation2.repeatCount = 0

        animation1.fillAfter = false

        animation2.fillAfter = false

        // Only img_one is started directly; the listener below starts img_two when this animation
        // begins.
        requireView().findViewById<CircleImageView>(R.id.img_one).startAnimation(animation1)


        requireView().findViewById<SfuiRegularTextView>(R.id.text_frnds).text = TextUtils.concat(
            Utils.setSpannableBold(
                getString(R.string.fifty_sevty),
                context,mColor?:""
            ),
            getString(R.string.frnde)
        )


        requireView().findViewById<SfuiRegularTextView>(R.id.text_twin).text = TextUtils.concat(
            Utils.setSpannableBold(
                getString(R.string.ninty_hundred),
                context,mColor?:""
            ),
            getString(R.string.twin)
        )

        requireView().findViewById<SfuiRegularTextView>(R.id.text_same).text = TextUtils.concat(
            Utils.setSpannableBold(
                getString(R.string.sev_nine),
                context,mColor?:""
            ),
            getString(R.string.samsie)
        )

        requireView().findViewById<SfuiRegularTextView>(R.id.text_ying).text = TextUtils.concat(
            Utils.setSpannableBold(
                getString(R.string.zero_fifty),
                context,mColor?:""
            ),
            getString(R.string.yang)
        )


        // The second picture slides in together with the first one
        animation1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

                requireView().findViewById<CircleImageView>(R.id.img_two).startAnimation(animation2)

            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })


        val layoutManager1: RecyclerView.LayoutManager = object : LinearLayoutManager(this.activity) {
            // Always returns true, so the list stays vertically scrollable.
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        // If the fragment has no activity, the adapter stays null, the RecyclerView gets no
        // adapter, and the notify call in setData is skipped.
        mLikeMindedAdapter = activity?.let { LikeMindedAdapter(it, list) }
        requireView().findViewById<RecyclerView>(R.id.recycler_people).layoutManager = layoutManager1
        requireView().findViewById<RecyclerView>(R.id.recycler_people).adapter = mLikeMindedAdapter
        // Arguments are read only after the adapter exists, and setData uses them at the end of
        // init.
        mBadgeDataItem = arguments?.getParcelable("likeminded_data")
        otherUserImage = arguments?.getString("image_url")
        // Defaults to "", which makes loadProfilePic draw initials instead of loading a URL.
        mMyImage = Preferences.prefs?.getString("profile_image", "")
        mMyName = arguments?.getString("first_namae")
        mMyLastName = arguments?.getString("last_name")


        val myFirstName = NavigationManager.userInfo?.data?.firstName
        val myLastName = NavigationManager.userInfo?.data?.lastName

        // A score of 0 or a missing score shows the rate-more prompt. Any other score shows
        // "N% match across M items".
        if(mBadgeDataItem?.totalMatchScore != null && mBadgeDataItem?.totalMatchScore!=0 ){
            // For example, a score of 82 with an allCategoryTotalCount of 40 gives a bold "82",
            // then the percent and match strings, then the "across" text, a space and a bold "40"
            // followed by the items string.
            requireView().findViewById<AppCompatTextView>(R.id.txt_movies).text = TextUtils.concat(
                Utils.setSpannableBold("${mBadgeDataItem?.totalMatchScore}${getString(R.string.percent)} ${getString(R.string.matchs)}",
                    context,mColor?:""),
                getString(R.string.acros), " ",Utils.setSpannableBold("${mBadgeDataItem?.allCategoryTotalCount} ${getString(R.string.items)}",
                context,mColor?:"")
            )

        }  else {
            requireView().findViewById<AppCompatTextView>(R.id.txt_movies).text = TextUtils.concat(Utils.setSpannableBold(getString(R.string.ratemore),
                context,mColor?:""))
        }

        // The argument names go with the other user's image on img_two, while the names from
        // NavigationManager go with the stored profile image on img_one.
        loadProfilePic(otherUserImage,mMyName,mMyLastName,requireView().findViewById(R.id.img_two))
        loadProfilePic(mMyImage,myFirstName,myLastName,requireView().findViewById(R.id.img_one))

        // Must run after the adapter is attached so that notifyDataSetChanged reaches it.
        setData()
        setClickListeners()
    }

    private fun setClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.img_cross).setOnClickListener {
            dismiss()
        }
    }

    private fun setData() {
        // A null score becomes 0. The ranges overlap at 70 and 90, and the first matching branch
        // wins: 90 gives twin, 70 gives samsie and 50 gives frnde. Zero, negative scores and
        // anything above 100 fall to no_matches.
        val percentage = mBadgeDataItem?.totalMatchScore ?: 0
        requireView().findViewById<AppCompatTextView>(R.id.txt_main_title).text = when (percentage) {
            in 90..100 -> {
                getString(R.string.twin)
            }
            in 70..90 -> {
                getString(R.string.samsie)

            }
            in 50..70 -> {
                getString(R.string.frnde)

            }
            in 1..50 -> {
                getString(R.string.yang)
            }
            else -> {
                getString(R.string.no_matches)

            }
        }

        // Always rebuilds exactly five rows in a fixed order: movies, TV shows, books, podcasts,
        // then food and drink. Any missing count becomes 0.
        this.list.clear()
        list.add(LikemindedData(mBadgeDataItem?.movies?:0,mBadgeDataItem?.moviesTotalCount?:0,R.drawable.ic_category_movies))
        list.add(LikemindedData(mBadgeDataItem?.tvShows?:0, mBadgeDataItem?.tvShowsTotalCount?:0,R.drawable.ic_category_tv_shows))
        list.add(LikemindedData(mBadgeDataItem?.books?:0,mBadgeDataItem?.booksTotalCount?:0,R.drawable.ic_category_books))
        list.add(LikemindedData(mBadgeDataItem?.podcasts?:0, mBadgeDataItem?.podcastsTotalCount?:0,R.drawable.ic_category_podcasts))
        list.add(LikemindedData(mBadgeDataItem?.foodDrinks?:0,mBadgeDataItem?.foodDrinksTotalCount?:0,R.drawable.ic_hamburger_food_drink))
        mLikeMindedAdapter?.notifyDataSetChanged()
    }

    fun setListener(listener: LikeMindedDialog.DialogListener) {
        this.mListener = listener
    }


    private fun loadProfilePic(url : String?,firstNmae : String?,lastNmae : String?,imgView: ImageView){
        // A null or empty URL draws the initials on a colored circle with the bundled bold font,
        // sized from _86ssp; otherwise the URL is loaded.
        if (url.isNullOrEmpty()) {
            val tf=Typeface.createFromAsset(context?.assets,"fonts/KPSans-Bold.otf")
            loadCharacterOnImageRound(
                imgView, context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                context?.resources?.getDimensionPixelSize(R.dimen._86ssp), firstNmae, lastNmae,
                context?.let { ContextCompat.getColor(it,R.color.colorPrimary) }, context?.let { ContextCompat.getColor(it,R.color.white) },
                context?.resources?.getDimensionPixelSize(R.dimen._36sdp), tf, activity
            )
        } else {
            // Clears any earlier drawable before the URL load, and the load runs only while an
            // activity is attached.
            imgView.setImageResource(0)
            activity?.let {
                loadImgProfile(
                    imgView, 80, 80, it.resources.getDimensionPixelSize(R.dimen._8sdp),
                    firstNmae, lastNmae, url, it
                )
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // For example, a display 1080 pixels wide gives a width of (1080 * 0.95).toInt() = 1026.
        // Setting the size in onStart applies it once the dialog window exists.
        val width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.95).toInt()
        dialog?.window?.setLayout(width, height)
    }
}
