package com.evteria.live.auth;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把一个附件上传到 KS3：小文件一次 PUT，20M 以上分片上传（初始化、逐片上传、列出已传分片、合并）。
 * 分片上传记在 multipartUploads 里，同一附件再传时从已传的分片之后续传。
 * 进度与结果交给 listener，交出最终结果后 listener 置空。
 */
public class ChatMessageHelper {
    public static final String TAG = "ChatMessageHelper";

    /** 不小于此大小的文件分片上传，与 SignatureCalculator 申请分片签名的界限相同 */
    private static final long MULTIPART_THRESHOLD = 20971520L;
    private static final long PART_SIZE = 5L * 1024 * 1024;

    /** 附件 id -> 正在用的 KS3 客户端（上传与下载） */
    public static final Map<Long, com.ksyun.ks3.e.d_2> ks3Clients = new ConcurrentHashMap<>();
    /** 附件 id -> 已初始化的分片上传，用于续传 */
    public static final Map<Long, com.ksyun.ks3.d.b.c_2> multipartUploads = new ConcurrentHashMap<>();
    private static final Set<Long> canceledIds = Collections.synchronizedSet(new HashSet<Long>());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    final Attachment attachment;
    final String bucket;
    final String objectKey;
    final long attId;
    final int originId;
    final Map<String, String> headers = new HashMap<>();
    String authorization;
    String date;
    BaseUploadListener listener;
    private com.ksyun.ks3.e.d_2 client;

    public ChatMessageHelper(Attachment attachment, String bucket, String objectKey, String acl, long attId,
                             String authorization, BaseUploadListener listener, String date, int originId) {
        this.attachment = attachment;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.attId = attId;
        this.authorization = authorization;
        this.listener = listener;
        this.date = date;
        this.originId = originId;
        if (!TextUtils.isEmpty(acl)) {
            headers.put("x-kss-acl", acl);
        }
    }

    /**
     * 开始上传；返回 false 表示本地文件不可用
     */
    public boolean upload() {
        File file = new File(attachment.getLocalPath());
        if (!file.isFile()) {
            MyLog.warnWithTag(TAG, "upload file not found " + attachment.getLocalPath());
            return false;
        }
        canceledIds.remove(attId);
        // 没有给出签名日期时（按对象 id 上传）每次向服务器要签名，否则用给出的签名
        com.ksyun.ks3.e.b_2 auth = TextUtils.isEmpty(date) ? new AuthFetcher(this) : new SignatureCalculator(this);
        client = new com.ksyun.ks3.e.d_2(auth, GlobalData.getApplication());
        ks3Clients.put(attId, client);
        if (file.length() < MULTIPART_THRESHOLD) {
            EXECUTOR.execute(new FileUploadTask(this, bucket, attachment, client));
            return true;
        }
        com.ksyun.ks3.d.b.c_2 started = multipartUploads.get(attId);
        if (started != null) {
            // 续传：先列出已传的分片
            UploadSlicer slicer = new UploadSlicer(started.a(), started.b(), started.c(), file, PART_SIZE);
            EXECUTOR.execute(new ListPartsTask(this,
                    new com.ksyun.ks3.e.b.f_2(started.a(), started.b(), started.c()), true, slicer, attachment));
        } else {
            EXECUTOR.execute(new InitMultipartTask(this, new com.ksyun.ks3.e.b.c_2(bucket, objectKey), client, attachment));
        }
        return true;
    }

    com.ksyun.ks3.e.d_2 getClient() {
        return client;
    }

    boolean isCanceled() {
        return canceledIds.contains(attId);
    }

    /**
     * 分片上传已初始化：记下以便续传，从第一片开始上传
     */
    void sliceFile(com.ksyun.ks3.d.b.c_2 initResult, Attachment attachment) {
        multipartUploads.put(attId, initResult);
        UploadSlicer slicer = new UploadSlicer(initResult.a(), initResult.b(), initResult.c(),
                new File(attachment.getLocalPath()), PART_SIZE);
        EXECUTOR.execute(new UploadPartTask(this, slicer, attachment));
    }

    /**
     * 还有分片就传下一片，传完了列出分片以便合并
     */
    void listParts(UploadSlicer slicer, Attachment attachment) {
        if (slicer.hasRemaining()) {
            EXECUTOR.execute(new UploadPartTask(this, slicer, attachment));
        } else {
            EXECUTOR.execute(new ListPartsTask(this, new com.ksyun.ks3.e.b.f_2(slicer.getBucket(),
                    slicer.getObjectKey(), slicer.getUploadId()), false, slicer, attachment));
        }
    }

    void completeMultiPart(com.ksyun.ks3.e.b.a_2 request, Attachment attachment) {
        EXECUTOR.execute(new CompleteMultipartTask(this, request, attachment));
    }

    /**
     * 上传结束：成功时分片记录不再需要；客户端释放
     */
    void finishUpload(boolean success, String result) {
        MyLog.infoWithTag(TAG, "finishUpload attId=" + attId + " success=" + success + " " + result);
        if (success) {
            multipartUploads.remove(attId);
        }
        ks3Clients.remove(attId);
    }

    /**
     * 取消该 id（附件或消息序号）正在进行的上传或下载
     */
    public static void cancelTask(long id) {
        canceledIds.add(id);
        com.ksyun.ks3.e.d_2 running = ks3Clients.remove(id);
        if (running != null) {
            running.pause(GlobalData.getApplication());
        }
    }

    /**
     * 附件已随消息发出：不再需要续传记录
     */
    public static void recordAttId(long attId) {
        multipartUploads.remove(attId);
        canceledIds.remove(attId);
    }

    public static void removeKs3Client(long attId) {
        ks3Clients.remove(attId);
    }
}
