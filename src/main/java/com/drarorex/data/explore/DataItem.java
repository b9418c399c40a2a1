/*
 * Profile entry read by Gson: id, first and last name, picture, description and three Integer
 * counters plus an influencer flag. The private fields have getters only, so only reflection such
 * as Gson's fills them, and each getter returns null when its key was absent.
 */
package com.drarorex.data.explore;

import com.google.gson.annotations.SerializedName;

public class DataItem {
    @SerializedName("_id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("profile_pic")
    private String profilePic;
    @SerializedName("description")
    private String description;
    @SerializedName("totalRecommendation")
    private Integer totalRecommendation;
    @SerializedName("followers")
    private Integer followers;
    @SerializedName("following")
    private Integer following;
    @SerializedName("is_influncer")
    private Integer isInfluncer;

    public String getId() { return id; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public String getProfilePic() { return profilePic; }

    public String getDescription() { return description; }

    public Integer getTotalRecommendation() { return totalRecommendation; }

    public Integer getFollowers() { return followers; }

    public Integer getFollowing() { return following; }

    /**
     * Despite the is prefix this returns the raw Integer from "is_influncer", which is null when
     * the key is absent, so unboxing it to int would then throw.
     */
    public Integer isInfluncer() { return isInfluncer; }
}
