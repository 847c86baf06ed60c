package com.xiaomi.channel.personalpage.module.editor;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.click;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.signIn;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.CommonEditorActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Editing one's own profile: a new nickname and signature entered through the editor rows and
 * saved reach the server, and the editor opened again shows them; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalEditorActivityTest {

    private final StubServer server = new StubServer();
    private Store.Account me;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        me = server.store().addMiAccount(101L, "Me");
        signIn(me);
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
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

    /** The editor as the profile page opens it (its openActivity). */
    private static PersonalEditorActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalEditorActivity.openActivity(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalEditorActivity.class, next).setup().get();
    }
}
