/*
 * Models a post label that can come from the server's tag messages, from text the user typed, or
 * from a stored JSON string. The server constructors map MixTagInfo or FDCommonText onto shared
 * fields, and many getters are aliases over the same few fields. toJson and fromJson carry only
 * id, title, position, type, custom, icon URL and search key; counts, prompt, intro, subtitle and
 * pictures are not carried. Equality and hashing use id and title only.
 */
package com.mi.live.data.repository.model;

import android.text.TextUtils;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo;
import com.mi.live.data.assist.Attachable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子标签
 */
public class FeedLabel implements Attachable,Serializable {

    private int id;
    private int position;//帖子位置
    private int type;
    private boolean custom;
    private String searchKey;
    private long broadcastNum;
    private long partNum;
    private String title;
    private String prompt;
    private String iconUrl;//图片显示
    private List<ComicPicture> pictures;
    private String intro;
    private String subtitle;
    
    public FeedLabel(){}
    public FeedLabel(int id,String title){
        this.id = id;
        this.title = title;
    }

    public FeedLabel(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public FeedLabel(int id, String title, String iconUrl) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getPrompt() {
        return prompt;
    }

    /**
     * Fills id, title, both counts, icon, intro and prompt; position, type and custom stay 0 or
     * false, and subtitle and pictures stay null.
     */
    public FeedLabel(MixTagInfo config) {
        id = config.getTagId();
        title = config.getTagName();
        broadcastNum = config.getBroadcastNum();
        partNum = config.getPartNum();
        iconUrl = config.getIconUrl();
        intro = config.getIntro();
        prompt = config.getPrompt();
    }

    /**
     * Takes only the text tag's id, text and icon URL.
     */
    public FeedLabel(FDCommonText rawData) {
        id = rawData.getTid();
        title = rawData.getText();
        iconUrl = rawData.getIconUrl();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public long getBroadcastNum() {
        return broadcastNum;
    }

    public long getPartNum() {
        return partNum;
    }

    // Callers read the same fields under the names of the post and search views.
    public int getTid() { return id; }

    public int getLabelId() { return id; }

    public String getName() { return title; }

    public void setName(String name) { title = name; }

    public String getLabelName() { return title; }

    public String getText() { return title; }

    public String getHint() { return prompt; }

    public String getCoverUrl() { return iconUrl; }

    public void setType(int type) { this.type = type; }

    public long getReadCount() { return broadcastNum; }

    public long getFollowCount() { return partNum; }

    /** A label the user typed in, not yet one of the server's */
    public boolean isLocal() { return custom; }

    /**
     * Reads the same custom flag as isLocal.
     */
    public boolean isBuildLabel() { return custom; }

    /** Before posting, a label the user typed in has no server id yet */
    public void prepareForPost() {
        // custom is assigned only in fromJson here, so a label built by a constructor keeps its
        // id.
        if (custom) {
            id = 0;
        }
    }

    public List<ComicPicture> getPics() { return pictures; }

    public void addPicture(ComicPicture pictureData) {
        // The list is created on the first add, so getPics and getPictures return null until a
        // picture is added.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictures.add(pictureData);
    }

    public List<ComicPicture> getPictures() {
        return pictures;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FeedLabel)) {
            return false;
        }

        FeedLabel label = (FeedLabel) obj;

        // Both titles must be non-null, so two labels with null titles never compare equal;
        // position, type and the other fields are ignored.
        return (label.getTitle() != null && title != null && title.equals(label.getTitle())
                && id == label.getId());
    }

    @Override
    public int hashCode() {
        // Example: id 5 with a null title hashes to 31 * 5 + 0 = 155; equal labels share id and
        // title, so their hashes match.
        return 31 * id + (title != null ? title.hashCode() : 0);
    }

    public String toJsonString(){
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id",id);
            // Title, icon URL and search key are written only when non-empty, while id, pos, type
            // and custom are always written.
            if(!TextUtils.isEmpty(title)){
                jo.put("title",title);
            }
            jo.put("pos",position);
            jo.put("type",type);
            jo.put("custom", custom);
            if(!TextUtils.isEmpty(iconUrl)){
                jo.put("icon_url",iconUrl);
            }

            if(!TextUtils.isEmpty(searchKey)){
                jo.put("search_key",searchKey);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public boolean fromJson(String jsonStr) {
        try {
            // If the string is not valid JSON, the constructor throws before any field changes,
            // and false is returned with the label untouched.
            JSONObject jo = new JSONObject(jsonStr);
            id = jo.optInt("id");
            // optString yields an empty string for an absent key, so a title, icon URL or search
            // key that toJson skipped comes back as empty, not null.
            title = jo.optString("title");
            position = jo.optInt("pos");

            type = jo.optInt("type");
            custom = jo.optBoolean("custom");
            iconUrl = jo.optString("icon_url");
            searchKey = jo.optString("search_key");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
