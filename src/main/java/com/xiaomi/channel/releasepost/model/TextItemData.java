/*
 * Holds one text entry of mixed post content, tagged with type 1, and converts it to and from JSON
 * under the "text" key. These fields are added on top of whatever the base item writes and reads.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.SpannableString;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextItemData extends MixedItemData {
	public static final String TEXT_KEY = "text";
	
	private SpannableString mText;
	
	public TextItemData() {
		setType(1);
	}
	
	public SpannableString getText() {
		return mText;
	}
	
	public void setText(SpannableString text) {
		mText = text;
	}
	
	@Override
	public String toJSONString() {
		return toJSONObject().toString();
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = super.toJSONObject();
		try {
			if (!TextUtils.isEmpty(mText)) {
				// Only the plain characters are stored, so any spans are lost. An empty text
				// leaves the key out entirely.
				jo.put(TEXT_KEY, mText.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public boolean parseJSONString(String jsonString) {
		if (super.parseJSONString(jsonString)) {
			try {
				JSONObject jo = new JSONObject(jsonString);
				// A missing key yields an empty string, so after a successful parse mText is never
				// null.
				String text = jo.optString(TEXT_KEY);
				mText = new SpannableString(text);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
