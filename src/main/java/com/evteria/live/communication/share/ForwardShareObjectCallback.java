/*
 * Forwards a single share object to the chosen targets on confirm, then asks the user whether to
 * stay or go back. File, image and video shares are sent only through the storage permission
 * check; other types are sent at once. Once the share is sent, the dialog's stay button runs
 * StayInAppListener and its back button runs MoveToBackListener.
 */
package com.evteria.live.communication.share;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.base.dialog.MyAlertDialog;
import com.base.permission.PermissionUtils;
import com.evteria.live.communication.R;

import java.util.List;

class ForwardShareObjectCallback implements SharePreviewDialog.SharePreviewCallback {
	final MiLiaoShareActivity activity;
	final ShareObject shareObject;
	final List targets;
	ForwardShareObjectCallback(MiLiaoShareActivity activity, ShareObject object, List targets) {
		this.activity = activity;
		this.shareObject = object;
		this.targets = targets;
	}
	@Override
	public void onConfirm() {
		// The FILE, IMAGE and VIDEO types are the only ones that need storage access.
		boolean fileLike = shareObject.getShareType() == ShareObject.ShareType.FILE
                || shareObject.getShareType() == ShareObject.ShareType.IMAGE
                || shareObject.getShareType() == ShareObject.ShareType.VIDEO;
		Runnable job = () -> this.sendWithStayDialog(targets, shareObject);
		if (fileLike) {
			PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
					() -> runWithStoragePermission(job));
		} else {
			job.run();
		}
		// The flag is cleared at once, even while the permission check may still be pending.
		activity.mIsShowingShareWebDialog = false;
	}

	private void sendWithStayDialog(List targets, ShareObject shareObject) {
		// The share is handed off before the dialog appears, so either button only decides how the
		// activity closes.
		activity.mPendingShareData.shareObject(targets, shareObject);
		FrameLayout customView = new FrameLayout(activity);
		// Inflating with attachToRoot false and then calling addView keeps the title's layout
		// params from the custom view.
		View titleView = LayoutInflater.from(activity).inflate(R.layout.share_dialog_custom_title, customView, false);
		customView.addView(titleView);
		new MyAlertDialog.Builder(activity)
				.setView(customView)
				.setPositiveButtonRes(R.string.stay_miliao, new StayInAppListener(this))
				.setNegativeButtonRes(R.string.get_back, new MoveToBackListener(this))
				.setCanceledOnTouchOutside(false)
				.create()
				.show();
	}

	private static void runWithStoragePermission(Runnable job) {
		job.run();
	}

	@Override
	public void onCancel() {
		activity.mIsShowingShareWebDialog = false;
	}
}
