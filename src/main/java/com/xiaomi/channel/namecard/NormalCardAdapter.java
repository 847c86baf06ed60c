package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xiaomi.channel.common.namecard.utils.CardItem;
import com.xiaomi.channel.data.BuddyEntryDetail;

import java.util.List;

/**
 * The rows of another user's card list: each company or school as its display text.
 */
public class NormalCardAdapter extends ArrayAdapter<CardItem> {
    protected final Activity activity;
    private final int textViewId;
    protected BuddyEntryDetail detail;
    protected final CardFlowHelper flowHelper;

    public NormalCardAdapter(Activity activity, int layout, int textViewId, List<CardItem> items,
            BuddyEntryDetail detail, CardFlowHelper flowHelper) {
        super(activity, layout, textViewId, items);
        this.activity = activity;
        this.textViewId = textViewId;
        this.detail = detail;
        this.flowHelper = flowHelper;
    }

    /** The detail the rows belong to; the rows are drawn again. */
    public void setDetail(BuddyEntryDetail detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View text = view.findViewById(textViewId);
        if (text instanceof TextView) {
            ((TextView) text).setText(getItem(position).getDisplayText(activity));
        }
        return view;
    }
}
