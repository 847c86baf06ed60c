/*
 * Forwards several chat messages to the chosen targets once the preview dialog is confirmed.
 * onConfirm drops recalled and non-displayable messages and sorts the rest by sequence. It then
 * sends them through the activity's pending share data, shows a toast and finishes the activity.
 * When any kept message is file-like, sending waits on the storage permission check.
 */
package com.evteria.live.communication.share;

import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ForwardMultiCallback implements SharePreviewDialog.SharePreviewCallback {
	final MiLiaoShareActivity activity;
	final ArrayList messages;
	final List targets;
	ForwardMultiCallback(MiLiaoShareActivity activity, ArrayList messages, List targets) {
		this.activity = activity;
		this.messages = messages;
		this.targets = targets;
	}
	@Override
	public void onConfirm() {
		ArrayList<AbsChatMessageItem> validMessages = new ArrayList<>();
		// Set once any kept message is file-like; a single such message puts the whole batch
		// behind the permission check.
		boolean fileLike = false;
		for (AbsChatMessageItem msg : (ArrayList<AbsChatMessageItem>) messages) {
			if (!msg.isRecallStatus() && msg.isDisplayable()) {
				validMessages.add(msg);
				fileLike |= msg.isFileLikeType();
			}
		}

		// Sorting before sending makes messages go out in their original chat order, whatever
		// order the caller listed them in.
		Collections.sort(validMessages, (x, y) -> compareByTime(x, y));
        Runnable job = () -> this.sendToChat(targets, validMessages);
        if (fileLike) {
			PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
					() -> runWithStoragePermission(job));
		} else {
			job.run();
		}
		// The flag is cleared right away, even while the permission check may still be pending.
		activity.mIsShowingShareWebDialog = false;
	}

	/**
	 * Ascending by message sequence, ties broken by message id; for sequences 5 and 3 the result
	 * is 1, so x sorts after y.
	 */
	private static int compareByTime(AbsChatMessageItem x, AbsChatMessageItem y) {
        long sqdiff = (x.getMsgSeq() - y.getMsgSeq());
        if (sqdiff > 0) {
            return 1;
        } else if (sqdiff < 0) {
            return -1;
        }
        long iddiff = (x.getMsgId() - y.getMsgId());
        if (iddiff > 0) {
            return 1;
        } else if (iddiff < 0) {
            return -1;
        }
        return 0;
    }

	private void sendToChat(List targets, ArrayList messages) {
		activity.mPendingShareData.shareChatMessages(targets, messages);
		ToastHelper2.showResId(R.string.forward_sent);
		activity.finishWithResult(true);
	}

	/**
	 * Runs the job as is; it is reached only through the permission check's callback.
	 */
	private static void runWithStoragePermission(Runnable job) {
		job.run();
	}

	@Override
	public void onCancel() {
		activity.mIsShowingShareWebDialog = false;
	}
}
