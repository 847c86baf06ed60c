/*
 * Answers a pending friend request from another user by sending an action code to the server.
 * ProcessFriendRequest shows a cancellable progress dialog, and in the background refreshes the
 * sixin composes with the requester before posting the response. On an ok reply it inserts the
 * buddy, with those composes, into the sixin store. Contacts are resynced after every attempt.
 * onPostExecute shows a toast or an alert for the result, or for a cancelled request opens the
 * send-sixin dialog. It then notifies the listener and may finish the Activity through the
 * package-level static finishOnsucceed flag.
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
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestUtils {
       
    /**
     * The only named action; onPostExecute shows the reject text on success for any other action
     * value.
     */
    public static final int ACTION_ACCEPT = 0;
    
    public static class ProcessFriendRequest extends AsyncTask<Boolean, Void, Integer> {
        /**
         * Internal result codes; ERROR_NETWORK also covers an empty reply, a parse failure and any
         * unmatched error reason, since it is the starting value.
         */
        private static final int ERROR_SUCCEEDED = 0;
        private static final int ERROR_NOT_FOUND = 1;
        private static final int ERROR_CANNOT_ADD_SELF = 2;
        private static final int ERROR_TOO_MANY_FRIENDS = 3;        
        private static final int ERROR_REQUEST_CANCELLED = 4;
        private static final int ERROR_NETWORK = 5;

        private final int mAction;
        
        /**
         * Full account name of the requester; its local part is the target uuid used for the
         * composes, the URL and the form fields.
         */
        private final String mAccount;
        private final Activity mContext;
        /**
         * Supplies the uuid and display name given to the sixin store on success.
         */
        BuddyEntry mBe;
        ProcessFriendRequestListener mListener;
        MLProgressDialog mProgressDialog;        
        
        public ProcessFriendRequest(BuddyEntry be, String account, int action, ProcessFriendRequestListener listener, final Activity context) {
            mBe = be;
            mAccount = account;
            mListener = listener;
            mContext = context;
            mAction = action;
        }
        
        @Override
        protected void onPreExecute() {
            mProgressDialog = MLProgressDialog.show(mContext,
                    "", mContext.getString(R.string.namecard_updating), true);
            mProgressDialog.setCancelable(true);
            // Back or outside-touch cancels the task with cancel(true); AsyncTask then runs
            // onCancelled instead of onPostExecute, so neither a message nor the listener follows.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            super.onPreExecute();
        }
        
        /**
         * Only calls super, so a cancelled task ends with no toast, no alert and no listener call.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        
        @Override
        protected Integer doInBackground(Boolean... params) { 
            
            String uuid = XiaoMiJID.getInstance(mContext).getUUID();
            String targetUUID = JIDUtils.getSmtpLocalPart(mAccount);
            //start to get composes
            SixinManager.getInstance().refreshComposes(mContext, targetUUID, SixinManager.COMPOSE_REFRESH_TYPE.FIRST, 20);
            List<SixinComposeItem> siXinList = SixinManager.getInstance().getComposes(targetUUID);
            
            ArrayList<NameValuePair> aryParis = new ArrayList<NameValuePair>();
            NameValuePair nvp = new BasicNameValuePair("uuid", uuid);
            aryParis.clear();
            aryParis.add(nvp);
            nvp = new BasicNameValuePair("friend", targetUUID);
            aryParis.add(nvp);
            nvp = new BasicNameValuePair("action", String.valueOf(mAction));
            aryParis.add(nvp);
            // The URL template takes the own uuid first and the target uuid second; both are also
            // sent as form fields along with the action.
            String url = String.format(XMConstants.ADD_FRIEND_RESPONSE_URL, uuid, targetUUID);
            int ret = ERROR_NETWORK;
            try {
                String jsonStr = HttpHelper.httpRequest(GlobalData.app(), url, aryParis, new HttpV3PostProcessorMilink(), true);
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jobj = new JSONObject(jsonStr);
                    if(jobj.has("S") && jobj.getString("S").equalsIgnoreCase("ok")) {
                        //for insert accept buddy perbuffer, first we should get the composeList.
                        // the sixin store takes the buddy as a UserBuddy: hand it the uuid and name (as caches.BuddyCache does)
                        UserBuddy sixinBuddy = new UserBuddy();
                        sixinBuddy.setUuid(mBe.getMiId());
                        sixinBuddy.setName(mBe.displayName);
                        SixinManager.getInstance().insertIntoSms(sixinBuddy, mContext, siXinList);
                        ret = ERROR_SUCCEEDED;
                    } else if ("E_UserNotFound".equalsIgnoreCase(jobj.optString("R"))) {
                        ret = ERROR_NOT_FOUND;
                    } else if ("E_CannotAddSelf".equalsIgnoreCase(jobj.optString("R"))) {
                        ret = ERROR_CANNOT_ADD_SELF;
                    } else if ("E_TooManyFriends".equalsIgnoreCase(jobj.optString("R"))) {
                        ret = ERROR_TOO_MANY_FRIENDS;
                    } else if ("E_RequestCancelled".equalsIgnoreCase(jobj.optString("R"))) {
                        ret = ERROR_REQUEST_CANCELLED;
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            
            // Runs after every attempt, including errors and parse failures, before the code is
            // returned.
            MLBuddyDownloader.syncContacts(mContext, null, true);
            return ret;
        }
        
        @Override
        protected void onPostExecute(Integer result) {            
            // onPreExecute always sets the dialog, so it is non-null here; it is dismissed only
            // while the Activity is alive.
            if (!mContext.isFinishing() && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }   

            if (result == ERROR_SUCCEEDED) {              
                String tips = "";
                if (mAction == ACTION_ACCEPT) {
                    tips = mContext.getString(R.string.accpet_friend_succeeded);
                } else {
                    tips = mContext.getString(R.string.reject_friend_succeeded);
                }
                Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
                
            } else {
                String tips;
                // Starting value kept for ERROR_NETWORK and any code not listed in the switch.
                int id = R.string.handle_friend_validation_failed;
                switch (result) {
                case ERROR_NOT_FOUND:
                    id = R.string.user_not_found;
                    break;
                case ERROR_CANNOT_ADD_SELF:
                    id = R.string.cannot_add_self;
                    break;
                case ERROR_TOO_MANY_FRIENDS:
                    id = R.string.add_friend_too_many;
                    break;
                case ERROR_REQUEST_CANCELLED:
                    id = R.string.add_request_cancelled;
                    break;
                }
                
                // A cancelled request shows no alert; instead the user is offered a sixin message
                // to the requester's uuid.
                if (id == R.string.add_request_cancelled) {
                    NewSixinComposeActivity.showSendSixinDialog(mContext, JIDUtils.getSmtpLocalPart(mAccount));
                } else {
                    tips = mContext.getString(id);
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                    builder.setMessage(tips);
                    builder.setPositiveButton(R.string.ok_button, null);
                    builder.show();
                }
            }
            
            if (mListener != null) {
                // The listener gets true only for ERROR_SUCCEEDED, after the toast or dialog has
                // been shown.
                mListener.onProcessDone(result == ERROR_SUCCEEDED);
            }
            // Finishes the Activity only on success, then clears the flag, which all instances
            // share.
            if (finishOnsucceed && result == ERROR_SUCCEEDED) {
                mContext.finish();
                finishOnsucceed = false;
            }
            super.onPostExecute(result);
        }
        
    }
    
    public interface ProcessFriendRequestListener {
        public void onProcessDone(boolean success);
    }
    /**
     * Package-level static, false by default, read and cleared by ProcessFriendRequest; it is a
     * separate flag from AddContactTask.finishOnsucceed.
     */
    static boolean finishOnsucceed = false;
}
