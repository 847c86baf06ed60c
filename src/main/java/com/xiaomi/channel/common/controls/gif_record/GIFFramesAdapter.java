package com.xiaomi.channel.common.controls.gif_record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The frames of the GIF data model as square thumbnails, one ImageView each, for the recorder's
 * frame grid and the preview's gallery; each of them gives the layout params its list takes.
 */
abstract class GIFFramesAdapter extends BaseAdapter {
    private final Context context;
    private final GIFDataModel dataModel;
    private final int size;

    GIFFramesAdapter(Context context, GIFDataModel dataModel, int size) {
        this.context = context;
        this.dataModel = dataModel;
        this.size = size;
    }

    /** Layout params of a frame's view, size pixels a side. */
    abstract ViewGroup.LayoutParams frameLayoutParams(int size);

    @Override
    public int getCount() {
        return dataModel.mBitmapItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dataModel.mBitmapItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(frameLayoutParams(size));
        }
        imageView.setImageBitmap(dataModel.mBitmapItems.get(position).bitmap);
        return imageView;
    }
}
