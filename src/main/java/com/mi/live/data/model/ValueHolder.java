/*
 * Wraps one mutable int; the constructor overwrites the 0 initializer, so value always starts as
 * the argument.
 */
package com.mi.live.data.model;

public class ValueHolder {
    public int value = 0;

    public ValueHolder(int val) {
        value = val;
    }
}
