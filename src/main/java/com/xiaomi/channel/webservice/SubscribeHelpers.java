/*
 * Calls the subscribe and unsubscribe HTTP endpoints for a target given as vipid, and offers a
 * confirmation dialog that runs the unsubscribe off the main thread and then updates local data.
 * Both endpoint calls fill the URL template with the user's UUID and post it together with the
 * target id. They count a response as success only when it parses as JSON with code 0.
 */
package com.xiaomi.channel.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.providers.WifiMessage;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeHelpers {
    /**
     * 订阅 BuddyEntry
     * 
     * @return true 表示成功了，false 表示失败了
     */
    public static boolean subscribe(Context context, String subid) {
        // Delegates with no refer parameter.
        return subscribe(context, subid, null);
    }
    
    /**
     * 订阅 BuddyEntry
     */
	@SuppressWarnings("deprecation")
	public static boolean subscribe(Context context, String subid, String refer) {
        // The endpoint template is filled with the current user's UUID, which is also sent as a
        // post parameter.
        String url = String.format(XMConstants.SUBSCRIBE,
                XiaoMiJID.getInstance(context).getUUID());
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("uuid", XiaoMiJID
                .getInstance(context).getUUID()));
        postParams.add(new BasicNameValuePair("vipid", subid));
        // refer is posted only when it is non-empty.
        if(!TextUtils.isEmpty(refer)) {
        	postParams.add(new BasicNameValuePair("refer", refer));
        }
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url,
                    postParams, new HttpV3PostProcessorMilink(), true);
            // A null response, a non-zero code, unparsable JSON or a missing code field each
            // return false.
            if (result == null) {
                return false;
            }
            JSONObject json = new JSONObject(result);
            if(json.getInt("code") != 0) {
            	return false;
            }
        } catch (JSONException e) {
        	MyLog.e(e);
            return false;
        }
        return true;
    }
    
    /**
     * 取消订阅 BuddyEntry
     * @return 返回 true 代表取消订阅成功，反之取消订阅失败
     */
    @SuppressWarnings("deprecation")
	public static boolean unSubscribe(Context context, String subid) {
        String url = String.format(XMConstants.UNSUBSCRIBE,
                XiaoMiJID.getInstance(context).getUUID());
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("uuid", XiaoMiJID
                .getInstance(context).getUUID()));
        postParams.add(new BasicNameValuePair("vipid", subid));
        // Unsubscribe always posts refer as DEFAULT.
        postParams.add(new BasicNameValuePair("refer", "DEFAULT"));
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url,
                    postParams, new HttpV3PostProcessorMilink(), true);
            if (result == null) {
                return false;
            }
            JSONObject json = new JSONObject(result);
            if(json.getInt("code") != 0) {
            	return false;
            }
        } catch (JSONException e) {
            MyLog.e("取消订阅失败！！！ url = " + url, e);
            return false;
        }
        return true;
    }
    
    public static void alertAndUnsubscribe(final Activity activity,
            final String displayName, final String accountName, final boolean closeAfterSuc) {
        // Nothing runs until the user confirms; the negative button only closes the dialog.
        new MLAlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.subscribe_unsub_ask, displayName))
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
                (new AsyncTask<Void, Void, Boolean>(){
                    // Shown before the background call; onPostExecute checks it before reporting.
                    MLProgressDialog proDialog;
                    @Override
                    protected void onPreExecute() {
                        proDialog = MLProgressDialog.show(activity, null, activity.getString(R.string.subscribe_unsubing, displayName));
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                    boolean rtn;
                    String subscribeId = JIDUtils
                            .getSmtpLocalPart(accountName);
                    rtn = SubscribeHelpers.unSubscribe(activity, subscribeId);
                    if (rtn) {
                        // For these three ids, a preference flag named sub_bi_ plus the id is set
                        // to true after unsubscribing.
                        if(subscribeId.equalsIgnoreCase("800680") || subscribeId.equalsIgnoreCase("800775") || subscribeId.equalsIgnoreCase("800894") ) {
                            MLPreferenceUtils.setSettingBoolean(activity, "sub_bi_"+subscribeId, true);
                        }
                        // Only after a successful unsubscribe are the buddy row removed and the
                        // subscription cache reloaded, both on the background thread.
                        WifiMessage.Buddy.remove(JIDUtils.getFullSmtpName(accountName),activity);
                        // 取消订阅,刷新订阅缓存
                        SubscribeManager.loadAllSubed(activity, false);
                    }
                        return rtn;
                    }

                    @Override
                    protected void onPostExecute(Boolean isSucced) {
                        // If the progress dialog is gone, the result is dropped: no toast and no
                        // finish.
                        if (proDialog == null || !proDialog.isShowing()) {
                            return;
                        }
                        proDialog.dismiss();
                        if (isSucced) {
                            // 取消订阅成功,Toast提示.
                            Toast.makeText(activity, activity.getString(R.string.unsubscribe_successful), Toast.LENGTH_SHORT).show();
                            // The activity is closed only on success, and only when requested.
                            if (closeAfterSuc) {
                                activity.finish();
                            }
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.unsubscribe_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            }}).setNegativeButton(R.string.cancel, null).show();
    }

    public static void alertAndUnsubscribe(final Activity activity,
            final String displayName, final String accountName) {
        // Keeps the activity open after success.
        alertAndUnsubscribe(activity, displayName, accountName, false);
    }
}
