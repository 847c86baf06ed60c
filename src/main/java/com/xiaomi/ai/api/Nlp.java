/*
 * Defines the Nlp namespace payloads: two helper classes, four event payloads and one instruction
 * payload. Each event has one @Required string, either a query, an origin id or a token. Request
 * adds an optional locale, and NlpSimpleRequest adds an optional NlpSimpleDevice that holds only a
 * device id. ConstructRequest wraps a Jackson ObjectNode together with an optional trigger_after
 * integer. Optional fields start as Optional.empty() and change only through their setters, and
 * every setter returns its own instance so calls chain.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

public class Nlp {
    /**
     * Implements no payload interface and has no NamespaceName; here it appears only as the
     * optional device of NlpSimpleRequest.
     */
    public static class NlpSimpleDevice {
        @Required
        private String device_id;

        public NlpSimpleDevice() {
        }

        public NlpSimpleDevice(String device_id) {
            this.device_id = device_id;
        }

        @Required
        public NlpSimpleDevice setDeviceId(String deviceId) {
            this.device_id = deviceId;
            return this;
        }

        @Required
        public String getDeviceId() {
            return device_id;
        }
    }

    public static class InvokeNlpRequest {
        @Required
        private String query;

        public InvokeNlpRequest() {
        }

        public InvokeNlpRequest(String query) {
            this.query = query;
        }

        @Required
        public InvokeNlpRequest setQuery(String query) {
            this.query = query;
            return this;
        }

        @Required
        public String getQuery() {
            return query;
        }
    }

    // Event
    @NamespaceName(name = "LoadMore", namespace = "Nlp")
    public static class LoadMore implements EventPayload {
        @Required
        private String origin_id;

        public LoadMore() {
        }

        public LoadMore(String originId) {
            this.origin_id = originId;
        }

        @Required
        public LoadMore setOriginId(String originId) {
            this.origin_id = originId;
            return this;
        }

        @Required
        public String getOriginId() {
            return origin_id;
        }
    }

    @NamespaceName(name = "Request", namespace = "Nlp")
    public static class Request implements EventPayload {
        private Optional<String> locale = Optional.empty();
        @Required
        private String query;

        public Request() {
        }

        public Request(String query) {
            this.query = query;
        }

        @Required
        public Request setQuery(String query) {
            this.query = query;
            return this;
        }

        @Required
        public String getQuery() {
            return query;
        }

        /**
         * Unlike the int setters elsewhere in these files, this one takes an object reference, so
         * the value handed to ofNullable may itself be null.
         */
        public Request setLocale(String locale) {
            this.locale = Optional.ofNullable(locale);
            return this;
        }

        public Optional<String> getLocale() {
            return locale;
        }
    }

    @NamespaceName(name = "NlpSimpleRequest", namespace = "Nlp")
    public static class NlpSimpleRequest implements EventPayload {
        /**
         * Starts empty, and only setDevice replaces it, by wrapping the NlpSimpleDevice passed in.
         */
        private Optional<NlpSimpleDevice> device = Optional.empty();
        @Required
        private String query;

        public NlpSimpleRequest() {
        }

        public NlpSimpleRequest(String query) {
            this.query = query;
        }

        @Required
        public NlpSimpleRequest setQuery(String query) {
            this.query = query;
            return this;
        }

        @Required
        public String getQuery() {
            return query;
        }

        public NlpSimpleRequest setDevice(NlpSimpleDevice device) {
            this.device = Optional.ofNullable(device);
            return this;
        }

        public Optional<NlpSimpleDevice> getDevice() {
            return device;
        }
    }

    @NamespaceName(name = "PostBackRequest", namespace = "Nlp")
    public static class PostBackRequest implements EventPayload {
        @Required
        private String token;

        public PostBackRequest() {
        }

        public PostBackRequest(String token) {
            this.token = token;
        }

        @Required
        public PostBackRequest setToken(String token) {
            this.token = token;
            return this;
        }

        @Required
        public String getToken() {
            return token;
        }
    }

    // Instruction
    @NamespaceName(name = "ConstructRequest", namespace = "Nlp")
    public static class ConstructRequest implements InstructionPayload {
        /**
         * Set only through setTriggerAfter, which takes a primitive int, so it is never given
         * null; it stays empty if that setter is never called.
         */
        private Optional<Integer> trigger_after = Optional.empty();
        /**
         * Typed as the imported class ObjectNode, so its content and shape are whatever that class holds.
         */
        @Required
        private ObjectNode request;

        public ConstructRequest() {
        }

        /**
         * Stores the ObjectNode reference exactly as passed, so the payload and the caller hold
         * the same node.
         */
        public ConstructRequest(ObjectNode request) {
            this.request = request;
        }

        @Required
        public ConstructRequest setRequest(ObjectNode request) {
            this.request = request;
            return this;
        }

        @Required
        public ObjectNode getRequest() {
            return request;
        }

        public ConstructRequest setTriggerAfter(int triggerAfter) {
            this.trigger_after = Optional.ofNullable(triggerAfter);
            return this;
        }

        public Optional<Integer> getTriggerAfter() {
            return trigger_after;
        }
    }
}
