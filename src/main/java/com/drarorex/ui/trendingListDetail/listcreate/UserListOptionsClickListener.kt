/*
 * Opens the user-list options dialog on tap, but only when MultipleClickHandler.singleClick()
 * returns true. The dialog receives a copy of the fragment's posts along with the list's tagged
 * user, post id, category, name, description and cover URL. When the dialog is dismissed, a click
 * is simulated on layout_add_list_two in the fragment's view.
 */
package com.drarorex.ui.trendingListDetail.listcreate

import android.view.View
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.dialog.rateScreenDialogs.UserListOptionsDialog
import com.drarorex.utils.MultipleClickHandler

internal class UserListOptionsClickListener(
    private val fragment: NewCreateUserAdminListFragment
): View.OnClickListener {
    override fun onClick(view: View) {
        if (MultipleClickHandler.singleClick()) {
            // The posts are copied into a new ArrayList, so the dialog gets its own list instead
            // of the fragment's collection.
            val reviewDataItemID = ArrayList<ReviewDataItem>()
            reviewDataItemID.addAll(fragment.mPostsArrayList)
            val userListOptionDialog = UserListOptionsDialog.newInstance(
                fragment.mTaggedUserId,
                fragment.mPostId,
                fragment.mCategoryType,
                reviewDataItemID,
                fragment.mListName,
                fragment.mListDescription,
                fragment.mCoverPicURl)
            userListOptionDialog.setListenerOnDismiss(object: DialogCallbackListener {
                override fun onDismissRateDialog() {
                    fragment.view!!.findViewById<View>(R.id.layout_add_list_two).performClick()
                }

            })
            // If the fragment has no activity, the safe-call chain yields null and no dialog is
            // shown.
            fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()?.apply {
                userListOptionDialog.show(this, UserListOptionsDialog::class.java.name)
            }
        }
    }
}
