/*
 * Gathers connection statistics from the main sender that Env.netSender() returns and, when
 * Env.videoClient() reports a p2p channel, from that channel too. Traffic and packet counters add
 * both sources, so the totals cover both paths. Queue, wait-time and retransmission-timeout
 * figures instead come only from the p2p channel while it exists, and otherwise from the main
 * sender; the reset calls make the same choice. Each method looks up the p2p channel afresh, so
 * results can switch source from one call to the next.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.network.NetSender;

public class ConnStatAdapter {
	public long bytesRead() {
		long b = Env.netSender().bytesRead();
		NetSender p2p = Env.videoClient().p2pChannel();
		// Null means there is no p2p channel right now, so the main sender's figure is returned
		// alone; for example, 1000 from the main sender plus 400 from p2p returns 1400.
		if(p2p != null){
			b += p2p.bytesRead();
		}

		return b;
	}
	
	public long bytesWrite(){
		long b = Env.netSender().bytesWrite();
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			b = b + p2p.bytesWrite();
		}
		return b;
	}
	
	public int pktsRead(){
		// Packet counts are summed in an int, which wraps past Integer.MAX_VALUE.
		int p = Env.netSender().pktsRead();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			p = p + p2p.pktsRead();
		}
		
		return p;
	}
	
	public int pktsWrite(){
		int p = Env.netSender().pktsWrite();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			p = p + p2p.pktsWrite();
		}
		return p;
	}
	
	public int pktsVideoReadAll(){
		// The video counters below repeat the same pattern: the main sender plus the p2p channel
		// when present.
		int p = Env.netSender().pktsVideoReadAll();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoReadAll();
		}
		
		return p;
	}
	
	public int pktsVideoWriteAll(){
		int p = Env.netSender().pktsVideoWriteAll();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoWriteAll();
		}
		
		return p;
	}
	
	public long bytesVideoWriteAll(){
		long p = Env.netSender().bytesVideoWriteAll();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.bytesVideoWriteAll();
		}
		
		return p;
	}
	
	public int pktsVideoReadNoDup(){
		int p = Env.netSender().pktsVideoReadNoDup();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoReadNoDup();
		}
		
		return p;
	}
	
	public int pktsVideoWriteNoDup(){
		int p = Env.netSender().pktsVideoWriteNoDup();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoWriteNoDup();
		}
		
		return p;
	}
	
	public long pktsVideoWriteBytesNoDup(){
		long p = Env.netSender().pktsVideoWriteBytesNoDup();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoWriteBytesNoDup();
		}
		
		return p;
	}
	
	public int pktsVideoWriteNoAck(){
		int p = Env.netSender().pktsVideoWriteNoAck();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoWriteNoAck();
		}
		
		return p;
	}
	
	public int pktsVideoFec(){
		int p = Env.netSender().pktsVideoFec();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			p = p + p2p.pktsVideoFec();
		}
		
		return p;
	}
	
	public long bytesVideoFec(){
		long b = Env.netSender().bytesVideoFec();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			b = b + p2p.bytesVideoFec();
		}
		
		return b;
	}
	
	public long bytesVideoReadFec(){
		long b = Env.netSender().bytesVideoReadFec();
		
		NetSender p2p = Env.videoClient().p2pChannel();
		if( p2p != null){
			b = b + p2p.bytesVideoReadFec();
		}
		
		return b;
	}

	/**
	 * From here on values are not summed: while a p2p channel exists its figure replaces the main
	 * sender's, so a p2p maximum of 12 returns 12 even if the main sender reports 40.
	 */
	public int maxSendQueueLen(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.maxSendQueueLen();
		}
		
		return Env.netSender().maxSendQueueLen();
	}

	public int	sendQueueLen(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.sendQueueLen();
		}
		
		return Env.netSender().sendQueueLen();
	}
	
	public int maxSendWaitTime(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.maxSendWaitTime();
		}
		
		return Env.netSender().maxSendWaitTime();
	}
	
	/**
	 * Resets whichever channel is current now; if the p2p channel appears or goes away before the
	 * next maxSendWaitTime, that read comes from a channel this call did not reset.
	 */
	public void resetMaxSendWaitTime(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			p2p.resetMaxSendWaitTime();
		}else{
			Env.netSender().resetMaxSendWaitTime();
		}
	}
	
	public int sendWaitTime(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.sendWaitTime();
		}
		
		return Env.netSender().sendWaitTime();
	}

	public int maxRto(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.maxRto();
		}
		
		return Env.netSender().maxRto();
	}
	
	/**
	 * Uses the same channel choice as resetMaxSendWaitTime and covers maxRto and minRto.
	 */
	public void resetMaxMinRto(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			p2p.resetMaxMinRto();
		}else{
			Env.netSender().resetMaxMinRto();
		}
	}
	
	public int minRto(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.minRto();
		}
		
		return Env.netSender().minRto();
	}
	
	public int rto(){
		NetSender p2p = Env.videoClient().p2pChannel();
		if(p2p != null){
			return p2p.rto();
		}
		
		return Env.netSender().rto();
	}
	
	/**
	 * There is no p2p branch from here on: these four always read the main sender.
	 */
	public int ulSend(){
		return Env.netSender().ulSend();
	}
	
	public int ulRecv(){
		return Env.netSender().ulRecv();
	}
	
	public int rttMS(){
		return Env.netSender().rttMS();
	}
	
	public int rttRS(){
		return Env.netSender().rttRS();
	}

	
}
