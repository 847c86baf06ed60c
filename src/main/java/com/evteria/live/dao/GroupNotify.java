package com.evteria.live.dao;

/**
 * Entity mapped to table "GROUP_NOTIFY".
 */
public class GroupNotify {

    private Long id;
    private Integer extraFlag;

    public GroupNotify() {
    }

    public GroupNotify(Long id) {
        this.id = id;
    }

    public GroupNotify(Long id, Integer extraFlag) {
        this.id = id;
        this.extraFlag = extraFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Integer extraFlag) {
        this.extraFlag = extraFlag;
    }

}
