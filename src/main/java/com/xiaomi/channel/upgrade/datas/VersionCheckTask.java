/*
 * Runs an update check on a background thread and, on the UI thread, turns its integer result into
 * user feedback or saved preference flags. onPreExecute shows a cancelable progress dialog only
 * for manual checks, and onPostExecute dismisses it before branching on the result. Manual checks
 * on a live activity get toasts or upgrade and install dialogs. Automatic checks, or checks whose
 * activity is finishing, instead save pending-install or red-point and dialog flags in
 * preferences. setManualCheck must be called before execute(), because onPreExecute already reads
 * the flag.
 */
package com.xiaomi.channel.upgrade.datas;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.MLProgressDialog;

public class VersionCheckTask extends AsyncTask<Void, Void, Integer>{
	private final Activity mContext;
	/**
	 * Holds this task so the anonymous cancel listener in onPreExecute can cancel it.
	 */
	private final VersionCheckTask mVersionCheckTask;
	private MLProgressDialog mProgressDialog;
	private static final String TAG = "VersionCheckTask";
	/**
	 * Defaults to true, so a task that is never configured behaves as a manual check with a
	 * progress dialog.
	 */
	private boolean mIsManualCheck = true;
	
	public VersionCheckTask(Activity context){
		super();
		mContext = context;
		mVersionCheckTask = this;
	}
	
	public void setManualCheck(boolean b){
		mIsManualCheck = b;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Its result is handed unchanged to onPostExecute: 3 leads to the install path, 0 to the
		// new-version path, and 2 and 1 to manual-only toasts.
		return XMChannelVersionChecker.getInstance().checkNewVersion();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mIsManualCheck) {
			mProgressDialog = MLProgressDialog.show(mContext, null, mContext
					.getResources().getText(R.string.check_upgrading).toString());
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							if (mVersionCheckTask != null)
								mVersionCheckTask.cancel(true);
							XMChannelVersionChecker.getInstance().setUpgrading(false);
						}
					});
			mProgressDialog.show();
		}

	}

	@Override
	protected void onPostExecute(Integer succeeded) {
		// The dialog exists only when onPreExecute ran with the manual flag set, hence the null
		// check.
		if (mIsManualCheck && mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (succeeded == 3) {
			// The isFinishing guard keeps a dialog from being attached to an activity that is
			// going away; that case falls through to saving the pending flag instead.
			if (mIsManualCheck && !mContext.isFinishing()) {
				MyLog.w("VersionCheckTaskis mannual, show install dialog");
				if(XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
					XMChannelVersionChecker.getInstance().showMandatoryUpgradeDialog(mContext);
				} else {
					XMChannelVersionChecker.getInstance().installLocalPackage();
				}
			} else {
				MyLog.w("VersionCheckTaskpending show install dialog : mIsManualCheck=" + mIsManualCheck);
				//强制更新时，还是没更新成功的话，在次也要显示强制更新提示
				if (!XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
					PreferenceUtils.setSettingBoolean(mContext, "key_pending_upgrade_file", true);
				}
			}
		} else if (succeeded == 0) {
			// A 0 result only acts when the checker reports a newer version; otherwise only manual
			// checks report that there is no upgrade.
			if (XMChannelVersionChecker.getInstance().hasNewAppVersion(mContext)) {
				// 如果SD卡不可用
				if (mIsManualCheck && SDCardUtils.isSDCardFull()) {
					Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.SDcard_tip_is_full),
							Toast.LENGTH_LONG).show();
				} else if (mIsManualCheck && (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy())) {
					Toast.makeText(mContext.getApplicationContext(),
							mContext.getString(R.string.SDcard_tip_when_upgrade), Toast.LENGTH_LONG).show();
				} else if (mIsManualCheck && !mContext.isFinishing()) { // 手动检查一定要选择是否升级
					MyLog.w("VersionCheckTaskis mannual, show upgrade dialog");
					if(XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
						XMChannelVersionChecker.getInstance().showMandatoryUpgradeDialog(mContext);
					} else {
						XMChannelVersionChecker.getInstance().showUpgradeDialog(mContext);
					}
				} else {
					MyLog.w("VersionCheckTaskpending show upgrade dialog redPoint: mIsManualCheck=" + mIsManualCheck);
					//强制更新时，还是没更新成功的话，在次也要显示强制更新提示
					if (!XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
						MyLog.w("VersionCheckTask isMandatoryUpgrade = false");
						// The earlier red-point flags are cleared first, so they survive only if
						// the current display info asks for them again.
						PreferenceUtils.removePreference(mContext, "pref_key_show_upgrade_red_me_set");
						PreferenceUtils.removePreference(mContext, "pref_key_show_upgrade_new_tip");
						String displayTypeInfo = PreferenceUtils.getSettingString(mContext,"pref_key_show_upgrade_new_info","");
						MyLog.w("VersionCheckTask displayTypeInfo=" + displayTypeInfo);
						// The info is matched by substring and may hold both tokens; for example
						// "redPoint,dialog" sets all three red-point flags and also the
						// pending-dialog flag.
						if (!TextUtils.isEmpty(displayTypeInfo)) {
							if (displayTypeInfo.contains("redPoint")) {
								MyLog.w("VersionCheckTask set redPoint");
								PreferenceUtils.setSettingBoolean(mContext, "pref_key_show_red_me", true);
								PreferenceUtils.setSettingBoolean(mContext, "pref_key_show_upgrade_red_me_set", true);
								PreferenceUtils.setSettingBoolean(mContext, "pref_key_show_upgrade_new_tip", true);
							}
							if (displayTypeInfo.contains("dialog")) {
								MyLog.w("VersionCheckTask set dialog");
								PreferenceUtils.setSettingBoolean(mContext,"pref_key_pending_show_upgrade_dialog",true);
							}
						}
						// The info is removed even when it was empty, so each stored value is
						// applied at most once.
						PreferenceUtils.removePreference(mContext, "pref_key_show_upgrade_new_info");
					}
				}
			} else if (mIsManualCheck) {
				Toast.makeText(mContext, R.string.no_upgrading, Toast.LENGTH_SHORT).show();
			}
		} else if (succeeded == 2) {
			if (mIsManualCheck) {
				// Result 2 shows the network message only when no network is present; otherwise it
				// shows the same no-upgrade message as result 0.
				if (!Network.hasNetwork(mContext)) {
					Toast.makeText(mContext, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.no_upgrading, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (succeeded == 1) {
			if (mIsManualCheck) {
				Toast.makeText(mContext, R.string.is_upgrading, Toast.LENGTH_SHORT).show();
			}
		}
		super.onPostExecute(succeeded);
	}
	
}
