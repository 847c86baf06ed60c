/*
 * Lets the logged-in user set a first password, or change an existing one when the account manager
 * reports one. onCreate binds the views, builds the presenter in initData and calls switchPwdView
 * to show either the single set field or the old/new pair. That method also attaches the watcher
 * that makes the OK button clickable only when the visible fields are non-empty. A click passes
 * the field contents to the presenter, which answers through the ISetPassword callbacks by
 * finishing the screen or showing a toast. destroy releases the presenter and detaches whichever
 * watcher hasPwd says was attached.
 */
package com.xiaomi.channel.main.myinfo.setpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.base.global.GlobalContext;
import com.base.event.EventBusUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.common.PasswordEditText;

public class MyInfoSetPasswordActivity extends BaseAppActivity implements ISetPassword {
    private BackTitleBar mBackTitleBar;
    private TextView mAccount;
    PasswordEditText mSetPET;
    PasswordEditText mOldPET;
    PasswordEditText mNewPET;
    private View mSetLine;
    private View mOldLine;
    private View mNewLine;

    TextView mOkBtn;
    /**
     * Chosen once by switchPwdView. The click handler reads it to pick which fields to send, and
     * destroy reads it to pick which watchers to remove.
     */
    boolean hasPwd = false;

    /**
     * Stays null when the account id is 0, and every click is then ignored.
     */
    MyInfoSetPasswordPresenter mSetPwdPresenter;
    long mUuid;
    /**
     * Holds the values read from the fields at the moment OK is clicked.
     */
    String setPwd;
    String oldPwd;
    String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_set_password);

        mBackTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mAccount = (TextView) findViewById(R.id.tv_set_account_id);

        mSetPET = (PasswordEditText) findViewById(R.id.pet_set);
        mOldPET = (PasswordEditText) findViewById(R.id.pet_old);
        mNewPET = (PasswordEditText) findViewById(R.id.pet_new);

        mSetLine = findViewById(R.id.view_line_set);
        mOldLine = findViewById(R.id.view_line_old);
        mNewLine = findViewById(R.id.view_line_new);

        mOkBtn = (TextView) findViewById(R.id.tv_pwd_ok);

        mSetPET.setPwdTitle(GlobalContext.getContext().getString(R.string.setting_pwd));
        mOldPET.setPwdTitle(GlobalContext.getContext().getString(R.string.miliao_change_old_pwd));
        mNewPET.setPwdTitle(GlobalContext.getContext().getString(R.string.miliao_change_new_pwd));

        initTitleBar();
        initData();

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a presenter (account id 0), a click does nothing.
                if (mSetPwdPresenter == null) {
                    return;
                }
                // In change mode both the old and new passwords go to the presenter; otherwise
                // only the single new password is sent.
                if (hasPwd) {
                    oldPwd = mOldPET.getPwdContent();
                    newPwd = mNewPET.getPwdContent();
                    mSetPwdPresenter.changePwd(mUuid, oldPwd, newPwd);
                } else {
                    setPwd = mSetPET.getPwdContent();
                    mSetPwdPresenter.setPwd(mUuid, setPwd);
                }
            }
        });
        // Starts unclickable; the watchers attached in switchPwdView enable it once the required
        // fields have text.
        mOkBtn.setClickable(false);
        // This runs after initData, so the account id and presenter (not made for id 0) exist
        // before the fields are shown.
        switchPwdView(UserAccountManager.getInstance().hasPwd());
    }

    private void initData() {
        mUuid = UserAccountManager.getInstance().getUuid();
        // An id of 0 returns early, leaving the account text unset and no presenter created.
        if (mUuid == 0) {
            return;
        }
        // Concatenating with an empty string turns the long id into text, for example 12345 into
        // "12345".
        mAccount.setText("" + mUuid);

        // The null check keeps a repeated call from replacing an existing presenter.
        if (mSetPwdPresenter == null) {
            mSetPwdPresenter = new MyInfoSetPasswordPresenter(this);
        }
    }

    private void initTitleBar() {
        mBackTitleBar.getBackBtn().setText(GlobalContext.getContext().getString(R.string.setting_pwd));
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the back button also unregisters from EventBus.
                onBackPressed();
            }
        });
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, MyInfoSetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSetPwdSuccess() {
        // A successful set closes the screen with no message.
        finish();
    }

    @Override
    public void onSetPwdFailed() {

    }

    @Override
    public void onChangePwdSuccessa() {
        finish();
    }

    @Override
    public void onChangePwdFailed() {
        // The presenter also calls this on any thrown error, so a network failure shows the same
        // wrong-old-password toast.
        ToastUtils.showToast(GlobalContext.getContext(), R.string.old_password_wrong);
    }

    /**
     * Used in set mode. After every edit it rechecks the single field and switches the button
     * between enabled and disabled styles.
     */
    private TextWatcher mSetEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(mSetPET.getPwdContent())) {
                mOkBtn.setClickable(false);
                mOkBtn.setTextColor(GlobalContext.getContext().getResources().getColor(R.color.black_50_transparent));
                mOkBtn.setBackground(GlobalContext.getContext().getResources().getDrawable(R.drawable.bg_pwd_ok_dark));
            } else {
                mOkBtn.setClickable(true);
                mOkBtn.setTextColor(GlobalContext.getContext().getResources().getColor(R.color.white));
                mOkBtn.setBackground(GlobalContext.getContext().getResources().getDrawable(R.drawable.bg_pwd_ok_light));
            }
        }
    };

    /**
     * One instance is shared by the old and new fields, so an edit in either rechecks both.
     */
    private TextWatcher mOldAndNewEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Both fields must have text. For example, old "abc" with new "" keeps the button
            // disabled.
            if (TextUtils.isEmpty(mOldPET.getPwdContent())
                    || TextUtils.isEmpty(mNewPET.getPwdContent())) {
                mOkBtn.setClickable(false);
                mOkBtn.setTextColor(GlobalContext.getContext().getResources().getColor(R.color.black_50_transparent));
                mOkBtn.setBackground(GlobalContext.getContext().getResources().getDrawable(R.drawable.bg_pwd_ok_dark));
            } else {
                mOkBtn.setClickable(true);
                mOkBtn.setTextColor(GlobalContext.getContext().getResources().getColor(R.color.white));
                mOkBtn.setBackground(GlobalContext.getContext().getResources().getDrawable(R.drawable.bg_pwd_ok_light));
            }
        }
    };

    /**
     * Hides all three fields and their lines, then shows only the group for the chosen mode.
     * Watchers go only on the visible fields, and the hasPwd value stored here tells destroy which
     * ones to remove.
     */
    private void switchPwdView(boolean flag) {
        hasPwd = flag;

        // Clearing every view first means only one mode's views are ever visible at once.
        mSetPET.setVisibility(View.GONE);
        mOldPET.setVisibility(View.GONE);
        mNewPET.setVisibility(View.GONE);

        mSetLine.setVisibility(View.GONE);
        mOldLine.setVisibility(View.GONE);
        mNewLine.setVisibility(View.GONE);

        if (hasPwd) {
            mNewPET.setVisibility(View.VISIBLE);
            mOldPET.setVisibility(View.VISIBLE);

            mNewLine.setVisibility(View.VISIBLE);
            mOldLine.setVisibility(View.VISIBLE);

            mOldPET.setTextWatcher(mOldAndNewEtWatcher);
            mNewPET.setTextWatcher(mOldAndNewEtWatcher);
        } else {
            mSetPET.setVisibility(View.VISIBLE);
            mSetLine.setVisibility(View.VISIBLE);

            mSetPET.setTextWatcher(mSetEtWatcher);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the presenter's view reference so results arriving later are dropped.
        if (mSetPwdPresenter != null) {
            mSetPwdPresenter.destroy();
        }
        // Removes exactly the watcher that switchPwdView attached, based on the same hasPwd value.
        if (hasPwd) {
            mOldPET.removeTextWatcher(mOldAndNewEtWatcher);
            mNewPET.removeTextWatcher(mOldAndNewEtWatcher);
        } else {
            mSetPET.removeTextWatcher(mSetEtWatcher);
        }

        EventBusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBusUtils.unregister(this);
    }
}
