package com.evteria.live.dao;

/**
 * Entity mapped to table "GROUP_MESSAGE_SETTING".
 */
public class GroupMessageSetting {

    private Long id;

    public GroupMessageSetting() {
    }

    public GroupMessageSetting(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
