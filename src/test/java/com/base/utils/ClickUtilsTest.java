package com.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * A second click within the throttle window is refused; one after the window passes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void secondClickWithinTheWindowIsRefused() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(ClickUtils.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(799));
        assertTrue(ClickUtils.isFastDoubleClick());
        // a refused click does not restart the window
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ClickUtils.isFastDoubleClick());
        assertTrue(ClickUtils.isFastDoubleClick());
    }
}
