/*
 * Defines a UI navigation instruction: a Navigate payload carries a single NavigateOp, and the
 * enum pairs each operation with its own numeric id.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class UIController {

    @NamespaceName(name = "Navigate", namespace = "UIController")
    public static class Navigate implements InstructionPayload {
        @Required
        private NavigateOp operation;

        public Navigate() {}

        public Navigate(NavigateOp operation) {
            this.operation = operation;
        }

        @Required
        public Navigate setOperation(NavigateOp operation) {
            this.operation = operation;
            return this;
        }

        @Required
        public NavigateOp getOperation() {
            return this.operation;
        }
    }

    /**
     * Each id is stored separately from the enum ordinal, so HOME has id 0 but ordinal 1, because
     * UNKNOWN (id -1) is declared first.
     */
    public enum NavigateOp {
        /**
         * Jackson maps unrecognised operation names to UNKNOWN only when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; otherwise deserialization
         * fails.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        HOME(0),
        BACK(1),
        CONFIRM(2),
        CANCEL(3),
        PREV_PAGE(4),
        NEXT_PAGE(5);

        private int id;

        NavigateOp(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }
}
