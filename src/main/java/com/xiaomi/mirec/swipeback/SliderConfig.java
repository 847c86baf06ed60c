/*
 * Holds the swipe-back settings: slide direction, velocity and distance thresholds for finishing,
 * scrim colour with its start and end alpha, and an edge-only switch. Values start at the field
 * defaults and change through the setters or the nested Builder, which writes the same fields
 * directly.
 */
package com.xiaomi.mirec.swipeback;

import android.graphics.Color;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Slider Config
 * custom slider config
 */
public class SliderConfig {

    /**
     * direction showing where the activity slide from.
     */
    private int direction = Direction.FROM_LEFT;
    /**
     * Minimum slide out velocity for sliding to finish.The measurement unit is px/s
     */
    private float velocityThreshold = 2500f;
    /**
     * Percent of activity width to experience before sliding to finish
     * 手指在屏幕松开时比例超过这个值滑动界面
     */
    private float distanceThreshold = 0.4f;

    /**
     * scrim color around the slider panel
     */
    private int scrimColor = Color.BLACK;

    /**
     * scrim start alpha
     */
    private float scrimStartAlpha = 0.8f;
    /**
     * scrim end alpha
     */
    private float scrimEndAlpha = 0.0f;

    /**
     * Defaults to false. Builder has no method for it, so only setEdgeOnly changes it.
     */
    private boolean edgeOnly = false;

    public SliderConfig() {
    }

    public float getVelocityThreshold() {
        return velocityThreshold;
    }

    /**
     * Setters store values as given, with no range check.
     */
    public void setVelocityThreshold(float velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Any int is accepted here; Direction constrains callers only through lint at compile time.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getScrimColor() {
        return scrimColor;
    }

    public void setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
    }

    public float getScrimStartAlpha() {
        return scrimStartAlpha;
    }

    public void setScrimStartAlpha(float scrimStartAlpha) {
        this.scrimStartAlpha = scrimStartAlpha;
    }

    public float getScrimEndAlpha() {
        return scrimEndAlpha;
    }

    public void setScrimEndAlpha(float scrimEndAlpha) {
        this.scrimEndAlpha = scrimEndAlpha;
    }

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public void setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
    }

    /**
     * Writes straight into the one SliderConfig created in its constructor, so all chained calls
     * and build share that single instance.
     */
    public static class Builder {
        private SliderConfig config;

        public Builder() {
            config = new SliderConfig();
        }

        /**
         * Each Builder method returns the builder itself so calls can be chained.
         */
        public Builder direction(int direction) {
            config.direction = direction;
            return this;
        }

        public Builder velocityThreshold(float velocityThreshold) {
            config.velocityThreshold = velocityThreshold;
            return this;
        }

        public Builder distanceThreshold(float distanceThreshold) {
            config.distanceThreshold = distanceThreshold;
            return this;
        }

        public Builder scrimColor(int scrimColor) {
            config.scrimColor = scrimColor;
            return this;
        }

        public Builder scrimStartAlpha(float scrimStartAlpha) {
            config.scrimStartAlpha = scrimStartAlpha;
            return this;
        }

        public Builder scrimEndAlpha(float scrimEndAlpha) {
            config.scrimEndAlpha = scrimEndAlpha;
            return this;
        }


        /**
         * Returns the same instance every time, so a Builder call made after build changes a
         * config already handed out.
         */
        public SliderConfig build() {
            return config;
        }
    }

    /**
     * Each direction is a distinct bit (1, 2, 4, 8). With source retention, IntDef lets lint check
     * callers, and nothing is checked at run time.
     */
    @IntDef({Direction.FROM_LEFT, Direction.FROM_RIGHT, Direction.FROM_TOP, Direction.FROM_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
        int FROM_LEFT = 1;
        int FROM_RIGHT = 1 << 1;
        int FROM_TOP = 1 << 2;
        int FROM_BOTTOM = 1 << 3;
    }

}
