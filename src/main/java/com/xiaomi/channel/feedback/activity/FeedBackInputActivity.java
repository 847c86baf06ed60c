package com.xiaomi.channel.feedback.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.feedback.FeedBackActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Input screen of one feedback category, opened by FeedBackActivity and FeedBackMoreActivity with the
 * extras extra_problem_type ({@link Problem}), extra_title_text, extra_hint_text and extra_is_checked
 * (whether the log files go with the report). Sending goes through the feedback upload of
 * {@link FeedBackActivity} (the main screen's feedback page).
 */
public class FeedBackInputActivity extends BaseAppActivity implements View.OnClickListener {
    private static final String TAG = "FeedBackInputActivity";

    public static final String EXTRA_PROBLEM_TYPE = "extra_problem_type";
    public static final String EXTRA_TITLE_TEXT = "extra_title_text";
    public static final String EXTRA_HINT_TEXT = "extra_hint_text";
    public static final String EXTRA_IS_CHECKED = "extra_is_checked";

    private static final int MAX_INPUT_LENGTH = 500;
    /**
     * 用户提交的反馈
     */
    private static final int FROM_USER = 1;
    /**
     * Where the system writes the stack traces of the last ANR.
     */
    private static final String ANR_TRACES_FILE = "/data/anr/traces.txt";
    private static final String ANR_COPY_NAME = "anr_traces.txt";

    /**
     * The feedback categories of the two category screens.
     */
    public enum Problem {
        NetPro, AccountPro, VideoCall, CardPro, RedpacketPro, WallPro, MiGroupPro, SuggestionPro,
        VideoPlay, TalkPro, ExpressionPro, VotePro, MusicPro, XiaoicePro, MallPro, GiftPro, NearbyPro, BbsPro, OtherPro
    }

    private Problem mProblem;
    private boolean mSendLog;
    private EditText mInputEt;
    private TextView mSubmitBtn;
    private boolean mSubmitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mProblem = (Problem) getIntent().getSerializableExtra(EXTRA_PROBLEM_TYPE);
        mSendLog = getIntent().getBooleanExtra(EXTRA_IS_CHECKED, true);

        BackTitleBar titleBar = $(R.id.title_bar);
        String title = getIntent().getStringExtra(EXTRA_TITLE_TEXT);
        if (TextUtils.isEmpty(title)) {
            titleBar.getBackBtn().setText(R.string.feedback_title);
        } else {
            titleBar.getBackBtn().setText(title);
        }
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        mInputEt = $(R.id.feedback_input_et);
        String hint = getIntent().getStringExtra(EXTRA_HINT_TEXT);
        if (TextUtils.isEmpty(hint)) {
            mInputEt.setHint(R.string.report_input_default_hint);
        } else {
            mInputEt.setHint(hint);
        }
        // This screen sends text (and the logs) only; no pictures are added here.
        $(R.id.feedback_add_image).setVisibility(View.GONE);
        mSubmitBtn = $(R.id.feedback_submit_btn);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.feedback_submit_btn) {
            submit();
        }
    }

    private void submit() {
        final String text = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastHelper2.showResId(R.string.input_empty);
            return;
        }
        if (text.length() > MAX_INPUT_LENGTH) {
            ToastHelper2.showResId(R.string.msg_text_size_limit);
            return;
        }
        if (mSubmitting) {
            return;
        }
        mSubmitting = true;
        mSubmitBtn.setEnabled(false);
        final String description = mProblem == null ? text : "[" + mProblem.name() + "] " + text;
        final boolean sendLog = mSendLog;
        Observable.fromCallable(() -> {
            if (sendLog) {
                copyAnrToLogDir(new File(FeedBackActivity.LOG_DIR));
                // Makes the log package that uploadLogFile sends along.
                if (FeedBackActivity.zipUploadFile(null, FROM_USER) == null) {
                    return false;
                }
            }
            final boolean[] result = new boolean[1];
            FeedBackActivity.uploadLogFile("", description, new FeedBackActivity.ResultTask(result));
            return result[0];
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent())
                .subscribe(success -> {
                    mSubmitting = false;
                    mSubmitBtn.setEnabled(true);
                    if (success) {
                        ToastHelper2.showResId(R.string.send_success);
                        finish();
                    } else {
                        ToastHelper2.showResId(R.string.send_failed);
                    }
                }, throwable -> {
                    MyLog.warnWithTag(TAG, "submit error " + throwable);
                    mSubmitting = false;
                    mSubmitBtn.setEnabled(true);
                    ToastHelper2.showResId(R.string.send_failed);
                });
    }

    /**
     * Copies the system's ANR traces, where readable, into the log folder logDirRoot on the external
     * storage, so that they are packed with the log files.
     *
     * @param logDirRoot the log folder, relative to the external storage root
     */
    public static void copyAnrToMiliaoLogs(String logDirRoot) {
        copyAnrToLogDir(new File(Environment.getExternalStorageDirectory(), logDirRoot));
    }

    private static void copyAnrToLogDir(File logDir) {
        File traces = new File(ANR_TRACES_FILE);
        if (!traces.isFile() || !traces.canRead()) {
            return;
        }
        if (!logDir.exists() && !logDir.mkdirs()) {
            MyLog.warnWithTag(TAG, "can not create " + logDir);
            return;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(traces);
             OutputStream out = new FileOutputStream(new File(logDir, ANR_COPY_NAME), false)) {
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            MyLog.warnWithTag(TAG, "copyAnrToMiliaoLogs " + e);
        }
    }
}
