package com.xiaomi.channel.ui.chatdetail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.ui.basev6.TintableImageView;
import com.xiaomi.channel.ui.video.VideoPlayView;
import com.xiaomi.channel.ui.view.SingleSubscribeView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import java.util.ArrayList;

public class MessageListItem extends LinearLayout {

    protected MLDraweeView mMyAvatar;

    protected MLDraweeView mSenderAvatar;

    protected ViewGroup mBubbleArea;


    private void bindNameCardMessage() {
        // With a null card the view contents are left untouched, but the bubble width, background
        // and padding below are still applied.
        Card card = getItemData().getCard();
        if (card != null) {
            MLDraweeView avatar = (MLDraweeView) findViewById(R.id.avatar);
            TextView name = (TextView) findViewById(R.id.name);
            TextView type = (TextView) findViewById(R.id.type);
            View line = findViewById(R.id.line);
            TextView info1 = (TextView) findViewById(R.id.info_1);
            TextView info2 = (TextView) findViewById(R.id.info_2);

            //根据系统字号调整显示
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {

                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);

                type.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13f));

                info1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.5f));

                RelativeLayout.LayoutParams mAvatarViewParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                if (avatar != null) {
                    mAvatarViewParams.setMargins(0, DisplayUtils.dip2px(14.56f), 0, 0);
                }
            }

            int typeStrId = R.string.send_user_card_bubble_title;
            // Reset the divider and both info rows first. Each branch below only turns on what it
            // fills, so a reused view must not keep rows from a previous card.
            line.setVisibility(View.VISIBLE);
            info1.setVisibility(View.GONE);
            info2.setVisibility(View.GONE);
            int defaultAvatarResource = R.drawable.all_avatar_user_default;
            if (getItemData().getMsgType() == 36) {
                typeStrId = R.string.send_contact_card_bubble_title;
                defaultAvatarResource = R.drawable.all_avatar_user_default;
                String phone = card.getFirstPhone();
                String email = card.getFirstEmail();
                if (!TextUtils.isEmpty(phone)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(getResources().getString(R.string.mobile_phone_colon, phone));
                    if (!TextUtils.isEmpty(email)) {
                        info2.setVisibility(View.VISIBLE);
                        info2.setText(getResources().getString(R.string.mail_colon, email));
                    }
                } else if (!TextUtils.isEmpty(email)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(getResources().getString(R.string.mail_colon, email));
                }
            } else if (getItemData().getMsgType() == 34) {
                typeStrId = R.string.send_user_card_bubble_title;
                String spiltStr = "  ";
                StringBuilder text = new StringBuilder();
                if (MLCommonUtils.isFemale(card.sex)) {
                    defaultAvatarResource = R.drawable.all_avatar_user_default;
                    text.append(GlobalData.app().getString(R.string.nr_female)).append(spiltStr);
                } else if (MLCommonUtils.isMale(card.sex)) {
                    text.append(GlobalData.app().getString(R.string.nr_male)).append(spiltStr);
                }
                if (card.age > 0) {
                    text.append(card.age).append(spiltStr);
                }
                if (!TextUtils.isEmpty(card.location)) {
                    text.append(card.location).append(spiltStr);
                }
                // Count the two-space separators to see how many profile fields were added. Each
                // field ends with one, so "female  25  " holds two.
                int index = text.toString().indexOf(spiltStr);
                if (index > -1) {
                    // With two or more fields, the fields fill info1 and crop gets its own line in
                    // info2. With exactly one field, crop is appended to that line, e.g. "Beijing
                    // " plus crop shows on one line.
                    if (text.toString().indexOf(spiltStr, (index + spiltStr.length())) > -1) {
                        info1.setVisibility(View.VISIBLE);
                        info1.setText(text.toString());
                        if (!TextUtils.isEmpty(card.crop)) {
                            info2.setVisibility(View.VISIBLE);
                            info2.setText(card.crop);
                        }
                    } else {
                        if (!TextUtils.isEmpty(card.crop)) {
                            text.append(card.crop);
                        }
                        info1.setVisibility(View.VISIBLE);
                        info1.setText(text.toString());
                    }
                } else {
                    if (!TextUtils.isEmpty(card.crop)) {
                        info1.setVisibility(View.VISIBLE);
                        info1.setText(card.crop);
                    } else {
                        line.setVisibility(View.GONE);
                    }
                }
            } else if (getItemData().getMsgType() == 35) {
                typeStrId = R.string.compose_tab_union;
                defaultAvatarResource = R.drawable.all_avatar_group_default;
                if (card.memberCount > 0) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(GlobalData.app().getString(R.string.muc_namecard_member_count, card.memberCount));
                    if (!TextUtils.isEmpty(card.crop)) {
                        info2.setVisibility(View.VISIBLE);
                        info2.setText(card.crop);
                    }
                } else {
                    if (!TextUtils.isEmpty(card.crop)) {
                        info1.setVisibility(View.VISIBLE);
                        info1.setText(card.crop);
                    } else {
                        line.setVisibility(View.GONE);
                    }
                }
            } else if (getItemData().getMsgType() == 46) {
                typeStrId = R.string.send_sub_card_bubble_title;
                if (!TextUtils.isEmpty(card.description)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(card.description);
                } else {
                    line.setVisibility(View.GONE);
                }
            }

            SmileyParser.setText(name, card.name);
            type.setText(typeStrId);

            // Avatar priority: the card icon, then the robot image for type 46 accounts, then the
            // round default resource.
            if (!TextUtils.isEmpty(card.icon)) {
                HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(card.icon));
                httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
                httpImage.filter = new RoundAvatarFilter();
                FrescoImageWorker.loadImage(httpImage, avatar, ScalingUtils.ScaleType.FIT_CENTER);
            } else if (!TextUtils.isEmpty(card.account) && getItemData().getMsgType() == 46
                    && RobotBuddyManager.isRobot(Long.parseLong(JIDUtils.getSmtpLocalPart(card.account)))) {
                RobotBuddyManager.setRobotImage(avatar, Long.parseLong(JIDUtils.getSmtpLocalPart(card.account)), true);
            } else {
                avatar.setImageBitmap(new RoundAvatarFilter().filter(
                        BitmapFactory.decodeResource(getResources(), defaultAvatarResource), GlobalData.app()));
            }
        }

        ViewGroup backgroundContainer = (ViewGroup) mBubbleArea.findViewById(R.id.bubble_area_namecard_root);
        ViewGroup.LayoutParams lp = backgroundContainer.getLayoutParams();
        // Name card bubbles always take a fixed width, whatever the content size.
        lp.width = (int) getResources().getDimension(R.dimen.namecard_item_width);
        backgroundContainer.setLayoutParams(lp);

        // Read the padding before setting the background. A drawable that carries its own padding
        // replaces the view's padding, and the original values are needed to rebuild it below.
        int bottom = backgroundContainer.getPaddingBottom();
        int top = backgroundContainer.getPaddingTop();
        int left = backgroundContainer.getPaddingLeft();
        int right = backgroundContainer.getPaddingRight();
        backgroundContainer.setBackgroundDrawable(getResources()
                .getDrawable(getItemData().isInbound() ? R.drawable.sms_msg_receive_bg : R.drawable.sms_remind_msg_sent_bg));
        if (getItemData().isInbound()) {
            // The larger horizontal padding goes on the bubble's tail side: left for inbound,
            // right for sent. For example, left 20 and right 12 become (20, 12) inbound and (12,
            // 20) outbound, so re-binding keeps the same result.
            backgroundContainer.setPadding(Math.max(left, right), top, Math.min(left, right), bottom);
        } else {
            backgroundContainer.setPadding(Math.min(left, right), top, Math.max(left, right), bottom);
        }
    }

    public void bindVideoMessage() {
        Attachment att = getItemData().getAttachment();
        if (att != null) {

            final TintableImageView thumbImageView = (TintableImageView) findViewById(R.id.video_thumb_imageview);
            findViewById(R.id.video_bubble_container);
            View mPlayBtn = findViewById(R.id.gif_play_btn);

            VideoThumbnailImage videoThumbnailImage = new VideoThumbnailImage(null, att.localPath, att.thumbnailUrl);

            // The same thumbnail request is already bound to this view, so return before touching
            // any other view. This avoids reloading and flicker, and the duration, size and
            // padding keep their earlier values.
            if (FrescoImageWorker.isTheSameRequest(videoThumbnailImage, thumbImageView)) {
                MyLog.v("MessageListItem bindVideoMessage bind the same video!");
                return;
            }

            TextView durationTextView = (TextView) findViewById(R.id.video_duration);
            TextView sizeTextView = (TextView) findViewById(R.id.video_size);
            mPlayBtn.setVisibility(View.VISIBLE);
            boolean needUpdateParams = false;
            thumbImageView.scale = 2.2f;
            ViewGroup.LayoutParams params = thumbImageView.getLayoutParams();
            int videoThumbSize = getResources().getDimensionPixelSize(R.dimen.video_thumb_height);

            int height = videoThumbSize;
            int width = videoThumbSize;
            MyLog.v("bindVideoMessage videoThumbSize=" + videoThumbSize);
            thumbImageView.defaultSize = videoThumbSize;
            // The thumbnail frame is 4:3 portrait, e.g. a size of 300 px gives a height of 400 px
            // and a width of 300.
            params.height = (int) (videoThumbSize * 640.0f / 480.0f);
            params.width = videoThumbSize;
            // The loading background stays visible until the image info arrives or the load is
            // refused.
            thumbImageView.setBackgroundResource(getLoadingImgBgResId());

            if (getItemData().isInbound()) {
            }

            thumbImageView.setTriangleHeightPx(getResources().getDimensionPixelSize(
                    R.dimen.bubble_triangle_height));
            thumbImageView.setRadius(getResources().getDimensionPixelSize(R.dimen.bubble_radius));

            // While the SD card is busy, the duration and size text are not updated and the
            // thumbnail is cleared instead of loaded.
            if (!SDCardUtils.isSDCardBusy()) {
                // A zero or negative duration or size shows blank text rather than "0".
                if (att.duration > 0) {
                    durationTextView.setText(VideoPlayView.getdisplayTime(att.duration));
                } else {
                    durationTextView.setText("");
                }
                if (att.fileSize > 0) {
                    sizeTextView.setText(videoSizeFormat(att.fileSize));
                } else {
                    sizeTextView.setText("");
                }

                videoThumbnailImage.width = width;
                videoThumbnailImage.height = height;
                videoThumbnailImage.scale = thumbImageView.scale;
                videoThumbnailImage.setNeedResetParam(needUpdateParams);
                videoThumbnailImage.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
                    @Override
                    public void processImageInfo(final ImageInfo imageInfo) {
                        thumbImageView.setBackgroundDrawable(null);
                    }
                });
                // When loadImage returns false no image info callback is relied on, so the loading
                // background is cleared here.
                if (!FrescoImageWorker.loadImage(videoThumbnailImage, thumbImageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                    thumbImageView.setBackgroundDrawable(null);
                }

            } else {
                // SD card busy: show no thumbnail
                thumbImageView.setImageDrawable(null);
            }

            setPaddingByInbound(getItemData().isInbound(), R.id.video_bubble_container);
        }
    }

    private void bindMutiSubsribeMessage() {
        // Multi-article bubbles use 20dp horizontal padding on both sides, whether inbound or
        // outbound.
        mBubbleArea.setPadding(DisplayUtils.dip2px(20f), 0, DisplayUtils.dip2px(20f), 0);

        SubscribeExtensionData subExtensionData = (SubscribeExtensionData) getItemData().getExtensionData();
        if (subExtensionData != null && !subExtensionData.isEmpty()) {
            final ArrayList<SubscribeExtensionData.SubscribeMessageEntry> subList = subExtensionData.getSubscribeEntryList();
            final String owner = subExtensionData.getOwner();
            String onr = subExtensionData.getOwnerName();
            // The owner name falls back to the sender's display name. It can still be null when
            // there is no sender buddy.
            if (TextUtils.isEmpty(onr)) {
                if (getItemData().getSenderBuddy() != null) {
                    onr = getItemData().getSenderBuddy().getDisplayName();
                }
            }
            final String ownerName = onr;

            // The first entry is always the header. This throws IndexOutOfBoundsException if the
            // list is empty.
            final SubscribeExtensionData.SubscribeMessageEntry headerSubEntry = subList.get(0);

            View headerArea = findViewById(R.id.header_area);
            TextView imageTitleTv = (TextView) headerArea.findViewById(R.id.image_title_tv);
            MLDraweeView imageIv = (MLDraweeView) headerArea.findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) headerArea.findViewById(R.id.play_btn);

            View centerArea1 = findViewById(R.id.center_area_1);
            View centerArea2 = findViewById(R.id.center_area_2);
            View centerArea3 = findViewById(R.id.center_area_3);
            View bottomArea = findViewById(R.id.bottom_area);
            // Hide all center slots first, so each size branch below only shows the slots it
            // fills. A reused view then keeps no stale articles.
            centerArea1.setVisibility(View.GONE);
            centerArea2.setVisibility(View.GONE);
            centerArea3.setVisibility(View.GONE);


            headerArea.setLongClickable(true);
            //中间放图片/视频区域
            if (headerSubEntry.imageAtt != null || headerSubEntry.videoAtt != null) {
                imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SubscribeHttpImage subHi;
                if (headerSubEntry.imageAtt != null) {
                    // Type 17 from the image mime type shows the play button over the image. A
                    // video attachment always shows it.
                    if (AttachmentUtils.getMessageTypeFromMimeType(headerSubEntry.imageAtt.mimeType) == 17) {
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.GONE);
                    }
                    subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(headerSubEntry.imageAtt.url, 320));
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(headerSubEntry.videoAtt.thumbnailUrl, 320));
                }

                subHi.width = 320;
                // The thumbnail is requested and sized as a 320 x 320 square.
                subHi.height = subHi.width;
                subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(headerSubEntry.title)) {

                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(headerSubEntry.title);
                } else {
                    imageTitleTv.setVisibility(View.GONE);
                }
                headerArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry, owner and owner name are captured as final so the click opens
                        // the header article as bound at this time.
                        MLWebViewActivity.openUrl(getContext(), headerSubEntry.url, owner, ownerName,
                                SubscribeExtensionData.getForwardString(owner, ownerName, headerSubEntry, getContext()), headerSubEntry.id);
                    }
                });
            }
            //其他文章
            if (subList.size() >= 5) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea2, subList.get(2), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea3, subList.get(3), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(4), owner, ownerName);

            } else if (subList.size() == 4) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea2, subList.get(2), owner, ownerName);
                //隐藏centerArea3(已经在上面隐藏了）
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(3), owner, ownerName);

            } else if (subList.size() == 3) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(2), owner, ownerName);

            } else if (subList.size() == 2) {
                //隐藏centerArea1(已经在上面隐藏了）
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(1), owner, ownerName);
            }

        }
    }

    public void bindSingleSubscribeMessage() {
        SubscribeExtensionData sbe = (SubscribeExtensionData) getItemData().getExtensionData();
        // Type 45 takes the forward layout. Every other type takes the short single layout with
        // symmetric 13.33dp padding.
        boolean isForward = getItemData().getMsgType() == 45;
        if (!isForward) {
            mBubbleArea.setPadding(DisplayUtils.dip2px(13.33f), 0, DisplayUtils.dip2px(13.33f), 0);

            addViewToBubble(R.layout.bubble_area_subscribe_single);

            bindShortSubcribeMessage();
        } else {
            addViewToBubble(R.layout.bubble_area_subscribe_single_forward);
            if (!isForward) {
                mSenderAvatar.setVisibility(View.GONE);
                mMyAvatar.setVisibility(View.GONE);
            } else {
                setPaddingByInbound(getItemData().isInbound(), R.id.bubble_area_sub_single);

            }
            Context context = getContext();
            // Prefer the adapter's activity as context when there is one, and fall back to the
            // view's own context.
            if (getAdapter() != null && getAdapter().getActivity() != null) {
                context = getAdapter().getActivity();
            }
            SingleSubscribeView.bind(this, sbe, isForward, context);
        }
    }

}
