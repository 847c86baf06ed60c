/*
 * Top-level upload record that wraps a list of O2OSessionParam groups together with app,
 * page_actions, imeid and c_t values. It is a plain mutable holder without validation or defaults,
 * and @Keep retains its snake_case members through code shrinking.
 */
package com.xiaomi.mirec.statis.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class O2OSessionBean {
    private String app;
    private String page_actions;
    private String imeid;
    private long c_t;
    private List<O2OSessionParam> multi_actions;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getPage_actions() {
        return page_actions;
    }

    public void setPage_actions(String page_actions) {
        this.page_actions = page_actions;
    }

    public String getImeid() {
        return imeid;
    }

    public void setImeid(String imeid) {
        this.imeid = imeid;
    }

    public long getC_t() {
        return c_t;
    }

    public void setC_t(long c_t) {
        this.c_t = c_t;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<O2OSessionParam> getMulti_actions() {
        return multi_actions;
    }

    public void setMulti_actions(List<O2OSessionParam> multi_actions) {
        this.multi_actions = multi_actions;
    }


}
