/*
 * Keeps two sequence counters, verification text, a notification switch and menu data, all read
 * from and written to one JSON string with the same keys. The String constructor and
 * updateWithJSON parse that string, and toJSON writes it back. setMenuInfo stamps
 * lastUpdateMenuTime with the current time, so the stamp is saved and restored together with the
 * menu.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo {
  private static final String MENU_INFO = "menuInfo";
  private static final String KEY_LAST_UPDATE_MENU_TIME = "last_update_menu_time";
  private static final String MAX_SEQ = "maxSeq";
  private static final String READ_SEQ = "readSeq";
  private static final String VERIFY_INFO = "verifyInfo";
  private static final String NOTIFY_DISABLED = "notifyDisabled";

  private long mMaxSeq = 0;
  private long mReadSeq = 0;
  private String mVerifyInfo = "";
  private String mMenuInfo;
  private boolean mNotifyDisabled = false;
  public long lastUpdateMenuTime = 0;

  public String getVerifyInfo() {
    return mVerifyInfo;
  }

  public void setVerifyInfo(String verifyInfo) {
    mVerifyInfo = verifyInfo;
  }

  public boolean getNotifyDisabled() {
    return mNotifyDisabled;
  }

  public void setNotifyDisabled(boolean notifyDisabled) {
    mNotifyDisabled = notifyDisabled;
  }

  public long getMaxSeq() {
    return mMaxSeq;
  }

  public void setMaxSeq(long maxSeq) {
    mMaxSeq = maxSeq;
  }

  public long getReadSeq() {
    return mReadSeq;
  }

  public void setReadSeq(long readSeq) {
    mReadSeq = readSeq;
  }

  public VipInfo() {

  }

  public VipInfo(String VipInfoJSON) {
    this.updateWithJSON(VipInfoJSON);
  }

  public void updateWithJSON(String VipInfoJSON) {
    // Empty input resets the counters, the flag and the verify text but keeps menuInfo and
    // lastUpdateMenuTime.
    if (!TextUtils.isEmpty(VipInfoJSON)) {
      try {
        // Only this constructor can throw, and the opt calls never do. A malformed string
        // therefore leaves every field unchanged, while missing keys become 0, "" or false.
        JSONObject jsonObject = new JSONObject(VipInfoJSON);
        mMaxSeq = jsonObject.optLong(MAX_SEQ);
        mReadSeq = jsonObject.optLong(READ_SEQ);
        mVerifyInfo = jsonObject.optString(VERIFY_INFO);
        mNotifyDisabled = jsonObject.optBoolean(NOTIFY_DISABLED);
        mMenuInfo = jsonObject.optString(MENU_INFO);
        lastUpdateMenuTime = jsonObject.optLong(KEY_LAST_UPDATE_MENU_TIME, 0);
      } catch (JSONException e) {
        MyLog.e(e);
      }
    } else {
      mMaxSeq = 0;
      mReadSeq = 0;
      mNotifyDisabled = false;
      mVerifyInfo = "";
    }
  }

  /**
   * Returns "" if building the JSON fails. A null menuInfo is left out of the object, and reading
   * the result back turns it into "".
   */
  public String toJSON() {
    String result = "";
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(MAX_SEQ, mMaxSeq);
      jsonObject.put(READ_SEQ, mReadSeq);
      jsonObject.put(VERIFY_INFO, mVerifyInfo);
      jsonObject.put(NOTIFY_DISABLED, mNotifyDisabled);
      jsonObject.put(MENU_INFO, mMenuInfo);
      jsonObject.put(KEY_LAST_UPDATE_MENU_TIME, lastUpdateMenuTime);
      result = jsonObject.toString();
    } catch (JSONException e) {
      MyLog.e(e);
    }
    return result;
  }

  public String getMenuInfo() {
    return mMenuInfo;
  }

  public void setMenuInfo(String menuInfo) {
    mMenuInfo = menuInfo;
    lastUpdateMenuTime = System.currentTimeMillis();
  }

}
