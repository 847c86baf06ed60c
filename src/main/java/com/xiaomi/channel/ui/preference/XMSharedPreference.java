/*
 * Wraps one named SharedPreferences file with typed getters and setters, plus a list of observers.
 * The constructor is private, and the only instance is the static one for "contact_sp", opened in
 * private mode from the application object; callers reach it through getContactSp. Every setter
 * writes with commit(), which blocks until the write finishes. No setter calls notifyPrefChange,
 * so observers hear of a change only when a caller invokes it.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class XMSharedPreference {
    public static final String PREF_KEY_ACCOUNT_COOKIE = "xiaomi_account_cookie";
    public static final String PREF_KEY_ACCOUNT_USERID_COOKIE = "xiaomi_account_userid_cookie";
    
    private SharedPreferences mSp;
    /**
     * Observers are kept in a Vector; the same observer can be added twice and is then notified
     * twice.
     */
    private final Vector<MLPreferenceUtils.PrefObserver> sPrefObs = new Vector<MLPreferenceUtils.PrefObserver>();
    
    private XMSharedPreference(String name, int mode) {
        mSp = GlobalData.app().getSharedPreferences(name, mode);
    }
    
    public void addPrefObserver(MLPreferenceUtils.PrefObserver ob) {
        sPrefObs.add(ob);
    }
    public void removePrefObserver(MLPreferenceUtils.PrefObserver obToRm) {
        // Removal matches by identity and drops only the first match. Breaking right after remove
        // also ends the for-each before its iterator sees the changed list.
        for (MLPreferenceUtils.PrefObserver ob : sPrefObs) {
            if (ob == obToRm) {
                sPrefObs.remove(ob);
                break;
            }
        }
    }

    public SharedPreferences getSp() {
        return mSp;
    }

    public void notifyPrefChange(String key, Object newValue) {
        // Observers are called in the order they were added, on the caller's thread.
        for (MLPreferenceUtils.PrefObserver ob : sPrefObs) {
            ob.notifyPrefChange(key, newValue);
        }
    }
    
    public String getSettingString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public void setSettingString(String key, String value) {
        mSp.edit().putString(key, value).commit();
    }
    
    public boolean getSettingBoolean(String key, boolean dftValue) {
        return mSp.getBoolean(key, dftValue);
    }
    
    public boolean hasKey(String key) {
        return mSp.contains(key);
    }
    
    public void setSettingBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).commit();
    }

    public void setSettingInt(String key, int value) {
        mSp.edit().putInt(key, value).commit();
    }

    public void increaseSettingInt(String key) {
        increaseSettingInt(mSp, key);
    }
    
    /**
     * This overload, like the other SharedPreferences-taking overloads, writes to whatever file is
     * passed in, not to mSp.
     */
    public void setSettingInt(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
    
    public void increaseSettingInt(SharedPreferences sp, String key) {
        // A missing key counts as 0, so the first increase stores 1.
        int value = sp.getInt(key, 0);
        value++;
        sp.edit().putInt(key, value).commit();
    }

    public void increaseSettingInt(SharedPreferences sp, String key, int increment) {
        // int arithmetic wraps on overflow; for example, Integer.MAX_VALUE plus 1 stores
        // Integer.MIN_VALUE.
        int value = sp.getInt(key, 0);
        value += increment;
        sp.edit().putInt(key, value).commit();
    }
    
    public int getSettingInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void setSettingFloat(String key, float value) {
        mSp.edit().putFloat(key, value).commit();
    }
    
    public float getSettingFloat(String key, float defValue) {
        return mSp.getFloat(key, defValue);
    }

    public void setSettingLong(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }
    
    public long getSettingLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }
    
    public void increaseSettingLong(SharedPreferences sp, String key, long increment) {
        // A missing key counts as 0; a key stored as another type makes getLong throw
        // ClassCastException.
        long value = sp.getLong(key, 0);
        value += increment;
        sp.edit().putLong(key, value).commit();
    }
    
    public void removePreference(Context context, String key) {
        mSp.edit().remove(key).commit();
    }

    /**
     * Clears every key of the given file in a single commit.
     */
    public void clearPreference(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * Both dump methods read mSp; the name argument only labels the output.
     */
    public void dumpDefaultPreference(Context context) {
        dumpPreference(mSp, "default preference:");
    }

    public void dumpDefaultPreference(Context context, String name) {
        dumpPreference(mSp, name);
    }

    private void dumpPreference(SharedPreferences sp, String name) {
        StringBuffer sb = new StringBuffer();

        sb.append(name);
        sb.append("\n");
        Map<String, ?> preferenceSettings = sp.getAll();
        Set<String> keyset = preferenceSettings.keySet();
        Iterator<String> it = keyset.iterator();

        while (it.hasNext()) {
            String key = it.next();
            sb.append(key);
            sb.append(":");
            if (PREF_KEY_ACCOUNT_COOKIE.equals(key) || PREF_KEY_ACCOUNT_USERID_COOKIE.equals(key)) {
                // account cookies stay out of the log
                sb.append("***");
            } else {
                sb.append(preferenceSettings.get(key));
            }
            sb.append("\n");
        }

        // Logged at warn level as one multi-line message: the label line first, then one key:value
        // line per entry.
        MyLog.warn(sb.toString());
    }
    
    
// This one is for storing the contact info.
    public final static String SP_CONTACT = "contact_sp";

    /**
     * Created when the class is first loaded, so GlobalData.app() must already return the
     * application by then.
     */
    private static final XMSharedPreference sContactSp = new XMSharedPreference(SP_CONTACT, Context.MODE_PRIVATE);

    public static XMSharedPreference getContactSp() {
        return sContactSp;
    }
}
