/*
 * Describes a user nested inside other models, as in SuperHeroData.userDetail and
 * ParticularFeedbackData.userId. Every property has a private setter, so values arrive only
 * through Gson reflection, and a missing key leaves null. The firstName and lastName keys are
 * camelCase, while the others use snake_case.
 */
package com.drarorex.data.superHeroCommunity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserId {
    @SerializedName("profile_pic")
    @Expose
    var profilePic: String? = null
        private set

    @SerializedName("_id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("is_influncer")
    @Expose
    var isInfluncer: Int? = null
        private set

    @SerializedName("drarorex_hero_popup")
    @Expose
    var drarorexHeroPopup: Int? = null
        private set

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null
        private set

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null
        private set
}
