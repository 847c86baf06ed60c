package com.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.base.dialog.MyAlertDialog;
import com.base.thread.ThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A held permission runs the job at once; a missing one is asked of the system, and its answer
 * runs the job or reports the refusal with the hint to open the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private final StringBuilder calls = new StringBuilder();

    private final PermissionUtils.IPermissionCallback callback = new PermissionUtils.IPermissionCallback() {
        @Override
        public void okProcess() {
            calls.append("ok ");
        }

        @Override
        public void failProcess() {
            calls.append("fail ");
        }
    };

    @Before
    public void setUp() {
        // the hint dialog posts to the main handler that the app's start (InitManager) creates
        ThreadManager.init();
    }

    @Test
    public void grantedPermissionRunsWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.setupActivity(Activity.class);

        assertTrue(PermissionUtils.checkCamera(activity));
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, callback);
        assertEquals("ok ", calls.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deniedPermissionIsAskedAndTheAnswerReported() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.setupActivity(Activity.class);

        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, callback);
        assertEquals("", calls.toString());
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("fail ", calls.toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog);

        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, callback);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("fail ok ", calls.toString());
    }

    /** The system's answer to the last permission request. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }
}
