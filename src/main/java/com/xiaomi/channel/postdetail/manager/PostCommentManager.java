/*
 * Sends post comments, keeping at most two in flight and queuing the rest. uploadAndReleaseComment
 * either claims a slot in mReleaseingMap and calls doUpload, or puts the model in mWaitingQueue.
 * doUpload uploads a single local picture, or the picture list one file at a time through
 * UploadFeedsOfPicCallBack, and then doPostReleaseAsync builds and sends the request on a
 * single-thread executor. Every stage checks mDeletedItems under mLockObj and, for a marked model,
 * drops the work and clears the mark. Each ending goes through removeReleasingItem, which frees
 * the slot and starts the oldest waiting comment.
 */
package com.xiaomi.channel.postdetail.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.base.utils.ClickUtils;
import com.base.utils.FileUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.auth.ProcessTask;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.CommentData;
import com.evteria.live.proto.MitalkComment.CreateCommentRequest;
import com.evteria.live.proto.MitalkComment.CreateCommentResponse;
import com.evteria.live.proto.MitalkComment.Picture;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;
import com.xiaomi.channel.proto.MitalkStatistics.ExtInfo;

import okio.ByteString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * post评论逻辑
 */
public class PostCommentManager {
    /**
     * Folder that camera photos are copied into while their upload starts; see
     * uploadFeedsOfPicType.
     */
    public static final String GALLERY_DIR
            = Environment.getExternalStorageDirectory() + "/ExampleStreamGallery";
    private static final String TAG = "PostCommentManager";
    public static final String PIC_DIR = Environment.getExternalStorageDirectory()
            + "/ExampleVendor/ExampleChat/pic";
    /**
     * Path prefix that marks a picture as a camera capture; only attachments whose local path
     * starts with it are copied to GALLERY_DIR. It is a mutable public static and is read at copy
     * time.
     */
    public static String FILE_NAME = PIC_DIR + "/camera_take";
    /**
     * Limit on entries in mReleaseingMap. With two comments in flight, a third call to
     * uploadAndReleaseComment queues its model instead of sending it.
     */
    public static final int MAX_RELEASING_COUNT = 2;
    private static PostCommentManager sInstance;
    /**
     * Guards mWaitingQueue, mDeletedItems and mReleaseingMap; every read and change of them in
     * this class holds it.
     */
    private Object mLockObj = new Object();
    /**
     * Single-thread executor, so the network posts from doPostReleaseAsync run one at a time in
     * submission order.
     */
    protected ExecutorService mHandlerThread;
    /**
     * Comments waiting for a slot; new ones are inserted at index 0 and removeReleasingItem takes
     * from the end.
     */
    protected List<CommentSendModel> mWaitingQueue = null;
    /**
     * Models marked as deleted. Each stage that finds its model here stops, frees the slot and
     * removes the mark, so a mark is consumed once.
     */
    protected Set<CommentSendModel> mDeletedItems = null;
    /**
     * In-flight comments keyed by String.valueOf(clientId); its size is compared against
     * MAX_RELEASING_COUNT.
     */
    protected Map<String, CommentSendModel> mReleaseingMap = new HashMap<>();

    private PostCommentManager() {
        mWaitingQueue = new LinkedList<CommentSendModel>();
        mHandlerThread = Executors.newSingleThreadExecutor();
        mDeletedItems = new HashSet<>();
    }

    /**
     * Creates the single instance lazily on first call, without locking.
     */
    public static PostCommentManager getInstance() {
        if (sInstance == null) {
            sInstance = new PostCommentManager();
        }
        return sInstance;
    }

