/*
 * Buffers pages of a group's older messages and hands them to MucMessageCache in one batch.
 * appendMessages collects the pages for the matching group and records the latest sequence, and
 * flush passes the whole buffer with that sequence and then empties it.
 */
package com.xiaomi.channel.ui.muc;

import android.text.TextUtils;

import com.xiaomi.channel.data.MucMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 本类用于拉取群的历史消息时的缓存存取</br>
 * 拉取到的历史消息先通过appendMessages存入本类pendingMessages中，<br/>
 * 调用flush时再把这些消息交给MucMessageCache<br/>
 */
public class MucPullOldManager {
    
	private List<MucMessage> pendingMessages = new ArrayList<MucMessage>();
	private long lastSeq = 1;
	private boolean finished = false;
	private String mucId;
    
    public MucPullOldManager(String muc){
    	mucId = muc;
    }
    
    public void setLastSeq(long seq){
    	 lastSeq = seq;
    }
    
    public void setFinished(boolean f){
    	 finished = f;
    }
    
    /**
     * Returns true only when messages were handed over. In both branches the finished flag is
     * reset to false, so the next pull round starts unfinished.
     */
    public boolean flush(){
    	if(pendingMessages.size() > 0 && !TextUtils.isEmpty(mucId)){
    	 Vector<MucMessage> messages = new Vector<MucMessage>();
   	     messages.addAll(pendingMessages);
    	 MucMessageCache.getInstance().processPullOldResult(messages, mucId, lastSeq, false, 0);
		 pendingMessages.clear();
		 finished = false;
		 return true;
    	}
    	else{
    		finished = false;
    	}
    	
    	return false;
    }
    
    public boolean appendMessages(List<MucMessage> list, long seq, String mucJid){
    	 // Pages for another group are ignored, as are all pages when this manager has no group.
    	 if(!TextUtils.isEmpty(mucId) && mucId.equals(mucJid)){
    		    pendingMessages.addAll(list);
  				lastSeq = seq;
    		}
    	return false;
    }
    
    public boolean isFinished(){
    	return finished;
    }
    
}
