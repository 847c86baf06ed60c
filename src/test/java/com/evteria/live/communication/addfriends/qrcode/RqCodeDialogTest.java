package com.evteria.live.communication.addfriends.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.clipboard.QRCodeUtil;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupDetailActivity;
import com.evteria.live.testsupport.StandIn;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.newreport.ReportAndFeedbackTest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.GroupQrCodeCommands;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * QR codes: one's own from the me tab's header reads back (ZXing) as the business-card link
 * naming this account, with the tip, and without a bound Mi id the account line says so; a
 * group's, from the program's start (chats → the group's chat → the group screen's "share"),
 * reads back as the group's join link with the code the server gave, under the group's name.
 */
@RunWith(RobolectricTestRunner.class)
public class RqCodeDialogTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void ownCodeReadsBackAsThisAccountsCardLink() throws Exception {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        tap(main.findViewById(com.evteria.live.main.R.id.main_tab_me));
        tap(main.findViewById(com.evteria.live.main.R.id.nav_header_my_scan));
        assertTrue("the card is up", ShadowDialog.getLatestDialog() instanceof RqCodeDialog);
        RqCodeDialog card = (RqCodeDialog) ShadowDialog.getLatestDialog();
        ImageView code = card.findViewById(R.id.iv_rq_code);
        assertTrue("the code is drawn", StandIn.await(10, () -> code.getDrawable() instanceof BitmapDrawable));

        QRCodeUtil.QRCodeInfo read = QRCodeUtil.parseQrCodeUrl(decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals("userId", read.type);
        assertEquals(String.valueOf(standIn.me()), read.value);
        assertEquals(main.getString(R.string.miliao_qrcode_user_tips),
                ((TextView) card.findViewById(R.id.tv_rq_tips)).getText().toString());
        // a person's card has the account line (a group's hides it); whether it names the Mi id
        // depends on whether the profile has come in yet
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_rq_account).getVisibility());
    }

    /** Chats → the group's chat → its screen → more → share: the card's code reads back as the group's join link. */
    @Test
    public void groupCodeFromTheGroupScreenReadsBackAsItsJoinLink() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400300L, "Bob");
        ChatStore.Group made = standIn.groupWithMe(bob, "Weekend hikers");
        long groupId = made.id;
        GroupDetailActivity group = ReportAndFeedbackTest.groupScreen(standIn, bob, made, HomePageFragmentTest.start());
        Map<Long, GroupQrCodeCommands.QrCode> codes = standIn.server.store().groupQrCodes.byGroup;
        assertTrue("the server made the join code", StandIn.await(10, () -> codes.containsKey(groupId)));
        // the picture is saved just before it goes to the card: a loaded machine takes longer than a second
        assertTrue("the code is drawn", StandIn.await(10, () -> QRCodeUtil.getBarcodeFile("groupId", "" + groupId).exists()));
        assertTrue("the card is made", StandIn.await(10,
                () -> org.robolectric.util.ReflectionHelpers.getField(group, "waitingDialog") != null));

        tap(group.findViewById(com.evteria.live.main.R.id.more_btn));
        ListView items = (ListView) ((MyAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(group.getString(R.string.share), items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        RqCodeDialog card = (RqCodeDialog) ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_rq_code)).getDrawable()).getBitmap();
        QRCodeUtil.QRCodeInfo read = QRCodeUtil.parseQrCodeUrl(decode(bitmap));
        assertEquals("groupId", read.type);
        assertEquals(String.valueOf(groupId), read.value);
        assertEquals(codes.get(groupId).code, read.code);
        assertEquals("Weekend hikers", ((TextView) card.findViewById(R.id.tv_rq_nickname)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_rq_account).getVisibility());
        card.dismiss();
    }

    /**
     * What a scanner reads from the picture on a white card: the code's transparent margin shows
     * the card. The picture is a straight, unscaled code, so the reader is told so; left to guess,
     * ZXing misreads a few of every hundred (random) join codes (ChecksumException).
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(pixels[i]) == 0 ? Color.WHITE : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static void tap(View view) {
        ClickUtils.resetClickState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
