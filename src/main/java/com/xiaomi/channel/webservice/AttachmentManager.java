/*
 * Keeps process-wide caches of message attachments and builds local file paths, uploads and
 * downloads for them. Lookups map a message id through mMsgIdToAttId to an attachment id and then
 * to mIdToAttachments, fall back to MessageDatabase on a miss, and refill both caches on a hit.
 * Uploads go through FileUploader with a progress callback that mirrors progress into
 * AttachmentManagerUtils and the AttachmentDownloadProvider content provider. dowloadAttachment
 * claims an attachment id in a synchronized set, writes to a ".temp" file, renames it into place
 * on success and releases the id when it returns. Path helpers name files by the MD5 digest of a
 * resource id plus a suffix taken from the MIME type.
 */
package com.xiaomi.channel.webservice;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.AttachmentUtils.AttachmentRemoteInfo;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.common.utils.FileUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.AttachmentUpdater;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.ui.MessageItem;
import com.xiaomi.channel.util.AttachmentDownloadTask;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.util.AttachmentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Has only static members, so all of its cache and tracking state is shared by every caller in the
 * process.
 */
public abstract class AttachmentManager {
    /**
     * These two constants are concatenated around a URL before hashing in getKeyFromUrl; changing
     * either changes every key it produces.
     */
    private static final String ATTACHMENT_S1 = "ATTACHMENT_SECRET_1_PLACEHOLDER";
    private static final String ATTACHMENT_S2 = "ATTACHMENT_SECRET_2_PLACEHOLDER";

    // attachments will be kept in 7 days.
    public static final long ATTACHMENT_SAFE_KEEPED_TIME_MILISECONDS = 7 * 24 * 60
            * 60 * 1000;

    private static final String KEY_RESULT = "R";
    private static final String KEY_RESULT_STATUS = "S";
    private static final String KEY_RES_ID = "resid";
    private static final String REMOTE_URL = "url";
    private static final String RESULT_STATUS_OK = "Ok";
    private static final String THUMBNAIL_STATUS = "thumb_st";
    private static final String THUMBNAIL_URL = "thumb_url";

    // key is resource id, value is local path
    private final static LRUCache<String, String> mResIdToPathMap = new LRUCache<String, String>(
            500);

    /**
     * Maps a message id to an attachment id. It is a plain HashMap with no size bound, filled by
     * the getAttachment overloads and updateAttachmentCache(long, Attachment), and emptied by
     * clearAttachmentCache.
     */
    private static Map<Long, Long> mMsgIdToAttId = new HashMap<Long, Long>(50);
    /**
     * Attachment id to Attachment, capped at 50 entries. An entry can be evicted while
     * mMsgIdToAttId still points at its id, which is why the lookups below fall back to the
     * database.
     */
    private static LRUCache<Long, Attachment> mIdToAttachments = new LRUCache<Long, Attachment>(
            50);
    /**
     * Attachment ids currently claimed by dowloadAttachment. Wrapping the set with
     * Collections.synchronizedSet makes each single add, remove or contains atomic across threads.
     */
    private static Set<Long> mDownloadingAttachments = Collections
            .synchronizedSet(new HashSet<Long>());

    /**
     * @param key Resource id of audio file.
     * @param mimeType MIME type of the audio file.
     * @return The absolute path which consists of audio file path and key.
     */
    public static String getAudioFilePath(String key, String mimeType) {
        // The file name is the MD5 of the key plus the MIME suffix. For example, mimeType
        // "audio/amr" gives ".amr", so the same resource id always resolves to the same audio
        // path.
        File file = AttachmentUtils
                .makeDirsIfNeeded(3);
        // 检查是否有可用的后缀名
        String surffix = AttachmentManager.getSuffixFromMimeType(mimeType);
        return new File(file, XMStringUtils.getMd5Digest(key) + surffix)
                .getAbsolutePath();
    }

    /**
     * @param key Resource id of video file.
     * @param mimeType MIME type of the video file.
     * @return The absolute path which consists of video file path and key.
     */
    public static String getVideoFilePath(String key, String mimeType) {
        // Same naming scheme as the audio path, but in the directory returned for argument 4. A
        // repeated key therefore reuses one file.
        File file = AttachmentUtils.makeDirsIfNeeded(4);
        // 检查是否有可用的后缀名
        String surffix = AttachmentManager.getSuffixFromMimeType(
                 mimeType);
        return new File(file, XMStringUtils.getMd5Digest(key) + surffix)
                .getAbsolutePath();
    }

    public static String getGifFilePath(String key, String mimeType) {
        // Same MD5-plus-suffix naming, in the directory returned for argument 17.
        File file = AttachmentUtils.makeDirsIfNeeded(17);
        // 检查是否有可用的后缀名
        String surffix = AttachmentManager.getSuffixFromMimeType(mimeType);
        return new File(file, XMStringUtils.getMd5Digest(key) + surffix)
                .getAbsolutePath();
    }

