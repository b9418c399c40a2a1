/*
 * Holds one rater entry for a people category, which Gson fills from the JSON keys in its
 * annotations, and lets that entry travel through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same null
 * encoding, so adding, removing or reordering a field means changing both. The two var ints come
 * first and carry no SerializedName annotation.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PeopleCategoryRatersDataItem(
        var mIsFollowed: Int = 0,
        var mCategory: Int = 0,

        @SerializedName("firstName")
        val firstName: String? = null,

        @SerializedName("lastName")
        val lastName: String? = null,

        @SerializedName("followers")
        val followers: Int? = null,

        @SerializedName("totalRecommendation")
        val totalRecommendation: Int? = null,

        @SerializedName("following")
        val following: Int? = null,

        @SerializedName("profile_pic")
        val profilePic: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("_id")
        val id: String? = null,

        @SerializedName("is_influncer")
        val isInfluncer: Int? = null
) : Parcelable
{
    // Each nullable Int is written as a presence flag (1/0) followed by the value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Both ints are non-null values, so they are written without a presence flag and come back
        // through the first two readInt calls in createFromParcel.
        parcel.writeInt(mIsFollowed)
        parcel.writeInt(mCategory)
        // writeString accepts null, so the nullable String fields need no flag, and readString
        // returns null for them.
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // For followers = 12 this writes 1 and then 12; for null it writes only 0, so the record
        // is one int shorter.
        if (followers != null) {
            parcel.writeInt(1)
            parcel.writeInt(followers)
        } else {
            parcel.writeInt(0)
        }
        if (totalRecommendation != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalRecommendation)
        } else {
            parcel.writeInt(0)
        }
        if (following != null) {
            parcel.writeInt(1)
            parcel.writeInt(following)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(profilePic)
        parcel.writeString(description)
        parcel.writeString(id)
        if (isInfluncer != null) {
            parcel.writeInt(1)
            parcel.writeInt(isInfluncer)
        } else {
            parcel.writeInt(0)
        }
    }

    // Zero declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up the creator through a static field named CREATOR, and the companion's name
    // supplies that field.
    companion object CREATOR : Parcelable.Creator<PeopleCategoryRatersDataItem> {
        override fun createFromParcel(parcel: Parcel): PeopleCategoryRatersDataItem {
            // The arguments are positional and follow the write order. Each flag-guarded readInt
            // reads a value only when the flag is non-zero, so a null written as a lone 0 keeps
            // the later fields aligned.
            return PeopleCategoryRatersDataItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PeopleCategoryRatersDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
