/*
 * Groups the Memo namespace payloads as static nested classes: four event payloads
 * (MultipleTurnFinished, MultipleTurnStarted, GetMore, Delete) and three instruction payloads
 * (CreateResponse, DeleteResponse, StartMultipleTurn). The classes that have fields each offer a
 * no-argument constructor, a constructor taking the @Required fields, and setters that return the
 * same instance so calls chain, as in new GetMore("c1").setSize(20). Two payloads carry no fields
 * at all. The classes share no state, and nothing in them enforces an order of calls.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

public class Memo {
    // Event
    @NamespaceName(name = "MultipleTurnFinished", namespace = "Memo")
    public static class MultipleTurnFinished implements EventPayload {
        @Required
        private String content;
        @Required
        private String memo_id;

        public MultipleTurnFinished() {
        }

        /**
         * Argument order is content first, then memo id, and both are stored without checks;
         * swapping them would still compile because both are strings.
         */
        public MultipleTurnFinished(String content, String memo_id) {
            this.content = content;
            this.memo_id = memo_id;
        }

        @Required
        public MultipleTurnFinished setContent(String content) {
            this.content = content;
            return this;
        }

        @Required
        public String getContent() {
            return content;
        }

        @Required
        public MultipleTurnFinished setMemoId(String memoId) {
            this.memo_id = memoId;
            return this;
        }

        @Required
        public String getMemoId() {
            return memo_id;
        }
    }

    @NamespaceName(name = "MultipleTurnStarted", namespace = "Memo")
    public static class MultipleTurnStarted implements EventPayload {
    }

    @NamespaceName(name = "GetMore", namespace = "Memo")
    public static class GetMore implements EventPayload {
        private Optional<Integer> size = Optional.empty();
        @Required
        private String cursor;

        public GetMore() {
        }

        public GetMore(String cursor) {
            this.cursor = cursor;
        }

        @Required
        public GetMore setCursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        @Required
        public String getCursor() {
            return this.cursor;
        }

        /**
         * Takes a primitive int, so the value is autoboxed and ofNullable never receives null
         * here; nothing in this class can set size back to empty once it has been set.
         */
        public GetMore setSize(int size) {
            this.size = Optional.ofNullable(size);
            return this;
        }

        public Optional<Integer> getSize() {
            return this.size;
        }
    }

    @NamespaceName(name = "Delete", namespace = "Memo")
    public static class Delete implements EventPayload {
        @Required
        private String memo_id;

        public Delete() {
        }

        public Delete(String memoId) {
            this.memo_id = memoId;
        }

        @Required
        public Delete setMemoId(String memoId) {
            this.memo_id = memoId;
            return this;
        }

        @Required
        public String getMemoId() {
            return this.memo_id;
        }
    }

    // Instruction
    @NamespaceName(name = "CreateResponse", namespace = "Memo")
    public static class CreateResponse implements InstructionPayload {
        @Required
        private boolean result;
        @Required
        private String memo_id;

        public CreateResponse() {
        }

        public CreateResponse(boolean result, String memoId) {
            this.result = result;
            this.memo_id = memoId;
        }

        @Required
        public CreateResponse setResult(boolean result) {
            this.result = result;
            return this;
        }

        /**
         * The boolean getter uses the is prefix instead of get, unlike the other accessors in this
         * class.
         */
        @Required
        public boolean isResult() {
            return this.result;
        }

        @Required
        public CreateResponse setMemoId(String memoId) {
            this.memo_id = memoId;
            return this;
        }

        @Required
        public String getMemoId() {
            return this.memo_id;
        }
    }

    @NamespaceName(name = "DeleteResponse", namespace = "Memo")
    public static class DeleteResponse implements InstructionPayload {
        @Required
        private boolean result;
        @Required
        private String memo_id;

        public DeleteResponse() {
        }

        public DeleteResponse(boolean result, String memoId) {
            this.result = result;
            this.memo_id = memoId;
        }

        @Required
        public DeleteResponse setResult(boolean result) {
            this.result = result;
            return this;
        }

        @Required
        public boolean isResult() {
            return this.result;
        }

        @Required
        public DeleteResponse setMemoId(String memoId) {
            this.memo_id = memoId;
            return this;
        }

        @Required
        public String getMemoId() {
            return this.memo_id;
        }
    }

    @NamespaceName(name = "StartMultipleTurn", namespace = "Memo")
    public static class StartMultipleTurn implements InstructionPayload {
    }
}
