package com.drarorex.callback

/**
 * Reports, after a list changes, whether it still holds any items.
 */
interface CheckListSizeListener {
    /**
     * @param[isEmpty] Status of list, whether the list is empty or not.
     */
    fun checkSize(isEmpty:Boolean)
}
