/*
 * Defines one instruction payload, Execute, which holds a @Required list of PersonalCmd entries.
 * Each PersonalCmd pairs a @Required cmd and type string with an optional long duration that
 * starts empty. Setters return their own instance so calls chain.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

import java.util.List;

public class Personalize {

    public static class PersonalCmd {
        /**
         * Typed Long to match the primitive long taken by setDuration, which autoboxes the value
         * so it is never null when wrapped.
         */
        private Optional<Long> duration = Optional.empty();
        @Required
        private String cmd;
        @Required
        private String type;

        public PersonalCmd() {
        }

        /**
         * Argument order is cmd, then type; swapping them would still compile because both are
         * strings.
         */
        public PersonalCmd(String cmd, String type) {
            this.cmd = cmd;
            this.type = type;
        }

        @Required
        public PersonalCmd setCmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        @Required
        public String getCmd() {
            return this.cmd;
        }

        @Required
        public PersonalCmd setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public String getType() {
            return this.type;
        }

        public PersonalCmd setDuration(long duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public Optional<Long> getDuration() {
            return duration;
        }
    }

    // Instruction
    @NamespaceName(name = "Execute", namespace = "Personalize")
    public static class Execute implements InstructionPayload {
        @Required
        private List<PersonalCmd> cmds;

        public Execute() {
        }

        public Execute(List<PersonalCmd> cmds) {
            // Keeps the caller's list reference itself, so later changes made to that list show
            // through getCmds.
            this.cmds = cmds;
        }

        @Required
        public Execute setCmds(List<PersonalCmd> cmds) {
            this.cmds = cmds;
            return this;
        }

        @Required
        public List<PersonalCmd> getCmds() {
            return this.cmds;
        }
    }
}
