/*
 * Shares a post from a deep-link response, using its link and the title of the fragment's
 * currently selected library item.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.DeepLinkResponse
import com.drarorex.ui.NavigationManager
import kotlinx.coroutines.launch

class DeepLinkPostObserver(private val fragment: LibraryFragment) : Observer<DeepLinkResponse> {
    override fun onChanged(response: DeepLinkResponse?) {
        fragment.uiScope.launch {
            // A null response or a missing activity skips sharing.
            response?.let { response ->
                fragment.lifecycleActivity?.let { NavigationManager.sharePost(it,response.link,fragment.currentSelectedLibraryDataItem.post?.title)}
            }
        }
    }
}
