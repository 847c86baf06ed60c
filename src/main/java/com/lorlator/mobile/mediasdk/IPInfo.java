/*
 * Tracks one media server address, stored as an int, with its TCP and UDP port lists and a use
 * counter per port, and hands out the least-used port on each getTcpPort or getUdpPort call.
 * setTcpPorts and setUdpPorts must run before the pickers, the all*PortsUsed checks, the reset
 * methods or getLog, since the constructor leaves the lists and counters null. A one-shot flag set
 * through setUseLast*Port makes the next pick repeat the previous port.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.media.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPInfo
  implements Serializable
{
  /**
   * Non-zero values are distinct single bits; a new instance starts at ISP_AUTO_DETECT.
   */
  public static int ISP_AUTO_DETECT = 0;
  public static int ISP_CNC = 2;
  public static int ISP_CNII = 4;
  public static int ISP_CTL = 1;
  public static int ISP_EDU = 8;
  public static int ISP_WBN = 16;
  private int IP = 0;
  private int ispType = ISP_AUTO_DETECT;
  private int lastTcpPort = 0;
  private int lastUdpPort = 0;
  private List<Integer> tcpPorts = null;
  /**
   * Parallel to tcpPorts: entry i counts how often tcpPorts entry i was handed out, so both lists
   * must keep the same size.
   */
  private List<Integer> tcpPortsUsedCount = null;
  private List<Integer> udpPorts = null;
  private List<Integer> udpPortsUsedCount = null;
  public int usedCount = 0;
  private boolean useLastTcpPort = false;
  private boolean useLastUdpPort = false;
  
  public IPInfo()
  {
    this.IP = 0;
    this.tcpPorts = null;
    this.udpPorts = null;
    this.usedCount = 0;
  }
  
  /**
   * True when no counter is zero, meaning every port was handed out since the last reset; an empty
   * list gives true.
   */
  public boolean allTcpPortsUsed()
  {
    int i = 0;
    for (;;)
    {
      if (i >= this.tcpPortsUsedCount.size()) {
        return true;
      }
      if (this.tcpPortsUsedCount.get(i).intValue() == 0) {
        return false;
      }
      i += 1;
    }
  }
  
  public boolean allUdpPortsUsed()
  {
    int i = 0;
    for (;;)
    {
      if (i >= this.udpPortsUsedCount.size()) {
        return true;
      }
      if (this.udpPortsUsedCount.get(i).intValue() == 0) {
        return false;
      }
      i += 1;
    }
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (getClass() != other.getClass()) {
      return false;
    }
    IPInfo info = (IPInfo)other;
    // Only the IP and both port lists are compared, so two instances that differ only in ispType,
    // counters or last ports are equal.
    if (this.IP != info.IP) {
      return false;
    }
    if (this.tcpPorts == null)
    {
      if (info.tcpPorts != null) {
        return false;
      }
    }
    else if (!this.tcpPorts.equals(info.tcpPorts)) {
      return false;
    }
    if (this.udpPorts == null) {
      return info.udpPorts == null;
    }
    return this.udpPorts.equals(info.udpPorts);
  }
  
  public int getIP()
  {
    return this.IP;
  }
  
  public int getIspType()
  {
    return this.ispType;
  }
  
  /**
   * For IP x with TCP [80, 443] and UDP [5000] the result is "x|Tcp Ports 80 443 Udp Ports 5000 ",
   * with a trailing space.
   */
  public String getLog()
  {
    String partial = "" + Utils.getIpString(this.IP);
    String log = partial + "|";
    partial = log + "Tcp Ports ";
    int i = 0;
    while (i < this.tcpPorts.size())
    {
      log = partial + this.tcpPorts.get(i).intValue();
      partial = log + " ";
      i += 1;
    }
    log = partial + "Udp Ports ";
    i = 0;
    while (i < this.udpPorts.size())
    {
      partial = log + this.udpPorts.get(i).intValue();
      log = partial + " ";
      i += 1;
    }
    return log;
  }
  
  public int getTcpPort()
  {
    // A pending repeat returns the previous port without bumping its counter and clears the flag;
    // before any pick lastTcpPort is still 0.
    if (this.useLastTcpPort)
    {
      this.useLastTcpPort = false;
      return this.lastTcpPort;
    }
    // Pick the least used port
    int i = 0;
    // j holds the lowest count seen and the strict < keeps the earliest index on ties, so counts
    // [1, 0, 0] pick index 1 and become [1, 1, 0]. An empty list leaves m at -1 and the set call
    // throws.
    int j = 2147483647;
    int m = -1;
    while (i < this.tcpPorts.size())
    {
      int k = j;
      if (this.tcpPortsUsedCount.get(i).intValue() < j)
      {
        m = i;
        k = this.tcpPortsUsedCount.get(i).intValue();
      }
      i += 1;
      j = k;
    }
    this.tcpPortsUsedCount.set(m, Integer.valueOf(this.tcpPortsUsedCount.get(m).intValue() + 1));
    this.lastTcpPort = this.tcpPorts.get(m).intValue();
    return this.lastTcpPort;
  }
  
  public List<Integer> getTcpPorts()
  {
    return this.tcpPorts;
  }
  
  public int getUdpPort()
  {
    if (this.useLastUdpPort)
    {
      this.useLastUdpPort = false;
      return this.lastUdpPort;
    }
    // Pick the least used port
    int i = 0;
    int j = 2147483647;
    int m = -1;
    while (i < this.udpPorts.size())
    {
      int k = j;
      if (this.udpPortsUsedCount.get(i).intValue() < j)
      {
        m = i;
        k = this.udpPortsUsedCount.get(i).intValue();
      }
      i += 1;
      j = k;
    }
    this.udpPortsUsedCount.set(m, Integer.valueOf(this.udpPortsUsedCount.get(m).intValue() + 1));
    this.lastUdpPort = this.udpPorts.get(m).intValue();
    return this.lastUdpPort;
  }
  
  public List<Integer> getUdpPorts()
  {
    return this.udpPorts;
  }
  
  public int groupCode()
  {
    // Adds the UDP list hash to (IP + 31) * 31 and leaves out TCP ports, so instances differing
    // only in TCP ports share a code; overflow wraps.
    int j = (this.IP + 31) * 31;
    int i = this.udpPorts == null ? 0 : this.udpPorts.hashCode();
    return i + j;
  }
  
  @Override
  public int hashCode()
  {
    // Folds the same fields equals compares: ((IP + 31) * 31 + tcpHash) * 31 + udpHash.
    int i = (this.IP + 31) * 31;
    int j = (this.tcpPorts == null ? 0 : this.tcpPorts.hashCode()) + i;
    int k = this.udpPorts == null ? 0 : this.udpPorts.hashCode();
    return j * 31 + k;
  }
  
  /**
   * Zeroes every counter, so allTcpPortsUsed turns false again for a non-empty list.
   */
  public void resetTcpPortsUsedCount()
  {
    int i = 0;
    for (;;)
    {
      if (i >= this.tcpPortsUsedCount.size()) {
        return;
      }
      this.tcpPortsUsedCount.set(i, Integer.valueOf(0));
      i += 1;
    }
  }
  
  public void resetUdpPortsUsedCount()
  {
    int i = 0;
    for (;;)
    {
      if (i >= this.udpPortsUsedCount.size()) {
        return;
      }
      this.udpPortsUsedCount.set(i, Integer.valueOf(0));
      i += 1;
    }
  }
  
  public void setIP(int ip)
  {
    this.IP = ip;
  }
  
  public void setIspType(int ispType)
  {
    this.ispType = ispType;
  }
  
  public void setTcpPorts(List<Integer> tcpPorts)
  {
    // Keeps the passed list itself and builds a fresh all-zero counter list of matching size, so
    // calling again also discards earlier counts.
    this.tcpPorts = tcpPorts;
    this.tcpPortsUsedCount = new ArrayList<Integer>();
    int i = 0;
    while (i < tcpPorts.size())
    {
      this.tcpPortsUsedCount.add(Integer.valueOf(0));
      i += 1;
    }
  }
  
  public void setUdpPorts(List<Integer> udpPorts)
  {
    this.udpPorts = udpPorts;
    this.udpPortsUsedCount = new ArrayList<Integer>();
    int i = 0;
    while (i < udpPorts.size())
    {
      this.udpPortsUsedCount.add(Integer.valueOf(0));
      i += 1;
    }
  }
  
  public void setUseLastTcpPort(boolean useLastTcpPort)
  {
    this.useLastTcpPort = useLastTcpPort;
  }
  
  public void setUseLastUdpPort(boolean useLastUdpPort)
  {
    this.useLastUdpPort = useLastUdpPort;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // A null port list prints as null here instead of throwing as getLog does.
    builder.append("[MS:").append(Utils.getIpString(this.IP));
    builder.append(",tcp ports:").append(this.tcpPorts);
    builder.append(",udp ports:").append(this.udpPorts).append("]");
    return builder.toString();
  }
}