    public static String newVideoFilePath() {
        // Unlike the keyed helpers, this names a new recording rather than a downloaded resource,
        // so there is no key to hash.
        File file = AttachmentUtils.makeDirsIfNeeded(4);
        // The base name is the current date in yyyyMMdd form plus ".3gp". getUniqueFileName keeps
        // several recordings made on the same day from sharing a path.
        return CommonUtils.getUniqueFileName(file, DateFormat.format(
                "yyyyMMdd", System.currentTimeMillis()).toString() + ".3gp");
    }

    /**
     * 根据给出的缩略图名字（URL或者缩略图Sha1），生成并获取缩略图缓存的绝对路径。
     * 
     * @param key 缩略图的名字，Sha1
     * @return 缩略图的全路径
     */
    public static String getThumbnailFilePath(String key) {
        // A null ext makes the two-argument version use ".jpg".
        return getThumbnailFilePath(key, null);
    }

    public static String getThumbnailFilePath(String key, String ext) {
        // An empty or null key yields null instead of a path that ends in the directory separator.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = AttachmentUtils
                .makeDirsIfNeeded(2);
        // Null when the base directory could not be provided, so callers must handle a null path.
        if (file == null) {
            return null;
        }
        File thumbnailDir = new File(file.getAbsolutePath() + File.separator
                + "thumbnail");
        // The .nomedia marker is written only when the thumbnail directory already exists or was
        // just created.
        if (thumbnailDir.isDirectory() || thumbnailDir.mkdirs()) {
            AttachmentManager.hideFromMediaScanner(thumbnailDir);
        }
        // The ext is appended as given and must carry its own dot. For example, key "abc" with ext
        // null gives ".../thumbnail/abc.jpg", and ext ".png" gives ".../thumbnail/abc.png".
        return thumbnailDir.getAbsolutePath() + File.separator + key
                + (TextUtils.isEmpty(ext) ? ".jpg" : ext);
    }

