/*
 * Uploads a local file attachment to offline storage and then sends the chat message that points
 * at it, and offers static helpers for the offline-file service. onPreExecute creates and stores
 * an outbound message when no message id was given, puts the id in SendingMsgCache and registers
 * it in Ks3FileUploader's static maps. doInBackground hashes the file, gets a bucket and object id
 * (reusing a stored multipart init result for the same message id when one exists) and hands the
 * file to Ks3FileUploader, whose callback records the resource id, fetches a download link and
 * sends the message. Each static helper either sends a protobuf packet synchronously over MiLink
 * with a 10-second timeout or posts form fields through PassportHttpV4Utils, and returns null,
 * false or "" on failure.
 */
package com.xiaomi.channel.offlinefile;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.base.utils.string.XMStringUtils;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.PassportHttpV4Utils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.proto.Ofas;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOfflineFileMessageTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Compared with the "status" field of JSON replies. FAILED_CODE together with EXPIRED_CODE in
     * the "code" field marks an expired file in getKs3AuthTokenForDownLoadFile.
     */
    static final int SUCCESS_CODE = 200 ;
    static final int FAILED_CODE = 300;
    static final int EXPIRED_CODE = -7;
    /**
     * Stays null until onPreExecute builds a new message, unless the ChatMessage constructor
     * supplied one.
     */
    private ChatMessage chatMessage;
    Attachment mAtt;
    private Buddy mToBe;
    /**
     * Local part of the target buddy's uuid, sent as tarId in the object-id request.
     */
    String mToUuid;
    /**
     * 0 means no stored message yet, so onPreExecute creates one and replaces this with the id
     * from ChatMessageBiz.newSms. The final value keys SendingMsgCache and the Ks3FileUploader
     * static maps.
     */
    long mMessageId = 0L;
    /**
     * Values for the tarType field of object-id requests.
     */
    public static final int  TYPE_TO_USER= 0;
    public static final int  TYPE_TO_GROUP= 1;
    /**
     * Test builds use the staging host. Every HTTP endpoint below is this base plus a path.
     */
    static final String BASE_FILE_HOST = MLBuildSettings.IsTestBuild? "https://staging.offline-files.example/ofas/v3/safe":"https://offline-files.example/ofas/v3/safe";
    static final String GET_OBJECT_ID_URL = BASE_FILE_HOST + "/appObjectId" ;
    static final String GET_KS3_AUTH = BASE_FILE_HOST + "/auth" ;
    static final String SET_TRANS_FILE_SUCCESS = BASE_FILE_HOST + "/tranFile" ;
    static final String GET_SAFE_LINK = BASE_FILE_HOST + "/link" ;
    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes; nothing in this class reads it.
     */
    public static final long FILE_SIZE_1M = 1 * 1024 * 1024;
    /**
     * MiLink reply codes: 0 is success, and 1202 in an auth reply marks an expired file.
     */
    static final int MILINK_CODE_SUCCESS = 0;
    static final int MILINK_CODE_EXPIRED = 1202;

    /**
     * Starts a fresh send. The message id stays 0, so onPreExecute creates the message.
     * toBuddyEntry must be non-null because its uuid is read here.
     */
    public SendOfflineFileMessageTask(Attachment att, Buddy toBuddyEntry) {
        mAtt = att;
        mToBe = toBuddyEntry;
        mToUuid =  JIDUtils.getSmtpLocalPart("" + toBuddyEntry.getUuid());
    }

    /**
     * Continues with an existing message id. Any non-zero id makes onPreExecute skip creating a
     * message.
     */
    public SendOfflineFileMessageTask(Attachment att, Buddy toBuddyEntry, long messageId) {
        mAtt = att;
        mToBe = toBuddyEntry;
        mToUuid =  JIDUtils.getSmtpLocalPart("" + toBuddyEntry.getUuid());
        mMessageId = messageId;
    }

    /**
     * Takes both the message and its id from mucMsg. If getMsgId() returns 0, onPreExecute still
     * builds a new message and overwrites chatMessage.
     */
    public SendOfflineFileMessageTask(Attachment att, Buddy toBuddyEntry, ChatMessage mucMsg) {
        mAtt = att;
        mToBe = toBuddyEntry;
        mToUuid = JIDUtils.getSmtpLocalPart("" + toBuddyEntry.getUuid());
        chatMessage = mucMsg;
        mMessageId = mucMsg.getMsgId();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mMessageId == 0) {
            chatMessage = new ChatMessage();
            chatMessage.setIsInbound(false);
            chatMessage.setMsgStatus(0);
            chatMessage.setOutboundStatus(1);
            chatMessage.setSentTime(Long.MAX_VALUE);
            chatMessage.setReceivedTime(System.currentTimeMillis());
            chatMessage.setSender(MLAccount.getInstance().getUUIDAsLong());
            chatMessage.setTarget(mToBe.getUuid());
            chatMessage.setBuddyType(mToBe.getBuddyType());
            // Type 54 must match the type passed to SmsUtils.sendMessageWithAttachment in
            // doInBackground.
            chatMessage.setMsgType(54);
            chatMessage.setContent(mAtt.toJSONObject().toString());
            // The sender message id is read from the new ChatMessage before newSms stores it, so
            // it holds whatever id the object had at that point.
            chatMessage.setSenderMsgId("" + chatMessage.getMsgId());
            chatMessage.setServerSeq(Long.MAX_VALUE);

            // This entry is keyed by chatMessage.getMsgId() and is added only when a network is
            // present. The entry below is keyed by mMessageId and is added on every run.
            if (Network.hasNetwork(GlobalData.app()))
                SendingMsgCache.put( String.valueOf(chatMessage.getMsgId()), System.currentTimeMillis());

            // The id returned by newSms replaces mMessageId and is used for all later updates and
            // map keys.
            mMessageId = ChatMessageBiz.newSms(chatMessage);
            AttachmentUtils.updateAttachmentCache(mAtt);
        }
        SendingMsgCache.put( String.valueOf(mMessageId), System.currentTimeMillis());

        // Only the first task for a message id is registered: it marks the attachment as uploading
        // (status 0), or shows a toast and cancels when offline. A later task whose id is already
        // in sCouldPauseMap skips both steps, including the network check.
        if (!Ks3FileUploader.sCouldPauseMap.containsKey(mMessageId)) {
            Ks3FileUploader.sCouldPauseMap.put(mMessageId, 1);
            if (Network.hasNetwork(GlobalData.app())) {
                Ks3FileUploader.addUploadingFileStatic(mAtt.attId, 0);
            } else {
                ToastUtils.showToast(GlobalData.app(), R.string.network_unavailable);
                // Cancelling inside onPreExecute stops doInBackground from running; AsyncTask
                // calls onCancelled instead.
                cancel(true);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An empty resourceId means the file has not been uploaded yet. Otherwise only the message
        // is sent again, using the stored attachment.
        if (TextUtils.isEmpty(mAtt.resourceId)) {
            byte[] md5Byte = null;
            try {
                // Both exceptions are only logged and leave md5Byte null. fileMd5 then becomes ""
                // and the object-id request is still sent.
                md5Byte = IOUtils.getFileMD5Digest(mAtt.localPath);
            } catch (NoSuchAlgorithmException e) {
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            }
            String fileMd5 = "";
            if (md5Byte != null) {
                fileMd5 = XMStringUtils.getHexString(md5Byte);
            }
            mAtt.fileMd5 = fileMd5;
            // The suffix keeps its dot: "/sdcard/a.pdf" gives ".pdf" and mimeType "file/.pdf".
            // With no dot, or a dot only at index 0, the mimeType is "file/".
            int dotSuffixIndex = mAtt.localPath.lastIndexOf(".");
            String suffix = "";
            if (dotSuffixIndex > 0) {
                suffix = mAtt.localPath.substring(dotSuffixIndex);
            }
            mAtt.mimeType =  "file/" + suffix;
            UploadFileResult ur ;
            // A stored multipart init result for this message id means an upload already began.
            // Its bucket and key are reused instead of asking the server for a new object id, and
            // mAtt.expired is not updated on this path.
            if (Ks3FileUploader.sInitiateMultipartUploadResultMap.containsKey(mMessageId)) {
                com.ksyun.ks3.model.result.InitiateMultipartUploadResult initResult = Ks3FileUploader.sInitiateMultipartUploadResultMap.get(mMessageId);
                ur = new UploadFileResult(initResult.getBucket(), initResult.getKey());
            } else {
                // Passing true makes the request use tarType TYPE_TO_USER.
                ur = getBucketObjectIdByMiLink(mToUuid, fileMd5, mAtt.filename, true);
                if (ur != null) {
                    mAtt.expired = ur.expired;
                }
            }
            if (ur != null) {
                final Ks3FileUploader uploader = new Ks3FileUploader(mAtt, ur, mMessageId);
                uploader.mCallBack = new ICallBack() {
                    @Override
                    public void onPostExecute(final Object result) {
                        // The result is parsed through its string form, so success means its
                        // toString is "true", in any letter case. A null result does nothing, not
                        // even a toast.
                        if (result != null) {
                            boolean bret = Boolean.valueOf( String.valueOf(result) );
                            if (bret) {
                                // The follow-up writes to the database and makes an HTTP call, so
                                // it is queued as a network task instead of running inside the
                                // callback.
                                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
                                    @Override
                                    protected Object doInBackground(Object... params) {
                                        String message = GlobalData.app().getString(R.string.offline_file_sms_body);
                                        // Bucket "b1" and object "o9" give "/b1/o9". A non-empty
                                        // resourceId sends any later task for this attachment down
                                        // the resend branch at the top of doInBackground.
                                        mAtt.resourceId = "/" + uploader.getBucketName() + "/" + uploader.getObjId();
                                        mAtt.thumbnailUrl = "";
                                        ChatMessageBiz.updateMessageAttachment(mMessageId, mAtt);
                                        AttachmentUtils.updateAttachmentCache(mAtt);

                                        // Any failure in getOutLinkOfKs3 returns "", and the body
                                        // then stays the plain text without a link.
                                        String link = getOutLinkOfKs3(uploader.getBucketName(), uploader.getObjId());
                                        if (!TextUtils.isEmpty(link)) {
                                            message += GlobalData.app().getString(R.string.download_from_link, link);
                                        }
                                        // The message is sent only if it still exists in storage,
                                        // so a message removed during the upload is not sent.
                                        if(ChatMessageBiz.getChatMessageByMsgId(mMessageId)!=null){
                                            SmsUtils.sendMessageWithAttachment(message, mToBe.getUuid(), mToBe.getBuddyType(), String.valueOf(mMessageId), mAtt, 54, true, null, "");
                                        }
                                        return null;
                                    }

                                });


                            } else {
                                // The toast is posted to the global UI handler so that it runs on
                                // the main thread.
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GlobalData.app(), R.string.file_upload_failed, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                MyLog.w("upload file failed! localPath = " + mAtt.localPath + ",objectId=" + uploader.getObjId());
                            }
                        }
                    }
                };
                uploader.startUpload();
            } else {
                // Without a bucket and object id, the attachment's uploading status is set to -1
                // and no message is sent.
                Ks3FileUploader.addUploadingFileStatic(mAtt.attId, -1);

            }
        } else {
            String message = GlobalData.app().getString(R.string.offline_file_sms_body);
            SmsUtils.sendMessageWithAttachment(message, mToBe.getUuid(), mToBe.getBuddyType(), String.valueOf(mMessageId), mAtt, 54, true, null, "");

        }

        // Always returns null. The Boolean result is never used, because onPostExecute is not
        // overridden.
        return null;
    }

    /**
     * Asks over MiLink for the bucket and object id to upload into. Returns null on a missing
     * reply, a non-zero code or a parse error.
     */
    public static UploadFileResult getBucketObjectIdByMiLink(String toUuid, String fileMd5, String fileName, boolean isUpload) {
        UploadFileResult result = null;

        Ofas.GetObjectIdRequest.Builder request = Ofas.GetObjectIdRequest.newBuilder();
        request.setUuid(MLAccount.getInstance().getUUIDAsLong());
        // Single-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into "+".
        request.setFileName(URLEncoder.encode(fileName));
        request.setFileMd5(fileMd5);
        // The content type is the text after the last dot: "report.final.pdf" gives "pdf", and a
        // name with no dot gives "".
        if (fileName.contains(".")){
            int index = fileName.lastIndexOf(".");
            request.setFileContentType(fileName.substring(index +1));
        }else{
            request.setFileContentType("");
        }
        request.setTarId(toUuid);
        // true maps to TYPE_TO_USER (0) and false to TYPE_TO_GROUP (1).
        request.setTarType(isUpload ? TYPE_TO_USER: TYPE_TO_GROUP);

        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.ofas.object");
        packetData.setData(request.build().toByteArray());

        // Blocks the calling thread for up to 10,000 ms, which is why the caller here runs it from
        // doInBackground.
        PacketData response = MiLinkClientAdapter.getInstance().sendSync(packetData, 10 * 1000);

        if (response != null ) {

            try {
                Ofas.GetObjectIdResponse objectIdResponse = Ofas.GetObjectIdResponse.parseFrom(response.getData());

                int code = objectIdResponse.getCode();
                if (code == MILINK_CODE_SUCCESS) {
                    result = new UploadFileResult();
                    result.bucketName = objectIdResponse.getBucket();
                    result.objectId = objectIdResponse.getObject();
                    // The MiLink reply carries no auth token or date, so both are left empty. Only
                    // expired is taken from the reply.
                    result.mToken = "";
                    result.authDate = "";
                    result.expired = objectIdResponse.getExpired();
                } else {
                    MyLog.w("GET_OBJECT_ID_URL getBucketObjectId status = " + String.valueOf(code) + "reason " + objectIdResponse.getReason() );
                }
            }catch (Exception e){
                MyLog.e(e);
            }
        } else {
            MyLog.w("Get buket object timeout");
        }
        return result;
    }

    /**
     * HTTP form of the object-id request. It takes the auth token and date from the reply but no
     * expiry, always uses tarType TYPE_TO_USER, and omits fileContentType when the name has no
     * dot.
     */
    public static UploadFileResult getBucketObjectId(String toUuid, String fileMd5, String fileName){
        UploadFileResult result = null;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("tarId", toUuid));
        params.add(new BasicNameValuePair("fileMd5", fileMd5));
        params.add(new BasicNameValuePair("fileName", URLEncoder.encode(fileName)));
        if (fileName.contains(".")) {
            int index = fileName.lastIndexOf(".");
            params.add(new BasicNameValuePair("fileContentType",fileName.substring(index +1)));
        }
        params.add(new BasicNameValuePair("tarType", String.valueOf(TYPE_TO_USER)));
        try {
            String httpPostV3Response = PassportHttpV4Utils.doV3Post(GET_OBJECT_ID_URL,  params);
            if (!TextUtils.isEmpty(httpPostV3Response)) {
                JSONObject obj = new JSONObject(httpPostV3Response);
                // optInt returns 0 when "status" is missing. That is not 200, so a missing status
                // is treated as failure.
                int status = obj.optInt("status");
                if (SUCCESS_CODE == status) {
                    result = new UploadFileResult();
                    result.bucketName = obj.optString("bucket");
                    result.objectId = obj.optString("object");
                    result.mToken = obj.optString("auth");
                    result.authDate = obj.optString("date");
                    Log.d("upload", "getBucketObjectId authToken received = " + !TextUtils.isEmpty(result.mToken));
                    Log.d("upload", "getBucketObjectId authDate = " + result.authDate);
                } else {
                    MyLog.w("GET_OBJECT_ID_URL getBucketObjectId status = " + String.valueOf(status));
                }
            } else {
                MyLog.w("GET_OBJECT_ID_URL getBucketObjectId body is null !!! ");
            }
        } catch (JSONException e) {
           MyLog.e(e);
        }
        return result;
    }

    /**
     * Requests KS3 auth for a resource over MiLink. A null expired is sent as "". The auth date
     * comes from the server's current time, not the device clock.
     */
    public static com.ksyun.ks3.services.AuthResult getKs3AuthTokenByMiLink(String resource, String expired) {
        com.ksyun.ks3.services.AuthResult authResult = null;

        Ofas.AuthRequest.Builder authRequest = Ofas.AuthRequest.newBuilder();
        authRequest.setUuid(MLAccount.getInstance().getUUIDAsLong());
        authRequest.setExpired(expired == null? "" : expired );
        authRequest.setResource(resource);
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.ofas.auth");
        packetData.setData(authRequest.build().toByteArray());

        PacketData response = MiLinkClientAdapter.getInstance().sendSync(packetData, 10 * 1000);

        if (response != null) {

            try {
                Ofas.AuthResponse authResponse = Ofas.AuthResponse.parseFrom(response.getData());
                if (authResponse.getCode() == MILINK_CODE_SUCCESS) {
                    // currentTime is a decimal string of seconds; "1000" becomes 1,000,000 ms. A
                    // non-numeric value throws NumberFormatException, which the catch below logs,
                    // and the method returns null.
                    long data = Long.parseLong(authResponse.getCurrentTime()) * 1000;
                    Date date = new Date(data);
                    authResult = new com.ksyun.ks3.services.AuthResult(authResponse.getAuth(),date.toGMTString());

                } else {
                    MyLog.w("GET_KS3_AUTH getKs3AuthToken  status = " + String.valueOf(authResponse.getCode()));
                }
            }catch (Exception e){
                MyLog.e(e);
            }
        } else {
            MyLog.w("GET_KS3_AUTH getKs3AuthToken httpPostV3Response is null !!! ");
        }

        return authResult;
    }

    /**
     * HTTP auth request that forwards the signing fields unchanged and returns the token and date
     * from the reply. It has no expiry handling.
     */
    public static com.ksyun.ks3.services.AuthResult getKs3AuthToken(String httpMethod,String contentMd5,String contentType,String date,
                                                                    String canonicalizedResource,String canonicalizedHeaders){
        com.ksyun.ks3.services.AuthResult result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("httpMethod", httpMethod));
        params.add(new BasicNameValuePair("contentMd5", contentMd5));
        params.add(new BasicNameValuePair("contentType", contentType));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("canonicalizedResource", canonicalizedResource));
        params.add(new BasicNameValuePair("canonicalizedHeaders", canonicalizedHeaders));
        try {
            String httpPostV3Response = PassportHttpV4Utils.doV3Post(GET_KS3_AUTH,  params);
            if (!TextUtils.isEmpty(httpPostV3Response)) {
                JSONObject obj = new JSONObject(httpPostV3Response);
                int status = obj.optInt("status");
                if (SUCCESS_CODE == status) {
                    String authToken = obj.optString("auth");
                    String authDate = obj.optString("date");
                    result = new com.ksyun.ks3.services.AuthResult(authToken,authDate);

                } else
                    MyLog.w("GET_KS3_AUTH getKs3AuthToken  status = " + String.valueOf(status));
            } else  {
                MyLog.w("GET_KS3_AUTH getKs3AuthToken httpPostV3Response is null !!! ");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }


    /**
     * Same request as the two-argument overload. When the reply code is 1202 and att is non-null
     * with msgId > 0, it also sets fileStatus to 1 and saves the attachment. The return value is
     * still null in that case.
     */
    public static com.ksyun.ks3.services.AuthResult getKs3AuthTokenByMiLink(String resource, String expired, final Attachment att, final long msgId) {
        com.ksyun.ks3.services.AuthResult authResult = null;

        Ofas.AuthRequest.Builder authRequest = Ofas.AuthRequest.newBuilder();
        authRequest.setUuid(MLAccount.getInstance().getUUIDAsLong());
        authRequest.setExpired(expired == null? "" : expired );
        authRequest.setResource(resource);
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.ofas.auth");
        packetData.setData(authRequest.build().toByteArray());

        PacketData response = MiLinkClientAdapter.getInstance().sendSync(packetData, 10 * 1000);

        if (response != null) {

            try {
                Ofas.AuthResponse authResponse = Ofas.AuthResponse.parseFrom(response.getData());
                if (authResponse.getCode() == MILINK_CODE_SUCCESS) {
                    long data = Long.parseLong(authResponse.getCurrentTime()) * 1000;
                    Date date = new Date(data);
                    authResult = new com.ksyun.ks3.services.AuthResult(authResponse.getAuth(),date.toGMTString());

                } else {
                    MyLog.w("GET_KS3_AUTH getKs3AuthToken  status = " + String.valueOf(authResponse.getCode()));
                    // the file has expired on the server: mark the attachment accordingly
                    if (authResponse.getCode() == MILINK_CODE_EXPIRED && att != null && msgId > 0 ) {
                        Runnable updateAttTask = new Runnable() {
                            @Override
                            public void run() {
                                // The attachment object is changed on the IO task's thread, after
                                // this method may already have returned.
                                att.fileStatus = 1;
                                ChatMessageBiz.updateMessageAttachment(msgId, att);
                            }
                        };
                        AsyncTaskUtils.exeIOTask(updateAttTask);
                    }
                }
            }catch (Exception e){
                MyLog.e(e);
            }
        } else {
            MyLog.w("GET_KS3_AUTH getKs3AuthToken httpPostV3Response is null !!! ");
        }

        return authResult;
    }

    /**
     * HTTP auth request used for downloads. Status 300 with code -7 marks the attachment expired,
     * like code 1202 in the MiLink overload, and also shows a toast.
     */
    public static com.ksyun.ks3.services.AuthResult getKs3AuthTokenForDownLoadFile(String httpMethod, String contentMd5, String contentType, String date,
                                                                                    String canonicalizedResource, String canonicalizedHeaders, final Attachment att, final long msgId){
        com.ksyun.ks3.services.AuthResult result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("httpMethod", httpMethod));
        params.add(new BasicNameValuePair("contentMd5", contentMd5));
        params.add(new BasicNameValuePair("contentType", contentType));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("canonicalizedResource", canonicalizedResource));
        params.add(new BasicNameValuePair("canonicalizedHeaders", canonicalizedHeaders));
        try {
            String httpPostV3Response = PassportHttpV4Utils.doV3Post(GET_KS3_AUTH,  params);
            if (!TextUtils.isEmpty(httpPostV3Response)) {
                JSONObject obj = new JSONObject(httpPostV3Response);
                int status = obj.optInt("status");
                if (SUCCESS_CODE == status) {
                    String authToken = obj.optString("auth");
                    String authDate = obj.optString("date");
                    result = new com.ksyun.ks3.services.AuthResult(authToken,authDate);

                } else {
                    MyLog.w("GET_KS3_AUTH getKs3AuthToken  status = " + String.valueOf(status));
                    // optInt returns 0 when "code" is missing, so only an explicit -7 counts as
                    // expired.
                    int code = obj.optInt("code");
                    if (FAILED_CODE == status && EXPIRED_CODE == code && att != null && msgId > 0 ) {
                        Runnable updateAttTask = new Runnable() {
                            @Override
                            public void run() {
                                att.fileStatus = 1;
                                ChatMessageBiz.updateMessageAttachment(msgId, att);
                            }
                        };
                        AsyncTaskUtils.exeIOTask(updateAttTask);
                        // The toast is shown without waiting for the IO task that saves the
                        // status.
                        ToastUtils.showToast(GlobalData.app(), GlobalData.app().getString(R.string.download_offline_failed_expired));

                    }
                }
            } else  {
                MyLog.w("GET_KS3_AUTH getKs3AuthToken httpPostV3Response is null !!! ");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    /**
     * Reports the transfer outcome for an object. Returns the reply's "success" flag only when
     * status is 200. Any other status, an empty body, bad JSON or a missing flag gives false.
     */
    public static boolean setTranFileSuccess(boolean isSuccess, String objectId, int tranType ){
        boolean bret = false;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("object", objectId));
        // The field name is sent exactly as written here.
        params.add(new BasicNameValuePair("sucess", String.valueOf(isSuccess)));
        params.add(new BasicNameValuePair("tranType", String.valueOf(tranType)));
        try {
            String httpPostV3Response = PassportHttpV4Utils.doV3Post(SET_TRANS_FILE_SUCCESS,  params);
            if (!TextUtils.isEmpty(httpPostV3Response)) {
                JSONObject obj = new JSONObject(httpPostV3Response);
                int status = obj.optInt("status");
                if (SUCCESS_CODE == status) {
                    bret = obj.optBoolean("success");
                } else
                    MyLog.w("GET_KS3_AUTH setTranFileSuccess status = " + String.valueOf(status));
            } else  {
                MyLog.w("GET_KS3_AUTH setTranFileSuccess httpPostV3Response is null !!! ");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return bret;

    }

    /**
     * Returns "" on any failure, so callers check the result with TextUtils.isEmpty, as
     * doInBackground does.
     */
    public static String getOutLinkOfKs3(String bucketName, String objectId ){
        String link = "";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("object", objectId));
        params.add(new BasicNameValuePair("bucket", bucketName));
        try {
            String httpPostV3Response = PassportHttpV4Utils.doV3Post(GET_SAFE_LINK,  params);
            if (!TextUtils.isEmpty(httpPostV3Response)) {
                JSONObject obj = new JSONObject(httpPostV3Response);
                int status = obj.optInt("status");
                if (SUCCESS_CODE == status) {
                    link = obj.optString("link");
                } else
                    MyLog.w("GET_SAFE_LINK getOutLinkOfKs3 status = " + String.valueOf(status));
            } else  {
                MyLog.w("GET_SAFE_LINK getOutLinkOfKs3 httpPostV3Response is null !!! ");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return link;

    }

    /**
     * Renews expiry for a resource over MiLink and returns the new expiry and the server time.
     * Unlike the auth requests, expired is not defaulted to "", and the builder call sits outside
     * the try block, so callers should pass a non-null value.
     */
    public static RenewResult getReNewAuthExpiredCode(String resource, String expired){
        RenewResult renewResult = null;
        Ofas.RenewRequest.Builder renewRequest = Ofas.RenewRequest.newBuilder();
        renewRequest.setUuid(MLAccount.getInstance().getUUIDAsLong());
        renewRequest.setResource(resource);
        renewRequest.setExpired(expired);
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.ofas.renew");
        packetData.setData(renewRequest.build().toByteArray());

        PacketData response = MiLinkClientAdapter.getInstance().sendSync(packetData, 10*1000);

        if(response != null){
            try {
                Ofas.RenewResponse renewResponse = Ofas.RenewResponse.parseFrom(response.getData());
                if(renewResponse.getCode() == MILINK_CODE_SUCCESS){
                    renewResult = new RenewResult();
                    renewResult.expired = renewResponse.getExpired();
                    renewResult.currentTime = renewResponse.getCurrentTime();
                }else{
                    MyLog.w("Renew auth error :" + renewResponse.getCode() + "message:" + renewResponse.getReason());
                }
            }catch (Exception e){
               // The exception is joined into the log text instead of being passed as a throwable.
               MyLog.e(" Renew auth "  + e);
            }
        }else{
          MyLog.w("Renew auth error ,response is null");
        }
        return renewResult;
    }



    /**
     * Which fields are filled depends on the source. The MiLink reply sets bucket, object and
     * expired with an empty token and date. The HTTP reply sets bucket, object, token and date.
     * Multipart reuse sets only bucket and object.
     */
    public static class UploadFileResult {
        public String mToken;
        public String authDate;
        public String objectId;
        public String bucketName;
        public String expired;

        public UploadFileResult() {
        }

        public UploadFileResult(String bucketName, String objId) {
            this.bucketName = bucketName;
            this.objectId = objId;
        }
        public UploadFileResult(String bucketName, String objId,String token,String date,String expired) {
            this.bucketName = bucketName;
            this.objectId = objId;
            this.mToken = token;
            this.authDate = date;
            this.expired = expired;
        }
    }

    /**
     * Both strings are copied as-is from a successful renew reply. A failed renew returns null
     * instead of an empty result.
     */
    public static class RenewResult {
        public String expired;
        public String currentTime;

        public RenewResult(){

        }
    }


}
