/*
 * Restyles a given Snackbar in place: a 12dp margin on every side when its layout params support
 * margins, elevation of half that margin, and Fonts.REGULAR on its message text.
 */
package com.drarorex.utils.views

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

/**
 * Gives the app's snackbars one look: floating 12dp off the screen edges, raised, in the app font.
 */
object SnackbarHelper {

    fun configSnackbar(context: Context, snackbar: Snackbar) {
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        val view = snackbar.view
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(margin, margin, margin, margin)
            view.layoutParams = it
        }
        // margin is already in pixels, so at density 2 it is 24 px and the elevation 12 px, i.e.
        // 6dp.
        ViewCompat.setElevation(view, margin / 2f)
        view.findViewById<TextView>(R.id.snackbar_text)?.typeface = Fonts.get(context, Fonts.REGULAR)
    }
}
