package com.xiaomi.channel.mili;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.channel.ui.MiliRulesItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the mili list (MyMiliListActivity): one MiliRulesItemView a rule, with its title,
 * subtitle and description.
 */
public class MiliAdapter extends BaseAdapter {
    private final Context context;
    private final List<MiliListLoader.MiliItem> items = new ArrayList<MiliListLoader.MiliItem>();

    public MiliAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MiliListLoader.MiliItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MiliRulesItemView view = convertView instanceof MiliRulesItemView
                ? (MiliRulesItemView) convertView : new MiliRulesItemView(context, null);
        MiliListLoader.MiliItem item = items.get(position);
        view.setMiliTitleText(item.title);
        view.setMiliSubtitleText(item.subtitle);
        view.setMiliSubtitleVisibility(android.text.TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        view.setMiliSubtitleDownText(item.description);
        view.setMiliSubtitleDownVisibility(android.text.TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
        return view;
    }
}
