/*
 * Generic list adapter that stores a list of items and leaves row views to subclasses. Callers
 * either replace the whole list or append to it, and each change that alters the data refreshes
 * the view.
 */
package com.xiaomi.channel.ui.anime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规列表基类
 * 
 */
public class AbsListAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected LayoutInflater mInflater = null;

	protected List<T> mDataList;

	public AbsListAdapter(Activity c) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * Replaces the contents. Old items are cleared first and the refresh always runs, so passing
	 * null or an empty list empties the adapter.
	 */
	public void addDataList(List<T> datalist) {
		if (mDataList != null) {
			mDataList.clear();
		}
		if (datalist != null && datalist.size() > 0) {
			if (mDataList == null) {
				mDataList = new ArrayList<T>();
			}
			mDataList.addAll(datalist);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends items. A null or empty argument changes nothing and skips the refresh.
	 */
	public void addMoreDataList(List<T> datalist) {
		if (datalist != null && datalist.size() > 0) {
			if (mDataList == null) {
				mDataList = new ArrayList<T>();
			}
			mDataList.addAll(datalist);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Creates the list lazily, so getCount and getItem never see a null list before data
		// arrives.
		if (mDataList == null) {
			mDataList = new ArrayList<T>();
		}
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..count-1 return null instead of throwing.
		return position >= 0 && position < getCount() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
