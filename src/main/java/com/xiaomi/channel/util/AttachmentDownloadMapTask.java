/*
 * Downloads a static map image for a location attachment into external storage and records its
 * path on the attachment and the message. The constructor parses the location and marks the
 * attachment as downloading. doInBackground fetches the image and returns a path, "" or null.
 * onPostExecute clears the downloading mark, retries once on failure, and then reports to the
 * progress callback.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.channel.common.location.AddressShareUtil;
import com.xiaomi.channel.common.network.DownloadCallback;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;

public class AttachmentDownloadMapTask extends AsyncTask<String, Void, String>{
    private final Context mContext;
    private final Attachment mAtt;
    private final long mMsgId;
    private final Utils.OnDownloadProgress mProgress;
    /**
     * When true, a failure starts one replacement task with this flag false, so there are at most
     * two attempts.
     */
    private final boolean mTryAgain;
    
    public AttachmentDownloadMapTask(Context context, Attachment att, long msgId, Utils.OnDownloadProgress progress) {
        this(context, att, msgId, progress, true);
        
    }
    
    /**
     * For a group message's location (ui/muc/MucMsgListItem): its attachment row stands on its own, so the
     * map's path is stored by the attachment id alone, and the callback is told by that id.
     */
    public AttachmentDownloadMapTask(Context context, Attachment att, DownloadCallback callback) {
        this(context, att, 0, callback.toDownloadProgress(att.attId));
    }

    public AttachmentDownloadMapTask(Context context, Attachment att, long msgId, Utils.OnDownloadProgress progress, boolean tryAgain) {
        mContext = context;
        mAtt = att;
        mMsgId = msgId;
        mProgress = progress;
        mTryAgain = tryAgain;
        // Parsed before doInBackground reads latitude, longitude and getLocationBy.
        mAtt.parseLocation();
        // Paired with removeDownloadingInfo in onPostExecute; a retry task adds the mark again.
        AttachmentManager.addDownloadingInfo(att.attId);
    }
    
    @Override
    protected String doInBackground(String... params) {
        if (!SDCardUtils.isSDCardBusy()) {
        	AddressShareUtil.makeDir("/miliao/maps/");
            String url = getStaticMapUrl(mAtt);
            // Coordinates are scaled by 1E6 and truncated, so latitude 12.5 becomes 12500000; the
            // timestamp gives repeat downloads of one spot different files.
            String lat = (int)(mAtt.getLatitude() * 1E6) + "";
            String lon = (int)(mAtt.getLongitude() * 1E6) + "";
            String fileName = lat + "_" + lon + "_" +
            System.currentTimeMillis() + ".jpg";
            String pathStr = Environment.getExternalStorageDirectory() + "/miliao/maps/";
            AttachmentManager.hideFromMediaScanner(new File(pathStr));
            try {
                File fnew = new File(pathStr, fileName);
                if (Utils.downloadFile(mContext, null, url, fnew, null, false, null, false)) {
                    // A file under 200 bytes is discarded and "" is returned, which onPostExecute
                    // treats as a failure just like null.
                    if (fnew.length() < 200) {
                        fnew.delete();
                        return "";
                    }
                    mAtt.localPath = fnew.getAbsolutePath();
                    WifiMessage.Att.updateMessageAttachment(mMsgId, mAtt, mContext);
                    return fnew.getAbsolutePath();
                } else {
                    fnew.delete();
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        // Reached when the SD card is busy, the download fails or an exception is thrown.
        return null;
    }
    
    @Override
    protected void onPostExecute(String result) {
        AttachmentManager.removeDownloadingInfo(mAtt.attId);
        
        if (TextUtils.isEmpty(result)) {  // empty or null means download failed
            if (mTryAgain) {
                // The retry keeps the same callback and message id.
                new AttachmentDownloadMapTask(mContext, mAtt, mMsgId, mProgress, false).execute();
            } else {
                mProgress.onFailed();
            }
        } else {
            mProgress.onCompleted(result);
            if (mAtt != null) {
                mAtt.localPath = result;
            }
        }
    }
    
    public static String getStaticMapUrl(Attachment mAtt) {
        StringBuffer url = new StringBuffer();
        // A "b" source selects the Baidu static image service, which takes longitude before
        // latitude; any other value uses Google static maps with latitude first.
        if (mAtt.getLocationBy().equals("b")) {
            url.append("http://api.map.baidu.com/staticimage?zoom=15&width=315&height=150");
            url.append("&center=");
            url.append(mAtt.getLongitude());
            url.append(",");
            url.append(mAtt.getLatitude());
        } else {
            url.append("http://maps.google.com/maps/api/staticmap?zoom=14&size=315x150&maptype=roadmap&sensor=false&format=gif");
            url.append("&center=");
            url.append(mAtt.getLatitude());
            url.append(",");
            url.append(mAtt.getLongitude());
        }
        return url.toString();
    }

}
