/*
 * Shows the long-press menu for a comment and carries out the chosen action. The labels and
 * operatorArray are built in the same order, so a tapped index maps to an operation. The comment's
 * author gets copy, delete and cancel, and anyone else gets copy, report and cancel. Report opens
 * the report screen only when the tourist-mode check returns false. Delete asks for confirmation
 * in a bottom dialog before handing off to CommentsPresenter.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.span.AtSpanHelper;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.commentsub.CommentsPresenter;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.newreport.NewReportActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentLongClickUtils {
	/**
	 * Codes stored in operatorArray; the switch needs only that they are distinct.
	 */
	private static final int OPERATION_COPY = 0x01;
	private static final int OPERATION_REPORT = 0x02;
	private static final int OPERATION_DELETE = 0x03;
	private static final int OPERATION_CANCEL = 0x04;

	public static void showDialog(final Activity activity, final DetailCommentModel model, final String feedId, final Long toUuid) {

		final long myUuid = UserInfoManager2.getInstance().getUid();
		String[] itemArray = null;
		final List<Integer> operatorArray = new ArrayList<Integer>();
		// Ownership is decided by comparing the signed-in uid with the comment's sender uid.
		if (myUuid == model.getFromUuid()) {
			itemArray = new String[]{GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
					GlobalData.getApplication().getResources().getString(R.string.delete), GlobalData.getApplication().getResources().getString(R.string.cancel)};

			operatorArray.add(OPERATION_COPY);
			operatorArray.add(OPERATION_DELETE);
			operatorArray.add(OPERATION_CANCEL);
		} else {
			itemArray = new String[]{GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
					GlobalData.getApplication().getResources().getString(R.string.report), GlobalData.getApplication().getResources().getString(R.string.cancel)};

			operatorArray.add(OPERATION_COPY);
			operatorArray.add(OPERATION_REPORT);
			operatorArray.add(OPERATION_CANCEL);

		}

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
		builder.setItems(itemArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ignores an index past the built list; the dialog is dismissed after every tap
				// either way.
				if (which < operatorArray.size()) {
					switch (operatorArray.get(which)) {
						case OPERATION_COPY:
							// Copy puts the @-parsed text on the clipboard directly, without
							// recording a pair in ClipboardUtil.
							ClickUtils.copyToClipboard(AtSpanHelper.parseAt(model.getContent(), RemarkNameManager.getInstance().getRemarkNames()).toString(), GlobalData.getApplication());
							break;
						case OPERATION_REPORT:
							// The report screen opens only when this call returns false.
							if (!AppCommonUtils.goLoginFragmentIfInTouristMode(activity, 0)) {
								reportComment(activity, model, feedId);
							}
							break;
						case OPERATION_DELETE:
							deleteComment(activity, model, feedId);
							break;
						case OPERATION_CANCEL:
							break;
						default:
							break;
					}
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	static void reportComment(final Activity activity, final DetailCommentModel model, String feedId) {
		Bundle bundle = new Bundle();
		bundle.putString("title", GlobalData.getApplication().getResources().getString(R.string.report_comment));
		bundle.putInt("report_type", 1006);
		bundle.putLong("target_id", model.getFromUuid());
		// target_id is the comment author's uid, and roof carries sourceId as feedId-commentId.
		// For example, feed f1 and comment 42 give {"sourceId":"f1-42"}.
		bundle.putString("roof", "{\"sourceId\":\"" + feedId + "-" + model.getCommentId() + "\"}");
		NewReportActivity.openActivity(activity, bundle);
	}


	/**
	 * 删除评论
	 */
	static void deleteComment(final Activity activity, final DetailCommentModel model,final String feedId) {
		// With auto-dismiss off, each button listener must dismiss the dialog itself, and both do;
		// touching outside also closes it.
		new MyAlertDialog.Builder(activity)
				.setTitleRes(R.string.comment_delete_tip)
				.setNegativeButtonRes(R.string.miliao_logout_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButtonRes(R.string.delete_comment, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Deletion is handed to a new CommentsPresenter with the comment's target
						// uuid, its id and the feed id.
						new CommentsPresenter().deleteComment(model.getToUuid(), model.getCommentId(),feedId);
						dialogInterface.dismiss();
					}
				}).setCanceledOnTouchOutside(true).setAutoDismiss(false).showBottom();
	}
}
