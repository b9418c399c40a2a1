package com.drarorex.ui.baseFragments

// Button click handler that does nothing.
internal object AlertNoOpHandler : (Int) -> Unit {

    /**
     * The button index is ignored and the click has no side effect.
     */
    override fun invoke(p1: Int) {
    }
}
