/*
 * Row object for the attachmentlocal table that converts between cursor rows, ContentValues and
 * its own fields. toContentValues writes all three columns under the names the table declares.
 * updateByContentValues copies only the keys that are present and leaves the other fields
 * unchanged.
 */
package com.xiaomi.channel.attachmentLocal.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.xiaomi.channel.data.ContentValuesable;

public class AttachmentLocal implements ContentValuesable {

	private String key;
	private String localPath;
	private long recentTime;

	/**
	 * Reads by position starting at 1, so the cursor needs some other column at index 0 and key,
	 * localpath and recent_time at indexes 1 to 3 in that order.
	 */
	public AttachmentLocal(Cursor cursor) {
		this.key = cursor.getString(1);
		this.localPath = cursor.getString(2);
		this.recentTime = cursor.getLong(3);

	}

	public AttachmentLocal() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getRecentTime() {
		return recentTime;
	}

	public void setRecentTime(long recentTime) {
		this.recentTime = recentTime;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues result = new ContentValues();

		result.put("key", key);
		result.put("localpath", localPath);
		result.put("recent_time", recentTime);

		return result;
	}

	@Override
	public void updateByContentValues(ContentValues values) {
		if (values.containsKey("key")) {
			this.key = values.getAsString("key");
		}
		if (values.containsKey("localpath")) {
			this.localPath = values.getAsString("localpath");
		}
		if (values.containsKey("recent_time")) {
			this.recentTime = values.getAsLong("recent_time");
		}
	}

}
