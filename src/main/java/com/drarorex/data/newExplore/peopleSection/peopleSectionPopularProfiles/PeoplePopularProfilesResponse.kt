/*
 * Gson-mapped wrapper whose data list may be null and may contain null entries.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles

import com.google.gson.annotations.SerializedName

data class PeoplePopularProfilesResponse(
	@field:SerializedName("data")
	val data: List<PeoplePopularProfilesDataItem?>? = null
)
