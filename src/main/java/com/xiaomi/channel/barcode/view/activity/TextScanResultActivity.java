/*
 * Displays the raw text of a scanned code, passed in under KEY_QR_CODE, beneath a fixed result
 * title; the back button just closes the screen.
 */
package com.xiaomi.channel.barcode.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class TextScanResultActivity extends BaseAppActivity {
    public static final String KEY_QR_CODE = "key_barcode";
    BackTitleBar mTitleBar;
    TextView mBarcodeContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_scan_result_fragment);
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mBarcodeContent = (TextView) findViewById(R.id.barcode_content);
        mTitleBar.setTitle(getResources().getString(R.string.barcode_result_title));
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without extras the text view keeps its layout default, and a bundle without the key
        // shows an empty string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBarcodeContent.setText(bundle.getString(KEY_QR_CODE, ""));
        }
    }
}
