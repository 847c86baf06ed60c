/*
 * Runs the account-and-password sign-in screen. It fills in the stored username, lets the user
 * show or hide the password, and when the login button is pressed it checks the inputs and the
 * network before handing the account, an MD5 digest of the password and an optional picture code
 * to a LoginTask. A picture-code URL may arrive as the captchaUrl argument in onCreate.
 * onCreateView passes it to showInputPictureCode once the code layout is found, and that public
 * method can be called again later to load another image. The other buttons open password
 * retrieval, pop the fragment or push RegisterBindPhoneFragment, and text sizes are applied last
 * from a global font-size setting.
 */
package com.xiaomi.channel.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.LoginTask;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

/**
 * Acts as its own click listener for the login, forgot-password and both title-bar buttons, and as
 * the check listener for the show-password box, so each callback switches on the view id.
 */
public class SignInFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * Read only in onCreateView to choose the password field's first input type; the checkbox
     * changes the input type directly and never updates this flag.
     */
    private boolean mShowPassword = false;
    private static final String TAG = "SignInFragment";
    private SimpleTitleBar mTitleBarCommon;
    private ArrayAdapter<String> mHintAdapter;
    private AutoCompleteTextView mAccountTv;
    private EditText mPasswordInputEt;
    private TextView mLoginBtn;
    private TextView mGetPassword;
    private MLEditText mInputPictureCodeTv;
    private MLTextView mRefreshPictureCodeTv;
    private ImageView mPictureCodeIv;
    private RelativeLayout mVerifyPictureCodeLayout;

    /**
     * Picture-code image URL from the captchaUrl argument; when it is null or empty, onCreateView
     * hides the code row.
     */
    private String mPictureUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a bundle or without the key, mPictureUrl stays null and no picture code is asked
        // for.
        if (bundle != null && bundle.containsKey("captchaUrl")) {
            mPictureUrl = bundle.getString("captchaUrl");
        }
    }

    /**
     * Applies one of two fixed sets of sizes to the title bar, the labels, the inputs, the login
     * button and the forgot-password link. Each size goes through dip2px and the result is applied
     * with COMPLEX_UNIT_PX, so the pixel count is used as is. Views looked up by id are resized
     * only when they are found and are TextViews, and the title, login and forgot-password views
     * are skipped while still null.
     */
    private void setFontSize(View contantView) {
        if (contantView == null) {
            MyLog.w("SignInFragment setFontSize contantView == null");
            return;
        }
        // Called before the static sCurrentFontSize is read; its return value is not used.
        TextSizeUtils.getSubjectTextSize(GlobalData.app());
        // Any setting other than 0 or 1 takes the smaller set (13.33, 14.67 and 12 dp); 0 and 1
        // take the larger set (16.67 and 20 dp).
        if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
            if (mTitleBarCommon != null) {
                if (mTitleBarCommon.getTitleView() != null) {
                    mTitleBarCommon.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }
                if (mTitleBarCommon.getRightView() != null) {
                    mTitleBarCommon.getRightView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }
            }
            View accountHintView = contantView.findViewById(R.id.account_hint);
            if (accountHintView != null && accountHintView instanceof TextView) {
                ((TextView) accountHintView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
            View myAccountView = contantView.findViewById(R.id.my_account);
            if (myAccountView != null && myAccountView instanceof TextView) {
                ((TextView) myAccountView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
            View passwordHintView = contantView.findViewById(R.id.password_hint);
            if (passwordHintView != null && passwordHintView instanceof TextView) {
                ((TextView) passwordHintView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
            View myPasswordView = contantView.findViewById(R.id.my_password);
            if (myPasswordView != null && myPasswordView instanceof TextView) {
                ((TextView) myPasswordView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
            if (mLoginBtn != null) {
                mLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(13.33f));
            }
            if (mGetPassword != null) {
                mGetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(12f));
            }
        } else  {
            if (mTitleBarCommon != null) {
                if (mTitleBarCommon.getTitleView() != null) {
                    mTitleBarCommon.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16.67f));
                }
                if (mTitleBarCommon.getRightView() != null) {
                    mTitleBarCommon.getRightView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16.67f));
                }
            }
            View accountHintView = contantView.findViewById(R.id.account_hint);
            if (accountHintView != null && accountHintView instanceof TextView) {
                ((TextView) accountHintView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20f));
            }
            View myAccountView = contantView.findViewById(R.id.my_account);
            if (myAccountView != null && myAccountView instanceof TextView) {
                ((TextView) myAccountView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20f));
            }
            View passwordHintView = contantView.findViewById(R.id.password_hint);
            if (passwordHintView != null && passwordHintView instanceof TextView) {
                ((TextView) passwordHintView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20f));
            }
            View myPasswordView = contantView.findViewById(R.id.my_password);
            if (myPasswordView != null && myPasswordView instanceof TextView) {
                ((TextView) myPasswordView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20f));
            }
            if (mLoginBtn != null) {
                mLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20f));
            }
            if (mGetPassword != null) {
                mGetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false, so the parent is used only for layout params and the
        // returned view is attached by the fragment manager.
        View contantView = inflater.inflate(R.layout.login, viewGroup, false);
        // Looked up first because showInputPictureCode returns early when this layout is null.
        mVerifyPictureCodeLayout = (RelativeLayout) contantView.findViewById(R.id.verifyPictureCodeLayout);
        // With a URL the code row is made visible and its image requested; without one the row is
        // hidden.
        if (!TextUtils.isEmpty(mPictureUrl)) {
            showInputPictureCode(mPictureUrl);
        } else if(mVerifyPictureCodeLayout != null){
            mVerifyPictureCodeLayout.setVisibility(View.GONE);
        }
        mTitleBarCommon = (SimpleTitleBar) contantView.findViewById(R.id.titlebar);

        mAccountTv = (AutoCompleteTextView) contantView.findViewById(R.id.my_account);
        mPasswordInputEt = (EditText) contantView.findViewById(R.id.my_password);

        // Holds at most one entry, the stored username; with no account it stays empty, so nothing
        // is prefilled and the dropdown has nothing to suggest.
        String[] accts = new String[0];
        if (MLAccount.hasAccount()) {
            accts = new String[] {
                MLAccount.getInstance().getUsername()
            };
        }

        if (accts.length > 0) {
            // precondition: 存在用户账号
            mAccountTv.setText(accts[0]);  // 显示用户账号
            mPasswordInputEt.requestFocus();
        }

        // Built on the same array, so the dropdown can only ever offer the stored username.
        mHintAdapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_item, accts);
        mAccountTv.setAdapter(mHintAdapter);

        mLoginBtn = (TextView) contantView.findViewById(R.id.login);
        mLoginBtn.setOnClickListener(this);
        mGetPassword = (TextView) contantView.findViewById(R.id.forgot_password);
        mGetPassword.setOnClickListener(this);
        mTitleBarCommon.setRightOnClickListener(this);
        mTitleBarCommon.setLeftBtnOnClickListener(this);

        if (mShowPassword) {
            mPasswordInputEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mPasswordInputEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        mAccountTv.setTypeface(Typeface.SANS_SERIF);
        mPasswordInputEt.setTypeface(Typeface.SANS_SERIF);
        // The listener is attached before setChecked(false), and a check listener fires only when
        // the state actually changes, so a box that is already unchecked leaves the input type
        // chosen above in place.
        CheckBox showPwdBtn = (CheckBox) contantView.findViewById(R.id.show_pwd_cb);
        showPwdBtn.setOnCheckedChangeListener(this);
        showPwdBtn.setChecked(false);
        // Posted 100 ms later on the global UI handler, so the keyboard is asked for after this
        // method has returned the view; it goes to the password field when an account is already
        // filled in, else to the account field.
        GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(mAccountTv.getText())) {
                    KeyBoardUtils.showKeyBoard(getActivity(), mPasswordInputEt);
                }else {
                    KeyBoardUtils.showKeyBoard(getActivity(), mAccountTv);
                }
            }
        },100);
        // Runs last because it resizes mTitleBarCommon, mLoginBtn and mGetPassword, which are only
        // assigned above; called earlier, they would be null and skipped.
        setFontSize(contantView);
        return contantView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard on pause, using the password field to reach the window.
        KeyBoardUtils.forceHideSoftInput(GlobalData.app(), mPasswordInputEt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All four ids belong to views that registered this fragment as listener in onCreateView;
        // any other id falls through without action.
        switch (v.getId()) {
            case R.id.login:
                login(getActivity());
                break;
            case R.id.forgot_password:
                Intent intent = new Intent(getActivity(),RetrievePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.titlebar_left_btn:
                FragmentNaviUtils.popFragmentFromStack(getActivity());
                break;
            case R.id.titlebar_right_text:
                // Opens the registration fragment in the login_activity_root container with the
                // compose in and out animations.
                FragmentNaviUtils.addFragmentJustLikeSingleTask(
                        getActivity(),
                        R.id.login_activity_root,
                        RegisterBindPhoneFragment.class,
                        null,
                        true,
                        true,
                        R.anim.compose_in,
                        R.anim.compose_out);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.show_pwd_cb:
                // Changing the input type can move the cursor, so its position is saved first and
                // restored afterwards; a cursor after the fourth character stays after the fourth
                // character.
                int currentPos = mPasswordInputEt.getSelectionStart();
                if (isChecked) {
                    mPasswordInputEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mPasswordInputEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                mPasswordInputEt.setSelection(currentPos);
                break;
        }
    }

    /**
     * Checks the account, then the password, then the network, and stops at the first failure with
     * a toast, moving focus to the empty field where there is one. Only when every check passes
     * does it start a LoginTask, and the password goes into the task only as its MD5 digest.
     */
    private void login(Activity activity) {
        // Set on every call, before any check, so the value holds even when validation fails.
        RegisterBindPhoneFragment.sInputContainer.mPattrn = 257;
        String strAcc = mAccountTv.getText().toString();

        if (TextUtils.isEmpty(strAcc)) {
            ToastUtils.showToast(activity, R.string.err_input_account_hint);
            mAccountTv.requestFocus();
        } else {
            String strPwd = mPasswordInputEt.getText().toString();
            if (TextUtils.isEmpty(strPwd)) {
                ToastUtils.showToast(activity, R.string.err_pls_input_pwd);
                mPasswordInputEt.requestFocus();
            } else if(!Network.hasNetwork(GlobalData.app())){
                Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            } else{
                // The keyboard and focus are dropped before the task is started.
                KeyBoardUtils.hideSoftInput(activity);
                mPasswordInputEt.clearFocus();
                mAccountTv.clearFocus();
                //直接登录
                String captureCode = null;
                // The code is read only while its input is visible; a hidden or never-built row
                // leaves captureCode null.
                if (mInputPictureCodeTv != null && mInputPictureCodeTv.getVisibility() == View.VISIBLE) {
                    captureCode = mInputPictureCodeTv.getText().toString();
                }

                // An empty code sends null for both the code and the key. Otherwise the key is the
                // string stored as the image view's tag under its own id, or an empty string when
                // no such tag is there.
                if (TextUtils.isEmpty(captureCode)) {
                    LoginTask loginTask = new LoginTask(this, 2, strAcc, XMStringUtils.getMd5Digest(strPwd), null, null);
                    AsyncTaskUtils.exe(1, loginTask);
                } else {
                    String pictureCodeIck = "";
                    if(mPictureCodeIv != null && mPictureCodeIv.getTag(mPictureCodeIv.getId()) != null){
                        pictureCodeIck = (String) (mPictureCodeIv.getTag(mPictureCodeIv.getId()));
                    }
                    LoginTask loginTask = new LoginTask(this, 2, strAcc, XMStringUtils.getMd5Digest(strPwd), captureCode, pictureCodeIck);

                    AsyncTaskUtils.exe(1, loginTask);
                }
            }
        }
    }

    /**
     * Builds the code row on the first call only, detected by mPictureCodeIv being null, and
     * requests the image on every call. An empty URL does nothing, and a null layout returns
     * before anything is built. The refresh listener keeps the URL of the first call, so a later
     * call loads its own URL once while the refresh button still reloads the first one.
     */
    public void showInputPictureCode(final String pictureCodeUrl) {
        if (!TextUtils.isEmpty(pictureCodeUrl)) {
            if (mPictureCodeIv == null) {
                if (mVerifyPictureCodeLayout == null) {
                    return;
                }
                mVerifyPictureCodeLayout.setVisibility(View.VISIBLE);
                mInputPictureCodeTv = (MLEditText) mVerifyPictureCodeLayout.findViewById(R.id.inputPictureCode);
                mRefreshPictureCodeTv = (MLTextView) mVerifyPictureCodeLayout.findViewById(R.id.refreshPictureCode);
                mPictureCodeIv = (ImageView) mVerifyPictureCodeLayout.findViewById(R.id.pictureCode);

                mRefreshPictureCodeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.setPictureCodeAsync(mRefreshPictureCodeTv.getContext(), pictureCodeUrl, mPictureCodeIv);
                    }
                });
            }
            Utils.setPictureCodeAsync(mRefreshPictureCodeTv.getContext(), pictureCodeUrl, mPictureCodeIv);
        }
    }
}
