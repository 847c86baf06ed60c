/*
 * Sends web content or a contact card to the chosen targets once the preview dialog is confirmed.
 * A card goes out in one call through the activity's pending share data. Other content becomes one
 * message per target, sent by ChatMessageSendManager. In both cases the activity finishes with
 * success without waiting for the sends to finish. A MessageSendCallback reports each message's
 * outcome.
 */
package com.evteria.live.communication.share;

import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.BunnyShareData;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;

import java.util.List;

class ShareSendCallback implements SharePreviewDialog.SharePreviewCallback {
	final MiLiaoShareActivity activity;
	final String shareTitle;
	final String shareContent;
	final List targets;
	/**
	 * Used only for group cards, where it is passed through to the send call.
	 */
	final int shareType;

	/**
	 * 1 selects an image message; any other value selects a share-card message.
	 */
	final int chatType;
	final String url;
	final String imageUrl;
	final String description;
	final String extra;
	/**
	 * The dialog this callback belongs to; onCancel dismisses it.
	 */
	final SharePreviewDialog dialog;

	ShareSendCallback(MiLiaoShareActivity activity, String shareTitle, String shareContent, List targets,
					int shareType, int chatType, String url, String imageUrl, String description,
					String extra, SharePreviewDialog dialog) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.targets = targets;
		this.shareType = shareType;
		this.chatType = chatType;
		this.url = url;
		this.imageUrl = imageUrl;
		this.description = description;
		this.extra = extra;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// A single timestamp serves as both send time and message id for every message sent in
		// this confirm, so all targets receive the same id.
		final long packetId = System.currentTimeMillis();
		if(activity.mIsShareCard) {
			FriendsContactItem friendsContactItem = new FriendsContactItem();
			// The card's name comes from the title and its icon from the content string.
			friendsContactItem.setUid(activity.mShareCardUid);
			friendsContactItem.setName(shareTitle);
			friendsContactItem.setIcon(shareContent);
			// Group cards pass the share type along; person cards use the plain call.
			if(activity.mIsShareGroupCard) {
				activity.mPendingShareData.shareFriendInfoWithType(targets, friendsContactItem, shareType);
			} else {
				activity.mPendingShareData.shareFriendInfo(targets, friendsContactItem);
			}
			ToastHelper2.showResIdDelayed(R.string.forward_sent, 2000);
			activity.finishWithResult(true);
			activity.mIsShowingShareWebDialog = false;
			// Returning here skips the per-target loop below.
			return;
		}
		for (FriendsContactItem target : (List<FriendsContactItem>) targets) {
			// Only ShareChatData targets are sent; other contacts in the list are skipped without
			// a message.
			if (target instanceof ShareChatData) {
				ShareChatData shareChatData = (ShareChatData) target;
				// Each target gets its own result callback.
				MessageSendCallback callback = new MessageSendCallback(this);
				if (chatType == 1) {
					AbsChatMessageItem item = new ImageMessageItem.Builder()
							.setFromUserId(UserInfoManager2.getInstance().getUid())
							.setMsgTargetType(shareChatData.getChatType())
							.setToUserId(shareChatData.getUid())
							.setSendTime(packetId)
							.setMsgId(packetId)
							.withUrl(shareContent == null ? "" : shareContent)
							.build();
					ChatMessageSendManager.sendChatMessage(item, callback);
					// An image message replaces the share card; the two are never both sent.
					continue;
				}
				AbsChatMessageItem item = new ShareChatMessageItem.Builder()
						.setFromUserId(UserInfoManager2.getInstance().getUid())
						.setMsgTargetType(shareChatData.getChatType())
						.setToUserId(shareChatData.getUid())
						.setSendTime(packetId)
						.setMsgId(packetId)
						.setTitle(shareTitle)
						.setDesc(url)
						.setIcon(shareContent == null ? "" : shareContent)
						.setShareUrl(imageUrl)
						.setSource(description)
						.setExtJson(extra, BunnyShareData.shareTypeKey)
						.buildShareItem();
				ChatMessageSendManager.sendChatMessage(item, callback);
			}
		}
		// Finishes right after the sends are queued; each message's result arrives later through
		// its callback.
		activity.mIsShowingShareWebDialog = false;
		activity.finishWithResult(true);
	}

	@Override
	public void onCancel() {
		activity.mIsShowingShareWebDialog = false;
		// Cancel closes only the dialog and leaves the activity open.
		dialog.dismiss();
	}
}
