package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.data.BaseMessage;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.FileOpenUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.ComposeFileImage;
import com.xiaomi.channel.image.ImgUtils;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.ui.muc.EmojiLoader;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.video.VideoPlayView;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipSDKkit;

import java.io.File;

/**
 * Base for message list rows (chat: MessageListItem, group chat: MucMsgListItem): the row's views,
 * the bubble area whose content is swapped per message kind, and the bind calls the compose
 * screens make on any row.
 */
public abstract class BaseMessageListItem extends LinearLayout
{
  // Views of the row, looked up by the subclasses (onFinishInflate and the bind methods).
  protected TextView mTimeStamp;
  protected LinearLayout mMessageContent;
  protected View mLeftPadding;
  protected ImageView mSenderAvatar;
  protected ImageView mSenderRoleIv;
  protected ImageView mMyAvatar;
  protected TextView mSenderNameTextView;
  protected CheckBox mDeleteCheckBox;
  protected TextView mReceiveAudioLenDescTextView;
  protected View mReceivedAudioLoadingView;
  protected View mSendAudioLoadingView;
  protected TextView mSendAudioTimeTextView;
  /** The bubble's container; its content comes from {@link #addViewToBubble(long, int, int)}. */
  protected ViewGroup mBubbleArea;
  protected ImageView mMsgStatusImageView;
  protected View mMsgStatusSimFailView;
  protected View mResendMsgBtn;
  protected View mAntispamMsgBtn;
  /** The text view of the bubble layout bound last. */
  protected TextView mBodyTextView;

  protected BaseMsgListAdapter mListAdapter;
  protected LayoutInflater mInflater;
  protected Handler mHandler;
  protected View.OnClickListener mResendClickListener;
  /** Run after a resend to refresh the row; none is set by default. */
  protected Runnable mRefreshAction;
  protected boolean mInBatchDeleteMode;
  protected boolean mIsMyAvatarDrawed;
  protected boolean mIsSendAvatarDrawed;

  /** Tag of the bubble content: which message and bubble kind it was inflated for. */
  private long mBubbleMsgId = Long.MIN_VALUE;
  private int mBubbleViewType = Integer.MIN_VALUE;

  public BaseMessageListItem(Context context)
  {
    super(context);
  }

  public BaseMessageListItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /** Set by the adapter; subclasses that need the activity keep it. */
  public void setActivity(Activity activity)
  {
  }

  /**
   * Puts the bubble layout for a message into the bubble area. When the area already holds the
   * layout of the same kind for the same message (a row rebound to its own message), it is kept
   * and true is returned, so the caller may skip binding it again; otherwise the area is emptied,
   * the layout inflated into it, and false returned.
   */
  protected boolean addViewToBubble(long msgId, int viewType, int layoutResId)
  {
    if (mBubbleArea == null) {
      return false;
    }
    if (msgId == mBubbleMsgId && viewType == mBubbleViewType && mBubbleArea.getChildCount() > 0) {
      return true;
    }
    mBubbleArea.removeAllViews();
    LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(getContext());
    inflater.inflate(layoutResId, mBubbleArea, true);
    // Taps and long presses go to the row and its children, not the container.
    mBubbleArea.setFocusable(false);
    mBubbleMsgId = msgId;
    mBubbleViewType = viewType;
    return false;
  }

  // What the compose screens call on any row (BaseComposeActivity refreshes burn, picture, video
  // and offline-file rows through these), implemented by MessageListItem and MucMsgListItem.

  /** The message the row shows; null before one is bound. */
  public abstract BaseMessage getMessageItem();

  /** The MessageType of the row's message. */
  public abstract int getMessageType();

  public abstract void bindBurnMessage(BaseMessage message);

  public abstract void bindPictureMessage(BaseMessage message);

  public abstract void bindVideoMessage(BaseMessage message);

  public abstract void bindOfflineFileMessage(BaseMessage message);

  public abstract void bindAudioMessage(BaseMessage message);

