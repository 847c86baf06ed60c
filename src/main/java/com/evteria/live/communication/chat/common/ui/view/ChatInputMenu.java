/*
 * Builds the chat input area: it inflates its own layout, puts a ChatPrimaryMenu into a container,
 * and inflates a smiley picker and a talk picker box from ViewStubs only when they are first
 * needed. A placeholder view is sized to the keyboard height to reserve room under the bar while
 * the keyboard is up, and collapsed to zero when a picker takes that room or every panel closes.
 * The panelHidden flag records whether the keyboard or any picker is open, and hideInputPanels
 * does its cleanup only while that flag is false. After each keyboard or picker change, the
 * primary menu's smiley icon is refreshed. The constructor context must be an Activity because it
 * is cast to one.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.AnimeSmileyPicker;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.dbload.OpenRecentPicturePresenter;
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkMenuItem;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkPickerBox;
import com.evteria.live.dao.FavoriteSticker;

import java.util.List;

public class ChatInputMenu extends LinearLayout {

    public static final String TAG = "ChatInputMenu";
    AnimeSmileyPicker smileyPicker;
    ChatPrimaryMenu primaryMenu;
    TalkPickerBox talkPickerBox;
    OpenRecentPicturePresenter openRecentPicturePresenter;
    Activity activity;
    ChatMessageFragment chatMessageFragment;
    protected LayoutInflater inflater;
    private Context context;

    protected FrameLayout primaryMenuContainer;
    private List<TalkMenuItem> extendMenuItems;
    private View splitLineBottom;
    private View placeHolderView;
    boolean keyBoardShowing = false;            //判断键盘是否在显示
    private boolean panelHidden = true;        //输入面板是否已隐藏
    Handler handler = new Handler();
    ChatInputMenuListener listener;
    private int inputMode = 1;
    int state = 0;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputMenu(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A context that is not an Activity fails here with a ClassCastException.
        activity = (Activity) context;
        inflater.inflate(R.layout.chat_input_menu, this);
        initChildViews();
    }

    /**
     * 初始化子Views
     */
    private void initChildViews() {
        primaryMenuContainer = (FrameLayout) findViewById(R.id.primary_menu_container);
        splitLineBottom = findViewById(R.id.split_line_bottom);
        if (null == primaryMenu) {
            // Inflated with no parent so that it can be added to the container on the next step;
            // primaryMenu is still null while the constructor runs, so this branch is taken.
            primaryMenu = (ChatPrimaryMenu) inflater.inflate(R.layout.layout_chat_primary_menu, null);
        }
        primaryMenuContainer.addView(primaryMenu);
        placeHolderView = findViewById(R.id.place_holder_view);
        bindPrimaryMenuListener();
    }


    public void setChatMessageFragment(ChatMessageFragment chatMessageFragment) {
        this.chatMessageFragment = chatMessageFragment;
    }

    /**
     * Prefers the stored height; a stored 0 means nothing usable was saved, so it falls back to
     * the height KeyboardUtils measures for the activity.
     */
    public int getKeyBoradHeight() {
        int height = KeyboardHeightPrefs.getKeyboardHeightFor(true);
        if (0 == height) {
            height = KeyboardUtils.getKeyboardHeight(activity);
        }
        return height;
    }

    public void setKeyBoradHeight(int height) {
        // A zero height is ignored, so a failed measurement neither collapses the placeholder nor
        // overwrites the saved value.
        if (0 != height) {
            setmPlaceHolderViewHeight(height);
            KeyboardHeightPrefs.saveKeyboardHeightMode(height, true);
        }
    }

    public void setmPlaceHolderViewHeight(int height) {
        MyLog.infoWithTag(TAG, "setmPlaceHolderViewHeight" + height);
        // Replaces the placeholder's layout params outright with full width and the given height;
        // 0 makes it take no space.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        placeHolderView.setLayoutParams(layoutParams);
    }

    public void setOnChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Reported by the host when the soft keyboard appears or disappears.
     */
    public void setmKeyBoardIsShow(boolean show) {
        keyBoardShowing = show;
        // Only showing the keyboard changes panelHidden; a hidden keyboard leaves it false so that
        // a later hideInputPanels still closes the pickers.
        if (show) {
            panelHidden = false;
        }
        // Before the picker exists there is no picker state to show, so the icon is left alone.
        if (smileyPicker != null)
            primaryMenu.updateSmileyButton(smileyPicker.isPickerShowing(), show);
    }

    public void initSmileyPicker() {
        // The smileyPicker null check makes the stub inflate only once.
        if (null == smileyPicker) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.smiley_picker);
            if (viewStub != null) {
                smileyPicker = (AnimeSmileyPicker) viewStub.inflate();
                SmileyParser.getInstance();
                smileyPicker.setEditText(primaryMenu.getmTextEditor());
                //表情的监听
                smileyPicker.setOnSmileyPickerClickListener(new ChatInputMenuSmileyListener(this));
                // Starts a load only when the picker reports it is not ready yet.
                if (!smileyPicker.isReady()) {
                    MyLog.infoWithTag(TAG, "initSmilyPickIfNeccessary");
                    smileyPicker.load(true);
                }

            }
        }
    }

    public void showSmileyPicker() {
        initSmileyPicker();
        // The picker fills the keyboard area itself, so the placeholder is collapsed first to
        // avoid reserving that height twice.
        setmPlaceHolderViewHeight(0);
        if (activity != null && !activity.isFinishing()) {
            // Closes the talk picker so that only one panel is open at a time.
            if (talkPickerBox != null) {
                setTalkPickerShown(false);
            }
            int keyboardHeight = KeyboardUtils.getKeyboardHeight(activity);
            smileyPicker.showPickerWithHeight(activity, keyboardHeight);
            panelHidden = false;
            if (chatMessageFragment != null) {
                chatMessageFragment.scrollToBottom();
            }
            // Passes the current keyboard flag, so the icon shows the keyboard glyph only while
            // the picker is up and the keyboard is down.
            primaryMenu.updateSmileyButton(smileyPicker.isPickerShowing(), keyBoardShowing);
        }
    }


    public void hideSmileyPicker() {
        MyLog.infoWithTag(TAG, "hideSmileyPicker");
        // A fast second tap is dropped, so a double tap does not toggle the keyboard twice.
        if (!ClickUtils.isFastDoubleClick()) {
            KeyboardUtils.toggleKeyboardDelayed((Context) activity);
            if (smileyPicker != null) {
                smileyPicker.hide();
                primaryMenu.updateSmileyButton(smileyPicker.isPickerShowing(), keyBoardShowing);
            }
            // Reserves the keyboard height again, so the bar stays in place while the delayed
            // keyboard comes up.
            setmPlaceHolderViewHeight(getKeyBoradHeight());
        }
    }


    public EditText getEditText() {
        return primaryMenu.getmTextEditor();
    }


    protected void showTalkPicker() {
        // On the first call it inflates the box and fills it with extendMenuItems, sized to the
        // measured keyboard height; later calls only go back to the first page when the box is
        // expanded.
        if (null == talkPickerBox) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.talk_picker_box_viewstub2);
            if (null != viewStub) {
                talkPickerBox = (TalkPickerBox) viewStub.inflate();
                if (null != talkPickerBox) {
                    talkPickerBox.setItems(extendMenuItems,
                            KeyboardUtils.getKeyboardHeight(activity));
                }
            }
        } else {
            if (talkPickerBox.isExpanded()) {
                talkPickerBox.showFirstPage();
            }

        }
    }

    public void setInputMode(int mode) {
        primaryMenu.setInputMode(mode);
        // Mode 2 also closes every open panel; the primary menu swaps the send button background
        // for the same mode.
        if (mode == 2) {
            hideInputPanels();
        }
    }


    /**
     * 隐藏掉所有的输入面板
     *
     * @return true 本次调用隐藏了输入面板；输入面板原本已隐藏则false
     */
    public boolean hideInputPanels() {
        if (panelHidden) {
            return false;
        }
        // The flag is set first, so a repeated call returns false until a keyboard or picker opens
        // again.
        panelHidden = true;
        // The order is keyboard, smiley picker, talk picker, then the placeholder, so that nothing
        // keeps reserving space after the call.
        KeyboardUtils.hideKeyboardImmediately(activity);
        if (null != smileyPicker) {
            smileyPicker.isPickerShowing();
            smileyPicker.hide();
            primaryMenu.updateSmileyButton(smileyPicker.isPickerShowing(), keyBoardShowing);
        }
        if (null != talkPickerBox) {
            talkPickerBox.isExpanded();
            setTalkPickerShown(false);
        }
        setmPlaceHolderViewHeight(0);
        if (primaryMenu != null && primaryMenu.getmTextEditor() != null) {
            // Clearing focus keeps the editor from holding the input focus once the panels are
            // closed.
            primaryMenu.getmTextEditor().clearFocus();
        }
        if (openRecentPicturePresenter != null) {
            openRecentPicturePresenter.dismissPopup();
        }

        return true;
    }

    private void bindPrimaryMenuListener() {
        // The listener gets this menu so that primary-menu actions can drive the panels above.
        primaryMenu.setPrimaryMenuListener(new PrimaryMenuActionListener(this));
    }

    /**
     * Requires talkPickerBox to have been inflated; showing marks a panel open, but hiding does
     * not set panelHidden, which is left to hideInputPanels.
     */
    void setTalkPickerShown(boolean shown) {
        if (shown) {
            int keyboardHeight = KeyboardUtils.getKeyboardHeight(activity);
            talkPickerBox.showWithHeight(keyboardHeight);
            panelHidden = false;
        } else {
            talkPickerBox.hide();
        }
        // The bottom split line is visible only while the talk picker is shown.
        splitLineBottom.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Callbacks from the input menu to its host.
     */
    public interface ChatInputMenuListener {

        void onTextSent(String text);

        void onItemSelected(AnimeItem2 item);

        void onFavoriteSelected(FavoriteSticker favoriteSticker);

        void onPrimaryAction();

        void onSwitchToPanel();

        void onPanelHidden();


        boolean onInputTouch(View v, MotionEvent event);

    }
}
