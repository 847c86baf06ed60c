/*
 * Owns a shared MLPlayerInfo for the signed-in account, loaded first from the local gift database.
 * updatePlayerInfo pulls fresh data in the background, applies it to the same object and saves it.
 * Holders of mPlayerInfo see the new values in place.
 */
package com.xiaomi.channel.gift.datas;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.utils.GiftUtils;

import org.json.JSONException;

public class MLPlayerInfoManager {
    private static MLPlayerInfoManager sInstance;
    public MLPlayerInfo mPlayerInfo;
    private Context context;

    /**
     * Created lazily under the class lock; contexts passed to later calls are ignored.
     */
    public static synchronized MLPlayerInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLPlayerInfoManager(context);
        }
        return sInstance;
    }

    public MLPlayerInfoManager(Context context) {
        // Only the application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();

        if (MLAccount.hasAccount()) {
            GiftDao dao = GiftDao.getInstance();
            mPlayerInfo = dao.getPlayerInfo(MLAccount.getInstance().getUUID());
        }
        // Without an account or a stored record, the info starts empty with zero stats, never
        // null.
        if (mPlayerInfo == null) {
            mPlayerInfo = new MLPlayerInfo();
        }
    }

    public void updatePlayerInfo() {
        if (MLAccount.hasAccount()) {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    String json = "";
                    try {
                        // A failed pull is logged and yields the empty string, which onPostExecute
                        // skips.
                        json = GiftUtils.pullUserInfo(context);
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                    return json;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Runs on the main thread and saves the update under the account UUID
                            // read at that moment.
                            mPlayerInfo.updateUserInfo(result);
                            String uuid = MLAccount.getInstance().getUUID();
                            GiftDao.getInstance().updatePlayerInfoData(uuid, mPlayerInfo);
                        } catch (JSONException e) {
                            MyLog.e(e);
                        }
                    }
                }

            };
            AsyncTaskUtils.exe(1, task);
        }
    }
}
