package com.drarorex.ui.collection

/**
 * Bundle keys, used by name, for the review and its list position handed to the review detail
 * screen.
 */
enum class CollectionParametersKeys { PARAM_REVIEW_DATA, PARAM_ITEM_POSITION }
