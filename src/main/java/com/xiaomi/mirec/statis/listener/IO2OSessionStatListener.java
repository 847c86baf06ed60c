package com.xiaomi.mirec.statis.listener;

import com.xiaomi.mirec.statis.model.O2OExposureParam;

import java.util.List;
import java.util.Map;

/**
 * 点赞、展示等功能list接口
 */
public interface IO2OSessionStatListener {
    /**
     * 曝光
     *
     * @param param
     */
    void onExpose(O2OExposureParam param);

    /**
     * 点击
     *
     * @param param
     */
    void onClick(O2OExposureParam param);

    /**
     * 开始
     *
     * @param id
     * @param ext
     */
    void onStart(String id, String ext);

    /**
     * 停止
     *
     * @param id
     * @param ext
     */
    void onPause(String id, String ext);

    /**
     * 完成
     *
     * @param id
     * @param ext
     */
    void onComplete(String id, String ext);

    /**
     * 点赞
     *
     * @param id
     * @param ext
     * @param operation
     */
    void onLike(String id, String ext, int operation);

    /**
     * 点踩
     *
     * @param id
     * @param ext
     * @param type
     * @param path
     */
    void onDislike(String id, String ext, String type, String path);

    /**
     * Overload that takes structured feedback, a map from a key to a list of strings, in place of
     * one type and path.
     */
    void onDislike(String stockId, String ext, Map<String, List<String>> feedBack);
}
