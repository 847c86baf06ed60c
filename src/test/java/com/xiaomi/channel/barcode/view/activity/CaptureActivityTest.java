package com.xiaomi.channel.barcode.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Scanning from "add friends": the scan row opens the scanner the manifest declares for its
 * action; the camera's frames go to ZXing, a frame without a code only asks for the next one, and
 * a frame with a QR code ends the scan with the code's text for the add-friends screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String LINK =
            "http://m.chatservice.example/bizcard/query?type=userId&value=400300&code=empty&other=0#0";

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void cameraFrameWithACodeEndsTheScanWithItsText() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewAddFriendsActivity.start(from);
        NewAddFriendsActivity add = Robolectric.buildActivity(NewAddFriendsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        add.findViewById(com.evteria.live.communication.R.id.scan_container).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(10001, scan.requestCode);
        Intent intent = new Intent(scan.intent).setPackage(add.getPackageName());
        List<ResolveInfo> found = add.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals("the manifest routes the scan", 1, found.size());
        intent.setClassName(add, found.get(0).activityInfo.name);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();

        // the preview surface comes up: the camera starts previewing
        Camera device = startPreview(scanner);
        ShadowCamera camera = Shadow.extract(device);
        assertTrue(camera.isPreviewing());
        Camera.Size size = device.getParameters().getPreviewSize();

        // a frame with nothing in it: still scanning
        camera.invokePreviewCallback(frame(size, null));
        StandIn.await(2, () -> false);
        assertFalse(scanner.isFinishing());

        camera.invokePreviewCallback(frame(size, LINK));
        assertTrue("the code is read", StandIn.await(10, scanner::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(LINK, shadowOf(scanner).getResultIntent().getStringExtra(CaptureActivity.KEY_BAR_CODE_CONTENT));
    }

    /** Brings the scanner's preview surface up; the camera it opened. */
    static Camera startPreview(CaptureActivity scanner) throws Exception {
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    /** A preview frame (NV21: the brightness plane first) showing the text's QR code, or nothing. */
    static byte[] frame(Camera.Size size, String text) throws Exception {
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            int side = Math.min(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return data;
    }
}
