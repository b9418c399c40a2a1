/*
 * Routes the items selected on the search screen, held in mSelectionList, according to the
 * fragment's mToScreen value: back to the list being created, into an edit of an existing list, or
 * into an update from the detail screen. Every route does nothing while the selection is empty.
 */
package com.drarorex.ui.newSaveRate.createList

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drarorex.utils.Constants
import kotlinx.coroutines.launch

internal class AddItemClickListener(private val fragment: AddItemWithSearchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when {
            fragment.mToScreen == null || fragment.mToScreen != Constants.LISTSTATUS.FROM_DETAIL_SCREEN.type -> {
                when {
                    fragment.mToScreen == null || fragment.mToScreen != Constants.LISTSTATUS.FROMADDTOLIST.type -> {
                        if (fragment.mSelectionList.isNotEmpty()) {
                            var createListAddItemFragment =
                                fragment.lifecycleActivity?.supportFragmentManager?.findFragmentByTag("CreateListAddItemFragment")
                            // The selection is handed over and the screen popped only if the
                            // tagged fragment exists and has the expected type; otherwise the
                            // click leaves the screen as it is.
                            if (createListAddItemFragment is CreateListAddItemFragment) {
                                createListAddItemFragment.sendDataFromAddItemSearch(fragment.mSelectionList.values.toList())
                                fragment.lifecycleActivity?.supportFragmentManager?.popBackStack()
                            }
                        }
                    }

                    // Reached only when mToScreen equals FROMADDTOLIST.
                    fragment.mSelectionList.isNotEmpty() -> {
                        for (data in fragment.mSelectionList.values.toList()) {
                            // Items without an id are skipped; the rest are unmarked and their ids
                            // are queued for the edit request.
                            if (data.id != null) {
                                data.selectedStatus = false
                                fragment.mAddListItemsIds.add(data.id!!)
                            }
                        }
                        fragment.lifecycleScope.launch { EditListApiDelayedCall(fragment).call() }
                    }

                }
            }

            fragment.mSelectionList.values.toList().isNotEmpty() -> {
                fragment.hitUpdateApi()
            }

        }
    }
}
