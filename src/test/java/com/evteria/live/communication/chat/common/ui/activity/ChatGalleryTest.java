package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.gallery.HalfGalleryFragment;
import com.xiaomi.channel.gallery.PreviewFragment;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The chat's picture button opens the half-screen gallery over the phone's pictures: a tapped one
 * shows large in the preview, whose confirm sends it; two ticked ones go with the send button, which
 * sends nothing while none is ticked. Each reaches the other account as a picture with its bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGalleryTest {

    /** The phone's media store: the pictures a test puts in it, in one folder. */
    public static class PhoneMedia extends ContentProvider {
        public static final List<File> PICTURES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PICTURES.size(); i++) {
                File picture = PICTURES.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = value(projection[c], i, picture);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(String column, int index, File picture) {
            switch (column) {
                case MediaStore.Files.FileColumns._ID: return index + 1L;
                case MediaStore.MediaColumns.DATA: return picture.getPath();
                case MediaStore.MediaColumns.MIME_TYPE: return "image/jpeg";
                case MediaStore.MediaColumns.WIDTH: return 64;
                case MediaStore.MediaColumns.HEIGHT: return 48;
                case MediaStore.MediaColumns.SIZE: return picture.length();
                case MediaStore.MediaColumns.DATE_MODIFIED: return picture.lastModified() / 1000;
                case MediaStore.Images.ImageColumns.BUCKET_ID: return "camera-roll";
                case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: return "Camera";
                default: return 0;
            }
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneMedia.PICTURES.clear();
        for (String name : new String[] {"beach.jpg", "dunes.jpg", "harbour.jpg"}) {
            File picture = new File(app.getFilesDir(), name);
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, name.hashCode() & 0xffffff); // each picture its own bytes
            ImageIO.write(image, "jpg", picture);
            PhoneMedia.PICTURES.add(picture);
        }
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // the phone has shown its keyboard once: the gallery panel takes its height
        KeyboardHeightPrefs.saveKeyboardHeight(700);
        assertTrue(StandIn.await(5, () -> KeyboardHeightPrefs.getKeyboardHeight() == 700));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aPreviewedPictureAndTwoTickedOnesReachBob() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400270L, "Bob");
        ChatMessageActivity chat = openGallery(bob);
        View gallery = shownFragment(chat, HalfGalleryFragment.class);
        RecyclerView grid = gallery.findViewById(R.id.media_recycler_view);
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);

        // send with nothing ticked sends nothing
        gallery.findViewById(R.id.send_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, c.messages.size());

        // a tapped picture shows large; confirming sends it
        ClickUtils.resetClickState();
        item(grid, 1).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View preview = shownFragment(chat, PreviewFragment.class);
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.index_tv)).getText().toString());
        preview.findViewById(R.id.confirm_tv).performClick();
        assertTrue("the previewed picture is sent", StandIn.await(10, () -> c.messages.size() == 1));

        // two ticked pictures go with the send button
        item(grid, 0).findViewById(R.id.checked_iv).performClick();
        item(grid, 2).findViewById(R.id.checked_iv).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        gallery.findViewById(R.id.send_btn).performClick();

        Set<String> got = new HashSet<>();
        for (ChatMessage message : standIn.syncedBy(bob, 3)) {
            ImageMessageItem image = (ImageMessageItem) ChatMessageItemFactory.create(message.getMsgType());
            image.fromChatMessageDao(message);
            got.add(new String(ChatVoiceAndFileTest.stored(image.getUrl()), "ISO-8859-1"));
        }
        Set<String> sent = new HashSet<>();
        for (File picture : PhoneMedia.PICTURES) {
            sent.add(new String(Files.readAllBytes(picture.toPath()), "ISO-8859-1"));
        }
        assertEquals("Bob has each picture once", sent, got);
    }

    @Test
    public void theOriginalToggleGoesOffAfterSendingSoTheNextPictureIsNotOriginal() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400270L, "Bob");
        ChatMessageActivity chat = openGallery(bob);
        View gallery = shownFragment(chat, HalfGalleryFragment.class);
        RecyclerView grid = gallery.findViewById(R.id.media_recycler_view);
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);

        // one picture sent as original
        item(grid, 0).findViewById(R.id.checked_iv).performClick();
        gallery.findViewById(R.id.original_tv).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        gallery.findViewById(R.id.send_btn).performClick();
        assertTrue("the first picture is sent", StandIn.await(10, () -> c.messages.size() == 1));
        assertFalse("the toggle shows off after sending", gallery.findViewById(R.id.original_tv).isSelected());

        // the next one, with the toggle left off
        item(grid, 1).findViewById(R.id.checked_iv).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        gallery.findViewById(R.id.send_btn).performClick();

        List<Boolean> original = new ArrayList<>();
        for (ChatMessage message : standIn.syncedBy(bob, 2)) {
            ImageMessageItem image = (ImageMessageItem) ChatMessageItemFactory.create(message.getMsgType());
            image.fromChatMessageDao(message);
            original.add(image.isOriginal());
        }
        assertEquals("newest first: the second picture is not original, the first is", Arrays.asList(false, true), original);
    }

    /** Opens the chat with Bob and its half gallery, once that lists the phone's pictures. */
    private ChatMessageActivity openGallery(Store.Account bob) throws Exception {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        chat.findViewById(R.id.pic_btn).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView grid = shownFragment(chat, HalfGalleryFragment.class).findViewById(R.id.media_recycler_view);
        assertTrue("the gallery lists the phone's pictures", StandIn.await(10, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3));
        return chat;
    }

    /** The grid's picture at the position, scrolled into view. */
    private static View item(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        StandIn.shown(grid, View.class); // lays the screen out
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("picture " + position + " shows", holder);
        return holder.itemView;
    }

    private static View shownFragment(ChatMessageActivity chat, Class<? extends Fragment> type) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
