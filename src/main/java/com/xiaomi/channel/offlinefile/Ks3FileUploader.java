/*
 * Uploads one chat attachment's local file to a KS3 bucket under the object id and bucket from a
 * SendOfflineFileMessageTask.UploadFileResult. Files of MULTI_UPLOAD_THREADHOLD bytes or more use
 * a multipart upload in PART_SIZE pieces; smaller files use a single put. The constructor
 * registers a Ks3Client in sKs3ClientMap under the message id, and that entry is the shared "still
 * running" flag: pause, cancel and finish remove it, and every SDK callback checks isAborted
 * against it. The multipart chain is initiate, beginMultiUpload, one uploadpart per part,
 * listParts, then completeUploadPart. Each SDK call is posted to the global UI handler, and each
 * result path ends in onUploadFinished.
 */
package com.xiaomi.channel.offlinefile;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;
import com.ksyun.ks3.model.result.InitiateMultipartUploadResult;
import com.ksyun.ks3.model.result.ListPartsResult;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.CompleteMultipartUploadResponseHandler;
import com.ksyun.ks3.services.handler.InitiateMultipartUploadResponceHandler;
import com.ksyun.ks3.services.handler.ListPartsResponseHandler;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.handler.UploadPartResponceHandler;
import com.ksyun.ks3.services.request.CompleteMultipartUploadRequest;
import com.ksyun.ks3.services.request.InitiateMultipartUploadRequest;
import com.ksyun.ks3.services.request.ListPartsRequest;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.services.request.UploadPartRequest;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

public class Ks3FileUploader {

    private static final String TAG = "Ks3FileUploader";

    // MULTI_UPLOAD_THREADHOLD为6MB
    public static final long MULTI_UPLOAD_THREADHOLD = 6 * 1024 * 1024;

    // PART_SIZE为5MB
    public static final long PART_SIZE = 5 * 1024 * 1024;

    /**
     * Stored as a progress value to mark a failed upload; isFileUploading treats any negative
     * value as not uploading, and the same value is sent to the monitor as the failure code.
     */
    public static final int FAILURE_PROGRESS = -1;
    //存放实时的正在进行ks3上传进度
    public final static ConcurrentHashMap<Long, Integer> mFileUploaderProgress = new ConcurrentHashMap<Long, Integer>();

    //存放进行ks3分段上传任务的初始化信息，用于在任务暂停后重新上传时使用
    public final static ConcurrentHashMap<Long, InitiateMultipartUploadResult> sInitiateMultipartUploadResultMap = new ConcurrentHashMap<Long, InitiateMultipartUploadResult>();
    //存放上传离线文件所需的ks3客户端实体，用于在下载或上传任务暂停时使用
    public final static ConcurrentHashMap<Long, Ks3Client> sKs3ClientMap = new ConcurrentHashMap<Long, Ks3Client>();
    /**
     * 存放离线文件下载/上传任务暂停标记，存在标记的任务不会被暂停
     */
    public final static ConcurrentHashMap<Long, Integer> sCouldPauseMap = new ConcurrentHashMap<Long, Integer>();
    /**
     * Invoked from onUploadFinished with the success flag, and only while this message's client is
     * still in sKs3ClientMap. A paused or already finished task therefore never reaches it.
     */
    public ICallBack mCallBack;
    private Ks3ClientConfiguration configuration;
    /**
     * Resolved lazily by getDefaultClient; once set, later calls keep this instance's client
     * instead of looking in the map again.
     */
    private Ks3Client ks3Client;

    /**
     * Both bucket and object id may be replaced by the values from a saved initiate result when a
     * multipart upload resumes. The auth listener reads them through getBucketName and getObjId
     * when it signs the initiate request.
     */
    private String mBucketName = "";
    String mObjId = "";
    private Attachment mAtt;
    /**
     * When both token and auth date are non-empty, the auth listener reuses them for every request
     * instead of fetching a signature.
     */
    private String mToken;
    private String authDate;

    /**
     * Key into sKs3ClientMap, sInitiateMultipartUploadResultMap and sCouldPauseMap, so all
     * uploader and downloader state for one message is shared through it.
     */
    long mMsgId;

