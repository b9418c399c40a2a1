/*
 * Holds an item owner's id, names, picture and is_influncer value, filled by Gson and parceled by
 * Parcelize.
 */
package com.drarorex.data.inspiration

import android.os.Parcelable
import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The ColumnInfo names apply when DataItem embeds this class. For example, id is stored in the
 * column userid so it does not collide with DataItem's own id column.
 */
@Parcelize
data class OwnerUser(
    @ColumnInfo(name = "userfirstname")
    @field:SerializedName("firstName") val firstName: String? = null,
    @ColumnInfo(name = "userlastname")
    @field:SerializedName("lastName") val lastName: String? = null,
    @ColumnInfo(name = "userprofilepic")
    @field:SerializedName("profile_pic") val profilePic: String? = null,
    @ColumnInfo(name = "userid")
    @field:SerializedName("_id") val id: String? = null,
    @ColumnInfo(name = "isinfluncer")
    @field:SerializedName("is_influncer") val isInfluncer: Int? = null
) : Parcelable
