/*
 * Lets the user add a phone number or an email address to their own account, with the mode taken
 * from an intent extra. onCreate sets up the single input field for that mode. In phone mode it
 * also fills the country-code prefix from the SIM country, and tapping the prefix opens a country
 * picker whose result comes back through onActivityResult. Confirm checks the input and the
 * network, then runs a background task that calls the bind helper and parses its JSON reply. On
 * success it appends an unbound entry to the cached own buddy's external-id settings and writes
 * them to the buddy store. The outcome is shown in a dialog whose OK button finishes with
 * RESULT_OK only on success.
 */
package com.xiaomi.channel.namecard.assit;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLUserBindHelper;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBindAccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView mNumberPrefixTV;
    private EditText mPhoneField;
    private TextView mConfirm;
    private Context mContext;
    private String mCountryISO;
    private SimpleTitleBar mTitleBar;
    public static final int TYPE_ADD_PHONE = 100;
    public static final int TYPE_ADD_EMAIL = 101;
    public static final String TYPE_ADD_ACCESS = "type_add_access";
    /**
     * Taken from CommonApplication when the class loads, so callers can match it in their own
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BIND_ACCESS = CommonApplication.getRequestCode();
          
    /**
     * Either TYPE_ADD_PHONE or TYPE_ADD_EMAIL; it decides the layout setup, the validation and
     * which bind call the background task makes.
     */
    private int mType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.bind_access_phone_new);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mPhoneField = (EditText) findViewById(R.id.input_phone);
        mNumberPrefixTV = (TextView) findViewById(R.id.phone_number_prefix);
        mConfirm = (TextView) findViewById(R.id.confirm);
        // With no extra in the intent, the screen falls back to phone mode.
        mType = this.getIntent().getIntExtra(TYPE_ADD_ACCESS, TYPE_ADD_PHONE);
        
        mNumberPrefixTV.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        if (TYPE_ADD_PHONE == mType) {
            mTitleBar.setTitle(R.string.bind_phone);
            mPhoneField.setHint(R.string.pls_input_your_phone);
            mPhoneField.setInputType(InputType.TYPE_CLASS_PHONE);
            // The prefix is filled only when the SIM country appears in the supported country
            // list; otherwise it keeps its layout text.
            String countryISO = CommonUtils.getCountryISOFromSimCard(this);
            List<String> countries = PhoneNumUtils.getCountryList();
            if (!TextUtils.isEmpty(countryISO)) {
                for (int i = 0; i < countries.size(); i ++) {
                    String countryName = countries.get(i);
                    String iso = PhoneNumUtils.getCountryISOFromName(countryName);
                    // The ISO codes are compared ignoring case. For example, a SIM code "CN"
                    // matching an entry whose ISO is "cn" sets the prefix to "+" plus that entry's
                    // countryCode.
                    if (countryISO.equalsIgnoreCase(iso)) {
                        PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils.getCounrtyPhoneDataFromIso(countryISO);
                        mNumberPrefixTV.setText("+" + data.countryCode);
                        // Returning here simply ends onCreate early, because the match loop is the
                        // last step of the phone branch.
                        return;
                    }
                }  
            }
        } else if (TYPE_ADD_EMAIL == mType) {
            mTitleBar.setTitle(R.string.bind_email);
            mPhoneField.setInputType(InputType.TYPE_CLASS_TEXT);
            // Email addresses have no country prefix, so the prefix view and its separator line
            // are hidden.
            mNumberPrefixTV.setVisibility(View.GONE);
            this.findViewById(R.id.line).setVisibility(View.GONE);
            mPhoneField.setHint(R.string.pls_input_your_email);
        }
      }
     
     @Override
     protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, including when the country
        // picker opens.
        this.hideSoftInput();
     }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the previous prefix stays. On RESULT_OK the picker is
        // expected to return a "country_name" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE) {
                String countryName = data.getStringExtra("country_name");
                // Turns the chosen country name into its ISO code and then into its dial code, the
                // same path onCreate takes.
                mCountryISO = PhoneNumUtils.getCountryISOFromName(countryName);
                PhoneNumUtils.CountryPhoneNumData numData = PhoneNumUtils.getCounrtyPhoneDataFromIso(mCountryISO);
                mNumberPrefixTV.setText("+" + numData.countryCode);
            }
        }
    } 
    /**
     * Uses the input field's window token, so it works whichever view holds focus in this window.
     */
    private void hideSoftInput() {
       InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
       inputMethodManager.hideSoftInputFromWindow(mPhoneField.getWindowToken(), 0); 
     }

     @Override
     public void onClick(View v) {
         switch(v.getId()) {
             case R.id.phone_number_prefix:
                 this.onClickCountry();
                 break;
             case R.id.confirm:
                 this.onClickConfirm();
                 break;
             default:
             break;
         }
     }
     private void onClickConfirm () {
         // Kept final because the same text is also checked for emptiness and digits below.
         final String input = mPhoneField.getText().toString();
         String data = input;
         if (TYPE_ADD_PHONE == mType) {
            // In phone mode the prefix text is joined to the typed digits. For example, "+86" and
            // "13800000000" give "+8613800000000". In email mode the raw input is used unchanged.
            data = mNumberPrefixTV.getText() + input;
         }
         
         // The typed part must be non-empty and digits only, since the "+" lives in the prefix
         // view. The joined number must also normalize to a non-null value.
         if ((TYPE_ADD_PHONE == mType) && (TextUtils.isEmpty(input) ||
                !TextUtils.isDigitsOnly(input) || 
                 (PhoneNumUtils.normalizePhoneNumber(mContext, data)
                   == null)
                   )){
             ToastUtils.showToast(mContext, R.string.pls_input_valid_phone);
             mPhoneField.requestFocus();
         } else if ((TYPE_ADD_EMAIL == mType ) &&
            (TextUtils.isEmpty(input)
              || !CommonUtils.isValidEmailAddress(data))) {
             ToastUtils.showToast(mContext, R.string.pls_input_valid_email);
             mPhoneField.requestFocus();
         } else if (!Network.hasNetwork(mContext)) {
             Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
         } else {
            // The task receives the joined or raw value as its only parameter.
            AsyncTaskUtils.exe(2, new AsyncTask<String, Void ,Boolean>() {
                private MLProgressDialog mDialog;
                // Holds the message shown after the task, whether it succeeded or failed. Each
                // branch of doInBackground sets it before returning.
                private int errResId = R.string.err_code_unknown_msg;
                @Override
                protected void onPreExecute() {
                    mDialog = MLProgressDialog.show(mContext, null, getString(R.string.updating_to_server));
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    String data = params[0];
                    String ret = null;
                    if (TYPE_ADD_PHONE == mType) {
                        // The number is normalized again here before sending. The stored
                        // contact_value further down keeps the joined, unnormalized string.
                        String phoneNum = PhoneNumUtils.normalizePhoneNumber(mContext, data);
                        ret = MLUserBindHelper.bindPhoneNum(phoneNum, mContext, false);
                    } else if (TYPE_ADD_EMAIL == mType) {
                        ret = MLUserBindHelper.bindEmail(data, mContext);
                    }
                    // An empty or null reply from the bind call is reported as a network error.
                    if (!TextUtils.isEmpty(ret)) {
                        BuddyEntry myBuddy = BuddyCache.getMyBuddyEntry(mContext);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(ret);
                            // The reply counts as success only when its "S" field equals "ok",
                            // ignoring case. If "S" is missing, getString throws, and the catch
                            // below shows the unknown-error message.
                            if (obj.getString("S").equalsIgnoreCase("ok")) {
                                errResId = TYPE_ADD_PHONE == mType ? R.string.add_phone_succeeded : R.string.add_email_succeeded;
                              // The new entry is added with binded set to false, and the whole
                              // settings object is then serialized back to JSON.
                              BuddyEntry.ExternalIdSettings extSettings = myBuddy.getExternalIdSettings();
                              if (mType == TYPE_ADD_PHONE) {
                                 BuddyEntry.ExternalIdSetting setting = new BuddyEntry.ExternalIdSetting();
                                 setting.bind_type = "PH";
                                 setting.binded = false;
                                 setting.contact_value = data;
                                 extSettings.addExternalId(setting);
                              } else if (mType == TYPE_ADD_EMAIL) {
                                 BuddyEntry.ExternalIdSetting setting = new BuddyEntry.ExternalIdSetting();
                                 setting.bind_type = "EM";
                                 setting.binded = false;
                                 setting.contact_value = data;
                                 extSettings.addExternalId(setting);
                              }
                              String extSettingStr = BuddyEntry.getJsonStringFromExternalIdSettings(extSettings);
                              ContentValues cv = new ContentValues();
                              cv.put("bind_values", extSettingStr);
                              // The serialized settings replace the "bind_values" column of the
                              // user's own buddy row, keyed by its account name.
                              WifiMessage.Buddy.updateBuddy(getApplicationContext(), cv, myBuddy.accountName);
                              return  true;
                            } else if (obj.optInt("R", -1) == 25001) {
                                errResId = (mType == TYPE_ADD_EMAIL) ? R.string.err_code_25001_msg_email : R.string.err_code_25001_msg_phone;
                            } else {
                                errResId = R.string.err_code_unknown_msg;
                            }
                      } catch (JSONException e) {
                          MyLog.e("cannot parse JSON", e);
                          errResId = R.string.err_code_unknown_msg;
                      }
                    } else {
                        errResId = R.string.err_code_network_msg;
                    }
                    // Every path except the success return ends here, with errResId already set
                    // for the dialog.
                    return false;
                }
                @Override
                protected void onPostExecute(final Boolean result) {
                  // The progress dialog is dismissed first, so it never stays under the result
                  // dialog.
                  if (mDialog.isShowing()) {
                      mDialog.dismiss();
                  }
                  // If the activity is already finishing, no dialog is shown and no result is set.
                  if (!isFinishing()){
                      MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                      builder.setMessage(errResId);
                      builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                          
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // Only a successful bind sets RESULT_OK and closes the screen. After
                              // a failure the user stays here and can edit the input and retry.
                              if (result) {
                                  setResult(RESULT_OK);
                                  finish();
                              }
                          }
                      });
                      builder.show();
                      
                  }
                }
                
            }, data);
         }
         
     }
    
    private void onClickCountry() {
        // Opens the picker with the request code that onActivityResult checks before it reads the
        // chosen country.
        Intent intent = new Intent(this, BindNumberCountryActivity.class);
        startActivityForResult(intent, BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE);
    }
}
