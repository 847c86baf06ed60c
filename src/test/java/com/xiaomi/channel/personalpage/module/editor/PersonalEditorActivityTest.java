package com.xiaomi.channel.personalpage.module.editor;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.CommonEditorActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Editing one's own profile: a new nickname and signature entered through the editor rows and
 * saved reach the server, the me tab's header shows the new name, and the editor opened again
 * shows them; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalEditorActivityTest {

    private final StandIn standIn = new StandIn();
    private Store.Account me;
    private MiTalkMainActivity main;

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        standIn.start();
        me = standIn.server.store().byUuid(standIn.me());
        me.nickname = "Me";
        standIn.signIn();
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
    public void changedNameAndSignatureAreSavedAndShownAgain() {
        PersonalEditorActivity editor = open();
        waitFor(() -> "Me".equals(((TextView) editor.findViewById(R.id.tv_edit_user_name)).getText().toString()));

        edit(editor, R.id.rl_edit_user_name, com.base.common.R.id.et_common_small, "Mia");
        edit(editor, R.id.rl_edit_user_sign, com.base.common.R.id.et_common_large, "Out hiking");
        click(((BackTitleBar) editor.findViewById(R.id.title_bar)).getRightTextBtn());

        waitFor(() -> "Mia".equals(me.nickname) && "Out hiking".equals(me.sign));
        waitFor(editor::isFinishing);
        waitFor(() -> "Mia".contentEquals(((TextView) main.findViewById(R.id.nav_header_nick_name)).getText())); // the me tab's header
        PersonalEditorActivity again = open();
        waitFor(() -> "Mia".equals(((TextView) again.findViewById(R.id.tv_edit_user_name)).getText().toString()));
        assertEquals("Out hiking", ((TextView) again.findViewById(R.id.tv_edit_user_sign)).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndTheOldOneStays() {
        PersonalEditorActivity editor = open();
        waitFor(() -> "Me".equals(((TextView) editor.findViewById(R.id.tv_edit_user_name)).getText().toString()));
        click(editor.findViewById(R.id.rl_edit_user_name));
        CommonEditorActivity field = Robolectric.buildActivity(CommonEditorActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) field.findViewById(com.base.common.R.id.et_common_small)).setText("");
        click(((BackTitleBar) field.findViewById(com.base.common.R.id.title_bar)).getRightTextBtn());
        waitFor(() -> editor.getString(R.string.no_input_nicheng).equals(com.evteria.live.testsupport.StandIn.lastToast()));
        assertFalse("the name editor stays open", field.isFinishing());
        assertEquals("Me", me.nickname);
    }

    /** Taps the row, types the text in the editor it opens, confirms; the result goes back to the screen. */
    private static void edit(PersonalEditorActivity editor, int row, int input, String text) {
        click(editor.findViewById(row));
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        CommonEditorActivity field = Robolectric.buildActivity(CommonEditorActivity.class, asked.intent).setup().get();
        ((EditText) field.findViewById(input)).setText(text);
        click(((BackTitleBar) field.findViewById(com.base.common.R.id.title_bar)).getRightTextBtn());
        waitFor(field::isFinishing);
        shadowOf(editor).receiveResult(asked.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
    }

    /** The editor as the program opens it: the main screen's me tab, one's own page, "edit". */
    private PersonalEditorActivity open() {
        if (main == null) {
            main = HomePageFragmentTest.start();
            tap(main.findViewById(R.id.main_tab_me));
            waitFor(() -> UserInfoManager2.getInstance().hasUser());
        }
        tap(main.findViewById(R.id.nav_header_container));
        PersonalPageActivity own = StandIn.next(main, PersonalPageActivity.class);
        tap(own.findViewById(R.id.edit_info));
        return StandIn.next(own, PersonalEditorActivity.class);
    }
}
