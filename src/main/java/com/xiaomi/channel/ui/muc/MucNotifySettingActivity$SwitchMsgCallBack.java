/*
 * Base callback that keeps the notify mode a switch task was started with, for subclasses to use
 * when the result arrives.
 */
package com.xiaomi.channel.ui.muc;

public abstract class MucNotifySettingActivity$SwitchMsgCallBack implements ICallBack {
    protected int mode;

    public MucNotifySettingActivity$SwitchMsgCallBack(int mode)
    {
      this.mode = mode;
    }

    @Override
    public abstract void onPostExecute(Object result);
}
