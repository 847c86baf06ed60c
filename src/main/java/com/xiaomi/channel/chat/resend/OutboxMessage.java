/*
 * Static helpers over a content-provider table of pending outgoing status packets, keyed by
 * packet_id. InsertNewMessage records a packet with its send time, queryIsOutboxMsg checks whether
 * one is present, and updateRetryCount raises its retry_count. The remaining methods delete rows
 * by row id, by packet id, or every row whose extension_element_name is "sent".
 * ResendMessageService reads this table to replay the packets.
 */
package com.xiaomi.channel.chat.resend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.chat.resend.provider.OutboxMessageProvider;

public class OutboxMessage implements OutboxMessageProvider.OutboxMessageColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.providers.OutboxMessageProvider/message");

	/**
	 * Returns the second path segment of the inserted row's URI. For ".../message/42" that is
	 * "42", the id MarkMessageAsSent later appends to CONTENT_URI.
	 */
	public static String InsertNewMessage(String toAccountSmtp,String id, String extensionElementName, String extensionId, String extensionNameSpace, String seq, String fseq, Context ctx) {

		ContentValues values = new ContentValues();
		values.put("packet_id", id);
		values.put("ACCOUNT_NAME", toAccountSmtp);
		values.put("extension_element_name", extensionElementName);
		values.put("extension_id_attribute", extensionId);
		values.put("extension_namespace", extensionNameSpace);
		values.put("sent_time", System.currentTimeMillis());
		values.put("seq", seq);
		values.put("fseq", fseq);

		Uri messageUri = ctx.getContentResolver().insert(CONTENT_URI, values);

		return messageUri.getPathSegments().get(1);
	}

	/**
	 * True when at least one row has this packet_id. A null cursor or any exception gives false,
	 * and the cursor is closed in every case.
	 */
	public static boolean queryIsOutboxMsg(String smsid, Context ctx) {
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(OutboxMessage.CONTENT_URI, null, "packet_id=?", new String[] { smsid }, null);
			if (cursor == null) {
				return false;
			} else {
				int count = cursor.getCount();
				if (count > 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			MyLog.e(e);
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Writes the caller's value plus one. For example, a row read with 2 is stored as 3.
	 */
	public static void updateRetryCount(String packetId, int curRetry) {
		ContentValues cv = new ContentValues();
		cv.put("retry_count", curRetry + 1);
		GlobalData.app().getContentResolver().update(OutboxMessage.CONTENT_URI, cv, "packet_id=?", new String[] { packetId });
	}

	public static void MarkMessageAsSent(String id, Context context) {
		Uri uri = Uri.withAppendedPath(CONTENT_URI, id);
		context.getContentResolver().delete(uri, null, null);
	}

	public static void removeSmsMessage(String smsid, Context ctx) {
		ctx.getContentResolver().delete(OutboxMessage.CONTENT_URI, "packet_id=?", new String[] { smsid });
	}

	/**
	 * Deletes every "sent" row, whatever its packet id.
	 */
	public static void removeAllSentMessage(Context ctx) {
		ctx.getContentResolver().delete(CONTENT_URI, "extension_element_name"
				+ "=?", new String[] {
				"sent"
		});
	}

}
