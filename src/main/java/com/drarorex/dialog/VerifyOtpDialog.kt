/*
 * Shows a non-cancelable, centred dialog where the user types a one-time code and reports actions
 * through an OnActionListener supplied by the host. Submit trims the input, then either shows a
 * snackbar when it is empty or passes the code to onActionOk. The resend text and its icon both
 * lead to onResendClick, and cancel only dismisses. onResume sizes the window to a share of the
 * screen width based on orientation and asks for the soft keyboard. A 31-second timer rewrites the
 * timer label every second and, when it ends, enables and recolours the resend controls.
 */
package com.drarorex.dialog

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

/*
Dialog With Action */
class VerifyOtpDialog : DialogFragment() {

    /**
     * Null until setCallBackListener runs; every call through it uses ?., so submit and resend
     * taps do nothing while it is unset.
     */
    private var mListener: OnActionListener? = null

    /*
    * Method for getting instance of this dialog*/
    companion object {
        fun newInstance(): VerifyOtpDialog {
            return VerifyOtpDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /*
        * Set animation of dialog & position*/
        val window = dialog?.window
        // The dialog and its window exist by this point, so the zoom animation and centring can be
        // applied here.
        window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        window?.setGravity(Gravity.CENTER)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Blocks dismissal by back press or outside tap, leaving the cancel text as the way to
        // close the dialog.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_layout_verify_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Runs after inflation, so the requireView lookups in setListener find the layout's views.
        setListener()
    }


    /*
    * Set Listener to views*/
    fun setListener() {
        requireView().findViewById<SfuiRegularButton>(R.id.btn_submit).setOnClickListener {
            // Trimming makes whitespace-only input count as empty.
            val otp =
                requireView().findViewById<SfuiRegularEditText>(R.id.edt_otp).text.toString()
                    .trim()



            /*
            * Validate Fields*/
            when {
                otp.isEmpty() -> {
                    context?.let {
                        Utils.showSnackbar(
                            requireView(),
                            getString(R.string.otp_emty_txt),
                            it
                        )
                    }
                }
                else -> {
                    // The dialog stays open after this callback; nothing here dismisses it.
                    mListener?.onActionOk(otp)
                }
            }
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_resend_otp).setOnClickListener {
            mListener?.onResendClick()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_otp_resend).setOnClickListener {
            // Forwards to the resend text's click handler, so both controls share one
            // onResendClick path.
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_resend_otp).performClick()
        }
    }


    override fun onResume() {
        super.onResume()
        /*
        * Set dialog width && height*/
        val window = dialog?.window
        val size = Point()

        // The window is asserted non-null because the dialog exists once the fragment resumes.
        val display = window!!.windowManager.defaultDisplay
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        display.getSize(size)
        // Example: a 1080 px wide portrait screen gives 972 px (90%); a 2340 px landscape screen
        // gives 1404 px (60%).
        val width = size.x

        val configuration = resources.configuration
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            window.setLayout((width * 0.60).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((width * 0.90).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Re-applied after the layout change so the resized window stays centred.
        window.setGravity(Gravity.CENTER)
    }

    /*
    * Set Listener to get callback from dialog*/
    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    /*
    * Callback listener*/
    interface OnActionListener {
        /**
         * Receives the trimmed code, never empty, because empty input is stopped by the validation
         * above.
         */
        fun onActionOk(otp: String)
        fun onResendClick()
    }

    /*
    * Initialize Views*/
    private fun init() {


    }


    /**
     * 31000 ms with 1000 ms ticks; the remaining milliseconds are floor-divided, so a tick at 30
     * 900 ms shows 30 and one at 9 500 ms shows 9.
     */
    val mCountDownTimer = object : CountDownTimer(31000, 1000) {
        override fun onTick(timeRemaining: Long) {
            val seconds = timeRemaining / 1000
            // Below 10 seconds a different string prefix is used, e.g. 9 s gives resend_otp_txt2
            // followed by "9s".
            if (seconds < 10)
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_timer)?.text =
                    getString(R.string.resend_otp_txt2) + seconds + "s"
            else
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_timer)?.text =
                    getString(R.string.resend_otp_txt) + seconds + "s"
        }

        override fun onFinish() {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_timer)?.text =
                getString(R.string.resend_otp_txt3)
            // The resend controls become usable only once the countdown completes.
            requireView().findViewById<AppCompatImageView>(R.id.img_otp_resend)?.isEnabled = true
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_resend_otp)?.isEnabled = true
            // The colour is applied only while the fragment has a context, since getColor needs
            // one.
            context?.let {
                val color = ContextCompat.getColor(it, R.color.signUp_txt)
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_resend_otp)
                    .setTextColor(color)
            }
        }
    }
}
