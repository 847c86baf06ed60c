/*
 * Answers a pending friend request for the signed-in account on a background task.
 * ProcessFriendRequest shows a cancelable progress dialog, loads the first page of sixin composes
 * with the requester, and posts the account id, friend and action to the response URL. On "ok" it
 * moves those composes into messages and drops them. It resyncs contacts whatever the outcome,
 * then returns an error code. onPostExecute shows a toast on success; otherwise it shows an alert,
 * or a send-sixin dialog when the request was cancelled. Then it tells the listener and may finish
 * the activity.
 */
package com.xiaomi.channel.utils.relationutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestUtils {

    /**
     * Sent as the "action" parameter; onPostExecute treats any other value as a rejection when
     * picking its success text.
     */
    public static final int ACTION_ACCEPT = 0;

    /**
     * This flag is static and visible to the whole package. The next ProcessFriendRequest to reach
     * onPostExecute with success finishes its activity, then clears the flag.
     */
    static  boolean finishOnsucceed=false;

    public static class ProcessFriendRequest extends AsyncTask<Boolean, Void, Integer> {
        private final int mAction;

        private final String mAccount;

        /**
         * The requester's buddy record, passed to insertIntoSms when the server accepts the
         * response.
         */
        UserBuddy mBe;

        /**
         * Internal result codes returned by doInBackground. ERROR_NETWORK is the starting value,
         * kept for an empty reply, a parse error or an unrecognised reason.
         */
        private final static int ERROR_SUCCEEDED = 0;

        private final static int ERROR_NOT_FOUND = 1;

        private final static int ERROR_CANNOT_ADD_SELF = 2;

        private final static int ERROR_TOO_MANY_FRIENDS = 3;

        private final static int ERROR_REQUEST_CANCELLED = 4;
        
        private final static int ERROR_NETWORK = 5;

        /**
         * Optional. It receives only whether the result was ERROR_SUCCEEDED.
         */
        ProcessFriendRequestListener mListener;

        private final Activity mContext;

        MLProgressDialog mProgressDialog;

        public ProcessFriendRequest(UserBuddy be, String account, int action,
                ProcessFriendRequestListener listener, Activity context) {
            super();
            mBe = be;
            mAccount = account;
            mListener = listener;
            mContext = context;
            mAction = action;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = MLProgressDialog.show(mContext, "",
                    mContext.getString(R.string.namecard_updating), true);
            mProgressDialog.setCancelable(true);
            // Cancelling the dialog calls cancel(true), after which AsyncTask runs onCancelled
            // instead of onPostExecute. The listener is then not told and no message is shown.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    cancel(true);

                }
            });
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Boolean... params) {
            String meId = MLAccount.getInstance().getUUID();
            String friendUuid = JIDUtils.getSmtpLocalPart(mAccount);
            
            // The first 20 composes are refreshed and captured before the server call, so the list
            // moved into messages on success is the one read here.
            SixinManager.getInstance().refreshComposes(mContext, friendUuid, SixinManager.COMPOSE_REFRESH_TYPE.FIRST, 20);
            List<SixinComposeItem> siXinList = SixinManager.getInstance().getComposes(friendUuid);
    
            ArrayList<NameValuePair> aryParis = new ArrayList<NameValuePair>();
            NameValuePair uuidPair = new BasicNameValuePair("uuid", meId);
            int error = ERROR_NETWORK;
            aryParis.clear();
            aryParis.add(uuidPair);
            NameValuePair targetUUIDPair = new BasicNameValuePair("friend", friendUuid);
            aryParis.add(targetUUIDPair);
            NameValuePair actionPair = new BasicNameValuePair("action", String.valueOf(mAction));
            aryParis.add(actionPair);
            String url = String.format(XMConstants.ADD_FRIEND_RESPONSE_URL, meId,friendUuid);
            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url, aryParis,
                        new HttpV3PostProcessorMilink(), true);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // On "ok", the captured composes become messages and the pending composes for
                    // that user are removed.
                    if (json.has("S") && json.getString("S").equalsIgnoreCase("ok")) {
                        error = ERROR_SUCCEEDED;
                        SixinManager.getInstance().insertIntoSms(mBe,mContext,siXinList);
                        SixinManager.getInstance().removeComposes(friendUuid);
                    } else if ("E_UserNotFound".equalsIgnoreCase(json.optString("R"))) {
                        error = ERROR_NOT_FOUND;
                    } else if ("E_CannotAddSelf".equalsIgnoreCase(json.optString("R"))) {
                        error = ERROR_CANNOT_ADD_SELF;
                    } else if ("E_TooManyFriends".equalsIgnoreCase(json.optString("R"))) {
                        error = ERROR_TOO_MANY_FRIENDS;
                    }else if ("E_RequestCancelled".equalsIgnoreCase(json.optString("R"))) {
                        error = ERROR_REQUEST_CANCELLED;
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            
            // The contact sync runs after every attempt, failed ones included, before the code is
            // returned.
            BuddyDownloadManager.getInstance().syncContacts(mContext,true);
            return error;
        }
        

        @Override
        protected void onPostExecute(Integer result) {
            // mProgressDialog is always set in onPreExecute, so it is non-null here. The dismiss
            // is skipped while the activity is finishing.
            if (!mContext.isFinishing() && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            if (result == ERROR_SUCCEEDED) {
                String msg = null;

                // Any action other than ACTION_ACCEPT gets the reject wording.
                if (mAction == ACTION_ACCEPT) {
                    msg = mContext.getString(R.string.accpet_friend_succeeded);

                }
                else {
                    msg = mContext.getString(R.string.reject_friend_succeeded);

                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
            else {
                // ERROR_NETWORK has no case below, so it keeps this default text.
                int resId = R.string.handle_friend_validation_failed;
                switch (result) {
                    case ERROR_NOT_FOUND:
                        resId = R.string.user_not_found;
                        break;
                    case ERROR_CANNOT_ADD_SELF:
                        resId = R.string.cannot_add_self;
                        break;
                    case ERROR_TOO_MANY_FRIENDS:
                        resId = R.string.add_friend_too_many;
                        break;
                    case ERROR_REQUEST_CANCELLED:
                        resId = R.string.add_request_cancelled;
                        break;
                }
                // A cancelled request opens a dialog for sending a sixin to the requester instead
                // of the alert box.
                if (resId == R.string.add_request_cancelled) {                   
                    NewSixinComposeActivity.showSendSixinDialog(mContext, JIDUtils.getSmtpLocalPart(mAccount));
                } else {
                    String msg = mContext.getString(resId);
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                    builder.setMessage(msg);
                    builder.setPositiveButton(R.string.ok_button, null);
                    builder.show();
                }
            }
            if (mListener != null) {
                mListener.onProcessDone(result == ERROR_SUCCEEDED);
            }
            
            // The flag is a package-visible static, so code elsewhere in this package can set it.
            // It is cleared after the first successful use.
            if(finishOnsucceed && result == ERROR_SUCCEEDED)
            {
            	mContext.finish();
            	finishOnsucceed=false;
            }            
            super.onPostExecute(result);
        }
    }

    public interface ProcessFriendRequestListener {
        public void onProcessDone(boolean succeeded);
    }
}
