/*
 * Gson request body sending the tutorial-read flag as a nullable integer under is_tutorial_read.
 */
package com.drarorex.data.tutorialRead

import com.google.gson.annotations.SerializedName

data class TutorialReadRequest(
    @SerializedName("is_tutorial_read")
    var isTutorialRead: Int? = null
)
