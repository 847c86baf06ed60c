/*
 * Renders one stranger-conversation message as a row in the compose list. onFinishInflate caches
 * the child views once. The adapter then calls bind for each row; bind clears state left from the
 * previous item, inflates a text or audio bubble through the adapter's view cache, fills it in,
 * and sets the left-side status area. A direction of "1" is treated as inbound throughout. The
 * adapter reference stored by bind is shared by the click handlers and download callbacks, so bind
 * must run before any of them fire.
 */
package com.xiaomi.channel.sixin;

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

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.util.List;

/**
 * Row views are reused across items, so every per-item visibility change must be undone in
 * resetMessageListItemView.
 */
public class NewSixinMessageListItem extends LinearLayout {
	/**
	 * Shows date, year and time; getFormattedTime falls back to this format when the message is
	 * not within the last hour.
	 */
	public static final int DATETIME_FORMAT = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
    public static final int MAP_DEFAULT_HEIGHT = 41;
    public static final int PIC_DEFAULT_HEIGHT = 37;
    public static final int MAP_DEFAULT_WIDTH = 33;
    public static final int PIC_DEFAULT_WIDTH = 48;
    public static final int DOODLE_PADDING = 15;
    
    public static final String NEW_BUDDY_TEMPLATE = "%1$s  %2$d   %3$s%4$s%5$s%6$s";
    public static final String NEW_BUDDY_TEMPLATE_NO_AGE = "%1$s %2$s%3$s%4$s%5$s";

    /**
     * Once set, these flags stop the avatar loaders from running again for this view instance.
     */
    private boolean mIsMyAvatarDrawed = false;
    private boolean mIsSendAvatarDrawed = false;

    private MLDraweeView mSenderAvatar;
    private MLDraweeView mMyAvatar;
    private Utils.OnDownloadProgress mProgressUpdater;
    private TextView mBodyTextView;
    private LinearLayout mMessageContent;
    public  CheckBox mDeleteCheckBox;
    private TextView mSendAudioTimeTextView;
    private TextView mReceiveAudioLenDescTextView;
    /**
     * Snapshot of the duration label's compound drawables, taken before any change, so
     * displayAudioInfo can restore them after clearing them during a download.
     */
    private Drawable[] mReceiveAudioLenDrawables;
    private View mAudioLoadingView;
    private ViewGroup mBubbleArea;
    private View mMsgStatusSimFailView;
    private TextView resendBtn;
    private View mLeftPadding;
    
    private View mSenderAvatarArea;
    private View mMyAvatarArea;

    private TextView mTimeStamp;
    private TextView mSenderNameTextView;
    private Handler mHandler;

    private ImageView mMsgStatusImageView;

    private Context mContext;
    /**
     * Replaced on every bind; listeners created for earlier items read this field when clicked, so
     * they see the latest adapter.
     */
    private NewSixinComposeActivity.MAdapter mListAdapter;

    public NewSixinMessageListItem(Context context) {
        super(context);
        mContext = context;
    }

    public NewSixinMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext= context;
        // Children such as the checkbox cannot take focus, which leaves focus and row clicks to
        // the list row itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    	mMessageContent = (LinearLayout) findViewById(R.id.message_content);
        mLeftPadding = findViewById(R.id.left_padding);
    	mSenderAvatar = (MLDraweeView)findViewById(R.id.sender_avatar);
    	mMyAvatar = (MLDraweeView)findViewById(R.id.my_avatar);
    	mSenderAvatarArea = findViewById(R.id.sender_avatar_area);
    	
    	mMyAvatarArea = findViewById(R.id.my_avatar_area);
    	
