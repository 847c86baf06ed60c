/*
 * Row item with author text, creation text and a flag saying whether the post is a cartoon.
 */
package com.xiaomi.channel.postdetail.model;

public class PostInfoModel extends PostItemBaseModel {

    private String authorInfo; //作家信息
    private String postInfo; //创作信息

    private boolean isCartoon; //是否是漫画

    public PostInfoModel() {
        super(15);
    }

    public String getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(String postInfo) {
        this.postInfo = postInfo;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public boolean isCartoon() {
        return isCartoon;
    }

    public void setCartoon(boolean cartoon) {
        isCartoon = cartoon;
    }
}
