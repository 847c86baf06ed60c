/*
 * Callback with two events, data changed and data invalidated, each receiving the
 * MucMsgListAdapter concerned.
 */
package com.xiaomi.channel.ui.muc;

public interface MucMsgListAdapter$OnDataSetChangedListener
{

    public abstract void onDataSetChanged(MucMsgListAdapter adapter);

    public abstract void onDataSetInvalidated(MucMsgListAdapter adapter);
}
