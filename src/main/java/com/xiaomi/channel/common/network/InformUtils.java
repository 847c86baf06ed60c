/*
 * Lets the user report another user or piece of content. doInform shows a single-choice dialog of
 * report reasons, records the chosen reason in the caller's InformData, and starts
 * InformUserAsyncTask when the user confirms. The task turns that InformData, plus the signed-in
 * account's uuid and nickname, into form fields. It resolves an attachment id into an audio or
 * picture URL, sends the form, and reports success when the reply's "S" field equals "ok" in any
 * case. The createMetadata helpers build JSON text that a caller can place in InformData.metadata
 * beforehand.
 */
package com.xiaomi.channel.common.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.base.log.MyLog;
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
     * Most report type codes come in families: a base value followed by text, picture, audio and
     * video variants. For example, WALL is 1 and WALL_TEXT to WALL_VED are 2 to 5. The name-card
     * family instead runs from 31 to 38.
     */
    public static final int INFORM_TYPE_WALL = 1;
    public static final int INFORM_TYPE_WALL_TEXT = 2;
    public static final int INFORM_TYPE_WALL_PIC = 3;
    public static final int INFORM_TYPE_WALL_AUD = 4;
    public static final int INFORM_TYPE_WALL_VED= 5;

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

    public static final int INFORM_TYPE_MSG = 51;
    public static final int INFORM_TYPE_MSG_TEXT = 52;
    public static final int INFORM_TYPE_MSG_PIC = 53;
    public static final int INFORM_TYPE_MSG_AUD = 54;
    public static final int INFORM_TYPE_MSG_VED = 55;

    public static final int INFORM_TYPE_WEIBO = 21;
    public static final int INFORM_TYPE_WEIBO_TEXT = 22;
    public static final int INFORM_TYPE_WEIBO_PIC = 23;
    public static final int INFORM_TYPE_WEIBO_AUD = 24;
    public static final int INFORM_TYPE_WEIBO_VED = 25;

    public static final int INFORM_TYPE_TOPIC = 78;
    public static final int INFORM_TYPE_TOPIC_TEXT = 72;
    public static final int INFORM_TYPE_TOPIC_PIC = 73;
    public static final int INFORM_TYPE_TOPIC_AUD = 74;
    public static final int INFORM_TYPE_TOPIC_VED = 75;

    public static final int INFORM_TYPE_MUC = 10061;
    public static final int INFORM_TYPE_SIXIN = 10052;

    public static final int INFORM_TYPE_MUC_MESSAGE = 10077;

    public static final int INFORM_TYPE_SEARCH = 61;

    public static final int INFORM_MSG_COUNT = 6;

    /**
     * Mutable request payload shared by the dialog, which writes reportType, and the task, which
     * reads it and may fill audioUrl or picUrl from resId. The optional fields are left out of the
     * request when null or empty. checkType and richType are always sent as decimal text.
     */
    public static class InformData {
        public String resId;
        public String groupId;
        public String audioUrl;
        public String picUrl;
        public String videoUrl;
        public String remark;

        public String metadata;
        
        public String reportType;
        public int checkType;
        public String sourceId;
        public String defendantId;
        public String defendantName;
        public int richType;
        public String content;

        public String context;
        public String reporterId;
        public String reporterName;
    }

    public interface OnInformListener{
        public void onInform();
    }

    /**
     * Shortcut for the full overload with the attachment flag false and no text or listener.
     */
    public static void doInform(Activity context,InformData data) {
        doInform(context, data, false, null, null);
    }

    public static void doInform(final Activity context,final InformData data,boolean isAttachInform,String informText,OnInformListener onInformListener) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
        
        // The same array resource feeds the dialog list below, so a click index maps directly into
        // this array.
        final String[] informTypes = context.getResources().getStringArray(R.array.new_namecard_inform_choices);
        
        builder.setTitle(R.string.name_card_blacklist_inform);
        // Preset to the first reason because the list below opens with index 0 checked, so
        // confirming without touching the list still sends the reason that was shown.
        data.reportType = informTypes[0];
        builder.setPositiveButton(R.string.name_card_inform_ok_btn_msg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Runs only after the user confirms, so it sends whatever reportType the list last
                // wrote into the shared data.
                final InformUserAsyncTask informTask = new InformUserAsyncTask(
                        context, data);
                
                informTask.execute();
            }
        });
                
        builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);

        builder.setSingleChoiceItems(R.array.new_namecard_inform_choices, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        data.reportType = informTypes[which];
                    }
                });

        builder.show();
    }

    /**
     * Background task that submits one report; the base UpdatingTask supplies mContext and the
     * message-resource fields set in the constructor.
     */
    public static class InformUserAsyncTask extends UpdatingTask{
        InformData mData;
        protected InformUserAsyncTask(Activity context,InformData data) {
            super(context);
            mData = data;
            // Inform-specific strings for the failure, in-progress, success and network-failure
            // cases, assigned to fields inherited from UpdatingTask.
            mUpdatingFailedResId = R.string.name_card_inform_failed;
            mUpdatingMsgResId = R.string.name_card_informing;
            mUpdatingSucceededResId = R.string.name_card_inform_secceeded;
            mUpdatingFailedNetWorkResId = R.string.name_card_inform_failed_network_error;
        }

        /**
         * Returns true only when the server replies with S equal to "ok", ignoring case. An empty
         * reply, an unresolvable attachment, a non-ok reply, or any caught URL, I/O or JSON
         * exception yields false, with the error logged where there is one.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

            // The signed-in account's uuid is used three times: as the uuid field, as reporterId
            // and in the request URL; the nickname becomes reporterName.
            final String uuid = XiaoMiJID.getInstance(mContext).getUUID();
            final String nickName = XiaoMiJID.getInstance(mContext).getNick();

            NameValuePair pair = null;
            
            // These fixed fields are added unconditionally, whatever their values.
            pair = new BasicNameValuePair("uuid", uuid);
            pairs.add(pair);

            pair = new BasicNameValuePair("checkType", String.valueOf(mData.checkType));
            pairs.add(pair);

            pair = new BasicNameValuePair("sourceId", mData.sourceId);
            pairs.add(pair );

            pair = new BasicNameValuePair("defendantId", mData.defendantId);
            pairs.add(pair );

            pair = new BasicNameValuePair("defendantName", mData.defendantName);
            pairs.add(pair );

            pair = new BasicNameValuePair("reporterId", uuid);
            pairs.add(pair );

            pair = new BasicNameValuePair("reporterName", nickName);
            pairs.add(pair );

            pair = new BasicNameValuePair("reportType", mData.reportType);
            pairs.add(pair );
            
            try {
                // The attachment id is resolved to its remote URL before any URL fields are added.
                // Audio MIME types fill audioUrl and every other type fills picUrl, overwriting
                // what the caller set in the shared data; for example, an image id replaces a
                // preset picUrl.
                if (!TextUtils.isEmpty(mData.resId)) {
                    final AttachmentUtils.AttachmentRemoteInfo info = AttachmentUtils.getRemoteAttachmentInfo(mContext, mData.resId);

                    if (info == null) {
                        // No remote record for the id aborts the report before any request is
                        // made.
                        return false;
                    }

                    final int type = AttachmentUtils.getMessageTypeFromMimeType(info.mimeType);
                    if (MessageType.isAudio(type)) {
                        mData.audioUrl = info.remoteUrl;
                    } else {
                        mData.picUrl = info.remoteUrl;
                    }
                }

                // content is always sent; when empty it falls back to "{}", the text of an empty
                // JSON object.
                if (!TextUtils.isEmpty(mData.content)) {
                    pair = new BasicNameValuePair("content", mData.content);
                    pairs.add(pair);
                } else {
                    pair = new BasicNameValuePair("content", new JSONObject().toString());
                    pairs.add(pair);
                }

                pair = new BasicNameValuePair("richType", String.valueOf(mData.richType));
                pairs.add(pair );

                // The remaining fields are optional and are appended only when non-empty, so they
                // are absent from the request rather than blank.
                if (!TextUtils.isEmpty(mData.context)) {
                    pair = new BasicNameValuePair("context", mData.context);
                    pairs.add(pair );
                }

                if (!TextUtils.isEmpty(mData.audioUrl)) {
                    pair = new BasicNameValuePair("audioUrl", mData.audioUrl);
                    pairs.add(pair );
                }

                if (!TextUtils.isEmpty(mData.groupId)) {
                    pair = new BasicNameValuePair("groupId", mData.groupId);
                    pairs.add(pair );
                }

                if (!TextUtils.isEmpty(mData.picUrl)) {
                    pair = new BasicNameValuePair("picUrl", mData.picUrl);
                    pairs.add(pair );
                }

                if (!TextUtils.isEmpty(mData.videoUrl)) {
                    pair = new BasicNameValuePair("videoUrl", mData.videoUrl);
                    pairs.add(pair );
                }

                if (!TextUtils.isEmpty(mData.remark)) {
                    pair = new BasicNameValuePair("remark", mData.remark);
                    pairs.add(pair );
                }
                
                if(!TextUtils.isEmpty(mData.metadata)){
                    pair = new BasicNameValuePair("metadata", mData.metadata);
                    pairs.add(pair );
                }

                // The uuid is substituted into the INFORM_USER format string to form the endpoint.
                final String url = String.format(XMConstants.INFORM_USER, uuid);
                // Sends the pairs through HttpHelper using HttpV3PostProcessorMilink; a null or
                // empty result counts as failure.
                final String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(),true);

                if (TextUtils.isEmpty(result)) {
                    return false;
                }

                // KEY_S and KEY_R are "S" and "R". For example, {"S":"OK"} succeeds because of
                // equalsIgnoreCase, while {"S":"Err","R":"bad"} logs "bad" and falls through to
                // false.
                final JSONObject retObj = new JSONObject(result);
                final String successStr = retObj.optString(JSONConstants.KEY_S);
                if (JSONConstants.VAL_OK.equalsIgnoreCase(successStr)) {
                    return true;
                }

                final String errStr = retObj.optString(JSONConstants.KEY_R);
                MyLog.e(errStr);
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

    /**
     * Collects each item's toJSONString() value as one element of a "msg" array placed directly in
     * the object; a null or empty list gives {"msg":[]}.
     */
    public static String createMetadata(List<InformMessageItem> mInformItemList){
        JSONArray msg = new JSONArray();
        if(mInformItemList != null){
            for(int i = 0 ; i < mInformItemList.size() ; i++){
                msg.put(mInformItemList.get(i).toJSONString());
            }
        }
        
        JSONObject meta = new JSONObject();
        try {
            meta.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return meta.toString();
    }
    
    /**
     * Unlike the other overload, both arrays are stored as their JSON text, not as arrays. For
     * example, msgs ["a"] and albums null give {"msg":"[\"a\"]","album":"[]"}, so readers parse
     * each value a second time.
     */
    public static String createMetadata(List<String> msgs,List<String> albums){
        JSONArray msg = new JSONArray();
        if(msgs != null){
            for(int i = 0 ; i < msgs.size() ; i++){
                msg.put(msgs.get(i));
            }
        }
        
        JSONArray album = new JSONArray();
        if(albums != null){
            for(int i = 0 ; i < albums.size() ; i++){
                album.put(albums.get(i));
            }
        }
        
        JSONObject meta = new JSONObject();
        try {
            meta.put("msg", msg.toString());
            meta.put("album", album.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return meta.toString();
    }
}
