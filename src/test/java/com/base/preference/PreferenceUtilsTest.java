package com.base.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mi.live.data.keyboard.KeyboardHeightPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings are kept in the application's default preferences and read back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsPersistAndReadBack() {
        PreferenceUtils.setSettingString(app, "nick", "阿明");
        PreferenceUtils.setSettingLong(app, "last_sync", 1234L);
        PreferenceUtils.setBoolean(app, "sound", true);

        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("阿明", stored.getString("nick", null));
        assertEquals(1234L, stored.getLong("last_sync", 0));
        assertEquals("阿明", PreferenceUtils.getSettingString(app, "nick", ""));
        assertEquals(1234L, PreferenceUtils.getSettingLong(app, "last_sync", 0));
        assertTrue(PreferenceUtils.getSettingBoolean(app, "sound", false));

        PreferenceUtils.removePreference(app, "nick");
        assertFalse(PreferenceUtils.hasKey(app, "nick"));
        assertEquals("none", PreferenceUtils.getSettingString(app, "nick", "none"));
    }

    @Test
    public void logoffFlagIsSharedWithKeyboardHeightPrefs() {
        KeyboardHeightPrefs.setUserLogoff(app, true);
        assertTrue(PreferenceUtils.getIsLogOff(app));
        PreferenceUtils.setIsLogOff(app, false);
        assertFalse(PreferenceUtils.getIsLogOff(app));
    }

    @Test
    public void countersAccumulate() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        PreferenceUtils.increaseSettingInt(sp, "opens");
        PreferenceUtils.increaseSettingInt(sp, "opens");
        PreferenceUtils.increaseSettingLong(sp, "bytes", 100);
        PreferenceUtils.increaseSettingLong(sp, "bytes", 20);
        PreferenceUtils.appendSettingString(sp, "trace", "a");
        PreferenceUtils.appendSettingString(sp, "trace", "b");
        assertEquals(2, PreferenceUtils.getSettingInt(app, "opens", 0));
        assertEquals(120L, PreferenceUtils.getSettingLong(app, "bytes", 0));
        assertEquals("ab", PreferenceUtils.getSettingString(app, "trace", ""));
    }

    @Test
    public void objectsRoundTripAndBadValuesReadAsDefault() {
        Prefs.putObject(app, "room", new Room("lobby", 3));
        Room room = Prefs.getObject(app, "room", Room.class);
        assertEquals("lobby", room.name);
        assertEquals(3, room.size);

        Prefs.putString(app, "room", "{not json");
        assertNull(Prefs.getObject(app, "room", Room.class));
        assertEquals(1.5f, PreferenceUtils.getSettingFloat(app, "room", 1.5f), 0f);
    }

    static class Room {
        String name;
        int size;

        Room(String name, int size) {
            this.name = name;
            this.size = size;
        }
    }
}
