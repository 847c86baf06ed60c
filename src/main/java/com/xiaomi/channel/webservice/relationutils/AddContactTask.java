/*
 * Sends one friend request to a target uuid in the background and reports the outcome on the UI
 * thread. onPreExecute may show a progress dialog. doInBackground posts the request and turns the
 * JSON reply into one of four int codes; on success it also resyncs contacts and subscriptions
 * before returning. onPostExecute dismisses the dialog, picks a toast from the code, the referer
 * and the buddy type, notifies the optional callback, broadcasts ACTION_ADD_FRIEND, and may finish
 * the Activity through the static finishOnsucceed flag that every instance shares.
 */
package com.xiaomi.channel.webservice.relationutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.base.log.MyLog;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactTask extends AsyncTask<String, Void, Integer> {
    /**
     * Receives the same int code that is put in the broadcast, called on the UI thread after the
     * toast and before the broadcast is sent.
     */
    public interface AddContactCallback {
        void onAddContactResult(int result);
    }
    /**
     * Broadcast after every run whatever the result, carrying the target uuid under UUID and the
     * int code under RESULT.
     */
    public static final String ACTION_ADD_FRIEND = "com.xiaomi.channel.action_add_friend";    
    /**
     * Also used as the form-field name for the requester's own uuid, here and in
     * RemoveRecommendTask.
     */
    public static final String UUID = "uuid";
    public static final String RESULT = "result";
    
    /**
     * SYNC_FAILED is the fallback code: it covers an empty reply, a JSON parse error and any error
     * reason not matched below.
     */
    public static final int SUCCESS = 0;
    public static final int SYNC_FAILED = 1;
    /**
     * add friend response got E_RequestDenied
     */
    public static final int ADD_DENIED = 2;
    /**
     * Returned when the reply's R field is E_TooManyFriends, compared ignoring case.
     */
    public static final int TOO_MANY_FRIENDS = 3;
    
    /**
     * Static, so every instance shares it. The first task to reach onPostExecute with SUCCESS while
     * it is set finishes its Activity and then clears it.
     */
    public static boolean finishOnsucceed = false;
    /**
     * Cast to Activity in onPostExecute whenever a progress dialog exists, and when
     * finishOnsucceed is set on success, so in those cases it has to be an Activity.
     */
    private final Context mContext;
    protected String mTargetUUID;
    private final String mVerifyMsg;
    private final int mBuddyType;
    private final String mRefer;
    private MLProgressDialog mProgressDlg;
    private AddContactCallback mCallback;
    private final boolean mIsShowProgressDialog;
    private final String mCode;
    /**
     * Shows the progress dialog and sends no code field.
     */
    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType) {
        this(context , targetUUID, verifyMsg, refer,buddyType, true);
    }
    
    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType, String code) {
        this(context , targetUUID, verifyMsg, refer,buddyType, true, code);
    }
    
    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType, boolean isShowProgressDialog) {
        this(context, targetUUID, verifyMsg, refer, buddyType, isShowProgressDialog, null);
    }
        
    /**
     * A null or empty code leaves the code field out of the request.
     */
    public AddContactTask(Context context, String targetUUID, String verifyMsg, String refer, int buddyType, boolean isShowProgressDialog, String code) {        
        mContext = context;
        mTargetUUID = targetUUID;
        mVerifyMsg = verifyMsg;
        mRefer = refer;
        mBuddyType = buddyType;
        mIsShowProgressDialog = isShowProgressDialog;
        mCode = code;
    }
    
    public void setCallBack(AddContactCallback callback) {
        mCallback = callback;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        int id = R.string.add_friend_sending_verification;
        // The referer "np" switches both the progress text and the success toast to the say-hi
        // wording.
        if ("np".equals(mRefer)) {
            id = R.string.say_hi_sending;
        }
        if (mIsShowProgressDialog) {
            // Indeterminate dialog with an empty title, kept in a field so onPostExecute can
            // dismiss it; stays null when no dialog was requested.
            mProgressDlg = MLProgressDialog.show(mContext, "", mContext.getString(id), true);
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The varargs passed to execute are ignored; all input comes from the constructor.
        String meUUID = XiaoMiJID.getInstance(mContext).getUUID();
        // The URL template is filled with the requester uuid first and the target uuid second;
        // both are sent again as form fields.
        String url = String.format(XMConstants.ADD_FRIEND_REQUEST_URL, meUUID, mTargetUUID);
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        NameValuePair uuidPair = new BasicNameValuePair(UUID, meUUID);
        paramList.add(uuidPair);
        NameValuePair targetIDPair = new BasicNameValuePair("friend", mTargetUUID);
        paramList.add(targetIDPair);
        // verifyMsg is always added even when null, unlike referer and code, which are only sent
        // when non-empty.
        NameValuePair msgPair = new BasicNameValuePair("verifyMsg", mVerifyMsg);
        paramList.add(msgPair);
        if (!TextUtils.isEmpty(mRefer)) {
            NameValuePair referPair = new BasicNameValuePair("referer", mRefer);
            paramList.add(referPair);
        }

        if (!TextUtils.isEmpty(mCode)) {
            NameValuePair codePair = new BasicNameValuePair("code", mCode);
            paramList.add(codePair);
        }

        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, paramList, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject obj = new JSONObject(ret);
                // Success needs an S field equal to ok, ignoring case; the contact and
                // subscription reloads then run synchronously on this background thread before
                // SUCCESS is returned.
                if (obj.has("S") && obj.getString("S").equalsIgnoreCase("ok")) {
                    MLBuddyDownloader.syncContacts(mContext, null, true);
                    SubscribeManager.loadAllSubed(mContext);
                    return SUCCESS;
                } else if ("E_RequestDenied".equalsIgnoreCase(obj.optString("R"))) {
                    return ADD_DENIED;
                } else if ("E_TooManyFriends".equalsIgnoreCase(obj.optString("R"))) {
                    return TOO_MANY_FRIENDS;
                }
            }
        } catch (JSONException ex) {
            MyLog.e(ex);
        }
        return SYNC_FAILED;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The dialog is dismissed only while it is still showing and the Activity is not
        // finishing; the null check also keeps the Activity cast from running when no dialog was
        // shown.
        if (mProgressDlg != null && mProgressDlg.isShowing() &&
        		!((Activity)mContext).isFinishing()) {
            mProgressDlg.dismiss();
        }
        // Each of the four codes sets its own id below, so this starting value only remains for an
        // int outside those codes.
        int id = R.string.add_friend_send_request_successful;
        switch (result) {
            case SUCCESS: {
                if ("np".equals(mRefer)) {
                    id = R.string.say_hi_sent;
                } else if (mBuddyType == 16 ||
                		mBuddyType == 7) {
                	id = R.string.add_friend_succeeded;
                }  else {
                	id = R.string.add_friend_send_request_successful;
                }
                break;
            }
            case SYNC_FAILED: {
                id = R.string.sync_add_erro;
                break;
            }
            case ADD_DENIED: {
                id = R.string.add_friend_denied;
                break;
            }
            case TOO_MANY_FRIENDS: {
                id = R.string.add_friend_too_many;
                break;
            }
        }
        // The toast, callback and broadcast run for every result, in that order, before any
        // finish.
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
        if (mCallback != null) {
            mCallback.onAddContactResult(result);
        }
        final Intent broadcastIntent = new Intent(ACTION_ADD_FRIEND);
        broadcastIntent.putExtra(UUID, mTargetUUID);
        broadcastIntent.putExtra(RESULT, result);
        mContext.sendBroadcast(broadcastIntent);
        
        // For example, with finishOnsucceed true and result SUCCESS the Activity finishes and the
        // flag resets, so a second successful task started after it leaves its Activity open.
        if (finishOnsucceed && result == SUCCESS) {
            Activity a = (Activity)mContext;
        	a.finish();
        	finishOnsucceed = false;
        }
    }
}
