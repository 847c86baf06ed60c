/*
 * Carries what is needed to share a post: title, description, URL, a local cover image path, a
 * separate jump schema, and two integer selectors for the share screen's view type and the kind of
 * content shared. Built with base view type 18 and filled through setters, with no field checked
 * or derived.
 */
package com.xiaomi.channel.postdetail.model;

public class PostShareModel extends PostItemBaseModel {
    //原生分享 分享标题
    private String mShareTitle;
    //原生分享 分享描述
    private String mShareDes;
    //分享的URL
    private String mShareUrl;
    //本地封面图路径（file路径）
    private String mLocalImgPath;
    //分享界面的视图类型
    private int mShareViewType = 2;
    //分享内容的类型 0 原生分享（带URL，题目，描述），1 类似自定义分享（视频等）
    private int mShareType = 0;

    //晒爱时的直接发up主的跳转schema
    private String mMiliaoJumpSchema;

    public PostShareModel() {
        // Only the base view type is set here; mShareViewType starts at 2 and mShareType at 0 from
        // their initializers, so a share counts as native (URL, title, description) until
        // setmShareType changes it.
        super(18);
    }

    public String getmShareTitle() {
        return mShareTitle;
    }

    public void setmShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }

    public String getmShareDes() {
        return mShareDes;
    }

    public void setmShareDes(String mShareDes) {
        this.mShareDes = mShareDes;
    }

    public String getmShareUrl() {
        return mShareUrl;
    }

    public void setmShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getmLocalImgPath() {
        return mLocalImgPath;
    }

    public void setmLocalImgPath(String mLocalImgPath) {
        this.mLocalImgPath = mLocalImgPath;
    }

    public int getmShareViewType() {
        return mShareViewType;
    }

    public void setmShareViewType(int mShareViewType) {
        this.mShareViewType = mShareViewType;
    }

    public int getmShareType() {
        return mShareType;
    }

    public void setmShareType(int mShareType) {
        this.mShareType = mShareType;
    }

    public String getMiliaoJumpSchema() {
        return mMiliaoJumpSchema;
    }

    public void setMiliaoJumpSchema(String mMiliaoJumpSchema) {
        this.mMiliaoJumpSchema = mMiliaoJumpSchema;
    }
}
