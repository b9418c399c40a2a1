/*
 * Shows an information card for one badge, with a single OK button. The caller's description
 * becomes the message, and the heading is picked from the badge type. newInstance stores both
 * values in the fragment arguments so they survive re-creation, and onActivityCreated reads them
 * back once the view exists. onCreateView also logs a page-view analytics event. onResume sizes
 * the window to 85% of the display width and centers it, and OK calls the registered listener
 * before dismissing.
 */
package com.drarorex.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

class RecommendationBadgeInfo : DialogFragment() {

    private var mListener: OnActionListener? = null

    companion object {
        /**
         * type is stored only when it is non-null. A missing type later reads as 0 from getInt, so
         * the heading becomes the one whose type equals 0, or the final fallback if no type equals
         * 0.
         */
        fun newInstance(type: Int?, description: String?): RecommendationBadgeInfo {
            val args = Bundle()
            type?.let { args.putInt("type", it) }
            args.putString("badge_details", description)
            val fragment = RecommendationBadgeInfo()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleAppVersionChecker)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the view lookups here find the inflated layout.
        val bundle = arguments
        bundle?.let {
            val badgeDetails = it.getString("badge_details")
            view?.findViewById<SfuiRegularTextView>(R.id.txt_message)?.text = badgeDetails
            // Each branch compares the same stored type against one badge constant. Any type not
            // listed, including unknown values, falls through to the globetrotter heading.
            if (it.getInt("type") == Constants.BadgeInfo.WELCOME.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.fs_leaderboard)
            } else if (it.getInt("type") == Constants.BadgeInfo.BAR.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.bartender)
            } else if (it.getInt("type") == Constants.BadgeInfo.BOOK.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.book_worm)
            } else if (it.getInt("type") == Constants.BadgeInfo.RESTAURANT.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.master_chef)
            } else if (it.getInt("type") == Constants.BadgeInfo.MOVIE.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.movieBuff)
            } else if (it.getInt("type") == Constants.BadgeInfo.SERIES.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.binge_king)
            } else if (it.getInt("type") == Constants.BadgeInfo.PODCAST.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.radio_host)
            } else if(it.getInt("type") == Constants.BadgeInfo.CITYGUIDE.type) {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.city_guide)
            } else {
                view?.findViewById<SfuiBoldTextView>(R.id.text_heading)?.text = getString(R.string.globetrotter)
            }
        }

        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim

    }

    private fun setBtnColor(background: Int, txtColor: Int) {
        view?.findViewById<SfuiRegularTextView>(R.id.btn_ok)?.setBackgroundResource(background)
        activity?.let {
            view?.findViewById<SfuiRegularTextView>(R.id.btn_ok)?.setTextColor(
                ContextCompat.getColor(
                    it,
                    txtColor
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not cancelable, so the OK button is the only way to close the card.
        isCancelable = false
        val params = Bundle()
        // The event is logged with an empty parameter bundle in a coroutine tied to the fragment's
        // lifecycle, so it is cancelled if the fragment is destroyed first. The layout is inflated
        // without waiting for it.
        lifecycleScope.launch {
            Utils.logFireBaseEvents("bagde_pageview",params) }
        return inflater.inflate(R.layout.dialog_badge_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
    }

    fun setListener() {
        // The listener is called before dismiss; with no listener registered, OK only closes the
        // dialog.
        view?.findViewById<SfuiRegularTextView>(R.id.btn_ok)?.setOnClickListener {
            mListener?.onActionOk()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        val width = size.x
        // The width comes from the display size, so a display 1080 px wide gives 918 px; the
        // height wraps the content.
        window?.setLayout((width * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {
        fun onActionOk()
    }
}
