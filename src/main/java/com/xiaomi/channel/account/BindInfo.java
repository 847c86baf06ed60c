/*
 * Holds an id and a list of bound entries, each a value paired with its type, filled from a JSON
 * reply or passed through a Parcel. writeToParcel writes tagged blocks: tag 1 with miid, tag 2
 * with a count and the pairs, then an end tag. The private constructor reads tags in a loop until
 * the end tag or until no data is left, so blocks may come in any order. parseFromJSON adds pairs
 * only when status "S" is "Err" and "R" is not "unbinded", in which case R holds a JSON array.
 */
package com.xiaomi.channel.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindInfo implements Parcelable {

	/**
	 * Each pair holds the externalId first and the type second; parseFromJSON appends without
	 * clearing, so parsing twice duplicates entries.
	 */
	public final ArrayList<Pair<String, String>> bindedInfo = new ArrayList<Pair<String, String>>();
	public String miid;

	public static final String UID = "UID";
	public static final String PH = "PH";
	public static final String EM = "EM";

	public BindInfo() {
	}

	public BindInfo(String miid) {
		this.miid = miid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(BLOCK_MIID);
		dest.writeString(miid);
		dest.writeByte(BLOCK_BINDINFO);
		dest.writeInt(bindedInfo.size());
		for (Pair<String, String> v : bindedInfo) {
			dest.writeString(v.first);
			dest.writeString(v.second);
		}
		// Reading stops at this tag, so anything written after it would be skipped.
		dest.writeByte(BLOCK_END);// must be the last byte
	}

	private BindInfo(Parcel in) {
		// Reading also ends once the parcel has no data left, so a missing end tag does not make
		// it read past the end.
		while (in.dataAvail() > 0) {
			byte block = in.readByte();
			if (block == BLOCK_END)
				break;

			// An unknown tag matches no case, and the loop reads the next byte as a tag.
			switch (block) {
			case BLOCK_MIID:
				miid = in.readString();
				break;
			case BLOCK_BINDINFO:
				// Pairs are read in the order they were written, first then second, cnt times.
				int cnt = in.readInt();
				for (int i = 0; i < cnt; i++) {
					String f = in.readString();
					String s = in.readString();
					bindedInfo.add(new Pair<String, String>(f, s));
				}
				break;
			}

		}
	}

	public int getCount() {
		return bindedInfo.size();
	}

	public Pair<String, String> getBind(int index) {
		return bindedInfo.get(index);
	}

	/**
	 * An index outside 0 to getCount() - 1 throws from ArrayList.get.
	 */
	public boolean isPhone(int index) {
		return PH.equals(bindedInfo.get(index).second);
	}

	public boolean isEmail(int index) {
		return EM.equals(bindedInfo.get(index).second);
	}

	public void parseFromJSON(String response) throws JSONException {

		JSONObject json = new JSONObject(response);

		// A missing "S" throws JSONException; the status is compared ignoring case.
		String status = json.getString("S");

		if (status.equalsIgnoreCase("Err")) {
			String r = json.getString("R");

			if (!"unbinded".equalsIgnoreCase(r)) {
				// Each element needs "externalId" and "type"; if one is missing the method throws,
				// and pairs added before it stay in the list.
				JSONArray ja = new JSONArray(r);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					String info = jo.getString("externalId");
					String type = jo.getString("type");
					bindedInfo.add(new Pair<String, String>(info, type));
				}
			}
		}
	}

	public static final Parcelable.Creator<BindInfo> CREATOR = new Parcelable.Creator<BindInfo>() {

		@Override
		public BindInfo createFromParcel(Parcel in) {
			return new BindInfo(in);
		}

		@Override
		public BindInfo[] newArray(int size) {
			return new BindInfo[size];
		}

	};

	private static final String TAG = BindInfo.class.getName();

	/**
	 * Tag bytes shared by writeToParcel and the Parcel constructor, so both sides must use the
	 * same values.
	 */
	private static final byte BLOCK_MIID = 1;
	private static final byte BLOCK_BINDINFO = 2;
	private static final byte BLOCK_END = (byte) 0xFF;
}
