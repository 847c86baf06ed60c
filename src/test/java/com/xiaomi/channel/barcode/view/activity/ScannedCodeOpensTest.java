package com.xiaomi.channel.barcode.view.activity;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What a scanned code opens: a scan from the chats tab's "more" menu of a person's card code opens
 * that person's page, also without the Mi id the card adds after '#'; a scan from "add friends" of a
 * web link that is not the app's opens the web page; a scan of plain text shows that text; a scan
 * left with "back" opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannedCodeOpensTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        bob = standIn.server.store().addMiAccount(400300L, "Bob");
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (main != null) { // off the event bus, so later classes' scans don't reach it
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        standIn.stop();
    }

    @Test
    public void personsCodeOpensTheirPageAndAWebLinkTheWebPage() throws Exception {
        main = HomePageFragmentTest.start();
        // the card code a person's QR card shows (RqCodeDialog): type, their id, their Mi id after '#'
        scan(main, main, "http://m.chatservice.example/bizcard/query?type=userId&value=" + bob.uuid + "&code=empty&other=0#400300");
        Intent page = resolved(shadowOf(main).getNextStartedActivity(), PersonalPageActivity.class);
        assertEquals(bob.uuid, page.getLongExtra(PersonalPageActivity.EXTRA_KEY_UID, 0));
        Activity profile = StandIn.open(PersonalPageActivity.class, page);
        assertTrue("Bob's page shows his name", StandIn.await(10,
                () -> StandIn.findText(profile.getWindow().getDecorView(), "Bob") != null));
        // the same card link without the Mi id after '#' opens the page as well
        scan(main, main, "http://m.chatservice.example/bizcard/query?type=userId&value=" + bob.uuid + "&code=empty&other=0");
        assertEquals(bob.uuid, resolved(shadowOf(main).getNextStartedActivity(), PersonalPageActivity.class)
                .getLongExtra(PersonalPageActivity.EXTRA_KEY_UID, 0));

        click(main.findViewById(R.id.more_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.make_friends));
        NewAddFriendsActivity add = StandIn.open(NewAddFriendsActivity.class, shadowOf(main).getNextStartedActivity());
        String link = "https://www.example.org/news";
        scan(main, add, link);
        Intent web = resolved(shadowOf(main).getNextStartedActivity(), WebViewActivity.class);
        assertEquals(link, web.getStringExtra("extra_url"));
        ActivityController<WebViewActivity> browser = Robolectric.buildActivity(WebViewActivity.class, web).create();
        ViewGroup container = browser.get().findViewById(R.id.web_view_container);
        WebView view = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("the page loads the link", link, shadowOf(view).getLastLoadedUrl());
        browser.destroy();

        // the scanner left without a code
        scan(main, main, null);
        assertNull("nothing opens", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void plainTextCodeShowsItsText() throws Exception {
        main = HomePageFragmentTest.start();
        String text = "Meet at the north gate at six";
        scan(main, main, text);
        Intent shown = resolved(shadowOf(main).getNextStartedActivity(), TextScanResultActivity.class);
        TextScanResultActivity result = StandIn.open(TextScanResultActivity.class, shown);
        assertEquals(text, ((TextView) result.findViewById(R.id.barcode_content)).getText().toString());
    }

    /**
     * Taps "scan" on the screen (the chats tab's menu, or add friends' scan row), shows the scanner a
     * frame with the text's code (null: leaves it with "back"), and hands its result back.
     */
    static void scan(MiTalkMainActivity main, Activity from, String text) throws Exception {
        if (from == main) {
            click(main.findViewById(R.id.more_btn));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.scan));
        } else {
            click(from.findViewById(com.evteria.live.communication.R.id.scan_container));
        }
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(10001, request.requestCode);
        assertEquals(request.intent, shadowOf(from).getNextStartedActivity()); // the same start, taken off the list
        CaptureActivity scanner = StandIn.open(CaptureActivity.class, resolved(request.intent, CaptureActivity.class));
        Camera camera = CaptureActivityTest.startPreview(scanner);
        if (text == null) {
            click(((BackTitleBar) scanner.findViewById(R.id.title_bar)).getBackBtn());
        } else {
            shadowOf(camera).invokePreviewCallback(CaptureActivityTest.frame(camera.getParameters().getPreviewSize(), text));
        }
        assertTrue("the scan ends", StandIn.await(30, scanner::isFinishing)); // the decode thread can be slow on a busy machine
        shadowOf(from).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        StandIn.await(1, () -> false);
    }

    /** The screen of this package the manifest routes the intent to. */
    static Intent resolved(Intent intent, Class<? extends Activity> expected) {
        assertNotNull("a screen was started", intent);
        Intent target = new Intent(intent).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(target, 0);
        assertEquals(intent.toString(), 1, found.size());
        assertEquals(expected.getName(), found.get(0).activityInfo.name);
        return target.setClassName(RuntimeEnvironment.getApplication(), expected.getName());
    }
}
