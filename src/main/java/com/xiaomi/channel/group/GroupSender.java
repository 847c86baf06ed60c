package com.xiaomi.channel.group;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.channel.webservice.MucManager;

import java.util.List;

/**
 * Starts a group chat with the picked recipients (GroupListActivity): the group is created through
 * MucManager.createMucAsync, as MucUtils.createMuc does, and the listener hears the result on the
 * main thread.
 */
public class GroupSender {

    private static GroupSender sInstance;

    private final Context mContext;

    private GroupSender(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GroupSender getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupSender(context);
        }
        return sInstance;
    }

    public void createGroup(Activity activity, List<String> recipients,
            MucManager.OnCreateMucFinishListener listener) {
        MucManager.getInstance(mContext).createMucAsync(activity, recipients, listener);
    }
}
