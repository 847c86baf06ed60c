/*
 * Screen for binding a phone number or an email address to the current account; the
 * TYPE_ADD_ACCESS intent extra chooses the mode. onCreate sets the title, hint and input type for
 * that mode, and in phone mode it takes the country code from the SIM. Tapping the prefix opens
 * BindNumberCountryActivity, and onActivityResult shows the picked country's code. Tapping confirm
 * calls changeAccount, which opens the account security web page in MLWebViewActivity.
 * onClickConfirm holds a separate path: it checks the input locally, binds it through
 * MLUserBindHelper on a background task, records it on the user's own buddy entry and reports the
 * result in a dialog.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号或者邮箱
 */
public class AddBindAccessActivity extends BaseActivity implements View.OnClickListener {

    private SimpleTitleBar mTitleBar;

    /**
     * Input for either the phone number or the email address; onCreate sets its hint and input
     * type for the mode.
     */
    private EditText mPhoneField;
    /**
     * Shows the country code as "+<code>". In phone mode its text is put in front of the typed
     * number; in email mode it is hidden.
     */
    private TextView mNumberPrefixTV;
    /**
     * Set from the picked country in onActivityResult; the SIM lookup in onCreate does not fill
     * it.
     */
    private String mCountryISO;
    private TextView mConfirm;

    private Context mContext;

    /**
     * Intent extra key whose value is TYPE_ADD_PHONE or TYPE_ADD_EMAIL.
     */
    public static final String TYPE_ADD_ACCESS = "type_add_access";
    //验证电话
    public static final int TYPE_ADD_PHONE = 100;
    //验证电子邮件
    public static final int TYPE_ADD_EMAIL = 101;

    /**
     * Posted on the default EventBus after a successful bind, once the user's own entry has been
     * saved.
     */
    public static class AccountBindSuccessEvent {
    }

    public static final int REQUEST_CODE_BIND_ACCESS = GlobalData.getRequestCode();

    /**
     * With a value other than the two types, onCreate keeps the layout defaults and changeAccount
     * opens the plain page. In onClickConfirm neither check applies, the background task gets no
     * reply, and the network-error message is shown.
     */
    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 初始化界面
        setContentView(R.layout.bind_access_phone_new);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mPhoneField = (EditText) findViewById(R.id.input_phone);
        mNumberPrefixTV = (TextView) findViewById(R.id.phone_number_prefix);
        mConfirm = (TextView) findViewById(R.id.confirm);

        // A missing extra falls back to phone mode.
        mType = getIntent().getIntExtra(TYPE_ADD_ACCESS, TYPE_ADD_PHONE);

