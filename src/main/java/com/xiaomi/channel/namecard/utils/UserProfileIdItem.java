/*
 * Describes one editable name card row: an item id, a label/value pair, the field names used on
 * the server and in the database, and free-form extra and tag objects. equals compares every field
 * except tag, and toString prints all of them for logging.
 */
package com.xiaomi.channel.namecard.utils;

import android.text.TextUtils;
import android.util.Pair;

public final class UserProfileIdItem {
    public int id;
    public Pair<String, String> pair;
    public String fieldOnServer;
    public String fieldInDB;
    public Object extra;
    /**
     * Set by callers directly; equals ignores it.
     */
    public Object tag;

    public UserProfileIdItem(int _id, Pair<String, String> _pair, String _fieldOnServer, String _fieldInDB,
            int _bkgId, Object _extra) {
        this.id = _id;
        this.pair = _pair;
        this.fieldOnServer = _fieldOnServer;
        this.fieldInDB = _fieldInDB;
        this.extra = _extra;
    }

    /**
     * Same as the six-argument form, with extra left null.
     */
    public UserProfileIdItem(int _id, Pair<String, String> _pair, String _fieldOnServer, String _fieldInDB,
            int _bkgId) {
        this.id = _id;
        this.pair = _pair;
        this.fieldOnServer = _fieldOnServer;
        this.fieldInDB = _fieldInDB;
        this.extra = null;
    }

    /**
     * The field names stay null here.
     */
    public UserProfileIdItem(int _id, Pair<String, String> _pair, int _bkgId) {
        this.id = _id;
        this.pair = _pair;
        this.extra = null;
    }

    /**
     * fieldOnServer and fieldInDB stay null, as in the three-argument form.
     */
    public UserProfileIdItem(int _id, Pair<String, String> _pair) {
        this.id = _id;
        this.pair = _pair;
        this.extra = null;
    }

    /**
     * The comparison needs non-null argument and pair, or it throws. extra is
     * compared through its own equals. hashCode is not overridden.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only the exact class can match. Once id, pair and both field names are equal, extra
        // decides: both null counts as equal, and only this side null counts as unequal.
        if (o.getClass() == UserProfileIdItem.class) {
            UserProfileIdItem item = (UserProfileIdItem) o;
            boolean isIdEq = (this.id == item.id) && (this.pair.equals(item.pair))
                    && (TextUtils.equals(this.fieldOnServer, item.fieldOnServer))
                    && (TextUtils.equals(this.fieldInDB, item.fieldInDB));
            if (isIdEq) {
                if (this.extra == null && item.extra != null) {
                    return false;
                }
                if (this.extra == null && item.extra == null) {
                    return true;
                }
                if (this.extra != null) {
                    return this.extra.equals(item.extra);
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(" id : " + id);
        sb.append(" pair : " + pair.first + "&" + pair.second);
        sb.append(" fieldOnServer : " + fieldOnServer);
        sb.append(" fieldInDB : " + fieldInDB);
        sb.append(" extra : " + extra);
        sb.append(" tag : " + tag);
        return sb.toString();
    }
}
