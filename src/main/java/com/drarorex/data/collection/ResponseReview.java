/*
 * Gson response with status, count and a list of ReviewDataItem; its private fields have getters
 * only, so only reflection such as Gson's fills them.
 */
package com.drarorex.data.collection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseReview {
    @SerializedName("status")
    private Integer status;
    @SerializedName("count")
    private Integer count;
    @SerializedName("data")
    private List<ReviewDataItem> data;

    public Integer getStatus() { return status; }

    public Integer getCount() { return count; }

    public List<ReviewDataItem> getData() { return data; }
}
