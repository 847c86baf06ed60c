/*
 * Callback that PopAdapter calls with each row view and position it binds.
 */
package com.xiaomi.channel.common.controls;

import android.view.View;

public interface PopAdapter$OnListItemClick {
    public void onItemClick(View v,int position);
}
