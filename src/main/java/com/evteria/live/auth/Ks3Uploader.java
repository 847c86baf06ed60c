/*
 * Entry point for sending an attachment to cloud storage. uploadAttachment checks the input and
 * the network, then picks a path by originId: -1 goes to uploadByObjectId, which asks the server
 * for a bucket and object key by file MD5, and any other value goes to uploadLocalFile, which asks
 * for an upload authorization by MD5 and MIME type. When the server answers, each path builds a
 * ChatMessageHelper with the caller's BaseUploadListener and calls upload(). getKs3Auth is the
 * static lookup that the signing callbacks use. Failures that stop an upload early post a finished
 * UploadEvent on the default EventBus or call listener.onError.
 */
package com.evteria.live.auth;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.DirUtils;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.image.StringArrayUtils;
import com.evteria.live.proto.AuthUploadFile.AuthResponse;
import com.evteria.live.proto.AuthUploadFile.FileInfo;
import com.evteria.live.proto.Ofas.AuthRequest;
import com.evteria.live.proto.Ofas.GetObjectIdRequest;
import com.evteria.live.proto.Ofas.GetObjectIdResponse;
import com.evteria.live.statistics.ProtoRequestSender;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class Ks3Uploader {
    /**
     * Reply data from getObjectId: bucket, object key and expiry. getObjectId leaves acl and
     * signature empty, and the two-argument constructor fills only bucket and object key.
     */
    public static class ObjectIdInfo {
        public String objectKey;
        public String bucket;
        public String acl;
        public String signature;
        public String expireTime;


        public ObjectIdInfo() {}
        public ObjectIdInfo(String bucket,String objectKey) {
            this.bucket=bucket;
            this.objectKey=objectKey;
        }
    }

    private static final String TAG = "q";
    /**
     * There is one shared instance, and lastOfflineToastTime is kept on it, so the offline toast
     * throttle applies across all callers.
     */
    private static final Ks3Uploader INSTANCE = new Ks3Uploader();
    long lastOfflineToastTime = 0;

    public static Ks3Uploader getInstance() {
        return INSTANCE;
    }

    /**
     * Sent as the tarId of every getObjectId request made from uploadByObjectId.
     */
    public static String cachedValue = "";

    /**
     * 分步上传接口，可以先获取授权，然后将文件上传到ks3
     */
    public boolean uploadAttachment(Attachment attachment, BaseUploadListener listener, int originId) {
        if (attachment == null || TextUtils.isEmpty(attachment.getLocalPath())) {
            return false;
        }
        // The offline toast is shown at most once every 5 seconds. While offline the upload
        // does not go on.
        if (!NetworkUtils2.isNetworkAvailable(GlobalData.getApplication())) {
            // Example: after a toast at 0 ms, calls up to 5000 ms later show none, and a call at
            // 6000 ms shows it again. The event, onError(5) and the false result still happen on
            // every offline call.
            if (System.currentTimeMillis() - lastOfflineToastTime > 5000) {
                lastOfflineToastTime = System.currentTimeMillis();
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(),
                        R.string.network_offline_warning);
            }
            MyLog.debugWithTag(TAG, "no available network, upload type = " + originId);
            EventBus.getDefault().post(new UploadEvent(attachment.order, attachment.attId, true));
            if (listener != null) {
                listener.onError(5);
            }
            return false;
        }
        // An upload runs only when there is no resource id yet and a local path exists.
        if (attachment.hasNoResourceId() && !attachment.hasNoLocalPath()) {
            if (originId == -1) {
                return uploadByObjectId(attachment, listener, originId);
            } else {
                return uploadLocalFile(attachment, listener, originId);
            }
        } else {
            // For any originId other than -1 the listener gets a full success sequence without a
            // network call: progress 100, success with status 0 and an empty body, then e().
            if (originId != -1) {
                EventBus.getDefault().post(new UploadEvent(attachment.order, attachment.attId, true));
                MyLog.debugWithTag(TAG, "upload failed, the attachment has been uploaded to the ks3 cloud, upload type=" + originId);
                if (listener != null) {
                    listener.a(100.0d);
                    listener.a(0, null, new StringBuffer(""));
                    listener.e();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 上传本地文件
     */
    public boolean uploadLocalFile(Attachment attachment, BaseUploadListener listener, int originId) {
        // Returns false without a listener callback when the file is missing, empty, or its MD5
        // can't be read; the missing-or-empty case also posts a finished UploadEvent.
        File file;
        String md5 = "";
        try {
            file = new File(attachment.getLocalPath());
            // A zero-length file is refused here in the same way as a missing one.
            if (!file.exists() || !file.isFile() || file.length() == 0) {
                // 文件已经被删除，或则被转移，无法再被找到了
                MyLog.infoWithTag(TAG, "file has been deleted or not exist");
                EventBus.getDefault().post(new UploadEvent(attachment.order, attachment.attId, true));
                return false;
            } else {
                // SignatureCalculator reads this size to decide whether to request a token for
                // each request.
                attachment.setFileSize(file.length());
            }
            md5 = com.ksyun.ks3.f.f_2.b(file);
            MyLog.infoWithTag(TAG, "start upload file, file Md5 = " + md5);
        } catch (FileNotFoundException e) {
            MyLog.debugWithThrowable(TAG, e);
            return false;
        } catch (IOException e) {
            MyLog.debugWithThrowable(TAG, e);
            return false;
        }

        // Server call carrying the attachment id, PUT, the MD5, the MIME type, the extension and
        // originId. A null response ends below with a finished UploadEvent and false.
        AuthResponse response = AuthClient.requestAuth(
                attachment.getAttId(), "PUT", md5, attachment.getMimeType(),
                com.ksyun.ks3.f.b_2.a(),
                "", attachment.getLocalFileExtension(), originId);
        if (response != null) {
            attachment.setMd5(md5);
            String authorization = response.getAuthorization();
            FileInfo fileInfo = response.getFileInfo();
            if (fileInfo != null) {
                MyLog.infoWithTag(TAG, "prepare upload file done, file info = " + fileInfo.toString());
                // originId 5 and 7 store the download url; every other value stores the plain url.
                if (originId == 5 || originId == 7) {
                    attachment.setUrl(fileInfo.getDownloadUrl());
                } else {
                    attachment.setUrl(fileInfo.getUrl());
                }
                attachment.setObjectKey(fileInfo.getObjectKey());
                // An empty bucket in the reply keeps the attachment's current bucket, and that
                // bucket is what the helper receives.
                if (!TextUtils.isEmpty(fileInfo.getBucket())) {
                    attachment.setBucketName(fileInfo.getBucket());
                }
                // The reply's authorization and date are passed to the helper along with the
                // listener and originId, and the result of upload() is returned as is.
                ChatMessageHelper uploader = new ChatMessageHelper(
                        attachment,
                        attachment.bucketName,
                        fileInfo.getObjectKey(), fileInfo.getAcl(), attachment.getAttId(), authorization, listener, response.getDate(), originId);
                return uploader.upload();
            } else {
                EventBus.getDefault().post(new UploadEvent(attachment.order, attachment.attId, true));
                MyLog.errorWithTag(TAG, "failed to upload the att because file info is null!");
                return false;
            }
        }
        EventBus.getDefault().post(new UploadEvent(attachment.order, attachment.attId, true));
        return false;
    }

    /**
     * Returns true as soon as a bucket and key are known and upload() has been called. Otherwise
     * it calls onError(9) and returns false.
     */
    public boolean uploadByObjectId(Attachment attachment, BaseUploadListener listener, int originId) {
        byte[] pictureMD5 = null;
        try {
            pictureMD5 = DirUtils.getFileMd5(attachment.localPath);
        } catch (NoSuchAlgorithmException e) {
            MyLog.logThrowable(e);
        } catch (IOException e) {
            MyLog.logThrowable(e);
        }
        // A failed hash leaves md5 as an empty string, which is still sent to getObjectId.
        if (pictureMD5 != null) {
            attachment.md5 = StringArrayUtils.toHex(pictureMD5);
        } else {
            attachment.md5 = "";
        }
        // The extension keeps its dot: "photo.jpg" gives "file/.jpg". A name with no dot after
        // index 0, such as ".nomedia" or "photo", gives "file/".
        int exLocation = attachment.localPath.lastIndexOf(".");
        attachment.mimeType = "file/" + (exLocation > 0 ? attachment.localPath.substring(exLocation) : "");
        ObjectIdInfo idInfo;
        // When a multipart upload for this attachment id is already recorded in multipartUploads,
        // its bucket and key are reused without asking the server, and the attachment fields below
        // are not rewritten.
        if (ChatMessageHelper.multipartUploads.containsKey(attachment.getAttId())) {
            com.ksyun.ks3.d.b.c_2 initMultipartUploadResult = ChatMessageHelper.multipartUploads.get(attachment.getAttId());
            idInfo = new ObjectIdInfo(initMultipartUploadResult.a(), initMultipartUploadResult.b());
        } else {
            idInfo = getObjectId(cachedValue, attachment.md5, attachment.fileName, true);//查询objectId
            if (idInfo != null) {
                attachment.setExpired(idInfo.expireTime);
                attachment.setBucketName(idInfo.bucket);
                attachment.setObjectKey(idInfo.objectKey);
                // Example: bucket "b1" and key "k1" give "/b1/k1" as both the resource id and the
                // url.
                attachment.setResourceId("/" + attachment.bucketName + "/" + attachment.getObjectKey());
                attachment.setUrl(attachment.getResourceId());
            }
        }
        if (idInfo != null) {
            ChatMessageHelper chatImapeUploader = new ChatMessageHelper(attachment, attachment.getBucketName(),
                    attachment.getObjectKey(), com.ksyun.ks3.d.a.c_2.Private.toString(),
                    attachment.getAttId(), idInfo.acl, listener, "", originId);
            chatImapeUploader.upload();
            return true;
        } else {
            MyLog.warn("ur is null");
            if (listener != null) {
                listener.onError(9);
            }
        }
        return false;
    }

    /**
     * Sends a GetObjectIdRequest for the current user and returns bucket, key and expiry only when
     * the reply code is 0. A null reply returns null, and any other code returns null after a log
     * line.
     */
    public static ObjectIdInfo getObjectId(String tarId, String contentMd5, String fileName, boolean isObjectMD5) {
        GetObjectIdRequest.Builder builder = new GetObjectIdRequest.Builder();
        builder.setUuid(UserAccountManager.getInstance().getUuid());
        // The one-argument URLEncoder.encode uses the platform default charset; for example, "my
        // clip.mp4" becomes "my+clip.mp4".
        builder.setFileName(URLEncoder.encode(fileName));
        builder.setFileMd5(contentMd5);
        // The content type is the text after the last dot: "my clip.mp4" gives "mp4" and
        // "a.tar.gz" gives "gz". A name without a dot sends "".
        if (fileName.contains(".")) {
            builder.setFileContentType(fileName.substring(fileName.lastIndexOf(".") + 1));
        } else {
            builder.setFileContentType("");
        }

        builder.setTarId(tarId);
        // true sends tar type 0, and false sends 1.
        builder.setTarType(isObjectMD5 ? 0 : 1);
        GetObjectIdRequest getObjectIdRequest = builder.build();
        GetObjectIdResponse response = ProtoRequestSender.sendRequest(getObjectIdRequest,
                "miliao.ofas.object", GetObjectIdResponse.ADAPTER);
        if (response != null) {
            Integer status = response.getCode();
            if (status == 0) {
                ObjectIdInfo info = new ObjectIdInfo();
                info.bucket = response.getBucket();
                info.objectKey = response.getObject();
                info.acl = "";
                info.signature = "";
                info.expireTime = response.getExpired();
                return info;
            } else {
                MyLog.warn("GET_OBJECT_ID_URL getBucketObjectId status = " + status +
                        "reason " + response.getReason());
                return null;
            }
        }
        return null;
    }

    /**
     * 获取Ks3分步上传token
     */
    public static com.ksyun.ks3.e.c_2 getKs3Auth(String resource, String expired) {
        AuthRequest.Builder builder = new AuthRequest.Builder();
        builder.setUuid(UserAccountManager.getInstance().getUuid());
        // A null expiry is sent as an empty string.
        builder.setExpired(expired == null ? "" : expired);
        builder.setResource(resource);
        AuthRequest request = builder.build();
        com.evteria.live.proto.Ofas.AuthResponse authResponse = ProtoRequestSender.sendRequest(request,
                "miliao.ofas.auth", com.evteria.live.proto.Ofas.AuthResponse.ADAPTER);
        // Returns null when the reply is null or its code isn't 0, and in that case AuthFetcher
        // caches nothing.
        if (authResponse != null) {
            if (authResponse.getCode() == 0) {
                // The server time arrives in seconds and is multiplied by 1000 to get Date's
                // milliseconds. A non-numeric value makes Long.parseLong throw
                // NumberFormatException, which this method does not catch.
                long time = Long.parseLong(authResponse.getCurrentTime()) * 1000;
                Date date = new Date(time);
                // The date is rendered with the deprecated Date.toGMTString, in the form "d MMM
                // yyyy HH:mm:ss GMT".
                return new com.ksyun.ks3.e.c_2(authResponse.getAuth(), date.toGMTString());
            } else {
                MyLog.warn("GET_KS3_AUTH getKs3AuthToken  status = " + authResponse.getCode());
                return null;
            }
        }
        return null;
    }


    /**
     * Progress or completion notice posted on EventBus. The upload paths in this class use only
     * the three-argument form, with finished set to true.
     */
    public static class UploadEvent {
        public int attachmentNumber;
        public long fileSize;
        public double percent;
        public boolean finished;

        public UploadEvent(long fileSize, double percent) {
            this.fileSize = fileSize;
            this.percent = percent;
        }

        public UploadEvent(int attachmentNumber, long fileSize, boolean finished) {
            this.attachmentNumber = attachmentNumber;
            this.fileSize = fileSize;
            this.finished = finished;
        }
    }
}
