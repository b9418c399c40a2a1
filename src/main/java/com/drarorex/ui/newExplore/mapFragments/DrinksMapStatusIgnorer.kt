/*
 * Receives status updates and ignores every one, including null.
 */
package com.drarorex.ui.newExplore.mapFragments

import androidx.lifecycle.Observer

import com.drarorex.data.Status

object DrinksMapStatusIgnorer: Observer<Status>{
    override fun onChanged(status: Status?) {}
}
