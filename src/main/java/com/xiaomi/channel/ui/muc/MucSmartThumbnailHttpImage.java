/*
 * Image request that yields a group message's attachment thumbnail. processBitmap decodes a cached
 * or local file first; when nothing decodes and the network allows it, it marks the message
 * pending, downloads the thumbnail, decodes again and saves the result, then applies the optional
 * processor. The URL, and so the cache key, falls back from the attachment URL to the remote URL
 * to the message body. onImageLoaded hands the view and bitmap to the listener set through
 * setCompletedListener.
 */
package com.xiaomi.channel.ui.muc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.global.AppContext;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.request.ImageRequest;
import com.xiaomi.channel.common.image.util.BitmapUtils;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.AttachmentUpdater;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SmsAttachmentUpdater;
import com.xiaomi.channel.logic.AttachmentUrlBuilder;
import com.xiaomi.channel.base.network.NetworkState;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.sdk.text.CredentialCrypto;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

import java.io.File;

public class MucSmartThumbnailHttpImage
  extends ImageRequest
{
  private Attachment attachment;
  private MucMessage message;
  private MucSmartThumbnailHttpImage$CompletedListener completedListener;

  /**
   * message must be non-null; its attachment is read once here and may be null.
   */
  public MucSmartThumbnailHttpImage(String url, MucMessage message)
  {
    super(url);
    this.message = message;
    this.attachment = this.message.getAttachment();
  }

  /**
   * Tries the cache file named from the attachment URL, then the attachment's local path when that
   * file is missing. With positive requested sizes it reads the bounds and decodes with
   * BitmapUtils' sample size; otherwise it decodes the whole image. Null means no file or a failed
   * decode.
   */
  private Bitmap decodeAttachment(Attachment attachment)
  {
    if (attachment == null)
      return null;
    String path = AttachmentUrlBuilder.getLocalPath(CredentialCrypto.toFileName(attachment.url));
    File file = new File(path);
    if ((!file.exists()) && (!TextUtils.isEmpty(attachment.localPath))) {
      path = attachment.localPath;
      file = new File(attachment.localPath);
    }
    // type 17 is decoded at full size, without sampling
    boolean keepFullSize = StoragePaths.getFileType(attachment.mimeType) == 17;
    if (file.exists())
    {
      Bitmap bitmap;
      if ((this.reqWidth > 0) && (this.reqHeight > 0) && (!keepFullSize))
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills the image bounds in options, so the second decode can pick a sample
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, this.reqWidth, this.reqHeight);
        bitmap = BitmapFactory.decodeFile(path, options);
      }
      else
      {
        bitmap = BitmapFactory.decodeFile(path);
      }
      // An undecodable cache file is deleted so a later load fetches it again instead of failing each
      // time.
      if ((bitmap == null) && (!path.equals(attachment.localPath))) {
        new File(path).delete();
      }
      return bitmap;
    }
    return null;
  }

  /**
   * Empty string for a null message or attachment; otherwise the cache key of getMessageUrl's
   * choice.
   */
  public static String getThumbnailPath(MucMessage message)
  {
    if ((message == null) || (message.getAttachment() == null))
      return "";
    return toCacheKey(getMessageUrl(message));
  }

  /**
   * Downloads the thumbnail into path through AttachmentUrlBuilder; the caller decodes again to
   * learn whether a usable file arrived.
   */
  private boolean downloadAttachment(Attachment attachment, AttachmentUpdater updater, String path, int size)
  {
    AttachmentUrlBuilder.downloadThumbnail(AppContext.getContext(), 150, attachment, updater, path, null);
    return true;
  }

  /**
   * Falls back from the attachment URL to the remote URL to the message body. Example: empty url
   * and remoteUrl yield the body text.
   */
  public static String getMessageUrl(MucMessage mucMessage)
  {
    if ((mucMessage == null) || (mucMessage.getAttachment() == null))
      return "";
    Attachment attachment = mucMessage.getAttachment();
    if (!TextUtils.isEmpty(attachment.url))
      return attachment.url;
    if (TextUtils.isEmpty(attachment.remoteUrl))
      return mucMessage.getBody();
    return attachment.remoteUrl;
  }

  @Override
  public Bitmap processBitmap(ImageWorker worker)
  {
    // When offline or restricted, only an already cached or local file is decoded; nothing is downloaded.
    if (this.attachment == null)
      return null;
    try
    {
      Bitmap bitmap = null;
      if (this.attachment != null)
      {
        // Same file name as decodeAttachment's first lookup, so a saved thumbnail is found on the
        // next load.
        String thumbnailPath = AttachmentUrlBuilder.getLocalPath(CredentialCrypto.toFileName(this.attachment.url));
        bitmap = decodeAttachment(this.attachment);
        boolean connected;
        if (bitmap == null)
        {
          MyLog.info(" processBitmap - " + this.url);
          connected = NetworkUtils3.isNetworkConnected(AppContext.getContext());
          // A message id already pending skips the download, so repeat loads do not start another
          // one for it.
          if ((connected) && (!NetworkState.isOffline()) && (!NetworkState.isRestricted()) && (!MucComposeMessageActivity.containsPendingMsgId(this.message.getMsgId())) && (!NetworkState.isDownloadBlocked()))
          {
            MucComposeMessageActivity.addPendingMsgId(this.message.getMsgId());
            AttachmentUpdater updater = new SmsAttachmentUpdater(this.message.getMsgId(), this.attachment);
            if (downloadAttachment(this.attachment, updater, thumbnailPath, 150))
            {
              // The second decode reads whichever file now exists, and the result is written to
              // the cache path.
              bitmap = decodeAttachment(this.attachment);
              if ((bitmap != null) && (!TextUtils.isEmpty(thumbnailPath)) && (bitmap != null))
                CommonUtils.saveBitmap(bitmap, thumbnailPath);
            }
          }
        }
        // The processor runs on any non-null result, cached or downloaded.
        if ((bitmap != null) && (this.processor != null))
          bitmap = this.processor.process(bitmap, AppContext.getContext());
      }
      return bitmap;
    }
    catch (OutOfMemoryError e)
    {
      // Running out of memory while decoding is logged and yields null.
      MyLog.error(e);
    }
    return null;
  }

  @Override
  public String getUrl()
  {
    // Same fallback as getMessageUrl, but the attachment must be non-null here.
    if (TextUtils.isEmpty(this.attachment.url))
      return TextUtils.isEmpty(this.attachment.remoteUrl) ? this.message.getBody() : this.attachment.remoteUrl;
    return this.attachment.url;
  }

  @Override
  public void onImageLoaded(ImageView view, Bitmap bitmap)
  {
    if (this.completedListener != null)
      this.completedListener.onCompleted(view, bitmap);
  }

  public void setCompletedListener(MucSmartThumbnailHttpImage$CompletedListener listener)
  {
    this.completedListener = listener;
  }

  @Override
  public String getCacheKey()
  {
    // Requests sharing a URL share a cache entry.
    return toCacheKey(getUrl());
  }
}
