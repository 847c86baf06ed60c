package com.evteria.live.dao;

/**
 * Entity mapped to table "GROUP_DUOLIAO_SETTING".
 */
public class GroupDuoliaoSetting {

    private Long id;

    public GroupDuoliaoSetting() {
    }

    public GroupDuoliaoSetting(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
