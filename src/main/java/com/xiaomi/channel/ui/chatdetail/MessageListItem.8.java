package com.xiaomi.channel.ui.chatdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.chat.ReSendHelper;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.common.data.MessageType;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.fileexplorer.ApkIconImage;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.utils.MucAlbumImgCacheManager;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.smileypick.AnimemojiManager;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import java.util.ArrayList;
import java.util.List;

public class MessageListItem extends LinearLayout {
    protected ComposeMessageAdapter mMessageListAdapter;
    protected View mSendAudioLoadingView;
    protected View mLeftPadding;
    protected ImageView mMsgStatusImageView;

    protected TextView mBodyTextView;
    Runnable mRefreshAction = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    /** Current item's data. */
    protected MessageItemData mItemData;
    protected Utils.OnDownloadProgress mProgressUpdater;
    protected View mResendMsgBtn;
    protected View mAntispamMsgBtn;

    /**
     * 绑定网络通话消息的显示内容.
     */
    private void bindVoipMessage() {
        // The body is expected as "callOut;accepted;ticks[;video]", split on ';'. The first three
        // fields must be present and ticks must parse as an int, or this throws; the fourth is
        // optional and defaults to a voice call.
        mBodyTextView = (TextView) this.findViewById(R.id.voip_text_view);
        String[] voipInfo = getItemData().getBody().split(";");
        Boolean isCallOut = Boolean.parseBoolean(voipInfo[0]);
        Boolean isAccept = Boolean.parseBoolean(voipInfo[1]);
        int timeTicks = Integer.parseInt(voipInfo[2]);
        boolean isVideoCall = false;
        // Only read the video flag when a fourth field exists, so three-field bodies still bind as
        // voice calls.
        if (voipInfo.length > 3) {
            isVideoCall = Boolean.parseBoolean(voipInfo[3]);
        }
        // Four cases from direction and acceptance: accepted calls show the duration; unanswered
        // outgoing calls show a no-answer text; unanswered incoming calls show a ring count.
        if (isCallOut) {
            if (isAccept) {
                // A negative tick count shows a fixed call-time string instead of a formatted
                // duration.
                mBodyTextView.setText(String.format("%s    %s", 
                        GlobalData.app().getString(isVideoCall ? R.string.video_callout : R.string.phone_callout),
                        timeTicks < 0 ? getResources().getString(R.string.voip_call_time)
                        : DateTimeUtils.getDisplayTimeByTimeTicks(timeTicks, GlobalData.app())));
            } else {
                mBodyTextView.setText(String.format("%s    %s", 
                        GlobalData.app().getString(isVideoCall ? R.string.video_callout : R.string.phone_callout),
                        GlobalData.app().getString(R.string.phone_callout_unanswer)));
            }
        } else {
            if (isAccept) {
                mBodyTextView.setText(String.format("%s    %s", 
                        GlobalData.app().getString(isVideoCall ? R.string.video_callin : R.string.phone_callin),
                        timeTicks < 0 ? getResources().getString(R.string.voip_call_time)
                        : DateTimeUtils.getDisplayTimeByTimeTicks(timeTicks, GlobalData.app())));
            } else {
                // The ring count is (max(ticks, 0) + 3) / 3 in integer math, e.g. ticks -5 or 0
                // give 1, ticks 7 gives 3, ticks 9 gives 4.
                mBodyTextView.setText(String.format("%s    %s", 
                        GlobalData.app().getString(isVideoCall ? R.string.video_callin_unanswer : R.string.phone_callin_unanswer),
                        GlobalData.app().getString(
                                R.string.phone_call_ring_number, ""
                                        + ((timeTicks < 0 ? 0 : timeTicks) + 3)
                                        / 3)));
            }
        }
        Drawable draw;
        // Font size settings 0 and 1 use the large bubble layout: a separate big icon plus padding
        // on the root view. Other sizes put the small icon inline as a left compound drawable and
        // pad only the text view.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ComposeMessageFragment.sMsgBubbleFontSize);
            int resId;
            if (isVideoCall) {
                resId = R.drawable.chat_voip_icon_video_big;
            } else {
                resId = R.drawable.chat_voip_icon_voice_big;
            }
            Drawable d = getResources().getDrawable(resId);
            ImageView bigIcon = (ImageView) this.findViewById(R.id.big_icon);
            bigIcon.setImageDrawable(d);
            bigIcon.setVisibility(View.VISIBLE);
            // Padding goes on the root here because the big icon sits outside the text view.
            setPaddingByInbound(getItemData().isInbound(), R.id.root);
        } else {
            int resId;
            if (isVideoCall) {
                resId = R.drawable.chat_voip_icon_video;
            } else {
                resId = R.drawable.chat_voip_icon_voice;
            }
            draw = getResources().getDrawable(resId);
            mBodyTextView.setCompoundDrawablesWithIntrinsicBounds(draw, null,
                    null, null);
            setPaddingByInbound(getItemData().isInbound(), R.id.voip_text_view);
        }
    }

    /**
     * 加载Animemoji.
     */
    private Animemoji getAnimemoji() {
        String smsId = String.valueOf(getItemData().getMsgId());
        // Animemoji lookups are cached per message id, so a rebinding row does not parse the body
        // again.
        Animemoji animemoji = getAdapter().getMessageListItemCacheCache().getAnimemojiById(smsId);
        if (animemoji == null) {
            animemoji = AnimemojiManager.getAnimemojiInfo(getContext(), getItemData().getBody());
            // When the manager does not recognise the body, a placeholder built from the body is
            // cached anyway. The cache therefore always holds a non-null entry and the lookup is
            // not retried on every bind.
            if (animemoji == null) {
                animemoji = new Animemoji(getItemData().getBody());
            }
            getAdapter().getMessageListItemCacheCache().putAnimemojiToCache(smsId, animemoji);
        }
        return animemoji;
    }

    /**
     * 获取下载进度通知对象.
     */
    private void initProgressUpdater() {
        // The listener is created once per item view and reused across downloads.
        if (mProgressUpdater == null) {
            mProgressUpdater = new Utils.OnDownloadProgress() {
                @Override
                public void onCompleted(final String localPath) {
                    // Download callbacks may arrive off the main thread; the adapter refresh is
                    // posted to the UI handler because it must run there.
                    GlobalData.getGlobalUIHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mMessageListAdapter.notifyDataSetChanged();
                                }
                            });
                }

                @Override
                public void onFailed() {
                    GlobalData.getGlobalUIHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mMessageListAdapter.notifyDataSetChanged();
                                    MyLog.v("下载失败，通知界面刷新");
                                }
                            });
                }

                // Progress and cancel events are ignored; only completion and failure trigger a
                // redraw.
                @Override
                public void onDownloaded(long downloadedSize, long totalSize) {
                }

                @Override
                public void onCanceled() {
                }
            };
        }
    }

    /**
     * 视频大小显示格式化.
     */
    String videoSizeFormat(long size) {

        String formatSize = "";

        // Sizes of zero or less give an empty string. From 1 MiB up, the value is shown in M
        // rounded to two decimals, e.g. 1572864 gives "1.5M". Below that it is shown in whole K,
        // rounded, e.g. 2048 gives "2K" and 512 gives "1K".
        if (size > 0) {
            if (size >= 1024 * 1024) {

                double tempSize = size / 1024d;
                tempSize = tempSize / 1024;
                formatSize = Math.round(tempSize * 100) / 100.0 + "M";
            } else {
                formatSize = Math.round(size / 1024d) + "K";
            }
        } else {
            formatSize = "";
        }

        return formatSize;
    }

    int getImgBgResId() {
        if (getItemData().isInbound()) {
            return R.drawable.dialogue_popo_left;
        } else {
            return R.drawable.dialogue_popo_right;
        }
    }

    int getLoadingImgBgResId() {
        return R.drawable.dialogue_popo_white_wu_bg_loading;
    }

        /**
         * Fills one entry of a multi-article subscription message. Audio entries get a static
         * icon; image and video entries get a 150 px square thumbnail; tapping opens the entry
         * URL.
         */
        private void setChildViewOfMultiSubcribeMessage(android.view.View childView,
            final SubscribeExtensionData.SubscribeMessageEntry subEntry, final String owner,
                final String ownerName) {
        childView.setVisibility(View.VISIBLE);
        MLDraweeView iv = (MLDraweeView) childView.findViewById(R.id.image_iv);
        ImageView playIv = (ImageView) childView.findViewById(R.id.play_btn);
        TextView titleTv = (TextView) childView.findViewById(R.id.title_text);
        titleTv.setText(subEntry.title);

        // Audio takes priority over any image or video attachment, and no thumbnail load is
        // started for it.
        if (subEntry.audioAtt != null) {
            playIv.setVisibility(View.GONE);
            iv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.audio));
        } else {

            // Clear the background so a recycled view does not keep a previous audio icon under
            // the thumbnail.
            iv.setBackgroundDrawable(null);
            SubscribeHttpImage subscribeImage = null;
            if (subEntry.imageAtt != null) {
                // The play button is shown only when the image attachment's MIME type maps to
                // message type 17.
                if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    playIv.setVisibility(View.GONE);
                }
                subscribeImage = new SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                subEntry.imageAtt.url, 150));
            } else if (subEntry.videoAtt != null) {
                playIv.setVisibility(View.VISIBLE);
                subscribeImage = new SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                subEntry.videoAtt.thumbnailUrl, 150));
            }

            // With neither an image nor a video attachment, no load is started and the image view
            // keeps whatever it last showed.
            if (subscribeImage != null) {
                subscribeImage.width = 150;
                subscribeImage.height = subscribeImage.width;
                subscribeImage.loadingBitmap =
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.default_bg_icon_150)).getBitmap();
                FrescoImageWorker.loadImage(subscribeImage, iv, ScalingUtils.ScaleType.CENTER_INSIDE);
            }
        }

        childView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                MLWebViewActivity.openUrl(MessageListItem.this.getContext(),
                        subEntry.url, owner, ownerName,
                        SubscribeExtensionData.getForwardString(owner, ownerName, subEntry, getContext()),
                        subEntry.id);

            }
        });
        childView.setLongClickable(true);
    }

    /**
     * 从进度文本中提取进度.
     */
    public static int getValueFromProgressText(String progress) {

        // Empty text and the localized "loading" string both mean 0.
        if (!TextUtils.isEmpty(progress)
                && !progress.equals(GlobalData.app().getResources().getString(R.string.loading))) {

            // Takes the number before the first '%', e.g. "45%" gives 45. Unparsable text gives 0.
            // Because of the modulo, "100%" also gives 0.
            String[] array = progress.split("%");
            int resut = 0;
            if (array != null) {
                try {
                    resut = Integer.parseInt(array[0]);
                } catch (NumberFormatException e) {
                }

            }
            return resut % 100;
        } else {
            return 0;
        }
    }

    /**
     * 设置文件消息图标.
     */
    void setFileIcon(final String imagePathLocal, final MLDraweeView fileIconRes,
            String fileName) {
        // With an empty name the icon is left unchanged, so a recycled view keeps its old icon.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // The file type code chooses the icon. Video, apk and photo types load a preview from the
        // local path when there is one, and fall back to their loading bitmap otherwise.
        int fileType = OfflineFileUtils.getFileType(fileName);

        switch (fileType) {
            case 4:
                fileIconRes.setImageDrawable(getResources().getDrawable(
                        R.drawable.list_icon_fileram_music));
                break;
            case 1:
                Bitmap loading =
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.list_icon_fileram_video_loading)).getBitmap();
                if (!TextUtils.isEmpty(imagePathLocal)) {
                    VideoThumbnailImage videoImage = new VideoThumbnailImage(null, imagePathLocal,
                            "");
                    videoImage.loadingBitmap = loading;
                    FrescoImageWorker.loadImage(videoImage, fileIconRes, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    fileIconRes.setImageBitmap(loading);
                }
                break;
            case 0:
                Bitmap loadingApp =
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.list_icon_fileram_app_loading)).getBitmap();
                // Apk icons go through the adapter's own image worker rather than Fresco.
                if (!TextUtils.isEmpty(imagePathLocal)) {
                    ApkIconImage apkIconImage = new ApkIconImage(imagePathLocal);
                    apkIconImage.loadingBitmap = loadingApp;
                    mMessageListAdapter.getImageWorker().loadImage(apkIconImage, fileIconRes);
                } else {
                    fileIconRes.setImageBitmap(loadingApp);
                }
                break;
            case 5:
                fileIconRes.setImageResource(R.drawable.list_icon_fileram_zip);
                break;
            case 3:
                fileIconRes.setImageDrawable(getResources().getDrawable(
                        R.drawable.list_icon_fileram_doc));
                break;
            case 2:
                Bitmap loadingPhoto =
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.list_icon_fileram_photo_loading)).getBitmap();
                if (!TextUtils.isEmpty(imagePathLocal)) {
                    FileImage image = new FileImage(imagePathLocal);
                    // Photo previews are decoded at 80 dp square.
                    image.width = DisplayUtils.dip2px(80);
                    image.height = DisplayUtils.dip2px(80);
                    image.loadingBitmap = loadingPhoto;
                    FrescoImageWorker.loadImage(image, fileIconRes, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    fileIconRes.setImageBitmap(loadingPhoto);
                }
                break;

            // Type -1 lets OfflineFileUtils pick the drawable from the file name.
            case -1:
                fileIconRes.setImageDrawable(OfflineFileUtils.matchImage(getContext(), false, fileName));
                break;
            case 6:
                fileIconRes.setImageResource(R.drawable.list_icon_fileram_file);
                break;
            default:
                break;
        }
    }

    /**
     * 设置消息状态小图标.
     */
    protected void drawLeftStatusIndicator() {
        // Only outgoing messages get a status indicator; inbound rows are left untouched.
        if (!getItemData().isInbound()) {
            boolean isBigTextShow = false;
            // Font settings 0 and 1 use the large variants of the status icons.
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                isBigTextShow = true;
            }
            mLeftPadding.setVisibility(View.VISIBLE);
            // Any status above 1 means the message is no longer in flight, so it is dropped from
            // the sending cache.
            if (mItemData.getOutboundStatus() > 1) {
                SendingMsgCache.remove(String.valueOf(mItemData.getMsgId()));
            }
            // 私信
            if (!getAdapter().getTargetBuddy().isMucBuddy()) {
                mMsgStatusImageView.setVisibility(View.VISIBLE);
                switch (getItemData().getOutboundStatus()) {
                    case 2:
                    case 3:
                        int resId = R.drawable.sms_sent_2;
                        if (isBigTextShow) {
                            resId = R.drawable.sms_sent_2_big;
                        }
                        // single check
                        mMsgStatusImageView.setImageDrawable(getResources().getDrawable(resId));
                        break;
                    // Status 4 means read. For audio messages it is drawn as "heard", for all
                    // other types as "read".
                    case 4:
                        int heardRes;
                        if (MessageType.isAudio(getItemData().getMsgType())) {
                            heardRes = R.drawable.sms_heard;
                            if (isBigTextShow) {
                                heardRes = R.drawable.sms_heard_big;
                            }
                        } else {
                            heardRes = R.drawable.sms_read;
                            if (isBigTextShow) {
                                heardRes = R.drawable.sms_read_big;
                            }
                        }
                        // double check
                        mMsgStatusImageView
                                .setImageDrawable(getResources().getDrawable(heardRes));
                        break;
                    // Status 1 is a failed send. The failure icon doubles as the resend control
                    // wired up by setResendUI.
                    case 1:
                        mMsgStatusImageView
                                .setImageDrawable(getResources().getDrawable(
                                        R.drawable.send_icon_failure_bg));
                        setResendUI();
                        // setResendUI may change the status icon's visibility, so that visibility
                        // is checked afterwards. Audio messages show the sending spinner only when
                        // the failure icon ended up hidden.
                        if (MessageType.isAudio(getItemData().getMsgType())) {
                            if (mMsgStatusImageView.getVisibility() != View.VISIBLE) {
                                mSendAudioLoadingView.setVisibility(View.VISIBLE);
                            } else {
                                mSendAudioLoadingView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Any other status, such as still sending, hides the icon.
                    default:
                        mMsgStatusImageView.setVisibility(View.GONE);
                        break;
                }
            } else {// 群聊
                mLeftPadding.setVisibility(View.VISIBLE);
                if (getItemData().getOutboundStatus() > 1) {
                    // 已不在发送中，从发送缓存中移除
                    SendingMsgCache.remove(String.valueOf(getItemData().getMsgId()));
                }
                if (getItemData().getOutboundStatus() == 1) {
                    mMsgStatusImageView.setVisibility(View.VISIBLE);
                    mMsgStatusImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.send_icon_failure_bg));
                    setResendUI();
                    if (MessageType.isAudio(getItemData().getMsgType())) {
                        if (mMsgStatusImageView.getVisibility() != View.VISIBLE) {
                            mSendAudioLoadingView.setVisibility(View.VISIBLE);
                        } else {
                            mSendAudioLoadingView.setVisibility(View.GONE);
                        }
                    } else if (getItemData().getOutboundStatus() == 6
                            && mAntispamMsgBtn != null) {
                        if (mResendMsgBtn != null) {
                            mResendMsgBtn.setVisibility(View.GONE);
                        }
                        mAntispamMsgBtn.setVisibility(View.VISIBLE);

                        mAntispamMsgBtn.setOnClickListener(new OnClickListener() {    

                            @Override
                            public void onClick(View arg0) {
                                ToastUtils.showToast(GlobalData.app(), R.string.muc_high_risk_report_toast);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Resend needs both the target buddy and the item data; without either the failure icon has no
     * resend action. mRefreshAction is handed over so the list redraws after a resend.
     */
    private void setResendUI(){
        Buddy buddy = getAdapter().getTargetBuddy();
        MessageItemData itemData = getItemData();
        if(buddy!=null && itemData!=null){
            ReSendHelper.setReSend(buddy.getBuddyType(), itemData.getMsgId(), 
                    AttachmentUtils.getAttachment(itemData.getAttachment()), mMsgStatusImageView,
                    initAndGetResendListener(), mRefreshAction);
        }
    }

    private void viewImage() {
        Intent viewImageIntent = null;

        long sender;
        // The sender is the other party for inbound images and the current account for outgoing
        // ones.
        if (getItemData().isInbound()) {
            sender = getItemData().getSenderBuddy().getUuid();
        } else {
            sender = MLAccount.getInstance().getUUIDAsLong();
        }

        viewImageIntent = new Intent(getContext(), ImageViewAndDownloadActivity.class);
        // Anything that is neither a user nor a subscription counts as a group here. Groups browse
        // through MucImageViewDataAdapter; private chats use SmsImageViewDataAdapter.
        if (!getAdapter().mTargetBuddy.isUserBuddy() && !getAdapter().mTargetBuddy.isSubscriptionBuddy()) { //群聊图片查看
            //每次看图片，都把seq和图片重新组装，缓存起来.

            //判断是不是自由浏览图片模式;
            boolean mucReadMode = ChatManager.getInstance().isInMucReadMode(new BuddyPair(getAdapter().mTargetBuddy.getBuddyType(), getAdapter().mTargetBuddy.getUuid()));
            MucImageViewDataAdapter adapter = null;
            // In read mode the viewer gets every image message currently in the list, plus the
            // read-mode image store, so the user can page through them all.
            if (mucReadMode) {
                ArrayList<MessageItemData> messageItemDatas = new ArrayList<>();
                for (MessageItemData messageItemDataTemp : getAdapter().mDataList) {
                    if (MessageType.isImage(messageItemDataTemp.getMsgType())) {
                        messageItemDatas.add(messageItemDataTemp);
                    }
                }
                List<ChatMessage> chatMessageList = new ArrayList<>();
                for (ChatMessage chatMessageTemp : ChatMessageBiz.mucReadModeImageStore.values()) {
                    if (MessageType.isImage(chatMessageTemp.getMsgType())) {
                        chatMessageList.add(chatMessageTemp);
                    }
                }

                boolean isInitIndexNeed;
                // The album cache is filled only when the list has images. With none, an empty
                // cache key is passed.
                if (messageItemDatas.size() > 0) {
                    isInitIndexNeed = true;
                } else {
                    isInitIndexNeed = false;
                }

                long mSpecifedImageSeq = getItemData().getMsgId();
                if (isInitIndexNeed) {
                    MucAlbumImgCacheManager.MucAlbumImgBlock block = new MucAlbumImgCacheManager.MucAlbumImgBlock(chatMessageList);
                    // The cache key is built from the group uuid and "compose", so each open
                    // replaces the previous block for this group.
                    String cacheKey = MucAlbumImgCacheManager.buildKey(String.valueOf(getAdapter().getTargetBuddy().getUuid()), "compose");
                    MucAlbumImgCacheManager.getInstance().addToCache(cacheKey, block);
                    adapter = new MucImageViewDataAdapter(messageItemDatas, mSpecifedImageSeq, getAdapter().getTargetBuddy().getUuid(), false, true, cacheKey);
                } else {
                    adapter = new MucImageViewDataAdapter(messageItemDatas, mSpecifedImageSeq, getAdapter().getTargetBuddy().getUuid(), false, true, "");
                }

            } else {
                adapter = new MucImageViewDataAdapter(getItemData(), getAdapter().getTargetBuddy().getUuid());
            }

            // The source extra tells the viewer where it was opened from: 1 for groups, 2 for
            // private chats.
            adapter.setMemCacheComputerType(1);
            viewImageIntent.putExtra("ext_data_adapter", adapter);
            viewImageIntent.putExtra("extra_source", 1);
            viewImageIntent.putExtra("ext_doodle", true);
            // Group viewing starts at the clicked image's server sequence.
            viewImageIntent.putExtra("extra_initial_seq",
                    getItemData().getServerSeq());
        } else { // 私信图片查看
            SmsImageViewDataAdapter adapter = new SmsImageViewDataAdapter(getItemData()
                    .getAttachment(), getAdapter().getTargetBuddy().getUuid(), getAdapter()
                    .getTargetBuddy().getBuddyType(), getItemData().getMsgId(), getItemData().getServerSeq(), getItemData().getSentTime(), sender);

            viewImageIntent.putExtra("ext_data_adapter", adapter);
            viewImageIntent.putExtra("extra_source", 2);
        }
        // Started for result with ImageViewAndDownloadActivity.TOKEN, so the fragment can match
        // the reply.
        getAdapter().getFragment().startActivityForResultByEventBus(viewImageIntent,
                ImageViewAndDownloadActivity.TOKEN);
    }

}
