/*
 * Gson fills each private field from the JSON key named in its annotation, and the class exposes
 * them through getters. status is the only field with a setter, so it is the one value that can
 * change after parsing. isInfluencer returns the Integer read from "is_influncer" as it stands,
 * not a boolean.
 */
package com.drarorex.data.follower;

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
    @SerializedName("insta_username")
    private String instaUserName;
    /**
     * The Java name differs from the JSON key; Gson follows the annotation, so only a change to
     * the annotation string alters the mapping.
     */
    @SerializedName("is_influncer")
    private Integer isInfluencer;
    @SerializedName("status")
    private Integer status;

    public String getId() { return id; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public String getProfilePic() { return profilePic; }

    public String getInstaUserName() { return instaUserName; }

    public Integer isInfluencer() { return isInfluencer; }

    public Integer getStatus() { return status; }

    public void setStatus(Integer status) { this.status = status; }
}
