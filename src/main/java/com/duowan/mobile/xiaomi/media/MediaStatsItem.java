/*
 * Aggregates a snapshot of per-connection and per-audio-player statistics held in two public
 * lists, which callers fill after construction. Each getter walks one list and returns a sum, or
 * for the two RTT getters an integer average, and returns -1 when that list is empty. getIpList
 * and printLog render the same data as strings.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.xiaomi.utils.Utils;

import java.util.ArrayList;

public class MediaStatsItem {
	
	/**
	 * Created empty by the constructor, so the getters never see null unless a caller reassigns
	 * the list.
	 */
	public ArrayList<ConnectionStatsItem> mConnectStatsItem = null;
	public ArrayList<AudioPlayerStatsItem> mAudioPlayerStatsItem = null;
	/**
	 * Holds the epoch-millisecond time at which the item was created, not a length of time.
	 */
	public long timespan = 0 ;
	
	public MediaStatsItem() {
		mConnectStatsItem = new ArrayList<ConnectionStatsItem>();
		mAudioPlayerStatsItem = new ArrayList<AudioPlayerStatsItem>();
		
		timespan = System.currentTimeMillis();
	}
	
	/**
	 * Builds "ip:tcpPort:udpPort" for each connection and joins them with "|", writing 0 in place
	 * of the UDP port when UDP is not connected. For example, two connections where only the first
	 * has UDP give "ip1:tcp1:udp1|ip2:tcp2:0", and an empty list gives "".
	 */
	public String getIpList() {
		String ipList = "" ;
		
		if (mConnectStatsItem.size()!=0) {
			
			ConnectionStatsItem pcsi ;
			int size = mConnectStatsItem.size() ;
			
			for( int i = 0 ; i<size ; i++ ) {
				pcsi = mConnectStatsItem.get(i);
				ipList +=  Utils.ipToString(pcsi.ip);
				ipList +=  ":";
				ipList +=  pcsi.tcpPort;
				ipList +=  ":";
				
				if (pcsi.udpConnected) {
					ipList +=  pcsi.udpPort;
				} else {
					ipList += "0";
				}
				
				ipList += "|";
			}
			
			// Removes the separator appended after the last entry.
			if (ipList.endsWith("|")) {
				ipList = ipList.substring(0, ipList.length()-1);
			}
		}
		
		return ipList;
	}
	
	/**
	 * The integer average truncates: rttRS values 30 and 45 give 75 / 2 = 37.
	 */
	public int getAvgRTTRS() {
		
		if (mConnectStatsItem.size()==0)  return -1;
		
		ConnectionStatsItem pcsi ;
		int a = 0 ;
		
		int size = mConnectStatsItem.size() ;
		
		for( int i = 0 ; i<size ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			a += pcsi.rttRS;
		}
		
		return a/size;
	}

	public int getAvgRttMS() {
		
		if (mConnectStatsItem.size()==0)  return -1;
		
		ConnectionStatsItem pcsi ;
		int a = 0 ;
		
		int size = mConnectStatsItem.size() ;
		
		for( int i = 0 ; i<size ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			a += pcsi.rttMS;
		}
		
		return a/size;
	}

	/**
	 * Sums TCP and UDP bytes written over all connections into a single int.
	 */
	public int getBytesWrite() {
		
		if (mConnectStatsItem.size()==0)  return -1;
		
		ConnectionStatsItem pcsi ;
		int a = 0 ;
		
		int size = mConnectStatsItem.size() ;
		
		for( int i = 0 ; i<size ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			a += pcsi.tcpBytesWrite;
			a += pcsi.udpBytesWrite;
		}
		
		return a;
	}
	
	public int getBytesRead() {
		
		if (mConnectStatsItem.size()==0)  return -1;
		
		ConnectionStatsItem pcsi ;
		int a = 0 ;
		
		int size = mConnectStatsItem.size() ;
		
		for( int i = 0 ; i<size ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			a += pcsi.tcpBytesRead;
			a += pcsi.udpBytesRead;
		}
		
		return a;
	}
	
	/**
	 * Adds only positive per-connection counts and skips zero or negative ones, unlike the period
	 * counters, which add every value.
	 */
	public int getULVoiceSentCount() {
		
		if (mConnectStatsItem.size()==0)  return -1 ;
		
		ConnectionStatsItem pcsi ;
		
		int a = 0 ;
		
		for( int i = 0 ; i<mConnectStatsItem.size() ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			if (pcsi.ulVoiceSendCount > 0) {
				a += pcsi.ulVoiceSendCount;
			}
		}
		
		return a;
	}

	public int getULVoiceRecvCount() {
		
		if (mConnectStatsItem.size()==0)  return -1 ;
		
		ConnectionStatsItem pcsi ;
		int a = 0 ;
		
		for( int i = 0 ; i<mConnectStatsItem.size() ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			if (pcsi.ulVoiceRecvCount > 0) {
				a += pcsi.ulVoiceRecvCount;
			}
		}
		
		return a;
	}

	/**
	 * Adds every value, negatives included.
	 */
	public int getVoicePeroidSentCount() {
		
		if (mConnectStatsItem.size()==0)  return -1 ;
		
		ConnectionStatsItem pcsi ;
		
		int a = 0 ;
		
		for( int i = 0 ; i<mConnectStatsItem.size() ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			a += pcsi.peroidVoiceSendCount;
		}
		
		return a;
	}
	
	public int getVoicePeroidResentCount() {
		
		if (mConnectStatsItem.size()==0)  return -1 ;
		
		ConnectionStatsItem pcsi ;
		int a = 0 ;
		
		for( int i = 0 ; i<mConnectStatsItem.size() ; i++ ) {
			pcsi = mConnectStatsItem.get(i);
			a += pcsi.peroidVoiceResentCount;
		}
		
		return a;
	}
	
	/**
	 * Reads the audio player list, not the connection list, so its -1 depends only on whether any
	 * player items exist.
	 */
	public int getMissingPackage() {
		
		int size = mAudioPlayerStatsItem.size() ;
		if (size==0)  return -1 ;
		
		AudioPlayerStatsItem apsi ;
		int a = 0 ;
		
		for( int i = 0 ; i<size ; i++ ) {
			apsi = mAudioPlayerStatsItem.get(i);
			a += apsi.missingPackage;
		}
		
		return a;
	}
	
	public int getNormalPackage() {
		
		int size = mAudioPlayerStatsItem.size() ;
		if (size==0)  return -1 ;
		
		AudioPlayerStatsItem apsi ;
		int a = 0 ;
		
		for( int i = 0 ; i<size ; i++ ) {
			apsi = mAudioPlayerStatsItem.get(i);
			a += apsi.normalPackage;
		}
		
		return a;
	}
	
	/**
	 * Concatenates labeled fields for every connection, then every player, into one string; an
	 * empty list contributes a NO ... AVAILABLE marker instead.
	 */
	public String printLog() {
		
		String s = "" ;
		
		if (mConnectStatsItem.size() == 0 ) {
			s+= "NO CONNECTION AVAILABLE ";
		} else {
			
			ConnectionStatsItem pcsi ;
			    
			for( int i = 0 ; i<mConnectStatsItem.size() ; i++ ) {
				pcsi = mConnectStatsItem.get(i);
				s+= " ip " + Utils.ipToString(pcsi.ip);
				s+= " " + pcsi.tcpPort;
				// Prints the UDP port even when udpConnected is false, unlike getIpList, which
				// writes 0.
				s+= " " + pcsi.udpConnected;
				s+= " " + pcsi.udpPort;
				s+= " TBR " + pcsi.tcpBytesRead;
				s+= " TBW " + pcsi.tcpBytesWrite;
				s+= " UBR " + pcsi.udpBytesRead;
				s+= " UBW " + pcsi.udpBytesWrite;
				s+= " RTTMS " + pcsi.rttMS;
				s+= " RTTRS " + pcsi.rttRS;
				s+= " ULVoiceSentCount " + pcsi.ulVoiceSendCount;
				s+= " ULVoiceRecvCount " + pcsi.ulVoiceRecvCount;
			}
		}
		
		if (mAudioPlayerStatsItem.size() == 0 ) {
			s+= " NO AUDIOPLAYER AVAILABLE";
		} else {
			
			AudioPlayerStatsItem pcsi ;
			    
			for( int i = 0 ; i<mAudioPlayerStatsItem.size() ; i++ ) {
				pcsi = mAudioPlayerStatsItem.get(i);
				s+= " MP " + pcsi.missingPackage;
				s+= " NP " + pcsi.normalPackage;
			}
		}
		
		return s;
	}

}
