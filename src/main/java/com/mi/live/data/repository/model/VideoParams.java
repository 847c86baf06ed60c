package com.mi.live.data.repository.model;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoParam;

import java.io.Serializable;

/**
 * 视频的编码参数：封装格式、视频编码、帧率、码率、宽高、关键帧间隔，以及音频编码与采样率
 */
public class VideoParams implements Serializable {
    private String packageFormat;
    private String vCodec;
    private int frameRate;
    private int bitRate;
    private int width;
    private int height;
    private int keyFrameInterval;
    private String audioCodec;
    private int samplingRate;
    private int audioBitRate;

    public VideoParams(VideoParam param) {
        packageFormat = param.getPackageFormat();
        vCodec = param.getVcodec();
        frameRate = param.getFrameRate();
        bitRate = param.getBitRate();
        width = param.getWidth();
        height = param.getHeight();
        keyFrameInterval = param.getKeyFrameInterval();
    }

    public VideoParams(String packageFormat, String vCodec, int frameRate, long bitRate, int width, int height,
                       long keyFrameInterval, String audioCodec, long samplingRate, long audioBitRate) {
        this.packageFormat = packageFormat;
        this.vCodec = vCodec;
        this.frameRate = frameRate;
        this.bitRate = (int) bitRate;
        this.width = width;
        this.height = height;
        this.keyFrameInterval = (int) keyFrameInterval;
        this.audioCodec = audioCodec;
        this.samplingRate = (int) samplingRate;
        this.audioBitRate = (int) audioBitRate;
    }

    public String getPackageFormat() {
        return packageFormat;
    }

    public String getVCodec() {
        return vCodec;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }
}
