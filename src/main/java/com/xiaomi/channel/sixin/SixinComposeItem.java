/*
 * Holds one stranger-conversation message as plain public fields. parseFromJson builds an item
 * from a stored JSON object and, for audio, builds its Attachment from a JSON body held in msg.
 * copyFromThis duplicates an item, and equals identifies items by messageId alone, which list
 * removal in the row view relies on.
 */
package com.xiaomi.channel.sixin;

import android.content.Context;

import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class SixinComposeItem {

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_AUDIO = 1;
	
	public long clientId;
	public String messageId ;
	public long createdTime ; //creat time
	public String direction = "0" ; // 发送或接收
	public String resource ;
	public String targetId; //other side account
	public String msg; //message body
	public int msgType = TYPE_TEXT; // TYPE_TEXT 或 TYPE_AUDIO
    public Attachment attachment;
    public boolean isFailed;
    public boolean isTimeDivider = false; 

	/**
	 * Any missing key or wrong type makes the whole result null. clientId, isFailed and
	 * isTimeDivider are not read, so they keep their defaults.
	 */
	public static SixinComposeItem parseFromJson(JSONObject jo, Context context) {
	    SixinComposeItem msgItem = null;
		try {
		    msgItem = new SixinComposeItem();
			
			msgItem.createdTime = jo.getLong("createdTime");
			msgItem.direction = jo.getString("direction");
			msgItem.resource = jo.getString("resource");
			msgItem.targetId = jo.getString("targetId");
			msgItem.msg= jo.getString("msg");
			msgItem.msgType= jo.getInt("msgType");
			if (msgItem.msgType == SixinComposeItem.TYPE_AUDIO) {
	            // A failed audio parse leaves attachment null while the item itself is still
	            // returned.
	            msgItem.attachment = createAttachmentByContent(msgItem.msg, context);
	        }
			
			msgItem.messageId= jo.getString("messageId");
		} catch (JSONException e) {
            MyLog.e(e);
            msgItem = null;
		}
		return msgItem;
	}
	
	 /**
	  * msg must be JSON with a "content" object holding datasize, resid, ext, mimetype and
	  * playtime; if any of them is missing, the error is logged and null is returned. resid is
	  * passed for two of the constructor's arguments.
	  */
	 public static Attachment createAttachmentByContent(String msg, Context context) {
	     Attachment attachment = null;
		 try {
	            JSONObject json = new JSONObject(msg);
	            JSONObject jo = json .getJSONObject("content");
	            long dataSize = jo.getLong("datasize");
	            String resourceId = jo.getString("resid");
	            String ext = jo.getString("ext");
	            String mimeType = jo.getString("mimetype");
	            int duration = jo.getInt("playtime");
	            attachment = new Attachment(0, mimeType, resourceId, resourceId, null, dataSize, 2,
	                    duration, ext);
	        } catch (JSONException e) {
	            MyLog.e(e);
	        }
	       return attachment;
	    }
	
	/**
	 * The copy shares the same Attachment instance, and isFailed and isTimeDivider are not copied,
	 * so they stay false.
	 */
	public  SixinComposeItem copyFromThis() {
	    SixinComposeItem jo = new SixinComposeItem();
		jo.createdTime = createdTime;
		jo.direction = direction;
		jo.resource = resource;
		jo.targetId = targetId;
		jo.msg = msg; 
		jo.msgType = msgType;
		jo.messageId = messageId;
		jo.attachment = attachment;
		jo.clientId = clientId;
		return jo;
	}
	
	/**
	 * Two distinct items are equal only when their messageIds match; all other fields are ignored.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SixinComposeItem other = (SixinComposeItem)obj;
        if (messageId.equals(other.messageId)) {
            return true;
        }
        
        return false;
    }
}
