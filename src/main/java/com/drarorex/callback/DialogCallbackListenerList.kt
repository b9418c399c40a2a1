/*
 * Dismiss callback that hands back a list of strings on closing.
 */
package com.drarorex.callback

import java.util.ArrayList

interface DialogCallbackListenerList {
    fun onDismissRateDialog(list: ArrayList<String>)
}
