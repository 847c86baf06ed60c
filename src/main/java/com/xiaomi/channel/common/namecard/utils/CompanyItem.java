/*
 * Holds one job entry of a name card as five key/value pairs: name, start, end, position and
 * privacy. In each pair, first is the JSON key and second is the value. A buddy's company JSON
 * string enters through parseFromBuddy, is turned into items by parseJsonArray, and goes back out
 * through toJson. Items move between screens as a Parcel and are shown by getDisplayText. equals
 * looks only at name, start and end, and isListedIn uses it to find this entry in a buddy's list.
 */
package com.xiaomi.channel.common.namecard.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.data.BuddyEntry;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 *     name : %s
 *     start: %s
 *     end : %s
 *     privacy : %s
 *     position : %s
 * }
 *
 */
public final class CompanyItem extends CardItem implements Parcelable{
    public static final String TYPE = "com";

    public static final Parcelable.Creator<CompanyItem> CREATOR
            = new Parcelable.Creator<CompanyItem>() {
                @Override
                public CompanyItem createFromParcel(Parcel in) {
                    return new CompanyItem(in);
                }

                @Override
                public CompanyItem[] newArray(int size) {
                    return new CompanyItem[size];
                }
            };

    /**
     * Each pair keeps its JSON key in first and its value in second, so toJson can write
     * pair.first as the key without a separate key table.
     */
    private Pair<String, String> endEntry;
    private Pair<String, String> privacyEntry;
    private Pair<String, String> startEntry;
    private Pair<String, String> positionEntry;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are stored as given, with no checks, so any of them may be null or empty; toJson
     * later drops the empty optional ones.
     */
    public CompanyItem(String companyName, String startTime, String endTime, String position, String privacy) {
        this.nameEntry = new Pair("name", companyName);
        this.startEntry = new Pair("start", startTime);
        this.endEntry = new Pair("end", endTime);
        this.positionEntry = new Pair("position", position);
        this.privacyEntry = new Pair("privacy", privacy);
    }

    /**
     * Position and privacy are ignored here, so two entries that differ only in those fields are
     * equal; TextUtils.equals also counts two null values as equal.
     */
    @Override
    public boolean equals(Object other){
        if (!(other instanceof CompanyItem)){
            return false;
        }

        CompanyItem o = (CompanyItem) other;

        if(o == null){
            return false;
        }

        if(this == o){
            return true;
        }

        return TextUtils.equals(o.nameEntry.second, this.nameEntry.second)
                && TextUtils.equals(o.startEntry.second, this.startEntry.second)
                && TextUtils.equals(o.endEntry.second, this.endEntry.second);
    }

    /**
     * Parses the year ranges of both entries but never reports a match.
     */
    private boolean matchesSchoolItem(SchoolItem schoolItem){
        if(!TextUtils.equals(schoolItem.nameEntry.second, this.nameEntry.second)){
            return false;
        }

        if(TextUtils.isEmpty(schoolItem.getStartTime()) || TextUtils.isEmpty(this.startEntry.second)){
            return false;
        }

        int schoolStartDate = Integer.valueOf(schoolItem.getStartTime()).intValue();
        int companyStartDate = Integer.valueOf(this.startEntry.second).intValue();

        int schoolEndDate;
        if(TextUtils.isEmpty(schoolItem.getEndTime())){
            schoolEndDate = Calendar.getInstance().get(Calendar.YEAR);
        }else{
            schoolEndDate = Integer.valueOf(schoolItem.getEndTime()).intValue();
        }

        int companyEndDate;
        if(TextUtils.isEmpty(this.endEntry.second)){
            companyEndDate = Calendar.getInstance().get(Calendar.YEAR);
        }else{
            companyEndDate = Integer.valueOf(this.endEntry.second).intValue();
        }

        return false;
    }

    /**
     * Reads in the order name, end, start, privacy, position, which must match writeToParcel
     * exactly; this differs from the argument order of the other constructor.
     */
    public CompanyItem(Parcel in){
        this.nameEntry = new Pair("name", in.readString());
        this.endEntry = new Pair("end", in.readString());
        this.startEntry = new Pair("start", in.readString());
        this.privacyEntry = new Pair("privacy", in.readString());
        this.positionEntry = new Pair("position", in.readString());
    }

