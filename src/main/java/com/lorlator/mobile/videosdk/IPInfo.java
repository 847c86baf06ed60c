/*
 * A serializable record of an IP address held as an int, an ISP type code, lists of TCP and UDP
 * ports, and a public use counter. equals and hashCode cover the IP, ISP type and both port lists
 * but not usedCount. toString writes all the fields as one space-separated line.
 */
package com.lorlator.mobile.videosdk;

import java.io.Serializable;
import java.util.List;

public class IPInfo implements Serializable{
	/**
	 * ISP codes are set in the static block below; the values other than auto-detect are distinct
	 * powers of two.
	 */
	public static int ISP_AUTO_DETECT;
	public static int ISP_CTL;
	public static int ISP_CNC;
	public static int ISP_CNII;
	public static int ISP_EDU;
	public static int ISP_WBN;
	
	static {
		ISP_AUTO_DETECT = 0;
		ISP_CTL = 1;
		ISP_CNC = 2;
		ISP_CNII = 4;
		ISP_EDU = 8;
		ISP_WBN = 16;
	}	 
	
	private int IP;
	private int ispType;
	private List<Integer> tcpPorts;
	private List<Integer> udpPorts;
	
	public int usedCount;
	
	/**
	 * Defaults: IP 0, auto-detect ISP, no port lists and a use count of 0.
	 */
	public IPInfo() {
		IP = 0;
		ispType = ISP_AUTO_DETECT;
		tcpPorts = null;
		udpPorts = null;
		usedCount = 0;
	}
	
	public void setIP(int aIP) {
		IP = aIP;
	}
	
	/**
	 * Keeps the caller's list reference, so later changes to that list show up here.
	 */
	public void setTcpPorts(List<Integer> aTcpPorts) {
		tcpPorts = aTcpPorts;
	}
	
	public void setUdpPorts(List<Integer> aUdpPorts) {
 		udpPorts = aUdpPorts;
	} 
	
	public int getIP() {
		return IP;
	}
	
	public List<Integer> getTcpPorts() {
		return tcpPorts;
	}
	
	public List<Integer> getUdpPorts() {
		return udpPorts;
	}
	
	public int getIspType() {
		return ispType;
	}
	
	public void setIspType(int aIspType) {
		ispType = aIspType;
	}

	@Override
	public boolean equals(Object aThat) {
		if (this == aThat) {
			return true;
		}

		if (!(aThat instanceof IPInfo)) {
			return false;
		}

		IPInfo aInfo = (IPInfo)aThat;
		// usedCount is left out, so two entries that differ only in their use count are equal.
		return IP == aInfo.IP && ispType == aInfo.ispType && tcpPorts.equals(aInfo.tcpPorts) && udpPorts.equals(aInfo.udpPorts); 
	}	
	
	@Override
	public int hashCode() {
		int result = IP;
		result = 31 * result + ispType;
		// A null list contributes 0 to the hash.
		result = 31 * result + (tcpPorts == null ? 0 : tcpPorts.hashCode());
		result = 31 * result + (udpPorts == null ? 0 : udpPorts.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The order is ispType, IP, TCP count, each TCP port, UDP count, then the UDP ports with
		// no trailing space; for example 1, 10, [80], [53] gives "1 10 1 80 1 53".
		String ret = "";
		ret += ispType + " ";
		ret += IP + " ";
		ret += tcpPorts.size() + " ";
		for (int i = 0; i < tcpPorts.size(); i++ ) {
			ret += String.valueOf(tcpPorts.get(i)) + " "; 
		}
		ret += udpPorts.size() + " ";
		for (int i = 0; i < udpPorts.size(); i++) {
			if (i != udpPorts.size() - 1) {
				ret += String.valueOf(udpPorts.get(i)) + " ";
			} else {
				ret += udpPorts.get(i);
			}
		}
		return ret;
	}
}
