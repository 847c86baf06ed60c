/*
 * Video row that wraps a VideoContent and works out a cover display size; setVideoDataModel swaps
 * the content and recomputes that size.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.repository.model.VideoContent;

public class DetailVideoModel extends BaseTypeModel {
    private VideoContent videoDataModel;
    private int mDisplayWidth;
    private int mDisplayHeight;

    public DetailVideoModel(VideoContent videoDataModel) {
        this.videoDataModel = videoDataModel;
        generateCoverDisPar();
    }

    /**
     * Width is the screen's short side and height keeps the video's aspect ratio: a short side of
     * 1080 and a 1920×1080 video give 1080*1080/1920 = 607 after integer division. A zero video
     * width skips the height, leaving 0 on first build or the previous value after a swap.
     */
    private void generateCoverDisPar() {
        mDisplayWidth = ScreenUtils2.getScreenShortSide();
        if (videoDataModel.getWidth() != 0) {
            mDisplayHeight = mDisplayWidth * videoDataModel.getHeight() / videoDataModel.getWidth();
        }
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_VIDEO;
    }

    public int getWidth() {
        return videoDataModel.getWidth();
    }

    public int getHeight() {
        return videoDataModel.getHeight();
    }

    public String getVideoUrl() {
        return videoDataModel.getVideoUrl();
    }

    public String getCoverUrl() {
        return videoDataModel.getCoverUrl();
    }

    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    public int getDisplayHeight() {
        return mDisplayHeight;
    }

    public VideoContent getVideoDataModel() {
        return videoDataModel;
    }

    public void setVideoDataModel(VideoContent videoDataModel) {
        this.videoDataModel = videoDataModel;
        generateCoverDisPar();
    }
}
