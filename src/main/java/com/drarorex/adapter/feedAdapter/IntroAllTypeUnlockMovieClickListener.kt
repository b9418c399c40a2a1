/*
 * Sends a tap on a ViewHolderIntroAllType row's movie control to onUnlockCategoryClick with the
 * MOVIE category integer, true, and the row position.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.utils.Category
import com.drarorex.utils.Utils

class IntroAllTypeUnlockMovieClickListener(private val holder: ForYouFeedAdapter.ViewHolderIntroAllType) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A position of -1 from an unbound holder, or any position when mDataList is null, fails
        // this check and the tap is ignored.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.forYouFeedClickHandler.onUnlockCategoryClick(
                Utils.getCategoryInteger(Category.MOVIE),
                true,
                holder.bindingAdapterPosition
            )
        }
    }
}
