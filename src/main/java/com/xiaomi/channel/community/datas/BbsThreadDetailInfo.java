/*
 * Holds one forum post parsed from a JSON object: identifiers, author, subject, time, counters and
 * position data, plus a body split into typed fragments. The JSON constructor turns each element
 * of the content array into a MsgFrag of text, hidden text, image or face. It also pulls quoted
 * text out of those elements into the quote subject and content. getMessage joins the text
 * fragments into a plain message string on first use, and the other accessors read or replace
 * single fields.
 */
package com.xiaomi.channel.community.datas;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is the base defination of bbs threads
 * 
 */
public class BbsThreadDetailInfo {

    public enum MsgType {
        text, image, face, MsgType, hide_txt
    }

    /**
     * One piece of a post body. content holds the text or the image URL. Only image and face
     * pieces fill width and height; other pieces keep 0.
     */
    public static class MsgFrag {
        public MsgType type;

        public String content;

        public int width = 0;

        public int height = 0;

    }

    private String pid;

    private String fid;

    private String tid;

    private int first;

    private String author;

    private String authorid;

    private String subject;

    private long dateline; // post time

    /**
     * Starts empty so that getMessage can tell whether it still needs building from fragments.
     */
    private String message = "";

    private int viewCount;

    private int replyCount;// 回复数

    /**
     * Takes the first quoted string found in the content array; later ones go to quiteContent.
     */
    private String quiteSubject = "";

    private String quiteContent = "";

    private int position = 0;

    private boolean posi = false;

    /**
     * Defaults to 1 for the no-argument constructor. The JSON constructor replaces it and gives 0
     * when the key is absent.
     */
    private int lcid = 1;

    /**
     * Not read from JSON; only setPage sets it.
     */
    private int page = 0;

    private String authorAvatarUrl;

    /**
     * Stays null when the content array is missing or empty, so callers of getMsgFragList must
     * allow for null.
     */
    private List<MsgFrag> msgFragList;

    public BbsThreadDetailInfo() {

    }

    /**
     * Scalar fields use opt getters, so missing string keys become empty strings and missing
     * numbers become 0 or false. A null object leaves every field at its default.
     */
    public BbsThreadDetailInfo(JSONObject jsonObj) {

        if (jsonObj != null) {
            this.pid = jsonObj.optString("pid");
            this.fid = jsonObj.optString("fid");
            this.tid = jsonObj.optString("tid");
            this.first = jsonObj.optInt("first");
            this.author = jsonObj.optString("author");
            this.authorid = jsonObj.optString("authorid");
            this.subject = jsonObj.optString("subject");
            this.dateline = jsonObj.optLong("dateline");
            this.position = jsonObj.optInt("position");
            this.posi = jsonObj.optBoolean("posi");
            this.lcid = jsonObj.optInt("lcid");
            this.viewCount = jsonObj.optInt("views");
            this.replyCount = jsonObj.optInt("replies");
            this.authorAvatarUrl = jsonObj.optString("avatar");
            JSONArray contentArray = jsonObj.optJSONArray("content");
            if (contentArray != null) {
                int len = contentArray.length();
                if (len > 0) {
                    // The list is created only for a non-empty array, so an empty array leaves it
                    // null.
                    msgFragList = new ArrayList<MsgFrag>();
                    for (int i = 0; i < len; i++) {
                        MsgFrag frag = new MsgFrag();
                        try {

                            // getJSONObject throws for an element that is not an object. The catch
                            // below logs the error and skips only that element.
                            JSONObject fobj = contentArray.getJSONObject(i);
                            // Quote text is read before the fragment branches, so one element can
                            // feed a quote and still add a fragment. Example: elements with quite
                            // A, then B, then C give subject A and content C.
                            String quite = fobj.optString("quite");
                            if (!TextUtils.isEmpty(quite)) {
                                if (TextUtils.isEmpty(quiteSubject)) {
                                    quiteSubject = quite;
                                } else {
                                    quiteContent = quite;
                                }
                            }

                            String txt = fobj.optString("txt");
                            String hide_txt = fobj.optString("hide_txt");
                            String imgUrl = fobj.optString("img");
                            String faceImgUrl = fobj.optString("face");
                            // Keys are checked in a fixed priority: txt, then hide_txt, then img,
                            // then face. An element with both txt and img yields only a text
                            // fragment.
                            if (!TextUtils.isEmpty(txt)) {
                                frag.type = MsgType.text;
                                frag.content = txt;
                                msgFragList.add(frag);
                            } else if (!TextUtils.isEmpty(hide_txt)) {
                                frag.type = MsgType.hide_txt;
                                frag.content = hide_txt;
                                msgFragList.add(frag);
                            } else if (!TextUtils.isEmpty(imgUrl)) {
                                frag.type = MsgType.image;
                                frag.content = imgUrl;
                                frag.width = fobj.optInt("width");
                                frag.height = fobj.optInt("height");
                                msgFragList.add(frag);
                            } else if (!TextUtils.isEmpty(faceImgUrl)) {
                                frag.type = MsgType.face;
                                frag.content = faceImgUrl;
                                frag.width = fobj.optInt("width");
                                frag.height = fobj.optInt("height");
                                msgFragList.add(frag);
                            } else {
                                frag.type = MsgType.text;
                                frag.content = "\n";
                                msgFragList.add(frag);
                            }

                        } catch (JSONException e) {
                            MyLog.e(e);
                        }

                    }
                }
            }
        }
    }

    /**
     * Replaces the fragments by reference. message is not rebuilt if it already holds text.
     */
    public void setFragList(List<MsgFrag> fragList) {
        msgFragList = fragList;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Reads and writes the same field as getFirst and setFirst.
     */
    public int getFist() {
        return first;
    }

    public void setFist(int fist) {
        this.first = fist;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    /**
     * Builds the message from the text fragments when it has not been set yet.
     * 
     * @return
     */
    public String getMessage() {
        // Builds the message only while it is empty: text fragments are appended in order, and
        // later calls return the stored result. Hidden text, image and face fragments are left
        // out. If no text fragment exists, the message stays empty and the loop runs again on each
        // call.
        if (TextUtils.isEmpty(message) && msgFragList != null && msgFragList.size() > 0) {
            for (BbsThreadDetailInfo.MsgFrag frag : msgFragList) {
                if (frag.type == BbsThreadDetailInfo.MsgType.text) {
                    message += frag.content;
                }
            }
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MsgFrag> getMsgFragList() {
        return msgFragList;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getQuiteSubject() {
        return quiteSubject;
    }

    public void setQuiteSubject(String subject) {
        quiteSubject = subject;
    }

    public String getQuiteContent() {
        return quiteContent;
    }

    public void setQuiteContent(String content) {
        quiteContent = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getPosi() {
        return posi;
    }

    public void setPosi(boolean value) {
        posi = value;
    }

    public int getLcid() {
        return lcid;
    }

    public void setLcid(int lcid) {
        this.lcid = lcid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Accesses authorAvatarUrl, which the JSON constructor reads from the avatar key.
     */
    public String getAuthorAvtarUrl() {
        return authorAvatarUrl;
    }

    public void setAuthorAvtarUrl(String authorAvtarUrl) {
        this.authorAvatarUrl = authorAvtarUrl;
    }

}
