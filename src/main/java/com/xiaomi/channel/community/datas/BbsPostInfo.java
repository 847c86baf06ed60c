package com.xiaomi.channel.community.datas;

import org.json.JSONObject;

/**
 * 帖子数据: one thread of a board's list ("forum_data" entries of the bbs answers, also stored whole in
 * the post and recommend tables). Read with the same keys as {@link BbsThreadDetailInfo} reads a
 * thread (tid, fid, subject, author, authorid, dateline, views, avatar) plus the list marks
 * displayorder (pinned), heats (hot) and digest (featured). {@link #getJson()} gives back the object
 * it was read from.
 */
public class BbsPostInfo {
    private String tid;
    private String fid;
    private String subject;
    private String author;
    private String authorid;
    private long dateline;
    private int views;
    private String authorAvatarUrl;
    private int displayorder;
    private int heats;
    private int digest;
    private String json;

    public BbsPostInfo(JSONObject jsonObj) {
        if (jsonObj != null) {
            this.tid = jsonObj.optString("tid");
            this.fid = jsonObj.optString("fid");
            this.subject = jsonObj.optString("subject");
            this.author = jsonObj.optString("author");
            this.authorid = jsonObj.optString("authorid");
            this.dateline = jsonObj.optLong("dateline");
            this.views = jsonObj.optInt("views");
            this.authorAvatarUrl = jsonObj.optString("avatar");
            this.displayorder = jsonObj.optInt("displayorder");
            this.heats = jsonObj.optInt("heats");
            this.digest = jsonObj.optInt("digest");
            this.json = jsonObj.toString();
        }
    }

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public long getDateline() {
        return dateline;
    }

    public int getViews() {
        return views;
    }

    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    /** Above 0 when the thread is pinned. */
    public int getDisplayorder() {
        return displayorder;
    }

    /** Above 0 when the thread is hot. */
    public int getHeats() {
        return heats;
    }

    /** Above 0 when the thread is featured. */
    public int getDigest() {
        return digest;
    }

    /** The JSON object this post was read from, as text (what the tables store). */
    public String getJson() {
        return json;
    }
}
