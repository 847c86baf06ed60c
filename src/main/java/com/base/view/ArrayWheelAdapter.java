/*
 * Serves a list of DateItem entries to a WheelView as display strings, along with a default index
 * that is -1 when the one-argument constructor is used.
 */
package com.base.view;

import com.base.utils.DateItem;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter implements WheelView.WheelAdapter {
	// items
	private List<DateItem> items;
	// default index
	private int defaultIndex;

	public ArrayWheelAdapter(List<DateItem> items, int defaultIndex) {
		this.items = items;
		this.defaultIndex = defaultIndex;
	}

	public ArrayWheelAdapter(List<DateItem> items) {
		this(items, -1);
	}

	public void setItems(List<DateItem> items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// Negative or past-the-end indexes yield null instead of throwing; items itself must not
		// be null, since size() is called on it here and in getItemCount.
		if (index >= 0 && index < items.size()) {
			return items.get(index).name.toString();
		}
		return null;
	}

	@Override
	public int getItemCount() {
 		return items.size();
	}

	@Override
	public int getDefaultIndex() {
		return defaultIndex;
	}
}
