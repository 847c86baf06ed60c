/*
 * Single-row grid of round color swatches from which the user picks one color. Colors come from a
 * string array of hex digits and become ints by prefixing '#' and calling Color.parseColor. The
 * selected index starts at a random position and changes on item clicks. That index drives the
 * highlight drawn by the adapter, the value sent to the listener and the value getColor returns.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.RoundDrawable;

import java.util.Random;

public class ColorSelector extends GridView implements AdapterView.OnItemClickListener {

    private static final int SELECTOR_SIZE = DisplayUtils.dip2px(20);
    private static final int COLOR_SIZE = DisplayUtils.dip2px(14);
    
    /**
     * Static, so every instance shares this array and each new constructor call replaces it for
     * all of them.
     */
    private static String[] colorStrs;
    private AbsListView.LayoutParams params = new AbsListView.LayoutParams(SELECTOR_SIZE, SELECTOR_SIZE);
    private int selectedIndex = 0;
    private ColorAdapter adapter;
    private OnColorSelectedListener listener;

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorStrs = getResources().getStringArray(R.array.vote_color_value);
        // One column per color keeps every swatch on a single row.
        setNumColumns(colorStrs.length);
        Random random = new Random(System.currentTimeMillis());
        // The start index falls in 0..length-1; an empty color array makes nextInt throw
        // IllegalArgumentException.
        selectedIndex = random.nextInt(colorStrs.length);
        adapter = new ColorAdapter();
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public interface OnColorSelectedListener {
        public void onSelected(int color);
    }

    private class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colorStrs.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on each call and convertView is ignored, so every refresh
            // rebuilds the swatches from scratch.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RoundDrawable drawable = new RoundDrawable(Color.parseColor("#" + colorStrs[position]), COLOR_SIZE);
            imageView.setImageDrawable(drawable);
            // The selected swatch gets a 20dp translucent round background behind its 14dp color
            // circle, so a band shows around it.
            if (position == selectedIndex) {
                RoundDrawable bgDrawable = new RoundDrawable(getResources().getColor(R.color.color_black_tran_20),
                        SELECTOR_SIZE);
                imageView.setBackgroundDrawable(bgDrawable);
            } 
            return imageView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // Refreshing the adapter moves the highlight to the clicked swatch before the listener is
        // told.
        adapter.notifyDataSetChanged();
        if(listener != null) {
            listener.onSelected(Color.parseColor("#" + colorStrs[selectedIndex]));
        }
    }
    
    public void setOnColorSelectedListener(OnColorSelectedListener l) {
        // The listener is called at once with the current, possibly random, color, so it learns
        // the starting value without waiting for a click.
        listener = l;
        if (listener != null) {
            listener.onSelected(Color.parseColor("#" + colorStrs[selectedIndex]));
        }
    }
    
    public int getColor() {
        return Color.parseColor("#" + colorStrs[selectedIndex]);
    }
}
