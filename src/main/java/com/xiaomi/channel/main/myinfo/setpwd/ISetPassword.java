/*
 * Callbacks a password screen receives when a set or change attempt succeeds or fails.
 */
package com.xiaomi.channel.main.myinfo.setpwd;

public interface ISetPassword {

    public void onSetPwdSuccess();

    public void onSetPwdFailed();

    public void onChangePwdSuccessa();

    public void onChangePwdFailed();
}
