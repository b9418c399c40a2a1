package com.drarorex.ui.newSettings.userPreferences

import androidx.lifecycle.Observer

/**
 * Stateless singleton, so one instance can serve every view lifecycle.
 */
internal object LoadingObserver  : Observer<Boolean> {

    // Loading state is not reflected on this screen.
    override fun onChanged(it: Boolean?) {
    }
}
