/*
 * Carries six nullable saved-item counts per category from Gson-parsed JSON and moves them through
 * a Parcel. The writer and the companion CREATOR walk the fields in one fixed order, each preceded
 * by an int flag that marks the value as present or null.
 */
package com.drarorex.data.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoryListSavedCount(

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
		// For every field the flag comes first: movies=3 is written as 1 then 3, and a null field
		// is written as a lone 0, so a real count of zero is not mistaken for null.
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

	companion object CREATOR : Parcelable.Creator<CategoryListSavedCount> {
		override fun createFromParcel(parcel: Parcel): CategoryListSavedCount {
			// Each positional argument first consumes a flag and, only when that flag is nonzero,
			// a second int; changing the field order on either side would make later reads land on
			// the wrong ints.
			return CategoryListSavedCount(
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

		override fun newArray(size: Int): Array<CategoryListSavedCount?> {
			return arrayOfNulls(size)
		}
	}
}
