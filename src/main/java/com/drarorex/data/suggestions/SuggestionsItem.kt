/*
 * Gson model of one suggestion, pairing the nested user with an integer read from "common"; it is
 * Serializable so it can be passed whole.
 */
package com.drarorex.data.suggestions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SuggestionsItem (

    @SerializedName("common")
    val common: Int? = null,

    @SerializedName("_id")
    val userId: UserId? = null
):Serializable
