/*
 * Finds this device's first non-loopback address by walking every network interface, returning it
 * as text or as a packed IPv4 int, and turns such an int plus a port back into a socket address.
 * getLocalIp and parseNetAddress use the same byte order, with octet 0 in the lowest byte, so a
 * value from one round-trips through the other.
 */
package com.lorlator.mobile.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetworkUtil {
    public static String getLocalIpAddress() {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String address = inetAddress.getHostAddress();
                        if (address.length() < 16) {
                            return address;
                        }
                    }
                }
            }

        } catch (SocketException ex) {
            Log.e("yy-biz", "socket exception:", ex);
        }
        // Null means no interface had a qualifying address, or the interface enumeration threw
        // SocketException.
        return null;
    }

    public static int getLocalIp() {
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // Only IPv4 addresses are packed; IPv6 entries are skipped and the search
                        // moves on to the next address.
                        if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                            byte[] ip = inetAddress.getAddress();
                            int ipval = 0;
                            ipval += ((((int)ip[3]) << 24) & 0xFF000000);
                            ipval += ((((int)ip[2]) << 16) & 0x00FF0000);
                            ipval += ((((int)ip[1]) << 8) & 0x0000FF00);
                            ipval += ((((int)ip[0]) << 0) & 0x000000FF);
                            return ipval;
                        }
                    }
                }
            }

        } catch (SocketException ex) {
            Log.e("yy-biz", "socket exception:", ex);
        } catch (Exception ex) {
            Log.e("yy-biz", "failed to get local ip", ex);
        }
        // A return of 0 covers both "no IPv4 address found" and a failed lookup.
        return 0;
    }

    public static SocketAddress parseNetAddress(int ip, short port) {
        // The four octets are taken directly from the int, low byte first, so the array is always
        // four bytes long.
        byte[] newbytes = new byte[4];
        for (int i=0; i<newbytes.length; i++) {
            newbytes[i] = (byte) (ip >>> (8 * i));
        }

        SocketAddress sockaddr = null;
        try {
            InetAddress inetaddr = InetAddress.getByAddress(newbytes);
            // Masking turns a negative short back into its unsigned value, so a port of -1 becomes
            // 65535.
            sockaddr = new InetSocketAddress(inetaddr, port & 0xFFFF);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return sockaddr;
    }
}
