/*
 * Lets the user report a piece of content or an account. doInform shows a single-choice dialog of
 * report reasons and writes the picked reason into the caller's InformData. On confirm, it starts
 * InformUserAsyncTask. That task turns any attachment resId into a remote URL, builds form fields
 * from the same InformData and posts them to the report endpoint. The two createMetadata helpers
 * turn message lists into the JSON text that callers can put into InformData.metadata before
 * reporting. Both the dialog callbacks and the task change the one InformData object passed in.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformUtils {

    /**
     * checkType codes are grouped in blocks of ten. In the 1–5, 11–15, 21–25 and 51–55 blocks, the
     * block's first code names the source, and the next four name its text, picture, audio and
     * video forms. The name-card block runs from 31 to 38, and the TOPIC constants sit in the
     * seventies.
     */
    public static final int INFORM_TYPE_WALL = 1;
    public static final int INFORM_TYPE_WALL_TEXT = 2;
    public static final int INFORM_TYPE_WALL_PIC = 3;
    public static final int INFORM_TYPE_WALL_AUD = 4;
    public static final int INFORM_TYPE_WALL_VED = 5;
    public static final int INFORM_TYPE_WEIBO = 21;
    public static final int INFORM_TYPE_WEIBO_TEXT = 22;
    public static final int INFORM_TYPE_WEIBO_PIC = 23;
    public static final int INFORM_TYPE_WEIBO_AUD = 24;
    public static final int INFORM_TYPE_WEIBO_VED = 25;
    public static final int INFORM_TYPE_NAMECARD = 31;
    public static final int INFORM_TYPE_NAMECARD_AVA = 32;
    public static final int INFORM_TYPE_NAMECARD_NICK = 33;
    public static final int INFORM_TYPE_NAMECARD_SIG = 34;
    public static final int INFORM_TYPE_NAMECARD_BIO = 35;
    public static final int INFORM_TYPE_NAMECARD_LOC = 36;
    public static final int INFORM_TYPE_NAMECARD_SCH = 37;
    public static final int INFORM_TYPE_NAMECARD_CORP = 38;
    public static final int INFORM_TYPE_GROUP = 11;
    public static final int INFORM_TYPE_GROUP_TEXT = 12;
    public static final int INFORM_TYPE_GROUP_PIC = 13;
    public static final int INFORM_TYPE_GROUP_AUD = 14;
    public static final int INFORM_TYPE_GROUP_VED = 15;
    public static final int INFORM_TYPE_TOPIC = 78;
    public static final int INFORM_TYPE_TOPIC_TEXT = 72;
    public static final int INFORM_TYPE_TOPIC_PIC = 73;
    public static final int INFORM_TYPE_TOPIC_AUD = 74;
    public static final int INFORM_TYPE_TOPIC_VED = 75;
    public static final int INFORM_TYPE_MSG = 51;
    public static final int INFORM_TYPE_MSG_TEXT = 52;
    public static final int INFORM_TYPE_MSG_PIC = 53;
    public static final int INFORM_TYPE_MSG_AUD = 54;
    public static final int INFORM_TYPE_MSG_VED = 55;
    public static final int INFORM_TYPE_SEARCH = 61;
    public static final int INFORM_TYPE_SIXIN = 10052;
    public static final int INFORM_TYPE_MUC = 10061;
    public static final int INFORM_TYPE_MUC_MESSAGE = 10077;

    public static final int INFORM_MSG_COUNT = 6;

    /**
     * Holds the fields of one report. doInform sets reportType, and the task may fill in audioUrl
     * or picUrl from resId before sending. Optional string fields that are null or empty are left
     * out of the request. The exception is content, which falls back to an empty JSON object.
     */
    public static class InformData {
        public int checkType;
        public String sourceId;
        public String content;
        public String defendantId;
        public String defendantName;
        public String reportType;
        public String reporterId;
        public String reporterName;
        public int richType;
        public String context;
        public String resId;
        public String groupId;
        public String audioUrl;
        public String picUrl;
        public String videoUrl;
        public String remark;
        public String metadata;
    }

    public interface OnInformListener {
        void onInform();
    }

    /**
     * Shows the report dialog with no description text and no listener.
     */
    public static void doInform(final Activity context, final InformData data) {
        doInform(context, data, false, null, null);
    }

    public static void doInform(final Activity context, final InformData data, boolean showDescribe, final String text, final OnInformListener onInformListener) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        final String[] informTypes = context.getResources().getStringArray(R.array.new_namecard_inform_choices);
        builder.setTitle(R.string.name_card_blacklist_inform);
        // Sets the first reason up front, matching the list's checked index 0, so confirming
        // without tapping a choice still sends a reason.
        data.reportType = informTypes[0];
        builder.setPositiveButton(
                R.string.name_card_inform_ok_btn_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task is built only when the button is pressed, so it sends whatever
                        // reportType the list last stored. The request runs off the UI thread in
                        // doInBackground.
                        InformUtils.InformUserAsyncTask informTask = new InformUtils.InformUserAsyncTask(context, data);
                        AsyncTaskUtils.exe(1, informTask);
                    }
                });
        builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);
        builder.setSingleChoiceItems(
                R.array.new_namecard_inform_choices,
                0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into the same array resource that supplies the list
                        // items. For example, tapping the third row stores informTypes[2], and the
                        // shown label text itself is what gets sent.
                        data.reportType = informTypes[which];
                    }
                });
        builder.show();
    }

    /**
     * Returns {"msg":[...]}, where each element is the string from the item's toJSONString(), so
     * the array holds strings, not nested objects. A null or empty list gives {"msg":[]}. If put
     * throws, the trace is printed and "{}" is returned.
     */
    public static String createMetadata(List<InformMessageItem> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                jsonArray.put(list.get(i).toJSONString());
            }
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Both arrays are stored as JSON text inside string values, so a reader has to parse them a
     * second time. For example, list ["a"] and a null list2 give {"msg":"[\"a\"]","album":"[]"}. A
     * null list becomes an empty array.
     */
    public static String createMetadata(List<String> list, List<String> list2) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                jsonArray.put(list.get(i));
            }
        }
        JSONArray jsonArray2 = new JSONArray();
        if (list2 != null) {
            for (int i = 0; i < list2.size(); ++i) {
                jsonArray2.put(list2.get(i));
            }
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", jsonArray.toString());
            jsonObj.put("album", jsonArray2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Report request run through UpdatingTask. The constructor fills the base-class fields with
     * string resources for the progress, success, general-failure and network-failure messages.
     */
    public static class InformUserAsyncTask extends UpdatingTask {

        InformData mData;

        protected InformUserAsyncTask(Activity context, InformData data) {
            super(context);
            mData = data;
            mUpdatingFailedResId = R.string.name_card_inform_failed;
            mUpdatingMsgResId = R.string.name_card_informing;
            mUpdatingSucceededResId = R.string.name_card_inform_secceeded;
            mUpdatingFailedNetWorkResId = R.string.name_card_inform_failed_network_error;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            // The current account uuid is sent as both uuid and reporterId, and it is also
            // formatted into the request URL further down.
            String uuid = MLAccount.getInstance().getUUID();
            String nickName = "";
            list.add(new BasicNameValuePair("uuid", uuid));
            list.add(new BasicNameValuePair("checkType", String.valueOf(mData.checkType)));
            list.add(new BasicNameValuePair("sourceId", mData.sourceId));
            list.add(new BasicNameValuePair("defendantId", mData.defendantId));
            list.add(new BasicNameValuePair("defendantName", mData.defendantName));
            list.add(new BasicNameValuePair("reporterId", uuid));
            list.add(new BasicNameValuePair("reporterName", nickName));
            list.add(new BasicNameValuePair("reportType", mData.reportType));

            try {
                // The attachment lookup happens before any request. If it returns null, the whole
                // report ends with false and nothing is posted. An audio MIME type writes the
                // remote URL into audioUrl, and any other type writes it into picUrl, changing the
                // shared mData.
                if (!TextUtils.isEmpty(mData.resId)) {
                    AttachmentUtils.AttachmentRemoteInfo remoteInfo = AttachmentUtils.getRemoteAttachmentInfo(mContext, mData.resId);
                    if (remoteInfo == null) {
                        return false;
                    }
                    int type = AttachmentUtils.getMessageTypeFromMimeType(remoteInfo.mimeType);
                    if (MessageType.isAudio(type)) {
                        mData.audioUrl = remoteInfo.remoteUrl;
                    } else {
                        mData.picUrl = remoteInfo.remoteUrl;
                    }
                }
                if (!TextUtils.isEmpty(mData.content)) {
                    list.add(new BasicNameValuePair("content", mData.content));
                } else {
                    // Keeps the content field present even when the caller left it empty, by
                    // sending the text "{}".
                    list.add(new BasicNameValuePair("content", new JSONObject().toString()));
                }
                // Always sent, as "0" when the caller never set richType.
                list.add(new BasicNameValuePair("richType", String.valueOf(mData.richType)));
                if (!TextUtils.isEmpty(mData.context)) {
                    list.add(new BasicNameValuePair("context", mData.context));
                }
                if (!TextUtils.isEmpty(mData.audioUrl)) {
                    list.add(new BasicNameValuePair("audioUrl", mData.audioUrl));
                }
                if (!TextUtils.isEmpty(mData.groupId)) {
                    list.add(new BasicNameValuePair("groupId", mData.groupId));
                }
                if (!TextUtils.isEmpty(mData.picUrl)) {
                    list.add(new BasicNameValuePair("picUrl", mData.picUrl));
                }
                if (!TextUtils.isEmpty(mData.videoUrl)) {
                    list.add(new BasicNameValuePair("videoUrl", mData.videoUrl));
                }
                if (!TextUtils.isEmpty(mData.remark)) {
                    list.add(new BasicNameValuePair("remark", mData.remark));
                }

                if (!TextUtils.isEmpty(mData.metadata)) {
                    list.add(new BasicNameValuePair("metadata", mData.metadata));
                }

                String url = String.format(XMConstants.INFORM_USER, uuid);
                // Blocking call on the background thread. An empty or null result is treated as
                // failure just below.
                String ret = HttpHelper.httpRequest(GlobalData.app(), url, list, new HttpV3PostProcessorMilink(), true);

                if (TextUtils.isEmpty(ret)) {
                    return false;
                }
                JSONObject jsonObject = new JSONObject(ret);
                // A status other than "ok" is logged using the reply's "R" field, and the method
                // then falls through to return false.
                String info = jsonObject.optString("S");
                if ("ok".equalsIgnoreCase(info)) {
                    return true;
                } else {
                    MyLog.e(jsonObject.optString("R"));
                }
            } catch (MalformedURLException e) {
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return false;
        }
    }
}
