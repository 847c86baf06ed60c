/*
 * Static helpers for the animated emoticon UI: bottom dialogs, dp-to-pixel conversion, resource
 * lookups, parsing numeric file names, recursive deletion and a 600 ms repeat-call check.
 */
package com.evteria.live.common.smiley.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.live.module.common.R;

import java.io.File;
import java.util.regex.Pattern;

public class AnimeUtils {
	private static String updateTimeStampKey = "anime_update_time_stamp";

	private static Pattern prePattern = Pattern.compile("[0-9]*");
	private static SparseIntArray fileIndexes = new SparseIntArray();
	private static SparseIntArray resourceIds = new SparseIntArray();
	private static SparseBooleanArray loadedFlags = new SparseBooleanArray();
	private static long lastCallTime;


	/**
	 * The positive button runs clickListener; the negative button only dismisses.
	 */
	public static void showConfirmDialog(Context context, int resId, DialogInterface.OnClickListener clickListener) {
		new MyAlertDialog.Builder(context)
				.setTitleRes(resId)
				.setShowTitleLine(true)
				.setPositiveButtonRes(R.string.ok_button, clickListener)
				.setNegativeButtonRes(R.string.cancel, null)
				.showBottom();
	}


	/**
	 * Builds the dialog later on GlobalData.mainHandler through ShowDownloadDialogRunnable, not
	 * inline.
	 */
	public static void showDownloadDialog(Context context, int messageRes, String message, DialogInterface.OnClickListener clickListener, MyAlertDialog.DismissCallback dismissCallback) {
		GlobalData.mainHandler.post(new ShowDownloadDialogRunnable(context, messageRes, message, dismissCallback, clickListener));
	}

	/**
	 * Takes the text before the first dot and returns it as an int only when it is all digits:
	 * 12.gif gives 12, while icon.png and .gif give -1.
	 */
	public static int parseLeadingId(String leading) {
		String first = leading.split("\\.")[0];
		if (!TextUtils.isEmpty(first) && prePattern.matcher(first).matches()) {
			return Integer.parseInt(first);
		}
		return -1;
	}




	/**
	 * Adds 0.5 before truncating so the result rounds: density 2.75 and 1 dp give 3.25, so 3.
	 */
	public static int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getDisplayMetrics(GlobalData.app());
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context activity) {
		WindowManager windowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return displayMetrics;
	}

	public static String getStringRes(int resId) {
		return GlobalData.app().getResources().getString(resId).toString();
	}

	public static int getColorRes(int resId) {
		return GlobalData.app().getResources().getColor(resId);
	}



	/**
	 * 是一个递归函数，会删除所有文件/文件夹
	 */
	public static void deleteRecursively(File file) {
		try {
			if (file == null || !file.exists()) {
				return;
			}
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null)
					for (File f : files) {
						deleteRecursively(f);
					}
			}
			// Each entry is renamed to its path plus the current millisecond time and deleted
			// under that name; if the rename fails, the entry stays. Exceptions are logged, not
			// thrown.
			File tmp = new File(file.getAbsolutePath() + System.currentTimeMillis());
			file.renameTo(tmp);
			tmp.delete();
		} catch (Exception e) {
			MyLog.logThrowable(e);
		}
	}



	/**
	 * Returns true if the previous call was at most 600 ms ago.
	 */
	public static boolean isCalledRecently() {
		long now = System.currentTimeMillis();
		// Every call records its time, so a first call returns false, and calls 500 and 1000 ms
		// after it both return true, each measured from the call before.
		boolean calledRecently = now - lastCallTime <= 600;
		lastCallTime = now;
		return calledRecently;
	}
}
