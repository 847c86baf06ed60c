/*
 * Decides whether voice and video calls can be offered. It checks the local device model against
 * fixed lists, takes the current network type, and reads flags from a remote user's online status.
 * The local predicates build on each other: the model checks feed the local VoIP and video checks,
 * and the "both" checks add the remote flags to those. The same pieces fill the name-value
 * capability list and pick a string resource that explains why a call is unavailable. Everything
 * is static and reads only Build, system services, the application context and constant arrays.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.UserInfoQuery;
import com.xiaomi.channel.commonutils.android.TelephonyUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VoipSupportHelper {

	/**
	 * Reported as the "codec" value in the capability list.
	 */
	public static final String CODECLEVEL = "silk";
	/**
	 * Allowlist for voice calls, compared with a whole model name ignoring case, so a listed name
	 * must equal Build.MODEL exactly apart from letter case.
	 */
	private static final String[] mSupportedDeviceList = {
			"mione",

			"Desire HD",

			"MI-ONE Plus",

			"MI-ONE",

			"GT-P1000",

			"GT-I9003",

			"GT-I9000",

			"soju",

			"SHW-M110S",

			"SHW-M100S",

			"SHW-M130L",

			"SHW-M250",

			"cdma_shadow",

			"libra_umts_sholes",

			"MB525",

			"MB501",

			"htc_ace",

			"Nexus One",

			"HTC Desire",

			"HTC Desire A8181",

			"C8500S",

			"MI 1S",

			"MI 3",

			"MI 3W",

			"MI 3C",

			"MI 2S",

			"MI 2C",

			"MI 2A",

			"MI 2SC",

			"MI 2",

			"MI 4LTE",

			"MI 4W",

			"MI 4C",

			"2014501",

			"HM NOTE 1LTE",

			"HM NOTE 1LTE", // note LTE
			"HM NOTE 1TD", // note TD
			"HM NOTE 1W",

			"2013022",
			"2013023",
			"HM 1S",
			"2014011"
	};
	private static final String[] mUnSupportedDeviceList = new String[] { "C8500S", "HTC Wildfire", "C8500", "W700", "W650", };
	/**
	 * Blocklist for video: any model not listed here passes isSupportedVideoDevice.
	 */
	private static final String[] mUnSupportedVideoDeviceList = new String[] { "C8500S", "HTC Wildfire", "C8500", "W700", "W650", "HTC Hero", "E15i", "X10i", "C8600" };

	/**
	 * Network types that allow HD audio; "#777" is the value getLocalNetworkType assigns on China
	 * Telecom, and "3gnet" matches a mobile extra-info value.
	 */
	private static final String[] mSupportedNetworkTypes = new String[] { "wifi", "3gnet", "#777" };

	public static Boolean isLocalSupportedDevice() {
		return isSupportedDevice(Build.MODEL);
	}

	public static Boolean isLocalSupportedVideoDevice() {
		return isSupportedVideoDevice(Build.MODEL);
	}

	public static Boolean isSupportGroupVoIP(Context context) {
		// Same two conditions as isLocalSupportVoip, so the result depends only on the model list.
		return isLocalSupportedDevice() && isLocalNetworkSupported(context);
	}

	public static Boolean isSupportedDevice(String deviceName) {
		// A null or empty model counts as supported.
		if (TextUtils.isEmpty(deviceName))
			return true;

		for (String device : mSupportedDeviceList) {
			// For example "mi 2s" matches "MI 2S", but "MI 2S Pro" matches nothing.
			if (device.equalsIgnoreCase(deviceName))
				return true;
		}

		return false;
	}

	public static Boolean isSupportedVideoDevice(String deviceName) {
		// A null or empty model counts as video-capable, as in isSupportedDevice.
		if (TextUtils.isEmpty(deviceName))
			return true;

		for (String device : mUnSupportedVideoDeviceList) {
			if (device.equalsIgnoreCase(deviceName))
				return false;
		}

		return true;
	}

	public static boolean isBothSupportVoIP(UserInfoQuery.OnlineStatus onlineStatus) {
		// The remote side must have reported isSupportVoip as true; a null status or null flag
		// gives false instead of an unboxing error.
		return (isLocalSupportVoip(GlobalData.app()) && onlineStatus != null && onlineStatus.isSupportVoip != null) && onlineStatus.isSupportVoip;
	}

	public static boolean isBothSupportVideo(UserInfoQuery.OnlineStatus onlineStatus) {
		// The VoIP check runs first, so onlineStatus is known to be non-null before isSupportVideo
		// is read.
		return isBothSupportVoIP(onlineStatus) && isLocalSupportVideo(GlobalData.app()) && onlineStatus.isSupportVideo != null && onlineStatus.isSupportVideo;
	}

	public static boolean isBothSupportVideoP2P(UserInfoQuery.OnlineStatus onlineStatus) {
		// Reads only the remote flag, with no local check; a null flag counts as false.
		return onlineStatus.isVideoSupportP2P != null && onlineStatus.isVideoSupportP2P;
	}

	/**
	 * Pairs are added in a fixed order; "voip" is always "false" and several flags are always
	 * "true", so only model, networkType, vd, freq, width and height vary per device.
	 */
	public static List<NameValuePair> generateDeviceCapibility(Context context) {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("voip", "false"));
		result.add(new BasicNameValuePair("model", Build.MODEL));
		result.add(new BasicNameValuePair("codec", VoipSupportHelper.CODECLEVEL));
		result.add(new BasicNameValuePair("isSplitVoice", "true"));
		result.add(new BasicNameValuePair("networkType", getLocalNetworkType(context)));
		result.add(new BasicNameValuePair("vd", isLocalSupportVideo(context) ? "true" : "false"));
		int freq = AudioCallUtils.getCPUMaxFreq();
		int coreNum = Runtime.getRuntime().availableProcessors();
		// Reports the max frequency times the core count, e.g. 1500000 with 4 cores gives
		// "6000000".
		result.add(new BasicNameValuePair("freq", String.valueOf(freq * coreNum)));
		result.add(new BasicNameValuePair("yypad", "true"));
		result.add(new BasicNameValuePair("vdp2p", "true"));

		result.add(new BasicNameValuePair("compactvh", "true"));

		// Screen size comes from the global application context's default display, not from the
		// context passed in.
		WindowManager wm = (WindowManager) GlobalData.app().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		result.add(new BasicNameValuePair("width", String.valueOf(width)));
		result.add(new BasicNameValuePair("height", String.valueOf(height)));

		return result;
	}

	public static boolean isLocalSupportVoip(Context context) {
		return isLocalNetworkSupported(context) && isLocalSupportedDevice();
	}

	public static boolean isLocalSupportVideo(Context context) {
		return isLocalSupportVoip(context) && isLocalSupportedVideoDevice();
	}

	public static boolean isNetworkTypeSupported(String networkType) {
		boolean supported = false;
		for (String type : mSupportedNetworkTypes) {
			if (type.equalsIgnoreCase(networkType)) {
				supported = true;
				break;
			}

		}
		return supported;
	}

	public static boolean isLocalNetworkSupported(Context context) {
		// Returns true unconditionally, so every check built on it depends only on the model
		// lists.
		return true;
	}

	public static boolean isHDQualityAudioSupported(final Context context) {
		// True on wifi, when the mobile extra info equals "3gnet" ignoring case, or on China
		// Telecom.
		String networkType = getLocalNetworkType(context);
		return isNetworkTypeSupported(networkType);
	}

	/**
	 * Wifi takes priority; otherwise the result is the mobile network's extra info, overridden by
	 * "#777" on China Telecom. It stays "unknown" when there is no mobile info and no telecom
	 * override, and it can be null when the mobile info has no extra info, in which case
	 * isNetworkTypeSupported returns false.
	 */
	public static String getLocalNetworkType(final Context context) {
		String networkType = "unknown";
		if (Network.isWIFIConnected(context)) {
			networkType = "wifi";
		} else {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null)
				networkType = info.getExtraInfo();

			if (TelephonyUtils.isChinaTelecom(context))
				networkType = "#777";
		}

		return networkType;

	}

	/**
	 * Checks run local-first and the first failing one picks the message; when none fail, the
	 * generic callee message is returned. With a null onlineStatus only the four local checks can
	 * apply.
	 */
	public static int getVideoUnsupportMsg(UserInfoQuery.OnlineStatus onlineStatus, Context context) {
		int msg = R.string.video_not_support_callee_msg;

		if (!isLocalSupportedVideoDevice()) {
			msg = R.string.video_local_device_not_support;
		} else if (!Network.hasNetwork(context)) {
			msg = R.string.voip_local_no_network;
		} else if (!XMPushBroadcastReceiver.isChannelConnected()) {
			msg = R.string.notify_connection_off;
		} else if ("3gwap".equals(getLocalNetworkType(context))) {
			msg = R.string.voip_local_3gwap_network_not_support;
		} else if (onlineStatus != null && !onlineStatus.isOnline) {
			msg = R.string.voip_offline_hint;
		} else if (onlineStatus != null && onlineStatus.isOnline && onlineStatus.isPush != null && onlineStatus.isPush) {
			msg = R.string.voip_offline_hint;
		} else if (onlineStatus != null && onlineStatus.isSupportVideo == null) {
			msg = R.string.video_not_support_callee_msg;
		} else if (onlineStatus != null && !isSupportedVideoDevice(onlineStatus.deviceName)) {
			msg = R.string.video_remote_device_not_support;
		} else if (onlineStatus != null && onlineStatus.isSupportVoip != null && !onlineStatus.isSupportVoip) {
			msg = R.string.voip_remote_use_httpconnection;
		}

		return msg;
	}

	public static boolean isMiPhone() {
		// For example "MI 3W" becomes "mi 3w" and returns true, while "HM 1S" returns false.
		return Build.MODEL.toLowerCase().startsWith("mi");
	}

	/**
	 * Same order as getVideoUnsupportMsg, but it uses the voice allowlist and voice message
	 * resources.
	 */
	public static int getUnsupportMsg(UserInfoQuery.OnlineStatus onlineStatus, Context context) {
		int msg = R.string.voip_not_support_callee_msg;

		if (!isLocalSupportedDevice()) {
			msg = R.string.voip_local_device_not_support;
		} else if (!Network.hasNetwork(context)) {
			msg = R.string.voip_local_no_network;
		} else if (!XMPushBroadcastReceiver.isChannelConnected()) {
			msg = R.string.notify_connection_off;
		} else if ("3gwap".equals(getLocalNetworkType(context))) {
			msg = R.string.voip_local_3gwap_network_not_support;
		} else if (onlineStatus != null && !onlineStatus.isOnline) {
			msg = R.string.voip_offline_hint;
		} else if (onlineStatus != null && onlineStatus.isOnline && onlineStatus.isPush != null && onlineStatus.isPush) {
			msg = R.string.voip_offline_hint;
		} else if (onlineStatus != null && onlineStatus.isSupportVoip == null) {
			msg = R.string.voip_not_support_callee_msg;

		} else if (onlineStatus != null && !isSupportedDevice(onlineStatus.deviceName)) {
			msg = R.string.voip_remote_device_not_support;
		} else if (onlineStatus != null && !onlineStatus.isSupportVoip) {
			msg = R.string.voip_remote_use_httpconnection;
		}

		return msg;
	}
}
