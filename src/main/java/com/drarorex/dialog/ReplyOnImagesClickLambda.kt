package com.drarorex.dialog

/**
 * Reply On Review images click action, does nothing
 */
private val ReplyOnImagesClickLambda: (List<String>, Int) -> Unit = { _: List<String>, _: Int ->
}
