/*
 * Represents one animated smiley, built from a server JSON object, from a name alone, or from a
 * name plus a resource id, an icon and url, or a local path. Every constructor runs
 * generatePidAndPath on the name, which derives the package id and the gif path; the resource-id,
 * icon/url and path constructors then add or overwrite fields after that. Equality and hashing
 * rest on the name, and isValid, isFileExists and isResAnimemoji report which of these sources
 * filled the object.
 */
package com.xiaomi.channel.common.smiley.types;

import com.xiaomi.channel.common.smiley.AnimemojiManager;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class Animemoji implements Serializable {

    private static final long serialVersionUID = 7360388157202961941L;

    private int mId;
    private int mPid;
    private String mName;
    /**
     * The default of 2 survives only the String constructors; the JSON constructor overwrites it,
     * with 0 when "frame" is absent.
     */
    private int mFrame = 2;
    private String mDescription;
    private String mUrl;
    private String mDesc;

    private String mStatus;

    private String mFilePath;
    
    private String mIconUrl;
    private String mIconPath;
    
    /**
     * -1 marks an item without a resource id; only the (String, String, int) constructor changes
     * it, and isResAnimemoji tests this sentinel.
     */
    private int mResId = -1;

    public Animemoji(JSONObject jsonObject) {
        mId = jsonObject.optInt("id");
        mPid = jsonObject.optInt("pid");
        mName = jsonObject.optString("name");
        mFrame = jsonObject.optInt("frame");
        mDescription = jsonObject.optString("description");
        mUrl = jsonObject.optString("url");
        mStatus = jsonObject.optString("status");

        generatePidAndPath(mName);
    }

    public Animemoji(String resName) {
        this.mName = resName;
        generatePidAndPath(resName);
    }
    
    public Animemoji(String dc, String name, int resId) {
        // dc is treated as the resource name and parsed for pid and path; name becomes the
        // description.
        this(dc);
        mDescription = name;
        mResId = resId;
    }

    public Animemoji(String dc, String iconUrl, String url) {
        this(dc);
        this.mIconUrl = iconUrl;
        this.mUrl = url;
    }

    public Animemoji(String dc, String path) {
        this(dc);
        // Set after this(dc), so the given path replaces any path derived from the name.
        mFilePath = path;
    }

    // name has the form "<pid>_<file>"; the gif lives in the package folder
    private void generatePidAndPath(String resName) {
        if (resName != null) {
            try {
                // For "12_smile", pid becomes 12 and the path is the package path for 12 followed
                // by "smile.gif"; with "3_a_b" only "a" is used. A name without "_", such as "12",
                // still sets pid to 12 but leaves the path unset when split[1] fails, and a
                // non-numeric prefix changes neither field; every such error is swallowed by the
                // catch.
                String[] split = resName.split("_");
                mPid = Integer.valueOf(split[0]);
                mFilePath = AnimemojiManager.getSmileyPackagePath(mPid) + split[1] + ".gif";
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same non-null name are equal; otherwise identity decides. hashCode
        // follows the same rule.
        if (obj instanceof Animemoji) {
            String resName = ((Animemoji) obj).getName();
            if (resName != null && resName.equals(mName)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return mName != null ? mName.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("id:");
        sb.append(mId);
        sb.append("\npid:");
        sb.append(mPid);
        sb.append("\nname:");
        sb.append(mName);
        sb.append("\nframe:");
        sb.append(mFrame);
        sb.append("\nurl:");
        sb.append(mUrl);
        return sb.toString();
    }

    public boolean isValid() {
        // True once a path came from the name, from the path constructor or from setFilePath; it
        // does not check the disk, unlike isFileExists.
        return mFilePath != null;
    }
    
    public boolean isResAnimemoji() {
        return mResId != -1;
    }
    
    public int getResId() {
        return mResId;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getPid() {
        return mPid;
    }

    public String getName() {
        return mName;
    }

    public int getFrame() {
        // Returns one less than a positive stored count, e.g. 2 gives 1; zero or a negative value
        // is returned unchanged.
        return mFrame > 0 ? mFrame - 1 : mFrame;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isFileExists() {
        return mFilePath == null ? false : new File(mFilePath).exists();
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        this.mIconPath = iconPath;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }
    
}
