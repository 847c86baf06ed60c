package com.xiaomi.mirec.statis.listener;

import com.xiaomi.mirec.statis.model.O2OExposureParam;

import java.util.List;
import java.util.Map;

/**
 * 点赞、展示等功能list接口
 */
public interface IO2OStatListener {
    /**
     * 支持
     *
     * @param id
     */
    void onSupport(String id);

    /**
     * 收藏
     *
     * @param id
     */
    void onCollect(String id);

    /**
     * 评论
     *
     * @param id
     */
    void onComment(String id);

    /**
     * 分享
     *
     * @param id
     */
    void onShare(String id);

    /**
     * 点踩
     *
     * @param id
     * @param ext
     * @param path
     */
    void onDislike(String id, String ext, String path);

    /**
     * Overload for dislike with structured feedback keyed by stock id; unlike the other overload
     * it takes no ext or path.
     */
    void onDislike(String stockId, Map<String, List<String>> feedBack);

    /**
     * 点击
     * @param param
     * @param isClick
     */
    void onClickAndExpose(O2OExposureParam param, boolean isClick);

    /**
     * 点击
     * @param param
     * @param isClick
     */
    void onClick(O2OExposureParam param, boolean isClick);

    /**
     * 列表连续曝光
     */
    void onExpose(List<O2OExposureParam> params, boolean isExpose);

    /**
     * Single-item form of the list exposure call; isExpose says whether the item is now shown or
     * no longer shown.
     */
    void onExpose(O2OExposureParam param, boolean isExpose);

    /**
     * Start reported for an item that began on its own rather than from a click.
     */
    void onAutoStart(O2OExposureParam param);

    /**
     * 开始
     *  @param id
     * @param startOrRestart
     * @param fromAuto
     */
    void onStart(String id, boolean startOrRestart, boolean fromAuto);

    /**
     * 暂停
     * @param id
     * @param isClickChannel
     */
    void onPause(String id, boolean isClickChannel);

    /**
     * 完成
     * @param id
     * @param isClickChannel
     */
    void onComplete(String id, boolean isClickChannel);

    /**
     * 重新播放
     * @param id
     * @param isClickChannel
     */
    void onResume(String id, boolean isClickChannel);
}
