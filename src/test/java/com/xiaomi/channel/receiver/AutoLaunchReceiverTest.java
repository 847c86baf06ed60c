package com.xiaomi.channel.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.xiaomi.channel.service.PacketProcessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's start: the manifest's boot receiver starts the packet service, which logs the link
 * in for the stored account; with no account signed in the broadcast is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLaunchReceiverTest {

    private final StandIn standIn = new StandIn();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void bootLogsTheStoredAccountInAndIsIgnoredWhenSignedOut() throws Exception {
        boot();
        assertNull("signed out: nothing is started", shadowOf(app).getNextStartedService());

        standIn.signIn();
        MiLinkClientAdapter.getInstance().logoff();
        assertFalse(MiLinkClientAdapter.getInstance().isMiLinkLogined());
        boot();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the boot starts the packet service", started);
        Robolectric.buildService(PacketProcessService.class, started).create().startCommand(0, 1);
        assertTrue("the link is logged in again",
                StandIn.await(10, () -> MiLinkClientAdapter.getInstance().isMiLinkLogined()));
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
