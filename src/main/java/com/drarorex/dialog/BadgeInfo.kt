/*
 * Shows a centered dialog that cannot be cancelled and explains one badge, chosen by an integer
 * type passed in the fragment arguments. newInstance stores the type in a Bundle. Once the
 * activity is created, the type picks a pair of heading and message strings, and the zoom window
 * animation is applied. Each onResume sizes the window to 85% of the display width. The OK button
 * notifies the listener registered through setCallBackListener, then dismisses the dialog.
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
import com.drarorex.R
import com.drarorex.utils.Constants
import kotlinx.android.synthetic.main.dialog_badge_info.*
import kotlinx.android.synthetic.main.dialog_badge_info.view.*

class BadgeInfo : DialogFragment() {

    companion object {
        /**
         * A null type leaves the bundle without the "type" key, so the dialog later reads 0 for
         * it.
         */
        fun newInstance(type: Int?): BadgeInfo {

            val bundle = Bundle()

            if (type != null) {
                bundle.putInt("type", type)
            }

            val dialogFragment = BadgeInfo()
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    // Stays null unless setCallBackListener is called; when it is null, tapping OK only dismisses
    // the dialog.
    private var mListener: OnActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyleAppVersionChecker)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {

            // getInt returns 0 when the key is absent, and that 0 goes through the same
            // comparisons as any stored value.
            val type = bundle.getInt("type")
            // Each branch sets the heading and message from string resources. A type that matches
            // none of the listed badges falls through to the globetrotter texts.
            if (type == Constants.BadgeInfo.WELCOME.type) {
                requireView().text_heading.text = getString(R.string.fs_leaderboard)
                requireView().txt_message.text = getString(R.string.fs_leaderboard_text)
            }
            else if (type == Constants.BadgeInfo.BAR.type) {
                requireView().text_heading.text = getString(R.string.bartender)
                requireView().txt_message.text = getString(R.string.bartender_info)
            }
            else if (type == Constants.BadgeInfo.BOOK.type) {
                requireView().text_heading.text = getString(R.string.book_worm)
                requireView().txt_message.text = getString(R.string.bookworm_text)
            }
            else if (type == Constants.BadgeInfo.RESTAURANT.type) {
                requireView().text_heading.text = getString(R.string.master_chef)
                requireView().txt_message.text = getString(R.string.master_chef_info)
            }
            else if (type == Constants.BadgeInfo.MOVIE.type) {
                requireView().text_heading.text = getString(R.string.movieBuff)
                requireView().txt_message.text = getString(R.string.movie_buff_text)
            }
            else if (type == Constants.BadgeInfo.SERIES.type) {
                requireView().text_heading.text = getString(R.string.binge_king)
                requireView().txt_message.text = getString(R.string.binge_king_text)
            }
            else if (type == Constants.BadgeInfo.PODCAST.type) {
                requireView().text_heading.text = getString(R.string.radio_host)
                requireView().txt_message.text = getString(R.string.radio_host_text)
            }
            else if (type == Constants.BadgeInfo.CITYGUIDE.type) {
                requireView().text_heading.text = getString(R.string.city_guide)
                requireView().txt_message.text = getString(R.string.city_guide_text)
            }
            else {
                requireView().text_heading.text = getString(R.string.globetrotter)
                requireView().txt_message.text = getString(R.string.globetrotter_text)
            }

        }
        // Each link of the dialog and window chain is checked before writing, so the animation is
        // set only when a window exists.
        if (dialog != null && dialog!!.window != null && dialog!!.window!!.attributes != null) {
            dialog!!.window!!.attributes.windowAnimations = R.style.DialogZoomAnim
        }
    }

    // background is a drawable resource id and txtColor a color resource id resolved against the
    // activity. When the fragment has no activity, the text color is left unchanged.
    private fun setBtnColor(background: Int, txtColor: Int) {
        requireView().btn_ok.setBackgroundResource(background)
        activity?.let {
            requireView().btn_ok.setTextColor(
                ContextCompat.getColor(
                    it, txtColor
                )
            )
        }
    }

    // Has a single callback, invoked only from the OK button's click handler.
    interface OnActionListener {
        fun onActionOk()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With cancelling disabled, back presses and taps outside do not close the dialog, leaving
        // the OK button as the way out.
        setCancelable(false)
        return inflater.inflate(R.layout.dialog_badge_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired here because btn_ok is found through the synthetic view accessors, which need the
        // inflated view to exist.
        setListener()
    }

    fun setListener() {
        // Dismiss does not call mListener, so the OK tap calls it before dismissing.
        btn_ok.setOnClickListener { v: View? ->
            mListener?.onActionOk()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        // When there is no window, display is null and size stays 0 by 0, and the safe call skips
        // setLayout.
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        // For example, a display 1080 pixels wide gives (1080 * 0.85).toInt() = 918 pixels, and
        // the height wraps the content.
        val width = size.x
        // Dialog takes 85% of the screen width
        window?.setLayout((width * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    // Replaces any listener set earlier. It must be set before the user taps OK for onActionOk to
    // be called.
    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }
}
