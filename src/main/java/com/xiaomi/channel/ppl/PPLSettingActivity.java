/*
 * Settings screen with one bump_enable checkbox. It starts from the value stored in
 * MLPreferenceUtils, with true as the default. Turning it on accepts the change and shows a toast.
 * Turning it off logs, records a statistic and starts UnsubscribeTask, which posts to the server
 * in the background and then sets the checkbox from the answer.
 */
package com.xiaomi.channel.ppl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PPLSettingActivity extends BasePreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	/**
	 * The screen's one checkbox. UnsubscribeTask also uses it to set the final state.
	 */
	CheckBoxPreference bumpPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131034117);
		setTitleText(2131495692);
		bumpPreference = (CheckBoxPreference)findPreference("bump_enable");
		// The initial state comes from MLPreferenceUtils with a default of true. The change
		// listener is attached afterwards.
		bumpPreference.setChecked(MLPreferenceUtils
				.getBoolean(this, "bump_enable", true));
		bumpPreference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference prefer) {

		// Returning false leaves the default click handling in place.
		return false;

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("bump_enable")) {
			// A CheckBoxPreference reports its new value as a Boolean.
			boolean val = (Boolean) newValue;
			if (!val) {
				MyLog.warn("注销碰碰聊");
				MiliaoStatistic
						.recordAction(this, 2356);
				// When switching off, the server's answer decides the final state in
				// onPostExecute.
				new UnsubscribeTask(this, newValue).execute();
			} else {
				bumpPreference.setChecked((Boolean) newValue);
				ToastUtils.showToast(this,
						getString(2131495679));
			}
		}
		// Returning true accepts the change at once, before UnsubscribeTask may set it back.
		return true;
	}

	/**
	 * Unsubscribes the signed-in user from 碰碰聊 on the server; written from its one caller,
	 * onPreferenceChange, in the style of LbsUtils.setVisibility. The preference has already
	 * stored the new value: on success it stays, on failure the switch is set back to newValue's
	 * opposite and the server's description (or a generic failure) is shown.
	 */
	static class UnsubscribeTask extends AsyncTask<Void, Void, Pair<Boolean, String>> {
		// path of our own: the tree names none
		private static final String UNSUBSCRIBE_PPL = XMConstants.BASE_URL + "/user/%s/unsubscribe_ppl";

		private final PPLSettingActivity activity;
		private final boolean newValue;

		UnsubscribeTask(PPLSettingActivity activity, Object newValue) {
			this.activity = activity;
			this.newValue = (Boolean) newValue;
		}

		@Override
		protected Pair<Boolean, String> doInBackground(Void... params) {
			boolean isSuccess = false;
			String desc = "";
			Context ctx = GlobalData.app();
			// The signed-in account's uuid goes both into the url path and into the uuid form
			// field.
			String meId = XiaoMiJID.getInstance(ctx).getUUID();
			String url = String.format(UNSUBSCRIBE_PPL, meId);
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("uuid", meId));
			try {
				String strResponse = HttpHelper.httpRequest(ctx, url, pairs,
						new HttpV3PostProcessorMilink(), true);
				// An empty response counts as a network failure.
				if (TextUtils.isEmpty(strResponse)) {
					desc = ctx.getString(R.string.err_code_network_msg);
				} else {
					JSONObject joResponse = new JSONObject(strResponse);
					// Success only when "result" equals "ok" ignoring case. A missing "result" or
					// "description" throws JSONException, which becomes the unknown-error message.
					if (joResponse.getString("result").equalsIgnoreCase("ok")) {
						isSuccess = true;
					} else {
						desc = joResponse.getString("description");
					}
				}
			} catch (JSONException e) {
				MyLog.e("PPLSettingActivity.UnsubscribeTask ", e);
				desc = ctx.getString(R.string.err_code_unknown_msg);
			}
			return new Pair<Boolean, String>(isSuccess, desc);
		}

		@Override
		protected void onPostExecute(Pair<Boolean, String> result) {
			// No UI update once the activity is finishing.
			if (activity.isFinishing()) {
				return;
			}
			if (result.first) {
				activity.bumpPreference.setChecked(newValue);
				ToastUtils.showToast(activity, activity.getString(R.string.unsubscribe_successful));
			} else {
				activity.bumpPreference.setChecked(!newValue);
				// An empty desc falls back to the generic unsubscribe_failed text.
				ToastUtils.showToast(activity, TextUtils.isEmpty(result.second)
						? activity.getString(R.string.unsubscribe_failed) : result.second);
			}
		}
	}
}
