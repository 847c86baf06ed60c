/*
 * Renders one row of a private-message conversation list: text or voice bubbles, time dividers,
 * failure and resend controls, and the avatar views. The adapter calls bind for each row, and bind
 * resets leftover visibility, inflates the bubble layout for the message type, then sets
 * alignment, padding and background by direction. Direction "1" is treated as inbound everywhere;
 * any other value lays the row out as outbound. The adapter also supplies the view cache, image
 * loader, media observer and owning activity, and the row uses them for playback and for resend or
 * delete. A row tapped in the list reaches forwardOnItemClick, which starts audio playback.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.Utils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileHeader;
import com.xiaomi.channel.sixin.SixinComposeActivity;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.util.List;

/**
 * Rows are recycled, so every bind first puts all optional views back to their default visibility
 * before applying the new message's state.
 */
public class SixinMessageListItem extends LinearLayout {

    private Context mContext;
    private Handler mHandler;

    private LinearLayout mMessageContent;
    private View mLeftPadding;

    private TextView mBodyTextView;
    private TextView mTimeStamp;
    private ImageView mSenderAvatar;
    private ImageView mMyAvatar;
    private View mSenderAvatarArea;
    private View mMyAvatarArea;
    private TextView resendBtn;
    private TextView mSenderNameTextView;
    private ViewGroup mBubbleArea;
    private ImageView mMsgStatusImageView;
    private View mMsgStatusSimFailView;
    private View mAudioLoadingView;
    private TextView mReceiveAudioLenDescTextView;
    /**
     * Drawables as inflated from the layout, kept so they can be put back after the downloading
     * state clears them.
     */
    private Drawable[] mReceiveAudioLenDrawables;
    private TextView mSendAudioTimeTextView;

    /**
     * Set on each bind; the resend dialog, bubble cache, image loader and media observer are all
     * reached through it.
     */
    private SixinComposeActivity.MAdapter mListAdapter;

    /**
     * Created lazily once per row and reused across binds.
     */
    private Utils.OnDownloadProgress mProgressUpdater;
    /**
     * Once true, the avatar load is skipped on later binds of this row, even if the row is rebound
     * to another message.
     */
    private boolean mIsMyAvatarDrawed = false;
    private boolean mIsSendAvatarDrawed = false;

    public CheckBox mDeleteCheckBox;// 删除选择CheckBox

    public SixinMessageListItem(Context context) {
        super(context);
        mContext = context;
    }

    public SixinMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Blocks focus from reaching child views, so focus stops at the row and its children do
        // not take it.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMessageContent = (LinearLayout) findViewById(R.id.message_content);

        mLeftPadding = findViewById(R.id.left_padding);

        mSenderAvatar = (ImageView) findViewById(R.id.sender_avatar);
        mMyAvatar = (ImageView) findViewById(R.id.my_avatar);
        mSenderAvatarArea = findViewById(R.id.sender_avatar_area);
        mMyAvatarArea = findViewById(R.id.my_avatar_area);

        mTimeStamp = (TextView) findViewById(R.id.time_stamp);
        mSenderNameTextView = (TextView) findViewById(R.id.sender_name);

        mDeleteCheckBox = (CheckBox) findViewById(R.id.deleteCheckBox);

        mReceiveAudioLenDescTextView = (TextView) findViewById(R.id.audio_len_desc);
        // Read here, in the inflated state, because displayAudioInfo clears these drawables while
        // a download is running and needs the originals to restore them.
        mReceiveAudioLenDrawables = mReceiveAudioLenDescTextView.getCompoundDrawables();
        mAudioLoadingView = findViewById(R.id.audio_loading);

