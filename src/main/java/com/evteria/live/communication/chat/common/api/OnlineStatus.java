/*
 * Holds one peer's presence result: the online flag, plus device model, network and manufacturer
 * parsed from the server's device string. It also keeps the peer uid and the time it was fetched.
 * OnlineStatusManager fills it and uses uid and updateTime to judge whether a cached copy is still
 * fresh.
 */
package com.evteria.live.communication.chat.common.api;

/**
 * 好友在线状态
 */
public class OnlineStatus {

    private boolean online; // 在线和离线
    private String model;  // 手机型号
    private String network; // 当前网络
    private String manufacturer; // 厂商
    private long uid;
    private long updateTime;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
