package com.xiaomi.channel.main.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.evteria.live.image.TextHelper;
import com.evteria.live.testsupport.StandIn;
import com.tencent.tinker.lib.service.TinkerPatchForeService;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.xiaomi.channel.main.hotfix.HotFixPresenter;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The hot-fix check the main screen starts for a signed-in account: the patch the server names is
 * downloaded to the app's patch file and handed to Tinker, whose patch service gets that file (the
 * manifest declares it, in Tinker's patch process, with the services it starts beside it, as a phone
 * resolves them); a download whose hash is not the one the server gave is not handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixPatchTest {

    private static final String PATCH = "classes of the patched app";

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger fetches = new AtomicInteger();
    private File patchFile;
    private String url;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        url = standIn.server.startHttp(0) + "hotfix/patch.apk";
        standIn.server.registerHttp("/hotfix/patch.apk", query -> {
            fetches.incrementAndGet();
            return PATCH;
        });
        patchFile = new File(new File(app.getFilesDir(), "patch"), HotFixPresenter.PATCH_FILE_NAME);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void patchOnTheServerIsDownloadedAndHandedToTinker() throws Exception {
        standIn.server.store().patch.publish(url, hash(PATCH));
        HomePageFragmentTest.start();

        assertTrue("Tinker's patch service is started", StandIn.await(10, () -> !patchServices().isEmpty()));
        assertEquals(patchFile.getAbsolutePath(), TinkerPatchService.getPatchPathExtra(patchServices().get(0)));
        assertEquals(PATCH, read(patchFile));
        ServiceInfo service = declared(patchServices().get(0));
        assertEquals(TinkerPatchService.class.getName(), service.name);
        assertEquals("it runs in Tinker's patch process", app.getPackageName() + ":patch", service.processName);
        // what Tinker starts beside it: the foreground service it binds and the patch service's inner one
        for (String also : new String[] {TinkerPatchForeService.class.getName(), TinkerPatchService.class.getName() + "$InnerService"}) {
            assertEquals(also, declared(new Intent().setClassName(app, also)).name);
        }
    }

    @Test
    public void downloadThatDoesNotMatchItsHashIsNotHandedOn() throws Exception {
        standIn.server.store().patch.publish(url, hash("another patch"));
        HomePageFragmentTest.start();

        // a download whose hash doesn't match is emptied and fetched once more before it is given up
        assertTrue("the patch is fetched again", StandIn.await(10, () -> fetches.get() == 2 && PATCH.equals(read(patchFile))));
        StandIn.await(1, () -> false);
        assertEquals(0, patchServices().size());
    }

    /** The service of this app that a phone would start for the intent. */
    private ServiceInfo declared(Intent intent) {
        ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("the manifest declares a service for " + intent, found);
        return found.serviceInfo;
    }

    private List<Intent> patchServices() {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (TinkerPatchService.class.getName().equals(intent.getComponent().getClassName())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** The hash the app checks a download against (UpgradeUtils.getPackageMD5: SHA-1, in hex). */
    private static String hash(String content) throws Exception {
        return TextHelper.toHex(MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8)));
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
