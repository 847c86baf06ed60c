/*
 * Renders one chat message as a list row and routes taps on it. bind takes the row's MessageItem,
 * sets up the avatars, and inflates a layout for the message type into the bubble area through
 * addViewToBubble. It then calls the matching bind method: picture, audio, video, location, name
 * card, recommendation card, subscription post, burn message, offline file, VoIP record or plain
 * text. After the body, bind sets the time divider, row padding, batch-delete checkbox,
 * delivery-status icon and bubble gravity. Taps enter at forwardOnItemClick, which dispatches by
 * the same types, while onInterceptTouchEvent and clickRunnable turn a held press on the bubble
 * into a long click. State shared across these steps is the bound message, the adapter, the image
 * worker and the list of link texts filled while text is bound.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.common.network.Utils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.common.utils.MLURLSpan;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PatternUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BaseMessage;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.RecommendAssistantExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileHeader;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.ui.muc.MucSquareActivity;
import com.xiaomi.channel.ui.video.VideoPlayActivity;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.util.AttachmentDownloadMapTask;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.util.DeleteLocalMessageTask;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.ShareFileUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.chat.ReSendHelper;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.channel.utils.relationutils.AddContactTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;

public class MessageListItem extends BaseMessageListItem {

    public static final int PIC_DEFAULT_WIDTH = 48;
    public static final int PIC_DEFAULT_HEIGHT = 37;
    public static final int MAP_DEFAULT_WIDTH = 33;
    public static final int MAP_DEFAULT_HEIGHT = 41;
    /**
     * Pixel bounds that getImageScaledSize uses when isWall is true, in place of the image size
     * map's entries multiplied by the caller's scale. They are converted from dip once, when the
     * class loads.
     */
    private static final int WALL_MIN_SIZE = DisplayUtils.dip2px(33.33f);
    private static final int WALL_MAX_SIZE = DisplayUtils.dip2px(133.33f);
    public static final int DOODLE_PADDING = 15;
    /**
     * Filled by parseBuddyEntry with sex, age, location, school, company and the buddy's msg text.
     * The school, company and msg arguments already start with a newline when they are non-empty,
     * so each of them lands on its own line after the first.
     */
    public static final String NEW_BUDDY_TEMPLATE = "%1$s  %2$d   %3$s%4$s%5$s%6$s";
    /**
     * Same layout without the age slot; parseBuddyEntry picks it whenever the computed age is 0 or
     * less, including when the birthday is missing or fails to parse.
     */
    public static final String NEW_BUDDY_TEMPLATE_NO_AGE = "%1$s %2$s%3$s%4$s%5$s";
    
    /**
     * Set from outside through setBuddyEntry. It is read only when forwardOnItemClick redials a
     * VoIP message, and bind never assigns it.
     */
    private BuddyEntry mBuddyEntry;
    private Activity mActivity;
    /**
     * Bottom buttons of the friend-recommend layout. bindNewBuddyConversation and
     * bindFriendRecommend look them up again on each bind and decide which of the three are
     * visible.
     */
    private TextView mFriendRecommendBtn1 = null;
    private TextView mFriendRecommendBtn2 = null;
    private TextView mFriendRecommendBtn3 = null;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Link texts collected by setMIIDTextAndLink: phone numbers, @-mentions, mail addresses and
     * unknown schemes, but not web links. It is created on first use, cleared by
     * resetMessageListItemView on each bind, and read by forwardOnItemClick to open
     * LinkHandleActivity on a single tap.
     */
    private ArrayList<String> mMatchedStrings;

    /**
     * Message from the most recent bind. Listeners created earlier, such as the resend listener
     * and the offline-file and name-card click paths, read this field when they fire, so after the
     * row is recycled they act on the newer message.
     */
    private MessageItem mMessageItem;

    /**
     * Parses the buddy birthday as year-month-day in parseBuddyEntry; text that does not parse
     * leaves the age at -1.
     */
    private final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale
            .getDefault());

    /**
     * Copied from bind before the bubble is built, because updateContainerBg and getImgBgResId
     * read it to choose the background of a received bubble.
     */
    private boolean mIsShowSenderAvatar = false;

    /**
     * Time of the previous single tap on a text bubble. A second tap within 1200 ms opens the
     * large-text screen and sets this back to 0, so a third tap starts a new pair.
     */
    long mLastClickTime = 0L;

    // Set in bind / initProgressUpdater (the rest of the row's views are BaseMessageListItem's).
    private ImageWorker mImageWorker;
    /**
     * One instance serves every map download this row starts. Only completion and failure act,
     * each refreshing the whole list through the adapter.
     */
    private Utils.OnDownloadProgress mProgressUpdater;

    /**
     * Unlike the attribute constructor, this one neither calls init nor blocks descendant focus.
     */
    public MessageListItem(Context context) {
        super(context);
    }
    
    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Blocking descendant focus keeps child views, such as the text inside a bubble, from
        // taking focus away from the list row.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void init(Context context) {
        mContext = context;
    }
    
    /**
     * Points a reused row at another context. Click handlers read mContext when they fire, so they
     * follow this change without rebinding.
     */
    public void resetContext(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the fixed views of the row once, after inflation. bind and its helpers then use
        // these fields directly; views inside the bubble are found again on every bind because the
        // bubble's layout changes with the message type.
        super.onFinishInflate();

        mTimeStamp = (TextView) findViewById(R.id.time_stamp);

        mMessageContent = (LinearLayout) findViewById(R.id.message_content);
        mLeftPadding = findViewById(R.id.left_padding);
        mSenderAvatar = (ImageView) findViewById(R.id.sender_avatar);
        mMyAvatar = (ImageView) findViewById(R.id.my_avatar);
        mSenderNameTextView = (TextView) findViewById(R.id.sender_name);
        mDeleteCheckBox = (CheckBox) findViewById(R.id.deleteCheckBox);

        mReceiveAudioLenDescTextView = (TextView) findViewById(R.id.audio_len_desc);
        mReceivedAudioLoadingView = findViewById(R.id.received_audio_loading);
        mSendAudioLoadingView = findViewById(R.id.send_audio_loading);
        mBubbleArea = (ViewGroup) findViewById(R.id.bubble_area);
        mMsgStatusImageView = (ImageView) findViewById(R.id.msg_status);
        mMsgStatusSimFailView = findViewById(R.id.msg_status_sim_fail);

        mSendAudioTimeTextView = (TextView) findViewById(R.id.send_audio_time);
    }

    /**
     * Creates the resend listener once per row; later binds reuse it. Because it reads
     * mMessageItem when tapped, it always works on the message bound at that moment, not the one
     * bound when it was created.
     */
    private void initResendListener() {
        if (mResendClickListener == null) {
            mResendClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(5000);
                    // The adapter's context is cast to ComposeMessageActivity; the dialog, the
                    // resend action and the buddy lookup all need that activity.
                    final ComposeMessageActivity composeActivity = (ComposeMessageActivity) mMessageListAdapter.getContext();

                    final String[] items = new String[] {
                            composeActivity.getString(R.string.resend),
                             composeActivity.getString(R.string.delete) };
                    new MLAlertDialog.Builder(composeActivity).setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Positions follow the items array: 0 resends through the compose
                            // activity, 1 deletes the local copy.
                            switch (which) {
                                // 重发消息
                                case 0:
                                    MiliaoStatistic.recordAction(5001);
                                    MyLog.warn("点击重发消息,id=" + mMessageItem.getMsgId());
                                    composeActivity.resendMessage(mMessageItem);
                                    break;

                                case 1:
                                    MiliaoStatistic.recordAction(5002);
                                    // Deleting needs the conversation's buddy entry; without one
                                    // the choice does nothing. The task receives the local id, the
                                    // buddy id and type, the external message id and the message
                                    // type, so it can remove both the row and its server-side
                                    // reference.
                                    BuddyEntry buddyEntry = composeActivity.getBuddyEntry();
                                    if (buddyEntry != null) {
                                        DeleteLocalMessageTask deleteTask = new DeleteLocalMessageTask(composeActivity,
                                                mMessageItem.mMsgId, buddyEntry.mBuddyId, buddyEntry.type,
                                                mMessageItem.mExtMsgId, mMessageItem.mMessageType);
                                        AsyncTaskUtils.exe(1, deleteTask, new Void[0]);
                                    }
                                    break;
                            }
                        }
                    }).show();

                }
            };
        }
    }

    /**
     * The caller supplies the chat partner; only the VoIP redial in forwardOnItemClick uses it.
     */
    public void setBuddyEntry(BuddyEntry buddyEntry) {
        mBuddyEntry = buddyEntry;
    }

    /**
     * Activity handed to MakeCallController when a VoIP message is tapped.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void bind(LayoutInflater inflater, MessageListAdapter adapter, MessageItem msgItem,
            ImageWorker imageWorker, boolean isShowSenderAvatar, boolean isIncreaseSpacing) {
        // bind works in a fixed order: one-time listeners, collaborators, reset of per-message
        // view state, avatars, the type-specific bubble, then time divider, padding, checkbox,
        // status icon and gravity. Later steps rely on earlier ones; for example
        // drawLeftStatusIndicator may call setResendUI, which needs mResendClickListener from the
        // first step.
        initResendListener();
        mImageWorker = imageWorker;
        mInflater = inflater;
        mListAdapter = adapter;
        mMessageListAdapter = adapter;
        mMessageItem = msgItem;
        // The row itself never long-clicks; long presses come from the bubble through
        // onInterceptTouchEvent and clickRunnable.
        setLongClickable(false);

        initProgressUpdater();
        resetMessageListItemView();

        // Stored before the switch because the picture and video bind paths read it when choosing
        // backgrounds.
        mIsShowSenderAvatar = isShowSenderAvatar;

        // Three avatar cases. Group system messages and type 15 keep the avatar space but hide it.
        // Types 14 and 13 remove it so their card can centre. All other messages show the sender's
        // avatar when inbound and the own avatar when outbound. Since && binds tighter than ||,
        // type 15 hides avatars in one-to-one chats as well.
        if (mListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage()
                || msgItem.mMessageType == 15) {
            mSenderAvatar.setVisibility(View.INVISIBLE);
            mMyAvatar.setVisibility(View.INVISIBLE);
        } else if (msgItem.mMessageType == 14
                || msgItem.mMessageType == 13) {
            mSenderAvatar.setVisibility(View.GONE);
            mMyAvatar.setVisibility(View.GONE);
        } else {
            if (msgItem.isInbound) {
                // The sender name appears only in group chats. When isShowSenderAvatar is false
                // the avatar is INVISIBLE rather than GONE, so its space still indents the bubble.
                mSenderNameTextView.setVisibility(mListAdapter.isGroupMessage() ? View.VISIBLE
                        : View.GONE);
                if (isShowSenderAvatar) {
                    mSenderAvatar.setVisibility(View.VISIBLE);
                } else {
                    mSenderAvatar.setVisibility(View.INVISIBLE);
                }
                mMyAvatar.setVisibility(View.INVISIBLE);
                setAvatarAndName(msgItem);
            } else {
                // setMyAvatarAndName does its work only once per row instance, guarded by
                // mIsMyAvatarDrawed.
                setMyAvatarAndName();
                mMyAvatar.setVisibility(View.VISIBLE);
                mSenderAvatar.setVisibility(View.INVISIBLE);
            }
        }

        // Group system messages are checked before the type switch, so they always use the system
        // text layout whatever their type. Their text is bound only when addViewToBubble returns
        // false.
        if (mListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage()) {
            if(!addViewToBubble(msgItem.mMsgId,
                    9, R.layout.bubble_area_system_text)) {
                bindSystemMessage(msgItem);
            }
          
        } else {
            // Each case first inflates the type's layout into the bubble through addViewToBubble
            // with an integer key; for pictures and locations that key differs by direction. Some
            // cases bind data only when addViewToBubble returns false, while others bind whatever
            // it returns.
            switch (msgItem.mMessageType) {
            case 2:
            case 9:
            case 12:
            case 17:
            case 39:
            case 42:
                // Six message types share the picture path. Inbound and outbound messages use
                // different layouts and keys; bindPictureMessage then splits by direction again.
                addViewToBubble(
                        msgItem.mMsgId,
                        msgItem.isInbound ? 0 : 1,
                        msgItem.isInbound ? R.layout.bubble_area_image_receive
                                : R.layout.bubble_area_image_send);
                bindPictureMessage(msgItem);

                break;
            case 3:
            case 8:
            case 10:
            case 11:
            case 40:
            	// Five audio types share one layout and key 2; bindAudioMessage finds the play
            	// control inside it.
            	addViewToBubble(msgItem.mMsgId, 2,
                        R.layout.bubble_area_audio);
                bindAudioMessage(msgItem);
                break;
            case 4:
                addViewToBubble(msgItem.mMsgId, 0, R.layout.bubble_area_video);
                
                bindVideoMessage(msgItem);
                break;
            case 6:
                
                addViewToBubble(msgItem.mMsgId,
                        msgItem.isInbound ? 3 : 4,
                        R.layout.bubble_area_location);
                bindLocationMessage(msgItem);
                break;
            case 13:
                // In one-to-one chats the compose activity is first asked to refresh buddy detail,
                // then the card is filled from the target buddy entry. In a group chat the card is
                // inflated but nothing is bound into it.
                if(!addViewToBubble(msgItem.mMsgId, 5,
                    R.layout.friend_recommend)) {
                    if (!mMessageListAdapter.getTargetBuddyEntry().isGroup()) {
                        ComposeMessageActivity composeActivity = (ComposeMessageActivity) mMessageListAdapter.getContext();
                        composeActivity.refreshBuddyDetailInfo();
                        bindNewBuddyConversation();
                    }
                }
                break;
            case 14:
                if(!addViewToBubble(msgItem.mMsgId, 5,
                    R.layout.friend_recommend)) {
                    bindFriendRecommend();
                }
                break;
            case 15:
                 if(!addViewToBubble(msgItem.mMsgId,
                        9, R.layout.bubble_area_system_text)) {
                     bindSystemMessage(msgItem); 
                }
                break;
            case 16:
            case 27:
                //暂时都是不支持的消息
                
                msgItem.mBody = mContext.getString(msgItem.isInbound?R.string.no_support_recv_miworld:R.string.no_support_send_miworld);
                if (!addViewToBubble(msgItem.mMsgId,
                        10, R.layout.bubble_area_text)) {
                    bindCommonMessage(msgItem);
                }
                break;
            case 21:
                if (!addViewToBubble(msgItem.mMsgId,
                        8, R.layout.bubble_area_voip_text)) {
                    bindVoipMessage(msgItem);
                }
                break;
            case 33:
            case 41:
                // Types 33 and 41 add no bubble layout here; bindAnimemojiMessage handles the
                // whole body.
                bindAnimemojiMessage(msgItem);
                break;
            case 34:
            case 35:
            case 36:
            case 46:
                // Name cards pass the message type itself as the key. After binding, the card root
                // is widened to namecard_item_width and gets the white bubble background.
                addViewToBubble(msgItem.mMsgId, msgItem.mMessageType,
                        R.layout.bubble_area_namecard);
                
                bindNameCardMessage(msgItem);
                ViewGroup backgroundContainer = (ViewGroup) mBubbleArea.findViewById(R.id.bubble_area_namecard_root);
                ViewGroup.LayoutParams lp = backgroundContainer.getLayoutParams();
                lp.width = (int) getResources().getDimension(R.dimen.namecard_item_width);
                backgroundContainer.setLayoutParams(lp);
                int bottom = backgroundContainer.getPaddingBottom();
                int top = backgroundContainer.getPaddingTop();
                int left = backgroundContainer.getPaddingLeft();
                int right = backgroundContainer.getPaddingRight();
                // Setting a background can replace the view's padding with the drawable's own, so
                // the padding read just above is applied again afterwards.
                backgroundContainer.setBackgroundDrawable(mContext.getResources().getDrawable(mMessageItem.isInbound ? R.drawable.dialogue_popo_receive_white_wu_bg :
                     R.drawable.dialogue_popo_send_white_wu_bg));
                // The larger horizontal padding goes on the left for inbound and on the right for
                // outbound. For example, left 20 and right 8 become 20 and 8 inbound, and 8 and 20
                // outbound.
                if (msgItem.isInbound) {
                    backgroundContainer.setPadding(Math.max(left, right), top,
                            Math.min(left, right), bottom);
                } else {
                    backgroundContainer.setPadding(Math.min(left, right), top,
                            Math.max(left, right), bottom);
                }
                break;
            case 43:
                addViewToBubble(msgItem.mMsgId, 16,
                        R.layout.bubble_area_rec_card);
               
                bindRecCardMessage(msgItem);
                break;
            case 44:
                // mExtData is cast without a type check, so a type 44 message has to carry
                // SubscribeExtensionData. Long posts get the multi-entry layout with key -1; short
                // posts are passed to bindSingleSubcribeMessage without a layout being added here.
                SubscribeExtensionData subExtData = (SubscribeExtensionData) msgItem.mExtData;
                if (subExtData.isLongSubscribeMessage()) {
                    // 长服务消息
                    addViewToBubble(msgItem.mMsgId, -1,
                            R.layout.bubble_area_subscribe_muti);
                    
                    bindMutiSubcribeMessage(msgItem);
                } else {
                    // 短服务消息
                    bindSingleSubcribeMessage(msgItem);
                }
                break;
            case 45:
                addViewToBubble(msgItem.mMsgId, -1,
                        R.layout.bubble_area_subscribe_single);
               
                bindSingleSubcribeMessage(msgItem);
                break;
            case 47:
            case 48:
            case 49:
            case 50:
                // The four burn types share the text layout, and bindBurnMessage shows only a
                // fixed placeholder in it.
                addViewToBubble(msgItem.mMsgId, 10, R.layout.bubble_area_text);
                
                bindBurnMessage(msgItem);
                break;
            case 54:
                // The offline-file bubble is filled only when addViewToBubble returns false.
                if (!addViewToBubble(msgItem.mMsgId, 19, R.layout.bubble_offline_file)) {
                    bindOfflineFile(msgItem);
                }
                break;
            default:
                if (!addViewToBubble(msgItem.mMsgId, 10,
                        R.layout.bubble_area_text)) {
                    bindCommonMessage(msgItem);
                }
            }
        }

        // Only messages flagged as time dividers show the centred timestamp above the bubble; on
        // every other row the view is GONE so a recycled row does not keep an old time.
        if (msgItem.isTimeDivider()) {
            mTimeStamp.setVisibility(View.VISIBLE);
            mTimeStamp.setText(msgItem.getFormattedTime());
            mTimeStamp.setGravity(Gravity.CENTER_HORIZONTAL);
            mTimeStamp.setPadding(0, 0, 0, 0);
        } else {
            mTimeStamp.setVisibility(View.GONE);
        }

        // 设置消息Item添加间距
        if (isIncreaseSpacing) {
            // Padding is set on every bind because a recycled row keeps the value from its last
            // message. Extra spacing adds a 3.33 dp bottom pad; the sides are always 6.67 dp.
            setPadding(DisplayUtils.dip2px(6.67f), 0, DisplayUtils.dip2px(6.67f),
                    DisplayUtils.dip2px(3.33f));
        } else {
            setPadding(DisplayUtils.dip2px(6.67f), 0, DisplayUtils.dip2px(6.67f), 0);
        }
        
        // The checkbox follows the adapter's batch-delete mode, which setInBatchDeleteMode copies
        // into this row.
        setDeleteCheckBox();

        // Sets the content background, the left padding view and the delivery icon; a failed send
        // also gets its resend handling here.
        drawLeftStatusIndicator(msgItem);

        // adjust content bubble position
        setMessageContentGravity(msgItem);

        // Runs after the view is complete, so the compose activity's check sees the same message
        // that was just shown.
        checkMessageContext(msgItem);
    }

    /**
     * Resolves the attachment and passes it, with direction, id and message, to
     * onClickFileMessage; a null attachment is passed on as is.
     */
    private void onClickOfflineFile(MessageItem messageItem) {
        if (messageItem != null) {
            Attachment att = AttachmentManager.getAttachment(messageItem);
            onClickFileMessage(att, messageItem.isInbound, messageItem.getMsgId(), messageItem);
        }    
    }
    
    /**
     * Shows the file's name, formatted size and icon, then either a progress bar or a state label.
     * Inbound files count as downloaded once the local file is at least att.datasize bytes long.
     * Outbound files also check the uploader's maps. Both state views start INVISIBLE so a
     * recycled row shows neither until a branch turns one on.
     */
    private void bindOfflineFile(MessageItem messageItem) {
        View container = findViewById(R.id.offline_container);
        if (container != null) {
            setPaddingByInbound(messageItem.isInbound, R.id.offline_container, 54);
            ProgressBar pb = (ProgressBar) container.findViewById(R.id.offline_file_progressbar);
            ImageView iconIv = (ImageView) container.findViewById(R.id.file_icon_iv);
            TextView fileNameTv = (TextView) container.findViewById(R.id.file_name_tv);
            TextView fileSizeTv = (TextView) container.findViewById(R.id.file_size_tv);
            TextView fileStateTv = (TextView) container.findViewById(R.id.file_state_tv);
            pb.setVisibility(View.INVISIBLE);
            fileStateTv.setVisibility(View.INVISIBLE);
            if (messageItem != null) {
                Attachment att = AttachmentManager.getAttachment(messageItem);
                if (att != null) {
                    String fileName = att.filename;
                    fileNameTv.setText(fileName);
                    fileSizeTv.setText(Formatter.formatFileSize(mContext, att.datasize));
                    
                    ShareFileUtil.setFileIcon(att.localPath,iconIv,fileName);
                    boolean isFileExists = false; 
                    if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
                        isFileExists = true;
                    }
                    if (messageItem.isInbound) {//收消息
                        // For example, with a datasize of 2048, a local file of 2048 bytes shows
                        // click_to_show. A 1000-byte file falls through to the later branches and,
                        // when no download is running, shows continue_to_download because its
                        // length is above 0.
                        if (isFileExists && new File(att.localPath).length() >= att.datasize) {
                            // 已经下载成功
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setText(mContext.getString(R.string.click_to_show));
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                            fileStateTv.setOnClickListener(null);
                        } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                            int progress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                            if (progress >= 0) {
                                // 正在下载,显示进度,范围是0~100
                                pb.setVisibility(View.VISIBLE);
                                pb.setProgress(progress);
                            } else {
                                // 下载失败
                                fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ? R.string.continue_to_download : R.string.click_to_download));
                                fileStateTv.setVisibility(View.VISIBLE);
                                fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                            }
                        } else {
                            // 未下载完成
                            fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ? R.string.continue_to_download : R.string.click_to_download));
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        }
                    } else {//发消息
                        // A sent file counts as uploaded only when it has a server resourceId, no
                        // download is running for it, and the full local file is present.
                        // Otherwise the uploader's progress map decides: a live client for this
                        // message shows the bar, progress above 0 without a client offers
                        // continue_to_upload, and 0 offers it only when the message has no pause
                        // entry.
                        if (!TextUtils.isEmpty(att.resourceId) && !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId) && (isFileExists && new File(att.localPath).length() >= att.datasize)) {
                            // 已经上传成功
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setText(mContext.getString(R.string.click_to_show));
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) && Ks3FileUploader.mFileUploaderProgress.get(att.attId) >= 0) {
                            if (Ks3FileUploader.sKs3ClientMap.containsKey(messageItem.getMsgId())) {
                                // 正在上传,显示进度,范围是0~100
                                int progress = Ks3FileUploader.mFileUploaderProgress.get(att.attId);
                                pb.setMax(100);
                                pb.setProgress(progress);
                                pb.setVisibility(View.VISIBLE);
                            } else if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) > 0) {
                                pb.setVisibility(View.INVISIBLE);
                                fileStateTv.setText(mContext.getString(R.string.continue_to_upload));
                                fileStateTv.setVisibility(View.VISIBLE);
                                fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                            } else if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) == 0 && !Ks3FileUploader.sCouldPauseMap.containsKey(messageItem.getMsgId())) {
                                //这里对应的是waiting状态，不能点击继续上传
                                pb.setVisibility(View.INVISIBLE);
                                fileStateTv.setText(mContext.getString(R.string.continue_to_upload));
                                fileStateTv.setVisibility(View.VISIBLE);
                                fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                            }
                        } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) && Ks3FileUploader.mFileUploaderProgress.get(att.attId) == -1){
                            drawLeftStatusIndicator(messageItem);
                        } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                            int progress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                            if (progress >= 0) {
                                // 正在下载,显示进度,范围是0~100
                                pb.setVisibility(View.VISIBLE);
                                pb.setProgress(progress);
                            } else {
                                // 下载失败
                                fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ? R.string.continue_to_download : R.string.click_to_download));
                                fileStateTv.setVisibility(View.VISIBLE);
                                fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                            }
                        } else if (!TextUtils.isEmpty(att.resourceId)) {
                            // resourceId不为空
                            fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ? R.string.continue_to_download : R.string.click_to_download));
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        }
                    }
                }
            }
        }
    }

   
    @Override
    public void  bindVideoMessage(BaseMessage message) {
        // Resolves the attachment and both backgrounds here; the base overload builds the video
        // bubble from them.
        MessageItem messageItem = (MessageItem) message;
        bindVideoMessage(messageItem, AttachmentManager.getAttachment(messageItem),
                getImgBgResId(mIsShowSenderAvatar, messageItem.isInbound()),
                getLoadingImgBgResId(mIsShowSenderAvatar, messageItem.isInbound()));
    }
    
    private void updateContainerBg(boolean isShowSenderAvatar, View container) {
        // 收取的消息，当avatar显示的时候，选择sms_msg_receive_bg,否则选择dialogue_popo_receive_white_wu_bg
        if (container != null && mMessageItem.isInbound) {
        	if (!isShowSenderAvatar) {
                container.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.dialogue_popo_receive_white_wu_bg));
            } else {
                container.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.sms_msg_receive_bg));
            }
        }
    }

    /**
     * Background of a picture or video bubble: a received one, as in updateContainerBg, uses
     * sms_msg_receive_bg when the sender's avatar is shown and dialogue_popo_receive_white_wu_bg
     * otherwise; a sent one uses dialogue_popo_send_white_wu_bg.
     */
    private int getImgBgResId(boolean isShowSenderAvatar, boolean isInbound) {
        if (isInbound) {
            return isShowSenderAvatar ? R.drawable.sms_msg_receive_bg
                    : R.drawable.dialogue_popo_receive_white_wu_bg;
        }
        return R.drawable.dialogue_popo_send_white_wu_bg;
    }

    /** Background of a picture or video bubble while its image loads. */
    private int getLoadingImgBgResId(boolean isShowSenderAvatar, boolean isInbound) {
        return R.drawable.dialogue_popo_white_wu_bg_loading;
    }
    
    /**
     * 检查消息内容
     */
    private void checkMessageContext(MessageItem msgItem) {
        // Only inbound messages with mInboundStatus 0 are passed on, with body, raw timestamp and
        // type; every other status is skipped.
        if(msgItem.isInbound && msgItem.mInboundStatus == 0) {
            final ComposeMessageActivity composeActivity = (ComposeMessageActivity) mMessageListAdapter.getContext();
            composeActivity.checkMessageContext(msgItem.mBody, msgItem.getRawTimeStamp(), true, msgItem.mMessageType);
        }
    }

    private void resetMessageListItemView() {
        // Returns a recycled row to a neutral state: status, audio and name views hidden, bubble
        // padding zeroed, pressed state cleared and the link list emptied. mBodyTextView still
        // points at the previous message's text view here, since the new bubble is inflated later
        // in bind, so its touch listener and compound drawables are removed here.
        mSenderNameTextView.setVisibility(View.GONE);
        mReceivedAudioLoadingView.setVisibility(View.GONE);
        mSendAudioLoadingView.setVisibility(View.GONE);
        mMsgStatusImageView.setVisibility(View.GONE);
        mMsgStatusSimFailView.setVisibility(View.GONE);
        mReceiveAudioLenDescTextView.setVisibility(View.GONE);
        mSendAudioTimeTextView.setVisibility(View.GONE);
        mBubbleArea.setPadding(0, 0, 0, 0);
        if (mBodyTextView != null) {
            mBodyTextView.setOnTouchListener(null);
            mBodyTextView.setCompoundDrawables(null, null, null, null);
        }
        
        if (mBubbleArea != null) {
            mBubbleArea.setPressed(false);
        }
        
        if (mMatchedStrings != null) {
            mMatchedStrings.clear();
        }
    }

    private void setAvatarAndName(final MessageItem msgItem) {
        // Once mIsSendAvatarDrawed is set, later binds skip this method. It is set only in
        // one-to-one chats with a buddy that is not a star account, where every inbound message
        // comes from the same sender. Without a buddy entry the avatar shows a loading image, has
        // no click action, and the name is blank.
        if (!mIsSendAvatarDrawed) {
            if (msgItem.buddyEntry == null) {
                mSenderAvatar.setImageResource(R.drawable.all_avatar_user_loading);
                mSenderAvatar.setOnClickListener(null);
                mSenderNameTextView.setText("");
            } else {
                String photoUrl = PhotoNameUtil
                        .getThumbnailAvatarUrl(msgItem.buddyEntry.photoUrl);
                // A remote avatar is loaded when a thumbnail URL exists and the SD card is not
                // busy, with a VIP or a plain loading bitmap while it downloads. Otherwise a
                // customer-service account gets its own image and anyone else gets a default
                // bitmap.
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl);
                    shi.loadingBitmap = msgItem.buddyEntry.isVipAccount() ?
                            mImageWorker.avatarBmpCache.getLoadingVipBmp()
                            : mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                    shi.filter = new AvatarFilter();
                    mImageWorker.loadImage(shi, mSenderAvatar);
                } else if (MiliaoCustomerService.isMiliaoCustomerService(msgItem.buddyEntry.accountName)) {
                    String miID = CommonUtils.getMiIDFromAccountName(msgItem.buddyEntry.accountName);
                    MiliaoCustomerService.setCustomerServiceImage(mSenderAvatar, miID, mImageWorker);
                } else {
                    mSenderAvatar.setImageBitmap(msgItem.buddyEntry.isVipAccount() ? 
                            mImageWorker.avatarBmpCache.getDefaultVipBmp()
                                 : mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
                }
                mSenderAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is counted with a different action code for group and one-to-one
                        // chats. Buddy type 12 opens the VIP profile; any other buddy opens the
                        // user profile with refer mgc in groups and a otherwise.
                        MiliaoStatistic.recordAction(mContext,
                                mListAdapter.isGroupMessage() ? 2059
                                        : 2033);
                        if (msgItem.buddyEntry.type == 12) {
                            NewVipProfileActivity.startVipProfile(mContext,
                                    JIDUtils.getSmtpLocalPart(msgItem.buddyEntry.accountName),
                                    msgItem.buddyEntry.displayName,
                                    msgItem.buddyEntry.photoUrl, "Vip_share");
                        } else {
                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("account", msgItem.buddyEntry.accountName);
                            if (mListAdapter.isGroupMessage()) {
                                maps.put("refer", "mgc");
                            } else {
                                maps.put("refer", "a");
                            }
                            UserProfileFactory.startUserProfile(mContext, maps);
                        }
                    }
                });
                mSenderNameTextView.setText(msgItem.buddyEntry.getLocalDisplayName());

                // The flag is set only after the image, listener and name are all in place, so a
                // later bind that skips this method still shows them.
                if (!mListAdapter.isGroupMessage() && !msgItem.buddyEntry.isStarAccount()) {
                    mIsSendAvatarDrawed = true;
                }
            }

        }
    }

    private void setMyAvatarAndName() {

        // The own avatar is drawn at most once per row; it is looked up in BuddyCache by the own
        // account. A remote image is used when there is a thumbnail URL and the SD card is free,
        // otherwise the default drawable.
        if (!mIsMyAvatarDrawed) {
            BuddyEntry me = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance()
                    .getSmtpID());
            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(me != null ? me.photoUrl : "");
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(photoUrl);
                shi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.all_avatar_user_loading)).getBitmap();
                shi.filter = new AvatarFilter();
                mImageWorker.loadImage(shi, mMyAvatar);
            
            } else {
                mMyAvatar.setImageDrawable(getResources().getDrawable(
                        R.drawable.all_avatar_user_default));
            }
            mMyAvatar.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	// Opens the own profile with refer a, then applies the left slide animation,
                	// which requires mContext to be an Activity.
                	HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("refer", "a");
                    UserProfileFactory.startUserProfile(mContext, maps);
                    ((Activity)mContext).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
            });
            
            mIsMyAvatarDrawed = true;
        }
    }

    private void initProgressUpdater() {
        // Created only once per row. Download progress and cancellation are ignored; completion
        // and failure both post notifyDataSetChanged to mHandler so that every row is bound again
        // from current state. mHandler must therefore be set through setMsgListItemHandler before
        // a map download reports back.
        if (mProgressUpdater == null) {
            mProgressUpdater = new Utils.OnDownloadProgress() {

                @Override
                public void onDownloaded(long downloaded, long total) {
                }

                @Override
                public void onCompleted(String localPath) {
                    // 下载完了强制刷新一下界面
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // 通知数据集变化
                            mListAdapter.notifyDataSetChanged();
                        }

                    });

                }

                @Override
                public void onCanceled() {
                }

                @Override
                public void onFailed() {
                    // 强制刷新一下页面
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // 通知数据集变化
                            mListAdapter.notifyDataSetChanged();
                            MyLog.v("下载失败，通知界面刷新");
                        }

                    });

                }
            };
        }
    }

    @Override
    public BaseMessage getMessageItem() {
        return mMessageItem;
    }

    /**
     * Supplies the handler the progress updater posts list refreshes to.
     */
    public void setMsgListItemHandler(Handler handler) {
        mHandler = handler;
    }

    private void onClickBurnMsgItem(MessageItem messageItem) {
        // Type 47 opens ShowBurnMessageActivity with the text; type 48 opens the image viewer for
        // result, adding a ttl for inbound messages; type 49 opens ShowBurnMessageActivity with
        // the audio attachment. Types with no case here do nothing.
        switch (messageItem.mMessageType) {
            case 47:
                Intent i = new Intent(this.mContext, ShowBurnMessageActivity.class);
                i.putExtra("extra_buddy_id", messageItem.buddyEntry.mBuddyId);
                i.putExtra("extra_message_id", messageItem.mMsgId);
                i.putExtra("extra_message_is_inbound", messageItem.isInbound);
                i.putExtra("extra_text", messageItem.mBody);
                mContext.startActivity(i);

                break;
            case 48:
                Attachment att = AttachmentManager.getAttachment(messageItem);
                if (att != null) {
                    Intent open = new Intent(mContext, ImageViewAndDownloadActivity.class);
                    SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(att);
                    open.putExtra("ext_data_adapter", adapter);
                    open.putExtra("ext_doodle", false);
                    open.putExtra("extra_burn_msg_id", messageItem.mMsgId);
                    if(messageItem.isInbound && !TextUtils.isEmpty(messageItem.mExtension)) {
                        // mExtension has to be a decimal integer here, since Integer.parseInt
                        // throws otherwise; for example "30" gives a ttl of 30.
                        int ttl = Integer.parseInt(messageItem.mExtension);
                        open.putExtra("extra_ttl", ttl);
                    }
                    ((Activity) getContext()).startActivityForResult(open,
                            ImageViewAndDownloadActivity.TOKEN);
                }
                break;
            case 49:
                Intent intent = new Intent(mContext, ShowBurnMessageActivity.class);
                intent.putExtra("extra_buddy_id", messageItem.buddyEntry.mBuddyId);
                intent.putExtra("extra_message_id", messageItem.mMsgId);
                intent.putExtra("extra_message_is_inbound",
                        messageItem.isInbound);
                intent.putExtra("extra_audio_attachment",
                            AttachmentManager.getAttachment(messageItem));
                mContext.startActivity(intent);
                break;
        }
    }

    private void onClickImageItem(MessageItem messageItem) {
        Attachment att = AttachmentManager.getAttachment(messageItem);
        // The shared "view this image" step (the B row's onClickImageItem): open the viewer unless the
        // SD card is busy.
        if (att == null) {
            MyLog.w("no attachment for the image message");
        } else if (!SDCardUtils.isSDCardBusy()) {
            viewImage(att);
        } else {
            ToastUtils.showToast(getContext(), R.string.sdcard_unavailable);
        }
    }

    private void onClickAudioItem(MessageItem messageItem) {
        // bubble_area_audio根视图修改以后需要改这里
        SoundPlayLayout playLayout = (SoundPlayLayout) ((ViewGroup) (mBubbleArea.getChildAt(0)))
                .findViewById(R.id.play);
        // The play control is looked up inside the first child of the bubble area, which
        // bindAudioMessage filled with the audio layout; if it is missing the tap does nothing.
        if (playLayout != null) {
            if (messageItem.isInbound) {
                String accountName = messageItem.buddyEntry.accountName;
                // Received audio passes the sender's account and a flag that is false when
                // mInboundStatus is 1 and true for any other value. Sent audio passes a null
                // account and false.
                boolean playFlag = messageItem.mInboundStatus == 1 ? false
                        : true;
                playLayout.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), accountName,
                        playFlag);
            } else {
                playLayout.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), null, false);
            }
        }
    }

    private void onClickLocationItem(MessageItem messageItem) {
        String mapTitle = null;
        // The map title is the contact's local name for received locations and the own nick for
        // sent ones; the body becomes the map's description.
        if (messageItem.isInbound) {
            mapTitle = WifiMessage.Buddy.getLocalContactNameFromBuddy(messageItem.buddyEntry.accountName, mContext);
        } else {
            mapTitle = XiaoMiJID.getInstance(mContext).getNick();
        }
        Attachment att = AttachmentManager.getAttachment(messageItem);
        if (att == null) {
            MyLog.w("no attachment for the location message");
            return;
        }
        // parseLocation runs before latitude, longitude and location source are read from the
        // attachment.
        att.parseLocation();
        MapUtils.openMap((Activity) mContext, att.getLatitude(), att.getLongitude(), mapTitle,
                messageItem.mBody, att.getLocationBy());
    }
    
    private void onClickVideoItem(final MessageItem messageItem) {
        // A video whose local file exists opens the player for result immediately. Otherwise the
        // network type and file size decide whether to download first, and whether to ask before
        // downloading.
        Attachment att = AttachmentManager.getAttachment(messageItem);
        if (att == null) {
            MyLog.warn("no attachment for the video message: " + messageItem.mMsgId);
        } else {
            final Intent intent = new Intent(mListAdapter.mActivity, VideoPlayActivity.class);
            intent.putExtra("attachment", att);
            intent.putExtra("msg_id", messageItem.mMsgId);
            if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
                mListAdapter.mActivity.startActivityForResult(intent,
                        BaseComposeActivity.REQUEST_CODE_VIEW_VIDEO);
            } else {
                // Network type -1 shows a no-network toast and opens nothing.
                int netType = VoipSDKkit.getAPNType(getContext());
                if (netType == -1) {
                    Toast.makeText(getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Network type 1, or any file under 1048576 bytes, downloads without asking;
                    // for example a 500 KB file starts at once on any connected network. A
                    // download starts only when none is running for the resource and the SD card
                    // check passes, but the player opens either way.
                    if (netType == 1  || att.datasize < 1024 * 1024) {
                        if (!AttachmentManagerUtils.isResourceDownloading(att.resourceId)
                                && MLCommonUtils.checkSDCard()) {
                            AttachmentManager.downloadAttachment(getContext(), att,
                                    messageItem.mMsgId, 4);
                        }
                        mListAdapter.mActivity.startActivityForResult(intent,
                                BaseComposeActivity.REQUEST_CODE_VIEW_VIDEO);
                    } else {
                        // Larger files on other networks ask first. The final copies let the
                        // dialog's listener start the download and open the player only after OK;
                        // cancel just closes the dialog.
                        final Attachment attTmp = att;
                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getContext());
                        builder.setMessage(R.string.download_wifi_alert);
                        builder.setPositiveButton(R.string.ok_dl_button,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        if (!AttachmentManagerUtils
                                                .isResourceDownloading(attTmp.resourceId)
                                                && MLCommonUtils.checkSDCard()) {
                                            AttachmentManager
                                                    .downloadAttachment(getContext(),
                                                            attTmp, messageItem.mMsgId,
                                                            4);
                                        }
                                        mListAdapter.mActivity.startActivityForResult(intent,
                                                BaseComposeActivity.REQUEST_CODE_VIEW_VIDEO);
                                    }
                                });
                        builder.setNegativeButton(R.string.cancel_dl_button, null);
                        builder.show();
                    } 
                }
            }
        }
    }

    /**
     * 转发消息统一处理点击事件
     */
    public void forwardOnItemClick(MessageItem messageItem) {
        // Entry point for taps on a row. Null and burn messages are ignored, then the first
        // matching type check wins. Image, video, audio and offline file use MessageType helpers;
        // the others compare numeric types, and anything unmatched, plain text included, falls
        // through to the double-tap and link handling at the end.
        if (messageItem != null && !MessageType.isBurnMessage(messageItem.mMessageType)) {
            if (MessageType.isImage(messageItem.mMessageType)) {
                onClickImageItem(messageItem);
            } else if (MessageType.isVideo(messageItem.mMessageType)) {
                onClickVideoItem(messageItem);
            } else if (MessageType.isAudio(messageItem.mMessageType)) {
                onClickAudioItem(messageItem);
            } else if (6 == messageItem.mMessageType) {
                onClickLocationItem(messageItem);
            } else if(13 == messageItem.mMessageType) {
            	// Type 13 opens the profile of the conversation's target buddy, not of the message
            	// sender.
            	HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("account", mMessageListAdapter.getTargetBuddyEntry().accountName);
                maps.put("refer", "a");
                UserProfileFactory.startUserProfile(mContext, maps);
            } else if (14 == messageItem.mMessageType) {
            	HashMap<String, String> maps = new HashMap<String, String>();
            	// For type 14 the body holds an account name, the same value bindFriendRecommend
            	// reads when it builds the card.
            	maps.put("account", mMessageItem.mBody);
                maps.put("refer", "a");
                UserProfileFactory.startUserProfile(mContext, maps);
            } else if (33 == messageItem.mMessageType
                    || 41 == messageItem.mMessageType) {
                // Taps on animemoji bind the message again with the second argument set to true.
                bindAnimemojiMessage(messageItem, true);
            }  else if (34 == messageItem.mMessageType) {
                // Card messages look their card up by mExtMsgId; if the card is missing, the tap
                // does nothing.
                Card card = CardDao.getInstance().getCardById(messageItem.mExtMsgId);
                if (card != null) {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("account", JIDUtils.getFullSmtpName(card.account));
                    maps.put("refer", "cs");
                    UserProfileFactory.startUserProfile(mContext, maps);
                }
            } else if (46 == messageItem.mMessageType) {
                Card card = CardDao.getInstance().getCardById(messageItem.mExtMsgId);
                if (card != null) {
                    NewVipProfileActivity.startVipProfile(mContext,
                            JIDUtils.getSmtpLocalPart(card.account), card.name, card.icon,
                            "Vip_share");
                }
            } else if (35 == messageItem.mMessageType) {
                Card card = CardDao.getInstance().getCardById(messageItem.mExtMsgId);
                if (card != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MucSettingActivity.class);
                    intent.putExtra("group_Id", JIDUtils.getSmtpLocalPart(card.account));
                    intent.putExtra("code", "Union_share");
                    mContext.startActivity(intent);
                }
            } else if (36 == messageItem.mMessageType) {
                Intent intent = new Intent();
                intent.setClass(mContext, ContactImportActivity.class);
                intent.putExtra("ext_card_id", messageItem.mExtMsgId);
                mContext.startActivity(intent);
            } else if (44 == messageItem.mMessageType) {
                // Only short subscription posts respond here; long posts get per-entry listeners
                // in bindMutiSubcribeMessage and setChildViewOfMultiSubcribeMessage.
                SubscribeExtensionData subExtData = (SubscribeExtensionData) messageItem.mExtData;
                if (!subExtData.isLongSubscribeMessage()) {
                    clickSubscribeMsgJump(subExtData);
                }
            } else if (21 == messageItem.mMessageType) {
                // A fourth body field reading true makes the redial a video call. For example,
                // "true;true;65;true" calls back with video, while a three-field body calls back
                // by voice.
                String[] msgInfo = messageItem.mBody.split(";");
                boolean isVideo = false;
                if (msgInfo.length > 3) {
                    isVideo = Boolean.parseBoolean(msgInfo[3]);
                }
                if (isVideo) {
                    MakeCallController.callToUser(mBuddyEntry, true, mActivity);
                } else {
                    MakeCallController.callToUser(mBuddyEntry, false, mActivity);
                }
            } else if ((mListAdapter.isGroupMessage() && messageItem.isSystemGroupMessage())) {
                // 什么都不做的，系统消息
            } else if (MessageType.isOfflineFile(messageItem.mMessageType)) {
                onClickOfflineFile(messageItem);
            } else {
                // Two taps within 1200 ms open ComposeLargeTextActivity with the full body. A
                // single tap opens LinkHandleActivity when links were collected, then records its
                // time. For example, taps at 0 ms and 900 ms first open the link chooser and then
                // the large-text view.
                if (System.currentTimeMillis() - mLastClickTime < 1200) {
                    Intent i = new Intent();
                    i.setClass(mContext, ComposeLargeTextActivity.class);
                    i.putExtra("extra_text_to_show", messageItem.mBody);
                    mContext.startActivity(i);
                    mLastClickTime = 0;
                } else {
                    // A single tap passes the whole collected list; clicking one link span passes
                    // only that link.
                    if(mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                        Intent intent = new Intent(mContext, LinkHandleActivity.class);
                        intent.putExtra("extra_set_title_string", mContext.getString(R.string.number_opt_please_chose_link));
                        intent.putStringArrayListExtra("matched_strings", mMatchedStrings);
                        mContext.startActivity(intent);
                    }
                    mLastClickTime = System.currentTimeMillis();
                }

            }

        }
    }

    private void clickSubscribeMsgJump(SubscribeExtensionData subExtData) {
        // Works on the first entry of a short post. A URL opens the in-app browser with the owner
        // name, which falls back to the target buddy's local display name, and a forward string;
        // otherwise an image attachment opens the image viewer; an entry with only a video does
        // nothing.
        if (!subExtData.isLongSubscribeMessage()) {
            SubscribeExtensionData.SubscribeMessageEntry entry = subExtData
                    .getFirstSubscribeMessageEntry();
            if (entry != null) {
                if (!TextUtils.isEmpty(entry.url)) {
                    String ownerName = subExtData.getOwnerName();
                    if (TextUtils.isEmpty(ownerName)) {
                        ownerName = mMessageListAdapter.getTargetBuddyEntry().getLocalDisplayName();
                    }
                    MLWebViewActivity.openUrl(mContext, entry.url, subExtData.getOwner(), ownerName,
                            SubscribeExtensionData.getForwardString(
                            		subExtData.getOwner(), ownerName, entry, mContext), entry.id);
                } else if (entry.imageAtt != null) {
                    // The subscription image opens with doodle enabled, unlike the burn image in
                    // onClickBurnMsgItem, which passes false.
                    Intent open = new Intent(getContext(), ImageViewAndDownloadActivity.class);
                    SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(
                            entry.imageAtt);
                    open.putExtra("ext_data_adapter", adapter);
                    open.putExtra("ext_doodle", true);
                    ((Activity) getContext()).startActivityForResult(open,
                            ImageViewAndDownloadActivity.TOKEN);
                } else if (entry.videoAtt != null) {
                }
            }
        }
    }

    @Override
    public void bindPictureMessage(BaseMessage message) {
        MessageItem messageItem = (MessageItem) message;
        // Received and sent pictures take different base paths. Only the received path gets the
        // background ids; the sent path gets an adapter flag and the body instead.
        if (messageItem.isInbound) {
            bindReceivedPictureMessage(messageItem);
        } else {
            bindSendPictureMssage(messageItem);
        }
    }

    @Override
    public void bindOfflineFileMessage(BaseMessage message) {
        MessageItem messageItem = (MessageItem) message;
        bindOfflineFile(messageItem);
    }
    
    private void bindReceivedPictureMessage(MessageItem messageItem) {
        Attachment att = AttachmentManager.getAttachment(messageItem);
        super.bindReceivedPictureMessage(messageItem, att,
          getImgBgResId(mIsShowSenderAvatar, messageItem.isInbound),
          getLoadingImgBgResId(mIsShowSenderAvatar, messageItem.isInbound));
    }

    private void bindSendPictureMssage(MessageItem messageItem) {
        Attachment att = AttachmentManager.getAttachment(messageItem);
        super.bindSendPictureMssage(messageItem, att, mMessageListAdapter.isWeiboRobot(), mMessageItem.mBody);
    }

    public static void setImageViewParam(Context context, ViewGroup.LayoutParams para, Bitmap bmp, float scale) {
        // Reads the size from the bitmap, which must be non-null; the context is not used.
        setImageViewParam(para, bmp.getWidth(), bmp.getHeight(), scale);
    }

    public static void setImageViewParam(ViewGroup.LayoutParams para, int width, int height, float scale) {
        setImageViewParam(para, width, height, false, scale);
    }

    public static void setImageViewParam(ViewGroup.LayoutParams para, int width, int height, boolean isWall, float scale) {
        // The longer side is always passed first, with height first when the sides are equal, and
        // the results are mapped back. So an 800x400 image takes its width from element 0, and a
        // 400x800 image takes its height from element 0.
        if (width > height) {
            int[] scaleSize = getImageScaledSize(width, height, isWall, scale);
            para.width = scaleSize[0];
            para.height = scaleSize[1];
        } else {
        	int[] scaleSize = getImageScaledSize(height, width, isWall, scale);
            para.width = scaleSize[1];
            para.height = scaleSize[0];
        }
    }
    
    
    public static int[] getImageScaledSize(int width, int height, boolean isWall, float scale) {
    	// Fits an image into a box between a minimum and a maximum size. Without isWall both
    	// bounds come from the compose activity's image size map multiplied by scale. Element 0 is
    	// the scaled width and element 1 the scaled height. The first matching branch wins, so a
    	// side that is already too large is handled before one that is too small.
    	int[] scaledSize =new int[2];
    	int imageMinSize;
    	if (isWall) {
    		imageMinSize = WALL_MIN_SIZE;
    	} else {
    		imageMinSize = (int) (BaseComposeActivity.getImageSizeMap().get(
    				"image_min_size") * scale);
    	}
    	int imageMaxSize;
    	if (isWall) {
    		imageMaxSize = WALL_MAX_SIZE;
    	} else { 
    		imageMaxSize = (int) (BaseComposeActivity.getImageSizeMap().get(
                    "image_max_size") * scale);
    	}
    	
    	// For example, with a minimum of 100 and a maximum of 400: 800x200 gives 400x100, and
    	// 800x100 gives 400x50, raised to 400x100 by the minimum.
    	if (width >= imageMaxSize) { //原图的宽大于最大宽度
    		scaledSize[0] = imageMaxSize; 
    		scaledSize[1] = imageMaxSize * height / width;
    		if (scaledSize[1] < imageMinSize) {
    			scaledSize[1] = imageMinSize;
    		}
    	} else if (width < imageMinSize) { //原图的宽小于最小宽度
    		// A narrow image is widened to the minimum and its height follows the ratio, capped at
    		// the maximum; for example 50x30 gives 100x60. The height is not raised to the minimum
    		// on this path.
    		scaledSize[0] = imageMinSize;
    		scaledSize[1] = scaledSize[0] * height / width; 
    		if (scaledSize[1] > imageMaxSize) {
    			scaledSize[1] = imageMaxSize;
    		}
    	} else if (height > imageMaxSize) { //原图的高大于最大宽度, 此时宽度是中间的值
    	 	// Reached only when the width is already within range. For example, 300x500 gives
    	 	// 240x400, and the width is raised to the minimum if the ratio pushes it below.
    	 	scaledSize[1] = imageMaxSize;
        	scaledSize[0] = imageMaxSize * width / height;
        	if (scaledSize[0] < imageMinSize) {
        		scaledSize[0] = imageMinSize;
        	}
    	} else if (height < imageMinSize) {
    		// For example, 300x50 computes a width of 600, which is cut to the maximum of 400,
    		// giving 400x100.
    		scaledSize[1] = imageMinSize;
    		scaledSize[0] = imageMinSize * width / height;
    		if (scaledSize[0] > imageMaxSize) {
        		scaledSize[0] = imageMaxSize;
        	}
    	} else {
    		// Both sides already within range are kept unchanged, for example 300x200.
    		scaledSize[0] = width; //原图在中间值范围内的，设为原图尺寸
    		scaledSize[1] = height;
    	}
    	
    	return scaledSize;
    }

    private void bindNameCardMessage(MessageItem messageItem) {
        // The card is cached on the message after its first database lookup, so later binds of the
        // same item skip the query. A missing card leaves the card views untouched.
        Card card = messageItem.mCard;
        if (card == null) {
            card = CardDao.getInstance().getCardById(messageItem.mExtMsgId);
            messageItem.mCard = card;
        }
        if (card != null) {

            ImageView avatar = (ImageView) findViewById(R.id.avatar);
            TextView name = (TextView) findViewById(R.id.name);
            TextView type = (TextView) findViewById(R.id.type);
            View line = findViewById(R.id.line);
            TextView info1 = (TextView) findViewById(R.id.info_1);
            TextView info2 = (TextView) findViewById(R.id.info_2);
            // Defaults before the per-type branches: the user-card title, the separator visible
            // and both info lines hidden. Each branch turns on only what its card has.
            int typeStrId = R.string.send_user_card_bubble_title;
            line.setVisibility(View.VISIBLE);
            info1.setVisibility(View.GONE);
            info2.setVisibility(View.GONE);
            int defaultAvatarResource = R.drawable.all_avatar_user_default;
            // Contact cards show the phone on the first line and the email on the second. With
            // only one of the two, it goes on the first line.
            if (messageItem.mMessageType == 36) {
                typeStrId = R.string.send_contact_card_bubble_title;
                defaultAvatarResource = R.drawable.all_avatar_user_default;
                String phone = card.getFirstPhone();
                String email = card.getFirstEmail();
                if (!TextUtils.isEmpty(phone)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(mContext.getResources().getString(R.string.mobile_phone_colon, phone));
                    if (!TextUtils.isEmpty(email)) {
                        info2.setVisibility(View.VISIBLE);
                        info2.setText(mContext.getResources().getString(R.string.mail_colon, email));
                    }
                } else if (!TextUtils.isEmpty(email)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(mContext.getResources().getString(R.string.mail_colon, email));
                }

            } else if (messageItem.mMessageType == 34) {
                // Builds sex, age and location, each followed by a two-space separator. The number
                // of separators decides the layout. Two or more put this text on info1 and crop on
                // info2; exactly one appends crop to the same line; none shows crop alone or hides
                // the separator line. For example, female, age 0 and no location give one
                // separator, so crop follows the sex text on one line.
                typeStrId = R.string.send_user_card_bubble_title;
                String spiltStr = "  ";
                StringBuilder text = new StringBuilder();
                if (BuddyEntry.isFemale(card.sex)) {
                    defaultAvatarResource = R.drawable.all_avatar_user_default;
                    text.append(GlobalData.app().getString(R.string.nr_female))
                            .append(spiltStr);
                } else if (BuddyEntry.isMale(card.sex)) {
                    text.append(GlobalData.app().getString(R.string.nr_male)).append(spiltStr);
                }
                if (card.age > 0) {
                    text.append(card.age).append(spiltStr);
                }
                if (!TextUtils.isEmpty(card.location)) {
                    text.append(card.location).append(spiltStr);
                }
                // The first indexOf finds one separator; the second search, starting past it,
                // tells whether there is a second one.
                int index = text.toString().indexOf(spiltStr);
                if (index > -1) {
                    if (text.toString().indexOf(spiltStr, index + spiltStr.length()) > -1) {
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
                } else if (!TextUtils.isEmpty(card.crop)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(card.crop);
                } else {
                    line.setVisibility(View.GONE);
                }
            } else if (messageItem.mMessageType == 35) {
                // Group cards show the member count when it is positive, with crop on the second
                // line; otherwise crop alone, or no separator line.
                typeStrId = R.string.compose_tab_union;
                defaultAvatarResource = R.drawable.all_avatar_group_default;
                if (card.memberCount > 0) {

                    info1.setVisibility(View.VISIBLE);
                    info1.setText(GlobalData.app().getString(R.string.muc_namecard_member_count,
                            card.memberCount));

                    if (!TextUtils.isEmpty(card.crop)) {
                        info2.setVisibility(View.VISIBLE);
                        info2.setText(card.crop);
                    }
                } else if (!TextUtils.isEmpty(card.crop)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(card.crop);
                } else {
                    line.setVisibility(View.GONE);
                }
            } else if (messageItem.mMessageType == 46) {
                // Subscription cards show their description, or hide the separator when there is
                // none.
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
            // A card icon is loaded as a round remote avatar; without one, the type's default
            // drawable is decoded and rounded right here on the calling thread.
            if (!TextUtils.isEmpty(card.icon)) {
                HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(card.icon));
                httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                httpImage.filter = new RoundAvatarFilter();
                mImageWorker.loadImage(httpImage, avatar);
            } else {
                avatar.setImageBitmap(new RoundAvatarFilter().filter(BitmapFactory.decodeResource(
                        getResources(), defaultAvatarResource), GlobalData.app()));
            }
        }
    }

    public void bindRecCardMessage(MessageItem messageItem) {
        // Fills up to three recommendation items and then the show-more footer; avatars are hidden
        // for this layout. If the first item carries a subscription post and show-more is off, the
        // post area is filled and the method returns, so no other items and no footer are bound.
        mSenderAvatar.setVisibility(View.GONE);
        mMyAvatar.setVisibility(View.GONE);
        RecommendAssistantExtensionData extData = (RecommendAssistantExtensionData) messageItem.mExtData;
        if (extData != null) {
            int[] rec_card_item_ids = new int[3];
            rec_card_item_ids[0] = R.id.rec_card_item1;
            rec_card_item_ids[1] = R.id.rec_card_item2;
            rec_card_item_ids[2] = R.id.rec_card_item3;

            final RelativeLayout header = (RelativeLayout) findViewById(R.id.rec_card_header);
            header.setBackgroundResource(R.drawable.dialogue_pop_upper_half_bg);
            
            TextView titleTextView = (TextView) findViewById(R.id.rec_card_title);
            titleTextView.setTextColor(getResources().getColor(R.color.color_black_tran_80));
            SmileyParser.setText(titleTextView, extData.getTitle());



            // Only as many items as there are slot ids are bound, so with five items, indexes 3
            // and 4 are skipped.
            for (int i = 0; i < extData.getItemCount(); i++) {
                final RecommendAssistantExtensionData.RecommendCardItem item = extData.getItem(i);
                if (i >= rec_card_item_ids.length) {
                    break;
                }
                final RelativeLayout itemLayout = (RelativeLayout)findViewById(rec_card_item_ids[i]);
                // The last visible item gets the rounded bottom background when no footer or post
                // area follows it; for example, with five items that is index 2. Changing the
                // background resource can replace padding, so the saved values are applied again.
                if ((i == extData.getItemCount() - 1 || i == rec_card_item_ids.length - 1)&& !extData.showMore() 
                        && (item.getSubscribeExtensionData() == null || item.getSubscribeExtensionData().isEmpty())
                        ) {
                    int left = itemLayout.getPaddingLeft();
                    int right = itemLayout.getPaddingRight();
                    int top = itemLayout.getPaddingTop();
                    int bottom = itemLayout.getPaddingBottom();
                    itemLayout.setBackgroundResource(R.drawable.bubble_dialogue_pop_upper_bottom_bg);
                    itemLayout.setPadding(left, top, right, bottom);//需重新设定padding
                }
                if (item != null) {
                    TextView nameTextView = (TextView) itemLayout
                            .findViewById(R.id.rec_card_item_name);
                    SmileyParser.setText(nameTextView, item.getName());

                    ImageView iconImageView = (ImageView) itemLayout.findViewById(R.id.rec_card_item_icon);
                    String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(item.getIcon());
                    // Group items use group placeholder bitmaps and all others use person
                    // placeholders, both while loading and as the fallback.
                    Bitmap loadingBmp = null;
                    if (item.isMucCardItem()) {
                        loadingBmp = mImageWorker.avatarBmpCache.getLoadingGroupBmp(true);
                    } else {
                        loadingBmp = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                    }

                    if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                        HttpImage httpImage = new HttpImage(photoUrl);
                        httpImage.loadingBitmap = loadingBmp;
                        httpImage.filter = new AvatarFilter();
                        mImageWorker.loadImage(httpImage, iconImageView);
                    } else {
                        iconImageView
                                .setImageBitmap(item.isMucCardItem() ? mImageWorker.avatarBmpCache
                                        .getDefaultGroupBmp(true) : mImageWorker.avatarBmpCache
                                        .getDefaultBoyBmp(true));
                    }

                    TextView orgTextView = (TextView) itemLayout.findViewById(R.id.rec_card_item_org);
                    // An org line is shown with a sex icon on its left when the sex is known; an
                    // empty org hides the line.
                    if (!TextUtils.isEmpty(item.getOrg())) {
                        SmileyParser.setText(orgTextView, item.getOrg());
                        if (BuddyEntry.isFemale(item.getSex())) {
                            Drawable sexDrawable = getResources().getDrawable(
                                    R.drawable.all_icon_girl);
                            sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
                            orgTextView.setCompoundDrawables(sexDrawable, null, null, null);
                        } else if (BuddyEntry.isMale(item.getSex())) {
                            Drawable sexDrawable = getResources().getDrawable(
                                    R.drawable.all_icon_boy);
                            sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
                            orgTextView.setCompoundDrawables(sexDrawable, null, null, null);
                        }
                    } else {
                        orgTextView.setVisibility(View.GONE);
                    }

                    TextView reasonTextView = (TextView) itemLayout
                            .findViewById(R.id.rec_card_item_reason);
                    SmileyParser.setText(reasonTextView, item.getRecommendReason());

                    final TextView actionView = (TextView) itemLayout.findViewById(R.id.rec_card_item_action);

                    final TextView statView = (TextView) itemLayout.findViewById(R.id.rec_card_item_stat);
                    
                    final String account = item.getAccount();
                    final String code = item.getCode();

                    // Group items have no action button or status; tapping anywhere on the item
                    // opens the group settings with the group id and the item's code.
                    if (item.isMucCardItem()) {
                        actionView.setVisibility(View.GONE);
                        statView.setVisibility(View.GONE);
                        // 讨论组卡片响应点击事件
                        itemLayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MucSettingActivity.class);
                                intent.putExtra("group_Id",
                                        JIDUtils.getSmtpLocalPart(account));
                                intent.putExtra("code", code);
                                mContext.startActivity(intent);
                                MiliaoStatistic.recordAction(mContext, 2790);
                            }
                        });
                    } else {
                        // 根据Buddy对象状态判断是否显示加好友按钮

                        final BuddyEntry cardBuddy = BuddyCache.getBuddyEntryFromAccount(account,
                                mContext);
                        // For cached buddies of the listed types the action button is not wired.
                        // Types 1, 17, 12 and 114 each also show their own status label in place
                        // of the button.
                        if (cardBuddy != null
                                && (cardBuddy.type == 1
                                        || cardBuddy.type == 17
                                        || cardBuddy.type == 4
                                        || cardBuddy.type == 12  || cardBuddy.type == 114)) {
                            if (cardBuddy.type == 1) {
                                statView.setText(R.string.recommend_is_contact);
                                statView.setVisibility(View.VISIBLE);
                                actionView.setVisibility(View.GONE);
                            } else if (cardBuddy.type == 17) {
                                statView.setText(R.string.recommend_is_added);
                                statView.setVisibility(View.VISIBLE);
                                actionView.setVisibility(View.GONE);
                            } else if (cardBuddy.type == 12 || cardBuddy.type == 114) {
                                statView.setText(R.string.recommend_is_subscribe);
                                statView.setVisibility(View.VISIBLE);
                                actionView.setVisibility(View.GONE);
                            }
                        } else {
        
                            final ProgressBar addingContactPb = (ProgressBar) itemLayout
                            		.findViewById(R.id.rec_card_item_adding);
                            
                            // Robot items relabel the action as subscribe; other items keep the
                            // layout's label.
                            if (item.isRobotCardItem()) {
                                actionView.setText(R.string.friend_list_subscribe);
                            }
                            actionView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // A label equal to recommend_is_subscribe marks a finished
                                    // subscription, and further taps are ignored.
                                    if (!actionView.getText().equals(
                                            GlobalData.app().getResources()
                                                    .getString(R.string.recommend_is_subscribe))) {
                                        if (item.isUserCardItem()) {
                                            // 点击加好友
                                            MiliaoStatistic.recordAction(mContext, 2792);
                                            final String uuid = JIDUtils.getSmtpLocalPart(account);
                                            // Before the friend request runs, the button is hidden
                                            // and the spinner is shown. The item's code goes to
                                            // the task, and the list's refer code fd_rd_df is
                                            // used.
                                            AddContactTask task = new AddContactTask(mContext, uuid, "", "fd_rd_df", 5, false, code) {
                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    actionView.setVisibility(View.GONE);
                                                    addingContactPb.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                protected void onPostExecute(Integer result) {
                                                    super.onPostExecute(result);
                                                }
                                            };
                                            AsyncTaskUtils.exe(2, task, new String[0]);
                                        } else {
                                            //点击订阅

                                            MiliaoStatistic.recordAction(mContext, 2794);
                                            // A successful subscription sets the action label to
                                            // recommend_is_subscribe and shows it again, which
                                            // blocks repeat taps; a failure only brings the button
                                            // back.
                                            new SubscribeManager.AlertAndSubscribeTask((Activity) mContext, account, false) {
                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    actionView.setVisibility(View.GONE);
                                                    addingContactPb.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                protected void onSuccessful() {
                                                    addingContactPb.setVisibility(View.GONE);
                                                    actionView.setText(R.string.recommend_is_subscribe);
                                                    actionView.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                protected void onFailure() {
                                                    addingContactPb.setVisibility(View.GONE);
                                                    actionView.setVisibility(View.VISIBLE);
                                                }

                                            }.execute();
                                        }
                                    }

                                }
                            });
                        }
                        // Robot items open the VIP profile. Other items open the user profile with
                        // refer fd_rd_df, the item's code and the cached buddy, then play the left
                        // slide animation.
                        itemLayout.setOnClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                 if (item.isUserCardItem()) {
                                        MiliaoStatistic.recordAction(mContext, 2789);
                                    } else {
                                        MiliaoStatistic.recordAction(mContext, 2791);
                                    }
                                 if (item.isRobotCardItem()) {
                                     NewVipProfileActivity.startVipProfile(mContext,
                                             JIDUtils.getSmtpLocalPart(account),
                                             item.getName(), item.getIcon(), "Vip_share");
                                 } else {
                                	 HashMap<String, String> maps = new HashMap<String, String>();
                                	 maps.put("account", JIDUtils.getFullSmtpName(account));
                                     maps.put("refer", "fd_rd_df");
                                     maps.put("code", code);
                                     UserProfileFactory.startUserProfile(mContext, maps, cardBuddy);
                                     ((Activity)mContext).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                                 }
                            }
                        });
                        
                    
                    }
                    
                    // Returning false leaves the long press unhandled by the item.
                    itemLayout.setOnLongClickListener(new OnLongClickListener() {
                        
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });

                    itemLayout.setVisibility(View.VISIBLE);
                }
                final View lastMsgArea = findViewById(R.id.last_msg_area);
                // The post area is used only for the first item, only when show-more is off and
                // that item has a non-empty post. Its first entry is shown with the item's name
                // set as the owner name.
                if (!extData.showMore() && i == 0 && item.getSubscribeExtensionData() != null
                        && !item.getSubscribeExtensionData().isEmpty()) {
                    // 显示服务消息
                    lastMsgArea.setVisibility(View.VISIBLE);
                    
                    final SubscribeExtensionData subExtData = item.getSubscribeExtensionData();
                    subExtData.setOwnerName(item.getName());
                    final SubscribeExtensionData.SubscribeMessageEntry subEntry = subExtData
                            .getSubscribeEntryList().get(0);
                    
                    final TextView contentTv = (TextView) findViewById(R.id.content_tv);
                    final TextView showOriBtn = (TextView) findViewById(R.id.show_original_btn);
                    final ImageView imageIv = (ImageView) findViewById(R.id.image_iv);
                    final ImageView playBtn = (ImageView) findViewById(R.id.play_btn);
                    final ImageView indicator = (ImageView) findViewById(R.id.indicator);
                    final WallAudioPlayLayout audioPlayLayout1 = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout_1);
                    final WallAudioPlayLayout audioPlayLayout2 = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout_2);
                    final View line = findViewById(R.id.separator_line);
                    
                    final View imageArea = findViewById(R.id.image_area);
                    
                    // All parts of the post area start hidden so that a recycled row shows only
                    // what this entry has.
                    imageArea.setVisibility(View.GONE);
                    audioPlayLayout1.setVisibility(View.GONE);
                    audioPlayLayout2.setVisibility(View.GONE);
                    contentTv.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    showOriBtn.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    
                    // A URL adds the separator, the show-original button and the indicator, and
                    // limits the text to five lines.
                    if (!TextUtils.isEmpty(subEntry.url)) {
                        line.setVisibility(View.VISIBLE);
                        showOriBtn.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.VISIBLE);
                        contentTv.setMaxLines(5);
                    }

                    // Text is "title：content" when both exist, otherwise whichever of the two is
                    // present; with neither, the text view stays hidden.
                    if (!TextUtils.isEmpty(subEntry.title)
                            && !TextUtils.isEmpty(subEntry.content)) {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(String.format("%s：%s", subEntry.title, subEntry.content));
                    } else if (!TextUtils.isEmpty(subEntry.title)) {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(subEntry.title);
                    } else if (!TextUtils.isEmpty(subEntry.content)) {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(subEntry.content);
                    }
                        
                    // Audio together with an image or video uses the thumbnail plus the second
                    // player, which has an image-style background. Image attachments whose MIME
                    // type maps to type 17 show the play button, as videos do.
                    if (subEntry.audioAtt != null && (subEntry.imageAtt != null || subEntry.videoAtt != null)) {
                        imageArea.setVisibility(View.VISIBLE);
                        imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        SubscribeHttpImage subHi;
                        if (subEntry.imageAtt != null) {
                            if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt
                                    .mimeType) == 17) {
                                playBtn.setVisibility(View.VISIBLE);
                            } else {
                                playBtn.setVisibility(View.GONE);
                            }
                            subHi = new SubscribeHttpImage(
                                    AttachmentThumbnailDownloadTask
                                            .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt
                                                    .realLink, 320));
                        } else {
                            playBtn.setVisibility(View.VISIBLE);
                            subHi = new SubscribeHttpImage(
                                    AttachmentThumbnailDownloadTask
                                            .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt
                                                    .thumbLink, 320));
                        }
                        // Thumbnails are requested 320 px wide and decoded as a 320-pixel square;
                        // the 150 placeholder shows while they load.
                        subHi.width = 320;
                        subHi.height = subHi.width;
                        subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.default_bg_icon_150)).getBitmap();
                        mImageWorker.loadImage(subHi, imageIv);
                        if (subEntry.audioAtt != null) {
                            audioPlayLayout2.setVisibility(View.VISIBLE);
                            audioPlayLayout2.setBackgroundResource(R.drawable.dialogue_audio_img_bg);
                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                            // Once the audio download completes it is queued and played only if
                            // the shared player is idle. On cancel or failure the player's state
                            // is refreshed through runOnUiThread.
                            audioPlayLayout2.setPlayButtonClickListener(subEntry.audioAtt, mListAdapter.getMediaPlayerObserver(), new com.xiaomi.channel.network.Utils.OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long downloaded, long total) {
                                }

                                @Override
                                public void onCompleted(String localPath) {
                                    AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(mContext);
                                    if (!player.isPlaying()) {
                                        player.addToPlayList(0L, subEntry.audioAtt.attId,
                                                AttachmentUtils
                                                        .getMessageTypeFromMimeType(subEntry.audioAtt.mimeType),
                                                localPath, null, mListAdapter.getMediaPlayerObserver(), false);
                                        player.playNext();
                                    }
                                    
                                }

                                @Override
                                public void onCanceled() {
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // Without that pairing, an image or video and an audio clip are laid out
                        // separately, the audio using the first player with the plain audio
                        // background.
                        if (subEntry.imageAtt != null || subEntry.videoAtt != null) {
                            imageArea.setVisibility(View.VISIBLE);
                            imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            SubscribeHttpImage subHi;
                            if (subEntry.imageAtt != null) {
                                if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt
                                        .mimeType) == 17) {
                                    playBtn.setVisibility(View.VISIBLE);
                                } else {
                                    playBtn.setVisibility(View.GONE);
                                }
                                subHi = new SubscribeHttpImage(
                                        AttachmentThumbnailDownloadTask
                                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt
                                                        .realLink, 320));
                            } else {
                                playBtn.setVisibility(View.VISIBLE);
                                subHi = new SubscribeHttpImage(
                                        AttachmentThumbnailDownloadTask
                                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt
                                                        .thumbLink, 320));
                            }
                            subHi.width = 320;
                            subHi.height = subHi.width;
                            subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                                    R.drawable.default_bg_icon_150)).getBitmap();
                            mImageWorker.loadImage(subHi, imageIv);
                        } 
                        if (subEntry.audioAtt != null) {
                            audioPlayLayout1.setVisibility(View.VISIBLE);
                            audioPlayLayout1.setBackgroundResource(R.drawable.dialogue_audio_bg);
                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                            audioPlayLayout1.setPlayButtonClickListener(subEntry.audioAtt, mListAdapter.getMediaPlayerObserver(), new Utils.OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long downloaded, long total) {
                                }

                                @Override
                                public void onCompleted(String localPath) {
                                    AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(mContext);
                                    if (!player.isPlaying()) {
                                        player.addToPlayList(0L, subEntry.audioAtt.attId,
                                                AttachmentUtils
                                                        .getMessageTypeFromMimeType(subEntry.audioAtt.mimeType),
                                                localPath, null, mListAdapter.getMediaPlayerObserver(), false);
                                        player.playNext();
                                    }
                                    
                                }

                                @Override
                                public void onCanceled() {
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    ((Activity)mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }
                            });
                        }
                    } 
                    // A tap is counted as action 4009 only when the entry has a URL;
                    // clickSubscribeMsgJump then chooses between browser and image viewer.
                    lastMsgArea.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(subEntry.url)) {
                                MiliaoStatistic.recordAction(mContext, 4009);
                            }
                            clickSubscribeMsgJump(subExtData);
                        }
                    });
                    // Returning here skips the show-more footer; the branch runs only when
                    // show-more is off, so the footer has nothing to show.
                    return;
                } else {
                    lastMsgArea.setVisibility(View.GONE);
                }
            }


            RelativeLayout moreLayout = (RelativeLayout)findViewById(R.id.show_more);
            // The footer shows the label and target for the card kind: group square, add-friends
            // or subscription list. A kind matching none of the three shows the footer with no new
            // label or action.
            if (extData.showMore()) {
                moreLayout.setVisibility(View.VISIBLE);
                TextView moreText = (TextView) findViewById(R.id.show_more_text);
                if (extData.isMucCard()) {
                    moreText.setText(R.string.recommend_assistent_show_more_muc_public);
                    moreLayout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            showMucActivity();
                        }
                    });
                } else if (extData.isUserCard()) {
                    moreText.setText(R.string.recommend_assistent_show_more_user);
                    moreLayout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            MiliaoStatistic.recordAction(mContext, 5077);
                            mContext.startActivity(new Intent(mContext, AddNewFriendsActivity.class));
                        }
                    });
                } else if (extData.isVipCard()) {
                    moreText.setText(R.string.recommend_assistent_show_more_vip);
                    moreLayout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            MiliaoStatistic.recordAction(mContext, 5079);
                            Intent intent = new Intent(mContext, SubscriptionListActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }
    
    private void showMucActivity() {
        // Counts the tap, then opens the public group square.
        MiliaoStatistic.recordAction(mContext, 5078);
        Intent intent = new Intent(mContext, MucSquareActivity.class);
        ((Activity) getContext()).startActivity(intent);
    }

    private void displayAudioInfo(MessageItem messageItem) {
        // Received audio shows an unread dot only while mInboundStatus is below 1 and nothing is
        // downloading; during a download the loading view replaces the dot. Sent audio shows only
        // its duration.
        Attachment att = AttachmentManager.getAttachment(messageItem);
        if (att != null) {
            if (messageItem.isInbound) {
                if (messageItem.mInboundStatus >= 1) {
                    // 先删除TextView左边的图像
                    mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    // add downloading image
                    if (AttachmentManager.isResourceDownloading(att.resourceId)) {
                        mReceivedAudioLoadingView.setVisibility(View.VISIBLE);
                        mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        // 增加显示未读消息的红点
                        mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.unread, 0, 0, 0);
                    }
                }

                // The duration reads as seconds with a double-quote mark, for example 12 gives
                // 12"; a playTime of 0 shows "..." instead.
                String playTime = (att.playTime != 0) ? String.format("%d\"", att.playTime) : "...";
                mReceiveAudioLenDescTextView.setText(playTime);
                mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);
            } else {
                mSendAudioTimeTextView.setVisibility(View.VISIBLE);
                String playTime = (att.playTime != 0) ? String.format("%d\"", att.playTime) : "...";
                mSendAudioTimeTextView.setText(playTime);
            }
        }

    }

    @Override
    public void bindAudioMessage(BaseMessage bmsgItem) { // 绑定音频
        // Input that is not a MessageItem is ignored. The play control is reset to PlayerStatus 3
        // and made unclickable before the attachment, if there is one, sets the padding, the
        // duration and the play button.
        if (bmsgItem instanceof MessageItem) {
            MessageItem msgItem = (MessageItem)bmsgItem;
            Attachment att = AttachmentManager.getAttachment(msgItem);
            SoundPlayLayout playLayout = (SoundPlayLayout) findViewById(R.id.play);
            playLayout.setMsgId(bmsgItem.getMsgId());
            playLayout.setVisibility(View.VISIBLE);
            initPlayArea(playLayout);
            if (att != null) {
                setPaddingByInbound(msgItem.isInbound, R.id.bubble_area_audio, 40);
                displayAudioInfo(msgItem);
                setPlayButton(playLayout, att);
            }
        }
    }

    private void setPaddingByInbound(boolean isInbound, int resId) {
        // Same as the three-argument form with a message type of 0.
        setPaddingByInbound(isInbound, resId, 0);
    }
    
    private void setPaddingByInbound(boolean isInbound, int resId, int msgType) {
        // Sets the bubble background by direction and puts the larger horizontal padding on the
        // left for inbound and on the right for outbound; for example, 24 and 10 become 24 and 10
        // inbound, 10 and 24 outbound. The padding is read first because changing the background
        // can replace it.
        View backgroundContainer = findViewById(resId);
        int bottom = backgroundContainer.getPaddingBottom();
        int top = backgroundContainer.getPaddingTop();
        int left = backgroundContainer.getPaddingLeft();
        int right = backgroundContainer.getPaddingRight();
        if (isInbound) {
        	updateContainerBg(mIsShowSenderAvatar, backgroundContainer);
            backgroundContainer.setPadding(Math.max(left, right), top,
            		Math.min(left, right), bottom);
        } else {
        	backgroundContainer.setBackgroundResource(R.drawable.sms_msg_sent_bg);
        	backgroundContainer.setPadding(Math.min(left, right), top,
                    Math.max(left, right), bottom);
        }
    }
    
    private void initPlayArea(SoundPlayLayout playArea) {
        // Resets the control to PlayerStatus 3 and removes its click handling, so the previous
        // message's player state and listener do not carry over to this one.
        playArea.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playArea.setOnClickListener(null);
        playArea.setClickable(false);
    }

    private void setPlayButton(SoundPlayLayout playLayout, Attachment att) {
        playLayout.setAttachment(att);
        playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
    }

    void viewImage(Attachment att) {
        // The viewer receives an adapter built from the attachment plus the bound message's sender
        // account, id, seq and raw timestamp, and source 2. It is opened for result with
        // ImageViewAndDownloadActivity.TOKEN.
        Intent open = new Intent(getContext(), ImageViewAndDownloadActivity.class);
        SmsImageViewDataAdapter adapter = new SmsImageViewDataAdapter(att,
                mMessageItem.buddyEntry.accountName, mMessageItem.mMsgId, mMessageItem.mSeq,
                mMessageItem.mRawTimeStamp);
        open.putExtra("ext_data_adapter", adapter);
        open.putExtra("extra_source", 2);
        ((Activity) getContext()).startActivityForResult(open, ImageViewAndDownloadActivity.TOKEN);
    }

    public static int getValueFromProgressText(String progressText) {
        // Parses the number before the first percent sign: "45%" gives 45. Empty text, the loading
        // string or a non-numeric prefix give 0.
        int value = 0;
        if (!TextUtils.isEmpty(progressText)) {
            if (progressText.equals(GlobalData.app().getResources().getString(R.string.loading))) {
                return value;
            }
            String[] progress = progressText.split("%");
            if (progress != null) {
                try {
                    value = Integer.parseInt(progress[0]);
                } catch (NumberFormatException e) {
                }
            }
        }

        // The result is taken modulo 100, so "150%" gives 50.
        return value % 100;
    }

    private void bindLocationMessage(MessageItem messageItem) {
        // Gives the location bubble the white background and swaps its horizontal padding by
        // direction, as the name-card path does.
        ViewGroup backgroundContainer = (ViewGroup) mBubbleArea
                .findViewById(R.id.bubble_area_location_root);
        int bottom = backgroundContainer.getPaddingBottom();
        int top = backgroundContainer.getPaddingTop();
        int left = backgroundContainer.getPaddingLeft();
        int right = backgroundContainer.getPaddingRight();
        backgroundContainer.setBackgroundDrawable(mContext.getResources().getDrawable(mMessageItem.isInbound ? R.drawable.dialogue_popo_receive_white_wu_bg :
            R.drawable.dialogue_popo_send_white_wu_bg));
        if (messageItem.isInbound) {
            backgroundContainer.setPadding(Math.max(left, right), top,
                    Math.min(left, right), bottom);
        } else {
            backgroundContainer.setPadding(Math.min(left, right), top,
                    Math.max(left, right), bottom);
        }
        // The address shows only when the body is non-empty, and long-click is turned off on it.
        ClickPreventableTextView addressTextView = (ClickPreventableTextView) findViewById(R.id.address);
        if (!TextUtils.isEmpty(messageItem.mBody)) {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(messageItem.mBody);
            addressTextView.setLongClickable(false);
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        ImageView centerMark = (ImageView) findViewById(R.id.center_mark);
        View downloadingMap = findViewById(R.id.downloading_map);
        downloadingMap.setVisibility(View.GONE);
        centerMark.setVisibility(View.VISIBLE);

        ImageView mapImageView = (ImageView) findViewById(R.id.map_imageview);
        // The default map image is centred until a decoded map replaces it with CENTER_CROP.
        mapImageView.setScaleType(ImageView.ScaleType.CENTER);
        mapImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_default_pic));

        Attachment att = AttachmentManager.getAttachment(messageItem);
        // Map image, in order: a local file is decoded; a download already running shows the
        // spinner; otherwise a new download starts if there is network, this message has not been
        // downloaded before and the SD card is not full. Nothing happens while the SD card is busy
        // or when there is no attachment.
        if (!SDCardUtils.isSDCardBusy() && att != null) {
            try {
                if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
                    Bitmap bm = BitmapReader.decodeBmpFromFile(att.localPath);
                    if (bm != null) {
                        mapImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mapImageView.setImageBitmap(bm);
                    }
                } else if (AttachmentManager.isDownloadingInfo(att.attId)) {
                    // The spinner replaces the centre mark while the download runs; the progress
                    // updater later refreshes the list.
                    downloadingMap.setVisibility(View.VISIBLE);
                    centerMark.setVisibility(View.GONE);
                } else if (Network.hasNetwork(mContext)
                        && !ComposeMessageActivity.hasDownloaded(messageItem.mMsgId)
                        && !SDCardUtils.isSDCardFull()) {
                    // addToDownloadList records the id, so once this download has started, later
                    // binds of the same message do not start another.
                    downloadingMap.setVisibility(View.VISIBLE);
                    centerMark.setVisibility(View.GONE);
                    AttachmentDownloadMapTask task = new AttachmentDownloadMapTask(getContext(),
                            att, messageItem.getMsgId(), mProgressUpdater);
                    task.execute(new String[0]);
                    ComposeMessageActivity.addToDownloadList(messageItem.mMsgId);
                }
            } catch (OutOfMemoryError e) {
                // If decoding runs out of memory, the error is logged and the default map image
                // stays.
                MyLog.e(e);
            }
        }
    }

    /**
     * 绑定系统消息
     */
    private void bindSystemMessage(MessageItem msgItem) {
        // Uses the system text view at the shared bubble font size; the body goes through
        // setMIIDTextAndLink only when it is non-empty.
        mBodyTextView = (TextView) findViewById(R.id.sys_text_view);
        // HideReturnsTransformationMethod hides carriage return characters in the body.
        mBodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                BaseComposeActivity.sMsgBubbleFontSize);
        if (!TextUtils.isEmpty(msgItem.mBody)) {
            setMIIDTextAndLink(msgItem, msgItem.mBody);
        }
    }

    private void parseBuddyEntry(boolean friendRecommendMode) {
        // Fills the buddy card's name, id line and detail text. The name prefers the comment over
        // the display name. The id line uses the body's account in recommend mode and the sender's
        // account otherwise.
        mBodyTextView = (TextView) findViewById(R.id.content);
        TextView buddyNameView = (TextView) findViewById(R.id.name);
        TextView buddyUUIDView = (TextView) findViewById(R.id.UUID);

        final String displayName = mMessageListAdapter.getTargetBuddyEntry().displayName;
        String buddyName = "";
        final String commentName = mMessageListAdapter.getTargetBuddyEntry().comments;
        // With neither a comment nor a display name, the name is left empty.
        if (!TextUtils.isEmpty(commentName)) {
            buddyName = commentName;
        } else if (!TextUtils.isEmpty(displayName)) {
            buddyName = displayName;
        }
        buddyNameView.setText(buddyName);
        // In recommend mode the body is an account name whose local part is displayed.
        if (friendRecommendMode) {
            buddyUUIDView.setText(getResources().getString(R.string.friend_recommend_bubble_UUID,
                    JIDUtils.getSmtpLocalPart(mMessageItem.mBody)));
        } else {
            buddyUUIDView.setText(getResources().getString(
                    R.string.friend_recommend_bubble_UUID,
                    JIDUtils.getSmtpLocalPart(mMessageItem.buddyEntry.accountName)));
        }

        // 设置好友信息
        BuddyEntryDetail bed = ((ComposeMessageActivity) mContext).getBuddyEntryDetail();
        // Detail comes from the compose activity's BuddyEntryDetail. Without it, birthday,
        // location, school and company are all empty and the age stays unset.
        String birthDay = bed == null ? null : bed.birthday;
        String location = (bed == null ? null : mMessageListAdapter.getTargetBuddyEntry().location);
        if (location == null) {
            location = "";
        }
        String school = (bed == null ? null : bed.trygetLastestSchool());
        if (school == null) {
            school = "";
        } else {
            school = "\n" + school;
        }
        String company = (bed == null ? null : bed.tryGetLastestCompany());
        if (company == null) {
            company = "";
        } else {
            company = "\n" + company;
        }
        String msg = (mMessageListAdapter.getTargetBuddyEntry().msg);
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        } else {
            msg = "\n" + msg;
        }
        String sex = BuddyEntry.getLocalSex(mMessageListAdapter
                .getTargetBuddyEntry().sex);

        int age = -1;
        if (bed != null && bed.birthday != null) {
            try {
                // Date.getYear counts from 1900, so subtracting it and 1900 from the current year
                // gives the difference in calendar years; the month and day are not taken into
                // account.
                Calendar calendar = Calendar.getInstance();
                age = calendar.get(Calendar.YEAR) - sDateFormat.parse(birthDay).getYear() - 1900;
            } catch (ParseException e) {
            }
        }
        String detail;
        // An age of 0 or less, including -1 when there is no birthday or parsing fails, selects
        // the template without an age.
        if (age <= 0) {
            detail = String.format(NEW_BUDDY_TEMPLATE_NO_AGE, sex, location, school, company, msg);
        } else {
            detail = String.format(NEW_BUDDY_TEMPLATE, sex, age, location, school, company, msg);
        }

        // 内容为空白时隐藏文本栏
        if (TextUtils.isEmpty(detail.trim())) {
            // If the formatted detail is only spaces, which happens when every argument is empty,
            // the text view is hidden.
            mBodyTextView.setVisibility(View.GONE);
        } else {
            mBodyTextView.setVisibility(View.VISIBLE);
            mBodyTextView.setText(detail);
        }
    }

    private void bindNewBuddyConversation() {
        // Fills a new-buddy card from the conversation's target buddy, not from the message.
        parseBuddyEntry(false);
        ImageView buddyPhoto = (ImageView) findViewById(R.id.avatar);
        buddyPhoto.setVisibility(View.VISIBLE);
        String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mMessageListAdapter
                .getTargetBuddyEntry().photoUrl);
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(photoUrl, mMessageListAdapter.getTargetBuddyEntry().photoUrl);
            shi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
            shi.filter = new AvatarFilter();
            mImageWorker.loadImage(shi, buddyPhoto);
        } else {
            buddyPhoto.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
        }

        // Button：根据条件显示按钮
        TextView mFreeBtn;
        mFriendRecommendBtn1 = (TextView) findViewById(R.id.btn1);
        mFriendRecommendBtn2 = (TextView) findViewById(R.id.btn2);
        mFriendRecommendBtn3 = (TextView) findViewById(R.id.btn3);
        final BuddyEntryDetail bed = ((ComposeMessageActivity) mContext).getBuddyEntryDetail();
        // A profile completeness below 70 shows two buttons, the second sending the
        // complete_information request to the target. Otherwise a single bottom button is shown;
        // when there is no detail at all, the single button is used.
        if (bed != null && bed.computeCompleteness() < 70) {
            mFriendRecommendBtn1.setVisibility(View.VISIBLE);
            mFriendRecommendBtn2.setVisibility(View.VISIBLE);
            mFriendRecommendBtn3.setVisibility(View.GONE);
            mFreeBtn = mFriendRecommendBtn1;
            mFriendRecommendBtn2.setText(R.string.complete_information);
            mFriendRecommendBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sendText = getResources().getString(
                            R.string.complete_information_msg_sned);
                    SmsUtils.sendPlanTextMessage(sendText,
                            mMessageListAdapter.getTargetBuddyEntry().mBuddyId, 0L, true, mContext, mMessageListAdapter
                            .getTargetBuddyEntry().accountName);
                }
            });
        } else {
            mFriendRecommendBtn1.setVisibility(View.GONE);
            mFriendRecommendBtn2.setVisibility(View.GONE);
            mFriendRecommendBtn3.setVisibility(View.VISIBLE);
            mFriendRecommendBtn3.setBackgroundResource(R.drawable.mini_card_bottom_btn_bg);
            mFreeBtn = mFriendRecommendBtn3;

        }
        // The remaining button greets the target: buddies of type 7 get who_are_you, everyone else
        // gets greeting.
        mFreeBtn.setText(mMessageListAdapter.getTargetBuddyEntry().type != 7 ? R.string.greeting
                
                : R.string.who_are_you);
        mFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long sendId = mMessageListAdapter.getTargetBuddyEntry().mBuddyId;
                String hello;
                // The hello text is converted through SmileyParser before it is sent; type 7
                // buddies get greeting_to_km as it is.
                if (7 != mMessageListAdapter.getTargetBuddyEntry().type) {
                    hello = SmileyParser.getInstance().convertString(
                            getResources().getString(R.string.hello_text),
                            1).toString();
                } else {
                    hello = getResources().getString(R.string.greeting_to_km);
                }
                SmsUtils.sendPlanTextMessage(hello, sendId, 0L, true, mContext, mMessageListAdapter
                        .getTargetBuddyEntry().accountName);
            }
        });
    }

    private void bindFriendRecommend() {
        // The body holds the recommended account: it names the profile, the id line and the chat
        // that the buttons open.
        parseBuddyEntry(true);
        ImageView buddyPhoto = (ImageView) findViewById(R.id.avatar);
        buddyPhoto.setVisibility(View.VISIBLE);
        String photoUrl = mMessageListAdapter.getTargetBuddyEntry().photoUrl;
        String photoUrlThumb = PhotoNameUtil.getThumbnailAvatarUrl(photoUrl);
        if (!TextUtils.isEmpty(photoUrlThumb) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(photoUrlThumb, photoUrl);
            shi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
            shi.filter = new AvatarFilter();
            mImageWorker.loadImage(shi, buddyPhoto);
        } else {
            buddyPhoto.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
        }
        // The recommended account's cached buddy type decides the buttons: type 7 gets add-friend
        // and just-talk, any other type gets a single start-chat button.
        final int buddyType = BuddyCache.getBuddyEntryTypeFromAccount(mMessageItem.mBody, mContext);
        TextView mFreeBtn;
        mFriendRecommendBtn1 = (TextView) findViewById(R.id.btn1);
        mFriendRecommendBtn2 = (TextView) findViewById(R.id.btn2);
        mFriendRecommendBtn3 = (TextView) findViewById(R.id.btn3);

        OnClickListener clk = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("account", mMessageItem.mBody);
                maps.put("refer", "a");
                UserProfileFactory.startUserProfile(mContext, maps);
            }
        };
        buddyPhoto.setOnClickListener(clk);

        if (buddyType == 7) {
            mFriendRecommendBtn1.setVisibility(View.VISIBLE);
            mFriendRecommendBtn2.setVisibility(View.VISIBLE);
            mFriendRecommendBtn1.setText(R.string.add_friend_in_bubble);
            mFriendRecommendBtn2.setText(R.string.just_talk);
            mFriendRecommendBtn3.setVisibility(View.GONE);
            mFriendRecommendBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddFriendActivity.class);
                    String targetUUID = JIDUtils.getSmtpLocalPart(mMessageItem.mBody);
                    intent.putExtra("account", targetUUID);
                    intent.putExtra("type", buddyType);
                    intent.putExtra("nick", WifiMessage.Buddy.getLocalContactNameFromBuddy(mMessageItem.mBody, mContext));
                    intent.putExtra("refer", "a");
                    mContext.startActivity(intent);
                }
            });

            mFriendRecommendBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ComposeMessageActivity) mContext).finish();
                    // Both chat buttons finish the current compose activity before opening a new
                    // one for the recommended account, so the back stack does not grow.
                    Intent intent = ComposeMessageActivity.createIntent(mContext,
                            mMessageItem.mBody);
                    mContext.startActivity(intent);
                }
            });
        } else {
            mFriendRecommendBtn1.setVisibility(View.GONE);
            mFriendRecommendBtn2.setVisibility(View.GONE);
            mFriendRecommendBtn3.setVisibility(View.VISIBLE);
            mFriendRecommendBtn3.setBackgroundResource(R.drawable.mini_card_bottom_btn_bg);
            mFreeBtn = mFriendRecommendBtn3;
            mFreeBtn.setText(R.string.namecard_begin_chat);
            mFreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ComposeMessageActivity) mContext).finish();
                    Intent intent = ComposeMessageActivity.createIntent(mContext,
                            mMessageItem.mBody);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void bindBurnMessage(BaseMessage message) {
        MessageItem messageItem = (MessageItem) message;
        // The bubble shows only a fixed placeholder, never the body; the content is shown by the
        // viewers that onClickBurnMsgItem opens.
        mBodyTextView = (TextView) findViewById(R.id.text_view);
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                BaseComposeActivity.sMsgBubbleFontSize);
        mBodyTextView.setText(R.string.burn_msg_show_text);
        setPaddingByInbound(messageItem.isInbound, R.id.text_view);
    }

    private void bindCommonMessage(MessageItem msgItem) {
        mBodyTextView = (TextView) findViewById(R.id.text_view);
        // The text is not focusable in touch mode and carriage returns are hidden; links are then
        // made clickable by setMIIDTextAndLink.
        mBodyTextView.setFocusableInTouchMode(false);
        mBodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                BaseComposeActivity.sMsgBubbleFontSize);
        
        if (!TextUtils.isEmpty(msgItem.mBody)) {

            setMIIDTextAndLink(msgItem, msgItem.mBody);
        } else {
            mBodyTextView.setText("");
        }

        // 高亮搜索词
        if (!TextUtils.isEmpty(mMessageListAdapter.getSearchKey())) {
            // Search highlighting is applied after the links and smileys are set, to whatever text
            // the view holds at that point.
            CommonUtils.highlightKeyword(mBodyTextView, mBodyTextView.getText(),
                    new CharSequence[] { mMessageListAdapter.getSearchKey() },
                    mContext.getResources().getColor(R.color.color_orange), false);
        }
        setPaddingByInbound(msgItem.isInbound, R.id.text_view);
    }

    private void bindVoipMessage(MessageItem msgItem) {
        // The VoIP bubble has its own text view; its padding is set on every exit, including the
        // early return.
        mBodyTextView = (TextView) findViewById(R.id.voip_text_view);

        String[] msgInfo = msgItem.mBody.split(";");

        // The body is expected to be "callOut;accepted;seconds[;video]". With fewer than three
        // fields the text is left blank; a non-numeric third field reads as an unknown duration.
        if (msgInfo.length < 3) {
            mBodyTextView.setText("");
            setPaddingByInbound(msgItem.isInbound, R.id.voip_text_view);
            return;
        }
        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other value
        // reads as false.
        Boolean isCallOut = Boolean.parseBoolean(msgInfo[0]);
        Boolean isAccept = Boolean.parseBoolean(msgInfo[1]);
        int timeTickInSec;
        try {
            timeTickInSec = Integer.parseInt(msgInfo[2]);
        } catch (NumberFormatException e) {
            timeTickInSec = -1;
        }
        
        boolean isVideo = false;
        if (msgInfo.length > 3) {
            isVideo = Boolean.parseBoolean(msgInfo[3]);
        }
        
        // A video call shows the video icon and any other call the voice icon, on the left of the
        // text.
        mBodyTextView.setCompoundDrawablesWithIntrinsicBounds(isVideo ? R.drawable.chat_voip_icon_video : R.drawable.chat_voip_icon_voice, 0, 0, 0);
        // Each line is the call kind plus a detail: the duration for an answered call, with
        // voip_call_time when it is unknown. An unanswered outgoing call says not answered; a
        // missed incoming call shows a ring count of (seconds + 3) / 3 in integer division, so 7
        // seconds gives 3 rings and an unknown time gives 1.
        if (isCallOut) {
            // 呼出
            if (isAccept) {
                // 已经接受
                mBodyTextView.setText(String.format("  %s    %s", mContext.getString(isVideo ? R.string.video_callout :R.string.phone_callout), timeTickInSec < 0 ? getResources().getString(R.string.voip_call_time) : DateTimeUtils.getDisplayTimeByTimeTicks(timeTickInSec, mContext)));
            } else {
                // 未接听
                mBodyTextView.setText(String.format("  %s    %s", mContext.getString(isVideo ? R.string.video_callout :R.string.phone_callout), mContext.getString(R.string.phone_callout_unanswer)));
            }
        } else {
            // 呼入
            if (isAccept) {
                // 主动接听
                mBodyTextView.setText(String.format("  %s    %s", mContext.getString(isVideo ? R.string.video_callin : R.string.phone_callin), timeTickInSec < 0 ? getResources().getString(R.string.voip_call_time) : DateTimeUtils.getDisplayTimeByTimeTicks(timeTickInSec, mContext)));
            } else {
                // 未接听
                mBodyTextView.setText(String.format("  %s    %s", mContext.getString(isVideo ? R.string.video_callin_unanswer : R.string.phone_callin_unanswer), mContext.getString(R.string.phone_call_ring_number, ((timeTickInSec < 0 ? 0 : timeTickInSec) + 3) / 3)));
            }
        }
        setPaddingByInbound(msgItem.isInbound, R.id.voip_text_view);
    }

	/**
     * 长按和点击事件，需要查看父类提供的方法
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This method never intercepts by itself: every path returns the base result, and it only
        // tracks press state. Touches outside the bubble pass through unchanged.
        if (mBubbleArea == null) {
            return super.onInterceptTouchEvent(ev);
        } else {
            int action = ev.getAction();
            Rect rcBubbleHitArea = new Rect();
            PullDownRefreshListView listView = ((PullDownRefreshListView) ((BaseComposeActivity) mListAdapter.mActivity)
                    .getListView());
            // The hit rectangle is relative to the bubble's parent, so it is shifted by the
            // parent's screen position before being compared with raw coordinates. For example, a
            // rectangle of 10,0 to 200,80 under a parent at 0,500 becomes 10,500 to 200,580.
            mBubbleArea.getHitRect(rcBubbleHitArea);
            // 将气泡区域位置从相对父控件转换到相对屏幕
            int[] screenCoords = new int[2];
            ((View) mBubbleArea.getParent()).getLocationOnScreen(screenCoords);
            rcBubbleHitArea.offset(screenCoords[0], screenCoords[1]);
            // 判断是否点击在气泡上
            if (!rcBubbleHitArea.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return super.onInterceptTouchEvent(ev);
            } else {
                // On DOWN the bubble is pressed, both flags are cleared and clickRunnable is
                // scheduled, but only when removeCallbacks reports true.
                if (action == MotionEvent.ACTION_DOWN) {
                    mBubbleArea.setPressed(true);
                    isDragging = false;
                    performLongClick = false;
                    mBubbleArea.cancelLongPress();
                    // 只有连续点击的事件间隔大于长按事件时才开启线程
                    if (mBubbleArea.removeCallbacks(clickRunnable)) {
                        // Fires 50 ms before the system long-press timeout, so a 500 ms timeout
                        // fires at 450 ms, ahead of the built-in long-press handling.
                        mBubbleArea.postDelayed(clickRunnable,
                                ViewConfiguration.getLongPressTimeout() - 50);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    mBubbleArea.setPressed(false);
                    isDragging = false;
                    // After clickRunnable has fired a long click, UP is rewritten as CANCEL so
                    // child views do not also treat the press as a tap. Otherwise the pending
                    // runnable is removed.
                    if (performLongClick) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        mBubbleArea.removeCallbacks(clickRunnable);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A drag reported by the list marks this press as a drag, which stops
                    // clickRunnable from firing a long click.
                    if (listView.isDragging()) {
                        isDragging = true;
                    }
                    if (performLongClick) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onInterceptTouchEvent(ev);
                    }
                } else {
                    mBubbleArea.setPressed(false);
                    isDragging = false;
                }
                return super.onInterceptTouchEvent(ev);
            }
        }
    }

    /**
     * State shared between onInterceptTouchEvent and clickRunnable for the current press. Each
     * DOWN clears isDragging and performLongClick; clickRunnable sets performLongClick.
     */
    boolean isDragging = false;
    boolean performLongClick = false;
    /**
     * Fires the long click only while the bubble is still pressed, the list is still pressing and
     * neither this row nor the list saw a drag. In every case it clears the pressed state.
     */
    Runnable clickRunnable = new Runnable() {

        @Override
        public void run() {
            final PullDownRefreshListView listView = ((PullDownRefreshListView) ((BaseComposeActivity) mListAdapter.mActivity)
                    .getListView());
            if (!isDragging && !listView.isDragging() && mBubbleArea.isPressed()
                    && listView.isPressing()) {
                mBubbleArea.setPressed(false);
                performLongClick = true;
                mBubbleArea.performLongClick();
            } else {
                mBubbleArea.setPressed(false);
            }
        }
    };

    /**
     * 如果发现onInterCeptTouchEvent被拦截了就需要去掉所有被添加的runnable。执行而避免有时某些控件执行
     * clickListener，某些控件执行longClickListener
     */
    private void checkLongClickOnTextView() {
        if (mBubbleArea != null) {
            // Touch listener with its own drag flag and runnable, separate from the row's fields,
            // using the full long-press timeout. It only tracks the press and never fires
            // performLongClick on UP.
            final PullDownRefreshListView listView = ((PullDownRefreshListView) ((BaseComposeActivity) mListAdapter.mActivity)
                    .getListView());
            mBubbleArea.setOnTouchListener(new OnTouchListener() {
                boolean isDragging = false;
                int delayTime = ViewConfiguration.getLongPressTimeout();
                Runnable clickRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (!isDragging && !listView.isDragging() && mBubbleArea.isPressed()
                                && listView.isPressing()) {
                            mBubbleArea.setPressed(false);
                            mBubbleArea.performLongClick();
                        } else {
                            mBubbleArea.setPressed(false);
                        }
                    }
                };

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        mBubbleArea.setPressed(true);
                        isDragging = false;
                        mBubbleArea.cancelLongPress();
                        // 只有DOWN的事件间隔大于长按事件时才开启线程
                        if (mBubbleArea.removeCallbacks(clickRunnable)) {
                            mBubbleArea.postDelayed(clickRunnable, delayTime);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        mBubbleArea.setPressed(false);
                        isDragging = false;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (listView.isDragging()) {
                            isDragging = true;
                        }
                    } else {
                        mBubbleArea.setPressed(false);
                        isDragging = false;
                    }

                    // Returning false leaves the event unconsumed, so the bubble's own click
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    public void setMessageContentGravity(MessageItem msgItem) {
        // Gravity puts the bubble in the row: centre for the two card types, centre for inbound
        // type 15, type 22 and group system messages, left for other received messages and right
        // for every sent one.
        if (13 == msgItem.mMessageType
                || 14 == msgItem.mMessageType) {
            mMessageContent.setGravity(Gravity.CENTER);
        } else if (msgItem.isInbound) {
            if (msgItem.mMessageType == 15
                    || (mListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage())
                    || 22 == msgItem.mMessageType) {
                mMessageContent.setGravity(Gravity.CENTER);
            } else {
                mMessageContent.setGravity(Gravity.LEFT);
            }
        } else {
            mMessageContent.setGravity(Gravity.RIGHT);
        }
    }

    void drawLeftStatusIndicator(MessageItem msgItem) {
        int padding_right = 0;
        // padding_right holds 0, and setBackgroundResource(0) removes whatever background the
        // content had from a previous bind.
        mMessageContent.setBackgroundResource(padding_right);
        // Card types 13, 14 and 27 drop the left padding and leave the status views as
        // resetMessageListItemView set them.
        if(13 == msgItem.mMessageType
                || 14 == msgItem.mMessageType
                || 27 == msgItem.mMessageType){
            mLeftPadding.setVisibility(View.GONE);
        } else if (msgItem.isInbound) {
            mLeftPadding.setVisibility(View.GONE);
            mMsgStatusImageView.setVisibility(View.GONE);
        } else {
            // Sent messages keep the left padding. Once the delivery status is above 1, the
            // message is removed from SendingMsgCache, since it is no longer in flight.
            mLeftPadding.setVisibility(View.VISIBLE);
            // 去除缓存
            if ((int) msgItem.getDeliveryStatus() > 1) {
                SendingMsgCache.remove(String.valueOf(msgItem.mMsgId));
            }
            // 开始显示，status图标
            if(!mListAdapter.isGroupMessage()) {
                // In one-to-one chats the delivery status maps to an icon: 1 is a failure with
                // resend, 2 and 3 are sent, 4 is read (or heard for audio), and 14 shows the SIM
                // failure view. Any other value hides the icon.
                mMsgStatusImageView.setVisibility(View.VISIBLE);
                
                switch ((int) msgItem.getDeliveryStatus()) {
                    // 发送失败，要显示重发和删除
                    case 1:
                        mMsgStatusImageView.setImageDrawable(getResources().getDrawable(
                                R.drawable.send_icon_failure_bg));
                        setResendUI(msgItem);
                        // setResendUI may hide the status icon; a failed audio message then shows
                        // the send loading view in its place.
                        if (MessageType.isAudio(msgItem.mMessageType)
                                && mMsgStatusImageView.getVisibility() != View.VISIBLE) {
                            mSendAudioLoadingView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        mMsgStatusImageView.setImageDrawable(getResources().getDrawable(
                        		R.drawable.sms_sent_2));
                        break;
                    case 3:
                        mMsgStatusImageView.setImageDrawable(getResources().getDrawable(R.drawable.sms_sent_2));
                        break;
                    // 消息已接收
                    case 4:
                        if (MessageType.isAudio(msgItem.mMessageType)) {
                            mMsgStatusImageView.setImageDrawable(getResources().getDrawable(
                                    R.drawable.sms_heard));
                        } else {
                            mMsgStatusImageView.setImageDrawable(getResources().getDrawable(
                                    R.drawable.sms_read));
                        }
                        break;
                    case 14:// SIM 无法发送
                        mMsgStatusImageView.setVisibility(View.GONE);
                        mMsgStatusSimFailView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mMsgStatusImageView.setVisibility(View.GONE);
                        break;
                }          
            }else {
                // In groups the status view is always shown, the left padding is kept only for
                // audio, and only a failure status of 1 gets resend handling.
                mMsgStatusImageView.setVisibility(View.VISIBLE);
                mLeftPadding.setVisibility(MessageType.isAudio(msgItem.mMessageType) ? View.VISIBLE : View.GONE);
                // 发送失败，处理resend和点击重新发送
                if (1L == msgItem.getDeliveryStatus()) {
                    setResendUI(msgItem);
                }
            }
           
        }
    }

    private void setResendUI(MessageItem msgItem) {
        // The buddy type defaults to 1 when the message has no buddy entry. ReSendHelper.setReSend
        // wires the status view to the resend listener and refresh action and reports whether it
        // did so.
        int mBuddyType = 1;
        if (msgItem.buddyEntry != null) {
            mBuddyType = msgItem.buddyEntry.type;
        }
        boolean result = ReSendHelper.setReSend(mBuddyType, msgItem.mMsgId,
                AttachmentManager.getAttachment(msgItem),
                mMsgStatusImageView, mResendClickListener, mRefreshAction);
        // A message missing from SendingMsgCache counts as sent at time 0, so its age is very
        // large; that is why the branch below also requires sendingTime to be non-null.
        Long sendingTime = SendingMsgCache.get(String.valueOf(msgItem.getMsgId()));
        long sendingTimeInCache = sendingTime == null ? 0 : sendingTime;
        // The age is measured in milliseconds against the cached send time; for example, a message
        // cached 31000 ms ago is past the 30000 limit.
        long msgSendingAge = System.currentTimeMillis() - sendingTimeInCache;
        long resendTimes = SendingMsgCache.getReSendOnceMsgs(msgItem.getMsgId());
        
        MyLog.v("testDataResend result:" + result + " body " + msgItem.getBody());
        MyLog.v("testDataResend sendingTime" + sendingTime);
        MyLog.v("testDataResend msgSendingAge" + msgSendingAge);
        MyLog.v("testDataResend resendTimes" + resendTimes);
        // When resend is wired, a message still in the sending cache for over 30 s, never marked
        // before and with a network is marked once in the resend set. When resend is not wired,
        // the mark is removed so that a later failure can be marked again.
        if (result) {
            if (sendingTime != null
                    && msgSendingAge > 30000L
                    && resendTimes == 0 && Network.hasNetwork(GlobalData.app())) {
                ComposeMessageActivity context = (ComposeMessageActivity) mMessageListAdapter
                        .getContext();
                SendingMsgCache.putReSendOnceMsgs(msgItem.mMsgId);
                MyLog.v("testDataResend 重发" + msgItem.getMsgId());
            }
        } else {
            SendingMsgCache.removeReSendOnceMsgs(msgItem.mMsgId);
        }

    }

    public void setInBatchDeleteMode(boolean inBatchDeleteMode) {
        mInBatchDeleteMode = inBatchDeleteMode;
    }

    private void setDeleteCheckBox() {

        // The checkbox is visible only in batch-delete mode; outside that mode its checked state
        // is left as it was.
        mDeleteCheckBox.setVisibility(mInBatchDeleteMode ? View.VISIBLE : View.GONE);
        if (mInBatchDeleteMode) {
            // In select-all mode the adapter's id set lists exclusions, so an id in the set shows
            // unchecked; otherwise it lists selections. For example, in select-all mode with id 7
            // in the set, message 7 shows unchecked.
            boolean contains = mMessageListAdapter.getDeleteMsgIDSet().contains(mMessageItem.mMsgId);
            mDeleteCheckBox.setChecked(mMessageListAdapter.isAllMsgItemSelected() ? !contains : contains);
        }
    }
    
    /**
     * 发送已读哟
     */
    public static void sendMessageHeardMessage(Context context, String messageId, String targetAccount, String seq, String fseq) {

        // Group accounts are skipped. For other accounts the sender's message id and device id are
        // read for this local _id, and a read acknowledgement is sent only when the sender's id
        // was found.
        if (!JIDUtils.isGroupAccount(targetAccount)) {
            Cursor cursor = context
                    .getContentResolver()
                    .query(MessageDatabase.CONTENT_URI,
                            new String[] { "sender_sms_id", "sender_device_id" }, 
                            "_id = ?",
                            new String[] { String.valueOf(messageId) }, null);
            String deviceId = null;
            String targetMessageId = null;
            try {
                // An empty result leaves both ids null, and the cursor is closed in finally either
                // way.
                if (cursor.moveToFirst()) {
                    targetMessageId = cursor.getString(0);
                    deviceId = cursor.getString(1);
                }
            } finally {
                cursor.close();
            }
            // The acknowledgement goes to "account/device" when a device id is stored and to the
            // bare account otherwise, and carries both sequence values passed in.
            if (!TextUtils.isEmpty(targetMessageId)) {
                StringBuilder accBuilder = new StringBuilder(targetAccount);
                if (!TextUtils.isEmpty(deviceId)) {
                    accBuilder.append("/").append(deviceId);
                }
                MLServiceClient.sendAckMessage(accBuilder.toString(), "read", targetMessageId, true, seq, fseq, context);
            }
        }
    }

    /**
     * 设置文本
     */
    private void setMIIDTextAndLink(final MessageItem msgItem, String message) {
        // Picks one way to render the body, in order of precedence: the default profile message
        // becomes an invitation link; an inbound message when the adapter flags a robot gets a
        // binding link; the complete-information request becomes a link to the own profile.
        // Otherwise a general pattern chain runs. The movement method at the end makes any
        // clickable span respond.
        if (UserProfileHeader.isNewMsgEqualsDefaultMsg(mContext, message)) {
            String mesTrans = mContext.getString(R.string.user_profile_send_invitation);
            String key = mContext.getString(R.string.user_profile_invitation_key);
            mBodyTextView.setText(CommonUtils.addClickableSpan(mesTrans, key,
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserProfileFactory.startSelfUserProfile(mContext);
                        }
                    }));
        } else if (msgItem.isInbound && mMessageListAdapter.isWeiboRobot()) {
            // Only the unbinded keyword inside the message becomes clickable, and it opens the
            // account binding flow.
            mBodyTextView.setText(CommonUtils.addClickableSpan(message,
                    mContext.getString(R.string.weibo_unbinded_key),
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ComposeMessageActivity.bindSinaWeibo((Activity) mContext);
                        }
                    }));
        } else if (msgItem.isInbound
                && message.equals(getResources().getString(R.string.complete_information_msg_sned))) {
            mBodyTextView
                    .setText(CommonUtils.addClickableSpan(
                            getResources().getString(R.string.complete_information_msg_receive),
                            getResources().getString(R.string.complete_imformation_msg_keyword),
                            new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	String myAccount = XiaoMiJID.getInstance(mContext).getSmtpID();
                                    UserProfileFactory.startUserProfile(mContext, myAccount, "");
                                }
                            }));
        } else {
            // For one fixed service account, received text is grey and rendered through HTML,
            // smileys or linkify. The pattern chain after this block still runs for that account
            // too, and sets the text that is finally shown.
            if (msgItem.isInbound && msgItem.buddyEntry != null
                    && "114@xiaomi.com".equals(msgItem.buddyEntry.accountName)) {
                mBodyTextView.setTextColor(getResources().getColor(
                        R.color.black_75_transparent));
                if (CommonUtils.MIID_PATTERN.matcher(message).find()) {
                    Spanned htmlString = Html.fromHtml(message.toString());
                    mBodyTextView.setText(SmileyParser.getInstance().addSmileySpans(mContext,
                            htmlString, mBodyTextView.getTextSize(), true, true));
                    mBodyTextView.setTextColor(getResources().getColor(
                            R.color.black_75_transparent));
                    Linkify.addLinks(mBodyTextView, CommonUtils.MIID_PATTERN, "miid");
                } else if (message.contains("mitalk://")) {
                    Spanned htmlString = Html.fromHtml(message.toString());
                    SmileyParser.setText(mBodyTextView, htmlString);
                } else {
                    String clickToGetFriendLink = getContext().getString(
                            R.string.click_to_get_friends);
                    CharSequence msg = message;
                    if (message.contains(clickToGetFriendLink)) {
                        msg = CommonUtils.addClickableSpan(message, clickToGetFriendLink,
                                new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        InviteFriendActivity.startFindFriendActivity(getContext());
                                    }
                                });
                    }
                    SmileyParser.setText(mBodyTextView, msg);
                    Linkify.addLinks(mBodyTextView, Linkify.ALL);
                } 
            }
            // Messages matching MSGTO_PATTERN or PUTTEXT_PATTERN are parsed as HTML and linkified
            // with the msgto or puttxt scheme so that matches become clickable.
            if (CommonUtils.MSGTO_PATTERN.matcher(message).find()) {
                Spanned htmlString = Html.fromHtml(message.toString());
                SmileyParser.setText(mBodyTextView, htmlString);
                mBodyTextView.setTextColor(getResources().getColor(
                        R.color.black_75_transparent));
                Linkify.addLinks(mBodyTextView, CommonUtils.MSGTO_PATTERN, "msgto");
            } else if (CommonUtils.PUTTEXT_PATTERN.matcher(message).find()) {
                // Same handling as the msgto case, using the puttxt scheme.
                Spanned htmlString = Html.fromHtml(message.toString());
                SmileyParser.setText(mBodyTextView, htmlString);
                mBodyTextView.setTextColor(getResources().getColor(
                        R.color.black_75_transparent));
                Linkify.addLinks(mBodyTextView, CommonUtils.PUTTEXT_PATTERN, "puttxt");
            } else if (message.contains("mitalk://")) {
                // 服务消息适配
                Spanned htmlString = Html.fromHtml(message.toString());
                SmileyParser.setText(mBodyTextView, htmlString);
            } else if (message.contains(getResources().getString(R.string.say_hello))) {
                // say_hello and ask_who keywords become clickable. The first sends the hello text
                // to the sender; the second puts the ask text into the compose editor.
                mBodyTextView.setText(CommonUtils.addClickableSpan(message, getResources()
                        .getString(R.string.say_hello), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long sendId = msgItem.buddyEntry.mBuddyId;
                        String hello = SmileyParser.getInstance().convertString(
                                getResources().getString(R.string.hello_text),
                                1).toString();
                        SmsUtils.sendPlanTextMessage(hello, sendId, 0L, true, mContext, msgItem.buddyEntry.accountName);
                    }
                }));
            } else if (message.contains(getResources().getString(R.string.ask_who))) {
                mBodyTextView.setText(CommonUtils.addClickableSpan(message, getResources()
                        .getString(R.string.ask_who), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComposeMessageActivity context = (ComposeMessageActivity) getContext();
                        context.publicToTextEditor(getResources().getString(R.string.ask_text));
                    }
                }));
            } else {
                // General case: the body is converted through SmileyParser and linkified with mask
                // 31, then each MLURLSpan is given an action by its URI scheme. Every link except
                // a web link is also added to mMatchedStrings for the single-tap chooser.
                Spannable spannable = new SpannableStringBuilder(SmileyParser.getInstance().convertString(message,
                        2));
                // Only link spans of type MLURLSpan get actions; other URLSpan instances are left
                // as they are.
                MLLinkify.addLinks(spannable, 31, null);

                URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                
            
                for (int i = 0; i < urlSpans.length; i++) {
                    if(urlSpans[i] instanceof MLURLSpan) {
                        final MLURLSpan mlurlSpan = (MLURLSpan) urlSpans[i];
                        final Uri uri = Uri.parse(mlurlSpan.getURL());
                        // The scheme-specific part is the link without its scheme, so "tel:12345"
                        // gives 12345. This is the value that is collected and shown in the
                        // chooser.
                        final String linkString = uri.getEncodedSchemeSpecificPart();
                        if (mMatchedStrings == null) {
                            mMatchedStrings = new ArrayList<String>();
                        }
                        if (uri != null) {
                            String schemeString = uri.getScheme();
                            //拨打电话
                            if (schemeString.equalsIgnoreCase("tel")) {
                                // Duplicate links are added only once. Tapping a number opens the
                                // chooser with only that number, not the whole list.
                                if (!mMatchedStrings.contains(linkString)) {
                                    mMatchedStrings.add(linkString);
                                }
                                mlurlSpan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (uri != null && mMatchedStrings != null
                                                && !mMatchedStrings.isEmpty()) {
                                            Intent intent = new Intent(mContext, LinkHandleActivity.class);
                                            intent.putExtra("extra_set_title_string",
                                                    mContext.getString(R.string.number_opt_please_chose_link));
                                            ArrayList<String> matchedString = new ArrayList<String>();
                                            matchedString.add(linkString);
                                            intent.putStringArrayListExtra("matched_strings",
                                                    matchedString);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                                //浏览器打开链接
                            } else if (schemeString.equalsIgnoreCase("http")
                                    || schemeString.equalsIgnoreCase("https")
                                    || schemeString.equalsIgnoreCase("rtsp")) {
                                // Web links open in the in-app browser and are not added to
                                // mMatchedStrings, so a single tap on the bubble does not list
                                // them.
                                mlurlSpan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A web link opens in the in-app browser (as in ui/MucMsgListItem and the B row).
                                        MiliaoStatistic.recordAction(5010);
                                        MLWebViewActivity.openUrl(mlurlSpan.getURL(), mContext);
                                    }
                                });

                                //@的用户名链接
                            } else if (schemeString.equalsIgnoreCase("mlat")) {
                                if (!mMatchedStrings.contains(linkString)) {
                                    mMatchedStrings.add(linkString);
                                }
                                // A span that is no longer attached gives -1, and such a span is
                                // skipped.
                                int start = spannable.getSpanStart(mlurlSpan);
                                int end = spannable.getSpanEnd(mlurlSpan);
                                if(start != -1 && end != -1) {
                                    Matcher matcher = PatternUtils.getPattern(
                                            7).matcher(mlurlSpan.getURL());
                                    // If pattern 7 matches, group 1 becomes the visible "@name"
                                    // that replaces the raw link text, and group 2 is the number
                                    // whose profile opens on tap. The span keeps its range over
                                    // the replaced text and loses its underline.
                                    if (matcher.find()) {
                                        String atUserName = "@" + matcher.group(1);
                                        final String miliaoNumber = matcher.group(2);
                                        ((SpannableStringBuilder) spannable).replace(start, end,
                                                atUserName);
                                        mlurlSpan.setUnderLineText(false);
                                        // 为匹配的字符串设置点击事件
                                        mlurlSpan.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MiliaoStatistic.recordAction(5087);
                                                if (uri != null) {
                                                    UserProfileFactory
                                                            .startUserProfile(
                                                                    mContext,
                                                                   JIDUtils
                                                                            .getFullSmtpName(miliaoNumber), "");
                                                }
                                            }
                                        });
                                    }
                                    
                                }
                                //邮件
                            } else if (schemeString.equalsIgnoreCase("mailto")) {
                                if (!mMatchedStrings.contains(linkString)) {
                                    mMatchedStrings.add(linkString);
                                }

                                mlurlSpan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MiliaoStatistic.recordAction(5012);
                                        if (uri != null && mMatchedStrings != null
                                                && !mMatchedStrings.isEmpty()) {
                                            // Mail links open a view intent for the address; when
                                            // no app can handle it, a toast says there is no mail
                                            // client.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse("mailto:" + linkString));
                                            intent.putExtra("com.android.browser.application_id", mContext
                                                    .getPackageName());
                                            try {
                                                mContext.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(mContext,
                                                        mContext.getString(R.string.no_email_client),
                                                        Toast.LENGTH_SHORT).show();
                                                MyLog.v("Activity to handle Email link not found");
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Links with other schemes are only collected, with no click
                                // action of their own.
                                if (!mMatchedStrings.contains(linkString)) {
                                    mMatchedStrings.add(linkString);
                                }
                            }
                        }
                    }
                }

                // Smiley spans are added last, so they also apply to the text after the @-mention
                // replacements.
                Spannable spannable1 = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(mContext,
                        spannable, mBodyTextView.getTextSize(), true, true);
                mBodyTextView.setText(spannable1);
            }
        }
        // 设置链接外观，点击效果
        mBodyTextView.setMovementMethod(MLLinkMovementMethod.getInstance());
    }

    private void setChildViewOfMultiSubcribeMessage(View view,
            final SubscribeExtensionData.SubscribeMessageEntry subEntry, final String owner,
            final String ownerName) {
        // One child row of a long post. An audio entry shows the audio drawable behind the image;
        // otherwise an image or video thumbnail is loaded at 150 px. Tapping the row opens the
        // entry's URL.
        view.setVisibility(View.VISIBLE);

        ImageView imageIv = (ImageView) view.findViewById(R.id.image_iv);
        ImageView playBtn = (ImageView) view.findViewById(R.id.play_btn);
        TextView titleTv = (TextView) view.findViewById(R.id.title_text);

        titleTv.setText(subEntry.title);

        // Audio entries hide the play button and use the audio drawable; the image path first
        // clears the background so a recycled view drops that drawable.
        if (subEntry.audioAtt != null) {
            // 音频
            playBtn.setVisibility(View.GONE);
            imageIv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.audio));
        } else {
            // 图片
            imageIv.setBackgroundDrawable(null);
            imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            SubscribeHttpImage subHi = null;
            if (subEntry.imageAtt != null) {
                if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt
                        .mimeType) == 17) {
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.GONE);
                }
                subHi = new SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt
                                        .realLink, 150));
            } else if (subEntry.videoAtt != null) {
                playBtn.setVisibility(View.VISIBLE);
                subHi = new SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt
                                        .thumbLink, 150));
            }
            // An entry with no image and no video loads nothing, and the image view keeps whatever
            // it showed before.
            if (subHi != null) {
                subHi.width = 150;
                subHi.height = subHi.width;
                subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.default_bg_icon_150)).getBitmap();
                mImageWorker.loadImage(subHi, imageIv);
            }
        }

        // Every child row opens its own URL with the post owner and a forward string built for
        // that entry.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MLWebViewActivity.openUrl(mContext, subEntry.url, owner, ownerName,
                        SubscribeExtensionData.getForwardString(owner, ownerName, subEntry,
                        		mContext), subEntry.id);
            }
        });

        view.setLongClickable(true);
    }

    public void bindMutiSubcribeMessage(MessageItem msgItem) {
        // The bubble gets 13.33 dp side padding and no avatars, because the post fills the row.
        mBubbleArea.setPadding(DisplayUtils.dip2px(13.33f), 0, DisplayUtils.dip2px(13.33f), 0);
        mSenderAvatar.setVisibility(View.GONE);
        mMyAvatar.setVisibility(View.GONE);

        SubscribeExtensionData subExtensionData = (SubscribeExtensionData) msgItem.mExtData;
        if (subExtensionData != null && !subExtensionData.isEmpty()) {
            ArrayList<SubscribeExtensionData.SubscribeMessageEntry> subList = subExtensionData
                    .getSubscribeEntryList();
            final String owner = subExtensionData.getOwner();
            // The owner name falls back to the sender's display name when the post has none and a
            // buddy entry exists.
            String on = subExtensionData.getOwnerName();
            if (TextUtils.isEmpty(on) && msgItem.buddyEntry != null) {
                on = msgItem.buddyEntry.displayName;
            }
            final String ownerName = on;

            // Entry 0 fills the header. The header shows an image and responds to taps only when
            // that entry has an image or video.
            final SubscribeExtensionData.SubscribeMessageEntry headerSubEntry = subList.get(0);
            View headerArea = findViewById(R.id.header_area);
            TextView imageTitleTv = (TextView) headerArea.findViewById(R.id.image_title_tv);
            ImageView imageIv = (ImageView) headerArea.findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) headerArea.findViewById(R.id.play_btn);
            View centerArea1 = findViewById(R.id.center_area_1);
            View centerArea2 = findViewById(R.id.center_area_2);
            View centerArea3 = findViewById(R.id.center_area_3);
            View bottomArea = findViewById(R.id.bottom_area);

            centerArea1.setVisibility(View.GONE);
            centerArea2.setVisibility(View.GONE);
            centerArea3.setVisibility(View.GONE);

            headerArea.setLongClickable(true);

            if (headerSubEntry.imageAtt != null || headerSubEntry.videoAtt != null) {
                // 显示图片
                imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SubscribeHttpImage subHi = null;
                if (headerSubEntry.imageAtt != null) {
                    if (AttachmentUtils.getMessageTypeFromMimeType(headerSubEntry.imageAtt
                            .mimeType) == 17) {
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.GONE);
                    }
                    subHi = new SubscribeHttpImage(
                            AttachmentThumbnailDownloadTask
                                    .getSpecifiedSizeAttachmentThumbnailUrl(headerSubEntry.imageAtt
                                            .realLink, 320));
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    subHi = new SubscribeHttpImage(
                            AttachmentThumbnailDownloadTask
                                    .getSpecifiedSizeAttachmentThumbnailUrl(headerSubEntry.videoAtt
                                            .thumbLink, 320));
                }
                subHi.width = 320;
                subHi.height = subHi.width;
                subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.default_bg_icon_150)).getBitmap();
                mImageWorker.loadImage(subHi, imageIv);

                if (!TextUtils.isEmpty(headerSubEntry.title)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(headerSubEntry.title);
                } else {
                    imageTitleTv.setVisibility(View.GONE);
                }


                headerArea.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MLWebViewActivity.openUrl(mContext, headerSubEntry.url, owner, ownerName,
                                SubscribeExtensionData.getForwardString(owner, ownerName, headerSubEntry, mContext),
                                headerSubEntry.id);
                    }
                });
            }

            // Entries after the header fill the slots from the top and always use the bottom slot
            // last. Five or more entries use three centre slots plus the bottom (entries past
            // index 4 are not shown); four entries use two centre slots; three use one; two use
            // only the bottom; one fills the header alone.
            if (subList.size() >= 5) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea2, subList.get(2), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea3, subList.get(3), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(4), owner, ownerName);
            } else if (subList.size() == 4) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea2, subList.get(2), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(3), owner, ownerName);
            } else if (subList.size() == 3) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(2), owner, ownerName);
            } else if (subList.size() == 2) {
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(1), owner, ownerName);
            }

        }
    }
    
    public static class SubscribeHttpImage extends HttpImage {

        /**
         * Passes null as the second HttpImage argument.
         */
        public SubscribeHttpImage(String url) {
            super(url, null);
        }

        @Override
        public void processImageView(ImageView imageView, Bitmap bm) {
            // When a bitmap arrives, the view switches to CENTER_CROP so the square thumbnail
            // fills it; the placeholder keeps the CENTER_INSIDE scale the caller set.
            if (bm != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

    }

    public static class SmartOpenAppImage extends FileImage {

        public SmartOpenAppImage(String filepath) {
            super(filepath);
        }

        public SmartOpenAppImage(String filepath, int width, int height) {
            super(filepath, width, height);
        }

        @Override
        public void processImageView(ImageView imageView, Bitmap bm) {
        	// The width is fixed at open_app_pic_width and the height keeps the bitmap's ratio;
        	// for example, a width of 300 with a 200x100 bitmap gives a height of 150. bm must be
        	// non-null, since its size is read directly.
        	ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.open_app_pic_width);
            // FIT_XY then stretches the image to exactly that box, which matches the bitmap's
            // ratio.
            params.height = params.width * bm.getHeight() / bm.getWidth();
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

    @Override
    public int getMessageType() {
        // Reads the bound message, so bind must have run before this is called.
        return mMessageItem.mMessageType;
    }

}
