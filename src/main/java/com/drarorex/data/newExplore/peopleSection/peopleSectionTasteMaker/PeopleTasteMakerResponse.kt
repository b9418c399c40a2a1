/*
 * Wraps a Gson-parsed reply: a nullable list of taste-maker items, which may itself hold null
 * entries, plus count, message and status.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker

import com.google.gson.annotations.SerializedName

data class PeopleTasteMakerResponse(

    @field:SerializedName("data")
    val data: List<PeopleTasteMakerDataItem?>? = null,

    @field:SerializedName("count")
    val count: Int? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Int? = null
)
