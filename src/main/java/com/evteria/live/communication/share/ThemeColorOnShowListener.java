/*
 * Applies the primary color to the preview dialog's button text each time the dialog is shown.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;

class ThemeColorOnShowListener implements DialogInterface.OnShowListener {
	final MiLiaoShareActivity activity;
	final SharePreviewDialog dialog;
	ThemeColorOnShowListener(MiLiaoShareActivity activity, SharePreviewDialog sharePreviewDialog) {
		this.activity = activity;
		this.dialog = sharePreviewDialog;
	}

	@Override
	public void onShow(DialogInterface dialog1) {
		// The color is read from the application's resources rather than the activity's.
		dialog.setButtonTextColor(GlobalData.getApplication().getResources().getColor(
				R.color.skin_common_primary_color));
	}
}
