/*
 * Carries one ad statistics event as two plain strings: an action such as "click" and an ex value.
 */
package com.xiaomi.mirec.model;

/**
 * {
 * "action":"click",
 * "ex":""
 * }
 */
public class AdStatModel {
    private String action;
    private String ex;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }
}
