/*
 * Holds one animated smiley's metadata and derives its package id and local GIF path from a name
 * of the form "pid_rest". Every constructor ends up running generatePidAndPath, which sets mPid
 * and fills mFilePath only when the resolved path stays inside the package folder that
 * AnimemojiManager.getSmileyPackagePath returns for that pid. isValid and isFileExists both rest
 * on that path. The other constructors add a bundled resource id, an explicit path or download
 * URLs on top of what the name yields.
 */
package com.xiaomi.channel.smileypick;

import com.xiaomi.channel.common.smiley.AnimemojiManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

public class Animemoji implements Serializable{

	private static final long serialVersionUID = 7360388157202961941L;

	private int mId;
	private String mName;
	/**
	 * The default of 2 applies only to the name-based constructors; the JSON constructor
	 * overwrites it with optInt, which gives 0 when "frame" is absent.
	 */
	private int mFrame = 2;
	private int mPid;
	private String mDescription;
	private String mUrl;
	private String mIconUrl;
	private String mIconPath;
	private String mDesc;

	private String mStatus;

	private String mFilePath;
	/**
	 * -1 marks "no bundled resource"; only the four-argument constructor sets another value, and
	 * isResAnimemoji tests against it.
	 */
	private int mResId = -1;

	private int mThumbnailResId;

    public Animemoji(String name) {
        mName = name;

        generatePidAndPath(name);
	}

    /**
     * Missing keys fall back to optInt's 0 and optString's empty string. The pid read here is
     * replaced by the one parsed from the name whenever that name starts with a number followed by
     * an underscore.
     */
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

	public Animemoji(String smileyKey, String smileyDescription, int thumbnailResId,
			int resId) {
		this(smileyKey);
		mDescription = smileyDescription;
		mResId = resId;
		mThumbnailResId = thumbnailResId;
	}

	/**
	 * The explicit path replaces whatever generatePidAndPath derived, even a null one, so isValid
	 * holds whenever absolutePath is non-null, whatever the name.
	 */
	public Animemoji(String smileyKey, String absolutePath) {
		this(smileyKey);
		mFilePath = absolutePath;
	}

	public Animemoji(String smileyKey, String iconUrl, String animemojiUrl) {
		this(smileyKey);
		mIconUrl = iconUrl;
		mUrl = animemojiUrl;
	}

    /**
     * Splits on underscores: "17_03" gives pid 17 and file "03.gif" inside the package folder, and
     * segments after the second are ignored. A name without an underscore or with a non-numeric
     * prefix throws and leaves mFilePath null, though mPid is already set if only the second
     * segment is missing.
     */
    private void generatePidAndPath(String name) {
        if (name != null) {
            try {
                String[] nameStrings = name.split("_");
                mPid = Integer.valueOf(nameStrings[0]);
                String packagePath = AnimemojiManager.getSmileyPackagePath(mPid);
                String filePath = packagePath + nameStrings[1] + ".gif";
                // Canonical paths resolve "..", so a name like "17_../x" lands outside the folder
                // and mFilePath stays null.
                if (isInsideFolder(new File(filePath), new File(packagePath))) {
                    mFilePath = filePath;
                }
            } catch (Throwable throwable) {
                // do nothing
            }
        }
    }

    private static boolean isInsideFolder(File file, File folder) throws IOException {
        // The trailing separator keeps a sibling such as folder "170" from matching folder "17" by
        // prefix.
        String folderPath = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Two instances are equal when they share a non-null name, otherwise only by identity.
     * hashCode follows the same rule, so equal objects land in the same hash bucket.
     */
    @Override
	public boolean equals(Object o) {
        if (o instanceof Animemoji) {
            Animemoji animemoji = (Animemoji) o;
            String nameOfAnimemoji = animemoji.getName();
            if (nameOfAnimemoji != null && nameOfAnimemoji.equals(mName)) {
                return true;
            }
        }
        return super.equals(o);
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
    	boolean isValid = true;
    	if (mFilePath == null) {
    		isValid = false;
    	}
    	return isValid;
    }

    public boolean isResAnimemoji() {
    	return mResId != -1;
    }

    public int getResId() {
    	return mResId;
    }

	public void setFilePath(String absolutePath) {
		mFilePath = absolutePath;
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
		// Returns one less than a positive mFrame, e.g. 2 gives 1, and returns 0 or negative
		// values as stored.
		return mFrame > 0 ? mFrame - 1 : mFrame;
	}

	public String getDescription() {
		return mDescription;
	}

	/**
	 * Unlike isValid, this checks the disk, so a valid animemoji whose GIF has not been downloaded
	 * reports false.
	 */
	public boolean isFileExists() {
		if (mFilePath == null) {
			return false;
		}
		return new File(mFilePath).exists();
	}

	public void setUrl(String smileyUrl) {
		mUrl = smileyUrl;
	}

	public String getUrl() {
		return mUrl;
	}

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}

    public int getmThumbnailResId() {
        return mThumbnailResId;
    }

    public void setmThumbnailResId(int mThumbnailResId) {
        this.mThumbnailResId = mThumbnailResId;
    }
}