        mTimeStamp = (TextView)findViewById(R.id.time_stamp);
        mSenderNameTextView = (TextView)findViewById(R.id.sender_name);
        mDeleteCheckBox = (CheckBox) findViewById(R.id.deleteCheckBox);
        mReceiveAudioLenDescTextView = (TextView)findViewById(R.id.audio_len_desc);
        mReceiveAudioLenDrawables = mReceiveAudioLenDescTextView.getCompoundDrawables();
        mAudioLoadingView = findViewById(R.id.audio_loading);
        mBubbleArea = (ViewGroup)findViewById(R.id.bubble_area);
        mMsgStatusImageView = (ImageView)findViewById(R.id.msg_status);
        mMsgStatusSimFailView =  findViewById(R.id.msg_status_sim_fail);
        mSendAudioTimeTextView = (TextView) findViewById(R.id.send_audio_time);
        resendBtn = (TextView) findViewById(R.id.resend_btn);
    }
    
    /**
     * Creates one download listener per view on first use. Failure and completion post an adapter
     * refresh through mHandler so the row is redrawn from the UI thread; progress and cancel do
     * nothing.
     */
    private void initProgressUpdater() {
        if(mProgressUpdater == null) {

            mProgressUpdater = new Utils.OnDownloadProgress() {
                @Override
                public void onFailed() {
                    mHandler.post(new Runnable() {
                        public void run() {
                            mListAdapter.notifyDataSetChanged();
                            MyLog.v("下载失败，通知界面刷新");
                        }
                    });
                }
                @Override
                public void onCompleted(String newPath) {
                    mHandler.post(new Runnable() {
                        public void run(){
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
     * Steps run in a fixed order: reset, inflate bubble, bind content, then status indicator. A
     * type other than text or audio gets no bubble content but still goes through the indicator
     * logic.
     */
    public void bind(NewSixinComposeActivity.MAdapter listAdapter, final SixinComposeItem msgItem) {
        mListAdapter = listAdapter;
        
        setLongClickable(false);
        initProgressUpdater();
        // Must come first, otherwise a resend button or audio label shown for the previous item
        // would stay visible on this reused row.
        resetMessageListItemView();
        // 控制IM的头像是否出现
        mSenderAvatarArea.setVisibility(View.GONE);
        mMyAvatarArea.setVisibility(View.GONE);
        // 绑定数据，根据消息类型重用对应的Bubble View Layout
        switch (msgItem.msgType) {
            case SixinComposeItem.TYPE_TEXT:
                // The bubble must be inflated before binding, because the bind helpers find their
                // views by id inside it.
                addViewToBubble(R.layout.sixin_bubble_area_text);
                bindCommonMessage(msgItem);
                break;
            case SixinComposeItem.TYPE_AUDIO:
                addViewToBubble(R.layout.bubble_area_audio);
                bindAudioMessage(msgItem);
                break;
            default:
                break;
        }
        drawLeftStatusIndicator(msgItem);
        // Gravity is forced left and the timestamp hidden for every item, whatever the direction;
        // setMessageContentGravity is not used by bind.
        mMessageContent.setGravity(Gravity.LEFT);
        mTimeStamp.setVisibility(View.GONE);
    }

    /**
     * Puts the play layout into an initial status and removes its click handling, so a tap on the
     * bubble does not start playback from here.
     */
    private void initPlayArea(SoundPlayLayout playArea) {
        playArea.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playArea.setOnClickListener(null);
        playArea.setClickable(false);
    }
    
    /**
     * The play layout is always shown, but padding, duration and the attachment are only set when
     * the attachment is present; parseFromJson can leave it null if the audio content JSON was
     * unreadable.
     */
    private void bindAudioMessage(SixinComposeItem msgItem) {
        Attachment att = msgItem.attachment;
        boolean inbound = msgItem.direction.equals("1");
    	SoundPlayLayout playLayout = (SoundPlayLayout)findViewById(R.id.play);
    	playLayout.setVisibility(View.VISIBLE);
    	initPlayArea(playLayout);
        if(att != null) {
        	setPaddingByInbound(inbound, R.id.bubble_area_audio);
        	displayAudioInfo(msgItem);
        	setPlayButton(playLayout, att);
        }
    }
    
    private void setPlayButton(SoundPlayLayout playLayout, Attachment att) {
        playLayout.setAttachment(att);
        playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
    }

    /**
     * Expects a non-null attachment. For inbound audio, a loading view replaces the label's icons
     * while the resource downloads and the saved icons come back afterwards. A duration of 12
     * shows as 12"; a duration of 0 shows "...".
     */
    private void displayAudioInfo(SixinComposeItem msgItem) {
        Attachment att = msgItem.attachment;
        boolean inbound = msgItem.direction.equals("1");
        if(inbound) {
            if(AttachmentUtils.isResourceDownloading(att.resourceId)) {
                mAudioLoadingView.setVisibility(View.VISIBLE);
                mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mAudioLoadingView.setVisibility(View.GONE);
                mReceiveAudioLenDescTextView.setCompoundDrawables(mReceiveAudioLenDrawables[0],
                        mReceiveAudioLenDrawables[1], mReceiveAudioLenDrawables[2], mReceiveAudioLenDrawables[3]);
            }
            mReceiveAudioLenDescTextView.setText(att.duration != 0 ? String.format("%d\"", att.duration) : "...");
            mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);
        } else {
        	mSendAudioTimeTextView.setVisibility(View.VISIBLE);
        	mSendAudioTimeTextView.setText(att.duration != 0 ? String.format("%d\"", att.duration) : "...");
        }
    }

    /**
     * Return Timestamp string
     * @param msgItem
     * @return date string
     */
    public String getFormattedTime(SixinComposeItem msgItem) {
        String mTimestamp = DateUtils.formatDateTime(mContext, msgItem.createdTime, DATETIME_FORMAT);
        long d = Math.abs(System.currentTimeMillis() - msgItem.createdTime);
        if (d > 0L && d < 60 *60 *1000L) {
            if (d < 30 * 1000L) {
                mTimestamp = mContext.getString(R.string.within_s_secs);
            } else {
                mTimestamp = mContext.getString(R.string.within_1_hour, Math.round((d*1.0)/(60*1000.0) + 0.5));
            }
        }
        return mTimestamp;
    }
    
    /**
     * Inbound rows hide the left padding. Failed outbound rows get a resend button that opens a
     * resend/delete dialog. Sent outbound rows hide the padding only for text, so audio keeps it.
     */
    public void drawLeftStatusIndicator(final SixinComposeItem msgItem) {
    	if(msgItem.direction.equals("1")){
    		mLeftPadding.setVisibility(View.GONE);
    	}else {
    		if (msgItem.isFailed) {
    			mLeftPadding.setVisibility(View.GONE);
            	
            	resendBtn.setVisibility(View.VISIBLE);
        		resendBtn.setOnClickListener(new OnClickListener() {
                
        			@Override
                    public void onClick(View v) {
                		// The activity and its list are fetched at click time, so they reflect the
                		// adapter bound when the button was tapped.
                		NewSixinComposeActivity activity = mListAdapter.getSixinComposeActivity();
                		final List<SixinComposeItem> dataList = activity.getSixinComposeList();
                		
                		final String[] items = new String[2];
            			items[0] = mContext.getString(R.string.resend);
            			items[1] = mContext.getString(R.string.delete);
            			new MyAlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
                            
            				@Override
            				public void onClick(DialogInterface dialog, int which) {  
            					switch (which) {
            					case 0: // 点击重发
            						// The item is removed before resending; List.remove matches by
            						// messageId through SixinComposeItem.equals, not by reference.
            						dataList.remove(msgItem);
                    				activity.resendSixinMsg(msgItem);
                    				mListAdapter.notifyDataSetChanged();
            						break;
            					case 1: // 点击删除
            						// Deletion is rechecked against isFailed at click time, and
            						// the activity is told of the change instead of the adapter
            						// being refreshed directly.
            						if (msgItem.isFailed) {
                        				dataList.remove(msgItem);
                        				activity.onComposeMessageChange();
                        				Toast.makeText(mContext, mContext
                        						.getString(R.string.sixin_delete_tips), Toast.LENGTH_SHORT)
                        						.show();
                        			}
            						break;
            					}
            				}
            			}).show();
                    }
                });
        	} else {
        		if(msgItem.msgType == SixinComposeItem.TYPE_TEXT)
        		    mLeftPadding.setVisibility(View.GONE);
            }
    	}
    }
    
    /**
     * Inbound messages align left and all others align right.
     */
    public void setMessageContentGravity(SixinComposeItem msgItem) {
    	
    	if(msgItem.direction.equals("1")){
    		mMessageContent.setGravity(Gravity.LEFT);
    	}else{
    		mMessageContent.setGravity(Gravity.RIGHT);
    	}
    }
    
    /**
     * Loads the other party's avatar and name once per view. With no URL, or while the SD card is
     * busy, the default bitmap is shown at once. The loading bitmap and avatar filter are handed
     * to the Fresco worker. A tap hides the keyboard and opens that user's profile.
     */
    private void setAvatarAndName(final SixinComposeItem msgItem) {
    	if (!mIsSendAvatarDrawed) {
    		String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mListAdapter.getTargetAvatar());
    		Bitmap defaultBM = ((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_default)).getBitmap();
    		Bitmap defaultLoadingBM = ((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();

    		if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
    			HttpImage shi=new HttpImage(photoUrl,mListAdapter.getTargetAvatar());
    			shi.loadingBitmap=defaultLoadingBM;
    			shi.filter=new AvatarFilter();
    			FrescoImageWorker.loadImage(shi,mSenderAvatar, ScalingUtils.ScaleType.CENTER_CROP);
    		} else {
    		    mSenderAvatar.setImageBitmap(defaultBM);
    		}
    		mSenderAvatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyBoardUtils.hideSoftInput((Activity) mContext);  // 关闭键盘
					UserProfileFactory.startUserProfileBySixin(mContext,
							JIDUtils.getFullSmtpName(msgItem.targetId),
							"say_h",
							"pref_from_sixin_compose");
				}
			});
    		mSenderNameTextView.setText(mListAdapter.getTargetName());
    		mIsSendAvatarDrawed = true;
    	}
    }
    /**
     * Same flow for the user's own avatar, looked up in the buddy cache by account UUID; a missing
     * cache entry leaves photoUrl null and so falls back to the default bitmap. A tap opens the
     * user's own profile.
     */
    private void setMyAvatarAndName() {
    	if (!mIsMyAvatarDrawed) {
    		
    		UserBuddyForCache meBe = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount.getInstance().getUUID());
    		
			Bitmap defaultBM = ((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_default)).getBitmap();
			Bitmap defaultLoadingBM = ((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();
			String photoUrl=null;
			if(meBe!=null){
				photoUrl=meBe.getAvatarUrl();
			}
			if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
				HttpImage shi=new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl),photoUrl);
				shi.loadingBitmap=defaultLoadingBM;
				shi.filter=new AvatarFilter();
				FrescoImageWorker.loadImage(shi,mMyAvatar, ScalingUtils.ScaleType.CENTER_CROP);
			} else {
				mMyAvatar.setImageBitmap(defaultBM);
			}
			
			mMyAvatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyBoardUtils.hideSoftInput((Activity) mContext);  // 关闭键盘
					UserProfileFactory.startSelfUserProfile(mContext);
				}
			});
			
    		mIsMyAvatarDrawed = true ;
    	}
    }
    
    /**
     * Returns every view that bind may show to its default state; add any new per-item view here
     * as well.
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
     * Inflation goes through the adapter's message view cache, which places the layout into
     * mBubbleArea so views can be reused across rows.
     */
    private void addViewToBubble(int layResId) {
        mListAdapter.getMessageViewCache().addBubbleView(layResId, LayoutInflater.from(mContext), mBubbleArea);

    }

    /**
     * Font size comes from the activity's shared size in pixels. An empty body is replaced by a
     * friend-recommendation string and written back into msgItem, so later binds see the filled
     * text. Inbound text is prefixed with the target's name and ": ", outbound text with a fixed
     * prefix string, and the two directions get different text alpha.
     */
    private void bindCommonMessage(SixinComposeItem msgItem) {
        mBodyTextView = (TextView)findViewById(R.id.text_view);
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NewSixinComposeActivity.sMsgBubbleFontSize);
        
        if(msgItem.direction.equals("1")) {
        	if (TextUtils.isEmpty(msgItem.msg)) {
    			msgItem.msg = getResources().getString(R.string.recommend_add_new_friend, mListAdapter.getTargetName());
    		}
        	MLTextUtils.setTextViewWithSmileySpan(mBodyTextView,  mListAdapter.getTargetName() + ": " + msgItem.msg);
            mBodyTextView.setTextColor(Color.parseColor("#E0000000"));
        } else{
        	if (TextUtils.isEmpty(msgItem.msg)) {
        		Buddy buddy = UserBuddyCache.getInstance().getMeBuddy();
        		// If the own buddy is not cached, the body stays empty and only the prefix is
        		// shown.
        		if (buddy != null) {
        			msgItem.msg = getResources().getString(R.string.recommend_add_new_friend, buddy.getDisplayName());
        		}
        	}
        	MLTextUtils.setTextViewWithSmileySpan(mBodyTextView,  mBodyTextView.getContext().getString(R.string.sixin_bubble_text_pre) + msgItem.msg);
            mBodyTextView.setTextColor(Color.parseColor("#A0000000"));
        }
    }
    
    /**
     * Puts the larger horizontal padding on the side of the bubble's tail. With left 20 and right
     * 10, inbound gets (20, 10) on the receive background and outbound gets (10, 20) on the sent
     * background.
     */
    private void setPaddingByInbound(boolean inbound, int resId) {
    	View bubbleContainer = findViewById(resId);
    	int left = bubbleContainer.getPaddingLeft();
        int right = bubbleContainer.getPaddingRight();
        // Both vertical paddings are set from the current bottom padding.
        int top = bubbleContainer.getPaddingBottom();
        int down = top;
    	int minPadding = 0;
    	int maxPadding = 0 ;
    	if (left >= right) {
    		minPadding = right;
    		maxPadding = left;
    	}else {
    		maxPadding = right;
    		minPadding = left;
    	}
        
        if (inbound) {
            bubbleContainer.setBackgroundResource(R.drawable.sms_msg_receive_bg);
            bubbleContainer.setPadding(maxPadding, top, minPadding, down);
        } else {
            bubbleContainer.setBackgroundResource(R.drawable.sms_msg_sent_bg);
            bubbleContainer.setPadding(minPadding, top, maxPadding, down);
        }
    }
}