    /**
     * 获取当前对象id
     *
     * @return
     */
    public String getObjId(){
        return mObjId;
    }

    /**
     * 取消下载
     *
     * @param msgId
     * @param attId
     * @return
     */
    public static boolean pauseDownloading(long msgId, long attId) {
        // Returns false when the message carries a mark in sCouldPauseMap, or when no non-null
        // client is registered. It returns true only after the client is paused and the entries
        // are dropped.
        boolean couldPause = false;

        if (sCouldPauseMap.containsKey(msgId)) {
            return couldPause;
        }
        if (sKs3ClientMap.containsKey(msgId)) {
            Ks3Client ks3Client = sKs3ClientMap.get(msgId);
            if (ks3Client != null) {
                ks3Client.pause(GlobalData.app());

                // notify remove this attachment from downloading progress map
                Ks3FileDownloader.removeDownloadingFile(attId);
                // cancel also discards any saved multipart initiate result, so pausing through
                // this path leaves nothing to resume from.
                cancel(msgId);
                couldPause = true;
            }
        }
        return couldPause;
    }

    /**
     * 取消上传
     *
     * @param msgId
     * @param attId
     */
    public static void pauseUploading(long msgId, long attId) {
        // Unlike pauseDownloading, this keeps the sInitiateMultipartUploadResultMap entry. A later
        // doMultipartUpload for the same message can then resume through listParts rather than
        // start a new upload.
        if (sCouldPauseMap.containsKey(msgId)) {
            return;
        }
        if (sKs3ClientMap.containsKey(msgId)) {
            Ks3Client ks3Client = sKs3ClientMap.get(msgId);
            if (ks3Client != null) {
                ks3Client.pause(GlobalData.app());
            }
        }

        // Dropping the client makes isAborted true, so pending callbacks abort their requests and
        // skip onUploadFinished, and the caller's callback never fires.
        if (sKs3ClientMap.containsKey(msgId)) {
            sKs3ClientMap.remove(msgId);
        }
    }

