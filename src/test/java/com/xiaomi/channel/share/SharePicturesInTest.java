package com.xiaomi.channel.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendActivityTest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures shared in from another app (ACTION_SEND_MULTIPLE, as the manifest routes it): two go,
 * through the chat picker, to the chosen chat as picture messages; ten are more than a share takes
 * and are refused with a tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePicturesInTest {

    private final StandIn standIn = new StandIn();
    private Application app;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        app = RuntimeEnvironment.getApplication();
        KeyboardHeightPrefs.putBoolean(app, "pref_key_cta_never_show", true);
        bob = standIn.server.store().addMiAccount(400630L, "Bob");
        MiTalkMainActivity.sIsAlive = false;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** The pictures another app shares, as the system hands them to the screen the manifest names. */
    private Intent share(int count) throws Exception {
        ArrayList<Uri> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/shared" + i + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            pictures.add(Uri.fromFile(file));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").setPackage(app.getPackageName())
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(send, 0);
        assertEquals("the manifest routes it", 1, found.size());
        assertEquals(MLShareActivity.class.getName(), found.get(0).activityInfo.name);
        return send.setClassName(app, MLShareActivity.class.getName());
    }

    private <T extends Activity> T next(Class<T> type) {
        return StandIn.open(type, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aShareWithoutPicturesIsRefused() {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .setClassName(app, MLShareActivity.class.getName());
        assertTrue(StandIn.open(MLShareActivity.class, send).isFinishing());
        assertEquals(app.getString(R.string.share_unsupport), StandIn.lastToast());
    }

    @Test
    public void twoPicturesReachTheChosenChatButTenAreRefused() throws Exception {
        standIn.sendToMe(bob, "hi");
        assertTrue(StandIn.open(MLShareActivity.class, share(10)).isFinishing());
        assertEquals(app.getString(R.string.share_max_pics), StandIn.lastToast());
        assertEquals("nothing opens", null, shadowOf(app).getNextStartedActivity());

        StandIn.open(MLShareActivity.class, share(2));
        next(MiTalkMainActivity.class); // the app is not running: the main screen opens the picker
        MiLiaoShareActivity picker = next(MiLiaoShareActivity.class);
        RecyclerView list = picker.findViewById(R.id.share_rylv_contacts);
        assertTrue("the chat with Bob is offered", StandIn.await(10, () -> StandIn.findText(list, "Bob") != null));
        View row = StandIn.findText(list, "Bob");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AddFriendActivityTest.click(row.findViewById(R.id.item_container));
        StandIn.await(1, () -> false);
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(MyAlertDialog.BUTTON_POSITIVE).performClick();

        ChatStore.Conversation chat = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("two pictures went to the chat after Bob's", StandIn.await(20, () -> chat.messages.size() == 3));
        for (ChatStore.Msg sent : chat.messages.subList(1, 3)) {
            assertEquals(standIn.me(), sent.from);
            assertEquals(2, sent.msgType); // a picture
        }
    }
}
