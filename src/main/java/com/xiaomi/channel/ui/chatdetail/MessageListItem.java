/*
 * Renders one chat message as a recycled list row and reacts to taps on it. The adapter calls bind
 * with itself and a MessageItemData; bind resets the shared child views, sets the avatar and
 * sender name, places a bubble layout chosen by the numeric message type into mBubbleArea, and
 * runs the matching bind method. It then draws the time header or last-read tip and the outbound
 * status icon. onInterceptTouchEvent turns a held press on the bubble into an ItemLongPressEvent
 * posted on EventBus, while onItemClick dispatches on the same message type to handlers that open
 * activities, start transfers or query data in background tasks. mMatchedStrings is filled while
 * text is linkified and read later by the click path.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.RedPacketNotifyExtensionData;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.redbag.RedPacketInfoData;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMessageData;
import com.xiaomi.channel.redbag.RedPacketUtils;
import com.xiaomi.channel.redbag.RedbagReceiveActivity;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeLargeTextActivity;
import com.xiaomi.channel.ui.chatdetail.activity.LinkHandleActivity;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.DialogInterface;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.localcontact.activity.ContactImportActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.redbag.RedbagOpenOrSendActivity;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.video.VideoPlayActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.utils.FileOpenUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.mi.live.data.buddycache.BuddyCache;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;
import java.io.File;
import java.util.HashMap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils.TruncateAt;
import android.text.method.HideReturnsTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import com.xiaomi.channel.cache.MucInfoCache;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.SimpleOneImageViewDataApapter;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import com.base.utils.Constants;
import com.xiaomi.channel.asynctask.AttachmentDownloadMapTask;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLURLSpan;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.common.utils.PatternUtils;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.evteria.live.common.view.ClickPreventableTextView;
import java.util.regex.Matcher;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.asynctask.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.ui.basev6.TintableImageView;
import com.xiaomi.channel.ui.video.VideoPlayView;
import com.xiaomi.channel.ui.view.SingleSubscribeView;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.image.ComposeHttpImage;
import com.xiaomi.channel.image.ImgUtils;
import com.xiaomi.channel.ui.WallAudioPlayLayout;
import android.content.res.Resources;
import android.text.format.Formatter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.xiaomi.channel.asynctask.DownloadAnimemojiTask;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.image.ComposeFileImage;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import junit.framework.Assert;
import android.graphics.drawable.Drawable;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.chat.ReSendHelper;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.fileexplorer.ApkIconImage;
import com.xiaomi.channel.mucinfo.utils.MucAlbumImgCacheManager;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.DateTimeUtils;
import android.graphics.Typeface;
import com.xiaomi.channel.chat.resend.ResendMessageService;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.mucinfo.activity.DeleteGroupMemberActivity;
import com.xiaomi.channel.mucinfo.activity.MucAnnouceActivity;
import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;
import com.xiaomi.channel.webservice.MucManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;

/**
 * The chat list row view that shows one message.
 *
 * One row of the chat detail list. Each bind method fills views inside this layout, which is
 * expected to already contain the ids it looks up, so a missing child surfaces as a
 * NullPointerException.
 */
public class MessageListItem extends LinearLayout {

    //======= 事件定义 =======
    //长按对话框准备显示
    public static class ItemLongPressEvent {

        /**
         * The row whose bubble was held. mClickRunnable posts this event, and subscribers reach
         * the message the row holds at that moment through getItemData.
         */
        private MessageListItem itemView;

        public MessageListItem getItemView() {
            return itemView;
        }

        public ItemLongPressEvent(MessageListItem v) {
            itemView = v;
        }
    }
    private static final String TAG = "MessageListItem";

    /**
     * These patterns match the literals in getMessageStyleDateTimeString: the long form adds the
     * year for timestamps outside the current year.
     */
    private static final String DATETIME_FORMAT_LONG = "M/d/yyyy HH:mm";
    private static final String DATETIME_FORMAT_SHORT = "M/d HH:mm";

    /**
     * Resolved once when the class loads, through GlobalData.app(), so the application object must
     * exist before this class is first used, and a later locale change does not update it.
     */
    private static final String AT_ALL = GlobalData.app().getResources().getString(R.string.all_members);
    /**
     * Built as '@', the all-members text, then '<-404>'. setMIIDTextAndLink compares an mlat
     * link's scheme-specific part against it so the everyone-mention is not added to
     * mMatchedStrings. The mention filter there accepts the id -404 without a member lookup.
     */
    private static final String AT_ALL_PLACE_HOLDER = "@" + MessageListItem.AT_ALL + "<-404>";

    // The max image size for auto-download, it's equals to 20k
    public static final long AUTO_DOWNLOAD_IMG_MAX_SIZE = 1024 * 20;

    /**
     * Alert reused by showNotInGroupDialog: it is created on first use, and later calls only
     * replace its message, so one instance serves every call made on this row.
     */
    MyAlertDialog dialog;

    /**
     * Set by bind and read through getAdapter. It is null before the first bind, which is why the
     * touch, click and async result paths check getAdapter() before using it.
     */
    protected ComposeMessageAdapter mMessageListAdapter;

    /** Current item's data. */
    protected MessageItemData mItemData;
    protected View mLeftPadding;
    protected LinearLayout mMessageContent;
    protected TextView mBodyTextView;
    protected TextView mTimeStamp;
    /**
     * Created lazily by showLastReadMessage and inserted as child index 1 of this row. It is
     * detached from its parent at the start of each group bind, so it appears at most once.
     */
    private TextView mLastReadTips;

    protected ImageView mMsgStatusImageView;
    protected View mResendMsgBtn;

    /**
     * Shown only for sent group messages whose outbound status is 6; resetViews hides it on every
     * bind.
     */
    protected View mAntispamMsgBtn;


    protected MLDraweeView mSenderAvatar;
    protected ImageView mSenderRoleIv;
    protected TextView mSenderNameTextView;

    protected MLDraweeView mMyAvatar;

    protected View mReceivedAudioLoadingView;

    protected TextView mReceiveAudioLenDescTextView;

    protected View mSendAudioLoadingView;

    protected TextView mSendAudioTimeTextView;
    protected ViewGroup mBubbleArea;
    /**
     * Time of the last plain-text tap. A second tap within 1200 ms opens ComposeLargeTextActivity.
     * Resetting the value to 0 after that opening makes a third quick tap count as a first tap
     * again.
     */
    protected long mLastClickTime = 0L;
    /**
     * Link targets found in the bound text, each stored once: phone numbers, web URLs, mentions,
     * mail addresses and other schemes. setMIIDTextAndLink fills it, resetViews clears it, and a
     * single tap in onItemClick hands it to LinkHandleActivity.
     */
    protected ArrayList<String> mMatchedStrings;

    /**
     * Created once per row by initProgressUpdater and passed to map downloads. On completion or
     * failure it refreshes the whole adapter on the UI handler.
     */
    protected Utils.OnDownloadProgress mProgressUpdater;

    /**
     * Lazily built by initAndGetResendListener and reused across binds. It reads getItemData()
     * when clicked, so it acts on whatever message the row holds at that moment.
     */
    protected View.OnClickListener mResendClickListener;

    /**
     * Time of the previous tap on an animated smiley. Two taps within 500 ms open the large view.
     */
    protected long mLastAnimeClickTime;

    /**
     * Unlike the inflation constructor, this one leaves descendant focusability at its default.
     */
    public MessageListItem(Context context) {
        super(context);
    }

    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps focus from moving into child views of the bubble, such as link-enabled text views,
        // so the row stays the focus target inside the list.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTimeStamp = (TextView) findViewById(R.id.time_stamp);
        mMessageContent = (LinearLayout) findViewById(R.id.message_content);

        mLeftPadding = findViewById(R.id.left_padding);

        mSenderAvatar = (MLDraweeView) findViewById(R.id.sender_avatar);

        mMyAvatar = (MLDraweeView) findViewById(R.id.my_avatar);

        mSenderRoleIv = (ImageView) findViewById(R.id.sender_avatar_role_iv);
        mSenderNameTextView = (TextView) findViewById(R.id.sender_name);

        mReceiveAudioLenDescTextView = (TextView) findViewById(R.id.audio_len_desc);
        mReceivedAudioLoadingView = findViewById(R.id.received_audio_loading);

        mSendAudioLoadingView = findViewById(R.id.send_audio_loading);

        mBubbleArea = (ViewGroup) findViewById(R.id.bubble_area);
        mMsgStatusImageView = (ImageView) findViewById(R.id.msg_status);
        mSendAudioTimeTextView = (TextView) findViewById(R.id.send_audio_time);

