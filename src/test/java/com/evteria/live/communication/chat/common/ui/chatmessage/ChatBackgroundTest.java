package com.evteria.live.communication.chat.common.ui.chatmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.BackgroundSelectActivity;
import com.evteria.live.communication.background.PreviewBackgroundActivity;
import com.evteria.live.communication.background.setting.ChatBackgroundManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.activity.SingleDetailActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.dao.BackgroundSetting;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * A one-to-one chat's settings pick its background: first a picture kept among the local
 * backgrounds, then the default one; each choice is stored for the chat and shows when it opens
 * again, also after a restart, when the chat reads the stored choice itself. Without a mounted
 * card (backgrounds live there) the picker says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        restart();
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400260L, "Bob");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        standIn.stop();
    }

    @Test
    public void aPickedBackgroundIsStoredAndShownWhenTheChatOpensAgain() throws Exception {
        // a picture added earlier to the local backgrounds
        File picture = new File(BackgroundSelectActivity.LOCAL_DIR, "beach.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView shown = (ImageView) openChatWithBob().findViewById(R.id.background);
        assertFalse("no picture before a choice", shown.getDrawable() instanceof BitmapDrawable);

        // grid rows: header, the default, the picture, the add tile, ...
        ActivityController<BackgroundSelectActivity> select = openBackgroundSettings();
        apply(select, 2);
        assertTrue("the open chat shows the picture", StandIn.await(5, () -> shown.getDrawable() instanceof BitmapDrawable));
        select.pause().stop().destroy();
        screen.pause().stop().destroy();
        restart();

        ImageView again = (ImageView) openChatWithBob().findViewById(R.id.background);
        assertTrue("the reopened chat shows it", StandIn.await(5, () -> again.getDrawable() instanceof BitmapDrawable));
        select = openBackgroundSettings();
        apply(select, 1);
        assertFalse("then the default", again.getDrawable() instanceof BitmapDrawable);
        select.pause().stop().destroy();

        String expected = picture.getPath() + ";default;";
        StandIn.await(5, () -> expected.equals(perChatRows()));
        assertEquals("both choices stored for the chat, in order", expected, perChatRows());
    }

    @Test
    public void withoutAMountedCardThePickerSaysSoAndClosesLeavingTheChatAsItWas() throws Exception {
        ImageView shown = (ImageView) openChatWithBob().findViewById(R.id.background);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // the card taken out
        ActivityController<BackgroundSelectActivity> select = openBackgroundSettings();
        assertTrue("the picker closes at once", select.get().isFinishing());
        assertEquals(select.get().getString(R.string.SDcard_tip_when_set_bkg), StandIn.lastToast());
        select.pause().stop().destroy();
        assertFalse("the chat keeps its background", shown.getDrawable() instanceof BitmapDrawable);
    }

    /** Forgets the backgrounds read or chosen so far, as a new process starts with none. */
    private static void restart() throws Exception {
        ChatBackgroundManager manager = ChatBackgroundManager.getInstance();
        manager.clear();
        Field loaded = ChatBackgroundManager.class.getDeclaredField("initialized");
        loaded.setAccessible(true);
        loaded.setBoolean(manager, false);
        Field saved = ChatBackgroundManager.class.getDeclaredField("cachedSettings");
        saved.setAccessible(true);
        ((java.util.Set<?>) saved.get(manager)).clear();
    }

    /** The stored per-chat background rows' pictures, in order. */
    private static String perChatRows() {
        StringBuilder kept = new StringBuilder();
        for (BackgroundSetting row : GreenDaoManager.getDaoSession(RuntimeEnvironment.getApplication())
                .getBackgroundSettingDao().queryBuilder().list()) {
            kept.append(row.getSettingType() == 2 ? row.getBgUrl() + ";" : "");
        }
        return kept.toString();
    }

    private ChatMessageActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** The title bar's settings button, then the settings' background entry. */
    private ActivityController<BackgroundSelectActivity> openBackgroundSettings() throws InterruptedException {
        ChatMessageActivity chat = screen.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tap counts once the clock is past the double-tap span
        ClickUtils.resetClickState();
        while (shadowOf(chat).getNextStartedActivity() != null) { } // the previews started earlier are done with
        ((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightImageBtn().performClick();
        assertTrue("the settings open", StandIn.await(5, () -> shadowOf(chat).peekNextStartedActivity() != null));
        SingleDetailActivity detail = StandIn.open(SingleDetailActivity.class, shadowOf(chat).getNextStartedActivity());
        ClickUtils.resetClickState();
        detail.findViewById(R.id.background_setting).performClick();
        ActivityController<BackgroundSelectActivity> select = Robolectric.buildActivity(BackgroundSelectActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return select;
    }

    /** Taps the grid's row, applies it in the preview (a second tap finds it in use) and returns. */
    private static void apply(ActivityController<BackgroundSelectActivity> select, int row) {
        RecyclerView grid = (RecyclerView) select.get().findViewById(R.id.background_recycler);
        StandIn.shown(grid, RecyclerView.class);
        ClickUtils.resetClickState();
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(select.get()).getNextStartedActivityForResult().intent;
        PreviewBackgroundActivity preview = StandIn.open(PreviewBackgroundActivity.class, next);
        TextView label = (TextView) preview.findViewById(R.id.operation_txt);
        assertEquals(preview.getString(R.string.apply), label.getText().toString());
        preview.findViewById(R.id.operation_btn).performClick();
        assertEquals(preview.getString(R.string.already_used), label.getText().toString());
        preview.findViewById(R.id.operation_btn).performClick(); // already in use: nothing more is stored
        shadowOf(select.get()).receiveResult(next, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }
}
