/*
 * A screen for typing a greeting of up to 50 characters and sending it to another user, with the
 * target user, source feed and profile details passed in as intent extras by openActivity.
 * onCreate sets up a text watcher that updates a character counter and enables Send only for
 * non-blank text. The Send button drops fast repeat taps, checks the network, hides the keyboard
 * and calls sendGreet. sendGreet reads the extras and calls NearbyFeedApi.greet on an IO thread,
 * then on the main thread turns the response code into a toast, and finishes the screen only on
 * success.
 */
package com.xiaomi.channel.nearby.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.nearby.NearbyFeedApi;
import com.xiaomi.channel.proto.NearbyFeeds.GreetRsp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GreetActivity extends BaseActivity {

    /**
     * Cap enforced by the LengthFilter set in onCreate and shown as the denominator of the
     * counter.
     */
    private static final int MAX_TEXT = 50;
    /**
     * Response codes that sendGreet accepts as a successful send, alongside code 0.
     */
    private static final int ERROR_CODE_FOLLOW_BLOCKING = 7506;
    private static final int ERROR_CODE_FOLLOW_BLOCKED = 7518;
    private static final int ERROR_CODE_BOTH_FOLLOWED = 7519;
    private static final int ERROR_CODE_BECOME_FRIEND = 7520;
    /**
     * Response code that gets its own feed-invalid toast; the screen stays open.
     */
    private static final int ERROR_CODE_FEED_INVALID = 7522;


    public static final String KEY_UID = "";
    /**
     * Extra keys written by openActivity and read back in sendGreet, so both sides must use the
     * same constants.
     */
    public static final String KEY_FEED_ID = "key_feed_id";
    public static final String KEY_AGE = "key_age";
    public static final String KEY_GENDER = "key_gender";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_FEED_CONTENT = "key_feed_content";

    TextView mInputTips;
    EditText mInputEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet);

        mInputTips = (TextView) findViewById(com.base.common.R.id.tv_common_tips);

        final BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        final GreetActivity activity = this;
        mInputEt = (EditText) findViewById(R.id.et_common_large);
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the untrimmed length, while the enable check below trims. For
                // example, "hi  " shows 4/50 and enables Send, but "   " shows 3/50 and keeps Send
                // disabled.
                int length = mInputEt.getText().toString().length();
                mInputTips.setText(length + "/" + MAX_TEXT);

                if (TextUtils.isEmpty(mInputEt.getText().toString().trim())) {
                    titleBar.getRightTextBtn().setEnabled(false);
                    titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_black_tran_30));
                } else {
                    titleBar.getRightTextBtn().setEnabled(true);
                    titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
                }
            }
        });

        // Input longer than MAX_TEXT is cut by the filter, so the counter cannot go past 50/50.
        mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT)});

        titleBar.getBackBtn().setText(R.string.nearby_greet);
        // Send starts disabled because the watcher only runs after the first edit, and the field
        // starts empty.
        titleBar.getRightTextBtn().setEnabled(false);
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_black_tran_30));
        titleBar.getBackBtn().setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(activity, mInputEt);
            KeyboardUtils.hideKeyboardDelayed(activity);
            activity.finish();
        });

        titleBar.getRightTextBtn().setText(R.string.send);
        titleBar.getRightTextBtn().setOnClickListener(v -> {
            // A tap that ClickUtils reports as a fast click returns before any network check or
            // send.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!PacketSender.getInstance().isNetworkAvailable()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            // Only the trimmed text is sent, so leading and trailing spaces never reach the
            // server.
            final String greetStr = mInputEt.getText().toString().trim();
            KeyboardUtils.hideKeyboard(activity, mInputEt);
            KeyboardUtils.hideKeyboardDelayed(activity);

            sendGreet(greetStr);
        });
    }

    private void sendGreet(final String greetStr) {
        Observable.create((Subscriber<? super GreetRsp> subscriber) -> {
            // The extras are read inside the observable, which runs on the IO thread. Missing
            // extras fall back to uid 0, age 0, gender true and null strings.
            long targetUid = getIntent().getLongExtra(KEY_UID, 0);
            String srcFeedId = getIntent().getStringExtra(KEY_FEED_ID);
            String name = getIntent().getStringExtra(KEY_NAME);
            int age = getIntent().getIntExtra(KEY_AGE, 0);
            boolean gender = getIntent().getBooleanExtra(KEY_GENDER, true);
            String feedContent = getIntent().getStringExtra(KEY_FEED_CONTENT);

            // Blocking network call; its result, which may be null, is emitted once and then the
            // stream completes.
            GreetRsp greetRsp = NearbyFeedApi.greet(UserInfoManager2.getInstance().getUid(), targetUid,
                    greetStr, srcFeedId, name, age, gender, feedContent);
            subscriber.onNext(greetRsp);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((GreetRsp greetRsp) -> {
                    // Success codes show the success toast and close the screen. A null response
                    // or any unlisted code falls through to the generic failure toast, and the
                    // user stays on the screen with their text.
                    if (greetRsp != null && (greetRsp.code == 0 || greetRsp.code == ERROR_CODE_FOLLOW_BLOCKING ||
                            greetRsp.code == ERROR_CODE_FOLLOW_BLOCKED || greetRsp.code == ERROR_CODE_BOTH_FOLLOWED ||
                            greetRsp.code == ERROR_CODE_BECOME_FRIEND)) {
                        ToastHelper2.showResId(R.string.send_success);
                        finish();
                    } else if (greetRsp != null && greetRsp.code == ERROR_CODE_FEED_INVALID) {
                        ToastHelper2.showResId(R.string.feed_invalid_tip);
                    } else {
                        ToastHelper2.showResId(R.string.send_failed);
                    }
                }, (Throwable throwable) -> {
                    // Exceptions thrown by the greet call arrive here instead of in the success
                    // handler. They are shown as a failed send and logged.
                    ToastHelper2.showResId(R.string.send_failed);
                    MyLog.warn(throwable.getMessage());
                });
    }


    /**
     * Stores each argument under its matching key constant, for sendGreet to read back.
     */
    public static void openActivity(Context context, long targetUid, String srcFeedId, String name, int age, boolean gender, String feedContent) {
        Intent intent = new Intent(context, GreetActivity.class);
        intent.putExtra(KEY_UID, targetUid);
        intent.putExtra(KEY_FEED_ID, srcFeedId);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_AGE, age);
        intent.putExtra(KEY_GENDER, gender);
        intent.putExtra(KEY_FEED_CONTENT, feedContent);
        context.startActivity(intent);
    }

}
