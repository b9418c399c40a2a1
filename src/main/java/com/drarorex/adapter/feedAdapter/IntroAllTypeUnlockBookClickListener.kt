/*
 * Sends a tap on a ViewHolderIntroAllType row's book control to onUnlockCategoryClick with the
 * BOOK category integer, true, and the row position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.utils.Category
import com.drarorex.utils.Utils

class IntroAllTypeUnlockBookClickListener(private val holder: ForYouFeedAdapter.ViewHolderIntroAllType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // An unbound holder reports -1, and a null mDataList counts as size 0, so either case
        // drops the tap.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.forYouFeedClickHandler.onUnlockCategoryClick(
                Utils.getCategoryInteger(Category.BOOK),
                true,
                holder.bindingAdapterPosition
            )
        }
    }
}
