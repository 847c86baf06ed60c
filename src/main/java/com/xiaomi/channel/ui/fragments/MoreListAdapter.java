package com.xiaomi.channel.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;

/**
 * The rows of the discovery "more" tab: row i shows the fragment's iconIds[i] and labelIds[i].
 */
class MoreListAdapter extends BaseAdapter {
    private final MoreFragment fragment;

    MoreListAdapter(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.labelIds.length;
    }

    @Override
    public Object getItem(int position) {
        return fragment.targetActivities[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.more_list_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
        TextView label = (TextView) convertView.findViewById(R.id.label);
        icon.setImageResource(fragment.iconIds[position]);
        label.setText(fragment.labelIds[position]);
        return convertView;
    }
}
