package com.lorlator.mobile.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Helpers of the media SDK. Addresses travel as ints with the first octet in the lowest byte,
 * the protocol's little-endian order.
 */
public class Utils {
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_UNKNOWN = 5;

    /** "a.b.c.d" of an address int. */
    public static String getIpString(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /** The four octets of an address int, first octet first. */
    public static byte[] getIPArray(int ip) {
        return new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >>> 24)};
    }

    public static int getLittleEndianInt(byte[] buff, int offset) {
        return (buff[offset] & 0xff) | ((buff[offset + 1] & 0xff) << 8)
                | ((buff[offset + 2] & 0xff) << 16) | ((buff[offset + 3] & 0xff) << 24);
    }

    /**
     * The bytes of a hex string, two digits a byte ("0aff" -> {0x0a, (byte) 0xff}); null for null
     * or an odd length.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The int of four bytes, first byte lowest (the order the p2p hop ids are unpacked in). */
    public static int byte4ToInt(byte[] b) {
        return getLittleEndianInt(b, 0);
    }

    /** Copies the remaining bytes of a buffer, leaving its position unchanged. */
    public static byte[] toBytes(ByteBuffer buffer) {
        ByteBuffer dup = buffer.duplicate();
        byte[] bytes = new byte[dup.remaining()];
        dup.get(bytes);
        return bytes;
    }

    public static boolean isSingleCpu() {
        return Runtime.getRuntime().availableProcessors() <= 1;
    }

    /** The highest CPU clock in kHz, or 0 when the system does not tell. */
    public static int getMaxCpuFreq() {
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /** The local network: 1 Wi-Fi, 2/3/4 a 2G/3G/4G mobile network, 5 unknown or none. */
    public static int getMyNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }
}
