/*
 * A stateless singleton click listener, so one instance can be shared by every heading view.
 */
package com.drarorex.adapter

import android.view.View

internal object HeadingClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
