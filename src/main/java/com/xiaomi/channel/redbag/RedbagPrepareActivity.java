/*
 * Lets the user enter an amount, a count and a wish text for a red packet, checks them on each
 * edit, creates the packet on the server, opens a payment web page, and confirms payment before
 * the packet is sent. Edits in either input reach afterTextChanged, which calls getCashesState and
 * getRedbagsState; these store the parsed amount and count in fields, and updateUI's result
 * enables the pack button. The pack button sends a create request off the main thread and opens
 * WebViewActivity with the returned URL and form data. When the callback broadcast arrives,
 * checkRedPacketPayStatus polls the server with the stored redbagId and, on status 2, either sends
 * the packet as a chat message through the presenter or opens RedbagOpenOrSendActivity. redbagType
 * (1, 2 or 3) sets the layout, limits and request arguments, and the mode button switches it
 * between 2 and 3.
 */
package com.xiaomi.channel.redbag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.assist.BuddyPair;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.view.LoadingDialog;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.RedPackageHistoryActivity;
import com.evteria.live.communication.chat.redbag.RedbagOpenOrSendActivity;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketResponse;
import com.xiaomi.channel.redbag.presenter.RedbagPreparePresenter;
import com.xiaomi.channel.redbag.view.RedbagInputView;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the TextWatcher for both the amount and the count input, so one
 * afterTextChanged handles edits in either field and re-checks both.
 */
public class RedbagPrepareActivity extends BaseActivity implements TextWatcher {
    private final String TAG = "RedbagPrepareActivity";

    // Intent参数：是否为点击发送模式
    public static final String PREPARE_MODE = "prepare_mode";

    /**
     * Selects which tip view updateTips shows: TYPE_TIP_MONEY uses verifyTipOfMoney and
     * TYPE_TIP_CNT uses verifyTipOfCnt.
     */
    private static final int TYPE_TIP_MONEY = 0;
    private static final int TYPE_TIP_CNT = 1;

    boolean clickToSendMode = false; //值由PREPARE_MODE而来

    /**
     * These state values are only compared for equality and never ordered. Empty input counts as
     * legal, so the button logic must also check that the parsed amount and count are positive.
     */
    private final int STATE_NUMBERIC_LEGAL = 0; // 输入框 数字 ，合法
    private final int STATE_NONNUMBERIC_ILLEGAL = -1; // 输入框 不是数字格式 ，非法
    private final int STATE_NUMBERIC_ILLEGAL = 1; // 输入框 数字格式 ，非法
    private final int STATE_NONNUMBERIC_LEGAL = 2; // 输入框为空，合法
    int redbagType = 1; // 1:单聊红包 2:拼手气红包 3:固定金额红包
    /**
     * Holds the last amount that parsed as a number. It is not reset when the input becomes empty
     * or non-numeric, so readers must check cashesState first. In type 2 it is the total; in types
     * 1 and 3 it is the amount of each packet.
     */
    double cashes = 0d; // 金额，单位 元
    /**
     * Holds the last count that parsed as a number and, like cashes, keeps its old value when the
     * input becomes empty or invalid.
     */
    int redbags = 0; // 数量，单位 个
    int cashesState = STATE_NONNUMBERIC_LEGAL; // 金额状态
    int redbagsState = STATE_NONNUMBERIC_LEGAL; // 数量状态
    /**
     * Set from a successful create response. The payment-status polling and the message that is
     * finally sent both read it.
     */
    long redbagId = 0;
    /**
     * Filled when the pack button is clicked. It falls back to the default wishes text when the
     * input is blank, and is later sent with the packet.
     */
    String redbagMsg = "";

    String fromSource;
    private BackTitleBar titleBar;
    private MyAlertDialog topBarMoreDialog;

    private MLTextView verifyTipOfMoney; //金额红包相关提示
    private MLTextView verifyTipOfCnt;//个数红包相关提示
    RedbagInputView inputMoney; // 输入框：红包金额
    private RedbagInputView inputCnt; // 输入框：几个红包

    EditText packageContent; // 输入框：红包祝福语

    protected ChatMessageActivity.DataHolder mDataHolder;
    protected BuddyPair targetPair;
    RedbagPreparePresenter preparePresenter;
    MLTextView modeTip; // 模式切换提示
    MLTextView modeBtn; // 模式切换按钮

    private MLTextView cntTip; // 群人数
    private int groupCnt = 0; // 群人数
    private TextView amountOfPackage; // 红包总金额
    Button inputBtn; // 打包按钮

    /**
     * Set when the payment callback arrives and cleared after a non-success check result. While it
     * is set, further callbacks are ignored and the back key only shows a loading toast.
     */
    boolean mIsCheckRedPacketPayStatus = false;

    /**
     * Loading dialog of the payment check only. The pack button's listener keeps a separate dialog
     * of its own.
     */
    LoadingDialog dialog = null;

