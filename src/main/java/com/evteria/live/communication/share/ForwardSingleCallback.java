/*
 * Forwards one chat message to the chosen targets once the preview dialog is confirmed. It sends
 * through the activity's pending share data, shows a toast and finishes the activity. File-like
 * messages are sent only after the storage permission check.
 */
package com.evteria.live.communication.share;

import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.statistics.ProtoRequestSender;

import java.util.List;

class ForwardSingleCallback implements SharePreviewDialog.SharePreviewCallback {
	final MiLiaoShareActivity activity;
	final AbsChatMessageItem message;
	final List targets;
	ForwardSingleCallback(MiLiaoShareActivity activity, AbsChatMessageItem message, List targets) {
		this.activity = activity;
		this.message = message;
		this.targets = targets;
	}
	@Override
	public void onConfirm() {
		// A report is sent only for message type 34, and before any sending starts.
		if (message.getMsgType() == 34) {
			ProtoRequestSender.report("", "group_ranking_click");
		}
		Runnable job = () -> this.sendToChat(targets, message);
		if (message.isFileLikeType()) {
			PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
					() -> runWithStoragePermission(job));
		} else {
			job.run();
		}
		// The flag is cleared at once, even while the permission check may still be pending.
		activity.mIsShowingShareWebDialog = false;
	}

	private void sendToChat(List targets, AbsChatMessageItem message) {
		activity.mPendingShareData.shareChatMessage(targets, message);
		ToastHelper2.showResId(R.string.forward_sent);
		activity.finishWithResult(true);
	}

	private static void runWithStoragePermission(Runnable job) {
		job.run();
	}

	@Override
	public void onCancel() {
		activity.mIsShowingShareWebDialog = false;
	}
}