  // Bubble binders shared by MessageListItem and MucMsgListItem (their bind switches and
  // forwardOnItemClick call these), after the chat row of ui/chatdetail/MessageListItem.

  /** Image loader of the bubbles when the row is not on a compose screen, made on first use. */
  private ImageWorker mBubbleImageWorker;
  /** Time of the last tap on an animated emoji; a second tap within 500 ms opens it large. */
  private long mLastAnimeClickTime;

  /** The compose screen's image loader, or the row's own one when the row sits elsewhere. */
  private ImageWorker getBubbleImageWorker() {
    Context context = getContext();
    if (mListAdapter != null && mListAdapter.mActivity instanceof BaseComposeActivity) {
      context = mListAdapter.mActivity;
    }
    if (context instanceof BaseComposeActivity && ((BaseComposeActivity) context).mImageWorker != null) {
      return ((BaseComposeActivity) context).mImageWorker;
    }
    if (mBubbleImageWorker == null) {
      mBubbleImageWorker = new ImageWorker(context);
      mBubbleImageWorker.setImageCache(ImageCacheManager.get(context, "common_image_cache_2"));
    }
    return mBubbleImageWorker;
  }

  /**
   * Binds a received picture: the view is sized from the attachment's width and height (the
   * default size when unknown), backed by the bubble background, and the picture loaded from the
   * server, the thumbnail first for files over 20 KB unless the original is already cached.
   */
  protected void bindReceivedPictureMessage(BaseMessage message, final Attachment att, int imgBgResId,
      int loadingImgBgResId) {
    if (att == null) {
      MyLog.w("bindReceivedPictureMessage att is null!");
      return;
    }
    int pictureDefaultWidth = ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_DEFAULT_WIDTH);
    int pictureDefaultHeight = ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_DEFAULT_HEIGHT);

    final ImageView receivedImageView = (ImageView) findViewById(R.id.received_image);
    final ImageView gifPlayBtn = (ImageView) findViewById(R.id.gif_play_btn);
    if (receivedImageView == null) {
      return;
    }
    ViewGroup.LayoutParams params = receivedImageView.getLayoutParams();
    if (gifPlayBtn != null) {
      gifPlayBtn.setVisibility(View.GONE);
    }
    receivedImageView.setBackgroundResource(imgBgResId);

    if (SDCardUtils.isSDCardBusy() || TextUtils.isEmpty(att.resourceId) || TextUtils.isEmpty(att.url)) {
      if (att.width > 0 && att.height > 0) {
        ImgUtils.setImageViewParam(params, att.width, att.height, 1);
      }
      receivedImageView.setImageBitmap(null);
    } else {
      boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
      // 20 * 1024 and 150 * 1024 bytes.
      boolean isAutoDownload = att.fileSize <= 20 * 1024;
      boolean isOriginLarge = att.fileSize > 150 * 1024;

      File originFile = new HttpImage(att.url).getCacheFileFromFrescoDiskCache();
      int thumbLevel = isAutoDownload ? ComposeHttpImage.THUMB_LEVEL.ORINGINAL : ComposeHttpImage.THUMB_LEVEL.SMALL;
      if (!isAutoDownload && !isGif && originFile != null && originFile.exists()) {
        thumbLevel = ComposeHttpImage.THUMB_LEVEL.ORINGINAL;
      }
      ComposeHttpImage httpImg = new ComposeHttpImage(att, message.getMsgId(), thumbLevel);
      httpImg.isLarge = isOriginLarge;
      if (thumbLevel == ComposeHttpImage.THUMB_LEVEL.SMALL) {
        httpImg.scale = 2;
      }
      receivedImageView.setTag(att.resourceId);

      int viewWidth = pictureDefaultWidth;
      int viewHeight = pictureDefaultHeight;
      // 如果消息自带了图片尺寸，则直接使用
      boolean needUpdateAtt = true;
      if (att.width > 0 && att.height > 0) {
        needUpdateAtt = false;
        ImgUtils.setImageViewParam(params, att.width, att.height, 1);
        viewWidth = params.width;
        viewHeight = params.height;
      } else {
        params.width = viewWidth;
        params.height = viewHeight;
      }
      receivedImageView.setLayoutParams(params);
      if (isGif && gifPlayBtn != null) {
        gifPlayBtn.setVisibility(View.VISIBLE);
      }
      httpImg.width = viewWidth;
      httpImg.height = viewHeight;
      httpImg.setNeedResetParam(needUpdateAtt);
      httpImg.loadingDrawable = getResources().getDrawable(loadingImgBgResId);
      getBubbleImageWorker().loadImage(httpImg, receivedImageView);
    }
  }

  /**
   * Binds a sent picture: the local file while it exists (not for a GIF), else the picture on the
   * server (the attachment's thumbnail or the link in the message body), with the upload progress
   * over it while the picture is being sent.
   */
  protected void bindSendPictureMssage(BaseMessage message, final Attachment att, boolean isWeiboRobot,
      String body) {
    if (mBubbleArea == null || !(mBubbleArea.getChildAt(0) instanceof ViewGroup)) {
      return;
    }
    ViewGroup pictureView = (ViewGroup) mBubbleArea.getChildAt(0);
    pictureView.setVisibility(View.VISIBLE);
    final ImageView imageView = (ImageView) pictureView.findViewById(R.id.sent_image);
    ImageView gifPlayImg = (ImageView) pictureView.findViewById(R.id.sent_gif_play_btn);
    TextView progressTipText = (TextView) pictureView.findViewById(R.id.sent_image_progress);
    if (imageView == null) {
      return;
    }
    if (gifPlayImg != null) {
      gifPlayImg.setVisibility(View.GONE);
    }

    if (att != null) {
      try {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
        String filePath = att.localPath;
        float multiple = 0f;
        if (att.width > 0 && att.height > 0) {
          multiple = (att.height * 1f) / att.width;
        }
        int defaultWidth = ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_DEFAULT_WIDTH);
        int defaultHeight = ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_DEFAULT_HEIGHT);
        if (multiple > 0f) {
          ImgUtils.setImageViewParam(params, att.width, att.height, 1f);
          defaultWidth = params.width;
          defaultHeight = params.height;
        } else {
          params.width = defaultWidth;
          params.height = defaultHeight;
        }
        imageView.setLayoutParams(params);

        BaseImage image;
        // 没有url，或本地文件存在且不是GIF时，显示本地图片；否则从网络加载
        if (TextUtils.isEmpty(att.url)
            || !TextUtils.isEmpty(filePath) && new File(filePath).exists() && !isGif) {
          ComposeFileImage compose = new ComposeFileImage(filePath, defaultWidth, defaultHeight,
              MessageItem.getImageUrlFromPlainTextBody(body, att.thumbnailUrl));
          // Unknown size: the loaded picture gives it, and it is saved to the attachment.
          compose.needResetParams = multiple == 0f;
          compose.mAttachment = att;
          compose.mMessageId = message.getMsgId();
          image = compose;
        } else {
          ComposeHttpImage compose = new ComposeHttpImage(att, message.getMsgId(), true);
          compose.width = defaultWidth;
          compose.height = defaultHeight;
          compose.scale = 2f;
          compose.setNeedResetParam(multiple == 0f);
          image = compose;
        }
        image.loadingDrawable = getResources().getDrawable(R.drawable.dialogue_popo_white_wu_bg_loading);
        getBubbleImageWorker().loadImage(image, imageView);

        if (isGif && gifPlayImg != null) {
          gifPlayImg.setVisibility(View.VISIBLE);
        }
      } catch (OutOfMemoryError e) {
        MyLog.e(e);
      }
    } else {
      imageView.setImageBitmap(null);
    }

    if (progressTipText != null) {
      progressTipText.setVisibility(View.GONE);
      imageView.setImageState(new int[] {}, true);
      if (att != null && AttachmentManagerUtils.isResourceUploading(att.attId)) {
        progressTipText.setVisibility(View.VISIBLE);
        imageView.setImageState(new int[] { android.R.attr.state_pressed }, true);
        long currentCount = AttachmentManagerUtils.getResourceUploadingProgress(att.attId);
        if (att.fileSize == 0) {
          progressTipText.setText("100%");
        } else {
          int currentProgress = (int) Math.min(100, (100 * currentCount) / att.fileSize);
          progressTipText.setText(currentProgress + "%");
        }
      }
    }
  }

  /**
   * Binds a video: its thumbnail (from the local video, else the server's thumbnail) in a 4:3
   * portrait frame, with the duration and size of the video; nothing is loaded while the SD card
   * is busy.
   */
  protected void bindVideoMessage(BaseMessage message, Attachment att, int imgBgResId, int loadingImgBgResId) {
    if (att == null) {
      return;
    }
    ImageView thumbImageView = (ImageView) findViewById(R.id.video_thumb_imageview);
    View playBtn = findViewById(R.id.gif_play_btn);
    View container = findViewById(R.id.video_bubble_container);
    TextView durationTextView = (TextView) findViewById(R.id.video_duration);
    TextView sizeTextView = (TextView) findViewById(R.id.video_size);
    if (thumbImageView == null) {
      return;
    }
    if (playBtn != null) {
      playBtn.setVisibility(View.VISIBLE);
    }
    if (container != null) {
      container.setBackgroundResource(imgBgResId);
    }
    ViewGroup.LayoutParams params = thumbImageView.getLayoutParams();
    int videoThumbSize = getResources().getDimensionPixelSize(R.dimen.video_thumb_height);
    params.height = (int) (videoThumbSize * 640.0f / 480.0f);
    params.width = videoThumbSize;
    thumbImageView.setLayoutParams(params);

    if (!SDCardUtils.isSDCardBusy()) {
      if (durationTextView != null) {
        durationTextView.setText(att.duration > 0 ? VideoPlayView.getdisplayTime(att.duration) : "");
      }
      if (sizeTextView != null) {
        sizeTextView.setText(att.fileSize > 0 ? Formatter.formatFileSize(getContext(), att.fileSize) : "");
      }
      VideoThumbnailImage videoThumbnailImage = new VideoThumbnailImage(null, att.localPath, att.thumbnailUrl);
      videoThumbnailImage.width = params.width;
      videoThumbnailImage.height = params.height;
      videoThumbnailImage.loadingDrawable = getResources().getDrawable(loadingImgBgResId);
      getBubbleImageWorker().loadImage(videoThumbnailImage, thumbImageView);
    } else {
      // SD card busy: show no thumbnail
      thumbImageView.setImageDrawable(null);
    }
  }

  /** Binds an animated emoji message. */
  protected void bindAnimemojiMessage(BaseMessage message) {
    bindAnimemojiMessage(message, false);
  }

  /**
   * Shows the message's animated emoji in the bubble, from the app's resources, its file, or its
   * package downloaded first (the bubble is bound again when the download ends). A tap (isClicked)
   * that follows another within 500 ms opens the emoji large.
   */
  protected void bindAnimemojiMessage(final BaseMessage message, final boolean isClicked) {
    final Animemoji animemoji = getAnimemoji(message);
    if (isClicked) {
      long cur = System.currentTimeMillis();
      if ((cur - mLastAnimeClickTime < 500) && animemoji != null) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ComposeLargeTextActivity.class);
        intent.putExtra(ComposeLargeTextActivity.EXTRA_ANIME, animemoji);
        getContext().startActivity(intent);
      }
      mLastAnimeClickTime = cur;
      return;
    }
    if (mBubbleArea == null) {
      return;
    }
    int size = (int) getResources().getDimension(R.dimen.message_animemoji_size);
    ImageView gv;
    if (mBubbleMsgId == message.getMsgId() && mBubbleViewType == message.getMessageType()
        && mBubbleArea.getChildAt(0) instanceof ImageView) {
      gv = (ImageView) mBubbleArea.getChildAt(0);
    } else {
      mBubbleArea.removeAllViews();
      gv = new ImageView(getContext());
      gv.setScaleType(ImageView.ScaleType.CENTER_CROP);
      mBubbleArea.addView(gv, new ViewGroup.LayoutParams(size, size));
      mBubbleMsgId = message.getMsgId();
      mBubbleViewType = message.getMessageType();
    }
    // Invalid emoji data is logged and the bubble is left as it is.
    if (!animemoji.isValid()) {
      MyLog.e("表情消息无效");
      return;
    }
    BaseImage image = null;
    if (animemoji.isResAnimemoji()) {
      image = new ResourceImage(animemoji.getResId());
    } else if (animemoji.isFileExists()) {
      if (!TextUtils.isEmpty(animemoji.getFilePath())) {
        image = new ComposeFileImage(animemoji.getFilePath());
      }
    } else if (!TextUtils.isEmpty(animemoji.getUrl())) {
      HttpImage hi = new HttpImage(animemoji.getUrl());
      hi.isOutLink = true;
      image = hi;
    } else {
      gv.setImageDrawable(getResources().getDrawable(R.drawable.animemoji_default_image));
      if (!AnimemojiManager.isSmileyPackageDownloading(getContext(), animemoji.getPid())
          && AnimemojiManager.checkSDCard() == AnimemojiManager.SDCardState.AVAILABLE) {
        final long msgId = message.getMsgId();
        EmojiLoader loader = new EmojiLoader(getContext(), new EmojiLoader.EmojiLoaderHandler() {
          @Override
          public void onPostExecute(Boolean result) {
            // The row may show another message by now; only the original one is bound again.
            if (result != null && result && mBubbleMsgId == msgId) {
              bindAnimemojiMessage(message, false);
            }
          }
        });
        loader.execute(String.valueOf(animemoji.getPid()));
      }
      return;
    }
    if (image != null) {
      image.width = size;
      image.height = size;
      image.isAutoPlayGif = true;
      image.loadingDrawable = getResources().getDrawable(R.drawable.animemoji_default_image);
      getBubbleImageWorker().loadImage(image, gv);
    }
  }

  /** The animated emoji the message's body names; one made from the body when none is known. */
  private Animemoji getAnimemoji(BaseMessage message) {
    Animemoji animemoji = AnimemojiManager.getAnimemojiInfo(getContext(), message.getBody());
    if (animemoji == null) {
      animemoji = new Animemoji(message.getBody());
    }
    return animemoji;
  }

  /**
   * Binds a single-article subscription message: a short one (type 44) in the single layout put
   * into the bubble here, a forwarded one (type 45) in the layout the caller put there; the first
   * article's title, picture and summary are shown by SingleSubscribeView.
   */
  protected void bindSingleSubcribeMessage(BaseMessage message) {
    SubscribeExtensionData sbe = getSubscribeExtensionData(message);
    boolean isForward = message.getMessageType() == 45;
    if (!isForward) {
      mBubbleArea.setPadding(DisplayUtils.dip2px(13.33f), 0, DisplayUtils.dip2px(13.33f), 0);
      addViewToBubble(message.getMsgId(), -1, R.layout.bubble_area_subscribe_single);
    }
    if (sbe == null || sbe.getSubscribeEntryList().size() == 0) {
      return;
    }
    Context context = getContext();
    if (mListAdapter != null && mListAdapter.mActivity != null) {
      context = mListAdapter.mActivity;
    }
    SingleSubscribeView.bind(mBubbleArea, sbe, isForward, getBubbleImageWorker(), context);
  }

  /** The subscription data of a chat or group message; null for other messages. */
  private static SubscribeExtensionData getSubscribeExtensionData(BaseMessage message) {
    Object extData = null;
    if (message instanceof MessageItem) {
      extData = ((MessageItem) message).mExtData;
    } else if (message instanceof MucMessage) {
      extData = ((MucMessage) message).getExtensionData();
    }
    return extData instanceof SubscribeExtensionData ? (SubscribeExtensionData) extData : null;
  }

  /**
   * A tap on an offline file. Received: a complete local copy is opened, a stopped download is
   * started again, a running one paused. Sent: a running upload is paused, a stopped one sent again
   * through the compose screen; a file already uploaded is opened or downloaded like a received one.
   * The row is bound again to show the new state.
   */
  protected void onClickFileMessage(Attachment att, boolean isInbound, long msgId, BaseMessage message) {
    if (att == null) {
      return;
    }
    boolean isComplete = !TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()
        && new File(att.localPath).length() >= att.fileSize;
    if (isInbound) {
      if (isComplete) {
        FileOpenUtils.openFile(att.localPath);
      } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)
          && Ks3FileDownloader.sDownloadingMap.get(att.attId) >= 0) {
        Ks3FileUploader.pauseDownloading(msgId, att.attId);
      } else {
        downKs3File(att, msgId, getContext());
      }
    } else {
      if (Ks3FileUploader.isFileUploading(att.attId)) {
        if (Ks3FileUploader.sKs3ClientMap.containsKey(msgId)) {
          Ks3FileUploader.pauseUploading(msgId, att.attId);
        } else if (!Ks3FileUploader.sCouldPauseMap.containsKey(msgId)) {
          resendFileMessage(message);
        }
        bindOfflineFileMessage(message);
      } else if (!TextUtils.isEmpty(att.resourceId)) {
        if (isComplete && !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
          FileOpenUtils.openFile(att.localPath);
        } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)
            && Ks3FileDownloader.sDownloadingMap.get(att.attId) >= 0) {
          Ks3FileUploader.pauseDownloading(msgId, att.attId);
        } else {
          downKs3File(att, msgId, getContext());
        }
      }
    }
  }

  /** Sends a file message again through its compose screen (which asks first off Wi-Fi). */
  private void resendFileMessage(BaseMessage message) {
    Context context = mListAdapter != null && mListAdapter.mActivity != null ? mListAdapter.mActivity : getContext();
    if (message instanceof MessageItem && context instanceof ComposeMessageActivity) {
      ((ComposeMessageActivity) context).resendMessage((MessageItem) message);
    } else if (message instanceof MucMessage) {
      MucComposeMessageActivity.resendMessage((MucMessage) message, context);
    }
  }

  /**
   * Downloads an offline file; off Wi-Fi, a file of 1 MB or more asks first. An expired file
   * (fileStatus 1) is left alone.
   */
  private static void downKs3File(final Attachment att, final long msgId, final Context activity) {
    if (att.fileStatus == Attachment.FILE_HAS_EXPIRED) {
      return;
    }
    Ks3FileUploader.sCouldPauseMap.put(msgId, 1);
    int netType = VoipSDKkit.getAPNType(GlobalData.app());
    // An APN type of -1 means there is no network.
    if (netType == -1) {
      ToastUtils.showToast(activity, R.string.network_unavailable);
      Ks3FileUploader.sCouldPauseMap.remove(msgId);
      return;
    }
    // APN type 1 is wifi
    boolean isWifi = (netType == 1);
    if (!isWifi && att.fileSize >= 1024 * 1024) {
      GlobalData.getGlobalUIHandler().post(new Runnable() {
        @Override
        public void run() {
          MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
          builder.setMessage(R.string.download_wifi_alert);
          builder.setPositiveButton(R.string.ok_dl_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              new Ks3FileDownloader(att, msgId).doStartDownload();
            }
          });
          builder.setNegativeButton(R.string.cancel_dl_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Ks3FileUploader.sCouldPauseMap.remove(msgId);
            }
          });
          builder.show();
        }
      });
    } else {
      new Ks3FileDownloader(att, msgId).doStartDownload();
    }
  }
}
