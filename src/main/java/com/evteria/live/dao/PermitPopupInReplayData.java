package com.evteria.live.dao;

/**
 * Entity mapped to table "PERMIT_POPUP_IN_REPLAY_DATA".
 */
public class PermitPopupInReplayData {

    private Long id;

    public PermitPopupInReplayData() {
    }

    public PermitPopupInReplayData(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
