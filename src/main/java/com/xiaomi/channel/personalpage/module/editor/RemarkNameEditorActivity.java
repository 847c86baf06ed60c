/*
 * Lets the user set or clear a remark name for one other user, identified by the uuid and display
 * name passed in the launching Intent. On creation the field is pre-filled with the current remark
 * or the nickname, and that starting text is kept in the field's tag. The save button checks for
 * fast repeated taps and a live connection, then remarkName either closes the page when nothing
 * changed or sends the update and closes on success. Input is capped at 20 characters, with a live
 * counter beside the field.
 */
package com.xiaomi.channel.personalpage.module.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 好友备注修改页
 */

public class RemarkNameEditorActivity extends BaseAppActivity {
    /**
     * Intent extra keys written by openActivity; initData reads the same literal strings, so the
     * constants and those literals must stay equal.
     */
    public static final String USER_NAME = "u_name";
    public static final String USER_ID = "uuid";
    private TextWatcher mEtWatcher;
    EditText mNoteName;
    TextView mInputTips;
    private BackTitleBar mBackTitleBar;
    private String mNickName; // 用户昵称
    private String mNewRemark; // 新备注
    private long mUuid; // 用户的uuid
    private boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData writes into the field.
        setContentView(R.layout.activity_notename_edit);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // Without the extra the uuid defaults to -1, which is still passed to the remark
            // lookup.
            mUuid = getIntent().getLongExtra("uuid", -1);
            mNickName = getIntent().getStringExtra("u_name");
        }
        String remarkName = RemarkNameManager.getInstance().getRemarkNameOrNick(mUuid, mNickName);
        mNoteName.setText(remarkName);
        // The tag keeps the pre-filled text so remarkName can tell whether anything was edited.
        mNoteName.setTag(remarkName);
        mNoteName.setSelection(mNoteName.getText().length());
    }

    private void initView() {
        mNoteName = (EditText) findViewById(R.id.et_note_name);
        mBackTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mInputTips = (TextView) findViewById(R.id.et_note_tips);
        // 最大可输入20字
        mNoteName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mBackTitleBar.getBackBtn().setText(GlobalData.getApplication().getString(R.string.note_name));
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackTitleBar.getRightTextBtn().setText(GlobalData.getApplication().getString(R.string.save));
        mBackTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside ClickUtils' fast-click window are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When offline, a warning toast is shown and no request is made.
                if (!PacketSender.getInstance().isConnected()) {
                    ToastHelper2.showResId(R.string.network_offline_warning);
                    return;
                }
                remarkName();
            }
        });

        mEtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against the 20-character cap, e.g. seven characters
                // give "7/20"; the setText in initData also triggers this watcher, so the counter
                // starts at the pre-filled length.
                int length = mNoteName.getText().toString().length();
                mInputTips.setText(length + "/20");
            }
        };
        mNoteName.addTextChangedListener(mEtWatcher);
    }


    @Override
    public void destroy() {
        super.destroy();
        // Detaches the watcher and hides the soft keyboard as the page goes away.
        mNoteName.removeTextChangedListener(mEtWatcher);
        KeyboardUtils.hideKeyboard(this, mNoteName);
    }

    /**
     * 修改好友备注名字
     */
    final void remarkName() {
        // isSaving blocks a second request while one is in flight; it is reset when a
        // response or an error arrives, so a later save can be tried again.
        if (isSaving) return;
        // Whitespace is trimmed before comparing, so an original "Tom" edited to "Tom " counts as
        // unchanged and the page just closes without a request.
        mNewRemark = mNoteName.getText().toString().trim();
        if (mNewRemark.equals(mNoteName.getTag())) {
            finish();
        } else {
            isSaving = true;
            // bindUntilEvent ties the request to this activity's lifecycle, and results are
            // observed on the main thread because they show toasts and call finish.
            RemarkNameManager.getInstance().updateRemarkName(mUuid, mNewRemark)
                    .compose(bindUntilEvent())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        isSaving = false;
                        // A null response or nonzero ret keeps the page open with a failure toast;
                        // a successful empty remark is reported as removed rather than saved.
                        if (response != null && response.ret == 0) {
                            if (TextUtils.isEmpty(mNewRemark)) {
                                ToastHelper2.showResId(R.string.remark_name_removed);
                                finish();
                            } else {
                                ToastHelper2.showResId(R.string.remark_name_saved);
                                finish();
                            }
                        } else {
                            ToastHelper2.showResId(R.string.remark_name_change_faild);
                        }
                    }, throwable -> {
                        MyLog.e(TAG, throwable.getMessage());
                        isSaving = false;
                        ToastHelper2.showResId(R.string.remark_name_change_faild);
                    });
        }

    }

    /**
     * Starts this activity with the uuid and name extras that initData reads.
     */
    public static void openActivity(Context context, long uuid, String name) {
        Intent intent = new Intent(context, RemarkNameEditorActivity.class);
        intent.putExtra(USER_ID, uuid);
        intent.putExtra(USER_NAME, name);
        context.startActivity(intent);
    }
}
