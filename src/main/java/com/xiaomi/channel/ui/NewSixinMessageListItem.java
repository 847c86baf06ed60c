/*
 * A list row that renders one private-message item as either a text bubble or an audio bubble,
 * with a resend/delete control for failed outgoing messages. After inflation, onFinishInflate
 * caches the child views; the adapter then calls bind for each item, which resets shared view
 * state, adds the bubble layout for the message type and fills it in. Because rows are recycled,
 * every visibility that one message type changes must be restored in resetMessageListItemView
 * before the next bind. Item clicks reach forwardOnItemClick, which starts or stops audio playback
 * through the adapter's media observer. Avatars load lazily through the adapter's image worker and
 * are drawn at most once per row instance.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.util.List;

public class NewSixinMessageListItem extends LinearLayout {
    public static final int PIC_DEFAULT_WIDTH = 48;
    public static final int PIC_DEFAULT_HEIGHT = 37;
    public static final int MAP_DEFAULT_WIDTH = 33;
    public static final int MAP_DEFAULT_HEIGHT = 41;
    public static final int DATETIME_FORMAT = 21;
    /**
     * Positional format: argument 2 is an integer (%2$d) and the other five are strings; the
     * no-age variant takes five string arguments.
     */
    public static final String NEW_BUDDY_TEMPLATE = "%1$s  %2$d   %3$s%4$s%5$s%6$s";
    public static final String NEW_BUDDY_TEMPLATE_NO_AGE = "%1$s %2$s%3$s%4$s%5$s";

    private Context mContext;
    
    private ViewGroup mBubbleArea;

    private LinearLayout mMessageContent;
    private TextView mBodyTextView;

    private ImageView mSenderAvatar;
    private ImageView mMyAvatar;
    private TextView mSenderNameTextView;
    private TextView mTimeStamp;
    private TextView resendBtn;

    private View mAudioLoadingView;
    private TextView mSendAudioTimeTextView;
    private TextView mReceiveAudioLenDescTextView;
    /**
     * Snapshot of the length label's compound drawables as laid out in XML (left, top, right,
     * bottom), taken once so they can be put back after being cleared while a download runs.
     */
    private Drawable[] mReceiveAudioLenDrawables;
    
    private ImageView mMsgStatusImageView; 
    private View mMsgStatusSimFailView;

    private View mSenderAvatarArea;
    private View mMyAvatarArea;
    public CheckBox mDeleteCheckBox;
    private View mLeftPadding;
    
	private NewSixinComposeActivity.MAdapter mListAdapter;
    /**
     * Once-only flags: after the first draw, setMyAvatarAndName and setAvatarAndName return at
     * once for the life of this view, even if it is rebound to another item.
     */
    private boolean mIsMyAvatarDrawed = false;
   
    private boolean mIsSendAvatarDrawed = false;

    private Handler mHandler;

    /**
     * Created lazily by initProgressUpdater and kept for the life of the row.
     */
    private Utils.OnDownloadProgress mProgressUpdater;

    /**
     * Unlike the AttributeSet constructor, this one leaves descendant focusability at its default;
     * layout inflation uses the two-argument form.
     */
    public NewSixinMessageListItem(Context context) {
        super(context);
        mContext = context;
	}

    public NewSixinMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Keep child views from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Looks up each child view once so bind and its helpers never search the tree for these again;
     * this must run before any bind call.
     */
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
        // getCompoundDrawables returns a four-element array, which displayAudioInfo indexes 0 to
        // 3.
        mReceiveAudioLenDrawables = mReceiveAudioLenDescTextView.getCompoundDrawables();
        mAudioLoadingView = findViewById(R.id.audio_loading);
        mBubbleArea = (ViewGroup)findViewById(R.id.bubble_area);  
        mMsgStatusImageView = (ImageView) findViewById(R.id.msg_status);
        mMsgStatusSimFailView = findViewById(R.id.msg_status_sim_fail);
        mSendAudioTimeTextView = (TextView)findViewById(R.id.send_audio_time);
        resendBtn = (TextView)findViewById(R.id.resend_btn);
    }
    
	/**
	 * Builds the download listener only on the first call; failure and completion post a full
	 * adapter refresh through mHandler, so the list redraws on that handler's thread, while cancel
	 * and progress events are ignored.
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
                public void onCanceled() {
                }

                @Override
                public void onCompleted(String path) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        	mListAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onDownloaded(long downloaded, long totalLength) {
                }
            };
        }
    }

    /**
     * Entry point per list position: the adapter is stored first because every helper below reads
     * from it. The order matters: reset hides views left visible by a previous item, then the
     * bubble layout is added, then the type-specific binder fills it in.
     */
    public void bind(NewSixinComposeActivity.MAdapter adapter, SixinComposeItem msgItem) {  
    	mListAdapter = adapter;
        setLongClickable(false);
        initProgressUpdater();

        resetMessageListItemView();
              
        mSenderAvatarArea.setVisibility(View.GONE);
        mMyAvatarArea.setVisibility(View.GONE);
        
        // Type 0 is text and type 1 is audio; any other value adds no bubble layout and only runs
        // the status indicator and gravity steps.
        switch (msgItem.msgType) {
            case 0:
                addViewToBubble(R.layout.sixin_bubble_area_text);
                bindCommonMessage(msgItem);
                break;                      

            case 1:
                addViewToBubble(R.layout.bubble_area_audio);
                bindAudioMessage(msgItem);
                break;
        }
        drawLeftStatusIndicator(msgItem);
        // The content is always left-aligned here regardless of direction;
        // setMessageContentGravity is the method that chooses by direction.
        mMessageContent.setGravity(Gravity.LEFT);

        mTimeStamp.setVisibility(View.GONE);
    }

    /**
     * Puts the play control in a fixed initial status and removes its own click handling, so taps
     * go through the list item to forwardOnItemClick instead.
     */
    private void initPlayArea(SoundPlayLayout playArea) {
        playArea.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playArea.setOnClickListener(null);
        playArea.setClickable(false);
    }

    /**
     * A direction of "1" marks an inbound message throughout this class. The play control is shown
     * and reset even with no attachment, but padding, length text and attachment binding only
     * happen when one exists.
     */
    private void bindAudioMessage(SixinComposeItem msgItem) {
        Attachment att = msgItem.attachment;
        boolean isInbound = msgItem.direction.equals("1")? true : false; 
        SoundPlayLayout playLayout = (SoundPlayLayout) findViewById(R.id.play);
        playLayout.setVisibility(View.VISIBLE);
        initPlayArea(playLayout);
        if (att != null) {
            setPaddingByInbound(isInbound, R.id.bubble_area_audio);
            displayAudioInfo(msgItem);
            setPlayButton(playLayout, att);	
        }
    }

    private void setPlayButton(SoundPlayLayout playLayout, Attachment att) {	
        playLayout.setAttachment(att);
        playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
    }

    /**
     * Inbound audio shows its length in the receive label, with a loading indicator in place of
     * the label's icons while the resource is still downloading; outbound audio shows its length
     * in the send label. A play time of 7 renders as 7" and a play time of 0 renders as "...".
     */
    private void displayAudioInfo(SixinComposeItem msgItem) {
        Attachment att = msgItem.attachment;
    	boolean isInbound = msgItem.direction.equals("1")? true : false;
        if (isInbound) {
            if (AttachmentManager.isResourceDownloading(att.resourceId)) {
                mAudioLoadingView.setVisibility(View.VISIBLE);
                // Clearing all four drawables hides the icon during download; the else branch
                // restores the saved XML drawables so a recycled row does not keep the cleared
                // state.
                mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {               
                mAudioLoadingView.setVisibility(View.GONE);         
                mReceiveAudioLenDescTextView.setCompoundDrawables(mReceiveAudioLenDrawables[0],
                        mReceiveAudioLenDrawables[1], mReceiveAudioLenDrawables[2], mReceiveAudioLenDrawables[3]);
            }
        	mReceiveAudioLenDescTextView.setText((att.playTime != 0)? String.format("%d\"", att.playTime) : "...");
        	mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);
        } else {
        	mSendAudioTimeTextView.setVisibility(View.VISIBLE);
        	mSendAudioTimeTextView.setText((att.playTime != 0)? String.format("%d\"", att.playTime) : "...");
        }
	}

	/**
	 * Starts from the system date/time string and overrides it only when the absolute age d lies
	 * strictly between 0 and one hour. Under 30 s gives the seconds string; otherwise minutes are
	 * round(d/60000 + 0.5). For example, 90 000 ms gives 1.5 + 0.5 = 2.0, so 2; 30 000 ms gives 1;
	 * and 3 599 999 ms gives 60. Math.abs makes timestamps in the future behave like past ones.
	 */
	public String getFormattedTime(SixinComposeItem msgItem) {
		String mTimestamp = DateUtils.formatDateTime(mContext, msgItem.createdTime, DATETIME_FORMAT);
        long d = Math.abs(System.currentTimeMillis() - msgItem.createdTime);
        if (d > 0 && d < 60 * 60 * 1000) {
            if (d < 30 * 1000) {
                mTimestamp = mContext.getString(R.string.within_s_secs);
            } else {
                mTimestamp = mContext.getString(R.string.within_1_hour, Math.round((d * 1.0 / 60000) + 0.5));
            }
        }
		return mTimestamp;
	}    
    
    /**
     * Inbound rows lose the left padding and get no status control. For outbound rows, a failed
     * message swaps the padding for the resend button, a successful text message drops the
     * padding, and successful audio keeps the padding that reset made visible.
     */
    public void drawLeftStatusIndicator(final SixinComposeItem msgItem) {
		if (msgItem.direction.equals("1")) {   //消息来源为圈友，不显示状态和重发按钮
			mLeftPadding.setVisibility(View.GONE);
		}
		else {                                             //消息来源为自己			
			if (msgItem.isFailed) {
                mLeftPadding.setVisibility(View.GONE); 
				resendBtn.setVisibility(View.VISIBLE);
				// The listener captures this msgItem, so it must be set on every bind; the reset
				// only hides the button and does not clear the old listener.
				resendBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
						final NewSixinComposeActivity activity = mListAdapter.getSixinComposeActivity();
						final List<SixinComposeItem> dataList = activity.getSixinComposeList();						
						final String[] items = new String[2];
						items[0] = mContext.getString(R.string.resend);
						items[1] = mContext.getString(R.string.delete);						
                        new MLAlertDialog.Builder(mContext)
							.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Index 0 is resend and index 1 is delete, matching the
										// order of items above. Resend removes the item before
										// handing it to the activity, which may add it back, and
										// then refreshes. Delete checks isFailed again because the
										// flag may have changed while the dialog was open, and it
										// lets onComposeMessageChange handle the refresh.
										switch (which) {
										case 0: //重发按钮
											dataList.remove(msgItem);
											activity.resendSixinMsg(msgItem);
											mListAdapter.notifyDataSetChanged();
											break;
										case 1: //删除按钮
											if (msgItem.isFailed) {
												dataList.remove(msgItem);
												activity.onComposeMessageChange();
												Toast.makeText(mContext, mContext.getString(R.string.sixin_delete_tips), Toast.LENGTH_SHORT).show();
											}
											break;
										}
									}
								}).show();
					}

				});
			}
			else {
			    if (msgItem.msgType == 0) {
			        mLeftPadding.setVisibility(View.GONE);
			    }
			}
		}
	}    
	
    
    /**
     * Inbound messages are aligned left and everything else is aligned right.
     */
    public void setMessageContentGravity(SixinComposeItem msgItem)
    {
        if ((msgItem.direction.equals("1"))) {
            mMessageContent.setGravity(Gravity.LEFT);
        }
        else
        	mMessageContent.setGravity(Gravity.RIGHT);    	
    }
    
    /**
     * Shows the conversation partner's avatar from adapter data. The network load runs only when
     * there is a URL and storage is not busy; otherwise it falls back to the default bitmap. Both
     * defaults are cast to BitmapDrawable, so those resources must be bitmap drawables.
     */
    private void setAvatarAndName(final SixinComposeItem msgItem) {
        if (!mIsSendAvatarDrawed) {
            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mListAdapter.getTargetAvatar());
            ImageWorker imageWorker = mListAdapter.getImageWorker();
            Bitmap

            defaultBM = ((BitmapDrawable) getResources().getDrawable(
                    BuddyEntry.isMale(mListAdapter.getTargetSex()) ? R.drawable.all_avatar_user_default
                            : R.drawable.all_avatar_user_default        
                    )).getBitmap();
            Bitmap
            defaultLoadingBM = ((BitmapDrawable) getResources().getDrawable(
                    BuddyEntry.isMale(mListAdapter.getTargetSex()) ? R.drawable.all_avatar_user_loading
                            : R.drawable.all_avatar_user_loading
                    )).getBitmap();
            if (!TextUtils.isEmpty(photoUrl) 
                    && !SDCardUtils.isSDCardBusy()
                    ) {
                HttpImage httpImage = new HttpImage(photoUrl, mListAdapter.getTargetAvatar());
                httpImage.loadingBitmap = defaultLoadingBM;
                httpImage.filter = new AvatarFilter();
                imageWorker.loadImage(httpImage, mSenderAvatar);
            } else {
                mSenderAvatar.setImageBitmap(defaultBM);
            }

            // Hiding the keyboard casts mContext to Activity, so this row must be created with an
            // Activity context.
            mSenderAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyBoardUtils.hideSoftInput((Activity) mContext);
                    UserProfileFactory.startUserProfileBySixin(mContext, JIDUtils.getFullSmtpName(msgItem.targetId), "say_h",
                            "pref_from_sixin_compose");
                }
            });

            mSenderNameTextView.setText(mListAdapter.getTargetName());
            mIsSendAvatarDrawed = true;
        }
    }

    /**
     * Same flow as setAvatarAndName, but for the signed-in user's cached buddy entry. A missing
     * entry leaves photoUrl null, which takes the default-bitmap branch.
     */
    private void setMyAvatarAndName() {
        if (!mIsMyAvatarDrawed) {
            ImageWorker imageWorker = mListAdapter.getImageWorker();
            BuddyEntry meBe = BuddyCache.getMyBuddyEntry(mContext);
            Bitmap defaultBM = ((BitmapDrawable) getResources().getDrawable(
                    (meBe !=null && meBe.isMale()) ? R.drawable.all_avatar_user_default
                            : R.drawable.all_avatar_user_default)) .getBitmap();
            
            Bitmap defaultLoadingBM = ((BitmapDrawable) getResources().getDrawable(
                    (meBe !=null && meBe.isMale()) ? R.drawable.all_avatar_user_loading
                            : R.drawable.all_avatar_user_loading)) .getBitmap();
            String photoUrl = null;
            if (meBe != null) {
                photoUrl = meBe.photoUrl;
            }
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                // The thumbnail URL is what gets fetched, and the raw photo URL is passed as the
                // second argument.
                HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
                httpImage.loadingBitmap = defaultLoadingBM;
                httpImage.filter = new AvatarFilter();
                imageWorker.loadImage(httpImage, mMyAvatar);
            } else {
                mMyAvatar.setImageBitmap(defaultBM);
            }
            
            mMyAvatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					KeyBoardUtils.hideSoftInput((Activity) mContext);
					UserProfileFactory.startSelfUserProfile(mContext);
				}
			});

            mIsMyAvatarDrawed = true;
        }
    }

    /**
     * Restores every view that bind or its helpers may show, so a recycled row starts from the
     * same state: left padding shown, and resend, loading, status and both audio labels hidden.
     */
    private void resetMessageListItemView() {
		mLeftPadding.setVisibility(View.VISIBLE);
	    resendBtn.setVisibility(View.GONE);
        mAudioLoadingView.setVisibility(View.GONE);
        mMsgStatusImageView.setVisibility(View.GONE);
        mMsgStatusSimFailView.setVisibility(View.GONE);
        mReceiveAudioLenDescTextView.setVisibility(View.GONE);
        mSendAudioTimeTextView.setVisibility(View.GONE);	
	}

    /**
     * The inflation and reuse of the bubble layout is delegated to the adapter's shared view
     * cache, with mBubbleArea as the parent.
     */
    private void addViewToBubble(int layResId) {
    	mListAdapter.getMessageViewCache().addBubbleView(layResId, LayoutInflater.from(mContext), mBubbleArea); 
    }

	/**
	 * The text view is looked up on each bind because it lives in the bubble layout that was just
	 * added, not in the layout cached by onFinishInflate.
	 */
	private void bindCommonMessage(final SixinComposeItem msgItem) {
		mBodyTextView = (TextView) findViewById(R.id.text_view);
		// The size is in raw pixels from a static activity setting, so every row uses the same
		// font size.
		mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NewSixinComposeActivity.sMsgBubbleFontSize);
		if ((msgItem.direction.equals("1"))) {
		    mBodyTextView.setText(mListAdapter.getTargetName() + ": " + msgItem.msg);
		    // Inbound text is a more opaque black (alpha E0) and carries the partner's name as a
		    // prefix; outbound text is lighter (alpha A0) and carries a string-resource prefix.
		    mBodyTextView.setTextColor(Color.parseColor("#E0000000"));
		}
		else  {
		    mBodyTextView.setTextColor(Color.parseColor("#A0000000"));
		    mBodyTextView.setText(mBodyTextView.getContext().getString(R.string.sixin_bubble_text_pre) + msgItem.msg);
		}  
	}
	
    // Puts the wider horizontal padding on the side of the bubble's tail.
    private void setPaddingByInbound(boolean isInbound, int resId) {
        View bubble = findViewById(resId);
        int bottom = bubble.getPaddingBottom();
        // The top padding is forced to equal the bottom padding, so the layout's top padding is
        // ignored. For example, with left 20 and right 10, inbound gets 20/10 and outbound gets
        // 10/20.
        int top = bottom;
        int left = bubble.getPaddingLeft();
        int right = bubble.getPaddingRight();
        if (isInbound) {
            bubble.setBackgroundResource(R.drawable.sms_msg_receive_bg);
            bubble.setPadding(Math.max(left, right), top, Math.min(left, right), bottom);
        } else {
            bubble.setBackgroundResource(R.drawable.sms_msg_sent_bg);
            bubble.setPadding(Math.min(left, right), top, Math.max(left, right), bottom);
        }
    }

    /**
     * A message equal to the default profile message is replaced by the invitation text, whose key
     * phrase opens the user's own profile. Any other message gets smiley rendering and then
     * linkification of all link types.
     */
    private void setMIIDTextAndLink(SixinComposeItem msgItem, String message) {
        if (UserProfileHeader.isNewMsgEqualsDefaultMsg(mContext, message)) {
            String mesTrans = mContext.getString(R.string.user_profile_send_invitation);
            String key = mContext.getString(R.string.user_profile_invitation_key);
            mBodyTextView.setText(CommonUtils.addClickableSpan(mesTrans, key, new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    UserProfileFactory.startSelfUserProfile(mContext);
                }
            }));
        } else {
            SmileyParser.setText(mBodyTextView, message, true);
            Linkify.addLinks(mBodyTextView, Linkify.ALL);
            // Without LinkMovementMethod, the spans added by Linkify would draw but not respond to
            // taps.
            mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Acts only on audio items whose bubble contains a play control, found in the first child of
     * the bubble area. Inbound audio is handed to the player at once; outbound audio is played
     * only when its localPath names an existing file, so a sent clip with no local copy does
     * nothing on tap.
     */
    public void forwardOnItemClick(SixinComposeItem messageItem) {
    	boolean isInbound = messageItem != null && messageItem.direction.equals("1");
        // listener for Audio
        if (messageItem != null && messageItem.msgType == 1) {
            Attachment att = messageItem.attachment;
            SoundPlayLayout playLayout = (SoundPlayLayout) ((ViewGroup) mBubbleArea.getChildAt(0))
                    .findViewById(R.id.play);
            if (playLayout != null) {
                if (isInbound) {
                    // The attachment is rebound before playback because the recycled play control
                    // may still hold another item's attachment.
                    playLayout.setAttachment(att);
                    playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
                    playLayout.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), null, false);
                } else {
                    playLayout.setAttachment(att);
                    playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
                    if (!TextUtils.isEmpty(att.localPath)) {
                        File attFile = new File(att.localPath);
                        if (attFile.isFile()) {
                            playLayout.operateOnAttachment(mListAdapter.getMediaPlayerObserver(), null, false);
                        }
                    }
                }
            }
        }
    }
}
