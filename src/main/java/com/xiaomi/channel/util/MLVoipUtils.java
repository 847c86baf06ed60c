/*
 * Adapts VoipUtils by delegating local VoIP support and the unsupported-reason text to
 * VoipSupportHelper, and always reports no group VoIP.
 */
package com.xiaomi.channel.util;

import android.content.Context;

import com.xiaomi.channel.common.network.UserInfoQuery;
import com.xiaomi.channel.common.utils.VoipUtils;

public class MLVoipUtils extends VoipUtils {

    @Override
    public boolean isLocalSupportVoip(Context cntx) {
        return VoipSupportHelper.isLocalSupportVoip(cntx);
    }
    
    @Override
    public String getUnsupportReason(UserInfoQuery.OnlineStatus onlineStatus, Context ctx) {
        // The helper returns a string resource id, which is resolved here through ctx.
        return ctx.getString(VoipSupportHelper.getUnsupportMsg(onlineStatus, ctx));
    }
    
    @Override
    public boolean isInGroupVoIP() {
    	return false;
    }
}
