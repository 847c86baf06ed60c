/*
 * Stores only a footer type integer, which is 0 until set, and passes the fixed code 27 to the
 * base class.
 */
package com.xiaomi.channel.postdetail.model;

//底部placeHolder
public class CommentLoadMoreModel extends PostItemBaseModel {
    private int footType;

    public int getFootType() {
        return footType;
    }

    public void setFootType(int footType) {
        this.footType = footType;
    }

    public CommentLoadMoreModel() {
        super(27);
    }
}
