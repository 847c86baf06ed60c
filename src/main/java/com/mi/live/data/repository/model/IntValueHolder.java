/*
 * Mutable holder for one int, written through setValue.
 */
package com.mi.live.data.repository.model;

public class IntValueHolder {
    private int value;

    public void setValue(int bonus) {
        this.value = bonus;
    }

}
