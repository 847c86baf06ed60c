/*
 * Binds a phone number to the signed-in account. onCreate preselects the country whose code
 * matches the device's ISO country code. The country button opens a list, and its choice comes
 * back in onActivityResult to reset the name, the dialing code and countryCode. verifyPhone starts
 * BindPhoneTask, which sends the number in the background and reports the outcome in a dialog. The
 * keyboard tied to the number field is hidden whenever the screen pauses.
 */
package com.xiaomi.channel.namecard.assit;

import com.xiaomi.channel.mucinfo.activity.BindNumberCountryActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils.CountryPhoneNumData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定电话号码页面Activity
 */
public class BindAccessPhoneActivity extends Activity {

    /**
     * Computed once, when the class is first loaded, by CommonApplication.generateRequestCode.
     */
    public static final int DEFAULT_REQUEST_CODE = CommonApplication.generateRequestCode();

    EditText phoneInput;
    TextView codeText;
    private TextView countryButton;
    private TextView countryText;
    /**
     * Set only from a country picked in the list; the device default chosen in onCreate goes into
     * a local variable and leaves this field unset.
     */
    private String countryCode;
    Context context;

    private View cancelView;

    /**
     * Hides the soft keyboard attached to phoneInput's window; onPause calls it so the keyboard
     * does not stay up after the screen is left.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    /**
     * Builds a new BindPhoneTask on every call, because an AsyncTask instance can be executed only
     * once.
     */
    private void verifyPhone(String phoneNum) {
        new BindPhoneTask(this, phoneNum).execute();
    }

    /**
     * 根据resultcode的值来判断处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the country request is handled; a cancelled pick leaves the
        // name, code and countryCode unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE) {
                String countryname = data.getStringExtra("country_name");
                countryText.setText(countryname);
                // The name is mapped back to its country code, and then to its dialing data; a
                // phoneCode of 86, for example, shows as "+86".
                countryCode = PhoneNumUtils.getCountryCodeByName(countryname);
                CountryPhoneNumData cpd = PhoneNumUtils.getCountryPhoneNumData(countryCode);
                codeText.setText("+" + cpd.phoneCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so code holding this screen can use it as a Context.
        context = this;
        setContentView(R.layout.bn_bind_phone_layout);
        View backBtn = findViewById(R.id.title_bar_left_button);
        countryText = (TextView) findViewById(R.id.zone);
        backBtn.setOnClickListener(new BindPhoneBackClickListener(this));
        phoneInput = (EditText) findViewById(R.id.phone_num_input);
        codeText = (TextView) findViewById(R.id.zonecode_text);
        countryButton = (TextView) findViewById(R.id.zone_button);
        phoneInput.setHint(R.string.bn_add_mobile_hint);
        countryButton.setOnClickListener(new BindPhoneCountryClickListener(this));

        // Reads the same title_bar_left_button view as backBtn, which is made visible here.
        cancelView = findViewById(R.id.title_bar_left_button);
        String countrycode = CommonUtils.getCountryISO(this);
        cancelView.setVisibility(View.VISIBLE);
        List<String> countrylist = PhoneNumUtils.getCountryNameList();
        // With no ISO code, or no country in the list whose code matches it case-insensitively,
        // the name and code fields keep their layout defaults.
        if (!TextUtils.isEmpty(countrycode)) {
            for (int i = 0; i < countrylist.size(); i++) {
                String name = countrylist.get(i);
                if (countrycode.equalsIgnoreCase(PhoneNumUtils.getCountryCodeByName(name))) {
                    countryText.setText(name);
                    CountryPhoneNumData cpd = PhoneNumUtils.getCountryPhoneNumData(countrycode);
                    codeText.setText("+" + cpd.phoneCode);
                    // Stops at the first matching country, so a later name with the same code is
                    // never shown.
                    return;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause so the keyboard closes each time the screen leaves the
        // foreground.
        hideKeyboard();
    }

    /** The title bar's back button closes the screen. */
    static class BindPhoneBackClickListener implements View.OnClickListener {
        private final Activity activity;

        BindPhoneBackClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Opens the country list; its choice comes back in onActivityResult under REQUEST_CODE_BIND_PHONE. */
    static class BindPhoneCountryClickListener implements View.OnClickListener {
        private final Activity activity;

        BindPhoneCountryClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, BindNumberCountryActivity.class);
            activity.startActivityForResult(intent, BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE);
        }
    }

    /**
     * Binds the entered number to the signed-in account, as the phone branch of the twin screen
     * mucinfo/activity/AddBindAccessActivity does: the number is normalized and sent through
     * MLUserBindHelper.bindPhoneNum; on "ok" it is kept as a not yet bound phone id of the me buddy.
     * The outcome is shown in a dialog, and only a successful bind closes the screen with RESULT_OK.
     */
    static class BindPhoneTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final String phoneNum;
        private MLProgressDialog mDialog;
        /**
         * Default message; every path of doInBackground overwrites it, including the success text,
         * because onPostExecute shows this one id for both success and failure.
         */
        private int errResId = R.string.err_code_unknown_msg;

        BindPhoneTask(Activity activity, String phoneNum) {
            this.activity = activity;
            this.phoneNum = phoneNum;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the request starts;
            // onPostExecute dismisses it.
            mDialog = MLProgressDialog.show(activity, null,
                    activity.getString(R.string.updating_to_server));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The number is normalized before it is sent; the third argument is passed as false.
            String ret = MLUserBindHelper.bindPhoneNum(
                    PhoneNumUtils.normalizePhoneNumber(activity, phoneNum), activity, false);
            // An empty or null reply is reported as a network error.
            if (TextUtils.isEmpty(ret)) {
                errResId = R.string.err_code_network_msg;
                return false;
            }
            try {
                JSONObject obj = new JSONObject(ret);
                // getString throws when "S" is missing; the catch below turns that into the
                // unknown-error message.
                if (obj.getString("S").equalsIgnoreCase("ok")) {
                    errResId = R.string.add_phone_succeeded;
                    // On success, the raw number as typed (not the normalized one) is added to the
                    // me buddy as a "PH" id with binded false, and is then written back with
                    // insertUserBuddy.
                    UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
                    UserBuddy.ExternalIdInfos externalIdInfos = meBuddy.getExternalIdInfos();
                    UserBuddy.ExternalIdInfo externalIdInfo = new UserBuddy.ExternalIdInfo();
                    externalIdInfo.bindType = "PH";
                    externalIdInfo.binded = false;
                    externalIdInfo.id = phoneNum;
                    externalIdInfos.addExternalId(externalIdInfo);
                    meBuddy.setExternalIdInfos(externalIdInfos);
                    UserBuddyBiz.insertUserBuddy(meBuddy);
                    // The event is posted from this background thread, after the local copy has
                    // been updated.
                    EventBus.getDefault().post(new AddBindAccessActivity.AccountBindSuccessEvent());
                    return true;
                } else if (obj.optInt("R", -1) == 25001) {
                    errResId = R.string.err_code_25001_msg_phone;
                } else {
                    errResId = R.string.err_code_unknown_msg;
                }
            } catch (JSONException e) {
                MyLog.e("cannot parse JSON", e);
                errResId = R.string.err_code_unknown_msg;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Dismissed only if it is still showing.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // No result dialog is built once the activity is finishing.
            if (!activity.isFinishing()) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
                builder.setMessage(errResId);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a successful bind closes the screen with RESULT_OK; after a failure
                        // the dialog just closes, and the user stays on the screen to try again.
                        if (result) {
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                builder.show();
            }
        }
    }
}
