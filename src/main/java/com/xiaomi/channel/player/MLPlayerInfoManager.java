/*
 * Keeps one process-wide player info for the signed-in account, loaded from the GiftDao cache at
 * construction and refreshed from the network on demand. The constructor converts the stored
 * record through its JSON form and falls back to an empty instance. updatePlayerInfo pulls fresh
 * JSON in the background, applies it to mPlayerInfo on the main thread, then stores a copy back
 * through GiftDao under the account UUID.
 */
package com.xiaomi.channel.player;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.utils.GiftUtils;

import org.json.JSONException;

public class MLPlayerInfoManager{

	private Context context;
	public MLPlayerInfo mPlayerInfo;
	private static MLPlayerInfoManager sInstance;

	public static synchronized MLPlayerInfoManager getInstance(Context context){
		if(sInstance == null){
			sInstance = new MLPlayerInfoManager(context);
		}
		return sInstance;
	}

	public MLPlayerInfoManager(Context c) {
		// The application context is kept so the singleton does not hold on to an Activity.
		context = c.getApplicationContext();
		if(XiaoMiJID.hasAccount(c)){
			XiaoMiJID jid = XiaoMiJID.getInstance(c);
			if(jid != null){
				mPlayerInfo = fromGiftInfo(GiftDao.getInstance().getPlayerInfo(jid.getUUID()));
			}
		}
		// Covers no account, a null JID, no stored record and a failed conversion, so mPlayerInfo
		// is non-null when the constructor returns.
		if(mPlayerInfo == null){
			mPlayerInfo = new MLPlayerInfo();
		}
	}
	
	public void updatePlayerInfo(){

		if(XiaoMiJID.hasAccount(context)){
			AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>(){

				@Override
				protected String doInBackground(Void... params) {
					String userInfo = "";
					try {
						userInfo = GiftUtils.pullUserInfo(context);
					} catch (Exception e) {
						MyLog.e(e);
					}
					return userInfo;
				}

				@Override
				protected void onPostExecute(String sb) {
					super.onPostExecute(sb);
					// An empty string means nothing was returned or the pull threw and was logged,
					// and in both cases the cached info is left unchanged.
					if(!TextUtils.isEmpty(sb)){
						try {
							mPlayerInfo.updateUserInfo(sb);

							String me = XiaoMiJID.getInstance(context).getUUID();
							GiftDao.getInstance().updatePlayerInfoData(me, new com.xiaomi.channel.gift.datas.MLPlayerInfo(mPlayerInfo.toJsonString()));
							
						} catch (JSONException e) {
							MyLog.e(e);
						}
					}
				}
			};
			AsyncTaskUtils.exe(2, asyncTask);
		};
	}
	
	/**
	 * GiftDao stores the gift package's MLPlayerInfo; both classes write and read the same JSON
	 * form, so the stored info is carried over through it.
	 */
	private static MLPlayerInfo fromGiftInfo(com.xiaomi.channel.gift.datas.MLPlayerInfo info) {
		// Returns null on null input or a JSON error, and the constructor replaces that with an
		// empty instance.
		if (info == null) {
			return null;
		}
		try {
			return new MLPlayerInfo(info.toJsonString());
		} catch (JSONException e) {
			MyLog.e(e);
			return null;
		}
	}

}
