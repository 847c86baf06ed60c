/*
 * Holds the discovery filter: a mode-or-sex string, an age range, an active-day window and a
 * stranger flag. The constructor reads them from a JSON string, and toString writes them back,
 * omitting ages and act when they hold defaults. Index setters and getters map UI choices to the
 * SEX, ACT_DAY and AGES tables. The mode predicates test the sex string against fixed mode names.
 */
package com.xiaomi.channel.nearby.utils;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFilter {	
	/**
	 * Same value as the union mode, so an unconfigured filter is in union mode.
	 */
	private static final String DEFAULT_STRING = "nearby_union";
	private static final String DEFAULT_UNION_STRING = "nearby_union"; 
	private static final String DEFAULT_FRIEND_STRING = "nearby_friend";
	private static final String DEFAULT_PYMK_STRING = "pymk";
	private static final String DEFAULT_POI_STRING = "nearby_poi";
	/**
	 * Marks an unset value: an open age bound, or a sex that toString resets to the default.
	 */
	private static final String EMPTY_STRING = "-";
	
	private static final int  DEFAULT_ACTIVE_DAY =3;
	private static final String DEFAULT_AGE_STRING = "-";
	private static final String DEFAULT_AGE_PAIR_STRING = "-,-";
	
	/**
	 * Indices 0 to 4 map to F, M, union, pymk and poi; friend mode has no index, so getSexIndex
	 * returns -1 for it.
	 */
	private static final String[] SEX = {"F","M", DEFAULT_UNION_STRING, DEFAULT_PYMK_STRING, DEFAULT_POI_STRING};
	private static final int[] ACT_DAY = {1, 3, 7};
	public static final int[] AGES = {17, 26, 35};
	
	public String sex = DEFAULT_STRING;
	/**
	 * 0 means no bound on that side; toString writes it as "-".
	 */
	public int startAge = 0;
	public int endAge = 0;
	public int lastActive = DEFAULT_ACTIVE_DAY;
	public boolean stranger = true;
	
	public DiscoveryFilter(String sortFilterJsonStr) {
		// Null or empty input keeps the field defaults: union mode, ages 0, 3 days, stranger true.
		if (!TextUtils.isEmpty(sortFilterJsonStr)) {
			try {
				JSONObject jsonObj = new JSONObject(sortFilterJsonStr);
				this.sex = jsonObj.optString("sex", DEFAULT_STRING);
				String ageStr = jsonObj.optString("age", DEFAULT_AGE_PAIR_STRING);
				String[] ageArr = ageStr.split(",");
				// Age is "start,end"; "-,30" gives 0 and 30. "20" or "20," splits to one element,
				// since split drops trailing empty parts, so both ages reset to 0.
				if(ageArr.length == 2) {
					this.startAge = (EMPTY_STRING.equals(ageArr[0])) ? 0 : Integer.valueOf(ageArr[0]);
					this.endAge = (EMPTY_STRING.equals(ageArr[1])) ? 0 : Integer.valueOf(ageArr[1]);
				} else {
					this.startAge = 0;
					this.endAge = 0;
				}
				this.lastActive = jsonObj.optInt("act", DEFAULT_ACTIVE_DAY);
				//TODO 陌生人设置
				// toString writes stranger only when it is true, so a missing key means false.
				this.stranger = jsonObj.optBoolean("stranger", false);
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}

	@Override
	public String toString() {
		JSONObject jsonObj = new JSONObject();
		boolean isJsonObjEmpty = true;
		
		try {
			// Also changes the field, so calling toString replaces a "-" sex with the default.
			if(EMPTY_STRING.equals(sex)) {
				sex = DEFAULT_STRING;
			}
			jsonObj.put("sex", sex);
			// sex is always put, so the flag is false from here on.
			isJsonObjEmpty = false;
			
			// Both ages 0 omits the key, which the constructor reads back as "-,-"; startAge 20
			// with endAge 0 writes "20,-".
			if(startAge!=0 || endAge!=0) {
				String startStr = (startAge==0)? DEFAULT_AGE_STRING : String.valueOf(startAge);
				String endStr = (endAge==0)? DEFAULT_AGE_STRING : String.valueOf(endAge);
				jsonObj.put("age", XMStringUtils.join(new String[] { startStr, endStr }, ","));
				isJsonObjEmpty = false;
			}

			// Omitted at the default, which the constructor restores when act is missing.
			if (lastActive != DEFAULT_ACTIVE_DAY) {
				jsonObj.put("act", lastActive);
				isJsonObjEmpty = false;
			}
			
			// stranger is written only when true; the constructor reads a missing key as false.
			if(stranger) {
				jsonObj.put("stranger", stranger);
				isJsonObjEmpty = false;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return isJsonObjEmpty?"":jsonObj.toString();
	}
	
	public void setSex(int index) {
		// index must be 0 to 4, or the array access throws.
		this.sex = SEX[index];
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setAct(int index) {
		// Indices 0 to 2 give 1, 3 or 7 days.
		this.lastActive = ACT_DAY[index];
	}
	
	/**
	 * Compares case-sensitively, unlike the mode predicates below.
	 */
	public int getSexIndex() {
		for(int i=0; i<SEX.length; i++) {
			if(SEX[i].equals(sex)) {
				return i;
			}
		}
		return -1;
	}
	
	public int getActIndex() {
		for(int i=0; i<ACT_DAY.length; i++) {
			if(ACT_DAY[i] == lastActive) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first bucket whose bound exceeds startAge: 0 gives 0, 20 gives 1, 30 gives 2,
	 * and 35 or more gives 3.
	 */
	public int getAgeIndex() {
		for(int i=0; i<AGES.length; i++) {
			if(AGES[i] > startAge){
				return i;
			}
		}
		return AGES.length;
	}
	
	public boolean isSexMode() {
		// True for any other string, such as "F" or "M". pymk and union ignore case; friend and
		// poi match exactly.
		boolean ret = sex.equalsIgnoreCase(DEFAULT_PYMK_STRING) || sex.equalsIgnoreCase(DEFAULT_UNION_STRING) || sex.equals(DEFAULT_FRIEND_STRING) || sex.equals(DEFAULT_POI_STRING);
		return !ret;
	}	
	public boolean isFriendMode() {
		return sex.equalsIgnoreCase(DEFAULT_FRIEND_STRING);
	}	
	
	public boolean isUnionMode() {
		return sex.equalsIgnoreCase(DEFAULT_UNION_STRING);
	}
	public boolean isPymkMode() {
		return sex.equalsIgnoreCase(DEFAULT_PYMK_STRING);
	}
	public boolean isPoiMode() {
		return sex.equalsIgnoreCase(DEFAULT_POI_STRING);
	}
	@Override
	public boolean equals(Object o) {
		if (o==null || !(o instanceof DiscoveryFilter))
			return false;
		DiscoveryFilter that = (DiscoveryFilter) o;
		// stranger is not compared.
		return that.startAge == startAge && that.endAge == endAge && that.sex.equals(sex) && that.lastActive==lastActive ;
	}
}
