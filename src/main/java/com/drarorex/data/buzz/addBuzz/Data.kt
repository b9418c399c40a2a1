/*
 * Gson model that maps snake_case and underscore-prefixed JSON keys onto camelCase properties.
 * Every property is nullable and defaults to null, so any key missing from the JSON simply leaves
 * its property null.
 */
package com.drarorex.data.buzz.addBuzz

import com.google.gson.annotations.SerializedName

/**
 * isPrivate and isDeleted are read as Int rather than Boolean, timestamps stay unparsed strings,
 * and taggedIds as List<Any> gets Gson's generic maps or primitives.
 */
data class Data(
    @SerializedName("is_private")
    val isPrivate: Int? = null,
    @SerializedName("tagged_ids")
    val taggedIds: List<Any>? = null,
    @SerializedName("is_deleted")
    val isDeleted: Int? = null,
    @SerializedName("reference_id")
    val referenceId: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("shout")
    val shout: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("rated_at")
    val ratedAt: String? = null
)
