/*
 * Holds six nullable per-category counts that Gson fills from JSON, and passes them between
 * Android components as a Parcelable. writeToParcel puts a presence marker before each value, and
 * CREATOR reads the values back in the same field order, so the two must stay in step.
 */
package com.drarorex.data.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoryListCount(

	@SerializedName("all")
	val all: Int? = null,

	@SerializedName("movies")
	val movies: Int? = null,

	@SerializedName("books")
	val books: Int? = null,

	@SerializedName("podcasts")
	val podcasts: Int? = null,

	@SerializedName("series")
	val series: Int? = null,

	@SerializedName("food_drinks")
	val foodDrinks: Int? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A leading 1 means a value follows and 0 means null, so a zero count stays distinct from
		// a missing one: all=5 writes 1 then 5, while null writes only 0.
		if (all != null) {
			parcel.writeInt(1)
			parcel.writeInt(all)
		} else {
			parcel.writeInt(0)
		}
		if (movies != null) {
			parcel.writeInt(1)
			parcel.writeInt(movies)
		} else {
			parcel.writeInt(0)
		}
		if (books != null) {
			parcel.writeInt(1)
			parcel.writeInt(books)
		} else {
			parcel.writeInt(0)
		}
		if (podcasts != null) {
			parcel.writeInt(1)
			parcel.writeInt(podcasts)
		} else {
			parcel.writeInt(0)
		}
		if (series != null) {
			parcel.writeInt(1)
			parcel.writeInt(series)
		} else {
			parcel.writeInt(0)
		}
		if (foodDrinks != null) {
			parcel.writeInt(1)
			parcel.writeInt(foodDrinks)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<CategoryListCount> {
		override fun createFromParcel(parcel: Parcel): CategoryListCount {
			// Arguments are evaluated in declaration order, so each marker read decides whether
			// the next int belongs to this field; reordering fields here or in writeToParcel would
			// shift every later read.
			return CategoryListCount(
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					parcel.readInt()
				} else {
					null
				}
			)
		}

		override fun newArray(size: Int): Array<CategoryListCount?> {
			return arrayOfNulls(size)
		}
	}
}
