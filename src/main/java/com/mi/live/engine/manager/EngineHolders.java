/*
 * Small mutable holders. IntHolder carries one int, and ValuePair carries an int with an object of
 * any type, so a callee can change the values a caller passed in.
 */
package com.mi.live.engine.manager;

/**
 * 简单的可变值容器
 */
public class EngineHolders {

    public static class IntHolder {
        public int value;

        public IntHolder(int value) {
            this.value = value;
        }
    }

    public static class ValuePair {
        public int number;

        public Object payload;

        public ValuePair(int number, Object payload) {
            this.number = number;
            this.payload = payload;
        }
    }
}
