/*
 * Builds a dialog that cannot be cancelled by default, showing a rotating image and a tip text
 * inflated from ml_loading_dialog. showLoading builds an instance, fills in the tip and shows it.
 * The constructor alone prepares the same dialog with no tip and leaves it hidden. Callers keep
 * the returned object and later call dismiss, setCancelable or isShowing, each of which tolerates
 * a null dialog.
 */
package com.evteria.live.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.module.common.R;

public class LoadingDialog {
    private TextView tipText;

    Dialog dialog;

    /**
     * The title is ignored; only the tip reaches the dialog.
     */
    public static LoadingDialog showLoading(Context context, String title, String tip){
        return showLoading(context, tip);
    }


    public static LoadingDialog showLoading(Context context, String tip) {

		LoadingDialog loadingDialog = new LoadingDialog(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ml_loading_dialog, null);
		FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);
		ImageView rotateImg = (ImageView) v.findViewById(R.id.rotateImg);
		// The constructor has already built a tipText and dialog; they are replaced here by ones
		// from a second inflated layout, so the tip lands on the dialog that is shown below.
		loadingDialog.tipText = (TextView) v.findViewById(R.id.tipTextView);
		loadingDialog.tipText.setText(tip);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.ml_loading_animation);
		// The rotation starts before the dialog is shown, so it is already running on the first
		// frame.
		rotateImg.startAnimation(hyperspaceJumpAnimation);
		loadingDialog.dialog = new Dialog(context, R.style.ml_loading_dialog_style);
		loadingDialog.dialog.setCancelable(false);// 设置不能通过返回键取消
		// The content view gets MATCH_PARENT in both directions, so it fills the dialog window
		// defined by the style.
		loadingDialog.dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.dialog.show();
		return loadingDialog;
	}
	public void dismiss() {
		// Calling dismiss before show, or a second time, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public LoadingDialog(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ml_loading_dialog, null);
		FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);
		ImageView rotateImg = (ImageView) v.findViewById(R.id.rotateImg);
        tipText = (TextView) v.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.ml_loading_animation);
		rotateImg.startAnimation(hyperspaceJumpAnimation);
		dialog = new Dialog(context, R.style.ml_loading_dialog_style);
		dialog.setCancelable(false);// 设置不能通过返回键取消
		// Unlike showLoading, nothing here calls show, so a dialog built this way stays hidden
		// until something shows it.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

	/**
	 * Reports false when no dialog exists rather than failing.
	 */
	public boolean isShowing(){
		if(dialog != null){
			return dialog.isShowing();
		}
		return false;
	}


}
