/*
 * Serializable Gson model of a user found by search, so it can be passed wherever a Serializable
 * is accepted. Every field is a boxed type and stays null when its JSON key is missing.
 */
package com.drarorex.data.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataUserProfile implements Serializable {
    @SerializedName("_id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("profile_pic")
    private String profilePic;
    /**
     * The key "is_influncer" must match the JSON key exactly, and its value is read as an Integer
     * rather than a Boolean.
     */
    @SerializedName("is_influncer")
    private Integer isInfluencer;
    @SerializedName("followers")
    private Integer followers;
    @SerializedName("followings")
    private Integer followings;
    @SerializedName("is_following")
    private Boolean isFollowing;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getProfilePic() { return profilePic; }

    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }

    /**
     * Returns the boxed Integer, which may be null; unboxing it into an int throws when the key
     * was absent.
     */
    public Integer isInfluencer() { return isInfluencer; }

    public Integer getFollowers() { return followers; }

    public Integer getFollowings() { return followings; }

    public Boolean is_following() { return isFollowing; }

    public void set_following(Boolean following) { this.isFollowing = following; }
}
