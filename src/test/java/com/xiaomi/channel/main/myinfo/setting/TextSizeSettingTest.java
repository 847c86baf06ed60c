package com.xiaomi.channel.main.myinfo.setting;

import static com.evteria.live.testsupport.StandIn.next;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.display.FontSizeUtils;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The text size from the me tab's settings: the chosen size is kept, the settings close and the
 * main screen is built again, and screens built afterwards (the me tab's menu, the settings) use
 * it; the settings line names it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSizeSettingTest {

    private final StandIn standIn = new StandIn();
    private final List<MiTalkMainActivity> mains = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        for (MiTalkMainActivity main : mains) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        }
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
        FontSizeUtils.textSizeLevel = FontSizeUtils.LEVEL_MEDIUM; // process-wide: later classes lay out at the default
    }

    private MiTalkMainActivity meTab(MiTalkMainActivity main) {
        mains.add(main);
        tap(main.findViewById(R.id.main_tab_me));
        return main;
    }

    @Test
    public void chosenSizeIsKeptAndScreensBuiltAfterwardsUseIt() throws Exception {
        MiTalkMainActivity main = meTab(HomePageFragmentTest.start());
        int rowBefore = main.findViewById(R.id.iv_nav_setting).getLayoutParams().height;
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        TextView tip = settings.findViewById(R.id.font_tip);
        assertEquals(settings.getString(R.string.msg_bubble_font_size_medium), tip.getText().toString());

        tap(settings.findViewById(R.id.ll_setting_font));
        MyAlertDialog sizes = (MyAlertDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) sizes.getListView();
        assertEquals(5, items.getAdapter().getCount());
        assertEquals(settings.getString(R.string.msg_bubble_font_size_big), items.getAdapter().getItem(2).toString());
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        StandIn.await(1, () -> false);

        assertEquals(FontSizeUtils.LEVEL_BIG, FontSizeUtils.textSizeLevel);
        assertTrue("the settings close", settings.isFinishing());
        assertTrue("the main screen is left", main.isFinishing());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiTalkMainActivity.class.getName(), again.getComponent().getClassName());
        MiTalkMainActivity rebuilt = meTab(Robolectric.buildActivity(MiTalkMainActivity.class, again).setup().get());
        // the me tab's rows grow with the size (big: 1.06 times)
        assertEquals((int) (rowBefore * 1.06f), rebuilt.findViewById(R.id.iv_nav_setting).getLayoutParams().height);

        // kept for the next start (FontSizeUtils reads it when it loads), and the settings name it
        assertEquals(FontSizeUtils.LEVEL_BIG, PreferenceManager.getDefaultSharedPreferences(rebuilt)
                .getInt("pref_key_text_size_level", -1));
        tap(rebuilt.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity reopened = next(rebuilt, MyInfoTabSettingActivity.class);
        assertEquals(reopened.getString(R.string.msg_bubble_font_size_big),
                ((TextView) reopened.findViewById(R.id.font_tip)).getText().toString());
    }
}
