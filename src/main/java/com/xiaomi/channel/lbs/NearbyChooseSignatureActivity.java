/*
 * Lists the fixed signature choices from lbs_signature_choice. REQUEST_SIGNATURE and EXTRA_RESULT
 * are the request code and the extra key that LBSCompleteUserProfileActivity's onActivityResult
 * uses to pick up the chosen signature.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;

public class NearbyChooseSignatureActivity extends Activity {
	public static final String EXTRA_RESULT = "result";
	/**
	 * Assigned once from nextRequestCode when the class loads, not fixed in code, so callers must
	 * compare against this field.
	 */
	public static final int REQUEST_SIGNATURE = CommonApplication.nextRequestCode();
	String signatureItems[] = {};
	private ListView listView = null;
	private ArrayAdapter<String> adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lbs_choose_signature);
		signatureItems = getResources().getStringArray(R.array.lbs_signature_choice);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this, R.layout.two_text_item, R.id.text1, signatureItems);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MediaReadyListener(this));
	}
}
