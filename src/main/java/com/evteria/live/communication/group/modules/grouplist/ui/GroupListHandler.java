/*
 * Main-thread Handler tied to one GroupListFragment. A message with what 10 must carry a
 * GroupInfoModel in obj, which is passed to handleGroupUpdate. Any other what is logged and
 * ignored.
 */
package com.evteria.live.communication.group.modules.grouplist.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

class GroupListHandler extends Handler {
    final GroupListFragment mFragment;

    GroupListHandler(GroupListFragment fragment, Looper looper) {
        super(looper);
        mFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                mFragment.handleGroupUpdate((GroupInfoModel) msg.obj);
                break;
            default:
                MyLog.warn("GroupListFragment handleMessage unknown what : " + msg.what);
                break;
        }
    }
}