        TextView infoDetail = (TextView) findViewById(R.id.bind_access_info_detail);
        // Font size settings 0 and 1 get fixed pixel sizes converted from 15 and 19 dip; any other
        // setting keeps the layout sizes.
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            infoDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(15f));
            mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19f));
        }

        mNumberPrefixTV.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        if(TYPE_ADD_PHONE == mType){
            mTitleBar.setTitle(R.string.bind_phone);
            mPhoneField.setHint(R.string.pls_input_your_phone);
            mPhoneField.setInputType(InputType.TYPE_CLASS_PHONE);
            // 自动选择国家
            String countryISO = CommonUtils.getCountryISOFromSimCard(this);
            List<String> countries = PhoneNumUtils.getCountryList();
            final int size = countries.size();

            // An empty SIM country code skips the search and leaves the prefix text as laid out.
            if(!TextUtils.isEmpty(countryISO)){
                for (int i = 0; i < size; i++) {
                    final String countryName = countries.get(i);
                    String iso = PhoneNumUtils.getCountryISOFromName(countryName);
                    // The loop only confirms that some listed country maps to the SIM's ISO code,
                    // compared case-insensitively. The prefix itself is looked up by the SIM code,
                    // and when nothing matches the prefix is left unchanged.
                    if (countryISO.equalsIgnoreCase(iso)) {
                        PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils
                                .getCounrtyPhoneDataFromIso(countryISO);
                        mNumberPrefixTV.setText("+" + data.countryCode);
                        break;
                    }
                }
            }
        }else if(TYPE_ADD_EMAIL == mType){
            mTitleBar.setTitle(R.string.bind_email);
            mPhoneField.setInputType(InputType.TYPE_CLASS_TEXT);
            // Email mode hides the country prefix and its divider line, because only the typed
            // text is submitted for an email.
            mNumberPrefixTV.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            mPhoneField.setHint(R.string.pls_input_your_email);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideSoftInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the country picker changes the prefix; a cancelled pick
        // keeps the current code.
        if (resultCode == RESULT_OK) {
            if (requestCode == BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE) {
                String countryName = data.getStringExtra(BindNumberCountryActivity.EXTRA_KEY_COUNTRY_NAME);
                // The picked name is mapped to its ISO code and then to its dialing code; a
                // country with code 44, for example, shows "+44".
                mCountryISO = PhoneNumUtils.getCountryISOFromName(countryName);
                PhoneNumUtils.CountryPhoneNumData numData = PhoneNumUtils
                        .getCounrtyPhoneDataFromIso(mCountryISO);
                mNumberPrefixTV.setText("+" + numData.countryCode);
            }
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // Called from onPause, so the keyboard is closed whenever the screen leaves the
        // foreground.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mPhoneField.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                changeAccount();
                break;
            case R.id.phone_number_prefix:
                onClickCountry();
                break;
            default:
                break;
        }
    }

    private void changeAccount(){
        // The security page address carries the account UUID. Email and phone modes add a fragment
        // that selects the bind-email or bind-phone service, and any other mode keeps the plain
        // page.
        String loginUrl = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s", MLAccount.getInstance().getUUID());
        if (TYPE_ADD_EMAIL == mType){
            loginUrl = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s#service=bindEmail", MLAccount.getInstance().getUUID());
        }else if (TYPE_ADD_PHONE == mType){
            loginUrl = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s#service=bindPhone", MLAccount.getInstance().getUUID());
        }
        Intent intent = new Intent(this, MLWebViewActivity.class);
        intent.putExtra("extra_url", loginUrl);
        // The web view starts in a new task, and its extras turn the share menu off.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_no_share_menu", true);
        startActivity(intent);
    }
    /**
     * 点击确定按钮
     */
    private void onClickConfirm() {
        // In phone mode the submitted value is the prefix text plus the typed digits, so prefix
        // "+1" and input "555" give "+1555". In email mode it is the typed text alone.
        final String input = mPhoneField.getText().toString();
        String data = input;
        if(TYPE_ADD_PHONE == mType){
            data = mNumberPrefixTV.getText() + input;
        }
        // A phone input is rejected when it is empty, contains any non-digit, or the combined
        // value cannot be normalized. The toast is shown and focus goes back to the field.
        if(TYPE_ADD_PHONE == mType && (TextUtils.isEmpty(input) ||
                !TextUtils.isDigitsOnly(input) ||
                PhoneNumUtils.normalizePhoneNumber(mContext, data) == null)){
            ToastUtils.showToast(mContext, R.string.pls_input_valid_phone);
            mPhoneField.requestFocus();
        }else if(TYPE_ADD_EMAIL == mType && (TextUtils.isEmpty(input)||!CommonUtils.isValidEmailAddress(data))){
            ToastUtils.showToast(mContext, R.string.pls_input_valid_email);
            mPhoneField.requestFocus();
        }else if (!Network.hasNetwork(mContext)) {
            Toast.makeText(mContext, R.string.reconnection_notification,
                    Toast.LENGTH_SHORT).show();
        } else {

            // The bind call runs off the main thread through AsyncTaskUtils, with the combined
            // value as its only parameter.
            AsyncTaskUtils.exe(1, new AsyncTask<String, Void, Boolean>() {

                private MLProgressDialog mDialog;
                // Holds the message shown at the end, whether the bind succeeded or failed. It
                // starts as the unknown-error text, and each outcome in doInBackground overwrites
                // it.
                private int errResId = R.string.err_code_unknown_msg;
                @Override
                protected void onPreExecute() {
                    // The progress dialog is created before the background work starts and is
                    // dismissed in onPostExecute.
                    mDialog = MLProgressDialog.show(
                            mContext,
                            null,
                            getString(R.string.updating_to_server));
                    super.onPreExecute();
                }
                @Override
                protected Boolean doInBackground(String... params) {
                    String data = params[0];
                    String ret = null;
                    if(TYPE_ADD_PHONE == mType){
                        // The combined value is normalized again here and the normalized form is
                        // sent. The value recorded on the user's own entry below is the form
                        // before normalizing.
                        final String phoneNum = PhoneNumUtils.normalizePhoneNumber(mContext,
                                data);
                        ret = MLUserBindHelper.bindPhoneNum(phoneNum, mContext,false);
                    }else if(TYPE_ADD_EMAIL == mType){
                        ret = MLUserBindHelper.bindEmail(data,mContext);
                    }

                    // A null or empty reply counts as a network failure. Otherwise the reply is
                    // parsed as JSON, and its "S" field decides success.
                    if (!TextUtils.isEmpty(ret)) {
                        final UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
                        try {
                            JSONObject obj = new JSONObject(ret);
                            // A reply without an "S" field throws JSONException, which the catch
                            // below turns into the unknown-error message.
                            if (obj.getString("S").equalsIgnoreCase("ok")) {
                                errResId = (TYPE_ADD_PHONE == mType) ? R.string.add_phone_succeeded : R.string.add_email_succeeded;
                                // On success a phone ("PH") or email ("EM") entry is added with
                                // binded set to false. The user's own entry is then saved and
                                // AccountBindSuccessEvent is posted before the task returns true.
                                UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
                                if (mType == TYPE_ADD_PHONE) {
                                    UserBuddy.ExternalIdInfo externalIdInfo = new UserBuddy.ExternalIdInfo();
                                    externalIdInfo.bindType = "PH";
                                    externalIdInfo.binded = false;
                                    externalIdInfo.id = data;
                                    externalIdInfos.addExternalId(externalIdInfo);
                                } else if (mType == TYPE_ADD_EMAIL) {
                                    UserBuddy.ExternalIdInfo externalIdInfo = new UserBuddy.ExternalIdInfo();
                                    externalIdInfo.bindType = "EM";
                                    externalIdInfo.binded = false;
                                    externalIdInfo.id = data;
                                    externalIdInfos.addExternalId(externalIdInfo);
                                }
                                meBuddy.setExternalIdInfos(externalIdInfos);
                                UserBuddyBiz.insertUserBuddy(meBuddy);
                                EventBus.getDefault().post(new AccountBindSuccessEvent());
                                return true;
                            }  else {
                                 // On failure, an "R" value of 25001 picks the phone- or
                                 // email-specific message. Any other value, or a missing "R" (read
                                 // as -1), gives the unknown-error text.
                                 if (obj.optInt("R", -1) == 25001) {
                                     errResId = (TYPE_ADD_EMAIL == mType) ?
                                            R.string.err_code_25001_msg_email : R.string.err_code_25001_msg_phone;
                                 } else {
                                    errResId = R.string.err_code_unknown_msg;
                                 }
                            }
                        } catch (JSONException e) {
                            MyLog.e("cannot parse JSON", e);
                            errResId = R.string.err_code_unknown_msg;
                        }
                    } else {
                        errResId = R.string.err_code_network_msg;
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(final Boolean result) {
                    // The progress dialog is closed first. The result dialog is skipped if the
                    // activity is already finishing.
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    if (!isFinishing()) {
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                        builder.setMessage(errResId);
                        builder.setPositiveButton(R.string.ok_button,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only after a successful bind does OK close the screen
                                        // with RESULT_OK; after a failure the user stays on the
                                        // screen to edit the input.
                                        if (result) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                });
                        builder.show();
                    }
                }
            }, new String[]{data});
        }
    }

    /**
     * 选择国家
     */
    private void onClickCountry() {
        // The picked country comes back in onActivityResult under REQUEST_CODE_BIND_PHONE.
        Intent intent = new Intent(this, BindNumberCountryActivity.class);
        startActivityForResult(intent, BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE);
    }

}
