/*
 * Holds one linked external account of a contact: its bind type, contact value, bit flags, bound
 * and verified states, name and url. It converts to and from JSON and parcels. Parsing fills the
 * fields from a JSON object whose "bind_type" key is required. toJson writes the same seven keys
 * back, and toString turns that object into text. writeToParcel writes only that text, so the
 * parcel constructor rebuilds a setting by handing the string to BuddyEntry.parseExternalIdSetting
 * and copying its fields.
 */
package com.xiaomi.channel.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BuddyEntry$ExternalIdSetting implements Parcelable{
    /**
     * Single-bit values meant to be OR-ed into flags; addFlag, removeFlag and hasFlag work on
     * these bits.
     */
    public static final int FLAG_1 = 0x00000001;
    public static final int FLAG_2 = 0x00000002;
    public static final int FLAG_4 = 0x00000004;

    public static final Parcelable.Creator<BuddyEntry$ExternalIdSetting> CREATOR =
            new ExternalIdSettingCreator();

    public int flags = 0;
    public String bindType = "";
    public Boolean binded = false;
    public Boolean verified = false;
    public String name = "";
    public String url = "";
    public String contactValue = "";

    /**
     * verified, name and url keep their field initializers here: false and empty strings.
     */
    public BuddyEntry$ExternalIdSetting() {
        flags = 0;
        bindType = "";
        binded = false;
        contactValue = "";
    }

    /**
     * Throws JSONException when the text is not a JSON object or has no "bind_type" key.
     */
    public BuddyEntry$ExternalIdSetting(String exterSetting) throws JSONException {
        fromJson(new JSONObject(exterSetting));
    }

    public BuddyEntry$ExternalIdSetting(JSONObject settingObj) throws JSONException {
        fromJson(settingObj);
    }

    /**
     * True when the two masks share any set bit. For example, flags 5 with flag FLAG_4 gives true,
     * and with FLAG_2 gives false. The test is symmetric, so argument order does not change the
     * result.
     */
    public static boolean flagsContain(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Reads the one string written by writeToParcel and copies every field from the setting parsed
     * out of it.
     */
    private BuddyEntry$ExternalIdSetting(Parcel in) {
        BuddyEntry$ExternalIdSetting exid = BuddyEntry.parseExternalIdSetting(
                in.readString());
        this.binded = exid.binded;
        this.contactValue = exid.contactValue;
        this.flags = exid.flags;
        this.bindType = exid.bindType;
        this.verified = exid.verified;
        this.name = exid.name;
        this.url = exid.url;
    }

    /**
     * Returns null instead of throwing when a put fails; toString maps that null to an empty
     * string.
     */
    public JSONObject toJson() {
        JSONObject setting = new JSONObject();
        try {
            setting.put("binded", binded);
            setting.put("contact_value", contactValue);
            setting.put("flags", flags);
            setting.put("bind_type", bindType);
            setting.put("verified", verified);
            setting.put("name", name);
            setting.put("url", url);
        } catch (JSONException e) {
            setting = null;
            MyLog.logException(e);
        }
        return setting;
    }

    protected void fromJson(JSONObject settingObj) throws JSONException {
        // Only bind_type is required and throws when absent; every other key falls back to an
        // empty string, false or 0.
        this.bindType = settingObj.getString("bind_type");
        this.contactValue = settingObj.optString("contact_value", "");
        this.verified = settingObj.optBoolean("verified", false);
        this.name = settingObj.optString("name", "");
        this.url  = settingObj.optString("url", "");
        this.binded = settingObj.optBoolean("binded", false);
        this.flags = settingObj.optInt("flags", 0);
    }

    public boolean hasFlag(int flag) {
        return BuddyEntry$ExternalIdSetting.flagsContain(flag, this.flags);
    }

    public void addFlag(int flag) {
        // Sets the given bits, so flags 1 with FLAG_4 added becomes 5.
        flags |= flag;
    }

    public void removeFlag(int flag) {
        // Clears the given bits, so flags 5 with FLAG_1 removed becomes 4; clearing a bit that is
        // not set changes nothing.
        flags &= ~flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        JSONObject setting = toJson();
        if (null == setting) {
            return "";
        }
        return setting.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole setting travels as one JSON string. The parameter named flags shadows the
        // field here; the field's value goes inside the JSON.
        dest.writeString(this.toString());
    }

    /** Reads a setting back from its parcelled JSON string. */
    static class ExternalIdSettingCreator implements Parcelable.Creator<BuddyEntry$ExternalIdSetting> {
        @Override
        public BuddyEntry$ExternalIdSetting createFromParcel(Parcel in) {
            return new BuddyEntry$ExternalIdSetting(in);
        }

        @Override
        public BuddyEntry$ExternalIdSetting[] newArray(int size) {
            return new BuddyEntry$ExternalIdSetting[size];
        }
    }
}
