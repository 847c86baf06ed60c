/*
 * Sends a friend request from the signed-in account to one target user and reports the outcome in
 * the UI. onPreExecute may show a progress dialog. doInBackground posts the account and target
 * ids, the verification text and an optional referer and code, then maps the JSON reply to one of
 * four result codes. On success it resyncs contacts and subscriptions before returning.
 * onPostExecute dismisses the dialog, shows a toast, calls the optional callback, broadcasts
 * ACTION_ADD_FRIEND with the target and result, and may finish the activity.
 */
package com.xiaomi.channel.utils.relationutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactTask extends AsyncTask<String, Void, Integer> {
    /**
     * Action of the broadcast sent after every attempt, whatever its result; receivers read the
     * target from the UUID extra and the result code from the RESULT extra.
     */
    public static final String ACTION_ADD_FRIEND = "com.xiaomi.channel.action_add_friend";

    public static final String RESULT = "result";

    /**
     * Also used as the form parameter name for the signed-in account's id in the request.
     */
    public static final String UUID = "uuid";

    /**
     * Result codes returned by doInBackground and carried in the broadcast. SYNC_FAILED also
     * covers an empty reply, a JSON parse error and any server reason other than the two
     * recognised ones.
     */
    public static final int SUCCESS = 0;

    public static final int SYNC_FAILED = 1;

    public static final int ADD_DENIED = 2;

    public static final int TOO_MANY_FRIENDS = 3;

    /**
     * This flag is static and shared by every task. The next task to reach onPostExecute with
     * SUCCESS finishes its activity, then clears the flag so it fires only once.
     */
    public static boolean finishOnsucceed=false;

    private final Context mContext;
    protected String mTargetUUID;
    private final String mVerifyMsg;
    private final int mBuddyType;
    private final String mRefer;
    /**
     * Sent as the "code" parameter only when non-empty.
     */
    private final String mCode;
    
	private MLProgressDialog mProgressDlg;

    /**
     * When false, no dialog is created and mProgressDlg stays null, so onPostExecute skips the
     * dismiss.
     */
    private final boolean mIsShowProgressDialog;
    /**
     * Optional. It runs on the UI thread after the toast and before the broadcast.
     */
    private AddContactCallback mCallback;
    /**
     * All shorter constructors chain to the last one. This one shows the dialog and sends the
     * given code.
     */
    public AddContactTask( Context context, String targetUUID, String verifyMsg, String refer, int buddyType, String code) {
        this( context, targetUUID, verifyMsg, refer, buddyType, true,code);
    }

    /**
     * Shows the dialog and sends no code.
     */
    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType) {
        this(context, targetUUID, verifyMsg, refer, buddyType, true);
    }

    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType,
            boolean isShowProgressDialog) {
        this( context, targetUUID, verifyMsg, refer, buddyType, isShowProgressDialog,null);
    }
    
    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType,
            boolean isShowProgressDialog,String code) {
        super();
        mContext = context;
        mTargetUUID = targetUUID;
        mVerifyMsg = verifyMsg;
        mRefer = refer;
        mBuddyType = buddyType;
        mIsShowProgressDialog = isShowProgressDialog;
        mCode=code;
    }

    public interface AddContactCallback {
        public void onAddContactResult(int resultCode);
    }

    public void setCallBack(AddContactCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The "np" referrer selects the say-hi wording. onPostExecute makes the same check to pick
        // the matching result text.
        int msgResId =  "np".equals(mRefer)? R.string.say_hi_sending : R.string.add_friend_sending_verification;
        if (mIsShowProgressDialog) {
            mProgressDlg = MLProgressDialog.show(mContext, "", mContext.getString(msgResId),true);
        }
        
    }

    @Override
    protected Integer doInBackground(String... params) {
        String url = null;
        String uuid = MLAccount.getInstance().getUUID();
        // The URL template is filled with the signed-in account's id and then the target's id;
        // both ids are also sent as form parameters.
        url = String.format(XMConstants.ADD_FRIEND_REQUEST_URL, uuid,mTargetUUID);
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        NameValuePair pairUUid = new BasicNameValuePair(UUID, uuid);
        paramList.add(pairUUid);
        NameValuePair pairFriend = new BasicNameValuePair("friend", mTargetUUID);
        paramList.add(pairFriend);
        NameValuePair pairMsg = new BasicNameValuePair("verifyMsg", mVerifyMsg);
        paramList.add(pairMsg);
        // A null or empty referrer is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(mRefer)) {
            NameValuePair pairRefer = new BasicNameValuePair("referer", mRefer);
            paramList.add(pairRefer);
        }
        if (!TextUtils.isEmpty(mCode)) {
            NameValuePair code = new BasicNameValuePair("code", mCode);
            paramList.add(code);
        }
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, paramList,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // Success needs "S" equal to "ok", ignoring case. Otherwise the "R" reason is
                // checked, and optString yields an empty string when R is absent, which matches
                // neither known reason.
                if (json.has("S") && json.getString("S").equalsIgnoreCase("ok")) {
                    // sync buddies immediately
                    BuddyDownloadManager.getInstance().syncContacts(mContext);
                    SubscriptionDownloadManager.getInstance().syncSubscription(true);
                    return SUCCESS;
                }
                else if("E_RequestDenied".equalsIgnoreCase(json.optString("R")))
                {
                    return ADD_DENIED;
                }
                else if("E_TooManyFriends".equalsIgnoreCase(json.optString("R")))
                {
                    return TOO_MANY_FRIENDS;
                }                
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
        // Reached for an empty reply, a parse error, or an unknown reason. For example,
        // {"S":"err","R":"E_Other"} yields SYNC_FAILED.
        return SYNC_FAILED;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The && order means the Activity cast runs only when a dialog exists and is showing. The
        // dismiss is skipped while the activity is finishing.
        if (mProgressDlg != null && mProgressDlg.isShowing() && !((Activity) mContext).isFinishing()) {
            mProgressDlg.dismiss();
        }
        // Default text; each case below replaces it for its own result code.
        int msgResId = R.string.add_friend_send_request_successful;
        switch (result) {
            case SYNC_FAILED:
                msgResId = R.string.sync_add_erro;
                break;
            case ADD_DENIED:
                msgResId = R.string.add_friend_denied;
                break;
            case TOO_MANY_FRIENDS:
                msgResId = R.string.add_friend_too_many;
                break;
            // After picking its text, SUCCESS falls through into default, which only breaks, so
            // the chosen msgResId stands.
            case SUCCESS:
                // added for say hi
                if ("np".equals(mRefer)) {
                    msgResId = R.string.say_hi_sent;
                    break;
                }
                // these buddy types are added directly, without a verification request
                if (mBuddyType == 7 || mBuddyType == 6) {
                    msgResId = R.string.add_friend_succeeded;
                } else {
                    msgResId = R.string.add_friend_send_request_successful;
                }
            default:
                break;
        }
        Toast toast = Toast.makeText(mContext, msgResId, Toast.LENGTH_SHORT);
        toast.show();

        if (mCallback != null) {
            mCallback.onAddContactResult(result.intValue());
        }

        // Broadcast for every result, so listeners must check RESULT rather than assume success.
        Intent intent = new Intent(ACTION_ADD_FRIEND);
        intent.putExtra(UUID, mTargetUUID);
        intent.putExtra(RESULT, result);
        mContext.sendBroadcast(intent);
        
        // mContext is cast to Activity here, so it must be an Activity whenever the static flag is
        // set.
        if(finishOnsucceed && result == SUCCESS)
        {
            Activity activity=(Activity)mContext;
            activity.finish();
            finishOnsucceed=false;
        }
    }

 
}
