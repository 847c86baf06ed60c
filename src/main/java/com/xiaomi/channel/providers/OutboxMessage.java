/*
 * Static helpers that record, look up, count retries for and delete outgoing message rows through
 * the outbox provider at CONTENT_URI. Rows are keyed mostly by packet_id. InsertNewMessage returns
 * the new row id, which MarkMessageAsSent later appends to the URI to delete that one row. Other
 * removals select rows by packet_id or by extension element name.
 */
package com.xiaomi.channel.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.base.app.GlobalData;
import com.xiaomi.channel.chat.resend.provider.OutboxMessageProvider;

public class OutboxMessage implements OutboxMessageProvider.OutboxMessageColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.xiaomi.channel.providers.OutboxMessageProvider/message");

	public static String InsertNewMessage(String toAccountSmtp, String id,
			String extensionElementName, String extensionId,
			String extensionNameSpace, String seq, String fseq, Context context) {

		ContentValues cv = new ContentValues();
		cv.put("packet_id", id);
		cv.put("ACCOUNT_NAME", toAccountSmtp);
		cv.put("extension_element_name", extensionElementName);
		cv.put("extension_id_attribute", extensionId);
		cv.put("extension_namespace", extensionNameSpace);
		// Stamps the insertion moment in milliseconds since the epoch.
		cv.put("sent_time", System.currentTimeMillis());
		cv.put("seq", seq);
		cv.put("fseq", fseq);

		Uri uri = context.getContentResolver().insert(CONTENT_URI, cv);
		// The returned row URI has the form message/<id>, so segment 1 is the new row id as a
		// string.
		return uri.getPathSegments().get(1);

	}

	public static boolean queryIsOutboxMsg(String smsid, Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					OutboxMessage.CONTENT_URI, null, "packet_id=?",
					new String[] { smsid }, null);
			// A provider that yields no cursor is treated as "not in the outbox".
			if (null == cursor) {
				return false;
			}
			// True as soon as any row carries this packet id. The finally block closes the cursor
			// on every path, including the early returns.
			if (cursor.getCount() > 0) {
				return true;
			}

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	//更新重试次数
	public static void updateRetryCount(String packetId, int retryCount) {
		ContentValues cv = new ContentValues();
		// Pre-increments, so the stored value is one more than the argument; a retryCount of 2
		// stores 3.
		cv.put("retry_count", ++retryCount);
		GlobalData.app().getContentResolver().update(CONTENT_URI, cv,
				"packet_id=?", new String[] { packetId });

	}
	public static void MarkMessageAsSent(String id, Context context) {
		// 设置此条消息已发送
		Uri delUri = Uri.withAppendedPath(CONTENT_URI, id);
		context.getContentResolver().delete(delUri, null, null);
	}

	// 根据存储的packetID的来删除消息
	public static void removeSmsMessage(String smsid, Context context) {
		String where = "packet_id=?";
		String[] selectionArgs = new String[] { smsid };
		context.getContentResolver().delete(CONTENT_URI, where, selectionArgs);
	}

	public static void removeAllSentMessage(Context context) {

		// Removes every row whose extension_element_name is the literal sent.
		context.getContentResolver().delete(
				CONTENT_URI,
				"extension_element_name" + "=?",
				new String[] { "sent" });

	}

}