    /**
     * 检查该附件是否还处于上传中状态
     *
     * @param attId
     * @return
     */
    public static boolean isFileUploading(long attId) {
        // A progress entry of 0 to 100 counts as uploading. A FAILURE_PROGRESS entry or a missing
        // entry both give false.
        if (mFileUploaderProgress.containsKey(attId)) {
            if (mFileUploaderProgress.get(attId) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 上传取消
     *
     * @param msgId
     */
    public static void cancel(long msgId) {
        // Only logs when a client is present and does not pause it; pauseDownloading pauses before
        // calling this. Removing both entries means the next upload for this message begins with a
        // fresh initiate request.
        if (sKs3ClientMap.containsKey(msgId)) {
            Ks3Client client = sKs3ClientMap.get(msgId);
            if (client != null) {
                MyLog.v(TAG + " cancel msgId=" + msgId);
            }
            sKs3ClientMap.remove(msgId);
        }
        if (sInitiateMultipartUploadResultMap.containsKey(msgId)) {
            sInitiateMultipartUploadResultMap.remove(msgId);
        }
    }

    /**
     * Constructor for Ks3FileUploader
     *
     * @param att
     * @param backUpLoadObjResult
     * @param msgId
     */
    public Ks3FileUploader(Attachment att,
                           SendOfflineFileMessageTask.UploadFileResult backUpLoadObjResult, long msgId) {
        mAtt = att;
        mBucketName = backUpLoadObjResult.bucketName;
        mObjId = backUpLoadObjResult.objectId;
        mToken = backUpLoadObjResult.mToken;
        authDate = backUpLoadObjResult.authDate;
        mMsgId = msgId;
        // Registers the client under mMsgId and clears any pause mark, so the task counts as
        // active from construction onward.
        getDefaultClient(GlobalData.app());
    }

    /**
     * 上传启动
     */
    public void startUpload() {
        // Runs doUpload with the current bucket name and attachment.
        doUpload(getBucketName(), mAtt);
    }

    /**
     * 获取当前bucket name
     *
     * @return
     */
    public String getBucketName() {
        return mBucketName;
    }

    /**
     * 获取ks3客户端，若sKs3ClientMap中存在对应消息id的客户端就返回，否则新创建一个。这里的消息就相当于一个上传的任务，任务暂停后该id对应的客户端就会被销毁，不再可用了
     *
     * @param context
     * @return
     */
    public Ks3Client getDefaultClient(Context context) {
        // Called again by listParts, completeUploadPart and uploadpart before each request. Each
        // call puts this instance's client back into sKs3ClientMap, so a callback that continues
        // the chain re-registers the task.
        if (ks3Client == null) {
            if (sKs3ClientMap.containsKey(mMsgId)) {
                ks3Client = sKs3ClientMap.get(mMsgId);
            } else {
                configuration = Ks3ClientConfiguration.getDefaultConfiguration();
                ks3Client = new Ks3Client(new AuthListener() {
                    @Override
                    public AuthResult onCalculateAuth(String httpMethod,
                                                      String contentType, String date, String contentMD5,
                                                      String resource, String ks3Headers) {
                        AuthResult authResult;
                        // A token and date from the server are reused for every request. Only when
                        // either is empty is a signature fetched, once for each request.
                        if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(authDate)) {
                            authResult = new AuthResult(mToken, authDate);
                        } else {
                            String signedString = resource;
                            // For the initiate request, whose resource has "?uploads" after its
                            // first character, the signed string is rebuilt from bucket and object
                            // id. With bucket "b" and object "o", "/b/o?uploads" is signed as
                            // "/b/o".
                            if (resource.lastIndexOf("?uploads") > 0) {
                                signedString = "/" + getBucketName() + "/" + getObjId();
                            }
                            // Requests a signature for the chosen string, passing the attachment's
                            // expiry value.
                            authResult = SendOfflineFileMessageTask
                                    .getKs3AuthTokenByMiLink(signedString, mAtt.expired);
                        }

                        return authResult;
                    }
                }, GlobalData.app());
                ks3Client.setConfiguration(configuration);
            }
        }
        // add msg client map
        sKs3ClientMap.put(mMsgId, ks3Client);
        // Clearing the pause mark here means any mark set before a client is fetched is lost.
        // Pausing is then allowed again for this message.
        sCouldPauseMap.remove(mMsgId);
        return ks3Client;
    }

    /**
     * @param msgId
     */
    public static void removeFromClientMap(long msgId) {
        sKs3ClientMap.remove(msgId);
    }

    /**
     * 上传进度刷新
     *
     * @param id
     * @param progress
     */
    public static void addUploadingFileStatic(Long id, int progress) {
        // Progress values are ints, so the less-than-1 test skips only an unchanged value. For
        // example, a previous 42 followed by 42 is skipped, while 43 is stored and written.
        if (mFileUploaderProgress.containsKey(id)) {
            int prePro = mFileUploaderProgress.get(id);
            // 进度提示在1%范围内不更新
            if (Math.abs(progress - prePro) < 1) {
                return;
            }
        }

        // save uploading attachment progress
        mFileUploaderProgress.put(id, progress);
        // Every stored change is also inserted into AttachmentDownloadProvider as res_id and
        // progress, so observers of that provider see each step.
        ContentValues updateValue = new ContentValues();
        updateValue.put("res_id", id);
        updateValue.put("progress", progress);
        GlobalData.app().getContentResolver()
                .insert(AttachmentDownloadProvider.CONTENT_URI, updateValue);
    }

    /**
     * 非static的add
     *
     * @param id
     * @param progress
     */
    void addUploadingFile(Long id, int progress) {
        // Writes only while this message's client is registered. After a pause or a finished
        // upload, late progress and failure values are dropped.
        if (sKs3ClientMap.containsKey(mMsgId)) {
            addUploadingFileStatic(id, progress);
        }
    }

    /**
     * 移除上传进度记录
     *
     * @param id
     */
    public static void removeUploadingFile(Long id) {
        // Removes the in-memory value and deletes the provider row, passing the id as the
        // selection string.
        mFileUploaderProgress.remove(id);
        GlobalData.app().getContentResolver()
                .delete(AttachmentDownloadProvider.CONTENT_URI,
                        String.valueOf(id), null);
    }

    /**
     * 上传文件，小于6M时会使用单独上传，否则分段上传
     * @param bucketName
     * @param att
     */
    private void doUpload(String bucketName, Attachment att) {
        // Fails fast on a missing attachment or an empty local path, before any client work.
        if (att == null || TextUtils.isEmpty(att.localPath)) {
            throw new IllegalArgumentException("file can not be null");
        }
        // message had been deleted
        if (ChatMessageBiz.getSmsSendTime(mMsgId) == 0 && !att.isLogFile) {
            removeUploadingFile(mAtt.attId);
            MyLog.w("\u6d88\u606f\u5df2\u7ecf\u88ab\u5220\u9664");
        } else {
            // The comparison is inclusive: a file of 6291456 bytes goes multipart, and one of
            // 6291455 bytes goes through a single put.
            if (att.fileSize >= MULTI_UPLOAD_THREADHOLD) {
                doMultipartUpload(bucketName, att, getDefaultClient(GlobalData.app()));
            } else {
                doSingleUpload(bucketName, att, getDefaultClient(GlobalData.app()));
            }
        }

    }

    /**
     * 单独上传文件
     * @param bucketName
     * @param att
     * @param ks3Client
     */
    private void doSingleUpload(final String bucketName, final Attachment att, final Ks3Client ks3Client) {
        // Returns without reporting anything, so neither progress nor the callback changes.
        if (ks3Client == null || att == null || TextUtils.isEmpty(att.localPath)) {
            return;
        }
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {

                /**
                 * 第一个参数是 bucket 名字
                 * 第二个参数是 ks3上的对象名
                 * 第三个参数是文件
                 */
                final PutObjectRequest request = new PutObjectRequest(bucketName,
                        mObjId, new File(att.localPath));

                // The object is written to the given bucket under mObjId, the key taken from the
                // server result.
                ks3Client.putObject(request, new PutObjectResponseHandler() {

                    @Override
                    public void onTaskProgress(double progress) {
                        // A paused task aborts the request on its next progress tick. Otherwise
                        // the double progress is truncated to an int, for example 37.9 to 37.
                        if (isAborted()) {
                            request.abort();
                        } else {
                            addUploadingFile(att.attId, (int) progress);
                        }
                    }

                    @Override
                    public void onTaskSuccess(int statesCode, Header[] headers, StringBuffer responce) {
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("Ks3FileUploader PutObjectRequest onTaskSuccess : ");
                        if (request != null) {
                            logBuilder.append(" request.getUrl() == " + request.getUrl());
                            logBuilder.append(" request.getBucketname() == " + request.getBucketname());
                            logBuilder.append(" request.getContentMD5() == " + request.getContentMD5());
                        } else {
                            logBuilder.append(" request is null");
                        }
                        MyLog.v(logBuilder.toString());
                        // After a pause, a late success only aborts the request; it does not clear
                        // progress, call the callback or report to the monitor.
                        if (isAborted()) {
                            request.abort();
                        } else {
                            // The progress row is removed before onUploadFinished(true) runs the
                            // callback and unregisters the client; a monitor value of 0 records
                            // success.
                            removeUploadingFile(att.attId);
                            onUploadFinished(true);
                            VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", 0);
                        }
                    }

                    @Override
                    public void onTaskStart() {
                        // Starts the progress row at 0 so isFileUploading reports true from the
                        // first byte.
                        addUploadingFile(att.attId, 0);
                    }

                    @Override
                    public void onTaskFinish() {
                        // Clears the progress entry when the SDK reports that the task has
                        // finished.
                        removeUploadingFile(att.attId);
                    }

                    @Override
                    public void onTaskFailure(int statesCode, Ks3Error error, Header[] headers,
                                              String responce, Throwable aThrowable, StringBuffer results) {
                        MyLog.w("Ks3FileUploader code:" + statesCode + " onTaskFailure " + results);
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("Ks3FileUploader PutObjectRequest onTaskFailure : ");
                        if (request != null) {
                            logBuilder.append(" request.getUrl() == " + request.getUrl());
                            logBuilder.append(" request.getBucketname() == " + request.getBucketname());
                            logBuilder.append(" request.getContentMD5() == " + request.getContentMD5());
                        } else {
                            logBuilder.append(" request is null");
                        }
                        if (error != null) {
                            logBuilder.append(" ks3Error.getErrorCode() == " + error.getErrorCode());
                            logBuilder.append(" ks3Error.getErrorMessage() == " + error.getErrorMessage());
                        } else {
                            logBuilder.append(" ks3Error is null");

                        }
                        MyLog.v(logBuilder.toString());

                        // When the task was paused, the failure is not reported and the request is
                        // aborted instead.
                        if (isAborted()) {
                            request.abort();
                        } else {
                            // The failure value must be written before onUploadFinished. That call
                            // removes the client, and after it addUploadingFile would ignore the
                            // write.
                            addUploadingFile(att.attId, FAILURE_PROGRESS);
                            onUploadFinished(false);
                            VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", FAILURE_PROGRESS);
                            // The SDK error code is sent as a second monitor value only when an
                            // error object is present.
                            if (error != null) {
                                VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file_error_code", error.getErrorCode());
                            }
                        }
                    }

                    // A cancelled put changes no progress, map or callback state.
                    @Override
                    public void onTaskCancel() {
                    }
                });
            }
        });
    }

