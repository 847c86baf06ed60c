package com.xiaomi.channel.ppl;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.base.log.MyLog;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

/**
 * Settings screen whose only handled preference is the "bump_enable" switch.
 */
public class PPLSettingActivity extends BasePreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	CheckBoxPreference bumpPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131034117);
		setTitleText(2131495692);
		bumpPreference = (CheckBoxPreference)findPreference("bump_enable");
		bumpPreference.setChecked(MLPreferenceUtils
				.getBoolean(this, "bump_enable", true));
		bumpPreference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference prefer) {

		return false;

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("bump_enable")) {
			boolean val = (Boolean) newValue;
			// Turning it off goes through UnsubscribeTask. Returning true still lets the
			// preference store the new value at once.
			if (!val) {
				MyLog.warn("注销碰碰聊");
				MiliaoStatistic
						.recordAction(this, 2356);
				new UnsubscribeTask(this, newValue).execute();
			} else {
				bumpPreference.setChecked((Boolean) newValue);
				ToastUtils.showToast(this,
						getString(2131495679));
			}
		}
		return true;
	}

}
