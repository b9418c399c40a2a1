/*
 * Sends a tap on a ViewHolderIntroAllType row's podcast control to onUnlockCategoryClick with the
 * PODCAST category integer, true, and the row position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.utils.Category
import com.drarorex.utils.Utils

class IntroAllTypeUnlockPodcastClickListener(private val holder: ForYouFeedAdapter.ViewHolderIntroAllType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The tap is ignored unless the holder's position lies inside mDataList, and a null list
        // is treated as size 0.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.forYouFeedClickHandler.onUnlockCategoryClick(
                Utils.getCategoryInteger(Category.PODCAST),
                true,
                holder.bindingAdapterPosition
            )
        }
    }
}
