/*
 * Shows a flat list of tags as rows of three cells, each cell with the tag's image, its name and a
 * check mark, and toggles a tag's checked flag when its cell is tapped. getView reuses a row view
 * through the TagCellHolder stored as its tag. It hides all three cells, then fills those whose
 * list positions exist. Each filled cell gets a TagClickListener for its position. The listener
 * changes the item in the caller's list, redraws the grid and passes the item to the callback.
 */
package com.xiaomi.channel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.global.AppContext;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.ui.imageview.TagHttpImage;
import com.xiaomi.channel.ui.muc.ICallBack;

import java.util.List;

public class TagsListAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;
    private static final int MAX_SELECTED_TAGS = 10;
    ICallBack callback;
    private LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
    private ImageLoader2 imageLoader;
    /**
     * The caller's list itself, since the constructor keeps the reference. Checked flags changed
     * by TagClickListener are therefore seen by whoever passed it in. getCount and canAddTag read
     * it on every call.
     */
    List<TagSettingActivity$TagItemData> tagItems;

    public TagsListAdapter(List<TagSettingActivity$TagItemData> tagItems, ImageLoader2 imageLoader, ICallBack callback) {
        this.tagItems = tagItems;
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // each row shows up to three tags
    @Override
    public int getCount() {
        // Rounds up: 7 tags give (7 + 2) / 3 = 3 rows, 6 tags give 2 rows, and an empty list gives
        // 0.
        return (this.tagItems.size() + 2) / 3;
    }

    private View.OnClickListener createClickListener(int position) {
        return new TagClickListener(this, position);
    }

    private void bindTagCell(int position, FrameLayout tagItemView) {
        // A position past the end of the list is skipped, so the cell keeps the INVISIBLE state
        // set by resetCellViews; this can only happen in the last row.
        if (position < this.tagItems.size()) {
            tagItemView.setVisibility(View.VISIBLE);
            TextView tagTextView = (TextView) tagItemView.findViewById(2131231728);
            ImageView tagImageView = (ImageView) tagItemView.findViewById(2131231727);
            ImageView tagCheckedView = (ImageView) tagItemView.findViewById(2131231729);
            TagSettingActivity$TagItemData tagItemData = this.tagItems.get(position);
            // A new image request on every bind, keyed by the tag id, with the drawable resource
            // as the bitmap shown until loading finishes.
            TagHttpImage image = new TagHttpImage(tagItemData.tagId);
            image.loadingBitmap = ((BitmapDrawable) AppContext.getContext().getResources().getDrawable(2130838150)).getBitmap();
            this.imageLoader.loadImage(image, tagImageView);
            tagTextView.setText(tagItemData.tagName);
            tagCheckedView.setVisibility(tagItemData.checked ? View.VISIBLE : View.GONE);
            // Set on every bind because a recycled cell may still hold the listener for another
            // position.
            tagItemView.setOnClickListener(createClickListener(position));
        }
    }

    /**
     * Runs before every bind, because a recycled row may still show cells from a fuller row.
     * INVISIBLE rather than GONE keeps an empty cell's space in the row.
     */
    private void resetCellViews(TagCellHolder holder) {
        holder.firstCell.setVisibility(View.INVISIBLE);
        holder.secondCell.setVisibility(View.INVISIBLE);
        holder.thirdCell.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagCellHolder holder;
        if (view == null) {
            view = this.inflater.inflate(2130903587, null);
            holder = new TagCellHolder(this);
            holder.firstCell = (FrameLayout) view.findViewById(2131232501);
            holder.secondCell = (FrameLayout) view.findViewById(2131232502);
            holder.thirdCell = (FrameLayout) view.findViewById(2131232503);
            view.setTag(holder);
        } else {
            holder = (TagCellHolder) view.getTag();
        }
        resetCellViews(holder);
        if (i < getCount()) {
            // Row i covers positions 3i to 3i + 2. For row 2 of a 7-tag list that is 6, 7 and 8,
            // so only the first cell is filled.
            bindTagCell((((i + 1) * 3) - 3) + 0, holder.firstCell);
            bindTagCell((((i + 1) * 3) - 3) + 1, holder.secondCell);
            bindTagCell((((i + 1) * 3) - 3) + 2, holder.thirdCell);
        }
        return view;
    }

    /**
     * Counts the checked items on each call. With 10 already checked it returns false, so a tap on
     * an unchecked tag is ignored, while unchecking stays possible.
     */
    final boolean canAddTag() {
        int selected = 0;
        for (TagSettingActivity$TagItemData tagItemData : this.tagItems) {
            if (tagItemData.checked) {
                selected++;
            }
        }
        return selected < MAX_SELECTED_TAGS;
    }

    /**
     * Click on one tag cell: unchecks a checked tag, checks an unchecked one while canAddTag()
     * allows, then redraws the grid and hands the tag to the callback.
     */
    static class TagClickListener implements View.OnClickListener {
        final TagsListAdapter adapter;
        final int position;

        TagClickListener(TagsListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TagSettingActivity$TagItemData item = adapter.tagItems.get(position);
            if (item.checked) {
                item.checked = false;
            } else if (adapter.canAddTag()) {
                item.checked = true;
            } else {
                return;
            }
            // Redraws every row so the check mark follows the new flag; the callback then receives
            // the item with its flag already changed.
            adapter.notifyDataSetChanged();
            if (adapter.callback != null) {
                adapter.callback.onPostExecute(item);
            }
        }
    }

    /** The three tag cells of one row, kept as the row view's tag. */
    static class TagCellHolder {
        final TagsListAdapter adapter;
        FrameLayout firstCell;
        FrameLayout secondCell;
        FrameLayout thirdCell;

        TagCellHolder(TagsListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
