package com.drarorex.adapter.superAdminAdapter

import android.view.View
import com.drarorex.data.superHeroCommunity.ParticularFeedbackData

internal class ImagesClickListener(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {

            // This cast requires a ParticularFeedbackData at this position; any other type throws
            // ClassCastException.
            val model = holder.adapter.mDataList[holder.bindingAdapterPosition] as ParticularFeedbackData

            holder.adapter.onImagesClick(model.images, holder.bindingAdapterPosition)
        }
    }
}
