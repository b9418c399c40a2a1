package com.drarorex.adapter

/** Intent extras and bookmark actions of the explore screens. */
object ApiConstant {
    const val BUNDLE_EXPLORE_ITEM = "bundle_explore_item"
    const val FROM_SCREEN = "from_screen"
    const val FS_DEEP_DIVE = "deep_dive"
    const val OBJECT_POSITION = "object_position"
    const val BOOKMARK_ACTION_ADD = "add"
    const val BOOKMARK_ACTION_REMOVE = "remove"
    const val BOOKMARK_ACTION_DISMISS = "dismiss"
}
