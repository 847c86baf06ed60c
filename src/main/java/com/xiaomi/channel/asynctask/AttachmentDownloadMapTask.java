/*
 * Downloads a static map image for a location attachment into the maps folder on external storage
 * and records its path on the attachment, its message row and the attachment cache. The
 * constructor registers the resource as downloading and onPostExecute unregisters it. A null or
 * empty result with the retry flag set starts one more copy of the task with the flag off, so the
 * four-argument constructor allows two attempts before onFailed is called.
 */
package com.xiaomi.channel.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.location.AddressShareUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;

public class AttachmentDownloadMapTask extends AsyncTask<String, Void, String> {
	private final Context mContext;
	private final Attachment mAtt;
	private final long mMsgId;
	private final Utils.OnDownloadProgress mProgress;
	private final boolean mTryAgain;

	public AttachmentDownloadMapTask(Context context, Attachment att, long msgId, Utils.OnDownloadProgress progress) {
		this(context, att, msgId, progress, true);
	}

	public AttachmentDownloadMapTask(Context context, Attachment att, long msgId, Utils.OnDownloadProgress progress,
			boolean tryOnce) {
		mContext = context;
		mAtt = att;
		mMsgId = msgId;
		mProgress = progress;
		mTryAgain = tryOnce;
		AttachmentUtils.addDownloadingResource(context, getResourceId(), 0);
	}

	String getResourceId() {
		// Falls back to the URL when resourceId is empty, so the downloading registry gets a key
		// in either case.
		return !TextUtils.isEmpty(mAtt.resourceId) ? mAtt.resourceId : mAtt.url;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		if (SDCardUtils.isSDCardBusy()) {
			return result;
		}
		AddressShareUtil.makeDir("/miliao/maps/");
		String url = getStaticMapUrl(mAtt);
		// Coordinates are scaled by a million and truncated, e.g. latitude 39.9 and longitude
		// 116.4 give 39900000_116400000_<millis>.jpg, and the timestamp keeps repeated downloads
		// of one spot apart.
		String filename = (int) (mAtt.latitude * 1E6) + "_" + (int) (mAtt.longitude * 1E6) + "_"
				+ System.currentTimeMillis() + ".jpg";
		String dir = Environment.getExternalStorageDirectory() + "/miliao/maps/";
		File folder = new File(dir);
		AttachmentUtils.hideFromMediaScanner(folder);
		try {
			File file = new File(dir, filename);
			if (Utils.downloadFile(mContext, null, url, file, null, false, null, false)) {
				// Responses under 200 bytes are deleted and reported as an empty string, which
				// onPostExecute treats as a failure.
				if (file.length() < 200) {
					file.delete();
					result = "";
				} else {
					mAtt.localPath = file.getAbsolutePath();
					ChatMessageBiz.updateMessageAttachment(mMsgId, mAtt);
					AttachmentUtils.updateAttachmentCache(mAtt);
					result = file.getAbsolutePath();
				}
			} else {
				file.delete();
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String filepath) {
		AttachmentUtils.removeDownloadingResource(mContext, getResourceId());
		if (TextUtils.isEmpty(filepath)) {
			if (mTryAgain) {
				AttachmentDownloadMapTask task = new AttachmentDownloadMapTask(mContext, mAtt, mMsgId, mProgress, false);
				AsyncTaskUtils.exe(1, task, new String[0]);
			} else {
				mProgress.onFailed();
			}
		} else {
			mProgress.onCompleted(filepath);
			if (mAtt != null) {
				mAtt.localPath = filepath;
			}
		}
	}

	/**
	 * 拼接取得静态地图的url
	 */
	public static String getStaticMapUrl(Attachment att) {
		StringBuffer sb = new StringBuffer();
		// Type "b" selects the Baidu endpoint with longitude first, and any other value selects
		// Google with latitude first.
		if (att.locationBy.equals("b")) {
			sb.append("https://api.map.baidu.com/staticimage?zoom=15&width=315&height=150");
			sb.append("&center=");
			sb.append(att.longitude);
			sb.append(",");
			sb.append(att.latitude);
		} else {
			sb.append("http://maps.google.com/maps/api/staticmap?zoom=14&size=315x150&maptype=roadmap&sensor=false&format=gif");
			sb.append("&center=");
			sb.append(att.latitude);
			sb.append(",");
			sb.append(att.longitude);
		}
		return sb.toString();
	}
}
