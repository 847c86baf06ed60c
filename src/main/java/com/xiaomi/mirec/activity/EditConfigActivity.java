/*
 * Loads the stored restart interval in seconds into an editable field, and on save parses the
 * field and stores the number back through CommonPref.
 */
package com.xiaomi.mirec.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.SafeNumberUtil;

public class EditConfigActivity extends AppCompatActivity {

    private EditText restartAppInSecondEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_config);
        restartAppInSecondEditText = findViewById(R.id.edit_restart_app_in_second);
        restartAppInSecondEditText.setText(String.valueOf(CommonPref.getRestartAppInSecond()));
    }

    public void saveConfig(View view) {
        saveRestartAppInSecond();
    }

    private void saveRestartAppInSecond() {
        // Only a positive result is stored: typing 30 stores 30, while 0, -5 or text that
        // SafeNumberUtil turns into a non-positive number leaves the saved value as it was.
        int restartInSecond = SafeNumberUtil.toInt(restartAppInSecondEditText.getText().toString());
        if(restartInSecond > 0)
            CommonPref.setRestartAppInSecond(restartInSecond);
    }
}
