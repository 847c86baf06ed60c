package com.xiaomi.channel.data;

/**
 * Why and from where the account was signed out by the server (the kick element of an iq, or an
 * access-denied answer): error type (e.g. "cancel"), reason (e.g. "blocked"), the formatted time
 * and the device that signed in.
 */
public class KickDetailData {

    private String type;
    private String reson;
    private String time;
    private String device;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
