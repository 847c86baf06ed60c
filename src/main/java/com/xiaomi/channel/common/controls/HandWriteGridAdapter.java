package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.channel.common.ResourceIds;

import java.util.List;

/**
 * Fills the handwriting panels' pagers with entrance items: type 0 the palette colours, type 1 the
 * background patterns, type 2 the stamps. Each item shows its icon over a frame; a selected item
 * wears the frame given, an unselected one entrance_item_unselected.
 */
public class HandWriteGridAdapter extends HorizontalPagingControl$HorSlipContentAdapter {
    public static final int TYPE_COLOR = 0;
    public static final int TYPE_PATTERN = 1;
    public static final int TYPE_STAMP = 2;

    private final AbstractHandWriteActivity activity;
    private final List<AbstractHandWriteActivity$HandWriteEntranceItem> items;
    private final int type;
    private final int frameResId;

    public HandWriteGridAdapter(Context context, AbstractHandWriteActivity activity,
            List<AbstractHandWriteActivity$HandWriteEntranceItem> items, int type, int frameResId) {
        // Ten colours a row in three rows hold the 30 palette colours on one page; patterns and
        // stamps go five a row in two rows.
        super(context, type == TYPE_COLOR ? 10 : 5, type == TYPE_COLOR ? 3 : 2);
        this.activity = activity;
        this.items = items;
        this.type = type;
        this.frameResId = frameResId;
    }

    public int getFrameResId() {
        return frameResId;
    }

    @Override
    protected int getItemCount() {
        return items.size();
    }

    @Override
    protected View createItemView(int index) {
        AbstractHandWriteActivity$HandWriteEntranceItem item = items.get(index);
        FrameLayout frame = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (type == TYPE_COLOR) {
            imageView.setImageDrawable(new android.graphics.drawable.ColorDrawable(
                    activity.getResources().getColor(item.iconResId)));
        } else {
            imageView.setImageResource(item.iconResId);
        }
        imageView.setBackgroundResource(item.selected ? frameResId
                : ResourceIds.entrance_item_unselected);
        imageView.setOnClickListener(item.clickListener);
        frame.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        item.imageView = imageView;
        return frame;
    }
}
