/*
 * Sends a tap on a ViewHolderIntroAllType row's series control to onUnlockCategoryClick with the
 * SERIES category integer, true, and the row position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.utils.Category
import com.drarorex.utils.Utils

class IntroAllTypeUnlockSeriesClickListener(private val holder: ForYouFeedAdapter.ViewHolderIntroAllType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Unbound holders report -1 and fail this range check, as does every position while
        // mDataList is null.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.forYouFeedClickHandler.onUnlockCategoryClick(
                Utils.getCategoryInteger(Category.SERIES),
                true,
                holder.bindingAdapterPosition
            )
        }
    }
}
