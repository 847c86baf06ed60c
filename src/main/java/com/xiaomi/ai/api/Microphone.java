/*
 * Defines one instruction payload whose single optional duration starts empty and is set through a
 * chaining setter that takes a primitive int.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.common.Optional;

public class Microphone {
    // Instruction
    @NamespaceName(name = "TurnOff", namespace = "Microphone")
    public static class TurnOff implements InstructionPayload {
        private Optional<Integer> duration = Optional.empty();

        /**
         * The int is autoboxed before wrapping, so ofNullable never receives null here.
         */
        public TurnOff setDuration(int duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public Optional<Integer> getDuration() {
            return this.duration;
        }
    }
}
