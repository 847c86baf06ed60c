package com.xiaomi.channel.main.myinfo.main;

import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The me tab from the program's start: its header shows the account's Mi id, and its menu lists the
 * rows it opens, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTabTest {

    private final StandIn standIn = new StandIn();
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        standIn.signIn();
        main = HomePageFragmentTest.start();
    }

    @After
    public void tearDown() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        standIn.stop();
        MiTalkMainActivity.sIsAlive = false;
    }

    /** The header shows the account's Mi id; the menu shows its nine rows. */
    @Test
    public void theHeaderShowsTheMiIdAndTheMenuItsRows() throws Exception {
        tap(main.findViewById(R.id.main_tab_me));
        TextView id = main.findViewById(R.id.nav_header_check_info);
        // the stand-in's account signed in with Mi id 555
        String miId = main.getString(R.string.xiaomi_id_hint, 555L);
        assertTrue("the Mi id shows", StandIn.await(10, () -> miId.contentEquals(id.getText())));
        assertEquals(View.VISIBLE, id.getVisibility());

        View menu = (View) main.findViewById(R.id.ll_my_broadcast).getParent();
        List<String> rows = new ArrayList<>();
        for (TextView row : StandIn.shown(menu, TextView.class)) {
            rows.add(row.getText().toString());
        }
        List<String> expected = new ArrayList<>();
        for (int text : new int[] {R.string.broadcast_self_title, R.string.broadcast_concerned_title, R.string.my_purse,
                R.string.my_discover, R.string.discovery_nearby, R.string.my_social_groups, R.string.quick_game,
                R.string.rabbit_menu, R.string.common_setting}) {
            expected.add(main.getString(text));
        }
        assertEquals(expected, rows);
    }

}
