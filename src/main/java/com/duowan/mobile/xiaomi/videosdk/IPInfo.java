/*
 * Holds one server address entry: an int IP, an ISP type, TCP and UDP port lists, and a public
 * usage counter. Equality and hashing cover the IP, the ISP type and both port lists but not
 * usedCount, so entries that differ only in how often they were used compare equal.
 */
package com.duowan.mobile.xiaomi.videosdk;

import java.io.Serializable;
import java.util.List;

public class IPInfo implements Serializable
{
	/**
	 * Apart from zero, each ISP code is a distinct single bit.
	 */
	public static int ISP_AUTO_DETECT = 0x00;
	public static int ISP_CTL = 0x01;
	public static int ISP_CNC = 0x02;
	public static int ISP_CNII = 0x04;
	public static int ISP_EDU = 0x08;
	public static int ISP_WBN = 0x10;
	
	
	private int IP;
	private List<Integer> tcpPorts;
	private List<Integer> udpPorts;
	private int ispType;

	/**
	 * Left out of equals and hashCode, so changing it does not change how the entry matches in
	 * sets or maps.
	 */
	public int usedCount;
	

	public IPInfo()
	{
		ispType = ISP_AUTO_DETECT;
		IP = 0;
		tcpPorts = null;
		udpPorts = null;
		usedCount = 0;		
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		
		if(obj instanceof IPInfo)
		{
			IPInfo ipInfo = (IPInfo)obj;
			if(this.IP == ipInfo.IP
					&& this.ispType == ipInfo.ispType
					&& this.tcpPorts.equals(ipInfo.tcpPorts)
					&& this.udpPorts.equals(ipInfo.udpPorts)
					)//不考虑使用次数
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public int hashCode()
	{
		// Mixes the fields with multiplier 31, and a null list adds 0; e.g. IP 1, ispType 2 and
		// both lists null gives (1*31+2)*31*31 = 31713.
		int result = IP;
		result = 31 * result + ispType;
		result = 31 * result + (tcpPorts == null ? 0 : tcpPorts.hashCode());
		result = 31 * result + (udpPorts == null ? 0 : udpPorts.hashCode());
		return result;
	}

	public int getIP()
	{
		return IP;
	}

	public int getIspType()
	{
		return ispType;
	}

	public List<Integer> getTcpPorts()
	{
		return tcpPorts;
	}

	public List<Integer> getUdpPorts()
	{
		return udpPorts;
	}

	public void setIP(int iP)
	{
		IP = iP;
	}

	public void setIspType(int ispType)
	{
		this.ispType = ispType;
	}

	public void setTcpPorts(List<Integer> tcpPorts)
	{
		this.tcpPorts = tcpPorts;
	}

	public void setUdpPorts(List<Integer> udpPorts)
	{
		this.udpPorts = udpPorts;
	}
	
	@Override
	public String toString()
	{
		// Output is the ISP type, IP, TCP port count and ports, then the UDP count and ports, all
		// space-separated; e.g. ISP 1, IP 5, TCP [80] and empty UDP gives "1 5 1 80 0 ".
		String str = "";
		str += this.ispType + " ";
		str += this.IP + " ";
		str += this.tcpPorts.size() + " ";
		for (int i = 0; i < this.tcpPorts.size(); i++)
		{
			str += this.tcpPorts.get(i) + " ";
		}
		
		
		str += this.udpPorts.size() + " ";
		for (int i = 0; i < this.udpPorts.size(); i++)
		{
			if (i != this.udpPorts.size() - 1)
				str += this.udpPorts.get(i) + " ";
			else
				str += this.udpPorts.get(i);
		}
		
		return str;
	}
}
