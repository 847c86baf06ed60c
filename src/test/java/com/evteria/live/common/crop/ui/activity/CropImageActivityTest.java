package com.evteria.live.common.crop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;

import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageView;
import com.facebook.soloader.SoLoader;
import com.live.module.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/**
 * The crop screen, started as the avatar editor starts it (a picture file, a fixed 1:1 window, an
 * output file): it loads the picture, OK saves the cropped part to the output file and returns it;
 * a picture that can't be read ends the screen with the error result.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private File dir;

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private CropImageActivity open(File source, File output) {
        return Robolectric.buildActivity(CropImageActivity.class, CropImage.activity(Uri.fromFile(source))
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .setOutputUri(Uri.fromFile(output))
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** Runs the main looper until the condition holds: loading and saving run on their own threads. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void okSavesTheCroppedPictureAndReturnsTheFile() throws Exception {
        File source = new File(dir, "wide.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", source);
        File output = new File(dir, "cropped.jpg");
        // the host JVM can't close the framework's file streams (java.io is closed to Robolectric),
        // so the output uri's stream is handed over directly
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStreamSupplier(Uri.fromFile(output), () -> {
                    try {
                        return new FileOutputStream(output);
                    } catch (java.io.FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });

        CropImageActivity crop = open(source, output);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        await(() -> view.getCropRect() != null);
        assertEquals("the largest centred square", new Rect(50, 0, 150, 100), view.getCropRect());

        crop.findViewById(R.id.ok_btn).performClick();
        await(crop::isFinishing);

        CropImage.ActivityResult result = CropImage.getActivityResult(shadowOf(crop).getResultIntent());
        assertNotNull(result);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertNull(result.getError());
        assertEquals(Uri.fromFile(source), result.getOriginalUri());
        assertEquals(Uri.fromFile(output), result.getUri());
        assertEquals(new Rect(50, 0, 150, 100), result.getCropRect());
        assertTrue("the cropped picture was written", output.length() > 0);
    }

    @Test
    public void okWithoutAnOutputFileSavesToATempFile() throws Exception {
        File source = new File(dir, "square.png");
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", source);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, CropImage.activity(Uri.fromFile(source))
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        await(() -> view.getCropRect() != null);
        crop.findViewById(R.id.ok_btn).performClick();
        await(crop::isFinishing);

        // only the target is checked: the host JVM can't close the stream of a file whose name is
        // made on OK (see above)
        Uri saved = CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri();
        assertEquals("a temp file in the cache folder", "file", saved.getScheme());
        assertEquals(dir, new File(saved.getPath()).getParentFile());
    }

    @Test
    public void aPictureThatCantBeReadEndsWithTheErrorResult() throws Exception {
        File source = new File(dir, "gone.png");
        File output = new File(dir, "never.jpg");

        CropImageActivity crop = open(source, output);
        await(crop::isFinishing);

        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        CropImage.ActivityResult result = CropImage.getActivityResult(shadowOf(crop).getResultIntent());
        assertNotNull(result.getError());
        assertNull(result.getUri());
        assertTrue(!output.exists());
    }
}
