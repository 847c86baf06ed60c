/*
 * Receives a year wheel pick as its index, plus whether the title bar parts may be enabled.
 */
package com.xiaomi.channel.common.controls;

public interface CompleteDetailsInfoActivity$Updater
{
    public abstract void onValueChanged(boolean flag, int i);
}
