package com.xiaomi.channel.releasepost.view;

import com.mi.live.data.repository.session.Session;

import java.util.List;

/**
 * 本地视频选择的 MVP View 接口
 */
public interface ILocalVideoView extends IRxView {
    /**
     * 加载本地视频成功
     */
    public void addList(List<Session> result);
}
