/*
 * Holds the gallery picker's options in one lazily created shared object that the view holders and
 * preview view read while binding. It stores the media type to pick, count limits, grid columns,
 * camera, clip, original and video duration options, and the container id used when a video is
 * opened. Some setters change other fields too, so the order of calls matters: setNeedsClip(true)
 * overrides the type, single-mode and original flags, and setSingleMode(true) caps the image
 * count. reset() drops the object so that the next INSTANCE() call starts again from the defaults.
 */
package com.xiaomi.channel.gallery.model;

import java.util.List;

public class SelectConfig {

    /**
     * The four selection types are matched by onlyImage, onlyVideo, isEitherType and isBothType.
     * setSelectType does not check its argument, so a value outside 1 to 4 makes all four tests
     * false.
     */
    public static final int IMAGE_ONLY = 1;
    public static final int VIDEO_ONLY = 2;
    public static final int EITHER_TYPE = 3;
    public static final int BOTH_TYPE = 4;
    /**
     * Stays null until the first INSTANCE() call, and reset() sets it back to null.
     */
    private static SelectConfig instance;
    private int selectType = IMAGE_ONLY;// 选择类型
    private int maxTotalNum = 9;// 可选的最大个数
    private int maxImageNum = 9;// 可选的最大个数
    private int maxVideoNum = 1;// 可选的最大个数
    private int columnNum = 3;// 列数
    private boolean singleMode = false;// 是否单选
    private boolean enableCamera = false;// 是否显示拍照按钮
    private boolean needsClip = false;// 是否需要裁减功能
    private boolean showOriginal = false;// 是否显示原图
    private boolean limitDuration;// 是否限制视频时长
    private long maxVideoDuration;// 视频的最大时长
    /**
     * Stays -1 until setContainerId is called. PreviewView passes this value as the container when
     * it launches the video fragment.
     */
    private int containerId = -1;
    private boolean needKeep;
    private List<String> excludePath;
    private boolean isExcludeGif = false;// 是否排除gif

    private boolean ownPreviewMode = false;

    private SelectConfig() {
    }

    /**
     * The null test is repeated inside the class lock. A thread that waited on the lock then
     * reuses the object the first thread built instead of building a second one.
     */
    public static SelectConfig INSTANCE() {
        if (instance == null) {
            synchronized (SelectConfig.class) {
                if (instance == null) {
                    instance = new SelectConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only clears the shared reference, so code still holding the old object keeps seeing its old
     * values. The next INSTANCE() call builds a fresh object with every default.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show through here. It is null until set.
     */
    public void setExcludePath(List<String> excludePath) {
        this.excludePath = excludePath;
    }

    public List<String> getExcludePath() {
        return excludePath;
    }

    public void setExcludeGif(boolean excludeGif) {
        isExcludeGif = excludeGif;
    }

    public boolean getExcludeGif() {
        return isExcludeGif;
    }

    public boolean isNeedKeep() {
        return needKeep;
    }

    public void setNeedKeep(boolean needKeep) {
        this.needKeep = needKeep;
    }

    public boolean onlyImage() {
        return selectType == IMAGE_ONLY;
    }

    public boolean onlyVideo() {
        return selectType == VIDEO_ONLY;
    }

    public boolean isEitherType() {
        return selectType == EITHER_TYPE;
    }

    public boolean isBothType() {
        return selectType == BOTH_TYPE;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getMaxImageNum() {
        return maxImageNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setMaxImageNum(int maxImageNum) {
        this.maxImageNum = maxImageNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    /**
     * Passing true caps maxImageNum at 1. Passing false does not restore the old limit, and a
     * later setMaxImageNum call replaces the cap.
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        if (this.singleMode) {
            this.maxImageNum = 1;
        }
    }

    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
    }

    public boolean isNeedsClip() {
        return needsClip;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    /**
     * Turning clipping on forces image-only, single mode and no original. It writes singleMode
     * directly, so maxImageNum is not capped to 1 as setSingleMode would do. Later calls to
     * setSelectType, setSingleMode or setShowOriginal can undo these forced values.
     */
    public void setNeedsClip(boolean needsClip) {
        this.needsClip = needsClip;
        if (this.needsClip) {
            selectType = IMAGE_ONLY;
            singleMode = true;
            showOriginal = false;
        }
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    /**
     * Reads the same flag as isLimitDuration.
     */
    public boolean needLimitDuration() {
        return this.limitDuration;
    }

    public long getMaxVideoDuration() {
        return this.maxVideoDuration;
    }

    public boolean isOwnPreviewMode() {
        return ownPreviewMode;
    }

    public void setOwnPreviewMode(boolean ownPreviewMode) {
        this.ownPreviewMode = ownPreviewMode;
    }

    public int getMaxTotalNum() {
        return maxTotalNum;
    }

    public void setMaxTotalNum(int maxTotalNum) {
        this.maxTotalNum = maxTotalNum;
    }

    public int getMaxVideoNum() {
        return maxVideoNum;
    }

    public void setMaxVideoNum(int maxVideoNum) {
        this.maxVideoNum = maxVideoNum;
    }

    public boolean isLimitDuration() {
        return limitDuration;
    }

    public void setLimitDuration(boolean limitDuration) {
        this.limitDuration = limitDuration;
    }

    public void setMaxVideoDuration(long maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public boolean isExcludeGif() {
        return isExcludeGif;
    }
}
