/*
 * Singleton callback with no arguments that returns at once with no effect.
 */
package com.drarorex.ui.search

internal object LoadMorePeopleSuggestionAction : () -> Unit {
    override fun invoke() {
    }

}
