/*
 * Handles load-more requests by item type: when the network is up and the loaded list size still
 * differs from the total count, it launches the matching fetch on the fragment's IO scope, and
 * other types are ignored.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class LoadMoreItemsAction(val fragment: TestPodCastFindFragment) : (Int) -> Unit {

    override fun invoke(type: Int) {

        if (Utils.isNetworkAvailable(fragment.mContent)) {

            // 7: inspired-by carousel, 13: category top raters
            when (type) {

                7 -> {

                    if (fragment.mFriendsInspiredCount != fragment.mArrayListGetInspiredBy?.size) {

                        fragment.ioScope.launch {

                            LoadMoreInspiredAction(this@LoadMoreItemsAction).invoke()

                        }
                    }

                }

                13 -> if (fragment.mTopRatesCount != fragment.mArrayListTopCategoryRaters?.size) {

                    // The page number is bumped before the launch, and only for type 13; the
                    // inspired-by branch changes no page number here.
                    fragment.mPageNoCategoryTopRaters = fragment.mPageNoCategoryTopRaters + 1

                    fragment.ioScope.launch {

                        LoadMoreTopRatersAction(this@LoadMoreItemsAction).invoke()
                    }
                }

            }

        }
    }

}
