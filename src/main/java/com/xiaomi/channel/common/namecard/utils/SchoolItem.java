/*
 * Holds one school entry of a name card as seven key/value pairs: name, type, start, department,
 * end, degree and privacy. The stored JSON is grouped: each outer object has a "type" and a "list"
 * of schools. parseJsonArray flattens this and stamps each school with its group's type. toJson
 * writes one flat object without the type, and getDisplayText builds the line shown on the card.
 * Items travel as a Parcel, and equality depends on whether both entries are universities.
 */
package com.xiaomi.channel.common.namecard.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.data.BuddyEntry;
import com.base.log.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * School entry of the business card. toJson() and getDisplayText() return
 * the corresponding json object and human-readable text.<br>
 */
public final class SchoolItem extends CardItem implements Parcelable {
    public static final String TYPE = "school";

    public static final Parcelable.Creator<SchoolItem> CREATOR
            = new Parcelable.Creator<SchoolItem>() {
                @Override
                public SchoolItem createFromParcel(Parcel in) {
                    return new SchoolItem(in);
                }

                @Override
                public SchoolItem[] newArray(int size) {
                    return new SchoolItem[size];
                }
            };

    /**
     * first is the JSON key and second the value; typeEntry holds the short code "u", "h" or "c"
     * that the is* checks compare against.
     */
    private Pair<String, String> degreeEntry;
    private Pair<String, String> departmentEntry;
    private Pair<String, String> endEntry;
    private Pair<String, String> typeEntry;
    private Pair<String, String> startEntry;
    private Pair<String, String> privacyEntry;


    /**
     * Always returns a list. A null buddy or an empty school string gives an empty list silently,
     * while text that is not a JSON array logs a warning and also gives an empty list.
     */
    public static ArrayList<CardItem> parseFromBuddy(BuddyEntry buddyEntry){
        ArrayList<CardItem> itemList;
        if(buddyEntry == null || TextUtils.isEmpty(buddyEntry.school)){
            itemList = new ArrayList<CardItem>();
        }else{
            JSONArray schoolJsonArray;
            try{
                schoolJsonArray = new JSONArray(buddyEntry.school);
            }catch(JSONException jsonException){
                MyLog.logWarning("SchoolItem getSchoolListFromBuddyEntry");
                itemList = new ArrayList<CardItem>();
                return itemList;
            }
            itemList = SchoolItem.parseJsonArray(schoolJsonArray);
        }

        return itemList;
    }

    @Override
    public String getDisplayText(Context context) {
        StringBuilder schoolBuilder = new StringBuilder();

        Resources resources = context.getResources();
        String defaultDegree = resources.getString(StringIds.namecard_school_default);

        // Tracks whether something has been appended yet, so " | " goes only between parts and
        // never at the front.
        boolean separatorNeeded = false;
        if(!TextUtils.isEmpty(getDegree())){
            schoolBuilder.append(getDegree());
            separatorNeeded = true;
        }

        if(!TextUtils.isEmpty(getDepartment())){
            if(separatorNeeded){
                schoolBuilder.append(" | ");
            }
            schoolBuilder.append(getDepartment());
            separatorNeeded = true;
        }

        // The builder is still empty only when both degree and department were empty, so the
        // default text always leads when no start year follows.
        if(schoolBuilder.toString().length() == 0){
            schoolBuilder.append(defaultDegree);
            separatorNeeded = true;
        }


        if(!TextUtils.isEmpty(getStartTime())){
            if(separatorNeeded){
                schoolBuilder.append(" | ");
            }
            schoolBuilder.append(getStartTime());
            schoolBuilder.append(context.getString(StringIds.namecard_year_enrolled));
        }

        return schoolBuilder.toString();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject schoolJsonObject = null;

        if(!TextUtils.isEmpty(getName())){
            schoolJsonObject = new JSONObject();

            schoolJsonObject.put(this.nameEntry.first, this.nameEntry.second);

            if(!TextUtils.isEmpty(this.departmentEntry.second)){
                schoolJsonObject.put(this.departmentEntry.first, this.departmentEntry.second);
            }

            if(!TextUtils.isEmpty(this.startEntry.second)){
                schoolJsonObject.put(this.startEntry.first, this.startEntry.second);
            }

            if(!TextUtils.isEmpty(this.endEntry.second)){
                schoolJsonObject.put(this.endEntry.first, this.endEntry.second);
            }

            if(!TextUtils.isEmpty(this.degreeEntry.second)){
                schoolJsonObject.put(this.degreeEntry.first, this.degreeEntry.second);
            }

            if(!TextUtils.isEmpty(this.privacyEntry.second)){
                schoolJsonObject.put(this.privacyEntry.first, this.privacyEntry.second);
            }
        }

        return schoolJsonObject;
    }

