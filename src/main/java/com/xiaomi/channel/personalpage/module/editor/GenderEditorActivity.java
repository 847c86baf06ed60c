/*
 * Lets the user pick one of two gender codes, 1 or 2, and hands the pick back to the calling
 * activity. open starts it for a result with the current code, and onCreate checks the matching
 * radio button. changeSureBtnStatus keeps the confirm button dimmed and unclickable while the
 * selection equals that starting code. Confirming returns the chosen code under GENDER_SELECT with
 * result code GENDER_CHANGED, while the back button finishes without setting a result.
 */
package com.xiaomi.channel.personalpage.module.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class GenderEditorActivity extends BaseAppActivity {

    public final static int REQUEST_CODE = 500;
    /**
     * Returned as the result code in place of RESULT_OK, so callers must compare against this
     * value before reading the new gender.
     */
    public final static int GENDER_CHANGED = 501;
    public static final String GENDER_SELECT = "origin_gender";

    private BackTitleBar mTitleBar;
    private RadioGroup mGenderRadio;
    private RadioButton mManRadio;
    private RadioButton mWomenRadio;
    private TextView mSure;
    /**
     * Gender code received at start; nothing updates it afterwards, so every comparison is against
     * the original value.
     */
    private int mGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender_editor_layout);
        mTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        mTitleBar.setTitle(R.string.gender);
        mTitleBar.getBackBtn().setOnClickListener(v -> onClick(v));

        mSure = mTitleBar.getRightTextBtn();
        mSure.setText(R.string.ok);
        mSure.setOnClickListener(v -> onClick(v));
        mGenderRadio = (RadioGroup) findViewById(R.id.gender_radio);
        mManRadio = (RadioButton) findViewById(R.id.man_radio);
        mWomenRadio = (RadioButton) findViewById(R.id.women_radio);

        // 1 is male, 2 is female
        mGender = getIntent().getIntExtra(GENDER_SELECT, 1);

        // Any code other than 1, such as an unexpected 0 or 3, checks the women button.
        if (mGender == 1) {
            mManRadio.setChecked(true);
        } else {
            mWomenRadio.setChecked(true);
        }

        mGenderRadio.setOnCheckedChangeListener((group, checkId) -> {
            changeSureBtnStatus(checkId);
        });
        // Called once here because setChecked above ran before the listener was attached. Example:
        // opened with 1, the man button is checked, so the confirm button starts disabled.
        changeSureBtnStatus(mGenderRadio.getCheckedRadioButtonId());
    }

    /**
     * Maps the checked id to a code, with anything other than the man button counting as 2. It
     * enables the confirm button only when that code differs from mGender; for example, opened
     * with 2, picking man gives 1 != 2, so the button becomes clickable and highlighted.
     */
    private void changeSureBtnStatus(int checkId) {
        int radioSelectGender;
        if (checkId == mManRadio.getId()) {
            radioSelectGender = 1;
        } else {
            radioSelectGender = 2;
        }

        if (radioSelectGender != mGender) {
            mSure.setClickable(true);
            mSure.setTextColor(getResources().getColor(R.color.color_14b9c7));
        } else {
            mSure.setClickable(false);
            mSure.setTextColor(getResources().getColor(R.color.skin_common_titlebar_text_color));
        }
    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            // Finishing without setResult leaves the caller with the default canceled result.
            finish();
        } else if (id == R.id.right_text_btn) {
            Intent data = new Intent();
            // Reads the radio state at click time, so the returned code matches what is shown.
            int gender = mManRadio.isChecked() ? 1 : 2;
            data.putExtra(GENDER_SELECT, gender);
            setResult(GENDER_CHANGED, data);
            finish();
        }
    }

    public static void open(Activity activity, int gender) {
        Intent intent = new Intent(activity, GenderEditorActivity.class);
        intent.putExtra(GenderEditorActivity.GENDER_SELECT, gender);
        activity.startActivityForResult(intent, GenderEditorActivity.REQUEST_CODE);
    }

}
