/*
 * Binds a list of strings into pop list rows, each with an icon and a text, and marks the row at
 * selectedPosition with a selected drawable and disabled text. Rows are recycled through a view
 * holder kept in each row's tag. Every bind passes the row view and position to the optional
 * listener.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;

import java.util.List;

public class PopAdapter extends BaseAdapter {

    private List<String>items;
    private Context context;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called; rows
     * pick up a new value only when they are bound again.
     */
    private int selectedPosition;
    private PopAdapter$OnListItemClick listener;

    public PopAdapter(Context ctx,List<String> it,PopAdapter$OnListItemClick click) {
        items = it;
        context = ctx;
        this.listener = click;
    }

    public void setSelectedPosition(int postion) {
        selectedPosition = postion;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        
        PopAdapter$ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.popListItem, null);
            holder = new PopAdapter$ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(ResIds.popItemIcon);
            holder.text = (TextView)convertView.findViewById(ResIds.popItemText);
            convertView.setTag(holder);
        } else {
            holder = (PopAdapter$ViewHolder)convertView.getTag(); 
        }
        // A recycled row may still carry the selected look of another position, so the icon and
        // text are reset before the check below.
        holder.icon.setVisibility(View.INVISIBLE);
        holder.text.setEnabled(true);
        if(pos == selectedPosition) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(ResourceIds.popItemSelected));
            holder.icon.setVisibility(View.VISIBLE);
            holder.text.setEnabled(false);
        }
       
        holder.text.setText(items.get(pos));
        // The listener runs on every bind rather than on a tap, so it fires again each time the
        // row is drawn or recycled.
        if(listener != null) {
            listener.onItemClick(convertView,pos);
        }
        return convertView;
    }

}
