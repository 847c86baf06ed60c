package com.evteria.live.communication.chat.common.ui.view;

import static com.evteria.live.testsupport.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.base.utils.ClickUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.smileyitem.EmojiItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat's emoji panel: a picked emoji goes into the typed text, and the message sent carries it
 * by its text name, which the other side turns back into the emoji.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {

    private final StandIn standIn = new StandIn();
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        ClickUtils.resetClickState();
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    private static EmojiItem firstEmoji(View view) {
        if (view instanceof EmojiItem && view.hasOnClickListeners() && view.isShown()) {
            return (EmojiItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EmojiItem found = firstEmoji(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickedEmojiIsSentByItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ChatMessageActivity chat = screen.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        chat.findViewById(R.id.emoji_btn).performClick();
        View picker = chat.findViewById(R.id.emoji_picker);
        View root = chat.getWindow().getDecorView();
        EmojiItem[] emoji = new EmojiItem[1];
        assertTrue("the emoji panel shows its emoji", await(10, () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (emoji[0] = firstEmoji(picker)) != null;
        }));
        emoji[0].performClick();
        EditText editor = (EditText) chat.findViewById(R.id.text_editor);
        String name = SmileyParser.getInstance().parse(editor.getText(), 1).toString();
        assertTrue("the emoji is typed: " + name, name.length() > 2 && name.startsWith("\u3010"));

        chat.findViewById(R.id.send_btn).performClick();
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("the message reached the server", await(10, () -> !c.messages.isEmpty()));
        assertEquals(name, c.messages.get(0).msgBody);
        assertEquals("nothing is left typed", 0, editor.getText().length());

        // the sent row shows it as the emoji image, not as its name
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view);
        assertTrue("the sent row shows the emoji", await(10, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = (TextView) list.getChildAt(i).findViewById(R.id.content_text);
                if (content != null && name.contentEquals(content.getText().toString())
                        && content.getText() instanceof Spanned) {
                    Spanned shown = (Spanned) content.getText();
                    return shown.getSpans(0, shown.length(), ImageSpan.class).length == 1;
                }
            }
            return false;
        }));
    }

    /**
     * Two emoji picked, the panel's delete key takes the second back whole (a slip the key checks
     * the brackets for), and a full editor (256) takes no more emoji; the message carries the first.
     */
    @Test
    public void deleteKeyTakesBackAWholeEmojiAndAFullEditorTakesNoMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account bob = standIn.server.store().addMiAccount(400200L, "Bob");
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ChatMessageActivity chat = screen.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        chat.findViewById(R.id.emoji_btn).performClick();
        List<EmojiItem> emoji = new ArrayList<>();
        EmojiItem[] delete = new EmojiItem[1];
        assertTrue("the panel shows emoji and its delete key", await(10, () -> {
            emoji.clear();
            for (EmojiItem item : StandIn.shown(chat.findViewById(R.id.emoji_picker), EmojiItem.class)) {
                View.OnClickListener listener = shadowOf(item).getOnClickListener();
                if (listener != null && listener.getClass().getSimpleName().startsWith("Backspace")) {
                    delete[0] = item;
                } else if (listener != null) {
                    emoji.add(item);
                }
            }
            return emoji.size() > 1 && delete[0] != null;
        }));
        EditText editor = (EditText) chat.findViewById(R.id.text_editor);
        emoji.get(0).performClick();
        String first = editor.getText().toString();
        emoji.get(1).performClick();
        assertTrue("two emoji typed: " + editor.getText(), editor.getText().length() > first.length());
        delete[0].performClick();
        assertEquals("the second is taken back whole", first, editor.getText().toString());

        String full = new String(new char[255]).replace('\0', 'a'); // an emoji counts one
        editor.getText().append(full);
        emoji.get(1).performClick();
        assertEquals("a full editor takes no more", first + full, editor.getText().toString());
        editor.getText().delete(first.length(), editor.length());

        chat.findViewById(R.id.send_btn).performClick();
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("the message reached the server", await(10, () -> !c.messages.isEmpty()));
        assertEquals(first, c.messages.get(0).msgBody);
    }
}