    /**
     * 分段上传文件，先检查存不存在相同的分段上传信息来决定是继续上传分段还是新建一个文件传入。
     * @param bucketName
     * @param att
     * @param ks3Client
     */
    private void doMultipartUpload(final String bucketName, final Attachment att, final Ks3Client ks3Client) {
        // A saved initiate result means an earlier multipart upload for this message was
        // interrupted. The task lists the parts already on the server and continues from them.
        if (sInitiateMultipartUploadResultMap.containsKey(mMsgId)) {
            InitiateMultipartUploadResult local = sInitiateMultipartUploadResultMap.get(mMsgId);
            // The factory is rebuilt over the same local file with the saved bucket, key and
            // upload id, so part numbering matches the earlier run.
            UploadPartRequestFactory requestFactory = new UploadPartRequestFactory(local.getBucket(),
                    local.getKey(), local.getUploadId(), new File(att.localPath), PART_SIZE);
            ListPartsRequest request = new ListPartsRequest(requestFactory.getBucketName(),
                    requestFactory.getObjectKey(), requestFactory.getUploadId());
            // The saved bucket and key replace the current ones, so later signing and requests
            // target the object that is already partly uploaded.
            mBucketName = requestFactory.getBucketName();
            mObjId = requestFactory.getObjectKey();
            // 继续上传
            listParts(request, att, true, requestFactory);
        } else {
            // 第一步，创建multipartUpload请求
            InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(bucketName,
                    mObjId);
            // Without a saved result, a new multipart upload is opened under the current bucket
            // and object id.
            initiateMultipartUpload(request, att, ks3Client);
        }
    }

