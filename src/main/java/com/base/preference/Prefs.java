/*
 * Static helpers over SharedPreferences. Nearly all of them ignore the Context argument and use
 * the application's default preferences from GlobalData, so the numbered and unnumbered variants
 * read and write the same keys, and the unnumbered ones simply delegate. Writes go through apply,
 * which returns before the disk write, except the engine-string and clear-all paths, which commit
 * synchronously. Objects are stored as Gson JSON under a string key, and engine strings live in a
 * separate "EngineType" file.
 */
package com.base.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public abstract class Prefs {
    private static final String TAG = "a";
    private static final ArrayList<Object> pendingCache = new ArrayList();

    public static String getString2(Context context, String name, String value) {
        // Returns the given default when the key is absent. A key holding a non-string value
        // throws ClassCastException rather than falling back.
        return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).getString(name, value);
    }

    public static void putString2(Context context, String name, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value, but an abrupt process end soon after can lose it.
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().putString(name, value).apply();
    }

    public static void putStringSet2(Context context, String name, Set<String> value) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().putStringSet(name, value).apply();
    }

    public static Set<String> getStringSet2(Context context, String name, Set<String> value) {
        // The returned set must not be modified in place; copy it before editing and storing it
        // again.
        return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).getStringSet(name, value);
    }

    public static boolean getBoolean2(Context context, String name, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).getBoolean(name, value);
    }

    public static void putBoolean2(Context context, String name, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().putBoolean(name, value).apply();
    }

    /**
     * The unnumbered getters and putters are thin aliases: booleans and strings go to the 2
     * variants, and ints and longs go to the 3 variants.
     */
    public static boolean getBoolean(Context context, String name, boolean value) {
        return getBoolean2(context, name, value);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        putBoolean2(context, name, value);
    }

    public static long getLong(Context context, String name, long value) {
        return getLong3(context, name, value);
    }

    public static void putLong(Context context, String name, long value) {
        putLong3(context, name, value);
    }

    public static int getInt(Context context, String name, int value) {
        return getInt3(context, name, value);
    }

    public static void putInt(Context context, String name, int value) {
        putInt3(context, name, value);
    }

    public static String getString(Context context, String name, String value) {
        return getString2(context, name, value);
    }

    public static void putString(Context context, String name, String value) {
        putString2(context, name, value);
    }

    /**
     * Same effect as remove and remove2.
     */
    public static void removeKey(Context context, String name) {
        remove(context, name);
    }

    public static void putInt3(Context context, String name, int value) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().putInt(name, value).apply();
    }

    public static void remove(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().remove(name).apply();
    }

    public static int getInt3(Context context, String name, int value) {
        return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).getInt(name, value);
    }

    public static void putFloat2(Context context, String name, float value) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().putFloat(name, value).apply();
    }

    public static float getFloat2(Context context, String name, float defaultValue) {
        try {
            // Unlike the other getters, a type mismatch (say the key holds a string) is caught and
            // the default is returned.
            return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).getFloat(name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void putLong3(Context context, String name, long value) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().putLong(name, value).apply();
    }

    public static long getLong3(Context context, String name, long value) {
        return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).getLong(name, value);
    }

    /**
     * These overloads act on the caller's SharedPreferences instance rather than on the default
     * file.
     */
    public static void putLong2(SharedPreferences preferences, String name, long value) {
        preferences.edit().putLong(name, value).apply();
    }

    public static long getLong2(SharedPreferences preferences, String name, long value) {
        return preferences.getLong(name, value);
    }

    public static void putInt2(SharedPreferences preferences, String name, int value) {
        preferences.edit().putInt(name, value).apply();
    }

    public static int getInt2(SharedPreferences preferences, String name, int value) {
        return preferences.getInt(name, value);
    }

    public static boolean contains2(Context context, String name) {
        return PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).contains(name);
    }

    public static void remove2(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication()).edit().remove(name).apply();
    }

    public static String getEngineString(String name, String engineType) {
        SharedPreferences sp = com.base.app.GlobalData.getApplication().getSharedPreferences("EngineType", Context.MODE_PRIVATE);
        return sp.getString(name, engineType);
    }

    public static void putEngineString(String name, String engineType) {
        SharedPreferences sp = com.base.app.GlobalData.getApplication().getSharedPreferences("EngineType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, engineType);
        // commit blocks until the value is written and reports success, but that result is
        // discarded here.
        editor.commit();
    }

    public static void putObject(Context context, String keyString, Object value) {
        Gson gson = new Gson();
        // A null value serializes to the text "null", which getObject reads back as null.
        String s = gson.toJson(value);
        putString2(context, keyString, s);
    }

    /**
     * Returns null when the key is missing or empty, or when the stored JSON does not parse into
     * classOfT (that error is logged). Other exceptions, such as a non-string value under the key,
     * propagate.
     */
    public static <T> T getObject(Context context, String keyString, Class<T> classOfT) {
        Gson gson = new Gson();
        Object object = null;

        String s;
        try {
            s = getString2(context, keyString, "");
            if (!TextUtils.isEmpty(s)) {
                object = gson.fromJson(s, classOfT);
            }
        } catch (JsonSyntaxException e) {
            MyLog.warn(TAG, e.getMessage());
        }

        return (T) object;
    }

    /**
     * The blocking commit and file deletion make this a worker-thread call.
     */
    @WorkerThread
    public static void clearAllPrefs() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(com.base.app.GlobalData.getApplication());
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // Clearing through the editor empties the default preferences in memory as well as on
        // disk. Deleting the files alone would leave their cached values readable.
        editor.commit();
        // Every file in the app's shared_prefs directory is then deleted, including the EngineType
        // file and any other preference file, not only the default one.
        File file = new File("/data/data/" + com.base.app.GlobalData.getApplication().getPackageName() + "/shared_prefs");
        MyLog.infoWithTag(TAG, "clear shared prefs");
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            File[] prefFiles = files;
            int i = files.length;

            for (int j = 0; j < i; ++j) {
                File file1  = prefFiles[j];
                // Logging existence before and after each delete shows whether the deletion
                // succeeded, since the boolean result of delete is ignored.
                MyLog.info(file1.getAbsolutePath() + " exists=" + file1.exists());
                file1.delete();
                MyLog.info(file1.getAbsolutePath() + " exists=" + file1.exists());
            }
        }

    }
}
