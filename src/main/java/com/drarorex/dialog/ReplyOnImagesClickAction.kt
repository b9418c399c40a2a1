package com.drarorex.dialog

/**
 * Reply On Review images click action, does nothing
 */
private val ReplyOnImagesClickAction: (List<String>, Int) -> Unit = { _: List<String>, _: Int ->
}
