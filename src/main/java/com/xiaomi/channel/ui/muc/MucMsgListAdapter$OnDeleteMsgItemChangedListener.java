/*
 * Single callback that receives the MucMsgListAdapter whose delete-item state changed.
 */
package com.xiaomi.channel.ui.muc;

public interface MucMsgListAdapter$OnDeleteMsgItemChangedListener
{

    public abstract void onDeleteMsgItemChanged(MucMsgListAdapter adapter);
}
