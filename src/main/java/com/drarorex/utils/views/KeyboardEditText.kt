package com.drarorex.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

/**
 * An edit text that reports the back key pressed while the soft keyboard is up, which closes the
 * keyboard without reaching the activity.
 */
class KeyboardEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : SfuiRegularEditText(context, attrs, defStyleAttr) {

    interface Listener {
        fun onImeBack(editText: KeyboardEditText)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) listener?.onImeBack(this)
        return super.onKeyPreIme(keyCode, event)
    }
}
