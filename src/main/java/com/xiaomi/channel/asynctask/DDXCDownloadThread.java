package com.xiaomi.channel.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * currently, only audio download supported.
 *
 */
public class DDXCDownloadThread extends Thread {
    
    private static final int TRY_THRESHOLD = 10;
    
    private static final int DOWNLOAD_INTERVAL = 6000;
    
    private final String mTmpId;

    private final Context mContext;
    
    private final String mDownloadURL;
    
    private final int mMessageType;
    
    private static Map<String,DDXCDownloadThread> threadsMaps =
            Collections.synchronizedMap(new HashMap<String, DDXCDownloadThread>());
    
    private Attachment mAttachment = null;
    private Object mAttLock = new Object();

    public DDXCDownloadThread(Context context, String messageType, String tmpID, String downloadURL) {
        Assert.assertTrue("audio".equals(messageType));
        mContext = context;
        mMessageType = 10;
        mTmpId = tmpID;
        mDownloadURL = downloadURL;
    }

    @Override
    public void run() {
        if (!AttachmentUtils.isResourceDownloading(mTmpId)) {
            threadsMaps.put(mTmpId, this);
            AttachmentUtils.addDownloadingResource(mContext, mTmpId, 0);
            File rootDir =
                    AttachmentUtils.makeDirsIfNeeded(mMessageType);
            // first temp file Resource ID is random. it should be saved with mTmpId
            String fileName = XMStringUtils.getMd5Digest(mTmpId) + ".tmp";
            File localFile = new File(rootDir, fileName);
            // try @TRY_THRESHOLD times to download the file
            for (int i = 0; i < TRY_THRESHOLD; i++) {
                long currentSize = localFile.length();
                Utils.DownloadResponse response = Utils.downloadFile(mContext, mTmpId,
                        mDownloadURL, "", localFile, null, false, true);
                if (response.responseCode == 404
                        || (response.responseCode == 200 && currentSize != 0)) {
                    // 404 or the file has been downloaded completely. need not to try again.
                    break;
                }
                // if we don't know the file size, we will wait for a DOWNLOAD_INTERVAL
                if (getFinalSize() <= 0) {
                    try {
                        synchronized (this) {
                            wait(DOWNLOAD_INTERVAL);
                        }
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                    continue;
                }
                
                if (localFile.length() < getFinalSize()) {
                    Utils.downloadFile(mContext, mTmpId, mDownloadURL, "", localFile, null, false, true);
                } else {
                    CommonUtils.DebugAssert(localFile.length() == getFinalSize());
                }
                // the url has expired or we have downloaded the file successfully
                break;
            }
            
            String rid;
            synchronized(mAttLock) {
                rid = mAttachment == null ? "" : mAttachment.resourceId;
            }
            // rename the temp file to save as resource id
            if (getFinalSize() != 0 && (localFile.length() == getFinalSize())
                    && !TextUtils.isEmpty(rid)) {
                File finalFile =
                        new File(rootDir, XMStringUtils.getMd5Digest(rid) + ".tmp");
                if (!localFile.renameTo(finalFile)) {
                    // when localFile is not exist, then it is already finalized!
                    localFile.delete();
                }

            } else {
                // remove temp file
                localFile.delete();
            }
            // one task for one key
            AttachmentUtils.removeDownloadingResource(mContext, mTmpId);
            threadsMaps.remove(mTmpId);
        }
    }

    /**
     * set the finished attachment and wake up the waiting download
     */
    public synchronized void interruptWait(Attachment attachment) {
        synchronized(mAttLock) {
            mAttachment = attachment;
        }
        notify();
    }
    
    /**
     * get final file size
     */
    public synchronized long getFinalSize() {
        return mAttachment == null ? 0 : mAttachment.fileSize;
    }
    
    /**
     * @param attachment
     * @return true if a download thread for the attachment's tmpId exists and was notified
     */
    public static boolean notifyFinished(Attachment attachment) {
        DDXCDownloadThread thread = threadsMaps.get(attachment.tmpId);
        if (thread == null) {
            return false;
        }
        
        thread.interruptWait(attachment);
        return true;
    }

    public static void join(String tmpId) {
        DDXCDownloadThread thread = threadsMaps.get(tmpId);
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }
    
}
