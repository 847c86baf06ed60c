/*
 * Represents one school entry of a name card as seven key/value pairs. In each pair, first is the
 * JSON key from SchoolFieldType and second is the value. getSchoolListFromBuddyEntry builds
 * entries from the buddy's stored school string, read as a JSON array of groups; each group has a
 * group-level type and a "list" of school objects. A string that is not valid JSON becomes a
 * single entry named by the whole string. Parceling writes and reads the seven values in one fixed
 * order, and isExistInBuddy uses equals, whose compared fields depend on the type code, to find a
 * match in the buddy's stored list.
 */
package com.xiaomi.channel.namecard.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolItem extends BaseOrganizationItem implements Parcelable {
    
    /**
     * Recreates items through the Parcel constructor, which must read fields in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<SchoolItem> CREATOR = new Creator<SchoolItem>() {
        @Override
        public SchoolItem[] newArray(int size) {
            return new SchoolItem[size];
        }
        
        @Override
        public SchoolItem createFromParcel(Parcel source) {
            return new SchoolItem(source);
        }
    };

    /**
     * The same keys drive the optString lookups when parsing and the keys written by
     * organizationToJSONObject, so renaming one changes both the read and the written JSON.
     */
    public final static class SchoolFieldType {
    	public static final String NAME = "name";
    	public static final String DEGREE = "degree";
    	public static final String START = "start";
    	public static final String END = "end";
    	public static final String DEPARTMENT = "department";
    	public static final String TYPE = "type";
    	public static final String PRIVACY = "privacy";
    }
    
    public final static String FIELD_IN_SEVER = "school";

	/**
	 * Each pair keeps its key in first and its value in second, and the getters return only
	 * second; the name pair is inherited from the base class.
	 */
	private Pair<String, String> start;
    private Pair<String, String> depart;
    private Pair<String, String> end;
    private Pair<String, String> degree;
    private Pair<String, String> privacy;

    private Pair<String, String> type;
    
    public String getStart() {
    	return start.second;
    }
    
    public String getDegree() {
    	return degree.second;
    }
    
    public String getDepartment() {
    	return depart.second;
    }
    
    public String getEnd() {
    	return end.second;
    }
    
    @Override
	public String getName(){
    	return name.second;
    }
    
    public String getType() {
    	return type.second;
    }
    
    public String getPrivacy() {
    	return privacy.second;
    }
    
    /**
     * Values may be null or empty and are not checked, but every pair is always created, so the
     * getters never dereference a null pair.
     */
    public SchoolItem(String nameStr, String typeStr, String startStr, String departStr, 
    		String endStr, String degreeStr, String privacyStr) {
    	this.name = new Pair<String, String>(SchoolFieldType.NAME, nameStr);
    	depart = new Pair<String, String>(SchoolFieldType.DEPARTMENT, departStr);
    	start = new Pair<String, String>(SchoolFieldType.START, startStr);
    	type = new Pair<String, String>(SchoolFieldType.TYPE, typeStr);
    	end = new Pair<String, String>(SchoolFieldType.END, endStr);
    	degree = new Pair<String, String>(SchoolFieldType.DEGREE, degreeStr);
    	privacy = new Pair<String, String>(SchoolFieldType.PRIVACY, privacyStr);
    }
    
    /**
     * Reads in the order name, department, start, type, end, degree, privacy, which differs from
     * the public constructor's argument order; it must stay in step with writeToParcel.
     */
    public SchoolItem(Parcel in) {
    	this.name = new Pair<String, String>(SchoolFieldType.NAME, in.readString());
    	depart = new Pair<String, String>(SchoolFieldType.DEPARTMENT, in.readString());
    	start = new Pair<String, String>(SchoolFieldType.START, in.readString());
    	type = new Pair<String, String>(SchoolFieldType.TYPE, in.readString());
    	end = new Pair<String, String>(SchoolFieldType.END, in.readString());
    	degree = new Pair<String, String>(SchoolFieldType.DEGREE, in.readString());
    	privacy = new Pair<String, String>(SchoolFieldType.PRIVACY, in.readString());
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Changing this order would make the Parcel constructor assign values to the wrong fields.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(name.second);
    	dest.writeString(depart.second);
    	dest.writeString(start.second);
    	dest.writeString(type.second);
    	dest.writeString(end.second);
    	dest.writeString(degree.second);
    	dest.writeString(privacy.second);
    }
    
    /**
     * These checks use TextUtils.equals, so a null type matches none of the three codes.
     */
    public boolean ishighSchool() {
        return TextUtils.equals("h", type.second);
    }
    
    public boolean isUniversity() {
        return TextUtils.equals("u", type.second);
    }
    
    public boolean isVocational() {
        return TextUtils.equals("c", type.second);
    }


    /**
     * 从userbuddy 中的json 字符串里选出学校 的JSONArray
     * 
     * @param buddy
     * @return
     */
    public static ArrayList<BaseOrganizationItem> getSchoolListFromBuddyEntry(UserBuddy buddy) {
    	ArrayList<BaseOrganizationItem> list;
        // A null buddy or an empty school string yields an empty list, never null.
        if (buddy != null && !TextUtils.isEmpty(buddy.getSchool())) {
        	JSONArray array = null;
        	try {
        		array = new JSONArray(buddy.getSchool());
			} catch (JSONException e) {
				// Text that is not a JSON array is kept as the name of one entry with every other
				// field empty.
				SchoolItem compatibleItem = new SchoolItem(buddy.getSchool(), "", "", "", "", "","");
   	        	list = new ArrayList<BaseOrganizationItem>();
   	        	list.add(compatibleItem);
   	        	return list;
			}
            list = getSchoolFromJsonArrays(array);
        } else {
        	list = new ArrayList<BaseOrganizationItem>();
        }
        return list;
    }
    
    /**
     * Each outer element supplies the type for every school in its "list" array, so
     * {"type":"u","list":[a,b]} yields two items sharing type "u". An outer element that is not an
     * object or lacks "list" throws, is logged and is skipped, but items already added from that
     * element stay in the result. Missing inner keys become empty strings through optString.
     */
    public static ArrayList<BaseOrganizationItem> getSchoolFromJsonArrays(JSONArray array) {
    	ArrayList<BaseOrganizationItem> list = new ArrayList<BaseOrganizationItem>();
    	if (array != null) {
	    	JSONObject json = null;
			int len = array.length();
	    	for (int i = 0; i < len; i++) {
	    		try {
	    			json  = array.getJSONObject(i);
	    			JSONArray js = json.getJSONArray("list");
	    			for(int j = 0; j < js.length(); j++) {
		    			final JSONObject subJson = js.getJSONObject(j);
		    			SchoolItem pair = new SchoolItem(subJson.optString(SchoolFieldType.NAME), json.optString(SchoolFieldType.TYPE), 
		    					subJson.optString(SchoolFieldType.START), subJson.optString(SchoolFieldType.DEPARTMENT), subJson.optString(SchoolFieldType.END), 
		    					subJson.optString(SchoolFieldType.DEGREE), subJson.optString(SchoolFieldType.PRIVACY));
		    			list.add(pair);
	    			}
	    		} catch (Exception e){
	    			MyLog.v("SchoolItem getLocalJsonArrayToPair");
	    		}	    		
	    	}
    	}
    	return list;
    }
    
    /**
     * Reparses the buddy's stored school string on every call and then relies on equals, so which
     * fields must match depends on this item's type.
     */
    @Override
    public boolean isExistInBuddy(UserBuddy buddy) {
       // 读取数据库的school
        ArrayList<BaseOrganizationItem> list = getSchoolListFromBuddyEntry(buddy);
        int len = list.size();
        for (int i = 0; i < len; i++) {
        	if (equals(list.get(i))) {
        		return true;
        	}
        }
        return false;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SchoolItem))
            return false;
        
        SchoolItem item = (SchoolItem) obj;
        if (this == item) {
            return true;
        }
        boolean ret;
        // When both items have type "u", they must agree on department, name, degree, start and
        // end.
        if (TextUtils.equals(type.second, "u") && TextUtils.equals(item.type.second, "u")) {
        	ret = TextUtils.equals(item.depart.second, depart.second) && 
        			TextUtils.equals(item.name.second, name.second) &&
        			TextUtils.equals(item.degree.second, degree.second) && 
        			TextUtils.equals(item.start.second, start.second) &&
        			TextUtils.equals(item.end.second, end.second);
        } else if (TextUtils.equals(type.second, "c") && TextUtils.equals(item.type.second, "c")){
        	// When both items have type "c", they must agree on name, start and end.
        	ret = TextUtils.equals(item.name.second, name.second) && 
        			TextUtils.equals(item.start.second, start.second) &&
        			TextUtils.equals(item.end.second, end.second);
        } else {
        	// Mixed or other types compare by name alone, so two entries with the same name but
        	// different types are equal.
        	ret = TextUtils.equals(item.name.second, name.second);
        }
        return ret;
    }
    
    @Override
    public JSONObject organizationToJSONObject() throws JSONException{
    	// An empty name means no object at all, so callers must handle null. Type is never written
    	// here.
    	if(TextUtils.isEmpty(getName())) {
    		return null;
    	}
    	JSONObject jsonObj = new JSONObject();
    	jsonObj.put(SchoolFieldType.NAME, name.second);
    	// Empty optional fields are left out instead of being written as empty strings.
    	if (!TextUtils.isEmpty(depart.second)) {
			jsonObj.put(SchoolFieldType.DEPARTMENT, depart.second);	
		}
        if (!TextUtils.isEmpty(start.second)) {
        	jsonObj.put(SchoolFieldType.START, start.second);
        }
        if (!TextUtils.isEmpty(end.second)) {
        	jsonObj.put(SchoolFieldType.END, end.second);
        }
        if (!TextUtils.isEmpty(degree.second)) {
        	jsonObj.put(SchoolFieldType.DEGREE, degree.second);
        }
        if (!TextUtils.isEmpty(privacy.second)) {
        	jsonObj.put(SchoolFieldType.PRIVACY, privacy.second);
        }
        return jsonObj;
    }
    
    @Override
	public String organizationSummaryToString(Context context) {
    	// flag records whether something was already appended, so a separator is added only
    	// between parts. With degree "BSc", department "Math" and start "2010", the result is "BSc
    	// | Math | 2010" followed by the R.string.jie text.
    	StringBuilder sb = new StringBuilder();
    	boolean flag = false;
    	String schoolTitle = context.getResources().getString(R.string.new_namecard_school);
    	if (!TextUtils.isEmpty(getDegree())) {
    		sb.append(getDegree());
    		flag = true;
    	}
    	if (!TextUtils.isEmpty(getDepartment())) {
    		if(flag == true) {
    			sb.append(" | ");
    		}
    		flag = true;

    		sb.append(getDepartment());
    	}
    	// The school title is used only when neither degree nor department was added, so the
    	// summary never begins with a separator.
    	if (sb.toString().length() == 0) {
    		sb.append(schoolTitle);
    		flag = true;
    	}
        if (!TextUtils.isEmpty(getStart())) {
        	if(flag == true) {
    			sb.append(" | ");
    		}
			sb.append(getStart());
			sb.append(context.getString(R.string.jie));
		}
        return sb.toString();
    }

}