    @Override
    public boolean isListedIn(BuddyEntry buddyEntry) {
        final ArrayList<CardItem> schoolList = SchoolItem.parseFromBuddy(buddyEntry);
        final int schoolListLength = schoolList.size();

        for(int i = 0; i < schoolListLength; ++i){
            if(this.equals(schoolList.get(i))){
                return true;
            }
        }

        return false;
    }
    /**
     * The argument order (name, type, start, department, end, degree, privacy) differs from the
     * Parcel order, where department comes before start and type.
     */
    public SchoolItem(String schoolName, String schoolType, String startTime, String department,
                      String endTime, String degree, String privacy) {
        this.nameEntry = new Pair("name", schoolName);
        this.departmentEntry = new Pair("department", department);
        this.startEntry = new Pair("start", startTime);
        this.typeEntry = new Pair("type", schoolType);
        this.endEntry = new Pair("end", endTime);
        this.degreeEntry = new Pair("degree", degree);
        this.privacyEntry = new Pair("privacy", privacy);
    }

    /**
     * Read order name, department, start, type, end, degree, privacy must match writeToParcel
     * field for field.
     */
    public SchoolItem(Parcel in){
        this.nameEntry = new Pair("name", in.readString());
        this.departmentEntry = new Pair("department", in.readString());
        this.startEntry = new Pair("start", in.readString());
        this.typeEntry = new Pair("type", in.readString());
        this.endEntry = new Pair("end", in.readString());
        this.degreeEntry = new Pair("degree", in.readString());
        this.privacyEntry = new Pair("privacy", in.readString());
    }

    /**
     * The try sits inside the group loop. A bad group, such as one with no "list" array, is
     * skipped with a warning, and the following groups are still read. Schools added from a group
     * before its failure stay in the list.
     */
    public static ArrayList<CardItem> parseJsonArray(JSONArray jsonArrays){
        final ArrayList<CardItem> schoolList = new ArrayList<CardItem>();

        if(jsonArrays != null){
            int arrayLength = jsonArrays.length();

            for(int i = 0; i < arrayLength; ++i){
                try{
                    final JSONObject currentJsonObject = jsonArrays.getJSONObject(i);
                    final JSONArray currentJsonArray = currentJsonObject.getJSONArray("list");

                    for(int j = 0; j < currentJsonArray.length(); ++j){
                        final JSONObject tempObj = currentJsonArray.getJSONObject(j);
                        // Type comes from the outer group object, not from the school object; the
                        // name goes through optString, so a school with no name is kept with "".
                        schoolList.add(new SchoolItem(tempObj.optString("name"),
                                currentJsonObject.optString("type"), tempObj.optString("start"),
                                tempObj.optString("department"), tempObj.optString("end"),
                                tempObj.optString("degree"), tempObj.optString("privacy")));
                    }

                }catch (Exception e){
                    MyLog.logWarning("SchoolItem getLocalJsonArrayToPair");
                }
            }
        }

        return schoolList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDegree(){
        return this.degreeEntry.second;
    }

    public String getDepartment(){
        return this.departmentEntry.second;
    }

    @Override
    public boolean equals(Object o){
        if (!(o instanceof SchoolItem)){
            return false;
        }

        if(this == o){
            return true;
        }

        SchoolItem otherObj = (SchoolItem) o;
        if (TextUtils.equals(this.typeEntry.second, "u") && TextUtils.equals(otherObj.typeEntry.second, "u")){
           return TextUtils.equals(otherObj.departmentEntry.second, this.departmentEntry.second)
                   && TextUtils.equals(otherObj.nameEntry.second, this.nameEntry.second)
                   && TextUtils.equals(otherObj.startEntry.second, this.startEntry.second)
                   && TextUtils.equals(otherObj.endEntry.second, this.endEntry.second);
        }

        return TextUtils.equals(otherObj.nameEntry.second, this.nameEntry.second);
    }

    public String getEndTime(){
        return this.endEntry.second;
    }

    @Override
    public String getName(){
        return this.nameEntry.second;
    }

    public String getPrivacy(){
        return this.privacyEntry.second;
    }

    public String getStartTime(){
        return this.startEntry.second;
    }

    public String getType(){
        return this.typeEntry.second;
    }

    /**
     * The codes "h", "u" and "c" match those that SchoolSettingActivity.getTypeFromIntent gives
     * for the high school, university and other types.
     */
    public boolean isHighSchool(){
        return TextUtils.equals("h", this.typeEntry.second);
    }

    public boolean isUniversity(){
        return TextUtils.equals("u", this.typeEntry.second);
    }

    public boolean isCollege(){
        return TextUtils.equals("c", this.typeEntry.second);
    }

    @Override
    public void writeToParcel(Parcel out, int paramInt) {
        out.writeString(this.nameEntry.second);
        out.writeString(this.departmentEntry.second);
        out.writeString(this.startEntry.second);
        out.writeString(this.typeEntry.second);
        out.writeString(this.endEntry.second);
        out.writeString(this.degreeEntry.second);
        out.writeString(this.privacyEntry.second);
    }
}
