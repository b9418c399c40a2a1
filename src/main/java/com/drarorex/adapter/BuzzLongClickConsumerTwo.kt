/*
 * Consumes every long press by returning true, so no further long-click handling follows.
 */
package com.drarorex.adapter

import android.view.View

internal object BuzzLongClickConsumerTwo : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        return true
    }

}
