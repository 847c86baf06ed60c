/*
 * Holds the invite type in one shared instance, created by the holder class on the first
 * getInstance call, and logs every read and write.
 */
package com.xiaomi.channel.voip.signal;

import com.base.log.MyLog;

public class VoipData {
    public static final String TAG = "VoipData";
    private VoipData(){

    }

    public int getInviteType() {
        MyLog.w(TAG,"getInviteType is "+inviteType);
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        MyLog.w(TAG,"setInviteType is "+inviteType);
        this.inviteType = inviteType;
    }

    /**
     * Starts at -1, so isNormalVoipChat is false until 6 is stored.
     */
    private int inviteType = -1;

    public static VoipData getInstance() {
        return VoipDataHolder.voipData;
    }

    public boolean isNormalVoipChat(){
        MyLog.w(TAG,"isNormalVoipChat is "+inviteType);
        return inviteType == 6;
    }
    private static class VoipDataHolder {
        public  static VoipData voipData = new VoipData();
    }
}
