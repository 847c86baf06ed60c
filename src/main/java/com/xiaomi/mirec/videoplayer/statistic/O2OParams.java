/*
 * Holds one tracking event and is filled through the nested Builder. builder() copies every
 * builder field into a new O2OParams through the private constructor. After that, only type and
 * itemType can be changed, through their setters. O2OHelper sets type itself when sending, so a
 * type given to the builder is replaced. O2OHelper reads every getter except getStyle.
 */
package com.xiaomi.mirec.videoplayer.statistic;

/**
 * 移动服务O2O事件参数
 */
public class O2OParams {

    /**
     * Set only through Builder(String), so an object made with the no-arg Builder has a null
     * stockId.
     */
    private String stockId;
    private int type;
    private long reachTime;
    private long duration;
    private int position;
    private String itemType;
    private String itemCategory;
    private String traceId;
    private String ext;
    private String itemSubCategory;//二级类目
    private String itemThirdCategory;//三级类目
    /**
     * Sent by O2OHelper as a separate query field when non-empty, not inside the JSON reach item.
     */
    private String eid;//推荐引擎测试id
    /**
     * Filled by the builder's url method.
     */
    private String path;//当前页面路径
    private String style;//视频播放进入样式

    public String getStockId() {
        return stockId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getReachTime() {
        return reachTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getExt() {
        return ext;
    }

    public String getItemSubCategory() {
        return itemSubCategory;
    }

    public String getItemThirdCategory() {
        return itemThirdCategory;
    }
    public String getEid() {
        return eid;
    }

    public String getPath(){
        return path;
    }
    public String getStyle(){
        return style;
    }

    /**
     * Reachable only through Builder.builder(). Field-by-field copying means a builder changed
     * later does not affect objects it already produced.
     */
    private O2OParams(Builder builder) {
        stockId = builder.stockId;
        type = builder.type;
        reachTime = builder.reachTime;
        duration = builder.duration;
        position = builder.position;
        itemType = builder.itemType;
        itemCategory = builder.itemCategory;
        traceId = builder.traceId;
        ext = builder.ext;
        itemSubCategory = builder.itemSubCategory;
        itemThirdCategory = builder.itemThirdCategory;
        eid = builder.eid;
        path = builder.path;
        style = builder.style;
    }

    /**
     * Fluent setters each store one field and return this, so calls can be chained and repeated.
     * The last value given for a field wins. Unset numbers stay 0 and unset strings stay null.
     */
    public static class Builder {
        private int type;
        private long reachTime;
        private long duration;
        private int position;
        private String itemType;
        private String stockId;
        private String itemCategory;
        private String traceId;
        private String ext;
        private String itemSubCategory;
        private String itemThirdCategory;
        private String eid;
        private String path;
        private String style;

        public Builder() {
        }

        /**
         * The only way to supply stockId, which becomes the reach id in O2OHelper's JSON.
         */
        public Builder(String stockId) {
            this.stockId = stockId;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * 到达时间
         */
        public Builder reachTime(long reachTime) {
            this.reachTime = reachTime;
            return this;
        }

        /**
         * 持续时长
         */
        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 商品推荐的位置
         */
        public Builder position(int position) {
            this.position = position;
            return this;
        }


        /**
         * 商品类型
         */
        public Builder itemType(String itemType) {
            this.itemType = itemType;
            return this;
        }

        /**
         * 商品类目
         */
        public Builder itemCategory(String itemCategory) {
            this.itemCategory = itemCategory;
            return this;
        }

        /**
         * 埋点表征id
         */
        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        /**
         * 额外字段
         */
        public Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        /**
         * 二级类目
         */
        public Builder itemSubCategory(String itemSubCategory) {
            this.itemSubCategory = itemSubCategory;
            return this;
        }

        /**
         * 三级类目
         */
        public Builder itemThirdCategory(String itemThirdCategory) {
            this.itemThirdCategory = itemThirdCategory;
            return this;
        }

        /**
         * 推荐引擎测试id
         */
        public Builder eid(String eid) {
            this.eid = eid;
            return this;
        }

        /**
         * 页面路径
         */
        public Builder url(String path) {
            this.path = path;
            return this;
        }
        /**
         * 进入样式
         */
        public Builder style(String style) {
            this.style = style;
            return this;
        }
        /**
         * Can be called more than once. Each call makes a new snapshot of the builder's current
         * fields, so one builder can produce several events that differ only in fields changed
         * between calls.
         */
        public O2OParams builder() {
            return new O2OParams(this);
        }
    }
}
