/*
 * Chat input bar: a text editor, a row of toolbar buttons, a reply-reference strip and a stack of
 * bottom panels (voice recorder, smiley picker, extension menu, picture placeholder and a blank
 * view sized like the soft keyboard). Button taps go through onClick into switchPanel, which hides
 * the other panels and button selections before showing one, stores the choice in currentPanel and
 * notifies the listener. Keyboard show/hide arrives as a KeyboardEvent on EventBus while the view
 * is attached, but is acted on only after markPendingKeyboard has armed pendingKeyboardShow; the
 * reported height then sizes every panel. The editor itself is inflated later by initEditText, so
 * editText stays null until that call. Opening the extension panel may also float the newest
 * gallery picture as a tappable hint that opens a preview.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.event.KeyboardEvent;
import com.base.guide.GuideView;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.AnimeSmileyPicker;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.view.audiorecorder.AudioRecorderView;
import com.evteria.live.communication.chat.common.ui.view.audiorecorder.ColorProcessLine;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkMenuItem;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkPickerBox;
import com.evteria.live.communication.clipboard.ChatTextFormatter;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.image.TextHelper;
import com.xiaomi.channel.gallery.PreviewFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatInputBar extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setListener; every call on it in this class is guarded by a null check.
     */
    ChatInputBarListener listener;

    /**
     * Holds the PANEL_ value last passed to switchPanel, including when that call closed an
     * already open panel, so it can be non-NONE while nothing is shown.
     */
    private int currentPanel = 0;

    TextView sendBtn;
    private ImageView audioBtn;
    private ImageView cameraBtn;
    private ImageView timeSelectBtn;
    private ImageView emojiBtn;
    private ImageView addBtn;
    ImageView picBtn;
    private View keyBoardBlankView;    // 占位高度的面板

    private AnimeSmileyPicker smileyPicker;
    private AudioRecorderView audioRecorderView;

    /**
     * Null until initEditText runs; insertSmiley and setTextWithCursor check for that, the other
     * editor accessors do not.
     */
    EditText editText;
    private FrameLayout editLayout;

    private ColorProcessLine colorProcessLine;
    private View picPlaceHolder;

    private TextWatcher textWatcher;

    private TextView hideBtnHint; // 是否取消显示的提示键

    private TalkPickerBox talkPickerBox;
    /**
     * Owned copy of the caller's menu items; handed to talkPickerBox together with panelHeight
     * whenever either of them changes and the list is not empty.
     */
    private List<TalkMenuItem> extendMenuItems = new ArrayList<>();

    LinearLayout refArea;
    MLTextView refNick;
    private MLTextView refContent;
    private ImageView cancelReplyBtn;

    /**
     * Gate for keyboard events: false at start and after resetAfterSend, set true 100 ms after
     * markPendingKeyboard; while false, onEventMainThread ignores every event.
     */
    private boolean pendingKeyboardShow = false;

    /**
     * Floating latest-picture hint; reset to null whenever dismissed so the 10-second timer, a tap
     * on the picture and hideExtendPanel do not dismiss it twice.
     */
    protected GuideView guideView;
    private AbsChatMessageItem replyMsg;

    /**
     * Replaces the current selection with the parsed smiley span, sized to the editor's text size;
     * with no selection start equals end, so the smiley is inserted at the cursor.
     */
    public void insertSmiley(String emojiName) {
        if (editText != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                editable.replace(editText.getSelectionStart(), editText.getSelectionEnd(),
                        SmileyParser.getInstance().parse(getContext(), emojiName, editText.getTextSize()));
            }
        }
    }

    /**
     * The reply is stored even when its body is empty; the reference strip is shown only for a
     * non-empty body. reply must not be null.
     */
    public void setReplyMsg(AbsChatMessageItem reply) {
        replyMsg = reply;
        if (!TextUtils.isEmpty(reply.getBody())) {
            setRefView(reply);
        }
    }

    /**
     * Without a sender nick, ChatInputDataCallable runs on the io scheduler and its result goes to
     * ChatInputResultAction on the main thread, errors to ChatInputErrorAction. In a group chat,
     * NickDisplayUtil fills refNick itself using the group id, which is why showReference then
     * gets an empty name.
     */
    private void setRefView(AbsChatMessageItem itemData) {
        if (TextUtils.isEmpty(itemData.getFromNickName())) {
            Observable.fromCallable(new ChatInputDataCallable(this, itemData))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatInputResultAction(this, itemData),
                            new ChatInputErrorAction(this));
        } else {
            if (itemData.isGroupChat()) {
                NickDisplayUtil.showName(refNick, itemData.getFromUserId(), 2,
                        new NickDisplayUtil.NickParamsBuilder()
                                .withGroup(itemData.getToUserId(), null).build());
                showReference("", itemData.getBody());
            } else {
                showReference(itemData.getFromNickName(), itemData.getBody());
            }
        }
    }

    /**
     * An empty nick leaves refNick's current text untouched. A nick longer than three display
     * units is cut to three and gets "...", e.g. a five-unit nick shows its first three units plus
     * "...".
     */
    void showReference(String fromNickName, String body) {
        refArea.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(fromNickName)) {
            String refNickText = fromNickName;
            if (TextHelper.getDisplayLength(fromNickName) > 3) {
                refNickText = TextHelper.truncateByWidth(fromNickName, 3) + "...";
            }

            refNick.setText(refNickText);
        }
        ChatTextFormatter.setFormattedText(refContent, body);
    }

    public AbsChatMessageItem getReplyMsg() {
        return replyMsg;
    }

    /**
     * Clears only the field; unlike the cancel button in onClick, the reference strip stays
     * visible and the listener is not told.
     */
    public void clearReplyMsg() {
        this.replyMsg = null;
    }

    /**
     * Views are looked up before setPanelHeight runs at the end, because that call writes the
     * layout height of every panel. The editor is not created here; initEditText must follow.
     */
    public ChatInputBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflated with this as root, so the layout's views become children of the bar and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_chat_input_bar_layout, this);
        editLayout = (FrameLayout) findViewById(R.id.edit_layout);

        sendBtn = (TextView) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        sendBtn.setVisibility(View.INVISIBLE);

        audioBtn = (ImageView) findViewById(R.id.audio_btn);
        audioBtn.setOnClickListener(this);

        cameraBtn = (ImageView) findViewById(R.id.camera_btn);
        cameraBtn.setOnClickListener(this);

        timeSelectBtn = (ImageView) findViewById(R.id.time_select);
        timeSelectBtn.setOnClickListener(this);

        picBtn = (ImageView) findViewById(R.id.pic_btn);
        picBtn.setOnClickListener(this);

        emojiBtn = (ImageView) findViewById(R.id.emoji_btn);
        emojiBtn.setOnClickListener(this);

        addBtn = (ImageView) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);

        hideBtnHint = (TextView) findViewById(R.id.hide_btn_hint);
        keyBoardBlankView = findViewById(R.id.key_board_blank_view);

        audioRecorderView = (AudioRecorderView) findViewById(R.id.audio_recorder_page);
        // The recorder gets the hint text view and the progress line so it can drive them while
        // recording.
        audioRecorderView.setHintView(hideBtnHint);

        smileyPicker = (AnimeSmileyPicker) findViewById(R.id.emoji_picker);
        colorProcessLine = (ColorProcessLine) findViewById(R.id.color_process_line);
        picPlaceHolder = findViewById(R.id.pic_place_holder);

        audioRecorderView.setColorProcessLine(colorProcessLine);

        refArea = (LinearLayout) findViewById(R.id.ref_area);
        refNick = (MLTextView) findViewById(R.id.ref_nick);
        // Limits what can be set into the reference nick view; showReference additionally shortens
        // long nicks.
        InputFilter[] filters = {new TextHelper.LengthLimitFilter()};
        refNick.setFilters(filters);
        refContent = (MLTextView) findViewById(R.id.ref_content);

        cancelReplyBtn = (ImageView) findViewById(R.id.cancel_reply);
        cancelReplyBtn.setOnClickListener(this);

        SmileyParser.getInstance();
        smileyPicker.setOnSmileyPickerClickListener(new ChatInputBarSmileyListener(this, context));

        // The smiley set is loaded only when the picker has not loaded it yet.
        if (!smileyPicker.isReady()) {
            smileyPicker.load(true);
        }

        talkPickerBox = (TalkPickerBox) findViewById(R.id.talk_picker_box);

        // panelHeight starts at 0, so any non-zero stored height passes the change check in
        // setPanelHeight and sizes all panels; a stored 0 leaves them at their layout heights.
        setPanelHeight(KeyboardHeightPrefs.getKeyboardHeightFor(true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once, and EventBus throws when an already registered
        // subscriber registers again, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops keyboard and toggle events from reaching a bar that is off
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With false, the editor cannot take focus and the camera, audio, emoji, picture and add
     * buttons stop reacting; timeSelectBtn is left alone. The editor click listener is installed
     * for both values. Needs initEditText first.
     */
    public void setFocusEdit(boolean isFocus) {
        editText.setFocusable(isFocus);
        cameraBtn.setClickable(isFocus);
        audioBtn.setClickable(isFocus);
        emojiBtn.setClickable(isFocus);
        picBtn.setClickable(isFocus);
        addBtn.setClickable(isFocus);
        editText.setOnClickListener(new GroupForbiddenClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_btn) {
            if (listener != null) {
                // The listener receives the live Editable before the editor is cleared; sending
                // hides the reference strip but leaves replyMsg set.
                listener.onTextSent(editText.getText());
            }
            refArea.setVisibility(GONE);
            editText.setText(null);
        } else if (id == R.id.audio_btn) {
            switchPanel(PANEL_RECORD_AUDIO);
        } else if (id == R.id.time_select) {
            if (listener != null) {
                listener.onTimeSelected();
            }
        } else if (id == R.id.pic_btn) {
            switchPanel(PANEL_PIC);
            if (listener != null) {
                listener.onPicPanelOpened();
            }
        } else if (id == R.id.emoji_btn) {
            switchPanel(PANEL_EMOJI);
        } else if (id == R.id.camera_btn) {
            // picBtn is disabled and EnableViewRunnable is posted 150 ms later;
            // RefreshInputRunnable is posted 30 ms later only when a listener exists.
            picBtn.setEnabled(false);
            postDelayed(new EnableViewRunnable(this), 150L);
            KeyboardUtils.hideKeyboard(getContext(), editText);
            if (listener != null) {
                listener.onPanelHidden();
                postDelayed(new RefreshInputRunnable(this), 30L);
            }

            // The camera path closes panels without switchPanel, so currentPanel keeps its old
            // value and onPanelSwitched is not called.
            resetPanelSelection();
            hidePanel();
        } else if (id == R.id.add_btn) {
            switchPanel(PANEL_MORE);
        } else if (id == R.id.cancel_reply) {
            refArea.setVisibility(GONE);
            replyMsg = null;
            if (listener != null) {
                listener.onReplyCleared();
            }
        }
    }

    /**
     * Offers the newest image only when its path differs from the last one offered, it was
     * modified within 30 seconds and the file still exists. DATE_MODIFIED is in seconds, hence the
     * division: now 1000 s and picture at 975 s gives 25, shown; a picture at 960 s gives 40,
     * skipped.
     */
    private void checkLatestPicture() {
        MediaItem item = getLatest();
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getPath()) && !item.getPath().equals(lastPicPath)) {
            long curTime = System.currentTimeMillis() / 1000;
            long picCreateTime = item.getLastModified();
            if (curTime - picCreateTime > 30) {
                return;
            }

            if (!new File(item.getPath()).exists()) {
                return;
            }

            // Recorded before the delayed show, so reopening the panel within the 100 ms delay
            // does not offer the same picture again.
            lastPicPath = item.getPath();
            postDelayed(() -> showLatestPicture(item), 100);
        }
    }

    /**
     * Static, so it is shared by every ChatInputBar in the process: a picture offered in one chat
     * is not offered again in another.
     */
    private static String lastPicPath;

    private void showLatestPicture(MediaItem item) {
        showLatestPicGuide(item);
    }

    /**
     * Anchors the hint to the bottom right, 5 dp from the right edge. bottomMargin is the distance
     * from the bar's top edge to the screen bottom plus 8 dp, e.g. screen height 2000 px and bar
     * top at 1700 px gives 300 px plus 8 dp, placing the hint just above the bar.
     */
    private void showLatestPicGuide(MediaItem item){
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.latest_pic_float_layout, null, false);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        relativeLayoutParams.rightMargin = ScreenUtils2.dpToPxScaled(5);
        int[] location = new int[2];
        getLocationOnScreen(location);
        relativeLayoutParams.bottomMargin = ScreenUtils2.dpToPxScaled(8) + ScreenUtils2.getScreenHeight() - location[1];

        // Mask color 0 is fully transparent and touches are not consumed, so the chat under the
        // hint stays usable; any touch dismisses it.
        guideView = new GuideView.Builder(getContext())
                .addView(contentView, relativeLayoutParams)
                .setMaskColor(0)//蒙板背景色
                .setDismissOnTouch(true)
                .setConsumeTouch(false)//触摸消耗
                .build();
        // This local picBtn is the thumbnail inside the hint and hides the toolbar field of the
        // same name.
        BaseImageView picBtn = (BaseImageView) contentView.findViewById(R.id.pic);
        FileUri uri = new FileUri(item.getPath());
        uri.setCornerRadius(ScreenUtils2.dpToPxScaled(6));
        FrescoImageLoader.loadImage(picBtn, uri);
        picBtn.setOnClickListener(v -> {
            onLatestPicClicked(item, v);
        });
        guideView.show();

        // Dismisses the hint after 10 seconds; dismissGuide does nothing if a tap or
        // hideExtendPanel already removed it.
        Observable.timer(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dismissGuide);
    }

    private void onLatestPicClicked(MediaItem item, View v) {
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
        openPreview(item);
    }

    private void dismissGuide(Long aLong) {
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
    }

    /**
     * Sets the shared SelectConfig to single mode with the original-size option, which also
     * affects every other user of that instance. The context must be a FragmentActivity because of
     * the cast.
     */
    private void openPreview(MediaItem item) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        items.add(item);
        SelectConfig.INSTANCE().setShowOriginal(true);
        SelectConfig.INSTANCE().setSingleMode(true);
        PreviewFragment.openFragment((FragmentActivity) getContext(), items, 0, false, android.R.id.content, true).initDataResult(2,
                (requestCode, resultCode, bundle) -> {
                    // Only an OK result is reported, carrying whether the user ticked the
                    // original-size option in the preview.
                    if (resultCode == Activity.RESULT_OK) {
                        boolean isOriginal = bundle.getBoolean("extra_is_original");
                        if (listener != null) {
                            listener.onOriginalChosen(item, isOriginal);
                        }
                    }
                });
    }

    /**
     * Queries external images sorted newest first by DATE_MODIFIED and builds a MediaItem from the
     * first row only. Returns null when the query gives no cursor or no rows; the cursor is closed
     * on both paths that reach it.
     */
    private MediaItem getLatest() {
        String[] columns = new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }

        final int columnIndexID = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        final int columnIndexMimeType = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        final int columnIndexSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        final int columnIndexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        final int columnIndexWidth = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
        final int columnIndexHeight = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
        final int columnIndexTime = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        if (cursor.moveToFirst()) {
            MediaItem item = new MediaItem(
                    cursor.getLong(columnIndexID),
                    cursor.getString(columnIndexMimeType),
                    cursor.getLong(columnIndexSize),
                    cursor.getString(columnIndexData),
                    0,
                    cursor.getInt(columnIndexWidth),
                    cursor.getInt(columnIndexHeight),
                    cursor.getLong(columnIndexTime));
            cursor.close();
            return item;
        }
        cursor.close();
        return null;
    }

    /**
     * Zero until a non-zero height is applied; setExtendMenuItems defers filling the menu while it
     * is zero.
     */
    private int panelHeight = 0;

    /**
     * Does nothing when the height is unchanged. Otherwise persists it and writes it to the blank
     * view and all four panels; only visible ones get requestLayout, since the others take the new
     * height when they are next shown.
     */
    private void setPanelHeight(int h) {
        if (panelHeight != h) {
            panelHeight = h;
            // record keyboard height
            KeyboardHeightPrefs.saveKeyboardHeight(panelHeight);
            keyBoardBlankView.getLayoutParams().height = panelHeight;
            if (keyBoardBlankView.getVisibility() == View.VISIBLE) {
                keyBoardBlankView.requestLayout();
            }

            audioRecorderView.getLayoutParams().height = panelHeight;
            if (audioRecorderView.getVisibility() == View.VISIBLE) {
                audioRecorderView.requestLayout();
            }

            picPlaceHolder.getLayoutParams().height = panelHeight;
            if (picPlaceHolder.getVisibility() == View.VISIBLE) {
                picPlaceHolder.requestLayout();
            }

            smileyPicker.getLayoutParams().height = panelHeight;
            if (smileyPicker.getVisibility() == View.VISIBLE) {
                smileyPicker.requestLayout();
            }

            talkPickerBox.getLayoutParams().height = panelHeight;
            if (talkPickerBox.getVisibility() == View.VISIBLE) {
                talkPickerBox.requestLayout();
            }

            if (!extendMenuItems.isEmpty()) {
                talkPickerBox.setItems(extendMenuItems, panelHeight);
            }
        }
    }

    /**
     * Stores the height as the keyboard-mode value, then sizes all panels.
     */
    private void setKeyBoardPanelHeight(int h) {
        KeyboardHeightPrefs.saveKeyboardHeightMode(h, true);
        setPanelHeight(h);

        // set current panel height
        keyBoardBlankView.getLayoutParams().height = h;
        if (keyBoardBlankView.getVisibility() == View.VISIBLE) {
            keyBoardBlankView.requestLayout();
        }
    }

    /**
     * Values stored in currentPanel; each toggle button maps to one of them in switchPanel.
     */
    private static final int PANEL_NONE = 0;
    private static final int PANEL_KEYBOARD = 1;
    private static final int PANEL_RECORD_AUDIO = 2;
    private static final int PANEL_EMOJI = 4;
    private static final int PANEL_MORE = 5;
    private static final int PANEL_PIC = 6;


    private void resetPanelSelection() {
        audioBtn.setSelected(false);
        picBtn.setSelected(false);
        emojiBtn.setSelected(false);
        addBtn.setSelected(false);
    }

    /**
     * Unlike hideSubPanels, this also hides the keyboard blank view, leaving no bottom space at
     * all.
     */
    private void hidePanel() {
        keyBoardBlankView.setVisibility(View.GONE);
        hideSubPanels();
    }

    /**
     * Keeps the keyboard blank view, so PANEL_KEYBOARD can swap a panel for the keyboard without
     * the bar jumping.
     */
    private void hideSubPanels() {
        audioRecorderView.setVisibility(View.GONE);
        smileyPicker.setVisibility(View.GONE);
        talkPickerBox.setVisibility(View.GONE);
        picPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Each toggle case follows one pattern: on an unselected button it hides the soft keyboard,
     * selects only that button and shows only its panel; on a selected button it closes
     * everything. Example: emoji tapped once shows the picker, tapped again hides it, and
     * currentPanel stays PANEL_EMOJI both times.
     */
    private void switchPanel(int panel) {
        // Every panel except PANEL_PIC first tells the listener the previous panel is hidden;
        // PANEL_PIC does that only in its closing branch.
        if (panel != PANEL_PIC && listener != null) {
            listener.onPanelHidden();
        }
        switch (panel) {
            case PANEL_NONE:
                KeyboardUtils.hideKeyboard(getContext(), editText);

                resetPanelSelection();
                hidePanel();
                break;
            case PANEL_KEYBOARD:
                resetPanelSelection();
                hideSubPanels();
                keyBoardBlankView.setVisibility(View.VISIBLE);
                break;
            case PANEL_RECORD_AUDIO:
                if (!audioBtn.isSelected()) {
                    KeyboardUtils.hideKeyboard(getContext(), editText);
                    resetPanelSelection();
                    audioBtn.setSelected(true);

                    hidePanel();
                    // INVISIBLE keeps the recorder's space while permissions are asked; it becomes
                    // VISIBLE only after record-audio and then storage permission are granted, via
                    // checkStoragePermission and showAudioRecorder.
                    audioRecorderView.setVisibility(View.INVISIBLE);
                    PermissionUtils.checkPermissionByType((BaseActivity) getContext(), PermissionUtils.PermissionType.RECORD_AUDIO, () -> checkStoragePermission());
                } else {
                    resetPanelSelection();
                    hidePanel();
                }
                break;
            case PANEL_EMOJI:
                if (!emojiBtn.isSelected()) {
                    KeyboardUtils.hideKeyboard(getContext(), editText);
                    resetPanelSelection();
                    emojiBtn.setSelected(true);

                    hidePanel();
                    smileyPicker.setVisibility(View.VISIBLE);
                } else {
                    resetPanelSelection();
                    hidePanel();
                }
                break;
            case PANEL_MORE:
                if (!addBtn.isSelected()) {
                    KeyboardUtils.hideKeyboard(getContext(), editText);
                    resetPanelSelection();
                    addBtn.setSelected(true);

                    hidePanel();
                    talkPickerBox.setVisibility(View.VISIBLE);
                    // Once storage permission is granted, checkLatestPicture may float the newest
                    // picture over the opened menu.
                    PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, this::checkLatestPicture);
                } else {
                    resetPanelSelection();
                    hidePanel();
                    // The closing branch of PANEL_MORE calls onAddPanelOpened.
                    if (listener != null) {
                        listener.onAddPanelOpened();
                    }
                }
                break;
            case PANEL_PIC:
                if (!picBtn.isSelected()) {
                    KeyboardUtils.hideKeyboard(getContext(), editText);
                    resetPanelSelection();
                    picBtn.setSelected(true);

                    hidePanel();
                    picPlaceHolder.setVisibility(View.VISIBLE);
                } else {
                    resetPanelSelection();
                    hidePanel();
                    if (listener != null) {
                        listener.onPanelHidden();
                    }
                }
                break;
            default:
                break;
        }

        // Set after every case, including default and closing branches.
        currentPanel = panel;
        if (listener != null) {
            listener.onPanelSwitched();
        }
    }

    private void checkStoragePermission() {
        PermissionUtils.checkPermissionByType((BaseActivity) getContext(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, this::showAudioRecorder);
    }

    private void showAudioRecorder() {
        audioRecorderView.setVisibility(View.VISIBLE);
    }

    public EditText getTextEditor() {
        return editText;
    }

    /**
     * Null or an empty list leaves the copy empty and returns without touching talkPickerBox,
     * which keeps whatever items it showed before.
     */
    public void setExtendMenuItems(List<TalkMenuItem> items) {
        extendMenuItems.clear();
        if (items == null || items.isEmpty()) {
            return;
        }
        extendMenuItems.addAll(items);
        if (panelHeight != 0 && !extendMenuItems.isEmpty()) {
            talkPickerBox.setItems(extendMenuItems, panelHeight);
        }
    }

    public void resetSmileyPicker() {
        if (smileyPicker != null) {
            smileyPicker.release();
        }
    }

    /**
     * The recorder gets the same listener, so its callbacks reach the caller directly.
     */
    public void setListener(ChatInputBarListener listener) {
        this.listener = listener;
        audioRecorderView.setListener(this.listener);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * selection must lie within the new text, or setSelection throws IndexOutOfBoundsException.
     */
    public void setTextWithCursor(CharSequence text, int selection) {
        if (editText != null) {
            editText.setText(text);
            editText.requestFocus();
            editText.setSelection(selection);
        }
    }

    public void showKeyboardDelayed(Activity activity, long delay) {
        KeyboardUtils.showKeyboardDelayed(activity, editText, delay);
    }

    public void showTimeSelectBtn() {
        if (timeSelectBtn != null) {
            timeSelectBtn.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        // eventType 0 means the keyboard was shown and 1 hidden, per the case labels; payload is
        // the height.
        MyLog.debugWithTag("ChatInputBar", "KeyBoardEvent height:" + event.payload);
        MyLog.debugWithTag("ChatInputBar", "KeyBoardEvent eventType:" + event.eventType);
        switch (event.eventType) {
            case 0: // keyboard shown
                if (pendingKeyboardShow) {
                    // The blank view is made visible before the height is applied, so
                    // setKeyBoardPanelHeight sees it visible and requests a layout.
                    switchPanel(PANEL_KEYBOARD);
                    if (event.payload != null) {
                        // The payload goes through its string form into an int; a non-numeric
                        // payload throws NumberFormatException.
                        setKeyBoardPanelHeight(Integer.parseInt(String.valueOf(event.payload)));
                    }
                }
                break;
            case 1: // keyboard hidden
                if (pendingKeyboardShow) {
                    // If the keyboard was the active panel, everything closes; if another panel
                    // replaced it, only the blank view is dropped.
                    if (currentPanel == PANEL_KEYBOARD) {
                        switchPanel(PANEL_NONE);
                    } else {
                        keyBoardBlankView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Disarms keyboard handling until the next markPendingKeyboard, clears and stops audio
     * playback, updates the recorder status and closes the keyboard panel if it was the current
     * one.
     */
    public void resetAfterSend() {
        pendingKeyboardShow = false;
        AudioPlayerManager.getInstance(GlobalData.getApplication()).clearQueue();
        if (AudioPlayerManager.getInstance(GlobalData.getApplication()).isPlaying()) {
            AudioPlayerManager.getInstance(GlobalData.getApplication()).stop();
        }
        AudioPlayerManager.getInstance(GlobalData.getApplication()).unregisterHeadsetAndSensor();
        audioRecorderView.updateRecordStatus(true);
        if (currentPanel == PANEL_KEYBOARD) {
            switchPanel(PANEL_NONE);
        }
    }

    public void markPendingKeyboard() {
        // The timer emits on an Rx background scheduler, so the flag is set off the main thread
        // and keyboard events arriving within the first 100 ms are ignored.
        Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(this::setPendingKeyboard);
    }

    private void setPendingKeyboard(Long aLong) {
        pendingKeyboardShow = true;
    }

    /**
     * Returns whether currentPanel was anything but PANEL_NONE, closing panels and any picture
     * hint in that case.
     */
    public boolean hideExtendPanel() {
        if (currentPanel != PANEL_NONE) {
            switchPanel(PANEL_NONE);
            if(guideView != null){
                guideView.dismiss();
                guideView = null;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * While a recording runs, the panels stay open.
     */
    public void hidePanelIfNotRecording() {
        if (audioRecorderView != null && !audioRecorderView.isRecording()) {
            hideExtendPanel();
        }
    }

    /**
     * Stops a voice recording that is still running when the chat screen goes to the background.
     */
    public void pause() {
        if (audioRecorderView != null && audioRecorderView.isRecording()) {
            audioRecorderView.updateRecordStatus(false);
        }
    }

    /**
     * Called when the chat screen is destroyed; a running recording is stopped like on pause.
     */
    public void release() {
        pause();
    }

    public boolean isRecording() {
        return (audioRecorderView != null && audioRecorderView.isRecording());
    }

    /**
     * Swaps the toolbar icons, the send button background and the recorder backgrounds to the snap
     * drawables.
     */
    public void refreshIcons() {
        audioBtn.setImageResource(R.drawable.snap_chat_toolbar_voice);
        cameraBtn.setImageResource(R.drawable.snap_chat_toolbar_photo);

        picBtn.setImageResource(R.drawable.snap_chat_toolbar_picture);
        emojiBtn.setImageResource(R.drawable.snap_chat_toolbar_expression);

        addBtn.setImageResource(R.drawable.snap_chat_toolbar_add);

        sendBtn.setBackground(
                GlobalData.getApplication().
                        getResources().getDrawable(R.drawable.input_bar_send_btn_snap_bg));

        audioRecorderView.resetBackgrounds();
    }

    /**
     * The editor layout is inflated only when editLayout has no child, so isShowMode matters only
     * on the first call. Later calls rebind the same editor: the old text watcher is removed
     * before a new one is added, and the filter array is replaced with just the smiley filter.
     */
    public void initEditText(boolean isShowMode) {
        View editView = editLayout.getChildAt(0);
        if (editView == null) {
            if (isShowMode) {
                editView = LayoutInflater.from(editLayout.getContext()).
                        inflate(R.layout.view_chat_input_bar_edit_snap, editLayout, false);
            } else {
                editView = LayoutInflater.from(editLayout.getContext()).
                        inflate(R.layout.view_chat_input_bar_edit, editLayout, false);
            }
            editLayout.addView(editView);
        }
        editText = (EditText) findViewById(R.id.text_editor);

        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = new ChatInputTextWatcher(this);
        editText.addTextChangedListener(textWatcher);

        editText.setFilters(new InputFilter[]{new SmileyInputFilter(this)});
        float textSize = editText.getTextSize();
        // Multiplies the editor's current pixel size by the bubble scale, e.g. 40 px at 1.1
        // becomes 44 px.
        float fontScale = FontSizeUtils.getBubbleScaleMedium(getContext());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * fontScale);
        smileyPicker.setEditText(editText);
        // The enter-to-send preference is applied only when on; a later call with it off does not
        // undo an earlier setup.
        if (Prefs.getBoolean2(getContext(), "preference_open_enter_send_message", false)) {
            editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
            editText.setOnKeyListener(new ChatInputKeyListener(this));
        }
    }

    /**
     * POSTING runs on the poster's thread, and switchPanel touches views, so this event has to be
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonModels.Toggle toggle) {
        switchPanel(PANEL_NONE);
    }

    /**
     * Told when a game of the game picker (gameitem.GameItemPicker) is tapped.
     */
    public interface OnGameItemClickListener {
        void onGameItemClick(com.xiaomi.newmiliao.proto.GameInfo item);
    }

    /**
     * Within this class, onTextSent, onTimeSelected, onPicPanelOpened, onPanelHidden,
     * onPanelSwitched, onOriginalChosen, onAddPanelOpened and onReplyCleared are called; the
     * listener is also handed to the audio recorder.
     */
    public interface ChatInputBarListener {
        /**
         * Receives the editor's live Editable, which the bar clears right after the call.
         */
        void onTextSent(CharSequence text);

        void onStickerSelected(FavoriteSticker sticker);

        void onMessageSelected(AnimeItem2 animeItem2);

        void onRecordStarted();

        void onRecordStopped();

        void onCameraOpened();

        void onPanelHidden();

        void onPanelSwitched();

        void onTimeSelected();

        void onPicPanelOpened();

        void onOriginalChosen(MediaItem imgMediaItem, boolean isOriginal);

        void onAddPanelOpened();

        void onMenuItemClicked(int actionType, String text);

        void onInputFocused();

        void onReplyCleared();
    }
}
