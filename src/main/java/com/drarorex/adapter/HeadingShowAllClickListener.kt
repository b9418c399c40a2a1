/*
 * Forwards a click to the heading adapter's onshowAll, passing an empty string.
 */
package com.drarorex.adapter

import android.view.View

class HeadingShowAllClickListener(private val heading: CategoryDetailsAdapter.ViewHolderHeading) : View.OnClickListener {

    override fun onClick(view: View) {
        heading.adapter.onshowAll("")
    }
}
