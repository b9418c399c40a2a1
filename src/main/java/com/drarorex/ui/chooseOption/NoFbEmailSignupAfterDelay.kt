/*
 * Suspends for 500 milliseconds, then calls noFbEmailSignup on the given screen.
 */
package com.drarorex.ui.chooseOption

import kotlinx.coroutines.delay

suspend fun noFbEmailSignupAfterDelay(option: ChooseLoginOption) {
    delay(500)
    option.noFbEmailSignup()
}
