/*
 * Supplies the rows of the locale picker: one single-choice row per entry of
 * LocaleManagementActivity.localeKeys, in that array's order. Each row's label comes from the
 * activity's getLocaleLabel, using the Locale that localesByKey holds for the key. A position maps
 * straight to an index in the key array, so the adapter keeps no state of its own beyond the
 * activity it reads from.
 */
package com.xiaomi.channel.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.utils.display.DisplayUtils;

import java.util.Locale;

public class LocaleManagementActivity$LocaleAdapter extends BaseAdapter {
	final LocaleManagementActivity activity;

	protected LocaleManagementActivity$LocaleAdapter(
			LocaleManagementActivity activity) {
		super();
		this.activity = activity;
	}

	public String getKey(int position) {
		return LocaleManagementActivity.localeKeys[position];
	}

	@Override
	public int getCount() {
		return LocaleManagementActivity.localeKeys.length;
	}

	@Override
	public Object getItem(int position) {
		return getKey(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and hasStableIds is false, so the list can rely only on
		// positions.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView;

		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, null);
			// New rows get 15dp of padding on every side, converted to pixels for the activity's
			// screen density.
			int p = DisplayUtils.dipToPx(this.activity, 15.0F);
			convertView.setPadding(p, p, p, p);
			retView = convertView;
		}

		String key = getKey(position);
		// The default key maps to null, and getLocaleLabel turns null into the "use system locale"
		// label.
		Locale l = LocaleManagementActivity.localesByKey.get(key);

		((TextView) retView).setText(this.activity.getLocaleLabel(l));

		return retView;
	}
}
