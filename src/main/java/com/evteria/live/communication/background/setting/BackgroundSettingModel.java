/*
 * Holds one stored chat background row as a plain object with the same six values as the
 * BackgroundSetting entity. copyFrom fills it from a row read out of the database, and
 * toBackgroundSetting builds a new entity for insertion. The manager and its Rx tasks work with
 * this model and touch the entity only where they read or write the table.
 */
package com.evteria.live.communication.background.setting;

import com.xiaomi.channel.dao.BackgroundSetting;

/**
 * 描述：聊天背景设置model
 */

public class BackgroundSettingModel {
    /**
     * 1 means a global background for all threads, 2 a per-thread background and 3 a url mapping,
     * as ChatBackgroundManager assigns them.
     */
    private int settingType;
    private String threadId;
    private String originUrl;
    private String bgUrl;
    /**
     * Owner of the row; SaveSettingOnSubscribe overwrites it with the current account id just
     * before insert, and this class has no getter for it.
     */
    private long userid;
    /**
     * For type 1 rows this carries BackgroundImageItem2.isEnabled into and out of storage.
     */
    private boolean onlyGlobal;

    public BackgroundSettingModel() {

    }


    /**
     * Copies all six columns of a loaded row; LoadSettingsOnSubscribe calls it once per row.
     */
    public void copyFrom(BackgroundSetting backgroundSetting) {
        this.settingType = backgroundSetting.getSettingType();
        this.threadId = backgroundSetting.getThreadId();
        this.originUrl = backgroundSetting.getOriginUrl();
        this.bgUrl = backgroundSetting.getBgUrl();
        this.userid = backgroundSetting.getUserid();
        this.onlyGlobal = backgroundSetting.getIsOnlyGlobal();
    }


    public boolean isOnlyGlobal() {
        return onlyGlobal;
    }

    public void setOnlyGlobal(boolean onlyGlobal) {
        this.onlyGlobal = onlyGlobal;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }


    /**
     * Builds a fresh entity from all six fields with no id set here, so the dao.insert in
     * SaveSettingOnSubscribe adds a new row.
     */
    public BackgroundSetting toBackgroundSetting() {
        BackgroundSetting setting = new BackgroundSetting();
        setting.setBgUrl(this.bgUrl);
        setting.setOriginUrl(this.originUrl);
        setting.setSettingType(this.settingType);
        setting.setThreadId(this.threadId);
        setting.setUserid(this.userid);
        setting.setIsOnlyGlobal(this.onlyGlobal);
        return setting;
    }

    @Override
    public String toString() {
        return "BackgroundSettingModel{" +
                "settingType=" + settingType +
                ", threadId='" + threadId + '\'' +
                ", originUrl='" + originUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", uuid=" + userid +
                ", isOnlyGlobal" + onlyGlobal +
                '}';
    }
}
