/*
 * Listener contract with one callback for expanding and one for collapsing.
 */
package com.drarorex.ui.callbacks

interface OnActionListener {

    fun onExpand()
    fun onCollapsed()
}
