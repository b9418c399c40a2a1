/*
 * Java bean with three nullable Integer fields, each with a getter and a setter. isLiked returns
 * the same liked field as getLiked, as an Integer rather than a boolean.
 */
package com.drarorex.data.findNow;

public class FindNow {
    private Integer count;
    private Integer likeCount;
    private Integer liked;

    public Integer getCount() { return count; }

    public void setCount(Integer count) { this.count = count; }

    public Integer getLikeCount() { return likeCount; }

    public void setLikeCount(Integer likeCount) { this.likeCount = likeCount; }

    public Integer getLiked() { return liked; }

    public void setLiked(Integer liked) { this.liked = liked; }

    public Integer isLiked() { return liked; }
}