    /**
     * Always returns a list, never null. A null buddy, an empty company string or text that is not
     * a JSON array all give an empty list, and a parse failure is not logged.
     */
    public static ArrayList<CardItem> parseFromBuddy(BuddyEntry buddyEntry){
        ArrayList<CardItem> companyList;
        if(buddyEntry == null || TextUtils.isEmpty(buddyEntry.company)){
            companyList = new ArrayList<CardItem>();
        }else{
            JSONArray companyJsonArray;
            try{
                companyJsonArray = new JSONArray(buddyEntry.company);
            }catch(JSONException jsonException){
                companyList = new ArrayList<CardItem>();
                return companyList;
            }

            return parseJsonArray(companyJsonArray);
        }

        return companyList;
    }

    /**
     * Only "name" is required, through getString; a JSONException ends the loop but keeps the
     * items already added. For example, if the third object lacks "name", the list holds the first
     * two.
     */
    public static ArrayList<CardItem> parseJsonArray(JSONArray jsonArray){
        ArrayList<CardItem> companyList = new ArrayList<CardItem>();
        if(jsonArray != null){
            try{
                int jsonArrayLength = jsonArray.length();

                for(int i = 0; i < jsonArrayLength; ++i){
                    final JSONObject currentEntry = jsonArray.getJSONObject(i);
                    // optString gives "" for a missing key, so absent optional fields become empty
                    // strings rather than null.
                    companyList.add(new CompanyItem(currentEntry.getString("name"),
                            currentEntry.optString("start"), currentEntry.optString("end"),
                            currentEntry.optString("position"), currentEntry.optString("privacy")));
                }
            }catch(JSONException e){
                MyLog.logError("NameCardTaskUtils getLocalComopanyJsonArray JSONException");
            }
        }

        return companyList;
    }


    /**
     * Re-parses the buddy's company JSON on each call and matches through equals, that is, on
     * name, start and end only.
     */
    @Override
    public boolean isListedIn(BuddyEntry buddyEntry){
        final ArrayList<CardItem> companyList = CompanyItem.parseFromBuddy(buddyEntry);
        final int companyListLength = companyList.size();

        for(int i = 0; i < companyListLength; ++i){
            if(this.equals(companyList.get(i))){
                return true;
            }
        }

        return false;
    }


    /**
     * Write order name, end, start, privacy, position is the read order of the Parcel constructor;
     * changing one without the other swaps fields.
     */
    @Override
    public void writeToParcel(Parcel out, int paramInt) {
        out.writeString(this.nameEntry.second);
        out.writeString(this.endEntry.second);
        out.writeString(this.startEntry.second);
        out.writeString(this.privacyEntry.second);
        out.writeString(this.positionEntry.second);
    }
    public String getPosition(){
        return this.positionEntry.second;
    }
    @Override
    public String getDisplayText(Context context) {
        StringBuilder builder = new StringBuilder();

        builder.append(context.getString(StringIds.namecard_company));

        String startTime = getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            builder.append(" | ");
            builder.append(getStartTime());
        }

        if (!TextUtils.isEmpty(getStartTime())) {
            builder.append(" - ");

            String endTime = getEndTime();
            // An empty end or "0" both mean the job is still held, so the "until now" text is
            // shown in place of a year.
            if(TextUtils.isEmpty(endTime) || endTime.equalsIgnoreCase("0")){
                builder.append(context.getString(StringIds.namecard_until_now));
            }else{
                builder.append(endTime);
            }

        }

        return builder.toString();
    }



    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject companyJson = null;

        if(!TextUtils.isEmpty(getName())){
            companyJson = new JSONObject();

            companyJson.put(this.nameEntry.first, this.nameEntry.second);

            if(!TextUtils.isEmpty(startEntry.second)){
                companyJson.put(this.startEntry.first, this.startEntry.second);
            }

            if(!TextUtils.isEmpty(endEntry.second)){
                companyJson.put(this.endEntry.first, this.endEntry.second);
            }

            if(!TextUtils.isEmpty(positionEntry.second)){
                companyJson.put(this.positionEntry.first, this.positionEntry.second);
            }

            if(!TextUtils.isEmpty(privacyEntry.second)){
                companyJson.put(this.privacyEntry.first, this.privacyEntry.second);
            }
        }

        return companyJson;
    }

    @Override
    public String getName() {
        return this.nameEntry.second;
    }

    public String getStartTime(){
        return this.startEntry.second;
    }

    public String getEndTime(){
        return this.endEntry.second;
    }

    public String getPrivacy(){
        return this.privacyEntry.second;
    }
}