    /**
     * Entry point for a comment. A model marked deleted is dropped; otherwise it either takes a
     * free slot and starts at once, or waits. doUpload is called after the synchronized block, so
     * the file checks and the start of the upload do not hold mLockObj.
     */
    public void uploadAndReleaseComment(final CommentSendModel model) {
        if (model == null) {
            return;
        }
        int size;
        boolean shouldPost = false;

        //先判断这个item是否删除了，如果删除了，不对他进行操作。
        synchronized (mLockObj) {
            if (mDeletedItems != null && mDeletedItems.contains(model)) {
                removeReleasingItem(model);
                mDeletedItems.remove(model);
                return;
            }

            // Example: with clientIds 1 and 2 in flight the size is 2, so a model with clientId 3
            // is queued instead of sent.
            size = mReleaseingMap.size();
            if (size >= MAX_RELEASING_COUNT) {
                // Removes any equal copy already waiting before the model is re-inserted, so a
                // resubmitted model sits in the queue once, now at the newest end. The index only
                // advances when nothing was removed at that position.
                for (int i = 0; i < mWaitingQueue.size(); ) {
                    CommentSendModel item = mWaitingQueue.get(i);
                    if (item != null && item.equals(model)) {
                        mWaitingQueue.remove(i);
                        continue;
                    }
                    i++;
                }

                //插在队首
                mWaitingQueue.add(0, model);
            } else {
                // Checking the size and claiming the slot in one locked block keeps two concurrent
                // callers from both seeing a size of 1 and going past the limit.
                mReleaseingMap.put(String.valueOf(model.getClientId()), model);
                shouldPost = true;
            }
        }

        if (shouldPost) {
            doUpload(model);
        }
    }

    /**
     * Chooses the send route for a model that already holds a slot: a single local file, a list of
     * files, or text only.
     */
    protected void doUpload(final CommentSendModel model) {
        if (model == null) {
            return;
        }
        boolean deleted = false;
        synchronized (mLockObj) {
            if (mDeletedItems != null && mDeletedItems.contains(model)) {
                mDeletedItems.remove(model);
                deleted = true;
            }
        }
        // Freeing the slot may start the next comment, which runs outside the lock too.
        if (deleted) {
            removeReleasingItem(model);
            return;
        }

        // A single local path takes priority over the image list; if that file no longer exists
        // nothing is sent and the in-flight slot is freed.
        if (!TextUtils.isEmpty(model.getLocalPath())) {
            File file = new File(model.getLocalPath());
            if (file.exists()) {
                final Attachment attachment = new Attachment();
                attachment.setType(2);
                attachment.setLocalPath(model.getLocalPath());
                attachment.setMimeType(MediaFiles.getMimeType(2, attachment.getLocalPath()));

                uploadFeedsOfPicType(attachment, model);
            } else {
                removeReleasingItem(model);
            }
        } else if (model.getLocalPathList() != null && model.getLocalPathList().size() > 0) {
            doUploadImageList(model);
        } else {
            // No pictures to upload, so the request is posted directly.
            doPostReleaseAsync(model);
        }
    }

    /**
     * Uploads only the first remaining file. The callback calls back into this method for the next
     * one, so a list of three paths gives three uploads in list order and then one post.
     */
    private void doUploadImageList(final CommentSendModel model) {
        MyLog.d(TAG, " post Comment doUploadImageList : ");
        if (model.getLocalPathList() != null && model.getLocalPathList().size() > 0) {
            MyLog.d(TAG, " post Comment current size : " + model.getLocalPathList().size());
            MediaItem mediaItem0 = model.getLocalPathList().get(0);
            File file0 = new File(mediaItem0.getPath());
            // If the first file is missing it is not removed from the list, neither the upload
            // nor the post goes ahead, and the in-flight slot is freed.
            if (file0.exists()) {
                final Attachment attachment0 = new Attachment();
                attachment0.setType(2);
                attachment0.setLocalPath(mediaItem0.getPath());
                attachment0.setHeight(mediaItem0.getHeight());
                attachment0.setWidth(mediaItem0.getWidth());
                attachment0.setMimeType(MediaFiles.getMimeType(2, attachment0.getLocalPath()));

                uploadFeedsOfPicType(attachment0, model);
                // Removed right after the upload is handed off, so the next call from the callback
                // sees the following file at index 0.
                model.getLocalPathList().remove(0);
            } else {
                removeReleasingItem(model);
            }
        }
    }

    /**
     * Receives AttachmentUploader results for one picture of one model. att is kept so the
     * picture's width and height can be sent with the returned URL.
     */
    private final class UploadFeedsOfPicCallBack implements ProcessTask {

        final CommentSendModel model;

        final Attachment att;

        public UploadFeedsOfPicCallBack(final CommentSendModel model, final Attachment att) {
            this.model = model;
            this.att = att;
        }

