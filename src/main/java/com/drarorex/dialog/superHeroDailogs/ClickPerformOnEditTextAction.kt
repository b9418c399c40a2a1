/*
 * Applied to a view, installs a click listener that forwards each click to the reply dialog.
 */
package com.drarorex.dialog.superHeroDailogs

import android.view.View

internal class ClickPerformOnEditTextAction(val dialog: ReplyOnCommentSuperHeroDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        view.setOnClickListener(ClickPerformOnEditTextListener(this))
    }
}
