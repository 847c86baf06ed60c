package com.xiaomi.channel.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid cells of {@link RichSendBarDialog}: one icon above its label per
 * {@link RichSendBarDialog$RichSendItem}. A tap runs the item's action and closes the dialog.
 */
class RichSendBarAdapter extends BaseAdapter {

    private final RichSendBarDialog dialog;

    RichSendBarAdapter(RichSendBarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.items == null ? 0 : dialog.items.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
        }
        final RichSendBarDialog$RichSendItem item = dialog.items.get(position);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        cell.setText(item.labelRes);
        dialog.applyItemBackground(cell, position);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.clickListener != null) {
                    item.clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return cell;
    }
}
