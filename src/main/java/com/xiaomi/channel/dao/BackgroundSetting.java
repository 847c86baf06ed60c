/*
 * Entity for one row of the BACKGROUND_SETTING table, which BackgroundSettingDao reads and writes.
 * Every field is a boxed type, so each column can be null, and the DAO skips binding null fields.
 * The id stays null until the DAO inserts the row and copies the new row id back through setId.
 */
package com.xiaomi.channel.dao;

public class BackgroundSetting {

    /**
     * Null before insert, when the table's AUTOINCREMENT primary key assigns the value.
     */
    private Long id;
    private Long userid;
    private Integer settingType;
    private String threadId;
    private String originUrl;
    private String bgUrl;
    /**
     * Stored as an INTEGER column holding 1 or 0. A null value is not bound and reads back as
     * null.
     */
    private Boolean isOnlyGlobal;

    public BackgroundSetting() {
    }

    public BackgroundSetting(Long id) {
        this.id = id;
    }

    /**
     * The parameters follow the column order that readEntity reads from the cursor, offsets 0
     * through 6.
     */
    public BackgroundSetting(Long id, Long userid, Integer settingType, String threadId, String originUrl, String bgUrl, Boolean isOnlyGlobal) {
        this.id = id;
        this.userid = userid;
        this.settingType = settingType;
        this.threadId = threadId;
        this.originUrl = originUrl;
        this.bgUrl = bgUrl;
        this.isOnlyGlobal = isOnlyGlobal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public Integer getSettingType() {
        return settingType;
    }

    public void setSettingType(Integer settingType) {
        this.settingType = settingType;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public Boolean getIsOnlyGlobal() {
        return isOnlyGlobal;
    }

    public void setIsOnlyGlobal(Boolean isOnlyGlobal) {
        this.isOnlyGlobal = isOnlyGlobal;
    }

}
