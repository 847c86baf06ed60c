/*
 * Mutable holder for a login outcome: an action name, the server return code and a positional
 * Object array. Fields never set keep Java defaults, so data is null and retCode is 0.
 */
package com.mi.live.data.account.caller;

public class LoginResult {
    private String action;
    private int retCode;
    private Object[] data;
    
    public String getAction() {
        return this.action;
    }
    
    public void setAction(String action) {
        this.action = action;
    }
    
    public int getRetCode() {
        return this.retCode;
    }
    
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
    
    public Object[] getData() {
        return this.data;
    }
    
    public void setData(Object[] data) {
        this.data = data;
    }
}
