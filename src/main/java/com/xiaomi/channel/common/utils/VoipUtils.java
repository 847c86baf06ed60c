/*
 * Reports VoIP as unavailable: both checks return false and the reason is an empty string,
 * whatever arguments are passed.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;

import com.xiaomi.channel.common.network.UserInfoQuery;

public class VoipUtils {
    
    public boolean isLocalSupportVoip(Context context){
        return false;
    }
    
    public boolean isInGroupVoIP(){
        return false;
    }
    
    public String getUnsupportReason(UserInfoQuery.OnlineStatus onlineStatus, Context context){
        return "";
    }
}
