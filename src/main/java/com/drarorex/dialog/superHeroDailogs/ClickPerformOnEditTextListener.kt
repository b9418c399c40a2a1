/*
 * On every click, reaches the dialog through the stored action and calls clickPerformOnEdiText,
 * ignoring the clicked view.
 */
package com.drarorex.dialog.superHeroDailogs

import android.view.View

internal class ClickPerformOnEditTextListener(val action: ClickPerformOnEditTextAction) : View.OnClickListener {
    override fun onClick(view: View?) {
        action.dialog.clickPerformOnEdiText()
    }
}
