/*
 * Holds one person entry parsed by Gson from the JSON keys named in @SerializedName, and makes it
 * Parcelable so it can travel in a Bundle or Intent. writeToParcel and CREATOR.createFromParcel
 * form a pair that must write and read the same fields in the same order, since a Parcel holds
 * bare values with no field names. A field added to the constructor must go in at the same
 * position in both methods, or every later value is read into the wrong field.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PeopleTasteMakerDataItem(
    var mIsFollowed: Int = 0,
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
    @SerializedName("influncer_plus")
    val influncerPlus: Int? = null,
    @SerializedName("is_influncer")
    val isInfluncer: Int? = null
) : Parcelable {

    /**
     * Zero says the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a presence flag (0/1) followed by the value when present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here is the exact order createFromParcel reads back.
        dest.writeInt(mIsFollowed)
        dest.writeString(firstName)
        dest.writeString(lastName)
        if (followers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(followers)
        }
        if (totalRecommendation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(totalRecommendation)
        }
        if (following == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(following)
        }
        dest.writeString(profilePic)
        dest.writeString(description)
        dest.writeString(id)
        if (influncerPlus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(influncerPlus)
        }

        if (isInfluncer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(isInfluncer)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PeopleTasteMakerDataItem> = object :
            Parcelable.Creator<PeopleTasteMakerDataItem> {
            override fun createFromParcel(source: Parcel): PeopleTasteMakerDataItem {
                val mIsFollowed = source.readInt()
                val firstName = source.readString()
                val lastName = source.readString()
                // Reads the presence flag first, then the value only when the flag is non-zero:
                // followers = null was written as a single 0 and comes back as null, while
                // followers = 5 was written as 1, 5 and comes back as 5.
                val followers = if (source.readInt() == 0) null else source.readInt()
                val totalRecommendation = if (source.readInt() == 0) null else source.readInt()
                val following = if (source.readInt() == 0) null else source.readInt()
                val profilePic = source.readString()
                val description = source.readString()
                val id = source.readString()
                val influncerPlus = if (source.readInt() == 0) null else source.readInt()
                val isInfluncer = if (source.readInt() == 0) null else source.readInt()
                return PeopleTasteMakerDataItem(
                    mIsFollowed,
                    firstName,
                    lastName,
                    followers,
                    totalRecommendation,
                    following,
                    profilePic,
                    description,
                    id,
                    influncerPlus,
                    isInfluncer
                )
            }

            // Gives a typed array of nulls, sized as asked, for the Parcel to fill.
            override fun newArray(size: Int): Array<PeopleTasteMakerDataItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
