/*
 * Represents one company entry with name, start year, end year, position and privacy. Each field
 * is stored as a Pair of its JSON key and its value, so organizationToJSONObject can write the
 * pairs directly and skip any that are empty. Entries are parsed from the buddy's company text: a
 * JSON array gives one item per object, and plain text gives one item holding only a name.
 * Equality compares name, start and end only; OrganizationUtils relies on it for contains, indexOf
 * and remove. The Parcelable support writes and reads the five strings in one fixed order.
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

public final class CompanyItem extends BaseOrganizationItem implements Parcelable {
    /**
     * Passed as the field key when OrganizationUtils builds company profile rows.
     */
    public static final String FIELD_IN_SEVER = "com";
    /**
     * Each Pair holds a CompanyFieldType key as first and the raw value as second; an empty value
     * means the field is absent and is left out of the JSON.
     */
    private Pair<String, String> start;
    private Pair<String, String> end;
    private Pair<String, String> position;
    private Pair<String, String> privacy;

    public String getStart() {
        return start.second;
    }

    public String getEnd() {
        return end.second;
    }

    public String getPosition() {
        return position.second;
    }

    @Override
    public String getName() {
        return name.second;
    }

    public String getPrivacy() {
        return privacy.second;
    }

    /**
     * Values are stored exactly as given; the parsers pass empty strings for missing optional
     * fields.
     */
    public CompanyItem(String name, String start, String end, String position, String privacy) {
        this.name = new Pair<>(CompanyFieldType.NAME, name);
        this.end = new Pair<>(CompanyFieldType.END, end);
        this.start = new Pair<>(CompanyFieldType.START, start);
        this.position = new Pair<>(CompanyFieldType.POSITION, position);
        this.privacy = new Pair<>(CompanyFieldType.PRIVACY, privacy);
    }

    /**
     * Reads in the order writeToParcel writes: name, end, start, privacy, position; change both
     * together or fields will land in the wrong slots.
     */
    public CompanyItem(Parcel in) {
        this.name = new Pair<>(CompanyFieldType.NAME, in.readString());
        this.end = new Pair<>(CompanyFieldType.END, in.readString());
        this.start = new Pair<>(CompanyFieldType.START, in.readString());
        this.privacy = new Pair<>(CompanyFieldType.PRIVACY, in.readString());
        this.position = new Pair<>(CompanyFieldType.POSITION, in.readString());
    }


    /**
     * JSON keys of a company object; the parser in getCommpanyItemFromJSONArray uses the same
     * literal keys.
     */
    public static final class CompanyFieldType {
        public final static String NAME = "name";
        public final static String END = "end";
        public final static String START = "start";
        public final static String PRIVACY = "privacy";
        public final static String POSITION = "position";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name.second);
        dest.writeString(end.second);
        dest.writeString(start.second);
        dest.writeString(privacy.second);
        dest.writeString(position.second);

    }

    /**
     * Android's Parcelable machinery looks up this static field and rebuilds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CompanyItem> CREATOR = new Parcelable.Creator<CompanyItem>() {
        public CompanyItem[] newArray(int size) {
            return new CompanyItem[size];
        }

        public CompanyItem createFromParcel(Parcel source) {
            return new CompanyItem(source);
        }
    };

    /**
     * Never returns null: a null buddy or empty company text gives an empty list. Text that is not
     * a JSON array, e.g. "ABC", becomes one item named ABC with the other four fields empty. Text
     * such as [{"name":"ABC","start":"2010"}] is passed to getCommpanyItemFromJSONArray.
     */
    public static ArrayList<BaseOrganizationItem> getCompanyListFromBuddyEntry(UserBuddy userBuddy) {
        ArrayList<BaseOrganizationItem> resultArray;
        if (userBuddy == null || TextUtils.isEmpty(userBuddy.getCompany())) {
            resultArray = new ArrayList<>();
        } else {
            JSONArray detailCompanyJsonArray = null;
            try {
                detailCompanyJsonArray = new JSONArray(userBuddy.getCompany());
            } catch (JSONException e) {
                CompanyItem Pair = new CompanyItem(userBuddy.getCompany(), "", "", "", "");
                resultArray = new ArrayList<>();
                resultArray.add(Pair);
                return resultArray;
            }
            resultArray = getCommpanyItemFromJSONArray(detailCompanyJsonArray);
        }
        return resultArray;
    }

    /**
     * Parsing stops at the first element that is not an object or lacks "name"; items parsed
     * before it are kept and the error is logged. Missing optional keys become "" through
     * optString.
     */
    public static ArrayList<BaseOrganizationItem> getCommpanyItemFromJSONArray(JSONArray detailCompanyJsonArray) {
        ArrayList<BaseOrganizationItem> resultArray = new ArrayList<>();
        if (detailCompanyJsonArray != null) {
            try {
                int len = detailCompanyJsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject json = detailCompanyJsonArray.getJSONObject(i);
                    CompanyItem Pair = new CompanyItem(json.getString("name"), json.optString("start"),
                            json.optString("end"), json.optString("position"), json.optString("privacy"));
                    resultArray.add(Pair);
                }
            } catch (JSONException e) {
                MyLog.e("NameCardTaskUtils getLocalComopanyJsonArray JSONException");
            }
        }
        return resultArray;
    }

    @Override
    public boolean isExistInBuddy(UserBuddy detial) {
        // Re-parses the buddy's company text on each call and matches with equals, so items
        // differing only in position or privacy count as present.
        ArrayList<BaseOrganizationItem> companyArray = getCompanyListFromBuddyEntry(detial);
        int len = companyArray.size();
        for (int i = 0; i < len; i++) {
            if(equals(companyArray.get(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal. Position and privacy are ignored, so two entries
     * with the same name and years are the same item for list lookups.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CompanyItem) {
            CompanyItem feed = (CompanyItem) o;
            if (this == feed) {
                result = true;
            } else {
                result = (TextUtils.equals(feed.name.second, this.name.second)
                        && TextUtils.equals(feed.start.second, this.start.second) && TextUtils.equals(feed.end.second,
                        this.end.second));
            }
        }
        return result;
    }

    @Override
    public JSONObject organizationToJSONObject() throws JSONException {
        // An empty name yields null, which companiesToJSONArray drops. Example: name "X", start
        // "2010" and the rest empty gives {"name":"X","start":"2010"}.
        JSONObject result = null;
        if(TextUtils.isEmpty(getName())){
            return result;
        }

        JSONObject obj = new JSONObject();
        obj.put(name.first, name.second);

        if (!TextUtils.isEmpty(start.second)) {
            obj.put(start.first, start.second);
        }

        if (!TextUtils.isEmpty(end.second)) {
            obj.put(end.first, end.second);
        }
        if (!TextUtils.isEmpty(position.second)) {
            obj.put(position.first, position.second);
        }
        if (!TextUtils.isEmpty(privacy.second)) {
            obj.put(privacy.first, privacy.second);
        }
        result = obj;
        return result;
    }

    @Override
    public String organizationSummaryToString(Context context) {
        // Result has the form "start - end" and is empty when start is empty, even if end is set.
        // Example: start 2010, end 2015 gives "2010 - 2015".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getStart())) {
            sb.append(getStart());
        }


        if (!TextUtils.isEmpty(getStart())) {
            sb.append(" - ");
            //结束时间为空或为 0 时，显示默认的时间文字
            if (TextUtils.isEmpty(getEnd()) || getEnd().equalsIgnoreCase("0")) {
                sb.append(context.getString(R.string.please_choose_date_default_time));
            } else {
                sb.append(getEnd());
            }
        }
        return sb.toString();
    }

}
