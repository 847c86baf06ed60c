/*
 * Plain holder pairing an integer channel type with a title; both are set in the constructor and
 * can be replaced later through the setters, with no checks on either value.
 */
package com.xiaomi.channel.releasepost.model;

public class ChannelModel {

    private int channelType;
    private String chennelTitle;

    public ChannelModel(int type, String title) {
        this.channelType = type;
        this.chennelTitle = title;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChennelTitle() {
        return chennelTitle;
    }

    public void setChennelTitle(String chennelTitle) {
        this.chennelTitle = chennelTitle;
    }
}
