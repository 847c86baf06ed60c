/*
 * Adds a phone number: the user picks a country, whose dialing code appears as a "+code" prefix,
 * types the digits, and the number is normalized and sent as a bind request. onCreate preselects
 * the listed country matching the device's country ISO. The country row opens
 * BindNumberCountryActivity, and onActivityResult turns the picked name into the displayed name
 * and prefix. The next button validates the entry and starts VerifyCodeTask, which shows the
 * outcome and, on success, sets the result and closes once the message is acknowledged.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccessPhoneActivity extends Activity
{
  public static final int REQUEST_CODE_COUNTRY = CommonApplication.getRequestCodeBase();
  Context selfContext;
  EditText phoneInput;
  TextView countryCodeText;
  private View countryRow;
  private TextView nextButton;
  private TextView countryNameText;
  /**
   * ISO code of the last country picked from the list. The preselection in onCreate does not set
   * it.
   */
  private String countryIso;

  /**
   * The literal service name is the same string as Context.INPUT_METHOD_SERVICE.
   */
  private void hideKeyboard()
  {
    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.phoneInput.getWindowToken(), 0);
  }

  private void requestVerifyCode(String number)
  {
    new VerifyCodeTask(this, number).execute(new Void[0]);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The country returned by the picker updates both the displayed name and the
    // dialing prefix.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == BindNumberCountryActivity.REQUEST_CODE))
    {
      String countryName = data.getStringExtra("country_name");
      this.countryNameText.setText(countryName);
      // The prefix is derived from the name in two steps: the name gives the ISO code, and the ISO
      // code gives the dialing data.
      this.countryIso = PhoneNumUtils.getIsoByCountryName(countryName);
      PhoneNumUtils.CountryPhoneNumData phoneData = PhoneNumUtils.getCountryPhoneData(this.countryIso);
      this.countryCodeText.setText("+" + phoneData.countryCode);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    int i = 0;
    super.onCreate(savedInstanceState);
    this.selfContext = this;
    setContentView(LayoutIds.bind_access_phone_activity);
    View countryRowView = findViewById(ResIds.country_row);
    this.countryNameText = ((TextView) findViewById(ResIds.country_name));
    countryRowView.setOnClickListener(new CountryRowClickListener(this));


    this.phoneInput = ((EditText) findViewById(ResIds.phone_input));
    this.countryCodeText = ((TextView) findViewById(ResIds.country_code));
    this.nextButton = ((TextView) findViewById(ResIds.next_button));
    this.phoneInput.setHint(StringIds.phone_number_hint);

    this.nextButton.setOnClickListener(new NextClickListener(this));
    this.countryRow = findViewById(ResIds.country_row);
    // Preselection walks the country list for the first name whose ISO code matches the device's,
    // ignoring case. An empty device ISO or no match returns early, leaving the name and prefix as
    // the layout has them.
    String isoStr = CommonUtils.getDeviceCountryIso(this);
    this.countryRow.setVisibility(View.VISIBLE);
    List<String> countryNames = PhoneNumUtils.getCountryNames();
    String countryName;
    PhoneNumUtils.CountryPhoneNumData phoneData;
    if (TextUtils.isEmpty(isoStr)) {
    	return;
    }
    while (true) {
    	if (i >= countryNames.size())
    		return;
    	countryName = countryNames.get(i);
    	if (isoStr.equalsIgnoreCase(PhoneNumUtils.getIsoByCountryName(countryName))) {
    		break;
    	}
    	i++;
    }
    // On a match the name is shown, and the prefix is looked up from the device ISO.
    this.countryNameText.setText(countryName);
    phoneData = PhoneNumUtils.getCountryPhoneData(isoStr);
    countryCodeText.setText("+" + phoneData.countryCode);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // The keyboard is closed each time the screen pauses, including when the country list opens
    // over it.
    hideKeyboard();
  }

  /**
   * The country row opens the country list for a result; onActivityResult reads the picked name
   * (as the B screen namecard/assit/AddBindAccessActivity.onClickCountry does).
   */
  static class CountryRowClickListener implements View.OnClickListener
  {
    private final BindAccessPhoneActivity activity;

    CountryRowClickListener(BindAccessPhoneActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      activity.startActivityForResult(new Intent(activity, BindNumberCountryActivity.class),
          BindNumberCountryActivity.REQUEST_CODE);
    }
  }

  /**
   * The next button checks the entered number as the B screen namecard/assit/AddBindAccessActivity
   * does (non-empty digits that, with the shown "+code" prefix, normalize to a number) and then
   * requests the verification code for the normalized number; a bad entry only shows
   * phone_invalid_error.
   */
  static class NextClickListener implements View.OnClickListener
  {
    private final BindAccessPhoneActivity activity;

    NextClickListener(BindAccessPhoneActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      String input = activity.phoneInput.getText().toString();
      String number = null;
      // The shown prefix is put before the digits ahead of normalizing: with "+44" shown and
      // "7000" typed, normalizePhoneNumber receives "+447000". Input with spaces or a plus sign
      // fails the digits check.
      if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input))
        number = PhoneNumUtils.normalizePhoneNumber(activity, activity.countryCodeText.getText() + input);
      // A null number means empty input, non-digit input, or a number that does not normalize.
      if (number == null)
      {
        Toast.makeText(activity, StringIds.phone_invalid_error, Toast.LENGTH_SHORT).show();
        activity.phoneInput.requestFocus();
        return;
      }
      activity.hideKeyboard();
      activity.requestVerifyCode(number);
    }
  }

  /**
   * Sends the bind request for the number (as the B screen mucinfo/activity/AddBindAccessActivity
   * does with MLUserBindHelper.bindPhoneNum); a JSON reply with "S" equal to "ok" is success. On
   * success the result carries "ret" 1 with the number and type "PH", which NameCardActivity adds
   * as a not yet bound phone, and the screen closes once the message is acknowledged.
   */
  static class VerifyCodeTask extends AsyncTask<Void, Void, Boolean>
  {
    private final BindAccessPhoneActivity activity;
    private final String number;
    private ProgressDialog dialog;
    private int messageResId = R.string.err_code_unknown_msg;

    VerifyCodeTask(BindAccessPhoneActivity activity, String number)
    {
      this.activity = activity;
      this.number = number;
    }

    @Override
    protected void onPreExecute()
    {
      dialog = ProgressDialog.show(activity, null, activity.getString(R.string.updating_to_server));
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
      // Uses the same helper and arguments that BindAccessActivity uses for a phone add.
      String result = MLUserBindHelper.bindPhoneNum(number, activity, false);
      if (TextUtils.isEmpty(result))
      {
        messageResId = R.string.err_code_network_msg;
        return false;
      }
      try
      {
        JSONObject jb = new JSONObject(result);
        if ("ok".equalsIgnoreCase(jb.optString("S")))
        {
          // The success message is set here in the background step, and onPostExecute only builds
          // the result.
          messageResId = R.string.add_phone_succeeded;
          return true;
        }
        // An "R" of 25001 gets the phone message; any other code, or none, gets the unknown error.
        messageResId = jb.optInt("R", -1) == 25001 ? R.string.err_code_25001_msg_phone : R.string.err_code_unknown_msg;
      }
      catch (JSONException e)
      {
        MyLog.e("cannot parse JSON", e);
        messageResId = R.string.err_code_unknown_msg;
      }
      return false;
    }

    @Override
    protected void onPostExecute(final Boolean result)
    {
      if (dialog != null && dialog.isShowing())
        dialog.dismiss();
      // The result is set before the dialog, so the caller receives it even if the screen finishes
      // by some other route.
      if (result)
      {
        Intent intent = new Intent();
        intent.putExtra("ret", 1);
        intent.putExtra("ext_id", number);
        intent.putExtra("ext_type", "PH");
        activity.setResult(Activity.RESULT_OK, intent);
      }
      if (activity.isFinishing())
        return;
      AlertDialogBuilder builder = new AlertDialogBuilder(activity);
      builder.setMessage(messageResId);
      builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface d, int which)
        {
          if (result)
            activity.finish();
        }
      });
      builder.show();
    }
  }
}
