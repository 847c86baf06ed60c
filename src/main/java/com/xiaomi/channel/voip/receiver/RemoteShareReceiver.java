/*
 * Opens PopUpActivity when a "pop_up_action" broadcast arrives.
 */
package com.xiaomi.channel.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.voip.PopUpActivity;

public class RemoteShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("pop_up_action")){ 
            Intent popUpIntent = new Intent(); 
            popUpIntent.setClass(context, PopUpActivity.class); 
            // NEW_TASK is required because a receiver's context is not an activity.
            popUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(popUpIntent); 
        } 
    }

}
