/*
 * Groups the per-item action records of one traceid and path into the page_actions list. Each
 * PageActionsBean holds one item's view, click, exposure, like and dislike data. PageActionsBean
 * instances come only from its nested Builder, whose builder() copies eleven values. The fields
 * dislike_reason and feed_back are filled afterwards through setters. hasSetClickInfo and
 * hasSetExposeInfo let callers check whether click or exposure data is already recorded on an
 * entry before writing it.
 */
package com.xiaomi.mirec.statis.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class O2OSessionParam {
    private String traceid;
    private String path;
    private List<PageActionsBean> page_actions;

    public String getTraceid() {
        return traceid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this object
     * directly.
     */
    public List<PageActionsBean> getPage_actions() {
        return page_actions;
    }

    public void setPage_actions(List<PageActionsBean> page_actions) {
        this.page_actions = page_actions;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The list's own toString calls PageActionsBean.toString on each entry; a null list prints as
     * "null".
     */
    @Override
    public String toString() {
        return "O2OSessionParam{" +
                "traceid='" + traceid + '\'' +
                ", path='" + path + '\'' +
                ", page_actions=" + page_actions +
                '}';
    }

    /**
     * The flags is_view, is_clk, is_like and is_dislike are ints rather than booleans, so their
     * meaning depends on the values callers store; only is_clk is interpreted here, by
     * hasSetClickInfo.
     */
    public static class PageActionsBean {
        private long v_d;
        private String stock_id;
        private int is_view;
        private long c_t;
        private long e_t;
        private int is_clk;
        private int pos;
        /**
         * Transient, so serializers that honor the modifier skip it, while toString still prints
         * it.
         */
        private transient long startTime;
        private String i_t;
        private int is_like;
        private int is_dislike;
        private List<String> dislike_reason;
        /**
         * The accessors for this field are getFeedBackModel and setFeedBackModel, not names built
         * from feed_back; the Builder never sets it, so it stays null until setFeedBackModel is
         * called.
         */
        private FeedBackModel feed_back;

        /**
         * Private, so outside code gets instances only through Builder.builder(); dislike_reason
         * and feed_back are not copied from the Builder and start as null.
         */
        private PageActionsBean(PageActionsBean.Builder builder) {
            v_d = builder.v_d;
            stock_id = builder.stock_id;
            is_view = builder.is_view;
            c_t = builder.c_t;
            e_t = builder.e_t;
            is_clk = builder.is_clk;
            pos = builder.pos;
            startTime = builder.startTime;
            i_t = builder.itemType;
            is_like = builder.is_like;
            is_dislike = builder.is_dislike;
        }

        public long getV_d() {
            return v_d;
        }

        public void setV_d(long v_d) {
            this.v_d = v_d;
        }

        public String getStock_id() {
            return stock_id;
        }

        public void setStock_id(String stock_id) {
            this.stock_id = stock_id;
        }

        public int getIs_view() {
            return is_view;
        }

        public void setIs_view(int is_view) {
            this.is_view = is_view;
        }

        public long getC_t() {
            return c_t;
        }

        public void setC_t(long c_t) {
            this.c_t = c_t;
        }

        public long getE_t() {
            return e_t;
        }

        public void setE_t(long e_t) {
            this.e_t = e_t;
        }

        public int getIs_clk() {
            return is_clk;
        }

        public void setIs_clk(int is_clk) {
            this.is_clk = is_clk;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getI_t() {
            return i_t;
        }

        public void setI_t(String i_t) {
            this.i_t = i_t;
        }

        /**
         * Only the exact value 1 counts as set, so an is_clk of 0 or 2 both return false.
         */
        public boolean hasSetClickInfo() {
            return is_clk == 1;
        }

        /**
         * Any nonzero exposure time counts as set, negative ones included; an entry with e_t of 0,
         * the default, reads as not yet exposed.
         */
        public boolean hasSetExposeInfo() {
            return e_t != 0;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_dislike() {
            return is_dislike;
        }

        public void setIs_dislike(int is_dislike) {
            this.is_dislike = is_dislike;
        }

        public List<String> getDislike_reason() {
            return dislike_reason;
        }

        public void setDislike_reason(List<String> dislike_reason) {
            this.dislike_reason = dislike_reason;
        }

        public FeedBackModel getFeedBackModel() {
            return feed_back;
        }

        public void setFeedBackModel(FeedBackModel feed_back) {
            this.feed_back = feed_back;
        }

        @Override
        public String toString() {
            return "PageActionsBean{" +
                    "v_d=" + v_d +
                    ", stock_id='" + stock_id + '\'' +
                    ", is_view=" + is_view +
                    ", c_t=" + c_t +
                    ", e_t=" + e_t +
                    ", is_clk=" + is_clk +
                    ", pos=" + pos +
                    ", startTime=" + startTime +
                    ", i_t='" + i_t + '\'' +
                    ", is_like=" + is_like +
                    ", is_dislike=" + is_dislike +
                    ", dislike_reason=" + dislike_reason +
                    ", feed_back=" + feed_back +
                    '}';
        }

        /**
         * Unset Builder fields keep Java defaults (0 or null), and those defaults pass straight
         * into the built bean.
         */
        public static class Builder {
            private long v_d;
            private String stock_id;
            private int is_view;
            private long c_t;
            private long e_t;
            private int is_clk;
            private int pos;
            private long startTime;
            private String itemType;
            private int is_like;
            private int is_dislike;

            public Builder stockId(String stockId) {
                stock_id = stockId;
                return this;
            }

            /**
             * Takes an int and widens it into the long v_d, so this method cannot pass a value
             * above Integer.MAX_VALUE; setV_d accepts the full long range.
             */
            public Builder viewDuration(int viewDuration) {
                v_d = viewDuration;
                return this;
            }

            public Builder isView(int isView) {
                is_view = isView;
                return this;
            }

            public Builder clickTime(long clickTime) {
                c_t = clickTime;
                return this;
            }

            public Builder exposureTime(long exposureTime) {
                e_t = exposureTime;
                return this;
            }

            public Builder isclick(int isclick) {
                is_clk = isclick;
                return this;
            }

            public Builder position(int position) {
                pos = position;
                return this;
            }

            public Builder startTime(long startTime) {
                this.startTime = startTime;
                return this;
            }

            /**
             * Stored on the bean as i_t.
             */
            public Builder itemType(String itemType) {
                this.itemType = itemType;
                return this;
            }

            public Builder isLike(int is_like) {
                this.is_like = is_like;
                return this;
            }

            public Builder isDislike(int is_dislike) {
                this.is_dislike = is_dislike;
                return this;
            }

            /**
             * Each call builds a fresh PageActionsBean from the current Builder values, so one
             * Builder can produce several independent entries.
             */
            public PageActionsBean builder() {
                return new PageActionsBean(this);
            }
        }
    }
}
