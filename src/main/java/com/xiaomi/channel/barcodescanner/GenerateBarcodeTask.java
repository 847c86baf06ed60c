/*
 * Produces a QR-code bitmap for a URL or a group chat and shows it in an ImageView. The rendered
 * PNG is cached in the activity's cache directory, keyed by group id (or by URL) and by size.
 * onPreExecute shows a cached non-group image and cancels the task. For private groups,
 * doInBackground reuses the stored code only while its stored expiry lies ahead and the server
 * confirms it; otherwise it requests a new code, stores the code and expiry in preferences, and
 * fills the group format string. generateBarcode then encodes and saves the image, and
 * onPostExecute shows it, plus the expiry or a failure text for groups.
 */
package com.xiaomi.channel.barcodescanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.ui.MLTextView;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateBarcodeTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Base name of cached PNG files; buildBarcodeImageFilePath appends the key and the size to it.
	 */
	protected static final String strBarcodeFilename = "myBarcode";
	/**
	 * Suffixes appended to uuid plus gid to form the preference keys for the stored code and its
	 * expiry time.
	 */
	protected static final String Barcode_Preference = "myBarcode";
	protected static final String Barcode_EXPIRE_Preference = "exspire";
	private static final String TAG = "GenerateBarcodeTask";
	protected ImageView mBarcodeImageView = null;
	protected Bitmap mBarcodeBitmap = null;
	protected String mUrl = null;
	protected Activity mActivity = null;
	/**
	 * Default size in pixels; both constructors overwrite it with the caller's dimention.
	 */
	protected int mDimention = DisplayUtils.dip2px(225.0f);
	private boolean isGroupBarcode = false;
	private String mUuid = null;
	private String mGid = null;
	private String mBarcode = null;
	private String mBarcodePreference = null;
	private String mBarcodeExpirePreference = null;
	/**
	 * The %s receives the muc id; non-private groups encode this page URL followed by "#" and a
	 * tail.
	 */
	static final String MUC_INFO_URL_FORMAT = "http://www.discovery-host.example/discovery/detail-%s-0.html";
	/**
	 * Four positional slots, filled in doInBackground in the order groupId, createTime,
	 * expireTime, qrcode.
	 */
	static final String GROUP_INFO_URL_FORMAT = "groupId_%1s,createTime_%2s,expireTime_%3s,qrcode_%4s";
	/**
	 * Milliseconds since the epoch: it is compared with System.currentTimeMillis() and passed to
	 * Date.
	 */
	private long mBarcodeExpireTime;
	MLTextView barcodeExpire;
	private boolean misBarcodeValid;

	/**
	 * Value holder filled either from the create-code server reply or by parsing the
	 * comma-separated text form.
	 */
	public static class GroupBarcodeInfo {
		public String groupId;
		public String qrcode;
		public long createTime;
		public long expireTime;

		public GroupBarcodeInfo(String groupId, long createTime,
				long expireTime, String qrcode) {
			this.groupId = groupId;
			this.qrcode = qrcode;
			this.createTime = createTime;
			this.expireTime = expireTime;
		}

		/**
		 * 支持本地与服务器格式
		 * @param groupInfo groupId_xxx,createTime_xxx,expireTime_xxx,qrcode_xxx
		 */
		public static GroupBarcodeInfo parseGroupBarcodeInfo(String groupInfo) {
			// Splits on commas into exactly four fields, then each field on underscores into
			// exactly two parts, so a value holding a comma or underscore is rejected. For
			// example, "groupId_42,createTime_100,expireTime_200,qrcode_ab" gives group 42, times
			// 100 and 200, and code ab. Any other shape, or a non-numeric time, leaves the result
			// null.
			GroupBarcodeInfo groupBarcodeInfo = null;
			if (!TextUtils.isEmpty(groupInfo)
					|| BarCodeUtils.isValidGroupBarcodeInfo(groupInfo)) {
				try {
					String[] tempArr = groupInfo.split(",");
					if (tempArr != null && tempArr.length == 4) {
						String[] groupId = tempArr[0].split("_");
						String[] createTime = tempArr[1].split("_");
						String[] expireTime = tempArr[2].split("_");
						String[] qrcode = tempArr[3].split("_");

						if (groupId != null && expireTime != null
								&& createTime != null && qrcode != null
								&& groupId.length == 2 && expireTime.length == 2
								&& createTime.length == 2 && qrcode.length == 2) {
							groupBarcodeInfo = new GroupBarcodeInfo(groupId[1],
									Long.parseLong(createTime[1]),
									Long.parseLong(expireTime[1]), qrcode[1]);
						}
					}
				} catch (NullPointerException e) {
					MyLog.e(e);
				} catch (PatternSyntaxException e) {
					MyLog.e(e);
				} catch (NumberFormatException e) {
					MyLog.e(e);
				}
			}

			return groupBarcodeInfo;
		}
	}

	public GenerateBarcodeTask(MucInfo mi, String uuid,
			ImageView barcodeImageView, MLTextView barcodeExpire,
			int dimention, Activity activity) {
		// Private groups take the server-code path; all others get a fixed page URL that never
		// expires.
		isGroupBarcode = MucInfoUtils.isPrivate(mi);
		this.mUuid = uuid;
		this.mGid = MucInfoUtils.getMucId(mi);
		// Preference keys join uuid and gid, so each user and group pair keeps its own stored code
		// and expiry.
		this.mBarcodePreference = this.mUuid + mGid + Barcode_Preference;
		this.mBarcodeExpirePreference = this.mUuid + mGid
				+ Barcode_EXPIRE_Preference;
		if (!isGroupBarcode) {
			mUrl = String.format(MUC_INFO_URL_FORMAT,
					MucInfoUtils.getMucId(mi))
					+ "#"
					+ MucInfoUtils.formatMucTail(MucInfoUtils.getMucId(mi));
		} else {
			// The expiry view is kept only for group codes; in every other case it stays null.
			this.barcodeExpire = barcodeExpire;
			// mUrl is still a format string here; doInBackground fills its placeholders before
			// anything is encoded.
			mUrl = GROUP_INFO_URL_FORMAT
					+ "#"
					+ MucInfoUtils.formatGroupTail(MucInfoUtils.getMucId(mi));
		}
		mBarcodeImageView = barcodeImageView;
		mDimention = dimention;
		mActivity = activity;
	}

	/**
	 * With this constructor mGid stays null and isGroupBarcode stays false, so the cache file is
	 * keyed by the url with its slashes replaced.
	 */
	public GenerateBarcodeTask(String url, ImageView barcodeImageView,
			int dimention, Activity activity) {
		mUrl = url;
		mBarcodeImageView = barcodeImageView;
		mDimention = dimention;
		mActivity = activity;
	}

	protected static String buildBarcodeImageFilePath(String basePath,
			String fileBaseName, String uuid, String dimension) {
		// For example, base "/cache", name "myBarcode", key "123" and size "450" give
		// "/cache/myBarcode_123_450".
		return basePath + "/" + fileBaseName + "_" + uuid + "_" + dimension;
	}

	public boolean isBarcodeImageExist() {
		boolean isImageExist = false;
		// The cache file is keyed by gid (without one, by the url with slashes replaced) and
		// dimension, so a size change produces a new file rather than a rescaled one.
		final String barcodeImageFilePath = buildBarcodeImageFilePath(
				mActivity.getCacheDir().getAbsolutePath(),
				strBarcodeFilename,
				TextUtils.isEmpty(mGid) ? mUrl.replace('/', '_') : mGid,
				String.valueOf(mDimention));
		File barcodeImageFile = new File(barcodeImageFilePath);
		// An existing file is not enough: the bitmap must also decode for the method to report
		// true.
		if (barcodeImageFile.exists()) { // 如果本地文件已经缓存
			// 直接显示本地文件
			try {
				// An OutOfMemoryError while decoding is swallowed and mBarcodeBitmap is left
				// unchanged, so the method reports false when it was still null.
				mBarcodeBitmap = BitmapReader.decodeBmpFromFile(
						barcodeImageFilePath, null);
			} catch (OutOfMemoryError e) {
			}

			if (mBarcodeBitmap != null) {
				isImageExist = true;
			}
		}

		return isImageExist;
	}

	/**
	 * 非群二维码已有本地缓存时直接显示并取消任务
	 */
	@Override
	protected void onPreExecute() {
		// Group codes skip this shortcut because their validity depends on expiry and the server.
		// Cancelling here means AsyncTask calls onCancelled instead of onPostExecute.
		if (!isGroupBarcode && isBarcodeImageExist()) {
			mBarcodeImageView.setImageBitmap(mBarcodeBitmap);
			this.cancel(true);
		}
	}

	/**
	 * 去请求群的二维码，并生成二维码图片
	 */
	@Override
	protected Boolean doInBackground(Void... arg0) {
		if (isGroupBarcode) {
			// The default of 0 makes a missing expiry count as already expired, which forces a new
			// request.
			mBarcodeExpireTime = PreferenceUtils.getSettingLong(mActivity,
					this.mBarcodeExpirePreference, 0);
			if (mBarcodeExpireTime > System.currentTimeMillis()) {
				mBarcode = PreferenceUtils.getSettingString(mActivity,
						this.mBarcodePreference, "");
				misBarcodeValid = validateBarcodeBitmap(mActivity, mUuid,
						mGid, mBarcode);
				// Reuse needs both the server's approval and a decodable cached file;
				// mBarcodeBitmap then already holds the image, so no re-encoding happens.
				if (misBarcodeValid && isBarcodeImageExist()) {
					return true;
				}
			}

			// Blocking network request made from the background thread; null means the server gave
			// no usable code.
			GroupBarcodeInfo groupBarcodeInfo = createBarcodeBitmap(mActivity,
					mUuid, mGid);
			if (groupBarcodeInfo != null) {
				mBarcodeExpireTime = groupBarcodeInfo.expireTime;
				// Code and expiry are stored so the next run can try to reuse them before asking
				// for a new code.
				PreferenceUtils.setSettingLong(mActivity,
						this.mBarcodeExpirePreference,
						groupBarcodeInfo.expireTime);
				PreferenceUtils.setSettingString(mActivity,
						this.mBarcodePreference, groupBarcodeInfo.qrcode);
			} else {
				return false;
			}
			// Produces the comma-separated groupId_,createTime_,expireTime_,qrcode_ layout that
			// parseGroupBarcodeInfo reads, followed by the "#" tail.
			mUrl = String.format(mUrl, groupBarcodeInfo.groupId,
					groupBarcodeInfo.createTime, groupBarcodeInfo.expireTime,
					groupBarcodeInfo.qrcode);
		}
		// Reached for non-group codes without a usable cache and for groups given a new code; it
		// rewrites the cache file for this key and size.
		mBarcodeBitmap = generateBarcode(mActivity, mDimention, mUrl, mGid);

		return (mBarcodeBitmap == null ? false : true);
	}

	public Bitmap getBarcodeBitmap() {
		return mBarcodeBitmap;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			mBarcodeImageView.setImageBitmap(mBarcodeBitmap);
			// 只在群二维码显示失效时间
			if (isGroupBarcode) {
				// showExpireTime ignores an expiry of 0 or less and a null view.
				showExpireTime(mBarcodeExpireTime, barcodeExpire);
			}
		} else {
			// 如果群二维码请求失败，显示加载失败
			if (isGroupBarcode && barcodeExpire != null) {
				barcodeExpire.setText(mActivity
						.getString(R.string.get_barcode_failed));
			}
		}
	}

	public static Bitmap generateBarcode(Activity activity, int dimention,
			String url, String gid) {

		// An empty gid falls back to the url, with slashes replaced, as the file key.
		final String barcodeImageFilePath = buildBarcodeImageFilePath(activity
				.getCacheDir().getAbsolutePath(),
				GenerateBarcodeTask.strBarcodeFilename,
				TextUtils.isEmpty(gid) ? url.replace('/', '_') : gid,
				String.valueOf(dimention));
		// Used only to delete the file at this path when any step fails.
		final File barcodeImageFile = new File(barcodeImageFilePath);

		Bitmap barcodeBitmap;
		try {
			MultiFormatWriter barcodeWriter = new MultiFormatWriter();
			// Called with no hints; ZXing scales the code to the requested size, so width and
			// height normally both equal dimention.
			BitMatrix result = barcodeWriter.encode(url, BarcodeFormat.QR_CODE,
					dimention, dimention, null);

			// fetch useful data from resulting image and store it as array of
			// integers
			int resultWidth = result.getWidth();
			int resultHeight = result.getHeight();
			int resultPixels[] = new int[resultWidth * resultHeight];
			// Pixels start as 0, which in ARGB_8888 is fully transparent, so any pixel outside the
			// region painted below stays transparent.
			Arrays.fill(resultPixels, 0);
			// Starting values lie past the largest index and at -1, so the first set module
			// replaces them. The scan records the smallest row in leftEx1, the smallest column in
			// topEx1, and the largest column in both rightEx1 and botEx1.
			int leftEx1 = resultHeight + 1;
			int topEx1 = resultWidth + 1;
			int rightEx1 = -1;
			int botEx1 = -1;
			// 找出有内容区域的边界
			for (int y = 0; y < resultHeight; ++y) {
				for (int x = 0; x < resultWidth; ++x) {
					if (result.get(x, y)) {
						if (y < leftEx1) {
							leftEx1 = y;
						}
						if (x < topEx1) {
							topEx1 = x;
						}
						if (x > rightEx1) {
							rightEx1 = x;
						}
						if (x > botEx1) {
							botEx1 = x;
						}
					}
				}
			}
			// 边界向外扩 10 像素，并限制在图片范围内
			int left, right, top, bot;
			// Adds a 10-pixel margin and clamps it at 0: content starting at row 4 gives 0, at row
			// 30 gives 20.
			left = leftEx1 - 10;
			if (left >= 0) {
				left = left;
			} else {
				left = 0;
			}

			top = topEx1 - 10;
			if (top >= 0) {
				top = top;
			} else {
				top = 0;
			}

			// Clamped to the last index: with width 450, a largest column of 445 gives 455, which
			// becomes 449.
			bot = botEx1 + 10;
			if (bot < resultWidth) {
				bot = bot;
			} else {
				bot = resultWidth - 1;
			}

			right = rightEx1 + 10;
			if (right < resultHeight) {
				right = right;
			} else {
				right = resultHeight - 1;
			}
			// offset is the start of row y in the row-major array, matching the stride resultWidth
			// that setPixels uses below.
			for (int y = left, offset; y <= bot; ++y) {
				offset = y * resultWidth;
				for (int x = top; x <= right; ++x) {
					resultPixels[offset + x] = result.get(x, y) ? android.graphics.Color.BLACK
							: android.graphics.Color.WHITE;
				}
			}

			barcodeBitmap = Bitmap.createBitmap(resultWidth, resultHeight,
					Bitmap.Config.ARGB_8888);
			// A null bitmap is turned into OutOfMemoryError so it reaches the same cleanup catch.
			if (barcodeBitmap == null) {
				// 创建二维码图片异常
				throw new OutOfMemoryError();
			}
			// copy data from image to bitmap
			barcodeBitmap.setPixels(resultPixels, 0, resultWidth, 0, 0,
					resultWidth, resultHeight);
			// bitmap is prepared, save it
			boolean bSaved = ImageUtils.saveBitmap(barcodeBitmap,
					barcodeImageFilePath, Bitmap.CompressFormat.PNG, 100);
			if (!bSaved) {
				// 二维码写入文件系统异常
				throw new IOException();
			}
		} catch (WriterException e) {
			// Each failure path deletes any file at this path, including an older cached image for
			// the same key and size, and returns null; the OutOfMemoryError path does not log.
			if (barcodeImageFile != null && barcodeImageFile.exists()) {
				barcodeImageFile.delete();
			}
			MyLog.e(e);
			return null;
		} catch (MalformedURLException e) {
			if (barcodeImageFile != null && barcodeImageFile.exists()) {
				barcodeImageFile.delete();
			}
			MyLog.e(e);
			return null;
		} catch (IOException e) {
			if (barcodeImageFile != null && barcodeImageFile.exists()) {
				barcodeImageFile.delete();
			}
			MyLog.e(e);
			return null;
		} catch (OutOfMemoryError e) {
			if (barcodeImageFile != null && barcodeImageFile.exists()) {
				barcodeImageFile.delete();
			}
			return null;
		}
		return barcodeBitmap;
	}

	public GroupBarcodeInfo createBarcodeBitmap(Context context, String uuid,
			String gid) {
		// Returns null on an empty reply, a result other than "ok" (any case), a missing data
		// object or malformed JSON; the first two also show a toast.
		GroupBarcodeInfo groupBarcodeInfo = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gid", gid));
		String result = null;
		try {
			// uuid and gid go both into the URL format and into the posted parameters.
			String url = String.format(XMConstants.CREATE_GROUP_BARCODE, uuid,
					gid);
			result = HttpHelper.httpRequest(GlobalData.app(), url, params,
					new HttpV3PostProcessorMilink(), true);
			if (TextUtils.isEmpty(result)) {
				ToastUtils.showToast(
						context,
						context.getString(
								R.string.create_qrcode_failure,
								context.getString(R.string.create_qrcode_failure_server_not_response)));
			} else {
				JSONObject resObj = new JSONObject(result);
				// optString yields an empty string for a missing field, so a reply without
				// "result" is treated as a failure.
				if (resObj.optString("result").equalsIgnoreCase(
						"ok")) {
					// getJSONObject throws JSONException when "data" is missing; this is logged
					// and null is returned.
					JSONObject dataObj = resObj.getJSONObject("data");
					if (dataObj != null) {
						String groupId = dataObj.optString("groupId");
						String qrcode = dataObj.optString("qrcode");
						// Missing times become 0, and an expiry of 0 is treated as expired on the
						// next run.
						long createTime = dataObj.optLong("createTime");
						long expireTime = dataObj.optLong("expireTime");
						groupBarcodeInfo = new GroupBarcodeInfo(groupId,
								createTime, expireTime, qrcode);
					}
				} else {
					// Falls back to "description"; if both are empty, the toast shows the message
					// with an empty reason.
					String reason = resObj.optString("reason");
					if (TextUtils.isEmpty(reason)) {
						reason = resObj.optString("description");
					}
					ToastUtils.showToast(
							context,
							context.getString(R.string.create_qrcode_failure,
									reason));
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return groupBarcodeInfo;
	}

	public boolean validateBarcodeBitmap(Context context, String uuid,
			String gid, String code) {
		// Stays false unless the server accepts the request and its data marks the code valid.
		boolean result = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gid", gid));
		params.add(new BasicNameValuePair("code", code));
		String response = null;
		try {
			String url = String.format(XMConstants.VALIDATE_GROUP_BARCODE,
					uuid, gid);
			response = HttpHelper.httpRequest(GlobalData.app(), url, params,
					new HttpV3PostProcessorMilink(), true);
			// 校验码不为空
			if (!TextUtils.isEmpty(response)) {
				JSONObject resObj = new JSONObject(response);
				// 如果请成功，设置校验码结果
				if (resObj.optString("result").equalsIgnoreCase("ok")
						|| (resObj.has("code") && resObj.optInt("code") == 0)) {
					JSONObject dataObj = resObj.getJSONObject("data");
					if (dataObj != null) {
						boolean isvalid = dataObj.optBoolean("isvalid", false);
						result = isvalid;
					}
				} else { // 如果请求失败，校验码默认校验失败
					String reason = resObj.optString("reason");
					if (TextUtils.isEmpty(reason)) {
						reason = resObj.optString("description");
					}
					ToastUtils.showToast(context, reason);
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return result;
	}

	private void showExpireTime(long expireTime, TextView tv) {
		if (expireTime > 0 && tv != null) {
			// Formats in the device's default time zone and locale.
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date expire = new Date(expireTime);
			String expireStr = myFmt.format(expire);
			tv.setText(tv.getContext().getString(
					R.string.bar_code_expire_date, expireStr));
		}
	}
}
