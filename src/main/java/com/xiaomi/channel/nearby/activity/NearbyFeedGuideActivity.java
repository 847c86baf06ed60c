/*
 * A two-step guide for a user's first nearby post. In the TYPE_NAME step the user enters a
 * nickname of up to 8 characters, and Go relaunches this activity as TYPE_CONTENT carrying that
 * name. In the content step, which allows 200 characters, a location is fetched, and Go builds a
 * NearbyPostReleaseData and hands it to ReleasePostManager. The outcome returns over EventBus as
 * FirstNearbyFeedResult: success stores a preference flag and finishes, failure asks the user to
 * retry. Keyboard events from EventBus size a placeholder and the extra area, so the emoji picker
 * and the keyboard share the same space.
 */
package com.xiaomi.channel.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;
import com.xiaomi.channel.utils.LocationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyFeedGuideActivity extends BaseActivity {

    /**
     * Extra keys shared by the two openActivity methods and handleIntent.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_NAME = "key_name";

    /**
     * Step values; handleIntent falls back to TYPE_NAME when no type extra is present.
     */
    public static final int TYPE_NAME = 1;
    public static final int TYPE_CONTENT = 2;

    private BackTitleBar titleBar;
    private TextView titleTv;
    private TextView tipTv;
    private EditText editText;
    private ImageView goButton;

    private int type;
    /**
     * Stays null until a getLocation callback returns an address. While it is null, the content
     * step blocks Go.
     */
    private LocationInfo location;
    private String name;

    private SmileyPicker smileyPicker;
    /**
     * Last keyboard height received from a type-0 KeyboardEvent, reused to size the placeholder
     * when the emoji picker opens. It is 0 until the first such event.
     */
    private int keyboardHeight;
    private ImageView mIvEmoji;
    private View mPlaceHolder;
    private ViewGroup mExtraArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_feed_guide);
        initView();
        handleIntent(getIntent());
        init();
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reading the intent and running init again lets a reused instance switch step. init
        // guards EventBus registration, so it is not registered twice.
        handleIntent(intent);
        init();
    }

    private void handleIntent(Intent intent) {
        type = intent.getIntExtra(KEY_TYPE, TYPE_NAME);
        // In the name step no name is passed, so this is null.
        name = intent.getStringExtra(KEY_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smileyPicker != null) {
            smileyPicker.release();
        }
        // Registration happens only in init, so unregistering is guarded for a destroy that comes
        // before or without it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from either step skips the name step and returns to MiTalkMainActivity.
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above it in the task, and this one is then
        // finished.
        Intent intent = new Intent(NearbyFeedGuideActivity.this, MiTalkMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindView();
        if (type == TYPE_CONTENT) {
            // A location is requested only in the content step, because only that step posts one.
            getLocation();
        }
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.titleBar);
        titleTv = (TextView) findViewById(R.id.bigTitle);
        tipTv = (TextView) findViewById(R.id.tip);
        editText = (EditText) findViewById(R.id.edit_content);
        goButton = (ImageView) findViewById(R.id.go_button);
        mIvEmoji = (ImageView) $(R.id.iv_emoji);
        mPlaceHolder = $(R.id.place_holder);
        mExtraArea = (ViewGroup) $(R.id.bottom_extra_area);
    }

    private void bindView() {
        // title bar
        titleBar.setBackgroundTrans();
        titleBar.setBackImg(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
        titleBar.getBackBtn().setOnClickListener(v -> {
            onBackPressed();
        });

        // content
        if (type == TYPE_NAME) {
            // Name step: a single line of plain text, capped at 8 characters.
            titleTv.setText(R.string.nearby_feed_guide_name_title);
            tipTv.setText(R.string.nearby_feed_guide_name_tip);
            editText.setHint(R.string.anonymous_nick_hint);
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(8)
            });
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setMaxLines(1);
        } else {
            titleTv.setText(R.string.nearby_feed_guide_content_title);
            tipTv.setText(R.string.nearby_feed_guide_content_tip);
            // Clearing the field means a nickname typed in the name step does not carry over when
            // this instance is reused for the content step.
            editText.setText("");
            editText.setHint(R.string.feed_content_hint);
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(200)
            });
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMaxLines(2);
        }

        // handle goButton
        goButton.setOnClickListener(v -> {
            // Checks run in this order: fast tap, network, location (content step only), then
            // non-blank text. onGo runs only when all of them pass.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!PacketSender.getInstance().isNetworkAvailable()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            if (type == TYPE_CONTENT && location == null) {
                ToastHelper2.showResId(R.string.create_group_get_location_failed);
                // The location request is retried here, so a later tap can pass once the callback
                // sets it.
                getLocation();
                return;
            }
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastHelper2.showResId(R.string.empty_input_tip);
                return;
            }
            onGo();
        });

        // emoji
        mIvEmoji.setOnClickListener(v -> {
            // The icon's selected state follows the picker: tapping closes an open picker and
            // brings the keyboard back, otherwise it opens the picker.
            if (smileyPicker != null && smileyPicker.isShown()) {
                hideEmojiPicker();
                mIvEmoji.setSelected(false);
            } else {
                showEmojiPicker();
                mIvEmoji.setSelected(true);
            }
        });
    }

    /**
     * Inflates the ViewStub only the first time. Afterwards the stub is no longer in the layout,
     * and the non-null smileyPicker check prevents another lookup.
     */
    public void initSmileyPickIfNecessary() {
        if (smileyPicker == null) {
            ViewStub viewStub;
            viewStub = (ViewStub) $(R.id.smiley_picker);
            if (null != viewStub) {
                smileyPicker = (SmileyPicker) viewStub.inflate();
                smileyPicker.setEditText(editText);
                SmileyParser.init();
                if (!smileyPicker.isReady()) {
                    smileyPicker.reload();
                }
            }
        }
    }

    private void showEmojiPicker() {
        initSmileyPickIfNecessary();
        smileyPicker.setEditText(editText);
        smileyPicker.showPickerAuto(this);
        // Sizes the placeholder to the last keyboard height, so the picker takes the keyboard's
        // place. Before any keyboard event this height is 0.
        showPlaceHolder(true, keyboardHeight);
        showExtraArea(true);
    }

    private void showPlaceHolder(boolean show, int y) {
        if (mPlaceHolder != null) {
            ViewGroup.LayoutParams layoutParams =
                    mPlaceHolder.getLayoutParams();
            if (show) {
                // For example, a keyboard event carrying 700 gives a 700-pixel placeholder, and
                // hiding sets it back to 0.
                layoutParams.height = y;
            } else {
                layoutParams.height = 0;
            }
            mPlaceHolder.setLayoutParams(layoutParams);
        }
    }

    private void showExtraArea(boolean show) {
        if (mExtraArea != null) {
            mExtraArea.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void hideEmojiPicker() {
        initSmileyPickIfNecessary();
        smileyPicker.hide();
        // The picker hides and the keyboard is shown again, and the next type-0 keyboard event
        // resizes the placeholder.
        KeyboardUtils.showKeyboard(this, editText);
    }

    private void getLocation() {
        // The lookup is asynchronous. A null address leaves location unchanged and shows the
        // failure toast.
        LocationHelper.getInstance().getAddress(address -> {
            MyLog.infoWithTag(TAG, "get address result " + address);
            if (address != null) {
                location = new LocationInfo(address);
            } else {
                ToastHelper2.showResId(R.string.create_group_get_location_failed);
            }
        });
    }

    private void onGo() {
        if (type == TYPE_NAME) {
            // Moves to the content step with the untrimmed text as the nickname; trimming is used
            // only for the blank check.
            openActivity(this, editText.getText().toString());
        } else if (type == TYPE_CONTENT) {
            NearbyPostReleaseData data = new NearbyPostReleaseData();
            data.setUid(UserAccountManager.getInstance().getUid());
            // The current time in milliseconds is used as the client id.
            data.setClientId(System.currentTimeMillis());
            data.setAge(UserInfoManager2.getInstance().getUserLevel());
            data.setGender(UserInfoManager2.getInstance().getGender());
            // location is non-null here, because the Go handler returns early in the content step
            // while it is null.
            data.setLat(location.getLatitude());
            data.setLon(location.getLongitude());
            data.setNickname(name);
            data.setContent(editText.getText().toString());
            data.setFeedsType(104);
            data.setFeedType(4);
            // 是第一条
            data.setFirst(true);
            // Nothing else happens here; success or failure comes back later through the
            // FirstNearbyFeedResult handler.
            ReleasePostManager.sInstance.releasePost(data, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        switch (event.eventType) {
            case 0:
                if (event.payload != null) {
                    // String.valueOf lets the payload be either a number or its text. A
                    // non-numeric payload would throw NumberFormatException.
                    keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
                    // A selected icon means the picker is open, so it is closed and the
                    // placeholder switches to the new keyboard height.
                    if (mIvEmoji.isSelected()) {
                        mIvEmoji.setSelected(false);
                        smileyPicker.hide();
                    }
                    showPlaceHolder(true, keyboardHeight);
                    showExtraArea(true);
                }
                break;
            case 1:
                // While the picker is showing, the placeholder and extra area stay in place so the
                // picker keeps its room.
                if (smileyPicker == null || !smileyPicker.isShown()) {
                    showPlaceHolder(false, 0);
                    showExtraArea(false);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.FirstNearbyFeedResult event) {
        if (event.hasSendSuccess) {
            // The flag is written only after the first post succeeds. On failure the screen stays
            // open for another try.
            Prefs.putBoolean2(GlobalData.getApplication(), "pref_has_send_nearby_feed", true);
            finish();
        } else {
            ToastHelper2.showResId(R.string.network_request_failed_retry);
        }
    }

    /**
     * The public entry point always starts at the name step.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, NearbyFeedGuideActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_NAME);
        context.startActivity(intent);
    }

    /**
     * Used only by onGo to move from the name step to the content step, carrying the nickname.
     */
    private static void openActivity(Context context, String name) {
        Intent intent = new Intent(context, NearbyFeedGuideActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_CONTENT);
        intent.putExtra(KEY_NAME, name);
        context.startActivity(intent);
    }
}
