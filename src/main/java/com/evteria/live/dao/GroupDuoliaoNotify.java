package com.evteria.live.dao;

/**
 * Entity mapped to table "GROUP_DUOLIAO_NOTIFY".
 */
public class GroupDuoliaoNotify {

    private Long id;

    public GroupDuoliaoNotify() {
    }

    public GroupDuoliaoNotify(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
