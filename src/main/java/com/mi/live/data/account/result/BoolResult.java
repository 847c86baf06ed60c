/*
 * Immutable wrapper around one boolean, set only at construction.
 */
package com.mi.live.data.account.result;

public class BoolResult {
    private boolean value;
    
    public BoolResult(boolean value) {
        this.value = value;
    }
    
    public boolean getValue() {
        return this.value;
    }
}
