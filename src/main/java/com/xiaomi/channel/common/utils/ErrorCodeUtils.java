/*
 * Maps server error codes to string resource ids in a static table filled once when the class
 * loads. It then resolves a code either to display text or to a resource id. Unknown codes fall
 * back to a generic message.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;

import com.xiaomi.channel.common.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeUtils {
	/**
	 * The table is static and shared, and it is protected, so subclasses in or outside the package
	 * can add entries that both lookups will then see.
	 */
	protected static Map<Integer, Integer> code2MessageMap = new HashMap<Integer, Integer>();
	
	static {
		code2MessageMap.put(23000, R.string.err_code_23000_msg);
		code2MessageMap.put(23001, R.string.err_code_23001_msg);
		code2MessageMap.put(24001, R.string.err_code_24001_msg);
		code2MessageMap.put(24002, R.string.err_code_24002_msg);
		code2MessageMap.put(24003, R.string.err_code_24003_msg);
		code2MessageMap.put(24004, R.string.err_code_24004_msg);
		code2MessageMap.put(24005, R.string.err_code_24005_msg);
		code2MessageMap.put(24006, R.string.err_code_24006_msg);
		code2MessageMap.put(24007, R.string.err_code_24007_msg);
		code2MessageMap.put(24008, R.string.err_code_24008_msg);
		code2MessageMap.put(25001, R.string.err_code_25001_msg);
	}
	
	public static String getErrorMessageFromCode(Context context, int errCode) {
		Integer integer = code2MessageMap.get(errCode);
		String msg; 
		if(integer!=null){
			msg = context.getString(integer.intValue());
		}else {
			// For example, an unlisted code 99999 yields the generic unknown-code text followed by
			// " 99999".
			msg = context.getString(R.string.err_code_unknown_msg)+" "+String.valueOf(errCode);
		}
		return msg;
	}
	
	public static int getErrorMessageResource(Context context, int errCode) {
		
		Integer integer = code2MessageMap.get(errCode);
		if(integer!=null){
			return integer.intValue();
		}else return R.string.err_code_unknown_msg;
	}

}
