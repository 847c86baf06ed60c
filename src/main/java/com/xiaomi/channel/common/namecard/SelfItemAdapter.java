package com.xiaomi.channel.common.namecard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of the own card: "label: value", with the hint when the value is still empty. */
public class SelfItemAdapter extends ArrayAdapter<NameCardItem> {
    protected final NameCardActivity activity;
    private final int textViewId;

    public SelfItemAdapter(NameCardActivity activity, int layout, int textViewId, List<NameCardItem> items) {
        super(activity, layout, textViewId, items);
        this.activity = activity;
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView) view.findViewById(textViewId);
        if (text != null) {
            text.setText(rowText(getItem(position)));
        }
        return view;
    }

    protected CharSequence rowText(NameCardItem item) {
        String value = item.value.second;
        if (TextUtils.isEmpty(value)) {
            value = activity.getString(item.hintRes);
        }
        return item.value.first + ": " + value;
    }
}
