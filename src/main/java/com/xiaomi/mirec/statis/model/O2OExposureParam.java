/*
 * Mutable record of one content item's exposure, click or playback event, built either through the
 * nested Builder or through setters, and copied with clone. The Builder path fills seventeen
 * fields. The fields dislike_reason, feed_back, originDuration and autoStart can only be set
 * through setters, so they start as null, zero or false. Three fields are transient: startTime,
 * originDuration and autoStart. toString prints every field, the transient ones included.
 */
package com.xiaomi.mirec.statis.model;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class O2OExposureParam implements Cloneable {

    private String stock_id; //内容id
    private int type;
    private long reach_time; //到达时间
    private long duration; //停留时间
    private int position; //内容位置
    private String item_type; //内容类型
    private String style;
    private String item_category; //内容分类信息
    private String item_subcategory; //内容子分类信息
    private String item_thirdcategory; //内容三级子分类信息
    private String trace_id;
    private String ext;

    /**
     * Transient fields are left out by serializers that honor the modifier, but the getters and
     * toString still expose them.
     */
    private transient long startTime;
    private String path;
    private String eid;
    private String cp;
    private String quality;
    private String dislike_reason;
    /**
     * Raw Map with no element types, set only through setFeed_back; clone shares this same map
     * with the copy.
     */
    private Map feed_back;
    /**
     * Holds the value already multiplied by 1000 in setOriginDuration, not the value the caller
     * passed.
     */
    private transient long originDuration;
    private transient boolean autoStart;

    /**
     * Private, so outside this class an instance comes only from Builder.builder() or from clone;
     * copies each Builder value one for one.
     */
    private O2OExposureParam(Builder builder) {
        stock_id = builder.stockId;
        type = builder.type;
        reach_time = builder.reachTime;
        duration = builder.duration;
        position = builder.position;
        item_type = builder.item_type;
        item_category = builder.item_category;
        item_subcategory = builder.item_subcategory;
        item_thirdcategory = builder.item_thirdcategory;
        trace_id = builder.trace_id;
        ext = builder.ext;
        startTime = builder.startTime;
        path = builder.path;
        eid = builder.eid;
        style = builder.style;
        cp = builder.cp;
        quality = builder.quality;
    }

    /**
     * Leaves every field null, zero or false.
     */
    private O2OExposureParam() {
    }

    /**
     * Accessors mix camelCase names (getStockId, getReachTime) with field-style names
     * (getItem_type, getTrace_id); the fields keep the snake_case names in both cases.
     */
    public String getStockId() {
        return stock_id;
    }

    public void setStockId(String stock_id) {
        this.stock_id = stock_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getReachTime() {
        return reach_time;
    }

    public void setReachTime(long reach_time) {
        this.reach_time = reach_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getItem_subcategory() {
        return item_subcategory;
    }

    public void setItem_subcategory(String item_subcategory) {
        this.item_subcategory = item_subcategory;
    }

    public String getItem_thirdcategory() {
        return item_thirdcategory;
    }

    public void setItem_thirdcategory(String item_thirdcategory) {
        this.item_thirdcategory = item_thirdcategory;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Shallow copy through Object.clone: primitives are copied by value, while the strings and the
     * feed_back map are shared with the original.
     */
    @Override
    public Object clone() {
        O2OExposureParam o = null;
        try {
            o = (O2OExposureParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns the scaled value, for example 15000 after setOriginDuration(15).
     */
    public long getOriginDuration() {
        return originDuration;
    }

    /**
     * Stores the argument times 1000, so setOriginDuration(15) reads back as 15000. Passing a
     * getter result back in scales it again, giving 15000000. Arguments above Long.MAX_VALUE /
     * 1000 wrap around with no error.
     */
    public void setOriginDuration(long originDuration) {
        this.originDuration = originDuration * 1000L;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getDislike_reason() {
        return dislike_reason;
    }

    public void setDislike_reason(String dislike_reason) {
        this.dislike_reason = dislike_reason;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public Map getFeed_back() {
        return feed_back;
    }

    /**
     * Stores the caller's map reference as is, so later changes to that map show up here.
     */
    public void setFeed_back(Map feed_back) {
        this.feed_back = feed_back;
    }

    /**
     * Intended for logging; the raw map is printed through its own toString, and a null field
     * prints as "null".
     */
    @Override
    public String toString() {
        return "O2OExposureParam{" +
                "stock_id='" + stock_id + '\'' +
                ", type=" + type +
                ", reach_time=" + reach_time +
                ", duration=" + duration +
                ", position=" + position +
                ", item_type='" + item_type + '\'' +
                ", style='" + style + '\'' +
                ", item_category='" + item_category + '\'' +
                ", item_subcategory='" + item_subcategory + '\'' +
                ", item_thirdcategory='" + item_thirdcategory + '\'' +
                ", trace_id='" + trace_id + '\'' +
                ", ext='" + ext + '\'' +
                ", startTime=" + startTime +
                ", path='" + path + '\'' +
                ", eid='" + eid + '\'' +
                ", dislike_reason='" + dislike_reason + '\'' +
                ", cp='" + cp + '\'' +
                ", quality='" + quality + '\'' +
                ", feed_back=" + feed_back +
                ", originDuration=" + originDuration +
                ", autoStart=" + autoStart +
                '}';
    }

    /**
     * Fluent builder: each method returns this so calls can chain. Fields that are never set keep
     * Java defaults, which are null for strings and 0 for numbers.
     */
    public static class Builder {
        private String stockId;
        private int type;
        private long reachTime;
        private long duration;
        private int position;
        private String item_type;
        private String style;
        private String item_category;
        private String item_subcategory;
        private String item_thirdcategory;
        private String trace_id;
        private String ext;

        private long startTime;
        private String path;
        private String eid;
        private String contentExt;
        private String cp;
        private String quality;

        public Builder stockId(String stockId) {
            this.stockId = stockId;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder reachTime(long reachTime) {
            this.reachTime = reachTime;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder itemType(String item_type) {
            this.item_type = item_type;
            return this;
        }

        public Builder style(String style) {
            this.style = style;
            return this;
        }

        public Builder itemCategory(String item_category) {
            this.item_category = item_category;
            return this;
        }

        public Builder itemSubCategory(String item_subcategory) {
            this.item_subcategory = item_subcategory;
            return this;
        }

        public Builder itemThirdCategory(String item_thirdcategory) {
            this.item_thirdcategory = item_thirdcategory;
            return this;
        }

        public Builder traceId(String trace_id) {
            this.trace_id = trace_id;
            return this;
        }

        public Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder eid(String eid) {
            this.eid = eid;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder cp(String cp) {
            this.cp = cp;
            return this;
        }

        public Builder quality(String quality) {
            this.quality = quality;
            return this;
        }


        /**
         * Each call makes a new O2OExposureParam from the Builder's current values. One Builder
         * can therefore produce several independent objects, and changing the Builder later does
         * not touch objects already built.
         */
        public O2OExposureParam builder() {
            return new O2OExposureParam(this);
        }
    }
}
