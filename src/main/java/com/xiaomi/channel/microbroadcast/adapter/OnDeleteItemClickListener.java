/*
 * Callbacks for deleting a photo by path, or tapping its tile view.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.view.View;

/**
 * 发送新鲜事图片的事件监听
 */
public interface OnDeleteItemClickListener {

    void onDeleteItemClick(String path);
    void onItemClick(String path, View v);

}
