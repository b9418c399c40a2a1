/*
 * Holds the nested phone code and number plus a phoneContactsShared flag.
 */
package com.drarorex.data.chooseLogin

import com.google.gson.annotations.SerializedName

data class ChooseLoginUserPhoneDetailData(

	@SerializedName("phone")
	val phone: ChooseLoginPhoneData,

	@SerializedName("phoneContactsShared")
	val phoneContactsShared: Boolean
)
