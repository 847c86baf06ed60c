/*
 * Background task that asks MucManager to change the current account's accept-message mode for one
 * group, then gives the Boolean result to the optional callback before UpdatingTask's own
 * post-execute step. The group's MucInfo is fetched once in the constructor, and doInBackground
 * compares against the MucInfo fetched then.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.webservice.MucManager;

public class MucNotifySettingActivity$SwitchMsgTask extends UpdatingTask
{
  private ICallBack callback;
  private final int mode;
  private BuddyEntry groupBuddy;
  private MucInfo group;

  @Override
  protected Boolean doInBackground(Void... params) {
    Boolean bRet = Boolean.valueOf(true);
    // An unchanged mode sends no request and counts as success.
    if (this.group.getAcceptMsgValue() != this.mode)
    {
      bRet = Boolean.valueOf(MucManager.getInstance(this.mContext).switchGroupMsg(XiaoMiJID.getInstance().getAccountId(), this.group.getGroupId(), this.mode));
      // After a successful switch to mode 100 the group's cached unread count is cleared.
      if ((bRet.booleanValue()) && (this.mode == 100)) {
        MucMessageCache.getInstance().clearUnreadCount(this.group.getGroupId());
      }
    }
    return bRet;
  }

  @Override
  protected void onPostExecute(Boolean result)
  {
    if (this.callback != null) {
      this.callback.onPostExecute(result);
    }
    super.onPostExecute(result);
  }

  protected MucNotifySettingActivity$SwitchMsgTask(Activity activity, int mode, BuddyEntry groupBuddy, ICallBack callback)
  {
    super(activity);
    this.mode = mode;
    this.groupBuddy = groupBuddy;
    this.group = this.groupBuddy.getMucInfo();
    this.callback = callback;
  }
}
