/*
 * Downloads one message attachment to local storage as a serialized background task, and records
 * where the file ended up. process() picks one of two paths based on whether the attachment had a
 * realLink when the task was constructed. processNew downloads that link directly and can resume
 * from a temp file. processOld first queries remote info for the resource and builds the URL from
 * it. Both paths write to an MD5-named ".tmp" file under the type's directory, move it into place
 * on completion, persist the local path through WifiMessage and AttachmentManager, and forward
 * events to the optional caller callback. AttachmentManager's downloading-resource registry keeps
 * two runs for the same resource id from overlapping, and process() clears the entry only when
 * this task added it.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageCacheUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;

public class AutoDownloadTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
    /**
     * Bounds the remote-info polling in processOld. cnt is compared before it is incremented, so
     * the query runs at most four times, with three 5-second waits between runs (15 seconds of
     * sleeping at most).
     */
    private static final int TRY_THRESHOLD = 3;
    private final Context mContext;
    private final int mMessageType;
    private final long mMessageId;
    /**
     * Optional caller callback, null when the task is built by the four-argument constructor;
     * every forward to it is null-checked.
     */
    private Utils.OnDownloadProgress mCallback;
    private final long mAttId;
    private final Attachment mAttachment;
    private final long mFilesize;
    private final String mResId;
    /**
     * Fixed at construction by whether the attachment had a non-empty realLink; process() uses it
     * to choose processNew or processOld.
     */
    private final boolean mIsNew;
    /**
     * Set only after a path has passed its early returns and registered mResId as downloading, so
     * process() removes only a registration this task made.
     */
    private boolean executed = false;

    /**
     * The attachment must be non-null because its id, size and resource id are read here; setting
     * its realLink later does not change the path chosen.
     */
    public AutoDownloadTask(Context context, long messageId, int messageType, Attachment att,
            Utils.OnDownloadProgress callback) {
        mContext = context;
        mMessageType = messageType;
        mMessageId = messageId;
        mCallback = callback;
        mAttachment = att;
        mAttId = mAttachment.attId;
        mFilesize = mAttachment.datasize;
        mResId = mAttachment.resourceId;
        mIsNew = !TextUtils.isEmpty(mAttachment.realLink);
    }
    
    public AutoDownloadTask(Context context, long messageId, int messageType, Attachment att) {
        this(context, messageId, messageType, att, null);
    }

    /**
     * Does nothing when the resource is already downloading or already has an existing local file.
     * Otherwise it downloads realLink into a temp file and moves the result into the image disk
     * cache or the attachment directory.
     */
    private void processNew() {
        if (AttachmentManager.isResourceDownloading(mResId)) {
            return;
        }

        Attachment attachment = null;

        // A positive attachment id means a stored attachment exists, so the stored copy is checked
        // for a local file; otherwise the attachment passed in is used.
        if (mAttId > 0) {
            attachment = AttachmentManager.getSmsAttachmentById(mMessageId, mAttId);
        } else {
            attachment = mAttachment;
        }
        // Only a localPath naming an existing regular file counts as downloaded; an empty path, or
        // a path whose file is gone, falls through to download again.
        if (attachment == null
                || TextUtils.isEmpty(attachment.localPath)
                || !(new File(attachment.localPath).isFile())) {
            // not downloaded yet
        } else {
            return;
        }
        // do the download:
        if (attachment == null) {
            return;
        }
        executed = true;
        // Registers the resource at 0 percent before downloading so that other tasks see it in
        // isResourceDownloading and return early.
        AttachmentManager.addDownloadingResource(mContext, mResId, 0);

        File root = AttachmentUtils.makeDirsIfNeeded(mMessageType);

        // download the attachment
        String targetUrl = attachment.realLink;

        if (!TextUtils.isEmpty(targetUrl)) {
            final boolean isImage = MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAttachment.mimeType));
            // The temp name depends only on the resource id, so a later run for the same resource
            // finds the same partial file; processOld builds the same name.
            final String tempName = XMStringUtils.getMd5Digest(mResId) + ".tmp";
            final File tFile = new File(root, tempName);
            final File tempFile = tFile;

            // When the attachment has a temp id, waits for the DDXCDownloadThread registered under
            // it, and keeps that thread's output only if the temp file reached the full datasize.
            if (!TextUtils.isEmpty(mAttachment.getTmpId())) {
                DDXCDownloadThread.join(mAttachment.getTmpId());
                if (tempFile.length() != mAttachment.datasize) {
                    tempFile.delete();
                }
            }

            // Wraps the caller's callback. Failure and cancel keep a non-empty temp file for a
            // later resume, progress updates refresh the registry percentage, and completion moves
            // the file into place.
            Utils.OnDownloadProgress callback = new Utils.OnDownloadProgress() {
                @Override
                public void onFailed() {
                    if (tempFile.length() == 0) {
                        tempFile.delete();
                    }
                    if (mCallback != null) {
                        mCallback.onFailed();
                    }
                }

                @Override
                public void onDownloaded(long percent, long total) {
                    AttachmentManager.addDownloadingResource(mContext, mResId, percent);
                    if (mCallback != null) {
                        mCallback.onDownloaded(percent, total);
                    }
                }

                @Override
                public void onCompleted(String localPath) {
                    // The suffix comes from the MIME type unless the filename's last segment
                    // contains a dot; for example, a filename of photos/cat.JPG gives index 3 and
                    // the suffix .JPG, dot included.
                    String fileExtName = AttachmentManager.getSuffixFromMimeType(mAttachment.mimeType);
                    String baseName = new File(mAttachment.filename).getName();
                    int index = baseName.lastIndexOf(".");
                    if (index >= 0) {
                        fileExtName = baseName.substring(index);
                    }

                    String filepath = null;

                    if (isImage) {
                        HttpImage hi = new HttpImage(mAttachment.realLink);

                        // Images go into the shared disk cache under the key HttpImage derives
                        // from realLink, so later loads of that URL find the file in the cache.
                        DiskLruCache diskCache =
                                ImageCacheManager.get(mContext, "common_image_cache_2").getDiskLruCache();
                        String key = hi.getDiskCacheKey();
                        DiskLruCache.Editor editor = null;

                        BufferedOutputStream out = null;
                        FileInputStream in = null;
                        try {
                            editor = diskCache.edit(key);
                            // A null editor means the entry cannot be edited now; the method
                            // returns with the temp file kept and without calling mCallback.
                            if (editor == null) {
                                return;
                            }
                            out = new BufferedOutputStream(editor.newOutputStream(0),
                                    8192);
                            in = new FileInputStream(tempFile);
                            byte[] buffer = new byte[10240];
                            int length;
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                            // The output is closed before commit so buffered bytes reach the
                            // entry; out and in are set to null so the finally block does not
                            // close them again.
                            out.close();
                            out = null;
                            in.close();
                            in = null;
                            editor.commit();
                            // The temp file is removed only after the commit, and localPath is
                            // then taken from the cache, not from the temp file.
                            tempFile.delete();
                            filepath =
                                    hi.getLocalFilePath(ImageCacheManager
                                            .get(mContext, "common_image_cache_2"));
                            mAttachment.localPath = filepath;
                            // Dimensions are filled in only when one of them is still zero, and
                            // this happens before the database update so the update stores them
                            // with the new path.
                            if (isImage && (mAttachment.width == 0 || mAttachment.height == 0)) {
                                AttachmentUtil.updateAttWidthAndHeight(mAttachment);
                            }

                            // Writes the stored attachment, then the in-memory cache, then the
                            // resource-to-path map, all with the path just set, before telling the
                            // caller.
                            WifiMessage.Att.updateMessageAttachment(mMessageId, mAttachment, mContext);
                            AttachmentManager.updateAttachmentCache(mMessageId, mAttachment);
                            // set local path cache
                            AttachmentManager.updateLocalPathToMap(mAttachment.resourceId, filepath);
                            if (mCallback != null) {
                                mCallback.onCompleted(filepath);
                            }
                        } catch (IOException e) {
                            MyLog.e(e);
                        } finally {
                            ImageCacheUtils.closeQuietly(out);
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {

                                }
                            }

                            // abort() runs even after a successful commit, so a failed write
                            // always releases the edit. An exception from it is logged only.
                            try {
                                if (editor != null) {
                                    editor.abort();
                                }
                            } catch (Exception e) {
                                if (editor != null) {
                                    MyLog.e(" Error in downloadFile - " + mAttachment.realLink + " - ", e);
                                }                                
                            }
                        }
                    } else {
                        // Non-image files are named by the MD5 of the resource id plus the suffix,
                        // so a repeat download of the same resource targets the same path.
                        filepath = new File(root,
                                XMStringUtils.getMd5Digest(mAttachment.resourceId) + fileExtName)
                                .getAbsolutePath();
                        File to = new File(filepath);
                        // If the rename fails, nothing is updated and the caller's callback hears
                        // failure.
                        if (tempFile.renameTo(to)) {
                            MyLog.warn("downloaded attachment: att=" + mAttId + ", type=" + mAttachment.mimeType +
                                       ", resId=" + mAttachment.resourceId + ", filesize=" + to.length());
                            mAttachment.localPath = filepath;
                            if (isImage && (mAttachment.width == 0 || mAttachment.height == 0)) {
                                AttachmentUtil.updateAttWidthAndHeight(mAttachment);
                            }

                            WifiMessage.Att.updateMessageAttachment(mMessageId, mAttachment, mContext);
                            AttachmentManager.updateAttachmentCache(mMessageId, mAttachment);
                            // set local path cache
                            AttachmentManager.updateLocalPathToMap(mAttachment.resourceId, filepath);
                            if (mCallback != null) {
                                mCallback.onCompleted(filepath);
                            }
                        } else if (mCallback != null) {
                            mCallback.onFailed();
                        }
                    }
                }

                @Override
                public void onCanceled() {
                    if (tempFile.length() == 0) {
                        tempFile.delete();
                    }
                    if (mCallback != null) {
                        mCallback.onCanceled();
                    }
                }
            };

            // A temp file already at the full expected size is treated as finished and handed to
            // onCompleted without a network request; onCompleted ignores its localPath argument,
            // so null is harmless there.
            if (tempFile.isFile() && tempFile.length() == mFilesize) {
                callback.onCompleted(null);
            } else {
                // Any existing temp file is reported to downloadMediaFile as partial; the
                // isUseReDir flag only selects whether the fallback mode is used.
                boolean usePartial = tempFile.exists() && tempFile.isFile();
                if (attachment != null && attachment.isUseReDir) {
                    Utils.downloadMediaFile(mContext, mResId, targetUrl, tempFile, callback,
                            false, usePartial, Utils.IS_USE_FALLBACK.USE_FALLBACK);
                } else {
                    Utils.downloadMediaFile(mContext, mResId, targetUrl, tempFile, callback, false,
                            usePartial, Utils.IS_USE_FALLBACK.NOT_USE_FALLBACK);
                }
            }
        } else {
            // Without a realLink there is nothing to fetch, so the caller is told of failure; the
            // registration stays until process() removes it.
            if (mCallback != null) {
                mCallback.onFailed();
            }
        }
    }

    /**
     * Queries the server for the resource's remote info and derives a URL from it (or, for message
     * type 10, builds one from the SPX download URL). It then downloads through redirects into the
     * temp file and renames the file into place.
     */
    private void processOld() {
        if (AttachmentManager.isResourceDownloading(mResId)) {
            return;
        }

        // Unlike processNew, only a non-empty localPath is checked here, not whether that file
        // still exists; a null stored attachment also goes on to download.
        Attachment attachment = AttachmentManager.getSmsAttachmentById(mMessageId, mAttId);
        // skip if already cached
        if (attachment == null || TextUtils.isEmpty(attachment.localPath)) {
            // do the download:
        } else {
            return;
        }

        executed = true;
        AttachmentManager.addDownloadingResource(mContext, mResId, 0);

        try {
            final AttachmentUtils.AttachmentRemoteInfo info;
            AttachmentUtils.AttachmentRemoteInfo tempInfo = null;
            int cnt = 0;
            if (mMessageType != 10) {    // no need to get remote info for spx file
                do {
                    // cnt ++ compares the old value, so the break comes on the fifth pass. A null
                    // info or any status other than 1 ends the loop at once, so status 1 is the
                    // only status retried.
                    if (cnt ++ > TRY_THRESHOLD) {
                        break;
                    }
                    if (tempInfo != null) {    // the 1st time try quickly, the rest waiting for 5 seconds
                        try {
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                    }
                    tempInfo = AttachmentUtils.getRemoteAttachmentInfo(mContext, mResId);
                    if (tempInfo == null || tempInfo.status != 1) {
                        break;
                    }
                } while(true);
            }
            // info stays null for type 10 and when the query returned nothing; after the retry
            // limit it can still hold status 1, and its remoteUrl is then used.
            info = tempInfo;

            final File root = AttachmentUtils.makeDirsIfNeeded(mMessageType);

            String targetUrl = null;
            if (mMessageType == 10) {
                // The key is computed from the URL that already carries resid and is appended
                // last, so it is derived from the rest of the query.
                Uri.Builder builder = Uri.parse(com.xiaomi.channel.utils.MLCommonUtils.wrapUrl(XMConstants.SPX_DOWNLOAD_URL)).buildUpon();
                builder.appendQueryParameter("resid", mResId);
                String key = AttachmentUtils.getKeyFromUrl(builder.build().toString());
                builder.appendQueryParameter("key", key);
                targetUrl = builder.build().toString();
            } else {
                if (info != null) {
                    targetUrl = info.remoteUrl;
                    // For type 3, when CommonUtils.isStupidLephone() is false, a thumbnail URL
                    // replaces remoteUrl; if there is none and the status is 3, the target becomes
                    // null and the caller is told of failure.
                    if (mMessageType == 3 && !CommonUtils.isStupidLephone()) {
                        if (!TextUtils.isEmpty(info.thumbnailUrl)) {
                            targetUrl = info.thumbnailUrl;
                        } else if (info.status == 3) {
                            // no mp3 file available, nothing to download
                            targetUrl = null;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(targetUrl)) {
                String tempName = XMStringUtils.getMd5Digest(mResId) + ".tmp";
                final File tempFile = new File(root, tempName);

                Utils.downloadRedirectedFile(mContext, mResId, targetUrl, tempFile,
                        new Utils.OnDownloadProgress() {

                            @Override
                            public void onFailed() {
                                // Unlike processNew, failure and cancel always delete the temp
                                // file, so this path never resumes a partial download.
                                tempFile.delete();
                                if (mCallback != null) {
                                    mCallback.onFailed();
                                }
                            }

                            @Override
                            public void onDownloaded(long percent, long total) {
                                AttachmentManager.addDownloadingResource(mContext, mResId, percent);
                                if (mCallback != null) {
                                    mCallback.onDownloaded(percent, total);
                                }
                            }

                            @Override
                            public void onCompleted(String localPath) {
                                String filepath = null;

                                // Picks the destination. Type 3 under
                                // CommonUtils.isStupidLephone() gets an .mp3 name; an image whose
                                // info status is 4 goes to the thumbnail path for its resource;
                                // everything else gets the MD5 name with the derived suffix.
                                if (mMessageType == 3 && CommonUtils.isStupidLephone()) {
                                    filepath =
                                            CommonUtils.getUniqueFileName(root, XMStringUtils
                                                    .getMd5Digest(mAttachment.resourceId)
                                                    + ".mp3");
                                } else if (MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAttachment.mimeType)) &&
                                           info.status == 4) {
                                    // only the thumbnail was downloaded, store it at the thumbnail path
                                    filepath = AttachmentManager.getThumbnailFilePath(XMStringUtils.getMd5Digest(mResId));
                                } else {
                                    String fileExtName = AttachmentManager.getSuffixFromMimeType(mAttachment.mimeType);
                                    String baseName = new File(mAttachment.filename).getName();
                                    int index = baseName.lastIndexOf(".");
                                    if (index >= 0) {
                                        fileExtName = baseName.substring(index);
                                    }
                                    filepath =
                                            CommonUtils.getUniqueFileName(root, XMStringUtils
                                                    .getMd5Digest(mAttachment.resourceId)
                                                    + fileExtName);
                                }
                                File to = new File(filepath);
                                boolean isImage = MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAttachment.mimeType));
                                if (tempFile.renameTo(to)) {
                                    MyLog.warn("downloaded attachment: att=" + mAttId + ", type=" + mAttachment.mimeType +
                                               ", resId=" + mAttachment.resourceId + ", filesize=" + to.length());
                                    mAttachment.localPath = filepath;
                                    if (isImage && (mAttachment.width == 0 || mAttachment.height == 0)) {
                                        AttachmentUtil.updateAttWidthAndHeight(mAttachment);
                                    }

                                    WifiMessage.Att.updateMessageAttachment(mMessageId, mAttachment, mContext);
                                    AttachmentManager.updateAttachmentCache(mMessageId, mAttachment);
                                    // set local path cache
                                    AttachmentManager.updateLocalPathToMap(mAttachment.resourceId, filepath);
                                    if (mCallback != null) {
                                        mCallback.onCompleted(filepath);
                                    }
                                } else if (mCallback != null) {
                                    mCallback.onFailed();
                                }

                                // for a full-size image, also generate its thumbnail
                                if (isImage && info.status != 4) {
                                    String thumbnailPath = AttachmentManager.getThumbnailFilePath(XMStringUtils.getMd5Digest(mResId));
                                    AttachmentManager.SaveBitmapThumbnail(mContext, mAttachment.localPath, thumbnailPath);
                                }
                            }

                            @Override
                            public void onCanceled() {
                                tempFile.delete();
                                if (mCallback != null) {
                                    mCallback.onCanceled();
                                }
                            }
                        }, true, false);
            } else if (mCallback != null) {
                // An empty target URL, from missing info or from the type 3 status 3 case, is
                // reported as failure.
                mCallback.onFailed();
            }
        } catch (IOException | JSONException e) {
            MyLog.e(e);
            if (mCallback != null) {
                mCallback.onFailed();
            }
        }
    }

    @Override
    public void process() {
        if (mIsNew) {
            processNew();
        } else {
            processOld();
        }
        if (executed) {
            AttachmentManager.removeDownloadingResource(mContext, mResId);
        }
    }
}
