package com.evteria.live.dao;

/**
 * Entity mapped to table "RES_UPLOAD_CACHE_TABLE".
 */
public class ResUploadCacheTable {

    private Long id;

    public ResUploadCacheTable() {
    }

    public ResUploadCacheTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
