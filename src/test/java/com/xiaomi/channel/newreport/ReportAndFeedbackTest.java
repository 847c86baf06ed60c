package com.xiaomi.channel.newreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupDetailActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.contacts.ContactsActivity;
import com.xiaomi.channel.main.myinfo.feedback.FeedBackActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.main.PersonPageSettingActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.channel.proto.Report.SendReportReq;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reporting a user (contacts → profile → its settings screen) and a group (chats → the group's
 * chat → the group screen's menu), both from the program's start, sends the chosen reason and note
 * to the server, a report without a reason is refused; feedback from the settings
 * reaches the file storage with its description, empty feedback is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAndFeedbackTest {

    private final StandIn standIn = new StandIn();
    private List<SendReportReq> reports;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        bob = standIn.server.store().addMiAccount(400300L, "Bob");
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        me.following.put(bob.uuid, 1L); // friends
        bob.following.put(me.uuid, 1L);
        standIn.signIn();
        reports = standIn.server.store().reports.reports;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Contacts → a friend's profile → its settings → report: without a reason it is refused, with one it reaches the server. */
    @Test
    public void userReportWithAReasonReachesTheServerAndOneWithoutIsRefused() throws Exception {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        tap(main.findViewById(R.id.contact_btn));
        ContactsActivity contacts = StandIn.next(main, ContactsActivity.class);
        View rows = contacts.findViewById(R.id.recycler_view);
        assertTrue("the friend is listed", StandIn.await(10, () -> !StandIn.shown(rows, View.class).isEmpty()
                && StandIn.findText(rows, "Bob") != null));
        View row = StandIn.findText(rows, "Bob");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.item_container));
        PersonalPageActivity page = StandIn.open(PersonalPageActivity.class, StandIn.awaitStarted(PersonalPageActivity.class));
        StandIn.tap(((BackTitleBar) page.findViewById(R.id.title_bar)).getRightImageBtn());
        PersonPageSettingActivity settings = StandIn.next(page, PersonPageSettingActivity.class);
        tap(settings.findViewById(R.id.report_layout));
        NewReportActivity report = StandIn.next(settings, NewReportActivity.class);

        // no reason picked: refused on the screen, nothing sent
        tap(report.findViewById(R.id.report_btn));
        assertTrue(ShadowToast.showedCustomToast(report.getString(R.string.report_reason), com.base.common.R.id.content));
        StandIn.await(1, () -> false);
        assertTrue(reports.isEmpty());
        assertFalse(report.isFinishing());

        send(report, 2, "sells fake watches");
        SendReportReq sent = reports.get(0);
        assertEquals(bob.uuid, (long) sent.targetId);
        assertEquals(1001, (int) sent.reportType);
        assertEquals("sells fake watches", sent.remark);
        assertEquals(standIn.me(), (long) sent.uid);
    }

    /** Chats → the group's conversation → its detail → more → report: the group is reported. */
    @Test
    public void groupReportFromTheGroupScreenReachesTheServer() throws Exception {
        ChatStore.Group created = standIn.groupWithMe(bob, "Weekend hikers");
        GroupDetailActivity group = groupScreen(standIn, bob, created, HomePageFragmentTest.start());
        tap(group.findViewById(R.id.more_btn));
        ListView items = (ListView) ((MyAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(group.getString(R.string.report), items.getAdapter().getItem(1).toString());
        items.performItemClick(null, 1, 1);

        send(StandIn.next(group, NewReportActivity.class), 1, "");
        assertEquals(created.id, (long) reports.get(0).targetId);
    }

    @Test
    public void feedbackFromTheSettingsReachesTheStorageAndEmptyIsRefused() throws Exception {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        tap(settings.findViewById(R.id.ll_feed_back));
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);

        tap(feedback.findViewById(R.id.feedback_submit_btn));
        assertTrue(ShadowToast.showedCustomToast(feedback.getString(R.string.input_empty), com.base.common.R.id.content));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_input_et)).setText("The chat list flickers");
        tap(feedback.findViewById(R.id.feedback_submit_btn));
        assertTrue("sent", StandIn.await(20, feedback::isFinishing));
        assertTrue(ShadowToast.showedCustomToast(feedback.getString(R.string.send_success), com.base.common.R.id.content));
        assertEquals("The chat list flickers", storedDescription());
    }

    /**
     * The group's screen as the program opens it: the group's conversation, which a member's
     * message brings into the chats tab, then the chat's title bar button.
     */
    public static GroupDetailActivity groupScreen(StandIn standIn, Store.Account member, ChatStore.Group group,
            MiTalkMainActivity main) throws Exception {
        try (StubPeer peer = standIn.peer(member)) {
            assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                    .setFrom(member.uuid).setGroupId(group.id).setMsgType(1).setMsgBody("hello all")
                    .setCid(System.nanoTime()).build().encode()));
        }
        RecyclerView chats = main.findViewById(R.id.chat_thread_list);
        String name = group.name;
        assertTrue("the group's conversation is a row", StandIn.await(10, () -> StandIn.findText(chats, name) != null));
        StandIn.tap(StandIn.findText(chats, name));
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, StandIn.awaitStarted(ChatMessageActivity.class));
        StandIn.tap(((BackTitleBar) chat.findViewById(R.id.title_bar)).getRightImageBtn());
        return StandIn.open(GroupDetailActivity.class, StandIn.awaitStarted(GroupDetailActivity.class));
    }

    /** Picks the reason, types the note, sends and waits for the screen to close on success. */
    private void send(NewReportActivity report, int reason, String note) throws InterruptedException {
        ((RadioGroup) report.findViewById(R.id.report_reason_group)).check(reason);
        ((EditText) report.findViewById(R.id.report_input_et)).setText(note);
        tap(report.findViewById(R.id.report_btn));
        assertTrue("reported", StandIn.await(10, () -> reports.size() == 1 && report.isFinishing()));
        assertEquals(reason, (int) reports.get(0).cause);
        assertTrue(ShadowToast.showedCustomToast(report.getString(R.string.report_success), com.base.common.R.id.content));
    }

    /** The description in the feedback package the file storage stand-in holds. */
    private static String storedDescription() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ks3-standin");
        List<File> files;
        try (Stream<java.nio.file.Path> all = Files.walk(root.toPath())) {
            files = all.map(java.nio.file.Path::toFile).filter(File::isFile).collect(Collectors.toList());
        }
        for (File file : files) {
            try (ZipFile zip = new ZipFile(file)) {
                ZipEntry entry = zip.getEntry("description.txt");
                if (entry != null) {
                    return new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (java.util.zip.ZipException notAZip) {
                // another object
            }
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(View view) {
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
