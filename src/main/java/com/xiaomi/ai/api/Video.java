/*
 * Defines two payloads under the Video namespace. DisplayDetails is an event that reports a video
 * id, a ref string and a long timestamp. VideoRecgV0 is an instruction with required operation and
 * target strings plus three optional strings. Each class has a no-argument constructor and setters
 * that return this, so an instance can be built empty and filled through chained calls such as new
 * VideoRecgV0().setOperation(o).setTarget(t).setArtist(a).
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

public class Video {

    @NamespaceName(name = "DisplayDetails", namespace = "Video")
    public static class DisplayDetails implements EventPayload {

        @Required
        private String video_id;
        @Required
        private String ref;
        /**
         * As a primitive long, ts cannot be absent: after the no-argument constructor it reads 0
         * until setTs is called.
         */
        @Required
        private long ts;

        public DisplayDetails(){}

        public DisplayDetails(String video_id, String ref, long ts) {
            this.video_id = video_id;
            this.ref = ref;
            this.ts = ts;
        }

        /**
         * The setter and getter use camel case while the field keeps the snake_case name video_id.
         */
        @Required
        public DisplayDetails setVideoId(String video_id) {
            this.video_id = video_id;
            return this;
        }

        @Required
        public String getVideoId() {
            return this.video_id;
        }

        @Required
        public DisplayDetails setRef(String ref) {
            this.ref = ref;
            return this;
        }

        @Required
        public String getRef(){
            return this.ref;
        }

        @Required
        public DisplayDetails setTs(long ts) {
            this.ts = ts;
            return this;
        }

        @Required
        public long getTs(){
            return this.ts;
        }
    }

    @NamespaceName(name = "VideoRecgV0", namespace = "Video")
    public static class VideoRecgV0 implements InstructionPayload {

        @Required
        private String operation;

        @Required
        private String target;

        /**
         * The three optional fields start as Optional.empty() rather than null, so their getters
         * on a fresh instance return an empty wrapper.
         */
        private Optional<String> direction = Optional.empty();

        private Optional<String> artist = Optional.empty();

        private Optional<String> gender = Optional.empty();

        public VideoRecgV0(){}

        /**
         * Sets only the two required fields; direction, artist and gender keep their empty
         * defaults.
         */
        public VideoRecgV0(String operation, String target) {
            this.operation = operation;
            this.target = target;
        }

        @Required
        public VideoRecgV0 setOperation(String operation) {
            this.operation = operation;
            return this;
        }

        @Required
        public String getOperation() {
            return operation;
        }

        @Required
        public VideoRecgV0 setTarget(String target) {
            this.target = target;
            return this;
        }

        @Required
        public String getTarget() {
            return target;
        }

        /**
         * Wraps the argument with Optional.ofNullable instead of storing it directly, so passing
         * null goes through the wrapper's own null handling.
         */
        public VideoRecgV0 setDirection(String direction) {
            this.direction = Optional.ofNullable(direction);
            return this;
        }

        public Optional<String> getDirection() {
            return direction;
        }

        public VideoRecgV0 setArtist(String artist) {
            this.artist = Optional.ofNullable(artist);
            return this;
        }

        public Optional<String> getArtist() {
            return this.artist;
        }

        public VideoRecgV0 setGender(String gender) {
            this.gender = Optional.ofNullable(gender);
            return this;
        }

        public Optional<String> getGender() {
            return this.gender;
        }
    }
}