    /**
     * Listens for the payment callback action. The boolean extra decides whether the check shows a
     * loading dialog and a failure toast.
     */
    private BroadcastReceiver mWebViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A second callback during a running check would start a second polling sequence, so
            // repeats are dropped here.
            if (mIsCheckRedPacketPayStatus) {
                return;
            }
            if (!isFinishing()) {
                if (intent.getAction().equals("com.xiaomi.channel.action.redpacket.callback")) {
                    mIsCheckRedPacketPayStatus = true;
                    checkRedPacketPayStatus(intent.getBooleanExtra("com.xiaomi.channel.redpacket.callback.showtips", false));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbag_prepare);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.channel.action.redpacket.callback");
        // Registered here and unregistered in onDestroy, so callbacks are received only while this
        // activity exists.
        registerReceiver(mWebViewReceiver, intentFilter);

        Intent intent = getIntent();
        // "c_" or "g_" with the chat's id, as the chat's red packet button puts it
        fromSource = intent.getStringExtra("red_bag_from_source");
        // A missing extra gives type 2, which replaces the field's initial value of 1.
        redbagType = intent.getIntExtra("red_bag_type", 2);
        clickToSendMode = intent.getBooleanExtra(PREPARE_MODE, false);
        targetPair = intent.getParcelableExtra("target_buddy_pair");
        mDataHolder = (ChatMessageActivity.DataHolder) intent.getSerializableExtra("target_chat_data_holder");
        // The group size is only shown in the cntTip text and plays no part in any check.
        groupCnt = intent.getIntExtra("red_package_group_cnt", 0);

        preparePresenter = new RedbagPreparePresenter();
        addPresent(preparePresenter);

        initView();

        // Type 1 shows only the amount input. The count input, mode controls and group size are
        // hidden, and afterTextChanged never reads the count for this type.
        if (redbagType == 1) {
            inputMoney.setLeftText(R.string.redbag_amount_each);
            inputMoney.setHint(R.string.redbag_input_amount_hint);
            inputMoney.setRightText(R.string.redbag_yuan);
            // Twelve characters for the amount and, below, three for the count. Three digits cap
            // the count at 999, so Integer.parseInt in getRedbagsState cannot overflow.
            inputMoney.setMaxTextCount(12);
            inputMoney.setInputType(InputType.TYPE_CLASS_PHONE);
            inputMoney.addTextChangedListener(this);

            inputMoney.requestEditFocus(this);
            inputCnt.setVisibility(View.GONE);
            modeTip.setVisibility(View.GONE);
            modeBtn.setVisibility(View.GONE);
            cntTip.setVisibility(View.GONE);
        } else {
            // 初始化共有部分样式
            inputMoney.setLeftText(R.string.redbag_amount_each_muc);

            inputMoney.setHint(R.string.redbag_input_amount_hint);
            inputMoney.setRightText(R.string.redbag_yuan);
            inputMoney.setInputType(InputType.TYPE_CLASS_PHONE);
            inputMoney.setMaxTextCount(12);
            inputMoney.addTextChangedListener(this);

            inputMoney.requestEditFocus(this);
            inputCnt.setLeftText(R.string.redbag_quantity);
            inputCnt.setHint(R.string.redbag_quantity);
            inputCnt.setRightText(R.string.redbag_bag_counts);
            inputCnt.setInputType(InputType.TYPE_CLASS_PHONE);
            inputCnt.setMaxTextCount(3);
            inputCnt.addTextChangedListener(this);

            // In type 2 the amount field means the total and shows its left icon; in type 3 it
            // means the amount of each packet. The mode button's label always names the other
            // mode.
            if (redbagType == 2) {
                modeTip.setText(R.string.redbag_mode_hint_random);
                inputMoney.setLeftText(R.string.redbag_total);
                inputMoney.setLeftIconVisibility(View.VISIBLE);
                modeBtn.setText(R.string.redbag_mode_txt_btn_identical);
            } else if (redbagType == 3) {
                modeTip.setText(R.string.redbag_mode_hint_identical);
                inputMoney.setLeftText(R.string.redbag_amount_each_muc);
                inputMoney.setLeftIconVisibility(View.GONE);
                modeBtn.setText(R.string.redbag_mode_txt_btn_random);
            }

            // Fills the format string with the group size passed in the intent, which is 0 when
            // the extra is missing.
            cntTip.setText(String.format(getResources().getString(com.evteria.live.communication.R
                    .string.red_package_person_cnt), String.valueOf(groupCnt)));
            modeBtn.setVisibility(View.VISIBLE);
            cntTip.setVisibility(View.VISIBLE);
        }

        // =============右侧打包按钮（点击）===============
        inputBtn
                .setOnClickListener(new View.OnClickListener() {
                    // Set on the worker thread when a type 3 amount changes under two-decimal
                    // rounding, and read in the main-thread callback to show a toast instead of
                    // handling a response. It is reset on every click.
                    boolean isCancel = false;
                    LoadingDialog dialog;

                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils2.isNetworkAvailable(RedbagPrepareActivity
                                .this)) {

                            // Disabled right away so repeated taps cannot send several create
                            // requests. It is enabled again two seconds after a success, or at
                            // once after a server failure.
                            inputBtn.setEnabled(false);
                            isCancel = false;

                            // Read on the main thread before the request starts. The same message
                            // is sent later with the packet after payment is confirmed.
                            redbagMsg = packageContent.getText().toString().trim();
                            if (TextUtils.isEmpty(redbagMsg)) {
                                redbagMsg = getString(R.string.redbag_wishes);
                            }

                            if (!isFinishing()) {
                                dialog = LoadingDialog.showLoading(RedbagPrepareActivity.this, getString(R.string.redbag_loading));
                            }

                            // Runs on an IO thread and reads cashes, redbags and redbagType as
                            // they are when it runs, not as they were when the button was clicked.
                            Observable.fromCallable(new Callable<CreateRedPacketResponse>() {
                                @Override
                                public CreateRedPacketResponse call() {
                                    CreateRedPacketResponse response = null;
                                    // Rounds the amount half-up to two decimals, then turns it
                                    // into cents. For example, 12.5 becomes 12.50 and then 1250.
                                    BigDecimal d = new BigDecimal(cashes);
                                    d = d.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    double temp = d.doubleValue();
                                    int money = (int) Math.round(temp * 100);
                                    if (redbagType == 1) {
                                        response = RedPacketApi.createRedPacket(fromSource, 1, 1, money, redbagMsg);
                                    } else if (redbagType == 3) {
                                        // A type 3 amount with more than two decimals cannot be
                                        // split exactly. For example, 0.125 rounds to 0.13, which
                                        // differs from 0.125, so the request is skipped and null
                                        // is returned.
                                        if (cashes != temp) {
                                            isCancel = true;
                                            return null;
                                        }
                                        // Type 3 sends the total in cents, which is the amount of
                                        // each packet times the count. For example, 1.50 × 4 gives
                                        // 150 × 4 = 600.
                                        response = RedPacketApi.createRedPacket(fromSource, 3, redbags, money * redbags, redbagMsg);
                                    } else if (redbagType == 2) {
                                        // In type 2, cashes already holds the total, so the cents
                                        // are passed unchanged with the count.
                                        response = RedPacketApi.createRedPacket(fromSource, 2, redbags, money, redbagMsg);
                                    }
                                    // Stays null for any type other than 1, 2 or 3; the subscriber
                                    // then takes the failure branch with the generic tip.
                                    return response;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers
                                            .mainThread()).compose(bindUntilEvent()).subscribe(new Action1<CreateRedPacketResponse>() {
                                        @Override
                                        public void call(CreateRedPacketResponse response) {
                                            // The dialog is dismissed only if it was shown,
                                            // because it is not created when the activity is
                                            // already finishing.
                                            if (null != dialog && !isFinishing()) {
                                                dialog.dismiss();
                                            }

                                            if (isCancel) {
                                                Toast.makeText(GlobalData
                                                        .getApplication(), R.string.redbag_verify_tips_6, Toast
                                                        .LENGTH_SHORT).show();
                                            } else {
                                                MyLog.verbose("RedbagPrepareActivity getRetCode= " + (response != null ? response.getRetCode() : response));
                                                // Only a return code of 0 counts as success. Any
                                                // other code, or no response at all, takes the
                                                // failure branch below.
                                                if (null != response && response.getRetCode() == 0) {
                                                    redbagId = response.getRedPacketId();
                                                    String url = response.getCreateRedPacketUrl();
                                                    // The parameter list from the response becomes the
                                                    // body that the web view posts to the payment URL.
                                                    String formData = RedPacketApi.buildPayUrlParams(response.getParamsList());
                                                    MyLog.verbose("RedbagPrepareActivity getParameterString=" + formData);
                                                    MyLog.verbose("RedbagPrepareActivity url=" + url);
                                                    // Opens the payment page as a POST request with the
                                                    // form data, without a share menu, and in
                                                    // back-to-finish mode.
                                                    Intent intent = new Intent(RedbagPrepareActivity.this, WebViewActivity.class);
                                                    intent.putExtra("extra_use_post", true);
                                                    intent.putExtra("extra_send_red_bag", true);
                                                    intent.putExtra("extra_post_data", formData);
                                                    intent.putExtra("extra_no_share_menu", true);
                                                    intent.putExtra("extra_url", url);
                                                    intent.putExtra("extra_back_to_finish_mode", true);
                                                    startActivity(intent);
                                                    //避免连续多次点击支付
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            inputBtn.setEnabled(true);
                                                        }
                                                    }, 2000);
                                                    //milink
                                                    VoipStatisticUtils.addToMiLinkMonitor(RedPacketApi.createKey, 0);
                                                } else {
                                                    // Stays -1 when there is no response, and that value
                                                    // is then logged and reported.
                                                    int errorCode = -1;
                                                    if (response != null) {
                                                        errorCode = response.getRetCode();
                                                        // Each known server code gets its own toast. Codes
                                                        // not listed here show no toast but are still logged
                                                        // and reported.
                                                        switch (errorCode) {
                                                            case 10011:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip1, Toast
                                                                        .LENGTH_SHORT).show();
                                                                break;
                                                            case 10012:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip2, Toast
                                                                        .LENGTH_SHORT).show();
                                                                break;
                                                            case 10013:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip3, Toast
                                                                        .LENGTH_SHORT).show();
                                                                break;
                                                            case 10014:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip4, Toast
                                                                        .LENGTH_SHORT).show();
                                                                break;
                                                            case 10017:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip11, Toast
                                                                        .LENGTH_SHORT).show();
                                                                break;
                                                            case 10020:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip12, Toast
                                                                        .LENGTH_SHORT).show();
                                                                break;
                                                            case 10021:
                                                                Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip13, Toast
                                                                        .LENGTH_SHORT).show();
                                                            default:
                                                                break;
                                                        }
                                                    } else {
                                                        // A null response, whether from a failed call or an
                                                        // unknown type, gets the generic failure toast.
                                                        Toast.makeText(GlobalData.getApplication(), R.string.redbag_failed_tip5, Toast
                                                                .LENGTH_SHORT).show();
                                                    }
                                                    //失败后允许再次点击
                                                    inputBtn.setEnabled(true);
                                                    // The full-width spaces in this literal only
                                                    // separate the tag from the code in the log line.
                                                    MyLog.warn("RedbagPrepareActivity" +
                                                            "SEND_RED_BAG_FAILED" + "\u3000\u3000errorCode = " + errorCode);
                                                    // milink
                                                    VoipStatisticUtils.addToMiLinkMonitor(RedPacketApi.createKey, errorCode);
                                                }
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On an exception the loading dialog is dismissed and
                                            // the stack trace is printed; nothing else is changed.
                                            if (null != dialog && !isFinishing()) {
                                                dialog.dismiss();
                                            }
                                            throwable.printStackTrace();
                                        }
                                    });
                        } else {
                            // Without a network no request is made and the button's enabled state
                            // is left as it is.
                            ToastHelper2.showResId(R
                                    .string.network_unavailable);

                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mWebViewReceiver);
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.send_red_bag);
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a fast repeated tap so back is not handled twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboardDelayed(RedbagPrepareActivity.this);
                onBackPressed();
            }
        });

        titleBar.getRightImageBtn().setBackgroundResource(R.drawable.nav_more);
        titleBar.getRightImageBtn().setVisibility(View.VISIBLE);
        titleBar.getRightImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMoreDialog();
            }
        });

        verifyTipOfMoney = (MLTextView) findViewById(R.id.verify_tips_of_money);
        verifyTipOfCnt = (MLTextView) findViewById(R.id.verify_tips_of_cnt);


        inputMoney = (RedbagInputView) findViewById(R.id.input_money);
        // Tells each input view whether it holds the count (true) or the amount (false).
        inputMoney.setRedPackageCnt(false);
        inputCnt = (RedbagInputView) findViewById(R.id.input_cnt);
        inputCnt.setRedPackageCnt(true);

        packageContent = (EditText) findViewById(R.id.input3);
        // 红包祝福语字数限制为25个字数
        InputFilter[] filters = {new InputFilter.LengthFilter(25)};
        packageContent.setFilters(filters);
        packageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips newlines, including pasted ones, so the wish stays on one line. The
                // setText call runs this watcher again, but the new text has no newline, so the
                // work stops there.
                if (s.toString().contains("\n")) {
                    packageContent.setText(s.toString().replaceAll("\n", ""));
                    // Puts the cursor where it would have been without the removed newlines. For
                    // example, typing a newline at index 2 of "abcd" gives start 2, count 1 and
                    // before 0, so the position is 3; one character was removed, so the cursor
                    // ends at 2.
                    int cursorPos = start + count - before;
                    cursorPos -= (s.length() - packageContent.getText().length());
                    //光标位置不能小于0
                    if (cursorPos < 0) {
                        cursorPos = 0;
                    }

                    //删除换行符后，不能让光标超出EditText的长度
                    cursorPos = cursorPos > packageContent.getText().length() ?
                            packageContent.getText().length() : cursorPos;

                    packageContent.setSelection(cursorPos);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        modeTip = (MLTextView) findViewById(R.id.mode_tip);
        modeBtn = (MLTextView) findViewById(R.id.mode_btn);
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches between type 3 and type 2 and converts the amount so that the total
                // stays the same. The new setText runs afterTextChanged again, so the states are
                // re-checked under the new type's limits.
                if (redbagType == 3) {
                    modeTip.setText(R.string.redbag_mode_hint_random);
                    redbagType = 2;

                    inputMoney.setLeftText(R.string.redbag_total);
                    inputMoney.setLeftIconVisibility(View.VISIBLE);
                    modeBtn.setText(R.string.redbag_mode_txt_btn_identical);

                    if ((cashesState == STATE_NUMBERIC_LEGAL || cashesState == STATE_NUMBERIC_ILLEGAL) &&
                            (redbagsState == STATE_NUMBERIC_LEGAL || redbagsState == STATE_NUMBERIC_LEGAL &&
                                            redbags > 0)) {

                        // An amount of each packet becomes a total. For example, 1.50 with 4
                        // packets becomes 6.00.
                        cashes = cashes * redbags;
                        DecimalFormat df = new DecimalFormat("0.00");
                        inputMoney.setText(df.format(new BigDecimal(cashes)));
                    }

                } else if (redbagType == 2) {
                    modeTip.setText(R.string.redbag_mode_hint_identical);
                    redbagType = 3;

                    inputMoney.setLeftText(R.string.redbag_amount_each_muc);
                    inputMoney.setLeftIconVisibility(View.GONE);
                    modeBtn.setText(R.string.redbag_mode_txt_btn_random);

                    if ((cashesState == STATE_NUMBERIC_LEGAL || cashesState == STATE_NUMBERIC_ILLEGAL) &&
                            (redbagsState == STATE_NUMBERIC_LEGAL || redbagsState == STATE_NUMBERIC_LEGAL &&
                                            redbags > 0)) {

                        // A total becomes the amount of each packet. For example, 6.00 over 4
                        // gives 1.50, while 1.00 over 3 shows "0.33", which is what gets parsed
                        // next.
                        cashes = cashes / redbags;

                        DecimalFormat df = new DecimalFormat("0.00");
                        inputMoney.setText(df.format(new BigDecimal(cashes)));
                    }
                }

                // Moves the cursor to the end of the amount after its text may have been replaced.
                inputMoney.setSelectionTOLast();
            }
        });
        cntTip = (MLTextView) findViewById(R.id.cnt_tip);
        amountOfPackage = (TextView) findViewById(R.id.amount_of_package);
        inputBtn = (Button) findViewById(R.id.input_btn);
        // The button stays disabled until updateUI approves the input.
        inputBtn.setEnabled(false);

        inputMoney.setSelectionTOLast();
    }

    /**
     * 根据现有金额、数量、以及类型 更新UI显示及按钮状态
     */
    private boolean updateUI() {
        // Type 1 checks only the amount. The field turns red when the amount is illegal, and the
        // button is allowed only for a legal amount above zero, which means 0.01 to 200.
        if (redbagType == 1) { // 金额
            if (cashesState == STATE_NONNUMBERIC_LEGAL || cashesState == STATE_NUMBERIC_LEGAL) {
                inputMoney.setTextColor(getResources().getColor(R.color.black_90_transparent));
            } else {
                inputMoney.setTextColor(getResources().getColor(R.color.redbag_red));
            }

            if (cashesState == STATE_NUMBERIC_ILLEGAL || cashesState == STATE_NUMBERIC_LEGAL) {
                DecimalFormat df = new DecimalFormat("0.00");
                amountOfPackage.setText(df.format(new BigDecimal(cashes)));
            } else {
                amountOfPackage.setText("0.00");
            }

            // No tip is shown for a legal, empty or zero amount. An illegal amount of at least
            // 0.01 is over the limit and gets tip 1; anything smaller gets tip 4.
            if (cashesState != STATE_NUMBERIC_ILLEGAL || cashes == 0) {
                updateTips(0, TYPE_TIP_MONEY);
            } else if (cashes >= 0.01) {
                updateTips(R.string.redbag_verify_tips_1, TYPE_TIP_MONEY);
            } else {
                updateTips(R.string.redbag_verify_tips_4, TYPE_TIP_MONEY);
            }

            // Zero is a legal state but is rejected here by cashes > 0.
            return cashesState == STATE_NUMBERIC_LEGAL && cashes > 0;

        } else if (redbagType == 3) { // 固定 （数量*金额）
            if (redbagsState == STATE_NONNUMBERIC_LEGAL || redbagsState == STATE_NUMBERIC_LEGAL) {
                inputCnt.setTextColor(getResources().getColor(R.color.black_90_transparent));
            } else {
                inputCnt.setTextColor(getResources().getColor(R.color.redbag_red));
            }

            if (cashesState == STATE_NONNUMBERIC_LEGAL || cashesState == STATE_NUMBERIC_LEGAL) {
                inputMoney.setTextColor(getResources().getColor(R.color.black_90_transparent));
            } else {
                inputMoney.setTextColor(getResources().getColor(R.color.redbag_red));
            }

            // A count error is shown before any amount tip: tip 2 when the count is over 100, and
            // tip 3 when it is 0.
            if (redbagsState == STATE_NUMBERIC_ILLEGAL) { // 错误优先显示
                if (redbags > 0) {
                    updateTips(R.string.redbag_verify_tips_2, TYPE_TIP_CNT);
                } else {//红包个数为0
                    updateTips(R.string.redbag_verify_tips_3, TYPE_TIP_CNT);
                }
            } else {
                if (cashesState == STATE_NUMBERIC_ILLEGAL && cashes != 0) {
                    if (cashes >= 0.01) {
                        updateTips(R.string.redbag_verify_tips_1, TYPE_TIP_MONEY);
                    } else {
                        updateTips(R.string.redbag_verify_tips_4, TYPE_TIP_MONEY);
                    }
                } else {
                    updateTips(0, TYPE_TIP_MONEY);
                }
            }

            // The total is shown even when the values are out of range, so the user can see it.
            // For example, 250 each × 2 shows 500.00.
            if ((cashesState == STATE_NUMBERIC_ILLEGAL || cashesState == STATE_NUMBERIC_LEGAL) &&
                    (redbagsState == STATE_NUMBERIC_ILLEGAL || redbagsState == STATE_NUMBERIC_LEGAL)) {
                DecimalFormat df = new DecimalFormat("0.00");
                amountOfPackage.setText(df.format(new BigDecimal(cashes * redbags)));
            } else {
                amountOfPackage.setText("0.00");
            }

            // The button needs a legal amount and count, an amount above zero, and a total of at
            // most 5000. For example, 200 × 30 = 6000 fails, shows tip 5 and turns both fields
            // red.
            if (cashesState == STATE_NUMBERIC_LEGAL && redbagsState == STATE_NUMBERIC_LEGAL &&
                    cashes > 0 && cashes * redbags <= 5000) {
                return true;
            } else {//不是错误态的，给用户提示字段总额超额了
                if (cashesState == STATE_NUMBERIC_LEGAL && redbagsState == STATE_NUMBERIC_LEGAL &&
                        cashes > 0 && cashes * redbags > 5000) {
                    updateTips(R.string.redbag_verify_tips_5, TYPE_TIP_MONEY);
                    inputCnt.setTextColor(getResources().getColor(R.color.redbag_red));
                    inputMoney.setTextColor(getResources().getColor(R.color.redbag_red));
                }
            }
        } else if (redbagType == 2) { // 金额
            if (redbagsState == STATE_NONNUMBERIC_LEGAL || redbagsState == STATE_NUMBERIC_LEGAL) {
                inputCnt.setTextColor(getResources().getColor(R.color.black_90_transparent));
            } else {
                inputCnt.setTextColor(getResources().getColor(R.color.redbag_red));
            }

            if (cashesState == STATE_NONNUMBERIC_LEGAL || cashesState == STATE_NUMBERIC_LEGAL) {
                inputMoney.setTextColor(getResources().getColor(R.color.black_90_transparent));
            } else {
                inputMoney.setTextColor(getResources().getColor(R.color.redbag_red));
            }

            // Same tip order as type 3, except that an amount over the limit here shows tip 5
            // rather than tip 1.
            if (redbagsState == STATE_NUMBERIC_ILLEGAL) {
                if (redbags > 0) {
                    updateTips(R.string.redbag_verify_tips_2, TYPE_TIP_CNT);
                } else {
                    updateTips(R.string.redbag_verify_tips_3, TYPE_TIP_CNT);
                }
            } else {
                if (cashesState == STATE_NUMBERIC_ILLEGAL && cashes != 0) {
                    if (cashes >= 0.01) {
                        updateTips(R.string.redbag_verify_tips_5, TYPE_TIP_MONEY);
                    } else {
                        updateTips(R.string.redbag_verify_tips_4, TYPE_TIP_MONEY);
                    }
                } else {
                    updateTips(0, TYPE_TIP_MONEY);
                }
            }

            // In this type the amount already is the total, so it is shown without multiplying.
            if (cashesState == STATE_NUMBERIC_ILLEGAL || cashesState == STATE_NUMBERIC_LEGAL) {
                DecimalFormat df = new DecimalFormat("0.00");
                amountOfPackage.setText(df.format(new BigDecimal(cashes)));
            } else {
                amountOfPackage.setText("0.00");
            }

            // Both values being legal still does not make the split valid, so the average amount
            // of each packet is checked against 0.01 and 200.
            if (redbagsState == STATE_NUMBERIC_LEGAL && cashesState == STATE_NUMBERIC_LEGAL && cashes > 0) {
                // The small tolerance stops floating-point error from rejecting an exact split
                // such as 1.00 / 100, while 0.05 / 10 = 0.005 still fails with tip 4.
                if (cashes / redbags - 0.01 < -0.000001) {
                    updateTips(R.string.redbag_verify_tips_4, TYPE_TIP_CNT);
                    inputCnt.setTextColor(getResources().getColor(R.color.redbag_red));
                    inputMoney.setTextColor(getResources().getColor(R.color.redbag_red));
                } else if (cashes / redbags > 200) {// 平均每个红包金额超出上限
                    updateTips(R.string.redbag_verify_tips_1, TYPE_TIP_MONEY);
                    inputCnt.setTextColor(getResources().getColor(R.color.redbag_red));
                    inputMoney.setTextColor(getResources().getColor(R.color.redbag_red));
                } else {
                    return true;
                }
            }
        }
        // Every path that does not return true earlier ends here, including any type other than 1,
        // 2 or 3.
        return false;
    }

    /**
     * At most one tip view is visible at a time: a positive string id shows the chosen view and
     * hides the other, and 0 hides both.
     */
    private void updateTips(int strId, int type) {
        if (strId > 0) {
            if (type == TYPE_TIP_CNT) {
                verifyTipOfCnt.setVisibility(View.VISIBLE);
                verifyTipOfMoney.setVisibility(View.GONE);
                verifyTipOfCnt.setText(strId);
            } else {
                verifyTipOfCnt.setVisibility(View.GONE);
                verifyTipOfMoney.setVisibility(View.VISIBLE);
                verifyTipOfMoney.setText(strId);
            }
        } else {
            verifyTipOfCnt.setVisibility(View.GONE);
            verifyTipOfMoney.setVisibility(View.GONE);
        }
    }

    // 输入金额的检测
    private int getCashesState(String text) {
        // Besides returning the state, this stores the parsed number in cashes whenever the text
        // is numeric. The limit depends on redbagType at the time of the call.
        int state = STATE_NONNUMBERIC_LEGAL;

        if (TextUtils.isEmpty(text)) { // 为空
            state = STATE_NONNUMBERIC_LEGAL;
        } else {
            // Accepts an optional plus sign, digits, and an optional dot with optional digits, so
            // "12", "+12", "12." and "12.5" pass, while ".5", "-1" and "1.2.3" do not.
            if (!text.matches("^[+]?(([0-9]+)(([.]([0-9]+))?|([.])?))$")) { // 不是数字
                state = STATE_NONNUMBERIC_ILLEGAL;
            } else {
                // 单聊红包和固定金额红包最大为200，拼手气红包最大为5000
                double maxCashes = (redbagType == 1 ||
                        redbagType == 3) ? 200 : 5000;

                text = text.replace("+", "");//去掉加号
                // Appending a zero keeps a trailing dot parseable. For example, "12." becomes
                // "12.0", and "0.1" becomes "0.10" with the same value.
                text = text.contains(".") ? text + 0 : text;//0.1实际上是0.10
                cashes = Double.parseDouble(text);

                // Zero is left legal here. Anything between zero and 0.01, or above the type's
                // maximum, is numeric but illegal.
                if ((cashes < 0.01 && cashes != 0) || cashes > maxCashes) {
                    state = STATE_NUMBERIC_ILLEGAL;
                } else {
                    state = STATE_NUMBERIC_LEGAL;
                }
            }
        }

        return state;
    }

    // 输入数量的检测
    private int getRedbagsState(String text) {
        int state = STATE_NONNUMBERIC_LEGAL;

        if (TextUtils.isEmpty(text)) { // 为空
            state = STATE_NONNUMBERIC_LEGAL;
        } else {
            // Only digits are allowed. Empty text was already handled above, so the star never
            // matches an empty string at this point.
            if (!text.matches("^[0-9]*$")) { // 不是数字
                state = STATE_NONNUMBERIC_ILLEGAL;
            } else {
                // The input is limited to three characters, so the value fits an int. For example,
                // 0 and 101 are numeric but illegal.
                redbags = Integer.parseInt(text);

                if (redbags > 0 && redbags <= 100) {//个数大于0且不超过100
                    state = STATE_NUMBERIC_LEGAL;
                } else {//个数为0或超过100时，输入框有error提示
                    state = STATE_NUMBERIC_ILLEGAL;
                }
            }
        }

        return state;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are re-checked whatever input changed, because in types 2 and 3 a change in
        // the count alters the total and average checks on the amount.
        switch (redbagType) {
            case 1:
                cashesState = getCashesState(inputMoney.getText().toString());
                break;
            case 2:
                redbagsState = getRedbagsState(inputCnt.getText().toString());
                cashesState = getCashesState(inputMoney.getText().toString());
                break;
            case 3:
                redbagsState = getRedbagsState(inputCnt.getText().toString());
                cashesState = getCashesState(inputMoney.getText().toString());
                break;
        }

        // The button follows the latest check on every edit, so any invalid change disables it
        // again.
        inputBtn.setEnabled(updateUI());
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while payment is being checked, so the activity stays alive to send the
        // packet once payment is confirmed.
        if (mIsCheckRedPacketPayStatus) {
            Toast.makeText(GlobalData
                    .getApplication(), R.string.redbag_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        KeyboardUtils.hideKeyboardDelayed(RedbagPrepareActivity.this);
        super.onBackPressed();
    }

    /**
     * Polls the payment status of redbagId on an IO thread and acts on the last result on the main
     * thread. It expects redbagId to have been set by a successful create.
     */
    final void checkRedPacketPayStatus(final boolean isShowTips) {
        // The loading dialog appears only when the callback asked for tips, and the user can
        // cancel it.
        if (!isFinishing() && isShowTips) {
            dialog = LoadingDialog.showLoading(RedbagPrepareActivity.this, getString(R.string.redbag_loading));
            dialog.setCancelable(true);
        }

        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int result = 0;

                // Up to four checks, waiting 0, 2, 4 and 6 seconds before each one, which is at
                // most 12 seconds of sleep in total.
                for (int i = 0; i < 4; i += 1) {
                    int delay = i * 2;
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    result = RedPacketApi.checkPaymentStatus(redbagId);
                    MyLog.verbose("RedbagPrepareActivity i=" + i + " checkRedPacketPayStatus= " + result);
                    // Polling stops early on 2 or 0. Any other result is retried, and after four
                    // tries the last result is returned.
                    if (result == 2 || result == 0) {
                        break;
                    }
                }

                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread()).compose(bindUntilEvent()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (null != dialog && !isFinishing() && isShowTips) {
                            dialog.dismiss();
                        }

                        switch (result) {
                            case 2:
                                // The activity is finished first. The code below still runs in
                                // this callback and uses the stored id and message.
                                finish();
                                if (!clickToSendMode) {
                                    // The thread type comes from the processor singleton at this
                                    // moment and is passed with the target and data holder from
                                    // the intent.
                                    int threadType = ChatMessageAndThreadProcessor.getInstance().threadType;
                                    preparePresenter.sendRedPackageMessage(redbagId, redbagMsg, targetPair, threadType, mDataHolder);
                                    // Reports one statistics event for the packet type. Any type
                                    // other than 1 or 2 is reported as the ordinary envelope
                                    // event.
                                    if (redbagType == 1) {
                                        ProtoRequestSender.reportEvent("", "single_chat_send_red_envelope");
                                    } else if (redbagType == 2) {
                                        ProtoRequestSender.reportEvent("", "send_lucky_red_envelope");
                                    } else {
                                        ProtoRequestSender.reportEvent("", "send_ordinary_red_envelope");
                                    }
                                } else {
                                    // In click-to-send mode nothing is sent from here. Instead the
                                    // id and message are handed to RedbagOpenOrSendActivity.
                                    Intent intent = new Intent(RedbagPrepareActivity.this, RedbagOpenOrSendActivity.class);
                                    intent.putExtra("extra_redbag", new RedBagInfo(redbagId, redbagMsg));
                                    startActivity(intent);
                                }

                                //milink
                                VoipStatisticUtils.addToMiLinkMonitor(RedPacketApi.sendKey, 0);
                                // Returns early, so the flag reset and second finish below apply
                                // only to results other than 2.
                                return;
                            case 1:
                            case 0:
                                // Results 1 and 0 count as failure and show a toast only when tips
                                // were requested. Any other value skips the switch body.
                                if (isShowTips) {
                                    Toast.makeText(GlobalData
                                            .getApplication(), R.string.redbag_failed_tip8, Toast
                                            .LENGTH_SHORT).show();
                                }

                                MyLog.warn("RedbagPrepareActivity" +
                                        "CHECK_PAY_STATUS_FAILURE" + "\u3000\u3000errorCode = " + result);
                                //milink
                                VoipStatisticUtils.addToMiLinkMonitor(RedPacketApi.sendKey, result);
                                break;
                        }

                        // Clears the guard and then closes the activity, so any result other than
                        // 2 also ends the screen.
                        mIsCheckRedPacketPayStatus = false;

                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != dialog && !isFinishing() && isShowTips) {
                            dialog.dismiss();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    // 点击右上角更多按钮弹出框
    final void popupMoreDialog() {
        // Built on the first tap and reused afterwards, so the item labels are read only once.
        if (topBarMoreDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(RedbagPrepareActivity.this);

            builder.setItems(new String[]{GlobalData.getApplication().getResources().getString(R.string.red_packet_history),
                            GlobalData.getApplication().getResources().getString(R.string.red_packet_q_a),
                            GlobalData.getApplication().getResources().getString(R.string.cancel)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 opens the packet history and index 1 the Q&A. The cancel
                            // item at index 2 has no action here.
                            if (which == 0) {
                                if (PacketSender.getInstance().isConnected()) {
                                    Intent intent = new Intent(RedbagPrepareActivity.this, RedPackageHistoryActivity.class);
                                    intent.putExtra("extra_show_mode", 2);
                                    startActivity(intent);
                                } else {
                                    // Without a connection, a network tip is shown after a 2000 ms
                                    // delay instead of opening the page.
                                    ToastHelper2.showResIdDelayed(com.evteria.live.communication.R.string.voip_network_no_tip, 2000);
                                }
                            } else if (which == 1) {
                                if (PacketSender.getInstance().isConnected()) {
                                    onClickQA();
                                } else {
                                    ToastHelper2.showResIdDelayed(com.evteria.live.communication.R.string.voip_network_no_tip, 2000);
                                }
                            }
                        }
                    });

            topBarMoreDialog = builder.create();
        }

        topBarMoreDialog.show();
    }

    // 红包问答
    final void onClickQA() {
        // Fetches the Q&A URL on an IO thread and opens it in the web view only when it is
        // non-empty; errors are only printed.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return RedPacketApi.getUsualQuestionUrl();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread()).compose(bindUntilEvent()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(RedbagPrepareActivity.this, WebViewActivity.class);
                            intent.putExtra("extra_url", url);
                            startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
