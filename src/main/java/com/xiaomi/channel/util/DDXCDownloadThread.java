/*
 * Downloads an audio attachment into a temp file named from the MD5 of its temp id, retrying up to
 * TRY_THRESHOLD times. Once the expected size is reached, it renames the file to the MD5 of the
 * final resource id. A static map keyed by temp id lets other code reach the running thread.
 * notifyFinished hands in the Attachment, which supplies the size and resourceId and wakes the
 * thread from its DOWNLOAD_INTERVAL wait, and join waits for the thread to end.
 * AttachmentManager's downloading registry stops a second run for the same temp id.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public class DDXCDownloadThread extends Thread {

  private static final int TRY_THRESHOLD = 10;

  private static final int DOWNLOAD_INTERVAL = 6 * 1000;
  
  /**
   * A synchronized map shared by download threads and callers.
   */
  private static Map<String, DDXCDownloadThread> threadsMaps =
      Collections.synchronizedMap(new HashMap<String, DDXCDownloadThread>());
  

  private Object mAttLock = new Object();
  
  private final int mMessageType;
  
  private final String mDownloadURL;

  private final String mTmpId;

  private final Context mContext;
  
  private Attachment mAttachment = null;

  public DDXCDownloadThread(Context context, String fileType, String tmpId,  String downloadURL) {
    Assert.assertTrue("audio".equals(fileType));
    mContext = context;
    mMessageType = 10;
    mTmpId = tmpId;
    mDownloadURL = downloadURL;
  }

  @Override
  public void run() {
    
    // Returns before registering in threadsMaps, so a duplicate run leaves the first one's entries
    // alone.
    if (AttachmentManager.isResourceDownloading(mTmpId)) {
      return;
    }
    
    threadsMaps.put(mTmpId, this);
    
    AttachmentManager.addDownloadingResource(mContext, mTmpId, 0);

    File dir = AttachmentUtils.makeDirsIfNeeded(mMessageType);
    String keyMd5 = XMStringUtils.getMd5Digest(mTmpId);
    File tmpFile = new File(dir, keyMd5 + ".tmp");

    Utils.DownloadResponse resp = null;
    // Breaks on a 404, or on a 200 when the file already had bytes before the call. While no
    // attachment size is known, it waits up to 6000 ms and retries. Once a size is known, it
    // downloads once more if the file is short and then stops; for example, with a size of 1000
    // and a 600-byte file, it makes one more downloadFile call.
    for (int nTry = 0; nTry < TRY_THRESHOLD; nTry++) {
      long before = tmpFile.length();
      resp = Utils.downloadFile(mContext, mTmpId, mDownloadURL, tmpFile, null, false, true);
      
      if (resp.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        // file not found, no need to retry 
        break;
      }
      if (resp.responseCode == HttpURLConnection.HTTP_OK && before != 0) {
        break;
      }
      if (getFinalSize() <= 0) {
        try {
           // wait needs this object's monitor, which is the same one interruptWait notifies.
           synchronized (this) {
              this.wait(DOWNLOAD_INTERVAL);
           }
        } catch (InterruptedException e) {
        }
        continue;
      }
      if (tmpFile.length() < getFinalSize()) {
        Utils.downloadFile(mContext, mTmpId, mDownloadURL, tmpFile, null, false, true);
      } else {
        CommonUtils.DebugAssert(tmpFile.length() == getFinalSize());
      }
      break;
    }
    
    String resourceId;
    // mAttachment is read under mAttLock because interruptWait can set it from another thread.
    synchronized(mAttLock) {
       resourceId = (mAttachment == null) ? "" : mAttachment.resourceId;
    }
    // The file is kept only when the size is nonzero, the length matches it and resourceId is
    // non-empty; otherwise the temp file is deleted, and a failed rename also deletes it.
    if (getFinalSize() != 0 && tmpFile.length() == getFinalSize() &&
        !TextUtils.isEmpty(resourceId)) {
      File destFile = new File(dir, XMStringUtils.getMd5Digest(resourceId) + ".tmp");
      if (!tmpFile.renameTo(destFile)) {
        tmpFile.delete();
      }
    } else {
      tmpFile.delete();
    }

    
    AttachmentManager.removeDownloadingResource(mContext, mTmpId);
    threadsMaps.remove(mTmpId);
  }

  /**
   * Runs synchronized so that notify holds the monitor the download thread waits on.
   */
  public synchronized void interruptWait(Attachment attachment) {
    synchronized (mAttLock) {
      mAttachment = attachment;
    }
    notify();
  }

  /**
   * Returns 0 until notifyFinished supplies an attachment.
   */
  public synchronized long getFinalSize() {
    return (mAttachment == null) ? 0 : mAttachment.datasize;
  }
  
  /**
   * Returns false when no thread is registered for the attachment's temp id, for example before
   * the run starts or after it ends.
   */
  public static boolean notifyFinished(Attachment attachment) {
      DDXCDownloadThread t =  threadsMaps.get(attachment.getTmpId());
      if(t == null) {
          return false;
      }
      t.interruptWait(attachment);
    return true;
  }
  
  /**
   * Does nothing when no thread is registered, and an interrupt during join is swallowed.
   */
  public static void join(String mTmpId) {
      DDXCDownloadThread t =  threadsMaps.get(mTmpId);
      if(t != null) {
          try {
            t.join();
        } catch (InterruptedException e) {
        }
      }
      
  }
  
  
}
