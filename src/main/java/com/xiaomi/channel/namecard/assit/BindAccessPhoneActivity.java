package com.xiaomi.channel.namecard.assit;

import com.xiaomi.channel.mucinfo.activity.BindNumberCountryActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils.CountryPhoneNumData;

import java.util.List;

/**
 * 绑定电话号码页面Activity
 */
public class BindAccessPhoneActivity extends Activity {

    public static final int DEFAULT_REQUEST_CODE = CommonApplication.generateRequestCode();

    EditText phoneInput;
    TextView codeText;
    private TextView countryButton;
    private TextView countryText;
    private String countryCode;
    Context context;

    private View cancelView;

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    /**
     * The task is built with this activity and runs asynchronously; this method returns before the
     * number is checked.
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
        if (resultCode == RESULT_OK) {
            if (requestCode == BindNumberCountryActivity.REQUEST_CODE_BIND_PHONE) {
                String countryname = data.getStringExtra("country_name");
                countryText.setText(countryname);
                // The displayed name is mapped back to a country code, so the name returned by the
                // picker must be one that getCountryCodeByName knows.
                countryCode = PhoneNumUtils.getCountryCodeByName(countryname);
                CountryPhoneNumData cpd = PhoneNumUtils.getCountryPhoneNumData(countryCode);
                codeText.setText("+" + cpd.phoneCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        cancelView = findViewById(R.id.title_bar_left_button);
        String countrycode = CommonUtils.getCountryISO(this);
        cancelView.setVisibility(View.VISIBLE);
        List<String> countrylist = PhoneNumUtils.getCountryNameList();
        if (!TextUtils.isEmpty(countrycode)) {
            // Picks the first list entry whose code matches the device country, ignoring case;
            // with no match or an empty code the country views keep their layout defaults.
            for (int i = 0; i < countrylist.size(); i++) {
                String name = countrylist.get(i);
                if (countrycode.equalsIgnoreCase(PhoneNumUtils.getCountryCodeByName(name))) {
                    countryText.setText(name);
                    CountryPhoneNumData cpd = PhoneNumUtils.getCountryPhoneNumData(countrycode);
                    codeText.setText("+" + cpd.phoneCode);
                    // The return only ends the search; nothing else follows the loop in this
                    // method.
                    return;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden on pause so the soft keyboard does not stay up over the next screen.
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
}
