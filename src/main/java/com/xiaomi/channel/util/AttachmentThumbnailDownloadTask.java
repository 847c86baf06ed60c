/*
 * Downloads an attachment's thumbnail to a local path. It runs either as an AsyncTask or on the
 * caller's thread through downloadSync. The constructor registers the attachment id with
 * AttachmentManager as downloading, and onPostExecute removes it before reporting to the optional
 * progress callback. Data always lands first in a ".temp" file beside the target and is renamed
 * only after a successful download, so the target path never receives a partial file. Attachments
 * with a realLink are fetched straight from that link, while the others first ask the server for
 * remote info by resourceId.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.AttachmentUpdater;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

public class AttachmentThumbnailDownloadTask extends AsyncTask<String, Void, String> {
    private static final String TAG = AttachmentThumbnailDownloadTask.class.getName();
    public static final int THUMBNAIL_SIZE_150 = 150;
    public static final int THUMBNAIL_SIZE_320 = 320;

    private final Context mContext;
    private final Attachment mAtt;
    private final AttachmentUpdater mAttachmentUpdater;
    private final String mThumbPath;
    private final Utils.OnDownloadProgress mProgress;
    private final boolean mIsNew;
    /**
     * Zero means no size is requested. A positive value adds a square thumbnail query to a
     * realLink download, so it must be set before the task runs.
     */
    private int specifiedSize = 0;
    private Utils.IS_USE_FALLBACK isUseFallback;

    public AttachmentThumbnailDownloadTask(Context context, Attachment att,
            AttachmentUpdater attachmentUpdater, String localPath, Utils.OnDownloadProgress progress) {
        AttachmentManager.addDownloadingInfo(att.attId);
        mContext = context;
        mAtt = att;
        mAttachmentUpdater = attachmentUpdater;
        mThumbPath = localPath;
        mProgress = progress;
        // Chooses the branch in doInBackground: a non-empty realLink downloads directly, anything
        // else goes through the remote-info lookup.
        mIsNew = !TextUtils.isEmpty(mAtt.realLink);
        if (att.isUseReDir) {
            isUseFallback = Utils.IS_USE_FALLBACK.USE_FALLBACK;
        } else {
            isUseFallback = Utils.IS_USE_FALLBACK.NOT_USE_FALLBACK;
        }
    }

    public int getSpecifiedSize() {
        return specifiedSize;
    }

    public void setSpecifiedSize(int specifiedSize) {
        this.specifiedSize = specifiedSize;
    }

    /**
     * Runs both halves on the calling thread, so the caller blocks for the whole download. The
     * downloading entry is still cleared and the callback still fires.
     */
    public void downloadSync() {
        String result = doInBackground();
        onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... arg0) {
        boolean success = false;
        File file = new File(mThumbPath + ".temp");
        if (mIsNew) {
            StringBuilder thumberUrl = new StringBuilder();
            thumberUrl.append(mAtt.realLink);
            if (specifiedSize > 0 && mAtt.realLink.indexOf("?thumb") == -1) {
                thumberUrl.append("?thumb=" + String.valueOf(specifiedSize) + "x"
                        + String.valueOf(specifiedSize) + "&scale=auto");
            }
            success = Utils.downloadMediaFile(mContext, "", thumberUrl.toString(), file,
                    null, false, false, isUseFallback);
        } else {
            boolean useRaw = false;
            try {
                AttachmentUtils.AttachmentRemoteInfo info = AttachmentUtils.getRemoteAttachmentInfo(mContext,
                        mAtt.resourceId);
                if (info == null) {
                    success = false;
                } else if (2 == info.status) {
                    if (!TextUtils.isEmpty(info.thumbnailUrl)) {
                        success = Utils.downloadRedirectedFile(mContext, "", info.thumbnailUrl,
                                file, null, false, false);
                    }
                } else if (4 == info.status) {
                    if (!TextUtils.isEmpty(info.remoteUrl)) {
                        success = Utils.downloadRedirectedFile(mContext, "", info.remoteUrl,
                                file, null, false, false);
                        useRaw = true;
                    }
                }
            } catch (MalformedURLException e) {
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            if (success) {
                success = file.renameTo(new File(mThumbPath));
            }
            if (success) {
                // When the full file was fetched, the attachment's localPath is pointed at the
                // downloaded file and persisted through the updater.
                if (useRaw) {
                    // FIXME which one should have priority?
                    mAtt.localPath = mThumbPath;
                    mAttachmentUpdater.updateDataBase();
                }
                return mThumbPath;
            } else {
                file.delete();
                return null;
            }
        }
        // Only the realLink branch reaches this point, since the remote-info branch returns on
        // both outcomes.
        if (success) {
            success = file.renameTo(new File(mThumbPath));
        }
        if (success) {
            return mThumbPath;
        } else {
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The downloading entry is removed before the callback runs. A null or empty result
        // reports failure, and anything else reports completion with the path.
        AttachmentManager.removeDownloadingInfo(mAtt.attId);
        if (mProgress != null) {
            if (TextUtils.isEmpty(result)) {
                mProgress.onFailed();
            } else {
                mProgress.onCompleted(result);
            }
        }
    }

    /**
     * Builds the same sized URL as the realLink download without fetching anything. An empty link
     * gives an empty string, and a non-positive size returns the link unchanged.
     */
    public static String getSpecifiedSizeAttachmentThumbnailUrl(String reallink, int specifiedSize) {
        StringBuilder thumberUrl = new StringBuilder();
        if (!TextUtils.isEmpty(reallink)) {
            thumberUrl.append(reallink);
            if (specifiedSize > 0 && reallink.indexOf("?thumb") == -1) {
                thumberUrl.append("?thumb=" + String.valueOf(specifiedSize) + "x"
                        + String.valueOf(specifiedSize) + "&scale=auto");
            }
        }
        return thumberUrl.toString();
    }
}
