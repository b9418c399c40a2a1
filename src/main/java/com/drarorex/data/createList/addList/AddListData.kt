/*
 * Gson model of a list record as the server returns it, with flags and categories kept as raw
 * integers, timestamps as strings and location as a list of doubles. Every property is nullable
 * with a null default, so Kotlin generates a no-arg constructor and keys missing from the JSON
 * stay null.
 */
package com.drarorex.data.createList.addList

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from JSON keys where the annotation maps them, for example crouselList
 * reads crousel_list and V reads __v. postsReferenceIds is List<Any>, so Gson fills it with
 * whatever element types the JSON holds, such as strings or maps.
 */
data class AddListData(

    @SerializedName("crousel_list") val crouselList       : Int?              = null,
    @SerializedName("author") val author             : String?           = null,
    @SerializedName("description") val description        : String?           = null,
    @SerializedName("active") val active             : Int?              = null,
    @SerializedName("created_at") val createdAt          : String?           = null,
    @SerializedName("pic") val pic                : String?           = null,
    @SerializedName("list_region") val listRegion         : Int?              = null,
    @SerializedName("url") val url                : String?           = null,
    @SerializedName("list_type") val listType           : Int?              = null,
    @SerializedName("is_deleted") val isDeleted          : Int?              = null,
    @SerializedName("updated_at") val updatedAt          : String?           = null,
    @SerializedName("__v") val V                  : Int?              = null,
    @SerializedName("name") val name               : String?           = null,
    @SerializedName("location") val location           : List<Double>?     = null,
    @SerializedName("posts_reference_ids") val postsReferenceIds : List<Any>?       = null,
    @SerializedName("_id") val id                 : String?           = null,
    @SerializedName("category") val category           : Int?              = null,
    @SerializedName("users_reference_ids") val usersReferenceIds : List<String>?    = null,
    @SerializedName("status") val status             : Int?              = null

)
