/*
 * Parses a server settings JSON into a bit mask of available social network integrations and
 * answers per-network queries from that mask.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsSetting {
	public static final int RENREN_API = 0x01;
	public static final int KAIXIN_API = 0x02;
	public static final int FACEBOOK_API = 0x04;
	/**
	 * All three network bits set.
	 */
	public final static int DEFAULT_STATUS = 0x07;
	private int status = 0x00;
	
	public SnsSetting(Context context, String iSnsSetting) {
		try {
			status = 0x00;
	    	JSONObject json = new JSONObject(iSnsSetting);
	    	// Bits are set only when S equals OK, ignoring case. A JSON error, such as a missing
	    	// key, is logged and keeps whatever bits were set before it. Example: rrApi "1", kxOld
	    	// "1" and fbApi "0" give 0x03.
	    	if(json.getString("S").equalsIgnoreCase("OK")) {
    			JSONObject jo = json.getJSONObject("R");
    			if(jo.getString("rrApi").equals("1") || jo.getString("rrOld").equals("1")) {
    				status = status | RENREN_API;
    			}
    			if(jo.getString("kxApi").equals("1") || jo.getString("kxOld").equals("1")) {
    				status = status | KAIXIN_API;
    			}
    			if(jo.getString("fbApi").equals("1")) {
    				status = status | FACEBOOK_API;
    			}
	    	}
	    }
		catch(JSONException e) {
			MyLog.e(e);
		}
    }
	
	public boolean isRenrenAvailable() {
		return (status & RENREN_API) != 0;
	}
	
	public boolean isKaixinAvailable() {
		return (status & KAIXIN_API) != 0;
	}
	
	public boolean isFacebookAvailable() {
		return (status & FACEBOOK_API) != 0;
	}
	
	public int getStatus() {
		return status;
	}
	
	public int getDefaultStatus() {
		return DEFAULT_STATUS;
	}
}
