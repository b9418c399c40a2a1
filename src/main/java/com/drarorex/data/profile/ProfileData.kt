/*
 * Holds seven nullable lists of nullable integers, which Gson fills from the JSON keys named in
 * the annotations, and passes them between Android components as a Parcel. writeToParcel and the
 * Parcel constructor both go through the companion's helpers in the same fixed field order, so the
 * two must change together.
 */
package com.drarorex.data.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProfileData(
  @SerializedName("all") val all: List<Int?>? = null,
  @SerializedName("tv") val tv: List<Int?>? = null,
  @SerializedName("bar") val bar: List<Int?>? = null,
  @SerializedName("books") val books: List<Int?>? = null,
  @SerializedName("movie") val movie: List<Int?>? = null,
  @SerializedName("restaurant") val restaurant: List<Int?>? = null,
  @SerializedName("podcast") val podcast: List<Int?>? = null

) : Parcelable {

  /**
   * Reads the lists in exactly the order writeToParcel writes them; swapping any two would put one
   * category's values into another.
   */
  constructor(parcel: Parcel) : this(
    readIntList(parcel),
    readIntList(parcel),
    readIntList(parcel),
    readIntList(parcel),
    readIntList(parcel),
    readIntList(parcel),
    readIntList(parcel)
  ) {
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    writeIntList(parcel, all)
    writeIntList(parcel, tv)
    writeIntList(parcel, bar)
    writeIntList(parcel, books)
    writeIntList(parcel, movie)
    writeIntList(parcel, restaurant)
    writeIntList(parcel, podcast)
  }

  /**
   * The companion is named CREATOR because Android looks up the creator by that name when it
   * rebuilds a ProfileData from a Parcel.
   */
  companion object CREATOR : Parcelable.Creator<ProfileData> {
    override fun createFromParcel(parcel: Parcel): ProfileData {
      return ProfileData(parcel)
    }

    override fun newArray(size: Int): Array<ProfileData?> {
      return arrayOfNulls(size)
    }

    // Layout: presence flag, then size, then a presence flag before each element.
    private fun writeIntList(parcel: Parcel, list: List<Int?>?) {
      if (list != null) {
        parcel.writeInt(1)
        parcel.writeInt(list.size)
        for (value in list) {
          if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value)
          } else {
            parcel.writeInt(0)
          }
        }
      } else {
        parcel.writeInt(0)
      }
    }

    private fun readIntList(parcel: Parcel): List<Int?>? {
      // A leading 0 means the whole list was null, as written by writeIntList's else branch, so no
      // size or elements follow.
      if (parcel.readInt() == 0) {
        return null
      }
      var count = parcel.readInt()
      val list = ArrayList<Int?>(count)
      while (count != 0) {
        // The flag is read before the value, and a 0 flag gives null without reading a value; for
        // example, a count of 2 followed by 1, 5, 0 yields [5, null].
        list.add(if (parcel.readInt() != 0) parcel.readInt() else null)
        count--
      }
      return list
    }
  }


}
