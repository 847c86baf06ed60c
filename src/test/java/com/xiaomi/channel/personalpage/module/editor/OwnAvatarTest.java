package com.xiaomi.channel.personalpage.module.editor;

import static com.evteria.live.testsupport.StandIn.await;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.view.BackTitleBar;
import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageOptions;
import com.evteria.live.common.crop.CropImageView;
import com.evteria.live.common.crop.ui.activity.CropImageActivity;
import com.evteria.live.communication.chat.common.ui.activity.ChatGalleryTest.PhoneMedia;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.gallery.GalleryActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * One's own avatar, as the profile editor (me tab → own profile → edit) changes it: the avatar opens the big-avatar screen, its
 * "choose a picture" opens the phone's gallery, the picked picture is cropped to a square, the
 * screen's save hands it to the editor, and the editor's save uploads it to the file storage and
 * tells the server the avatar's new time; a picture taken with the camera goes to the crop as well,
 * through the app's file provider. A gallery left without a pick changes nothing; a picked
 * picture that can't be read ends the crop screen with the error result, and the gallery stays
 * with nothing to save.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnAvatarTest {

    private final StandIn standIn = new StandIn();
    private Store.Account me;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        me = standIn.server.store().byUuid(standIn.me());
        me.nickname = "Alice";
        standIn.signIn();
        putPictures();
    }

    @After
    public void tearDown() {
        if (main != null) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        PersonalEditorActivity editor = openEditor();
        ShadowActivity.IntentForResult toBig = openBigAvatar(editor);
        LookupBigAvatarActivity big = StandIn.open(LookupBigAvatarActivity.class, toBig.intent);
        byte[] avatar = chooseAndCrop(big);

        BackTitleBar bar = big.findViewById(R.id.title_bar);
        assertTrue("save is offered once cropped", bar.getRightTextBtn().isClickable());
        tap(bar.getRightTextBtn());
        assertTrue(big.isFinishing());
        shadowOf(editor).receiveResult(toBig.intent, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());

        long before = System.currentTimeMillis() / 1000 - 1;
        tap(((BackTitleBar) editor.findViewById(R.id.title_bar)).getRightTextBtn());
        assertTrue("the server has the avatar's new time", await(20, () -> me.avatar >= before));
        assertTrue("the editor closes", await(5, editor::isFinishing));
        assertTrue("the storage holds the cropped picture", storedFiles().anyMatch(f -> sameBytes(f, avatar)));
    }

    @Test
    public void galleryLeftWithoutAPickChangesNothing() throws Exception {
        PersonalEditorActivity editor = openEditor();
        ShadowActivity.IntentForResult toBig = openBigAvatar(editor);
        LookupBigAvatarActivity big = StandIn.open(LookupBigAvatarActivity.class, toBig.intent);
        GalleryActivity gallery = openGallery(big);
        tap(((BackTitleBar) gallery.findViewById(R.id.title_bar)).getBackBtn());
        assertTrue(gallery.isFinishing());
        assertFalse("nothing to save", ((BackTitleBar) big.findViewById(R.id.title_bar)).getRightTextBtn().isClickable());
        big.onBackPressed();
        shadowOf(editor).receiveResult(toBig.intent, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());

        tap(((BackTitleBar) editor.findViewById(R.id.title_bar)).getRightTextBtn());
        assertTrue("with nothing changed the editor just closes", await(5, editor::isFinishing));
        assertEquals(0L, me.avatar);
        assertFalse("nothing was uploaded", storedFiles().findAny().isPresent());
    }

    /** A picked picture that can't be read (its file is gone): the crop screen ends with the error result, the gallery stays for another pick, and there is nothing to save. */
    @Test
    public void anUnreadablePickedPictureEndsTheCropWithTheErrorResult() throws Exception {
        PersonalEditorActivity editor = openEditor();
        LookupBigAvatarActivity big = StandIn.open(LookupBigAvatarActivity.class, openBigAvatar(editor).intent);
        GalleryActivity gallery = openGallery(big);
        for (File picture : PhoneMedia.PICTURES) { // gone from the storage since the phone listed it
            assertTrue(picture.delete());
        }
        RecyclerView grid = gallery.findViewById(R.id.media_recycler_view);
        StandIn.shown(grid, View.class);
        tap(grid.findViewHolderForAdapterPosition(1).itemView);

        ShadowActivity.IntentForResult toCrop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        CropImageActivity crop = StandIn.open(CropImageActivity.class, toCrop.intent);
        assertTrue("the crop screen gives up", await(10, crop::isFinishing));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        assertTrue(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getError() != null);
        shadowOf(gallery).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertFalse("the gallery stays for another pick", gallery.isFinishing());
        assertFalse("nothing to save", ((BackTitleBar) big.findViewById(R.id.title_bar)).getRightTextBtn().isClickable());
    }

    /**
     * "Take a picture" opens the camera over the big-avatar screen; the photo kept goes to the crop
     * screen as the app's own shared file (a content uri of its file provider, which finds the
     * photo), and the cropped square can be saved.
     */
    @Test
    public void aTakenPictureGoesToTheCropThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        try {
            PersonalEditorActivity editor = openEditor();
            LookupBigAvatarActivity big = StandIn.open(LookupBigAvatarActivity.class, openBigAvatar(editor).intent);
            tap(big.findViewById(R.id.take_pic));
            LivePhotoFragment camera = null;
            for (Fragment fragment : big.getSupportFragmentManager().getFragments()) {
                camera = fragment instanceof LivePhotoFragment ? (LivePhotoFragment) fragment : camera;
            }
            assertTrue("the camera opens over the screen", camera != null && camera.getView() != null);
            tap(camera.getView().findViewById(com.live.module.common.R.id.center_iv));
            // the platform camera's stand-in hands over no bytes: the phone's camera writes a picture
            File[] taken = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), "camera").listFiles();
            assertEquals("the photo is kept in a file", 1, taken.length);
            ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", taken[0]);
            tap(camera.getView().findViewById(com.live.module.common.R.id.right_iv));

            ShadowActivity.IntentForResult toCrop = shadowOf(big).getNextStartedActivityForResult();
            assertTrue("the crop screen is started", toCrop != null);
            assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
            Uri source = toCrop.intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            assertEquals("content://com.xiaomi.channel.fileprovider", source.getScheme() + "://" + source.getAuthority());
            try (Cursor shared = app.getContentResolver().query(source, null, null, null, null)) {
                assertTrue("the app's file provider knows the uri", shared != null && shared.moveToFirst());
                assertEquals("as the photo", taken[0].getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(taken[0].length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
            }
            // the host JVM can't close the framework's file streams: the source uri's stream is handed over
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(source, () -> {
                try { return new java.io.FileInputStream(taken[0]); } catch (java.io.FileNotFoundException e) { throw new IllegalStateException(e); }
            });
            CropImageActivity crop = cropToSquare(toCrop.intent);
            shadowOf(big).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            assertTrue("save is offered once cropped", ((BackTitleBar) big.findViewById(R.id.title_bar)).getRightTextBtn().isClickable());
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    /** The phone's media store holds two 200 x 100 pictures, and the app may read it. */
    public static void putPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneMedia.PICTURES.clear();
        for (String name : new String[] {"beach.jpg", "dunes.jpg"}) {
            File picture = new File(app.getFilesDir(), name);
            BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, name.hashCode() & 0xffffff);
            ImageIO.write(image, "jpg", picture);
            PhoneMedia.PICTURES.add(picture);
        }
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** On the big-avatar screen: the gallery's second picture, cropped (OK); the square picture's bytes. */
    public static byte[] chooseAndCrop(LookupBigAvatarActivity big) throws Exception {
        GalleryActivity gallery = openGallery(big);
        RecyclerView grid = gallery.findViewById(R.id.media_recycler_view);
        StandIn.shown(grid, View.class);
        tap(grid.findViewHolderForAdapterPosition(1).itemView);

        ShadowActivity.IntentForResult toCrop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        CropImageActivity crop = cropToSquare(toCrop.intent);
        shadowOf(gallery).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue("the gallery closes", gallery.isFinishing());
        return Files.readAllBytes(croppedFile(toCrop.intent).toPath());
    }

    /** The crop screen of the intent, cropped (OK): it closes and its output is a square picture. */
    private static CropImageActivity cropToSquare(Intent toCrop) throws Exception {
        File cropped = croppedFile(toCrop);
        CropImageOptions options = toCrop.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        // the host JVM can't close the framework's file streams: the output uri's stream is handed over
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(options.outputUri, () -> {
            try { return new FileOutputStream(cropped); } catch (java.io.FileNotFoundException e) { throw new IllegalStateException(e); }
        });
        CropImageActivity crop = StandIn.open(CropImageActivity.class, toCrop);
        assertTrue(await(10, () -> ((CropImageView) crop.findViewById(R.id.cropImageView)).getCropRect() != null));
        tap(crop.findViewById(R.id.ok_btn));
        assertTrue("the crop is saved", await(10, crop::isFinishing));
        BufferedImage square = ImageIO.read(cropped);
        assertEquals("cropped to a square", square.getWidth(), square.getHeight());
        return crop;
    }

    private static File croppedFile(Intent toCrop) {
        CropImageOptions options = toCrop.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        return new File(options.outputUri.getPath());
    }

    /** Main screen → me tab → its header opens one's profile → "edit" opens the editor, once it shows the profile. */
    private PersonalEditorActivity openEditor() throws InterruptedException {
        main = HomePageFragmentTest.start();
        tap(main.findViewById(R.id.main_tab_me));
        assertTrue("the me tab has fetched the profile", await(10, () -> UserInfoManager2.getInstance().hasUser()));
        tap(main.findViewById(R.id.nav_header_container));
        PersonalPageActivity own = StandIn.next(main, PersonalPageActivity.class);
        tap(own.findViewById(R.id.edit_info));
        PersonalEditorActivity editor = StandIn.next(own, PersonalEditorActivity.class);
        assertTrue("the editor shows the profile", await(10,
                () -> "Alice".contentEquals(((android.widget.TextView) editor.findViewById(R.id.tv_edit_user_name)).getText())));
        return editor;
    }

    /** Tapping one's avatar asks the big-avatar screen for a new one. */
    private static ShadowActivity.IntentForResult openBigAvatar(PersonalEditorActivity editor) {
        tap(editor.findViewById(R.id.sdv_edit_user_avater));
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LookupBigAvatarActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** "Choose a picture" opens the gallery, which lists the phone's two pictures. */
    public static GalleryActivity openGallery(LookupBigAvatarActivity big) throws InterruptedException {
        tap(big.findViewById(R.id.select_pic));
        GalleryActivity gallery = StandIn.next(big, GalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.media_recycler_view);
        assertTrue("the gallery lists the pictures", await(10, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        return gallery;
    }

    public static Stream<File> storedFiles() throws java.io.IOException {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ks3-standin");
        return root.exists() ? Files.walk(root.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile) : Stream.empty();
    }

    public static boolean sameBytes(File file, byte[] bytes) {
        try { return java.util.Arrays.equals(Files.readAllBytes(file.toPath()), bytes); } catch (java.io.IOException e) { return false; }
    }
}
