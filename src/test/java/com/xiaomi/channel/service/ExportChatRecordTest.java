package com.xiaomi.channel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.activity.SingleDetailActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The chat settings' export: confirmed, it starts the export service, which writes the friend's
 * conversation to a text file on the card; a card with too little room gets no file and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportChatRecordTest {

    private final StandIn standIn = new StandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theChatSettingsExportAFriendsConversationButAFullCardGetsNoFile() throws Exception {
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        Store.Account bob = standIn.server.store().addMiAccount(400280L, "Bob");
        me.following.put(bob.uuid, 1L);
        bob.following.put(me.uuid, 1L);
        assertEquals(0, standIn.sendToMe(bob, "meet at noon", "bring the map"));
        assertTrue(StandIn.await(10, () -> ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 2));

        SingleDetailActivity settings = openTheChatSettings(bob);
        File card = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(card, 100000, 10, 10); // 40 KB free: under the 100 MB the export needs
        Robolectric.buildIntentService(ExportChatRecordService.class, export(settings)).create().handleIntent().destroy();
        File record = new File(card, "miliao/record/(Bob).txt");
        assertFalse("a full card gets no file", record.exists());
        assertTrue(StandIn.await(2, () -> app.getString(R.string.export_chat_record_failure_tip_1).equals(StandIn.lastToast())));

        ShadowStatFs.registerStats(card, 100000, 50000, 50000);
        Robolectric.buildIntentService(ExportChatRecordService.class, export(settings)).create().handleIntent().destroy();
        String text = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Bob") && text.contains(" meet at noon\r\n") && text.contains(" bring the map\r\n"));
        assertTrue(StandIn.await(2, () -> app.getString(R.string.export_chat_record_success_tip).equals(StandIn.lastToast())));
    }

    private SingleDetailActivity openTheChatSettings(Store.Account friend) throws Exception {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = friend.uuid;
        holder.toUserName = friend.nickname;
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        StandIn.tap(((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightImageBtn());
        assertTrue("the settings open", StandIn.await(5, () -> shadowOf(chat).peekNextStartedActivity() != null));
        return StandIn.open(SingleDetailActivity.class, shadowOf(chat).getNextStartedActivity());
    }

    /** Taps export and confirms: returns the service start it asks for. */
    private Intent export(SingleDetailActivity settings) throws Exception {
        View row = settings.findViewById(R.id.export_message);
        assertEquals("a friend's chat offers the export", View.VISIBLE, row.getVisibility());
        StandIn.tap(row);
        assertTrue("the export asks first", StandIn.await(5, () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        StandIn.tap(((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ExportChatRecordService.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
