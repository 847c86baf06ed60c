/*
 * One row of the notification table, mapped field by field to its six columns, with type held in
 * the msg_type column. A row is read from a Cursor by column name, and written as ContentValues
 * for all columns. updateByContentValues changes only the fields whose column keys are present, so
 * a partial update keeps the other values.
 */
package com.xiaomi.channel.notification.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.xiaomi.channel.data.ContentValuesable;

public class NotificationMessage implements ContentValuesable {
	private long id;
	private int type;
	private int status;
	private long createTime;
	private String resource;
	private String msgData;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The cursor must already be on a row; getColumnIndexOrThrow throws IllegalArgumentException
	 * if any of the six columns is missing from the query.
	 */
	public NotificationMessage(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
		type = cursor.getInt(cursor.getColumnIndexOrThrow("msg_type"));
		status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		createTime = cursor
				.getLong(cursor.getColumnIndexOrThrow("create_time"));
		resource = cursor.getString(cursor.getColumnIndexOrThrow("resource"));
		msgData = cursor.getString(cursor.getColumnIndexOrThrow("msg_data"));
	}

	/**
	 * Leaves every field at its default (0 or null) until set by setters or updateByContentValues.
	 */
	public NotificationMessage() {

	}

	@Override
	public ContentValues toContentValues() {
		// All six columns are always written, with null resource or msgData stored as SQL NULL.
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("msg_type", type);
		contentValues.put("status", status);
		contentValues.put("create_time", createTime);
		contentValues.put("resource", resource);
		contentValues.put("msg_data", msgData);
		return contentValues;
	}

	@Override
	public void updateByContentValues(ContentValues cv) {
		// A key that is absent leaves its field unchanged; for example, values holding only status
		// update status alone and keep id and msg_data.
		if (cv.containsKey("id")) {
			id = cv.getAsLong("id");
		}
		if (cv.containsKey("msg_type")) {
			type = cv.getAsInteger("msg_type");
		}
		if (cv.containsKey("status")) {
			status = cv.getAsInteger("status");
		}
		if (cv.containsKey("create_time")) {
			createTime = cv.getAsLong("create_time");
		}
		if (cv.containsKey("resource")) {
			resource = cv.getAsString("resource");
		}
		if (cv.containsKey("msg_data")) {
			msgData = cv.getAsString("msg_data");
		}
	}
}
