/*
 * Plain mutable bean holding an action type, an int rating and a message, with a getter and setter
 * for each; rating starts at 0 and the other two at null until set.
 */
package com.drarorex.data.collection;

import com.drarorex.utils.ReveiwBookmarActionType;

public class ReviewBookmarkCountManage {
    private ReveiwBookmarActionType type;
    private int rating;
    private String message;

    public ReveiwBookmarActionType getType() { return type; }

    public void setType(ReveiwBookmarActionType type) { this.type = type; }

    public int getRating() { return rating; }

    public void setRating(int rating) { this.rating = rating; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }
}
