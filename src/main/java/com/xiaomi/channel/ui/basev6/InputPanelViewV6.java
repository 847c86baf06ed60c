/*
 * Builds a bottom chat input bar that holds one of three child layouts (text, audio, or a VIP
 * service menu) and swaps them in and out, sliding the new one up from below on each switch. The
 * constructor reads XML attributes, inflates the text and audio layouts up front, and adds the
 * starting one. The menu layout is inflated only when setVipMenu or setVipMentButNotChangeMode
 * receives a valid VipMenuInfo. Menu taps flow through three IEvent callbacks into AsyncTasks that
 * may ask the server to rewrite a URL, open a web page or activity, and report the click.
 * mCurrentInputMode is shared state that the layout lookup reads, so it must be set before a child
 * is added.
 */
package com.xiaomi.channel.ui.basev6;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.IEvent;
import com.xiaomi.channel.data.VipMenuInfo;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.redbag.RedbagHistoryActivity;
import com.xiaomi.channel.redbag.VipSendRedbagActivity;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webview.ClickPopupMenuItem;
import com.xiaomi.channel.webview.MiTalkProcessor;
import com.xiaomi.channel.webview.WebViewBottomServiceBar;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InputPanelViewV6 extends LinearLayout {
    /**
     * Mode values are contiguous from 1 to 3, and setInputMode ignores anything outside that
     * range. The constructor stores the inputStartMode attribute as a raw int without that check.
     */
    public static final int INPUT_MODE_TEXT = 1;
    public static final int INPUT_MODE_AUDIO = 2;
    public static final int INPUT_MODE_MENU = 3;

    /**
     * Records which area view is currently the panel's child. getInputAreaViewByMode switches on
     * this field rather than on its argument.
     */
    private int mCurrentInputMode;
    private View mTextInputArea;
    private View mAudioInputArea;
    /**
     * Stays null until a valid VIP menu is bound. The menu switch click handler checks it, so that
     * path never tries to add a null view.
     */
    private View mMenuInputArea;

    private InputModeChangeListener mModeChnageListener;

    private ImageView mSwitchAudioInputBtn;
    private ImageView mSwitchMenuInputBtn;
    private ImageView mSwitchTextInputFromMenuBtn;
    private ImageView mSmilyOrKeyboradBtn;

    private ImageView mSwitchTextInputBtn;
    private EditText mTextEditor;
    private SendBtnViewV6 mSendBtn;
    private ImageView mTextAlertImg;
    private SendBtnViewV6 mAddBtn;
    private TextView mAudioRecordBtn;
    private ImageView mAudioAlertImg;

    private WebViewBottomServiceBar mWebViewBottomServiceBar;
    private VipMenuInfo mVipMenuInfo = null;
    /**
     * Slide distance in pixels for the show and hide animations, taken from the background
     * drawable's intrinsic height. It stays 0 when there is no background, and the animations then
     * move nothing.
     */
    private int mInputPanelViewHeight;
    private boolean mSendBtnJustSend;

    public InputPanelViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.chat_bottom_bg_light);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        // Guards against a missing background, in which case the slide height keeps its default of
        // 0.
        if (getBackground() != null) {
            mInputPanelViewHeight = getBackground().getIntrinsicHeight();
        }
        
        int startMode = INPUT_MODE_TEXT;
        mSendBtnJustSend = false;
        String hint = null;
        // getIndexCount and getIndex visit only the attributes actually set in XML, so the
        // defaults above hold for anything omitted. The TypedArray is recycled at the end of the
        // constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputPanelnView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.InputPanelnView_inputStartMode:
                    startMode = a.getInt(attr, INPUT_MODE_TEXT);
                    break;
                case R.styleable.InputPanelnView_sendBtnJustSend:
                    mSendBtnJustSend = a.getBoolean(attr, false);
                    break;
                case R.styleable.InputPanelnView_textEditorStartInputHint:
                    hint = a.getString(attr);
                    break;
            }
        }
        // Order matters here. mSendBtnJustSend must already be parsed when initAudioInputArea
        // configures mAddBtn, and both areas must exist before initInputMode picks one to add.
        initTextInputArea(hint);
        initAudioInputArea();
        initInputMode(startMode);
        
        // In just-send mode the send button starts disabled with the send icon, because the editor
        // begins empty.
        if (mSendBtnJustSend) {
            mSendBtn.setImageResource(R.drawable.chat_bottom_send_btn);
            mSendBtn.setEnabled(false);
        }
        a.recycle();
    }
    
    /**
     * sendBtn是否只是用来发送消息，还是除了发送消息，还有点击扩展按钮的功能。默认为false
     * 这个属性会影响到sendBtn文字改变,扩展按钮可以点击的时机
     * @return
     */
    public boolean isSendBtnJustSend() {
        return mSendBtnJustSend;
    }
    
    /**
     * sendBtn是否只是用来发送消息，还是除了发送消息，还有点击扩展按钮的功能。默认为false
     * 这个属性会影响到sendBtn文字改变,扩展按钮可以点击的时机
     * @param sendBtnJustSend
     */
    public void setSendBtnJustSend(boolean sendBtnJustSend) {
        // Only the true case touches the buttons; passing false leaves their icons and enabled
        // state as they are. Here mAddBtn is disabled, while mSendBtn keeps its current enabled
        // state.
        mSendBtnJustSend = sendBtnJustSend;
        if (mSendBtnJustSend) {
            mAddBtn.setImageResource(R.drawable.chat_bottom_send_btn);
            mAddBtn.setEnabled(false);
            mSendBtn.setImageResource(R.drawable.chat_bottom_send_btn);
        }
    }

    public int getCurrentInputMode() {
        return mCurrentInputMode;
    }

    public boolean isAudioInputMode() {
        return mCurrentInputMode == INPUT_MODE_AUDIO;
    }

    public void setTextInputMode() {
        setInputMode(INPUT_MODE_TEXT);
    }

    public EditText getTextEditor() {
        return mTextEditor;
    }

    public TextView getAudioRecordBtn() {
        return mAudioRecordBtn;
    }

    public ImageView getSwitchAudioInputBtn() {
        return mSwitchAudioInputBtn;
    }

    public ImageView getSwitchTextInputBtn() {
        return mSwitchTextInputBtn;
    }

    public SendBtnViewV6 getSendBtn() {
        return mSendBtn;
    }

    public void setAlertImgVisibility(boolean v) {
        // Both alert images are toggled together, so the indicator shows whichever area is
        // currently attached.
        int visibility = v ? View.VISIBLE : View.GONE;
        if (mTextAlertImg != null) {
            mTextAlertImg.setVisibility(visibility);
        }
        if (mAudioAlertImg != null) {
            mAudioAlertImg.setVisibility(visibility);
        }
    }

    public ImageView getTextAlertImg() {
        return mTextAlertImg;
    }

    public SendBtnViewV6 getAddBtn() {
        return mAddBtn;
    }
    
    public ImageView getSmilyOrKeyboradBtn() {
        return mSmilyOrKeyboradBtn;
    }

    /**
     * 监听面板的输入模式是否发生了变化
     */
    public void setInputModeChangeListener(InputModeChangeListener l) {
        mModeChnageListener = l;
    }

    /**
     * 设置文字输入框中的文字
     */
    public void setText(CharSequence text) {
        mTextEditor.setText(text);
        // Moves the cursor to the end so that further typing continues after the inserted text.
        mTextEditor.setSelection(mTextEditor.length());
        
        // Buttons are refreshed only when this call also switches back from audio or menu mode to
        // text mode. Example with mSendBtnJustSend false: setText("hi") from audio mode enables
        // mSendBtn and shows the send icon and label; setText("") shows the add icon with an empty
        // label, still enabled.
        if (mCurrentInputMode != INPUT_MODE_TEXT) {
            setInputMode(INPUT_MODE_TEXT);
            if (mSendBtnJustSend) {
                if (!TextUtils.isEmpty(mTextEditor.getText().toString())) {
                    mSendBtn.setEnabled(true);
                } else {
                    mSendBtn.setEnabled(false);
                }
            } else {
                mSendBtn.setEnabled(true);
                if (!TextUtils.isEmpty(mTextEditor.getText().toString())) {
                    mSendBtn.setImageResource(R.drawable.chat_bottom_send_btn);
                    mSendBtn.setText(R.string.send);
                } else {
                    mSendBtn.setImageResource(R.drawable.chat_bottom_add_btn);
                    mSendBtn.setText("");
                }
            }
        }
    }

    /**
     * 在文字输入框追加文字
     */
    public void appendText(CharSequence text) {
        // Rebuilds the whole string and goes through setText, so the cursor lands at the end and
        // audio or menu mode switches to text mode.
        setText(mTextEditor.getText().toString() + text);
    }

    /**
     * 设置输入的模式
     */
    public void setInputMode(int inputMode) {
        // Out-of-range values and requests for the current mode return early, so the listener
        // fires only on a real change.
        if (inputMode < INPUT_MODE_TEXT || inputMode > INPUT_MODE_MENU) {
            return;
        }
        if (mCurrentInputMode == inputMode) {
            return;
        }
        // notify
        if (mModeChnageListener != null) {
            // The listener runs before mCurrentInputMode is updated, so getCurrentInputMode still
            // returns the old mode inside the callback.
            mModeChnageListener.onInputModeChanged(inputMode);
        }

        mCurrentInputMode = inputMode;
        mShowHideAnimator.hide();
        removeAllViews();
        // Example: with a 120 px background, the newly added area starts 120 px down and eases up
        // to 0 over 150 ms. show() first cancels any animator tracked as current.
        addView(getInputAreaViewByMode(mCurrentInputMode));
        mShowHideAnimator.show();
    }

    /**
     * Receives the new mode value (1, 2 or 3) before the panel swaps its child.
     */
    public interface InputModeChangeListener {
        void onInputModeChanged(int Mode);
    }

    /**
     * 初始化文字输入的布局
     */
    private void initTextInputArea(String hint) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with a null parent so the area can be detached and re-added on each mode
        // switch. As a result, the XML root's layout params are not applied.
        mTextInputArea = layoutInflater.inflate(R.layout.input_pannel_text_mode_views, null);
        mTextEditor = (EditText) mTextInputArea.findViewById(R.id.text_editor);
        mTextEditor.setHint(hint);
        mSwitchAudioInputBtn = (ImageView) mTextInputArea.findViewById(R.id.audio_switch_btn);
        mSwitchAudioInputBtn.setOnClickListener(mDefaultClickListener);
        mSwitchMenuInputBtn = (ImageView) mTextInputArea.findViewById(R.id.menu_switch_btn);
        mSwitchMenuInputBtn.setOnClickListener(mDefaultClickListener);
        mSendBtn = (SendBtnViewV6) mTextInputArea.findViewById(R.id.send_btn);
        // Starts as the add button with no label; setText switches it to send once text is
        // present.
        mSendBtn.setImageResource(R.drawable.chat_bottom_add_btn);
        mSendBtn.setText("");
        mTextAlertImg = (ImageView) mTextInputArea.findViewById(R.id.alert_image);
        mSmilyOrKeyboradBtn = (ImageView) mTextInputArea.findViewById(R.id.smily_keyborad_switch_btn);
        // For font size settings 0 and 1, the editor text is fixed at 19 dip converted to pixels;
        // other settings keep the layout's size.
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            mTextEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
        }
    }

    private void initAudioInputArea() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        mAudioInputArea = layoutInflater.inflate(R.layout.input_pannel_audio_mode_views, null);
        mSwitchTextInputBtn = (ImageView) mAudioInputArea.findViewById(R.id.text_switch_btn);
        mSwitchTextInputBtn.setOnClickListener(mDefaultClickListener);
        mAudioRecordBtn = (TextView) mAudioInputArea.findViewById(R.id.record_audio_btn);
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            mAudioRecordBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
        }
        mAddBtn = (SendBtnViewV6) mAudioInputArea.findViewById(R.id.add_btn);
        mAddBtn.setImageResource(R.drawable.chat_bottom_add_btn);
        mAddBtn.setText("");
        mAudioAlertImg = (ImageView) mAudioInputArea.findViewById(R.id.alert_image);
        
        // Relies on mSendBtnJustSend having been parsed already in the constructor; mAddBtn is the
        // audio area's counterpart to mSendBtn.
        if (mSendBtnJustSend) {
            mAddBtn.setImageResource(R.drawable.chat_bottom_send_btn);
            mAddBtn.setEnabled(false);
        }
    }

    /**
     * Sets the mode directly, without notifying the listener or animating, because this runs
     * during construction.
     */
    private void initInputMode(int startInputMode) {
        mCurrentInputMode = startInputMode;
        addView(getInputAreaViewByMode(mCurrentInputMode));
    }

    /**
     * The switch reads mCurrentInputMode, so every caller assigns that field before calling. A
     * mode with no matching case yields null.
     */
    private View getInputAreaViewByMode(int inputMode) {
        View v = null;
        switch (mCurrentInputMode) {
        case INPUT_MODE_TEXT:
            v = mTextInputArea;
            break;
        case INPUT_MODE_AUDIO:
            v = mAudioInputArea;
            break;
        case INPUT_MODE_MENU:
            v = mMenuInputArea;
            break;
        }
        return v;
    }

    /**
     * Shared by the switch buttons of all three areas. The menu area's text button reuses the
     * text_switch_btn id, so it lands in the same case.
     */
    private View.OnClickListener mDefaultClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.text_switch_btn:
                setInputMode(INPUT_MODE_TEXT);
                break;
            case R.id.audio_switch_btn:
                setInputMode(INPUT_MODE_AUDIO);
                break;
            case R.id.menu_switch_btn:
                if (mMenuInputArea != null) {
                    setInputMode(INPUT_MODE_MENU);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Binding a menu can replace the current child directly, without the listener or an animation;
     * see initVipMenuArea.
     */
    public void setVipMenu(VipMenuInfo vipMenuInfo) {
        mVipMenuInfo = vipMenuInfo;
        initVipMenuArea();
    }

    /**
     * 设置vip菜单，但菜单不改变输入模式
     * @param vipMenuInfo
     */
    public void setVipMentButNotChangeMode(VipMenuInfo vipMenuInfo) {
        // Works like initVipMenuArea, except that a valid menu is only prepared and not shown, and
        // a null menu leaves the buttons as they are.
        mVipMenuInfo = vipMenuInfo;
        if (mVipMenuInfo != null) {
            // vip存在时, 显示menu按钮
            mSwitchAudioInputBtn.setVisibility(View.GONE);
            mSwitchMenuInputBtn.setVisibility(View.VISIBLE);

            if (!mVipMenuInfo.isValidMenu()) {
                // 菜单无效时, 变灰按钮, 强制切换到文字输入模式
                mSwitchMenuInputBtn.setEnabled(false);
                // Forces text mode directly instead of going through setInputMode, so the listener
                // is not told and no animation runs.
                removeAllViews();
                mCurrentInputMode = INPUT_MODE_TEXT;
                addView(getInputAreaViewByMode(mCurrentInputMode));
            } else {
                // 将原来的按钮恢复, 同时初始化出menu区域
                mSwitchMenuInputBtn.setEnabled(true);
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Re-inflated on every call, so any earlier menu area and its service bar are
                // replaced, while the currently attached child stays as it was.
                mMenuInputArea = layoutInflater.inflate(R.layout.input_pannel_menu_mode_views,
                        null);
                mWebViewBottomServiceBar = (WebViewBottomServiceBar) mMenuInputArea
                        .findViewById(R.id.bottom_service_bar);

                mSwitchTextInputFromMenuBtn = (ImageView) mMenuInputArea
                        .findViewById(R.id.text_switch_btn);
                mSwitchTextInputFromMenuBtn.setOnClickListener(mDefaultClickListener);

                // The three IEvent callbacks are handed to the menu data, so item taps route to
                // the message, URL and v4 handlers below.
                List<ClickPopupMenuItem.FirstLevelMenuItemData> menuItemDataList = mVipMenuInfo.convertMenuData(
                        mMenuMsgEvent, mMenuUrlEvent, mMenuV4Event);
                mWebViewBottomServiceBar.bindServiceBar(menuItemDataList);
            }
        }
    }
    
    private void initVipMenuArea() {
        // A valid menu swaps the audio switch for the menu switch and jumps straight to menu mode.
        // An invalid menu disables the menu switch and falls back to text mode. A null menu
        // restores the audio switch.
        if (mVipMenuInfo != null) {
            // vip存在时, 显示menu按钮
            mSwitchAudioInputBtn.setVisibility(View.GONE);
            mSwitchMenuInputBtn.setVisibility(View.VISIBLE);

            if (!mVipMenuInfo.isValidMenu()) {
                // 菜单无效时, 变灰按钮, 强制切换到文字输入模式
                mSwitchMenuInputBtn.setEnabled(false);
                removeAllViews();
                mCurrentInputMode = INPUT_MODE_TEXT;
                addView(getInputAreaViewByMode(mCurrentInputMode));
            } else {
                // 将原来的按钮恢复, 同时初始化出menu区域
                mSwitchMenuInputBtn.setEnabled(true);
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                mMenuInputArea = layoutInflater.inflate(R.layout.input_pannel_menu_mode_views,
                        null);
                mWebViewBottomServiceBar = (WebViewBottomServiceBar) mMenuInputArea
                        .findViewById(R.id.bottom_service_bar);

                mSwitchTextInputFromMenuBtn = (ImageView) mMenuInputArea
                        .findViewById(R.id.text_switch_btn);
                mSwitchTextInputFromMenuBtn.setOnClickListener(mDefaultClickListener);

                List<ClickPopupMenuItem.FirstLevelMenuItemData> menuItemDataList = mVipMenuInfo.convertMenuData(
                        mMenuMsgEvent, mMenuUrlEvent, mMenuV4Event);
                mWebViewBottomServiceBar.bindServiceBar(menuItemDataList);

                // 有菜单的时候, 强制切换到menu输入模式
                mCurrentInputMode = INPUT_MODE_MENU;
                removeAllViews();
                addView(getInputAreaViewByMode(INPUT_MODE_MENU));
            }
        } else {
            // menu按钮还原回音频按钮
            mSwitchAudioInputBtn.setVisibility(View.VISIBLE);
            mSwitchMenuInputBtn.setVisibility(View.GONE);
        }
    }

    //处理菜单消息的event事件，value[0]为按钮key，value[1]为按钮类型
    private IEvent<String> mMenuMsgEvent = new IEvent<String>() {
        // With no network, only a toast is shown. For type click, the three red-packet keys open
        // local screens directly (history with show mode 1 for the sent list, 2 for the received
        // list) and skip the server. Everything else runs MenuMsgTask with a blocking progress
        // dialog.
        public Object run(String... value) {
            if (!Network.hasNetwork(GlobalData.app())) {
                Toast.makeText(GlobalData.app(), R.string.reconnection_notification,
                        Toast.LENGTH_SHORT).show();
            } else {
                // 发送红包或者点击红包列表时, 直接打开对应页面
                if (value != null && value.length > 1 && value[1].equals("click")) {
                    if (value[0].equals("redpacket_send")) {
                        Intent intent = new Intent(getContext(), VipSendRedbagActivity.class);
                        getContext().startActivity(intent);
                        return null;
                    } else if (value[0].equals("redpacket_send_list")) {
                        Intent intent = new Intent(getContext(), RedbagHistoryActivity.class);
                        intent.putExtra("extra_show_mode", 1);
                        getContext().startActivity(intent);
                        return null;
                    } else if (value[0].equals("redpacket_receive_list")) {
                        Intent intent = new Intent(getContext(), RedbagHistoryActivity.class);
                        intent.putExtra("extra_show_mode", 2);
                        getContext().startActivity(intent);
                        return null;
                    }
                }
                // Passes the full value array, so the task sees both the key and the type.
                MenuMsgTask task = new MenuMsgTask(true);
                AsyncTaskUtils.exe(1, task, value);
            }       
            return null;
        }
    };
    
    //处理打开url协议的event事件，value[0]为url
    private IEvent<String> mMenuUrlEvent = new IEvent<String>() {
        // processUrl gets the first chance at the URL. Only when it returns false is the URL sent
        // through MenuMsgTask, without a progress dialog. value must hold at least one element.
        public Object run(String... value) {
            String url = value[0];
            if (!MiTalkProcessor.processUrl(getContext(), url)) {
                MenuMsgTask task = new MenuMsgTask(false);
                AsyncTaskUtils.exe(1, task, value);
            }
            return null;
        }
    };
    
    private IEvent<String> mMenuV4Event = new IEvent<String>() {
        public Object run(String... value) {
            // Only value[0] is passed on; the task shows its own progress dialog while the URL is
            // accessed.
            MenuV4ApiTask task = new MenuV4ApiTask();
            AsyncTaskUtils.exe(1, task, value[0]);
            return null;
        }
    };
    
    /**
     * Runs the server side of a menu tap, where parameter 0 is the key or URL and parameter 1 is
     * the button type. The progress dialog is created in onPreExecute only when the task is
     * constructed with true, and it is dismissed in onPostExecute.
     */
    private class MenuMsgTask extends AsyncTask<String, Void, Boolean> {
        MLProgressDialog mDialog;
        private boolean mShowDialog;
        
        public MenuMsgTask(boolean isMsg) {
            mShowDialog = isMsg;
        }
        
        @Override
        protected Boolean doInBackground(String... params) {
            if (params != null) {
                // Worked case: for params {"u","view"}, a server reply with data "u2" opens "u2"
                // in a new web window and reports nothing. If the reply is missing or fails, "u"
                // comes back, the window opens "u", and startMenuMsgTask then reports the click.
                String preUrl = beforeStartMenuMsgTask(params);
                if (preUrl.equals(params[0])) {
                    if (params.length > 1 && !TextUtils.isEmpty(params[0]) && params[1].equals("view")) {
                        MLWebViewActivity.openNewWindowUrl(GlobalData.app(), params[0], true);
                    }
                    startMenuMsgTask(params);
                } else {
                    MLWebViewActivity.openNewWindowUrl(GlobalData.app(), preUrl, true, true, true);
                }
            }
            // Returns true regardless of what the requests did; onPostExecute does not inspect it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mShowDialog) {
                return;
            }
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            mDialog = MLProgressDialog.show(getContext(), "", GlobalData.app().getString(R.string.input_panel_view6_loading));
            mDialog.setCancelable(false);
        }
    }

    /**
     * 向服务器请求菜单url对应的新url, 请求失败时返回原url
     */
    private String beforeStartMenuMsgTask(String... params) {
        // Only button type view with a bound VIP menu triggers the lookup; any other input returns
        // params[0] unchanged. params needs at least one element.
        if (params.length > 1 && mVipMenuInfo != null && params[1].equals("view")) {
            String uuid = MLAccount.getInstance().getUUID();
            String url = params[0];
            List<NameValuePair> extras = new ArrayList<NameValuePair>();
            String task_url = String.format(
                    XMConstants.XIAOICE_MENU_URL, uuid);
            extras.add(new BasicNameValuePair("uuid", uuid));
            String originUrl = url;
            extras.add(new BasicNameValuePair("url", originUrl));
            try {
                // A GET carrying the uuid and the original URL; the endpoint template is filled
                // with the same uuid.
                String content = HttpHelper.httpRequest(GlobalData.app(), task_url,
                        extras, new HttpV3GetProcessorMilink(null));
                if (TextUtils.isEmpty(content)) {
                    return params[0];
                }
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("code")) {
                    String retCode = jsonObj.getString("code");
                    // Example: {"code":"0","data":"X"} returns X. A non-zero code, a missing data
                    // field, an empty reply or any exception falls through to the original URL.
                    if ("0".equals(retCode) && jsonObj.has("data")) {
                        return jsonObj.getString("data");
                    }
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
            return params[0];
        }
        return params[0];
    }
    
    private void startMenuMsgTask(String... params) {
        // Needs both the key and the type; with fewer params nothing is sent. mVipMenuInfo must be
        // set here, because its VIP id is read.
        if (params.length > 1) {
            String key = params[0];
            String type = params[1];
            // The VIP id decides both the endpoint and the parameter name. A XiaoIce id posts
            // xiaoiceId to the XiaoIce click URL; any other id posts vipId to the VIP click URL.
            boolean isXiaoIce = UserBuddy.isXiaoIceUUID(mVipMenuInfo.getVipId());
            List<NameValuePair> extras = new ArrayList<NameValuePair>();
            String uuid = MLAccount.getInstance().getUUID();
            String idType = isXiaoIce ? "xiaoiceId" : "vipId";
            String task_url = isXiaoIce ? String.format(XMConstants.XIAOICE_MENU_CLICK, uuid)
                    : String.format(XMConstants.VIP_MENU_CLICK, uuid);
            extras.add(new BasicNameValuePair("uuid", uuid));
            extras.add(new BasicNameValuePair(idType, mVipMenuInfo.getVipId()));
            extras.add(new BasicNameValuePair("bt_key", key));
            extras.add(new BasicNameValuePair("bt_type", type));
            try {
                // Posted on the background thread; request and parse failures are only logged, and
                // nothing is returned to the caller.
                String content = HttpHelper.httpRequest(GlobalData.app(), task_url, extras, 
                        new HttpV3PostProcessorMilink(), true);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("code")) {
                    String retCode = jsonObj.getString("code");
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }
    
    /**
     * Calls GiftUtils.accessV4Url for the single URL argument in the background and returns false
     * when none is given. A non-cancelable progress dialog covers the call.
     */
    private class MenuV4ApiTask extends AsyncTask<String, Void, Boolean> {

        MLProgressDialog mDialog;
        
        @Override
        protected Boolean doInBackground(String... params) {
            if (params.length < 1) {
                return false;
            }
            return GiftUtils.accessV4Url(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            mDialog = MLProgressDialog.show(getContext(), "", "正在获取数据...");
            mDialog.setCancelable(false);
        }
    }
    
    
    ///////////////////showHide动画代码////////////////////////////////////////////////
    
    private ShowHideAnimator mShowHideAnimator = new ShowHideAnimator();
    /**
     * Slides the panel's children vertically. As the listener, it stores the running animator in
     * mCurrentAnimator on start and clears it on end, so cancel() stops whichever animation is in
     * flight before a new one begins.
     */
    private class ShowHideAnimator implements Animator.AnimatorListener {
        private static final int ANIMATION_TIME = 150;
        Animator mCurrentAnimator;
        ValueAnimator mShowAnimator;
        ValueAnimator mHideAnimator;

        public void setTranslationY(float value) {
            // Applied to every child, although setInputMode leaves only one area attached at a
            // time.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationY(value);
            }
        }
        
        void show() {
            cancel();
            // Show runs from the panel height down to 0, so the child enters from below.
            mShowAnimator = ValueAnimator.ofFloat(mInputPanelViewHeight, 0);
            mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is a Float produced by ofFloat; it is parsed from its
                    // string form before being applied.
                    setTranslationY(Float.parseFloat(animation.getAnimatedValue().toString()));
                }
            });
            mShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mShowAnimator.setDuration(ANIMATION_TIME);
            mShowAnimator.addListener(this);
            mShowAnimator.start();
        }

        void hide() {
            cancel();
            // Hide is the reverse of show, running from 0 to the panel height, so the child moves
            // down out of view.
            mHideAnimator = ValueAnimator.ofFloat(0, mInputPanelViewHeight);
            mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTranslationY(Float.parseFloat(animation.getAnimatedValue().toString()));
                }
            });
            mHideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mHideAnimator.setDuration(ANIMATION_TIME);
            mHideAnimator.addListener(this);
            mHideAnimator.start();
        }

        void cancel() {
            if (mCurrentAnimator != null) {
                // Cancelling a ValueAnimator also triggers onAnimationEnd, which clears the field
                // as well; nulling it here keeps repeated cancel calls harmless.
                mCurrentAnimator.cancel();
                mCurrentAnimator = null;
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            mCurrentAnimator = animation;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mCurrentAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
