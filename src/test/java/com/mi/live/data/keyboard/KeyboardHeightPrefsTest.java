package com.mi.live.data.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.app.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The consent flag that the start reads and the chat sync timestamps persist in preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHeightPrefsTest {

    @Before
    public void setUp() {
        if (GlobalData.getApplication() == null) {
            GlobalData.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void ctaFlagPersists() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(KeyboardHeightPrefs.getBoolean(app, "pref_key_cta_never_show", false));
        KeyboardHeightPrefs.putBoolean(app, "pref_key_cta_never_show", true);
        assertTrue(KeyboardHeightPrefs.getBoolean(app, "pref_key_cta_never_show", false));
    }

    @Test
    public void syncTimestampPersists() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0L, KeyboardHeightPrefs.getSyncTimestamp(app, "sync_snap_thread_timestamp", 0));
        KeyboardHeightPrefs.putSyncTimestamp(app, "sync_snap_thread_timestamp", 1234L);
        assertEquals(1234L, KeyboardHeightPrefs.getSyncTimestamp(app, "sync_snap_thread_timestamp", 0));
    }
}
