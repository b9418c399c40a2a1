package com.drarorex.ui.baseFragments

import android.os.Handler

// Creates the fragment's lazily initialised Handler.
internal object HandlerFactory : () -> Handler {

    override fun invoke(): Handler {
        // Binds to the calling thread's Looper and throws where that thread has none.
        return Handler()
    }
}
