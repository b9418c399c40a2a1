/*
 * Read-only Gson envelope for user search: profiles under "data" and an integer "status", with
 * getters and no setters.
 */
package com.drarorex.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @SerializedName("data")
    private List<DataUserProfile> data;
    @SerializedName("status")
    private Integer status;

    public List<DataUserProfile> getData() { return data; }

    public Integer getStatus() { return status; }
}
