/*
 * Carries the activity and post ids and integer types for a like or dislike call, serialized by
 * Gson under snake_case keys and passed between Android components as a Parcelable.
 */
package com.drarorex.data.likes.addLikes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LikeDislikeRequest(
    @SerializedName("activity_id")
    var activity_id: String? = null,
    @SerializedName("activity_type")
    var activity_type: Int? = null,
    @SerializedName("post_id")
    var post_id: String? = null,
    @SerializedName("post_type")
    var post_type: Int? = null
):Parcelable {
    /**
     * Reads the four fields in exactly the order writeToParcel writes them; any mismatch would
     * shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activity_id)
        // writeValue keeps a null type as null, which writeInt could not.
        parcel.writeValue(activity_type)
        parcel.writeString(post_id)
        parcel.writeValue(post_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LikeDislikeRequest> {
        override fun createFromParcel(parcel: Parcel): LikeDislikeRequest {
            return LikeDislikeRequest(parcel)
        }

        override fun newArray(size: Int): Array<LikeDislikeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
