/*
 * Reports a tap on a row's name to the adapter's onNameClicked with the item from mDataList and
 * its position; unlike NameClickableSpan, it has no MultipleClickHandler gate.
 */
package com.drarorex.adapter.superAdminAdapter

import android.view.View

internal class NameClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
        View.OnClickListener {

    override fun onClick(view: View?) {

        val dataList = holder.adapter.mDataList

        if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= dataList.size) return

        holder.adapter.onNameClicked(dataList[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
    }

}
