/*
 * Grid cell for one emoji, or for the delete key on an emoji page. Both of its listeners reach the
 * picker's edit text through the package-private picker field.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.evteria.live.common.smiley.parser.EmojiItem2;
import com.evteria.live.common.smiley.view.SmileyPicker;

public class EmojiItem extends BaseSmileyItem<EmojiItem2> {
    private View rootView;
    private SimpleDraweeView emojiIV;
    SmileyPicker picker;

    public EmojiItem(Context context, SmileyPicker picker) {
        super(context);
        rootView = inflate(context, R.layout.emoji_item, this);
        emojiIV = (SimpleDraweeView) rootView.findViewById(R.id.emoji);
        this.picker = picker;
    }

    @Override
    protected void bindView() {
        // The emoji's code is used directly as the drawable resource id.
        emojiIV.setImageResource(data.code);
        setOnClickListener(new EmojiClickListener(this));
    }

    /**
     * Turns the cell into the delete key: the given icon is shown and taps go to
     * BackspaceClickListener instead of inserting an emoji; data is left unset.
     */
    public void setIconResource(int resId) {
        emojiIV.setImageResource(resId);
        setOnClickListener(new BackspaceClickListener(this));
    }

    @Override
    public void reset() {
        super.reset();
        emojiIV.setImageBitmap(null);
    }
}
