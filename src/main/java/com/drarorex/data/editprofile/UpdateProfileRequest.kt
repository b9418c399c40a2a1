/*
 * Holds the body of a profile update request, which Gson turns into JSON using the keys given in
 * each SerializedName annotation. Every property is a nullable var that defaults to null. Gson
 * leaves null fields out of its output unless it is set up to serialize nulls. A caller can
 * therefore build a request, set only the fields it wants to change, and send just those keys.
 */
package com.drarorex.data.editprofile

import com.drarorex.data.categorydetails.PrefferedGenre
import com.drarorex.data.login.PhoneData
import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(

    @field:SerializedName("longlat")
    var longlat: List<Double>? = null,

    @field:SerializedName("lastName")
    var lastName: String? = null,

    @field:SerializedName("firstName")
    var firstName: String? = null,

    @field:SerializedName("address")
    var address: String? = null,

    @field:SerializedName("gender")
    var gender: Int? = null,

    @field:SerializedName("dob")
    var dob: String? = null,

    @field:SerializedName("email")
    var email: String? = null,

    @field:SerializedName("profile_pic")
    var profilePic: String? = null,

    @field:SerializedName("insta_username")
    var instagramUserName: String? = null,

    @field:SerializedName("description")
    var description: String? = null,

    @field:SerializedName("complete_profile_button")
    var completeProfileButton: Int? = null,

    @field:SerializedName("is_private")
    var isPrivate: Int? = null,

    @field:SerializedName("sns_type")
    var snsType: Int? = null,

    @field:SerializedName("tutorial_read")
    var tutorialRead: Int? = null,

    @field:SerializedName("sns_id")
    var snsId: String? = null,

    @field:SerializedName("is_email_verified")
    var isEmailVerified: Int? = null,

    @field:SerializedName("token")
    var token: String? = null,

    @field:SerializedName("push_notification")
    var pushNotification: Int? = null,

    @field:SerializedName("referral_code")
    var referralCode: String? = null,

    @field:SerializedName("reference_code")
    var referenceCode: String? = null,

    @field:SerializedName("_id")
    var id: String? = null,

    @field:SerializedName("distance_unit")
    var distanceUnit: Int? = null,

    @field:SerializedName("status")
    var status: Int? = null,

    @field:SerializedName("invite_link")
    var inviteLink: String? = null,

    @field:SerializedName("preferenceCategory")
    var preferenceCategory: List<Int>? = null,

    @field:SerializedName("mute_categories")
    var mutedCategories: List<Int>? = null,

    @field:SerializedName("preffered_streaming_services")
    var streamingServices: List<String>? = null,

    @field:SerializedName("preffered_genre")
    var mPrefferedGenre: PrefferedGenre? = null,

    @field:SerializedName("preffered_streaming_services_selected")
    var isPrefferedStreamingServicesSelected: Int? = null,

    @field:SerializedName("phone")
    var phoneObj: PhoneData? = null
)
