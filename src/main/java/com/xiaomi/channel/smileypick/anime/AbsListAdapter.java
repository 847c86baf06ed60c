/*
 * Backs an Android list or grid widget with a typed list that callers either replace or extend,
 * and notifies the widget after each change so it redraws. Subclasses supply the row views and use
 * the shared list and inflater.
 */
package com.xiaomi.channel.smileypick.anime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbsListAdapter<T> extends BaseAdapter {
    protected List<T> mDataList;
    protected Activity mContext;
    protected LayoutInflater mInflater = null;

    public AbsListAdapter(Activity context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents. The old items are cleared even when the new list is null or empty,
     * and the widget is notified in every case, so passing an empty list shows nothing.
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
     * Appends the items. A null or empty argument changes nothing and sends no notification.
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
        // Creating the list lazily lets getCount and getItem run before any data is set, in which
        // case they report zero items.
        if(null == mDataList){
            mDataList = new ArrayList<T>();
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list, such as -1 or getCount(), yields null.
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
