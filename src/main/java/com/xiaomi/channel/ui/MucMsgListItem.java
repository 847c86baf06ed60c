/*
 * Renders one row of a group-chat message list and routes taps on it. The adapter calls bind for
 * each row: it resets recycled state and draws the sender avatar, name and role badge. It then
 * inflates a bubble layout chosen by message type through addViewToBubble, fills it with the
 * matching bind method, sets the time or last-read divider, status indicators and gravity, and
 * marks unread inbound messages as read. Taps reach forwardOnItemClick, which picks a viewer,
 * profile, map, player or link chooser by type, while long presses come from the avatar listener
 * and from clickRunnable, posted by onInterceptTouchEvent. Row state such as mMessageItem, mMember
 * and mMatchedStrings belongs to the currently bound message and is rewritten on every bind.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.network.Utils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.common.utils.MLURLSpan;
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
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.mucinfo.activity.DeleteGroupMemberActivity;
import com.xiaomi.channel.mucinfo.utils.MucAlbumImgCacheManager;
import com.xiaomi.channel.ui.muc.MucAnnouceActivity;
import com.xiaomi.channel.ui.muc.MucImageViewDataAdapter;
import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;
import com.xiaomi.channel.ui.muc.MucMemberCache;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.ui.video.VideoPlayActivity;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.util.ShareFileUtil;
import com.xiaomi.channel.util.AttachmentDownloadMapTask;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.chat.ReSendHelper;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MucManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.PatternSyntaxException;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * Implements OnLongClickListener only for the sender avatar; onLongClick returns false for any
 * other view.
 */
public class MucMsgListItem extends BaseMessageListItem implements View.OnLongClickListener {

	public static final int MAP_DEFAULT_WIDTH = 33;

	public static final int MAP_DEFAULT_HEIGHT = 41;

	public static final int PIC_DEFAULT_WIDTH = 48;

	public static final int PIC_DEFAULT_HEIGHT = 37;

	public static final int DOODLE_PADDING = 15;

	/**
	 * Takes six format arguments: a string, an integer, then four strings; the NO_AGE variant
	 * below drops the integer and takes five strings.
	 */
	public static final String NEW_BUDDY_TEMPLATE = "%1$s  %2$d   %3$s%4$s%5$s%6$s";

	public static final String NEW_BUDDY_TEMPLATE_NO_AGE = "%1$s %2$s%3$s%4$s%5$s";
	private static final String TAG = "MucMsgListItem";

	/**
	 * Created on the first showNotInGroupDialog call and reused afterwards; only its message text
	 * changes between calls.
	 */
	MLAlertDialog dialog;

    public Activity mActivity;

	/**
	 * Message currently bound; bind sets it before any bind helper runs, and per-row listeners
	 * such as the resend one read it at click time, so they act on whatever message the row holds
	 * then.
	 */
	private MucMessage mMessageItem;

	/**
	 * Returns the bound message, or null after clearMucMessageItem and before the next bind.
	 */
	public MucMessage getMucMessageItem()
	{
	    return mMessageItem ;
	}

	/**
	 * Container whose gravity and background setMessageContentGravity and drawLeftStatusIndicator
	 * rewrite on each bind.
	 */
	LinearLayout mMessageContent;

	/**
	 * Same object as mListAdapter, cast for group calls such as getMucInfo, getSearchKey and
	 * getImgMsgList; set at the start of bind.
	 */
	private MucMsgListAdapter mMucMsgListAdapter;

	/**
	 * Link targets collected from the body by setMIIDTextAndLink without duplicates; cleared on
	 * each reset and offered as a group by a single tap in forwardOnItemClick. Stays null until
	 * the first linked text is bound.
	 */
	private ArrayList<String> mMatchedStrings;

    /**
     * Extra label inserted into this row when it carries the last-read marker; created once and
     * then moved rather than recreated on later binds.
     */
    private TextView lastReadTips;

	/**
	 * Time of the previous single tap in forwardOnItemClick; a second tap less than 1200 ms later
	 * opens the large-text view, and zero means no first tap is pending.
	 */
	long mLastClickTime = 0L;

	// Set in bind / initProgressUpdater (the rest of the row's views are BaseMessageListItem's).
	private ImageWorker mImageWorker;
	private Utils.OnDownloadProgress mProgressUpdater;

	/**
	 * Set by init to "@" plus the all-members label and the "<-404>" id marker; setMIIDTextAndLink
	 * keeps a link equal to it out of mMatchedStrings.
	 */
	private String mAtAllPlaceholder = "";

	/**
	 * Skips init and the descendant-focus setting that the two-argument constructor applies.
	 */
	public MucMsgListItem(Context context) {
		super(context);
	}

	/**
	 * Constructor used by layout inflation; blocking descendant focus keeps child views such as
	 * linked text from taking focus from the row.
	 */
	public MucMsgListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Cached group-member record of the inbound sender; bind resets it to null and looks it up
	 * again only for inbound rows, so outbound rows keep it null. setSenderRoleIv and onLongClick
	 * read it.
	 */
	private MucMember mMember;

	public void clearMucMessageItem(){
		mMessageItem = null;
	}

	/**
	 * Caches the context and builds mAtAllPlaceholder from the localized all-members label; it
	 * needs resources, so it runs after super in the constructor.
	 */
	private void init(Context context) {
		mContext = context;
		mAtAllPlaceholder = "@" + getResources().getString(R.string.all_members) + "<-404>";
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Looks up the shared row views once per inflated row; bind and its helpers call methods
		// on these views directly, while the type-specific bubble content is added later through
		// addViewToBubble.
		mTimeStamp = (TextView)findViewById(R.id.time_stamp);
		// 组合消息体
		mMessageContent = (LinearLayout)findViewById(R.id.message_content);
		mLeftPadding = findViewById(R.id.left_padding);
		mSenderAvatar = (ImageView)findViewById(R.id.sender_avatar);
		mMyAvatar = (ImageView) findViewById(R.id.my_avatar);
		mSenderNameTextView = (TextView)findViewById(R.id.sender_name);
		mReceiveAudioLenDescTextView = (TextView)findViewById(R.id.audio_len_desc);
		mReceivedAudioLoadingView = findViewById(R.id.received_audio_loading);
		mSendAudioLoadingView = findViewById(R.id.send_audio_loading);
		mBubbleArea = (ViewGroup)findViewById(R.id.bubble_area);
		mResendMsgBtn=findViewById(R.id.resend_btn);
		mAntispamMsgBtn = findViewById(R.id.antispam_btn);
		mMsgStatusSimFailView = findViewById(R.id.msg_status_sim_fail);
		mSendAudioTimeTextView = (TextView)findViewById(R.id.send_audio_time);
		mSenderRoleIv = (ImageView) findViewById(R.id.sender_avatar_role_iv);
		mSenderRoleIv.setVisibility(View.GONE); // 默认不显示
	}


	/**
	 * Only messages flagged by isNeedUpdateNameAndAvatar are passed to the processor's
	 * updateMucMsgNickAsync; this bind still draws whatever nick and avatar the message holds now.
	 */
	private void updateMsgAvatarAndName(MucMessage msg)
	{
		if (msg != null && msg.isNeedUpdateNameAndAvatar())
		{
			MucMessageProcessor.getInstance(mContext).updateMucMsgNickAsync(msg);
		}
	}

