/*
 * Builds the row with the voice switch, the text editor or hold-to-talk button, the smiley button
 * and the send button. currentMode is -1 for keyboard (text) mode and 1 for voice mode, and the
 * voice switch flips it by negation. Clicks are passed to a ChatPrimaryMenuListener, and nothing
 * happens while no listener is set. The send button doubles as an add or more button: it shows the
 * send label and background only when there is text in keyboard mode, and it falls back to the add
 * background otherwise. A liveInRoom flag blocks the switch to voice mode.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.smiley.parser.BracketSmileyFilter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;

import org.greenrobot.eventbus.EventBus;

public class ChatPrimaryMenu extends RelativeLayout implements View.OnClickListener {

    protected InputMethodManager inputMethodManager;
    protected Activity activity;

    /**
     * -1 means keyboard mode and 1 means voice mode; the menu starts in keyboard mode.
     */
    private int currentMode = -1;
    ImageView audioSwitchButton;
    TextView recordAudioButton;
    private EditText textEditor;    //输入的文字编辑框，对应的是输入法
    private ImageView smileyButton;
    TextView sendButton;
    private ImageView switchImageView;

    /**
     * 1 selects the add background for the send button and 2 selects the more background.
     */
    private int inputMode = 1;
    private TextWatcher textWatcher = new ChatPrimaryTextWatcher(this);
    ChatPrimaryMenuListener listener;
    private boolean liveInRoom;

    Drawable addBackground;
    Drawable sendBackground;
    Drawable moreBackground;

    /**
     * The last line count that was announced; updateSendButton posts an event only when this
     * changes.
     */
    private int lineCount = 1;


    public ImageView getmSwitchIv() {
        return switchImageView;
    }

    public ChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public ChatPrimaryMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {

        inflate(context, R.layout.chat_message_input_pannel_views, this);
        activity = (Activity) context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        audioSwitchButton = (ImageView) findViewById(R.id.audio_switch_btn);
        recordAudioButton = (TextView) findViewById(R.id.recode_audio_btn);
        textEditor = (EditText) findViewById(R.id.text_editor);
        smileyButton = (ImageView) findViewById(R.id.show_smiley_btn);
        sendButton = (TextView) findViewById(R.id.send_btn);
        switchImageView = (ImageView) findViewById(R.id.switch_iv);


        // Loaded once from the application resources and reused each time the send button changes
        // state.
        addBackground = GlobalData.app().getResources().getDrawable(R.drawable.chat_message_add_selector);
        sendBackground = GlobalData.app().getResources().getDrawable(R.drawable.chat_message_input_send_round_bg);
        moreBackground = GlobalData.app().getResources().getDrawable(R.drawable.message_chat_more_red_normal);

        audioSwitchButton.setOnClickListener(this);
        textEditor.setOnClickListener(this);
        smileyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        textEditor.setOnFocusChangeListener(new ChatPrimaryFocusListener(this));
        // The bracket smiley filter is given the editor's text size, presumably so that smileys
        // scale with the text.
        textEditor.setFilters(new InputFilter[]{
                new BracketSmileyFilter(textEditor.getTextSize())});
        textEditor.addTextChangedListener(textWatcher);
        textEditor.setOnTouchListener(new ChatPrimaryTouchListener(this));
        // 按住说话
        recordAudioButton.setOnTouchListener(new AudioTouchListener(this));
        setBackgroundColor(getResources().getColor(R.color.white));

    }

    public TextView getmRecodeAudioBtnl() {
        return recordAudioButton;
    }

    public EditText getmTextEditor() {
        return textEditor;
    }

    /**
     * Mode values other than 1 and 2 are stored but leave the button background unchanged.
     */
    public void setInputMode(int mode) {
        inputMode = mode;

        if (inputMode == 2) {
            sendButton.setBackground(moreBackground);
        } else if (inputMode == 1) {
            sendButton.setBackground(addBackground);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (listener == null) {
            return;
        }


        // 语音图标，点击切换模式
        if (vId == R.id.audio_switch_btn) {
            //在直播间内时，从键盘模式切换到语音模式是禁止的
            if (currentMode == -1 && liveInRoom) {
                ToastHelper2.showResId(R.string.live_avoid_voice);
            } else {
                // Negating the mode turns -1 into 1 and 1 into -1; the listener gets true when the
                // result is keyboard mode.
                setMode(-currentMode);
                listener.onAudioModeChanged(currentMode == -1);
            }

        } else if (vId == R.id.show_smiley_btn) {
            //显示表情
            if (currentMode != -1) {
                // The smiley picker types into the editor, so keyboard mode is forced first.
                setMode(-1);
            }
            listener.onSmileyClick();

        } else if (vId == R.id.send_btn) {//发送消息
            // Empty text, or any press in voice mode, is treated as the add or more action instead
            // of a send.
            if (textEditor.getText().toString().equals("") || currentMode != -1) {
                listener.onEmptySend();
                return;
            }
            String s = textEditor.getText().toString();
            // Whitespace-only text such as "  " gets past the empty check but is stopped here with
            // a tip.
            if (isBlank(s)) {
                ToastHelper2.showResId(R.string.empty_message_tip);
                return;
            }
            // The text is run through the smiley parser with argument 1 before it is sent, and the
            // editor is cleared only after the listener returns.
            listener.onSendText(SmileyParser.getInstance().parse(s, 1).toString());
            this.textEditor.getText().clear();


        } else if (vId == R.id.text_editor) {

        }
    }

    private static boolean isBlank(final String s) {
        return s.trim().isEmpty();
    }

    public void setMode(int mode) {
        // Asking for the current mode does nothing, so the keyboard is not toggled again.
        if (mode == currentMode) {
            return;
        } else {

            if (mode == -1) {
                //键盘模式
                currentMode = mode;
                textEditor.setVisibility(View.VISIBLE);
                textEditor.requestFocus();
                recordAudioButton.setVisibility(View.GONE);
                audioSwitchButton.setImageResource(R.drawable.chat_message_bottom_voice_btn);
                // Keyboard mode focuses the editor and toggles the soft keyboard after a delay.
                KeyboardUtils.toggleKeyboardDelayed(getContext());
                recordAudioButton.setText(R.string.sixin_input_audio_talk);


                // The send button reflects any text kept in the editor, e.g. a draft of "hi"
                // brings the send label back.
                if (textEditor.getText().length() > 0) {
                    sendButton.setText(R.string.send);
                    sendButton.setBackground(sendBackground);
                } else {
                    sendButton.setText("");
                    sendButton.setBackground(addBackground);
                }
            } else if (mode == 1) {
                //语音模式
                if (!liveInRoom) {
                    currentMode = mode;
                    textEditor.setVisibility(View.GONE);
                    recordAudioButton.setVisibility(View.VISIBLE);
                    audioSwitchButton.setImageResource(R.drawable.
                            chat_message_bottom_enter_expression_keyboard_btn);
                    recordAudioButton.setText(R.string.sixin_input_audio_cancle);
                    recordAudioButton.setText(R.string.sixin_input_audio_talk);
                    sendButton.setBackground(addBackground);
                    sendButton.setText("");
                }
            }
        }
    }


    /**
     * Example: panel shown and keyboard hidden gives the keyboard icon; every other combination
     * gives the smiley icon.
     */
    public void updateSmileyButton(boolean smileyPanelShown, boolean imKeyboardShown) {
        if (!smileyPanelShown || imKeyboardShown) {
            smileyButton
                    .setImageResource(R.drawable.
                            chat_message_bottom_enter_smiley_button);
        } else {
            smileyButton
                    .setImageResource(R.drawable.
                            chat_message_bottom_enter_expression_keyboard_btn);
        }
    }


    /**
     * 更新发送button的背景
     */
    public void updateSendButton() {
        // Voice mode or empty text resets the button to the add state; otherwise only the
        // background is switched to the send look, and only when the label is not already the send
        // string.
        if (TextUtils.isEmpty(textEditor.getText().toString())
                || currentMode == 1) {
            sendButton.setText("");
            sendButton.setBackground(addBackground);
        } else {
            if (!sendButton.getText().toString().equals(GlobalData.app().getString(R.string.send))) {
                sendButton.setBackground(sendBackground);
            }
        }

        // Only counts up to 5 are announced; at 6 lines nothing is posted and lineCount stays at
        // its last value, e.g. 5.
        if (textEditor.getLineCount() != lineCount && textEditor.getLineCount() <= 5) {
            lineCount = textEditor.getLineCount();
            EventBus.getDefault().post(new Events.LineCountChangedEvent());
        }
    }


    /**
     * While true, voice mode cannot be entered from keyboard mode.
     */
    public void setmLiveIsInLiveRoom(boolean isInLiveRoom) {
        liveInRoom = isInLiveRoom;

    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setPrimaryMenuListener(ChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatPrimaryMenuListener {

        void onSendText(String content);

        void onAudioTouch(View v, MotionEvent ev);

        void onSmileyClick();

        void onAudioModeChanged(boolean keyboardShowing);

        void onEmptySend();

        boolean onEditorTouch(View v, MotionEvent ev);
    }


}