        @Override
        public void startProcess() {

        }

        @Override
        public void process(Object obj) {
            // A false flag frees the slot. A true flag does nothing here, because the URL and the
            // next step are handled in processWithMore.
            boolean isUploadingSuccess = (Boolean) obj;
            MyLog.d(TAG + " UploadFeedsPicCallBack process isUploadingSuccess : " + isUploadingSuccess);

            if (!isUploadingSuccess) {
                synchronized (mLockObj) {
                    if (mDeletedItems != null && mDeletedItems.contains(model)) {
                        removeReleasingItem(model);
                        mDeletedItems.remove(model);
                        return;
                    }
                }
                removeReleasingItem(model);
            }
        }

        @Override
        public void processWithMore(Object... obj) {
            // Only the URL decides the outcome: the flag in obj[0] is read but not used. An empty
            // URL frees the slot, and so does a null or short argument array in the final else.
            if (obj != null && obj.length >= 2) {
                boolean isSuccess = (Boolean) obj[0];
                String downURL = (String) obj[1];
                if (TextUtils.isEmpty(downURL)) {
                    synchronized (mLockObj) {
                        if (mDeletedItems != null && mDeletedItems.contains(model)) {
                            removeReleasingItem(model);
                            mDeletedItems.remove(model);
                            return;
                        }
                    }
                    removeReleasingItem(model);
                    return;
                }
                MyLog.c("cartoon", "cartoon-downURL" + downURL);
                // The URL goes both into the plain image list and, with the uploaded file's size,
                // into the picture list; postComment sends both.
                model.getImages().add(downURL);

                CommentSendModel.Picture picture = new CommentSendModel.Picture();
                picture.setUrl(downURL);
                picture.setHeight(att.getHeight());
                picture.setWidth(att.getWidth());
                model.getPictures().add(picture);

                // Checked again after the upload, since the model can be marked deleted while the
                // file was being sent.
                synchronized (mLockObj) {
                    if (mDeletedItems != null && mDeletedItems.contains(model)) {
                        removeReleasingItem(model);
                        mDeletedItems.remove(model);
                        return;
                    }
                }

                // Files left in the list mean another upload; an empty list means every URL has
                // been collected and the comment can be posted.
                if (model.getLocalPathList() != null && model.getLocalPathList().size() > 0) {
                    doUploadImageList(model);
                } else {
                    doPostReleaseAsync(model);
                }
            } else {
                removeReleasingItem(model);
            }
        }

        @Override
        public void onProgress(double value) {

        }

        public void processWithFailure(int errCode) {

        }
    }