	/**
	 * Shows a badge only for inbound senders: the creator icon when fromId equals the owner id,
	 * otherwise the admin icon when the cached member is not deleted, has role 3 and the group is
	 * not private. It never hides the badge, so bind hides it before calling; with no group info
	 * nothing happens.
	 */
	private void setSenderRoleIv(String fromId, boolean isInbound) {
		if (!TextUtils.isEmpty(fromId) && mMucMsgListAdapter.getMucInfo() != null) {

			if (fromId.equals(mMucMsgListAdapter.getMucInfo().getOwnerId())) {
				if (isInbound) {
					mSenderRoleIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_icon_creator));
					mSenderRoleIv.setVisibility(View.VISIBLE);
				}
			} else if (isInbound) {
				if(mMember != null && !mMember.isMemberDeleted() && mMember.getMemberRole() == 3){
					if (!mMucMsgListAdapter.getMucInfo().isPrivate()) {
						if (isInbound) {
							mSenderRoleIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.group_icon_admin));
							mSenderRoleIv.setVisibility(View.VISIBLE);
						}

					}
				}
			}
		}
	}

	/**
	 * Applies one visibility to avatar and name; VISIBLE keeps my avatar INVISIBLE so it still
	 * takes space, any other value removes it with GONE. Callers in bind then adjust single views
	 * afterwards.
	 */
	private void setSenderAvatarVisibility(int type) {
		mSenderAvatar.setVisibility(type);
		mSenderNameTextView.setVisibility(type);
        if(type == View.VISIBLE)
        {
            mMyAvatar.setVisibility(View.INVISIBLE);
        }
        else
        {
            mMyAvatar.setVisibility(View.GONE);
        }
	}

	/**
	 * Binds msgItem to this recycled row. Order matters: adapters and image worker are stored
	 * first, the row is reset, avatars drawn, then the bubble for the type added and filled, and
	 * only then time stamp, padding, status indicators and read state applied. showPaddings adds
	 * 10 dp below the row.
	 */
	public void bind(LayoutInflater inflater, MucMsgListAdapter adapter,
                     final MucMessage msgItem, ImageWorker imageWorker, int position, boolean showPaddings) {
		MyLog.v("MucMsgListItem bind msgItem : " + msgItem.toString());
		// The resend listener is built once per row and reads mMessageItem when clicked, so it
		// does not need rebuilding for each message.
		initResendListener();
		mImageWorker = imageWorker;
		mListAdapter = adapter;
		mMucMsgListAdapter = (MucMsgListAdapter)mListAdapter;
		updateMsgAvatarAndName(msgItem);
		mInflater = inflater;
		// Stored before the type switch because helpers such as bindSendPictureMssage and
		// viewImage read mMessageItem rather than their argument.
		mMessageItem = msgItem;
		setLongClickable(false);
		// Must run before the type switch, since bindLocationMessage passes mProgressUpdater to
		// its download task.
		initProgressUpdater();
		// Clears visibility, padding, pressed state and collected links left by the message this
		// row showed before.
		resetMessageListItemView();
		mSenderRoleIv.setVisibility(View.GONE);
		// Reset so a member from the previously bound message cannot drive the role badge; only
		// inbound rows look it up again below.
		mMember = null;
        // Types 13, 14, 15 and 21 show no avatar or name; the sender avatar is cleared and its
        // image-worker request cancelled.
        if(msgItem.getMessageType() == 15 || msgItem.getMessageType() == 21 ||
                msgItem.getMessageType() == 14 || msgItem.getMessageType() == 13)
        {
            setSenderAvatarVisibility(View.GONE);
            mSenderAvatar.setImageBitmap(null);
            mImageWorker.cancel(mSenderAvatar);
        }
        else
        {
			// Inbound rows show the sender's avatar, name and role badge; outbound rows keep the
			// sender avatar INVISIBLE as a spacer and show my own avatar instead.
			if(msgItem.isInbound()) {
				mMember = MucMemberCache.getInstance().getMucMemberFromCache(msgItem.getGroupId(), msgItem.getFromId());
				setSenderAvatarVisibility(View.VISIBLE);  // 显示聊天头像和群角色

				mMyAvatar.setVisibility(View.INVISIBLE); // 接收的消息，隐藏自己的头像
				setAvatarAndName(msgItem);
				setSenderRoleIv(msgItem.getFromId(), msgItem.isInbound());
			}else{
				setSenderAvatarVisibility(View.INVISIBLE); // 占位置用
				setMyAvatarAndName();
                mMyAvatar.setVisibility(View.VISIBLE);
				mSenderNameTextView.setVisibility(View.GONE);
				mSenderAvatar.setImageBitmap(null);
				mImageWorker.cancel(mSenderAvatar);
			}
        }

        // Each case adds the bubble layout for the type through addViewToBubble, keyed by message
        // id and a view-kind number, then fills it. In the cases wrapped in an if, the bind helper
        // runs only when addViewToBubble returns false. Unlisted types fall to the default text
        // bubble.
        switch (msgItem.getMessageType()) {
            case 2:
			case 9:
			case 12:
			case 17:
			    addViewToBubble(msgItem.getMsgId(), (msgItem.isInbound() ? 0 : 1), msgItem.isInbound() ? R.layout.bubble_area_image_receive : R.layout.bubble_area_image_send);
				bindPictureMessage(msgItem);
				break;
            case 3:
			case 8:
			case 10:
			case 11:
			    addViewToBubble(msgItem.getMsgId(), 2, R.layout.bubble_area_audio);
				bindAudioMessage(msgItem);
				break;
            case 4:
			    addViewToBubble(msgItem.getMsgId(), 0, R.layout.bubble_area_video);
				bindVideoMessage(msgItem);
				break;
            case 6:
                addViewToBubble(msgItem.getMsgId(), msgItem.isInbound() ? 3 : 4, R.layout.bubble_area_location);
                bindLocationMessage(msgItem);
                break;
            case 13:
            case 14:
                break;
            case 15:
			    if (!addViewToBubble(msgItem.getMsgId(), 9, R.layout.bubble_area_system_text)) {
                    bindSystemMessage(msgItem);
                }
				break;
			case 16:
			    // The body is overwritten in memory with a local notice before binding, so the row
			    // shows that notice as an ordinary text bubble.
			    msgItem.setBody(mContext.getString(msgItem.isInbound() ? R.string.no_support_recv_miworld : R.string.no_support_send_miworld));
			    if (!addViewToBubble(msgItem.getMsgId(), 10, R.layout.bubble_area_system_text)) {
                    bindCommonMessage(msgItem);
                }
			    break;
            case 21:
				if (!addViewToBubble(msgItem.getMsgId(), 8, R.layout.voip_message_item)) {
					bindVoipMessage(msgItem);
				}
			    break;
            case 33:
                // Types 33 and 44 skip addViewToBubble here and go straight to their bind methods.
                bindAnimemojiMessage(msgItem);
                break;
            case 34:
            case 35:
            case 36:
            case 46:
                addViewToBubble(msgItem.getMsgId(), msgItem.getMessageType(), R.layout.bubble_area_namecard);
                bindNameCardMessage(msgItem);
                // After the name card is bound, the first bubble child is widened to
                // namecard_item_width and given the white background. The larger horizontal inset
                // goes left for received cards and right for sent ones: padding left 8, right 20
                // becomes 20/8 inbound and 8/20 sent. Using max and min gives the same result
                // however often a recycled view is re-bound.
                ViewGroup backgroundContainer = (ViewGroup)mBubbleArea.getChildAt(0);
                int bottom = backgroundContainer.getPaddingBottom();
                int top = backgroundContainer.getPaddingTop();
                int left = backgroundContainer.getPaddingLeft();
                int right = backgroundContainer.getPaddingRight();
                ViewGroup.LayoutParams lp = backgroundContainer.getLayoutParams();
                lp.width = (int)getResources().getDimension(R.dimen.namecard_item_width);
                backgroundContainer.setLayoutParams(lp);
                backgroundContainer.setBackgroundDrawable(mContext.getResources().getDrawable(mMessageItem.isInbound() ? R.drawable.dialogue_popo_receive_white_wu_bg : R.drawable.dialogue_popo_send_white_wu_bg));
                if (msgItem.isInbound()) {
                    backgroundContainer.setPadding(Math.max(left, right), top, Math.min(left, right), bottom);
                } else {
                    backgroundContainer.setPadding(Math.min(left, right), top, Math.max(left, right), bottom);
                }
                break;
            case 37:
				if (!addViewToBubble(msgItem.getMsgId(), 17, R.layout.bubble_area_text)) {
                    bindAtMessage(msgItem);
                }
                break;
            case 44:
			    bindSingleSubcribeMessage(msgItem);
				break;
            case 45:
                addViewToBubble(msgItem.getMsgId(), -1, R.layout.bubble_area_subscribe_single);
			    bindSingleSubcribeMessage(msgItem);
				break;
            case 54:
                if (!addViewToBubble(msgItem.getMsgId(), 19, R.layout.bubble_offline_file)) {
                    bindOfflineFile(msgItem);
                }
                break;
            default:
                if (!addViewToBubble(msgItem.getMsgId(), 10, R.layout.bubble_area_text)) {
                    bindCommonMessage(msgItem);
                }
                break;
        }

        // Decides whether this inbound row carries the last-read marker. Past position 0 the
        // adapter item at this position must have the adapter's read sequence; at position 0 the
        // message must come right after it, e.g. read seq 40 marks a first-row message with seq
        // 41. Outbound rows never carry it.
        boolean isReadMsg = false;
        if (msgItem.isInbound()) {
            if (position > 0) {
                MucMessage item = adapter.getItem(position);
                if (item != null) {
                    if (item.getMsgSeq() == adapter.getReadSeq()) {
                        isReadMsg = true;
                    }
                }
            } else {
                if (msgItem.getMsgSeq() == adapter.getReadSeq() + 1) {
                    isReadMsg = true;
                }
            }
        }
        // The time stamp shows for divider messages or for the last-read row; the read-marker form
        // decides the styling below.
        boolean showTimeStamp = msgItem.isTimeDivider() || isReadMsg;
        if (showTimeStamp) {
            mTimeStamp.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (isReadMsg) {
                sb.append(mContext.getString(R.string.muc_compose_last_read));
                // On later binds the label is first removed from its current parent, because
                // addView throws when the view already has a parent; it is then inserted at child
                // index 1.
                if (lastReadTips == null) {
                    lastReadTips = new TextView(getContext());
                    lastReadTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
                    lastReadTips.setGravity(Gravity.CENTER_HORIZONTAL);
                    lastReadTips.setTextColor(mContext.getResources().getColor(R.color.color_black_tran_40));
                } else {
                    MucMsgListItem item = (MucMsgListItem) lastReadTips.getParent();
                    item.removeView(lastReadTips);
                }
                lastReadTips.setText(getFormattedTime(mContext, msgItem.getSendTime()));
                lastReadTips.setVisibility(VISIBLE);
                addView(lastReadTips, 1);
                // Reaching the last-read row hides the activity's unread-tip window.
                MucComposeMessageActivity act = (MucComposeMessageActivity) mListAdapter.mActivity;
                if (act != null) {
                    act.hideUnReadTipWindown();
                }
            } else {
                if (lastReadTips != null) {
                    lastReadTips.setVisibility(GONE);
                }
                sb.append(getFormattedTime(mContext, msgItem.getSendTime()));
            }
            mTimeStamp.setText(sb.toString());
            // The read-marker form gets a padded prompt background and wraps its content; the
            // plain time form has no background and spans the row width. Both set text style and
            // layout params explicitly because a recycled row may still carry the other form's
            // values.
            mTimeStamp.setGravity(isReadMsg ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
            mTimeStamp.setPadding(0, 0, 0, 0);
            if (isReadMsg) {
                mTimeStamp.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
                mTimeStamp.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_prompt_bg_light));
                mTimeStamp.setPadding(DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f),
                        DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f));
                mTimeStamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ViewGroup.LayoutParams lp = mTimeStamp.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTimeStamp.setLayoutParams(lp);
            } else {
                mTimeStamp.setTextColor(getResources().getColor(R.color.color_black_tran_40));
                mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.time_status_font_size));
                mTimeStamp.setBackgroundDrawable(null);
                mTimeStamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ViewGroup.LayoutParams lp = mTimeStamp.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTimeStamp.setLayoutParams(lp);
            }
        } else {
            mTimeStamp.setVisibility(View.GONE);
        }

		// Clears any click listener an earlier bind left on the time stamp.
		mTimeStamp.setOnClickListener(null);

        // The 6.67 dp side insets are always applied; only the 10 dp bottom inset depends on
        // showPaddings.
        if (showPaddings) {
            setPadding(DisplayUtils.dip2px(6.67f), 0, DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(10));
        } else {
            setPadding(DisplayUtils.dip2px(6.67f), 0, DisplayUtils.dip2px(6.67f), 0);
        }
        // Status indicators and gravity come after the bubble is built because they read the type
        // and direction and may show the resend or antispam button.
        drawLeftStatusIndicator(msgItem);
		setMessageContentGravity(msgItem);

        checkMessageContext(msgItem);
	}
	/**
	 * 未读的收到消息：检查上下文并标记为已读
	 * @param msgItem
	 */
	private void checkMessageContext(final MucMessage msgItem) {
		// Status 0 means unread; audio is excluded because onClickAudioItem marks it read only
		// when played. The in-memory status becomes 1 before the database write is queued through
		// ChannelApplication.execute, so a re-bind meanwhile does not repeat the context check.
		if(msgItem.isInbound() && msgItem.getInBoundStatus() == 0){
			if(!MessageType.isAudio(msgItem.getMessageType())){
				MucComposeMessageActivity composeActivity = ((MucComposeMessageActivity)mMucMsgListAdapter.getContext());
				composeActivity.checkMessageContext(msgItem.getBody(), msgItem.getSendTime(), true, msgItem.getMessageType());
				msgItem.setInBoundStatus(1);

				ChannelApplication.execute(new Runnable() {
					@Override
					public void run() {
						MessageDatabase.markMucMessageAsRead(GlobalData.app(), msgItem.getMsgId());
					}
				}, 1);
			}
			//移除新消息浮窗，标记消息已读
			MucComposeMessageActivity act = (MucComposeMessageActivity) mListAdapter.mActivity;
			if (act != null) {
				act.removeMucmsgFromNew(msgItem);
			}
		}
	}

	/**
	 * Returns shared row views to their hidden defaults before each bind, so a recycled row shows
	 * nothing from its previous message. mBodyTextView may still point at a view from the previous
	 * bubble layout, hence the null check.
	 */
	private void resetMessageListItemView() {
		mSenderAvatar.setImageBitmap(null);
		mReceivedAudioLoadingView.setVisibility(View.GONE);
		mSendAudioLoadingView.setVisibility(View.GONE);
		mResendMsgBtn.setVisibility(View.GONE);
		mAntispamMsgBtn.setVisibility(View.GONE);
		mReceiveAudioLenDescTextView.setVisibility(View.GONE);
		mSendAudioTimeTextView.setVisibility(View.GONE);
		mBubbleArea.setPadding(0, 0, 0, 0);
		if (mBodyTextView != null) {
			mBodyTextView.setOnTouchListener(null);
		}
		if (mBubbleArea != null) {
			mBubbleArea.setPressed(false);
		}
		if (mMatchedStrings != null) {
			mMatchedStrings.clear();
		}
		mTimeStamp.setVisibility(View.GONE);
        if (lastReadTips != null) {
            lastReadTips.setVisibility(View.GONE);
        }
	}

	/**
	 * Draws the inbound sender's avatar and nick and wires avatar tap and long press. The photo
	 * URL comes from the message and falls back to the cached member's avatar; with no URL, or
	 * while the SD card is busy, the default bitmap is shown instead of a network load.
	 */
	private void setAvatarAndName(final MucMessage msgItem) {
		if (mMember == null) {
			mMember = MucMemberCache.getInstance().getMucMemberFromCache(msgItem.getGroupId(), msgItem.getFromId());
		}
		String photoUrl = msgItem.getSenderAvatar();
		if (TextUtils.isEmpty(photoUrl)) {
			if(mMember != null && !TextUtils.isEmpty(mMember.getAvatarUrl())) {
					photoUrl = mMember.getAvatarUrl();
			} else {
				photoUrl = msgItem.getSenderAvatar();
			}
		}
		Bitmap bm = mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
		Bitmap loadingBM = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
		// cancel runs on the avatar view before either branch sets a new image.
		mImageWorker.cancel(mSenderAvatar);
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage hi = new HttpImage(photoUrl);
            hi.filter = new AvatarFilter();
            hi.loadingBitmap = loadingBM;
            mImageWorker.loadImage(hi, mSenderAvatar);
        } else
        {
            mSenderAvatar.setImageBitmap(bm);
        }

		// A tap opens the sender's profile. has_photo is true only when the message carries a
		// valid avatar URL, and refer is chosen by group kind: private groups first, then groups
		// the user is in, otherwise the default.
		mSenderAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                MiliaoStatistic.recordAction(mContext,
                        (mListAdapter.isGroupMessage()) ? 2059 : 2033);
				String senderId = msgItem.getFromId();
				if (!TextUtils.isEmpty(senderId)) {
					HashMap<String, String> maps = new HashMap<String, String>();
					String senderAccount = JIDUtils.getFullSmtpName(senderId);
					boolean hasPhoto = false;
                    if (!TextUtils.isEmpty(msgItem.getSenderAvatar()) && CommonUtils.isValidUrl(msgItem.getSenderAvatar())) {
                        hasPhoto = true;
                    }
					maps.put("has_photo", String.valueOf(hasPhoto));
					maps.put("account", senderAccount);
					maps.put("nickname", msgItem.getSenderNick());
					String refer = "ssoc";
					if (mMucMsgListAdapter.getMucInfo().isPrivate()) {
						refer = "mgc";
					} else if (mMucMsgListAdapter.getMucInfo().isInMuc()) {
						refer = "msoc";
					}
					maps.put("refer", refer);
					maps.put("svmsg", mMucMsgListAdapter.getMucInfo().getGroupName());
					if (hasPhoto) {
						maps.put("extra_avatar_url", msgItem.getSenderAvatar());
					}
					UserProfileFactory.startUserProfile(mContext, maps);
				}
			}
		});
		String account = JIDUtils.getFullSmtpName(msgItem.getFromId());
		BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);
		// 优先使用本地显示名作为昵称
		String nick = "";
		// The nick falls back in order: buddy local display name, member nick, the message's nick,
		// then the raw fromId. It is written back into the message so later readers such as
		// onClickLocationItem and onLongClick get the same name.
		if (be != null) {
			nick = be.getLocalDisplayName();
		}
		if(TextUtils.isEmpty(nick) && mMember != null) {
			nick = mMember.getMemberNick();
		}
		if(TextUtils.isEmpty(nick)) {
			nick = msgItem.getSenderNick();
		}
		if(TextUtils.isEmpty(nick)) {
			nick = msgItem.getFromId();
		}
		msgItem.setSenderNick(nick);
		MucUtils.setTextViewWithSmileySpan(mSenderNameTextView, nick);

		// Outside group mode the sender avatar is flagged as drawn.
		if (!mListAdapter.isGroupMessage()) {
			mIsSendAvatarDrawed = true;
		}
		mSenderAvatar.setOnLongClickListener(this);
	}

	/**
	 * Draws my own avatar once per row: while mIsMyAvatarDrawed is true all work is skipped. The
	 * URL comes from my buddy entry, is turned into a thumbnail URL, and falls back to the default
	 * drawable when empty or while the SD card is busy. Tapping opens my profile with refer "a"
	 * and a left-slide transition.
	 */
	private void setMyAvatarAndName() {
		if (!mIsMyAvatarDrawed) {
			BuddyEntry meBuddy = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID());
			String photoUrl;
			if (meBuddy != null) {
				photoUrl = meBuddy.photoUrl;
			} else {
				photoUrl = "";
			}
			photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(photoUrl);
	        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
	            HttpImage shi = new HttpImage(photoUrl);
	            shi.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();
	            shi.filter = new AvatarFilter();
	            mImageWorker.loadImage(shi, mMyAvatar);
	        } else {
	            mMyAvatar.setImageDrawable(getResources().getDrawable(R.drawable.all_avatar_user_default));
	        }
	        mMyAvatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("refer", "a");
					UserProfileFactory.startUserProfile(mContext, maps);
					((Activity)mContext).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
				}
			});
	        mIsMyAvatarDrawed = true;
		}
	}

	/**
	 * Creates one download listener per row, reused across binds. Completion and failure post
	 * notifyDataSetChanged through mHandler so the list redraws on the handler's thread; progress
	 * ticks and cancellation are ignored, so the row only changes when a download ends.
	 */
	private void initProgressUpdater() {
		if (mProgressUpdater == null) {
			mProgressUpdater = new Utils.OnDownloadProgress() {
				@Override
				public void onDownloaded(long downloaded, long totalLength) {

				}

				@Override
				public void onCompleted(String path) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mListAdapter != null) {
								mListAdapter.notifyDataSetChanged();
							}
						}
					});
				}
				@Override
				public void onFailed() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mListAdapter != null) {
							    mListAdapter.notifyDataSetChanged();
								MyLog.v("下载失败，通知界面刷新");
							}
						}
					});
				}

				@Override
				public void onCanceled() {

				}
			};
		}
	}

	/**
	 * Supplies the handler that progress callbacks post to; it must be set before any download
	 * started from this row finishes.
	 */
	public void setMsgListItemHandler(Handler handler) {
		mHandler = handler;
	}

	private void onClickImageItem(MucMessage messageItem) {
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

	/**
	 * Plays the clip through the SoundPlayLayout inside the first bubble child and returns quietly
	 * when that child has no play view. Inbound clips pass the group id as account name and, on
	 * first play, are marked read in memory and then in the database, which is why
	 * checkMessageContext skips audio.
	 */
	private void onClickAudioItem(final MucMessage messageItem) {
		SoundPlayLayout playLayout = (SoundPlayLayout) ((ViewGroup) mBubbleArea.getChildAt(0)).findViewById(R.id.play);
		if (playLayout == null) {
			return;
		}
		if (messageItem.isInbound()) {
			String accountName = messageItem.getGroupId();
			playLayout.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), accountName, true);
			if (messageItem.getInBoundStatus() == 0) {
				messageItem.setInBoundStatus(1);
				ChannelApplication.execute(new Runnable() {
					@Override
					public void run() {
						MessageDatabase.markMucMessageAsRead(GlobalData.app(), messageItem.getMsgId());
					}
				}, 1);
			}
		} else {
			playLayout.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), null, false);
		}
	}

	/**
	 * The map title is the sender's nick for received locations and my nick for sent ones.
	 * parseLocation must run before the coordinates are read; a message without attachment only
	 * logs a warning.
	 */
	private void onClickLocationItem(MucMessage messageItem) {
		String mapTitle;
		if (messageItem.isInbound()) {
			mapTitle = messageItem.getSenderNick();
		} else {
			mapTitle = XiaoMiJID.getInstance(mContext).getNick();
		}
		Attachment att = AttachmentManager.getAttachment(messageItem);
		if (att == null) {
			MyLog.warn("no attachment for the location message: " + messageItem.getMsgId());
			return;
		}
		att.parseLocation();
		MapUtils.openMap((Activity) mContext, att.getLatitude(), att.getLongitude(), mapTitle, messageItem.getBody(),
				att.getLocationBy());
	}

	/**
	 * A video already on disk plays at once. Otherwise a network is needed: with none it toasts,
	 * and off wifi a video of 1 MB or more asks first, e.g. datasize 1,048,576 bytes prompts while
	 * 1,048,575 does not. When it proceeds, a download starts only if none runs for the resource
	 * and the SD check passes; the player opens either way.
	 */
	private void onClickVideoItem(final MucMessage messageItem) {
		final Attachment att = AttachmentManager.getAttachment(messageItem);
		if (att == null) {
			MyLog.warn("no attachment for the video message: " + messageItem.getMsgId());
			return;
		}
		final Intent intent = new Intent(mListAdapter.mActivity, VideoPlayActivity.class);
		intent.putExtra("attachment", att);
		intent.putExtra("msg_id", messageItem.getMsgId());
		if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
			mListAdapter.mActivity.startActivityForResult(intent, BaseComposeActivity.REQUEST_CODE_VIEW_VIDEO);
			return;
		}
		int netType = VoipSDKkit.getAPNType(getContext());
		if (netType == -1) {
			Toast.makeText(getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean wifi = (netType == 1);
		// 非wifi下载大于1MB的视频前先提示
		if (!wifi && att.datasize >= 1024 * 1024) {
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getContext());
			builder.setMessage(R.string.download_wifi_alert);
			builder.setPositiveButton(R.string.ok_dl_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					if (!AttachmentManagerUtils.isResourceDownloading(att.resourceId) && MLCommonUtils.checkSDCard()) {
						AttachmentManager.downloadAttachment(MucMsgListItem.this.getContext(), att, messageItem.getMsgId(), 4);
					}
					mListAdapter.mActivity.startActivityForResult(intent, BaseComposeActivity.REQUEST_CODE_VIEW_VIDEO);
				}
			});
			builder.setNegativeButton(R.string.cancel_dl_button, null);
			builder.show();
		} else {
			if (!AttachmentManagerUtils.isResourceDownloading(att.resourceId) && MLCommonUtils.checkSDCard()) {
				AttachmentManager.downloadAttachment(getContext(), att, messageItem.getMsgId(), 4);
			}
			mListAdapter.mActivity.startActivityForResult(intent, BaseComposeActivity.REQUEST_CODE_VIEW_VIDEO);
		}
	}

	/**
	 * Delegates to the shared file handler with attachment, direction and id; the attachment
	 * passed may be null.
	 */
	private void onClickOfflineFile(MucMessage msgItem) {
		if (msgItem != null) {
			Attachment att = AttachmentManager.getAttachment(msgItem);
			onClickFileMessage(att, msgItem.isInbound(), msgItem.getMsgId(), msgItem);
		}
	}

	/**
	 * Handles a tap on this row, choosing the action from the message type in the order written,
	 * so image, video and audio checks come before the numeric types. Text and other unlisted
	 * types use the double-tap rule at the end.
	 */
	public void forwardOnItemClick(MucMessage messageItem) {
		if (messageItem == null) {
			return;
		}
		if (MessageType.isImage(messageItem.getMessageType())) {
			onClickImageItem(messageItem);
		} else if (MessageType.isVideo(messageItem.getMessageType())) {
			onClickVideoItem(messageItem);
		} else if (MessageType.isAudio(messageItem.getMessageType())) {
			onClickAudioItem(messageItem);
		} else if (6 == messageItem.getMessageType()) {
			onClickLocationItem(messageItem);
		} else if (33 == messageItem.getMessageType()) {
			bindAnimemojiMessage(messageItem, true);
		} else if (15 == messageItem.getMessageType()) {
			forwardSystemMsg(messageItem);
		} else if (34 == messageItem.getMessageType()) {
			// Card ids come from getExtId; when CardDao has no card the tap does nothing. Type 34
			// opens a user profile, 46 a VIP profile, and 35 group settings by the card account's
			// local part.
			Card card = CardDao.getInstance().getCardById(messageItem.getExtId());
			if (card != null) {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("account", JIDUtils.getFullSmtpName(card.account));
				maps.put("refer", "cs");
				if (!TextUtils.isEmpty(card.name)) {
					maps.put("nickname", card.name);
				}
				if (!TextUtils.isEmpty(card.icon) && CommonUtils.isValidUrl(card.icon)) {
					maps.put("extra_avatar_url", card.icon);
				}
				MyLog.v("MucMsgListItem forwardOnItemClick UserProfileFactory.startUserProfile");
				UserProfileFactory.startUserProfile(mContext, maps);
			}
		} else if (46 == messageItem.getMessageType()) {
			Card card = CardDao.getInstance().getCardById(messageItem.getExtId());
			if (card != null) {
				NewVipProfileActivity.startVipProfile(mContext, JIDUtils.getSmtpLocalPart(card.account), card.name, card.icon);
			}
		} else if (35 == messageItem.getMessageType()) {
			Card card = CardDao.getInstance().getCardById(messageItem.getExtId());
			if (card != null) {
				Intent intent = new Intent();
				intent.setClass(mContext, MucSettingActivity.class);
				intent.putExtra("group_Id", JIDUtils.getSmtpLocalPart(card.account));
				mContext.startActivity(intent);
			}
		} else if (36 == messageItem.getMessageType()) {
			// Type 36 passes only the card id, with no CardDao lookup here.
			Intent intent = new Intent();
			intent.setClass(mContext, ContactImportActivity.class);
			intent.putExtra("ext_card_id", messageItem.getExtId());
			mContext.startActivity(intent);
		} else if (44 == messageItem.getMessageType()) {
			// Type 44 acts only on short subscribe messages: the first entry opens its URL in the
			// web view if it has one, otherwise its image in the viewer; video entries and long
			// messages do nothing on tap.
			SubscribeExtensionData subExtData = (SubscribeExtensionData) messageItem.getExtensionData();
			if (!subExtData.isLongSubscribeMessage()) {
				SubscribeExtensionData.SubscribeMessageEntry entry = subExtData.getFirstSubscribeMessageEntry();
				if (entry != null) {
					if (!TextUtils.isEmpty(entry.url)) {
						MLWebViewActivity.openUrl(mContext, entry.url, subExtData.getOwner(), subExtData.getOwnerName(),
								SubscribeExtensionData.getForwardString(subExtData.getOwner(), subExtData.getOwnerName(), entry, mContext),
								entry.id);
					} else if (entry.imageAtt != null) {
						Intent open = new Intent(getContext(), ImageViewAndDownloadActivity.class);
						SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(entry.imageAtt);
						open.putExtra("ext_data_adapter", adapter);
						open.putExtra("ext_doodle", true);
						((Activity) getContext()).startActivityForResult(open, ImageViewAndDownloadActivity.TOKEN);
					} else if (entry.videoAtt != null) {
						// 视频条目不在这里打开
					}
				}
			}
		} else if (MessageType.isOfflineFile(messageItem.getMessageType())) {
			onClickOfflineFile(messageItem);
		} else if (System.currentTimeMillis() - mLastClickTime < 1200) {
			// 短时间内再次点击，显示大字文本
			Intent i = new Intent();
			i.setClass(mContext, ComposeLargeTextActivity.class);
			i.putExtra("extra_text_to_show", messageItem.getMessageType() == 37 ? messageItem.getExtension() : messageItem.getBody());
			mContext.startActivity(i);
			mLastClickTime = 0;
		} else {
			// First tap: if the body held links, all of them are offered through
			// LinkHandleActivity, then the time is recorded for the double-tap check.
			if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
				MyLog.v("MucMsgListItem forwardOnItemClick LinkHandleActivity mMatchedStrings == " + mMatchedStrings);
				Intent intent = new Intent(mContext, LinkHandleActivity.class);
				intent.putExtra("extra_set_title_string", mContext.getString(R.string.number_opt_please_chose_link));
				intent.putStringArrayListExtra("matched_strings", mMatchedStrings);
				mContext.startActivity(intent);
			}
			mLastClickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Offers removal of the invited members or disabling the invite QR code; the chosen row is
	 * matched by its label text rather than by index.
	 */
	private void showPopMenu(final Context act, final String qrcode, final String[] memberIds) {
		final String removeMember = act.getString(R.string.group_manage_remove_member);
		final String disableBarcode = act.getString(R.string.group_manage_disable_barcode);
		final String[] addItems = new String[]{removeMember, disableBarcode};
		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(act);
		builder.setItems(addItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				String action = addItems[which];
				if (action.equalsIgnoreCase(removeMember)) {
					checkPreDeleteGroupMember(memberIds);
				} else if (action.equalsIgnoreCase(disableBarcode)) {
					MucManager.getInstance(mContext).disableBarcodeBitmap(act, XiaoMiJID.getInstance(mContext).getUUID(),
							mMucMsgListAdapter.getMucInfo().getGroupId(), qrcode);
				}
			}
		});
		builder.show();
	}

	/**
	 * Does nothing on empty ids or missing group info. One id opens the remove dialog if that
	 * member has a nick in this group, else a not-in-group notice. Several ids open
	 * DeleteGroupMemberActivity when isContainMember accepts them; ids with no member record are
	 * skipped, so the three lists stay aligned by index.
	 */
	private void checkPreDeleteGroupMember(String[] memberIds) {
		if (memberIds == null || memberIds.length == 0 || mMucMsgListAdapter == null
				|| mMucMsgListAdapter.getMucInfo() == null) {
			return;
		}
		String groupId = mMucMsgListAdapter.getMucInfo().getGroupId();
		if (memberIds.length == 1) {
			String memberNick = mMucMsgListAdapter.getMucInfo().getMemberNickById(memberIds[0], groupId);
			if (!TextUtils.isEmpty(memberNick)) {
				MucManager.getInstance(mContext).showRemoveMemberDialog(mContext, groupId, memberNick, memberIds[0], null);
			} else {
				showNotInGroupDialog(mContext, mContext.getString(R.string.member_not_in_group));
			}
		} else if (mMucMsgListAdapter.getMucInfo().isContainMember(memberIds, groupId)) {
			Intent intent = new Intent(mContext, DeleteGroupMemberActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("group_id", groupId);
			ArrayList<String> memberIdArraysList = new ArrayList<String>();
			ArrayList<String> memberNameArraysList = new ArrayList<String>();
			ArrayList<String> memberAvatarArraysList = new ArrayList<String>();
			for (String memberId : memberIds) {
				MucMember member = mMucMsgListAdapter.getMucInfo().getMemberById(memberId, groupId);
				if (member != null) {
					memberIdArraysList.add(member.getMemberId());
					memberNameArraysList.add(member.getMemberNick());
					memberAvatarArraysList.add(member.getAvatarUrl());
				}
			}
			intent.putStringArrayListExtra("member_id_list", memberIdArraysList);
			intent.putStringArrayListExtra("member_name_list", memberNameArraysList);
			intent.putStringArrayListExtra("member_avatar_list", memberAvatarArraysList);
			mContext.startActivity(intent);
		} else {
			showNotInGroupDialog(mContext, mContext.getString(R.string.members_not_in_group));
		}
	}

	/**
	 * Reuses one dialog per row, only changing its message. The OK button turns on auto-dismiss,
	 * and any exception while building or showing the dialog is logged instead of thrown.
	 */
	public void showNotInGroupDialog(Context context, String message) {
		try {
			if (dialog == null) {
				dialog = new MLAlertDialog(context, false, null);
				dialog.setGravity(Gravity.CENTER);
				dialog.setMessage(message);
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						((MLAlertDialog) dialogInterface).setAudoDismiss(true);
					}
				});
			}
			dialog.setMessage(message);
			dialog.show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 群主撤销邀请
	 * @return 是否已处理
	 */
	private boolean onClickQunLiaoCancel(MucMessage mucMsg) {
		boolean handled = false;
		if (mMucMsgListAdapter != null && mMucMsgListAdapter.getMucInfo() != null
				&& mMucMsgListAdapter.getMucInfo().isPrivate() && mMucMsgListAdapter.getMucInfo().isCreatedByMe()
				&& mucMsg != null && 15 == mucMsg.getMessageType()) {
			// Reached only by the creator of a private group on a type 15 member_add message. For
			// these messages fromId holds the added members as a comma-separated list, e.g. "a,b"
			// gives two ids; when a QR code is present the menu also offers disabling it.
			String verb = mucMsg.getVerb();
			String qrcode = mucMsg.getQrcode();
			String members = mucMsg.getFromId();
			MyLog.v("forwardSystemMsg verb=" + verb + ",members=" + members);
			if (!TextUtils.isEmpty(verb) && !TextUtils.isEmpty(members) && "member_add".equals(verb)) {
				String[] memberIds = members.split(",");
				if (!TextUtils.isEmpty(qrcode)) {
					showPopMenu(mContext, qrcode, memberIds);
				} else {
					checkPreDeleteGroupMember(memberIds);
				}
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Handles taps on type 15 messages. When a private group's creator taps a member_add notice
	 * the undo path runs first, and if it handled the tap nothing else happens.
	 */
	private void forwardSystemMsg(MucMessage mucMsg) {
		if (mMucMsgListAdapter == null || mMucMsgListAdapter.getMucInfo() == null) {
			return;
		}
		boolean cancel = false;
		if (mMucMsgListAdapter.getMucInfo().isPrivate() && mMucMsgListAdapter.getMucInfo().isCreatedByMe()
				&& !TextUtils.isEmpty(mucMsg.getVerb()) && "member_add".equals(mucMsg.getVerb())) {
			cancel = onClickQunLiaoCancel(mucMsg);
		}
		if (cancel || mucMsg == null || 15 != mucMsg.getMessageType()) {
			return;
		}
		String verb = mucMsg.getVerb();
		String members = mucMsg.getFromId();
		MyLog.v("forwardSystemMsg verb=" + verb + ",members=" + members);
		if (!TextUtils.isEmpty(verb) && !TextUtils.isEmpty(members)) {
			if ("member_add".equals(verb) || "member_remove".equals(verb)) {
				String[] memberIds = members.split(",");
				// One member opens that member's profile; "a" gives one id and "a,b" two. Several
				// members open group settings for a private group, only when the context is an
				// Activity, or the member list otherwise.
				if (memberIds.length == 1 || !members.contains(",")) {
					String account = JIDUtils.getFullSmtpName(members);
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("account", account);
					maps.put("refer", "msoc");
					maps.put("svmsg", mMucMsgListAdapter.getMucInfo().getGroupName());
					if (!TextUtils.isEmpty(mucMsg.getSenderNick())) {
						maps.put("nickname", mucMsg.getSenderNick());
					}
					if (!TextUtils.isEmpty(mucMsg.getSenderAvatar()) && CommonUtils.isValidUrl(mucMsg.getSenderAvatar())) {
						maps.put("extra_avatar_url", mucMsg.getSenderAvatar());
					}
					MyLog.v("MucMsgListItem forwardSystemMsg UserProfileFactory.startUserProfile");
					UserProfileFactory.startUserProfile(mContext, maps);
				} else if (memberIds.length > 1) {
					if (mMucMsgListAdapter.getMucInfo().isPrivate()) {
						Intent intent = new Intent(mContext, MucSettingActivity.class);
						String gid = mMucMsgListAdapter.getMucInfo().getGroupId();
						intent.putExtra("group_Id", gid);
						intent.putExtra("extra_is_from_muc_compose", true);
						if (mContext instanceof Activity) {
							Activity act = (Activity) mContext;
							act.startActivityForResult(intent, MucComposeMessageActivity.REQUEST_FOR_MUC_SETTING);
						}
					} else {
						Intent intent = new Intent(mContext, MucMemberActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("group_id", mucMsg.getGroupId());
						mContext.startActivity(intent);
					}
				}
			}
		} else if ("group_update_announce".equals(verb)) {
			if (TextUtils.isEmpty(mMucMsgListAdapter.getMucInfo().getGroupAnnounce())) {
				ToastUtils.showToast(mContext, R.string.announce_deleted);
			} else {
				MucAnnouceActivity.showMucAnnounceView(mContext, mucMsg.getGroupId());
			}
		}
	}

	/**
	 * Looks up the attachment and passes the sender-avatar form of the bubble and loading
	 * backgrounds to the base binder.
	 */
	@Override
	public void bindVideoMessage(BaseMessage messageItem) {
		MucMessage msgItem = (MucMessage) messageItem;
		Attachment att = AttachmentManager.getAttachment(msgItem);
		bindVideoMessage(msgItem, att,
				getImgBgResId(true, msgItem.isInbound()),
				getLoadingImgBgResId(true, msgItem.isInbound()));
	}

	/**
	 * Received and sent pictures take different base binders; the received one also gets its
	 * background ids.
	 */
	@Override
	public void bindPictureMessage(BaseMessage messageItem) {
		MucMessage msgItem = (MucMessage) messageItem;
		if (msgItem.isInbound()) {
			bindReceivedPictureMessage(msgItem);
		} else {
			bindSendPictureMssage(msgItem);
		}
	}

	/**
	 * Background of a picture or video bubble, as in MessageListItem: a received one uses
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
	 * Received pictures always use the with-avatar backgrounds.
	 */
	private void bindReceivedPictureMessage(final MucMessage msgItem) {
		Attachment att = AttachmentManager.getAttachment(msgItem);
		super.bindReceivedPictureMessage(msgItem, att, getImgBgResId(true, true), getLoadingImgBgResId(true, true));
	}

	/**
	 * Reads the body from mMessageItem, which bind has already set to this same message; the
	 * weibo-robot flag comes from the adapter.
	 */
	private void bindSendPictureMssage(final MucMessage msgItem) {
		Attachment att = AttachmentManager.getAttachment(msgItem);
		super.bindSendPictureMssage(msgItem, att, mMucMsgListAdapter.isWeiboRobot(), mMessageItem.getBody());
	}


	/**
	 * 绑定名片消息绘制逻辑
	 * @param msgItem
	 */
	private void bindNameCardMessage(MucMessage msgItem) {
        // The card is cached on the message after the first CardDao lookup, so later binds skip
        // the database; with no card the bubble is left as inflated.
        Card card = msgItem.getCard();
        if (card == null) {
            card = CardDao.getInstance().getCardById(msgItem.getExtId());
            msgItem.setCard(card);
        }
        if (card == null) {
            return;
        }
        ImageView avatar = (ImageView)findViewById(R.id.avatar);
        TextView name = (TextView)findViewById(R.id.name);
        TextView type = (TextView)findViewById(R.id.type);
        View line = findViewById(R.id.line);
        TextView info1 = (TextView) findViewById(R.id.info_1);
        TextView info2 = (TextView) findViewById(R.id.info_2);

        // Defaults for a user card: separator shown, both info lines hidden, user placeholders;
        // each type below changes only what it needs.
        int typeStrId = R.string.send_user_card_bubble_title;
        line.setVisibility(View.VISIBLE);
        info1.setVisibility(View.GONE);
        info2.setVisibility(View.GONE);

        int defaultAvatarLoadingResource = R.drawable.all_avatar_user_loading, defaultAvatarResource = R.drawable.all_avatar_user_default;

        // Type 46 shows the description and hides the separator when there is none.
        if (msgItem.getMessageType() == 46)
        {
            typeStrId = R.string.send_sub_card_bubble_title;
            if (!TextUtils.isEmpty(card.description))
            {
                info1.setVisibility(View.VISIBLE);
                info1.setText(card.description);
            }else
            {
                line.setVisibility(View.GONE);
            }
        }else{
        	// Type 36 shows the first phone with the first email below it; with no phone the email
        	// moves up to the first line.
        	if (msgItem.getMessageType() == 36) {
                typeStrId = R.string.send_contact_card_bubble_title;
                String phone = card.getFirstPhone();
                String email = card.getFirstEmail();

                if (!TextUtils.isEmpty(phone)) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(mContext.getResources().getString(R.string.mobile_phone_colon, phone));
                    if (!TextUtils.isEmpty(email)) {
                        info2.setVisibility(View.VISIBLE);
                        info2.setText(mContext.getResources().getString(R.string.mail_colon, email));
                    }
                } else if (!TextUtils.isEmpty(email)){
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(mContext.getResources().getString(R.string.mail_colon, email));
                }
            } else if (msgItem.getMessageType() == 35){
                // Type 35 uses group placeholders; member count goes on line one with crop below,
                // or crop alone, or the separator hides when both are missing.
                typeStrId = R.string.compose_tab_union;
                defaultAvatarLoadingResource = R.drawable.all_avatar_group_loading;
                defaultAvatarResource = R.drawable.all_avatar_group_default;

                if (card.memberCount > 0) {
                    info1.setVisibility(View.VISIBLE);
                    info1.setText(GlobalData.app().getString(R.string.muc_namecard_member_count, card.memberCount));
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
            } else if (msgItem.getMessageType() == 34) {
            	// Type 34 joins sex label, age and location, each followed by two spaces.
            	String spiltStr = "  ";
                StringBuilder text = new StringBuilder();
                if (BuddyEntry.isFemale(card.sex)) {
                    text.append(GlobalData.app().getString(R.string.nr_female)).append(spiltStr);
                } else if (BuddyEntry.isMale(card.sex)) {
                    text.append(GlobalData.app().getString(R.string.nr_male)).append(spiltStr);
                }
                if (card.age > 0) {
                    text.append(card.age).append(spiltStr);
                }
                if (!TextUtils.isEmpty(card.location)) {
                    text.append(card.location).append(spiltStr);
                }
                // A second separator means at least two fields were added: they fill line one and
                // crop goes to line two. With one field, crop is appended to the same line.
                // Example: sex and age 25 give "<sex>  25  " on line one with crop below; sex
                // alone gives "<sex>  " plus crop on one line.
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
            }
        }

		SmileyParser.setText(name, card.name);

		type.setText(typeStrId);
		
		// The card icon loads as a round thumbnail; without one the type's default round avatar is
		// shown.
		if (!TextUtils.isEmpty(card.icon)) {
            HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(card.icon));
            httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(defaultAvatarLoadingResource, true);
            httpImage.filter = new RoundAvatarFilter();
            mImageWorker.loadImage(httpImage, avatar);
		} else {
		    avatar.setImageBitmap(mImageWorker.avatarBmpCache.getRoundBmp(defaultAvatarResource, true));
		}
	}

	/**
	 * Received clips show the loading view while downloading, and the unread dot only when not
	 * downloading and status is below 1. Duration shows as seconds with a trailing double quote,
	 * e.g. playTime 7 shows 7 and the quote, while 0 shows "...".
	 */
	private void displayAudioInfo(final MucMessage msgItem) {
		Attachment att = AttachmentManager.getAttachment(msgItem);
		if (att != null) {
			if (msgItem.isInbound()) {
			    if (AttachmentManager.isResourceDownloading(att.resourceId)) {
			        mReceivedAudioLoadingView.setVisibility(View.VISIBLE);
                    mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			    } else {
			        mReceivedAudioLoadingView.setVisibility(View.GONE);
                    if (msgItem.getInBoundStatus() >= 1) {
                        mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unread, 0, 0, 0);
                    }
			    }
				mReceiveAudioLenDescTextView.setText(att.playTime != 0 ? String.format("%d\"", att.playTime) : "...");
				mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);
			} else {
				mSendAudioTimeTextView.setVisibility(View.VISIBLE);
				mSendAudioTimeTextView.setText(att.playTime != 0 ? String.format("%d\"", att.playTime) : "...");
			}
		}
	}

	/**
	 * Resets the play view's status and click handling before attaching the clip; without an
	 * attachment only that reset happens and no duration is shown.
	 */
	@Override
	public void bindAudioMessage(BaseMessage messageItem) {
		MucMessage msgItem = (MucMessage) messageItem;
		if (msgItem != null) {
			Attachment att = AttachmentManager.getAttachment(msgItem);
		    SoundPlayLayout playLayout = (SoundPlayLayout) findViewById(R.id.play);
		    playLayout.setMsgId(messageItem.getMsgId());
		    playLayout.setVisibility(View.VISIBLE);
		    
			initPlayArea(playLayout);
			if (att != null) {
				setPaddingByInbound(msgItem.isInbound(), R.id.bubble_area_audio, msgItem);
				displayAudioInfo(msgItem);
				setPlayButton(playLayout, att);
			}
		}
	}

	/**
	 * Sets the received or sent bubble background on the view with the given id and swaps padding
	 * so the larger horizontal inset sits left when inbound and right when sent; max and min keep
	 * repeated binds stable.
	 */
	private void setPaddingByInbound(final boolean isInbound, int backgroudResId, MucMessage msgItem) {
		View backgroundContainer = findViewById(backgroudResId);
		int bottom = backgroundContainer.getPaddingBottom();
		int top = backgroundContainer.getPaddingTop();
		int left = backgroundContainer.getPaddingLeft();
		int right = backgroundContainer.getPaddingRight();
		if (isInbound) {
			backgroundContainer.setBackgroundResource(R.drawable.sms_msg_receive_bg);
			backgroundContainer.setPadding(Math.max(left, right), top, Math.min(left, right), bottom);
		} else {
			backgroundContainer.setBackgroundResource(R.drawable.sms_msg_sent_bg);
			backgroundContainer.setPadding(Math.min(left, right), top, Math.max(left, right), bottom);
		}
	}

	/**
	 * Clears any click listener and clickability on the play view; taps reach it through
	 * forwardOnItemClick and onClickAudioItem instead.
	 */
	private void initPlayArea(SoundPlayLayout playArea) {
		playArea.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
		playArea.setOnClickListener(null);
		playArea.setClickable(false);
	}

	private void setPlayButton(SoundPlayLayout playLayout, Attachment att) {
		playLayout.setAttachment(att);
		playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
	}

	/**
	 * Opens the image viewer. In the group's read mode with a non-empty image list, the whole list
	 * is cached under the group's "compose" key and the adapter gets only this message plus that
	 * key; otherwise the adapter is built from this message and attachment alone.
	 */
	void viewImage(Attachment att) {
		String groupId = mMessageItem.getGroupId();
		MucMessageCache.GroupStatus gs = MucMessageCache.getInstance().getStatusOfGroup(groupId);
		Intent open = new Intent(getContext(), ImageViewAndDownloadActivity.class);

		MucImageViewDataAdapter adapter = null;
        // Clears the message's updated-like flag before the viewer opens.
        mMessageItem.setUpdatedLike(false);
		if (gs.isInReadMode) {
			List<MucMessage> msgList = mMucMsgListAdapter.getImgMsgList();

			if (msgList != null && msgList.size() > 0) {
				boolean needReload = (msgList.size() > 0);
				long smsId = mMessageItem.getMsgId();
				if (needReload) {
					MucAlbumImgCacheManager.MucAlbumImgBlock block = new MucAlbumImgCacheManager.MucAlbumImgBlock(MucMessage.toChatMessages(msgList));
					String key = MucAlbumImgCacheManager.buildKey(groupId, "compose");
					MucAlbumImgCacheManager.getInstance().addToCache(key, block);
					List<MucMessage> msgList1 = new ArrayList<MucMessage>();
					msgList1.add(mMessageItem);
					adapter = new MucImageViewDataAdapter(msgList1, smsId, false, true, key);
				} else {
					adapter = new MucImageViewDataAdapter(msgList, smsId, false, true, "");
				}
			}
		}
		if (adapter == null) {
			adapter = new MucImageViewDataAdapter(mMessageItem, att, mMessageItem.getMsgSeq(), mMessageItem.getMsgId(), mMessageItem.getGroupId());
		}
		// Extras pass source 1, doodle on, and this message's seq as the initial seq.
		adapter.setMemCacheComputerType(1);
		open.putExtra("ext_data_adapter", adapter);
		open.putExtra("extra_source", 1);
		open.putExtra("ext_doodle", true);
		open.putExtra("extra_initial_seq", mMessageItem.getMsgSeq());
		((Activity) getContext()).startActivityForResult(open, ImageViewAndDownloadActivity.TOKEN);
	}

	/**
	 * The bubble gets the white background with the same max/min padding swap as name cards. The
	 * map starts as a centered placeholder; a downloaded image file replaces it with a
	 * center-cropped bitmap.
	 */
	private void bindLocationMessage(final MucMessage msgItem) {
		ViewGroup backgroundContainer = (ViewGroup)mBubbleArea.findViewById(R.id.bubble_area_location_root);
		int bottom = backgroundContainer.getPaddingBottom();
		int top = backgroundContainer.getPaddingTop();
		int left = backgroundContainer.getPaddingLeft();
		int right = backgroundContainer.getPaddingRight();
		backgroundContainer.setBackgroundDrawable(mContext.getResources().getDrawable(msgItem.isInbound() ? R.drawable.dialogue_popo_receive_white_wu_bg : R.drawable.dialogue_popo_send_white_wu_bg));
		if (msgItem.isInbound()) {
			backgroundContainer.setPadding(Math.max(left, right), top, Math.min(left, right), bottom);
		} else {
			backgroundContainer.setPadding(Math.min(left, right), top, Math.max(left, right), bottom);
		}

		TextView addressTextView = (TextView)findViewById(R.id.address);

		if (!TextUtils.isEmpty(msgItem.getBody())) {
			addressTextView.setVisibility(View.VISIBLE);
			addressTextView.setText(msgItem.getBody());
			addressTextView.setLongClickable(false);
		} else {
			addressTextView.setVisibility(View.GONE);
		}

		ImageView centerMark = (ImageView)findViewById(R.id.center_mark);
		View downloadingMap = findViewById(R.id.downloading_map);
		//加载中地图图片
		downloadingMap.setVisibility(View.GONE);
		centerMark.setVisibility(View.VISIBLE);
		ImageView mapImageView = (ImageView)findViewById(R.id.map_imageview);
		mapImageView.setScaleType(ImageView.ScaleType.CENTER);
		mapImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_default_pic));

		Attachment att = AttachmentManager.getAttachment(msgItem);
		if (!SDCardUtils.isSDCardBusy()) {
			if (att != null) {
			    try {
			        if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
			            Bitmap bm = BitmapReader.decodeBmpFromFile(att.localPath);
			            if (bm != null) {
			                mapImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			                mapImageView.setImageBitmap(bm);
			            }
			        } else {
			            // Without a local file, an attachment already loading shows the spinner.
			            // Otherwise, with a network, free SD space and no pending request for this
			            // message id, a download task starts and the id is recorded, so later
			            // binds of the row skip starting it again.
			            if (AttachmentManager.isDownloadingInfo(att.attId)) {
			                downloadingMap.setVisibility(View.VISIBLE);
			                centerMark.setVisibility(View.GONE);
			            } else if (Network.hasNetwork(mContext) && !MucComposeMessageActivity.containsPendingMsgId(msgItem.getMsgId())
			                    && !SDCardUtils.isSDCardFull()) {
			                downloadingMap.setVisibility(View.VISIBLE);
			                centerMark.setVisibility(View.GONE);
			                AttachmentDownloadMapTask task = new AttachmentDownloadMapTask(getContext(), att, msgItem.getMsgId(), mProgressUpdater);
			                task.execute();
			                MucComposeMessageActivity.addPendingMsgId(msgItem.getMsgId());
			            }
			        }
			    } catch (OutOfMemoryError e) {
			        MyLog.e(e);
			    }
			}
		}
		// Measures the row with unspecified specs after the map views changed visibility and
		// content.
		measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Binds a centered system notice. The verb tested here is read from getSenderAvatar:
	 * group_update_announce notices keep two lines, all others five, both ellipsized at the end.
	 */
	private void bindSystemMessage(final MucMessage msgItem) {
		mBodyTextView = (TextView)findViewById(R.id.sys_text_view);
		mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
		String verb=msgItem.getSenderAvatar();
		if("group_update_announce".equalsIgnoreCase(verb)){
			mBodyTextView.setMaxLines(2);
			mBodyTextView.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			mBodyTextView.setMaxLines(5);
			mBodyTextView.setEllipsize(TextUtils.TruncateAt.END);
		}

		//系统消息开头的自己的昵称替换为自称
		String nick = XiaoMiJID.getInstance(mContext).getNick();
		String message = SmileyParser.getInstance().addSmileySpans(mContext, msgItem.getBody(), mBodyTextView.getTextSize(), true, false, true).toString();
		// When the notice starts with my nick, its first match is replaced by the self label.
		// replaceFirst treats the nick as a regular expression, so a nick that is not a valid
		// pattern throws PatternSyntaxException and the fallback splices the label in by length
		// instead.
		if(!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(message) && message.startsWith(nick)){
			try{
				message = message.replaceFirst(nick, mContext.getString(R.string.group_manage_self_nick));
			}catch(PatternSyntaxException e){
				message = mContext.getString(R.string.group_manage_self_nick) + message.substring(nick.length());
			}

		}

		MyLog.v("MucMsgListItem bindSystemMessage message == " + message);
		
		SmileyParser.setText(mBodyTextView, message);
		// For the group creator, member_add notices with a QR code get the undo label appended
		// after a comma, made clickable through onClickQunLiaoCancel; this replaces the text set
		// just above.
		if(mMucMsgListAdapter.getMucInfo().isCreatedByMe()){
			//增加撤销功能
			String strVerb = msgItem.getVerb();
			String qrcode= msgItem.getQrcode();
			if(!TextUtils.isEmpty(strVerb)&& !TextUtils.isEmpty(qrcode)&& "member_add".equals(strVerb)){
				final Context context = mBodyTextView.getContext();
				message = message+","+context.getString(R.string.group_manage_tail_undo);
				CharSequence clickableChar=CommonUtils.addClickableSpan(message,context.getString(R.string.group_manage_tail_undo),new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickQunLiaoCancel(msgItem);
					}
				});
				mBodyTextView.setText(clickableChar);
			}

		}
		mBodyTextView.setGravity(Gravity.CENTER);
	}


	/**
	 * 消息体格式为 "是否呼出;是否接通;时长"
	 * @param msgItem
	 */
	private void bindVoipMessage(final MucMessage msgItem) {
		TextView callInfo = (TextView) findViewById(R.id.callInfo);
		TextView callTimeInfo = (TextView) findViewById(R.id.callTimeInfo);
		String[] msgInfo = msgItem.getBody().split(";");
		// Fewer than three fields blank both lines, and a bad duration parses as 0. Example:
		// "false;false;12" is an unanswered incoming call showing (12 + 3) / 3 = 5 rings, and
		// "false;false;0" shows 1.
		if (msgInfo.length < 3) {
			callInfo.setText("");
			callTimeInfo.setText("");
			return;
		}
		Boolean isCallOut = Boolean.parseBoolean(msgInfo[0]);
		Boolean isAccept = Boolean.parseBoolean(msgInfo[1]); // isAccept
		int timeTickInSec;
		try {
			timeTickInSec = Integer.parseInt(msgInfo[2]);
		} catch (NumberFormatException e) {
			timeTickInSec = 0;
		}
		if (isCallOut) {
			callInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_callout_answer, 0, 0, 0);
			callInfo.setText(R.string.phone_callout);
			if (isAccept) {
				String callTime = DateTimeUtils.getDisplayTimeByTimeTicks(timeTickInSec,mContext);
				callTimeInfo.setText(callTime);
			} else {
				callTimeInfo.setText(R.string.phone_callout_unanswer);
			}
		} else {
			if (isAccept) {
				callInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_callin_answer, 0, 0, 0);
				callInfo.setText(R.string.phone_callin);
				String callTime = DateTimeUtils.getDisplayTimeByTimeTicks(timeTickInSec, mContext);
				callTimeInfo.setText(callTime);
			} else {
				callInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_callin_no_answer, 0, 0, 0);
				callInfo.setText(R.string.phone_callin_unanswer);
				//xx声 响铃
				callTimeInfo.setText(mContext.getString(R.string.phone_call_ring_number, (timeTickInSec + 3) / 3));
			}
		}
	}

	/**
	 * Fills a text bubble and returns when the layout has no text_view. Links and smileys come
	 * from setMIIDTextAndLink; an active search key is highlighted in orange afterwards, since
	 * highlighting works on the text already set.
	 */
	private void bindCommonMessage(final MucMessage msgItem) {
		mBodyTextView = (TextView)findViewById(R.id.text_view);
        if (mBodyTextView == null) {
            MyLog.e("mBodyTextView is null!");
            return;
        }
		mBodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseComposeActivity.sMsgBubbleFontSize);
		if (!TextUtils.isEmpty(msgItem.getBody())) {
			setMIIDTextAndLink(msgItem, msgItem.getBody());
			mBodyTextView.setMovementMethod(MLLinkMovementMethod.getInstance());
		} else {
			mBodyTextView.setText("");
		}

		if (!TextUtils.isEmpty(mMucMsgListAdapter.getSearchKey())) {
			CommonUtils.highlightKeyword(mBodyTextView, mBodyTextView.getText(),
					new CharSequence[]{mMucMsgListAdapter.getSearchKey()},
							mContext.getResources().getColor(R.color.color_orange), false);
		}
		setPaddingByInbound(msgItem.isInbound(), R.id.text_view, msgItem);
	}

	/**
	 * Set when the list reports a drag during the current touch; clickRunnable skips the long
	 * click when it is true.
	 */
	boolean isDragging = false;

	/**
	 * Deferred long press for the bubble: it performs a long click only if the activity is alive,
	 * the list exists, neither bubble nor list is dragging, and both are still pressed. Every path
	 * ends with the bubble unpressed.
	 */
	Runnable clickRunnable = new Runnable() {
		@Override
		public void run() {
			if (mListAdapter.mActivity.isFinishing()) return;
			PullDownRefreshListView listView = ((MucComposeMessageActivity) mListAdapter.mActivity).getListView();
			if (listView != null //listView is visible
					&& !isDragging //not dragging bubble
					&& !listView.isDragging()//not dragging list view
					&& mBubbleArea.isPressed() //should be pressed
					&& listView.isPressing()
					) {
				mBubbleArea.setPressed(false);
				mBubbleArea.performLongClick(); //long click
			} else {
				mBubbleArea.setPressed(false);
			}
		}
	};

	/**
	 * Watches touches on the bubble without intercepting them, since every path returns the
	 * superclass result. The hit rect is in the parent's coordinates, so it is shifted by the
	 * parent's screen position before comparing raw screen coordinates.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mBubbleArea == null) return super.onInterceptTouchEvent(ev);
		final int action = ev.getAction();
		Rect rcBubbleHitArea = new Rect();
		PullDownRefreshListView listView = ((MucComposeMessageActivity) mListAdapter.mActivity).getListView();
		mBubbleArea.getHitRect(rcBubbleHitArea);
		int []screenCoords = new int[2];
		((View) mBubbleArea.getParent()).getLocationOnScreen(screenCoords);
		rcBubbleHitArea.offset(screenCoords[0], screenCoords[1]);
		if(!rcBubbleHitArea.contains((int)ev.getRawX(), (int)ev.getRawY())) {
			return super.onInterceptTouchEvent(ev); //outside the bubble hit area
		}

		// Down presses the bubble, clears drag state and cancels the bubble's own pending long
		// press; where clickRunnable is posted, the delay is the system long-press timeout minus
		// 100 ms, e.g. 400 ms for a 500 ms timeout.
		if (action == MotionEvent.ACTION_DOWN) {
			mBubbleArea.setPressed(true);
			isDragging = false;
			// trigger listener after long pressed
			mBubbleArea.cancelLongPress();
			if (mBubbleArea.removeCallbacks(clickRunnable)) {
				mBubbleArea.postDelayed(clickRunnable, ViewConfiguration.getLongPressTimeout() - 100);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// toggle the mBubbleArea
			mBubbleArea.setPressed(false);
			isDragging = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (listView.isDragging()) {
				isDragging = true;
			}
		} else {
			// toggle the mBubbleArea
			mBubbleArea.setPressed(false);
			isDragging = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

    /**
     * Binds type 37 text; unlike bindCommonMessage it binds even an empty body and applies no
     * search highlight.
     */
    private void bindAtMessage(final MucMessage msgItem)
    {
        mBodyTextView = (TextView)findViewById(R.id.text_view);
        mBodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseComposeActivity.sMsgBubbleFontSize);
        mBodyTextView.setCompoundDrawables(null, null, null, null); //可能当前被设置成复制的图标

        setMIIDTextAndLink(msgItem, msgItem.getBody());
        mBodyTextView.setMovementMethod(MLLinkMovementMethod.getInstance());
        setPaddingByInbound(msgItem.isInbound(), R.id.text_view, msgItem);
    }

	/**
	 * Types 13 and 14 fill the row; inbound types 15, 21 and 22 are centered, other inbound
	 * messages align left, and every outbound message aligns right.
	 */
	public void setMessageContentGravity(MucMessage msgItem) {
		if(13 == msgItem.getMessageType() || 14 == msgItem.getMessageType()){
			mMessageContent.setGravity(Gravity.FILL);
		}
		// inbound
		else if(msgItem.isInbound()) {
			if (msgItem.getMessageType() == 15
					|| 21 == msgItem.getMessageType()
					|| 22 == msgItem.getMessageType()) {
				mMessageContent.setGravity(Gravity.CENTER);
			} else {
				mMessageContent.setGravity(Gravity.LEFT);
			}
		} else {
			mMessageContent.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Clears the content background, then sets the left spacer and failure buttons. Outbound
	 * messages with status above 1 are dropped from SendingMsgCache. In group mode the spacer
	 * shows only for audio, unsent messages get the resend UI with a loading view for audio when
	 * no resend button shows, and antispam-flagged ones get a button that only toasts.
	 */
	void drawLeftStatusIndicator(final MucMessage item) {
		//remove the old message
		mMessageContent.setBackgroundResource(0);
		if(13 == item.getMessageType() || 14 == item.getMessageType()){
			mLeftPadding.setVisibility(View.GONE);
			return;
		}
		if (!item.isInbound()) {
			mLeftPadding.setVisibility(View.VISIBLE);
			if (item.getOutboundStatus() > 1) {
				SendingMsgCache.remove(String.valueOf(item.getMsgId()));
			}
			if(mListAdapter.isGroupMessage()){
				mLeftPadding.setVisibility(MessageType.isAudio(item.getMessageType()) ? View.VISIBLE : View.GONE);
				// message that failed to send
				if(item.isUnSentMsg()){
					setResendUI(item);
					if(MessageType.isAudio(item.getMessageType()) && mResendMsgBtn.getVisibility() != View.VISIBLE) {
						mSendAudioLoadingView.setVisibility(View.VISIBLE);
					}
				} else if (item.isAntispamMsg() && mAntispamMsgBtn != null){
					if (mResendMsgBtn != null)
						mResendMsgBtn.setVisibility(View.GONE);

					mAntispamMsgBtn.setVisibility(View.VISIBLE);
					mAntispamMsgBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ToastUtils.showToast(GlobalData.app(), R.string.muc_high_risk_report_toast);

						}
					});
				}
			}
		} else {
			mLeftPadding.setVisibility(View.GONE);
		}
	}

	/**
	 * Built once per row; a click offers resend and delete, the chosen index matches the items
	 * array order, and both act on mMessageItem as bound at click time.
	 */
	private void initResendListener() {
		if (mResendClickListener == null) {
			mResendClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MiliaoStatistic.recordAction(5000);
					final MucComposeMessageActivity composeActivity = (MucComposeMessageActivity)mMucMsgListAdapter.getContext();

					String[] items=new String[]{composeActivity.getString(R.string.resend),composeActivity.getString(R.string.delete)};
					new MLAlertDialog.Builder(composeActivity).setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							switch (which){
								case 0:
									MiliaoStatistic.recordAction(5001);
									MyLog.warn("点击重发消息,id="+mMessageItem.getMsgId());
									MucComposeMessageActivity.resendMessage(mMessageItem, getContext());
									break;
								case 1:
									MiliaoStatistic.recordAction(5002);
									composeActivity.deleteItem(mMessageItem);
									break;
								default:
									break;
							}
						}
					}).show();

			}
		};
		}
	}

	/**
	 * Passes the id, attachment, resend button, listener and refresh action to
	 * ReSendHelper.setReSend with the constant 18, then hides the left spacer.
	 */
	private void setResendUI(MucMessage item) {
		ReSendHelper.setReSend(
				18, 
				item.getMsgId(), 
				AttachmentManager.getAttachment(item),
				mResendMsgBtn, 
				mResendClickListener, 
				mRefreshAction);
		mLeftPadding.setVisibility(View.GONE);
	}

	/**
	 * Only stores the flag; the row is not redrawn here.
	 */
	public void setInBatchDeleteMode(boolean inBatchDeleteMode) {
		mInBatchDeleteMode = inBatchDeleteMode;
	}

    /**
     * Within the last hour: under 30 s gives one fixed string; otherwise minutes plus 0.5 go
     * through Math.round, e.g. 90,000 ms gives 1.5 + 0.5 = 2 and 120,000 ms gives 2.5, rounded to
     * 3. Future times, with delta not positive, and anything an hour or older use the message
     * date-time format.
     */
    public static String getFormattedTime(final Context context, final long time) {
        long delta = System.currentTimeMillis() - time;
        if (delta > 0 && delta < (60 * 60 * 1000)) {
            if (delta < (30 * 1000)) {
                return context.getString(R.string.within_s_secs);
            } else {
                return context.getString(R.string.within_1_hour, Math.round(delta * 1.0 / (60 * 1000) + 0.5));
            }
        } else {
            return MessageItem.getMessageStyleDateTimeString(time);
        }
    }
	
	private void setMIIDTextAndLink(final MucMessage msgItem, CharSequence message) {
		MyLog.v("MucMsgListItem setMIIDTextAndLink message == " + message);
		mBodyTextView.setTextColor(getResources().getColor(R.color.black_75_transparent));
		if (!TextUtils.isEmpty(message)) {
			if (message.toString().contains("mitalk://")) {
				Spanned htmlString = Html.fromHtml(message.toString());
				SmileyParser.setText(mBodyTextView, htmlString);
			} else {
				Spannable spannable = new SpannableStringBuilder(SmileyParser.getInstance().convertString(message.toString(), 2));
				// @消息只接受被@的成员链接
				if (msgItem.getMessageType() == 37) {
					// For type 37 an at-link is accepted only when pattern 7 finds an id that is
					// "-404" or is in the message's at-member list, checked with a MucMember
					// holding only that id.
					MLLinkify.addLinks(spannable, 31, new MLLinkify.MatchFilter() {
						public boolean acceptMatch(CharSequence s, int start, int end) {
							if(start!=-1&&end!=-1){
								String msg = s.subSequence(start, end).toString();
								Matcher matcher = PatternUtils.getPattern(7).matcher(msg);
								if (matcher.find()) {
									String userName = matcher.group(1);
									String userId = matcher.group(2);
									// 全员
									if (userId.equals("-404")) {
										return true;
									}
									MucMember mm = new MucMember();
									mm.setMemberId(userId);
									return msgItem.getAtMemberList().contains(mm);
								}
							}
							return false;
						}
					});
				} else {
					// Other types pass a filter that returns false for every match.
					MLLinkify.addLinks(spannable, 31, new MLLinkify.MatchFilter() {
						public boolean acceptMatch(CharSequence s, int start, int end) {
							return false;
						}
					});
				}
				// Only spans that are MLURLSpan get handling by URI scheme; plain URLSpans are
				// left as detected.
				URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
				for (int i = 0; i < urlSpans.length; i++) {
					final Uri uri;
					if (urlSpans[i] instanceof MLURLSpan) {
						final MLURLSpan mlurlSpan = (MLURLSpan) urlSpans[i];
						final String linkString = Uri.parse(mlurlSpan.getURL()).getEncodedSchemeSpecificPart();
						if (mMatchedStrings == null) {
							mMatchedStrings = new ArrayList<String>();
						}
						uri = Uri.parse(mlurlSpan.getURL());
						if (uri != null) {
							String schemeString = uri.getScheme();
							// tel: the number is collected, and its click offers just that one
							// number through LinkHandleActivity.
							if (schemeString.equalsIgnoreCase("tel")) {   //电话链接处理
								if (!mMatchedStrings.contains(linkString)) {
									mMatchedStrings.add(linkString);
								}
								mlurlSpan.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (uri != null && mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
											MyLog.v("MucMsgListItem setMIIDTextAndLink LinkHandleActivity");
											Intent intent = new Intent(mContext, LinkHandleActivity.class);
											intent.putExtra("extra_set_title_string",
													mContext.getString(R.string.number_opt_please_chose_link));
											ArrayList<String> matchedString = new ArrayList<String>();
											matchedString.add(linkString);
											intent.putStringArrayListExtra("matched_strings", matchedString);
											mContext.startActivity(intent);
										}
									}
								});

							} else if (schemeString.equalsIgnoreCase("http") || schemeString.equalsIgnoreCase("https") || schemeString.equalsIgnoreCase("rtsp")) {  //网址链接
								// Web links collect the full URI and open in the in-app web view.
								if (!mMatchedStrings.contains(uri.toString())) {
									mMatchedStrings.add(uri.toString());
								}
								mlurlSpan.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
                                        MiliaoStatistic.recordAction(5010);
										if (uri != null) {
											MLWebViewActivity.openUrl(mlurlSpan.getURL(), mContext);
										}
									}
								});

							} else if (schemeString.equalsIgnoreCase("mlat")) { //@处理
								if (!mMatchedStrings.contains(linkString) && !linkString.equals(mAtAllPlaceholder)) {
									mMatchedStrings.add(linkString);
								}
								int start = spannable.getSpanStart(mlurlSpan);
								int end = spannable.getSpanEnd(mlurlSpan);
								if(start != -1 && end != -1) {
									Matcher matcher = PatternUtils.getPattern(7).matcher(mlurlSpan.getURL());
									if (matcher.find()) {
										String userName = matcher.group(1);
										final String userId = matcher.group(2);
										((SpannableStringBuilder) spannable).replace(start, end, "@" + userName);
										mlurlSpan.setUnderLineText(false);
										//判断是否是全员
										if (TextUtils.isEmpty(userId) || userId.startsWith("-")) {  //全员
											//不能跳转
										} else {  //单人
											mlurlSpan.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
                                                    MiliaoStatistic.recordAction(5087);
													if (uri != null) {
														MyLog.v("MucMsgListItem setMIIDTextAndLink UserProfileFactory.startUserProfile");
														UserProfileFactory.startUserProfile(mContext, JIDUtils.getFullSmtpName(userId), 
																"msoc", mMucMsgListAdapter.getMucInfo().getGroupName());
													}
												}
											});
										}
									}
								}
							} else if (schemeString.equalsIgnoreCase("mailto")) {
								// mailto opens a mail app; with none installed the
								// ActivityNotFoundException is caught and a toast shown.
								if (!mMatchedStrings.contains(linkString)) {
									mMatchedStrings.add(linkString);
								}
								mlurlSpan.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
                                        MiliaoStatistic.recordAction(5012);
										if (uri != null && mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
											Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
													Uri.parse("mailto:" + linkString));
											intent.putExtra("com.android.browser.application_id", mContext.getPackageName());
											try {
												mContext.startActivity(intent);
											} catch (ActivityNotFoundException ex) {
												Toast.makeText(mContext, mContext.getString(R.string.no_email_client),
														Toast.LENGTH_SHORT).show();
												MyLog.v("Activity to handle Email link not found");
											}
										}
									}
								});
							} else {    //其他链接
								// Other schemes are only collected, with no click handler of their
								// own.
								if (!mMatchedStrings.contains(linkString)) {
									mMatchedStrings.add(linkString);
								}
							}
						}
					}
				}
				// Smiley spans are added after the at-link text was rewritten, then the result is
				// shown.
				spannable = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(mContext, spannable, mBodyTextView.getTextSize(), true, true);
				mBodyTextView.setText(spannable);
			}
			// bindCommonMessage and bindAtMessage set MLLinkMovementMethod right after this call,
			// which replaces this movement method.
			mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Fills one child of a multi-entry subscribe bubble: audio entries show the audio drawable,
	 * image entries a 150 px square thumbnail, video entries a thumbnail plus the play button. A
	 * tap opens the entry URL in the web view with a forward string, and the view is made
	 * long-clickable.
	 */
	private void setChildViewOfMultiSubcribeMessage(View view, final SubscribeExtensionData.SubscribeMessageEntry subEntry,
			final String owner, final String ownerName) {
		view.setVisibility(View.VISIBLE);
		ImageView imageIv = (ImageView) view.findViewById(R.id.image_iv);
		ImageView playBtn = (ImageView) view.findViewById(R.id.play_btn);
		TextView titleTv = (TextView) view.findViewById(R.id.title_text);
		titleTv.setText(subEntry.title);
		MessageListItem.SubscribeHttpImage subHi;
		if (subEntry.audioAtt != null) {
			imageIv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.audio));
		} else {
			imageIv.setBackgroundDrawable(null);
			imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			subHi = null;
			if (subEntry.imageAtt != null) {
				playBtn.setVisibility(View.GONE);
				subHi = new MessageListItem.SubscribeHttpImage(
						AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt.realLink, 150));
			} else if (subEntry.videoAtt != null) {
				playBtn.setVisibility(View.VISIBLE);
				subHi = new MessageListItem.SubscribeHttpImage(
						AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt.thumbLink, 150));
			}
			if (subHi != null) {
				subHi.width = 150;
				subHi.height = subHi.width;
				subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
				mImageWorker.loadImage(subHi, imageIv);
			}
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openUrl(mContext, subEntry.url, owner, ownerName,
						SubscribeExtensionData.getForwardString(owner, ownerName, subEntry, mContext), subEntry.id);
			}
		});
		view.setLongClickable(true);
	}


    /**
     * Reads from the bound message, so it needs bind to have run since the last
     * clearMucMessageItem.
     */
    @Override
    public int getMessageType() {
        return mMessageItem.getMessageType();
    }

    @Override
    public BaseMessage getMessageItem() {
        return mMessageItem;
    }

    /**
     * Casts and forwards to bindOfflineFile, the same binder bind uses for type 54.
     */
    @Override
    public void bindOfflineFileMessage(BaseMessage messageItem) {
        MucMessage mucMessage = (MucMessage)messageItem;
        bindOfflineFile(mucMessage);
    }

    /**
     * Draws the file bubble: name, formatted size and icon, then one state. A file counts as
     * complete when its local length reaches datasize, e.g. 5,000 of 5,000 bytes. Non-negative
     * downloader values drive the progress bar; a negative one shows continue when a partial file
     * exists, else click to download.
     */
    private void bindOfflineFile(final MucMessage msgItem) {
        View container = findViewById(R.id.offline_container);
        if (container == null) {
            return;
        }
        setPaddingByInbound(msgItem.isInbound(), R.id.offline_container, msgItem);
        ProgressBar pb = (ProgressBar) container.findViewById(R.id.offline_file_progressbar);
        ImageView iconIv = (ImageView) container.findViewById(R.id.file_icon_iv);
        TextView fileNameTv = (TextView) container.findViewById(R.id.file_name_tv);
        TextView fileSizeTv = (TextView) container.findViewById(R.id.file_size_tv);
        TextView fileStateTv = (TextView) container.findViewById(R.id.file_state_tv);
        // begin init
        pb.setVisibility(View.INVISIBLE);
        fileStateTv.setVisibility(View.INVISIBLE);
        if (msgItem != null) {
            Attachment att = AttachmentManager.getAttachment(msgItem);
            if (att != null) {
                String fileName = att.filename;
                fileNameTv.setText(fileName);
                fileSizeTv.setText(Formatter.formatFileSize(mContext, att.datasize));
                ShareFileUtil.setFileIcon(att.localPath, iconIv, fileName);
                boolean isFileExists = (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists());
                if (msgItem.isInbound()) {
                    if(isFileExists && new File(att.localPath).length() >= att.datasize) {
                        // 文件已下载
                        fileStateTv.setVisibility(View.VISIBLE);
                        fileStateTv.setText(mContext.getString(R.string.click_to_show));
                        fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        fileStateTv.setOnClickListener(null);
                    } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                        int progress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                        if (progress >= 0) {
                            pb.setVisibility(View.VISIBLE);
                            pb.setProgress(progress);
                        } else {
                            // 暂停了
                            fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ?
                                    R.string.continue_to_download : R.string.click_to_download));
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        }
                    } else {
                        fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ?
                                R.string.continue_to_download : R.string.click_to_download));
                        fileStateTv.setVisibility(View.VISIBLE);
                        fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                    }
                } else {
                    // Sent files are done when a resource id exists, no download runs and the
                    // local file is complete. Otherwise the uploader map decides: progress 0 or
                    // more with an active client shows the bar; a positive value without one
                    // offers continue; 0 without one and not pausable also offers continue. A
                    // value of -1 redraws the failure indicators.
                    if(!TextUtils.isEmpty(att.resourceId) &&
                            !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId) && isFileExists &&
                            (new File(att.localPath).length() >= att.datasize)) {
                        // 文件已上传
                        fileStateTv.setVisibility(View.VISIBLE);
                        fileStateTv.setText(mContext.getString(R.string.click_to_show));
                        fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                    } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) && Ks3FileUploader.mFileUploaderProgress.get(att.attId) >= 0) {
                        if (Ks3FileUploader.sKs3ClientMap.containsKey(msgItem.getMsgId())) {// 上传中
                            int progress = Ks3FileUploader.mFileUploaderProgress.get(att.attId);
                            pb.setMax(100);
                            pb.setProgress(progress);
                            pb.setVisibility(View.VISIBLE);
                        } else if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) > 0) {
                            pb.setVisibility(View.INVISIBLE);
                            // 暂停了
                            fileStateTv.setText(mContext.getString(R.string.continue_to_upload));
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        } else if(Ks3FileUploader.mFileUploaderProgress.get(att.attId) == 0
                                && !Ks3FileUploader.sCouldPauseMap.containsKey(msgItem.getMsgId())) {
                            pb.setVisibility(View.INVISIBLE);
                            fileStateTv.setText(mContext.getString(R.string.continue_to_upload));
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        }
                    } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) && Ks3FileUploader.mFileUploaderProgress.get(att.attId) == -1)
                    {
                        drawLeftStatusIndicator(msgItem);
                    } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                        int progress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                        if (progress >= 0) {
                            pb.setVisibility(View.VISIBLE);
                            pb.setProgress(progress);
                        } else {
                            // The paused text is not shown while the resend button is visible.
                            if(mResendMsgBtn.getVisibility() != View.VISIBLE) {
                                // 暂停了
                                fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ?
                                        R.string.continue_to_download : R.string.click_to_download));
                                fileStateTv.setVisibility(View.VISIBLE);
                                fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                            }
                        }
                    } else {
                        if(!TextUtils.isEmpty(att.resourceId)){
                            fileStateTv.setText(mContext.getString(isFileExists && new File(att.localPath).length() > 0 ?
                                    R.string.continue_to_download : R.string.click_to_download));
                            fileStateTv.setVisibility(View.VISIBLE);
                            fileStateTv.setTextColor(mContext.getResources().getColor(R.color.bubble_offline_file_text_color));
                        }
                    }
                }
            }
        }
    }

	@Override
	public void bindBurnMessage(BaseMessage messageItem) {
		// Muc不需要阅后即焚
	}

	/**
	 * Long press on the sender avatar adds that sender to the activity's at-members through
	 * addAtMucMembers, building a member from fromId and nick when none is cached; returns true
	 * only when it acted.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		if(v == mSenderAvatar) {
			if (mListAdapter != null && mListAdapter.mActivity != null && mListAdapter.mActivity instanceof MucComposeMessageActivity) {
				MucComposeMessageActivity mcma = (MucComposeMessageActivity) mListAdapter.mActivity;
				String uuid = mMessageItem.getFromId();
				String name = mMessageItem.getSenderNick();
				MucMember member = mMember;
				if (member == null) {
					member = new MucMember();
					member.setMemberId(uuid);
					member.setMemberNick(name);
				}
				List<MucMember> memberList = new ArrayList<>();
				memberList.add(member);
				mcma.addAtMucMembers(null, memberList);
				result = true;
			}
		}
		return result;
	}

}