        mBubbleArea = (ViewGroup) findViewById(R.id.bubble_area);
        mMsgStatusImageView = (ImageView) findViewById(R.id.msg_status);
        mMsgStatusSimFailView = findViewById(R.id.msg_status_sim_fail);
        mSendAudioTimeTextView = (TextView) findViewById(R.id.send_audio_time);
        resendBtn = (TextView) findViewById(R.id.resend_btn);
    }

    /**
     * Only onFailed and onCompleted react; each posts an adapter refresh to mHandler so the list
     * redraws on that handler's thread. Progress and cancel events are ignored.
     */
    private void initProgressUpdater() {
        if (mProgressUpdater == null) {
            mProgressUpdater = new Utils.OnDownloadProgress() {

                @Override
                public void onFailed() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListAdapter.notifyDataSetChanged();
                            MyLog.v("下载失败，通知界面刷新");
                        }
                    });
                }

                @Override
                public void onCompleted(String localFilePath) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onDownloaded(long downloaded, long total) {
                }

                @Override
                public void onCanceled() {
                }
            };
        }
    }

    /**
     * Order matters: the reset must come before the type-specific binding, which turns views back
     * on, and the direction-based indicator and gravity are applied after the bubble exists.
     */
    public void bind(SixinComposeActivity.MAdapter listAdapter, SixinComposeItem msgItem) {
        mListAdapter = listAdapter;

        // Long clicks are switched off on the row itself.
        this.setLongClickable(false);

        initProgressUpdater();

        resetMessageListItemView();

        // Both avatar areas start hidden on every bind; nothing in bind turns them back on.
        mSenderAvatarArea.setVisibility(GONE);
        mMyAvatarArea.setVisibility(GONE);

        // Type 0 inflates a text bubble and type 1 an audio bubble. Any other type adds nothing to
        // the bubble area.
        switch (msgItem.msgType) {

            case 0:
                addViewToBubble(R.layout.bubble_area_text);
                bindCommonMessage(msgItem);

                break;
            case 1:
                addViewToBubble(R.layout.bubble_area_audio);
                bindAudioMessage(msgItem);

                break;
            default:
        }

        drawLeftStatusIndicator(msgItem);

        setMessageContentGravity(msgItem);

        // Only items flagged as time dividers show a stamp. Outbound stamps are aligned right with
        // about 20.67dp of right padding, and inbound stamps are aligned left with the same
        // padding on the left.
        if (msgItem.isTimeDivider) {
            mTimeStamp.setVisibility(View.VISIBLE);
            mTimeStamp.setText(getFormattedTime(msgItem));
            if (msgItem.direction.equals("0")) {
                mTimeStamp.setGravity(Gravity.RIGHT);

                mTimeStamp.setPadding(0, 0, DisplayUtils.dip2px(20.67f), 0);
            } else {
                mTimeStamp.setGravity(Gravity.LEFT);
                mTimeStamp.setPadding(DisplayUtils.dip2px(20.67f), 0, 0, 0);
            }
        } else {
            mTimeStamp.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the recycled player to a fixed starting status and removes its click handling, so
     * playback only starts through forwardOnItemClick and never from a direct tap on the player.
     */
    private void initPlayArea(SoundPlayLayout play_area) {
        play_area.updateStatus(new PlayerStatus(3),
                SoundPlayLayout.AUDIO_TYPE_CONVERSATION);

        play_area.setOnClickListener(null);
        play_area.setClickable(false);
    }

    private void bindAudioMessage(SixinComposeItem item) {

        Attachment attachment = item.attachment;
        boolean isInbound = item.direction.equals("1") ? true
                : false;
        SoundPlayLayout play_area = (SoundPlayLayout) findViewById(R.id.play);
        play_area.setVisibility(View.VISIBLE);

        initPlayArea(play_area);
        // Without an attachment the player stays visible in its reset state, with no duration text
        // and no direction-based background.
        if (attachment != null) {
            setPaddingByInbound(isInbound, R.id.bubble_area_audio);
            displayAudioInfo(item);
            setPlayButton(play_area, attachment);
        }
    }

    /**
     * The attachment has to be set first, because the status refresh that follows reads it.
     */
    private void setPlayButton(SoundPlayLayout play_area, Attachment attachment) {

        play_area.setAttachment(attachment);

        play_area.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);

    }

    /**
     * Inbound and outbound show the duration in different views. A playTime of 5 shows 5", and a
     * playTime of 0 shows "..." until the length is known.
     */
    private void displayAudioInfo(SixinComposeItem item) {
        Attachment attachment = item.attachment;
        boolean isInbound = item.direction.equals("1") ? true
                : false;
        if (isInbound) {
            // While the resource is still downloading, the loading view is shown and the text's
            // compound drawables are cleared. Once the download ends, the cached drawables from
            // onFinishInflate are put back.
            if (AttachmentManager.isResourceDownloading(attachment.resourceId)) {
                mAudioLoadingView.setVisibility(View.VISIBLE);
                mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mAudioLoadingView.setVisibility(View.GONE);
                // setCompoundDrawables uses the drawables' existing bounds, which are the bounds
                // they had when they came out of the layout.
                mReceiveAudioLenDescTextView.setCompoundDrawables(mReceiveAudioLenDrawables[0],
                        mReceiveAudioLenDrawables[1], mReceiveAudioLenDrawables[2], mReceiveAudioLenDrawables[3]);
            }

            mReceiveAudioLenDescTextView
                    .setText(attachment.playTime != 0 ? String.format("%d\"",
                            attachment.playTime) : "...");
            mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);
        } else {
            // Outbound audio needs no download state, so only the time text is shown.
            mSendAudioTimeTextView.setVisibility(View.VISIBLE);
            mSendAudioTimeTextView.setText(attachment.playTime != 0 ? String.format("%d\"",
                    attachment.playTime) : "...");
        }
    }

    /**
     * 得到格式化后的时间文本.<br />
     * 不足30秒，显示R.string.within_s_secs；处于一小时内，显示“xx分钟前”；更远的，显示时间日期文本。
     */
    public String getFormattedTime(SixinComposeItem item) {
        String mTimestamp;
        // The full date, year and time text is the fallback for messages an hour or more away, and
        // also for a difference of exactly 0 ms.
        mTimestamp = DateUtils.formatDateTime(mContext, item.createdTime, DATETIME_FORMAT);
        // abs makes a timestamp slightly in the future count like one in the past.
        long duration = Math.abs(System.currentTimeMillis() - item.createdTime);
        if (duration > 0 && duration < DateUtils.HOUR_IN_MILLIS) {
            // 一小时内，显示xx分钟前。但是，若不足30秒，显示为刚刚
            if (duration < DateUtils.MINUTE_IN_MILLIS / 2) {
                mTimestamp = mContext.getString(R.string.within_s_secs);
            } else {
                // Adding 0.5 before rounding rounds up. For 30 s, 0.5 + 0.5 = 1.0 gives 1 minute;
                // for 90 s, 1.5 + 0.5 = 2.0 gives 2; for 59 min 59 s, about 60.48 gives 60.
                long mins = Math
                        .round((double) duration / DateUtils.MINUTE_IN_MILLIS
                                + 0.5);
                mTimestamp = mContext.getString(R.string.within_1_hour, mins);
            }
        }
        return mTimestamp;
    }

    /**
     * Inbound rows never keep the left padding. Failed outbound rows swap it for the resend
     * button, and successful outbound text rows hide it. Successful outbound audio rows keep it
     * visible from the reset.
     */
    public void drawLeftStatusIndicator(final SixinComposeItem item) {
        if (item.direction.equals("1")) {
            mLeftPadding.setVisibility(GONE);
        } else {

            if (item.isFailed) {

                mLeftPadding.setVisibility(GONE);
                resendBtn.setVisibility(VISIBLE);
                // The listener captures this item, so the dialog always acts on the message the
                // row held when it was bound.
                resendBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    	// The activity and its list are resolved on click, not at bind time, so
                    	// the current adapter state is used.
                    	final SixinComposeActivity activity = mListAdapter.getSixinComposeActivity();
                    	final List<SixinComposeItem> dataList = activity.getSixinComposeList();
                        String[] items = {
                                mContext.getString(R.string.resend),
                                mContext.getString(R.string.delete)
                        };

                        // The menu order fixes the indices: 0 is resend and 1 is delete.
                        new MLAlertDialog.Builder(mContext).setItems(items,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                            case 0:
                                                // 重新发布消息
                                                dataList.remove(item);
                                                // The old entry is removed from the list before
                                                // resending. Audio is resent through its own path
                                                // and every other type through the text resend.
                                                if (item.msgType == 1) {
                                                    activity.startResendAudio(item);
                                                }
                                                else
                                                {
                                                    activity.resendSixinMsg(item);
                                                }
                                                // Refreshes the list so the removed entry
                                                // disappears.
                                                mListAdapter.notifyDataSetChanged();
                                                break;
                                            // Delete only acts if the item is still marked failed:
                                            // it drops the entry, tells the activity the
                                            // conversation changed, and shows a confirmation
                                            // toast.
                                            case 1:
                                                // 删除消息
                                                if (item.isFailed) {

                                                    dataList.remove(item);
                                                    activity
                                                            .onComposeMessageChange();
                                                    Toast.makeText(
                                                            mContext,
                                                            mContext
                                                                    .getString(R.string.sixin_delete_tips),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            default:
                                                break;
                                        }
                                    }
                                }).show();

                    }
                });
            } else {
                // Only text messages hide the padding here.
                if (item.msgType == 0) {
                    mLeftPadding.setVisibility(GONE);
                }
            }

        }
    }

    /**
     * Inbound content is aligned to the left and everything else to the right, matching the time
     * stamp alignment.
     */
    public void setMessageContentGravity(SixinComposeItem item) {

        if (item.direction.equals("1")) {
            mMessageContent.setGravity(Gravity.LEFT);
        } else {
            mMessageContent.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Loads the conversation partner's avatar and name at most once per row, because of
     * mIsSendAvatarDrawed.
     */
    private void setAvatarAndName(final SixinComposeItem msgItem) {

        if (!mIsSendAvatarDrawed) {
            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mListAdapter.getTargetAvatar());

            ImageWorker imageWorker = mListAdapter.getImageWorker();
            // 设置显示的默认图
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(BuddyEntry.isMale(mListAdapter.getTargetSex()) ?
                    R.drawable.all_avatar_user_default : R.drawable.all_avatar_user_default)).getBitmap();
            // 设置loading状态的图
            Bitmap loadBm = ((BitmapDrawable) getResources().getDrawable(BuddyEntry.isMale(mListAdapter.getTargetSex()) ?
                    R.drawable.all_avatar_user_loading : R.drawable.all_avatar_user_loading)).getBitmap();

            // The network load runs only when there is a thumbnail URL and the SD card is not
            // busy. Otherwise the static default bitmap is shown, with no loading state.
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                // The image is keyed by the raw avatar value from the adapter, while the request
                // uses the derived thumbnail URL.
                HttpImage img = new HttpImage(photoUrl, mListAdapter.getTargetAvatar());
                img.loadingBitmap = loadBm;
                img.filter = new AvatarFilter();
                imageWorker.loadImage(img, mSenderAvatar);
            } else {
                mSenderAvatar.setImageBitmap(bm);
            }

            mSenderAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the row's context to be an Activity.
                    KeyBoardUtils.hideSoftInput((Activity)mContext);
                    // Opens the partner's profile using the full SMTP form of the item's targetId,
                    // which is captured when the listener is created.
                    UserProfileFactory.startUserProfileBySixin(mContext, JIDUtils.getFullSmtpName(msgItem.targetId),
                            "say_h",
                            "pref_from_sixin_compose");
                }
            });

            // 设置显示的name
            mSenderNameTextView.setText(mListAdapter.getTargetName());

            mIsSendAvatarDrawed = true;
        }
    }

    /**
     * Same pattern as the partner avatar, but for the signed-in user taken from BuddyCache, with a
     * tap that opens the user's own profile.
     */
    private void setMyAvatarAndName() {

        if (!mIsMyAvatarDrawed) {
            ImageWorker imageWorker = mListAdapter.getImageWorker();
            BuddyEntry entry = BuddyCache.getMyBuddyEntry(mContext);
            // 设置显示的默认图
            Bitmap bitmap =
                    ((BitmapDrawable) getResources().getDrawable(entry != null && entry.isMale() ?
                    R.drawable.all_avatar_user_default : R.drawable.all_avatar_user_default)).getBitmap();
            // 设置loading状态的图
            Bitmap loadBm =
                    ((BitmapDrawable) getResources().getDrawable(entry != null && entry.isMale() ?
                    R.drawable.all_avatar_user_loading : R.drawable.all_avatar_user_loading)).getBitmap();

            String photoUrl = null;
            // A missing buddy entry leaves the URL null, which falls through to the default
            // bitmap.
            if (entry != null) {
                photoUrl = entry.photoUrl;
            }

            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage img = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
                img.loadingBitmap = loadBm;
                img.filter = new AvatarFilter();
                imageWorker.loadImage(img, mMyAvatar);
            } else {
                mMyAvatar.setImageBitmap(bitmap);
            }
            mMyAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.hideSoftInput((Activity)mContext);
                    UserProfileFactory.startSelfUserProfile(mContext);
                }
            });
            mIsMyAvatarDrawed = true;
        }
    }

    /**
     * Restores each view that bind or its helpers may have shown, because a recycled row can still
     * hold the previous message's state.
     */
    private void resetMessageListItemView() {

        mLeftPadding.setVisibility(VISIBLE);
        resendBtn.setVisibility(GONE);

        mAudioLoadingView.setVisibility(View.GONE);

        mMsgStatusImageView.setVisibility(View.GONE);
        mMsgStatusSimFailView.setVisibility(View.GONE);

        mReceiveAudioLenDescTextView.setVisibility(View.GONE);

        mSendAudioTimeTextView.setVisibility(View.GONE);

    }

    /**
     * 往bubble_area这个包装容器中添加视图
     *
     * @param layResId 要添加的布局资源ID
     */
    private void addViewToBubble(int layResId) {

        // Inflation into mBubbleArea goes through the adapter's shared message view cache; the
        // views that later findViewById calls look up come from this layout.
        mListAdapter.getMessageViewCache().addMsgView(LayoutInflater.from(mContext), layResId,
                mBubbleArea);
    }

    /**
     * Has to run after addViewToBubble, because text_view only exists once the text bubble layout
     * is in place.
     */
    private void bindCommonMessage(SixinComposeItem item) {

        mBodyTextView = (TextView) findViewById(R.id.text_view);
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SixinComposeActivity.sMsgBubbleFontSize);
        // Sets the plain text first; an empty message keeps this raw text, and a non-empty one is
        // replaced below with the formatted version.
        mBodyTextView.setText(item.msg);
        boolean isInbound = item.direction.equals("1") ? true
                : false;

        if (!TextUtils.isEmpty(item.msg)) {
            setMIIDTextAndLink(item, item.msg);
        }

        setPaddingByInbound(isInbound, R.id.text_view);
    }

    /**
     * Keeps the larger horizontal padding on the left for inbound and on the right for outbound.
     * Example: left 10 and right 20 become 20 and 10 inbound, and stay 10 and 20 outbound.
     * Swapping the value on every rebind is harmless because it uses min and max.
     */
    private void setPaddingByInbound(boolean isInbound, int resid) {
        View view = findViewById(resid);

        int bPad = view.getPaddingBottom();
        // Top padding is copied from the bottom, so the bubble's vertical padding is symmetric.
        int tPad = bPad;
        int lPad = view.getPaddingLeft();
        int rPad = view.getPaddingRight();
        if (isInbound) {
            view.setBackgroundResource(R.drawable.sms_msg_receive_bg);
            view.setPadding(Math.max(lPad, rPad), tPad, Math.min(lPad, rPad), bPad);
        } else {
            view.setBackgroundResource(R.drawable.sms_msg_sent_bg);
            view.setPadding(Math.min(lPad, rPad), tPad, Math.max(lPad, rPad), bPad);
        }
    }

    public static final int PIC_DEFAULT_HEIGHT = 37; // 默认初始图片高度
    public static final int PIC_DEFAULT_WIDTH = 48; // 默认初始图片宽度

    public static final int DOODLE_PADDING = 15;

    public static final int MAP_DEFAULT_WIDTH = 33; // 默认初始地图宽度
    public static final int MAP_DEFAULT_HEIGHT = 41; // 默认初始地图高度

    /**
     * Used by getFormattedTime for anything an hour or more away: date with year plus time of day.
     */
    public static final int DATETIME_FORMAT = DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;

    public static final String NEW_BUDDY_TEMPLATE = "%1$s  %2$d   %3$s%4$s%5$s%6$s";
    public static final String NEW_BUDDY_TEMPLATE_NO_AGE = "%1$s %2$s%3$s%4$s%5$s";

    /**
     * A message matching the default invitation text is replaced with the localized invitation
     * string, and its key phrase becomes a clickable span that opens the user's own profile. Any
     * other text gets smiley rendering and linkified URLs, emails, phone numbers and addresses.
     */
    private void setMIIDTextAndLink(final SixinComposeItem messageItem, String txt) {

        if (UserProfileHeader.isNewMsgEqualsDefaultMsg(mContext, txt)) {
            String mesTrans = mContext.getString(R.string.user_profile_send_invitation);
            String key = mContext.getString(R.string.user_profile_invitation_key);
            mBodyTextView.setText(CommonUtils.addClickableSpan(mesTrans, key, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileFactory.startSelfUserProfile(mContext);
                }
            }));
        } else {
            SmileyParser.setText(mBodyTextView, txt, true);
            Linkify.addLinks(mBodyTextView, Linkify.ALL);
            // Without LinkMovementMethod the spans added by Linkify would be drawn but would not
            // respond to taps.
            mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Called by the list when a row is tapped; only audio items react, and playback goes through
     * the adapter's media player observer.
     */
    public void forwardOnItemClick(SixinComposeItem item) {

        boolean isInbound = item.direction.equals("1") ? true
                : false;

        if (item != null && item.msgType == 1) {
            Attachment mAttachment = item.attachment;
            // Relies on the audio bubble being the first child of the bubble area, as
            // addViewToBubble places it for type 1.
            ViewGroup vg = (ViewGroup) mBubbleArea.getChildAt(0);
            SoundPlayLayout audio_area = (SoundPlayLayout) vg.findViewById(R.id.play);
            if (audio_area != null) {
                // Inbound audio is handed to the player as is, so the player can work on it
                // whether or not it is on disk yet. Outbound audio is played only when localPath
                // names an existing regular file, and otherwise the tap does nothing.
                if (isInbound) {
                    audio_area.setAttachment(mAttachment);
                    audio_area.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
                    audio_area.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), null,
                            false);

                } else {
                    audio_area.setAttachment(mAttachment);
                    audio_area.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
                    if (!TextUtils.isEmpty(mAttachment.localPath)) {
                        File audioFile = new File(mAttachment.localPath);

                        if (audioFile.isFile()) {
                            audio_area.operateOnAttachment(mListAdapter.getMediaPlayerObserver(),
                                    null, false);
                        }
                    }
                }
            }
        }

    }
}
