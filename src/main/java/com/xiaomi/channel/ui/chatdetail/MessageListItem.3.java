package com.xiaomi.channel.ui.chatdetail;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.HideReturnsTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.RedPacketNotifyExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.image.activity.SimpleOneImageViewDataApapter;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMessageData;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageListItem extends LinearLayout {
    protected LinearLayout mMessageContent;
    protected ImageView mSenderRoleIv;
    protected TextView  mSenderNameTextView;
    protected TextView mTimeStamp;
    protected TextView mSendAudioTimeTextView;
    protected TextView mReceiveAudioLenDescTextView;
    protected MLDraweeView mSenderAvatar;
    protected MLDraweeView mMyAvatar;
    protected View mLeftPadding;
    protected ViewGroup mBubbleArea;
    protected View mSendAudioLoadingView;
    protected View mReceivedAudioLoadingView;
    protected ImageView mMsgStatusImageView;
    protected View mResendMsgBtn;
    protected View mAntispamMsgBtn;
    protected ComposeMessageAdapter mMessageListAdapter;
    protected MessageItemData mItemData;
    protected ArrayList<String> mMatchedStrings;
    private boolean mIsRedpaketLoading = false;


    public ComposeMessageAdapter getAdapter() {
        return mMessageListAdapter;
    }

    public static class LongClickAvatarEvent {

        public LongClickAvatarEvent(long mucId, long uuid) {
            this.uuid = uuid;
            this.mucId = mucId;
        }

        public long uuid;
        public long mucId;
    }

    public MessageItemData getItemData() {
        return mItemData;
    }

    protected void onClickSubscribeItem() {
        SubscribeExtensionData subExtData = (SubscribeExtensionData) (getItemData().getExtensionData());
        // Long subscribe messages have their own multi-entry layout, so a click on the whole item
        // does nothing for them.
        if (subExtData.isLongSubscribeMessage()) {
            return;
        }
        SubscribeExtensionData.SubscribeMessageEntry entry = subExtData.getFirstSubscribeMessageEntry();
        if (entry == null) {
            return;
        }
        // A URL opens the web view, and the owner name falls back to the chat target's display
        // name. Otherwise an image opens the image viewer. A video-only entry does nothing.
        if (!TextUtils.isEmpty(entry.url)) {
            String ownerName = subExtData.getOwnerName();
            if (TextUtils.isEmpty(ownerName)) {
                ownerName = mMessageListAdapter.getTargetBuddy().getDisplayName();
            }
            MLWebViewActivity.openUrl(getContext(), entry.url, subExtData.getOwner(), ownerName, 
            		SubscribeExtensionData.getForwardString(subExtData.getOwner(), ownerName, entry, getContext()),
                    entry.id);
        } else if (entry.imageAtt != null) {
            Intent open = new Intent(getContext(), ImageViewAndDownloadActivity.class);
            SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(entry.imageAtt);
            open.putExtra("ext_data_adapter", adapter);
            open.putExtra("ext_doodle", true);
            ((Activity)getContext()).startActivityForResult(open, ImageViewAndDownloadActivity.TOKEN);
        } else if (entry.videoAtt != null) {
        }
    }

    protected  void setMessageContentGravity() {
        // Types 13 and 14 are centred whatever their direction. Inbound 15, 57 and 22 are also
        // centred; all other inbound messages are left-aligned and outbound ones right-aligned.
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

    public void bind(ComposeMessageAdapter messageListAdapter, MessageItemData itemData) {
        mMessageListAdapter = messageListAdapter;
        mItemData = itemData;

        // Runs first on every bind because the list recycles this view: each field that earlier
        // binds may have shown, listened on or padded is put back to a hidden, neutral state, so a
        // message type that leaves a view alone does not inherit the last message's state.
        resetViews();
        setSenderAvatarAndName();
        initProgressUpdater();

        // Gravity depends only on message type and direction and must be set before the switch
        // adds the bubble content, which is laid out inside mMessageContent.
        setMessageContentGravity();

        // Each branch first inflates the bubble layout and then binds it, because the bind methods
        // look up child views by id with findViewById and would get null if the layout were not
        // yet in the bubble area.
        switch (getItemData().getMsgType()) {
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
                addViewToBubble(R.layout.bubble_area_video);
                bindVideoMessage();
                break;

            case 3:
            case 8:
            case 10:
            case 11:
            case 40:
                addViewToBubble(R.layout.bubble_area_audio);
                bindAudioMessage();
                break;

            case 33:
                addViewToBubble(R.layout.bubble_area_animemoji);
                bindAnimemojiMessage();
                break;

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
                // Font size values 0 and 1 use the big layout; every other value uses the normal
                // one. The same two values trigger the 16dp text in setSenderAvatarAndName and
                // bindSystemMessage.
                if ((TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1)) {
                    addViewToBubble(R.layout.bubble_area_voip_text);
                } else {
                    addViewToBubble(R.layout.bubble_area_voip_text_big);
                }
                bindVoipMessage();
                break;
            case 44:
                // Type 44 is assumed to carry SubscribeExtensionData; any other extension type
                // makes this cast throw. Only the long form inflates a layout here, and the short
                // form is left to bindSingleSubscribeMessage.
                SubscribeExtensionData subExtData = (SubscribeExtensionData) (getItemData().getExtensionData());
                if (subExtData.isLongSubscribeMessage()) {
                    addViewToBubble(R.layout.bubble_area_subscribe_muti);
                    bindMutiSubsribeMessage();
                } else {
                    bindSingleSubscribeMessage();
                }
                break;
              case 45:
                bindSingleSubscribeMessage();
                break;

            case 54:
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

        // These three steps run after the type-specific bind, so they see the bubble that was just
        // built.
        showLastReadMessage();
        drawLeftStatusIndicator();
        checkMessageContext();
    }

    protected void resetViews() {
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
        mBubbleArea.setPadding(0, 0, 0, 0);
        mBubbleArea.setPressed(false);

        // Only the inbound branch of setSenderAvatarAndName sets a long-click listener, so it must
        // be cleared here or an outbound or system row would keep firing the previous sender's
        // long-click event.
        mSenderAvatar.setOnLongClickListener(null);
        if (mMatchedStrings != null) {
            mMatchedStrings.clear();
        }
        // The red packet loading flag belongs to one bound message; clearing it keeps a recycled
        // row from starting out as already loading.
        mIsRedpaketLoading = false;
    }

    protected void setSenderAvatarAndName() {
        // Types 44 and 56 take up no avatar space (GONE), while 15 and 57 keep the space
        // (INVISIBLE) so the centred text lines up with normal rows.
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

            // Sender names and role icons are shown only in group chats. The name TextView is made
            // visible even when the sender buddy is null, and then keeps whatever text it had.
            if (getAdapter().getTargetBuddy().isMucBuddy()) {
                mSenderNameTextView.setVisibility(View.VISIBLE);
                if(getItemData().getSenderBuddy() != null) {
                    // If the adapter holds an updated member for this uuid, it replaces the item's
                    // sender before the name and role are drawn, so later reads of getSenderBuddy
                    // also see the updated member.
                    if(getAdapter().getChangedMemberMap() != null && getAdapter().getChangedMemberMap().containsKey(getItemData().getSenderBuddy().getUuid())) {
                        getItemData().setSenderBuddy(getAdapter().getChangedMemberMap().get(getItemData().getSenderBuddy().getUuid()));
                    }
                    // A non-empty spannable sender name wins over the buddy's display name.
                    mSenderNameTextView.setText(TextUtils.isEmpty(getItemData().getSenderSpannleName()) ? getItemData().getSenderBuddy().getDisplayName() : getItemData().getSenderSpannleName());
                    setSenderRoleIv(getItemData().getSenderBuddy()); 
                }
                if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                    mSenderNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.0F));
                }
            }

            // This is called even when the sender buddy is null, which was only logged above.
            MLAvatarUtils.setAvatarView(getItemData().getSenderBuddy(), mSenderAvatar, null);

            mSenderAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click can come after the row is detached from an activity, so it returns
                    // early instead of opening a profile.
                    if (getAdapter() == null || getAdapter().getActivity() == null) {
                        return;
                    }

                    EventBus.getDefault().post(new ComposeMessageFragment.HideInputMethodEvent());

                    // The action id is 2059 when the sender is a group buddy and 2033 otherwise,
                    // and that includes a null sender.
                    MiliaoStatistic.recordAction(getAdapter().getFragment().getActivity(), (getItemData().getSenderBuddy() != null && getItemData()
                            .getSenderBuddy().isMucBuddy()) ? 2059
                            : 2033);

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
                        // The event carries the chat target's uuid as mucId and the sender's uuid.
                        // Returning true consumes the long press even when no event is posted.
                        LongClickAvatarEvent longClickAvatarEvent = new LongClickAvatarEvent(getAdapter().getTargetBuddy().getUuid(),mItemData.getSenderBuddy().getUuid());
                        EventBus.getDefault().post(longClickAvatarEvent);
                    }
                    return true;
                }
            });
        } else {
            mSenderAvatar.setVisibility(View.INVISIBLE);
            mMyAvatar.setVisibility(View.VISIBLE);
            // The outbound avatar comes from the cache entry for the logged-in account's uuid.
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
                    maps.put("refer", "a");

                    UserProfileFactory.startUserProfile(getAdapter().getActivity(), maps);
                    getAdapter().getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }
            });
        }
    }

    protected void setSenderRoleIv(Buddy senderBuddy) {
        boolean isPrivate = false;

        // The role icon is set only for a group member in a group chat. Note that the null check
        // is on the argument, while the fields read below come from the item's sender buddy.
        if (senderBuddy != null && getAdapter().getTargetBuddy().isMucBuddy() && getItemData().getSenderBuddy().isMucMemberBuddy()) {
            // The target buddy is either the cached group form or a full MucInfo, and privacy is
            // read in the way that fits each.
            if(getAdapter().getTargetBuddy().isForCache()) {
                MucInfoForCache mucInfoForCache = (MucInfoForCache)getAdapter().getTargetBuddy(); 
                isPrivate = mucInfoForCache.isPrivate();
            } else {
                MucInfo mucInfo = (MucInfo) getAdapter().getTargetBuddy();
                isPrivate = MucInfoUtils.isPrivate(mucInfo); 
            }

            MucMember mucmember = (MucMember) getItemData().getSenderBuddy();

            if (mucmember != null) {
                // Role 4 always shows the creator icon. Role 3 shows the admin icon only for
                // members who are not deleted, in non-private groups, on inbound messages.
                // resetViews hides the icon beforehand, so any other role leaves it hidden.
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

    protected void addViewToBubble(int layResId) {
        // Bubble views come from the adapter's shared cache keyed by layout id, which lets
        // recycled rows reuse inflated layouts.
        getAdapter().getMessageListItemCacheCache().addBubbleView(layResId, getAdapter().getLayoutInflater(), mBubbleArea);
        // The bubble is kept unfocusable so that taps and long presses are handled by the row and
        // its children, not by the container.
        mBubbleArea.setFocusable(false);
    }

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
            // When someone else opened the packet, the line names that opener. When the current
            // user opened it, the line names the sender, or uses the "self" string if the user
            // sent it too.
            if(data.getOpenerId() != MLAccount.getInstance().getUUIDAsLong()){
				String name = null;
				// The name falls back in this order: group nickname (buddy type 1 only), cached
				// user display name, the name carried in the message body, and finally the numeric
				// id. So the text always gets a non-empty name.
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

            String redbg = getResources().getString(R.string.redbg);
            SpannableStringBuilder builder =  new SpannableStringBuilder();
            // The message text gets smiley spans at the view's current size, and then the
            // highlighted red-packet word is appended after it.
            builder.append(SmileyParser.getInstance().addSmileySpans(bodyTextView.getContext(), text, bodyTextView.getTextSize(), true, true));
            builder.append(CommonUtils.highlightKeyWord(redbg, redbg, R.color.redbag_color));
            bodyTextView.setText(builder);
        }
    }

    protected void bindSystemMessage() {
        TextView bodyTextView = (TextView)findViewById(R.id.sys_text_view);
        // At font size 0 or 1 the system text is 16dp; otherwise it uses the system message
        // dimension.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.0F));
        } else {
            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
        }
        bodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // 超过三行时显示省略号
        bodyTextView.setMaxLines(3);
        bodyTextView.setEllipsize(TruncateAt.END);
        // An empty body is cleared explicitly so a recycled view does not show the previous
        // message's text.
        if (!TextUtils.isEmpty(getItemData().getBody())) {
                        setMIIDTextAndLink(getItemData().getBody(), bodyTextView);
            bodyTextView.setTextColor(getResources().getColor(R.color.color_black_tran_30));
        } else {
            bodyTextView.setText("");
        }


    }

    protected void bindRedPacketNotifyMessage() {
        // 13.33dp of horizontal padding on the bubble; resetViews zeroes it again for the next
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
            packetTimestampView.setText(getMessageStyleDateTimeString(getItemData().getSentTime()));
            packetContentView.setText(data.getContent());
            packetDetailView.setText(data.getDesc());
            // The divider and bottom area appear only for location types 1 and 2. When data is
            // null, both keep whatever visibility the layout or an earlier bind gave them.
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

}
