/*
 * Shows a single-row grid of color swatches read from the vote_color_value string array, each
 * entry a hex color without the '#'. A random swatch is preselected when the view is built;
 * tapping one moves the selection, redraws the grid to move the ring and reports the parsed color.
 * Setting a listener reports the current color at once, so the receiver gets a value without
 * waiting for a tap.
 */
package com.xiaomi.channel.ui.channel;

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

public class ColorSelector extends GridView implements AdapterView.OnItemClickListener{
        
    public interface OnColorSelectedListener{
        void onSelected(int color);
    }
    
    /**
     * Shared by all instances and reloaded from resources by each constructor.
     */
    private static String[] colorStrs;
    
    /**
     * The 20dp ring drawn behind the selected 14dp swatch leaves a 3dp border on each side: (20 -
     * 14) / 2.
     */
    private static final int SELECTOR_SIZE = DisplayUtils.dip2px(20);
    private static final int COLOR_SIZE = DisplayUtils.dip2px(14);
    
    private AbsListView.LayoutParams params = new AbsListView.LayoutParams(SELECTOR_SIZE, SELECTOR_SIZE);
    private ColorAdapter adapter;
    private OnColorSelectedListener listener;

    private int selectedIndex = 0;
    
    public ColorSelector(Context context, AttributeSet attrs){
        super(context, attrs);
        colorStrs = getResources().getStringArray(R.array.vote_color_value);
        // One column per color keeps all swatches in one row.
        setNumColumns(colorStrs.length);

        Random random = new Random(System.currentTimeMillis());
        // Index lies in [0, length), so the array must not be empty.
        selectedIndex = random.nextInt(colorStrs.length);
        
        adapter = new ColorAdapter();
        setAdapter(adapter);
        setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {        
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        if(listener != null){
            listener.onSelected(Color.parseColor("#" + colorStrs[position]));
        }
    }
    
    public void setOnColorSelectedListener(OnColorSelectedListener l){
        listener = l;
        if(listener != null){
            listener.onSelected(Color.parseColor("#" + colorStrs[selectedIndex]));
        }
    }
    
    public int getColor(){    
        return Color.parseColor("#" + colorStrs[selectedIndex]);
    }
    
    private class ColorAdapter extends BaseAdapter{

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
            // A fresh view is built on every call, so a cell that loses the selection needs no
            // background reset.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RoundDrawable drawable = new RoundDrawable(Color.parseColor("#" + colorStrs[position]), COLOR_SIZE);
            imageView.setImageDrawable(drawable);
            
            // Only the selected cell gets the translucent black ring behind its swatch.
            if(position == selectedIndex){
                RoundDrawable bgDrawable = new RoundDrawable(getResources().getColor(R.color.color_black_tran_20), SELECTOR_SIZE);
                imageView.setBackgroundDrawable(bgDrawable);
            }
            return imageView;
        }
        
    }
}
