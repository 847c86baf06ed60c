/*
 * Holds an account id and a list of bound accounts, each a pair of value and type. The list is
 * filled either from a parcel or from a JSON server reply. The parcel form is a series of tagged
 * blocks: writeToParcel writes them, and the private constructor that CREATOR calls reads them
 * back, so the two must agree on tags and order.
 */
package com.xiaomi.channel.common.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindInfo implements Parcelable {
	private static final String TAG = BindInfo.class.getName();
	public static final String UID = "UID";
	public static final String PH = "PH";
	public static final String EM = "EM";
	public static final Parcelable.Creator<BindInfo> CREATOR = new Parcelable.Creator<BindInfo>() {
		@Override
		public BindInfo createFromParcel(final Parcel source) {
			return new BindInfo(source);
		}

		@Override
		public BindInfo[] newArray(final int size) {
			return new BindInfo[size];
		}
	};
	/**
	 * These tag bytes open each parcel block; BLOCK_END tells the reader to stop even if bytes
	 * remain.
	 */
	private static final byte BLOCK_MIID = 1;
	private static final byte BLOCK_BINDINFO = 2;
	private static final byte BLOCK_END = -1;
	public String miid;
	/**
	 * Each pair holds the bound value first and its type second, and isPhone and isEmail compare
	 * that type with PH and EM.
	 */
	public final ArrayList<Pair<String,String>> bindedInfo = new ArrayList<Pair<String,String>>();

	private BindInfo(final Parcel source) {
		// Reading ends at BLOCK_END or when the parcel runs out; an unknown tag byte is passed
		// over and the loop reads the next byte.
		while(source.dataAvail() > 0) {
			final byte block = source.readByte();
			if(block == BLOCK_END) break;
			switch(block) {
				case BLOCK_MIID:
					miid = source.readString();
					break;
				case BLOCK_BINDINFO:
					final int cnt = source.readInt();
					for(int i = 0; i < cnt; i++) {
						final String first = source.readString();
						final String second = source.readString();

						bindedInfo.add(new Pair<String,String>(first,second));
					}
					break;
				default:
					break;
			}
		}
	}

	public BindInfo(final String miid) {
		this.miid = miid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest,final int flags) {
		// For one binding the parcel holds, in order: byte 1, miid, byte 2, int 1, the value, the
		// type, byte -1; the constructor relies on exactly this order.
		dest.writeByte(BLOCK_MIID);
		dest.writeString(miid);

		dest.writeByte(BLOCK_BINDINFO);
		dest.writeInt(bindedInfo.size());
		for(final Pair<String,String> v : bindedInfo) {
			dest.writeString(v.first);
			dest.writeString(v.second);
		}

		dest.writeByte(BLOCK_END);
	}

	public BindInfo() {}

	public int getCount() {
		return bindedInfo.size();
	}

	public Pair<String,String> getBind(final int index) {
		return bindedInfo.get(index);
	}

	public boolean isPhone(final int index) {
		return PH.equals(bindedInfo.get(index).second);
	}

	public boolean isEmail(final int index) {
		return EM.equals(bindedInfo.get(index).second);
	}

	/**
	 * Reads the bound accounts ("externalId" and "type" of each entry in "R") from a server response.
	 * @param json
	 * @throws JSONException
	 */
	public void parseFromJSON(final String json) throws JSONException {
		final JSONObject jo = new JSONObject(json);
		final String result = jo.getString("S");
		// Entries are added only when "S" equals "Err", ignoring case. An "R" of "unbinded"
		// returns with the list unchanged, and new pairs are appended after any already present.
		if(result.equalsIgnoreCase("Err")) {
			final String value = jo.getString("R");
			if("unbinded".equalsIgnoreCase(value)) return;
			final JSONArray ja = new JSONArray(value);
			for(int i = 0; i < ja.length(); i++) {
				final JSONObject j = ja.getJSONObject(i);
				final String info = j.getString("externalId");
				final String type = j.getString("type");
				bindedInfo.add(new Pair<String,String>(info,type));
			}
		}
	}
}
