/*
 * Single-method callback that hands a chosen contactUs DataItem to its listener.
 */
package com.drarorex.ui.settings.help

import com.drarorex.data.contactUs.DataItem

interface SelectedSubjectListner {
    fun selectedSubject(item: DataItem)
}
