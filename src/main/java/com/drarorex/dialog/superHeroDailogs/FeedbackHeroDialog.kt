/*
 * Shows a full-screen feedback dialog that records a preference flag when shown and closes when
 * its field or include2 view is tapped. onCreate sets the style, onActivityCreated the zoom
 * animation, and onViewCreated wires the taps. Each tap dismisses the dialog, then notifies the
 * listener given to setListenerOnDismiss.
 */
package com.drarorex.dialog.superHeroDailogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.drarorex.R
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.KeyboardEditText

import unnamed.Preferences

class FeedbackHeroDialog : DialogFragment() {

    private var dialogCallbackListener: DialogCallbackListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.DialogStyleFullScreenDimmedSuperScreen
        )
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps don't close it, so only the two click handlers below
        // dismiss it.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_feedback_hero, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written on every view creation, so the flag stays true once the dialog has been shown.
        Preferences.prefs?.saveValue("FEEDBACK_SCREEN_FIRST_TIME", true)
        requireView().findViewById<KeyboardEditText>(R.id.edittext_reply)?.hint = resources.getString(R.string.add_a_feedback)
        // With focus turned off, a tap doesn't open the keyboard; it goes straight to the click
        // listener below.
        requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).isFocusableInTouchMode = false
        requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).isFocusable = false
        requireView().findViewById<View>(R.id.include2).setOnClickListener {
            dismiss()
            dialogCallbackListener?.onDismissRateDialog()
        }
        // Tapping the field does the same as tapping include2.
        requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).setOnClickListener {
            dismiss()
            dialogCallbackListener?.onDismissRateDialog()

        }
    }

    /**
     * Must be set before a tap, or the dialog closes without a callback.
     */
    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener
    }
}
