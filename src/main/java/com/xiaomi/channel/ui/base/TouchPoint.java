package com.xiaomi.channel.ui.base;

/**
 * A point a finger touched on a {@link ClearImageView}; two points at the same place are equal, so
 * the view counts each place once.
 */
class TouchPoint {
    final ClearImageView view;
    final float x;
    final float y;

    TouchPoint(ClearImageView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TouchPoint)) {
            return false;
        }
        TouchPoint other = (TouchPoint) o;
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }
}
