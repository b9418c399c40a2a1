/*
 * Stores the link from each deep link response on the fragment, then triggers profile sharing.
 */
package com.drarorex.ui.library

import androidx.lifecycle.Observer
import com.drarorex.data.DeepLinkResponse
import kotlinx.coroutines.launch

internal class DeepLinkObserver(private val fragment: LibraryFragment) : Observer<DeepLinkResponse> {
    override fun onChanged(it: DeepLinkResponse?) {
        fragment.uiScope.launch {
            //Deeplink Response
            fragment.mProfileShareLink = it?.link
            // Sharing runs even for a null response, with the stored link set to null.
            fragment.shareProfile()
        }
    }
}
