/*
 * Wraps an integer status around the phone detail payload read from key data.
 */
package com.drarorex.data.chooseLogin

import com.google.gson.annotations.SerializedName

data class ChooseLoginUserPhoneDetail(

	@SerializedName("status")
	val status: Int,

	@SerializedName("data")
	val data: ChooseLoginUserPhoneDetailData
)
