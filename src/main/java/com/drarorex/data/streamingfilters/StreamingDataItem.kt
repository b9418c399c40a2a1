/*
 * One streaming filter item that is both a Gson model and a Room entity, so the same object parsed
 * from JSON can also be stored as a table row.
 */
package com.drarorex.data.streamingfilters

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * tableId has no SerializedName; when left at 0, Room assigns the key on insert. displayName and
 * greyScale are stored under snake_case column names that match their JSON keys.
 */
@Entity
data class StreamingDataItem(
	@PrimaryKey(autoGenerate = true)
	val tableId: Int = 0,
	@field:SerializedName("image")
	val image: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@ColumnInfo(name = "display_name")
	@field:SerializedName("display_name")
	val displayName: String? = null,
	@field:SerializedName("priority")
	val priority: Int? = null,
	@ColumnInfo(name = "grey_scale")
	@field:SerializedName("grey_scale")
	val greyScale: String? = null,
	@field:SerializedName("color")
	val color: String? = null,
	@field:SerializedName("count")
	val count: Int? = null
)
