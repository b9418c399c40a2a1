/*
 * Describes one shout entry parsed by Gson, which maps each @SerializedName key onto a property;
 * each entry nests a UserData and a TaggedIdsItem list.
 */
package com.drarorex.data.newadminlist.getshoutslist

import com.drarorex.data.newadminlist.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class DataItem(

    @field:SerializedName("my_shout")
    val myShout: Int? = null,

    @field:SerializedName("like_count")
    var likeCount: Int? = null,

    @field:SerializedName("userData")
    var userData: UserData? = null,

    @field:SerializedName("list_id")
    val listId: String? = null,

    @field:SerializedName("user_id")
    val userId: String? = null,

    @field:SerializedName("friend")
    val friend: Int? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("shout")
    var shout: String? = null,

    @field:SerializedName("rated_at")
    val ratedAt: String? = null,

    @field:SerializedName("is_liked")
    var isLiked: Int? = null,

    @field:SerializedName("tagged_ids")
    var taggedIds: List<TaggedIdsItem>? = null,

    var fromFriend : Boolean = false,

    var fromOther : Boolean = false
)
