/*
 * Holds one background entry of one of three kinds: a remote image known by md5 and url, a local
 * file with its creation time, or a local placeholder such as the default background or the add
 * button. Each constructor sets flag for its kind. equals and getDisplayPath then use flag and
 * isDownloaded to decide which field identifies the image and which path to show.
 */
package com.evteria.live.communication.background;

public class BackgroundImageItem2 {


    public static int FLAG_REMOTE = 1;
    public static int FLAG_LOCAL = 0;

    public String md5 = "";
    public String url = "";
    public long createTime;
    public boolean isDownloaded = false;//是否已经下载下来
    public String localPath = "";

    public boolean isDefault = false;//是否为本地背景的默认值

    public int flag;//0为本地，1为网络
    public boolean isAdd = false;//是否为本地添加按钮
    public boolean isEnabled = false;//是否为启用图片

    public BackgroundImageItem2(String md5, String url) {
        this.flag = FLAG_REMOTE;
        this.md5 = md5;
        this.url = url;
    }

    public BackgroundImageItem2(String localPath, long createTime) {
        this.flag = FLAG_LOCAL;
        this.localPath = localPath;
        this.createTime = createTime;
    }

    public BackgroundImageItem2(boolean isDefault, boolean isAdd) {
        flag = FLAG_LOCAL;
        this.isDefault = isDefault;
        this.isAdd = isAdd;
    }

    @Override
    public boolean equals(Object o) {
        // A remote item that is not downloaded is compared by md5 only. Every other item,
        // including a downloaded remote one, is compared by localPath. The argument must be a
        // BackgroundImageItem2 or null, and null returns false.
        if (this.flag == FLAG_REMOTE && !isDownloaded) {
            return o == null ? false : this.md5.equals(((BackgroundImageItem2) o).md5);
        } else {
            return o == null ? false : this.localPath.equals(((BackgroundImageItem2) o).localPath);
        }
    }

    public String getDisplayPath() {
        // Local items and downloaded remote items show localPath, while a remote item that is not
        // yet downloaded shows its url.
        return ((this.flag == FLAG_LOCAL) || (this.flag == FLAG_REMOTE && this.isDownloaded)) ? this.localPath : this.url;
    }

    @Override
    public String toString() {
        return "BackgroundImageItem{" +
                "flag=" + flag +
                ", Md5='" + md5 + '\'' +
                ", Url='" + url + '\'' +
                ", createTime=" + createTime +
                ", isDownLoaded=" + isDownloaded +
                ", localPath='" + localPath + '\'' +
                ", isDefault=" + isDefault +
                ", isAdd=" + isAdd +
                '}';
    }
}
