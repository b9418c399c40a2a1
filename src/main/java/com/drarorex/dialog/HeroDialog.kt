/*
 * Centred dialog whose OK button only dismisses it. It stores FIRST_TIME_HELPER_TO_OPEN as false
 * when its view is created.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularButton
import unnamed.Preferences

/**
 * One-time helper on a hero's own profile. Once shown, FIRST_TIME_HELPER_TO_OPEN is stored false so
 * the profile does not open it again.
 */
class HeroDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_hero, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is saved before any click, so leaving by back or by an outside touch also counts as
        // shown.
        Preferences.prefs?.saveValue("FIRST_TIME_HELPER_TO_OPEN", false)
        view.findViewById<SfuiRegularButton>(R.id.btn_ok).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The width is 85% of the screen, truncated to whole pixels: a 1080 px screen gives 918
        // px, while the height wraps the content.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }
}
