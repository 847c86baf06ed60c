/*
 * Holds the current list of media server IPInfo entries and applies reset, add or remove as chosen
 * by an op code. get() returns the live list, not a copy. Each mutator is synchronized on the
 * instance.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.videosdk.IPInfo;

import java.util.ArrayList;
import java.util.List;

class MSAddrs {
    private ArrayList<IPInfo> mIPs = new ArrayList<IPInfo>();
    
    public final List<IPInfo> get() {
        return mIPs;
    }
    
    public void update(int opt, List<IPInfo> addrs) {
        // An op value that is not one of the three codes below leaves the list as it is.
        switch(opt) {
            case OP_RESET_SERVER_LIST:
                reset(addrs);
                break;
            case OP_ADD_SERVER_LIST:
                add(addrs);
                break;
            case OP_REMOVE_SERVER_LIST:
                remove(addrs);
                break;
        }
    }
    
    static private final int OP_RESET_SERVER_LIST = 0x04b1;
    static private final int OP_ADD_SERVER_LIST = 0x04b2;
    static private final int OP_REMOVE_SERVER_LIST = 0x04b3;
    
    public synchronized void reset(List<IPInfo> addrs) {
        // Clearing first makes reset a full replacement; a null argument leaves the list empty.
        mIPs.clear();
        if (addrs != null) {
            mIPs.addAll(addrs);
        }
    }
    
    public synchronized void add(List<IPInfo> addrs) {
        mIPs.addAll(addrs);
    }
    
    public synchronized void remove(List<IPInfo> addrs) {
        // ArrayList.remove drops only the first equal entry, so one duplicate survives each
        // matching item.
        for (IPInfo m: addrs) {
            mIPs.remove(m);
        }
    }
    
    public void cloneTo(MSAddrs to) {
        // Replaces the target's contents with this list's entries.
        to.reset(mIPs);
    }
}
