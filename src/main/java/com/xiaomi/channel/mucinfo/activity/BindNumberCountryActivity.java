/*
 * Lists the country names from PhoneNumUtils and returns the tapped one to the caller. The chosen
 * name is stored under EXTRA_KEY_COUNTRY_NAME in this activity's own launch intent, which is
 * handed back with RESULT_OK before the activity finishes. AddBindAccessActivity reads it in
 * onActivityResult.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;

import java.util.List;

public class BindNumberCountryActivity extends BaseActivity {

	/**
	 * Assigned once from GlobalData when the class is initialized. Callers pass it to
	 * startActivityForResult and compare results against it.
	 */
	public static final int REQUEST_CODE_BIND_PHONE = GlobalData.getRequestCode();

	public static final String EXTRA_KEY_COUNTRY_NAME = "country_name";

	private List<String> countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.festivalcontent);

		countries = PhoneNumUtils.getCountryList();

		ListView list = (ListView) findViewById(R.id.festival_all_content);
		list.setDividerHeight(0);

		final MAdapter adapter = new MAdapter();

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String countryName = countries.get(position);
				// Because the launching intent is reused, any extras the caller sent are returned
				// along with the country name.
				BindNumberCountryActivity.this.getIntent().putExtra(EXTRA_KEY_COUNTRY_NAME, countryName);
				BindNumberCountryActivity.this.setResult(RESULT_OK, BindNumberCountryActivity.this.getIntent());

				BindNumberCountryActivity.this.finish();
			}
		});
	}

	class MAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null country list shows an empty list instead of failing.
			return countries != null ? countries.size(): 0;
		}

		@Override
		public Object getItem(int position) {
			return countries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener works from the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its text is replaced.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.festivatips, null);
			}
			TextView content = (TextView) convertView.findViewById(R.id.festival_tips_item);
			String countryName = countries.get(position);
			content.setText(countryName);
			return convertView;
		}
	}
}
