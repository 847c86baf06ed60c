/*
 * Lets a user recover a password by phone number. The typed number is joined with the selected
 * country's calling code, normalized, and sent through FindPwdInputActivity.FindPwdTask with
 * APPROACH_PHONE. The country starts from the SIM, a launcher-held override or a locale default,
 * can be changed through AreaCodeActivity, and is shown as a "+code" label by
 * refreshSelectedCountry. mSelectedCountryISO is the state that the picker result, the label and
 * the confirm handler all read or write.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ToastUtils;

public class FindPwdInputFromPhoneActivity extends BaseActivity {

    private EditText mPhoneField;
    private TextView mConfirm;
    private TextView mSelectedCountry;
    private TextView mRetrieveTv;
    private Context mContext;
    /**
     * Optional intent extra with a phone number to prefill; the cursor is placed after it.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    /**
     * ISO country code that drives both the "+code" label and the prefix added on confirm; it may
     * name a country for which PhoneNumUtils has no data.
     */
    private String mSelectedCountryISO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.input_phone_get_pwd);

        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        mPhoneField = (EditText) findViewById(R.id.input_phone);
        mPhoneField.setHint(R.string.pls_input_your_phone);
        if (!TextUtils.isEmpty(phone)) {
            mPhoneField.setText(phone);
            mPhoneField.setSelection(phone.length());
        }

        mSelectedCountry = (TextView) findViewById(R.id.selected_country);
        mSelectedCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FindPwdInputFromPhoneActivity.this, AreaCodeActivity.class);
                startActivityForResult(i, AreaCodeActivity.Token);
            }
        });

        // A non-empty mNewISO from ChannelLauncherActivity.sInputContainer wins even over a SIM
        // value; otherwise the SIM country is kept, and only when that is empty does the locale
        // choose "CN" for Chinese or "US" for anything else.
        mSelectedCountryISO = CommonUtils.getCountryISOFromSimCard(this);
        if (ChannelLauncherActivity.sInputContainer != null
                && !TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mNewISO)) {
            mSelectedCountryISO = ChannelLauncherActivity.sInputContainer.mNewISO;
        } else if(TextUtils.isEmpty(mSelectedCountryISO)){
            if (CommonUtils.isChineseLocale(this)) {
                mSelectedCountryISO = "CN";
            } else {
                mSelectedCountryISO = "US";
            }
        }
        refreshSelectedCountry();

        mConfirm = (TextView) findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = mContext;
                if (!Network.hasNetwork(context)) {
                    Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String input = mPhoneField.getText().toString();
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils.showToast(mContext, R.string.pls_input_valid_phone);
                        mPhoneField.requestFocus();
                    } else {
                        // The number is typed without its country code and must be digits only, so
                        // a leading "+" or spaces are rejected here.
                        if (TextUtils.isDigitsOnly(input)) {
                            // An ISO with no data leaves the number unset, so it is rejected
                            // below, as refreshSelectedCountry() also skips it.
                            PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils
                                    .getCounrtyPhoneDataFromIso(mSelectedCountryISO);
                            // For example, country code 1 and input 5551234 give "+15551234"
                            // before normalizePhoneNumber runs; an empty result from it counts as
                            // invalid.
                            String phone = data == null ? null : PhoneNumUtils.normalizePhoneNumber(
                                    FindPwdInputFromPhoneActivity.this, "+" + data.countryCode
                                            + input);
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtils.showToast(mContext, R.string.pls_input_valid_phone);
                                mPhoneField.requestFocus();
                            } else {
                                // This activity is passed as the context, so the OK button of a
                                // successful request finishes this screen.
                                new FindPwdInputActivity.FindPwdTask(mContext, phone,
                                        FindPwdInputActivity.APPROACH_PHONE).execute();
                            }
                        } else {
                            ToastUtils.showToast(mContext, R.string.pls_input_valid_phone);
                            mPhoneField.requestFocus();
                        }
                    }
                }
            }
        });

        mRetrieveTv = (TextView) findViewById(R.id.retrieve_apply_tv);
        mRetrieveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dialog as in FindPwdInputActivity: auto-dismiss starts off and is switched
                // on only for a non-empty ID or for cancel, and the ID is formatted into
                // PASSPORT_RETRIEVE_APPLY and opened with a VIEW intent.
                final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(FindPwdInputFromPhoneActivity.this);
                builder.setTitle(R.string.retrieve_apply_dialog_title);
                builder.setInputView().getInputView().setHint(R.string.retrieve_apply_dialog_hint);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final MLAlertDialog mDialog = (MLAlertDialog) dialog;
                        String miid = mDialog.getInputView().getText().toString();
                        if (!TextUtils.isEmpty(miid)) {
                            mDialog.setAudoDismiss(true);
                            String url = String.format(XMConstants.PASSPORT_RETRIEVE_APPLY, miid);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(mContext, R.string.retrieve_apply_dialog_hint);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAudoDismiss(true);
                    }
                });
                builder.setAudoDismiss(false).show();
            }
        });
    }

    /**
     * Leaves the label as it was when the ISO is empty or PhoneNumUtils has no data for it.
     */
    private void refreshSelectedCountry() {
        if (!TextUtils.isEmpty(mSelectedCountryISO)) {
            PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils
                    .getCounrtyPhoneDataFromIso(mSelectedCountryISO);
            if (data != null) {
                mSelectedCountry.setText(String.format("+%1$s", data.countryCode));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the picker replaces the ISO with its "country_iso" extra and redraws
        // the label; any other result keeps the current country.
        if (requestCode == AreaCodeActivity.Token && Activity.RESULT_OK == resultCode) {
            mSelectedCountryISO = data.getStringExtra("country_iso");
            refreshSelectedCountry();
        }
    }
}
