package com.xiaomi.channel.newreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

/**
 * 举报页：选择一个举报原因，可填写补充说明，提交给服务器
 * Bundle: title 标题, report_type 举报对象类型, target_id 被举报的用户, roof 来源（可无）
 */
public class NewReportActivity extends BaseAppActivity implements NewReportPresenter.OnSendReportListener {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_REPORT_TYPE = "report_type";
    public static final String EXTRA_TARGET_ID = "target_id";
    public static final String EXTRA_ROOF = "roof";

    /**
     * 举报原因，按顺序对应 cause 1..n
     */
    private static final int[] REASONS = {
            R.string.report_porn,
            R.string.report_spam,
            R.string.report_unharmonious,
            R.string.report_fake_data,
            R.string.report_others
    };

    private static final int MAX_INPUT_LENGTH = 200;

    private RadioGroup mReasonGroup;
    private EditText mInputEt;
    private TextView mSubmitBtn;

    private int mReportType;
    private long mTargetId;
    private String mRoof;
    private int mCause;

    private NewReportPresenter mPresenter;

    public static void openActivity(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewReportActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mReportType = intent.getIntExtra(EXTRA_REPORT_TYPE, 0);
        mTargetId = intent.getLongExtra(EXTRA_TARGET_ID, 0);
        mRoof = intent.getStringExtra(EXTRA_ROOF);
        if (mTargetId <= 0) {
            ToastHelper2.showResId(R.string.report_fail);
            finish();
            return;
        }
        setContentView(R.layout.activity_new_report);

        BackTitleBar titleBar = $(R.id.title_bar);
        String title = intent.getStringExtra(EXTRA_TITLE);
        titleBar.getBackBtn().setText(TextUtils.isEmpty(title) ? getString(R.string.report) : title);
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        mReasonGroup = $(R.id.report_reason_group);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(REASONS[i]);
            mReasonGroup.addView(button);
        }
        mReasonGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mCause = checkedId;
            mSubmitBtn.setEnabled(true);
        });

        mInputEt = $(R.id.report_input_et);
        mInputEt.setHint(R.string.report_input_default_hint);

        mSubmitBtn = $(R.id.report_btn);
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setOnClickListener(this::onSubmitClick);

        mPresenter = new NewReportPresenter(this);
        addPresent(mPresenter);
    }

    private void onSubmitClick(View v) {
        if (mCause <= 0) {
            ToastHelper2.showResId(R.string.report_reason);
            return;
        }
        String remark = mInputEt.getText().toString().trim();
        if (remark.length() > MAX_INPUT_LENGTH) {
            ToastHelper2.showResId(R.string.msg_text_size_limit);
            return;
        }
        mPresenter.sendReport(mTargetId, mReportType, mCause, mRoof, remark);
    }

    @Override
    public void OnSendReportSuccess() {
        finish();
    }
}
