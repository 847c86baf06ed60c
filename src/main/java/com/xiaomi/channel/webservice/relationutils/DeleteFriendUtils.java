/*
 * Removes a friend on the server and cleans up the matching local state, through two entry points.
 * deleteFriend may first ask for confirmation in a dialog, then passes the buddy's account name to
 * doDelete. doDelete runs a background task behind a progress dialog. On an ok reply it removes
 * the local buddy and the sixin composes, resyncs contacts and subscriptions, then shows a result
 * toast and can finish the Activity. deleteFriendForSixin takes a bare uuid, makes the same server
 * call and local buddy removal, leaves sixin composes alone and shows no result toast.
 */
package com.xiaomi.channel.webservice.relationutils;

import android.app.Activity;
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
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendUtils {
    /**
     * A null entry returns without doing anything; with needConfirm false the delete starts at
     * once, otherwise the dialog message names the buddy's local display name.
     */
    public static void deleteFriend(final BuddyEntry be, final Activity context, final boolean finishOnSucceeded, boolean needConfirm) {
        if (be == null) {
            return;
        }
        
        String dialogBody = be.getLocalDisplayName();
        if (!needConfirm) {
            doDelete(be.accountName,context,finishOnSucceeded);
        } else {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
            builder.setMessage(String.format(context.getString(R.string.delete_friend_alert), dialogBody));
            builder.setPositiveButton(R.string.ok_button, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The delete starts only from the OK button; Cancel has no listener and just
                    // closes the dialog.
                    doDelete(be.accountName,context,finishOnSucceeded);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
    
    /**
     * targetId is a bare uuid; the account name for local removal is derived from it in the
     * background, and the result is used only to dismiss the dialog.
     */
    public static void deleteFriendForSixin(final String targetId, final Activity context) {
        new AsyncTask<Void, Void, Boolean>() {

            MLProgressDialog mDialog;
            @Override
            protected void onPreExecute() {
                mDialog = MLProgressDialog.show(context, null, context.getString(R.string.deleting));
                super.onPreExecute();
            }
            
            @Override
            protected Boolean doInBackground(Void... args) {
                boolean ret = false;
                String uuid = XiaoMiJID.getInstance(context).getUUID();
                // Same endpoint and parameters as doDelete, with the requester uuid first and the
                // target second in the URL.
                String url = String.format(XMConstants.DELETE_FRIEND_URL, uuid,targetId);
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                NameValuePair requesterUuidPairs = new BasicNameValuePair("uuid", uuid);
                list.add(requesterUuidPairs);
                NameValuePair friendUuidPairs = new BasicNameValuePair("friend", targetId);
                list.add(friendUuidPairs);
                try {
                    String jsonStr = HttpHelper.httpRequest(GlobalData.app(), url, list, new HttpV3PostProcessorMilink(), true);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jobj = new JSONObject(jsonStr);
                        if(jobj.has("S") && jobj.getString("S").equalsIgnoreCase("ok")) {
                            String account = JIDUtils.getFullSmtpName(targetId);
                            // The local buddy is removed before the contact sync rather than left
                            // for the sync to handle.
                            WifiMessage.Buddy.remove(account, context);
                            MLBuddyDownloader.syncContacts(context,null, true);
                            SubscribeManager.loadAllSubed(context);
                            ret = true;
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is dismissed only while it is still showing and the Activity is
                // alive; no toast is shown here.
                if (mDialog != null && mDialog.isShowing() && !context.isFinishing()) {
                    mDialog.dismiss();
                }
                super.onPostExecute(result);
            }
            
        }.execute();
    }
    
    /**
     * account is a full account name; its local part is used as the friend uuid for the URL, the
     * form field and the sixin cleanup.
     */
    private static void doDelete(final String account,final Activity context, final boolean finishOnSucceeded) {
        new AsyncTask<Void, Void, Boolean>() {

            MLProgressDialog mDialog;
            @Override
            protected void onPreExecute() {
                mDialog = MLProgressDialog.show(context, null, context.getString(R.string.deleting));
                super.onPreExecute();
            }
            
            @Override
            protected Boolean doInBackground(Void... args) {
                boolean ret = false;
                String uuid = XiaoMiJID.getInstance(context).getUUID();
                String friendUuid = JIDUtils.getSmtpLocalPart(account);
                String url = String.format(XMConstants.DELETE_FRIEND_URL, uuid,friendUuid);
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                NameValuePair requesterUuidPairs = new BasicNameValuePair("uuid", uuid);
                list.add(requesterUuidPairs);
                NameValuePair friendUuidPairs = new BasicNameValuePair("friend", friendUuid);
                list.add(friendUuidPairs);
                try {
                    String jsonStr = HttpHelper.httpRequest(GlobalData.app(), url, list, new HttpV3PostProcessorMilink(), true);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jobj = new JSONObject(jsonStr);
                        if(jobj.has("S") && jobj.getString("S").equalsIgnoreCase("ok")) {
                            //would later sync contact, remove manually
                            WifiMessage.Buddy.remove(account, context);
                            
                            //remove sixin composes manually also
                            SixinManager.getInstance().deleteSomeOneSixin(context, friendUuid, false);
                            
                            // The syncs run on the background thread after the manual removals, so
                            // the task completes only once they return.
                            MLBuddyDownloader.syncContacts(context,null, true);
                            SubscribeManager.loadAllSubed(context);
                            ret = true;
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                // Stays false for an empty reply, a JSON parse error or an S value other than ok.
                return ret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mDialog != null && mDialog.isShowing() && !context.isFinishing()) {
                    mDialog.dismiss();
                    // The toast sits inside the dismiss check, so if the Activity is already
                    // finishing no toast appears, though the finish step below still runs its own
                    // check.
                    int tipId = 0;
                    if (result) {
                        tipId = R.string.delete_friend_succeeded;
                    } else {
                        // The failure text depends on connectivity when the task ends: with no
                        // network the generic handle-failed text is shown instead of
                        // delete-failed.
                        boolean hasNetwork = Network.hasNetwork(context);
                        if (hasNetwork) {
                            tipId = R.string.delete_friend_failed;
                        } else {
                            tipId = R.string.handle_friend_validation_failed;
                        }
                    }
                    Toast.makeText(context, tipId, Toast.LENGTH_SHORT).show();
                }
                // Finishes only when finishOnSucceeded is set and the delete succeeded.
                if (result && finishOnSucceeded && !context.isFinishing()) {
                    context.finish();
                }
                super.onPostExecute(result);
            }
            
        }.execute();
    }
}