    /**
     * 根据Ks3上的ListParts继续分段上传，或合并已上传的分段
     *
     * @param request
     * @param attachment
     * @param requestFactory
     */
    private void listParts(final ListPartsRequest request, final Attachment attachment, final boolean isContinueDownload, final UploadPartRequestFactory requestFactory) {
        // Fetching the client re-registers it under mMsgId before the request is posted.
        final Ks3Client ks3Client = getDefaultClient(GlobalData.app());
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                ks3Client.listParts(request, new ListPartsResponseHandler() {

                    @Override
                    public void onSuccess(int statesCode, Header[] responceHeaders,
                            ListPartsResult rs, StringBuffer results) {
                        // A paused task aborts the list request and starts no further step.
                        if (isAborted()) {
                            request.abort();
                        } else {
                            // When resuming, the number of parts the server holds is passed to the
                            // factory before uploadpart picks the next part. With a null part
                            // list, nothing further starts and no callback runs.
                            if (isContinueDownload) {
                                if (rs.getParts() != null) {
                                    int serverPartCount = rs.getParts().size();
                                    requestFactory.setHasUploadPart(serverPartCount);
                                    // 继续上传
                                    uploadpart(requestFactory, attachment);
                                }
                            } else {
                                // When every part is sent, the server's own part list becomes the
                                // completion request; the factory is null on this path and unused.
                                CompleteMultipartUploadRequest comRequest = new CompleteMultipartUploadRequest(
                                        rs);
                                completeUploadPart(comRequest, attachment);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statesCode, Ks3Error error,
                            Header[] responceHeaders, String responce, Throwable paramThrowable,
                            StringBuffer results) {
                        MyLog.w("Ks3FileUploader listParts code:" + statesCode + " onFailure " + results);
                        // Failures here call onUploadFinished(false), which unregisters the client
                        // but keeps the saved initiate result.
                        addUploadingFile(attachment.attId, FAILURE_PROGRESS);
                        onUploadFinished(false);
                        VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", FAILURE_PROGRESS);
                        if (error != null) {
                            VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file_error_code", error.getErrorCode());
                        }
                    }

                });
            }
        });
    }

    /**
     * 将分段上传的片段合并为一个完整的文件
     *
     * @param request
     * @param attachment
     */
    private void completeUploadPart(final CompleteMultipartUploadRequest request, final Attachment attachment) {
        // Re-registers the client before the completion request is posted.
        final Ks3Client ks3Client = getDefaultClient(GlobalData.app());

        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                ks3Client.completeMultipartUpload(request,
                        new CompleteMultipartUploadResponseHandler() {

                            @Override
                            public void onSuccess(int statesCode, Header[] headers,
                                    CompleteMultipartUploadResult paramT, StringBuffer results) {
                                // Success unregisters the client, runs the callback and drops the
                                // saved initiate result, then clears the progress row; a monitor
                                // value of 0 records success.
                                onUploadFinished(true);
                                removeUploadingFile(attachment.attId);
                                VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", 0);
                            }

                            @Override
                            public void onFailure(int statesCode, Ks3Error error,
                                    Header[] headers, String responce, Throwable aThrowable,
                                    StringBuffer results) {
                                MyLog.w("Ks3FileUploader completeUploadPart code:" + statesCode + " onFailure " + results);
                                // As elsewhere, the failure value is written while the client is
                                // still registered, before onUploadFinished removes it.
                                addUploadingFile(attachment.attId, FAILURE_PROGRESS);
                                onUploadFinished(false);
                                VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", FAILURE_PROGRESS);
                                if (error != null) {
                                    VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file_error_code", error.getErrorCode());
                                }
                            }

                        });
            }
        });
    }

    /**
     * 上传结束的善后工作
     * @param isSuccess
     */
    private void onUploadFinished(boolean isSuccess) {
        // The callback fires only if the client was still registered, so a paused task, or a
        // second finish for the same message, does not report again.
        if (sKs3ClientMap.containsKey(mMsgId)) {
            removeFromClientMap(mMsgId);
            if (mCallBack != null) {
                mCallBack.onPostExecute(isSuccess);
            }
        }
        // The saved initiate result is removed only on success. After a failure the multipart
        // upload stays resumable through doMultipartUpload.
        if (sInitiateMultipartUploadResultMap.containsKey(mMsgId) && isSuccess) {
            sInitiateMultipartUploadResultMap.remove(mMsgId);
        }
    }

    /**
     * 上传进度是否已经被终止
     * @return
     */
    private boolean isAborted() {
        // Pause, cancel, removeFromClientMap and onUploadFinished all remove the entry, and each
        // of them turns this true.
        return !sKs3ClientMap.containsKey(mMsgId);
    }

    /**
     * Opens a new multipart upload on the server and, on success, hands the returned upload id to
     * beginMultiUpload.
     */
    private void initiateMultipartUpload(final InitiateMultipartUploadRequest request,
            final Attachment att, final Ks3Client client) {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                client.initiateMultipartUpload(request, new InitiateMultipartUploadResponceHandler() {
                    @Override
                    public void onSuccess(int statesCode, Header[] responceHeaders,
                            InitiateMultipartUploadResult bean, StringBuffer results) {
                        // Progress starts at 0 once the server has accepted the multipart upload,
                        // before the first part is sent.
                        addUploadingFile(att.attId, 0);

                        beginMultiUpload(bean, att);
                    }

                    @Override
                    public void onFailure(int statesCode, Ks3Error error, Header[] headers,
                            String responceBody, Throwable aThrowable, StringBuffer results) {
                        MyLog.w("Ks3FileUploader initiateMultipartUpload code:" + statesCode + " onFailure " + results);
                        // Reports the failure and finishes the task. No initiate result was saved
                        // on this path, so a retry starts a new multipart upload.
                        addUploadingFile(att.attId, FAILURE_PROGRESS);
                        onUploadFinished(false);
                        VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", FAILURE_PROGRESS);
                        if (error != null) {
                            VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file_error_code", error.getErrorCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the initiate result before any part is sent, so a pause at any later point can resume
     * with the same upload id.
     */
    private void beginMultiUpload(InitiateMultipartUploadResult bean, final Attachment att) {
        sInitiateMultipartUploadResultMap.put(mMsgId, bean);
        // The factory splits the whole local file into PART_SIZE (5242880-byte) requests under the
        // server's bucket, key and upload id.
        final UploadPartRequestFactory factory = new UploadPartRequestFactory(bean.getBucket(),
                bean.getKey(),
                bean.getUploadId(), new File(att.localPath), PART_SIZE);
        uploadpart(factory, att);
    }

    /**
     * Sends one part at a time, and each success calls this method again for the next part. When
     * the factory has no more requests, the chain moves to listing and completing.
     */
    private void uploadpart(final UploadPartRequestFactory requestFactory, final Attachment att) {
        if (requestFactory.hasMoreRequests()) {
            // Re-registers the client before each part is posted.
            final Ks3Client ks3Client = getDefaultClient(GlobalData.app());
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The next request is taken on the handler thread, just before it is sent.
                    final UploadPartRequest request = requestFactory.getNextUploadPartRequest();
                    ks3Client.uploadPart(request, new UploadPartResponceHandler() {

                        // Holds the last whole-file percentage computed for this part's handler.
                        double progressInFile = 0.0;

                        @Override
                        public void onTaskProgress(double progressInPart) {
                            // progressInPart is between 0-100
                            if (isAborted()) {
                                request.abort();
                            } else {
                                // Whole-file progress is the bytes sent in this part plus the
                                // factory's uploaded size, divided by the file length. For
                                // example, 50 percent of a 5242880-byte part with 5242880 already
                                // counted gives 7864320 bytes; against a 10485760-byte file that
                                // is 75.
                                long bytesUploadedInPart = (long) (progressInPart / 100 * request.contentLength);
                                long bytesUploadedInFile = bytesUploadedInPart
                                        + requestFactory.getUploadedSize();
                                // An empty file gives -1, the same value as FAILURE_PROGRESS.
                                progressInFile = (request.getFile().length() > 0 ? bytesUploadedInFile
                                * 1.0 / request.getFile().length() * 100 : -1.0d);
                                addUploadingFile(att.attId, (int)progressInFile);
                            }
                        }

                        @Override
                        public void onSuccess(int statesCode, Header[] responceHeaders, PartETag bean, StringBuffer results) {
                            // A paused task aborts here, so the next part is not requested and the
                            // saved initiate result stays for resuming.
                            if (isAborted()) {
                                request.abort();
                            } else {
                                uploadpart(requestFactory, att);
                            }
                        }

                        @Override
                        public void onFailure(int statesCode, Ks3Error error, Header[] headers,
                                              String responceBody, Throwable aThrowable, StringBuffer results) {
                            MyLog.w("Ks3FileUploader uploadpart code:" + statesCode + " onFailure " + results);
                            // Marks the failure, then finishes. The initiate result is kept, so
                            // the parts already sent can be reused on the next attempt.
                            addUploadingFile(att.attId, FAILURE_PROGRESS);
                            onUploadFinished(false);
                            VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file", FAILURE_PROGRESS);
                            if (error != null) {
                                VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_upload_file_error_code", error.getErrorCode());
                            }
                        }
                    });
                }
            });
        } else {
            // complete upload
            ListPartsRequest request = new ListPartsRequest(requestFactory.getBucketName(),
                    requestFactory.getObjectKey(), requestFactory.getUploadId());
            // Completion goes through listParts with the continue flag off, so the completion
            // request is built from the parts the server reports.
            listParts(request, att, false, null);
        }
    }
}
