/*
 * Handles a click by opening an options dialog and sending the chosen option string back into the
 * fragment. The dialog is given the fragment's rating flag, with an unknown flag treated as false.
 * A "save" choice builds a bookmark request for the fragment's reference id and, only while the
 * network is available, asks the view model to add or remove it. The share, buzz and rate choices
 * call into the fragment, and dismissing the dialog opens the add-to-new-list dialog. Every value
 * read or written lives on the fragment, so this listener holds no state of its own.
 */
package com.drarorex.ui.categoryDetails

import android.view.View
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.dialog.rateScreenDialogs.MSBDetailUserListOptionsDialog
import com.drarorex.utils.Utils

class MSBDetailsClickListener constructor(private val fragment: MSBDetailsFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val addSaveDialog = MSBDetailUserListOptionsDialog.newInstance(
            fragment.mHasRating ?: false
        )
        addSaveDialog.setRateCallbackListener(object : MSBDetailUserListOptionsDialog.RateCallbackListener {
            override fun rateCallbackListener(type: String) {
                when (type) {
                    "save" -> {
                        // With no network, the save choice does nothing at all.
                        if (Utils.isNetworkAvailable(fragment.mContent)) {
                            fragment.mRequestBookmark = BookmarkRequest()
                            fragment.mRequestBookmark?.referenceid = fragment.mReferenceId
                            // Only an explicit false adds a bookmark; true or null falls through
                            // to removal, and removal requests carry no type.
                            if (fragment.mIsBookMarked == false) {
                                fragment.mRequestBookmark?.type =
                                    Utils.getCategoryInteger(fragment.mCategory)

                                fragment.mRequestBookmark?.let {
                                    fragment.mViewModel?.addBookMark(
                                        it
                                    )
                                }
                            } else {
                                fragment.mRequestBookmark?.let {
                                    fragment.mViewModel?.removeBookMark(
                                        it
                                    )
                                }
                            }
                        }
                    }
                    "share" -> {
                        fragment.shareFunctionalityControl()
                    }
                    "buzz" -> {
                        fragment.buzzClickControl()
                    }
                    "rate" -> {
                        // The flag is cleared before use, so the rating dialog always receives
                        // false.
                        fragment.alreadyRated = false
                        fragment.showRatingDialog(fragment.mReferenceId, fragment.alreadyRated)
                    }
                }
            }
        })
        addSaveDialog.setListenerOnDismiss(object : DialogCallbackListener {
            override fun onDismissRateDialog() {
                // This runs on every dismissal, after any option or none.
                fragment.addToNewListDialog()
            }
        })
        val ft = fragment.lifecycleActivity
            ?.supportFragmentManager?.beginTransaction()
        // If the fragment has no activity, the dialog is never shown.
        if (ft != null) {
            addSaveDialog.show(ft, MSBDetailUserListOptionsDialog::class.java.name)
        }
    }
}
