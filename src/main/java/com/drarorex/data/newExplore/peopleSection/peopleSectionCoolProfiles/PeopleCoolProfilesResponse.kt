/*
 * Gson-mapped wrapper whose data list allows null entries as well as a null list.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles

import com.google.gson.annotations.SerializedName

data class PeopleCoolProfilesResponse(
	@field:SerializedName("data")
	val data: List<PeopleCoolProfilesDataItem?>? = null
)
