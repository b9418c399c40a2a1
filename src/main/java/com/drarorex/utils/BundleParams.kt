/*
 * Bundle key names that screens use when passing extras.
 */
package com.drarorex.utils

object BundleParams {
    const val PARAM_REVIEW_ITEM_CLICKED = "param_review_item_clicked"
    const val PARAM_FROM_NOTIFICATION = "param_from_notification"
}
