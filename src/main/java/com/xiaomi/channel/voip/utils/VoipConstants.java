/*
 * Integer result codes for call-related work: 0 for success, -1 for generic failure, -9999 for
 * timeout, small positive codes for image download failures and codes from 100 for image decoding
 * failures.
 */
package com.xiaomi.channel.voip.utils;

public class VoipConstants {

	public static final int ERROR_CODE_SUCCESS = 0;
	public static final int ERROR_CODE_TIMEOUT = -9999;
	public static final int ERROR_CODE_FAILED = -1;

	/**
	 * Codes 1 to 4 pair each lookup path and host-or-IP case with Wi-Fi, 5 to 8 repeat the same
	 * order for mobile data, and 9 means no network.
	 */
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_HTTPDNS_HOST_FAILED_WIFI = 1;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_HTTPDNS_IP_FAILED_WIFI = 2;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_DNSPOD_HOST_FAILED_WIFI = 3;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_DNSPOD_IP_FAILED_WIFI = 4;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_HTTPDNS_HOST_FAILED_MOBILE = 5;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_HTTPDNS_IP_FAILED_MOBILE = 6;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_DNSPOD_HOST_FAILED_MOBILE = 7;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_DNSPOD_IP_FAILED_MOBILE = 8;
	public static final int ERROR_CODE_IMAGE_DOWNLOAD_FAILED_NO_NETWORK = 9;

	// fresco
	public static final int ERROR_CODE_FRESCO_UNKONWN_IMAGE_FORMAT = 100;
	public static final int ERROR_CODE_FRESCO_DECODE_INTO_EXIST_BITMAP = 101;
}
