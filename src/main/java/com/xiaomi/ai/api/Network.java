/*
 * Defines the network types as an enum with integer ids, plus three instruction payloads, Switch,
 * TurnOff and TurnOn, that each hold a single @Required NetworkType target. The three payload
 * classes share one shape: a no-argument constructor that leaves target null, a constructor that
 * sets it, and a setter that returns the instance for chaining. None of them checks which type it
 * is given.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class Network {
    public static enum NetworkType {
        /**
         * Marked with the imported annotation JsonEnumDefaultValue; UNKNOWN alone carries it and uses -1, outside the
         * 0-based ids of the real types.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * Ids are fixed per constant, WIFI 0, DATA 1, HOTSPOT 2, and getId returns them; ordinal()
         * would give 1, 2 and 3 instead, because UNKNOWN is declared first.
         */
        WIFI(0),
        DATA(1),
        HOTSPOT(2),
        /**
         * This lone semicolon ends the constant list, and Java requires it because a field and a
         * constructor follow.
         */
        ;
        /**
         * Assigned only in the constructor and never changed afterwards, although it is not
         * declared final.
         */
        private int id;

        NetworkType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    // Instruction
    @NamespaceName(name = "Switch", namespace = "Network")
    public static class Switch implements InstructionPayload {
        @Required
        private NetworkType target;

        public Switch() {
        }

        /**
         * Stores whatever constant is passed in, UNKNOWN included, and TurnOff and TurnOn below do
         * the same.
         */
        public Switch(NetworkType target) {
            this.target = target;
        }

        @Required
        public Switch setTarget(NetworkType target) {
            this.target = target;
            return this;
        }

        @Required
        public NetworkType getTarget() {
            return target;
        }
    }

    @NamespaceName(name = "TurnOff", namespace = "Network")
    public static class TurnOff implements InstructionPayload {
        @Required
        private NetworkType target;

        public TurnOff() {
        }

        public TurnOff(NetworkType target) {
            this.target = target;
        }

        @Required
        public TurnOff setTarget(NetworkType target) {
            this.target = target;
            return this;
        }

        @Required
        public NetworkType getTarget() {
            return target;
        }
    }

    @NamespaceName(name = "TurnOn", namespace = "Network")
    public static class TurnOn implements InstructionPayload {
        @Required
        private NetworkType target;

        public TurnOn() {
        }

        public TurnOn(NetworkType target) {
            this.target = target;
        }

        @Required
        public TurnOn setTarget(NetworkType target) {
            this.target = target;
            return this;
        }

        @Required
        public NetworkType getTarget() {
            return target;
        }
    }
}