        mResendMsgBtn = findViewById(R.id.resend_btn);
        mAntispamMsgBtn = findViewById(R.id.antispam_btn);
    }

    /**
     * Set during a move when the list reports it is dragging. While it is true, mClickRunnable
     * declines the long press, so a scroll that starts on a bubble never ends in the long-press
     * event.
     */
    boolean mIsDragging = false;
    /**
     * True once mClickRunnable has posted the long-press event. Until the next ACTION_DOWN clears
     * it, later move and up events are intercepted, so the bubble does not also receive a click.
     */
    boolean mPerformLongClick = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Scheduled from the ACTION_DOWN branch with a delay 50 ms shorter than the system long-press
     * timeout. When it runs, it fires only if the bubble is still pressed, neither this row nor
     * the list is dragging, and the list still reports a press. Then it clears the pressed look,
     * sets mPerformLongClick, gives haptic feedback and posts ItemLongPressEvent. Otherwise it
     * only clears the pressed look.
     */
    Runnable mClickRunnable = new Runnable() {

        @Override
        public void run() {
            // Without an adapter, fragment or list view, the runnable does nothing, not even
            // clearing the pressed state.
            if (getAdapter() != null && getAdapter().getFragment() != null && getAdapter().getFragment().getListView() != null) {
                // The fragment's list must be a PullDownRefreshListView, because isDragging and
                // isPressing come from that class.
                PullDownRefreshListView listView = ((PullDownRefreshListView) getAdapter().getFragment().getListView());
                if (!mIsDragging && !listView.isDragging() && mBubbleArea.isPressed() && listView.isPressing()) {
                    mBubbleArea.setPressed(false);
                    mPerformLongClick = true;
                    mBubbleArea.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    EventBus.getDefault().post(new ItemLongPressEvent(MessageListItem.this));
                } else {
                    mBubbleArea.setPressed(false);
                }
            }
        }
    };

    // Refreshes the whole list through the adapter
    Runnable mRefreshAction = new Runnable() {

        @Override
        public void run() {
            // Handed to ReSendHelper.setReSend in setResendUI. It does nothing when the row has no
            // adapter.
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before onFinishInflate has found the bubble, there is nothing to track.
        if (mBubbleArea == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // getHitRect gives the bubble bounds in its parent's coordinates. Adding the parent's
        // screen position converts them to screen coordinates, comparable with getRawX and
        // getRawY. For example, a hit rect starting at (20,10) inside a parent at screen (0,300)
        // covers points from (20,310).
        Rect rcBubbleHitArea = new Rect();
        mBubbleArea.getHitRect(rcBubbleHitArea);

        int location[] = new int[2];
        ((View) mBubbleArea.getParent()).getLocationOnScreen(location);
        rcBubbleHitArea.offset(location[0], location[1]);
        // Touches outside the bubble, such as on the avatar or the status icon, pass through
        // untouched.
        if (!rcBubbleHitArea.contains((int) ev.getRawX(), (int) ev.getRawY()))
            return super.onInterceptTouchEvent(ev);

        int action = ev.getAction();
        // A new press shows the bubble pressed and clears both flags from the previous gesture. It
        // cancels the platform long press, so only mClickRunnable can raise the long-press event,
        // and then rearms the timer.
        if (action == MotionEvent.ACTION_DOWN) {

            mBubbleArea.setPressed(true);
            mIsDragging = false;
            mPerformLongClick = false;
            mBubbleArea.cancelLongPress();
            if (mBubbleArea.removeCallbacks(mClickRunnable)) {
                // With a system timeout of 500 ms, for example, the runnable is due at 450 ms.
                mBubbleArea.postDelayed(mClickRunnable, ViewConfiguration.getLongPressTimeout() - 50);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // After a long press the up event is consumed, so no click follows. Otherwise the
            // pending timer is removed, because the press ended before the delay.
            mBubbleArea.setPressed(false);
            mIsDragging = false;
            if (mPerformLongClick) {
                return true;
            } else {
                mBubbleArea.removeCallbacks(mClickRunnable);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (getAdapter() == null || getAdapter().getFragment() == null || getAdapter().getFragment().getListView() == null)
                return super.onInterceptTouchEvent(ev);
            PullDownRefreshListView listView = ((PullDownRefreshListView) getAdapter().getFragment().getListView());
            if (listView.isDragging())
                mIsDragging = true;
            // Once the long press has fired, the remaining moves are swallowed as well.
            if (mPerformLongClick)
                return true;
        } else {
            // Cancel and all other actions reset the pressed look and the drag flag. A pending
            // timer may still run, but it then declines because the bubble is no longer pressed.
            mBubbleArea.setPressed(false);
            mIsDragging = false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Dispatches a tap on the row by message type, testing in this order: specific numeric types
     * interleaved with the MessageType image, video, audio and offline-file groups, each going to
     * its own handler. The first matching branch wins. Anything left over is treated as text: a
     * second tap within 1200 ms opens ComposeLargeTextActivity, and a first tap offers the links
     * gathered while binding.
     */
    public void onItemClick() {
        if (57 == getItemData().getMsgType()) {
            onClickRedPacketReceiveSystemMsg();
        } else if (56 == getItemData().getMsgType()) {
            onClickRedPacketNotify();
        } else if (55 == getItemData().getMsgType()) {
            onClickRedPacket();
        } else if (MessageType.isImage(getItemData().getMsgType())) {
            onClickImageItem();
        } else if (MessageType.isVideo(getItemData().getMsgType())) {
            onClickVideoItem();
        } else if (MessageType.isAudio(getItemData().getMsgType())) {
            onClickAudioItem();
        } else if (6 == getItemData().getMsgType()) {
            onClickLocationItem();
        } else if (33 == getItemData().getMsgType()) {
            onClickSmileyItem();
        } else if (34 == getItemData().getMsgType()) {
            onClickUserCardItem();
        } else if (46 == getItemData().getMsgType()) {
            onClickSubscribeCardItem();
        } else if (35 == getItemData().getMsgType()) {
            onClickMucCardItem();
        } else if (36 == getItemData().getMsgType()) {
            onClickContactCardItem();
        } else if (44 == getItemData().getMsgType() || 45 == getItemData().getMsgType()) {
            onClickSubscribeItem();
        } else if (21 == getItemData().getMsgType()) {
            onClickVoipItem();
        } else if (MessageType.isOfflineFile(getItemData().getMsgType())) {
            onClickOfflineFile();
        } else if (15 == getItemData().getMsgType()) {
            forwardSystemMsg();
        } else if ((System.currentTimeMillis() - mLastClickTime) < 1200) {
            if (getAdapter() != null && getAdapter().getActivity() != null) {
                Intent i = new Intent();
                i.setClass(getAdapter().getActivity(),
                        ComposeLargeTextActivity.class);
                i.putExtra("extra_text_to_show",
                        getItemData().getMsgType() == 37
                                ? getItemData().getExt() : getItemData().getBody());
                getAdapter().getActivity().startActivity(i);

                // Reset only when the activity was reachable, so that a third quick tap starts a
                // new pair instead of opening the view again.
                mLastClickTime = 0L;
            }
        } else {
            // On a first tap, links gathered while binding are offered in LinkHandleActivity. The
            // time is stored even when there are no links, so a tap on plain text still arms the
            // double tap.
            if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                Intent intent = new Intent(getContext(), LinkHandleActivity.class);
                intent.putExtra("extra_set_title_string", getContext().getString(R.string.number_opt_please_chose_link));
                intent.putStringArrayListExtra("matched_strings", mMatchedStrings);
                getContext().startActivity(intent);
            }
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Guards onClickRedPacketReceiveSystemMsg against starting a second lookup while one is
     * running. onPostExecute clears it only when the adapter and activity are still present;
     * resetViews clears it on every rebind.
     */
    private boolean mIsRedpaketLoading = false;

    /**
     * Opens the receive details for a type 57 notice. After the fast-double-click, network and
     * in-flight checks, it parses the body and fetches the packet info in a network task. The
     * sender's name and avatar are resolved first from UserBuddyCache, then from MucMemberBiz, and
     * otherwise the sender id is used as text.
     */
    protected void onClickRedPacketReceiveSystemMsg() {
        if (CommonUtils.isFastDoubleClick())
            return;
        // Without a network only a toast is shown, and the in-flight flag stays unset.
        if (!Network.hasNetwork(GlobalData.app())) {
            Toast.makeText(GlobalData.app(), R.string.network_error_notify, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIsRedpaketLoading)
            return;
        mIsRedpaketLoading = true;
        // Parsed on the UI thread at tap time. onPostExecute parses the body again and compares
        // packet and opener ids, so a row rebound to a different message in the meantime opens
        // nothing.
        final RedPacketReceivedSystemMessageData data = new RedPacketReceivedSystemMessageData(getItemData().getBody());
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, RedPacketInfoData>() {

            String displayName = "";
            String url = "";
            long uuid = 0L;

            @Override
            protected RedPacketInfoData doInBackground(Object... params) {
                // A null result means the packet info could not be fetched; onPostExecute then
                // opens nothing.
                RedPacketInfoData redbag = RedPacketUtils.getRedPacketInfo(data.getRedPacketId());
                if (redbag == null) {
                    return null;
                }
                uuid = redbag.senderId;
                Buddy buddy = UserBuddyCache.getInstance().getBuddy(uuid);
                if (buddy == null) {
                    List<String> id = new ArrayList<String>();
                    id.add(uuid + "");
                    // The returned map is keyed by the long uuid. A missing entry leaves buddy
                    // null, and the name falls back to the digits of the id.
                    buddy = (Buddy) MucMemberBiz.getBuddyByUuid(id).get(uuid);
                }
                if (buddy == null) {
                    displayName = uuid + "";
                } else {
                    displayName = buddy.getDisplayName();
                    url = buddy.getAvatarUrl();
                }
                return redbag;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onPostExecute(RedPacketInfoData redPacketInfoData) {
                super.onPostExecute(redPacketInfoData);
                // The row may have been detached, or the activity may be gone, while the request
                // ran. In that case the in-flight flag is not cleared here.
                if (getAdapter() == null || getAdapter().getActivity() == null)
                    return;
                // Confirms that the row still shows a type 57 message with the same packet and
                // opener ids before opening anything.
                if (getItemData().getMsgType() == 57) {
                    RedPacketReceivedSystemMessageData data1 = new RedPacketReceivedSystemMessageData(getItemData().getBody());
                    if (data.getRedPacketId() == data1.getRedPacketId()
                            && data.getOpenerId() == data1.getOpenerId()
                            && redPacketInfoData != null) {
                        Intent intent = new Intent(getAdapter().getActivity(), RedbagReceiveActivity.class);
                        intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
                        intent.putExtra("extra_sender_display_name", displayName);
                        intent.putExtra("extra_sender_avatar_url", url);
                        intent.putExtra("extra_redbag", redPacketInfoData);
                        getAdapter().getActivity().startActivity(intent);
                    }
                }
                mIsRedpaketLoading = false;
            }
        });


    }

    /**
     * Acts on the location type in the message's RedPacketNotifyExtensionData. Type 2 looks up the
     * packet and opens RedbagReceiveActivity with the sender's name and avatar. Type 1 opens the
     * carried url in a new web window. Other values do nothing. The extension data is dereferenced
     * at once, so it must be present.
     */
    protected void onClickRedPacketNotify() {

        final RedPacketNotifyExtensionData data = (RedPacketNotifyExtensionData) getItemData().getExtensionData();
        if (data.getLocationType() == 2) {
            // Uses the same sender lookup as onClickRedPacketReceiveSystemMsg, but the intent here
            // carries no extra_target.
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, RedPacketInfoData>() {

                String displayName = "";
                String url = "";
                long uuid = 0L;

                @Override
                protected RedPacketInfoData doInBackground(Object... params) {
                    RedPacketInfoData redbag = RedPacketUtils.getRedPacketInfo(data.getRedPacketId());
                    if (redbag == null) {
                        return null;
                    }
                    uuid = redbag.senderId;
                    Buddy buddy = UserBuddyCache.getInstance().getBuddy(uuid);
                    if (buddy == null) {
                        List<String> id = new ArrayList<String>();
                        id.add(uuid + "");
                        buddy = (Buddy) MucMemberBiz.getBuddyByUuid(id).get(uuid);
                    }
                    if (buddy == null) {
                        displayName = uuid + "";
                    } else {
                        displayName = buddy.getDisplayName();
                        url = buddy.getAvatarUrl();
                    }
                    return redbag;
                }

                protected void onPreExecute() {
                    super.onPreExecute();
                }

                protected void onPostExecute(RedPacketInfoData redPacketInfoData) {
                    super.onPostExecute(redPacketInfoData);
                    if (getAdapter() == null || getAdapter().getActivity() == null)
                        return;
                    if (redPacketInfoData != null) {
                        Intent intent = new Intent(getAdapter().getActivity(), RedbagReceiveActivity.class);
                        intent.putExtra("extra_sender_display_name", displayName);
                        intent.putExtra("extra_sender_avatar_url", url);
                        intent.putExtra("extra_redbag", redPacketInfoData);
                        getAdapter().getActivity().startActivity(intent);
                    }
                }
            });
        } else if (data.getLocationType() == 1) {
            // An empty url leaves a type 1 notice inert.
            if (!TextUtils.isEmpty(data.getUrl())) {
                MLWebViewActivity.openNewWindowUrl(GlobalData.app(), data.getUrl());
            }
        }
    }

	/**
	 * Claims or inspects the packet described by the body. onPreExecute captures the activity,
	 * shows a cancelable progress dialog and snapshots the item data. doInBackground calls
	 * RedPacketUtils.recvRedPacket with the sender and target uuids. onPostExecute routes on
	 * redPacketStatus, or toasts by RedPacketUtils.errorCode when there is no result. Each outcome
	 * is counted with VoipStatisticUtils under KEY_REDPACKET_RECV: 0 for a result and -1 for none.
	 */
	protected void onClickRedPacket() { 
		

		// Repeated taps are filtered before any dialog or request is created.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		if (Network.hasNetwork(GlobalData.app())) {
			final RedPacket redPacket = new RedPacket(getItemData().getBody());
			AsyncTaskUtils.exeUrgentTask(new AsyncTask<Void, Void, RedPacketInfoData>() {
				protected void onPreExecute() {
					super.onPreExecute();
					// Without an adapter or activity the task cancels itself. doInBackground then
					// returns null at once, and AsyncTask calls onCancelled instead of
					// onPostExecute.
					if (getAdapter() == null || getAdapter().getActivity()==null) {
						cancel(true);
					} else {
						activity = getAdapter().getActivity();
						if (!activity.isFinishing()) {
							// The dialog appears only for an activity that is not finishing. The
							// user may cancel it, but that only dismisses it; the request keeps
							// running.
							dialog = MLProgressDialog.show(activity, activity.getString(R.string.redbag_loading));
							dialog.setCancelable(true);
						}
						// Snapshot taken on the UI thread, so the background call and the result
						// intent use this message even if the row is rebound while the request
						// runs.
						mMessageItemData = getItemData();
					}
				}

				@Override
				protected RedPacketInfoData doInBackground(Void... arg0) { 
					if (isCancelled()) {
						return null;
					}
					if(mMessageItemData == null){
						return null;
					}
					// Cached sender entry, used only for the display name and avatar in the result
					// intent. When it is null, those come from the message's own sender buddy.
					senderBuddy = BuddyCacheManager.getInstance().getBuddy(mMessageItemData.getSenderBuddy().getUuid(), 0);
					// Targets of buddy type 1 pass 0 as the last recvRedPacket argument and also
					// try MucMemberBiz for a sender missing from the cache. Every other target
					// passes 1.
					if(getAdapter().getTargetBuddy().getBuddyType() == 1){
						if(senderBuddy == null){
							List<String> id = new ArrayList<String>();
							id.add("" + mMessageItemData.getSenderBuddy().getUuid());
							senderBuddy = MucMemberBiz.getBuddyByUuid(id).get(mMessageItemData.getSenderBuddy().getUuid());
						}
						return RedPacketUtils.recvRedPacket(redPacket.getRedPacketId(), mMessageItemData.getSenderBuddy().getUuid(), getAdapter().getTargetBuddy().getUuid(), 0);
					} else {
						return RedPacketUtils.recvRedPacket(redPacket.getRedPacketId(), mMessageItemData.getSenderBuddy().getUuid(), getAdapter().getTargetBuddy().getUuid(), 1);
					}
				}

				@Override
				protected void onPostExecute(RedPacketInfoData result) {
					super.onPostExecute(result);
					if (getAdapter() == null || getAdapter().getActivity()==null) {
						return;
					} else {
						activity = getAdapter().getActivity();
						if(dialog!=null && dialog.isShowing())
							dialog.dismiss();
						// For a finishing activity nothing is opened or toasted, though the dialog
						// has already been dismissed.
						if(!activity.isFinishing()) {
							if (result != null) {
								Intent intent;
								// Status 1 fills in the packet id, message and sender id before
								// opening RedbagOpenOrSendActivity. Statuses 2 and 5 set only the
								// id before opening the same screen. Statuses 3 and 4 open
								// RedbagReceiveActivity with the result as returned. Any other
								// status opens nothing but is still counted as a success below.
								switch (result.redPacketStatus) {
								case 1:
									result.redPacketId = redPacket.getRedPacketId();
									result.msg = redPacket.getMessage();
									result.senderId = mMessageItemData.getSenderBuddy().getUuid();
									intent = new Intent(activity, RedbagOpenOrSendActivity.class);
									intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
									intent.putExtra("extra_sender_display_name", senderBuddy != null ? senderBuddy.getDisplayName() : mMessageItemData.getSenderBuddy().getDisplayName());
									intent.putExtra("extra_sender_avatar_url", senderBuddy != null ? senderBuddy.getAvatarUrl() : mMessageItemData.getSenderBuddy().getAvatarUrl());
									intent.putExtra("extra_redbag", result);
									activity.startActivity(intent);
									break;
								case 2:
								case 5:
									result.redPacketId = redPacket.getRedPacketId();
									intent = new Intent(activity, RedbagOpenOrSendActivity.class);
									intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
									intent.putExtra("extra_sender_display_name", senderBuddy != null ? senderBuddy.getDisplayName() : mMessageItemData.getSenderBuddy().getDisplayName());
									intent.putExtra("extra_sender_avatar_url", senderBuddy != null ? senderBuddy.getAvatarUrl() : mMessageItemData.getSenderBuddy().getAvatarUrl());
									intent.putExtra("extra_redbag", result);
									activity.startActivity(intent);
									break;
								case 3:
								case 4:
									intent = new Intent(activity, RedbagReceiveActivity.class);
									intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
									intent.putExtra("extra_sender_display_name", senderBuddy != null ? senderBuddy.getDisplayName() : mMessageItemData.getSenderBuddy().getDisplayName());
									intent.putExtra("extra_sender_avatar_url", senderBuddy != null ? senderBuddy.getAvatarUrl() : mMessageItemData.getSenderBuddy().getAvatarUrl());
									intent.putExtra("extra_redbag", result);
									activity.startActivity(intent);
									break;
								}
								VoipStatisticUtils.addToMiLinkMonitor(RedPacketUtils.KEY_REDPACKET_RECV, 0);
							} else {
								// Failure toasts depend on the static RedPacketUtils.errorCode
								// read after the call: 10038 and 10039 have their own strings, and
								// every other code gets the generic one.
								switch (RedPacketUtils.errorCode) {
								case 10038:
									Toast.makeText(GlobalData.app(), R.string.redbag_failed_tip9, Toast.LENGTH_SHORT).show();
									break;
								case 10039:
									Toast.makeText(GlobalData.app(), R.string.redbag_failed_tip10, Toast.LENGTH_SHORT).show();
									break;
								default:
									Toast.makeText(GlobalData.app(), R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
									break;
								}
								VoipStatisticUtils.addToMiLinkMonitor(RedPacketUtils.KEY_REDPACKET_RECV, -1);
							}
						}
					}
				}

				// Task fields written in onPreExecute or doInBackground and read in later steps.
				// AsyncTask runs those steps in order, with each step seeing the writes of the
				// previous one.
				Activity activity;
				private MLProgressDialog dialog;
				MessageItemData mMessageItemData;
				Buddy senderBuddy;
			});
		} else {
			// Without a network only a toast is shown, and no task is created.
			Toast.makeText(GlobalData.app(), R.string.network_error_notify, Toast.LENGTH_SHORT).show();
		}
	
	}
	
	/**
	 * Toggles the transfer of an offline file. Downloads are tracked by att.attId in
	 * Ks3FileDownloader.sDownloadingMap; uploads are tracked by message id in the Ks3FileUploader
	 * maps. For received files, a complete local copy opens, a stopped download restarts, a
	 * running one pauses, and an unknown one starts. For sent files still uploading, it pauses an
	 * active upload or restarts one that cannot be paused, then rebinds. Once uploaded, a sent
	 * file behaves much like a received one.
	 */
	protected void onClickOfflineFile() {
		Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
		if (att != null) {
			if (getItemData().isInbound()) {
				// Complete means the file exists and is at least att.fileSize bytes long. A
				// partial file, for example 300 of 1000 bytes, falls through to the
				// resume-or-pause branches.
				if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists() && new File(att.localPath).length()>= att.fileSize) {
					FileOpenUtils.openFile(att.localPath);
				} else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
					// A negative stored progress marks a stopped download, so the tap restarts it.
					// A value of 0 or more means it is running, and the tap pauses it.
					int precent = Ks3FileDownloader.sDownloadingMap.get(att.attId);
					if (precent < 0) {
						downKs3File(att, getItemData().getMsgId(),getContext());						
					} else {
						Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
					}
				} else if (!Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
					downKs3File(att, getItemData().getMsgId(),getContext());
				} else {
					Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
				}
			} else {
				if (Ks3FileUploader.isFileUploading(att.attId)) {
					// A client registered in sKs3ClientMap for this message means the upload is
					// running and can be paused.
					if (Ks3FileUploader.sKs3ClientMap.containsKey(getItemData().getMsgId())) {
						Ks3FileUploader.pauseUploading(getItemData().getMsgId(), att.attId);
					} else if(!Ks3FileUploader.sCouldPauseMap.containsKey(getItemData().getMsgId())){					
						final SendOfflineFileMessageTask fTask = new SendOfflineFileMessageTask(att,getAdapter().getTargetBuddy(), getItemData().getMsgId());
						int netType = VoipSDKkit.getAPNType(GlobalData.app());
						// APN type 1 is wifi
						boolean isWifi = (netType == 1);
						if (!isWifi && att.fileSize >= 1024 * 1024) {
							if (Network.hasNetwork(getContext())) {
								MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
								builder.setMessage(R.string.upload_wifi_alert);
								builder.setPositiveButton(R.string.ok_ul_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The task runs only after the user agrees; declining
										// leaves the upload stopped.
										AsyncTaskUtils.exeIOTask(fTask);
									}
								});
								builder.setNegativeButton(R.string.cancel_ul_button, null);
								builder.show();
							} else {
								Toast.makeText(getContext(), R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
							}
							
						} else {
							AsyncTaskUtils.exeIOTask(fTask);
						}
            		}
					// Rebinds the file bubble whichever branch ran, so the new upload state shows
					// at once.
					bindOfflineFile();
				} else if (!TextUtils.isEmpty(att.resourceId)) {
					if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists() && !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId) && new File(att.localPath).length()>= att.fileSize) {
						FileOpenUtils.openFile(att.localPath);
					} else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
						int precent = Ks3FileDownloader.sDownloadingMap.get(att.attId);
						if (precent < 0) {
							downKs3File(att, getItemData().getMsgId(),getContext());
						} else {
							Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
						}
					} else if (!Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
	            		downKs3File(att, getItemData().getMsgId(),getContext());
	            	} else {
						Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
	            	}
				}
			}
		}
	}
	
	/**
	 * Starts downloading an offline file unless att.fileStatus is 1, the value the bubble shows as
	 * expired. The message id goes into sCouldPauseMap first and is removed again when there is no
	 * network or the user declines the cellular prompt. Off wifi, a file of at least 1 MiB asks
	 * for confirmation through a dialog built on the global UI handler. A smaller file, or any
	 * file on wifi, starts Ks3FileDownloader at once.
	 */
	public static void downKs3File(final Attachment att,final long msgId,final Context activity) {
		if (att != null && att.fileStatus == 1)
			return;
		Ks3FileUploader.sCouldPauseMap.put(msgId, 1);
		int netType = VoipSDKkit.getAPNType(GlobalData.app());
		// An APN type of -1 means there is no connection.
		if (netType == -1) {
			ToastUtils.showToast(activity, R.string.network_unavailable);
			Ks3FileUploader.sCouldPauseMap.remove(msgId);
			return;
		}
		// APN type 1 is wifi
		boolean isWifi = (netType == 1);
		// For example, a 2 MiB file on a mobile connection prompts, while a 500 KiB file does not.
		if (!isWifi&& att.fileSize >= 1024 * 1024) {
			
			GlobalData.getGlobalUIHandler().post(new Runnable() {
				 @Override 
		            public void run() { 
					MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
					builder.setMessage(R.string.download_wifi_alert);
					builder.setPositiveButton(R.string.ok_dl_button,
							new DialogInterface.OnClickListener() {
    					@Override
				    public void onClick(DialogInterface dialog,int which) {
						Ks3FileDownloader downFile = new Ks3FileDownloader(att, msgId);
						downFile.doStartDownload();
					}
					});
					builder.setNegativeButton(R.string.cancel_dl_button,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Declining removes the entry added at the start, so it does not
								// remain after a download that never began.
								Ks3FileUploader.sCouldPauseMap.remove(msgId);
							}
						});
					builder.show();
				}
			});
		} else {
			Ks3FileDownloader downFile = new Ks3FileDownloader(att, msgId);
			downFile.doStartDownload();
		}
	}
	
	
	
	/**
	 * Calls the message's sender back. The body is split on ';', and a fourth field, when present,
	 * is parsed as a boolean that selects a video call. With three or fewer fields the call is
	 * voice only; for example, a fourth field 'true' gives a video call.
	 */
	protected void onClickVoipItem() {
		if (getAdapter()==null || getAdapter().getActivity() == null) return;
		String exts[] = getItemData().getBody().split(";");
		boolean isVideo = false;
		if (exts.length > 3) {
			String isVideoString = exts[3];
			isVideo = Boolean.parseBoolean(isVideoString);
		}
		if (isVideo) {
			MakeCallController.callToUser(new BuddyCache.BuddyCacheEntry(getItemData().getSenderBuddy().getUuid()), true, 0, getAdapter().getActivity(), MakeCallController.INVITE_TYPE_NEW_ML_LINK);
        } else {
        	MakeCallController.callToUser(new BuddyCache.BuddyCacheEntry(getItemData().getSenderBuddy().getUuid()), false, 0, getAdapter().getActivity(), MakeCallController.INVITE_TYPE_NEW_ML_LINK);
        }
	}
	
	/**
	 * Opens ContactImportActivity with the card; a message without a card does nothing.
	 */
	protected void onClickContactCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			Intent intent = new Intent();	
			intent.setClass(getContext(), ContactImportActivity.class);
			intent.putExtra("ext_card", card);
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Opens the group settings for a shared group card. group_Id is the SMTP local part of the
	 * card's account, and the code extra is always 'Union_share'.
	 */
	protected void onClickMucCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			Intent intent = new Intent();	
			intent.setClass(getContext(), MucSettingActivity.class);															
			intent.putExtra("group_Id",JIDUtils.getSmtpLocalPart(card.account));
			intent.putExtra("code", "Union_share");
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Long.parseLong on the account's local part throws NumberFormatException if that part is not
	 * numeric.
	 */
	protected void onClickSubscribeCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			VipInfoActivity.startVipInfoActivity(getContext(), Long.parseLong(JIDUtils.getAccountLocalPart(card.account)), card.name, card.icon, "Vip_share");
		}
	}
	
	/**
	 * The profile is opened with the card account's full SMTP name and refer 'cs'.
	 */
	protected void onClickUserCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("account", JIDUtils.getFullSmtpName(card.account));
			maps.put("refer", "cs");
			UserProfileFactory.startUserProfile(getContext(), maps);
		}
	}
	
	/**
	 * Opens the animated smiley large on a double tap: the second tap must come within 500 ms and
	 * the smiley must load. The time is stored on every tap, so taps at 0, 400 and 800 ms open the
	 * view twice.
	 */
	protected void onClickSmileyItem() {
		long cur = System.currentTimeMillis();
		
		Animemoji animemoji = getAnimemoji();
		
		if ((cur - mLastAnimeClickTime < 500) && animemoji != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), ComposeLargeTextActivity.class);
			intent.putExtra("extra_anime", animemoji);
			getContext().startActivity(intent);
		}
		
		mLastAnimeClickTime = cur;
	}
	
	/**
	 * Opens the image viewer unless the message has no attachment, which only logs, or the SD card
	 * is busy, which only toasts.
	 */
	protected void onClickImageItem() {
		MyLog.v("onClickImageItem");
		if (getItemData().getAttachment() == null) {
			MyLog.w("no attachment for the image message");
		} else {
			if (!SDCardUtils.isSDCardBusy()) {
				MyLog.v("onClickImageItem goto view Image");
				viewImage();
			} else {
				ToastUtils.showToast(getContext(), R.string.sdcard_unavailable);
			}
		}
	}
	
	/**
	 * Plays a video message. A local file opens VideoPlayActivity at once. Otherwise, with a
	 * network, a download starts unless one is already running for the resourceId or the SD card
	 * check fails, and the player opens anyway. Off wifi with a file of 1 MiB or more, a prompt
	 * comes first. The fragment starts the activity, so the result returns under
	 * REQUEST_CODE_VIEW_VIDEO.
	 */
	protected void onClickVideoItem() {
		Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
		
		if (att == null) {
			MyLog.w("no attachment for the video message: " + getItemData().getMsgId());
		} else {
			Intent intent = new Intent(getContext(), VideoPlayActivity.class);
			intent.putExtra("mAttachment", att);
			intent.putExtra("msg_id", getItemData().getMsgId());
			if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
				getAdapter().getFragment().startActivityForResultByEventBus(intent, ComposeMessageFragment.REQUEST_CODE_VIEW_VIDEO);
			} else {
				int netType = VoipSDKkit.getAPNType(getContext());
				// An APN type of -1 means there is no connection; only a toast is shown and
				// nothing starts.
				if (netType == -1) {
					Toast.makeText(getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				} else {
					// APN type 1 is wifi
					boolean isWifi = (netType == 1);
					if (!isWifi && att.fileSize >= 1024 * 1024) {
						MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
						builder.setMessage(R.string.download_wifi_alert);
						final long msgId = getItemData().getMsgId();
						builder.setPositiveButton(R.string.ok_dl_button,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// The 4 passed to downloadResource is forwarded as
												// is. The player opens after agreement even when no
												// download was started.
												if (!AttachmentUtils.isResourceDownloading(att.resourceId) && MLCommonUtils.checkSDCard()) {
													AttachmentUtils.downloadResource(getContext(),
															att, msgId, 4,
															null);
												}
												getAdapter().getFragment().startActivityForResultByEventBus(
														intent,
														ComposeMessageFragment.REQUEST_CODE_VIEW_VIDEO);
											}
										});
						builder.setNegativeButton(R.string.cancel_dl_button,null);
						builder.show();
					} else {
						if (!AttachmentUtils.isResourceDownloading(att.resourceId) && MLCommonUtils.checkSDCard()) {
							AttachmentUtils.downloadResource(getContext(), att, getItemData().getMsgId(),
									4, null);
						}
						getAdapter().getFragment().startActivityForResultByEventBus(intent,ComposeMessageFragment.REQUEST_CODE_VIEW_VIDEO);
					}
				}
			}
		}
	}
	
	protected void onClickAudioItem() {
		// The first bubble child is taken to be the audio layout that bind added for audio types;
		// the play view is looked up inside it.
		ViewGroup audioLayout = (ViewGroup)mBubbleArea.getChildAt(0);
		SoundPlayLayout soundPlayLayout = (SoundPlayLayout) audioLayout.findViewById(R.id.play);
		if (soundPlayLayout != null) {					
			if (getItemData().isInbound()) {
				boolean needMarkRead = false;
				// For received audio, any msgStatus other than 0 asks SoundPlayLayout to mark the
				// message read, passing the target uuid as text. Sent audio passes no id and never
				// marks.
				if (getItemData().getMsgStatus() != 0) {
					needMarkRead = true;
				}
				soundPlayLayout.operateOnAttachment(getAdapter().getMediaPlayerObserver(), String.valueOf(getAdapter().getTargetBuddy().getUuid()), needMarkRead);
			} else {
				soundPlayLayout.operateOnAttachment(getAdapter().getMediaPlayerObserver(), null, false);
			}
		}
	}
	
	/**
	 * The map title is the sender's name for received locations (empty when the sender is unknown)
	 * and the account's own nickname for sent ones.
	 */
	protected void onClickLocationItem() {
		String mapTitle = "";
		if (getItemData().isInbound()) {
			if (getItemData().getSenderBuddy() != null) {
				mapTitle = getItemData().getSenderBuddy().getDisplayName();
			}
		} else {
			mapTitle = MLAccount.getInstance().getNickname();
		}
		// A location message without an attachment is ignored. The context must be an Activity
		// for the cast.
		Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
		if (att == null) {
			MyLog.w("no attachment for the location message: " + getItemData().getMsgId());
			return;
		}
		MapUtils.openMap((Activity) getContext(), att.latitude, att.longitude, 
				mapTitle, att.locationTxt, att.locationBy); 
	}


    public ComposeMessageAdapter getAdapter() {
        return mMessageListAdapter;
    }

    //长按头像
    public static class LongClickAvatarEvent {
        /**
         * Both fields are public uuids. The constructor takes mucId first and uuid second; the
         * avatar's long-click listener passes the chat target's uuid and the pressed sender's
         * uuid.
         */
        public long uuid;
        public long mucId;

        public LongClickAvatarEvent(long mucId, long uuid) {
            this.uuid = uuid;
            this.mucId = mucId;
        }
    }

    public MessageItemData getItemData() {
        return mItemData;
    }

    /**
     * Opens the first entry of a single subscription message: its url in the web view, with the
     * owner name falling back to the target's display name, or else its image in
     * ImageViewAndDownloadActivity. Long multi-entry messages return here, because
     * bindMutiSubsribeMessage puts click listeners on their header and child views.
     */
    protected void onClickSubscribeItem() {
        SubscribeExtensionData subExtData = (SubscribeExtensionData) (getItemData().getExtensionData());
        if (subExtData.isLongSubscribeMessage()) {
            return;
        }
        // A message without entries does nothing on tap.
        SubscribeExtensionData.SubscribeMessageEntry entry = subExtData.getFirstSubscribeMessageEntry();
        if (entry == null) {
            return;
        }
        if (!TextUtils.isEmpty(entry.url)) {
            String ownerName = subExtData.getOwnerName();
            if (TextUtils.isEmpty(ownerName)) {
                ownerName = mMessageListAdapter.getTargetBuddy().getDisplayName();
            }
            MLWebViewActivity.openUrl(getContext(), entry.url, subExtData.getOwner(), ownerName, 
            		SubscribeExtensionData.getForwardString(subExtData.getOwner(), ownerName, entry, getContext()),
                    entry.id);
        } else if (entry.imageAtt != null) {
            // The context must be an Activity for this cast; the result returns under
            // ImageViewAndDownloadActivity.TOKEN.
            Intent open = new Intent(getContext(), ImageViewAndDownloadActivity.class);
            SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(entry.imageAtt);
            open.putExtra("ext_data_adapter", adapter);
            open.putExtra("ext_doodle", true);
            ((Activity)getContext()).startActivityForResult(open, ImageViewAndDownloadActivity.TOKEN);
        } else if (entry.videoAtt != null) {
        }
    }

    /**
     * Types 13 and 14 are centred in either direction. Received types 15, 57 and 22 are centred
     * too. Other received messages align left, and sent messages align right.
     */
    protected  void setMessageContentGravity() {
        if (13 == getItemData().getMsgType() || 14 == getItemData().getMsgType()) {
            mMessageContent.setGravity(Gravity.CENTER);
        } else if (getItemData().isInbound()) {
            if (getItemData().getMsgType() == 15
                    || getItemData().getMsgType() == 57
                    || 22 == getItemData().getMsgType()) {
                mMessageContent.setGravity(Gravity.CENTER);
            } else {
                mMessageContent.setGravity(Gravity.LEFT);
            }
        } else {
            mMessageContent.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Binds one message to this recycled row, and the order of steps matters. Adapter and data are
     * stored first because every helper reads them through getAdapter and getItemData. resetViews
     * must run before any type-specific code turns views back on. The last-read, status and
     * context steps run last so they see the bubble built for this message. Types not listed in
     * the switch fall to the plain text bubble.
     */
    public void bind(ComposeMessageAdapter messageListAdapter, MessageItemData itemData) {
        mMessageListAdapter = messageListAdapter;
        mItemData = itemData;

        resetViews();
        setSenderAvatarAndName();
        // The updater is created on the first bind only; later binds keep the same instance.
        initProgressUpdater();

        setMessageContentGravity();

        switch (getItemData().getMsgType()) {
            // These four image types share one case; received and sent images use different
            // layouts and different bind paths.
            case 2:
            case 9:
            case 12:
            case 17:

                int lay = getItemData().isInbound() ? R.layout.bubble_area_image_receive : R.layout.bubble_area_image_send;
                addViewToBubble(lay);
                if (getItemData().isInbound()) {
                    bindReceivedPictureMessage();
                } else {
                    bindSendPictureMessage();
                }
                break;

            case 4:
                // Type 4 uses one video layout for both directions; bindVideoMessage applies the
                // direction padding.
                addViewToBubble(R.layout.bubble_area_video);
                bindVideoMessage();
                break;

            case 3:
            case 8:
            case 10:
            case 11:
            case 40:
                // All five audio types share the audio layout and bindAudioMessage.
                addViewToBubble(R.layout.bubble_area_audio);
                bindAudioMessage();
                break;

            case 33:
                addViewToBubble(R.layout.bubble_area_animemoji);
                bindAnimemojiMessage();
                break;

            // Type 37 uses the plain text layout but binds through bindAtMessage, which applies
            // the mention filter inside setMIIDTextAndLink.
            case 37:
                addViewToBubble(R.layout.bubble_area_text);
                bindAtMessage();
                break;

            case 15:
                addViewToBubble(R.layout.bubble_area_system_text);
                bindSystemMessage();
                break;

            case 6:
                addViewToBubble(R.layout.bubble_area_location);
                bindLocationMessage();
                break;

            case 34:
            case 35:
            case 36:
            case 46:
                addViewToBubble(R.layout.bubble_area_namecard);
                bindNameCardMessage();
                break;

            case 55:
                addViewToBubble(R.layout.bubble_area_red_packet);
                bindRedPacketMessage();
                break;

            case 21:
                // Font settings 0 and 1 take the _big layout; any other setting takes the normal
                // one.
                if ((TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1)) {
                    addViewToBubble(R.layout.bubble_area_voip_text);
                } else {
                    addViewToBubble(R.layout.bubble_area_voip_text_big);
                }
                bindVoipMessage();
                break;
            // A type 44 message with a long entry list uses the multi-entry layout. Otherwise it
            // goes to the single path, which adds its own layout.
            case 44:
                SubscribeExtensionData subExtData = (SubscribeExtensionData) (getItemData().getExtensionData());
                if (subExtData.isLongSubscribeMessage()) {
                    addViewToBubble(R.layout.bubble_area_subscribe_muti);
                    bindMutiSubsribeMessage();
                } else {
                    bindSingleSubscribeMessage();
                }
                break;
              case 45:
                // Type 45 always takes the single path, which uses the forward layout for this
                // type.
                bindSingleSubscribeMessage();
                break;

            case 54:
                // Type 54 is the offline-file bubble, whose state is read from the Ks3 transfer
                // maps in bindOfflineFile.
                addViewToBubble(R.layout.bubble_area_offline_file);
                bindOfflineFile();
                break;
            case 56:
                addViewToBubble(R.layout.bubble_area_redpacket_notify);
                bindRedPacketNotifyMessage();
                break;
            case 57:
                addViewToBubble(R.layout.bubble_area_redpacket_received_system_msg);
                bindRedPacketReceivedSystemMessage();
                break;
            default:
                addViewToBubble(R.layout.bubble_area_text);
                bindCommonMessage();
        }

        showLastReadMessage();
        drawLeftStatusIndicator();
        checkMessageContext();
    }

    protected void resetViews() {
        // Rows are not long-clickable; long presses arrive only through onInterceptTouchEvent and
        // ItemLongPressEvent.
        setLongClickable(false);
        mTimeStamp.setVisibility(View.GONE);
        mLeftPadding.setVisibility(View.GONE);
        mSenderRoleIv.setVisibility(View.GONE);
        mSenderNameTextView.setVisibility(View.GONE);
        mReceivedAudioLoadingView.setVisibility(View.GONE);
        mSendAudioLoadingView.setVisibility(View.GONE);
        mMsgStatusImageView.setVisibility(View.GONE);
        mResendMsgBtn.setVisibility(View.GONE);
        mAntispamMsgBtn.setVisibility(View.GONE);
        mReceiveAudioLenDescTextView.setVisibility(View.GONE);
        mSendAudioTimeTextView.setVisibility(View.GONE);
        // Padding and pressed state are cleared because several bind methods pad mBubbleArea and a
        // press may have been interrupted before the row was recycled.
        mBubbleArea.setPadding(0, 0, 0, 0);
        mBubbleArea.setPressed(false);

        // Only the long-click listener is cleared here; each branch of setSenderAvatarAndName that
        // shows an avatar sets a new click listener.
        mSenderAvatar.setOnLongClickListener(null);
        if (mMatchedStrings != null) {
            mMatchedStrings.clear();
        }
        mIsRedpaketLoading = false;
    }

    /**
     * Types 44 and 56 hide both avatars with GONE, so no width is reserved. Types 15 and 57 use
     * INVISIBLE, keeping the space empty. Received messages show the sender's avatar and, in
     * groups, the sender name and role badge. Sent messages show the account's own avatar.
     */
    protected void setSenderAvatarAndName() {
        if (getItemData().getMsgType() == 44 || 56 == getItemData().getMsgType()) {
            mSenderAvatar.setVisibility(View.GONE);
            mMyAvatar.setVisibility(View.GONE);
        } else if (getItemData().getMsgType() == 15 || getItemData().getMsgType() == 57) {
            mSenderAvatar.setVisibility(View.INVISIBLE);
            mMyAvatar.setVisibility(View.INVISIBLE);
        } else if (getItemData().isInbound()) {
            if (getItemData().getSenderBuddy() == null) {
                MyLog.w("MessageListItem setSenderAvatarAndName getItemData().getSenderBuddy() == null");
            }

            mSenderAvatar.setVisibility(View.VISIBLE);
            mMyAvatar.setVisibility(View.INVISIBLE);

            // Only group chats show the sender's name above the bubble.
            if (getAdapter().getTargetBuddy().isMucBuddy()) {
                mSenderNameTextView.setVisibility(View.VISIBLE);
                if(getItemData().getSenderBuddy() != null) {
                    // A member changed since this data was loaded replaces the sender stored in
                    // the item, so the name and badge below use the newer entry.
                    if(getAdapter().getChangedMemberMap() != null && getAdapter().getChangedMemberMap().containsKey(getItemData().getSenderBuddy().getUuid())) {
                        getItemData().setSenderBuddy(getAdapter().getChangedMemberMap().get(getItemData().getSenderBuddy().getUuid()));
                    }
                    // A prepared spannable name takes priority over the plain display name.
                    mSenderNameTextView.setText(TextUtils.isEmpty(getItemData().getSenderSpannleName()) ? getItemData().getSenderBuddy().getDisplayName() : getItemData().getSenderSpannleName());
                    setSenderRoleIv(getItemData().getSenderBuddy()); 
                }
                // Font settings 0 and 1 enlarge the name to 16 dp converted to pixels; other
                // settings keep whatever size the view already has.
                if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                    mSenderNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.0F));
                }
            }

            MLAvatarUtils.setAvatarView(getItemData().getSenderBuddy(), mSenderAvatar, null);

            mSenderAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getAdapter() == null || getAdapter().getActivity() == null) {
                        return;
                    }

                    // HideInputMethodEvent is posted before the profile opens.
                    EventBus.getDefault().post(new ComposeMessageFragment.HideInputMethodEvent());

                    // Action 2059 is recorded when the sender is a group buddy, and 2033
                    // otherwise.
                    MiliaoStatistic.recordAction(getAdapter().getFragment().getActivity(), (getItemData().getSenderBuddy() != null && getItemData()
                            .getSenderBuddy().isMucBuddy()) ? 2059
                            : 2033);

                    // Subscription senders open VipInfoActivity. Any other known sender opens the
                    // profile with refer 'mgc' for group buddies and 'a' otherwise. An unknown
                    // sender opens nothing.
                    if (getItemData().getSenderBuddy() != null && getItemData().getSenderBuddy().isSubscriptionBuddy()) {
                        VipInfoActivity.startVipInfoActivity(getAdapter().getActivity(), getItemData().getSenderBuddy().getUuid(), getItemData().getSenderBuddy().getName(),
                                getItemData().getSenderBuddy().getAvatarUrl(), "Vip_search");
                    } else if (getItemData().getSenderBuddy() != null) {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("account", getItemData().getSenderBuddy().getUuid() + "");
                        if (getItemData().getSenderBuddy().isMucBuddy()) {
                            maps.put("refer", "mgc");
                        } else {
                            maps.put("refer", "a");
                        }
                        UserProfileFactory.startUserProfile(getAdapter().getActivity(), maps);
                    }
                }
            });
            mSenderAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemData.getSenderBuddy() != null) {
                        // With no sender on the item, nothing is posted, but the press is still
                        // consumed by returning true.
                        LongClickAvatarEvent longClickAvatarEvent = new LongClickAvatarEvent(getAdapter().getTargetBuddy().getUuid(),mItemData.getSenderBuddy().getUuid());
                        EventBus.getDefault().post(longClickAvatarEvent);
                    }
                    return true;
                }
            });
        } else {
            mSenderAvatar.setVisibility(View.INVISIBLE);
            mMyAvatar.setVisibility(View.VISIBLE);
            // The account's own avatar comes from BuddyCacheManager under its uuid.
            Buddy myBuddy = BuddyCacheManager.getInstance().getBuddy(
                        MLAccount.getInstance().getUUIDAsLong(), 0);

            MLAvatarUtils.setAvatarView(myBuddy, mMyAvatar, null);
            mMyAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapter() == null || getAdapter().getActivity() == null) {
                        return;
                    }

                    // 进入个人资料页面之前，隐藏软键盘
                    EventBus.getDefault().post(new ComposeMessageFragment.HideInputMethodEvent());

                    HashMap<String, String> maps = new HashMap<String, String>();
                    // Only refer is passed, without an account, when opening the own profile.
                    maps.put("refer", "a");

                    UserProfileFactory.startUserProfile(getAdapter().getActivity(), maps);
                    // The own profile opens with the left-in and left-out transition.
                    getAdapter().getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
            });
        }
    }

    /**
     * Shows the creator badge for member role 4 whatever the group type. The admin badge shows for
     * role 3 only when the member is not deleted, the group is not private and the message was
     * received. The target is cast to MucInfoForCache or MucInfo depending on isForCache, and the
     * sender to MucMember. Neither branch hides the badge, because resetViews hid it beforehand.
     */
    protected void setSenderRoleIv(Buddy senderBuddy) {
        boolean isPrivate = false;

        if (senderBuddy != null && getAdapter().getTargetBuddy().isMucBuddy() && getItemData().getSenderBuddy().isMucMemberBuddy()) {
            if(getAdapter().getTargetBuddy().isForCache()) {
                MucInfoForCache mucInfoForCache = (MucInfoForCache)getAdapter().getTargetBuddy(); 
                isPrivate = mucInfoForCache.isPrivate();
            } else {
                MucInfo mucInfo = (MucInfo) getAdapter().getTargetBuddy();
                isPrivate = MucInfoUtils.isPrivate(mucInfo); 
            }

            MucMember mucmember = (MucMember) getItemData().getSenderBuddy();

            if (mucmember != null) {
                if (mucmember.getMemberRole() == 4) {
                    mSenderRoleIv.setImageDrawable(this.getResources().getDrawable(R.drawable.group_icon_creator));
                    mSenderRoleIv.setVisibility(View.VISIBLE);
                } else if (!mucmember.isMemberDeleted() && mucmember.getMemberRole() == 3 && !isPrivate && getItemData().isInbound()) {
                    mSenderRoleIv.setImageDrawable(this.getResources().getDrawable(R.drawable.group_icon_admin));
                    mSenderRoleIv.setVisibility(View.VISIBLE);
                }
            }
        } 
    }

    /**
     * Hands the layout id, inflater and bubble to the adapter's MessageListItemCacheCache. The
     * bind method that follows looks that layout's views up by id in this row, so it must run
     * after this call.
     */
    protected void addViewToBubble(int layResId) {
        getAdapter().getMessageListItemCacheCache().addBubbleView(layResId, getAdapter().getLayoutInflater(), mBubbleArea);
        mBubbleArea.setFocusable(false);
    }

    /**
     * Builds a one-line notice for type 57. When someone else opened the packet, the text names
     * the opener. When this account opened it, the text names the sender, or uses the 'self'
     * string when this account also sent it. Each name is resolved in order: group nickname (buddy
     * type 1 targets only), UserBuddyCache display name, the name in the body, and then the id as
     * digits.
     */
    protected void bindRedPacketReceivedSystemMessage() {
		TextView bodyTextView = (TextView)findViewById(R.id.redpacket_sys_text_view);
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
        bodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        bodyTextView.setMaxLines(1);
        bodyTextView.setEllipsize(TruncateAt.END);
        bodyTextView.setCompoundDrawablePadding(DisplayUtils.dip2px(5));

        RedPacketReceivedSystemMessageData data = new RedPacketReceivedSystemMessageData(getItemData().getBody());
        if(null != data) {
            String text = null;
			Buddy target = getAdapter().getTargetBuddy();
            // For example, an opener with id 123, no cached names and no name in the body is shown
            // as '123'.
            if(data.getOpenerId() != MLAccount.getInstance().getUUIDAsLong()){
				String name = null;
				if (target.getBuddyType() == 1) {
					name = MucInfoCache.getInstance().getMucMemberNickName(target.getUuid(), data.getOpenerId());
				}

				if (TextUtils.isEmpty(name)) {
					Buddy b = UserBuddyCache.getInstance().getUserBuddyForCache(data.getOpenerId());
					if (b != null) {
						name = b.getDisplayName();
					}
					if (TextUtils.isEmpty(name)) {
						name = data.getOpenerName();
						if (TextUtils.isEmpty(name)) {
							name = data.getOpenerId() + "";
						}
					}
				}
                text = getResources().getString(R.string.redbg_received_you, name);
			} else {
				String name = null;
				if (data.getSenderId() == MLAccount.getInstance().getUUIDAsLong()) {
					name = getResources().getString(R.string.redbg_self);
				}
				if (TextUtils.isEmpty(name)) {
					if (target.getBuddyType() == 1) {
						name = MucInfoCache.getInstance().getMucMemberNickName(target.getUuid(), data.getSenderId());
					}

					if (TextUtils.isEmpty(name)) {
						Buddy b = UserBuddyCache.getInstance().getUserBuddyForCache(data.getSenderId());
						if (b != null) {
							name = b.getDisplayName();
						}
						if (TextUtils.isEmpty(name)) {
							name = data.getSenderName();
							if (TextUtils.isEmpty(name)) {
								name = data.getSenderId() + "";
							}
						}
					}
				}
                text = getResources().getString(R.string.redbg_you_opend, name);
			}

            // The packet word is appended after the smiley-parsed text and highlighted in the
            // redbag color.
            String redbg = getResources().getString(R.string.redbg);
            SpannableStringBuilder builder =  new SpannableStringBuilder();
            builder.append(SmileyParser.getInstance().addSmileySpans(bodyTextView.getContext(), text, bodyTextView.getTextSize(), true, true));
            builder.append(CommonUtils.highlightKeyWord(redbg, redbg, R.color.redbag_color));
            bodyTextView.setText(builder);
        }
    }

    protected void bindSystemMessage() {
        TextView bodyTextView = (TextView)findViewById(R.id.sys_text_view);
        // Font settings 0 and 1 use 16 dp; other settings use msg_system_font_size.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.0F));
        } else {
            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
        }
        bodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // 超过三行时显示省略号
        bodyTextView.setMaxLines(3);
        bodyTextView.setEllipsize(TruncateAt.END);
        // setMIIDTextAndLink sets its own text color; the gray set right after it overrides that
        // color for system notices.
        if (!TextUtils.isEmpty(getItemData().getBody())) {
                        setMIIDTextAndLink(getItemData().getBody(), bodyTextView);
            bodyTextView.setTextColor(getResources().getColor(R.color.color_black_tran_30));
        } else {
            bodyTextView.setText("");
        }


    }

    /**
     * Shows the title, send time, content and description from the extension data. The divider and
     * bottom area appear only for location types 1 and 2, the same values that
     * onClickRedPacketNotify acts on.
     */
    protected void bindRedPacketNotifyMessage() {
        // 13.33 dp horizontal padding on the bubble; resetViews returns it to zero on the next
        // bind.
        mBubbleArea.setPadding(DisplayUtils.dip2px(13.33f), 0, DisplayUtils.dip2px(13.33f), 0);
        LinearLayout layout = (LinearLayout)findViewById(R.id.bubble_area_redpacket_notify_root);

        TextView packetMessageTitleView = (TextView)findViewById(R.id.red_packet_title);
        TextView packetTimestampView = (TextView)findViewById(R.id.red_packet_timestamp);
        TextView packetContentView = (TextView)findViewById(R.id.red_packet_content);
        TextView packetDetailView = (TextView)findViewById(R.id.red_packet_detail);

        RedPacketNotifyExtensionData data = (RedPacketNotifyExtensionData)getItemData().getExtensionData();
        if(null != data) {
            packetMessageTitleView.setText(data.getTitle());
            // The time uses getMessageStyleDateTimeString, which adds the year only outside the
            // current year.
            packetTimestampView.setText(getMessageStyleDateTimeString(getItemData().getSentTime()));
            packetContentView.setText(data.getContent());
            packetDetailView.setText(data.getDesc());
            if (data.getLocationType() == 1
		|| data.getLocationType() == 2) {
                findViewById(R.id.line).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_area).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.line).setVisibility(View.GONE);
                findViewById(R.id.bottom_area).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty message shows the default wishes string. A received packet gets the receive
     * background and an 11 dp left padding; a sent packet gets the sent background and 3.33 dp.
     * The other paddings are kept.
     */
    protected void bindRedPacketMessage() {
        LinearLayout redPacketRoot = (LinearLayout) findViewById(R.id.bubble_area_redpacket_root);
        TextView redPacketMessageView = (TextView) findViewById(R.id.red_packet_message);
        TextView redPacketTipView = (TextView) findViewById(R.id.red_packet_tip);
        RedPacket redPacket = new RedPacket(getItemData().getBody());

        redPacketMessageView.setText(TextUtils.isEmpty(redPacket.getMessage()) ?
                GlobalData.app().getString(R.string.redbag_wishes) :
                SmileyParser.getInstance().addSmileySpans(redPacketMessageView.getContext(), redPacket.getMessage(),
                        redPacketMessageView.getTextSize(), true, true));
        // Paddings are read before they are changed, so only the left edge differs between
        // directions.
        int paddingBottom = redPacketMessageView.getPaddingBottom();
        int paddingTop = redPacketMessageView.getPaddingTop();
        int paddingLeft = redPacketMessageView.getPaddingLeft();
        int paddingRight = redPacketMessageView.getPaddingRight();

        if (getItemData().isInbound()) {
            redPacketTipView.setText(R.string.red_packet_get_tip);
            redPacketRoot.setBackgroundResource(R.drawable.red_packet_msg_receive_bg);
            redPacketMessageView.setPadding(DisplayUtils.dip2px(11), paddingTop, paddingRight, paddingBottom);
            redPacketTipView.setPadding(DisplayUtils.dip2px(11), paddingTop, paddingRight, paddingBottom);
        } else {
            redPacketTipView.setText(R.string.red_packet_show_tip);
            redPacketRoot.setBackgroundResource(R.drawable.red_packet_msg_sent_bg);
            redPacketMessageView.setPadding(DisplayUtils.dip2px(3.33f), paddingTop, paddingRight, paddingBottom);
            redPacketTipView.setPadding(DisplayUtils.dip2px(3.33f), paddingTop, paddingRight, paddingBottom);
        }

    }

    /**
     * Plain text bubble. The text size follows ComposeMessageFragment.sMsgBubbleFontSize, an empty
     * body clears the text, and the view wraps its content in both directions before the direction
     * padding is applied.
     */
    protected void bindCommonMessage() {
        mTimeStamp.setVisibility(View.GONE);

        TextView textField = (TextView) findViewById(R.id.text_view);
        // The text view does not take focus in touch mode, so taps reach link spans and the row.
        textField.setFocusableInTouchMode(false);
        textField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);

        if (!TextUtils.isEmpty(getItemData().getBody())) {
            setMIIDTextAndLink(getItemData().getBody(), textField);
        } else {
            textField.setText("");
        }

        // Highlight search keyword
        String key = getAdapter().getSearchKey();
        // Keyword highlighting runs on the text after links and smileys were applied, in the
        // common green color.
        if (!TextUtils.isEmpty(key)) {
            CommonUtils.highlightKeyword(textField, textField.getText(),
                    new CharSequence[]{mMessageListAdapter.getSearchKey()},
                    getResources().getColor(R.color.color_common_green), false);
        }

        ViewGroup.LayoutParams lp;
        lp = textField.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setPaddingByInbound(getItemData().isInbound(), R.id.text_view);
    }

    /**
     * Sets the bubble background by direction and mirrors the horizontal padding: received bubbles
     * put the larger value on the left, sent bubbles on the right. For example, paddings of 20
     * left and 12 right become 20/12 when received and 12/20 when sent. Using max and min gives
     * the same result when a recycled view is padded again. Sent types 54 and 45 use the remind
     * background.
     */
    protected void setPaddingByInbound(boolean isInbound, int backgroudResId) {
        View backgroundContainer = findViewById(backgroudResId);
        int paddingBottom = backgroundContainer.getPaddingBottom();
        int paddingTop = backgroundContainer.getPaddingTop();
        int paddingLeft = backgroundContainer.getPaddingLeft();
        int paddingRight = backgroundContainer.getPaddingRight();
        if (isInbound) {
            backgroundContainer.setBackgroundResource(R.drawable.sms_msg_receive_bg);
            backgroundContainer.setPadding(Math.max(paddingLeft, paddingRight), paddingTop, Math.min(paddingLeft, paddingRight), paddingBottom);
        } else {
            if (getItemData().getMsgType() == 54 || getItemData().getMsgType() == 45) {
                backgroundContainer.setBackgroundResource(R.drawable.sms_remind_msg_sent_bg);
            } else {
                backgroundContainer.setBackgroundResource(R.drawable.sms_msg_sent_bg);
            }
            backgroundContainer.setPadding(Math.min(paddingLeft, paddingRight), paddingTop, Math.max(paddingLeft, paddingRight), paddingBottom);
        }
    }

    protected void setMIIDTextAndLink(final String body, TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.black_75_transparent));

        CharSequence content = body;
        //  订阅号
        boolean isHtml = getAdapter().getTargetBuddy().isSubscriptionBuddy()
                || RobotBuddyManager.isSecretaryRobot(getAdapter().getTargetBuddy().getUuid())
                || RobotBuddyManager.isRedPacketAssistantRobot(getAdapter().getTargetBuddy().getUuid());
        if (isHtml) {
            content = Html.fromHtml(body);
        }

        // The patterns are tested on the raw body even when content was converted from HTML.
        if (Constants.MSGTO_PATTERN.matcher(body).find()) {
            SmileyParser.setText(textView, content);
            Linkify.addLinks(textView, Constants.MSGTO_PATTERN, "msgto");
        } else if(Constants.PUTTEXT_PATTERN.matcher(body).find()){
            SmileyParser.setText(textView, content);
            Linkify.addLinks(textView, Constants.PUTTEXT_PATTERN, "puttxt");
        }else if(body.contains("mitalk://")){
            SmileyParser.setText(textView, content);
        } else {
            // The raw body, not the HTML form, goes through convertString with mode 2 before
            // linkifying.
            Spannable spannable_buffer = new SpannableStringBuilder(
                    SmileyParser.getInstance().convertString(body,
                            2));

            // @-mention messages: only mentions of everyone or of listed group members become links
            if (getItemData().getMsgType() == 37) {
                MLLinkify.addLinks(spannable_buffer, 31, new MLLinkify.MatchFilter() {
                    @Override
                    public boolean acceptMatch(CharSequence s, int start, int end) {
                        if (start == -1 || end == -1) {
                            return false;
                        }
                        // Pattern 7 gives the display name in group 1 and the id in group 2. An id
                        // of '-404' is accepted at once. Any other id is parsed as a long and must
                        // equal the uuid of a listed member; for example, id 123 links only if a
                        // member with uuid 123 is in getmAtMucMemberList.
                        Matcher matcher = PatternUtils.getPattern(7).matcher(s.subSequence(start, end));
                        if (matcher.find()) {
                            String group1 = "@" + matcher.group(1);//the name of participant
                            String group2 = matcher.group(2);//the miliao number of participant
                            if (group2.equals("-404")) { //this mean all Selected, we use "-404"
                                return true;
                            } else {
                                boolean isContain = false;
                                if (getItemData().getmAtMucMemberList() != null) {
                                    for (MucMember mucMember : getItemData().getmAtMucMemberList()) {
                                        if (mucMember.getUuid() == Long.parseLong(group2)) {
                                            isContain = true;
                                        }
                                    }
                                }
                                return isContain;
                            }
                        }

                        return false;
                    }
                });
            } else {
                // Non-mention messages use the same mask 31 without a filter, so every match
                // becomes a span.
                MLLinkify.addLinks(spannable_buffer, 31, null);
            }

            // Only MLURLSpan instances are handled below; any other URLSpan keeps its default
            // behaviour.
            URLSpan[] spans = spannable_buffer.getSpans(0,
                    spannable_buffer.length(), URLSpan.class);
            for (int i = 0; i < spans.length; i++) {
                if (spans[i] instanceof MLURLSpan) {
                    final MLURLSpan urlSpan = (MLURLSpan) spans[i];
                    final Uri uri = Uri.parse(urlSpan.getURL());
                    String encodedSchemeSpecificPart = uri.getEncodedSchemeSpecificPart();
                    if (mMatchedStrings == null) {
                        mMatchedStrings = new ArrayList<String>();
                    }
                    if (uri != null) {
                        final String schemeString = uri.getScheme();

                        // A phone link is recorded once. When tapped, it opens LinkHandleActivity
                        // with just that number rather than the whole list.
                        if (schemeString.equalsIgnoreCase("tel")) {
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }
                            final String telPhoneNumber = encodedSchemeSpecificPart;
                            urlSpan.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View widget) {
                                    if (uri != null) {
                                        if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                                            MyLog.v("setMIIDTextAndLink LinkHandleActivity");

                                            Intent intent = new Intent(getContext(), LinkHandleActivity.class);
                                            intent.putExtra("extra_set_title_string", getContext().getString(R.string.number_opt_please_chose_link));
                                            ArrayList<String> stringArrayList = new ArrayList<String>();
                                            stringArrayList.add(telPhoneNumber);
                                            intent.putStringArrayListExtra("matched_strings", stringArrayList);
                                            getContext().startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else if (schemeString.equalsIgnoreCase("http")
                                || schemeString.equalsIgnoreCase("https")
                                || schemeString.equalsIgnoreCase("rtsp")) {
                            // Web links are stored as the full uri text. A tap records action 5010
                            // and opens the span's url in MLWebViewActivity.
                            if (!mMatchedStrings.contains(uri.toString())) {
                                mMatchedStrings.add(uri.toString());
                            }
                            urlSpan.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View widget) {
                                    MiliaoStatistic.recordAction(5010);
                                    if (uri != null) {
                                        MLWebViewActivity.openUrl(urlSpan.getURL(), getContext());
                                    }
                                }
                            });
                        } else if (schemeString.equalsIgnoreCase("mlat")) {
                            // A mention is recorded by its scheme-specific part unless that part
                            // equals the everyone placeholder.
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart) && !encodedSchemeSpecificPart.equals(AT_ALL_PLACE_HOLDER)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }

                            // Start and end are read fresh for each span, so earlier replacements
                            // that shortened the text do not leave stale offsets.
                            int spanStart = spannable_buffer.getSpanStart(spans[i]);
                            int spanEnd = spannable_buffer.getSpanEnd(spans[i]);

                            if (spanStart == -1 || spanEnd == -1) {
                                continue;
                            }

                            Matcher matcher = PatternUtils.getPattern(7).matcher(urlSpan.getURL());
                            if (!matcher.find()) {
                                continue;
                            }

                            // The visible text becomes '@' plus the name from pattern 7, which
                            // hides the id, and the underline is removed.
                            final String strAtUser = "@" + matcher.group(1);
                            final String strMiliaoNumber = matcher.group(2);

                            SpannableStringBuilder spanBuilder = (SpannableStringBuilder) spannable_buffer;
                            spanBuilder.replace(spanStart, spanEnd, strAtUser);
                            urlSpan.setUnderLineText(false);
                            // A click handler is attached only when the id is non-empty and not
                            // negative, or when the name ends with AT_ALL. So the everyone mention
                            // with id -404 links, while other negative ids stay plain text.
                            if (!TextUtils.isEmpty(strMiliaoNumber) && (!strMiliaoNumber.startsWith("-") || strAtUser.endsWith(AT_ALL))) {
                                urlSpan.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View widget) {
                                        MiliaoStatistic.recordAction(5087);
                                        if (uri != null) {
                                            EventBus.getDefault().post(new ComposeMessageFragment.HideInputMethodEvent());
                                            MyLog.v("setMIIDTextAndLink UserProfileFactory.startUserProfile");
                                            UserProfileFactory.startUserProfile(getContext(),
                                                    JIDUtils.getFullSmtpName(strMiliaoNumber), "msoc", getAdapter().getTargetBuddy().getDisplayName());
                                        }
                                    }
                                });
                            }
                        } else if (schemeString.equalsIgnoreCase("mailto")) {
                            // Mail links open an ACTION_VIEW intent on a mailto uri and record
                            // action 5012. With no app to handle it, a toast is shown instead.
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }
                            final String linkString = encodedSchemeSpecificPart;
                            urlSpan.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MiliaoStatistic.recordAction(5012);
                                    if (uri != null) {
                                        if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + linkString));
                                            intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
                                            try {
                                                getContext().startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(getContext(), getContext().getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                                                MyLog.v("Activity to handle Email link not found");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // Any other scheme is only recorded; it gets no click handler here.
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }
                        }
                    }
                }
            }

            // Smiley spans are added last, after mention text was replaced, so they apply to the
            // final text.
            spannable_buffer = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(getContext(),
                    spannable_buffer,
                    textView.getTextSize(),
                    true,
                    true);
            textView.setText(spannable_buffer);
        }

        // Set in every branch so that link spans receive taps.
        textView.setMovementMethod(MLLinkMovementMethod.getInstance());
    }

    /**
     * Resets the player to status 3 and removes its own click handling, so taps go to the row and
     * then onClickAudioItem. With an attachment, it then applies padding, shows the duration and
     * unread state, refreshes the player from the attachment and redraws the send status.
     */
    protected void bindAudioMessage() {
        Attachment att = getItemData().getAttachment();
        SoundPlayLayout player = (SoundPlayLayout) findViewById(R.id.play);
        player.setMsgId(getItemData().getMsgId());
        player.setVisibility(View.VISIBLE);
        player.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        player.setOnClickListener(null);
        player.setClickable(false);
        if (att != null) {
            player.setAttachment(att);
            setPaddingByInbound(getItemData().isInbound(), R.id.bubble_area_audio);
            displayAudioInfo(getItemData(), att);
            player.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
            drawLeftStatusIndicator();
        }
    }

    /**
     * Received audio with msgStatus 0 shows no dot. Any other status shows the loading view while
     * the resource downloads, and the unread dot otherwise. The duration is shown in seconds
     * followed by a double quote, for example 7 becomes 7", and 0 becomes '...'.
     */
    protected void displayAudioInfo(MessageItemData msgItem, Attachment att) {
        if (att == null) {
            return;
        }

        if (msgItem.isInbound()) {
            if (msgItem.getMsgStatus() == 0) {
                mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else{
                if (AttachmentUtils.isResourceDownloading(att.resourceId)) {
                    mReceivedAudioLoadingView.setVisibility(View.VISIBLE);
                    mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {   //if still has unread voice message, show the unread dot
                    mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unread, 0, 0, 0);
                }
            }
            mReceiveAudioLenDescTextView.setText(att.duration != 0 ? String.format("%d\"", att.duration) : "...");
            mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);

            // Font settings 0 and 1 use 13 dp for the duration label.
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                mReceiveAudioLenDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
        } else {
            mSendAudioTimeTextView.setVisibility(View.VISIBLE);
            mSendAudioTimeTextView.setText(att.duration != 0 ? String.format("%d\"", att.duration) : "...");
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                mSendAudioTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
        }
    }

    /**
     * Shows the map snapshot for a location. The placeholder map and center mark are set first. A
     * local file replaces them when it decodes. Otherwise, a download keyed by resourceId (or by
     * url when that is empty) starts unless one is already registered; this needs a network and a
     * non-full SD card. While downloading, the spinner replaces the center mark, and
     * mProgressUpdater refreshes the list when the map arrives.
     */
    private void bindLocationMessage() {
        final ViewGroup backgroundContainer = (ViewGroup) mBubbleArea.findViewById(R.id.bubble_area_location_root);

        int paddingBottom = backgroundContainer.getPaddingBottom();
        int paddingTop = backgroundContainer.getPaddingTop();
        int paddingLeft = backgroundContainer.getPaddingLeft();
        int paddingRight = backgroundContainer.getPaddingRight();
        backgroundContainer.setBackgroundDrawable(getResources().getDrawable(mItemData.isInbound() ? R.drawable.sms_msg_receive_bg : R.drawable.sms_remind_msg_sent_bg));
        if (mItemData.isInbound()) {
            backgroundContainer.setPadding(Math.max(paddingLeft, paddingRight), paddingTop, Math.min(paddingLeft, paddingRight), paddingBottom);
        } else {
            backgroundContainer.setPadding(Math.min(paddingLeft, paddingRight), paddingTop, Math.max(paddingLeft, paddingRight), paddingBottom);
        }

        ClickPreventableTextView addressTextView = (ClickPreventableTextView) findViewById(R.id.address);
        ImageView centerMark = (ImageView) findViewById(R.id.center_mark);
        View downloadingMap = findViewById(R.id.downloading_map);
        downloadingMap.setVisibility(View.GONE);
        centerMark.setVisibility(View.VISIBLE);

        ImageView mapImageView = (ImageView) findViewById(R.id.map_imageview);
        // CENTER keeps the placeholder unscaled; a decoded map switches to CENTER_CROP.
        mapImageView.setScaleType(ImageView.ScaleType.CENTER);
        mapImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_default_pic));
        Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
        if (att != null && !TextUtils.isEmpty(att.locationTxt)) {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(att.locationTxt);
            // The address view is not long-clickable, so a long press on it does not start text
            // handling.
            addressTextView.setLongClickable(false);
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        // A busy SD card leaves the placeholder and skips both reading and downloading.
        if (SDCardUtils.isSDCardBusy()) {
            return;
        }

        if (att != null) {
            Bitmap bm = null;
            // isFile rejects a missing path and a directory; a file that fails to decode keeps the
            // placeholder.
            if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
                bm = BitmapReader.decodeBmpFromFile(att.localPath);
                if (bm != null) {
                    mapImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mapImageView.setImageBitmap(bm);
                }
            } else {
                String key = att.resourceId;
                if (TextUtils.isEmpty(att.resourceId)) {
                    key = att.url;
                }

                if (AttachmentUtils.isDownloadinResource(getContext(), key)) {
                    downloadingMap.setVisibility(View.VISIBLE);
                    centerMark.setVisibility(View.GONE);
                } else if (Network.hasNetwork(getContext()) && !SDCardUtils.isSDCardFull()) {
                    downloadingMap.setVisibility(View.VISIBLE);
                    centerMark.setVisibility(View.GONE);
                    // The key is registered before the task starts, so the next bind of any row
                    // with this key shows the spinner instead of starting a second download.
                    AttachmentUtils.addDownloadingResource(getContext(), key, 0);
                    AttachmentDownloadMapTask attachmentDownloadMapTask = new AttachmentDownloadMapTask(getContext(), att, getItemData().getMsgId(), mProgressUpdater);
                    AsyncTaskUtils.exe(1, attachmentDownloadMapTask);
                }
            }
        }
    }


    /**
     * Fills a card bubble for types 34, 35, 36 and 46. The type label, default avatar and up to
     * two info lines depend on the type, and the divider hides when no info line is used. The
     * avatar loads from the card icon, from the robot image for type 46 robot accounts, or falls
     * back to the round default. The bubble width is fixed to namecard_item_width and padded by
     * direction.
     */
    private void bindNameCardMessage() {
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

                // Font settings 0 and 1 enlarge the name, type and first info line, and move the
                // avatar down by 14.56 dp.
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);

                type.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13f));

                info1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.5f));

                RelativeLayout.LayoutParams mAvatarViewParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                if (avatar != null) {
                    mAvatarViewParams.setMargins(0, DisplayUtils.dip2px(14.56f), 0, 0);
                }
            }

            // Defaults before the type branches: the user-card title, a visible divider and both
            // info lines hidden.
            int typeStrId = R.string.send_user_card_bubble_title;
            line.setVisibility(View.VISIBLE);
            info1.setVisibility(View.GONE);
            info2.setVisibility(View.GONE);
            int defaultAvatarResource = R.drawable.all_avatar_user_default;
            if (getItemData().getMsgType() == 36) {
                typeStrId = R.string.send_contact_card_bubble_title;
                defaultAvatarResource = R.drawable.all_avatar_user_default;
                String phone = card.getFirstPhone();
                String email = card.getFirstEmail();
                // For a contact card, the phone line comes first with the email under it; without
                // a phone, the email takes the first line.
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
                // The parts are joined with two-space separators. Two or more separators put the
                // joined text on info1 and card.crop on info2; exactly one separator appends
                // card.crop to info1; none shows card.crop alone, or hides the divider. For
                // example 'female  25  ' has two separators, so card.crop goes to info2.
                int index = text.toString().indexOf(spiltStr);
                if (index > -1) {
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
                // A positive memberCount shows the member count with card.crop on the second line;
                // otherwise card.crop alone takes the first line, or the divider hides.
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
                // Type 46 shows the card description as its only info line.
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

            // Long.parseLong on the account's local part throws NumberFormatException if that part
            // is not numeric.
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

        // Runs even for a message without a card, so the bubble keeps its width and direction
        // padding.
        ViewGroup backgroundContainer = (ViewGroup) mBubbleArea.findViewById(R.id.bubble_area_namecard_root);
        ViewGroup.LayoutParams lp = backgroundContainer.getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.namecard_item_width);
        backgroundContainer.setLayoutParams(lp);

        int bottom = backgroundContainer.getPaddingBottom();
        int top = backgroundContainer.getPaddingTop();
        int left = backgroundContainer.getPaddingLeft();
        int right = backgroundContainer.getPaddingRight();
        backgroundContainer.setBackgroundDrawable(getResources()
                .getDrawable(getItemData().isInbound() ? R.drawable.sms_msg_receive_bg : R.drawable.sms_remind_msg_sent_bg));
        if (getItemData().isInbound()) {
            backgroundContainer.setPadding(Math.max(left, right), top, Math.min(left, right), bottom);
        } else {
            backgroundContainer.setPadding(Math.min(left, right), top, Math.max(left, right), bottom);
        }
    }

    /**
     * Draws a video thumbnail sized from video_thumb_height with a 640:480 height ratio, for
     * example 300 px wide becomes 400 px tall, plus the duration and size labels. When the same
     * request is already on the view, the method returns early. A busy SD card clears the image.
     * The loading background is removed when image info arrives or when the load call returns
     * false.
     */
    public void bindVideoMessage() {
        Attachment att = getItemData().getAttachment();
        if (att != null) {

            final TintableImageView thumbImageView = (TintableImageView) findViewById(R.id.video_thumb_imageview);
            findViewById(R.id.video_bubble_container);
            View mPlayBtn = findViewById(R.id.gif_play_btn);

            VideoThumbnailImage videoThumbnailImage = new VideoThumbnailImage(null, att.localPath, att.thumbnailUrl);

            // The same thumbnail request already on this view returns before any size or label is
            // touched.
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
            // Only the view's layout size uses the 640:480 ratio; the image request below is
            // square at videoThumbSize.
            params.height = (int) (videoThumbSize * 640.0f / 480.0f);
            params.width = videoThumbSize;
            thumbImageView.setBackgroundResource(getLoadingImgBgResId());

            if (getItemData().isInbound()) {
            }

            // Triangle height and corner radius shape the thumbnail to the bubble outline.
            thumbImageView.setTriangleHeightPx(getResources().getDimensionPixelSize(
                    R.dimen.bubble_triangle_height));
            thumbImageView.setRadius(getResources().getDimensionPixelSize(R.dimen.bubble_radius));

            if (!SDCardUtils.isSDCardBusy()) {
                if (att.duration > 0) {
                    durationTextView.setText(VideoPlayView.getdisplayTime(att.duration));
                } else {
                    durationTextView.setText("");
                }
                // The size label uses videoSizeFormat, for example '1.5M'; a zero size leaves it
                // empty.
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
                // A false return means no load was started, so the loading background is removed
                // at once instead of in the info callback.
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

    /**
     * Lays out a multi-entry subscription. Entry 0 is the header, with an image or video thumbnail
     * and a title, and entries from 1 onward fill the center slots and the bottom slot. Unused
     * center slots are dropped from the end, so the last entry always lands in bottomArea: five or
     * more entries use all four slots, four skip centerArea3, three use centerArea1 and the
     * bottom, and two use only the bottom. Entries after the fifth are not shown.
     */
    private void bindMutiSubsribeMessage() {
        // 20 dp horizontal padding on the bubble; resetViews returns it to zero.
        mBubbleArea.setPadding(DisplayUtils.dip2px(20f), 0, DisplayUtils.dip2px(20f), 0);

        SubscribeExtensionData subExtensionData = (SubscribeExtensionData) getItemData().getExtensionData();
        if (subExtensionData != null && !subExtensionData.isEmpty()) {
            final ArrayList<SubscribeExtensionData.SubscribeMessageEntry> subList = subExtensionData.getSubscribeEntryList();
            final String owner = subExtensionData.getOwner();
            String onr = subExtensionData.getOwnerName();
            // An owner name missing from the data falls back to the sender's display name, and
            // stays null when there is no sender either.
            if (TextUtils.isEmpty(onr)) {
                if (getItemData().getSenderBuddy() != null) {
                    onr = getItemData().getSenderBuddy().getDisplayName();
                }
            }
            final String ownerName = onr;

            final SubscribeExtensionData.SubscribeMessageEntry headerSubEntry = subList.get(0);

            View headerArea = findViewById(R.id.header_area);
            TextView imageTitleTv = (TextView) headerArea.findViewById(R.id.image_title_tv);
            MLDraweeView imageIv = (MLDraweeView) headerArea.findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) headerArea.findViewById(R.id.play_btn);

            View centerArea1 = findViewById(R.id.center_area_1);
            View centerArea2 = findViewById(R.id.center_area_2);
            View centerArea3 = findViewById(R.id.center_area_3);
            View bottomArea = findViewById(R.id.bottom_area);
            centerArea1.setVisibility(View.GONE);
            centerArea2.setVisibility(View.GONE);
            centerArea3.setVisibility(View.GONE);


            // Header and child rows are long-clickable, so a long press on them is not taken as a
            // click.
            headerArea.setLongClickable(true);
            //中间放图片/视频区域
            if (headerSubEntry.imageAtt != null || headerSubEntry.videoAtt != null) {
                imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SubscribeHttpImage subHi;
                if (headerSubEntry.imageAtt != null) {
                    // A mime type that maps to message type 17 gets the play button over the
                    // thumbnail.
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

                // Header thumbnails request 320 px squares; child rows in
                // setChildViewOfMultiSubcribeMessage request 150 px.
                subHi.width = 320;
                subHi.height = subHi.width;
                subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(headerSubEntry.title)) {

                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(headerSubEntry.title);
                } else {
                    imageTitleTv.setVisibility(View.GONE);
                }
                // The header is clickable only when it has an image or video; the tap opens the
                // entry url together with a forward string.
                headerArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    /**
     * Type 44 pads the bubble by 13.33 dp and binds the short in-bubble layout. Type 45, the
     * forward form, uses the forward layout with direction padding and hands the content to
     * SingleSubscribeView.bind, preferring the activity as context when one is available.
     */
    public void bindSingleSubscribeMessage() {
        SubscribeExtensionData sbe = (SubscribeExtensionData) getItemData().getExtensionData();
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
            if (getAdapter() != null && getAdapter().getActivity() != null) {
                context = getAdapter().getActivity();
            }
            SingleSubscribeView.bind(this, sbe, isForward, context);
        }
    }

    /**
     * Shows the first entry of a subscription. All optional parts start hidden. An image or video
     * together with audio shows the image area and audioPlayLayout1; otherwise the image area and
     * audioPlayLayout2 are chosen independently. Content text shows when present, and the divider
     * and show-original button appear only when the entry has a url. Forward messages use the
     * smaller forward sizes; the others hide both avatars.
     */
    public void bindShortSubcribeMessage() {
        SubscribeExtensionData sed = (SubscribeExtensionData) getItemData()
                .getExtensionData();
        boolean isForward = false;
        if (getItemData().getMsgType() == 45) {
            isForward = true;
        }
        addViewToBubble(R.layout.bubble_area_subscribe_single);

        // With no extension data or an empty entry list, the layout is added but nothing is
        // filled.
        if (sed == null || sed.getSubscribeEntryList().size() == 0) {
            return;
        }
        final SubscribeExtensionData subExtensionData = sed;
        if (subExtensionData != null && !subExtensionData.isEmpty()) {
            final SubscribeExtensionData.SubscribeMessageEntry subEntry = subExtensionData
                    .getSubscribeEntryList().get(0);
            TextView imageTitleTv = (TextView) findViewById(R.id.image_title_tv);
            TextView contentTv = (TextView) findViewById(R.id.content_tv);
            TextView showOriBtn = (TextView) findViewById(R.id.show_original_btn);
            MLDraweeView imageIv = (MLDraweeView) findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) findViewById(R.id.play_btn);
            final WallAudioPlayLayout audioPlayLayout1 = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout_1);
            final WallAudioPlayLayout audioPlayLayout2 = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout_2);
            View line = findViewById(R.id.separator_line);
            View imageArea = findViewById(R.id.image_area);

            // Every optional part is hidden first, so a recycled layout shows only what this entry
            // has.
            imageArea.setVisibility(View.GONE);
            audioPlayLayout1.setVisibility(View.GONE);
            audioPlayLayout2.setVisibility(View.GONE);
            imageTitleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            showOriBtn.setVisibility(View.GONE);

            ViewGroup.LayoutParams playBtnLp = playBtn.getLayoutParams();
            ViewGroup.LayoutParams imageTitleTvLp = imageTitleTv.getLayoutParams();

            // Forward bubbles use 6 dp padding, on both sides when received and only on the right
            // when sent.
            if (isForward) {
                if (getItemData().isInbound()) {
                    mBubbleArea.setPadding(DisplayUtils.dip2px(6f), 0, DisplayUtils.dip2px(6f), 0);
                } else {
                    mBubbleArea.setPadding(0, 0, DisplayUtils.dip2px(6f), 0);
                }
                playBtnLp.width = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_forward_play_btn_width);
                playBtnLp.height = playBtnLp.width;
                imageTitleTvLp.height = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_forward_image_title_height);
            } else {
                playBtnLp.width = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_play_btn_width);
                playBtnLp.height = playBtnLp.width;
                imageTitleTvLp.height = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_image_title_height);
                mSenderAvatar.setVisibility(View.GONE);
                mMyAvatar.setVisibility(View.GONE);
            }
            playBtn.setLayoutParams(playBtnLp);
            imageTitleTv.setLayoutParams(imageTitleTvLp);

            getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_image_height);

            if (subEntry.imageAtt != null && (subEntry.audioAtt != null || subEntry.videoAtt != null)) { // 图片和语音，或图片和视频
                // image
                imageArea.setVisibility(View.VISIBLE);
                imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SubscribeHttpImage subHi;
                if (subEntry.imageAtt != null) {
                    if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.GONE);
                    }
                    subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                            .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt.url, 320));
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                            .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt.thumbnailUrl, 320));
                }
                subHi.width = 320;
                subHi.height = subHi.width;
                subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);

                if (!TextUtils.isEmpty(subEntry.title)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(subEntry.title);
                }
                // audio
                if (subEntry.audioAtt != null) {
                    audioPlayLayout1.setBackgroundResource(R.drawable.dialogue_audio_img_bg);
                    audioPlayLayout1.setVisibility(View.VISIBLE);
                    audioPlayLayout1.updateStatus(subEntry.audioAtt);
                    // Download callbacks post back to the UI handler and refresh the layout on
                    // failure or cancel. On completion, the file is queued and played only if
                    // nothing else is playing.
                    audioPlayLayout1.setPlayButtonClickListener(subEntry.audioAtt, getAdapter().getMediaPlayerObserver(),
                            new Utils.OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long completed, long total) {

                                }

                                @Override
                                public void onFailed() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }
                                    });

                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    AudioTalkMediaPlayer mp = AudioTalkMediaPlayer.getInstance(GlobalData.app());
                                    // When another clip is already playing, the downloaded file is
                                    // not queued.
                                    if (!mp.isPlaying()) {
                                        mp.addToPlayList(0L, subEntry.audioAtt.attId,
                                                AttachmentUtils.getMessageTypeFromMimeType(subEntry.audioAtt.mimeType),
                                                filePath, null, getAdapter().getMediaPlayerObserver(), false);
                                        mp.playNext();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }

                                    });
                                }
                            });
                }
            } else {
                // Without audio, an image or video still shows the image area on its own.
                if (subEntry.imageAtt != null || subEntry.videoAtt != null) { // 图片或视频
                    imageArea.setVisibility(View.VISIBLE);
                    imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    SubscribeHttpImage subHi;
                    if (subEntry.imageAtt != null) {
                        if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                            playBtn.setVisibility(View.VISIBLE);
                        } else {
                            playBtn.setVisibility(View.GONE);
                        }
                        subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt.url, 320));
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt.thumbnailUrl, 320));
                    }
                    subHi.width = 320;
                    subHi.height = subHi.width;
                    subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);

                    if (!TextUtils.isEmpty(subEntry.title)) {
                        imageTitleTv.setVisibility(View.VISIBLE);
                        imageTitleTv.setText(subEntry.title);
                    }
                }
                if (subEntry.audioAtt != null) { // 语音
                    audioPlayLayout2.setBackgroundResource(R.drawable.dialogue_audio_bg);
                    audioPlayLayout2.setVisibility(View.VISIBLE);
                    audioPlayLayout2.updateStatus(subEntry.audioAtt);
                    audioPlayLayout2.setPlayButtonClickListener(subEntry.audioAtt, getAdapter().getMediaPlayerObserver(),
                            new Utils.OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long completed, long total) {

                                }

                                @Override
                                public void onFailed() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }
                                    });

                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    AudioTalkMediaPlayer mp = AudioTalkMediaPlayer.getInstance(GlobalData.app());
                                    if (!mp.isPlaying()) {
                                        mp.addToPlayList(0L, subEntry.audioAtt.attId,
                                                AttachmentUtils.getMessageTypeFromMimeType(subEntry.audioAtt.mimeType),
                                                filePath, null, getAdapter().getMediaPlayerObserver(), false);
                                        mp.playNext();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }

                                    });
                                }
                            });
                    // An audio-only entry still shows its title, placed in the image title view.
                    if (!TextUtils.isEmpty(subEntry.title)) {
                        imageTitleTv.setVisibility(View.VISIBLE);
                        imageTitleTv.setText(subEntry.title);
                    }
                }
            }
            if (!TextUtils.isEmpty(subEntry.content)) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(subEntry.content);
            }
            // The show-original button is only shown here; the tap is handled by
            // onClickSubscribeItem on the row.
            if (!TextUtils.isEmpty(subEntry.url)) {
                line.setVisibility(View.VISIBLE);
                showOriBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads a received image. Without a resourceId or url, or with a busy SD card, it only sizes
     * the view from the stored width and height and clears the image. Otherwise, files of 20 KiB
     * or less, and non-GIF files already in the disk cache, load at thumb level 2; all others load
     * at level 0 with scale 2. Files over 150 KiB are flagged as large.
     */
    public void bindReceivedPictureMessage() {
        if (getItemData().getAttachment() == null) {
            MyLog.w("bindReceivedPictureMessage att is null!");
            return;
        }
        // Default view sizes come from ImgUtils' size map and apply when the attachment carries no
        // dimensions.
        int pictureDefaultWidth = ImgUtils.getImageSizeMap().get("image_default_width");
        int pictureDefaultHeight = ImgUtils.getImageSizeMap().get("image_default_height");

        final TintableImageView receivedImageView = (TintableImageView) findViewById(R.id.received_image);
        final ImageView gifPlayBtn = (ImageView) findViewById(R.id.gif_play_btn);
        ViewGroup.LayoutParams params = receivedImageView.getLayoutParams();
        gifPlayBtn.setVisibility(View.GONE);

        final Attachment att = getItemData().getAttachment();
        if (SDCardUtils.isSDCardBusy() || att == null || TextUtils.isEmpty(att.resourceId) || TextUtils.isEmpty(att.url)) {
            if (att.width > 0 && att.height > 0) {
                ImgUtils.setImageViewParam(params, att.width, att.height, 1);
            }
            receivedImageView.setImageBitmap(null);
        } else {
            // Mime types that map to message type 17 are treated as GIFs and get the play button.
            boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17 ? true : false;
            boolean isAutoDownload = att.fileSize <= 20 * 1024 ? true : false;
            boolean isOriginLarge = att.fileSize > 150 * 1024 ? true : false;

            HttpImage hi = new HttpImage(att.url);
            File originFile = hi.getCacheFileFromFrescoDiskCache();

            // For example, a 100 KiB JPEG that is not yet in the disk cache loads at level 0,
            // while the same file after caching loads at level 2.
            int thumbLevel = isAutoDownload ? 2 : 0;
            if (!isAutoDownload && !isGif && originFile != null && originFile.exists()) {
                thumbLevel = 2;
            }
            final ComposeHttpImage httpImg = new ComposeHttpImage(att, getItemData().getMsgId(), thumbLevel);
            httpImg.isLarge = isOriginLarge;
            if (thumbLevel == 0) {
                httpImg.scale = 2;
            }

            // The tag and the isTheSameRequest check let a rebind of the same picture return
            // before the view is touched.
            receivedImageView.setTag(att.resourceId);
            if (FrescoImageWorker.isTheSameRequest(httpImg, receivedImageView)) {
                MyLog.v("MessageListItem bindReceivedPictureMessage bind the same picture!");
                return;
            }
            receivedImageView.setBackgroundResource(getLoadingImgBgResId());

            if (!TextUtils.isEmpty(att.url)) {
                // image
                int viewWidth = pictureDefaultWidth;
                int viewHeight = pictureDefaultHeight;
                // 如果消息自带了图片尺寸，则直接使用
                boolean needUpdateAtt = true;
                // Known dimensions size the view up front; unknown ones use the default size and
                // are learned from the decoded image.
                if (att.width > 0 && att.height > 0) {
                    needUpdateAtt = false;
                    receivedImageView.attWidth = att.width;
                    receivedImageView.attHeight = att.height;
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1);
                    viewWidth = params.width;
                    viewHeight = params.height;
                } else {
                    params.width = viewWidth;
                    params.height = viewHeight;
                }
                if (isGif) {
                    gifPlayBtn.setVisibility(View.VISIBLE);
                }

                httpImg.width = viewWidth;
                httpImg.height = viewHeight;
                final long msgId = getItemData().getMsgId();
                final boolean needUpdateWidthAndHeight = needUpdateAtt;
                httpImg.setNeedResetParam(needUpdateWidthAndHeight);
                httpImg.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                    @Override
                    public void processImageInfo(ImageInfo imageInfo) {
                        receivedImageView.setBackgroundDrawable(null);
                        // When the size was unknown, the decoded size is stored and, if either
                        // side is under 320, multiplied by the image scale; for example 200x400 at
                        // scale 2 is saved as 400x800. The attachment is then written back on an
                        // IO task, so later binds size the view directly.
                        if (needUpdateWidthAndHeight && (imageInfo != null)) {
                            att.width = imageInfo.getWidth();
                            att.height = imageInfo.getHeight();
                            if (att.width < 320 || att.height < 320) {
                                att.width = (int) (att.width * httpImg.scale);
                                att.height = (int) (att.height * httpImg.scale);
                            }
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    ChatMessageBiz.updateMessageAttachment(msgId, att);
                                }
                            };
                            AsyncTaskUtils.exeIOTask(r);
                        }
                    }

                });
                // A false return means no load was started, so the loading background is removed
                // at once.
                if (!FrescoImageWorker.loadImage(httpImg, receivedImageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                    receivedImageView.setBackgroundDrawable(null);
                }
            }
        }
    }

    /**
     * Loads a sent image and shows its upload progress. The local file is used when there is no
     * url, or when the file exists and is not a GIF; otherwise the url is loaded with scale 2.
     * Unknown dimensions are measured afterwards and saved on an IO task. An OutOfMemoryError
     * while loading is logged, and the progress part below still runs.
     */
    public void bindSendPictureMessage() {
        // A bubble whose first child is missing or is not a ViewGroup is left as it is.
        if (mBubbleArea.getChildAt(0) == null || !(mBubbleArea.getChildAt(0) instanceof ViewGroup)) {
            return;
        }

        // The status icon is drawn before loading, so it appears even when a same-request check
        // returns early below.
        drawLeftStatusIndicator();
        ViewGroup pictureView = (ViewGroup) mBubbleArea.getChildAt(0);
        pictureView.setVisibility(View.VISIBLE);
        final TintableImageView imageView = (TintableImageView) pictureView.findViewById(R.id.sent_image);
        ImageView gifPlayImg = (ImageView) pictureView.findViewById(R.id.sent_gif_play_btn);
        gifPlayImg.setVisibility(View.GONE);

        final Attachment att = getItemData().getAttachment();
        if (att != null) {
            try {
                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
                String filePath = att.localPath;
                float multiple = 0f;
                // multiple is height divided by width, so width 600 and height 800 give 1.33. A
                // value of 0 means the dimensions are unknown.
                if (att.width > 0 && att.height > 0) {
                    multiple = (att.height * 1f) / att.width;
                }
                int defaultWidth = ImgUtils.getImageSizeMap().get("image_default_width");
                int defaultHeight = ImgUtils.getImageSizeMap().get("image_default_height");
                if (multiple > 0f) {
                    imageView.attWidth = att.width;
                    imageView.attHeight = att.height;
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1f);
                    defaultWidth = params.width;
                    defaultHeight = params.height;
                } else {
                    params.width = defaultWidth;
                    params.height = defaultHeight;
                }

                // 没有url，或本地文件存在且不是GIF时，显示本地图片；否则从网络加载
                if ((TextUtils.isEmpty(att.url))
                        || !TextUtils.isEmpty(filePath) && new File(filePath).exists() && !isGif) {
                    long msgId = getItemData().getMsgId();
                    if (multiple == 0f) {
                        AsyncTaskUtils.exeIOTask(new Runnable() {

                            @Override
                            public void run() {
                                // For a local file, AttachmentUtils reads the dimensions, and the
                                // attachment is saved only when that call returns true.
                                if (AttachmentUtils.updateAttWidthAndHeight(att)) {
                                    ChatMessageBiz.updateMessageAttachment(msgId, att);
                                }
                            }

                        });
                    }
                    ComposeFileImage compose = new ComposeFileImage(filePath);
                    if (FrescoImageWorker.isTheSameRequest(compose, imageView)) {
                        MyLog.v("MessageListItem bindSendPictureMessage bind the same picture!");
                        return;
                    }
                    imageView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.dialogue_popo_white_wu_bg_loading));
                    compose.width = defaultWidth;
                    compose.height = defaultHeight;
                    // Only images of unknown size let the loader reset the view parameters from
                    // the decoded image.
                    compose.needResetParams = multiple == 0 ? true : false;
                    if (!FrescoImageWorker.loadImage(compose, imageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                        imageView.setBackgroundDrawable(null);
                    }
                } else if (!TextUtils.isEmpty(att.url)) {
                    final ComposeHttpImage compose = new ComposeHttpImage(att, getItemData().getMsgId(), true);
                    if (FrescoImageWorker.isTheSameRequest(compose, imageView)) {
                        MyLog.v("MessageListItem bindSendPictureMessage bind the same picture!");
                        return;
                    }
                    long msgId = getItemData().getMsgId();
                    compose.width = defaultWidth;
                    compose.height = defaultHeight;
                    imageView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.dialogue_popo_white_wu_bg_loading));

                    // Remote sent images load at scale 2, which also multiplies dimensions under
                    // 320 before they are saved.
                    compose.scale = (2f);
                    final boolean needUpdateWidthAndHeight = (multiple == 0 ? true : false); // 宽高未知时，加载后回写到数据库
                    compose.setNeedResetParam(needUpdateWidthAndHeight);
                    compose.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                        @Override
                        public void processImageInfo(ImageInfo imageInfo) {
                            if (needUpdateWidthAndHeight) {
                                if (imageInfo != null) {
                                    att.width = imageInfo.getWidth();
                                    att.height = imageInfo.getHeight();

                                    if (att.width < 320
                                            || att.height < 320) {
                                        att.width = (int) (att.width * compose.scale);
                                        att.height = (int) (att.height * compose.scale);
                                    }

                                    Runnable doInIOThreadBG = new Runnable() {

                                        @Override
                                        public void run() {
                                            ChatMessageBiz.updateMessageAttachment(msgId, att);
                                        }
                                    };
                                    AsyncTaskUtils.exeIOTask(doInIOThreadBG);
                                }
                            }
                        }
                    });
                    if (!FrescoImageWorker.loadImage(compose, imageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                        imageView.setBackgroundDrawable(null);
                    }
                }

                if (isGif) {
                    gifPlayImg.setVisibility(View.VISIBLE);
                }
            } catch (OutOfMemoryError e) {
                MyLog.e(e);
            }
        } else {
            imageView.setImageBitmap(null);
        }
        TextView progressTipText = (TextView) pictureView.findViewById(R.id.sent_image_progress);
        progressTipText.setVisibility(View.GONE);
        // The pressed tint is cleared here and set again below only while the upload runs.
        imageView.setImageState(new int[] {}, true);

        if (att != null) {
            if (this.getItemData().getMsgType() == 3) {
                Assert.assertTrue(false);
            } else if (AttachmentUtils.isResourceUploading(att.attId)) {
                progressTipText.setVisibility(View.VISIBLE);
                imageView.setImageState(new int[] { android.R.attr.state_pressed }, true);
                long currentCount = AttachmentUtils.getResourceUploadingProgress(att.attId);
                if (att.fileSize == 0) {
                    progressTipText.setText("100%");
                } else {
                    // Comparing with the value already on the label keeps it from moving backwards
                    // between refreshes.
                    int previousProgress = getValueFromProgressText(progressTipText.getText().toString());
                    int currentProgress = (int) ((100 * currentCount) / att.fileSize);
                    if (previousProgress < currentProgress) {
                        if (currentProgress > 100) {
                            MyLog.w("upload progress large than 100, value=" + currentProgress + ",dataSize="
                                    + att.fileSize);
                            currentProgress = 100;
                        }
                        progressTipText.setText(currentProgress + "%");
                    }
                }
            }
        }
    }

    /**
     * Updates only the progress label and tint for a sent picture while its upload runs, using the
     * same rule as bindSendPictureMessage. It expects the first bubble child to be the picture
     * layout and the item to have an attachment.
     */
    public void refreshSendPictureProgress() {
        if (AttachmentUtils.isResourceUploading(getItemData().getAttachment().attId)) {
            ViewGroup pictureView = (ViewGroup) mBubbleArea.getChildAt(0);
            TextView progressTipText = (TextView) pictureView.findViewById(R.id.sent_image_progress);
            TintableImageView imageView = (TintableImageView) pictureView.findViewById(R.id.sent_image);
            progressTipText.setVisibility(View.VISIBLE);
            imageView.setImageState(new int[] { android.R.attr.state_pressed }, true);
            long currentCount = AttachmentUtils.getResourceUploadingProgress(getItemData().getAttachment().attId);
            if (getItemData().getAttachment().fileSize == 0) {
                progressTipText.setText("100%");
            } else {
                int previousProgress = getValueFromProgressText(progressTipText.getText().toString());
                int currentProgress = (int) ((100 * currentCount) / getItemData().getAttachment().fileSize);
                if (previousProgress < currentProgress) {
                    if (currentProgress > 100) {
                        MyLog.w("upload progress large than 100, value=" + currentProgress + ",dataSize="
                                + getItemData().getAttachment().fileSize);
                        currentProgress = 100;
                    }
                    progressTipText.setText(currentProgress + "%");
                }
            }
        }
    }

    private void bindAtMessage() {
        // Mention text clears compound drawables on the text view and then lets setMIIDTextAndLink
        // build the mention links.
        mBodyTextView = (TextView) findViewById(R.id.text_view);
        mBodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);
        mBodyTextView.setCompoundDrawables(null, null, null, null);
        String body = getItemData().getBody();
        setMIIDTextAndLink(body, mBodyTextView);
        mBodyTextView.setMovementMethod(MLLinkMovementMethod.getInstance());
        setPaddingByInbound(getItemData().isInbound(), R.id.text_view);
    }

    /**
     * An invalid smiley logs and leaves the bubble as it is. Otherwise the first bubble child,
     * when it is an MLDraweeView, is sized to a message_animemoji_size square and loaded.
     */
    private void bindAnimemojiMessage() {
        View leftIndicatorView = mBubbleArea.getChildAt(0);
        final Animemoji animemoji = getAnimemoji();
        if (!animemoji.isValid()) {
            MyLog.e("表情消息无效");
            return;
        }
        if (leftIndicatorView instanceof MLDraweeView) {
            int size = (int) getResources().getDimension(R.dimen.message_animemoji_size);
            leftIndicatorView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            MLDraweeView gv = (MLDraweeView) leftIndicatorView;
            bindAnimemojiGifImageView(gv, animemoji);
        }

    }

    /**
     * Picks the image source in order: a bundled resource, a downloaded file, a known url, or,
     * when none of these exists, a DownloadAnimemojiTask that reports a url later. Every source
     * autoplays as a GIF at message_animemoji_size.
     */
    private void bindAnimemojiGifImageView(final MLDraweeView gv, final Animemoji animemoji) {
        int size = (int) getResources().getDimension(R.dimen.message_animemoji_size);
        BaseImage baseImage = null;
        if (animemoji.isResAnimemoji()) {
            // A missing resource is logged, and baseImage stays null, so nothing is loaded.
            try {
                baseImage = new ResourceImage(animemoji.getResId());
                baseImage.isAutoPlayGif = true;
                baseImage.width = size;
                baseImage.height = size;
                baseImage.loadingDrawable = getContext().getResources().getDrawable(R.drawable.animemoji_default_image);
            } catch (Resources.NotFoundException e) {
                MyLog.e(e);
            }

        } else {
            if (!animemoji.isFileExists()) {
                if (TextUtils.isEmpty(animemoji.getUrl())) {
                    DownloadAnimemojiTask downloadAnimemojiTask = new DownloadAnimemojiTask(getContext(),
                            new DownloadAnimemojiTask.AnimemojiDownloadProgress() {
                                // Message id captured when the task is created; onDownloadUrl
                                // compares it with the row's current message.
                                final long id = getItemData().getMsgId();

                                @Override
                                public void onDownloaded(long currentCount, long dataSize) {
                                }

                                @Override
                                public void onCompleted(String localFilePath) {
                                    MyLog.v("MessageListItem bindAnimemojiGifImageView onCompleted localPath="
                                            + localFilePath);
                                }

                                @Override
                                public void onFailed() {
                                }

                                @Override
                                public void onCanceled() {
                                }

                                @Override
                                public void onDownloadUrl(final String url) {
                                    MyLog.v("MessageListItem bindAnimemojiGifImageView onDownloadUrl url=" + url);
                                    if (!TextUtils.isEmpty(url)) {
                                        // Posted to the bubble so that the image load runs on the
                                        // UI thread.
                                        mBubbleArea.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (id == getItemData().getMsgId()) {
                                                    // 仍是同一条消息时才刷新界面
                                                    animemoji.setUrl(url);
                                                    HttpImage hi = new HttpImage(url);
                                                    hi.width = size;
                                                    hi.height = size;
                                                    hi.isOutLink = true;
                                                    hi.loadingDrawable = getContext().getResources().getDrawable(
                                                            R.drawable.animemoji_default_image);
                                                    hi.isAutoPlayGif = true;
                                                    FrescoImageWorker.loadImage(hi, gv, ScalingUtils.ScaleType.CENTER_CROP);
                                                }
                                            }

                                        });
                                    }
                                }
                            });
                    // No download starts without an available SD card. The method returns either
                    // way and loads nothing now.
                    if (AnimemojiManager.checkSDCard() == AnimemojiManager.SDCardState.AVAILABLE) {
                        AsyncTaskUtils.exeNetWorkTask(downloadAnimemojiTask, animemoji.getName());
                    }
                    return;
                } else {
                    HttpImage hi = new HttpImage(animemoji.getUrl());
                    hi.width = size;
                    hi.height = size;
                    hi.isOutLink = true;
                    hi.loadingDrawable = getContext().getResources().getDrawable(R.drawable.animemoji_default_image);
                    hi.isAutoPlayGif = true;
                    baseImage = hi;
                    FrescoImageWorker.loadImage(hi, gv, ScalingUtils.ScaleType.CENTER_CROP);
                }

            } else {
                // A file reported as present but with an empty path loads nothing.
                if (!TextUtils.isEmpty(animemoji.getFilePath())) {
                    baseImage = new FileImage(animemoji.getFilePath());
                    baseImage.width = size;
                    baseImage.height = size;
                    baseImage.isAutoPlayGif = true;

                }
            }

        }

        if (baseImage != null) {
            FrescoImageWorker.loadImage(baseImage, gv, ScalingUtils.ScaleType.FIT_CENTER);
        }

    }

    /**
     * Shows the name, icon, size and state of an offline file. The size gets the expiry text
     * appended until a local file exists. Received files read progress from
     * Ks3FileDownloader.sDownloadingMap. Sent files check, in order, a finished download, upload
     * progress in mFileUploaderProgress, a -1 upload mark, and finally download progress again.
     * fileStatus 1 replaces the prompt with the expired text in red.
     */
    public void bindOfflineFile() {
        drawLeftStatusIndicator();
        View fileView = this.findViewById(R.id.offline_container);
        // A bubble without the offline container only gets the status icon.
        if (fileView != null) {
            setPaddingByInbound(getItemData().isInbound(), R.id.offline_container);
            ProgressBar progressBar = (ProgressBar) fileView.findViewById(R.id.offline_file_progressbar);
            MLDraweeView fileIconView = (MLDraweeView) fileView.findViewById(R.id.file_icon_iv);
            TextView fileNameText = (TextView) fileView.findViewById(R.id.file_name_tv);
            TextView fileSizeText = (TextView) fileView.findViewById(R.id.file_size_tv);
            TextView fileStatusText = (TextView) fileView.findViewById(R.id.file_state_tv);
            // The color is reset first, so a red expired state from an earlier bind does not carry
            // over.
            fileStatusText.setTextColor(getContext().getResources().getColor(R.color.bubble_offline_file_text_color));

            progressBar.setVisibility(View.INVISIBLE);

            fileStatusText.setVisibility(View.INVISIBLE);
            if (TextSizeUtils.sCurrentFontSize == 0
                    || TextSizeUtils.sCurrentFontSize == 1) {
                fileNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);
                fileSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16));
                fileStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16));
            }

            if (getItemData() != null) {
                Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
                // Names ending in .apk get '.1' appended on the attachment object before display,
                // so 'a.apk' shows as 'a.apk.1'.
                if (att != null && att.filename.endsWith(".apk")) {
                    att.filename = att.filename + ".1";
                }

                if (att != null) {
                    String filename = att.filename;
                    fileNameText.setText(filename);
                    setFileIcon(att.localPath, fileIconView, filename);
                    boolean isFileFinished = (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists());
                    // For example, a missing local file shows the formatted size followed by the
                    // expiry text, and an existing file shows the size alone.
                    fileSizeText.setText(Formatter.formatFileSize(getContext(), att.fileSize)
                            + (isFileFinished ? "" : att.getAttExpiredTime()));
                    if (getItemData().isInbound()) { // Received
                        // Received: a complete file shows click_to_show, and a download with
                        // progress 0 or more shows the bar. A stopped download, or none at all,
                        // offers continue_to_download when a non-empty partial file exists and
                        // click_to_download otherwise.
                        if (isFileFinished && new File(att.localPath).length() >= att.fileSize) {
                            fileStatusText.setVisibility(View.VISIBLE);
                            fileStatusText.setText(getContext().getString(R.string.click_to_show));
                            fileStatusText.setTextColor(getContext().getResources().getColor(
                                    R.color.bubble_offline_file_text_color));
                        } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                            int currentProgress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                            MyLog.v("MessageListItem, bindOfflineFile progress=" + currentProgress);
                            if (currentProgress >= 0) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(currentProgress);
                            } else {
                                fileStatusText.setText(getContext().getString(
                                        (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                                : R.string.click_to_download));
                                if (att.fileStatus == 1) {
                                    fileStatusText.setText(getContext().getString(R.string.download_offline_failed_expired));
                                    fileStatusText.setTextColor(getResources().getColor(R.color.red));
                                }
                                fileStatusText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fileStatusText.setText(getContext().getString(
                                    (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                            : R.string.click_to_download));
                            if (att.fileStatus == 1) {
                                fileStatusText.setText(getContext().getString(R.string.download_offline_failed_expired));
                                fileStatusText.setTextColor(getResources().getColor(R.color.red));
                            }
                            fileStatusText.setVisibility(View.VISIBLE);
                        }
                    } else { // Sent
                        if (!TextUtils.isEmpty(att.resourceId)
                                && !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId) && isFileFinished
                                && new File(att.localPath).length() >= att.fileSize) {
                            fileStatusText.setVisibility(View.VISIBLE);
                            fileStatusText.setText(getContext().getString(R.string.click_to_show));
                        } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId)
                                && Ks3FileUploader.mFileUploaderProgress.get(att.attId) >= 0) {
                            if (Ks3FileUploader.sKs3ClientMap.containsKey(getItemData().getMsgId())) {
                                int currentProgress = Ks3FileUploader.mFileUploaderProgress.get(att.attId);
                                progressBar.setMax(100);
                                progressBar.setProgress(currentProgress);
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) > 0) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    fileStatusText.setText(getContext().getString(R.string.continue_to_upload));
                                    fileStatusText.setVisibility(View.VISIBLE);
                                    fileStatusText.setTextColor(getContext().getResources().getColor(
                                            R.color.bubble_offline_file_text_color));
                                } else {
                                    if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) == 0
                                            && !Ks3FileUploader.sCouldPauseMap.containsKey(mItemData.getMsgId())) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        fileStatusText.setText(getContext().getString(R.string.continue_to_upload));
                                        fileStatusText.setVisibility(View.VISIBLE);
                                    }

                                }

                            }
                        } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId)
                                && Ks3FileUploader.mFileUploaderProgress.get(att.attId) == -1) {
                            // -1 in the upload map leaves the state text hidden and only redraws
                            // the status icon.
                            drawLeftStatusIndicator();
                        } else {

                            if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                                int currentProgress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                                if (currentProgress >= 0) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(currentProgress);
                                } else {

                                    fileStatusText.setText(getContext().getString(
                                            (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                                    : R.string.click_to_download));
                                    if (att.fileStatus == 1) {
                                        fileStatusText.setText(getContext().getString(
                                                R.string.download_offline_failed_expired));
                                        fileStatusText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    fileStatusText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Without a resourceId the file is still uploading or never
                                // uploaded, so no download prompt is shown.
                                if (!TextUtils.isEmpty(att.resourceId)) {
                                    fileStatusText.setText(getContext().getString(
                                            (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                                    : R.string.click_to_download));
                                    if (att.fileStatus == 1) {
                                        fileStatusText.setText(getContext().getString(
                                                R.string.download_offline_failed_expired));
                                        fileStatusText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    fileStatusText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 绑定网络通话消息的显示内容.
     */
    private void bindVoipMessage() {
        // The body is expected as "callOut;accepted;ticks[;video]", split on ';'. With fewer than
        // three fields the text is left blank, and ticks that do not parse as an int read as -1;
        // the fourth is optional and defaults to a voice call.
        mBodyTextView = (TextView) this.findViewById(R.id.voip_text_view);
        String[] voipInfo = getItemData().getBody().split(";");
        if (voipInfo.length < 3) {
            mBodyTextView.setText("");
            return;
        }
        // Boolean.parseBoolean gives false for anything other than 'true', ignoring case, so
        // malformed fields read as an unanswered incoming call.
        Boolean isCallOut = Boolean.parseBoolean(voipInfo[0]);
        Boolean isAccept = Boolean.parseBoolean(voipInfo[1]);
        int timeTicks;
        try {
            timeTicks = Integer.parseInt(voipInfo[2]);
        } catch (NumberFormatException e) {
            timeTicks = -1;
        }
        boolean isVideoCall = false;
        if (voipInfo.length > 3) {
            isVideoCall = Boolean.parseBoolean(voipInfo[3]);
        }
        if (isCallOut) {
            if (isAccept) {
                // For example, an accepted outgoing voice call of 65 ticks shows the call-out
                // label followed by the time formatted by DateTimeUtils from those ticks.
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
                // A missed incoming call shows a ring count of (ticks + 3) / 3 with integer
                // division, negative ticks counting as 0: 0 gives 1, 5 gives 2 and 9 gives 4.
                mBodyTextView.setText(String.format("%s    %s", 
                        GlobalData.app().getString(isVideoCall ? R.string.video_callin_unanswer : R.string.phone_callin_unanswer),
                        GlobalData.app().getString(
                                R.string.phone_call_ring_number, ""
                                        + ((timeTicks < 0 ? 0 : timeTicks) + 3)
                                        / 3)));
            }
        }
        Drawable draw;
        // Font settings 0 and 1 show a large icon in big_icon and pad the root. Other settings put
        // a small icon left of the text and pad the text view.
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
        // Looks up the smiley by message id in the adapter's row cache. On a miss it asks
        // AnimemojiManager about the body, falls back to an Animemoji built from the body, and
        // caches the result, so later binds and taps reuse one object.
        String smsId = String.valueOf(getItemData().getMsgId());
        Animemoji animemoji = getAdapter().getMessageListItemCacheCache().getAnimemojiById(smsId);
        if (animemoji == null) {
            animemoji = toAnimemoji(AnimemojiManager.getAnimemojiInfo(getContext(), getItemData().getBody()));
            if (animemoji == null) {
                animemoji = new Animemoji(getItemData().getBody());
            }
            getAdapter().getMessageListItemCacheCache().putAnimemojiToCache(smsId, animemoji);
        }
        return animemoji;
    }

    /**
     * The smiley manager answers with the common Animemoji model, while the rows, their cache and
     * the large view (ComposeLargeTextActivity, extra_anime) hold this package's: the same name
     * (which gives the package id and the gif path), description, resource, urls and file.
     */
    private static Animemoji toAnimemoji(com.xiaomi.channel.common.smiley.types.Animemoji info) {
        if (info == null) {
            return null;
        }
        Animemoji animemoji = new Animemoji(info.getName(), info.getDescription(), 0, info.getResId());
        animemoji.setUrl(info.getUrl());
        animemoji.setIconUrl(info.getIconUrl());
        animemoji.setIconPath(info.getIconPath());
        animemoji.setDesc(info.getDesc());
        // The file path is copied only when set; otherwise the value from the constructor stays.
        if (info.getFilePath() != null) {
            animemoji.setFilePath(info.getFilePath());
        }
        return animemoji;
    }

    /**
     * 获取下载进度通知对象.
     */
    private void initProgressUpdater() {
        // Completion and failure both post a full notifyDataSetChanged to the UI handler, so the
        // row rebinds with the downloaded file or the retry state. Progress and cancel are
        // ignored.
        if (mProgressUpdater == null) {
            mProgressUpdater = new Utils.OnDownloadProgress() {
                @Override
                public void onCompleted(final String localPath) {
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

    /**
     * Left popup drawable for received messages, right for sent ones.
     */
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
         * Fills one smaller row of a multi-entry subscription. Audio entries show the audio
         * drawable without a play button. Image entries show a 150 px thumbnail with a play button
         * for GIF types. Video entries show their thumbnail with a play button. A tap opens the
         * entry's url with a forward string in the web view.
         */
        private void setChildViewOfMultiSubcribeMessage(android.view.View childView,
            final SubscribeExtensionData.SubscribeMessageEntry subEntry, final String owner,
                final String ownerName) {
        childView.setVisibility(View.VISIBLE);
        MLDraweeView iv = (MLDraweeView) childView.findViewById(R.id.image_iv);
        ImageView playIv = (ImageView) childView.findViewById(R.id.play_btn);
        TextView titleTv = (TextView) childView.findViewById(R.id.title_text);
        titleTv.setText(subEntry.title);

        if (subEntry.audioAtt != null) {
            playIv.setVisibility(View.GONE);
            iv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.audio));
        } else {

            // The audio background is cleared before a thumbnail loads, since the same child view
            // may have shown an audio entry before.
            iv.setBackgroundDrawable(null);
            SubscribeHttpImage subscribeImage = null;
            if (subEntry.imageAtt != null) {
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
        // Long-clickable, so a long press on the row is not also taken as a click.
        childView.setLongClickable(true);
    }

    /**
     * 从进度文本中提取进度.
     */
    public static int getValueFromProgressText(String progress) {

        if (!TextUtils.isEmpty(progress)
                && !progress.equals(GlobalData.app().getResources().getString(R.string.loading))) {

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
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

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
                    image.width = DisplayUtils.dip2px(80);
                    image.height = DisplayUtils.dip2px(80);
                    image.loadingBitmap = loadingPhoto;
                    FrescoImageWorker.loadImage(image, fileIconRes, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    fileIconRes.setImageBitmap(loadingPhoto);
                }
                break;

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
        if (!getItemData().isInbound()) {
            boolean isBigTextShow = false;
            // Font settings 0 and 1 pick the _big variants of the status icons.
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                isBigTextShow = true;
            }
            mLeftPadding.setVisibility(View.VISIBLE);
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
                    case 1:
                        mMsgStatusImageView
                                .setImageDrawable(getResources().getDrawable(
                                        R.drawable.send_icon_failure_bg));
                        setResendUI();
                        // The audio loading view shows only when setResendUI left the status icon
                        // hidden.
                        if (MessageType.isAudio(getItemData().getMsgType())) {
                            if (mMsgStatusImageView.getVisibility() != View.VISIBLE) {
                                mSendAudioLoadingView.setVisibility(View.VISIBLE);
                            } else {
                                mSendAudioLoadingView.setVisibility(View.GONE);
                            }
                        }
                        break;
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
                    }
                } else if (getItemData().getOutboundStatus() == 6
                        && mAntispamMsgBtn != null) {
                    // The antispam button replaces the resend button, and its tap only shows a
                    // toast.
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

    /**
     * Hands ReSendHelper the buddy type, message id, attachment, status icon, the shared resend
     * listener and mRefreshAction; it does nothing without a target or item.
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

    /**
     * Opens ImageViewAndDownloadActivity for this image. Group chats get a
     * MucImageViewDataAdapter: in read mode it covers every image item in the adapter's list, with
     * the images in ChatMessageBiz.mucReadModeImageStore cached under a key built from the group
     * uuid; otherwise it covers just this item. One-to-one and subscription chats get an
     * SmsImageViewDataAdapter for this attachment. The result returns to the fragment under
     * ImageViewAndDownloadActivity.TOKEN.
     */
    private void viewImage() {
        Intent viewImageIntent = null;

        long sender;
        if (getItemData().isInbound()) {
            // A received image needs a sender buddy here; the sender uuid is passed only to the
            // one-to-one adapter.
            sender = getItemData().getSenderBuddy().getUuid();
        } else {
            sender = MLAccount.getInstance().getUUIDAsLong();
        }

        viewImageIntent = new Intent(getContext(), ImageViewAndDownloadActivity.class);
        if (!getAdapter().mTargetBuddy.isUserBuddy() && !getAdapter().mTargetBuddy.isSubscriptionBuddy()) { //群聊图片查看
            //每次看图片，都把seq和图片重新组装，缓存起来.

            //判断是不是自由浏览图片模式;
            boolean mucReadMode = ChatManager.getInstance().isInMucReadMode(new BuddyPair(getAdapter().mTargetBuddy.getBuddyType(), getAdapter().mTargetBuddy.getUuid()));
            MucImageViewDataAdapter adapter = null;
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
                // The cache block is stored only when the list holds at least one image item;
                // otherwise the adapter gets an empty key.
                if (messageItemDatas.size() > 0) {
                    isInitIndexNeed = true;
                } else {
                    isInitIndexNeed = false;
                }

                long mSpecifedImageSeq = getItemData().getMsgId();
                if (isInitIndexNeed) {
                    MucAlbumImgCacheManager.MucAlbumImgBlock block = new MucAlbumImgCacheManager.MucAlbumImgBlock(chatMessageList);
                    String cacheKey = MucAlbumImgCacheManager.buildKey(String.valueOf(getAdapter().getTargetBuddy().getUuid()), "compose");
                    MucAlbumImgCacheManager.getInstance().addToCache(cacheKey, block);
                    adapter = new MucImageViewDataAdapter(messageItemDatas, mSpecifedImageSeq, getAdapter().getTargetBuddy().getUuid(), false, true, cacheKey);
                } else {
                    adapter = new MucImageViewDataAdapter(messageItemDatas, mSpecifedImageSeq, getAdapter().getTargetBuddy().getUuid(), false, true, "");
                }

            } else {
                adapter = new MucImageViewDataAdapter(getItemData(), getAdapter().getTargetBuddy().getUuid());
            }

            adapter.setMemCacheComputerType(1);
            // The group viewer also gets source 1, doodle enabled and the item's server seq as the
            // starting position; the one-to-one viewer gets source 2.
            viewImageIntent.putExtra("ext_data_adapter", adapter);
            viewImageIntent.putExtra("extra_source", 1);
            viewImageIntent.putExtra("ext_doodle", true);
            viewImageIntent.putExtra("extra_initial_seq",
                    getItemData().getServerSeq());
        } else { // 私信图片查看
            SmsImageViewDataAdapter adapter = new SmsImageViewDataAdapter(getItemData()
                    .getAttachment(), getAdapter().getTargetBuddy().getUuid(), getAdapter()
                    .getTargetBuddy().getBuddyType(), getItemData().getMsgId(), getItemData().getServerSeq(), getItemData().getSentTime(), sender);

            viewImageIntent.putExtra("ext_data_adapter", adapter);
            viewImageIntent.putExtra("extra_source", 2);
        }
        getAdapter().getFragment().startActivityForResultByEventBus(viewImageIntent,
                ImageViewAndDownloadActivity.TOKEN);
    }

    /**
     * Only group chats react to a tap on a system message; user and subscription targets do
     * nothing.
     */
    private void forwardSystemMsg() {
        Buddy buddy = getAdapter().mTargetBuddy;
        if (buddy.isMucBuddy()) {
            processMucSystemMsgClick();
        } else if (buddy.isUserBuddy()) {
        } else if (buddy.isSubscriptionBuddy()) {
        }
    }


    /**
     * Reads verb, members and qrcode from the JSON in getExt; a parse failure is logged and leaves
     * them null, and optString gives an empty string for a missing key. In a private group created
     * by this account, a member_add notice opens the removal options and stops. Otherwise,
     * member_add or member_remove with one member opens that member's profile, and with several
     * opens group settings (private) or the member list. group_update_announce opens the
     * announcement only when members is empty.
     */
    private void processMucSystemMsgClick() {
        //主动抛出的关于群消息的系统消息
        boolean cancel = false;
        long groupId = getAdapter().getTargetBuddy().getUuid();
        boolean isPrivate = false;
        boolean isCreateByMe = false;
        // Ownership compares the group's owner id with the account uuid as strings, so the owner
        // id must not be null.
        if (getAdapter().getTargetBuddy().isForCache()) {
            MucInfoForCache mucInfoForCache = (MucInfoForCache) getAdapter().getTargetBuddy();
            isPrivate = mucInfoForCache.isPrivate();
            String ownerUuuid = mucInfoForCache.getOwnerId();
            isCreateByMe = ownerUuuid.equals(MLAccount.getInstance().getUUID());
        } else {
            MucInfo mucInfo = (MucInfo) getAdapter().getTargetBuddy();
            isPrivate = MucInfoUtils.isPrivate(mucInfo);
            String ownerUuuid = mucInfo.getOwnerId();
            isCreateByMe = ownerUuuid.equals(MLAccount.getInstance().getUUID());
        }
        final String ext = getItemData().getExt();
        String verb = null;
        String members = null;
        String qrcode = null;
        try {
            JSONObject jsonObject = new JSONObject(ext);
            verb = jsonObject.optString("verb");
            members = jsonObject.optString("members");
            qrcode = jsonObject.optString("qrcode");
        } catch (Exception e) {
            MyLog.e(e);
        }
        //如果是群聊并且自己是群主，踢人或者删群码
        if (isPrivate && isCreateByMe) {
            if (!TextUtils.isEmpty(verb) && "member_add".equals(verb)) {
                cancel = onClickQunLiaoCancel(verb, qrcode, members);
            }
        }
        if (!cancel && getItemData() != null && 15 == getItemData().getMsgType()) {
            MyLog.v(new StringBuilder().append("forwardSystemMsg")
                    .append(" verb=").append(verb)
                    .append(",members=").append(members)
                    .toString());
            if (!TextUtils.isEmpty(verb) && !TextUtils.isEmpty(members)) {
                if ("member_add".equals(verb) || "member_remove".equals(verb)) {
                    String[] memberIds = members.split(",");
                    // A members string without a comma names a single member: '123' opens that
                    // profile, while '123,456' goes to the group screens.
                    if (memberIds.length == 1 || !members.contains(",")) {
                        String account = JIDUtils.getFullSmtpName(members);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", account);
                        params.put("refer", "msoc");
                        params.put("svmsg", getAdapter().getTargetBuddy().getDisplayName());
                        if (getItemData().getSenderBuddy() != null && !TextUtils.isEmpty(getItemData().getSenderBuddy().getDisplayName())) {
                            params.put("nickname", getItemData().getSenderBuddy().getDisplayName());
                        }
                        if (getItemData().getSenderBuddy() != null && !TextUtils.isEmpty(getItemData().getSenderBuddy().getAvatarUrl()) && CommonUtils.isValidUrl(getItemData().getSenderBuddy().getAvatarUrl())) {
                            params.put("extra_avatar_url", getItemData().getSenderBuddy().getAvatarUrl());
                        }
                        MyLog.v("MessageListItem forwardSystemMsg UserProfileFactory.startUserProfile");
                        UserProfileFactory.startUserProfile(getAdapter().getActivity(), params);
                    } else if (memberIds.length > 1) {
                        if (isPrivate) {
                            Intent intent = new Intent(getAdapter().getActivity(), MucSettingActivity.class);
                            intent.putExtra("group_Id", groupId + "");
                            intent.putExtra("extra_is_from_muc_compose", true);
                            intent.putExtra("mucType", isPrivate);
                            getAdapter().getFragment().startActivityForResultByEventBus(intent, ComposeMessageFragment.REQUEST_FOR_MUC_SETTING);
                        } else {
                            Intent intent = new Intent(getAdapter().getActivity(), MucMemberActivity.class);
                            // SINGLE_TOP reuses a MucMemberActivity already on top instead of
                            // stacking another one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("group_id", groupId + "");
                            getAdapter().getActivity().startActivity(intent);
                        }
                    }
                }
            } else if ("group_update_announce".equals(verb)) {
                MucAnnouceActivity.showMucAnnounceView(getAdapter().getActivity(), groupId + "");
            }
        }
    }

    /**
     * 点击后取消关于系统消息的逻辑
     *
     * @param verb
     * @param qrcode
     * @param members
     */
    private boolean onClickQunLiaoCancel(final String verb, final String qrcode, final String members) {
        // Returns true, consuming the tap, only for a type 15 member_add notice with members. With
        // a qrcode it shows the two-item menu; otherwise the removal check runs on an IO task.
        if (getItemData() != null && 15 == getItemData().getMsgType()) {
            MyLog.v("forwardSystemMsg" + " verb=" + verb + ",members=" + members);
            if (!TextUtils.isEmpty(verb) && !TextUtils.isEmpty(members)) {
                if ("member_add".equals(verb)) {
                    final String[] memberIds = members.split(",");
                    if (!TextUtils.isEmpty(qrcode)) {
                        showPopMenu(getAdapter().getActivity(), qrcode, memberIds);
                    } else {
                        Runnable command = new Runnable() {
                            @Override
                            public void run() {
                                checkPreDeleteGroupMember(memberIds);
                            }
                        };
                        AsyncTaskUtils.exeIOTask(command);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示踢人和删群码的提示框
     *
     * @param act
     * @param qrcode
     * @param memberIds
     */
    private void showPopMenu(final Context act, final String qrcode, final String[] memberIds) {
        // Menu items are matched by their text in the click handler, so the two strings must
        // differ.
        final String removeMember = act.getString(R.string.group_manage_remove_member);
        final String disableBarcode = act.getString(R.string.group_manage_disable_barcode);
        final String[] addItems = {removeMember, disableBarcode};
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setItems(addItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String action = addItems[which];
                if (action.equalsIgnoreCase(removeMember)) {
                    Runnable command = new Runnable() {
                        @Override
                        public void run() {
                            checkPreDeleteGroupMember(memberIds);
                        }
                    };
                    AsyncTaskUtils.exeIOTask(command);
                } else if (action.equalsIgnoreCase(disableBarcode)) {
                    //去掉二维码
                    MucManager.getInstance().disableBarcodeBitmap(act, MLAccount.getInstance().getUUID(), getAdapter().getTargetBuddy().getUuid() + "", qrcode);
                }
            }
        });
        builder.show();
    }

    /**
     * 删除群成员
     *
     * @param memberIds
     */

    private void checkPreDeleteGroupMember(final String[] memberIds) {
        // Its callers here run it on an IO task, and it queries MucMemberBiz directly. With one
        // id, a member who is missing, deleted or has no nickname gets the not-in-group dialog;
        // otherwise MucManager shows its removal dialog. With several ids, the members still
        // present are passed to DeleteGroupMemberActivity as three parallel lists of ids, names
        // and avatars.
        if (memberIds == null || memberIds.length == 0) {
            return;
        }
        long groupId = getAdapter().getTargetBuddy().getUuid();
        if (memberIds.length == 1) {
            // Ids may arrive in JID form; only the SMTP local part is parsed as the member id.
            MucMember mucMember = MucMemberBiz.queryMemberOfMuc(groupId, Long.parseLong(JIDUtils.getSmtpLocalPart(memberIds[0])));
            if (mucMember == null || mucMember.isMemberDeleted() || TextUtils.isEmpty(mucMember.getMemberNick())) {
                showNotInGroupDialog(getAdapter().getActivity(), getAdapter().getActivity().getString(R.string.member_not_in_group));
            } else {
                MucManager.getInstance().showRemoveMemberDialog(getAdapter().getActivity(), groupId + "", mucMember.getMemberNick(), memberIds[0], null);
            }
        } else {
            Intent intent = new Intent(getAdapter().getActivity(), DeleteGroupMemberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("group_id", String.valueOf(groupId));
            ArrayList<String> memberIdArraysList = new ArrayList<String>();
            ArrayList<String> memberNameArraysList = new ArrayList<String>();
            ArrayList<String> memberAvatarArraysList = new ArrayList<String>();
            ArrayList<Long> memberIdsArray = new ArrayList<Long>();
            for (String memberId : memberIds) {
                memberIdsArray.add(Long.parseLong(JIDUtils.getSmtpLocalPart(memberId)));
            }
            List<MucMember> mucMemberList = MucMemberBiz.getMucMembersByIds(groupId, memberIdsArray);
            if (mucMemberList != null) {
                for (MucMember member : mucMemberList) {
                    // Deleted members are skipped, so every index of the three lists refers to the
                    // same member.
                    if (!member.isMemberDeleted()) {
                        memberIdArraysList.add(String.valueOf(member.getMemberId()));
                        memberNameArraysList.add(member.getMemberNick());
                        memberAvatarArraysList.add(member.getAvatarUrl());
                    }
                }
            }
            intent.putStringArrayListExtra("member_id_list", memberIdArraysList);
            intent.putStringArrayListExtra("member_name_list", memberNameArraysList);
            intent.putStringArrayListExtra("member_avatar_list", memberAvatarArraysList);
            getAdapter().getActivity().startActivity(intent);
        }
    }

    /**
     * 提示框
     *
     * @param mContext
     * @param message
     */
    public void showNotInGroupDialog(final Context mContext, final String message) {
        // Posts to the UI handler, so the IO task can call it. The dialog is created once, with a
        // positive button that lets it close itself; later calls only replace the message.
        try {
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null) {
                        dialog = new MyAlertDialog(mContext, false, null);
                        dialog.setGravity(Gravity.CENTER);
                        dialog.setMessage(message);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyAlertDialog) dialog).setAutoDismiss(true);
                            }
                        });
                    }
                    dialog.setMessage(message);
                    dialog.show();

                }
            });

        } catch (Exception ex) {
            MyLog.e(ex);
        }
    }



    /**
     * Only received one-to-one messages with msgStatus 1 are passed to the fragment's
     * checkMessageContext, together with their body, sent time and type.
     */
    private void checkMessageContext() {
        if (getItemData().isInbound() &&
                getItemData().getMsgStatus() == 1 &&
                !getAdapter().getTargetBuddy().isMucBuddy()) {
            getAdapter().getFragment().checkMessageContext(getItemData().getBody(),
                    getItemData().getSentTime(), true, getItemData().getMsgType());
        }
    }

    /**
     * Decides the header above the message. In groups, the header shows when the item is a time
     * divider or is the first message after the read sequence, for example server seq 101 when
     * getReadedSeq is 100. The latter shows the last-read text styled as a prompt and inserts
     * mLastReadTips with the time as child 1. Other chats show the time only for dividers. A
     * visible header also sets this row's padding.
     */
    public void showLastReadMessage() {
        if (getAdapter() != null && getAdapter().getTargetBuddy() != null) {
            boolean isLastReadTips = false;
            if (getAdapter().getTargetBuddy().isMucBuddy()) {
                // The tip may still sit in a row from an earlier bind; it is detached so that
                // addView below never adds it twice.
                if (mLastReadTips != null && mLastReadTips.getParent() != null) {
                    ((MessageListItem) mLastReadTips.getParent()).removeView(mLastReadTips);
                }
                boolean isReadMsg = false;
                if (getItemData().isInbound()) {
                    Buddy mucBuddy = getAdapter().getTargetBuddy();
                    if (mucBuddy.isMucBuddy() && mucBuddy.isForCache()) {
                        // Only the cached group form carries the read sequence checked here.
                        MucInfoForCache mucInfoForCache = (MucInfoForCache) mucBuddy;
                        isReadMsg = getItemData().getServerSeq() == mucInfoForCache.getReadedSeq() + 1 ? true : false;

                    }
                }
                // The time header shows for a divider, a last-read item, or both; in the last-read
                // case its text is the last-read string and the time moves to mLastReadTips.
                boolean showTimeStamp = (getItemData().isTimeDivider() || isReadMsg) ? true : false;
                if (showTimeStamp) {
                    this.mTimeStamp.setVisibility(View.VISIBLE);
                    StringBuilder message = new StringBuilder();
                    if (isReadMsg) {
                        //这是最后一条已经读的消息
                        message.append(GlobalData.app().getString(R.string.muc_compose_last_read));
                        isLastReadTips = true;
                        if (mLastReadTips == null) {
                            mLastReadTips = new TextView(getContext());
                            mLastReadTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
                            mLastReadTips.setGravity(Gravity.CENTER_HORIZONTAL);
                            mLastReadTips.setTextColor(GlobalData.app().getResources().getColor(R.color.color_black_tran_40));
                        }
                        mLastReadTips.setText(getItemData().getFormatTime());
                        mLastReadTips.setVisibility(View.VISIBLE);
                        // Index 1 places the tip right after the first child of this row.
                        addView(mLastReadTips, 1);
                        if (TextSizeUtils.sCurrentFontSize == 0 ||
                                TextSizeUtils.sCurrentFontSize == 1) {
                            mLastReadTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
                        }
                    } else {
                        if (mLastReadTips != null) {
                            mLastReadTips.setVisibility(View.GONE);
                        }
                        message.append(getItemData().getFormatTime());
                    }

                    mTimeStamp.setText(message.toString());
                    mTimeStamp.setGravity(isReadMsg ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
                    mTimeStamp.setPadding(0, 0, 0, 0);
                    if (isReadMsg) {
                        mTimeStamp.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                        mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
                        mTimeStamp.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_prompt_bg_light));
                        mTimeStamp.setPadding(DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f));
                        mTimeStamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        ViewGroup.LayoutParams params = mTimeStamp.getLayoutParams();
                        params.width = LayoutParams.WRAP_CONTENT;
                        params.height = LayoutParams.WRAP_CONTENT;
                        mTimeStamp.setLayoutParams(params);
                    } else {
                        mTimeStamp.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                        mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.time_status_font_size));
                        mTimeStamp.setBackgroundDrawable(null);
                        mTimeStamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        ViewGroup.LayoutParams params = mTimeStamp.getLayoutParams();
                        params.width = LayoutParams.MATCH_PARENT;
                        params.height = LayoutParams.WRAP_CONTENT;
                        mTimeStamp.setLayoutParams(params);
                    }
                } else {
                    mTimeStamp.setVisibility(View.GONE);
                }
            } else {
                if (getItemData().isTimeDivider()) {
                    mTimeStamp.setVisibility(View.VISIBLE);
                    mTimeStamp.setText(getItemData().getFormatTime());
                    mTimeStamp.setGravity(Gravity.CENTER_HORIZONTAL);
                    mTimeStamp.setPadding(0, 0, 0, 0);
                }
            }
            // A visible header also gives the row 6.67 dp side padding and 10 dp bottom padding,
            // and removes any click listener from the header.
            if (mTimeStamp.getVisibility() == View.VISIBLE) {
                mTimeStamp.setOnClickListener(null);
                setPadding(DisplayUtils.dip2px(6.67f), 0, DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(10.0f));
            }
            // Font settings 0 and 1 enlarge the header: 16 dp for the last-read prompt and 13 dp
            // for a plain time.
            if (TextSizeUtils.sCurrentFontSize == 0 ||
                    TextSizeUtils.sCurrentFontSize == 1) {
                if (isLastReadTips) {
                    mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.0f));
                } else {
                    mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
                }
            }
        }
    }

    /**
     * Formats month/day and time for timestamps in the current year and adds the year otherwise. A
     * new SimpleDateFormat is built per call with the default locale and time zone.
     */
    public static String getMessageStyleDateTimeString(long ts) {
        String format = "M/d HH:mm";
        if (!XMDateUtils.isThisYear(ts)) {
            format = "M/d/yyyy HH:mm";
        }
        return new SimpleDateFormat(format).format(new Date(ts));
    }

    /**
     * Built once; a click shows a two-item dialog. Resend acts only on sent messages with status
     * 1: with no connection it toasts, otherwise it reloads the message, marks it as sent manually
     * in SendingMsgCache, posts a list refresh and hands it to ResendMessageService on a network
     * task. For type 54 off wifi, with a missing attachment or one of 1 MiB or more, a
     * confirmation comes first. Delete stops playback if this audio is playing and deletes the
     * message.
     */
    public View.OnClickListener initAndGetResendListener() {
        if (mResendClickListener == null) {
            mResendClickListener = new View.OnClickListener() {
                // 用户点击了发送失败之后的提示图标
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(5000);
                    final String[] items = {
                            GlobalData.app().getString(R.string.resend),
                            GlobalData.app().getString(R.string.delete)
                    };
                    new MyAlertDialog.Builder(getAdapter().getActivity())
                            .setItems(items,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int which) {
                                            switch (which) {
                                                case 0: // 重发
                                                    MiliaoStatistic.recordAction(5001);
                                                    MyLog.w("点击重发消息,id=" + getItemData().getMsgId());
                                                    if (!getItemData().isInbound() && getItemData().getOutboundStatus() == 1) {
                                                        int netType = VoipSDKkit.getAPNType(GlobalData.app());
                                                        final Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
                                                        // An APN type of -1 means there is no connection;
                                                        // the resend stops with a toast.
                                                        if (netType == -1) {
                                                            Toast.makeText(GlobalData.app(), R.string.no_connection_alert, Toast.LENGTH_SHORT).show();
                                                            break;
                                                        } else {
                                                            final long msgId = getItemData().getMsgId();
                                                            final Runnable command = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ChatMessage chatMessage = ChatMessageBiz.getChatMessageByMsgId(msgId);
                                                                    SendingMsgCache.markSendingManually(String.valueOf(chatMessage.getMsgId()));
                                                                    SendingMsgCache.put(String.valueOf(chatMessage.getMsgId()), System.currentTimeMillis());
                                                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            getAdapter().notifyDataSetChanged();
                                                                        }
                                                                    });
                                                                    ResendMessageService.resendUnResponseMessage(getAdapter().getActivity(), chatMessage, false);
                                                                }
                                                            };
                                                            boolean wifi = netType == 1;
                                                            // The wifi prompt applies only to type 54; other
                                                            // types resend at once on any connection.
                                                            if (getItemData().getMsgType() == 54 && !wifi && (att == null || att.fileSize >= 1024 * 1024)) {
                                                                if (Network.hasNetwork((GlobalData.app()))) {
                                                                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getAdapter().getActivity());
                                                                    builder.setMessage(R.string.upload_wifi_alert);
                                                                    builder.setPositiveButton(R.string.ok_ul_button, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            AsyncTaskUtils.exeNetWorkTask(command);
                                                                        }
                                                                    });
                                                                    builder.setNegativeButton(R.string.cancel_ul_button, null);
                                                                    builder.show();
                                                                } else {
                                                                    Toast.makeText(getContext(), R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
                                                                    break;
                                                                }
                                                            } else {
                                                                AsyncTaskUtils.exeNetWorkTask(command);
                                                            }
                                                        }
                                                    }
                                                    break;

                                                case 1: // 删除
                                                    MiliaoStatistic.recordAction(5002);
                                                    // Playback is stopped only when the player is
                                                    // playing this attachment's local file.
                                                    if (MessageType.isAudio(getItemData().getMsgType())) {
                                                        AudioTalkMediaPlayer mMediaPlayer = AudioTalkMediaPlayer.getInstance(GlobalData.app());
                                                        Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
                                                        if (att != null && mMediaPlayer.isPlaying(att.localPath)) {
                                                            mMediaPlayer.stop();
                                                        }
                                                    }
                                                    ChatMessageBiz.deleteMessage(getItemData().getMsgId());
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                }

            };
        }
        return mResendClickListener;
    }
}