    /**
     * 在给定的目录创建.nomedia文件，告诉媒体库相关软件不扫描该文件夹内容
     * 
     * @param path 需要添加.nomedia的dir
     */
    public static void hideFromMediaScanner(File path) {
        File file = new File(path, ".nomedia");
        // Creates the file when it is missing or when the name is taken by something other than a
        // regular file; createNewFile does nothing if the name already exists.
        if (!file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // Failure is only logged, so the directory stays visible to media scanning and the
                // caller is not told.
                MyLog.e(e);
            }
        }
    }

    /**
     * 从cache中清除指定消息的附件
     * 
     * @param smsId
     * @param context
     */
    public static void clearAttachmentCache(long smsId, Context context) {
        // The attachment is dropped from the id cache only when a message mapping exists. The
        // mapping itself is removed either way.
        if (mMsgIdToAttId.containsKey(smsId)) {
            long attId = mMsgIdToAttId.get(smsId);
            mIdToAttachments.remove(attId);
        }
        mMsgIdToAttId.remove(smsId);
    }

    public static void clearAttachmentCache() {
        // Clears both caches; mResIdToPathMap and the downloading set are left untouched.
        mIdToAttachments.clear();
        mMsgIdToAttId.clear();
    }

    /**
     * 根据消息id获取Attachment，先从cache里面读，读不到的话从数据库里面读取
     * 
     * @param smsId
     * @param context
     */
    public static Attachment getAttachment(long smsId, Context context) {
        // Tries the cached attachment id first. getAttachmentById reads the LRU and then the
        // database by attachment id; if both miss, the database is queried by message id.
        Long attId = mMsgIdToAttId.get(smsId);
        Attachment attachment = null;

        if (attId != null) {
            attachment = getAttachmentById(attId, context);
        }

        if (attachment == null) {
            attachment = MessageDatabase.getAttachment(smsId, context);
        }

        if (attachment == null) {
            return null;
        }

        // On any hit, both caches are refreshed, so the next call with the same smsId resolves
        // from memory. getAttachmentById does not cache on its own, so this step is where its
        // result gets stored.
        mMsgIdToAttId.put(smsId, attachment.attId);
        mIdToAttachments.put(attachment.attId, attachment);

        return attachment;
    }

    /**
     * 给MessageItem的Attachment域赋值，先从cache里面读，读不到的话，看content provider
     * 
     * @param msgItem
     * @return Attachment
     */
    public static Attachment getAttachment(MessageItem msgItem) {
        Attachment attachment = null;
        if (null == msgItem) {
            return attachment;
        }
        // Only the in-memory cache is consulted here. A miss delegates to the database-backed
        // overload with the application context.
        Long attId = mMsgIdToAttId.get(msgItem.getMsgId());
        if (null != attId) {
            attachment = mIdToAttachments.get(attId);
        }

        if (null == attachment) {
            attachment = AttachmentManager.getAttachment(msgItem.getMsgId(),
                    GlobalData.app());
            if (null != attachment) {
                // The item receives the attachment only when one was found; on a miss it keeps
                // whatever attachment it already had.
                msgItem.setAttachment(attachment);
            }
        } else {
            msgItem.setAttachment(attachment);
        }
        return attachment;
    }

    /**
     * 给MucMessage的Attachment域赋值，先从cache里面读，读不到的话，看content provider
     * 
     * @param msgItem
     * @return Attachment
     */
    public static Attachment getAttachment(MucMessage msgItem) {
        Attachment attachment = null;
        if (null == msgItem) {
            return attachment;
        }
        // Unlike the MessageItem version, this never queries the database. It falls back to the
        // attachment already carried by the message.
        Long attId = mMsgIdToAttId.get(msgItem.getMsgId());
        if (null != attId) {
            attachment = mIdToAttachments.get(attId);
        }

        if (null == attachment && null != msgItem.getAttachment()) {
            attachment = msgItem.getAttachment();
            if (null != attachment) {
                // If the cache already holds an object under that attachment id, the cached
                // instance wins, so callers share one object per id. Otherwise the message's own
                // attachment is stored under both keys.
                Attachment preAttachment = mIdToAttachments
                        .get(attachment.attId);
                if (null != preAttachment) {
                    attachment = preAttachment;
                } else {
                    updateAttachmentCache(msgItem.getMsgId(), attachment);
                }
            }
        }
        if (null != attachment) {
            // Keeps mResIdToPathMap and the attachment in step. A known local path is recorded
            // under the resource id; a missing one is filled from the map when an earlier call
            // recorded it.
            if (!TextUtils.isEmpty(attachment.resourceId)) {
                if (!TextUtils.isEmpty(attachment.localPath)) {
                    updateLocalPathToMap(attachment.resourceId,
                            attachment.localPath);
                } else {
                    String localPath = getLocalPathByResId(attachment.resourceId);
                    if (!TextUtils.isEmpty(localPath)) {
                        attachment.localPath = localPath;
                    }
                }
            }
        }
        return attachment;
    }

    public static Attachment getAttachmentBySmsId(long smsId) {
        // With no mapping, attId stays 0, so the LRU lookup uses key 0 before falling back to the
        // database by smsId.
        long attId = 0;
        if (mMsgIdToAttId.containsKey(smsId)) {
            attId = mMsgIdToAttId.get(smsId);
        }
        return getSmsAttachmentById(smsId, attId);
    }
    
    public static Attachment getSmsAttachmentById(long smsId, long attId) {
        // A database hit goes only into the id cache; the message-to-attachment map is not updated
        // here. A miss is logged and null is returned.
        Attachment attachment = mIdToAttachments.get(attId);
        if (null == attachment) {
            attachment = MessageDatabase.getAttachment(smsId, GlobalData.app());
            if (null != attachment) {
                updateAttachmentCache(attachment);
            } else {
                MyLog.e("ATTACHMENT: smsId(" + smsId + "), attId("
                        + attId + "), failed to get attachment");
            }
        }
        return attachment;
    }

    public static Attachment getAttachmentById(long attId, Context context) {
        // The database result is returned without being cached; getAttachment(long, Context) does
        // the caching.
        Attachment attachment = mIdToAttachments.get(attId);
        if (null == attachment) {
            attachment = MessageDatabase.getAttachmentById(attId, context);
        }
        return attachment;
    }

    /**
     * 直接从数据库读取Attachment，并放入cache
     * 
     * @param brief
     * @param authority
     * @param context
     * @return
     */
    public static Attachment getAttachment(long brief, String authority,
            Context context) {
        // Reads by brief and authority directly, skipping the message-id map.
        Attachment attachment = MessageDatabase.getAttachment(brief, authority,
                context);
        if (null != attachment) {
            // Forcing isUseReDir to false makes dowloadAttachment choose NOT_USE_FALLBACK for this
            // attachment.
            attachment.isUseReDir = false;
            mIdToAttachments.put(attachment.attId, attachment);
        } else {
            attachment = null;
        }

        return attachment;
    }

    /**
     * 根据消息id以及相应的Attachment，更新cache
     * 
     * @param smsId
     * @param attachment
     */
    public static void updateAttachmentCache(long smsId, Attachment attachment) {
        // Dereferences attachment.attId, so a null attachment throws NullPointerException before
        // either cache is touched.
        mMsgIdToAttId.put(smsId, attachment.attId);
        mIdToAttachments.put(attachment.attId, attachment);
    }

    /**
     * 只更新了id到attachment的cache
     * 
     * @param attachment
     */
    public static void updateAttachmentCache(Attachment attachment) {
        // Only the id cache changes, so a lookup by message id still needs the database or an
        // earlier mapping.
        mIdToAttachments.put(attachment.attId, attachment);
    }

    /**
     * 从cache中读出attachment
     * 
     * @param attId
     * @return
     */
    public static Attachment getCachedAttachment(long attId) {
        // Memory only, with no database fallback; returns null on a miss or after LRU eviction.
        return mIdToAttachments.get(attId);
    }

    /**
     * 上传Wifi message中的附件
     * 
     * @param context
     * @param to
     * @param attachment Attachment
     * @return {@link AttachmentRemoteInfo}
     */
    public static AttachmentRemoteInfo uploadWifiSmsAttachment(Context context,
            String[] to, final Attachment attachment)
            throws MalformedURLException, IOException, JSONException {
        // Defaults to reporting upload progress.
        return uploadWifiSmsAttachment(context, to, attachment, true);
    }

    /**
     * 上传Wifi message中的附件
     * 
     * @param context
     * @param to
     * @param attachment Attachment
     * @param refreshProgress Wethere show progress
     * @return {@link AttachmentRemoteInfo}
     */
    public static AttachmentRemoteInfo uploadWifiSmsAttachment(
            final Context context, String[] to, final Attachment attachment,
            final boolean refreshProgress) throws MalformedURLException,
            IOException, JSONException {
        // Progress is stored under attachment.attId only when refreshProgress is true. Start,
        // completion and failure all clear that entry, so each upload begins and ends with no
        // recorded progress.
        com.xiaomi.channel.network.Utils.OnUploadProgress progressCallback = new com.xiaomi.channel.network.Utils.OnUploadProgress() {

            @Override
            public void onUploaded(long uploadingSize) {
            	if(refreshProgress) {
            		addUploadingResource(context, attachment.attId,
                        uploadingSize);
            	}
            }

            @Override
            public void onCompleted() {
                removeUploadingResource(context, attachment.attId);
            }

            @Override
            public void onFailed() {
                removeUploadingResource(context, attachment.attId);
            }

            @Override
            public void onStart() {
                removeUploadingResource(context, attachment.attId);
            }

        };
        return uploadWifiSmsAttachment(context, to, attachment,
                progressCallback);

    }

    /**
     * sha1对比之前需要先判断一下该消息类型是不是图片或者视频，要不直接对比sha1值影响传输效率
     * 否则要不不对比sha1，风险较高
     * @param messageType 消息类型
     * @return 是图片或者视频返回TRUE。
     */
    private static boolean isDoCheckSha1(int messageType) {
        // Used as the last argument to uploadFullFile, so the SHA1 comparison runs only for image
        // and video message types.
        if (MessageType.isImage(messageType) || MessageType.isVideo(messageType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传Wifi message中的附件
     * 
     * @param context
     * @param to
     * @param attachment Attachment
     * @param progressCallback OnUploadProgress
     * @return {@link AttachmentRemoteInfo}
     */
    public static AttachmentRemoteInfo uploadWifiSmsAttachment(
            final Context context, String[] to, final Attachment attachment,
            com.xiaomi.channel.network.Utils.OnUploadProgress progressCallback)
            throws MalformedURLException, IOException, JSONException {
        // The recipients are joined with commas, e.g. {"a","b"} becomes "a,b". A null localPath
        // throws NullPointerException in the File constructor on the next line.
        String targetIds = XMStringUtils.join(to, ",");
        File srcFile = new File(attachment.localPath);
        try {
            FileUploader uploader = new FileUploader(context, targetIds);
            // The account UUID fills both the first-chunk and the following-chunk URL templates.
            String id = XiaoMiJID.getInstance(context).getUUID();
            String uploadUrl = String
                    .format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, id);
            String nextUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, id);
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
            if (MessageType.isImage(msgType)) {
                // For images, width and height are refreshed on the attachment before upload.
                AttachmentUtil.updateAttWidthAndHeight(attachment);
            }

            if (uploader.uploadFullFile(uploadUrl, nextUrl, srcFile,
                    attachment.mimeType, null, progressCallback, isDoCheckSha1(msgType))) {
                // 更新attachment的localpath
                if (MessageType.isImage(msgType)) {
                    // After an image upload, the local file is registered in the
                    // "common_image_cache_2" disk cache under the disk key of the real link.
                    // localPath is then repointed at that cache file, so later reads use the cache
                    // copy. The updated attachment is stored in the id cache.
                    if (!TextUtils.isEmpty(uploader.getRealLink())) {
                        String relPath = HttpImage.diskKey(uploader
                                .getRealLink());
                        ImageCacheManager.get(context,
                                "common_image_cache_2")
                                .addFileToDiskCache(relPath,
                                        attachment.localPath);
                        attachment.localPath = new File(ImageCacheManager
                                .get(context,
                                        "common_image_cache_2")
                                .getDiskLruCache().getDirectory(), relPath)
                                .getAbsolutePath();
                        attachment.realLink = uploader.getRealLink();
                        updateAttachmentCache(attachment);
                    }
                }

                // Built from the uploader's resource id, link and extension plus the attachment's
                // own MIME type, size and play time; null and -1 fill the remaining arguments.
                return new AttachmentRemoteInfo(uploader.getRedId(),
                        uploader.getLink(), null, -1, attachment.mimeType,
                        attachment.datasize, attachment.playTime,
                        uploader.getExtension());
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError during upload is logged and turns into a null result. Other I/O
            // and JSON errors propagate to the caller.
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 上传视频在消息中的缩略图
     * 
     * @param to
     * @param videoAtt
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static AttachmentRemoteInfo uploadVideoThumbnailAttachment(
            String to, Attachment videoAtt) {
        AttachmentRemoteInfo thumbAtt = null;
        String videoFilePath = videoAtt.localPath;

        // Decodes a MINI_KIND frame from the video file; a null bitmap skips the save and the
        // upload.
        int kind = MediaStore.Video.Thumbnails.MINI_KIND; 
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, kind);

        // The name is the video path with "thumb.jpg" appended and no separator, e.g. "/x/v.mp4"
        // becomes "/x/v.mp4thumb.jpg".
        String thumbnailFilePath = videoFilePath + "thumb.jpg";
        boolean success = false;
        if (bitmap != null) {
            // Saved as JPEG at quality 80; success stays false if the bitmap is null or the save
            // fails.
            success = CommonUtils.saveBitmap(
                    bitmap, thumbnailFilePath,
                    Bitmap.CompressFormat.JPEG, 80);
        }

        if (success) {
            Uri fileUri = null;
            if (!TextUtils.isEmpty(thumbnailFilePath)) {
                fileUri = Uri.fromFile(new File(thumbnailFilePath));
            }
            if (null != fileUri) {
                // info[1] and info[0] from getAttachmentInfo feed the new Attachment, with the
                // file's current length as its size.
                String[] info = AttachmentUtil.getAttachmentInfo(
                        GlobalData.app(),
                        2, fileUri);
                Attachment thumbAttachment = new Attachment(info[1],
                        thumbnailFilePath, null, info[0], new File(
                                thumbnailFilePath).length(), 0);
                try {
                    // Upload errors are only logged, so the method returns null on them just as
                    // when no frame or no saved file was produced.
                    thumbAtt = uploadWifiSmsAttachment(
                            GlobalData.app(), new String[] { to },
                            thumbAttachment);
                } catch (MalformedURLException e) {
                    MyLog.e(e);
                } catch (IOException e) {
                    MyLog.e(e);
                } catch (JSONException e) {
                    MyLog.e(e);
                }

            }
        }
        return thumbAtt;
    }

    /**
     * Download the file specified by @attachment.
     * 
     * @param localPath Target path of the downloaded file.
     * @param specifiedSize Thumbnail size, or 0 for the original file.
     * @param att Attachment to download.
     * @param uai Used for updating attachment in db.
     * @return True for succeed, or false for failure.
     */
    public static boolean dowloadAttachment(String localPath,
            int specifiedSize, Attachment att, AttachmentUpdater uai) {
        // Returns false at once if this attachment is already being downloaded. The check and the
        // add are one step, and the id is removed on every exit below, so a failed or skipped
        // attempt never leaves it marked.
        if (null == att || !addDownloadingInfo(att.attId)) {
            return false;
        }

        // 下载之前需要再次分类一下消息的类型，判断走新接口和老接口的逻辑。
        boolean isNewLinkType = true;
        // A non-empty realLink selects the direct-URL path. Otherwise the remote info is fetched
        // by resource id.
        if (TextUtils.isEmpty(att.realLink)) {
            isNewLinkType = false;
        }

        // 是否走fallback下载方案
        Utils.IS_USE_FALLBACK usingFallback = Utils.IS_USE_FALLBACK.NOT_USE_FALLBACK;
        // The fallback choice applies only to the direct-URL path; the resource-id path never
        // reads it.
        if (att.isUseReDir) {
            usingFallback = Utils.IS_USE_FALLBACK.USE_FALLBACK;
        }
        boolean succeed = false;
        boolean shouldUpdateLocalPath = false;
        // Data is written to localPath + ".temp" and renamed only on success, so an interrupted
        // download never leaves a partial file at localPath.
        File tempFile = new File(localPath + ".temp");
        if (isNewLinkType) {
            StringBuilder sbUrl = new StringBuilder();
            // 先拼接上原图地址
            sbUrl.append(att.realLink);
            // 如果需要缩略图，则拼接上缩略图参数
            if (specifiedSize > 0 && att.realLink.indexOf("?thumb") == -1) {
                // The thumbnail query is added only for a positive size on a link that has no
                // "?thumb" yet. For example, size 200 appends "?thumb=200x200&scale=auto".
                sbUrl.append("?thumb=" + String.valueOf(specifiedSize) + "x"
                        + String.valueOf(specifiedSize) + "&scale=auto");
            }
            succeed = Utils.downloadMediaFile(GlobalData.app(), "",
                    sbUrl.toString(), tempFile, null, false, false,
                    usingFallback);
        } else {
            try {
                AttachmentRemoteInfo remoteInfo = AttachmentUtils
                        .getRemoteAttachmentInfo(GlobalData.app(),
                                att.resourceId);
                if (null != remoteInfo) {
                    // 状态2: 有缩略图；状态4: 直接下载原文件
                    if (2 == remoteInfo.status
                            && !TextUtils.isEmpty(remoteInfo.thumbnailUrl)) {
                        succeed = Utils.downloadRedirectedFile(GlobalData.app(),
                                "", remoteInfo.thumbnailUrl, tempFile, null, false, false);
                    } else if (4 == remoteInfo.status
                            && !TextUtils.isEmpty(remoteInfo.remoteUrl)) {
                        succeed = Utils.downloadRedirectedFile(GlobalData.app(),
                                "", remoteInfo.remoteUrl, tempFile, null, false,
                                false);
                        // Only the original-file branch marks localPath for update; a thumbnail
                        // download leaves the attachment and database unchanged.
                        shouldUpdateLocalPath = true;
                    }
                }
                
            } catch (MalformedURLException e) {
                // Any of these errors is logged and leaves succeed false, which leads to the
                // temp-file cleanup below.
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        if (succeed) {
            File file = new File(localPath);
            // A failed rename counts as a failed download, so the temp file is deleted.
            succeed = tempFile.renameTo(file);
        }

        if (succeed) {
            if (shouldUpdateLocalPath) {
                att.localPath = localPath;
                // uai is dereferenced only here, so it must be non-null whenever the status-4
                // branch can succeed.
                uai.updateDataBase();
            }
        } else {
            tempFile.delete();
        }

        removeDownloadingInfo(att.attId);

        return succeed;
    }

    /**
     * 异步方式下载指定大小的图片
     * 
     * @param context
     * @param specifieSize
     * @param attachment Attachment
     * @param updater AttachmentUpdater
     * @param localPath Local path
     * @param callback OnDownloadProgress
     */
    public static void downloadSpecifiedSizeAttachmentThumbnailInfo(
            final Context context, int specifieSize, final Attachment attachment,
            final AttachmentUpdater updater, String localPath, 
            Utils.OnDownloadProgress callback) {
        // Callers must pass a positive size.
        CommonUtils.DebugAssert(specifieSize > 0);

        // Only checks for a claim and does not add one. A download already held by
        // dowloadAttachment is skipped, but two calls here can both start a task.
        if (!mDownloadingAttachments.contains(attachment.attId)) {
            AttachmentThumbnailDownloadTask downloadTask = new AttachmentThumbnailDownloadTask(context, attachment,
                    updater, localPath, callback);
            downloadTask.setSpecifiedSize(specifieSize);
            // Runs through AsyncTaskUtils' network executor with an empty parameter array; the
            // method returns before the download finishes.
            AsyncTaskUtils.exeNetWorkTask(downloadTask, new String[0]);
        }
    }
    
    /**
     * 同步方式下载指定大小的图片
     * 
     * @param context
     * @param specifieSize
     * @param attachment Attachment
     * @param updater AttachmentUpdater
     * @param localPath Local path
     * @param callback OnDownloadProgress
     */
    public static void downloadSpecifiedSizeAttachmentThumbnailInfoSync(
            final Context context, int specifieSize, final Attachment attachment,
            final AttachmentUpdater updater, String localPath, 
            Utils.OnDownloadProgress callback) {
        CommonUtils.DebugAssert(specifieSize > 0);

        if (!mDownloadingAttachments.contains(attachment.attId)) {
            AttachmentThumbnailDownloadTask downloadTask = new AttachmentThumbnailDownloadTask(context, attachment,
                    updater, localPath, callback);
            downloadTask.setSpecifiedSize(specifieSize);
            // Runs the download on the calling thread, so it must not be called from the UI
            // thread.
            downloadTask.downloadSync();
        }
    }


    /**
     * @return false when the id was already marked; the check and the add are one step on the
     * synchronized set.
     */
    public static boolean addDownloadingInfo(long attId) {
        return mDownloadingAttachments.add(attId);
    }

    public static void removeDownloadingInfo(long attId) {
        // Removing an id that is not present does nothing.
        mDownloadingAttachments.remove(attId);
    }

    public static boolean isDownloadingInfo(long attId) {
        return mDownloadingAttachments.contains(attId);
    }

    /**
     * 通过AttachmentDownloadTask下载附件到app cache对应的，固定的位置
     * 
     * @param context
     * @param attachment
     * @param smsId
     * @param msgType
     */
    public static void downloadAttachment(Context context,
            Attachment attachment, long smsId, int msgType) {
        // De-duplication here is keyed by resource id in
        // AttachmentManagerUtils.mDownloadingResources, not by the attachment-id set used by
        // dowloadAttachment.
        if (!AttachmentManagerUtils.mDownloadingResources
                .containsKey(attachment.resourceId)) {
            AsyncTaskUtils.exeNetWorkTask(
                    new AttachmentDownloadTask(context, smsId, msgType,
                            attachment, null), new String[0]);
        }
    }

    /**
     * 通过AttachmentDownloadTask下载附件到app cache对应的，固定的位置
     * @param context
     * @param attachment
     * @param smsId
     * @param msgType
     * @param prePostExecute work to do before and after the download
     */
    public static void downloadAttachment(Context context,
            Attachment attachment, long smsId, int msgType,
            AttachmentDownloadTask.IPreAndPostExecute prePostExecute) {
        if (!AttachmentManagerUtils.mDownloadingResources
                .containsKey(attachment.resourceId)) {
            // Same check as above, plus hooks that run before and after the download.
            AsyncTaskUtils.exeNetWorkTask(
                    new AttachmentDownloadTask(context, smsId, msgType,
                            attachment, null, prePostExecute), new String[0]);
        }
    }

    /**
     * 下载媒体类消息的媒体资源。
     * 
     * @param context
     * @param attachment
     * @param smsId
     * @param msgType
     * @param callback OnDownloadProgress
     */
    public static void downloadResource(Context context,
            Attachment attachment, long smsId, int msgType,
            Utils.OnDownloadProgress callback) {
        // 如果附件都没有，下面的逻辑就不走了。
        if (attachment == null) {
            // A null attachment returns before the resource id is read.
            return;
        }
        // If the resource is downloading, then ignore it.
        if (!AttachmentManagerUtils.mDownloadingResources
                .containsKey(attachment.resourceId)) {
            AsyncTaskUtils.exeNetWorkTask(
                    new AttachmentDownloadTask(context, smsId, msgType,
                            attachment, callback), new String[0]);
        }
    }

  
    public static void addDownloadingResource(Context context, String resId,
            long progress) {
        // Tracks progress in memory and also inserts a row into the content provider with columns
        // "res_id" and "progress".
        AttachmentManagerUtils.mDownloadingResources.put(resId, progress);

        // Let's write this info to database for reference.
        ContentValues values = new ContentValues();
        values.put("res_id",
                resId);
        values.put("progress",
                progress);
        context.getContentResolver().insert(
                AttachmentDownloadProvider.CONTENT_URI, values);
    }

    public static void removeDownloadingResource(Context context, String resId) {
        // The resource id is passed to delete as the selection string with no selection arguments.
        AttachmentManagerUtils.mDownloadingResources.remove(resId);

        // Let's remove the finished resource from database
        context.getContentResolver().delete(
                AttachmentDownloadProvider.CONTENT_URI,
                resId, null);
    }

    public static boolean isResourceDownloading(String resId) {
        return AttachmentManagerUtils.isResourceDownloading(resId);
    }

    public static long getResourceDownloadingProgress(String resId) {
        return AttachmentManagerUtils.getResourceDownloadingProgress(resId);
    }

    /**
     * 保存附件id到local path的对应关系，存在内存中
     * 
     * @param resId
     * @param localPath
     */
    public static void updateLocalPathToMap(String resId, String localPath) {
        // Kept only in an LRU of 500 entries, so the oldest entries are evicted and nothing
        // persists across process restarts.
        mResIdToPathMap.put(resId, localPath);
    }

    /**
     * get local path by resourceid，从内存的LRUCache读取
     * 
     * @param resId
     * @return
     */
    public static String getLocalPathByResId(String resId) {
        // Returns null when the id was never recorded or has been evicted.
        return mResIdToPathMap.get(resId);
    }

    /**
     * 记录附件的上传进度，并写入数据库
     * 
     * @param context
     * @param attId
     * @param progress
     */
    public static void addUploadingResource(Context context, Long attId,
            long progress) {
        // Upload progress uses the same provider and "res_id" column as downloads, but stores the
        // attachment id as the value.
        AttachmentManagerUtils.mUploadingResources.put(attId, progress);
        // Let's write this info to database for reference.
        ContentValues values = new ContentValues();
        values.put("res_id",
                attId);
        values.put("progress",
                progress);
        context.getContentResolver().insert(
                AttachmentDownloadProvider.CONTENT_URI, values);
    }

    /**
     * remove resource by attachment id
     * 
     * @param context
     * @param attId
     */
    public static void removeUploadingResource(Context context, Long attId) {
        // The attachment id is turned into a string to serve as the delete selection, matching how
        // addUploadingResource stored it.
        AttachmentManagerUtils.mUploadingResources.remove(attId);
        // Let's remove the finished resource from database
        context.getContentResolver().delete(
                AttachmentDownloadProvider.CONTENT_URI, String.valueOf(attId),
                null);
    }

    public static boolean isResourceUploading(Long attId) {
        return AttachmentManagerUtils.isResourceUploading(attId);
    }

    public static long getResourceUploadingProgress(Long attId) {
        return AttachmentManagerUtils.getResourceUploadingProgress(attId);
    }

    public static void cancelResourceDownloading(Context context,
            String resourceId) {
        // Cancelling removes the tracking entries in memory and in the provider, and nothing else.
        removeDownloadingResource(context, resourceId);
    }

    public static void cancelResourceUploading(Context context, Long attId) {
        // Cancelling removes the upload tracking entries in memory and in the provider, and
        // nothing else.
        removeUploadingResource(context, attId);
    }

    /**
     * @param context
     * @param b Bitmap
     * @param filePath Local path
     */
    public static void SaveBitmap(Context context, Bitmap b, String filePath) {
        try {
            // Overwrites filePath with b as JPEG at quality 100. An IOException, including a
            // failure to open the file, is logged and not rethrown.
            FileOutputStream out = new FileOutputStream(filePath);
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            MyLog.e(e);
        }
    }

    /**
     * 生成缩略图
     * 
     * @param context
     * @param srcPath Attachment path
     * @param targetPath Local path
     */
    public static void SaveBitmapThumbnail(Context context, String srcPath,
            String targetPath) {
        // The thumbnail_diag dimension, converted to pixels, is passed to decodeFile with the
        // source path.
        int diag = context.getResources().getDimensionPixelSize(
                R.dimen.thumbnail_diag);
        Bitmap bitmap = com.xiaomi.channel.image.ImageUtil.decodeFile(srcPath, diag);
        // Nothing is written when decoding fails; otherwise targetPath is overwritten with a
        // quality-100 JPEG.
        if (bitmap != null) {
            FileOutputStream out;
            try {
                out = new FileOutputStream(targetPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * 生成获取资源时候需要的key，拿原始url拼上两个秘钥，然后MD5
     * @param url 资料地址
     * @return 根据给出的URL生成的MD5串
     */
    protected static String getKeyFromUrl(String url) {
        // Hashes the URL wrapped in both constants, so the same URL always yields the same key.
        String finalStr = ATTACHMENT_S1 + url + ATTACHMENT_S2;
        return XMStringUtils.getMd5Digest(finalStr);
    }
    
    /**
     * 根据资源的mime type获取相应的资源后缀名。
     * 
     * @param mimeType 资源的mime type
     * @return 资源mime type相应的后缀名
     */
    public static String getSuffixFromMimeType(String mimeType) {
        // An empty or null MIME type gives no suffix.
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        // 检查是否有可用的后缀名
        int dotOfbackSlash = mimeType.indexOf('/');
        // Takes everything after the first slash, e.g. "image/png" gives ".png"; a type with no
        // slash gives "".
        return dotOfbackSlash >= 0 ? "." + mimeType.substring(dotOfbackSlash + 1) : "";
    }
    
    public static String getMimeType(int msgType, String filename) {
        // Get the extension after last '.' (or '+') if it is in the filename
        int lastDotIndex = -1;
        if (!TextUtils.isEmpty(filename)) {
            // The extension is taken after the last '.', or after the last '+' when there is no
            // dot. For example, "clip.mp4" gives "mp4", "a+b" gives "b" and "noext" gives "".
            lastDotIndex = filename.lastIndexOf('.');
            if (lastDotIndex < 0) {
                lastDotIndex = filename.lastIndexOf("+");
            }
        }
        String extension = lastDotIndex < 0 ? "" : filename
                .substring(lastDotIndex + 1);

        String mimeType = null;
        switch (msgType) {
            case 1:
            case 7:
            case 38:
            case 47:
                // Each group joins a fixed prefix to the extension, e.g. msgType 4 with "a.mp4"
                // gives "video/mp4". An empty extension leaves just the prefix, such as "text/".
                mimeType = "text/" + extension;
                break;
            case 3:
            case 8:
            case 40:
                mimeType = "audio/" + extension;
                break;
            case 4:
            case 50:
                mimeType = "video/" + extension;
                break;
            case 10:
            case 11:
                // These two types always get a fixed MIME type, whatever the file name.
                mimeType = "audio/x-speex";
                break;
            case 2:
            case 9:
            case 12:
            case 17:
            case 39:
            case 48:
                String picType = FileUtils.getFileType(filename);
                // The image subtype comes from FileUtils.getFileType when that returns something,
                // otherwise from the file name's extension.
                picType = TextUtils.isEmpty(picType) ? extension : picType;
                mimeType = "image/" + picType;
            	break;
            case 54:
                String fileType = FileUtils.getFileType(filename);
                if (!TextUtils.isEmpty(fileType) && fileType.contains(".")) {
                    int inde = fileType.indexOf(".");
                    if (inde >= 0) {
                        fileType = fileType.substring(inde);
                    }
                }
                // Uses the name's extension, e.g. "doc.pdf" gives "file/pdf".
                mimeType = "file/" + extension;
                break;
            default:
                // Every other type lets AttachmentUtils infer the MIME type from the file name.
                mimeType = AttachmentUtils.getMimeType(filename);
                break;

        }
        return mimeType;
    }
    
    /**
     * 判断一个消息是否是带有附件的消息。
     * 
     * @param msgType 消息的类型
     * @return 如果是带有附件的消息类型则返回true，否则是false
     */
    public static boolean hasAttachedFile(int msgType) {
        // True for every type except the nine listed, including unknown or negative numbers. For
        // example, 2 gives true and 47 gives false.
        return msgType != 1
                && msgType != 6
                && msgType != 5
                && msgType != 34
                && msgType != 35
                && msgType != 36
                && msgType != 37
                && msgType != 47
                && msgType != 53;
    }
    
    /**
     * get Message Description by message type
     * 
     * @param context
     * @param msgType
     *            Message type
     * @return Message description
     */
    public static String getMessageDescription(Context context, int msgType) {
        // Delegates to MessageType, so descriptions come from that class's mapping.
        return MessageType.getTypeDesc(msgType, context);
    }
    
    public static String getWeiboMimeType(int msgType) {
        // Types 8 and 11 give "audio", 9 gives "image", and any other type, known or not, gives
        // "text".
        String mime = "text";
        if (msgType == 8
                || msgType == 11) {
            mime = "audio";
        } else if (msgType == 9) {
            mime = "image";
        }
        return mime;
    }
    
}