    /**
     * A marked model is dropped before any work. Otherwise a ThreadManager task starts the upload,
     * then copies a camera capture into GALLERY_DIR and passes the copy to ClickUtils.scanFile.
     * Exceptions in the copy are only logged and do not change the upload's outcome.
     */
    protected void uploadFeedsOfPicType(final Attachment attachment, final CommentSendModel model) {
        synchronized (mLockObj) {
            if (mDeletedItems != null && mDeletedItems.contains(model)) {
                removeReleasingItem(model);
                mDeletedItems.remove(model);
                return;
            }
        }
        ThreadManager.submit(new Runnable() {

            @Override
            public void run() {
                AttachmentUploader.upload(attachment, 5, new UploadFeedsOfPicCallBack(model, attachment));
                try {
                    File dir = new File(GALLERY_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (dir.exists()) {
                        // Only paths starting with FILE_NAME are copied. The copy is named by
                        // FileUtils2.buildCacheName, and the same name is built again for the
                        // scan.
                        if (!TextUtils.isEmpty(attachment.getLocalPath()) && attachment.getLocalPath().startsWith(FILE_NAME)) {
                            FileUtils2.copyFile(TAG, attachment.getLocalPath(), GALLERY_DIR + "/" + FileUtils2.buildCacheName(attachment.getLocalPath()));

                            ClickUtils.scanFile(GlobalData.getApplication(), GALLERY_DIR + "/" + FileUtils2.buildCacheName(attachment.getLocalPath()));
                        }
                    } else {
                        MyLog.e(TAG, "mkdir faild " + GALLERY_DIR);
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Runs the task on mHandlerThread only while it exists and is not shut down; otherwise the
     * task is not run.
     */
    protected void execute(Runnable runnable) {
        if (mHandlerThread != null && !mHandlerThread.isShutdown()) {
            mHandlerThread.execute(runnable);
        }
    }

    /**
     * Posts on the executor and frees the slot whether postComment succeeds or fails; the result
     * is not returned to the caller. A null model only goes through removeReleasingItem, which
     * returns at once for null.
     */
    public void doPostReleaseAsync(final CommentSendModel model) {
        if (model == null) {
            removeReleasingItem(model);
            return;
        }
        execute(() -> {
            if (!postComment(model)) {
                synchronized (mLockObj) {
                    if (mDeletedItems != null && mDeletedItems.contains(model)) {
                        removeReleasingItem(model);
                        mDeletedItems.remove(model);
                        return;
                    }
                }
                removeReleasingItem(model);
            } else {
                synchronized (mLockObj) {
                    if (mDeletedItems != null && mDeletedItems.contains(model)) {
                        removeReleasingItem(model);
                        mDeletedItems.remove(model);
                        return;
                    }
                }
                removeReleasingItem(model);
            }
        });

    }

    /**
     * Builds a CreateCommentRequest from the model, sends it with ProtoRequestSender and returns
     * true only for an error code of 0. A model marked deleted, a build exception or a null
     * response all give false.
     */
    private boolean postComment(CommentSendModel commentModel) {

        synchronized (mLockObj) {
            if (mDeletedItems != null && mDeletedItems.contains(commentModel)) {
                removeReleasingItem(commentModel);
                mDeletedItems.remove(commentModel);
                return false;
            }
        }

        boolean isSuccess = false;
        MyLog.b(TAG, "COMMENT SEND INFO : " + commentModel.toString());
        CreateCommentRequest.Builder builder = new CreateCommentRequest.Builder();
        builder.setFromUid(commentModel.getFromUid()).setArticleType(commentModel.getArticleType());
        if (commentModel.getArticleId() != null) {
            builder.setArticleId(commentModel.getArticleId());
        }
        if (!TextUtils.isEmpty(commentModel.getToCommentId())) {
            // The reply target is also used as the parent, and a non-empty parentCommentId set
            // below overrides it. Example: toCommentId "a" with parentCommentId "b" sends parent
            // "b".
            builder.setToCommentId(commentModel.getToCommentId()).setParentCommentId(commentModel.getToCommentId());
        }
        if (!TextUtils.isEmpty(commentModel.getFromNickName())) {
            builder.setFromNickname(commentModel.getFromNickName());
        }
        // A toUid of 0 is treated as having no target user, and the field is left unset.
        if (commentModel.getToUid() != 0) {
            builder.setToUid(commentModel.getToUid());
        }
        if (!TextUtils.isEmpty(commentModel.getToNickName())) {
            builder.setToNickname(commentModel.getToNickName());
        }
        if (!TextUtils.isEmpty(commentModel.getParentCommentId())) {
            builder.setParentCommentId(commentModel.getParentCommentId());
        }

        if (commentModel.getImages() != null && commentModel.getImages().size() > 0) {
            builder.addAllImages(commentModel.getImages());
        }

        if (commentModel.getAtUsers() != null && !commentModel.getAtUsers().isEmpty()) {
            builder.addAllAtUids(new ArrayList<>(commentModel.getAtUsers()));
        }

        CommentData.Builder dataBuilder = new CommentData.Builder();
        if (!TextUtils.isEmpty(commentModel.getContent())) {
            // Text goes through SmileyParser before it is UTF-8 encoded; the content type is 0
            // with or without text.
            CharSequence text = SmileyParser.getInstance().parse(commentModel.getContent(), 1);
            dataBuilder.setContent(ByteString.encodeUtf8(text.toString().toString()))
                    .setContentType(0);
        } else {
            dataBuilder.setContentType(0);
        }

        if (commentModel.getPictures() != null && commentModel.getPictures().size() > 0) {
            List<Picture> pictures = new ArrayList<>();
            for (CommentSendModel.Picture pic : commentModel.getPictures()) {
                Picture.Builder pictureBuilder = new Picture.Builder();
                pictureBuilder.setUrl(pic.getUrl());
                pictureBuilder.setWidth(pic.getWidth());
                pictureBuilder.setHeight(pic.getHeight());
                pictures.add(pictureBuilder.build());
            }
            dataBuilder.addAllPictures(pictures);
        }
        builder.setCommentData(dataBuilder.build());

        if (!TextUtils.isEmpty(commentModel.getChapterId())) {
            builder.setChapterId(commentModel.getChapterId());
        }

        // 发LBS数据
        FDLocation.Builder locationBuilder = new FDLocation.Builder();
        if (commentModel.getLocation() != null && commentModel.getLocation().getLocation() != null) {
            locationBuilder.setLat(commentModel.getLocation().getLatitude())
                    .setLon(commentModel.getLocation().getLongitude());
        }
        builder.setLocation(locationBuilder.build());

        CreateCommentRequest content = null;
        try {
            // A build exception is logged and returned as failure, so doPostReleaseAsync still
            // frees the slot.
            content = builder.build();
        } catch (Exception e) {
            MyLog.a("PostCommentManager", "Error building commentData", e);
            e.printStackTrace();
            return isSuccess;
        }

        CreateCommentResponse response = ProtoRequestSender.sendRequest(content,
                "miliao.comment.create", CreateCommentResponse.ADAPTER);
        // A null response leaves isSuccess false and shows no toast.
        if (response != null) {
            MyLog.b(TAG, " postComment errCode: " + response.getErrCode() + " content: " + content.toString());
            if (response.getErrCode() == 0) {
                isSuccess = true;
                int tips;
                // The toast text depends on toCommentId being non-null: the reply message for a
                // reply, the comment message otherwise.
                if (commentModel.getToCommentId() != null) {
                    tips = R.string.reply_success;
                } else {
                    tips = R.string.comment_success;
                }
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), tips);

                // Subscribers receive the sent model together with the server's comment id and
                // creation time.
                PostDetailEvent.CommentPostSuccessEvent event
                        = new PostDetailEvent.CommentPostSuccessEvent();
                event.model = commentModel;
                event.commentId = response.getCommentId();
                event.createTime = response.getCreateTime();
                event.resCode = response.getErrCode();
                EventBus.getDefault().post(event);

                //评论发送成功的响应打点
                ExtInfo.Builder extInfoBuilder = new ExtInfo.Builder();
                if (!TextUtils.isEmpty(commentModel.getContent())) {
                    extInfoBuilder.setContent(commentModel.getContent());
                }
                ExtInfo extInfo = extInfoBuilder.build();
                StatisticsWorker.getInstance().recordImmediateWithExt(
                        5, null, extInfo, null, "nmiliao_comment");
                ProtoRequestSender.sendStatistics("", "nmiliao_comment");
            } else if (response.getErrCode() == 20011) {
                ToastHelper2.showResIdDelayed(R.string.block_tips, 2000L);
            } else if (response.getErrCode() == 20010) {
                ToastHelper2.showResIdDelayed(R.string.delete_tips, 2000L);
            }
        }
        return isSuccess;
    }

    /**
     * Frees the in-flight slot for this model's client id and returns the model that held it, or
     * null if there was none; a waiting comment then takes the slot.
     */
    public CommentSendModel removeReleasingItem(CommentSendModel item) {
        if (item == null) {
            return null;
        }
        if (TextUtils.isEmpty(String.valueOf(item.getClientId()))) {
            return null;
        }
        CommentSendModel commentSendModel;
        CommentSendModel next = null;
        synchronized (mLockObj) {
            commentSendModel = mReleaseingMap.remove(String.valueOf(item.getClientId()));
            // The freed slot goes to the comment that has waited longest (the queue is filled at
            // its head), so comments sent while two were in flight are still sent.
            if (commentSendModel != null && !mWaitingQueue.isEmpty()) {
                next = mWaitingQueue.remove(mWaitingQueue.size() - 1);
                mReleaseingMap.put(String.valueOf(next.getClientId()), next);
            }
        }
        if (next != null) {
            // Started after this method's synchronized block ends. doUpload may itself free this
            // slot again and start the next waiting comment.
            doUpload(next);
        }
        return commentSendModel;
    }

}
