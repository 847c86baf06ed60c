package com.xiaomi.channel.common.controls.wheel;

/**
 * A wheel of the first length items of an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] mItems;
    private final int mLength;

    public ArrayWheelAdapter(T[] items) {
        this(items, items == null ? 0 : items.length);
    }

    public ArrayWheelAdapter(T[] items, int length) {
        mItems = items;
        mLength = items == null ? 0 : Math.min(length, items.length);
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < mLength && mItems[index] != null ? mItems[index].toString() : null;
    }

    @Override
    public int getItemsCount() {
        return mLength;
    }

    @Override
    public int getItemCount() {
        return mLength;
    }
}
